/*
 * Draws a rounded pill with a spinning circle bitmap on the left, and either three pulsing dots or
 * a minute count inside that circle. On the right it draws a tap label and a car-type icon, or it
 * covers the pill with a no-vehicle message. Two endlessly repeating animators start in the
 * constructor and run while the view is attached. On each rotation frame, curStatue is re-derived
 * from minute and the view is invalidated. doEnlargeAnimator and doReduceAnimator move rectF's
 * horizontal inset between a height-sized circle and the full width. onSizeChanged fixes the
 * geometry the first time a size arrives.
 */
package com.dralelia.android.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.branevan.carapp.R;
import com.dralelia.control.util.DensityUtil;

public class CountTimeView extends View {

	private Paint paint = new Paint();
	/**
	 * Horizontal shift applied to the left circle and dots; the enlarge and reduce animators keep
	 * it equal to rectF's left inset.
	 */
	private float transLateX = 0;
	private int leftDotRadius;
	private int centerDotRadius;
	private int rightDotRadius;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	/**
	 * Holds one of the status constants declared below.
	 */
	private int curStatue = 0;
	private RectF rectF;
	private int smallDotRadius;
	/**
	 * Assigned the same RectF instance as rectF, so inset changes made by the animators also show
	 * when drawMsg fills it.
	 */
	private RectF rectFOrigin;
	private Rect leftBitMapRect = new Rect();
	private Rect rightBitMapRect = new Rect();
	/**
	 * X of the left circle's centre, set once to about 12% of the width.
	 */
	private int centerLeft;
	private int rightCenter;
	private float degrees;
	private String minute = "0"; // "-1" 表示暂无车
	private Rect textRect = new Rect();
	private int mRadius;
	private int mWidth;

	public static final int NORMAL_STATUE = 0;
	public static final int REDUCE_STATUE = 1;
	public static final int COUNT_FINISH = 2;
	public static final int CHANGE_STATUE = 3;
	public static final int HAVE_NO_CAR = 4;

	/**
	 * 动画持续时间
	 */
	public static final int CHANGE_DURATION = 150;
	private int mHeight;
	private ValueAnimator rotateAnimator;
	private AnimatorSet dotAnimatorSet;

	public CountTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** 绘制暂无车 */
	private void drawMsg(Canvas canvas) {
		// Fills the pill with the background colour, hiding whatever drawUseCar drew before it,
		// then centres the message text.
		paint.setColor(Color.parseColor("#5c6570"));
		canvas.drawRoundRect(rectFOrigin, mRadius, mRadius, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(DensityUtil.sp2px(12));
		paint.setTextAlign(Paint.Align.CENTER);
		// Measures all 13 characters; the baseline at half height plus half the text height
		// centres the glyphs vertically.
		paint.getTextBounds("附近暂无车辆，尝试联系用车", 0, 13, textRect);
		canvas.drawText("附近暂无车辆，尝试联系用车", getWidth() / 2, getHeight() / 2
				+ textRect.height() / 2, paint);
	}

	/**
	 * 绘制用车的时候
	 * 
	 * @param canvas
	 */
	private void drawUseCar(Canvas canvas) {
		canvas.save();
		canvas.translate(transLateX, 0);
		// Rotating about (centerLeft, height/2) after the translate spins the bitmap in place
		// while it slides with the inset.
		canvas.rotate(degrees, centerLeft, getHeight() / 2);
		canvas.drawBitmap(leftBitmap, null, leftBitMapRect, paint);
		canvas.restore();
		canvas.save();
		canvas.translate(transLateX, 0);
		paint.setColor(Color.WHITE);
		if (curStatue != COUNT_FINISH) {
			int centerBoundary = centerLeft;
			// Dots are spaced a quarter of the bitmap width apart; for a 40 px bitmap they sit at
			// centerLeft-10, centerLeft and centerLeft+10.
			int leftBoundary = centerLeft - leftBitmap.getWidth() / 4;
			int rightBoundary = leftBitmap.getWidth() / 4 + centerLeft;
			canvas.drawCircle(leftBoundary, getHeight() / 2, leftDotRadius,
					paint);
			canvas.drawCircle(centerBoundary, getHeight() / 2, centerDotRadius,
					paint);
			canvas.drawCircle(rightBoundary, getHeight() / 2, rightDotRadius,
					paint);
		}else{
			paint.setColor(Color.WHITE);
			paint.setTextSize(DensityUtil.dip2px(9));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("分钟", centerLeft, (float) (getHeight() * 0.7),
					paint);
			// Metrics are read at the 9dp unit size, before switching to 12dp.
			Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
			
			// FontMetricsInt.top is negative, so the minute baseline lands above the unit label,
			// stacking the number over it.
			int minuteY = (int) ((float)(getHeight()*0.7) + fontMetricsInt.top);
			paint.setTextSize(DensityUtil.dip2px(12));
			canvas.drawText(minute, centerLeft,minuteY,paint);
		}
		canvas.restore();
		 // This part is drawn outside the translate, so it stays fixed while the pill resizes;
		 // REDUCE_STATUE and CHANGE_STATUE draw neither branch.
		 if ((curStatue == NORMAL_STATUE || curStatue == COUNT_FINISH)){
				paint.setTextSize(DensityUtil.dip2px(18));
				paint.setTextAlign(Paint.Align.CENTER);
				paint.getTextBounds("点击用车", 0, 4, textRect);
				canvas.drawText("点击用车", mWidth / 2, mHeight / 2
						+ textRect.height() / 2, paint);
				// Icon centre at 302/342 of the width, e.g. 604 px for a 684 px-wide view.
				rightCenter = (getWidth() * 302) / 342;
				rightBitMapRect.left = rightCenter - rightBitmap.getWidth() / 2;
				rightBitMapRect.top = getHeight() / 2 - rightBitmap.getHeight()
						/ 2;
				rightBitMapRect.right = rightBitMapRect.left
						+ rightBitmap.getWidth();
				rightBitMapRect.bottom = rightBitMapRect.top
						+ rightBitmap.getHeight();
				canvas.drawBitmap(rightBitmap, null, rightBitMapRect, paint);
		 }else if (curStatue == HAVE_NO_CAR){
			 drawMsg(canvas);
		 }
	}

	/** 初始化一些东西 */
	private void init() {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.parseColor("#5c6570"));
		paint.setStyle(Paint.Style.FILL);
		// Until the dot animators deliver their first frame, the dots start at full, half and zero
		// size.
		smallDotRadius = DensityUtil.dip2px(3);
		leftDotRadius = smallDotRadius;
		centerDotRadius = smallDotRadius / 2;
		rightDotRadius = smallDotRadius * 0;
		leftBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.bg_time_count_circle);
		rightBitmap = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.ic_home_center_taxi);
		// Runs at construction, before any size is known; the rotation and dot loops repeat
		// while the view is attached.
		doNormalAnimator();
	}

	/** 放大的动画 */
	public void doEnlargeAnimator() {
		// Animates the inset from a centred circle back to full width; for width 300 and height 60
		// it runs from 120 to 0.
		ValueAnimator animator = ValueAnimator
				.ofFloat(getWidth()/2 -getHeight()/2 , 0);
		animator.setDuration(CHANGE_DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				curStatue = CHANGE_STATUE;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// On completion, "0" gives the tap state, "-1" the no-vehicle state, and any other
				// minute value the countdown display.
				if (minute.equals("0")) {
					curStatue = NORMAL_STATUE;
				} else {
					if (minute.equals("-1")) {
						curStatue = HAVE_NO_CAR;
					}else{
						curStatue = COUNT_FINISH;
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation == null) {
					return;
				}
				// Before the first size change rectF is null, so the animation only runs its time
				// without moving anything.
				if (rectF != null) {
					float scale = (Float) animation.getAnimatedValue();
					rectF.left = scale;
					rectF.right = getWidth() - scale;
					transLateX = scale;
				}

			}
		});
		animator.start();
	}

	/** 正常状态的动画 **/
	public void doNormalAnimator() {
		// One full turn every 6 seconds, repeating forever; its update doubles as the per-frame
		// redraw for the whole view.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
		rotateAnimator = animator;
		animator.setDuration(6000);
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(-1);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation == null) {
					return;
				}
				degrees = (Float) animation.getAnimatedValue();
				// Only NORMAL_STATUE, COUNT_FINISH and HAVE_NO_CAR are switched, according to
				// minute; CHANGE_STATUE and REDUCE_STATUE set by the resize animators are left
				// alone.
				if ((curStatue == NORMAL_STATUE || curStatue == COUNT_FINISH)
						&& minute.equals("-1")) {
					curStatue = HAVE_NO_CAR;
				} else {
					if ((curStatue == NORMAL_STATUE || curStatue == HAVE_NO_CAR)
							&& (!minute.equals("0") && !minute.equals("-1"))) {
						curStatue = COUNT_FINISH;
					} else {
						if ((curStatue == COUNT_FINISH || curStatue == HAVE_NO_CAR)
								&& minute.equals("0")) {
							curStatue = NORMAL_STATUE;
						}
					}
				}
				invalidate();
			}
		});
		animator.start();
		// ObjectAnimator resolves "LeftDotRadius" to setLeftDotRadius by reflection, passing a
		// 0→1→0 factor of smallDotRadius.
		ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(this,
				"LeftDotRadius", 0f, 1f, 0f);
		leftAnimator.setRepeatCount(-1);
		ObjectAnimator centAnimator = ObjectAnimator.ofFloat(this,
				"CenterDotRadius", 0f, 1f, 0f);
		centAnimator.setRepeatCount(-1);
		// The 200 ms and 400 ms start delays stagger the three pulses into a wave; the set's 2000
		// ms duration applies to each child.
		centAnimator.setStartDelay(200);
		ObjectAnimator rigAnimator = ObjectAnimator.ofFloat(this,
				"RightDotRadius", 0f, 1f, 0f);
		rigAnimator.setRepeatCount(-1);
		rigAnimator.setStartDelay(400);
		AnimatorSet set = new AnimatorSet();
		dotAnimatorSet = set;
		set.playTogether(leftAnimator, centAnimator, rigAnimator);
		set.setDuration(2000);
		set.start();
	}

	/** 还原的动画 */
	public void doReduceAnimator() {
		// Shrinks the pill into a circle of height size; the resulting REDUCE_STATUE is never
		// changed by the rotation update, so the right side stays hidden.
		ValueAnimator animator = ValueAnimator
				.ofFloat(0, getWidth() / 2 - getHeight()/2);
		animator.setDuration(CHANGE_DURATION);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation == null) {
					return;
				}
				if (rectF != null) {
					float scale = (Float) animation.getAnimatedValue();
					rectF.left = scale;
					rectF.right = getWidth() - scale;
					transLateX = scale;
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				curStatue = CHANGE_STATUE;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				curStatue = REDUCE_STATUE;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	public String getMinute() {
		return minute;
	}

	/**
	 * 获得自身的rect宽度
	 * 
	 * @return
	 */
	public int getRectWidth() {
		// Reflects the current animated width, or 0 before a size is known.
		return rectF != null ? (int) rectF.width() : 0;
	}

	public int getStatue() {
		return curStatue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.parseColor("#5c6570"));
		// Background pill, whose horizontal extent follows the enlarge and reduce animators.
		canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
		drawUseCar(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts animators cancelled in onDetachedFromWindow when the view is attached again.
		if (rotateAnimator != null && !rotateAnimator.isStarted()) {
			rotateAnimator.start();
		}
		if (dotAnimatorSet != null && !dotAnimatorSet.isStarted()) {
			dotAnimatorSet.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops the per-frame updates and invalidate calls while detached.
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
		}
		if (dotAnimatorSet != null) {
			dotAnimatorSet.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Geometry is computed only on the first size change; later resizes keep the old width,
		// height and bitmap positions.
		if (rectF == null) {
			System.out.println(mWidth);
			mWidth = getWidth();
			mHeight = getHeight();
			mRadius = mHeight / 2;
			rectFOrigin = rectF = new RectF(0, 0, mWidth, mHeight);
			// 0.11988304 is 41/342, e.g. 41 px for a 342 px-wide view, matching the 342-based
			// proportion used for the right icon.
			centerLeft = (int) (mWidth * 0.11988304F);
			leftBitMapRect.left = centerLeft - leftBitmap.getWidth() / 2;
			leftBitMapRect.top =  mHeight/ 2- leftBitmap.getHeight()/ 2;
			leftBitMapRect.right = leftBitMapRect.left + leftBitmap.getWidth();
			leftBitMapRect.bottom = leftBitMapRect.top
					+ leftBitmap.getHeight();
		}
	}

	public void setCarType(int carType) {
		// Unlisted codes leave the current icon; no invalidate is issued, so the change appears on
		// the next rotation frame.
		switch (carType) {
		case 1:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_taxi);
			break;
		case 2:
		case 3:
		case 4:
		case 9:
		case 25:
		case 26:
		case 101:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_appointment_taxi);
			break;
		case 8:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_taxi);
			break;
		case 100:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_taxi);
			break;
		case 5:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_area_car);
			break;
		case 7:
			rightBitmap = BitmapFactory.decodeResource(getContext()
					.getResources(), R.drawable.ic_home_center_designated_driver);
			break;
		default:
			break;
		}
	}

	public void setCenterDotRadius(float centerDotRadius) {
		// The animator passes a factor in 0..1; e.g. 0.5 × a 9 px smallDotRadius truncates to 4
		// px.
		this.centerDotRadius = (int) (smallDotRadius * centerDotRadius);
	}

	public void setLeftDotRadius(float leftDotRadius) {
		this.leftDotRadius = (int) (smallDotRadius * leftDotRadius);
	}

	public void setRightDotRadius(float rightDotRadius) {
		this.rightDotRadius = (int) (smallDotRadius * rightDotRadius);
	}

	public void setStatue(int curStatue) {
		// The rotation update may override this on the next frame when it conflicts with minute.
		this.curStatue = curStatue;
	}

	/**
	 * 设置分钟数
	 */
	public void setTime(int time) {
		// 0 and -1 become "0" and "-1", which select the tap and no-vehicle states on the next
		// rotation frame or at the end of an enlarge.
		this.minute = String.valueOf(time);
	}

}
