// Stand-in for the video cache's HttpProxyCacheServer and its Builder (com.danikula:videocache as
// the app built it, not served; the app's obfuscated com.a.a.f and com.a.a.f.a_2). A small working
// cache: getProxyUrl hands the player a URL on a server at 127.0.0.1, which fetches the source once
// into the cache directory (name.download while it runs, name when complete) and serves the player
// from that file as it grows, ranges included. A complete file is handed out as a file:// URL.
// Only the files this server completed are counted against the cache's file limit.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PROXY_HOST = "127.0.0.1";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d+)-");
    private static final int TIMEOUT_MS = 15000;

    private final File cacheRoot;
    private final int maxCacheFilesCount;
    private final FileNameGenerator fileNameGenerator;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService clientsExecutor = Executors.newCachedThreadPool();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Download> downloads = new HashMap<>();
    private final Map<String, List<CacheListener>> cacheListeners = new HashMap<>();
    private final List<HttpStateListener> httpStateListeners = new CopyOnWriteArrayList<>();
    private final LinkedHashSet<File> completedFiles = new LinkedHashSet<>();

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
        this.fileNameGenerator = builder.fileNameGenerator;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        port = serverSocket.getLocalPort();
        Thread waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                waitForRequests();
            }
        }, "ProxyCacheServer");
        waitThread.setDaemon(true);
        waitThread.start();
    }

    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            cacheFile.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cacheFile).toString();
        }
        try {
            return "http://" + PROXY_HOST + ":" + port + "/" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (cacheListeners) {
            List<CacheListener> listeners = cacheListeners.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<>();
                cacheListeners.put(url, listeners);
            }
            if (!listeners.contains(cacheListener)) {
                listeners.add(cacheListener);
            }
        }
    }

    public void registerHttpStateListener(HttpStateListener listener) {
        if (!httpStateListeners.contains(listener)) {
            httpStateListeners.add(listener);
        }
    }

    public List<HttpStateListener> getHttpStateListeners() {
        return new ArrayList<>(httpStateListeners);
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void waitForRequests() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                final Socket socket = serverSocket.accept();
                clientsExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            } catch (IOException e) {
                notifyError(new ProxyCacheException("Error during waiting connection", e));
                return;
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), "utf-8"));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                Matcher matcher = RANGE.matcher(line);
                if (matcher.find()) {
                    offset = Long.parseLong(matcher.group(1));
                }
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                return;
            }
            String url = URLDecoder.decode(parts[1].substring(1), "utf-8");
            serve(url, offset, socket.getOutputStream());
        } catch (ProxyCacheException e) {
            notifyError(new ProxyCacheException("Error processing request", e));
        } catch (IOException e) {
            // The player closed the connection (seek, stop): nothing to report.
            Log.d(TAG, "client closed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                Log.d(TAG, "closing socket: " + e.getMessage());
            }
        }
    }

    private void serve(String url, long offset, OutputStream out) throws IOException, ProxyCacheException {
        Download download = null;
        RandomAccessFile data;
        long length;
        String mime;
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            data = new RandomAccessFile(cacheFile, "r");
            length = cacheFile.length();
            mime = null;
        } else {
            download = startDownload(url, cacheFile);
            synchronized (download) {
                while (!download.started && download.error == null) {
                    waitOn(download);
                }
                if (download.error != null) {
                    throw new ProxyCacheException("Error opening source " + url, download.error);
                }
                data = new RandomAccessFile(download.done ? cacheFile : download.file, "r");
                length = download.length;
                mime = download.mime;
            }
        }
        try {
            writeHeaders(out, offset, length, mime);
            byte[] buffer = new byte[8 * 1024];
            long position = offset;
            while (true) {
                if (download != null) {
                    synchronized (download) {
                        while (download.available <= position && !download.done && download.error == null) {
                            waitOn(download);
                        }
                        if (download.available <= position && download.error != null) {
                            throw new ProxyCacheException("Error reading source " + url, download.error);
                        }
                    }
                }
                data.seek(position);
                int read = data.read(buffer);
                if (read <= 0) {
                    break;
                }
                out.write(buffer, 0, read);
                position += read;
            }
            out.flush();
        } finally {
            data.close();
        }
    }

    private void writeHeaders(OutputStream out, long offset, long length, String mime) throws IOException {
        StringBuilder headers = new StringBuilder();
        boolean partial = offset > 0 && length >= 0;
        headers.append(partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            headers.append("Content-Length: ").append(length - offset).append("\r\n");
        }
        if (partial) {
            headers.append("Content-Range: bytes ").append(offset).append("-").append(length - 1)
                    .append("/").append(length).append("\r\n");
        }
        if (mime != null) {
            headers.append("Content-Type: ").append(mime).append("\r\n");
        }
        headers.append("Connection: close\r\n\r\n");
        out.write(headers.toString().getBytes("utf-8"));
    }

    private Download startDownload(String url, File cacheFile) {
        synchronized (downloads) {
            Download download = downloads.get(url);
            if (download == null) {
                download = new Download(url, cacheFile);
                downloads.put(url, download);
                Thread thread = new Thread(download, "ProxyCacheSource");
                thread.setDaemon(true);
                thread.start();
            }
            return download;
        }
    }

    private static void waitOn(Object lock) throws ProxyCacheException {
        try {
            lock.wait(1000);
        } catch (InterruptedException e) {
            throw new ProxyCacheException("Interrupted while waiting for source", e);
        }
    }

    private void notifyResponseCode(int code) {
        for (HttpStateListener listener : httpStateListeners) {
            listener.onResponseCode(code);
        }
    }

    private void notifyError(Throwable error) {
        Log.w(TAG, "proxy error: " + error);
        for (HttpStateListener listener : httpStateListeners) {
            listener.onError(error);
        }
    }

    private void notifyCacheAvailable(final File file, final String url, final int percents) {
        final List<CacheListener> listeners;
        synchronized (cacheListeners) {
            listeners = cacheListeners.get(url);
        }
        if (listeners == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener listener : listeners) {
                    listener.onCacheAvailable(file, url, percents);
                }
            }
        });
    }

    private void onCacheCompleted(File cacheFile) {
        synchronized (completedFiles) {
            completedFiles.remove(cacheFile);
            completedFiles.add(cacheFile);
            List<File> oldestFirst = new ArrayList<>();
            for (File file : completedFiles) {
                if (file.exists()) {
                    oldestFirst.add(file);
                }
            }
            java.util.Collections.sort(oldestFirst, new java.util.Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; i < oldestFirst.size() - maxCacheFilesCount; i++) {
                File old = oldestFirst.get(i);
                if (!old.equals(cacheFile) && old.delete()) {
                    completedFiles.remove(old);
                }
            }
        }
    }

    /**
     * Fetches one source from its start into name.download, then renames it to name.
     */
    private class Download implements Runnable {
        final String url;
        final File cacheFile;
        final File file;
        boolean started;
        boolean done;
        long available;
        long length = -1;
        String mime;
        Throwable error;

        Download(String url, File cacheFile) {
            this.url = url;
            this.cacheFile = cacheFile;
            this.file = new File(cacheFile.getPath() + ".download");
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                cacheRoot.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int code = connection.getResponseCode();
                notifyResponseCode(code);
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new ProxyCacheException("Source " + url + " answered " + code);
                }
                long contentLength = connection.getContentLength();
                RandomAccessFile out = new RandomAccessFile(file, "rw");
                try {
                    out.setLength(0);
                    synchronized (this) {
                        length = contentLength;
                        mime = connection.getContentType();
                        started = true;
                        notifyAll();
                    }
                    InputStream in = connection.getInputStream();
                    byte[] buffer = new byte[8 * 1024];
                    int lastPercents = -1;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        synchronized (this) {
                            available += read;
                            notifyAll();
                        }
                        int percents = length > 0 ? (int) (available * 100 / length) : 0;
                        if (percents != lastPercents && percents < 100) {
                            lastPercents = percents;
                            notifyCacheAvailable(file, url, percents);
                        }
                    }
                    in.close();
                } finally {
                    out.close();
                }
                synchronized (this) {
                    if (!file.renameTo(cacheFile)) {
                        throw new ProxyCacheException("Error renaming " + file + " to " + cacheFile);
                    }
                    length = available;
                    done = true;
                    notifyAll();
                }
                notifyCacheAvailable(cacheFile, url, 100);
                onCacheCompleted(cacheFile);
            } catch (Throwable e) {
                synchronized (this) {
                    error = e;
                    notifyAll();
                }
                notifyError(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (downloads) {
                    downloads.remove(url);
                }
            }
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private int maxCacheFilesCount;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            this.maxCacheFilesCount = count;
            return this;
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
