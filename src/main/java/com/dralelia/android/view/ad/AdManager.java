package com.dralelia.android.view.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.view.ad.bean.AdInfo;
import com.dralelia.android.view.ad.utils.DisplayUtil;

import java.util.List;

/**
 * Pop-up advert: the adverts' images in a pager over a dimmed screen with a close button. The
 * window flies in with a springy overshoot (bounciness, speed) from the side given to
 * showAdDialog. Tapping an advert with a url opens it in WebActivity.
 */
public class AdManager {

    public static final int ANIM_CENTER = 0;
    public static final int ANIM_TOP = 1;
    public static final int ANIM_BOTTOM = 2;
    public static final int ANIM_LEFT = 3;
    public static final int ANIM_RIGHT = 4;

    private final Activity context;
    private final List<AdInfo> adInfos;
    private boolean overScreen = true;
    private double bounciness = 6;
    private double speed = 1;
    private Dialog dialog;

    public AdManager(Activity context, List<AdInfo> adInfos) {
        this.context = context;
        this.adInfos = adInfos;
    }

    /** true: the advert starts outside the screen; false: it starts near its place. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setBounciness(double bounciness) {
        this.bounciness = bounciness;
        return this;
    }

    public AdManager setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public void showAdDialog(int animType) {
        if (context == null || context.isFinishing() || adInfos == null || adInfos.isEmpty()) {
            return;
        }
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
        int height = width * 4 / 3;

        FrameLayout root = new FrameLayout(context);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new AdPagerAdapter());
        final FrameLayout box = new FrameLayout(context);
        box.addView(pager, new FrameLayout.LayoutParams(width, height));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                DisplayUtil.dip2px(context, 40), DisplayUtil.dip2px(context, 40), Gravity.TOP | Gravity.END);
        box.addView(close, closeParams);
        root.addView(box, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        root.setBackgroundColor(0x99000000);

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdDialog();
            }
        });
        dialog.show();
        animateIn(box, animType);
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void animateIn(View box, int animType) {
        float distance = overScreen ? context.getResources().getDisplayMetrics().heightPixels
                : DisplayUtil.dip2px(context, 120);
        switch (animType) {
            case ANIM_TOP:
                box.setTranslationY(-distance);
                break;
            case ANIM_BOTTOM:
                box.setTranslationY(distance);
                break;
            case ANIM_LEFT:
                box.setTranslationX(-distance);
                break;
            case ANIM_RIGHT:
                box.setTranslationX(distance);
                break;
            default:
                box.setScaleX(0f);
                box.setScaleY(0f);
                break;
        }
        long duration = (long) (600 / Math.max(0.1, speed));
        box.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f)
                .setInterpolator(new OvershootInterpolator((float) Math.max(0, bounciness / 5)))
                .setDuration(duration).start();
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return adInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdInfo info = adInfos.get(position);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!TextUtils.isEmpty(info.getActivityImg())) {
                Glide.with(context).load(info.getActivityImg()).into(image);
            }
            image.setContentDescription(info.getTitle());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(info.getUrl())) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra(WebActivity.WEB_URL_PARA, info.getUrl());
                        context.startActivity(intent);
                        dismissAdDialog();
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
