/*
 * Streams a local file as an OkHttp request body in 8192-byte chunks and reports the running byte
 * count to an upload listener after each chunk. The content length is the file size, and the
 * content type is always multipart/form-data.
 */
package com.lorvidor.elvetor.network.upload;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.UploadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;

public class UploadFileRequestBody extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 8192;

    private UploadHelper.UploadListener mProgressListener;

    File file;

    public UploadFileRequestBody(File file, UploadHelper.UploadListener progressListener) {
        this.file = file;
        this.mProgressListener = progressListener;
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
        // When the sink is an okio Buffer, the method returns without writing, so no bytes are
        // read from the file and the listener is not called.
        if (sink instanceof Buffer) {
            return;
        }
        long fileLength = contentLength();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        // I/O failures inside the loop are rethrown, other failures are printed; the file stream is
        // closed either way.
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // The last argument turns true once the bytes sent equal the file length; for
                // example, a 20000-byte file reports 8192, then 16384, then 20000 with true.
                mProgressListener.onProgress(uploaded, fileLength, uploaded == fileLength);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        } finally {
            in.close();
        }
    }
}
