/*
 * Binds a list of reply comments into a RecyclerView. One view type shows the head comment, which
 * is always read from item 0, and the other shows each reply with its like count, relative time,
 * avatar and content. Most taps go to a CommentActionListener set through setViewClick, and
 * nothing is bound until that listener exists. The head comment's like toggle is handled here: it
 * sends a favorite request, and on the response it updates the cached head comment, refreshes item
 * 0 and the optional load wrapper, and posts a ReplyEvent. Replies addressed to another reply get
 * a "回复 nick：" prefix from createReplyText, and tapping the nick there opens that author's profile
 * after an author-info request.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.event.ReplyEvent;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.util.AnimationFactory;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Items come from BaseAdapter<FeedReplyComment>. Item 0 is treated as the head comment both when
 * binding the head and when deciding whether a reply is a direct reply.
 */
public class CommentSubRvAdapter extends BaseAdapter<FeedReplyComment> {

    /**
     * Optional; when set, it is refreshed as a whole after a head like response.
     */
    private LoadSubCommentAdapterWrapper loadWrapper;
    private Context context;
    /**
     * Cached reference to item 0, taken on each head bind. The like callback changes this object's
     * count and flag directly, so the list item itself is updated.
     */
    private FeedReplyComment headComment;
    /**
     * Lets only one head like request be in flight at a time. It is set before sending and cleared
     * on both return and error.
     */
    private boolean headLikePending;
    private CommentSubRvAdapter.CommentActionListener actionListener;
    /**
     * Only forwarded in the ReplyEvent posted after a head like.
     */
    private int feedPosition;
    /**
     * May be null. It is only used to build the click log in openAuthorProfile.
     */
    private VideoData videoData;

    public CommentSubRvAdapter(Context context, int position, VideoData videoData) {
        this.context = context;
        this.feedPosition = position;
        this.videoData = videoData;
    }

    /**
     * Can be left unset; every use checks it for null first.
     */
    public void setLoadWrapper(LoadSubCommentAdapterWrapper loadWrapper) {
        this.loadWrapper = loadWrapper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // A viewType of 1 gives the reply layout and SubHolder. Any other value gives the head
        // layout and SubHeadHolder.
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_feed_subcomment, parent, false);
            holder = new SubHolder(view);
        } else {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_main_feed_subcomment_head, parent, false);
            holder = new SubHeadHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Until setViewClick has been called, binding returns at once, so a recycled holder keeps
        // its earlier text and listeners.
        if (actionListener == null) {
            return;
        }

        if (holder instanceof SubHeadHolder) {
            // headComment is set only here, from item 0. The head's listeners read this field,
            // not the item at the bound position.
            headComment = getItems().get(0);
            ((SubHeadHolder) holder).itemRoot.setVisibility(View.VISIBLE);
            ((SubHeadHolder) holder).titleView.setText(headComment.getNick_name());
            ((SubHeadHolder) holder).contentView.setText(headComment.getContent());
            ((SubHeadHolder) holder).likeNumView.setText(StringUtil.formatCount(headComment.getDigg_num()));
            ((SubHeadHolder) holder).timeView.setText(TimeUtils.formatRelativeTime(getItems().get(position).getAdd_time()));
            ((SubHeadHolder) holder).likeStatusView.setSelected(headComment.isIs_favorite());

            ((SubHeadHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onHeadContentClick();
                }
            });

            ((SubHeadHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserClick(headComment.getUid());
                }
            });
            ((SubHeadHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    actionListener.onHeadLongClick(headComment);
                    // Returning true consumes the long press, so the content click does not follow.
                    return true;
                }
            });
            ((SubHeadHolder) holder).itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    actionListener.onHeadLongClick(headComment);
                    // Returning false leaves this long press unconsumed at the row root. The
                    // content view's own handler below returns true instead.
                    return false;
                }
            });

            ((SubHeadHolder) holder).likeRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while a request is pending are dropped, so rapid taps cannot send
                    // two opposite toggles.
                    if (headLikePending) {
                        return;
                    }
                    headLikePending = true;
                    // Asks for the opposite of the current state. For example, when is_favorite is
                    // false, toggle_on is true.
                    FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(headComment.getComment_id(),
                            !headComment.isIs_favorite());
                    String str = new Gson().toJson(req);
                    Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
                            .favoriteComment(str);
                    RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {
                        @Override
                        public void onReturn(Object o) {
                            // Cleared before the response is applied, so a tap made after this
                            // point can send a new request.
                            headLikePending = false;
                            onResponse((RealRsp<FeedFavoriteCommentRsp>) o);
                        }

                        @Override
                        public void onError(Throwable e) {
                            headLikePending = false;
                        }

                        public void onResponse(RealRsp<FeedFavoriteCommentRsp> realRsp) {
                            // The count changes locally from the request's direction, and the
                            // response body is not read. For example, a digg_num of 7 with
                            // toggle_on true becomes 8 with is_favorite true, and with toggle_on
                            // false it becomes 6.
                            if (req.isToggle_on()) {
                                headComment.setDigg_num(headComment.getDigg_num() + 1);
                                headComment.setIs_favorite(true);
                            } else {
                                headComment.setDigg_num(headComment.getDigg_num() - 1);
                                headComment.setIs_favorite(false);
                            }
                            // Rebinds the head row so it shows the new count and selected state.
                            notifyItemChanged(0);
                            if (loadWrapper != null) {
                                loadWrapper.notifyDataSetChanged();
                            }
                            // Carries the feed position and the already updated head comment
                            // object.
                            EventBus.getDefault().post(new ReplyEvent(ReplyEvent.ReplyAction.LIKE, feedPosition,
                                    headComment));
                        }
                    };
                    MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
                    // The scale animation runs as soon as the request is sent, whatever the result
                    // turns out to be.
                    ScaleAnimation scaleAnimation
                            = AnimationFactory.createScaleAnimation(100, 0.6f, null);
                    ((SubHeadHolder) holder).likeStatusView.startAnimation(scaleAnimation);

                }

            });

            ((SubHeadHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserClick(headComment.getUid());
                }
            });

            // The avatar URL is read from the item at the bound position, not from headComment.
            GlideHelper.getRequestManager(context)
                    .load(getItems().get(position).getUser_icon())
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .circleCrop()
                    .into(((SubHeadHolder) holder).avatarView);

        } else if (holder instanceof SubHolder) {
            ((SubHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each reply listener captures the position given to this bind call and
                    // reports that index when tapped.
                    actionListener.onNickClick(position);
                }
            });

            ((SubHolder) holder).likeRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking a reply is left to the listener; only the icon animation happens
                    // here.
                    actionListener.onLikeClick(position);
                    ScaleAnimation scaleAnimation
                            = AnimationFactory.createScaleAnimation(100, 0.6f, null);
                    ((SubHolder) holder).likeStatusView.startAnimation(scaleAnimation);
                }
            });

            ((SubHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAvatarClick(position);
                }
            });

            ((SubHolder) holder).itemRoot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false at the row root, while the content view's handler below
                    // returns true and so consumes its long press.
                    actionListener.onItemLongClick(position, v);
                    return false;
                }
            });

            ((SubHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    actionListener.onItemLongClick(position, v);
                    return true;
                }
            });

            // When this check fails, the listeners above are still set, but the text, avatar and
            // divider keep their earlier values.
            if (getItems().size() > 0 && position < getItems().size() && holder != null) {
                ((SubHolder) holder).likeNumView
                        .setText(StringUtil.formatCount(getItems().get(position).getDigg_num()));
                ((SubHolder) holder).timeView
                        .setText(TimeUtils.formatRelativeTime(getItems().get(position).getAdd_time()));
                ((SubHolder) holder).titleView
                        .setText(getItems().get(position).getNick_name());
                ((SubHolder) holder).contentView.setText(getItems().get(position).getContent());
                ((SubHolder) holder).likeStatusView
                        .setSelected(getItems().get(position).isIs_favorite());
                // Only the last item hides its divider. For example, with 4 items, position 3
                // hides it and positions 0 to 2 show it.
                if (position == getItems().size() - 1) {
                    ((SubHolder) holder).bottomLine.setVisibility(View.GONE);
                } else {
                    ((SubHolder) holder).bottomLine.setVisibility(View.VISIBLE);
                }
                // The reply content is set again just below. Which version appears depends on
                // whether the reply targets item 0.
                GlideHelper.getRequestManager(context)
                        .load(getItems().get(position).getUser_icon())
                        .placeholder(R.drawable.v8_author_avatar_default)
                        .circleCrop()
                        .into(((SubHolder) holder).avatarView);
                // A direct reply to the head comment shows plain content. A reply to another reply
                // gets the "回复 nick：" prefix, with clickable spans. This reads item 0, the head
                // comment.
                if (getItems().get(position).getReply_to() == getItems().get(0).getComment_id()) {
                    ((SubHolder) holder).contentView.setText(getItems().get(position).getContent());
                    ((SubHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only direct replies to the head get a whole-view content click.
                            // Prefixed replies clear it and rely on their spans.
                            actionListener.onContentClick(position);
                        }
                    });
                } else {
                    ((SubHolder) holder).contentView.setOnClickListener(null);
                    ((SubHolder) holder).contentView.setMovementMethod(LinkMovementMethod.getInstance());
                    ((SubHolder) holder).contentView.setText(
                            createReplyText(position, getItems().get(position).getReply_to_nick_name(),
                                    getItems().get(position).getContent(), "#FF2F4573",
                                    getItems().get(position).getReply_to_uid()));
                }
            }
        }
    }

    /**
     * Must be called before rows are bound, because onBindViewHolder does nothing while this is
     * null.
     */
    public void setViewClick(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds "回复 " + nick + "：" + content. For a nick of "Ann" and content "hi", the text is "回复
     * Ann：hi" with 9 chars. Range 2 to 7 covers the space, "Ann" and the colon at index 6, and
     * that range gets the color and the author click. Range 6 to 9, from the first "：" to the end,
     * gets the comment click.
     */
    public SpannableString createReplyText(int position, String nickName, String content,
                                           String tagColor,
                                           long userId) {
        // A null or empty nick becomes "", so range 2 to 4 then covers only the space and the
        // colon.
        if (nickName == null || TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        StringBuffer buffer = new StringBuffer("回复 ");
        buffer.append(nickName).append("：").append(content);
        SpannableString string = new SpannableString(buffer.toString());
        // tagColor must be a format that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        string.setSpan(new ForegroundColorSpan(Color.parseColor(tagColor)), 2, 4 + nickName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        View.OnClickListener openAuthorClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAuthorProfile(userId);
            }
        };

        View.OnClickListener openCommentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, because the span can be tapped long after it was built.
                if (actionListener != null) {
                    actionListener.onContentClick(position);
                }
            }
        };

        // indexOf finds the first "：". If the nick itself contains one, this span starts inside
        // the nick and overlaps the author span.
        string.setSpan(new CommentRvAdapter.LinkSpan(openCommentClick, true),
                string.toString().indexOf("："),
                string.toString().length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Passing false for dimmed makes ReplyClickSpan draw the nick in 0xff2F4573.
        string.setSpan(new ReplyClickSpan(openAuthorClick, false), 2, 4 + nickName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return string;
    }

    /**
     * Clickable span that forwards taps to a listener and draws its text in a fixed color with no
     * underline. The color is dark gray when dimmed and blue-gray otherwise.
     */
    static class ReplyClickSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;
        private boolean dimmed;

        public ReplyClickSpan(View.OnClickListener listener, boolean dimmed) {
            this.listener = listener;
            this.dimmed = dimmed;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link color and underline, and both are then
            // overridden below.
            super.updateDrawState(ds);

            if (dimmed) {
                ds.setColor(0xff333333);
            } else {
                ds.setColor(0xff2F4573);
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * 打开作者profile
     */
    private void openAuthorProfile(long contentAuthorId) {
        // Asks the server for the author's info and opens the profile only when a response
        // returns. onError does nothing, so a failed request opens nothing.
        AuthorInfoReq req = new AuthorInfoReq(contentAuthorId);
        String str = new Gson().toJson(req);
        Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
                .getAuthorInfo(str);
        RspCall rspCall = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object o) {
                onResponse((RealRsp<AuthorInfoRsp>) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void onResponse(RealRsp<AuthorInfoRsp> realRsp) {
                // Compares the stored uid with the response uid as strings. The first argument to
                // start is true only when the profile belongs to the signed-in user, and an empty
                // stored uid always gives false.
                String uid = UserPrefs.getUid(context);
                if (!TextUtils.isEmpty(uid) && uid
                        .equals("" + realRsp.data.getUid())) {
                    UserProfileActivity.start(context, true, realRsp.data);
                } else {
                    UserProfileActivity.start(context, false, realRsp.data);
                }

                // The click is logged with the video's ids and the author id, but only when this
                // adapter was given video data.
                if (videoData != null) {
                    LogReporter.getInstance(context)
                            .logEvent(new CommentClickAuthorLog(videoData.getVid(), videoData.getCategoryId(),
                                    videoData.getCid(), videoData.getImpressionId(), contentAuthorId));
                }

            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
    }

    /**
     * View references for the head layout. These ids differ from SubHolder's, which use the reply
     * layout.
     */
    public class SubHeadHolder extends RecyclerView.ViewHolder {

        public View itemRoot;
        public ImageView avatarView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public View likeStatusView;
        public TextView likeNumView;
        public View likeRoot;

        public SubHeadHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.ll_item_roots);
            avatarView = itemView.findViewById(R.id.comment_user_images);
            titleView = itemView.findViewById(R.id.titles);
            contentView = itemView.findViewById(R.id.contents);
            timeView = itemView.findViewById(R.id.times);
            likeStatusView = itemView.findViewById(R.id.v_comment_like_statuss);
            likeNumView = itemView.findViewById(R.id.tv_comment_like_nums);
            likeRoot = itemView.findViewById(R.id.ll_like_roots);

        }
    }


    /**
     * View references for one reply row, found in item_main_feed_subcomment.
     */
    public class SubHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView avatarView;
        public View paddingView;
        //底部的直线
        public View bottomLine;
        //图标
        public View likeStatusView;
        //数量
        public TextView likeNumView;
        public View likeRoot;
        public View itemRoot;

        public SubHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            timeView = itemView.findViewById(R.id.time);
            avatarView = itemView.findViewById(R.id.comment_user_image);
            paddingView = itemView.findViewById(R.id.v_padding);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            likeStatusView = itemView.findViewById(R.id.v_comment_like_status);
            likeNumView = itemView.findViewById(R.id.tv_comment_like_num);
            likeRoot = itemView.findViewById(R.id.ll_like_root);
            itemRoot = itemView.findViewById(R.id.ll_item_root);
        }
    }

    /**
     * Callbacks the host supplies. The head callbacks take no index or a comment object, while the
     * reply callbacks take the position that was bound.
     */
    public interface CommentActionListener {

        void onHeadContentClick();

        void onHeadLongClick(FeedReplyComment commentData);

        /**
         * Receives the head comment's uid, from both the title and the avatar tap.
         */
        void onUserClick(long loadUid);

        void onNickClick(int position);

        void onContentClick(int position);

        void onAvatarClick(int position);

        void onLikeClick(int position);

        /**
         * Also receives the view that was long-pressed, either the row root or the content text.
         */
        void onItemLongClick(int position, View view);
    }
}
