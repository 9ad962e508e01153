// Stands in for the app's backend (the host behind ApiClient's base URL and LogReporter's log URL),
// which can't be had. A small working replacement written from the app's own callers: the JDK's
// HTTP server on 127.0.0.1, the token of token/request/, the {token, data} AES envelope in both
// directions, and the endpoints of ApiService (Backend) on in-memory data seeded from data.json.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    /** An error code of ErrorCodeHandler (or T0001), thrown by an endpoint. */
    public static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a token stands for: the device it was issued to and the user signed in on it. */
    public static class Session {
        public final String token;
        public final String udid;
        public volatile long uid;
        final long expires;

        Session(String token, String udid, long uid, long expires) {
            this.token = token;
            this.udid = udid;
            this.uid = uid;
            this.expires = expires;
        }
    }

    /** One multipart part: a form field (text) or a file (bytes). */
    public static class Part {
        public String name;
        public String fileName;
        public byte[] bytes;

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    static final long TOKEN_LIFE_MS = 2 * 3600 * 1000L;

    private HttpServer http;
    private final int port;
    private final ExecutorService pool;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    public final Backend backend;

    private StubServer(int port) throws IOException {
        backend = new Backend(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        listen(port);
        this.port = http.getAddress().getPort();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stops answering, as a server that went down; its data stay. */
    public synchronized void down() {
        http.stop(0);
    }

    /** Answers again on the same port, with the data it had. */
    public synchronized void up() {
        try {
            listen(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return port;
    }

    /** The base URL the app's API client should use, ending in "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The JSON bodies LogReporter posted to the log path, oldest first. */
    public List<JsonObject> getLogs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** Every api call served, oldest first, as "path code" (e.g. "video/feed/ A0000"). */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Makes every issued token unknown, so the next call gets T0001. */
    public void expireTokens() {
        sessions.clear();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.endsWith("token/request/")) {
                Map<String, String> form = params(ex, body);
                sendJson(ex, 200, issueToken(form.get("udid"), form.get("uid")));
            } else if (path.endsWith("/log/")) {
                JsonElement event = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                logs.add(event.isJsonObject() ? event.getAsJsonObject() : new JsonObject());
                sendJson(ex, 200, envelope("A0000", "ok", null));
            } else if (backend.knows(path)) {
                sendJson(ex, 200, call(ex, path, body));
            } else {
                sendJson(ex, 404, envelope("M0001", "no such path: " + path, null));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope("S0001", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private JsonObject issueToken(String udid, String uid) {
        if (udid == null || udid.length() < 16) {
            return envelope("P0001", "udid missing", null);
        }
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        String token = hex(raw);
        long userId = backend.knownUser(uid);
        long expires = System.currentTimeMillis() + TOKEN_LIFE_MS;
        sessions.put(token, new Session(token, udid, userId, expires));
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("time_stamp", expires / 1000);
        return envelope("A0000", "ok", data);
    }

    /** Opens the {token, data} envelope, runs the endpoint and seals its answer the same way. */
    private JsonObject call(HttpExchange ex, String path, byte[] body) {
        Map<String, String> form = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parts = multipart(type, body);
            for (Part p : parts) {
                if (p.fileName == null) {
                    form.put(p.name, p.text());
                }
            }
            form.putAll(query(ex.getRequestURI().getRawQuery()));
        } else {
            form = params(ex, body);
        }
        Session session = form.get("token") == null ? null : sessions.get(form.get("token"));
        if (session == null || session.expires < System.currentTimeMillis()) {
            calls.add(path.substring(1) + " T0001");
            return envelope("T0001", "token expired", null);
        }
        String key = session.token.substring(0, 32);
        String iv = session.udid.substring(0, 16);
        JsonObject inner;
        try {
            String clear = form.get("data") == null ? "{}" : decrypt(key, iv, form.get("data"));
            JsonElement req = JsonParser.parseString(clear.isEmpty() ? "{}" : clear);
            JsonElement data = backend.serve(path, session, req.isJsonObject() ? req.getAsJsonObject()
                    : new JsonObject(), parts);
            inner = envelope("A0000", "ok", data);
        } catch (ApiError e) {
            inner = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            inner = envelope("P0001", String.valueOf(e), null);
        }
        calls.add(path.substring(1) + " " + inner.get("code").getAsString());
        JsonObject outer = envelope("A0000", "ok", null);
        outer.addProperty("data", encrypt(key, iv, inner.toString()));
        return outer;
    }

    static JsonObject envelope(String code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = backend.file(name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = bytes.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", 2);
            from = r[0].isEmpty() ? 0 : Integer.parseInt(r[0]);
            if (r.length > 1 && !r[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(r[1]));
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        int length = Math.max(0, to - from + 1);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(length));
            ex.sendResponseHeaders(range != null ? 206 : 200, -1);
            return;
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes, from, length);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query string, then a form or JSON body. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = query(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString()
                        : e.getValue().toString());
            }
        } else {
            map.putAll(query(text));
        }
        return map;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                }
            }
            int dataEnd = next - 2;
            part.bytes = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A data file beside this class: from the class path, else from stubs/server/stubserver. */
    static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in != null) {
                return readAll(in);
            }
            String dir = System.getProperty("stubserver.dir", "stubs/server/stubserver");
            File f = new File(dir, name);
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---- AES/CBC/NoPadding, "#0..." padding, lower-case hex, as the app's AesCodec ----

    static String encrypt(String key, String iv, String clear) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return hex(cipher.doFinal(pad(clear).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String decrypt(String key, String iv, String hexText) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 16));
            byte[] bytes = new byte[hexText.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hexText.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8).replaceFirst("#0*$", "");
        } catch (Exception e) {
            throw new ApiError("P0001", "cannot decrypt: " + e);
        }
    }

    /**
     * Up to a multiple of 16 bytes: "#" then "0"s. The app cuts its clear text at the last "#0", so
     * JSON whitespace is added first where the padding would be missing or a lone "#".
     */
    static String pad(String s) {
        int rest = s.getBytes(StandardCharsets.UTF_8).length % 16;
        while (rest == 0 || rest == 15) {
            s += " ";
            rest = (rest + 1) % 16;
        }
        StringBuilder sb = new StringBuilder(s).append('#');
        for (int i = 0; i < 16 - rest - 1; i++) {
            sb.append('0');
        }
        return sb.toString();
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
