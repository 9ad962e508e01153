/*
 * Binds a list of FeedSubComment items to a RecyclerView in two layouts: a plain comment row, and
 * a row that also previews the first one or two replies and a reply total. Row taps are passed by
 * position to a single CommentClickListener given through setViewClick. Names inside reply
 * previews are clickable spans that fetch that user's profile and open UserProfileActivity. That
 * click is logged against the video given to the constructor. Rows bound while no listener is set
 * get no click handlers.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.util.AnimationFactory;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedSubComment;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

/**
 * 功能描述：comment列表适配器<br>
 */
public class CommentRvAdapter extends BaseAdapter<FeedSubComment> {
    /**
     * Used for inflation, Glide loads, reading the stored uid, starting the profile screen and
     * logging, and held for the adapter's lifetime.
     */
    private Context context;
    /**
     * View type that selects the plain comment layout; every other view type gets the layout with
     * reply previews.
     */
    private final int defaultViewType = 0;
    /**
     * Receives every row event and may be null: bind then attaches no handlers, and the content
     * spans in previews do nothing when tapped.
     */
    private CommentClickListener viewClickListener;
    /**
     * Read only to fill the author-click log; a null video skips that log.
     */
    private VideoData video;

    public CommentRvAdapter(Context context, VideoData video) {
        this.context = context;
        this.video = video;
    }

    /**
     * Inflates against parent with attachToRoot false, because RecyclerView adds the item view
     * itself; passing parent still lets the layout's own layout params apply.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == defaultViewType) {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_feed_comment, parent, false);
            holder = new CommentViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_feed_comments, parent, false);
            holder = new CommentsViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Binding runs in two passes: first it resets the like icon and count and attaches handlers
     * that capture this position, then, if the position is inside the item list, it fills every
     * field from the item. When a listener is set, the reset means a recycled holder whose
     * position falls outside the list shows an unliked zero count rather than the previous row's
     * values.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommentViewHolder) {
            if (viewClickListener != null) {
                ((CommentViewHolder) holder).likeStatusView.setSelected(false);
                ((CommentViewHolder) holder).likeNumView.setText("0");

                ((CommentViewHolder) holder).likeRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onLikeClick(position);
                        // Plays a short scale animation on the icon; this handler does not toggle
                        // the selected state, which only changes when the row is bound again.
                        ScaleAnimation likeAnim = AnimationFactory.createScaleAnimation(100L, 0.6f, null);
                        ((CommentViewHolder) holder).likeStatusView.startAnimation(likeAnim);
                    }
                });
                ((CommentViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onAuthorClick(position);
                    }
                });
                ((CommentViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onContentClick(position);
                    }
                });
                ((CommentViewHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewClickListener.onItemLongClick(position, v);
                        // Returning true consumes the long press, so the view's click listener
                        // does not run when the finger lifts.
                        return true;
                    }
                });
                ((CommentViewHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onAvatarClick(position);
                    }
                });
                ((CommentViewHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press on the row background reports the root view itself;
                        // returning false leaves the press unconsumed.
                        viewClickListener.onItemLongClick(position, v);
                        return false;
                    }
                });
            }

            // Skips the data pass when the list is empty or the position is past its end, for
            // example when the list shrank before this bind.
            if (getItems().size() > 0 && position < getItems().size() && holder != null) {
                ((CommentViewHolder) holder).likeStatusView.setSelected(getItems().get(position).isIs_favorite());
                ((CommentViewHolder) holder).likeNumView.setText(StringUtil.formatCount(getItems().get(position).getDigg_num()));
                ((CommentViewHolder) holder).timeView.setText(TimeUtils.formatRelativeTime(getItems().get(position).getAdd_time()));
                ((CommentViewHolder) holder).titleView.setText(getItems().get(position).getNick_name());
                ((CommentViewHolder) holder).contentView.setText(getItems().get(position).getContent());
                // The default avatar shows until Glide's load completes, and the loaded image is
                // cropped to a circle.
                GlideHelper.getRequestManager(context).load(getItems().get(position).getUser_icon())
                        .placeholder(R.drawable.v8_author_avatar_default).circleCrop()
                        .into(((CommentViewHolder) holder).avatarView);
            }
        } else if (holder instanceof CommentsViewHolder) {
            // Same reset and handler setup as the plain layout, plus a handler for the more view.
            if (viewClickListener != null) {
                ((CommentsViewHolder) holder).likeNumView.setText("0");
                ((CommentsViewHolder) holder).likeStatusView.setSelected(false);

                ((CommentsViewHolder) holder).likeRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onLikeClick(position);
                        ScaleAnimation likeAnim = AnimationFactory.createScaleAnimation(100L, 0.6f, null);
                        ((CommentsViewHolder) holder).likeStatusView.startAnimation(likeAnim);
                    }
                });
                ((CommentsViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onAuthorClick(position);
                    }
                });
                ((CommentsViewHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onContentClick(position);
                    }
                });
                ((CommentsViewHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewClickListener.onItemLongClick(position, v);
                        // Unlike the plain layout, this returns false, so lifting the finger after
                        // a long press on the content also fires the content click.
                        return false;
                    }
                });
                ((CommentsViewHolder) holder).moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more view and the content part of each reply preview both lead to
                        // onMoreClick.
                        viewClickListener.onMoreClick(position);
                    }
                });
                ((CommentsViewHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewClickListener.onAvatarClick(position);
                    }
                });
                ((CommentsViewHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        viewClickListener.onItemLongClick(position, v);
                        return false;
                    }
                });
            }

            if (getItems().size() > 0 && position < getItems().size() && holder != null) {
                ((CommentsViewHolder) holder).likeStatusView.setSelected(getItems().get(position).isIs_favorite());
                ((CommentsViewHolder) holder).titleView.setText(getItems().get(position).getNick_name());
                ((CommentsViewHolder) holder).contentView.setText(getItems().get(position).getContent());

                ((CommentsViewHolder) holder).likeNumView.setText(StringUtil.formatCount(getItems().get(position).getDigg_num()));
                ((CommentsViewHolder) holder).timeView.setText(TimeUtils.formatRelativeTime(getItems().get(position).getAdd_time()));

                // After the avatar load, both preview TextViews get LinkMovementMethod, which is
                // what makes the LinkSpan regions inside them respond to taps.
                GlideHelper.getRequestManager(context).load(getItems().get(position).getUser_icon())
                        .placeholder(R.drawable.v8_author_avatar_default).circleCrop()
                        .into(((CommentsViewHolder) holder).avatarView);
                ((CommentsViewHolder) holder).moreFirstView.setMovementMethod(LinkMovementMethod.getInstance());
                ((CommentsViewHolder) holder).moreSecondView.setMovementMethod(LinkMovementMethod.getInstance());

                // The total line is shown only when reply_count exceeds 2, the most previews a row
                // shows; for reply_count 7 its text fills the '共%s条回复' pattern with
                // StringUtil.formatCount(7).
                if (getItems().get(position).getReply_count() <= 2) {
                    ((CommentsViewHolder) holder).replyNumLayout.setVisibility(View.GONE);
                } else {
                    ((CommentsViewHolder) holder).replyNumLayout.setVisibility(View.VISIBLE);
                    ((CommentsViewHolder) holder).replyNumView.setText(String.format("共%s条回复",
                        StringUtil.formatCount(getItems().get(position).getReply_count())));
                }

                // Exactly one reply hides the second preview; any other size shows it and reads
                // indexes 0 and 1, so this branch relies on reply_comments holding at least one
                // entry, and at least two when the size is not 1.
                if (getItems().get(position).getReply_comments().size() == 1) {
                    ((CommentsViewHolder) holder).moreSecondView.setVisibility(View.GONE);
                    // A reply whose reply_to equals this comment's id answers the top comment and
                    // is shown as 'nick：content'; any other target is a reply to a reply and is
                    // shown as 'nick 回复 target：content', with both names linked.
                    if (getItems().get(position).getReply_comments().get(0).getReply_to() == getItems().get(position).getComment_id()) {
                        ((CommentsViewHolder) holder).moreFirstView.setText(buildReplyText(position,
                            getItems().get(position).getReply_comments().get(0).getNick_name(),
                            getItems().get(position).getReply_comments().get(0).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(0).getUid()));
                    } else {
                        ((CommentsViewHolder) holder).moreFirstView.setText(buildSubReplyText(position,
                            getItems().get(position).getReply_comments().get(0).getNick_name(),
                            getItems().get(position).getReply_comments().get(0).getReply_to_nick_name(),
                            getItems().get(position).getReply_comments().get(0).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(0).getUid(),
                            getItems().get(position).getReply_comments().get(0).getReply_to_uid()));
                    }
                } else {
                    ((CommentsViewHolder) holder).moreSecondView.setVisibility(View.VISIBLE);
                    if (getItems().get(position).getReply_comments().get(0).getReply_to() == getItems().get(position).getComment_id()) {
                        ((CommentsViewHolder) holder).moreFirstView.setText(buildReplyText(position,
                            getItems().get(position).getReply_comments().get(0).getNick_name(),
                            getItems().get(position).getReply_comments().get(0).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(0).getUid()));
                    } else {
                        ((CommentsViewHolder) holder).moreFirstView.setText(buildSubReplyText(position,
                            getItems().get(position).getReply_comments().get(0).getNick_name(),
                            getItems().get(position).getReply_comments().get(0).getReply_to_nick_name(),
                            getItems().get(position).getReply_comments().get(0).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(0).getUid(),
                            getItems().get(position).getReply_comments().get(0).getReply_to_uid()));
                    }
                    // The second preview follows the same rule with the reply at index 1.
                    if (getItems().get(position).getReply_comments().get(1).getReply_to() == getItems().get(position).getComment_id()) {
                        ((CommentsViewHolder) holder).moreSecondView.setText(buildReplyText(position,
                            getItems().get(position).getReply_comments().get(1).getNick_name(),
                            getItems().get(position).getReply_comments().get(1).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(1).getUid()));
                    } else {
                        ((CommentsViewHolder) holder).moreSecondView.setText(buildSubReplyText(position,
                            getItems().get(position).getReply_comments().get(1).getNick_name(),
                            getItems().get(position).getReply_comments().get(1).getReply_to_nick_name(),
                            getItems().get(position).getReply_comments().get(1).getContent(),
                            "#FF2F4573", getItems().get(position).getReply_comments().get(1).getUid(),
                            getItems().get(position).getReply_comments().get(1).getReply_to_uid()));
                    }
                }

            }
        }
    }

    /**
     * Rows bound while this was null gain handlers only on their next bind. Handlers already
     * attached read the field when tapped, so they call whichever listener is current then.
     */
    public void setViewClick(CommentClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * Builds 'nickname：content' with the name linked to that user's profile and the rest linked to
     * onMoreClick for this position; for 'Ann' and 'hi' the text is 'Ann：hi', seven characters.
     */
    public SpannableString buildReplyText(final int position, String nickname, String content, String color, final long userId) {
        // A null or empty nickname becomes empty, so the name spans shrink to just the colon at
        // index 0.
        nickname = (nickname == null || TextUtils.isEmpty(nickname)) ? "" : nickname;
        StringBuffer sb = new StringBuffer(nickname).append("：").append(content);
        SpannableString sp = new SpannableString(sb.toString());
        // The end index nickname.length() + 1 takes in the full-width colon, so for 'Ann' the
        // color covers indexes 0 to 4, 'Ann：'.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, nickname.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name fetches that user's profile instead of calling the row
                // listener.
                fetchAuthorProfile(userId);
            }
        };
        View.OnClickListener contentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onMoreClick(position);
                }
            }
        };

        sp.setSpan(new LinkSpan(avatarClickListener, false), 0, nickname.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The content link runs dimmed from the first colon to the end; for 'Ann：hi' it covers
        // indexes 3 to 7, so the colon lies under both links.
        sp.setSpan(new LinkSpan(contentClickListener, true), sp.toString().indexOf("："), sp.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * Builds 'nickname 回复 replyNickname：content' with each name linked to its own profile and the
     * content linked to onMoreClick; 'Ann', 'Bob' and 'hi' give 'Ann 回复 Bob：hi', fifteen
     * characters.
     */
    public SpannableString buildSubReplyText(final int position, String nickname, String replyNickname, String content, String color, final long userId, final long replyUserId) {
        nickname = (nickname == null || TextUtils.isEmpty(nickname)) ? "" : nickname;
        replyNickname = (replyNickname == null || TextUtils.isEmpty(replyNickname)) ? "" : replyNickname;
        // ' 回复 ' is four characters (space, two characters, space), which is why the offsets below
        // add 4.
        StringBuffer sb = new StringBuffer(nickname).append(" 回复 ").append(replyNickname).append("：").append(content);

        SpannableString sp = new SpannableString(sb.toString());
        // The first name's color stops at its own end and does not take in the separator.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, nickname.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The second range starts after the name and the 4-character separator and ends one past
        // the reply name to take in the colon: for 'Ann' and 'Bob' it is indexes 7 to 11, 'Bob：'.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), nickname.length() + 4, nickname.length() + 5 + replyNickname.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAuthorProfile(userId);
            }
        };
        View.OnClickListener replyUserClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile of the user being replied to, not the reply's author.
                fetchAuthorProfile(replyUserId);
            }
        };

        sp.setSpan(new LinkSpan(avatarClickListener, false), 0, nickname.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(new LinkSpan(replyUserClickListener, false), nickname.length() + 4, nickname.length() + 5 + replyNickname.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        View.OnClickListener contentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickListener != null) {
                    viewClickListener.onMoreClick(position);
                }
            }
        };
        // The content link again starts at the first colon; in the 'Ann 回复 Bob：hi' example it
        // covers indexes 11 to 15.
        sp.setSpan(new LinkSpan(contentClickListener, true), sp.toString().indexOf("："), sp.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * Serializes the request to a JSON string with Gson, passes it to getAuthorInfo, and sends the
     * call through the application's shared request manager. The profile screen opens only from
     * onReturn, so a tap shows nothing until the response arrives.
     */
    private void fetchAuthorProfile(final long uid) {
        AuthorInfoReq authorInfoReq = new AuthorInfoReq(uid);
        Gson gson = new Gson();
        String requestData = gson.toJson(authorInfoReq);
        Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
                .getAuthorInfo(requestData);
        RspCall rspCall = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object rsp) {
                // onReturn receives an untyped object, which is cast to RealRsp of AuthorInfoRsp,
                // the class given to the RspCall constructor.
                handleResponse((RealRsp<AuthorInfoRsp>) rsp);
            }

            public void handleResponse(RealRsp<AuthorInfoRsp> rsp) {
                String selfUid = UserPrefs.getUid(context);
                // The stored uid is a string, so the response uid is turned into one by
                // concatenation before comparing; an empty stored uid always starts the profile
                // with false.
                if (!TextUtils.isEmpty(selfUid) && selfUid.equals("" + rsp.data.getUid())) {
                    UserProfileActivity.start(context, true, rsp.data);
                } else {
                    UserProfileActivity.start(context, false, rsp.data);
                }

                if (video != null) {  // 更多里面有点击头像或者用户名，打点
                    // The logged uid is the one that was tapped, captured when the request was
                    // built.
                    LogReporter.getInstance(context).logEvent(new CommentClickAuthorLog(video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId(), uid));
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
    }

    /**
     * Holder for the plain comment layout; it looks up each view once at creation, so bind does no
     * view lookups.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView avatarView;
        public View likeRootView;
        public View likeStatusView;
        public View rootView;
        public TextView likeNumView;

        public CommentViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            timeView = (TextView) view.findViewById(R.id.time);
            avatarView = (ImageView) view.findViewById(R.id.comment_user_image);
            rootView = view.findViewById(R.id.ll_item_root);
            likeStatusView = view.findViewById(R.id.v_comment_like_status);
            likeNumView = (TextView) view.findViewById(R.id.tv_comment_like_num);
            likeRootView = view.findViewById(R.id.ll_like_root);
        }
    }

    /**
     * Holder for the layout with reply previews; it adds the more view, the two preview lines and
     * the reply-total row to the views of the plain holder.
     */
    public class CommentsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView avatarView;
        public TextView likeNumView;
        public View likeRootView;
        public View likeStatusView;
        public View rootView;
        public View moreView;
        public TextView moreFirstView;
        public TextView moreSecondView;
        public TextView replyNumView;
        public LinearLayout replyNumLayout;

        public CommentsViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            timeView = (TextView) view.findViewById(R.id.time);
            rootView = view.findViewById(R.id.ll_item_root);
            likeStatusView = view.findViewById(R.id.v_comment_like_status);
            avatarView = (ImageView) view.findViewById(R.id.comment_user_image);
            moreView = view.findViewById(R.id.ll_comment_more);
            likeNumView = (TextView) view.findViewById(R.id.tv_comment_like_num);
            moreFirstView = (TextView) view.findViewById(R.id.tv_comment_more_first);
            moreSecondView = (TextView) view.findViewById(R.id.tv_comment_more_second);
            replyNumView = (TextView) view.findViewById(R.id.tv_ll_comment_num);
            replyNumLayout = (LinearLayout) view.findViewById(R.id.ll_comment_num);
            likeRootView = view.findViewById(R.id.ll_like_root);
        }
    }

    /**
     * Clickable region inside a preview line that forwards taps to a View.OnClickListener and
     * draws without an underline in one of two colors.
     */
    static class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;
        private boolean dimmed; // 正文是字体颜色稍微暗一些

        public LinkSpan(View.OnClickListener listener, boolean dimmed) {
            this.listener = listener;
            this.dimmed = dimmed;
        }

        @Override
        public void onClick(View widget) {
            // Delegates to the wrapped listener; LinkMovementMethod calls this with the TextView
            // that holds the span.
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) { // 重写父类方法，设置LinkedText的显示颜色
            // super applies the default link color and underline first, and both are then
            // overridden: content in 0xff333333 and names in 0xff2F4573, the same value as the
            // '#FF2F4573' string passed by onBindViewHolder.
            super.updateDrawState(ds);
            if (dimmed) {
                ds.setColor(0xff333333);
            } else {
                ds.setColor(0xff2F4573);
            }
            ds.setUnderlineText(false);    //设置下划线为false
        }
    }

    /**
     * Each method receives the position captured when the row was bound; onItemLongClick also gets
     * the pressed view, either the content text or the row root.
     */
    public interface CommentClickListener {
        void onAuthorClick(int position);

        void onContentClick(int position);

        void onItemLongClick(int position, View view);

        void onMoreClick(int position);

        void onAvatarClick(int position);

        void onLikeClick(int position);
    }
}
