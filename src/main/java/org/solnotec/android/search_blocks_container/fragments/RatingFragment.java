/*
 * Shows a rating page and, after the user comes back from the store, opens the block chosen
 * earlier in the grid. A tap on the stars or the icon sets a static flag and opens the store URI.
 * The next onResume sees the flag and clears it. It then leaves the page, records in preferences
 * that rating is done, and launches the item kept in BlocksAdapter.selectedItem. Without the flag,
 * a resume only attaches the click listeners.
 */
package org.solnotec.android.search_blocks_container.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.fragments.adapter.BlocksAdapter;
import org.solnotec.android.search_blocks_container.subapp.email.EmailMainActivity;
import org.solnotec.android.search_blocks_container.subapp.phone.PhoneMainActivity;
import org.solnotec.android.search_blocks_container.subapp.search.NameMainActivity;

public class RatingFragment extends BlocksAdFragment implements View.OnClickListener {
    /**
     * Static so the flag outlives this fragment instance while the store is in front. It is reset
     * on the next resume, so the redirect happens once per store visit.
     */
    private static Boolean fromPlayMarket = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_rating, container, false);
        initAdBanner(result);

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Если пользователь посетил страницу оценки - перемещаем его дальше
        // В ином случае - выводим страницу оценки
        if (fromPlayMarket) {
            fromPlayMarket = false;
            openSelectedBlock();
        } else {
            initWidgets(getView());
        }
    }

    /**
     * Needs BlocksAdapter.selectedItem to be set, which the grid's click handler does when rating
     * is required. The host context is cast to Activity.
     */
    private void openSelectedBlock() {
        // уходим со страницы оценки назад
        Activity mainActivity = (Activity) getContext();
        mainActivity.onBackPressed();

        // запоминаем, что приложение оценено и оценка больше не требуется
        SharedPreferences prefs = getContext().getSharedPreferences(Const.PREFERENCES, Context.MODE_PRIVATE);
        // With PREFERENCES_RATING now false, the grid's click handler opens blocks directly from
        // then on. commit writes synchronously, before the block is launched.
        prefs.edit().putBoolean(Const.PREFERENCES_RATING, false).putBoolean(Const.PREFERENCES_RATED, true).commit();

        // открываем выбранный блок
        Context context = getContext();
        String type = BlocksAdapter.selectedItem.getType();

        // Mirrors the dispatch in BlocksAdapter. Email, phone and name start their activities, and
        // the two web view types send a local broadcast carrying the item's link. Any other type
        // only leaves the rating page.
        switch (type) {
            case "email": {
                context.startActivity(new Intent(context, EmailMainActivity.class));
                break;
            }
            case "phone": {
                context.startActivity(new Intent(context, PhoneMainActivity.class));
                break;
            }
            case "name": {
                context.startActivity(new Intent(context, NameMainActivity.class));
                break;
            }
            case "onlineWebView": {
                Intent showOnlineWebViewIntent = new Intent(Const.SHOW_ONLINE_WEB_VIEW);
                showOnlineWebViewIntent.putExtra(Const.SHOW_ONLINE_WEB_VIEW, BlocksAdapter.selectedItem.getLink());
                LocalBroadcastManager.getInstance(context).sendBroadcast(showOnlineWebViewIntent);
                break;
            }
            case "staticWebView": {
                Intent showStaticWebViewIntent = new Intent(Const.SHOW_STATIC_WEB_VIEW);
                showStaticWebViewIntent.putExtra(Const.SHOW_STATIC_WEB_VIEW, BlocksAdapter.selectedItem.getLink());
                LocalBroadcastManager.getInstance(context).sendBroadcast(showStaticWebViewIntent);
                break;
            }
        }
    }

    private void initWidgets(View rootView) {
        rootView.findViewById(R.id.rating_five_stars).setOnClickListener(this);
        rootView.findViewById(R.id.rating_application_icon).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both views act the same way: each records the store visit and opens the URI from the
        // google_play_uri string resource with ACTION_VIEW.
        switch (view.getId()) {
            case R.id.rating_five_stars:
            case R.id.rating_application_icon: {
                fromPlayMarket = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_play_uri)));
                startActivity(intent);
                break;
            }
        }
    }
}
