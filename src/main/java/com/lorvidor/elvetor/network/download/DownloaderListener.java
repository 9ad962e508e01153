/*
 * Deprecated callbacks through which a download reports cancellation or its Boolean results per
 * video.
 */
package com.lorvidor.elvetor.network.download;

@Deprecated
public interface DownloaderListener {
    void onCancelled();
    void onPostExecute(Boolean[] result);
}
