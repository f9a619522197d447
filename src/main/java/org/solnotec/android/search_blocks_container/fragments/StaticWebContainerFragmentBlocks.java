package org.solnotec.android.search_blocks_container.fragments;

import org.solnotec.android.search_blocks_container.common.Const;

/**
 * The static web page, a page bundled with the app.
 */
public class StaticWebContainerFragmentBlocks extends WebContainerFragmentBlocks {

    public StaticWebContainerFragmentBlocks() {
        action = Const.SHOW_STATIC_WEB_VIEW;
    }
}
