/*
 * Shows the content items from SettingsKeeper as a grid of blocks under an ad banner. After each
 * resume the grid is rebuilt once the view has been laid out. It is rebuilt again with fresh data
 * whenever a local SETTINGS_INITIALIZED broadcast arrives. The receiver is registered in
 * onCreateView and unregistered in onDestroyView. Column count and cell height are measured once
 * from the list's size and then reused.
 */
package org.solnotec.android.search_blocks_container.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.common.SettingsKeeper;
import org.solnotec.android.search_blocks_container.fragments.adapter.BlocksAdapter;

public class BlocksFragmentBlocks extends BlocksAdFragment {
    private int spanCount = 0;
    private int cellHeight = 0;

    private RecyclerView recyclerView;
    /**
     * Swaps in an adapter over the current content and reuses the grid and cell height set up by
     * initWidgets, so initWidgets must already have assigned recyclerView.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BlocksAdapter adapter = new BlocksAdapter(getActivity(), SettingsKeeper.getInstance().getContent(), cellHeight);
            recyclerView.setAdapter(adapter);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_blocks, container, false);
        initAdBanner(result);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(Const.SETTINGS_INITIALIZED));

        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // the cell size is measured from the list, so it is set up once the list is laid out
        getView().post(new Runnable() {
            @Override
            public void run() {
                initWidgets(getView());
            }
        });
    }

    private void initWidgets(View rootView) {
        recyclerView = rootView.findViewById(R.id.fragment_blocks_content);

        // Zero means the size has not been measured yet, so the measurement runs only on the first
        // resume and later resumes keep the same values.
        if (cellHeight == 0) {
            initCellSize(recyclerView);
        }

        // A new layout manager and adapter are set on every resume, which picks up any content
        // stored in SettingsKeeper since the last one.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));

        BlocksAdapter adapter = new BlocksAdapter(getActivity(), SettingsKeeper.getInstance().getContent(), cellHeight);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Portrait gives 2 columns with cells a quarter of the list height, e.g. 900x1600 px gives 400
     * px cells. When the width exceeds the height it gives 4 columns at half the height, e.g.
     * 1600x900 px gives 450 px cells. Integer division drops any remainder.
     */
    private void initCellSize(RecyclerView contentView) {
        int displayHeight = contentView.getHeight();

        spanCount = 2;
        cellHeight = displayHeight / 4;

        // Определение портретной или альбомной ориентации и корректировка числа колонок и размера ячейки
        if (contentView.getWidth() > contentView.getHeight()) {
            spanCount = 4;
            cellHeight = displayHeight / 2;
        }
    }
}
