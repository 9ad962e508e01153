/*
 * Builds the share-and-report sheet from one inflated layout. It finds eight action rows and gives
 * each the same touch listener passed in by the caller, then finds a pair of ImageViews per action
 * for the caller to work with. The window spans the full width, wraps its content height, takes
 * focus and sits on a dimmed background. A touch listener on the inflated root dismisses the sheet
 * when a finger lifts above the top of the pop_layout panel.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

public class SharePopupWindow2 extends PopupWindow {
  private View contentView;

  private final String tag = "WEPopWindowShare";

  private LinearLayout wechatShareLayout;
  private LinearLayout wechatMomentsLayout;
  private LinearLayout qqMomentsLayout;
  private LinearLayout downMomentsLayout;
  /**
   * Unlike the share rows above, these four rows are public, so callers can reach them directly
   * after construction.
   */
  public LinearLayout reportLayout;
  public LinearLayout dislikeLayout;
  public LinearLayout cancelLayout;
  public LinearLayout deleteLayout;

  /**
   * Each action has two ImageViews, one with a plain id and one whose id ends in _gone. All are
   * public fields filled in the constructor, and nothing in this class changes them afterwards.
   */
  public ImageView wechatShareImage;
  public ImageView wechatShareGoneImage;
  public ImageView wechatMomentsImage;
  public ImageView wechatMomentsGoneImage;
  public ImageView qqMomentsImage;
  public ImageView qqMomentsGoneImage;
  public ImageView downMomentsImage;
  public ImageView downMomentsGoneImage;
  public ImageView reportImage;
  public ImageView reportGoneImage;
  public ImageView dislikeImage;
  public ImageView dislikeGoneImage;
  public ImageView deleteImage;
  public ImageView deleteGoneImage;

  public SharePopupWindow2 (Activity context, View.OnTouchListener onTouchListener) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.popup_share_report, null);
    wechatShareLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_wechat);
    // All eight rows share this one listener. It receives the touched row as its View argument, so
    // it has to tell the rows apart by view id.
    wechatShareLayout.setOnTouchListener(onTouchListener);

    wechatMomentsLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_wechat_moments);
    wechatMomentsLayout.setOnTouchListener(onTouchListener);

    qqMomentsLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_qq_moments);
    qqMomentsLayout.setOnTouchListener(onTouchListener);

    downMomentsLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_down_moments);
    downMomentsLayout.setOnTouchListener(onTouchListener);

    reportLayout = (LinearLayout) contentView.findViewById(R.id.layout_report);
    reportLayout.setOnTouchListener(onTouchListener);

    dislikeLayout = (LinearLayout) contentView.findViewById(R.id.layout_share_dislike);
    dislikeLayout.setOnTouchListener(onTouchListener);

    cancelLayout = (LinearLayout) contentView.findViewById(R.id.layout_cancel);
    cancelLayout.setOnTouchListener(onTouchListener);

    deleteLayout = (LinearLayout)contentView.findViewById(R.id.layout_delete);
    deleteLayout.setOnTouchListener(onTouchListener);

    wechatShareImage = (ImageView)contentView.findViewById(R.id.share_video_wechat);
    wechatShareGoneImage = (ImageView)contentView.findViewById(R.id.share_video_wechat_gone);

    wechatMomentsImage = (ImageView)contentView.findViewById(R.id.share_video_wechat_moments);
    wechatMomentsGoneImage = (ImageView)contentView.findViewById(R.id.share_video_wechat_moments_gone);

    qqMomentsImage = (ImageView)contentView.findViewById(R.id.share_video_qq_moments);
    qqMomentsGoneImage = (ImageView)contentView.findViewById(R.id.share_video_qq_moments_gone);

    downMomentsImage = (ImageView)contentView.findViewById(R.id.share_video_down_moments);
    downMomentsGoneImage = (ImageView)contentView.findViewById(R.id.share_video_down_moments_gone);

    reportImage = (ImageView)contentView.findViewById(R.id.report_video);
    reportGoneImage = (ImageView)contentView.findViewById(R.id.report_video_gone);

    dislikeImage = (ImageView)contentView.findViewById(R.id.share_video_dislike);
    dislikeGoneImage = (ImageView)contentView.findViewById(R.id.share_video_dislike_gone);

    deleteImage = (ImageView)contentView.findViewById(R.id.delete_video);
    deleteGoneImage = (ImageView)contentView.findViewById(R.id.delete_video_gone);

    this.setContentView(contentView);
    this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setAnimationStyle(R.style.SharePopupWindowAnimStyle);
    // ARGB 0xb0000000 is black at alpha 176 of 255, roughly 69% opaque, and it fills the window
    // behind the inflated layout.
    this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
    contentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        // This is the same dismissal test as in the clear-cache popup. Both values are in
        // contentView coordinates, so a lift at y=300 above a panel top of 700 px dismisses the
        // sheet.
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
          if (y < height) {
            dismiss();
          }
        }
        // Returning true on ACTION_DOWN is required for the matching ACTION_UP to reach this
        // listener.
        return true;
      }
    });

  }



}
