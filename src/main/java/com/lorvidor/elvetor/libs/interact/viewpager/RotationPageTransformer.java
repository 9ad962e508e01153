/*
 * Tilts pages around their bottom corners while scrolling: a page right of centre pivots on its
 * bottom-left corner, one left of centre on its bottom-right.
 */
package com.lorvidor.elvetor.libs.interact.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotationPageTransformer implements ViewPager.PageTransformer {

  @Override
  public void transformPage(View page, float position) {
    int height = page.getHeight();
    int width = page.getWidth();
    if (position > 0 && position <= 1) {
      page.setPivotX(0); // 改变View的中心X
      page.setPivotY(height);  // 改变View的中心Y
      // The angle grows linearly up to 10 degrees at position 1; position 0.5 gives 5 degrees.
      page.setRotation(10 * position);
    } else if (position < 0 && position >= -1) {
      page.setPivotX(width);
      page.setPivotY(height);
      page.setRotation(10 * position);
    } else {
      // The centred page and pages more than one width away are reset to upright.
      page.setRotation(0);
    }
  }
}
