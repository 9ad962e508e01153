/*
 * Shows a full-width, content-height confirmation popup for clearing the cache. The confirm and
 * cancel rows of its inflated layout both send their touches to one listener passed in by the
 * caller, so the caller decides what each row does. A listener on the inflated root dismisses the
 * popup when a finger lifts above the top of the pop_layout panel.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

public class ClearCachePopupWindow extends PopupWindow {
  private View contentView;

  private final String tag = "WEPopWindowShare";

  private LinearLayout confirmLayout;
  private LinearLayout cancelLayout;

  public ClearCachePopupWindow (Activity context, View.OnTouchListener onTouchListener) {
    super(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    contentView = inflater.inflate(R.layout.popup_clear_cache_confirm, null);

    confirmLayout = (LinearLayout) contentView.findViewById(R.id.layout_clear_cache_confirm);
    confirmLayout.setOnTouchListener(onTouchListener);

    cancelLayout = (LinearLayout) contentView.findViewById(R.id.layout_clear_cache_cancel);
    cancelLayout.setOnTouchListener(onTouchListener);

    this.setContentView(contentView);
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    this.setFocusable(true);
    this.setAnimationStyle(R.style.ClearCachePopupWindowAnimStyle);
    this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    //contentView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
    contentView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        // getTop() is relative to contentView, which is the same frame as event.getY() here. With
        // a panel top of 900 px, lifting at y=400 dismisses the popup, while lifting at y=950
        // keeps it open.
        int height = contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
          if (y < height) {
            dismiss();
          }
        }
        // Consuming every event, including ACTION_DOWN, is what keeps the rest of the gesture and
        // its ACTION_UP flowing to this listener.
        return true;
      }
    });

  }



}
