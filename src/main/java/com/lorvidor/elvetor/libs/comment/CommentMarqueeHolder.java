/*
 * View holder for one marquee comment row; it caches the row's text view and the bound comment,
 * and position stays -1 until something assigns it.
 */
package com.lorvidor.elvetor.libs.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CommentData;

public final class CommentMarqueeHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    public CommentData comment;
    public int position = -1;

    CommentMarqueeHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.comment_item_text);
    }
}
