package com.lorvidor.elvetor.libs.feed;

import android.view.View;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ijk.IjkVideoView;

/**
 * The views of a normal feed page (feed_row_item_layout): its cover and its video view.
 */
public class ItemViews {

    ImageView cover;
    IjkVideoView videoView;

    public ItemViews(View view) {
        cover = view.findViewById(R.id.feed_item_cover);
        videoView = view.findViewById(R.id.feed_item_ijk_view);
    }
}
