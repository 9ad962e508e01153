// Stands in for the app's backend: the endpoints of ApiService doing the real work on in-memory
// data seeded from data.json (see StubServer for the HTTP side and the AES envelope).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Session;

public class Backend {

    interface Endpoint {
        JsonElement run(Session s, JsonObject req, List<Part> parts);
    }

    private final StubServer server;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final JsonObject seed;
    private final Random random = new Random();
    private long nextId = 100000;

    final Map<Long, JsonObject> users = new TreeMap<>();
    final Map<Integer, JsonObject> categories = new TreeMap<>();
    final Map<Long, JsonObject> videos = new TreeMap<>();
    final Map<Long, JsonObject> comments = new TreeMap<>();
    final Map<Long, JsonObject> interactions = new TreeMap<>();
    final Map<Long, JsonObject> voteComments = new TreeMap<>();
    final Map<Long, JsonObject> messages = new TreeMap<>();
    /** owner (see owner()) to vid to collect time in seconds */
    final Map<String, Map<Long, Long>> collects = new HashMap<>();
    final Map<String, Set<Integer>> follows = new HashMap<>();
    final Map<String, Set<Long>> likedComments = new HashMap<>();
    final Map<String, Map<Long, String>> votes = new HashMap<>();
    final Map<String, Integer> feedCursors = new HashMap<>();
    /** udid to the vids that the feed and the category feeds served the device */
    final Map<String, Set<Long>> served = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, JsonObject> devices = new HashMap<>();
    final List<JsonObject> pushInfoLog = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();

    Backend(StubServer server) {
        this.server = server;
        seed = JsonParser.parseString(new String(StubServer.resource("data.json"), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(l(e, "uid"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            categories.put(i(e, "category_id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            long vid = l(v, "vid");
            v.addProperty("cid", vid);
            v.addProperty("cover", "cover/" + vid + ".png");
            v.addProperty("play_url", "video/" + vid + ".mp4");
            videos.put(vid, v);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            comments.put(l(c, "comment_id"), c);
        }
        for (JsonElement e : seed.getAsJsonArray("interactions")) {
            interactions.put(l(e, "interaction_id"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("vote_comments")) {
            voteComments.put(l(e, "comment_id"), e.getAsJsonObject().deepCopy());
        }
        byte[] sample = StubServer.resource("sample.mp4");
        for (long vid : videos.keySet()) {
            files.put("video/" + vid + ".mp4", sample);
        }
        // the update package that checkLatest names: an empty zip archive
        byte[] apk = new byte[22];
        apk[0] = 'P';
        apk[1] = 'K';
        apk[2] = 5;
        apk[3] = 6;
        files.put(str(seed.getAsJsonObject("app_version"), "url"), apk);
        files.put("agreement.html", ("<html><head><meta charset=\"utf-8\"></head><body>"
                + seed.get("agreement").getAsString() + "</body></html>").getBytes(StandardCharsets.UTF_8));
        routes();
    }

    // ---- what tests can read ----

    /** The code last sent to the phone by sendVerifyCode, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized List<JsonObject> comments(long cid) {
        return comments.values().stream().filter(c -> l(c, "cid") == cid).map(JsonObject::deepCopy)
                .collect(Collectors.toList());
    }

    public synchronized JsonObject video(long vid) {
        JsonObject v = videos.get(vid);
        return v == null ? null : v.deepCopy();
    }

    public synchronized JsonObject interaction(long id) {
        JsonObject x = interactions.get(id);
        return x == null ? null : x.deepCopy();
    }

    public synchronized JsonObject voteComment(long id) {
        JsonObject c = voteComments.get(id);
        return c == null ? null : c.deepCopy();
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized Map<String, JsonObject> devices() {
        return new HashMap<>(devices);
    }

    /** How many follow the category: the seeded count plus those who followed it here. */
    public synchronized long followers(int categoryId) {
        return l(categoryOut(new Session("", "", 0, 0), categories.get(categoryId)), "follower");
    }

    /** Every push_info body sent, oldest first. */
    public synchronized List<JsonObject> pushInfos() {
        return new ArrayList<>(pushInfoLog);
    }

    // ---- dispatch ----

    boolean knows(String path) {
        return routes.containsKey(key(path));
    }

    synchronized JsonElement serve(String path, Session s, JsonObject req, List<Part> parts) {
        JsonElement out = routes.get(key(path)).run(s, req, parts);
        return out == null ? new JsonObject() : out;
    }

    private static String key(String path) {
        String k = path.startsWith("/") ? path.substring(1) : path;
        return k.endsWith("/") ? k : k + "/";
    }

    /** uid given with a token request, kept only when that user exists. */
    synchronized long knownUser(String uid) {
        try {
            long id = uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
            return users.containsKey(id) ? id : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    synchronized byte[] file(String name) {
        byte[] bytes = files.get(name);
        if (bytes == null && name.matches("(cover|logo|avatar)/[0-9a-z_]+\\.png")) {
            bytes = png(name.hashCode());
            files.put(name, bytes);
        }
        return bytes;
    }

    private void route(Endpoint e, String... paths) {
        for (String p : paths) {
            routes.put(key(p), e);
        }
    }

    private void routes() {
        // app
        route((s, r, p) -> seed.get("client_config"), "app/client_config/");
        route(this::addDevice, "app/device_add/");
        route((s, r, p) -> { pushInfoLog.add(r); return null; }, "app/push_info/");
        route(this::originPcid, "app/origin_pcid/");
        route(this::checkLatest, "app/check_latest/");
        route((s, r, p) -> obj("doc", url("agreement.html")), "agreement/user/");
        route((s, r, p) -> { feedbacks.add(withWho(s, r)); return null; }, "feedback/add/");
        route((s, r, p) -> { reports.add(withWho(s, r)); return null; }, "report/add/");
        route(this::reportCategory, "report/category/");
        // videos
        route(this::videoFeed, "video/feed/");
        route(this::categoryFeed, "video/category_feed/");
        route((s, r, p) -> videoOut(s, live(l(r, "vid"))), "video/one/");
        route(this::videoView, "video/view/");
        route((s, r, p) -> null, "video/view_complete/");
        route((s, r, p) -> { inc(live(l(r, "vid")), "share_num", 1); return null; }, "video/share/");
        route(this::deleteVideo, "video/delete/");
        route(this::collectToggle, "collect/toggle/");
        route(this::collected, "collect/get/");
        route(this::myProductions, "news/production/");
        route(this::upload, "upload/video/", "upload/icon/");
        // categories
        route((s, r, p) -> categoryOut(s, category(i(r, "category_id"))), "category/one/");
        route(this::categoryList, "category/list/", "category/all/");
        route(this::hotCategories, "category/hot/");
        route(this::followedCategories, "category/followed/", "category/subscribed/");
        route(this::followCategory, "category/follow/");
        route(this::barList, "bar/list/");
        // comments
        route(this::commentsPlain, "comment/get/");
        route(this::commentQuery, "comment/query/");
        route(this::replyQuery, "comment/reply_query/");
        route(this::addComment, "comment/add/");
        route(this::favoriteComment, "comment/favorite/");
        route(this::deleteComments, "comment/delete/", "news/discussion_delete/");
        route(this::commentBrowse, "comment/browse/");
        route(this::myDiscussions, "news/discussion/");
        // users
        route(this::sendCode, "login/code/");
        route(this::phoneLogin, "login/phone/");
        route((s, r, p) -> { s.uid = 0; return null; }, "user/logout/");
        route(this::userInfo, "user/info/");
        route(this::changeNick, "user/change_nick/");
        route(this::authorInfo, "author/info/");
        route(this::authorTimeline, "author/timeline/");
        route(this::expertEarning, "user/expert/");
        route(this::messages, "msg/list/", "msg/h5/");
        // interactions and votes
        route(this::interactionList, "interact/list/");
        route(this::operateVote, "interact/vote/");
        route(this::voteComments, "interact/comment_list/");
        route(this::addVoteComment, "interact/comment_add/");
        route(this::deleteVoteComment, "interact/comment_delete/");
    }

    // ---- app ----

    private JsonElement addDevice(Session s, JsonObject r, List<Part> p) {
        devices.put(s.udid, r);
        return null;
    }

    private JsonElement originPcid(Session s, JsonObject r, List<Part> p) {
        JsonObject device = devices.get(s.udid);
        return obj("pcid", device != null && device.has("pcid") ? str(device, "pcid") : str(seed, "pcid"));
    }

    private JsonElement checkLatest(Session s, JsonObject r, List<Part> p) {
        JsonObject o = seed.getAsJsonObject("app_version").deepCopy();
        o.addProperty("url", url(str(o, "url")));
        return o;
    }

    private JsonElement reportCategory(Session s, JsonObject r, List<Part> p) {
        int type = i(r, "type");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("report_categories")) {
            if (i(e, "type") == type) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- videos ----

    /** The next `length` videos for this device, going round the list. */
    private JsonElement videoFeed(Session s, JsonObject r, List<Part> p) {
        return page(s, "feed:" + s.udid, v -> true, i(r, "length"));
    }

    /**
     * The category's next videos that no list served the device yet; once it was served them all,
     * the category's next round.
     */
    private JsonElement categoryFeed(Session s, JsonObject r, List<Part> p) {
        int cat = i(r, "category_id");
        Set<Long> seen = served.computeIfAbsent(s.udid, d -> new HashSet<>());
        JsonArray out = page(s, "cat" + cat + ":" + s.udid,
                v -> i(v, "category_id") == cat && !seen.contains(l(v, "vid")), i(r, "length"));
        return out.size() > 0 ? out : page(s, "cat" + cat + ":" + s.udid, v -> i(v, "category_id") == cat, i(r, "length"));
    }

    private JsonArray page(Session s, String cursorKey, Predicate<JsonObject> filter, int length) {
        List<JsonObject> all = videos.values().stream().filter(v -> i(v, "status") == 0).filter(filter)
                .collect(Collectors.toList());
        JsonArray out = new JsonArray();
        int start = feedCursors.getOrDefault(cursorKey, 0);
        int n = Math.min(length <= 0 ? 10 : length, all.size());
        for (int k = 0; k < n; k++) {
            JsonObject v = all.get((start + k) % all.size());
            out.add(videoOut(s, v));
            served.computeIfAbsent(s.udid, d -> new HashSet<>()).add(l(v, "vid"));
        }
        feedCursors.put(cursorKey, all.isEmpty() ? 0 : (start + n) % all.size());
        return out;
    }

    private JsonElement videoView(Session s, JsonObject r, List<Part> p) {
        JsonObject v = live(l(r, "vid"));
        inc(v, "play_num", 1);
        return obj("download_link", url(str(v, "play_url")));
    }

    private JsonElement deleteVideo(Session s, JsonObject r, List<Part> p) {
        JsonObject v = live(l(r, "vid"));
        if (l(v, "author_id") != loggedIn(s)) {
            throw new ApiError("P0001", "not your video");
        }
        v.addProperty("status", 1);
        return null;
    }

    private JsonElement collectToggle(Session s, JsonObject r, List<Part> p) {
        JsonObject v = live(l(r, "vid"));
        Map<Long, Long> mine = collects.computeIfAbsent(owner(s), k -> new LinkedHashMap<>());
        boolean on = r.has("on") && r.get("on").getAsBoolean();
        if (on && !mine.containsKey(l(v, "vid"))) {
            mine.put(l(v, "vid"), now());
            inc(v, "favorite_num", 1);
        } else if (!on && mine.remove(l(v, "vid")) != null) {
            inc(v, "favorite_num", -1);
        }
        return obj("generated", false);
    }

    /** Collected videos, last collected first; start_time pages by collect time. */
    private JsonElement collected(Session s, JsonObject r, List<Part> p) {
        Map<Long, Long> mine = collects.getOrDefault(owner(s), new HashMap<>());
        long before = r.has("start_time") && !r.get("start_time").isJsonNull() ? l(r, "start_time") : Long.MAX_VALUE;
        JsonArray out = new JsonArray();
        mine.entrySet().stream().filter(e -> e.getValue() < before && i(videos.get(e.getKey()), "status") == 0)
                .sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).limit(len(r, 15))
                .forEach(e -> {
                    JsonObject v = videoOut(s, videos.get(e.getKey()));
                    v.addProperty("operation_time", e.getValue());
                    out.add(v);
                });
        return out;
    }

    private JsonElement myProductions(Session s, JsonObject r, List<Part> p) {
        long uid = loggedIn(s);
        long before = startId(r);
        JsonArray out = new JsonArray();
        videos.values().stream().filter(v -> l(v, "author_id") == uid && i(v, "status") == 0 && l(v, "vid") < before)
                .sorted(Comparator.comparingLong(v -> -l(v, "vid"))).limit(len(r, 20))
                .forEach(v -> out.add(videoOut(s, v)));
        return out;
    }

    /** Multipart: "video" (and a cover) makes a video of the signed-in user; an image alone is the avatar. */
    private JsonElement upload(Session s, JsonObject r, List<Part> parts) {
        long uid = loggedIn(s);
        Part video = null;
        Part image = null;
        for (Part part : parts) {
            if (part.fileName == null) {
                continue;
            }
            boolean isVideo = "video".equals(part.name);
            if (isVideo && video == null) {
                video = part;
            } else if (!isVideo && image == null) {
                image = part;
            }
        }
        if (video == null && image == null) {
            throw new ApiError("V0001", "no file");
        }
        if (video == null) {
            String name = "avatar/" + uid + "_" + (nextId++) + ".png";
            files.put(name, image.bytes);
            users.get(uid).addProperty("user_icon", name);
            return obj("icon_url", url(name));
        }
        long vid = nextId++;
        JsonObject v = obj("vid", vid, "cid", vid, "category_id", r.has("category_id") ? i(r, "category_id")
                : categories.keySet().iterator().next(), "duration", l(r, "duration"), "width", l(r, "width"),
                "height", l(r, "height"), "size", l(r, "size"), "author_id", uid, "author_type", 1,
                "update_time", now(), "status", 0, "play_url", "video/" + vid + ".mp4",
                "cover", "cover/" + vid + (image != null ? "_up.png" : ".png"));
        files.put("video/" + vid + ".mp4", video.bytes);
        if (image != null) {
            files.put(str(v, "cover"), image.bytes);
        }
        videos.put(vid, v);
        return obj("logo", url(str(v, "cover")), "vid", vid, "cid", vid, "impression_id", impression(), "ab", "");
    }

    // ---- categories ----

    private JsonElement categoryList(Session s, JsonObject r, List<Part> p) {
        long after = r.has("start_id") && !r.get("start_id").isJsonNull() ? l(r, "start_id") : 0;
        JsonArray out = new JsonArray();
        categories.values().stream().filter(c -> i(c, "category_id") > after).limit(len(r, 100))
                .forEach(c -> out.add(categoryOut(s, c)));
        return out;
    }

    private JsonElement hotCategories(Session s, JsonObject r, List<Part> p) {
        JsonArray out = new JsonArray();
        categories.values().stream().map(c -> categoryOut(s, c)).sorted(Comparator.comparingInt(c -> -i(c, "follower")))
                .limit(len(r, 10)).forEach(out::add);
        return out;
    }

    private JsonElement followedCategories(Session s, JsonObject r, List<Part> p) {
        JsonArray out = new JsonArray();
        for (int id : follows.getOrDefault(owner(s), new HashSet<>())) {
            out.add(categoryOut(s, categories.get(id)));
        }
        return out;
    }

    private JsonElement followCategory(Session s, JsonObject r, List<Part> p) {
        JsonObject c = category(i(r, "category_id"));
        Set<Integer> mine = follows.computeIfAbsent(owner(s), k -> new java.util.LinkedHashSet<>());
        if (r.has("on") && r.get("on").getAsBoolean()) {
            if (!mine.contains(i(c, "category_id")) && mine.size() >= i(seed, "max_follow")) {
                throw new ApiError("C0001", "follow limit");
            }
            mine.add(i(c, "category_id"));
        } else {
            mine.remove(i(c, "category_id"));
        }
        return categoryOut(s, c);
    }

    /** Pages of categories (page_index from 1); follow_type 1 keeps only the followed ones. */
    private JsonElement barList(Session s, JsonObject r, List<Part> p) {
        Set<Integer> mine = follows.getOrDefault(owner(s), new HashSet<>());
        int size = len(r, 10);
        int pageIndex = Math.max(1, i(r, "page_index"));
        JsonArray out = new JsonArray();
        categories.values().stream().filter(c -> i(r, "follow_type") != 1 || mine.contains(i(c, "category_id")))
                .skip((long) (pageIndex - 1) * size).limit(size).forEach(c -> out.add(categoryOut(s, c)));
        return out;
    }

    // ---- comments ----

    /** Top-level comments of a video, newest first, older than start_id: CommentData[]. */
    private JsonElement commentsPlain(Session s, JsonObject r, List<Part> p) {
        JsonArray out = new JsonArray();
        topComments(l(r, "cid"), startId(r), new HashSet<>(), len(r, 20)).forEach(c -> out.add(commentOut(s, c)));
        return out;
    }

    /** FeedCommentQueryRsp: count, top-level comments with their first replies, the ids sent. */
    private JsonElement commentQuery(Session s, JsonObject r, List<Part> p) {
        long cid = l(r, "cid");
        Set<Long> exclude = new HashSet<>();
        if (r.has("exclude") && r.get("exclude").isJsonArray()) {
            r.getAsJsonArray("exclude").forEach(e -> exclude.add(e.getAsLong()));
        }
        JsonArray list = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonObject c : topComments(cid, startId(r), exclude, len(r, 10))) {
            JsonObject o = commentOut(s, c);
            JsonArray replies = new JsonArray();
            replies(l(c, "comment_id"), 0).stream().limit(3).forEach(x -> replies.add(commentOut(s, x)));
            o.add("reply_comments", replies);
            list.add(o);
            ids.add(l(c, "comment_id"));
        }
        return obj("comment_count", comments.values().stream().filter(c -> l(c, "cid") == cid).count(),
                "comments", list, "exclude", ids);
    }

    /** Replies under a top-level comment, oldest first, newer than start_id: FeedReplyComment[]. */
    private JsonElement replyQuery(Session s, JsonObject r, List<Part> p) {
        JsonArray out = new JsonArray();
        replies(l(r, "root_comment_id"), l(r, "start_id")).stream().limit(len(r, 10))
                .forEach(c -> out.add(commentOut(s, c)));
        return out;
    }

    private List<JsonObject> topComments(long cid, long before, Set<Long> exclude, int length) {
        return comments.values().stream().filter(c -> l(c, "cid") == cid && l(c, "root_comment_id") == 0
                && l(c, "comment_id") < before && !exclude.contains(l(c, "comment_id")))
                .sorted(Comparator.comparingLong(c -> -l(c, "comment_id"))).limit(length).collect(Collectors.toList());
    }

    private List<JsonObject> replies(long root, long after) {
        return comments.values().stream().filter(c -> l(c, "root_comment_id") == root && root != 0
                && l(c, "comment_id") > after).collect(Collectors.toList());
    }

    private JsonElement addComment(Session s, JsonObject r, List<Part> p) {
        String content = str(r, "content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError("P0001", "empty comment");
        }
        JsonObject v = live(l(r, "cid"));
        long id = nextId++;
        JsonObject c = obj("comment_id", id, "cid", l(v, "cid"), "uid", s.uid, "udid", s.udid, "content", content,
                "add_time", now(), "digg_num", 0, "view_num", 0, "reply_count", 0, "reply_to", l(r, "reply_to"),
                "reply_to_uid", l(r, "reply_to_uid"), "root_comment_id", l(r, "root_comment_id"),
                "comment_type", i(r, "comment_type"));
        JsonObject root = comments.get(l(r, "root_comment_id"));
        if (root != null) {
            inc(root, "reply_count", 1);
        }
        c.addProperty("floor", comments.values().stream().filter(x -> l(x, "cid") == l(v, "cid")).count() + 1);
        comments.put(id, c);
        inc(v, "comment_num", 1);
        long to = l(r, "reply_to_uid") != 0 ? l(r, "reply_to_uid") : l(v, "author_id");
        if (to != 0 && to != s.uid) {
            message(to, s.uid, 1, "回复了你", c, v);
        }
        return commentOut(s, c);
    }

    /** Likes a comment of a video or of a vote card (toggle_on false takes the like back). */
    private JsonElement favoriteComment(Session s, JsonObject r, List<Part> p) {
        JsonObject c = comments.containsKey(l(r, "comment_id")) ? comments.get(l(r, "comment_id"))
                : voteComments.get(l(r, "comment_id"));
        if (c == null) {
            throw new ApiError("P0001", "no such comment");
        }
        Set<Long> mine = likedComments.computeIfAbsent(owner(s), k -> new HashSet<>());
        boolean on = !r.has("toggle_on") || r.get("toggle_on").getAsBoolean();
        if (on && mine.add(l(c, "comment_id"))) {
            inc(c, "digg_num", 1);
            if (l(c, "uid") != 0 && l(c, "uid") != s.uid) {
                message(l(c, "uid"), s.uid, 3, "赞了你的评论", c, videos.get(l(c, "cid")));
            }
        } else if (!on && mine.remove(l(c, "comment_id"))) {
            inc(c, "digg_num", -1);
        }
        return commentOut(s, c);
    }

    /** Deletes the caller's own comments among "comments", with their replies. */
    private JsonElement deleteComments(Session s, JsonObject r, List<Part> p) {
        List<Long> ids = new ArrayList<>();
        if (r.has("comments")) {
            r.getAsJsonArray("comments").forEach(e -> ids.add(e.getAsLong()));
        }
        JsonArray deleted = new JsonArray();
        for (long id : ids) {
            JsonObject c = comments.get(id);
            if (c == null || !written(s, c)) {
                continue;
            }
            List<JsonObject> gone = new ArrayList<>(replies(id, 0));
            gone.add(c);
            for (JsonObject x : gone) {
                comments.remove(l(x, "comment_id"));
                inc(videos.get(l(x, "cid")), "comment_num", -1);
            }
            JsonObject root = comments.get(l(c, "root_comment_id"));
            if (root != null) {
                inc(root, "reply_count", -1);
            }
            deleted.add(id);
        }
        return obj("comments", deleted);
    }

    private JsonElement commentBrowse(Session s, JsonObject r, List<Part> p) {
        if (r.has("comments")) {
            r.getAsJsonArray("comments").forEach(e -> {
                JsonObject c = comments.get(e.getAsLong());
                if (c != null) {
                    inc(c, "view_num", 1);
                }
            });
        }
        return null;
    }

    /** The signed-in user's comments, newest first: MyDiscussionRep[]. */
    private JsonElement myDiscussions(Session s, JsonObject r, List<Part> p) {
        long uid = loggedIn(s);
        long before = startId(r);
        JsonArray out = new JsonArray();
        comments.values().stream().filter(c -> l(c, "uid") == uid && l(c, "comment_id") < before)
                .sorted(Comparator.comparingLong(c -> -l(c, "comment_id"))).limit(len(r, 20)).forEach(c -> {
                    JsonObject o = commentOut(s, c);
                    JsonObject v = videos.get(l(c, "cid"));
                    o.addProperty("status", 0);
                    o.addProperty("update_time", l(c, "add_time"));
                    o.addProperty("vid", l(c, "cid"));
                    o.addProperty("cover", v == null ? "" : url(str(v, "cover")));
                    o.addProperty("reply_to", str(o, "reply_to_nick_name"));
                    out.add(o);
                });
        return out;
    }

    // ---- users ----

    private JsonElement sendCode(Session s, JsonObject r, List<Part> p) {
        String phone = phone(r);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    private JsonElement phoneLogin(Session s, JsonObject r, List<Part> p) {
        String phone = phone(r);
        String code = str(r, "code");
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new ApiError("U0004", "wrong code");
        }
        smsCodes.remove(phone);
        JsonObject user = users.values().stream().filter(u -> phone.equals(str(u, "phone"))).findFirst().orElse(null);
        if (user == null) {
            long uid = nextId++;
            user = obj("uid", uid, "phone", phone, "nick_name", "用户" + phone.substring(phone.length() - 4),
                    "user_icon", "avatar/" + uid + ".png", "add_time", now());
            users.put(uid, user);
        }
        s.uid = l(user, "uid");
        return put(userOut(user), "open_id", "", "bind_nick_name", "");
    }

    private JsonElement userInfo(Session s, JsonObject r, List<Part> p) {
        return put(userOut(users.get(loggedIn(s))), "user_type", i(users.get(s.uid), "user_type"),
                "new_message_count", messages.values().stream().filter(m -> l(m, "to_uid") == s.uid
                        && !m.get("read").getAsBoolean()).count(),
                "collect_count", collects.getOrDefault(owner(s), new HashMap<>()).size());
    }

    private JsonElement changeNick(Session s, JsonObject r, List<Part> p) {
        JsonObject u = users.get(loggedIn(s));
        String nick = str(r, "nick_name");
        if (nick == null || nick.trim().isEmpty() || nick.length() > 16) {
            throw new ApiError("U0007", "bad nick");
        }
        if (users.values().stream().anyMatch(x -> x != u && nick.equals(str(x, "nick_name")))) {
            throw new ApiError("U0006", "nick taken");
        }
        u.addProperty("nick_name", nick);
        return userOut(u);
    }

    private JsonElement authorInfo(Session s, JsonObject r, List<Part> p) {
        JsonObject u = users.get(l(r, "user_id"));
        if (u == null) {
            throw new ApiError("P0001", "no such user");
        }
        return userOut(u);
    }

    /** The author's videos before start_time ("yyyy-MM-dd HH:mm:ss"), as raw JSON for the page. */
    private JsonElement authorTimeline(Session s, JsonObject r, List<Part> p) {
        long uid = l(r, "user_id");
        long before = Long.MAX_VALUE;
        if (r.has("start_time") && !r.get("start_time").isJsonNull()) {
            try {
                before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(r, "start_time")).getTime() / 1000;
            } catch (java.text.ParseException e) {
                throw new ApiError("P0001", "bad start_time");
            }
        }
        long limit = before;
        JsonArray items = new JsonArray();
        videos.values().stream().filter(v -> l(v, "author_id") == uid && i(v, "status") == 0 && l(v, "update_time") < limit)
                .sorted(Comparator.comparingLong(v -> -l(v, "update_time"))).limit(len(r, 10))
                .forEach(v -> items.add(videoOut(s, v)));
        return obj("author", userOut(users.get(uid)), "items", items);
    }

    /** Earnings of the signed-in user's videos: one cent a play. */
    private JsonElement expertEarning(Session s, JsonObject r, List<Part> p) {
        long uid = loggedIn(s);
        List<JsonObject> mine = videos.values().stream().filter(v -> l(v, "author_id") == uid && i(v, "status") == 0)
                .collect(Collectors.toList());
        long plays = mine.stream().mapToLong(v -> l(v, "play_num")).sum();
        JsonArray days = new JsonArray();
        for (int k = 0; k < len(r, 7); k++) {
            days.add(obj("date_time", dateTime(now() - k * 86400L).substring(0, 10), "video_show", k == 0 ? plays : 0,
                    "profit", k == 0 ? String.format("%.2f", plays / 100.0) : "0.00"));
        }
        return obj("yesterday_profit", "0.00", "total_profit", String.format("%.2f", plays / 100.0),
                "video_count", String.valueOf(mine.size()), "everyday_detail", days);
    }

    /** Messages to the signed-in user, newest first: type 1 replies, 3 likes, 2 those the user sent. */
    private JsonElement messages(Session s, JsonObject r, List<Part> p) {
        long uid = loggedIn(s);
        long before = startId(r);
        int type = i(r, "type");
        JsonArray out = new JsonArray();
        messages.values().stream().filter(m -> (type == 2 ? l(m, "uid") : l(m, "to_uid")) == uid
                && l(m, "message_id") < before && (type == 0 || type == 2 || i(m, "type") == type)).sorted(Comparator.comparingLong(m -> -l(m, "message_id")))
                .limit(len(r, 10)).forEach(m -> {
                    m.addProperty("read", true);
                    JsonObject o = m.deepCopy();
                    JsonObject from = users.get(l(m, "uid"));
                    o.addProperty("nick_name", from == null ? "" : str(from, "nick_name"));
                    o.addProperty("user_icon", from == null ? "" : url(str(from, "user_icon")));
                    o.addProperty("cover", url(str(m, "cover")));
                    out.add(o);
                });
        return out;
    }

    private void message(long to, long from, int type, String message, JsonObject c, JsonObject v) {
        JsonObject m = obj("message_id", nextId++, "to_uid", to, "uid", from, "type", type, "message", message,
                "content", str(c, "content"), "comment_id", l(c, "comment_id"), "add_time", now(),
                "vid", v == null ? 0 : l(v, "vid"), "cover", v == null ? "" : str(v, "cover"), "read", false);
        messages.put(l(m, "message_id"), m);
    }

    // ---- interactions (votes) ----

    /** {total_num, items}: the category's vote cards, newest first, older than last_ia_add_time. */
    private JsonElement interactionList(Session s, JsonObject r, List<Part> p) {
        int cat = i(r, "category_id");
        String before = str(r, "last_ia_add_time");
        List<JsonObject> all = interactions.values().stream().filter(x -> i(x, "category_id") == cat)
                .sorted((a, b) -> str(b, "add_time").compareTo(str(a, "add_time"))).collect(Collectors.toList());
        JsonArray items = new JsonArray();
        all.stream().filter(x -> before == null || before.isEmpty() || str(x, "add_time").compareTo(before) < 0)
                .limit(len(r, 10)).forEach(x -> items.add(voteOut(s, x)));
        return obj("total_num", all.size(), "items", items);
    }

    /**
     * Votes for options (indexes or texts, comma-joined: "2,0"); action "cancel" takes the vote back.
     * A second vote is not counted: the answer then carries ret_code 1 with the current counts.
     */
    private JsonElement operateVote(Session s, JsonObject r, List<Part> p) {
        JsonObject x = interactions.get(l(r, "interaction_id"));
        if (x == null) {
            throw new ApiError("P0001", "no such interaction");
        }
        Map<Long, String> mine = votes.computeIfAbsent(owner(s), k -> new HashMap<>());
        String option = str(r, "option");
        JsonArray options = x.getAsJsonArray("options");
        if (!"cancel".equals(str(r, "action")) && mine.containsKey(l(x, "interaction_id"))) {
            return put(voteOut(s, x), "ret_code", 1, "ret_msg", "already voted");
        }
        String old = mine.remove(l(x, "interaction_id"));
        if (old != null) {
            count(options, old, -1);
        }
        if (!"cancel".equals(str(r, "action")) && option != null) {
            mine.put(l(x, "interaction_id"), option);
            count(options, option, 1);
        }
        return put(voteOut(s, x), "ret_code", 0);
    }

    private static void count(JsonArray options, String option, int delta) {
        for (int k = 0; k < options.size(); k++) {
            JsonObject o = options.get(k).getAsJsonObject();
            if (chose(option, o, k)) {
                inc(o, "vote_count", delta);
            }
        }
    }

    private static boolean chose(String option, JsonObject o, int k) {
        for (String one : option.split(",")) {
            if (one.equals(str(o, "option_text")) || one.equals(String.valueOf(k))) {
                return true;
            }
        }
        return false;
    }

    private JsonElement voteComments(Session s, JsonObject r, List<Part> p) {
        long id = l(r, "interaction_id");
        String before = str(r, "last_comment_add_time");
        List<JsonObject> all = voteComments.values().stream().filter(c -> l(c, "interaction_id") == id)
                .sorted(Comparator.comparingLong(c -> -l(c, "comment_id"))).collect(Collectors.toList());
        JsonArray items = new JsonArray();
        all.stream().filter(c -> before == null || before.isEmpty() || str(c, "add_time").compareTo(before) < 0)
                .limit(len(r, 10)).forEach(c -> items.add(voteCommentOut(s, c)));
        return obj("total_num", all.size(), "items", items);
    }

    private JsonElement addVoteComment(Session s, JsonObject r, List<Part> p) {
        if (!interactions.containsKey(l(r, "interaction_id")) || str(r, "content") == null) {
            throw new ApiError("P0001", "bad vote comment");
        }
        JsonObject c = obj("comment_id", nextId++, "interaction_id", l(r, "interaction_id"), "uid", s.uid,
                "udid", s.udid, "content", str(r, "content"), "reply_to", l(r, "reply_to_comment_id"),
                "reply_to_uid", l(r, "reply_to_uid"), "add_time", dateTime(now()), "digg_num", 0);
        voteComments.put(l(c, "comment_id"), c);
        return voteCommentOut(s, c);
    }

    /** VoteCommentData: a comment under other names. */
    private JsonObject voteCommentOut(Session s, JsonObject c) {
        JsonObject o = commentOut(s, c);
        return put(o, "uid_name", str(o, "nick_name"), "reply_to_name", str(o, "reply_to_nick_name"),
                "is_favor", o.get("is_favorite").getAsBoolean() ? 1 : 0);
    }

    private JsonElement deleteVoteComment(Session s, JsonObject r, List<Part> p) {
        JsonObject c = voteComments.get(l(r, "comment_id"));
        boolean mine = c != null && written(s, c);
        if (mine) {
            voteComments.remove(l(c, "comment_id"));
        }
        return obj("del_code", mine ? 1 : 0, "del_msg", mine ? "ok" : "not your comment");
    }

    private JsonObject voteOut(Session s, JsonObject x) {
        JsonObject o = x.deepCopy();
        String mine = votes.getOrDefault(owner(s), new HashMap<>()).get(l(x, "interaction_id"));
        JsonArray options = o.getAsJsonArray("options");
        int total = 0;
        for (JsonElement e : options) {
            total += i(e, "vote_count");
        }
        for (int k = 0; k < options.size(); k++) {
            JsonObject opt = options.get(k).getAsJsonObject();
            opt.addProperty("vote_ratio", String.valueOf(total == 0 ? 0 : 100 * i(opt, "vote_count") / total));
            opt.addProperty("voted", mine != null && chose(mine, opt, k) ? 1 : 0);
        }
        o.addProperty("participants_count", total);
        o.addProperty("voted", mine == null ? 0 : 1);
        o.addProperty("cur_time", dateTime(now()));
        return o;
    }

    // ---- output shapes ----

    private JsonObject videoOut(Session s, JsonObject v) {
        JsonObject o = v.deepCopy();
        o.addProperty("cover", url(str(v, "cover")));
        // the cover is a frame of the video, so it has the video's size
        o.addProperty("logo_width", i(v, "width"));
        o.addProperty("logo_height", i(v, "height"));
        o.addProperty("play_url", url(str(v, "play_url")));
        JsonObject c = categories.get(i(v, "category_id"));
        o.addProperty("category", c == null ? "" : str(c, "category"));
        o.addProperty("icon", c == null ? "" : url(str(c, "logo")));
        JsonObject author = users.get(l(v, "author_id"));
        o.addProperty("nick_name", author == null ? "" : str(author, "nick_name"));
        o.addProperty("comment_num", comments.values().stream().filter(x -> l(x, "cid") == l(v, "cid")).count());
        o.addProperty("favorite", collects.getOrDefault(owner(s), new HashMap<>()).containsKey(l(v, "vid")));
        o.addProperty("impression_id", impression());
        return o;
    }

    private JsonObject categoryOut(Session s, JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = i(c, "category_id");
        boolean followed = follows.getOrDefault(owner(s), new HashSet<>()).contains(id);
        o.addProperty("logo", url(str(c, "logo")));
        o.addProperty("is_followed", followed);
        o.addProperty("is_can_follow", true);
        o.addProperty("follower", i(c, "follower") + follows.values().stream().filter(f -> f.contains(id)).count());
        o.addProperty("video_count", videos.values().stream().filter(v -> i(v, "category_id") == id && i(v, "status") == 0).count());
        return o;
    }

    private JsonObject commentOut(Session s, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = users.get(l(c, "uid"));
        o.addProperty("nick_name", u == null ? "游客" : str(u, "nick_name"));
        o.addProperty("user_icon", u == null ? "" : url(str(u, "user_icon")));
        JsonObject to = users.get(l(c, "reply_to_uid"));
        o.addProperty("reply_to_nick_name", to == null ? "" : str(to, "nick_name"));
        o.addProperty("reply_to_user_icon", to == null ? "" : url(str(to, "user_icon")));
        o.addProperty("is_favorite", likedComments.getOrDefault(owner(s), new HashSet<>()).contains(l(c, "comment_id")));
        o.addProperty("isThisDevice", s.udid.equals(str(c, "udid")));
        return o;
    }

    private JsonObject userOut(JsonObject u) {
        long uid = l(u, "uid");
        return obj("uid", uid, "nick_name", str(u, "nick_name"), "phone", str(u, "phone"),
                "user_icon", url(str(u, "user_icon")), "add_time", l(u, "add_time"),
                "video_count", videos.values().stream().filter(v -> l(v, "author_id") == uid && i(v, "status") == 0).count(),
                "follow_category_count", follows.getOrDefault("u" + uid, new HashSet<>()).size());
    }

    // ---- helpers ----

    /** Per-user state belongs to the signed-in user, else to the device. */
    private static String owner(Session s) {
        return s.uid != 0 ? "u" + s.uid : "d" + s.udid;
    }

    /** A comment is the caller's when the signed-in user wrote it, else when this device did. */
    private static boolean written(Session s, JsonObject c) {
        return s.uid != 0 ? l(c, "uid") == s.uid : s.udid.equals(str(c, "udid"));
    }

    private static long loggedIn(Session s) {
        if (s.uid == 0) {
            throw new ApiError("U0005", "not logged in");
        }
        return s.uid;
    }

    private JsonObject live(long vid) {
        JsonObject v = videos.get(vid);
        if (v == null || i(v, "status") != 0) {
            throw new ApiError("P0001", "no such video: " + vid);
        }
        return v;
    }

    private JsonObject category(int id) {
        JsonObject c = categories.get(id);
        if (c == null) {
            throw new ApiError("P0001", "no such category: " + id);
        }
        return c;
    }

    private static String phone(JsonObject r) {
        String phone = str(r, "phone");
        if (phone == null || !phone.matches("1[0-9]{10}")) {
            throw new ApiError("P0002", "bad phone");
        }
        return phone;
    }

    private static JsonObject withWho(Session s, JsonObject r) {
        JsonObject o = r.deepCopy();
        o.addProperty("_udid", s.udid);
        o.addProperty("_uid", s.uid);
        return o;
    }

    private String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : server.getBaseUrl() + "files/" + path;
    }

    private String impression() {
        return Long.toHexString(random.nextLong());
    }

    private static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long startId(JsonObject r) {
        return r.has("start_id") && !r.get("start_id").isJsonNull() && l(r, "start_id") > 0 ? l(r, "start_id") : Long.MAX_VALUE;
    }

    private static int len(JsonObject r, int dflt) {
        int n = r.has("length") ? i(r, "length") : r.has("page_size") ? i(r, "page_size") : 0;
        return n > 0 ? n : dflt;
    }

    private static void inc(JsonObject o, String key, long delta) {
        o.addProperty(key, Math.max(0, l(o, key) + delta));
    }

    /** A JSON object of key/value pairs: numbers, booleans, strings or JSON. */
    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static long l(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static int i(JsonElement o, String key) {
        return (int) l(o, key);
    }

    /** A small plain PNG whose colour follows the seed. */
    private static byte[] png(int seedValue) {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seedValue & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
