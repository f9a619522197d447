/*
 * Shows a web page in a WebView with back, forward and return controls, driven by local
 * broadcasts. The action field picks which show action the page listens for; subclasses reassign
 * it in their constructor, which runs after the field initializer and before onCreateView. The
 * online page also listens for SETTINGS_INITIALIZED and loads the settings' online link at once if
 * it is known. A show broadcast loads the link in its extra and rebinds the activity's toolbar
 * buttons to this page.
 */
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;

/**
 * The online web page; it loads the online link of the settings as soon as they are in.
 */
public class WebContainerFragmentBlocks extends BlocksAdFragment implements View.OnClickListener {
    /**
     * The action that shows this page; its extra of the same name carries the link to load.
     */
    protected String action = Const.SHOW_ONLINE_WEB_VIEW;

    /**
     * Set in onCreateView; the receiver and onClick use it, so they rely on the view having been
     * created.
     */
    private WebView webView;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the online page registers for SETTINGS_INITIALIZED, so a static page never
            // takes this branch.
            if (intent.getAction().equals(Const.SETTINGS_INITIALIZED)) {
                loadOnlineLink();
                return;
            }

            // The link is read from the extra whose key equals the action, for example
            // SHOW_STATIC_WEB_VIEW for the static page.
            webView.loadUrl(intent.getStringExtra(action));
            // the toolbar controls act on the page that is shown
            for (int id : new int[]{R.id.web_view_back, R.id.web_view_next, R.id.web_view_return}) {
                getActivity().findViewById(id).setOnClickListener(WebContainerFragmentBlocks.this);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_web_container, container, false);
        initAdBanner(result);

        webView = result.findViewById(R.id.web_view);
        // links open in the page itself, so that back and forward walk its history
        webView.setWebViewClient(new WebViewClient());

        IntentFilter intentFilter = new IntentFilter(action);
        // A static page registers for its show action alone, so it loads nothing until that
        // broadcast arrives.
        if (action.equals(Const.SHOW_ONLINE_WEB_VIEW)) {
            intentFilter.addAction(Const.SETTINGS_INITIALIZED);
            // Covers settings that loaded before this view existed; if they are not yet in, the
            // link is null and the SETTINGS_INITIALIZED broadcast loads it later.
            loadOnlineLink();
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private void loadOnlineLink() {
        String link = SettingsKeeper.getInstance().getOnlineLinkString();
        // A null link means the settings are not in yet, so nothing is loaded.
        if (link != null) {
            webView.loadUrl(link);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the three toolbar ids bound in the receiver reach here; any other id is ignored.
        switch (view.getId()) {
            case R.id.web_view_back:
                webView.goBack();
                break;
            case R.id.web_view_next:
                webView.goForward();
                break;
            case R.id.web_view_return:
                // Leaving the page is left to whatever listens for SHOW_MAIN_PAGE; this page does
                // not change the pager itself.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(Const.SHOW_MAIN_PAGE));
                break;
        }
    }
}
