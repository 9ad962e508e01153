package com.lorvidor.elvetor.network.comment;

/**
 * Reply of a comment like or unlike. Callers read nothing from it: the like count moves by the
 * toggle they sent.
 */
public class FeedFavoriteCommentRsp {
}
