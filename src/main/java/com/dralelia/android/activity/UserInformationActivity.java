/*
 * Shows the signed-in user's account page from the uid, phone and nickname saved in the "user_id"
 * preferences, with the phone number masked. On each onResume it posts the uid and an encrypted
 * token to the user-info endpoint, then fills in balance, coupons, points, birthday, gender icon,
 * address markers and avatar from the reply. Clicks open profile editing, common addresses,
 * emergency contacts, safe driving or a share web page. Logging out, by the button or on a server
 * status of 204, clears three preference stores and finishes with result 502. A child screen
 * answering 601 to request 600 also finishes this screen with 502.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.view.SharePopupWindow;
import com.dralelia.control.util.Arith;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.Random;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Also serves as the SharePopupWindow.IIUListener by handing out the iUiListener field below.
 */
public class UserInformationActivity extends BaseActivity implements SharePopupWindow.IIUListener {
    //个人信息界面
    //昵称栏目
    private RelativeLayout rlNickname;
    //退出登录
    private Button btnExit;
    //返回按钮
    private View mBackLayout;
    //标题
    private TextView title_tv;
    //用户头像
    private ImageView ivHeadPhoto;
    //昵称、手机号、优惠券、余额等文字
    private TextView vUSNickName,vUSPhone,tvUSNick,tvCouponOne,tvBalanceOne,tvBalanceNotify;
    //user_id文件保存
    private SharedPreferences settingsUser;
    //user_id文件中的键
    private static final String USER_ID="uid",US_PHONE="us_phone",US_PWDCK="us_pwdCK",US_TOKEN="token";
    /**
     * Public so these keys can be read outside this class; requestUserInfo fills them from the
     * server reply, and exitLogin clears them.
     */
    public static final String  US_SEX="us_sex",US_AUTH="us_Auth";
    /**
     * Marker icons that are set to selected when the server reply holds a non-empty home, work or
     * common address.
     */
    private ImageView ivWorkAddr,ivHomeAddr,ivCommonAddr;

    /**
     * Created in the success callback only when the reply carries a head_img path; it then loads
     * that path into ivHeadPhoto.
     */
    private FinalBitmap finalBitmap;
    //头像地址、性别、生日
    private String headImgUrl,sex,birthday;

    /**
     * Rows that open the emergency-contact and safe-driving screens, and the edit button and the
     * birthday and points labels filled from the server reply.
     */
    private RelativeLayout rlEmergencyContatc,rlSafeDrive;
    private TextView tvEditMaterial;
    private TextView tvBirthday,tvScore;

    private SharePopupWindow sharePopupWindow;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {}

    /**
     * Dispatches on the clicked view's id; the views are registered with noDoubleClickListener in
     * initView, and ids not listed here are ignored.
     */
    @Override
    protected void onViewClicked2(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.btn_user_infor_is_exit:
                //退出登录,清空用户信息持久化数据
                SharedPreferences.Editor editor=getSharedPreferences("user_id",
                        Activity.MODE_PRIVATE).edit();
                // Putting null on a SharedPreferences editor removes the key, so these lines drop
                // the login data rather than storing an empty value.
                editor.putString(USER_ID,null);
                editor.putString(US_PHONE,null);
                editor.putString(US_PWDCK,null);
                editor.putString("nickName",null);
                editor.putString(US_TOKEN,null);
                // commit writes to storage synchronously, so the data is already cleared when the
                // caller receives result 502.
                editor.commit();
                //退出登录,清空用户信息部分个人中心记录
                SharedPreferences.Editor editor1=getSharedPreferences("getuserInfoAddr",
                        Activity.MODE_PRIVATE).edit();
                editor1.putString("homeAddr",null);
                editor1.putString("workAddr",null);
                editor1.putString("commonAddr",null);
                editor1.commit();
                //退出登录,清空用户订单号数据
                SharedPreferences.Editor orEditor = getSharedPreferences("orRecord",Activity.MODE_PRIVATE).edit();
                orEditor.putString("orderReRecord", null);
                orEditor.putString("orRecordPar", null);
                orEditor.putBoolean("orderIsGetOn",false);
                orEditor.commit();

                // 502 tells the screen that started this one that the user logged out; exitLogin
                // and onActivityResult send the same code.
                setResult(502);
                finishCurrentActivity();
                break;
            case R.id.rl_user_info_share:
                //跳转到分享界面
                String uid = getLoginUserId();
                // nextInt(9000) gives 0 to 8999, so num is a four-digit value from 1000 to 9999;
                // for example, uid "42" with 2071 gives the id "422071".
                Random random = new Random();
                String num = String.valueOf(random.nextInt(9000)+1000);
                // If no uid is stored, getLoginUserId returns null and the string concatenation
                // yields "null" followed by the four digits.
                String gid = uid+num;

                Intent shareIntent = new Intent(UserInformationActivity.this,WebActivity.class);
                shareIntent.putExtra("webUrl", "https://service.example/xxxs/index.php/dailyrent/recommended/tuijian/id/"+gid);
                startActivity(shareIntent);

                break;
            case R.id.rl_cydz_rl://常用地址
                // Request code 600 lets onActivityResult notice when the child screen reports a
                // full logout with 601.
                intent=new Intent(getActivityContext(),AkeyTaxiActivity.class);
                startActivityForResult(intent,600);
                break;
            case R.id.tv_btn_right:
            case R.id.rl_user_infor_nickname:
            case R.id.iv_head_photo:
                //跳转到个人资料界面
                String id = settingsUser.getString("uid",null);
                // The edit button, the nickname row and the avatar all open the same profile
                // screen, with isLogin false and the stored uid, nickname and phone.
                intent=new Intent(getActivityContext(),RegistNameActivity.class);
                intent.putExtra("isLogin",false);
                intent.putExtra("Uid",id);
                intent.putExtra("nickName",settingsUser.getString("nickName",null));
                intent.putExtra("usPhone",settingsUser.getString("us_phone",null));
                intent.putExtra("headimg",headImgUrl);
                // sex and birthday stay null until a successful user-info reply sets them, so
                // before that the extras are left out.
                if(sex!=null)
                    intent.putExtra("sex",sex);
                if(birthday!=null)
                    intent.putExtra("birthday",birthday);
                startActivityForResult(intent,600);
                break;
            case R.id.rl_user_infor_emergency_contatc://紧急联系人(联系人设置)
                // Started without a request code, so these screens cannot send this one a logout
                // result.
                intent = new Intent(this,
                        EmergencyContactActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_user_infor_safe_drive://安全行车
                intent = new Intent(this,
                        SafeDriveActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void initData() {
        // initView and getLoginUserId read settingsUser, so it has to be assigned before they run.
        settingsUser=getSharedPreferences("user_id",
                Activity.MODE_PRIVATE);
    }

    @Override
    protected void initListener() {}

    @Override
    protected void initView() {
        //读取本地保存的手机号与昵称
        String valuEntel =settingsUser.getString(US_PHONE,null);
        String valuENic =settingsUser.getString("nickName",null);

        //昵称
        rlNickname=(RelativeLayout)findViewById(R.id.rl_user_infor_nickname);
        //退出登录按钮
        btnExit=(Button)findViewById(R.id.btn_user_infor_is_exit);
        //常用地址按钮
        RelativeLayout rl=(RelativeLayout)findViewById(R.id.rl_cydz_rl);
        //展示用户名称
        vUSNickName=(TextView)findViewById(R.id.tv_us_nickname);
        //手机号
        vUSPhone=(TextView)findViewById(R.id.tv_us_phone);
        //展示用户名称第二处
        tvUSNick=(TextView)findViewById(R.id.tv_us_nickname_one);
        //展示优惠券
        tvCouponOne=(TextView)findViewById(R.id.tv_us_coupon_one);
        //展示余额
        tvBalanceOne=(TextView)findViewById(R.id.tv_us_balance_one);

        tvBalanceNotify=(TextView)findViewById(R.id.tv_balance_notify);
        //返回按钮
        mBackLayout=findViewById(R.id.mBackLayout);
        //标题
        title_tv=(TextView)findViewById(R.id.name_headerview);

        //头像
        ivHeadPhoto=(ImageView)findViewById(R.id.iv_head_photo);
        //紧急联系人
        rlEmergencyContatc=(RelativeLayout)findViewById(R.id.rl_user_infor_emergency_contatc);
        //安全行车
        rlSafeDrive=(RelativeLayout)findViewById(R.id.rl_user_infor_safe_drive);
        //编辑资料
        tvEditMaterial=(TextView)findViewById(R.id.tv_btn_right);
        //常用地址
        ivCommonAddr=(ImageView)findViewById(R.id.iv_common_addr_common);
        //家
        ivHomeAddr=(ImageView)findViewById(R.id.iv_common_addr_home);
        //公司
        ivWorkAddr=(ImageView)findViewById(R.id.iv_common_addr_work);
        //分享
        RelativeLayout rlShare=(RelativeLayout)findViewById(R.id.rl_user_info_share);
        //生日
        tvBirthday=(TextView)findViewById(R.id.tv_birthday);
        //积分
        tvScore=(TextView)findViewById(R.id.tv_score);


        // The header's right-hand button is reused as the edit-profile entry.
        tvEditMaterial.setVisibility(View.VISIBLE);
        tvEditMaterial.setText("编辑资料");
        title_tv.setText("账户信息");
        //手机号中间四位隐藏显示
        if(valuEntel!=null) {
            // Keeps characters 0 to 2 and everything from index 7 onward; for example,
            // "13812345678" becomes "138****5678".
            vUSPhone.setText(valuEntel.substring(0, 3) + "****" + valuEntel.substring(7, valuEntel.length()));
        }
        if(valuENic!=null){
            tvUSNick.setText(valuENic);
        }
        //返回按钮
        mBackLayout.setOnClickListener(noDoubleClickListener);
        //常用地址栏
        rl.setOnClickListener(noDoubleClickListener);
        //昵称
        rlNickname.setOnClickListener(noDoubleClickListener);
        //退出登录
        btnExit.setOnClickListener(noDoubleClickListener);
        //头像
        ivHeadPhoto.setOnClickListener(noDoubleClickListener);
        //编辑资料
        tvEditMaterial.setOnClickListener(noDoubleClickListener);
        //紧急联系人
        rlEmergencyContatc.setOnClickListener(noDoubleClickListener);
        //安全行车
        rlSafeDrive.setOnClickListener(noDoubleClickListener);
        //分享
        rlShare.setOnClickListener(noDoubleClickListener);

        // The dialog is dismissed by the success or failure callback of the request started in
        // onResume.
        showProgressDialog();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_information;
    }

    @Override
    protected String getToken() {
        // Reads the same "user_id" file through the activity context instead of through
        // settingsUser.
        return getActivityContext().getSharedPreferences("user_id", Activity.MODE_PRIVATE).getString("token",null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair of request code 600 and result 601 ends this screen; any other result is
        // passed through to the base class.
        if(requestCode==600&&resultCode==601){
            //已经全部退出登录
            setResult(502);
            finishCurrentActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected String getLoginUserId() {
        // Returns null when no user is logged in or after a logout has cleared the key.
        return settingsUser.getString(USER_ID,null);
    }
    @Override
    public void onResume() {
        super.onResume();
        String valuEntel =settingsUser.getString(US_PHONE,null);
        String valuENic =settingsUser.getString("nickName",null);
        // vUSNickName is set only here and in no other place on this screen, and only when both
        // the phone and the nickname are stored and the views have been bound.
        if(valuEntel!=null&&valuENic!=null&&vUSNickName!=null&&vUSPhone!=null&&tvUSNick!=null) {
            vUSNickName.setText(valuENic);
            vUSPhone.setText(valuEntel.substring(0, 3) + "****" + valuEntel.substring(7, valuEntel.length()));
            tvUSNick.setText(valuENic);
        }
        // Refetched on every resume, so balance, addresses and avatar are updated after returning
        // from any child screen.
        requestUserInfo();
    }

    private void requestUserInfo(){
        String token = getToken();
        //提交请求数据参数
        AjaxParams params=new AjaxParams();
        //用户ID
        String uuidINfo=getLoginUserId();
        // When no uid is stored, "-100" is sent as p_id in its place.
        if(uuidINfo==null){
            uuidINfo="-100";
        }
        params.put("p_id", uuidINfo);
        // The token is passed through CAVPHandler before it is sent; the reply is handled by
        // ajaxCall.
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(token));
        httpPost("https://service.example/xxxs/index.php/Sectionpa_v_1/user/getUserInfo", params, ajaxCall);
    }

    /**
     * Shared callback for the user-info request; both outcomes dismiss the progress dialog shown
     * in initView.
     */
    private AjaxCallBack<String> ajaxCall=new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // On failure nothing else happens: the labels keep whatever they showed before.
            dismissProgressDialog();
        }
        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();
            if(t!=null){

                // 200 fills the page, 201 shows the server's error text, and 204 shows a message
                // and logs out; any other status is ignored.
                int statusRet=JSONAnalysis.getInstance().getStatusRet(t);

                if(statusRet==200){
                    //解析数据成功

                    //优惠券
                    String coupon, balance, data;
                    // Every field below is read from the "data" part of the reply through
                    // JSONAnalysis.
                    data = JSONAnalysis.getInstance().getDataMsg(t);

                    coupon = JSONAnalysis.getInstance().getJsonObjectData(data, "coupons");
                    //余额
                    balance = JSONAnalysis.getInstance().getJsonObjectData(data, "balance");
                    String givemoney = JSONAnalysis.getInstance().getJsonObjectData(data, "givemon");
                    String birthday = JSONAnalysis.getInstance().getJsonObjectData(data, "birthday");
                    String sex = JSONAnalysis.getInstance().getJsonObjectData(data, "sex");
                    String integration = JSONAnalysis.getInstance().getJsonObjectData(data, "integration");
                    // Html.fromHtml renders the font tag, so with givemon "20" the label reads 余额
                    // followed by (赠送20) in orange.
                    String notfiy = "余额" + "<font color='#FFAC1E'>" + "(赠送" + givemoney + ")" + "</font>";
                    tvBalanceNotify.setText(Html.fromHtml(notfiy));
                    String auth = JSONAnalysis.getInstance().getJsonObjectData(data, "auth");

                    // Sex and auth are saved so the next launch can read them from "user_id"
                    // through the public keys US_SEX and US_AUTH.
                    SharedPreferences.Editor editor = getSharedPreferences("user_id",
                            Activity.MODE_PRIVATE).edit();
                    editor.putString(US_SEX, sex);
                    editor.putString(US_AUTH, auth);
                    editor.commit();
                    // The label below shows this combined value of balance and givemon, not the
                    // raw balance field.
                    double result = Arith.add(balance, givemoney);

                    UserInformationActivity.this.sex = sex;
                    UserInformationActivity.this.birthday = birthday;
                    // A birthday of null, empty, "null" or "0" hides the label; any other value is
                    // shown as it is.
                    if (birthday == null || birthday.equals("") || birthday.equals("null") || birthday.equals("0")) {
                        tvBirthday.setVisibility(View.GONE);
                    } else {
                        tvBirthday.setText(birthday);
                        tvBirthday.setVisibility(View.VISIBLE);
                    }

                    // "1" gets the female icon and "0" the male icon; any other value leaves the
                    // nickname's drawable unchanged.
                    if (sex.equals("1")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_gender_female);
                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set to the intrinsic size first.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        vUSNickName.setCompoundDrawables(null, null, drawable, null);
                    } else if (sex.equals("0")) {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_gender_male);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        vUSNickName.setCompoundDrawables(null, null, drawable, null);
                    }

                    tvScore.setText(integration + "个");
                    //优惠券
                    tvCouponOne.setText(coupon + "元");
                    //余额
                    tvBalanceOne.setText(result + "元");

                    //家
                    String homeAddr = JSONAnalysis.getInstance().getJsonObjectData(data, "home_addr");
                    // The marker is selected when the address string is non-empty; for example, ""
                    // leaves the home icon unselected.
                    ivHomeAddr.setSelected(!homeAddr.equals(""));

                    //公司
                    String workAddr = JSONAnalysis.getInstance().getJsonObjectData(data, "com_addr");
                    ivWorkAddr.setSelected(!workAddr.equals(""));

                    //常用地址
                    String addrcommon = JSONAnalysis.getInstance().getJsonObjectData(data, "common_addr");
                    ivCommonAddr.setSelected(!addrcommon.equals(""));


                    //头像
                    headImgUrl =JSONAnalysis.getInstance().getJsonObjectData(data, "head_img");
                    if(!headImgUrl.equals("")) {
                        //显示用户头像
                        finalBitmap = FinalBitmap.create(UserInformationActivity.this);
                        finalBitmap.display(ivHeadPhoto, "https://service.example/xxxs/timthumb/timthumb.php?src=/xxxs/Public/"+headImgUrl);
                    }

                }else if(statusRet==201){
                    // Status 201 only shows the error text and leaves the user logged in.
                    String error=JSONAnalysis.getInstance().getError(t);
                    showToast(error);
                }else if(statusRet==204){
                    // Status 204 shows the server's message, then clears the saved login state the
                    // same way the exit button does.
                    String msg=JSONAnalysis.getInstance().loadMsg(t);
                    showToast(msg);
                    //清空文件数据，返回登录界面
                    exitLogin();
                }
            }
        }
    };

    /**
     * Clears the same three preference stores as the exit button, and also removes the sex and
     * auth keys saved by the success callback.
     */
    private void exitLogin(){
        //退出登录,清空用户信息持久化数据
        SharedPreferences.Editor editor=getSharedPreferences("user_id",
                Activity.MODE_PRIVATE).edit();
        editor.putString(USER_ID,null);
        editor.putString(US_PHONE,null);
        editor.putString(US_PWDCK,null);
        editor.putString("nickName",null);
        editor.putString(US_TOKEN,null);
        editor.putString(US_SEX,null);
        editor.putString(US_AUTH,null);
        editor.commit();
        //退出登录,清空用户信息部分个人中心记录
        SharedPreferences.Editor editor1=getSharedPreferences("getuserInfoAddr",
                Activity.MODE_PRIVATE).edit();
        editor1.putString("homeAddr",null);
        editor1.putString("workAddr",null);
        editor1.putString("commonAddr",null);
        editor1.commit();
        //退出登录,清空用户订单号数据
        SharedPreferences.Editor editor2 = getSharedPreferences("orRecord",Activity.MODE_PRIVATE).edit();
        editor2.putString("orderReRecord", null);
        editor2.putString("orRecordPar", null);
        editor2.putBoolean("orderIsGetOn",false);
        editor2.commit();


        // The caller gets the same 502 result as from a manual logout, so it can treat both cases
        // alike.
        setResult(502);
        finishCurrentActivity();
    }

    /**
     * Every callback is empty, so share results reported through getIUListenter cause no action on
     * this screen.
     */
    private IUiListener iUiListener=new IUiListener() {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    };
    @Override
    public IUiListener getIUListenter() {
        return iUiListener;
    }
}
