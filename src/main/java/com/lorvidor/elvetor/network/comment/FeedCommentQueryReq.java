/*
 * Body for one page of comments on content cid. It holds a start id, ids to exclude, a length, and
 * separate page_size and page_index values. One constructor sets all of them, and each can be
 * changed through its setter.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 查询评论列表
 */
public class FeedCommentQueryReq {

    @SerializedName("cid")
    private long cid;

    /**
     * The array is stored and returned as the same one the caller passed, not a copy, so later
     * edits to it change this request.
     */
    @SerializedName("exclude")
    private Long[] exclude;

    @SerializedName("length")
    private int length;

    @SerializedName("start_id")
    private Long startId;

    private int page_size;
    private int page_index;

    /**
     * @param cid content id
     * @param length request length
     * @param startId start id
     * @param exclude exclude ids
     * @param page_size page size
     * @param page_index page index
     */
    public FeedCommentQueryReq(long cid, int length, Long startId,
                               Long[] exclude, int page_size, int page_index) {
        // length and page_size arrive as separate arguments and are not tied together here.
        this.cid = cid;
        this.exclude = exclude;
        this.length = length;
        this.startId = startId;
        this.page_size = page_size;
        this.page_index = page_index;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public Long[] getExclude() {
        return exclude;
    }

    public void setExclude(Long[] exclude) {
        this.exclude = exclude;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Long getStartId() {
        return startId;
    }

    public void setStartId(Long startId) {
        this.startId = startId;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }


}
