/*
 * Main sliding-menu activity. It places HomeNavigationFragment in the content frame and
 * MenuFragment in the hidden left menu. Touch swiping is turned off, so the menu opens and closes
 * only through CallBackParameter, which child screens reach through MyCallBack. Back is handled
 * with a press-twice-to-exit check.
 */
package com.dralelia.android.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class HomeActivity extends BaseSlidingFragmentActivity implements
		MyCallBack {

	private HomeNavigationFragment homeNa;
	/**
	 * Time of the last Back press that showed the toast. Starting at 0 means the first press
	 * always counts as more than 2000 ms ago.
	 */
	private long firstTime = 0;
	 
	@Override
	protected void initTitle() {
		this.setTitle("HOME");
		// initView runs after this hook and turns the setting back on at the end of
		// initSlidingMenu, so the final state is enabled.
		setSlidingActionBarEnabled(false);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		initSlidingMenu();
	}

	private void initSlidingMenu() {
		// 设置内容布局
		setContentView(R.layout.content_frame);
		// 初始化触摸屏可移动的fragment
		homeNa = new HomeNavigationFragment();
		// The navigation fragment goes into content_frame from the layout just set, so
		// setContentView has to come first.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, homeNa).commit();

		// 设置左侧滑动菜单
		setBehindContentView(R.layout.menu_frame);
		MenuFragment menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, menuFragment).commit();

		// 实例化滑动菜单对象
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// TOUCHMODE_NONE disables swipe-to-open on the content. A behind scroll scale of 0 keeps
		// the menu still while the content slides over it.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		sm.setBehindScrollScale(0.0f);
		setSlidingActionBarEnabled(true);
	}

	@Override
	protected void noDoubleClick(View v) {

	}

	@Override
	public void CallBackParameters(String[] inputParam) {

	}

	@Override
	public void CallBackParametersOne(int inputParam) {

	}

	@Override
	public void CallBackParameter() {
		// The one callback with a body: it opens or closes the sliding menu.
		this.toggle();
	}

	@Override
	public void CallBackParameters(String inputParam) {

	}

	@Override
	public void CallBackParameters(int inputParam1, String inputParam2) {

	}

	@Override
	public void CallBackParameters(int inputParam2) {

	}

	@Override
	public void CallBackParameters(int inputParam1, int inputParam2) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		long secondTime = System.currentTimeMillis();
		// Only Back counts: a second press within 2000 ms ends the whole process. Other keys keep
		// their usual handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else if (secondTime - firstTime > 2000) {

			ToastUtils.showShort("再按一次退出程序");

			firstTime = secondTime;
			return true;
		} else {
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event);

	}
	
}
