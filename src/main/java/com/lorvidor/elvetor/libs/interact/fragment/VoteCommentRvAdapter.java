/*
 * Shows a comment thread in a RecyclerView: a head comment row followed by reply rows, all taken
 * from the adapter's item list, with item 0 as the head. Taps on reply rows go to a
 * CommentActionListener as adapter indexes, and that listener must be installed through
 * setViewClick or rows are never bound. Liking the head comment is handled here instead. It sends
 * a favorite request, then when the call returns it updates the head item's count and flag,
 * rebinds row 0 and posts a ReplyEvent carrying the constructor's position. A reply that answers
 * someone other than the head gets a coloured reply-target prefix.
 */
package com.lorvidor.elvetor.libs.interact.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.BaseAdapter;
import com.lorvidor.elvetor.adapter.CommentSubRvAdapter;
import com.lorvidor.elvetor.adapter.LoadSubCommentAdapterWrapper;
import com.lorvidor.elvetor.event.ReplyEvent;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class VoteCommentRvAdapter extends BaseAdapter<FeedReplyComment> {
  /**
   * Taken from the parent in onCreateViewHolder and reused for image loading in onBindViewHolder,
   * so a holder must be created before any bind uses it.
   */
  private Context context;
  private CommentActionListener clickListener;
  /**
   * The same object as item 0 once the head row is bound; the like callbacks update it in place,
   * so the list entry changes too.
   */
  private FeedReplyComment headComment;
  private int position;
  /**
   * Refreshed after a head like succeeds; when null that refresh is skipped.
   */
  private LoadSubCommentAdapterWrapper subCommentAdapter;
  /**
   * True while a like request is in flight so repeated taps are ignored; both the success and
   * error callbacks clear it.
   */
  private boolean likeRequestPending;

  /**
   * position is the head comment's place in the list that opened this thread; the like event
   * carries it back there.
   */
  public VoteCommentRvAdapter(int position) {
    this.position = position;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    context = parent.getContext();
    // viewType 1 inflates a reply row; any other value inflates the head layout.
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
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
    // With no listener nothing is bound, so recycled rows keep their old content and handlers.
    if (clickListener == null) {
      return;
    }
    if (holder instanceof SubHeadHolder) {

      // headComment is assigned only here. Reply rows read item 0 directly, so they do not rely on
      // the head row having been bound first.
      headComment = getItems().get(0);
      ((SubHeadHolder) holder).rootView.setVisibility(View.VISIBLE);
      ((SubHeadHolder) holder).titleView.setText(headComment.getNick_name());
      ((SubHeadHolder) holder).contentView.setText(headComment.getContent());
      ((SubHeadHolder) holder).likeNumView
              .setText(StringUtil.formatCount(headComment.getDigg_num()));
      ((SubHeadHolder) holder).timeView
              .setText(TimeUtils.formatRelativeTime((getItems().get(index)).getAdd_time()));
      ((SubHeadHolder) holder).likeStatusView
              .setSelected(headComment.isIs_favorite());

      ((SubHeadHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onHeadClick();
        }
      });
      ((SubHeadHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onUserClick(headComment.getUid());
        }
      });

      ((SubHeadHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          clickListener.onCommentLongClick(headComment);
          return false;
        }
      });

      ((SubHeadHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          clickListener.onCommentLongClick(headComment);
          return false;
        }
      });

      ((SubHeadHolder) holder).likeStatusView
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                  // Drops taps while an earlier request has not returned, so one comment cannot be
                  // toggled twice by a quick double tap.
                  if (likeRequestPending) {
                    return;
                  }
                  likeRequestPending = true;
                  // Asks for the opposite of the current state: a liked comment is unliked and an
                  // unliked one is liked.
                  final FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(headComment.getComment_id(), !headComment.isIs_favorite());
                  // The API takes the request as a JSON string built by Gson rather than as an
                  // object.
                  final String json = new Gson().toJson(req);
                  Call<BaseRsp> apiCall = MainApplication.getInstance().
                          getRequestManager().getApi().favoriteComment(json);


                  RspCall rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {

                    @Override
                    public void onReturn(RealRsp<FeedFavoriteCommentRsp> r) {
                      // Local state follows the direction that was requested, not fields of the
                      // response: toggling on at 12 likes gives 13 and liked, toggling off gives
                      // 11 and not liked.
                      likeRequestPending = false;
                      if (req.isToggle_on()) {
                        headComment.setDigg_num(headComment.getDigg_num() + 1);
                        headComment.setIs_favorite(true);
                      } else {
                        headComment.setDigg_num(headComment.getDigg_num() - 1);
                        headComment.setIs_favorite(false);
                      }
                      // Row 0 is the head row, so only it needs rebinding to show the new count
                      // and state.
                      notifyItemChanged(0);
                      if (subCommentAdapter != null) {
                        subCommentAdapter.notifyDataSetChanged();
                      }

                      // Posted only from the success path; subscribers receive the updated head
                      // object itself.
                      EventBus.getDefault().post(new ReplyEvent(ReplyEvent.ReplyAction.LIKE, position, headComment));
                    }

                    @Override
                    public void onError(Throwable t) {
                      // On failure only the guard is cleared; count and flag keep their old
                      // values, so the user can simply tap again.
                      likeRequestPending = false;
                    }
                  };
                  MainApplication.getInstance().getRequestManager().sendRequest(apiCall, rspCall);

                }
              });

      ((SubHeadHolder) holder).userImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onUserClick(headComment.getUid());
        }
      });
      GlideHelper.getRequestManager(context)
              .load((getItems().get(index)).getUser_icon())
              .placeholder(R.drawable.default_avatar_logined)
              .into(((SubHeadHolder) holder).userImageView);
      // Returning here keeps the reply binding below from running for a head row.
      return;
    } else if (holder instanceof SubHolder) {
      ((SubHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // index is the adapter position captured when this row was bound; the listener gets that
          // index, not the comment object.
          clickListener.onSubItemClick(index);
        }
      });

      ((SubHolder) holder).likeStatusView
              .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  clickListener.onLikeClick(index);
                }
              });

      ((SubHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onContentClick(index);
        }
      });

      ((SubHolder) holder).userImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onAvatarClick(index);
        }
      });
      ((SubHolder) holder).rootView.setOnLongClickListener(new View.OnLongClickListener() {
        // Each long-press handler returns false, so the long press is reported as not consumed.
        @Override
        public boolean onLongClick(View v) {
          clickListener.onSubItemLongClick(index, v);
          return false;
        }
      });
      ((SubHolder) holder).contentView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          clickListener.onSubItemLongClick(index, v);
          return false;
        }
      });

      // Guards against an index past the end of the list; the click handlers above are attached
      // even when this check fails.
      if (getItems().size() > 0 && index < getItems().size() && holder != null) {
        ((SubHolder) holder).likeNumView
                .setText(StringUtil.formatCount((getItems().get(index)).getDigg_num()));
        ((SubHolder) holder).timeView
                .setText(TimeUtils.formatRelativeTime((getItems().get(index)).getAdd_time()));
        ((SubHolder) holder).titleView.setText((getItems().get(index))
                .getNick_name());
        ((SubHolder) holder).contentView.setText((getItems().get(index))
                .getContent());
        ((SubHolder) holder).likeStatusView
                .setSelected((getItems().get(index)).isIs_favorite());

        // The divider is hidden only under the last row of the list.
        if (index == getItems().size() - 1) {
          ((SubHolder) holder).bottomLineView.setVisibility(View.GONE);
        } else {
          ((SubHolder) holder).bottomLineView.setVisibility(View.VISIBLE);
        }

        GlideHelper.getRequestManager(context)
                .load((getItems().get(index)).getUser_icon())
                .placeholder(R.drawable.default_avatar_logined)
                .into(((SubHolder) holder).userImageView);

        // Replies that answer the head comment directly show plain content; replies to another
        // reply get the "回复 name：" prefix. Either way this replaces the content text set a few
        // lines above.
        if (getItems().get(index).getReply_to() == getItems().get(0).getComment_id()) {
          ((SubHolder) holder).contentView
                  .setText((getItems().get(index)).getContent());
        } else {
          ((SubHolder) holder).contentView
                  .setText(buildReplyText((getItems().get(index)).getReply_to_nick_name(),
                          (getItems().get(index)).getContent()));
        }
      }

    }
  }

  /**
   * Holds the view lookups for a reply row, found once per inflated layout.
   */
  public class SubHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public RoundedImageView userImageView;
    public View paddingView, bottomLineView;
    public View likeStatusView;
    public TextView likeNumView;
    public View rootView;

    public SubHolder(View view) {
      super(view);
      titleView = (TextView) view.findViewById(R.id.title);
      contentView = (TextView) view.findViewById(R.id.content);
      timeView = (TextView) view.findViewById(R.id.time);
      userImageView = (RoundedImageView) view.findViewById(R.id.comment_user_image);
      paddingView = view.findViewById(R.id.v_padding);
      bottomLineView = view.findViewById(R.id.bottom_line);
      likeStatusView = view.findViewById(R.id.v_comment_like_status);
      likeNumView = (TextView) view.findViewById(R.id.tv_comment_like_num);
      rootView = view.findViewById(R.id.ll_item_root);
    }
  }

  /**
   * Holds the view lookups for the head row, using the head layout's own ids.
   */
  public class SubHeadHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView contentView;
    public TextView timeView;
    public ImageView userImageView;
    public View likeStatusView;
    public TextView likeNumView;
    public View rootView;

    public SubHeadHolder(View view) {
      super(view);
      rootView = view.findViewById(R.id.ll_item_roots);
      userImageView = (ImageView) view.findViewById(R.id.comment_user_images);
      titleView = (TextView) view.findViewById(R.id.titles);
      contentView = (TextView) view.findViewById(R.id.contents);
      timeView = (TextView) view.findViewById(R.id.times);
      likeStatusView = view.findViewById(R.id.v_comment_like_statuss);
      likeNumView = (TextView) view.findViewById(R.id.tv_comment_like_nums);
    }
  }

  /**
   * The click handlers read this field when a click happens, so a new listener also takes effect
   * for rows already on screen.
   */
  public void setViewClick(CommentActionListener listener) {
    this.clickListener = listener;
  }

  // Builds "回复 name：content" with the replied-to name coloured.
  private SpannableString buildReplyText(String replyName, String content) {
    StringBuffer sb = new StringBuffer("回复 ");
    sb.append(replyName);
    sb.append("：");
    sb.append(content);
    int textSize = replyName.length();
    SpannableString span = new SpannableString(sb.toString());
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF2F4573"));
    // The span runs from index 2 to 4 plus the name length, which covers the space, the name and
    // the full-width colon. For the name "Bo" the text is "回复 Bo：hi" and indices 2 to 5 are
    // coloured. INCLUSIVE_INCLUSIVE lets text inserted at either end take the colour.
    span.setSpan(colorSpan, 2, 4 + textSize, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    return span;
  }

  /**
   * Reply-row callbacks take the adapter index of the row. Callbacks from the head row pass its
   * comment or its user id instead.
   */
  public interface CommentActionListener {

    void onLikeClick(int position);

    void onAvatarClick(int position);

    void onContentClick(int position);

    void onSubItemClick(int position);

    /**
     * view is the row root or the content text, whichever one received the long press.
     */
    void onSubItemLongClick(int position, View view);

    void onCommentLongClick(FeedReplyComment comment);

    void onUserClick(long uid);

    void onHeadClick();
  }
}
