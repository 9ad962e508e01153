/*
 * Exposes the download_link field through getDownUrl; nothing here sets it.
 */
package com.zalretor.android.lib.pip.req.video.view;

public final class VideoDownRsp {

    /**
     * 下载链接
     */
    private String download_link;

    public String getDownUrl() {
        return download_link;
    }
}
