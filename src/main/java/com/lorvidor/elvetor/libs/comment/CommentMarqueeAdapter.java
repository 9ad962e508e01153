/*
 * Supplies an endless comment marquee: getItemCount reports Integer.MAX_VALUE, and positions map
 * to four blank head entries, then visibleComments, then, unless isRtl, four blank tail entries;
 * anything beyond binds as an end that pauses scrolling and notifies loadListener. Incoming
 * comments pass through prepareContent, which strips line breaks, trims text to about two measured
 * lines and files it in commentReplies by id before its lines are appended to or inserted into
 * visibleComments. Like taps send a toggle request and update the count on return, while text taps
 * post an event carrying the comment id. Detaches resume scrolling and may ask marqueeListener for
 * more.
 */
package com.lorvidor.elvetor.libs.comment;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.event.CommentLikeEvent;
import com.lorvidor.elvetor.event.FeedFavoriteEvent;
import com.lorvidor.elvetor.event.FeedCommentEvent;
import com.lorvidor.elvetor.event.UserIdHolder;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.SystemInfo;
import com.lorvidor.elvetor.libs.feed.VideoFeedPlayer;
import com.lorvidor.elvetor.libs.util.ColorClickableSpan;
import com.lorvidor.elvetor.util.CenteredImageSpan;
import com.lorvidor.elvetor.libs.util.TextSizeSpan;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for {@link CommentMarqueeView}.
 */
public final class CommentMarqueeAdapter extends RecyclerView.Adapter<CommentMarqueeHolder> {


    /**
     * Set true by scrollTo outside the comment region or by addComments receiving 20 or more new
     * comments; maybePreloadMore clears it after one request, so at most one request is made each
     * time it is set.
     */
    private boolean hasMoreData = false;//控制评论的获取更多
    private int pendingPosition = -1;
    /**
     * Pixel width of one text line, found lazily by initMaxWidth; zero until known.
     */
    private int maxTextWidth = 0;
    /**
     * True when the stored hover setting equals 1; then no tail placeholders exist, and the end
     * region begins right after the comments.
     */
    boolean isRtl = false;
    /**
     * Paint of the item text view, used only for measuring; it comes from the first created holder
     * or from a throwaway inflation in initPaint.
     */
    private Paint textPaint;
    private CommentMarqueeView marqueeView;
    DisplayMetrics displayMetrics;
    /**
     * Comments and their lines in display order, without head or tail placeholders; every insert
     * in this class uses the current size as key, so keys stay 0..size-1 and get(i) works as an
     * index.
     */
    private SparseArray<CommentData> visibleComments;
    /**
     * Prepared lines for each comment, keyed by comment id; prepareContent overwrites the entry
     * each time it runs for that id.
     */
    private LongSparseArray<SparseArray<CommentData>> commentReplies;
    /**
     * Ids of type-1 comments that have been bound at least once, each listed once.
     */
    private List<Long> shownCommentIds;
    /**
     * Adapter position minus this list's size gives the index into visibleComments.
     */
    private ArrayList<CommentData> placeholderHead;
    /**
     * Filled only when isRtl is false; these blanks sit after the comments and before the end
     * region.
     */
    private ArrayList<CommentData> placeholderTail;
    private CommentMarqueeView.MarqueeListener marqueeListener;
    VideoFeedPlayer.CommentsFinishedListener loadListener;//获取后台数据
    private CommentMarqueeLinearLayoutManager layoutManager;

    CommentMarqueeAdapter(CommentMarqueeView marqueeView) {
        this.marqueeView = marqueeView;
        isRtl = ClientConfigStore.getCommentIsHover(marqueeView.getContext()) == 1;
        displayMetrics = marqueeView.getContext().getResources().getDisplayMetrics();
        layoutManager = (CommentMarqueeLinearLayoutManager) marqueeView.getLayoutManager();
        visibleComments = new SparseArray<>();
        commentReplies = new LongSparseArray<>();
        shownCommentIds = new ArrayList<>();
        placeholderHead = new ArrayList<>(4);
        placeholderTail = new ArrayList<>(4);
        addHeadPlaceholders();
        if (!isRtl) {
            addTailPlaceholders();
        }
    }

    /**
     * Uses the given arrays in place of the fresh empty ones, while the placeholders are still
     * built by the first constructor.
     */
    CommentMarqueeAdapter(CommentMarqueeView marqueeView, LongSparseArray<SparseArray<CommentData>> commentReplies, SparseArray<CommentData> videoComments) {
        this(marqueeView);
        this.visibleComments = videoComments;
        this.commentReplies = commentReplies;
    }

    public void setLoadListener(VideoFeedPlayer.CommentsFinishedListener listener) {
        loadListener = listener;
    }

    public void setMarqueeListener(CommentMarqueeView.MarqueeListener listener) {
        marqueeListener = listener;
    }

    public int getLastCompletelyVisiblePosition() {//获取屏幕可见区域position
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int max = visibleComments.size() + placeholderHead.size();
        // Positions past the comments fall back to 0; for example, with 4 head entries and 10
        // comments max is 14, so position 15 gives 0. A -1 from the layout manager is passed
        // through.
        return pos >= max ? 0 : pos;//避免数组越界
    }

    public SparseArray<CommentData> getVisibleComments() {
        // Returns null rather than an empty array when there are no comments; getCommentReplies
        // below does the same.
        if (visibleComments == null || visibleComments.size() < 1) {
            return null;
        }
        return visibleComments;
    }

    public LongSparseArray<SparseArray<CommentData>> getCommentReplies() {
        if (commentReplies == null || commentReplies.size() < 1) {
            return null;
        }
        return commentReplies;
    }

    public List<Long> getShownCommentIds() {
        return shownCommentIds;
    }

    @Override
    public CommentMarqueeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_marquee_item_layout, parent, false);
        TextView textView = (TextView) itemView.findViewById(R.id.comment_item_text);
        // Only the first holder's Paint is kept, since every item inflates the same layout and its
        // metrics serve for measuring all comments.
        if (textPaint == null) {
            textPaint = textView.getPaint();
        }
        return new CommentMarqueeHolder(itemView);
    }

    private void addHeadPlaceholders() {
        for (int i = 0; i < 4; i++) {
            CommentData blankData = new CommentData();
            // Empty content makes bindItem render these entries blank with no spans.
            blankData.setCommentId(System.currentTimeMillis() + i);
            blankData.setContent("");
            blankData.setEmpty(true);
            SparseArray<CommentData> mapping = new SparseArray<>();
            mapping.put(0, blankData);
            placeholderHead.add(blankData);
        }
    }

    private void addTailPlaceholders() {
        for (int i = 0; i < 4; i++) {
            CommentData blankData = new CommentData();
            blankData.setCommentId(System.currentTimeMillis() + i);
            blankData.setContent("");
            blankData.setEmpty(true);
            SparseArray<CommentData> mapping = new SparseArray<>();
            mapping.put(0, blankData);
            placeholderTail.add(blankData);
        }
    }

    /**
     * Skips null, negative-id or already listed comments. Otherwise it pauses scrolling, prepares
     * the lines and inserts them at the last fully visible position plus two.
     */
    private void showReplies(CommentData data) {//插入一条新评论
        if (data == null || data.getCommentId() < 0L) {
            return;
        }
        if (containsComment(data)) {
            return;
        }
        marqueeView.pauseScroll();
        int myPos = layoutManager.findLastCompletelyVisibleItemPosition() + 2;
        prepareContent(data);
        SparseArray<CommentData> images = commentReplies.get(data.getCommentId());
        if (images != null && images.size() > 0) {
            int holder = placeholderHead.size();
            int limit = visibleComments.size();
            // A target inside the comments is inserted there, and a target among the head blanks
            // is inserted as the first comment.
            if (myPos < limit + holder && myPos >= holder) {//替换一个消息的replies
                replaceComments(myPos, images, false);
            } else {
                if (myPos < holder) {
                    replaceComments(holder, images, false);
                } else {
                    // A target past the end is padded with blanks first; for example, 4 head
                    // entries, 3 comments and target 10 give extra = 10 - 7 + 1 = 4, so 7 entries
                    // exist and the new lines land at adapter position 10.
                    int extra = myPos - (holder + limit) + 1;//增加消息数，如果评论不够，填充占位消息
                    appendPlaceholders(extra);
                    replaceComments(myPos, images, false);
                }
            }
        }
        // Scrolling restarts 50 ms later even when no prepared lines were found to insert.
        marqueeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeView.restartScroll();
            }
        }, 50);
    }

    /**
     * Unlike head and tail placeholders, these blanks go into visibleComments itself, so they
     * count toward its size and comments appended later follow them.
     */
    private void appendPlaceholders(int extra) {//添加空消息
        for (int i = 0; i < extra; i++) {
            CommentData blankData = new CommentData();
            blankData.setCommentId(System.currentTimeMillis() + i);
            blankData.setContent("");
            blankData.setEmpty(true);
            visibleComments.append(visibleComments.size(), blankData);
        }
    }

    public void scrollTo(int position) {
        // Jumping onto a head blank or past the comments sets hasMoreData, so a later detach near
        // the end can request more; scrolling restarts 50 ms after the jump.
        if (position < placeholderHead.size() || position >= (visibleComments.size() + placeholderHead.size()) ) {
            hasMoreData = true;
        }
        layoutManager.scrollToPosition(position);
        marqueeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                marqueeView.restartScroll();
            }
        }, 50);
    }

    /**
     * Linear match on comment id over visibleComments; returns false when the array is null.
     */
    public boolean containsComment(CommentData data) {
        boolean result = false;
        if (visibleComments != null) {
            for (int i = 0; i < visibleComments.size(); i++) {
                CommentData next = visibleComments.get(i);
                if (next.getCommentId() == data.getCommentId()) {
                    return true;
                }
            }
        }
        return result;
    }

    public void addComments(List<CommentData> comments) {//添加real消息
        if (comments != null) {
            int count = comments.size();
            ArrayList<CommentData> commentsWithoutPlaceholders = new ArrayList<>(count);//去掉已经显示的comment
            for (int i = 0; i < count; i++) {
                CommentData next = comments.get(i);
                // Only ids already in visibleComments are filtered out, so two copies of one id
                // inside the incoming list both pass.
                if (!containsComment(next)) {
                    commentsWithoutPlaceholders.add(next);
                }
            }
            if (commentsWithoutPlaceholders.size() >= 1) {
                // For example, 20 new comments give true and 19 give false; a list with nothing
                // new leaves both the flag and the view unchanged.
                hasMoreData = commentsWithoutPlaceholders.size() >= 20;//点击获取更多后得到消息大于20，意味着还有更多
                appendComments(commentsWithoutPlaceholders);
                notifyDataSetChanged();
                marqueeView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marqueeView.restartScroll();
                    }
                }, 50);
            }
        }
    }

    /**
     * Each comment is prepared before appendReplies reads commentReplies; a comment whose
     * preparation failed and that has no earlier entry adds nothing.
     */
    private void appendComments(List<CommentData> comments) {//添加comment的所有replies
        int count = comments.size();
        for (int i = 0; i < count; i++) {
            CommentData next = comments.get(i);
            prepareContent(next);
            appendReplies(next);
        }
    }

    /**
     * At most two lines per comment are appended; the second is flagged double-line, and any
     * further entries are ignored.
     */
    private void appendReplies(CommentData data) {//添加一个comment所有replies
        SparseArray<CommentData> imgs = commentReplies.get(data.getCommentId());
        if (imgs == null || imgs.size() < 1) {
            return;
        }
        if (imgs.size() == 1) {
            visibleComments.append(visibleComments.size(), imgs.get(0));
        } else {
            visibleComments.append(visibleComments.size(), imgs.get(0));
            imgs.get(1).setDoubleLine(true);
            visibleComments.append(visibleComments.size(), imgs.get(1));
        }
    }

    /**
     * Inflates a detached item only when no holder has been created yet, so measuring can work
     * before the first bind.
     */
    private void initPaint() {
        if (textPaint == null) {
            View item = LayoutInflater.from(marqueeView.getContext())
                    .inflate(R.layout.comment_marquee_item_layout, null, false);
            TextView textView = (TextView) item.findViewById(R.id.comment_item_text);
            textPaint = textView.getPaint();
        }
    }

    /**
     * Prefers the measured width of the last fully visible row's text view and falls back to
     * screen width when no row is laid out or the width is still zero.
     */
    private void initMaxWidth() {
        if (maxTextWidth <= 0) {
            int myPos = layoutManager.findLastCompletelyVisibleItemPosition();
            if (myPos >= 0) {
                CommentMarqueeHolder myHolder = (CommentMarqueeHolder) marqueeView.
                        findViewHolderAtPosition(myPos);
                maxTextWidth = myHolder.textView.getWidth();
            }
            if (maxTextWidth <= 0) {
                View item = LayoutInflater.from(marqueeView.getContext())
                        .inflate(R.layout.comment_marquee_item_layout, null, false);
                TextView textView = (TextView) item.findViewById(R.id.comment_item_text);
                // Screen width less 5 dp on each side; for example, 1080 px at density 3 gives
                // 1080 - 30 = 1050.
                maxTextWidth = (int) (displayMetrics.widthPixels - (5 * displayMetrics.density) * 2);
            }
        }
    }

    private void prepareContent(CommentData data) {
        try {
            initPaint();
            initMaxWidth();
            // Without a Paint the comment is left unregistered in commentReplies.
            if (textPaint == null) {
                return;
            }
            String text = data.getContent();
            // Line breaks are removed before measuring, so the width budget in truncateToWidth
            // applies to a single run of text.
            data.setContent(text.replaceAll("\r", "").
                    replaceAll("\n", ""));
            long commentId = data.getCommentId();
            SparseArray<CommentData> imgs = wrapAsSingleEntry(data);
            // Overwrites any earlier lines for this id. Any exception, such as null content, is
            // printed and swallowed, leaving the comment unregistered.
            commentReplies.put(commentId, imgs);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Mutates the given comment and returns the same object.
     */
    private CommentData truncateToWidth(CommentData data) {
        // Trimming before adding one space keeps repeated calls, such as the re-run after a like,
        // from piling up spaces; that final space is the character bindItem covers with the like
        // icon.
        data.setContent(data.getContent().trim() + " ");//末尾加空格
        String text = data.getContent();
        int digg = data.getDiggNum();
        float diggNumWidth = 0;
        if (digg > 0) {
            String label = StringUtil.formatCount(digg);
            diggNumWidth = textPaint.measureText(label);
        }
        int maxWidth;
        if (maxTextWidth <= 0) {
            initMaxWidth();
        }
        // The budget is two lines minus 60 px and the width of the formatted like count; for
        // example, a 500 px line and a 40 px count give 2*500 - 60 - 40 = 900.
        maxWidth = (int) (maxTextWidth * 2 - (30 * 2) - diggNumWidth);
        if (textPaint.measureText(text) > maxWidth) {
            float curWidth = 0;
            int endPos = 0;
            for (int i = 0; i < text.length(); i++) {
                char nextChar = text.charAt(i);
                curWidth += textPaint.measureText(String.valueOf(nextChar));
                // Cuts once the running width reaches 60 px short of the budget (840 px for a 900
                // budget), keeping the characters before index i - 1; if the cut point comes at i
                // below 2 or is never reached, the text stays whole.
                if (curWidth >= maxWidth - 30 * 2) {//点赞按钮，button，数字，一个字线宽最长的情况
                    endPos = i - 1;
                    break;
                }
            }
            if (endPos > 0) {
                text = text.substring(0, endPos);
                data.setContent(text);
            }
        }
        // Marks the entry for styled rendering in bindItem, which also requires a positive floor.
        data.setTail(true);
        return data;
    }



    /**
     * Wraps the truncated comment as the only entry, under key 0.
     */
    private SparseArray<CommentData> wrapAsSingleEntry(CommentData input) {
        SparseArray<CommentData> result = new SparseArray<>();
        CommentData data = truncateToWidth(input);
        result.append(result.size(), data);
        return result;
    }

    public void addComment(CommentData data) {
        showReplies(data);
    }

    @Override
    public void onViewDetachedFromWindow(CommentMarqueeHolder holder) {
        //该方法被调用的时机是当item滚动移除屏幕时，利用此来判断滚动停止
        handleDetached(holder);
    }

    @Override
    public int getItemCount() {
        // The list is treated as endless; bindItem maps positions past the real entries to an end
        // state instead of RecyclerView running out of items.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(CommentMarqueeHolder holder, int position) {
        bindAndRecord(holder, position);
    }

    @Override
    public void onBindViewHolder(CommentMarqueeHolder holder, int position, List<Object> payloads) {
        bindWithPayloads(holder, position, payloads);
    }

    /**
     * Resolves the position to a head blank, a comment, or (only when isRtl is false) a tail
     * blank, then renders it.
     */
    private void bindItem(final CommentMarqueeHolder holder, final int position) {
        int holderCount = placeholderHead.size();
        int tailDataCount = placeholderTail.size();
        int dataCount = visibleComments.size();
        holder.position = position;
        if (position < holderCount) {
            holder.comment = placeholderHead.get(position);
        }
        // For example, with isRtl false, 4 head entries, 10 comments and 4 tail entries, start is
        // 18: positions 14 to 17 show tail blanks, and 18 onward pauses scrolling and notifies
        // loadListener on every such bind.
        int start = isRtl ? dataCount + holderCount : dataCount + holderCount + tailDataCount ;
        if (position >= start) {//极限处理无更多评论时，最后can't click设置为blank
            if (!isRtl) {
                holder.textView.setText("");
                CommentData blankData = new CommentData();
                blankData.setCommentId(System.currentTimeMillis());
                blankData.setContent("");
                holder.comment = blankData;
                holder.comment.setEmpty(true);
            }
            marqueeView.pauseScroll();
            if (loadListener != null) {
                loadListener.onCommentsFinished();
            }
            return;
        }
        if (!isRtl) {
            if (position >= holderCount + dataCount && position < holderCount + dataCount + tailDataCount) {
                holder.comment = placeholderTail.get(position - dataCount - holderCount);
            }
        }
        if (position < holderCount + dataCount && position >= holderCount) {
            holder.comment = visibleComments.get(position - holderCount);
        }
        final CommentData comment = holder.comment;
        String text = comment.getContent();
        // Placeholders have empty content and are shown blank with no spans.
        if (TextUtils.isEmpty(text)) {
            holder.textView.setText("");
            return;
        }
        // Only entries that went through truncateToWidth and have a positive floor get the
        // clickable like icon; others show as plain text.
        if (comment.isTail() && comment.getFloor() > 0) {
            int length = comment.getContent().length();
            // end indexes the last character, normally the space added by truncateToWidth, which
            // the like icon image replaces.
            final int end = length - 1;
            String color;
            // Comments from this device use a different text color from the rest.
            if (comment.isThisDevice()) {
                color = "#FFFF9F00";
            } else {
                color = "#FFFFFFFF";
            }
            SpannableString spannable;
            if (comment.getDiggNum() > 0) {//自定义digg数字显示长度
                int diggLength = StringUtil.formatCount(comment.getDiggNum()).length();
                String diggSpanText = text + StringUtil.formatCount(comment.getDiggNum());
                spannable = new SpannableString(diggSpanText);
                // If formatCount gives "12" for text "nice " (length 5, end 4), the result is
                // "nice 12": the count spans 5..7 and gets the size span, the like click covers
                // 4..7, the open click covers 0..4, and the color covers 0..5.
                int diggNumStart = diggSpanText.length() - diggLength;
                int diggNumEnd = diggSpanText.length();
                spannable = applyTextSizeSpan(spannable, diggNumStart, diggNumEnd);
                spannable = appendLikeIcon(spannable, end, length, comment.isThisDevice(), comment.isIs_favorite());
                spannable.setSpan(new ColorClickableSpan(Color.parseColor("#FFFFFFFF"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (marqueeView.isScrolling()) {
                            marqueeView.pauseScroll();
                        }
                        // Uses the adapter position captured at bind time as the row to refresh
                        // after the request returns.
                        requestFavorite(comment, position, true);
                    }
                }), diggNumEnd - diggLength - 1, diggNumEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ColorClickableSpan(Color.parseColor(color), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComment(comment);
                    }
                }), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Without a count, only the icon character at end..length takes the like click.
                spannable = new SpannableString(text);
                spannable = appendLikeIcon(spannable, end, length, comment.isThisDevice(), comment.isIs_favorite());
                spannable.setSpan(new ColorClickableSpan(Color.parseColor("#FFFFFFFF"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (marqueeView.isScrolling()) {
                            marqueeView.pauseScroll();
                        }
                        requestFavorite(comment, position, true);
                    }
                }), end, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ColorClickableSpan(Color.parseColor(color), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openComment(comment);
                    }
                }), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // LinkMovementMethod lets the clickable spans receive taps, and the transparent
            // highlight hides the press tint.
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.textView.setText(spannable);
            holder.textView.setHighlightColor(Color.TRANSPARENT);
        } else {
            holder.textView.setText(text);
        }
    }

    /**
     * Acts on the first comment with this id and passes its adapter position, which includes the
     * head placeholders, as the position.
     */
    public void toggleFavorite(long commentId, final boolean byClick) {
        // Does nothing when there are no comments or no id matches. byClick becomes postEvent,
        // deciding whether an event is posted after the response.
        if (visibleComments == null || visibleComments.size() <= 0) {
            return;
        }
        for (int i = 0; i < visibleComments.size(); i++) {
            CommentData next = visibleComments.get(i);
            if (next.getCommentId() == commentId) {
                final CommentData comment = next;
                final int cursor = i + placeholderHead.size();
                requestFavorite(comment, cursor, byClick);
                return;
            }
        }
    }

    private void requestFavorite(final CommentData comment, final int position, final boolean postEvent) {
        // Asks for the opposite of the current favorite state; the comment itself changes only
        // after the call returns.
        final FeedFavoriteCommentReq req =
                new FeedFavoriteCommentReq(comment.getCommentId(), !comment.isIs_favorite());
        String content = new Gson().toJson(req);
        Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
                .favoriteComment(content);
        RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {

            @Override
            public void onReturn(Object o) {
                // Any return applies the change recorded in req; for example, a count of 5 becomes
                // 6 when toggling on, and a count of 0 stays 0 when toggling off.
                RealRsp<FeedFavoriteCommentRsp> fRrealRsp = (RealRsp<FeedFavoriteCommentRsp>) o;
                handleResponse(fRrealRsp);
            }

            public void handleResponse(RealRsp<FeedFavoriteCommentRsp> realRsp) {
                if (req.isToggle_on()) {
                    comment.setDiggNum(comment.getDiggNum() + 1);
                    comment.setIs_favorite(true);
                    // Re-truncates because a longer count leaves less room for text; the off path
                    // skips this step.
                    truncateToWidth(comment);//粗略判断digg数是否换行
                } else {
                    int newDigg = comment.getDiggNum() - 1;
                    newDigg = newDigg < 0 ? 0 : newDigg;
                    comment.setDiggNum(newDigg);
                    comment.setIs_favorite(false);
                }
                // Rebinds the row so bindItem redraws the icon and count.
                notifyItemChanged(position);
                if (postEvent) {
                    String currentActivity = SystemInfo.getTopActivityName(MainApplication.getInstance());
                    // The event type depends on whether MyVideoActivity is on top, and both events
                    // carry the new favorite state.
                    if (MyVideoActivity.class.getCanonicalName().equals(currentActivity)) {//判断是否在个人主页
                        EventBus.getDefault().post(new CommentLikeEvent(comment.isIs_favorite()));
                    } else {
                        EventBus.getDefault().post(new FeedFavoriteEvent(comment.isIs_favorite()));
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                // A failed request leaves the comment unchanged and resumes scrolling after 500
                // ms.
                marqueeView.startScrollDelayed(500);
            }
        };

        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
    }

    /**
     * Tapping pauses scrolling even on a blank entry. Only real comments post an event:
     * UserIdHolder when MyVideoActivity is on top, otherwise FeedCommentEvent, both carrying the
     * comment id.
     */
    private void openComment(CommentData comment) {
        if (marqueeView.isScrolling()) {
            marqueeView.pauseScroll();
        }
        if (comment == null || comment.isEmpty()) {
            return;
        }
        String currentActivity = SystemInfo.getTopActivityName(marqueeView.getContext());
        if (currentActivity.equals(MyVideoActivity.class.getCanonicalName())) {
            EventBus.getDefault().post(new UserIdHolder(comment.getCommentId()));
        } else {
            EventBus.getDefault().post(new FeedCommentEvent(comment.getCommentId()));
        }

    }

    /**
     * Replaces characters start..end with the red or white like drawable according to favorited;
     * with bindItem's arguments this is the single last character.
     */
    private SpannableString appendLikeIcon(SpannableString text, int start, int end, boolean highlight, boolean favorited) {
        text.setSpan(new CenteredImageSpan(marqueeView.getContext(),
                favorited ? R.drawable.comment_icon_float_like_red: R.drawable.comment_icon_float_like_white),
                start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    private SpannableString applyTextSizeSpan(SpannableString text, int diggNumStart, int diggNumEnd) {
        text.setSpan(new TextSizeSpan(14, displayMetrics), diggNumStart, diggNumEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * After binding, records type-1 comment ids the first time they appear; holders without a
     * comment and negative ids are skipped.
     */
    public void bindAndRecord(final CommentMarqueeHolder holder, final int position) {
        bindItem(holder, position);
        CommentData data = holder.comment;
        if (data == null || data.getCommentId() < 0) {
            return;
        }
        if (data.getCommentType() == 1 &&
                !shownCommentIds.contains(data.getCommentId())) {
            shownCommentIds.add(data.getCommentId());
        }
    }

    public void bindWithPayloads(CommentMarqueeHolder holder, int position, List<Object> payloads) {
        // RecyclerView's default payload overload calls onBindViewHolder(holder, position), so
        // payloads are ignored and the row is fully rebound through bindAndRecord.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Runs whenever a row leaves the window and does nothing if no holder sits after the first
     * fully visible row. Otherwise it resumes scrolling after 500 ms unless that next row is blank
     * or the isRtl end check holds, then checks for preloading.
     */
    public void handleDetached(CommentMarqueeHolder holder) {
        if (marqueeView != null) {
            int myPos = layoutManager.findFirstCompletelyVisibleItemPosition();
            CommentMarqueeHolder nextHolder = (CommentMarqueeHolder) marqueeView.findViewHolderAtPosition(myPos + 1);
            if (nextHolder != null) {//hide的nextholder为empty时scrolltop
                // For example, with isRtl, 4 head entries and 10 comments the limit is 13, so a
                // first visible position of 12 gives 14 > 13 and scrolling stays paused.
                boolean isHoder = (isRtl && myPos + 2 > placeholderHead.size() + visibleComments.size() - 1) ;
                if (!isHoder && !"".equals(nextHolder.textView.getText().toString())) {
                    marqueeView.startScrollDelayed(500);
                }
                maybePreloadMore(holder.position);
            }
        }
    }

    private void maybePreloadMore(int position) {
        if (!hasMoreData) {
            return;
        }
        int visibleCount = visibleComments.size();
        // Counts comments after the detached row, clamped at 0; for example, 4 head entries, 30
        // comments and position 25 give 30 - 21 = 9, which is 10 or fewer, so the listener gets
        // the first entry's getCid value and hasMoreData is cleared.
        int remaining = visibleCount - (position - placeholderHead.size());
        if (remaining < 0) {
            remaining = 0;
        }
        if (remaining > 10 || marqueeListener == null || visibleCount <= 0) {
            return;
        }
        long previousId = visibleComments.get(0).getCid();
        marqueeListener.onIdChanged(previousId);
        hasMoreData = false;
    }

    /**
     * Rebuilds visibleComments with replacement spliced in at position minus the head count. With
     * skipFirst false every old entry is kept; for example, [A,B,C] at head+1 with [X] gives
     * [A,X,B,C]. With true, the old entry at that index is dropped, and so is replacement's first
     * entry when it has more than one.
     */
    private void replaceComments(int position, SparseArray<CommentData> replacement, boolean skipFirst) {
        if (visibleComments == null) {
            return;
        }
        int holderCount = placeholderHead.size();
        int myCount = visibleComments.size();
        int replaceCount = replacement.size();
        // Positions below the head clamp to 0; callers keep the index at or below the size, as
        // showReplies does by padding, since missing keys would be copied as null.
        int adapterPosition = position - holderCount;
        if (adapterPosition < 0) {
            adapterPosition = 0;
        }
        SparseArray<CommentData> newMapping = new SparseArray<>();
        for (int i = 0; i < adapterPosition; i++) {
            CommentData next = visibleComments.get(i);
            newMapping.append(i, next);
        }
        if (replacement.size() > 1) {
            if (skipFirst) {
                for (int i = 1; i < replaceCount; i++) {
                    CommentData newData = replacement.get(i);
                    newMapping.append(newMapping.size(), newData);
                }
            } else {
                for (int i = 0; i < replaceCount; i++) {
                    CommentData newData = replacement.get(i);
                    newMapping.append(newMapping.size(), newData);
                }
            }
        } else {
            CommentData replacementData = replacement.get(0);
            newMapping.append(newMapping.size(), replacementData);
        }
        if (skipFirst) {
            adapterPosition++;
        }
        for (int i = adapterPosition; i < myCount; i++) {
            CommentData next = visibleComments.get(i);
            newMapping.append(newMapping.size(), next);
        }
        // clear() empties the old array object itself, which matters when it was handed in through
        // the second constructor.
        visibleComments.clear();
        visibleComments = newMapping;
        notifyDataSetChanged();
    }

}
