/*
 * Lets the comment presenter put the screen into its loading state before a query.
 */
package com.lorvidor.elvetor.comment.view;

public interface CommentView {

    void showLoading();

}
