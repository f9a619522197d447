/*
 * Supplies the pager with six pages and creates a new fragment for each position mapped by the
 * Const page indices. The pages are splash, suggested applications, blocks grid, rating, and the
 * online and static web containers. FragmentPagerAdapter calls getItem only for a position that
 * has no fragment yet. Every page has the same title, the app name.
 */
package org.solnotec.android.search_blocks_container.fragments.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.fragments.BlocksFragmentBlocks;
import org.solnotec.android.search_blocks_container.fragments.RatingFragment;
import org.solnotec.android.search_blocks_container.fragments.SplashFragmentBlocks;
import org.solnotec.android.search_blocks_container.fragments.StaticWebContainerFragmentBlocks;
import org.solnotec.android.search_blocks_container.fragments.SuggestedApplicationsFragmentBlocks;
import org.solnotec.android.search_blocks_container.fragments.WebContainerFragmentBlocks;

public class SectionPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept only to read the page title string.
     */
    private Context context;

    public SectionPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A position that matches no case returns null.
        Fragment result = null;

        switch (position) {
            case Const.SPLASH_FRAGMENT: {
                result = new SplashFragmentBlocks();
                break;
            }
            case Const.SUGGESTED_APPLICATIONS_FRAGMENT: {
                result = new SuggestedApplicationsFragmentBlocks();
                break;
            }
            case Const.BLOCKS_FRAGMENT: {
                result = new BlocksFragmentBlocks();
                break;
            }
            case Const.RATING_FRAGMENT: {
                result = new RatingFragment();
                break;
            }
            case Const.WEB_PAGE_ONLINE_FRAGMENT: {
                result = new WebContainerFragmentBlocks();
                break;
            }
            case Const.WEB_PAGE_STATIC_FRAGMENT: {
                result = new StaticWebContainerFragmentBlocks();
                break;
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        // Must match the six cases in getItem, so adding a page means changing both.
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.app_name);
    }
}
