/*
 * Lets a user fill in a real-name verification form (name, ID number, sex, a three-part address
 * and three photos) and posts it as a multipart request. When it is started with an
 * AuthenStatusBean under the "AuthStatus" extra, initView pre-fills the fields and photo slots
 * from it, and the request is marked with type 1. All three photo slots share one picker popup:
 * onClick records the slot in selectIndex, and onActivityResult uses that index to decide which
 * path to store and which ImageView to refresh. Address picks arrive through the MyCallBack array
 * callback. submitReal checks the form before posting, and a 200 reply opens AuthenStatusActivity
 * with the parsed result and closes this screen.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.customControls.CityBottomPopWindow;
import com.dralelia.android.fragment.MyCallBack;
import com.dralelia.android.view.SelectPicPopupwindow;
import com.dralelia.control.util.BitmapUtil;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.entity.AuthenStatusBean;
import com.dralelia.model.jsonanalysis.JSONAnalysis;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AuthenticationAutonymActivity extends BaseActivity implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener, MyCallBack {

    private EditText eText;
    private EditText etIdCard;
    private RadioGroup radioGroup;
    private ImageView ivUploadImgOne;
    private ImageView ivUploadImgTwo;
    private ImageView ivUploadImgThree;
    private TextView tvAuthProvince;
    private TextView tvAuthCity;
    private TextView tvAuthArea;
    private LinearLayout llAuthAddr;
    private Button btnAuthSubmit;
    private SelectPicPopupwindow mSelectPicPopupwindow;
    private CityBottomPopWindow cityBottomPopWindow;

    /**
     * These hold local file paths or, when pre-filled, the bean's photo values; submitReal needs
     * all three non-empty and attaches each one only if a file exists at that path.
     */
    private String photoPathOne;
    private String photoPathTwo;
    private String photoPathThree;
    private View goBack;

    private final int REQUEST_PIC_ONE = 1904;
    private final int REQUEST_PIC_TWO = 1905;
    private final int REQUEST_PIC_THREE = 1906;

    /**
     * These are set from the stored address or by the address callback; submitReal refuses to post
     * while any of the three is null.
     */
    private String province;//省
    private String city;//市
    private String area;//县市

    private AuthenStatusBean authenStatusBean;
    /**
     * The photo slot (0, 1 or 2) the picker is working for; it is set in onClick before the popup
     * opens and read in onActivityResult after it returns.
     */
    private int selectIndex = 0;

    @Override
    protected void onViewClicked2(View view) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        // Reads the record passed by the caller; initView fills the form from it, so this must run
        // first, and its presence later adds type 1 to the request.
        if (getIntent().getSerializableExtra("AuthStatus") != null) {
            authenStatusBean = (AuthenStatusBean) getIntent().getSerializableExtra("AuthStatus");
        }

        mSelectPicPopupwindow = new SelectPicPopupwindow(null, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true, this);
        cityBottomPopWindow = new CityBottomPopWindow(this);
        cityBottomPopWindow.initWheelViewPopupWindow(null);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Relies on initView having looked up these views; registering listeners before that would
        // hit null fields.
        radioGroup.setOnCheckedChangeListener(this);
        ivUploadImgOne.setOnClickListener(this);
        ivUploadImgTwo.setOnClickListener(this);
        ivUploadImgThree.setOnClickListener(this);
        llAuthAddr.setOnClickListener(this);
        btnAuthSubmit.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        TextView tv_title;
        tv_title = (TextView) findViewById(R.id.name_headerview);
        tv_title.setText("实名认证");
        goBack = findViewById(R.id.mBackLayout);
        goBack.setOnClickListener(this);
        eText = (EditText) findViewById(R.id.et_name_psg);
        etIdCard = (EditText) findViewById(R.id.et_id_card);
        radioGroup = (RadioGroup) findViewById(R.id.rgroup_sex_item);
        ivUploadImgOne = (ImageView) findViewById(R.id.iv_upload_img_one);
        ivUploadImgTwo = (ImageView) findViewById(R.id.iv_upload_img_two);
        ivUploadImgThree = (ImageView) findViewById(R.id.iv_upload_img_three);
        tvAuthProvince = (TextView) findViewById(R.id.tv_auth_province);
        tvAuthCity = (TextView) findViewById(R.id.tv_auth_city);
        tvAuthArea = (TextView) findViewById(R.id.tv_auth_area);
        llAuthAddr = (LinearLayout) findViewById(R.id.ll_auth_addr);
        btnAuthSubmit = (Button) findViewById(R.id.btn_auth_submit);
        // Only an existing record is pre-filled; without one the form starts empty.
        if (authenStatusBean!=null){
            String name=authenStatusBean.getName();
            String certificate_num=authenStatusBean.getCertificate_num();
            String sex=authenStatusBean.getSex();
            eText.setText(name);
            etIdCard.setText(certificate_num);
            // Sex "0" checks the man button and "1" the woman button; any other value, or null,
            // leaves the group unchanged.
            if (sex!=null&&sex.equals("0")){
                radioGroup.check(R.id.rbtn_sex_man);
            }else if (sex!=null&&sex.equals("1")){
                radioGroup.check(R.id.rbtn_sex_woman);
            }
            String address=authenStatusBean.getAddress();
            if (address!=null){
                // The address is stored as province_city_area; for example "A_B_C" fills all three
                // labels, while "A_B" leaves area null, so submitReal will ask for the address
                // again.
                String[] strings = address.split("_");
                if (strings != null && strings.length >= 1) {
                    tvAuthProvince.setText(strings[0]);
                    province = strings[0];
                }
                if (strings != null && strings.length >= 2) {
                    tvAuthCity.setText(strings[1]);
                    city = strings[1];
                }
                if (strings != null && strings.length >= 3) {
                    tvAuthArea.setText(strings[2]);
                    area = strings[2];
                }
            }
            authenStatusBean.getImg();
            String photoOne = authenStatusBean.getPhoto1();
            String photoTwo = authenStatusBean.getPhoto2();
            String photoThree = authenStatusBean.getPhoto3();

            // Remote photo values are shown through FinalBitmap and kept as the slot paths, so
            // submitReal treats those slots as already chosen.
            FinalBitmap finalBitmap = FinalBitmap.create(this);
            if (photoOne != null && photoOne.length() >= 0) {
                finalBitmap.display(ivUploadImgOne, photoOne);
                this.photoPathOne = photoOne;
            }
            if (photoTwo != null && photoTwo.length() >= 0) {
                finalBitmap.display(ivUploadImgTwo, photoTwo);
                this.photoPathTwo = photoTwo;
            }
            if (photoThree != null && photoThree.length() >= 0) {
                finalBitmap.display(ivUploadImgThree, photoThree);
                this.photoPathThree = photoThree;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_autonym;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 resolves the image from the returned Intent. Code 200 takes the path
        // the popup window recorded, then clears it so the same path is not read again by a later
        // result.
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            switch (selectIndex) {
                case 0:
                    photoPathOne = BitmapUtil.getChooseImage(this, data);
                    break;
                case 1:
                    photoPathTwo = BitmapUtil.getChooseImage(this, data);
                    break;
                case 2:
                    photoPathThree = BitmapUtil.getChooseImage(this, data);
                    break;
            }
        } else if (resultCode == RESULT_OK && requestCode == 200) {
            if (!mSelectPicPopupwindow.getPhotoPath().equals("")) {
                switch (selectIndex) {
                    case 0:
                        photoPathOne = mSelectPicPopupwindow.getPhotoPath();
                        break;
                    case 1:
                        photoPathTwo = mSelectPicPopupwindow.getPhotoPath();
                        break;
                    case 2:
                        photoPathThree = mSelectPicPopupwindow.getPhotoPath();
                        break;
                }
                mSelectPicPopupwindow.setPhotoPath("");
            }
        }
        // Runs for every result, including cancelled ones: the slot in selectIndex is redisplayed
        // if it has a path, and otherwise the method returns without touching the view.
        FinalBitmap bitmap = FinalBitmap.create(this);
        switch (selectIndex) {
            case 0:
                if (photoPathOne == null || photoPathOne.equals("")) {
                    return;
                } else {
                    bitmap.display(ivUploadImgOne, photoPathOne);
                }
                break;
            case 1:
                if (photoPathTwo == null || photoPathTwo.equals("")) {
                    return;
                } else {
                    bitmap.display(ivUploadImgTwo, photoPathTwo);
                }
                break;
            case 2:
                if (photoPathThree == null || photoPathThree.equals("")) {
                    return;
                } else {
                    bitmap.display(ivUploadImgThree, photoPathThree);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        // The three photo views differ only in the slot index they store before opening the shared
        // picker.
        switch (v.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.iv_upload_img_one:
                selectIndex = 0;
                choosePic();
                break;
            case R.id.iv_upload_img_two:
                selectIndex = 1;
                choosePic();
                break;
            case R.id.iv_upload_img_three:
                selectIndex = 2;
                choosePic();
                break;

            case R.id.ll_auth_addr:
                // Dismisses any open instance, then shows it anchored at the bottom centre of the
                // root layout.
                cityBottomPopWindow.popupDismiss();
                cityBottomPopWindow.showAtLocation((View) findViewById(R.id.activity_authentication_autonym), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_auth_submit:
                submitReal();
                break;
        }
    }

    /**
     * Opens the picture source popup; the result comes back through onActivityResult, with the
     * slot kept in selectIndex.
     */
    private void choosePic() {
        mSelectPicPopupwindow.showPopupWindow(R.layout.activity_authentication_autonym);
    }

    /**
     * Checks run in a fixed order: address, then each photo slot, then the ID number. The first
     * failure shows a toast and stops. Only when every check passes are the fields packed into
     * AjaxParams and posted.
     */
    private void submitReal() {
        String name = null;
        if (eText.getText()!=null){
            name = eText.getText().toString().trim();

        }
        String idCard = null;
        if (etIdCard.getText()!=null) {
            idCard = etIdCard.getText().toString().trim();
        }
        radioGroup.getCheckedRadioButtonId();
        if (province == null || city == null || area == null) {
            showToast("请选择您的地址");
            return;
        } else if (photoPathOne == null || photoPathOne.equals("")) {
            showToast("请选择上传的证件图片!");
            return;
        } else if (photoPathTwo == null || photoPathTwo.equals("")) {
            showToast("请选择上传的证件图片!");
            return;
        } else if (photoPathThree == null || photoPathThree.equals("")) {
            showToast("请选择上传的证件图片!");
            return;
        }
        if (idCard==null||idCard.equals("")){
            showToast("请输入身份证号");
            return;
        }
        // Builds a char array holding the ID number's characters in order, for verify.
        char[] chars = new char[0];
        for (int i = 0; i < idCard.length(); i++) {
            chars = Arrays.copyOf(chars, chars.length + 1);
            chars[chars.length - 1] = idCard.charAt(i);
        }
        // The checksum is tested only for an 18-character number that matches verForm; a 15-digit
        // number, for example, goes on without it.
        if (verForm(idCard) && idCard.length() == 18 && !verify(chars)) {
            showToast("请输入正确的身份证号!");
            return;
        }
        File file_1 = new File(photoPathOne);
        File file_2 = new File(photoPathTwo);
        File file_3 = new File(photoPathThree);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("p_id", getLoginUserId());
        // The token is passed through CAVPHandler before it is sent, alongside the user id and the
        // address joined with underscores.
        ajaxParams.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        ajaxParams.put("address", province + "_" + city + "_" + area);
        ajaxParams.put("name", name);
        ajaxParams.put("certificate", idCard);
        // Marks the request with type 1 when the screen was opened with an existing status record.
        if (authenStatusBean != null) {
            ajaxParams.put("type", "1");
        }
        // A path with no existing local file behind it, such as a pre-filled remote value, is left
        // out of the request.
        if (file_1.exists()) {
            try {
                ajaxParams.put("photo1", file_1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (file_2.exists()) {
            try {
                ajaxParams.put("photo2", file_2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (file_3.exists()) {
            try {
                ajaxParams.put("photo3", file_3);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The dialog is closed again in both the failure and the success callbacks below.
        showProgressDialog();
        httpPostRepeatedly("https://app.carhire.example/xxxs/index.php/Sectionpa_v_1//Customized/auth", ajaxParams, ajaxCallBack);
    }

    /**
     * onFailure closes the progress dialog and shows a failure message.
     */
    private AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            dismissProgressDialog();
            showToast("提交失败，请稍后重试");
        }

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);
            dismissProgressDialog();
            int statusRet = JSONAnalysis.getInstance().getStatusRet(t);
            if (statusRet == 200) {
                showToast(JSONAnalysis.getInstance().loadMsg(t));

                Intent intent1 = new Intent(getActivityContext(), AuthenStatusActivity.class);

                AuthenStatusBean resultData = new AuthenStatusBean();

                String data = JSONAnalysis.getInstance().getDataMsg(t);
                String id = JSONAnalysis.getInstance().getJsonObjectData(data, "id");
                String name = JSONAnalysis.getInstance().getJsonObjectData(data, "name");
                String certificate_type = JSONAnalysis.getInstance().getJsonObjectData(data, "certificate_type");
                String certificate = JSONAnalysis.getInstance().getJsonObjectData(data, "certificate");
                String phone = JSONAnalysis.getInstance().getJsonObjectData(data, "phone");
                String carrental_num = JSONAnalysis.getInstance().getJsonObjectData(data, "carrental_num");
                String address = JSONAnalysis.getInstance().getJsonObjectData(data, "address");
                String time = JSONAnalysis.getInstance().getJsonObjectData(data, "time");
                String aud_time = JSONAnalysis.getInstance().getJsonObjectData(data, "aud_time");
                String auth_status = JSONAnalysis.getInstance().getJsonObjectData(data, "auth_status");
                String satus = JSONAnalysis.getInstance().getJsonObjectData(data, "satus");
                String auth = JSONAnalysis.getInstance().getJsonObjectData(data, "auth");
                String sex = JSONAnalysis.getInstance().getJsonObjectData(data, "sex");
                String photo1 = JSONAnalysis.getInstance().getJsonObjectData(data, "photo1");
                String photo2 = JSONAnalysis.getInstance().getJsonObjectData(data, "photo2");
                String photo3 = JSONAnalysis.getInstance().getJsonObjectData(data, "photo3");
                resultData.setId(id);
                resultData.setName(name);
                resultData.setCertificate_type(certificate_type);
                resultData.setCertificate(certificate);
                resultData.setPhone(phone);
                resultData.setCarrental_num(carrental_num);
                resultData.setAddress(address);
                resultData.setTime(time);
                resultData.setAud_time(aud_time);
                resultData.setAuth_status(auth_status);
                resultData.setSatus(satus);
                resultData.setAuth(auth);
                resultData.setSex(sex);
                resultData.setPhoto1(photo1);
                resultData.setPhoto2(photo2);
                resultData.setPhoto3(photo3);
                intent1.putExtra("AuthStatus", resultData);
                startActivity(intent1);
                finishCurrentActivity();
            } else if (statusRet == 201 || statusRet == 204) {
                showToast(JSONAnalysis.getInstance().loadMsg(t));
            }

        }
    };

    /**
     * Accepts exactly 15 digits, or 17 digits followed by a digit or X/x. For example, seventeen
     * 1s followed by x passes, while a 16-digit string, or one with a letter before the last
     * place, prints Format Error! and fails.
     */
    public static boolean verForm(String str) {
        if (!str.matches("^\\d{15}$|^\\d{17}[0-9Xx]$")) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }


    /*
     * 检查身份证号码的校验位：id 为含校验位的完整号码，校验位正确时返回 true
     */
    public static boolean verify(char id[]) {
        // Each of the first 17 characters is weighted by the matching Wi entry, so id must hold at
        // most 18 characters or Wi[i] would run past the table.
        int Wi[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}; // 加权因子
        char V[] = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'}; // 校验位
        int S = 0;
        for (int i = 0; i < id.length - 1; i++) {
            // Subtracting 48, the code of '0', turns '0'..'9' into 0..9; for example, an id
            // starting "12" adds 1*7 + 2*9 = 25 from those two characters.
            S = S + ((int) id[i] - 48) * Wi[i];
        }
        // S % 11 lies in 0..10, giving one index for each of V's 11 entries; for example, S = 23
        // gives Y = 1 and the expected check character '0'.
        int Y = S % 11;
        char M = V[Y];
        char last = id[id.length - 1];
        // 最后一位可能出现小写 x
        if (last == 'x')
            last = 'X';
        if (last == M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The other MyCallBack methods do no work on this screen; only the String[] address callback
     * below is acted on.
     */
    @Override
    public void CallBackParameter() {

    }

    @Override
    public void CallBackParameters(int id) {

    }

    @Override
    public void CallBackParameters(int id, int whichChild) {

    }

    @Override
    public void CallBackParameters(String phone) {

    }

    @Override
    public void CallBackParametersOne(int type) {

    }

    @Override
    public void CallBackParameters(int flag, String phone) {

    }

    @Override
    public void CallBackParameters(String[] addr) {
        // Only an array of exactly three entries, in province, city, area order, is taken; any
        // other length leaves the current address and labels as they were.
        if (addr.length == 3) {
            province = addr[0];
            city = addr[1];
            area = addr[2];
            tvAuthProvince.setText(province);
            tvAuthCity.setText(city);
            tvAuthArea.setText(area);
        }
    }
}
