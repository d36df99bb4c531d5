/*
 * Base for activities built on the sliding-menu library. onCreate hides the title, registers the
 * activity with the application and creates a progress dialog. It then calls initTitle, initData
 * and initView in that order. No layout is loaded here, so subclasses set their content view
 * inside one of these hooks.
 */
package com.dralelia.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branevan.carapp.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.customControls.MyProgressDialog;
import com.dralelia.control.listener.NoDoubleClickListener;

/**
 * extend for SlidingFragmentActivity
 */
public abstract class BaseSlidingFragmentActivity extends SlidingFragmentActivity {

    private MyProgressDialog pro;

    /**
     * 设初始化界面参数
     */
    protected abstract void initTitle();

    /**
     * 初始化其他参数
     */
    protected abstract void initData();

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 防重复点击后的点击处理
     */
    protected abstract void noDoubleClick(View v);

    /**
     * Passes clicks accepted by NoDoubleClickListener on to the subclass's noDoubleClick.
     */
    protected NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        protected void onValidClick(View v) {
            BaseSlidingFragmentActivity.this.noDoubleClick(v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any hook can call setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*
         * 所有的Activity都要加到管理类中
		 */
        MyApplication.getInstance().addActivity(this);
        pro = new MyProgressDialog(this, getString(R.string.please_later_on));
        init();
    }

    private void init() {
        initTitle();
        initData();
        initView();
    }

    /**
     * From KitKat on, the status bar is made translucent. The green tint is applied at every API
     * level, including older ones where no translucent flag is set.
     */
    private void changeStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(this, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.green_new_backgroud);
    }

    @TargetApi(19)
    private void setTranslucentStatus(Activity ac, boolean on){
        // 透明状态栏
        Window win = ac.getWindow();
        // Sets or clears the translucent-status bit on the window's params and writes them back,
        // which is what makes the change take effect.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
