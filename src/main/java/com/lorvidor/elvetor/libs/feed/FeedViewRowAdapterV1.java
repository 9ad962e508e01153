/*
 * Lists one category's videos as row items, each inflating the row layout into a FeedRowHolder
 * that shows the video's cover. The item count is the video count plus one, and binding the final
 * position changes nothing.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.video.feed.VideoData;

public class FeedViewRowAdapterV1 extends RecyclerView.Adapter {

    private FeedGroupList dataSource;
    private int categoryPosition;
    private Context context;

    public FeedViewRowAdapterV1(FeedGroupList dataSource, int categoryPosition) {
        this.dataSource = dataSource;
        this.categoryPosition = categoryPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedRowHolder rowHolder = (FeedRowHolder)holder;
        bindRow(rowHolder, position);
    }

    @Override
    public int getItemCount() {
        // The one extra position is the trailing item that bindRow leaves untouched.
        return dataSource.getVideoCount(categoryPosition) + 1;
    }

    public FeedRowHolder createRowHolder(final ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.feed_row_item_layout, parent, false);
        FeedRowHolder rowHolder = new FeedRowHolder(rowView);

        return rowHolder;
    }

    public void bindRow(FeedRowHolder holder, int position) {
        // Binding the position equal to the video count is skipped, so a recycled holder there
        // keeps its old content. With 3 videos, items 0 to 3 exist and item 3 is skipped.
        if (position != dataSource.getGroup(categoryPosition).getVideoCount()) {
            VideoData data = dataSource.getGroup(categoryPosition).getVideo(position);
            // The tag holds the logo URL last requested into this ImageView. A rebind to the same
            // URL skips a new Glide request.
            String tag = (String)holder.cover.getTag(R.id.id_feed_item_cover);
            if (tag == null || !tag.equals(data.getLogo())) {
                loadCover(data.getLogo(), R.drawable.home_loading_error_bg, holder.cover);
                holder.cover.setTag(R.id.id_feed_item_cover, data.getLogo());
            }

            //store row position
            holder.rowPosition = position;
            // The row position is stored both on the holder and as a tag on the item view, so code
            // holding only the view can read it.
            holder.itemView.setTag(R.id.id_feed_item_row_position, position);
        }
    }

    public void loadCover(String url, int placeHolder, ImageView target) {
        // Uses the target's application context and bypasses Glide's memory cache.
        GlideHelper.getRequestManager(target.getContext().getApplicationContext()).load(url).skipMemoryCache(true).placeholder(placeHolder).into(target);
    }

}
