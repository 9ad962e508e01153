/*
 * Lets the reply presenter put the screen into its loading state before a reply query.
 */
package com.lorvidor.elvetor.comment.view;

public interface ReplyCommentView {

    void showLoading();

}
