/*
 * Inflates a three-row sheet (head_layout_take, head_layout_album, head_layout_cancel) and sends
 * touches on every row to the one listener passed in, so the caller acts on each choice. The
 * window is full width, content height and focusable. It uses the share sheet's animation style
 * and a roughly 69%-opaque black background. A root touch listener dismisses it when a finger
 * lifts above the pop_layout panel.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

public class UpdateHeadPopupWindow extends PopupWindow {
  private View contentView;

  private final String tag = "WEPopWindowUpdateHead";

  private LinearLayout takeLayout;
  private LinearLayout albumLayout;
  private LinearLayout cancelLayout;


  public UpdateHeadPopupWindow(Activity context, View.OnTouchListener onTouchListener) {
    super(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.popup_upate_head, null);
    takeLayout = (LinearLayout) contentView.findViewById(R.id.head_layout_take);
    // The listener gets the touched row as its View argument and must branch on that row's id.
    takeLayout.setOnTouchListener(onTouchListener);

    albumLayout = (LinearLayout) contentView.findViewById(R.id.head_layout_album);
    albumLayout.setOnTouchListener(onTouchListener);

    cancelLayout = (LinearLayout) contentView.findViewById(R.id.head_layout_cancel);
    cancelLayout.setOnTouchListener(onTouchListener);

    this.setContentView(contentView);
    this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
    this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setAnimationStyle(R.style.SharePopupWindowAnimStyle);
    this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
    contentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        // Both the panel top and event.getY() are in contentView coordinates. A lift at y=200
        // above a top of 600 px dismisses the sheet; one at y=650 does not.
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
          if (y < height) {
            dismiss();
          }
        }
        return true;
      }
    });
  }
}
