/*
 * Picks row types for comment lists on top of LoadMoreCommentBaseWrapper: the footer is empty,
 * loading or no-more, and each comment row is type 1 when it has at least one reply, type 0
 * otherwise, or the no-more layout when its item is null.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.comment.FeedSubComment;

public class LoadMoreCommentAdapterWrapper extends LoadMoreCommentBaseWrapper {
    private BaseAdapter innerAdapter;

    public LoadMoreCommentAdapterWrapper(BaseAdapter adapter, ItemActionListener pageLoader) {
        super(adapter, pageLoader);
        innerAdapter = adapter;
    }

    @Override public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            // The base binds this empty layout as a LoadingHolder, so it requests a page while
            // loadingMore is true.
            if (getItemCount() == 1) {
                return R.layout.bar_choose_empty;
            }
            return loadingMore ? R.layout.my_comment_loading : R.layout.my_msg_nomore_comment;
        }

        FeedSubComment comment = (FeedSubComment) innerAdapter.getItems().get(position);
        if (comment == null) {
            return R.layout.bar_choose_nomore;
        } else if (comment.getReply_comments() != null
                && comment.getReply_comments() != null
                && comment.getReply_comments().size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
