/*
 * Drives the video edit preview screen: it wires the title bar and tool buttons, keeps the shared
 * UgcCache edit data in step with the chosen bar, and runs the publish flow behind a full-screen
 * progress overlay. Setup is split between two steps. onLazyInitView binds the views and registers
 * the publish listener and EventBus. consumeInitPending starts the presenter, builds the bar
 * dialog and loads the video, and onDestroy undoes the listener and EventBus registration. The
 * next button, the back button and hardware back all lead to numbered confirm dialogs whose
 * answers come back through hideDoubleMessage. Publish progress arrives through onPublish and
 * failure through a SourceChangeEvent, and the publish and player listeners are attached only
 * while the fragment is visible.
 */
package com.tormelix.yhtool.ugcsource.videopreviewpart.fragment;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelix.middlesource.loaderline.product.ProductFactory;
import com.tormelix.other.util.DisplayUtil;
import com.tormelix.other.util.Logger;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.event.EditBackClickEvent;
import com.tormelix.yhtool.ugcsource.event.EditBackEvent;
import com.tormelix.yhtool.ugcsource.event.SubGuideEvent;
import com.tormelix.yhtool.ugcsource.event.SubGuideClickEvent;
import com.tormelix.yhtool.ugcsource.event.SendEvent;
import com.tormelix.yhtool.ugcsource.event.SendBackEvent;
import com.tormelix.yhtool.ugcsource.event.SendBackClickEvent;
import com.tormelix.yhtool.ugcsource.category.BarSelectEvent;
import com.tormelix.yhtool.ugcsource.category.BarSwitchEvent;
import com.tormelix.yhtool.ugcsource.category.CategoryData2;
import com.tormelix.yhtool.ugcsource.category.CategoryDialog;
import com.tormelix.yhtool.ugcsource.category.CategorySelectEvent;
import com.tormelix.yhtool.ugcsource.category.SourceChangeEvent;
import com.tormelix.yhtool.ugcsource.category.UgcConstants;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.PublishManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.ThreadPools;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.ClickUtil;
import com.tormelix.yhtool.ugcsource.view.UgcPublishProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.elvetor.myUtils.MsgUtil;
import org.elvetor.view.VideoPlayerGLSurfaceView;

public class UgcEditPizzaFragment extends UplineFragment implements View.OnClickListener, PublishManager.PublishListener {

    private final String tag = "UgcEditPizzaFragment";
    /**
     * Passed to getIdGenerator().reserve in onBeforeLoad before loading starts.
     */
    private final int requestCode = 3004;

    public LinearLayout accLayout, filterLayout, cutLayout, mixtureLayout;
    public TextView barNameText, progressDescribeText, nextButton;
    public ImageView backButton, selectBarArrow;
    public FrameLayout progressLayout;
    public LinearLayout selBarLayout;
    public RelativeLayout dishesLayout;
    public UgcPublishProgressView publishProgressView;

    private CategoryDialog selectBarDialog;
    /**
     * Loops playback by restarting the player on completion; on error it shows both error codes in
     * a toast and returns true.
     */
    private VideoPlayerGLSurfaceView.PlayCompletionCallback playCompletionCallback = new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
        @Override
        public void playComplete(MediaPlayer mp) {
            Log.i("zjzj", "The video playing is over, restart...");
            mp.start();
        }

        @Override
        public boolean playFailed(MediaPlayer mp, int what, int extra) {
            MsgUtil.toastMsg(getContext(), String.format("Error occured! Stop playing, Err code: %d, %d", what, extra));
            return true;
        }
    };

    public UgcEditPizzaFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcEditPizzaFragment newInstance() {
        UgcEditPizzaFragment fragment = new UgcEditPizzaFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Clears the publish listener and unregisters from EventBus, matching the registration
        // done in onLazyInitView.
        PublishManager.getInstance().clearListener();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_pizza;
    }

    @Override
    public void consumeInitPending() {
        super.consumeInitPending();

        showContent();

        // When the cache is already flagged as initialized, the host activity is closed instead of
        // the screen being built.
        if (UgcCache.initialized.get() == true) {
            getActivity().finish();

        } else {
            ((UgcPreviewPresenter) getModel()).onCreate();

            // Built here, after the activity exists; showSelectBar does nothing while this dialog
            // is still null.
            createSelectBarDialog();

            // For entry type "1" the whole clip is selected. With a duration of 15000 the window
            // runs from startMs 0 to endMs 15000, centerX is also 15000, and the video loads over
            // that same range.
            if (UgcCache.getInstance().editData.entryType.equals("1")) {
                UgcCache.getInstance().metrics.centerX = UgcCache.getInstance().editData.duration;
                UgcCache.getInstance().metrics.startMs = 0;
                UgcCache.getInstance().metrics.endMs = UgcCache.getInstance().editData.duration;
                VideoPlayerManager.getInstance().loadVideo(Uri.parse(UgcCache.getInstance().editData.videoPath), 0, UgcCache.getInstance().editData.duration);
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Views are bound and listeners registered only when the root view exists; the super call
        // runs either way.
        if (rootView != null) {
            accLayout = (LinearLayout) rootView.findViewById(R.id.ll_ugc_pizza_acc);
            filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_ugc_pizza_fliter);
            cutLayout = (LinearLayout) rootView.findViewById(R.id.ll_ugc_pizza_cut);
            mixtureLayout = (LinearLayout) rootView.findViewById(R.id.ll_ugc_pizza_mixture);
            selectBarArrow = (ImageView) rootView.findViewById(R.id.iv_title_ugc_barname_intecept);
            progressLayout = (FrameLayout) rootView.findViewById(R.id.rl_publish_progress);
            publishProgressView = (UgcPublishProgressView) rootView.findViewById(R.id.pp_ugc_upload_progress);
            progressDescribeText = (TextView) rootView.findViewById(R.id.tv_load_progress_describe);

            backButton = (ImageView) rootView.findViewById(R.id.iv_title_ugc_back);
            nextButton = (TextView) rootView.findViewById(R.id.tv_title_ugc_next);
            selBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_ugc_selbar);
            dishesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title_ugc_dishes);
            barNameText = (TextView) rootView.findViewById(R.id.tv_title_ugc_barname);

            // The progress overlay fills the width and the screen height minus 60dp. For example,
            // a 1920 px screen at density 3 gives 1920 - 180 = 1740 px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils.getScreenHeight() - DisplayUtil.dpToPx(getContext(), 60);
            progressLayout.setLayoutParams(params);

            barNameText.setText(UgcCache.getInstance().editData.barName);

            accLayout.setOnClickListener(this);
            filterLayout.setOnClickListener(this);
            cutLayout.setOnClickListener(this);
            mixtureLayout.setOnClickListener(this);
            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            selBarLayout.setOnClickListener(this);

            //set listener
            PublishManager.getInstance().setOnPublishListener(this);
            // Registration is undone in onDestroy. onSupportVisible and onSupportInvisible also
            // set and clear the publish listener as the page shows and hides.
            EventBus.getDefault().register(this);
        }
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public ProductFactory createPresenterFactory() {
        return new UgcPreviewPresenter();
    }

    @Override
    public void onBeforeLoad() {
        getIdGenerator().reserve(requestCode);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too fast are dropped. Nothing is handled without a host
        // activity, and that includes the super.onClick call.
        if (!ClickUtil.isFastClick()) {
            int id = v.getId();
            UgcEditActivity activity = getUgcActivity();
            if (activity != null) {
                if (id == R.id.ll_ugc_pizza_acc) {
                    activity.showSubtitle(this);
                } else if (id == R.id.ll_ugc_pizza_fliter) {

                } else if (id == R.id.ll_ugc_pizza_cut) {

                } else if (id == R.id.ll_ugc_pizza_mixture) {
                    activity.showMixture(this);
                } else if (id == R.id.iv_title_ugc_back) {
                    showExitDialog();
                } else if (id == R.id.tv_title_ugc_next) {
                    // A nonzero publish state blocks a new publish with a toast. Without a
                    // subtitle model the subtitle guide opens with index 3, and publishing starts
                    // directly only when a subtitle model exists.
                    if (PublishManager.getInstance().getPublishState() != 0) {
                        ToastUtil.show(getContext(), "请稍后，正在退出上次发布流程");
                    } else if (!ModelManager.getInstance().hasSubtitleModel()) {
                        UgcManager.getInstance().reportEvent(new SubGuideEvent());
                        getStateController().showDoubleMessage(getResources().getString(R.string.pizza_dialog_sub_title),
                                getResources().getString(R.string.pizza_dialog_sub_content), getResources().getString(R.string.pizza_dialog_sub_done),
                                getResources().getString(R.string.pizza_dialog_sub_cancel), 3);
                    } else {
                        // The send event carries the current bar id, which onSelectBar may have
                        // changed.
                        UgcManager.getInstance().reportEvent(new SendEvent(UgcCache.getInstance().editData.barId));
                        startPublish();
                    }

                } else if (id == R.id.ll_title_ugc_selbar) {
                    showSelectBar();
                }
                super.onClick(v);
            }
        }
    }

    /**
     * Returns null when detached; otherwise it casts, so the host must be a UgcEditActivity or a
     * ClassCastException follows.
     */
    private UgcEditActivity getUgcActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (UgcEditActivity) activity;
        }
        return null;
    }

    @Override
    public void hideDoubleMessage(View view) {
        int id = view.getId();
        // The view tag is read as the dialog index: 3 is the subtitle guide from onClick, and
        // other values come from the exit dialogs of showExitDialog. A null tag throws
        // NullPointerException on unboxing.
        int index = (Integer) view.getTag();
        if (id == R.id.bt_message_done) {
            UgcEditActivity activity = getUgcActivity();
            if (activity == null) {
                return;
            }
            // On the subtitle guide the done button only reports a click; publishing is started
            // from the cancel-button branch below.
            if (index == 3) {
                UgcManager.getInstance().reportEvent(new SubGuideClickEvent("cancel"));
            } else {
                // publish editing back
                if (PublishManager.getInstance().getPublishState() != 0) {
                    // Exit chosen while publishing: the publish is cancelled and the overlay
                    // hidden, and the editor stays open.
                    PublishManager.getInstance().cancelPublish();
                    hideProgress();
                    UgcManager.getInstance().reportEvent(new SendBackClickEvent("confirm"));
                } else {
                    UgcManager.getInstance().reportEvent(new EditBackClickEvent("confirm"));
                    // Clears the models on the quick pool before leaving the editor.
                    saveDraftInBackground();
                    if (UgcCache.getInstance().editData.entryType.equals("1")) {
                        // For entry type "1" the activity closes. A loading view shows and
                        // resources are released, then after 500 ms the stack is popped to this
                        // fragment and the activity finishes. The Handler binds to the looper of
                        // the thread dispatching the dialog click.
                        showLoading();
                        getUgcActivity().releaseResources();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getUgcActivity().getTopFragment().getSupportDelegate().popTo(UgcEditPizzaFragment.class.getName(), true);
                                getActivity().finish();
                            }
                        }, 500);
                    } else {
                        // Other entry types stay in the activity and move to the dishes page after
                        // the pop.
                        getUgcActivity().getTopFragment().getSupportDelegate().popTo(UgcEditPizzaFragment.class.getName(), true);
                        activity.showDishes(this);
                    }
                }
            }
        } else if (id == R.id.bt_message_cancel) {
            if (index == 3) {
                // Subtitle guide answered through cancel: publishing proceeds, with the same
                // publish-state check as the next button.
                UgcManager.getInstance().reportEvent(new SubGuideClickEvent("confirm"));
                if (PublishManager.getInstance().getPublishState() != 0) {
                    ToastUtil.show(getContext(), "请稍后，正在退出上次发布流程");
                } else {
                    UgcManager.getInstance().reportEvent(new SendEvent(UgcCache.getInstance().editData.barId));
                    startPublish();
                }
            } else {
                // Exit dialog dismissed while a publish runs: the overlay that showExitDialog hid
                // is shown again, and it reads 0 until the next onPublish call.
                if (PublishManager.getInstance().getPublishState() != 0) {
                    UgcManager.getInstance().reportEvent(new SendBackClickEvent("cancel"));
                    showProgress();
                } else {
                    UgcManager.getInstance().reportEvent(new EditBackClickEvent("cancel"));
                }
            }
        }
        // The base class call runs for every button, after the branch handling.
        super.hideDoubleMessage(view);
    }

    @Override
    public void hideSingleMessage(View view) {
        if (view.getId() == R.id.bt_message_done_single) {

        }
        super.hideSingleMessage(view);
    }

    private void showExitDialog() {
        if (getStateController() != null) {
            // If the publish overlay is up, it is hidden so the dialog can be seen, and index 2
            // asks about leaving the publish. Otherwise an edit-back event is reported and the
            // plain exit dialog uses index 1.
            if (isProgressShowing()) {
                hideProgress();
                getStateController().showDoubleMessage(getResources().getString(R.string.pizza_dialog_title),
                        getResources().getString(R.string.pizza_dialog_content_publish),
                        getResources().getString(R.string.pizza_dialog_done),
                        getResources().getString(R.string.pizza_dialog_cancel), 2);
            } else {
                UgcManager.getInstance().reportEvent(new EditBackEvent());
                getStateController().showDoubleMessage(getResources().getString(R.string.pizza_dialog_title),
                        getResources().getString(R.string.pizza_dialog_content),
                        getResources().getString(R.string.pizza_dialog_done),
                        getResources().getString(R.string.pizza_dialog_cancel), 1);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        showExitDialog();
        // Returning true consumes the back press, so the exit dialog decides whether to leave.
        return true;
    }

    private void saveDraftInBackground() {
        // Runs on the quick pool so that clearing the models stays off the caller's thread.
        ThreadPools.getQuickPool().execute(new Runnable() {
            @Override
            public void run() {
                ModelManager.getInstance().clearModels();
            }
        });
    }

    public CategoryDialog createSelectBarDialog() {
        selectBarDialog = new CategoryDialog(this.getActivity(), true);
        // Dismissal restores the down arrow that showSelectBar swapped to up, and keeps the bar
        // selector visible.
        selectBarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                selectBarArrow.setImageResource(R.drawable.ugc_selectbar_down_ico);
                selBarLayout.setVisibility(View.VISIBLE);
            }
        });
        // Source "2" tags selections from this dialog, and onSelectBar ignores
        // CategorySelectEvents with any other source. Categories may still be null here;
        // showSelectBar fetches and rebinds them later.
        selectBarDialog.bindCategories(UgcCache.getInstance().editData.barName, "2", UgcCache.getInstance().state.categories);
        selectBarDialog.setCanceledOnTouchOutside(true);
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        selectBarDialog.getWindow().setDimAmount(0f);
        return selectBarDialog;
    }

    private void showSelectBar() {
        if (selectBarDialog != null) {
            // Categories are loaded on first use and rebound. If they are still null or empty, a
            // toast shows and the dialog stays closed.
            if (UgcCache.getInstance().state.categories == null) {
                UgcCache.getInstance().state.categories = UgcManager.getInstance().getCategories();
                selectBarDialog.bindCategories(UgcCache.getInstance().editData.barName, "2", UgcCache.getInstance().state.categories);
            }
            if (UgcCache.getInstance().state.categories == null || UgcCache.getInstance().state.categories.size() <= 0) {
                ToastUtil.show(getActivity(), "吧信息加载中，请稍后再试");
                return;
            }

            selectBarArrow.setImageResource(R.drawable.ugc_selectbar_up_ico);
            selectBarDialog.show();
            selectBarDialog.scrollToSelected();

            // Reports the switch with the bar id that is current before any new choice.
            UgcManager.getInstance().reportEvent(new BarSwitchEvent(UgcConstants.SourceType.UgcPreview, UgcCache.getInstance().editData.barId));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBar(CategorySelectEvent event) {
        // Only events with a non-negative id and source "2" are handled; a missing id defaults to
        // -1 and is ignored.
        Bundle message = event.getMessage();
        if (message != null) {
            int catId = message.getInt("id", -1);
            String source = message.getString("source");
            if (catId > -1 && "2".equals(source)) {
                // Searches UgcManager's list, not the cached one, and stops at the first id match
                // even when that category's name is empty, in which case nothing changes.
                for (CategoryData2 categoryData : UgcManager.getInstance().getCategories()) {
                    if (categoryData.getCategoryId() == catId) {
                        String catName = categoryData.getCategory();
                        if (!TextUtils.isEmpty(catName)) {
                            // The select event is reported before the cache update, so it carries
                            // the old bar id together with the new category id.
                            UgcManager.getInstance().reportEvent(new BarSelectEvent(UgcConstants.SourceType.UgcPreview, UgcCache.getInstance().editData.barId, catId));
                            UgcCache.getInstance().editData.barName = catName;
                            UgcCache.getInstance().editData.barId = categoryData.getCategoryId();
                            barNameText.setText(catName);
                        }
                        break;
                    }
                }
            }
        }
    }

    public void showProgress() {
        Logger.log("isShowProgress() == " + isProgressShowing());
        // Progress is reset to 0 only when the overlay is being shown, so a repeat call keeps the
        // current percent.
        if (!isProgressShowing()) {
            publishProgressView.setProgress(0);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (isProgressShowing()) {
            // INVISIBLE makes isProgressShowing return false, which startPublish and
            // showExitDialog rely on.
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isProgressShowing() {
        // Returns false until onLazyInitView binds the layout.
        return progressLayout != null && progressLayout.getVisibility() == View.VISIBLE;
    }

    public void startPublish() {
        // Publishing starts only when no overlay is showing and the publish state is zero, so a
        // repeated tap during a run starts nothing.
        if (!isProgressShowing() && PublishManager.getInstance().getPublishState() == 0) {
            UgcManager.getInstance().reportEvent(new SendBackEvent());
            showProgress();
            // The id lookup and the publish call run on the CPU pool; progress comes back through
            // onPublish.
            ThreadPools.getCpuPool().execute(new Runnable() {
                @Override
                public void run() {
                    String strSelectBar = UgcManager.getInstance().getUdid(getContext());
                    PublishManager.getInstance().startPublish(strSelectBar);
                }
            });
        }
    }

    /**
     * Last percent drawn. onPublish skips repeats and resets this to 0 on completion, so the next
     * run redraws from the start.
     */
    int publishProgress = 0;

    @Override
    public void onPublish(int percent, boolean isPublished) {
        // Repeated percents are skipped: reports of 10, 10 and 25 redraw only for 10 and 25.
        if (publishProgressView != null && publishProgress != percent) {
            publishProgress = percent;
            publishProgressView.setProgress(percent);
        }
        if (isPublished) {
            publishProgress = 0;
            VideoPlayerManager.getInstance().pause();
            // The last report comes from the upload thread, so the hide is posted to the main
            // looper. The 200 delay keeps the final percent on screen briefly before the overlay hides.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            }, 200);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishVideoFail(SourceChangeEvent event) {
        Logger.log("onPublishVideoFail");
        event.getMessage();
        hideProgress();
        ToastUtil.show(getActivity(), "发布失败");
    }

    @Override
    public void onSupportVisible() {
        Logger.log("onSupportVisible -- " + VideoPlayerManager.getInstance().isReady() + " " + VideoPlayerManager.getInstance().isPlayerPlaying() + " " + getModel());
        if (getModel() != null) {
            // Resumes playback only if the player is ready and not playing, then reattaches the
            // player and publish listeners that onSupportInvisible removes.
            if (VideoPlayerManager.getInstance().isReady() && !VideoPlayerManager.getInstance().isPlayerPlaying()) {
                VideoPlayerManager.getInstance().play();
            }
            ((UgcPreviewPresenter) getModel()).attachPlayerListener();
            PublishManager.getInstance().setOnPublishListener(this);
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        Logger.log("onSupportInvisible -- ");
        // Rewinds to the start each time the page hides, so playback begins at 0 when the page is
        // visible again.
        VideoPlayerManager.getInstance().seekTo(0);
        if (getModel() != null) {
            ((UgcPreviewPresenter) getModel()).detachPlayerListener();
            PublishManager.getInstance().clearListener();
        }
        super.onSupportInvisible();
    }

    @Override
    public void onDestroyView() {
        Logger.log("onDestroyView -- ");
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log("onCreateView -- ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
