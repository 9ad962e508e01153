/*
 * Streams a file as an OkHttp request body and reports upload progress to a
 * UgcManager.UploadCallback after each chunk. The length is the file size and the declared type is
 * multipart/form-data. writeTo copies 8 KB chunks from a new FileInputStream into the sink,
 * passing bytes sent, total and a done flag, and closes the stream on every path.
 */
package com.tormelix.yhtool.ugcsource.upload;

import com.tormelix.yhtool.ugcsource.category.UgcManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class FileRequestBody extends RequestBody {
   File file;
   private UgcManager.UploadCallback listener;

    public FileRequestBody(File file, UgcManager.UploadCallback listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // When the sink is an okio Buffer, nothing is written and no progress is reported.
        if (sink instanceof Buffer) {
            return;
        }
        long total = contentLength();
        long read = 0;
        byte[] buffer = new byte[1024 * 8];
        FileInputStream in = new FileInputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                read += len;
                sink.write(buffer, 0, len);
                // Done is true once read equals total: a 20000-byte file reports 8192, 16384, then
                // 20000 with true.
                listener.onProgress(read, total, read == total);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // IOExceptions pass through unchanged; anything else is wrapped, since writeTo may
            // only throw IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            in.close();
        }
    }
}
