/*
 * Wraps a comment adapter for a RecyclerView, adding a vote header at position 0 and a footer at
 * the last position, and loads the comments behind them. Comments arrive in pages of ten, keyed by
 * the last loaded comment's add time; when the footer row is bound, the next page is fetched once
 * loadInitialComments has run. The header rebuilds its option or result views from the current
 * vote, and submits picks through the shared ApiClient. Votes and comments that need a logged-in
 * user are parked in pendingLoginType and loginInfo, then replayed by resumePendingAction. Adds,
 * deletes and favorite toggles update local lists and counts first, then call
 * notifyDataSetChanged.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.event.ReservedPing;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.TimeUtils;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.interactutil.InteractLoginInfo;
import com.lorvidor.elvetor.param.interactutil.InteractLoginType;
import com.lorvidor.elvetor.param.interactutil.VoteCommentAddReq;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteCommentDelData;
import com.lorvidor.elvetor.param.interactutil.VoteCommentDelReq;
import com.lorvidor.elvetor.param.interactutil.VoteCommentListReq;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.interactutil.VoteOperationReq;
import com.lorvidor.elvetor.param.log.CommentDeleteLog;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.param.log.interaction.VoteCheckLog;
import com.lorvidor.elvetor.param.log.interaction.VoteLog;
import com.lorvidor.elvetor.param.log.interaction.VoteSuccessLog;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Item count is the inner count plus two: position 0 is the header, the last position is the
 * footer, and each position p between them maps to inner position p - 1.
 */
public class LoadMoreVoteCommentAdapterWrapper extends RecyclerView.Adapter {

  // constants
  private final int startIndex = 0;

  // core data
  private BaseAdapter adapter;
  /**
   * Every bind and request path reads this vote, so it must be non-null whenever the header is
   * bound or a request is sent.
   */
  VoteItem vote;
  /**
   * Used only to fill the log events for adding and deleting comments; when it is null, those
   * events are skipped.
   */
  VideoData video;

  // pagination state
  public boolean hasMore = true;
  private int page = 0;

  // header
  private int selectedIndex = -1;
  /**
   * Indexes of the checked boxes in a multi-choice vote, kept in the order they were checked; the
   * single-choice pick lives in selectedIndex, where -1 means nothing is chosen yet.
   */
  private List<Integer> selectedOptions = new ArrayList<Integer>();

  /**
   * Holds the header holder from the last bind, so that response callbacks can refresh the button,
   * participant count and comment total. It is null until the header is first bound.
   */
  VoteHeaderHolder headerHolder;
  /**
   * Set from total_num on each page response, then moved by one on each local add or delete. A
   * value of 0 switches the heading to the fixed label.
   */
  int totalCount;

  // comments
  boolean initialLoaded = false;
  /**
   * Holds all pages loaded so far, in server order, with comments posted here put at index 0. The
   * same list is passed to the inner adapter through setItems, and its last element's add time is
   * the paging cursor.
   */
  List<VoteCommentData> comments = new ArrayList<VoteCommentData>();
  /**
   * Blocks overlapping page requests: fetchComments returns early while this is true, and both the
   * success and error callbacks reset it.
   */
  boolean loading = false;

  // UI
  Context context;
  LayoutInflater inflater;
  /**
   * onShow moves the page forward and sets hasMore, and onHide clears it. Both rebind everything,
   * so the last row switches between the loading and no-more layouts.
   */
  ActionCallback loadMoreListener = new ActionCallback() {

    @Override
    public void onShow() {
      page += 1;
      hasMore = true;
      notifyDataSetChanged();
    }

    @Override
    public void onHide() {
      hasMore = false;
      notifyDataSetChanged();
    }
  };

  // API and session data
  String deviceId;
  /**
   * Sends every request from this class; release clears it.
   */
  ApiClient requestManager;

  // Interaction Pending action
  InteractLoginType pendingLoginType;
  /**
   * Stores the vote option string, or the comment text and reply target, so resumePendingAction
   * can send them after login.
   */
  InteractLoginInfo loginInfo = new InteractLoginInfo();

  /**
   * Takes the app-wide request manager and device id once; the device id goes into every comment
   * request.
   */
  public LoadMoreVoteCommentAdapterWrapper(Context context, BaseAdapter adapter, VoteItem vote,
      VideoData video) {
    requestManager = MainApplication.getInstance().getRequestManager();
    this.adapter = adapter;
    this.vote = vote;
    this.context = context;
    inflater = LayoutInflater.from(context);
    deviceId = MainApplication.getInstance().getUdid2();
    this.video = video;
  }

  /**
   * Only the vote is replaced. selectedIndex and selectedOptions stay as they are, so earlier
   * indexes are checked again against the new vote's options on the next header bind.
   */
  public void setVote(VoteItem vote) {
    this.vote = vote;
    notifyDataSetChanged();
  }

  /**
   * Gives the label used in comment-success logs: vote_type 1 gives "note", and any other type, or
   * a null vote, gives "vote".
   */
  private String getVoteTypeName() {
    return vote != null && vote.getVote_type() == 1 ? "note" : "vote";
  }

  /**
   * viewType is the layout id from getItemViewType. The wrapper inflates its own header and footer
   * layouts here and passes every other type, including the 0 used for comment rows, to the inner
   * adapter. Both empty layouts also get a LoadingHolder, so binding them starts a fetch just as
   * the loading footer does.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == R.layout.my_msg_nomore) {
      View view = inflater.inflate(viewType, parent, false);
      return new NoMoreHolder(view);
    } else if (viewType == R.layout.bar_choose_nomore) {
      View view = inflater.inflate(viewType, parent, false);
      return new BarNoMoreHolder(view);
    } else if (viewType == R.layout.my_com_loading) {
      View view = inflater.inflate(viewType, parent, false);
      return new LoadingHolder(view);
    } else if (viewType == R.layout.my_msg_empty) {
      View view = inflater.inflate(viewType, parent, false);
      return new LoadingHolder(view);
    } else if (viewType == R.layout.bar_choose_empty) {
      View view = inflater.inflate(viewType, parent, false);
      return new LoadingHolder(view);
    } else if (viewType == R.layout.vote_header_layout) {
      View view = inflater.inflate(viewType, parent, false);
      return new VoteHeaderHolder(view);
    }
    return adapter.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // A bound loading footer is the load-more trigger. Before loadInitialComments sets
    // initialLoaded this does nothing, and fetchComments drops the call if a page is already in
    // flight.
    if (holder instanceof LoadingHolder) {
      if (initialLoaded) {
        fetchComments();
      }
    } else if (holder instanceof NoMoreHolder) {
      ((NoMoreHolder) holder).noMoreInfo.setText(getEmptyHint(holder));
    } else if (holder instanceof VoteHeaderHolder) {
      // Kept before binding so that bindParticipants and bindCommentCount, which write through the
      // field, reach this holder.
      headerHolder = (VoteHeaderHolder) holder;
      bindHeader((VoteHeaderHolder) holder);
    } else {
      // the header occupies position 0
      adapter.onBindViewHolder(holder, position - 1);
    }
  }

  /**
   * Fills the header from the vote: description, relative add time, comment total, and for votes
   * also the countdown, participant count and option area.
   */
  private void bindHeader(VoteHeaderHolder holder) {
    if (TextUtils.isEmpty(vote.getDescription())) {
      holder.description.setVisibility(View.GONE);
    } else {
      holder.description.setVisibility(View.VISIBLE);
      holder.description.setText(vote.getDescription());
    }
    holder.addTime.setText(TimeUtils.toRelativeTime(vote.getAdd_time()));

    bindCommentCount();

    // Only interaction_type 2 shows the countdown, participant count and option area; any other
    // type hides them and shows just the description and comments.
    if (vote.getInteraction_type() == 2) {  // Vote
      holder.remainTime.setVisibility(View.VISIBLE);
      holder.personNum.setVisibility(View.VISIBLE);
      bindParticipants();

      // getRemainingSeconds clamps to 0, so an ended vote takes this branch and shows the fixed
      // label instead of a countdown.
      int remainTimeSec = getRemainingSeconds(vote.getEnd_time());
      if (remainTimeSec == 0) {
        holder.remainTime.setText("投票已结束");
      } else {
        holder.remainTime.setText(String.valueOf(TimeUtils.formatRemainingTime(remainTimeSec)));
      }
      holder.contentLayout.setVisibility(View.VISIBLE);
      bindVoteButton(holder);
    } else {
      // Hide vote specific UI
      holder.remainTime.setVisibility(View.INVISIBLE);
      holder.personNum.setVisibility(View.INVISIBLE);
      holder.contentLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Writes through headerHolder, not through a holder argument. Counts of 0 or less show "0";
   * larger counts go through StringUtil.formatCount.
   */
  private void bindParticipants() {
    String text = "0";
    if (vote.getParticipants_count() > 0) {
      text = StringUtil.formatCount(vote.getParticipants_count());
    }
    headerHolder.personNum.setText("参与人数：" + text + "人");
  }

  private void bindCommentCount() {
    // This can be called from a page response before any header is bound; the null check skips the
    // text until bindHeader calls it again.
    if (headerHolder != null) {
      if (totalCount == 0) {
        headerHolder.commentSum.setText("讨论区");
      } else {
        headerHolder.commentSum.setText(
            String.format("共%s条讨论", StringUtil.formatCount(totalCount)));
      }
    }
  }

  /**
   * removeAllViews runs first, so repeated calls never stack option groups. There are four states:
   * ended and not voted, or ended and voted, both show finished results with a disabled button;
   * open and voted shows voted results; open and not voted shows choices.
   */
  private void bindVoteButton(VoteHeaderHolder holder) {
    if (holder == null) {
      return;
    }

    holder.detailLayout.removeAllViews();
    RelativeLayout layout = holder.detailLayout;
    final Context context = holder.itemView.getContext();

    if (getRemainingSeconds(vote.getEnd_time()) == 0) {    // finished
      if (vote.getVoted() == 0) {
        disableButton(holder.voteButton, context, "已结束");
      } else {
        disableButton(holder.voteButton, context, "已投票");
      }
      addFinishedResults(layout, inflater);
    } else {
      if (vote.getVoted() == 0) {
        // The button starts disabled. The option builders enable it when a remembered pick is
        // restored or when the user checks something.
        disableButton(holder.voteButton, context, "投票");
        // vote_type 1 uses radio buttons for a single pick; any other type uses checkboxes for
        // several picks.
        if (vote.getVote_type() == 1) {
          addSingleChoiceOptions(layout, inflater);
        } else {
          addMultiChoiceOptions(layout, inflater);
        }
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The click is logged before submitVote checks the selection, so it is logged even
            // when nothing is picked.
            LogReporter.getInstance(LoadMoreVoteCommentAdapterWrapper.this.context).logEvent(
                new VoteLog(Constants.retryCount, vote.getInteraction_id()));
            submitVote(context);
          }
        });
      } else {  // voted
        addVotedResults(layout, inflater);
        disableButton(holder.voteButton, context, "已投票");
      }
    }
  }

  /**
   * parseTimestamp's result is compared with current milliseconds divided by 1000, so it is
   * treated as epoch seconds. For example, an end of 1000 and a clock of 940000 ms give 60; a past
   * end gives 0.
   */
  private int getRemainingSeconds(String endTime) {
    int remainingTime = (int) (TimeUtils.parseTimestamp(endTime) - System.currentTimeMillis() / 1000);
    if (remainingTime < 0) {
      remainingTime = 0;
    }
    return remainingTime;
  }

  //--------------VoteAction------------------
  private void openLogin(Context context) {
    Intent intent = new Intent(context, LoginActivity.class);
    context.startActivity(intent);
  }

  /**
   * Turns the pick into the option string the API expects: a single pick at index 2 gives "2", and
   * checks on 0 then 2 give "0,2". A logged-in user votes at once. Otherwise the option is parked,
   * the login source is recorded, and the login screen opens; resumePendingAction later sends it
   * with reservedP true.
   */
  private void submitVote(Context context) {
    String option;
    // 检查用户选择
    if (vote.getVote_type() == 1) {
      if (selectedIndex == -1) {
        ToastUtil.showToast(context, "选一个先");
        return;
      }
      option = String.valueOf(selectedIndex);
    } else {
      if (selectedOptions.size() == 0) {
        ToastUtil.showToast(context, "选一个先");
        return;
      }
      option = joinSelectedOptions();
    }
    // 检查登陆
    if (UserPrefs.isLoggedIn(context)) {
      sendVote(vote.getVote_type(), vote.getInteraction_id(), option, "add", false);
    } else {
      // 没登陆
      pendingLoginType = InteractLoginType.Vote;
      loginInfo.setOption(option);
      // 写入登陆来源 打开登陆页
      LogReporter.getInstance(this.context).logEvent(new LoginPage(Constants.MessageType.Act));
      MainApplication.getInstance().setLoginType(Constants.MessageType.Act);
      openLogin(context);
    }
  }

  /**
   * Keeps check order, so checking 2 and then 0 gives "2,0". The substring drops the trailing
   * comma, which needs at least one entry; an empty list would give substring(0, -1) and throw,
   * and submitVote returns before reaching this when nothing is picked.
   */
  private String joinSelectedOptions() {
    StringBuilder sb = new StringBuilder();
    for (Integer option : selectedOptions) {
      sb.append(option).append(",");
    }
    return sb.substring(0, sb.length() - 1);
  }

  //----------OptionFactory-------------
  private void enableButton(TextView btn, Context context, String desc) {
    // With setEnabled the disabled state also blocks clicks, so the vote listener only fires once
    // a pick has enabled the button.
    btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vote_button_bg));
    btn.setText(desc);
    btn.setEnabled(true);
  }

  private void disableButton(TextView btn, Context context, String desc) {
    btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vote_button_disable_bg));
    btn.setText(desc);
    btn.setEnabled(false);
  }

  /**
   * Builds one RadioButton per option inside a RadioGroup, which allows only one check at a time.
   * setChecked runs before the listener is attached, so restoring selectedIndex after a rebind
   * neither logs a pick nor changes state. If options is null, nothing is added.
   */
  private void addSingleChoiceOptions(RelativeLayout layout, LayoutInflater inflater) {
    final Context context = layout.getContext();
    RadioGroup radioGroup = new RadioGroup(context);
    radioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    if (vote.getOptions() != null) {
      for (int i = 0; i < vote.getOptions().size(); ++i) {
        VoteItem.OptionsBean options = vote.getOptions().get(i);
        final RadioButton radioButton = (RadioButton) inflater
            .inflate(R.layout.vote_item_single_layout, null);
        RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT);
        rp.setMargins(0, 0, 0, ViewUtils.dpToPx(context, 15));
        radioButton.setLayoutParams(rp);
        int padding = ViewUtils.dpToPx(context, 5);
        radioButton.setPadding(0, padding, 0, padding);
        String desc = options.getOption_text();
        radioButton.setText(desc);
        if (i == selectedIndex) {
          radioButton.setChecked(true);
          // headerHolder must already point at the holder being bound; onBindViewHolder assigns it
          // before bindHeader runs.
          enableButton(headerHolder.voteButton, context, "投票");
        }
        final int index = i;
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              selectedIndex = index;
              LogReporter.getInstance(LoadMoreVoteCommentAdapterWrapper.this.context).logEvent(
                  new VoteCheckLog(Constants.PickState.Pick, Constants.retryCount,
                      vote.getInteraction_id()));
            }
            // Runs on both check and uncheck events, so the button stays enabled once any radio
            // has been picked.
            enableButton(headerHolder.voteButton, context, "投票");
          }
        });
        radioGroup.addView(radioButton);
      }
      layout.addView(radioGroup);
    }
  }

  /**
   * The RadioGroup is used only as a vertical container. It tracks only RadioButton children, so
   * the checkboxes inside it toggle on their own. Restored checks are set before the listener is
   * attached, which keeps selectedOptions free of duplicates.
   */
  private void addMultiChoiceOptions(RelativeLayout layout, LayoutInflater inflater) {
    final Context context = layout.getContext();
    RadioGroup radioGroup = new RadioGroup(context);
    radioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    if (vote.getOptions() != null) {
      for (int i = 0; i < vote.getOptions().size(); i++) {
        VoteItem.OptionsBean options = vote.getOptions().get(i);
        final CheckBox checkBox = (CheckBox) inflater
            .inflate(R.layout.vote_item_check_box_layout, null);
        RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(
            RadioGroup.LayoutParams.MATCH_PARENT,
            RadioGroup.LayoutParams.WRAP_CONTENT);
        rp.setMargins(0, 0, 0, ViewUtils.dpToPx(context, 15));
        checkBox.setLayoutParams(rp);
        int padding = ViewUtils.dpToPx(context, 5);
        checkBox.setPadding(0, padding, 0, padding);
        String desc = options.getOption_text();
        checkBox.setText(desc);
        if (selectedOptions.contains(i)) {
          checkBox.setChecked(true);
          enableButton(headerHolder.voteButton, context, "投票");
        }
        final int index = i;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              selectedOptions.add(index);
              LogReporter.getInstance(LoadMoreVoteCommentAdapterWrapper.this.context).logEvent(
                  new VoteCheckLog(Constants.PickState.Pick, Constants.retryCount,
                      vote.getInteraction_id()));
            } else {
              // The Integer cast makes this remove by value. Without it, index 1 would remove
              // whatever sits at list position 1.
              selectedOptions.remove((Integer) index);
              LogReporter.getInstance(LoadMoreVoteCommentAdapterWrapper.this.context).logEvent(
                  new VoteCheckLog(Constants.PickState.UnPick, Constants.retryCount,
                      vote.getInteraction_id()));
            }
            // The button follows whether any box is still checked; unchecking the last one
            // disables it again.
            if (selectedOptions.size() > 0) {
              enableButton(headerHolder.voteButton, context, "投票");
            } else {
              disableButton(headerHolder.voteButton, context, "投票");
            }
          }
        });
        radioGroup.addView(checkBox);
      }
      layout.addView(radioGroup);
    }
  }

  /**
   * Shows each option's share after the user has voted. The ratio string is parsed and truncated
   * for the bar, so "33.3" gives progress 33 of 100 while the label reads "33.3%". The option the
   * user picked gets a suffix and the voted color.
   */
  private void addVotedResults(RelativeLayout layout, LayoutInflater inflater) {
    Context context = layout.getContext();
    RadioGroup radioGroup = new RadioGroup(context);
    radioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    if (vote.getOptions() != null) {
      for (int i = 0; i < vote.getOptions().size(); i++) {
        VoteItem.OptionsBean options = vote.getOptions().get(i);
        RelativeLayout voteResultDetail = (RelativeLayout) inflater
            .inflate(R.layout.voted_result_layout, null);
        TextView title = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_title);
        ProgressBar progressBar = (ProgressBar) voteResultDetail
            .findViewById(R.id.vote_result_item_progressBar);
        progressBar.setMax(100);
        progressBar.setProgress((int) Float.parseFloat(options.getVote_ratio()));
        TextView num = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_num);
        num.setText(options.getVote_count() + "票");
        TextView percent = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_percent);
        percent.setText(options.getVote_ratio() + "%");
        if (options.getVoted() == 1) {
          String str = options.getOption_text() + "(已选)";
          SpannableString strSpan = new SpannableString(str);
          // The span starts at the end of the option text, so only the appended suffix turns gray.
          strSpan.setSpan(new ForegroundColorSpan(0xFF666666),
              options.getOption_text().length(), str.length(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          title.setText(strSpan);

          num.setTextColor(context.getResources().getColor(R.color.voted_text_color));
          percent.setTextColor(context.getResources().getColor(R.color.voted_text_color));
        } else {
          title.setText(options.getOption_text());
          num.setTextColor(context.getResources().getColor(R.color.vote_text_color));
          percent.setTextColor(context.getResources().getColor(R.color.vote_text_color));
        }
        radioGroup.addView(voteResultDetail);
      }
      layout.addView(radioGroup);
    }
  }

  /**
   * Same result rows as addVotedResults but with the finished layout, and the suffix on the chosen
   * option is left unstyled.
   */
  private void addFinishedResults(RelativeLayout layout, LayoutInflater inflater) {
    Context context = layout.getContext();
    RadioGroup radioGroup = new RadioGroup(context);
    radioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    if (vote.getOptions() != null) {
      for (int i = 0; i < vote.getOptions().size(); i++) {
        VoteItem.OptionsBean options = vote.getOptions().get(i);
        RelativeLayout voteResultDetail = (RelativeLayout) inflater
            .inflate(R.layout.vote_result_finish_layout, null);
        TextView title = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_title);
        ProgressBar progressBar = (ProgressBar) voteResultDetail
            .findViewById(R.id.vote_result_item_progressBar);
        progressBar.setMax(100);
        progressBar.setProgress((int) Float.parseFloat(options.getVote_ratio()));
        TextView num = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_num);
        num.setText(options.getVote_count() + "票");
        TextView percent = (TextView) voteResultDetail.findViewById(R.id.vote_result_item_percent);
        percent.setText(options.getVote_ratio() + "%");
        if (options.getVoted() == 1) {
          title.setText(options.getOption_text() + "(已选)");
          num.setTextColor(context.getResources().getColor(R.color.voted_text_color));
          percent.setTextColor(context.getResources().getColor(R.color.voted_text_color));
        } else {
          title.setText(options.getOption_text());
          num.setTextColor(context.getResources().getColor(R.color.vote_text_color));
          percent.setTextColor(context.getResources().getColor(R.color.vote_text_color));
        }
        radioGroup.addView(voteResultDetail);
      }
      layout.addView(radioGroup);
    }
  }

  /**
   * The footer text depends only on whether any comment has been loaded; the holder is not used.
   */
  private String getEmptyHint(RecyclerView.ViewHolder holder) {
    if (comments.size() == 0) {
      return "发出第一条讨论吧";
    } else {
      return "暂无更多讨论";
    }
  }

  //----------------Comment-----------------------
  public void loadInitialComments() {
    if (!initialLoaded) {
      fetchComments();
      initialLoaded = true;
    }
  }

  /**
   * Sends the vote id, the add-time cursor, a page size of 10, the device id and the user id, then
   * reads total_num and items from the JSON string response. A page shorter than 10 ends paging:
   * for example, 7 items set hasMore false and the footer becomes no-more.
   */
  private synchronized void fetchComments() {
    if (loading) {
      return;
    }
    loading = true;

    VoteCommentListReq req = new VoteCommentListReq(vote.getInteraction_id(), getLastCommentTime(),
        10, deviceId, getCurrentUserId());

    Gson gson = new Gson();
    String json = gson.toJson(req);

    Call<BaseRsp> apiCall = MainApplication.getInstance().getRequestManager().getApi()
        .getVoteCommentList(json);

    RspCall rspCall = new RspCall<RealRsp<String>>(String.class) {
      @Override
      public void onReturn(RealRsp<String> rsp) {
        // Reset before parsing, so a malformed response still lets the next footer bind try again.
        loading = false;
        try {
          JSONObject jsonObject = new JSONObject(rsp.data);
          totalCount = jsonObject.getInt("total_num");
          bindCommentCount();
          if (totalCount == 0) {
            hasMore = false;
          } else {
            JSONArray array = jsonObject.getJSONArray("items");

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VoteCommentData>>() {
            }.getType();
            ArrayList<VoteCommentData> replys = gson.fromJson(array.toString(), type);
            if (replys.isEmpty()) {
              hasMore = false;
            } else {
              // A full page of exactly 10 keeps hasMore true even when the server has nothing
              // more; the next request then returns an empty list and ends paging.
              if (replys.size() < 10) {
                hasMore = false;
              } else {
                hasMore = true;
              }
              comments.addAll(replys);
              // Gives the inner adapter the same accumulated list that this wrapper appends to.
              adapter.setItems(comments);   // Sync adapter with wrapper
            }
          }
          notifyDataSetChanged();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onError(Throwable e) {
        loading = false;
      }
    };
    requestManager.sendRequest(apiCall, rspCall);
  }

  /**
   * Null for the first page; after that, the add time of the last comment in the list. Comments
   * posted locally go to index 0, so they never become the cursor.
   */
  private String getLastCommentTime() {
    String time = null;
    if (comments.size() > 0) {
      time = comments.get(comments.size() - 1).getAdd_time();
    }
    return time;
  }

  /**
   * Returns 0 when no uid is stored. A stored uid that is not numeric makes Long.parseLong throw
   * NumberFormatException.
   */
  private long getCurrentUserId() {
    long uid = 0;
    String userId = UserPrefs.getUid(context);
    if (!TextUtils.isEmpty(userId)) {
      uid = Long.parseLong(userId);
    }
    return uid;
  }

  /**
   * A null target posts a top-level comment with zero ids; otherwise it replies to the target's
   * comment id and uid. When the user is not logged in, the text and target are parked for
   * resumePendingAction. On success the new comment is put first, with the icon filled from local
   * prefs, and the total goes up by one.
   */
  public void addComment(String message, VoteCommentData target) {
    if (vote == null) {
      return;
    }
    if (!UserPrefs.isLoggedIn(context)) {
      // 没登陆
      pendingLoginType = InteractLoginType.Comment;
      loginInfo.setCommentAddData(message, target);
      // 写入登陆来源 打开登陆页
      LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.ActComm));
      MainApplication.getInstance().setLoginType(Constants.MessageType.ActComm);
      openLogin(context);
      return;
    }

    VoteCommentAddReq req;
    if (target != null) {
      req = new VoteCommentAddReq(message, vote.getInteraction_id(),
          target.getComment_id(), target.getUid(), deviceId);
    } else {
      req = new VoteCommentAddReq(message, vote.getInteraction_id(), 0L, 0L, deviceId);
    }

    Gson gson = new Gson();
    String json = gson.toJson(req);

    Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
        .addVoteComment(json);

    RspCall rspCall = new RspCall<RealRsp<VoteCommentData>>(VoteCommentData.class) {

      @Override
      public void onReturn(RealRsp<VoteCommentData> rsp) {
        ToastUtil.showToast(context, "回复成功");
        totalCount++;
        VoteCommentData comment = rsp.data;
        comment.setUser_icon(UserPrefs.getIcon(context));
        comments.add(0, comment);
        adapter.setItems(comments);
        if (video != null) {
          LogReporter.getInstance(context).logEvent(
              new CommentUserOptionLog(getVoteTypeName(), "comment_success",
                  video.getVid(),
                  video.getCategoryId(),
                  video.getCid(), video.getImpressionId()));
        }
        notifyDataSetChanged();
      }

      @Override
      public void onError(Throwable e) {
      }
    };
    requestManager.sendRequest(call, rspCall);
  }

  /**
   * position indexes the inner adapter's items, not wrapper rows, so header row offsets must
   * already be removed. The item is taken out only when the server returns del_code 1, and the
   * removal uses adapter.getItems() rather than comments.
   */
  public void deleteComment(final int position) {
    final VoteCommentData comment = (VoteCommentData) adapter.getItems().get(position);
    if (vote == null || comment == null) {
      return;
    }

    VoteCommentDelReq req = new VoteCommentDelReq(vote.getInteraction_id(),
        comment.getComment_id(), comment.getUid(), deviceId);

    Gson gson = new Gson();
    String json = gson.toJson(req);

    Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
        .deleteVoteComment(json);

    RspCall rspCall = new RspCall<RealRsp<VoteCommentDelData>>(VoteCommentDelData.class) {

      @Override
      public void onReturn(RealRsp<VoteCommentDelData> rsp) {
        if (rsp.data.del_code == 1) {
          totalCount--;
          ToastUtil.showToast(context, "删除成功");
          adapter.getItems().remove(position);
          if (video != null) {
            LogReporter.getInstance(context).logEvent(
                new CommentDeleteLog(video.getVid(), video.getCategoryId(), video.getCid(),
                    video.getImpressionId(), comment.getComment_id()));
          }
          notifyDataSetChanged();
        }
      }

      @Override
      public void onError(Throwable e) {
      }
    };
    requestManager.sendRequest(call, rspCall);
  }

  /**
   * Sends "add" with the option string. If the response carries options, they replace the vote's
   * options and the participant count goes up by one locally. The vote is then marked voted and
   * the header rebuilt, and ret_code 0 adds the success log and toast.
   */
  private void sendVote(int voteType, long voteId, String content, String operate,
      final boolean reservedP) {
    VoteOperationReq req = new VoteOperationReq(voteType, voteId, content, operate);

    Gson gson = new Gson();
    String json = gson.toJson(req);

    Call<BaseRsp> apiCall = MainApplication.getInstance().getRequestManager().getApi()
        .operateVote(json);

    RspCall rspCall = new RspCall<RealRsp<String>>(String.class) {

      @Override
      public void onReturn(RealRsp<String> rsp) {
        try {
          JSONObject jsonObject = new JSONObject(rsp.data);
          if (jsonObject.has("options")) {
            JSONArray array = jsonObject.getJSONArray("options");

            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<VoteItem.OptionsBean>>() {
            }.getType();
            ArrayList<VoteItem.OptionsBean> options = gson.fromJson(array.toString(), type);
            vote.setOptions(options);

            vote.setParticipants_count(vote.getParticipants_count() + 1);
            LoadMoreVoteCommentAdapterWrapper.this.bindParticipants();
          }
          vote.setVoted(1);
          bindVoteButton(headerHolder);

          int retCode = jsonObject.optInt("ret_code");
          if (retCode == 0) {
            LogReporter.getInstance(context).logEvent(
                new VoteSuccessLog(Constants.retryCount, vote.getInteraction_id()));
            ToastUtil.showToast(context, "投票成功");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // This runs after the try block, so ReservedPing is posted whenever reservedP is true,
        // even if the JSON failed to parse.
        if (reservedP) {
          EventBus.getDefault().post(new ReservedPing());
        }
      }

      @Override
      public void onError(Throwable e) {
        // The error path also posts ReservedPing, so a replayed vote signals completion whether it
        // succeeded or failed.
        if (reservedP) {
          EventBus.getDefault().post(new ReservedPing());
        }
      }
    };
    requestManager.sendRequest(apiCall, rspCall);
  }

  // ---------------Comment Favorite--------------------
  public void toggleFavorite(final VoteCommentData comment) {
    final FeedFavoriteCommentReq req = new FeedFavoriteCommentReq(comment.getComment_id(),
        !comment.getIs_favor());
    Gson gson = new Gson();
    String json = gson.toJson(req);

    Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi()
        .favoriteComment(json);
    RspCall rspCall = new RspCall<RealRsp<FeedFavoriteCommentRsp>>(FeedFavoriteCommentRsp.class) {
      @Override
      public void onReturn(RealRsp<FeedFavoriteCommentRsp> rsp) {
        if (req.isToggle_on()) {
          comment.setDigg_num(comment.getDigg_num() + 1);
          comment.setIs_favor(1);
        } else {
          comment.setDigg_num(comment.getDigg_num() - 1);
          comment.setIs_favor(0);
        }
        LoadMoreVoteCommentAdapterWrapper.this.notifyDataSetChanged();
      }

      @Override
      public void onError(Throwable e) {

      }
    };
    requestManager.sendRequest(call, rspCall);
  }

  // ---------------Adapter overrides--------------------
  @Override
  public int getItemViewType(int position) {
    int type = 0;
    if (position == 0) {
      type = R.layout.vote_header_layout;
    } else if (position >= getItemCount() - 1) {
      if (hasMore) {
        type = R.layout.my_com_loading;
      } else {
        type = R.layout.my_msg_nomore;
      }
    }
    return type;
  }

  @Override
  public int getItemCount() {
    // Two rows are always added, one for the header and one for the footer, even when the inner
    // adapter is empty.
    return adapter.getItemCount() + 2;
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (isStaggeredItem(holder)) {
      setFullSpan2(holder, holder.getLayoutPosition());
    }
  }

  private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
    ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
    return (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams);
  }

  protected void setFullSpan2(RecyclerView.ViewHolder holder, int position) {
    if (position == getItemCount() - 1) {
      StaggeredGridLayoutManager.LayoutParams params =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }
  }

  public void onDetach() {
  }

  /**
   * Replays the action parked before login, then clears it, so it runs at most once. A replayed
   * vote passes reservedP true so that a ReservedPing event follows.
   */
  public void resumePendingAction() {
    if (pendingLoginType != null) {
      switch (pendingLoginType) {
        case Vote:
          // The vote type and id come from the current vote, and only the option comes from what
          // was parked before login.
          sendVote(vote.getVote_type(), vote.getInteraction_id(), loginInfo.getOption(), "add", true);
          break;
        case Comment:
          addComment(loginInfo.getCommentStr(), loginInfo.getCommentData());
          break;
        case Favorite:
          toggleFavorite(loginInfo.getFavoriteVoteComment());
          break;
      }
      loginInfo.clear();
      pendingLoginType = null;
    }
  }

  /**
   * Drops only the pending type. loginInfo keeps the parked data until the next park overwrites it
   * or release clears it.
   */
  public void cancelPendingAction() {
    if (pendingLoginType != null) {
      pendingLoginType = null;
    }
  }

  /**
   * Clears lists and drops every reference, including the context and vote; the wrapper must not
   * be bound or sent requests after this.
   */
  public void release() {
    comments.clear();
    selectedOptions.clear();
    adapter = null;
    vote = null;
    requestManager = null;
    inflater = null;
    headerHolder = null;
    loadMoreListener = null;
    pendingLoginType = null;
    loginInfo.clear();
    video = null;
    context = null;
  }

  /**
   * Finds the header views once per inflated header; bindHeader and the option builders write into
   * them.
   */
  class VoteHeaderHolder extends RecyclerView.ViewHolder {
    TextView description;
    TextView addTime;
    TextView remainTime;
    TextView personNum;
    TextView title;
    RelativeLayout detailLayout;
    TextView voteButton;
    TextView commentSum;
    LinearLayout contentLayout;

    public VoteHeaderHolder(View itemView) {
      super(itemView);
      description = (TextView) itemView.findViewById(R.id.vote_question);
      addTime = (TextView) itemView.findViewById(R.id.vote_time);
      remainTime = (TextView) itemView.findViewById(R.id.vote_remain_time);
      personNum = (TextView) itemView.findViewById(R.id.vote_person_num);
      title = (TextView) itemView.findViewById(R.id.vote_title);
      detailLayout = (RelativeLayout) itemView.findViewById(R.id.vote_detail);
      voteButton = (TextView) itemView.findViewById(R.id.vote_button);
      commentSum = (TextView) itemView.findViewById(R.id.vote_comment_sum);
      contentLayout = (LinearLayout) itemView.findViewById(R.id.vote_content_layout);
    }
  }

  /**
   * Holder for the bar-style no-more layout; it is bound with no text of its own.
   */
  static class BarNoMoreHolder extends RecyclerView.ViewHolder {
    TextView barNoMoreInfo;

    public BarNoMoreHolder(View itemView) {
      super(itemView);
      barNoMoreInfo = (TextView) itemView.findViewById(R.id.bar_no_more_info);
    }
  }

  /**
   * Has no views of its own. Binding one is what onBindViewHolder uses to fetch the next page, and
   * it is also created for both empty layouts.
   */
  static class LoadingHolder extends RecyclerView.ViewHolder {
    public LoadingHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * The no-more footer; its text comes from getEmptyHint, depending on whether any comment has
   * been loaded.
   */
  static class NoMoreHolder extends RecyclerView.ViewHolder {
    TextView noMoreInfo;

    public NoMoreHolder(View itemView) {
      super(itemView);
      noMoreInfo = (TextView) itemView.findViewById(R.id.no_more_info);
    }
  }
}
