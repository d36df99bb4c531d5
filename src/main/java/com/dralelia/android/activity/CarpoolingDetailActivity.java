/*
 * Shows a carpool trip's start, end and price passed in as Intent extras and prefills a phone
 * field from saved preferences. It also lets the user set a passenger count bounded by the trip's
 * seat count. Views are bound by ButterKnife in onCreate, and clicks reach onViewClicked through
 * @OnClick. A checkbox shows or hides a driver number section whose search button calls
 * requestGetDriver. initVariables makes the status bar transparent, choosing the method by SDK
 * level.
 */
package com.dralelia.android.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.branevan.carapp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.dralelia.android.customControls.RoundedImageView;
import com.dralelia.control.networkStatus.NetWorkDealWith;
import com.dralelia.control.util.SetStatueBarStyle;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class CarpoolingDetailActivity extends BaseActivity {
    @BindView(R.id.img_driver)
    RoundedImageView mImgDriver;
    @BindView(R.id.driver_name)
    TextView mDriverName;
    @BindView(R.id.driver_license)
    TextView mDriverLicense;
    @BindView(R.id.textView4)
    TextView mTextView4;
    @BindView(R.id.textView8)
    TextView mTextView8;
    @BindView(R.id.driver_nunber)
    TextView mDriverNunber;
    @BindView(R.id.ib_seletor)
    CheckBox mIbSeletor;
    @BindView(R.id.btn_sertch)
    Button mBtnSertch;
    @BindView(R.id.ib_call_car_cut)
    TextView mIbCallCarCut;
    @BindView(R.id.tv_passengernum)
    TextView mTvPassengernum;
    @BindView(R.id.tv_peo)
    TextView mTvPeo;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.tv_call_car_price)
    TextView mTvCallCarPrice;
    @BindView(R.id.btn_call_car)
    Button mBtnCallCar;
    @BindView(R.id.ly_driver_info)
    LinearLayout mLyDriverInfo;
    @BindView(R.id.tv_self)
    EditText mTvSelf;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.iv_car_back)
    ImageView mIvCarBack;
    @BindView(R.id.rl_cut)
    RelativeLayout mRlCut;
    @BindView(R.id.ib_call_car_add)
    TextView mIbCallCarAdd;
    @BindView(R.id.rl_add)
    RelativeLayout mRlAdd;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.et_driver_number)
    EditText mEtDriverNumber;
    @BindView(R.id.is_driver_number)
    LinearLayout mIsDriverNumber;
    @BindView(R.id.tv_carpool_price_discount_prompt)
    TextView mTvCarpoolPriceDiscountPrompt;
    @BindView(R.id.et_note)
    EditText mEtNote;
    @BindView(R.id.imageView1)
    ImageView mImageView1;
    @BindView(R.id.imageView2)
    ImageView mImageView2;
    @BindView(R.id.imageView6)
    ImageView mImageView6;
    @BindView(R.id.imageView7)
    ImageView mImageView7;
    @BindView(R.id.imageView8)
    ImageView mImageView8;
    @BindView(R.id.imageView10)
    ImageView mImageView10;
    private FinalBitmap fb;
    private SharedPreferences settingsUser;
    /**
     * Passenger count shown in mTvPassengernum. It starts at 0 and, once the user first taps plus,
     * stays between 1 and the "seatnum" extra.
     */
    private int count = 0;

    /**
     * Returns at once without a network connection. Otherwise it builds the request parameters
     * from the trimmed driver phone or licence text and logs that value.
     */
    private void requestGetDriver() {
        if (!NetWorkDealWith.getInstance(this).isNetWork()) {
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("phoneorlicence", mEtDriverNumber.getText().toString().trim());

        Log.e("获取司机", "phoneorlicence=" + mEtDriverNumber.getText().toString().trim());

    }



    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param on
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(Activity activity, boolean on) {
        // Sets or clears only the translucent-status bit in the window's layout flags using OR or
        // AND-NOT, so other flags stay unchanged. Writing the attributes back with setAttributes
        // makes the window apply the change.
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

        // API 22 and up: clear translucency and let content draw under the status bar with a
        // stable layout. It then enables FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
        // setStatusBarColor needs, and colors the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));//设置状态栏颜色
        } else {

            // Below 22, levels 19 to 21 use the translucent flag plus a SystemBarTintManager tint.
            // Lower levels also call SetStatueBarStyle.setStatueColor before doing the same.
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 20 || Build.VERSION.SDK_INT == 19) {
                setTranslucentStatus(this, true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
            } else {
                SetStatueBarStyle.setStatueColor(this, getResources().getColor(R.color.transparent));
                setTranslucentStatus(this, true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色
            }
        }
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
        // requestWindowFeature must be called before content is added to the window, so this
        // placement depends on getLayoutId being called before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题

        return R.layout.carpooling_detial;
    }

    public void onClick(View view) {
        finish();
    }

    /**
     * 监听
     *
     * @param v
     */
    @OnClick({R.id.btn_sertch, R.id.rl_cut, R.id.rl_add, R.id.iv_car_back})
    public void onViewClicked(View v) {
        // iv_car_back is bound to this handler but has no case, so its clicks fall to default and
        // do nothing here.
        switch (v.getId()) {

            case R.id.btn_sertch:
                requestGetDriver();
                break;
            //点击+
            case R.id.rl_add:
                // The limit is parsed on every tap, and a missing or non-numeric "seatnum" extra
                // makes parseInt throw. Example: with seatnum "3", taps move count 0→1→2→3, and a
                // fourth tap shows the toast.
                if (count < Integer.parseInt(getIntent().getStringExtra("seatnum"))) {
                    ++count;
                    mTvPassengernum.setText(String.valueOf(count));
                    mTvPassengernum.setTextColor(getResources().getColor(R.color.black));
                    mTvPeo.setTextColor(getResources().getColor(R.color.black));
                } else {
                    ToastUtils.showShort("不能再多了");
                }
                break;
            //点击-
            case R.id.rl_cut:
                // Lowering stops at 1, so count never returns to 0 once raised; at 0 or 1 the
                // toast is shown instead.
                if (count > 1) {
                    --count;
                    mTvPassengernum.setText(String.valueOf(count));
                    mTvPassengernum.setTextColor(getResources().getColor(R.color.black));
                    mTvPeo.setTextColor(getResources().getColor(R.color.black));
                } else {
                    ToastUtils.showShort("不能再少了");

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up the annotated view ids, so it must run after the layout is set
        // and before any bound field below is used.
        ButterKnife.bind(this);

        //显示图片
        fb = FinalBitmap.create(this);
  // The start, end and price are shown as passed in the extras; a missing extra leaves that view
  // empty.
  mTvStart.setText(getIntent().getStringExtra("start_addres"));
        mTvEnd.setText(getIntent().getStringExtra("end_addres"));
        mTvCallCarPrice.setText(getIntent().getStringExtra("price"));

        //读取保存的用户手机号
        settingsUser = this.getSharedPreferences("user_id",
                MODE_PRIVATE);
        // Read from the "user_id" preferences under "us_phone"; null when nothing has been saved.
        String um_phone = settingsUser.getString("us_phone", null);
        // Shows the saved phone in the phone field.
        mTvSelf.setText(um_phone);
        // The driver number section is visible only while the checkbox is checked.
        mIbSeletor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (mIbSeletor.isChecked()) {


                    mIsDriverNumber.setVisibility(View.VISIBLE);

                } else


                    mIsDriverNumber.setVisibility(View.GONE);

            }
        });
    }
}
