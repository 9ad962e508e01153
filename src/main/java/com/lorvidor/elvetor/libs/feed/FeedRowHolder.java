/*
 * Holds the cover, video view and empty stub of a row item, looked up once when the holder is
 * built. The three index fields start at -1, meaning not yet bound; bindRow in
 * FeedViewRowAdapterV1 sets rowPosition.
 */
package com.lorvidor.elvetor.libs.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ijk.IjkVideoView;

public class FeedRowHolder extends RecyclerView.ViewHolder {

    ImageView cover;
    IjkVideoView videoView;
    ViewStub emptyStub;
    int rowPosition = -1;
    int columnIndex = -1;
    int pageIndex = -1;

    public FeedRowHolder(View view) {
        super(view);
        cover = view.findViewById(R.id.feed_item_cover);
        videoView = view.findViewById(R.id.feed_item_ijk_view);
        emptyStub = view.findViewById(R.id.feed_item_empty_stub);
    }
}
