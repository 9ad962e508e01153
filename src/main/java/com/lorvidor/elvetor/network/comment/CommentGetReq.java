package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentGetReq {

    @SerializedName("cid")
    private long cid;

    @SerializedName("length")
    private int length;

    @SerializedName("start_id")
    private Long startId;

    /**
     * Both constructors overwrite these defaults, so 1 and 20 never reach a built request.
     */
    private int page_index = 1;

    private int page_size = 20;

    /**
     * @param cid    content id
     * @param length request size
     */
    public CommentGetReq(long cid, int length) {
        this.cid = cid;
        this.length = length;
        // length is sent twice, as length and as page_size, so the two always match.
        this.page_size = length;
        // This form always asks for page 1 with no start id.
        this.startId = null;
        this.page_index = 1;
    }

    /**
     * @param cid        content id
     * @param length     request size, also used as page size
     * @param startId    start id
     * @param page_index page index
     */
    public CommentGetReq(long cid, int length, long startId , int page_index) {
        this.cid = cid;
        this.length = length;
        this.startId = startId;
        this.page_size = length;
        this.page_index = page_index;
    }
}
