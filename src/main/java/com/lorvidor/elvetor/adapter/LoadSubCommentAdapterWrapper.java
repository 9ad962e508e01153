/*
 * Sub-comment version of the load-more wrapper. It keeps the parent's footer and paging, but reads
 * each reply to tell main replies from the others, and shows the bar-style empty view when there
 * are no items.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;

public class LoadSubCommentAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    /**
     * Same object as the wrapped adapter, kept as BaseAdapter so getItems() is reachable.
     */
    private BaseAdapter commentAdapter;

    public LoadSubCommentAdapterWrapper(BaseAdapter innerAdapter, com.lorvidor.elvetor.adapter.ItemActionListener
            pageLoader) {
        super(innerAdapter, pageLoader);
        this.commentAdapter = innerAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.bar_choose_empty;
            }
            return showLoading ? R.layout.my_com_loading : R.layout.my_msg_nomore;
        }

        // Positions before the footer index the item list directly. A main reply maps to type 0,
        // any other reply to 1, and a null entry to the bar-style end row.
        FeedReplyComment reply = (FeedReplyComment) commentAdapter.getItems().get(position);
        if (reply != null) {
            return reply.isMain() ? 0 : 1;
        } else {
            return R.layout.bar_choose_nomore;
        }
    }
}
