/*
 * An event wrapper that carries one CommentData object in a public field.
 */
package com.lorvidor.elvetor.event;

import com.lorvidor.elvetor.param.CommentData;

public class CommentHolder {
    public CommentData comment;

    public CommentHolder(CommentData comment) {
        this.comment = comment;
    }
}
