/*
 * Text view that tilts only its drawn text; its measured size, layout and touch area stay
 * unrotated.
 */
package com.dralelia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class MyTextView extends TextView {
  
  public MyTextView(Context context) {
      super(context);
  }
  @Override
  protected void onDraw(Canvas canvas) {
      // 绕视图中心逆时针旋转45度后再绘制文字
      canvas.rotate(-45,getMeasuredWidth()/2,getMeasuredHeight()/2);
      super.onDraw(canvas);
  }

}
