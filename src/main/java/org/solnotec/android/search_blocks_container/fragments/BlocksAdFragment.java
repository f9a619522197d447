package org.solnotec.android.search_blocks_container.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.solnotec.android.search_blocks_container.R;

/**
 * A pager page with an ad banner at its foot.
 */
public class BlocksAdFragment extends Fragment {

    protected void initAdBanner(View rootView) {
        AdView adView = rootView.findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
