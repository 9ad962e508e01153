/*
 * Response holding one download link, read back through getDownUrl.
 */
package com.lorvidor.elvetor.network.video.view;

@Deprecated
public final class VideoDownRsp {
    /**
     * 视频下载链接
     */
    private String download_link;

    public String getDownUrl(){
        return download_link;
    }
}
