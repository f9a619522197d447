package org.solnotec.android.search_blocks_container.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;

/**
 * Shown while the settings load; once they are in, it moves the pager on.
 */
public class SplashFragmentBlocks extends BlocksAdFragment {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            nextPage();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_splash, container, false);
        initAdBanner(result);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Const.SETTINGS_INITIALIZED));

        // the settings may have come in before this page was created
        if (!SettingsKeeper.getInstance().getContent().isEmpty()) {
            nextPage();
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private void nextPage() {
        // only while this page is the one shown, so that the pager moves on from it just once
        if (getUserVisibleHint()) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Const.NEXT_PAGE));
        }
    }
}
