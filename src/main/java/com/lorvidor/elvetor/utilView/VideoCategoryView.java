/*
 * Drives a paged video feed for one category. Page 0 is a category page, pages 1..n show
 * videos[0..n-1], and the page after the last video is treated as the error page, so most methods
 * map the selected page to a list slot by subtracting one. The pager's page listener keeps
 * currentIndex and previousIndex current, plays, pauses or resumes the VideoHolder for each page,
 * syncs controls in PlayVideoNewActivity, logs shows and asks for more videos near the end.
 * requestCategory fetches the next batch for the category of videos[0] and appends it to the
 * shared list and the adapter. release() tears everything down and has to come last.
 */
package com.lorvidor.elvetor.utilView;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.PlayVideoNewActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.VideoPagerAdapterNew;
import com.lorvidor.elvetor.event.LegacyEnabledState;
import com.lorvidor.elvetor.network.video.feed.VideoCategoryFeedReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.bar.CategoryBarView;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.util.LogReporter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoCategoryView {
  private MyViewPager viewPager;
  private VideoPagerAdapterNew adapter;
  private List<VideoData> videos = new ArrayList<>();
  /**
   * This is a selected page index, not a list index; the video on that page is
   * videos[currentIndex-1]. It starts at 1 to match setCurrentItem(1) in the constructor.
   */
  private int currentIndex = 1;
  private Context context;
  /**
   * While this is false, the next onPageSelected only sets it to true and returns, which skips
   * playback and logging for that selection.
   */
  boolean initialized = false;
  boolean reachedEnd = false;
  private SharedPreferences preferences;
  private RelativeLayout rootLayout;
  ApiClient apiClient;
  retrofit2.Call<BaseRsp> feedCall;
  private RelativeLayout errorLayout;
  GestureDetector gestureDetector;
  /**
   * Set when a request starts with only the seed video in the list. reportShow then logs the next
   * show without checking direction and clears the flag.
   */
  boolean pendingFirstShow = false;
  String logTag = "VideoCategoryView";
  Handler mainHandler = new Handler(Looper.getMainLooper());
  private int previousIndex = currentIndex;
  private Long lastVid = -1L;
  /**
   * Set by moveToHome. While it is true, syncActivity on page 0 turns scrolling off; it is cleared
   * once a video page syncs.
   */
  boolean scrollLocked = false;

  public VideoCategoryView(Context context, List<VideoData> data,
      SharedPreferences preferences, String location,boolean useErrorLayout) {
    this.context = context;
    apiClient = MainApplication.getInstance().getRequestManager();
    this.preferences = preferences;
    rootLayout =
        (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_list_layout, null);
    viewPager = (MyViewPager) rootLayout.findViewById(R.id.video_list_viewpager);
    viewPager.addOnPageChangeListener(pageChangeListener);
    if(useErrorLayout){
        errorLayout = (RelativeLayout) View.inflate(context, R.layout.view_video_feed_error, null);
        // Touching the error page retries the load for the category of videos[0], which needs a
        // non-empty list.
        errorLayout.setOnTouchListener(new View.OnTouchListener() {
          @Override public boolean onTouch(View v, MotionEvent event) {
            VideoData data = videos.get(0);
            int cid4 = data.getCategoryId();
            requestCategory(cid4);
            return true;
          }
        });
    }
    adapter = new VideoPagerAdapterNew(context, data,errorLayout,preferences);
    adapter.setCategoryData(this);
    viewPager.setAdapter(adapter);
    // The pager starts on the first video rather than on the category page. If this selection is
    // delivered, the initialized flag absorbs it.
    viewPager.setCurrentItem(1);
    appendVideos(data);
    initPlaceholder();
    setupGesture();
  }

  public VideoCategoryView(Context context, List<VideoData> data,
      SharedPreferences preferences, String location) {
    this(context,data,preferences,location,true);

  }

  public void setReachedEnd(boolean end) {
    reachedEnd = end;
  }

  private void appendVideos(List<VideoData> data) {
    videos.addAll(data);
    adapter.setVideos(videos);
  }

  private void initPlaceholder() {
  }

  /**
   * The synchronized modifier plus the feedCall null check let only one feed request run at a
   * time. Both callbacks reset feedCall so the next request can start.
   */
  private synchronized void requestCategory(int cid4) {
    if (feedCall == null) {
      if (videos.size() == 1) {
        pendingFirstShow = true;
      } else {
        pendingFirstShow = false;
      }
      VideoCategoryFeedReq req = new VideoCategoryFeedReq(context, 3, cid4);
      Gson gson = new Gson();
      String gsonReq = gson.toJson(req);
      feedCall = apiClient.getApi().getCategoryFeed(gsonReq);
      RspCall callback = new RspCall(VideoData[].class) {
        @Override
        public void onReturn(Object o) {
          RealRsp<VideoData[]> rsp = (RealRsp<VideoData[]>) o;
          LogReporter logReporter = LogReporter.getInstance(context);
          // A response code found in Constants.supportedCodes is logged as a failed load, and
          // nothing is appended.
          if (Constants.supportedCodes.contains(rsp.code)) {
            logReporter.logEvent(new PageLoadFailed(Constants.DragSource.Right));
          } else {
            VideoData[] data = rsp.data;
            if (data == null || data.length == 0) {
              logReporter.logEvent(new PageLoadEmpty(Constants.DragSource.Right));
              // An empty batch sets reachedEnd, which lets the next idle scroll state show the
              // right-none toast.
              reachedEnd = true;
            } else {
              reachedEnd = false;
              logReporter.logEvent(new PageLoadSuccess(Constants.DragSource.Right));
              int i = viewPager.getCurrentItem();
              int len=videos.size();
              // The current item is saved before appending. The adapter is reattached and that
              // item restored only when the user is on page 2.
              adapter.clearParent();
              appendVideos(Arrays.asList(data));
              if (currentIndex == 2){
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(i, true);
              }

            }
          }

          feedCall = null;
        }

        @Override
        public void onError(Throwable throwable) {
          // Only an error whose message is the string "0" shows a toast. Every error is logged and
          // clears feedCall.
          if ("0".equals(throwable.getMessage())) {
            ToastUtil.showToast(context, "吧内加载失败，请重试");
          }
          Log.i(logTag, throwable.toString());
          feedCall = null;
        }
      };
      apiClient.sendRequest(feedCall, callback);
    }
  }

  // 第0页是分类页，视频从第1页开始
  public VideoData getCurrentVideo() {
    // Example: with 5 videos, page 3 gives videos[2], while pages 0 and 6 give null.
    if (currentIndex-1 < videos.size()&&currentIndex>0) {
      return videos.get(currentIndex-1);
    }
    return null;
  }

  public VideoHolder getCurrentHolder() {
    return adapter.peekPageView(currentIndex-1);
  }

  public void playCurrentVideo(Constants.ActionSource sourceFrom) {
      // Page 0 holds no video, so here the category view is paused and nothing is played.
      if(currentIndex==0){
          adapter.pauseCategory();
      }else if (currentIndex-1 < videos.size()&&currentIndex>0) {
          VideoHolder holder = adapter.peekPageView(currentIndex-1);
          if (holder != null) {
            // A video flagged as pushed always plays with the Push source, overriding the caller's
            // source.
            holder.play(getCurrentVideo().getIsPush() ? Constants.ActionSource.Push : sourceFrom, Constants.CollectState.normal);
          }
      }
  }

  public void pauseCurrent() {
    if (currentIndex-1 < videos.size()&&currentIndex>0) {
      VideoHolder holder = adapter.peekPageView(currentIndex-1);
      if (holder != null)
          holder.pause(false);
    }
  }

  public void releaseCurrent() {
    if (currentIndex-1 < videos.size()&&currentIndex>0) {
      VideoHolder holder = adapter.peekPageView(currentIndex-1);
      if (holder != null)
          holder.dismissNoWifiDialog();
    }
  }

  public void resetToMain() {
    if(currentIndex==0){
      adapter.pauseCategory();
      // The move to page 1 is posted, so it runs after initialized is reset below. That selection
      // is then absorbed without playing or logging.
      mainHandler.post(new Runnable() {
        @Override public void run() {
          viewPager.setCurrentItem(1);
        }
      });
      initialized = false;
    }else if (currentIndex-1 < videos.size()&&currentIndex>0) {
      VideoHolder holder = adapter.peekPageView(currentIndex-1);
      if (holder != null) {
        holder.resume();
      }
    }
  }

  public void moveToHome() {
      VideoHolder holder = adapter.peekPageView(currentIndex-1);
      if(holder!=null)
          holder.resume();
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(0,true);
      // setTipsState receives the page being left, so it must run before currentIndex is set to 0.
      // scrollLocked then makes syncActivity turn scrolling off.
      adapter.getCategoryView().setTipsState(currentIndex);
      currentIndex=0;
      scrollLocked=true;
        syncActivity();
    adapter.getCategoryView().setActive(true);
  }

  public void stopCurrent() {
    if(currentIndex==0){
      adapter.startCategory();
	}else if (currentIndex-1 < videos.size()&&currentIndex>0) {
      VideoHolder holder = adapter.peekPageView(currentIndex-1);
      if(holder!=null)
          holder.stop();
    }
  }

  public String getCategoryName() {
    // The category name and id both come from the first video, so these getters need a non-empty
    // list.
    VideoData data = videos.get(0);
    return data.getCategory();
  }

  public int getCategoryId4() {
    VideoData data = videos.get(0);
    return data.getCategoryId();
  }


  public View getView() {
    return rootLayout;
  }
  public void finishPlayback(int image){
      if(currentIndex-1 < videos.size()) {
          VideoHolder holder = adapter.peekPageView(currentIndex - 1);
          if (holder == null) return;
          holder.stop();
          // A positive image value restarts playback with startPlayback(false) after the stop;
          // zero or less leaves the video stopped.
          if(image>0)
              holder.startPlayback(false);
      }
      adapter.getCategoryView().refreshBackground();
  }
   public void syncActivity(){
       // Does nothing unless the context is a PlayVideoNewActivity.
       if(context instanceof PlayVideoNewActivity) {
           PlayVideoNewActivity activity = (PlayVideoNewActivity) context;
           activity.hideBottomBar();
           VideoData current = getCurrentVideo();
           if (current != null){
               activity.updateCollectIcon(current);
           }
           // On page 0 the controls are hidden, and scrolling is locked only after moveToHome. A
           // video page shows the controls and the comment count and unlocks scrolling, while the
           // error page changes neither.
           if (currentIndex == 0) {
               activity.hideControls();
               if(scrollLocked) {
                   activity.setScrollable(false);
                   viewPager.setScroll(false);
               }
           } else if (currentIndex-1 < videos.size()&&currentIndex>0) {
               activity.showControls();
               activity.setCommentNum(videos.get(currentIndex-1).getCommentNum());
               activity.setScrollable(true);
               viewPager.setScroll(true);
               scrollLocked=false;
           }
           activity.onRefresh();
       }
   }
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    // These track the last gesture. dragged is set by SCROLL_STATE_DRAGGING and settling by
    // SCROLL_STATE_SETTLING, and settling is reset only when a new drag starts.
    boolean dragged=false;
    boolean settling=false;
    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageSelected(int i) {
      // previousIndex must be saved before currentIndex changes; reportShow and the posted task
      // compare the two.
      previousIndex=currentIndex;
      currentIndex=i;
      if (!initialized){
        initialized = true;
        return;
      }
      // Asks for more videos when the last video or a later page is selected. With 5 videos, pages
      // 5 and 6 trigger a request, but page 4 does not.
      if (currentIndex >= videos.size() && videos.size() > 0) {
        VideoData data = videos.get(0);
        int cid4 = data.getCategoryId();
        requestCategory(cid4);
      }
      // The posted task reads currentIndex when it runs, not when the page was selected. Without a
      // holder, the adapter is reattached on the main thread.
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
            // previousIndex is also a page index. If it was a video page, its old holder is
            // resumed; if it was page 0, the category view is disabled.
            if(previousIndex>0&&previousIndex-1<videos.size()&&previousIndex!=currentIndex) {
              VideoHolder prevHolder =adapter.peekPageView(previousIndex-1);
              if(prevHolder!=null)
                  prevHolder.resume();
            } else if(previousIndex==0){
                adapter.setCategoryEnabled(false);
            }
            if (currentIndex-1 < videos.size()&&currentIndex>0) {
              VideoHolder holder = adapter.peekPageView(currentIndex-1);
              if(holder!=null)
                  holder.play(getSwipeDirection(), Constants.CollectState.normal, true);
              else
                  mainHandler.post(new Runnable() {
                      @Override
                      public void run() {
                          viewPager.setAdapter(adapter);
                          viewPager.setCurrentItem(currentIndex, true);
                      }
                  });
            }else if(currentIndex==0) {
              adapter.setCategoryEnabled(true);
            }
        }
      });
      // On the error page the guide view is hidden, and no show is logged and the activity is not
      // synced.
      if (currentIndex-1 == videos.size()&&errorLayout!=null) {
        errorLayout.findViewById(R.id.guide_layout).setVisibility(View.GONE);
      } else {
        reportShow();
        syncActivity();
          // The tip counter defaults to 3; while it is above 0, every video page posts
          // LegacyEnabledState(false).
          if(preferences.getInt("VIDEO_LEFT_TIP_INDEX",3)>0)
              EventBus.getDefault().post(new LegacyEnabledState(false));
      }
    }

    private void reportShow(){
      VideoData data = getCurrentVideo();
      if (data != null) {
        if (pendingFirstShow) {
          ClientShow show = new ClientShow(data, Constants.PlayAction.Right, Constants.CollectState.normal);
          LogReporter.getInstance(context).logEvent(show);
          pendingFirstShow = false;
        } else {
          // Apart from the first show, only forward moves are logged. A move from page 2 to 3 logs
          // a show, while 3 to 2 or reselecting 3 does not.
          if (previousIndex<=currentIndex) {
            if(previousIndex<currentIndex){
              ClientShow show = new ClientShow(data, Constants.PlayAction.Right, Constants.CollectState.normal);
              LogReporter.getInstance(context).logEvent(show);
            }
          }
        }
      }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
      // The value 1 is SCROLL_STATE_DRAGGING, 2 is SETTLING and 0 is IDLE.
      if(i==1){
        dragged=true;
        settling=false;
      }
      if(i==2){
        settling=true;
      }
        // Reaching idle after a drag that never settled, or with no drag seen, means the pager did
        // not move. In that case a no-more toast is shown on page 0 or when reachedEnd is set.
        if (i == 0&&(!settling||!dragged)) {
        if (currentIndex == 0) {
          ToastUtil.showToast(context, ClientConfigStore.getVideoLeftNone(context));
        } else if (reachedEnd) {
          ToastUtil.showToast(context, ClientConfigStore.getVideoRightNone(context));
        }

      }
      // When a move between video pages comes to rest, the newly current holder is paused with
      // pause(false). Page 0 and the error page are skipped.
      if (currentIndex-1 != videos.size()&&currentIndex!=previousIndex&& i == 0&&currentIndex>0) {
        VideoHolder holder = adapter.peekPageView(currentIndex-1);
        if(holder!=null)
            holder.pause(false);
      }
    }
  };

  private Constants.ActionSource getSwipeDirection() {
    // Clamps an out-of-range page to the last video before indexing. For example, page 6 with 5
    // videos becomes 5, so videos.get(4) is read; note that this writes currentIndex.
    if (currentIndex >= videos.size() + 1) {
      currentIndex = videos.size();
    }
    if (lastVid == videos.get(currentIndex-1).getVid()) {
      return Constants.ActionSource.Push;
    } else if (previousIndex > viewPager.getCurrentItem()) {
      return Constants.ActionSource.Left;
    } else {
      return Constants.ActionSource.Right;
    }
  }
  public void releaseAdapter(){
    adapter.release();
  }

  private boolean hasCurrentVideo() {
    // Uses the pager's current item rather than currentIndex, and is true only for pages 1..n.
    return videos.size() > 0 && viewPager.getCurrentItem()>0 && viewPager.getCurrentItem()-1 < videos.size();
  }

  private void setupGesture() {
    gestureDetector =
        new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
          @Override public boolean onDoubleTap(final MotionEvent me) {
            if (hasCurrentVideo()) {
              // A double tap always plays the heart animation, but it calls onCollectClick only
              // when the video is not yet a favorite.
              showFavoriteAnimation((int) me.getX(), (int) me.getY());
              if (!getCurrentVideo().getFavorite() && context instanceof PlayVideoNewActivity) {
                ((PlayVideoNewActivity) context).onCollectClick();
              }
            }
            return super.onDoubleTap(me);
          }

          public boolean onSingleTapConfirmed(final MotionEvent e) {
            return super.onSingleTapConfirmed(e);
          }
        });

    viewPager.setClickable(true);
    viewPager.setLongClickable(true);
    viewPager.setOnTouchListener(new View.OnTouchListener() {

      @Override public boolean onTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
      }
    });
  }

  private void showFavoriteAnimation(int x, int y) {
    final LottieAnimationView animView = new LottieAnimationView(context);
    animView.setAnimation("player_icon_favorite_click.json");
    int width = ViewUtils.dpToPx(context, 160);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
    // Centres the 160 dp square horizontally on the tap and puts its bottom edge at the tap. At 3x
    // density the width is 480 px, so a tap at (500, 900) gives margins of (260, 420).
    int marginX = x - width / 2;
    int marginY = y - width;
    layoutParams.setMargins(marginX, marginY, 0, 0);
    rootLayout.addView(animView, layoutParams);
    animView.addAnimatorListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(final Animator animation) {
      }

      @Override public void onAnimationEnd(final Animator animation) {
        // Each animation view removes itself when it finishes, so repeated double taps do not pile
        // up views.
        rootLayout.removeView(animView);
      }

      @Override public void onAnimationCancel(final Animator animation) {
      }

      @Override public void onAnimationRepeat(final Animator animation) {
      }
    });
    animView.playAnimation();
  }

  public ViewPager getViewPager(){
        return viewPager;
  }

  public void jumpTo(int i){
      adapter.getCategoryView().setActive(false);
      viewPager.setAdapter(adapter);
      viewPager.setCurrentItem(i);
      // The target is played through getPageView rather than peekPageView. Its video is
      // videos[i-1], so i must be at least 1.
      adapter.getPageView(i-1).play(getSwipeDirection(), Constants.CollectState.normal, true);
  }

  public List<VideoData> getVideos() {
    // Returns the field itself, so changes to the returned list shift this view's page-to-video
    // mapping.
    return videos;
  }

  public CategoryBarView getPlayerState() {
      return adapter!=null? adapter.getCategoryView():null;
  }
  public void release(){
    // After this, adapter and context are null, so methods that use them can no longer be called.
    context=null;
    rootLayout.removeAllViews();
    viewPager.removeOnPageChangeListener(pageChangeListener);
    videos.clear();
    preferences=null;
    adapter.setCategoryData(null);
    adapter.destroy();
    adapter=null;
  }

}
