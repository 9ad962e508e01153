/*
 * Event that carries one Long-to-Integer map. The constructor replaces the empty default map with
 * the caller's own instance, and the getter returns that same instance.
 */
package com.zalretor.android.lib.core.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论被删除了
 */
public class CommentDeleteEvent {

    /**
     * delete comment map
     */
    Map<Long, Integer> deleteCommentMap = new HashMap<>();

    public CommentDeleteEvent(Map<Long, Integer> deleteCommentMap) {
        this.deleteCommentMap = deleteCommentMap;
    }

    public Map<Long, Integer> getDeleteCommentMap() {
        return deleteCommentMap;
    }
}
