package com.dralelia.android.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Activity whose hooks all do nothing and whose getLayoutId returns 0, so it sets up no views,
 * listeners or data of its own.
 */
public class OrderReceiveActivity extends BaseActivity{
    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
