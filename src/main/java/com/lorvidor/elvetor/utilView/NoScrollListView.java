/*
 * A ListView that measures itself tall enough to show every item at once, leaving scrolling to an
 * enclosing view.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不可以滑动的listview
 */
public class NoScrollListView extends ListView {

  /**
   * 在布局文件中实例化的时候会调用带有2个参数的构造函数
   *
   * @param context
   * @param attrs
   */
  public NoScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 以AT_MOST模式和极大的高度测量，使列表完整展开
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    // The size is shifted right by two because a MeasureSpec keeps its mode in the top two bits.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }

}
