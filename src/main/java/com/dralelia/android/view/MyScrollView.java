/*
 * Horizontal strip of radio buttons that widens the checked button, scrolls so it stays clear of
 * the visible edges, and lets the content be dragged past either end before springing back.
 * onLayout treats the first child as a MyRadioGroupe, derives the widest button width and an
 * average slot width, and installs the check listener that uses them. onTouchEvent moves that same
 * child with layout() during a drag and restores the bounds saved at touch start. A listener set
 * through setOnCheckChangeListener is told of each check together with the slot width.
 */
package com.dralelia.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralelia.control.util.DensityUtil;

/**
 * 横向滚动的选择栏，拖到边缘时带回弹效果
 */
@TargetApi(VERSION_CODES.JELLY_BEAN)
public class MyScrollView extends HorizontalScrollView {
	/**
	 * Widest button width, found on the first layout that has buttons; once non-zero it is never
	 * recomputed, so buttons added later cannot change it.
	 */
	private int selectWidth;
	/**
	 * X of the previous touch event, rewritten after every event, so drag deltas are measured per
	 * event and not from the touch start.
	 */
	private int mpreX = 0;
	private View mRootView;
	/**
	 * True until the first ACTION_MOVE of a gesture; that move only records a start X, so it never
	 * shifts the child.
	 */
	private boolean isFirstcollect = true;
	/**
	 * Content width divided by button count: an average slot width, not the real width of any one
	 * button.
	 */
	private int mSingleWidth; 
	/**
	 * Child bounds before the drag, restored on release.
	 */
	private Rect mNormalRect;
	private int mCurIndex;
	private int mContentWidth;
	private int mCurScrollX;
	private int orignalMargin;

	private MyRadioGroupe radioGroupe;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScrollbarFadingEnabled(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * Caches the first child, which the drag and rebound move.
	 */
	@Override
	protected void onFinishInflate() {
		// 初始化viewgroup
		mRootView = getChildAt(0);
		super.onFinishInflate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}
	
	private boolean isFirstSetChecked=true;
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// onLayout runs on every layout pass, so the cast, the width reads and the listener
		// registration all repeat each time; the first child must be a MyRadioGroupe.
		radioGroupe = (MyRadioGroupe) getChildAt(0);
		orignalMargin =  radioGroupe.getmMarginLeft();
		mContentWidth = radioGroupe.getMeasuredWidth();
		if(selectWidth==0){
			if(radioGroupe.getChildCount()!=0){
				selectWidth = radioGroupe.getChildAt(0).getWidth();
				for (int i = 0; i < radioGroupe.getChildCount(); i++) {
					if(radioGroupe.getChildAt(i).getWidth() > selectWidth){
						selectWidth = radioGroupe.getChildAt(i).getWidth();
					}
				}
			}else{
				selectWidth = 0;
			}
		}
		// Integer division: 523 px over 5 buttons gives 104. With no buttons the previous value is
		// kept.
		if(radioGroupe.getChildCount()!=0)
			mSingleWidth = mContentWidth/radioGroupe.getChildCount();
		if (selectWidth != 0) {
			radioGroupe
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							if (checkedId == -1) {// 选中被清除，忽略
								return;
							}
							mCurScrollX = getScrollX();
							// ceil((scrollX + 3.5 slots) / slot) is the 1-based slot under a point
							// three and a half slots in from the left edge. If that slot holds the
							// checked button, scroll to (checkedId - 2) slots. With slot 100 and
							// scrollX 0: ceil(350/100) = 4, so checking id 3 scrolls to 100.
							if  ( (int)Math.ceil((double)(mCurScrollX + mSingleWidth*4 - mSingleWidth/2)
									/mSingleWidth) == checkedId+1 ) {
								smoothScrollTo(( (int)Math.ceil((double)(mCurScrollX + mSingleWidth*4 - mSingleWidth/2)
										/mSingleWidth) -3)*mSingleWidth, 0);
							}
						    // Same test half a slot in from the left edge. With scrollX 300 and
						    // slot 100: ceil(350/100) = 4, so checking id 3 scrolls to 200,
						    // bringing one earlier button into view. Both tests use the scroll
						    // position read before either scroll.
						    if ((int)Math.ceil((double)(mCurScrollX + mSingleWidth/2)
										/mSingleWidth) == checkedId+1) {
								smoothScrollTo(((int)Math.ceil((double)(mCurScrollX + mSingleWidth/2)
										/mSingleWidth) -2)*mSingleWidth, 0);
							}
							if (changeListener != null) {
								changeListener.onCheckedChanged(group, checkedId,mSingleWidth);
							}
							int margin=0;
							// checkedId is used as a child index, so button ids must equal their
							// positions in the group.
							RadioButton radioButton=(RadioButton) radioGroupe.getChildAt(checkedId);
							Log.d("tedu", "onCheckedChanged: "+checkedId+"  "+radioButton);
							// For text other than four characters, the margins shrink by an eighth
							// of the gap between 90dp and this button's width. If 90dp is 270 px
							// and the button is 190 px, margin is 10. A button wider than 90dp
							// makes margin negative, which widens the margins.
							if (radioButton.getText().length()!=4) {
								margin=(DensityUtil.dip2px(90)-radioButton.getWidth())/8;
							}
							for (int i = 0; i < radioGroupe.getChildCount(); i++) {
								RadioButton btn = (RadioButton) radioGroupe
										.getChildAt(i);
								LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) btn
										.getLayoutParams();
								// Only unchecked buttons get their padding reset to 10dp; the
								// checked one keeps its padding and takes the widest width.
								if (i == checkedId) {
									layoutParam.width = selectWidth;
								} else {
									layoutParam.width = LayoutParams.WRAP_CONTENT;
									btn.setPadding(DensityUtil.dip2px(10), 0, DensityUtil.dip2px(10), 0);
								}
								layoutParam.leftMargin = orignalMargin-margin;
								if (layoutParam.leftMargin<=0) {
									layoutParam.leftMargin=0;
								}
								layoutParam.rightMargin=orignalMargin-margin;
								if (layoutParam.rightMargin<=0) {
									layoutParam.rightMargin=0;
								}
								btn.setLayoutParams(layoutParam);
							}
						}
					});
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (mRootView != null) {
				mNormalRect = new Rect(mRootView.getLeft(), mRootView.getTop(),
						mRootView.getRight(), mRootView.getBottom());
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (!isFirstcollect) {
				// A quarter of the finger's travel since the last event, truncated. 40 px to the
				// right gives 10, and moves under 4 px give 0.
				int delta = (int) ((x - mpreX) * .25);
				int endViewRight = mRootView.getRight();
				if (delta > 0 && getScrollX() == 0) {
					mRootView.layout(mRootView.getLeft() + delta,
							mRootView.getTop(), mRootView.getRight() + delta,
							mRootView.getBottom());
				}
				Log.d("tedu","action_move   delta=" + delta + ",getScrollX()="
						+ getScrollX() + ",endViewRight=" + endViewRight
						+ ",getWidth()=" + getWidth());
				// A non-positive value means the child's right edge has reached the viewport's
				// right edge, so pulling left shifts the content past its end.
				if (delta < 0
						&& endViewRight - getScrollX() - getWidth() <= 0) {
					mRootView.layout(mRootView.getLeft() + delta,
							mRootView.getTop(), mRootView.getRight() + delta,
							mRootView.getBottom());
				}
			} else {
				mpreX = (int) x;
				isFirstcollect = false;
				
				// Covers a gesture whose ACTION_DOWN set no bounds.
				if (mNormalRect == null) {
					mNormalRect = new Rect(mRootView.getLeft(),
							mRootView.getTop(), mRootView.getRight(),
							mRootView.getBottom());
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Rebound runs only when the child's left is not 0. The layout snaps back, then a 200
			// ms translation from the old offset to zero makes the jump look like a slide. A left
			// of 30 over a normal left of 0 animates from 30 to 0.
			if (mRootView.getLeft() != 0 && mNormalRect != null) {
				int left=mRootView.getLeft();
				mRootView.layout(mNormalRect.left, mNormalRect.top,
						mNormalRect.right, mNormalRect.bottom);
				TranslateAnimation ta = new TranslateAnimation(left-mNormalRect.left, 0, 0, 0);
				ta.setDuration(200);
				mRootView.startAnimation(ta);
			}
			isFirstcollect = true;
			break;
		}
		mpreX = (int) x;
		// Passing every event on lets the normal scroll and fling run alongside the shift.
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 增加回调
	public interface onCheckChangeListener {
		/**
		 * singleWidth is the average slot width from the latest layout.
		 */
		void onCheckedChanged(RadioGroup group, int checkedId,float singleWidth);
	}

	private onCheckChangeListener changeListener;

	/**
	 * 注册选择框切换的监听事件
	 */
	public void setOnCheckChangeListener(onCheckChangeListener listener) {
		// Only one listener is held: a later call replaces it, and null stops the callback.
		this.changeListener = listener;
	}

}
