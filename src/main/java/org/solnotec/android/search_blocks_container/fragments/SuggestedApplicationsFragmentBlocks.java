/*
 * Lists the suggested apps from SettingsKeeper, opens the link of a tapped app and moves the pager
 * on with a Next button. The list is built once when the view is created and rebuilt whenever
 * SETTINGS_INITIALIZED arrives, so it fills in even if the page appears before the settings load.
 * The applications field and the adapter are rebuilt together, which keeps list positions and app
 * indexes in step for taps.
 */
package org.solnotec.android.search_blocks_container.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.LinkedList;
import java.util.List;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;
import org.solnotec.android.search_blocks_container.http.json.SuggestedApplication;

public class SuggestedApplicationsFragmentBlocks extends BlocksAdFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    /**
     * Holds the same list the adapter was built from, in the same order, so a tapped position
     * indexes the matching app.
     */
    private List<SuggestedApplication> applications;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initApplications();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_suggested_applications, container, false);
        initAdBanner(result);

        listView = result.findViewById(R.id.suggested_applications);
        listView.setOnItemClickListener(this);
        result.findViewById(R.id.suggested_applications_next).setOnClickListener(this);
        initApplications();

        // The receiver is a field, so the instance registered here is the one onDestroyView
        // unregisters; a view that is created again registers it again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Const.SETTINGS_INITIALIZED));

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private void initApplications() {
        // Re-read on every call rather than cached, so a broadcast after loading replaces whatever
        // list was shown before.
        applications = SettingsKeeper.getInstance().getApplications();

        List<String> names = new LinkedList<>();
        for (SuggestedApplication application : applications) {
            names.add(application.getName());
        }
        // A new adapter replaces the old one outright; names are shown with the platform's
        // one-line item layout.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position comes straight from the adapter built in initApplications, so
        // applications.get(position) is the tapped app; its link is parsed as a URI and handed to
        // any activity that views it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(applications.get(position).getLink())));
    }

    @Override
    public void onClick(View view) {
        // Sends the same NEXT_PAGE action the splash page uses, leaving the page change to
        // whatever listens for it.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Const.NEXT_PAGE));
    }
}
