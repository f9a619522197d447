/*
 * Binds content items to fixed-height grid cells that show each item's name, and decides what a
 * tap does. On a tap it reads PREFERENCES_RATING from shared preferences. When that flag is false
 * or missing, the block opens at once according to its type. When it is true, the item is saved in
 * the static selectedItem and NEXT_PAGE is broadcast, and RatingFragment later reads selectedItem
 * to open the same block. The list is held by reference.
 */
package org.solnotec.android.search_blocks_container.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.solnotec.android.search_blocks_container.R;
import org.solnotec.android.search_blocks_container.common.Const;
import org.solnotec.android.search_blocks_container.http.json.ContentItem;
import org.solnotec.android.search_blocks_container.subapp.email.EmailMainActivity;
import org.solnotec.android.search_blocks_container.subapp.phone.PhoneMainActivity;
import org.solnotec.android.search_blocks_container.subapp.search.NameMainActivity;

public class BlocksAdapter extends RecyclerView.Adapter<BlocksAdapter.BlockViewHolder> {
    /**
     * Static and shared with RatingFragment. It holds the last item tapped while rating was
     * required and is not cleared in this class.
     */
    public static ContentItem selectedItem;

    private LayoutInflater layoutInflater;
    private Context context;
    private List<ContentItem> items;
    private int cellHeight;

    public BlocksAdapter(Context context, List<ContentItem> items, int cellHeight) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
        this.cellHeight = cellHeight;
    }

    @Override
    public BlocksAdapter.BlockViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // inflated against the parent, not attached to it, so the view gets layout params
        View view = layoutInflater.inflate(R.layout.item_block, viewGroup, false);
        return new BlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlocksAdapter.BlockViewHolder holder, int position) {
        // The cell's listener closes over this item. The listener is replaced on every bind, so a
        // recycled holder always acts on the item it currently shows.
        final ContentItem item = items.get(position);

        // Every cell gets the single height measured by the fragment, e.g. 400 px in a portrait
        // grid 1600 px high. The layout params are changed in place.
        holder.itemView.getLayoutParams().height = cellHeight;
        holder.getTextView().setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences prefs = context.getSharedPreferences(Const.PREFERENCES, Context.MODE_PRIVATE);
                // The default of false means that, with no stored flag, taps open blocks directly.
                boolean rating = prefs.getBoolean(Const.PREFERENCES_RATING, false);

                // if no rating is required - open the selected block right away
                if (!rating) {
                    // An item whose type matches none of these cases does nothing when tapped.
                    switch(item.getType()) {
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
                            showOnlineWebViewIntent.putExtra(Const.SHOW_ONLINE_WEB_VIEW, item.getLink());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(showOnlineWebViewIntent);
                            break;
                        }
                        case "staticWebView": {
                            Intent showStaticWebViewIntent = new Intent(Const.SHOW_STATIC_WEB_VIEW);
                            showStaticWebViewIntent.putExtra(Const.SHOW_STATIC_WEB_VIEW, item.getLink());
                            LocalBroadcastManager.getInstance(context).sendBroadcast(showStaticWebViewIntent);
                            break;
                        }
                    }
                } else {
                    // save the selected object and move to the next page
                    BlocksAdapter.selectedItem = item;
                    // Only the item is stored here. Opening it is left to RatingFragment once the
                    // user returns from rating.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Const.NEXT_PAGE));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null. SettingsKeeper.getContent, which supplies the fragment's
        // lists, never returns null.
        return items.size();
    }

    /**
     * Looks up the text view once for each inflated cell, so binding does not search the view tree
     * again.
     */
    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public BlockViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public TextView getTextView() {
            return textView;
        }
    }
}
