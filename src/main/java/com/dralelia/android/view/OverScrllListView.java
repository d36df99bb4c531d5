/*
 * List view that limits vertical overscroll to 100 density-independent pixels. The constructor
 * converts the limit to pixels once, and overScrollBy passes that value in place of the requested
 * vertical maximum.
 */
package com.dralelia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class OverScrllListView extends ListView {
	/**
	* 控制可以拉过头的距离
	*/
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
	private int mMaxYOverscrollDistance;
	public OverScrllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// At density 2.0 this gives 200 px; the cast drops any fraction.
		mMaxYOverscrollDistance = (int) (metrics.density * MAX_Y_OVERSCROLL_DISTANCE);
	}
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,int scrollY, int scrollRangeX, int scrollRangeY,int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
	}
}
