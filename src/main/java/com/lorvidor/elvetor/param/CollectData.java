/*
 * Wraps one CommentData together with a generated flag; both are plain mutable properties with no
 * logic.
 */
package com.lorvidor.elvetor.param;

@Deprecated
public class CollectData {
    private CommentData comment;

    /**
     * Starts false until setGenerated is called.
     */
    private boolean generated;

    public CommentData getComment() {
        return comment;
    }

    public void setComment(CommentData comment) {
        this.comment = comment;
    }

    public boolean isGenerated() {
        return generated;
    }

    public void setGenerated(boolean generated) {
        this.generated = generated;
    }
}
