/*
 * Callback interface with two methods: one receives an array of Boolean results when work
 * finishes, the other is called on cancellation.
 */
package com.zalretor.android.lib.pip.req.download;

public interface DownloaderListener {
    void onPostExecute(Boolean[] result);
    void onCancelled();
}
