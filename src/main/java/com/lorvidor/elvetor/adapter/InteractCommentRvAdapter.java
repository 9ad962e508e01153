/*
 * Binds two kinds of holder for a comment thread: SubHeadHolder for the selected comment and
 * SubHolder for reply rows, with each tap and long press forwarded to an OnCommentActionListener.
 * onBindViewHolder does nothing until setViewClick has supplied that listener, so the listener
 * must be set before the list is bound. Reply rows only report their events, and the adapter
 * changes no data for them. Liking the head comment is handled here: it posts a favorite request
 * through the application's request manager, then updates the shared selectedComment, refreshes
 * row 0 and hides the sub-comment load-more footer. release drops the items and the held
 * references when the list is no longer needed.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.AnimationFactory;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;

import retrofit2.Call;

public class InteractCommentRvAdapter extends BaseAdapter<VoteCommentData> {

    /**
     * Used for inflating and for image loading; release sets it to null, after which
     * onCreateViewHolder cannot be used.
     */
    private Context context;
    private int mode;
    /**
     * The comment last bound into a SubHeadHolder; the head listeners and the favorite callback
     * read and update this object rather than the list item, so they act on the latest head bound.
     */
    private VoteCommentData selectedComment;
    /**
     * True while a head favorite request is in flight; taps on the like view are ignored until
     * onReturn or onError clears it.
     */
    private boolean headLikePending;
    private OnCommentActionListener viewClickListener;
    /**
     * Wrapper whose load-more listener is told to hide after a head like succeeds; when null, that
     * step is skipped.
     */
    private LoadSubCommentAdapterWrapper subCommentWrapper;

    public InteractCommentRvAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Every view type gets a SubHolder from the same layout, so viewType is not consulted here.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_feed_subcomment,
                parent, false);
        return new SubHolder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Without a listener the row is left entirely unbound, not only unclickable, because each
        // handler below calls the listener without a null check.
        if (viewClickListener == null) return;
        if (holder instanceof SubHeadHolder) {
            // Kept in a field so the listeners below, which run later, read the head comment at
            // click time.
            selectedComment = (VoteCommentData) getItems().get(position);
            ((SubHeadHolder) holder).headRootView.setVisibility(View.VISIBLE);
            ((SubHeadHolder) holder).nameView.setText(selectedComment.getUid_name());
            ((SubHeadHolder) holder).contentView.setText(selectedComment.getContent());
            ((SubHeadHolder) holder).likeNumView.setText(
                    StringUtil.formatCount(selectedComment.getDigg_num()));
            ((SubHeadHolder) holder).timeView.setText(getItems().get(position).getAdd_time());
            ((SubHeadHolder) holder).likeView.setSelected(selectedComment.getIs_favor());
            ((SubHeadHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onHeadClick();
                }
            });
            ((SubHeadHolder) holder).nameView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onIdClick(selectedComment.getUid());
                }
            });
            ((SubHeadHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                // Returning true consumes the long press, so onHeadClick does not follow it.
                @Override public boolean onLongClick(View v) {
                    viewClickListener.onCommentLongClick(selectedComment);
                    return true;
                }
            });
            ((SubHeadHolder) holder).headRootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    viewClickListener.onCommentLongClick(selectedComment);
                    // Returning false leaves this long press unconsumed, unlike the content view's
                    // handler above.
                    return false;
                }
            });
            ((SubHeadHolder) holder).likeView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Blocks a second request while one is pending; both callbacks below clear the
                    // flag.
                    if (headLikePending) {
                        return;
                    }
                    headLikePending = true;
                    // The request asks for the opposite of the current favor state, so one tap
                    // toggles it.
                    final FeedFavoriteCommentReq req =
                            new FeedFavoriteCommentReq(selectedComment.getComment_id(),
                                    !selectedComment.getIs_favor());
                    // The request body is sent as a JSON string built by Gson.
                    String json = new Gson().toJson(req);
                    Call<BaseRsp> call =
                            MainApplication.getInstance().getRequestManager().getApi().favoriteComment(json);
                    RspCall rsp = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(
                            FeedFavoriteCommentRsp.class) {

                        private void applyFavoriteResult(
                                RealRsp<FeedFavoriteCommentRsp> resp) {
                            // The local change follows the requested direction, not any field of
                            // the response: a comment with 10 likes that is not favored becomes 11
                            // and favored, and a second tap sends toggle off and brings it back to
                            // 10 and unfavored.
                            if (req.isToggle_on()) {
                                selectedComment.setDigg_num(selectedComment.getDigg_num() + 1);
                                selectedComment.setIs_favor(1);
                            } else {
                                selectedComment.setDigg_num(selectedComment.getDigg_num() - 1);
                                selectedComment.setIs_favor(0);
                            }
                            // Only row 0 is refreshed, the position where the head row is
                            // expected.
                            notifyItemChanged(0);
                            if (subCommentWrapper != null) {
                                subCommentWrapper.getLoadMoreListener().onHide();
                            }
                        }

                        @Override public void onReturn(RealRsp<FeedFavoriteCommentRsp> result) {
                            // The pending flag is cleared before the local update, so the next tap
                            // is accepted.
                            headLikePending = false;
                            applyFavoriteResult(result);
                        }

                        @Override public void onError(Throwable t) {
                            // On failure the flag is cleared and the comment keeps its old count
                            // and state.
                            headLikePending = false;
                        }
                    };
                    MainApplication.getInstance()
                            .getRequestManager()
                            .sendRequest(call, rsp);
                }
            });
            ((SubHeadHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onIdClick(selectedComment.getUid());
                }
            });
            // The avatar is loaded cropped to a circle, with a placeholder shown until the image
            // arrives.
            GlideHelper.getRequestManager(context)
                    .load(getItems().get(position).getUser_icon())
                    .circleCrop()
                    .placeholder(R.drawable.default_avatar_logined)
                    .into(((SubHeadHolder) holder).avatarView);
        } else if (holder instanceof SubHolder) {
            ((SubHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onItemClick(position);
                }
            });
            ((SubHolder) holder).likeRootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The like status view pulses before the listener is told; the like state of
                    // reply rows is changed by the listener, not here.
                    pulseView(((SubHolder) holder).likeStatusView);
                    viewClickListener.onLikeClick(position);
                }
            });
            ((SubHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onReplyClick(position);
                }
            });
            ((SubHolder) holder).avatarView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // A tap on a reply row's avatar is reported as onMoreClick, not as onIdClick
                    // as in the head row.
                    viewClickListener.onMoreClick(position);
                }
            });
            ((SubHolder) holder).mainContentView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    viewClickListener.onReplyClick(position);
                }
            });
            ((SubHolder) holder).itemRootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    viewClickListener.onItemLongClick(position, v);
                    // Returning false leaves the row's long press unconsumed, while the content
                    // view's handler below returns true and consumes it.
                    return false;
                }
            });
            ((SubHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    viewClickListener.onItemLongClick(position, v);
                    return true;
                }
            });

            // 容错处理
            if (getItems().size() <= 0 || position >= getItems().size() || holder == null) {
                // An out-of-range position stops here after the listeners are attached, so a
                // recycled row keeps the text and image it showed before.
                return;
            }
            ((SubHolder) holder).likeNumView.setText(
                    StringUtil.formatCount(getItems().get(position).getDigg_num()));
            ((SubHolder) holder).timeView.setText(
                    TimeUtils.toRelativeTime(getItems().get(position).getAdd_time()));
            ((SubHolder) holder).titleView.setText(getItems().get(position).getUid_name());
            ((SubHolder) holder).contentView.setText(getItems().get(position).getContent());
            ((SubHolder) holder).likeStatusView.setSelected(getItems().get(position).getIs_favor());
            // The last reply hides its divider and all others show it, which also resets recycled
            // rows.
            if (position == getItems().size() - 1) {
                ((SubHolder) holder).bottomLineView.setVisibility(View.GONE);
            } else {
                ((SubHolder) holder).bottomLineView.setVisibility(View.VISIBLE);
            }
            GlideHelper.getRequestManager(context)
                    .load(getItems().get(position).getUser_icon())
                    .circleCrop()
                    .placeholder(R.drawable.default_avatar_logined)
                    .into(((SubHolder) holder).avatarView);

            // This replaces the plain text set above: when there is a reply target, the content is
            // prefixed and highlighted by buildReplySpan.
            if (TextUtils.isEmpty(getItems().get(position).getReply_to_name())) {
                ((SubHolder) holder).contentView.setText(getItems().get(position).getContent());
            } else {
                ((SubHolder) holder).contentView.setText(
                        buildReplySpan(getItems().get(position).getReply_to_name(),
                                getItems().get(position).getContent()));
            }
        }
    }

    /**
     * Must be called before rows are bound; passing null makes later binds do nothing.
     */
    public void setViewClick(OnCommentActionListener viewClick) {
        this.viewClickListener = viewClick;
    }

    /**
     * Runs AnimationFactory's scale animation with 200 ms and 0.8; its callbacks are empty, so
     * nothing depends on when it ends.
     */
    private void pulseView(View target) {
        target.startAnimation(
                AnimationFactory.createScaleAnimation(200L, (float) 0.8, new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {

                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                }));
    }

    /**
     * Builds the two-character prefix 回复, a space, the name and a full-width colon before the
     * content, then colors from index 2 up to, but not including, 4 plus the name length. For a
     * three-character name that covers indices 2 to 6, which are the space, the name and the
     * colon, while the prefix keeps the view's color.
     */
    private SpannableString buildReplySpan(String replyToName, String content) {
        StringBuffer sb = new StringBuffer();
        sb.append("回复 ").append(replyToName).append("：").append(content);
        SpannableString spannable = new SpannableString(sb.toString());
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2F4573")), 2, 4 + replyToName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Clears the items and drops the selected comment, listener, wrapper and context; binds after
     * this return at once because the listener is null.
     */
    public void release() {
        items.clear();
        selectedComment = null;
        viewClickListener = null;
        subCommentWrapper = null;
        context = null;
    }

    /**
     * Holds the views of one reply row, found once in the constructor so that binding does not
     * search the layout again.
     */
    public class SubHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public ImageView avatarView;
        public View paddingView;
        public View bottomLineView;
        public View likeRootView;
        public View likeStatusView;
        public TextView likeNumView;
        public View itemRootView;

        public View mainContentView;

        public SubHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
            timeView = (TextView) itemView.findViewById(R.id.time);
            avatarView = (ImageView) itemView.findViewById(R.id.comment_user_image);
            paddingView = itemView.findViewById(R.id.v_padding);
            bottomLineView = itemView.findViewById(R.id.bottom_line);
            likeRootView = itemView.findViewById(R.id.ll_like_root);
            likeStatusView = itemView.findViewById(R.id.v_comment_like_status);
            likeNumView = (TextView) itemView.findViewById(R.id.tv_comment_like_num);
            itemRootView = itemView.findViewById(R.id.ll_item_root);
            mainContentView = itemView.findViewById(R.id.main_content_layout);
        }
    }

    /**
     * Reply-row events pass the position captured at bind time; head-row events pass the user id
     * or the comment itself.
     */
    public interface OnCommentActionListener {
        void onItemClick(int pos);

        void onLikeClick(int pos);

        void onReplyClick(int pos);

        void onMoreClick(int pos);

        void onItemLongClick(int pos, View v);

        void onHeadClick();

        void onIdClick(long uid);

        void onCommentLongClick(VoteCommentData comment);
    }

    /**
     * Holder for the head row; its view fields are public and are not assigned in this class.
     */
    public class SubHeadHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView contentView;
        public ImageView avatarView;
        public TextView timeView;
        public View headRootView;
        public View likeView;
        public TextView likeNumView;

        protected SubHeadHolder() {
            super(null);
        }
    }
}
