/*
 * Lets a user fill in or edit nickname, sex, birthday and avatar, then posts them all in one
 * multipart request. initData picks the uid, and initView prefills the fields from intent extras.
 * The clicks handled in onViewClicked2 open the picture popup, the date picker or save(). A picked
 * or shot picture comes back in onActivityResult. It is decoded at reduced size, written as a JPEG
 * to the cache and kept in headFile, which save() attaches if the file still exists. The static
 * instance is set in initVariables and cleared in onDestroy only while it still points at this
 * activity.
 */
package com.dralelia.android.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.model.encode.CAVPHandler;
import com.dralelia.model.jsonanalysis.JSONAnalysis;
import com.jalnovel.constants.Constant;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

/**
 * 个人资料: nickname, sex, birthday and avatar, saved with user/addNickname. Opened by LoginActivity
 * when the nickname is empty ("Uid", "isLogin" true) and by UserInformationActivity (request 600,
 * with "nickName", "usPhone", "headimg", "sex", "birthday"). SelectPicPopupWindow starts the
 * album (request 100) or the camera (request 200, file SelectPicPopupWindow.photoPath) through
 * the static instance. Ends with RESULT_OK when saved, 601 when the server logged the user out.
 */
public class RegistNameActivity extends BaseActivity {

    /**
     * Set as the result by save() when the server answers ret 204, after the stored login fields
     * are nulled.
     */
    public static final int RESULT_LOGGED_OUT = 601;
    /**
     * onActivityResult handles only these two request codes; any other code leaves bitmap null and
     * returns.
     */
    private static final int REQUEST_ALBUM = 100;
    private static final int REQUEST_CAMERA = 200;
    /**
     * decodeScaled keeps doubling the sample size only while both halved sides stay at or above
     * this many pixels.
     */
    private static final int HEAD_SIZE = 300;

    /** The open editor; SelectPicPopupWindow starts the album and camera for it. */
    public static RegistNameActivity instance;

    /**
     * From the "isLogin" extra, false when absent; when true a successful save also sets the
     * "is_exit" flag.
     */
    private boolean isLogin;
    private String uid;
    /**
     * Null until a picture has been decoded and written; save() attaches it only when non-null and
     * the file exists.
     */
    private File headFile;

    private ImageView ivHead;
    private EditText etNickname;
    private RadioButton rbMale, rbFemale;
    private TextView tvBirthday;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist_name;
    }

    @Override
    protected void initWithoutLayout(Bundle savedInstance) {
    }

    @Override
    protected void initVariables() {
        instance = this;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        isLogin = intent.getBooleanExtra("isLogin", false);
        uid = intent.getStringExtra("Uid");
        if (TextUtils.isEmpty(uid)) {
            // A missing or empty "Uid" extra falls back to the logged-in user's id.
            uid = getLoginUserId();
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name_headerview)).setText(getString(R.string.regist_title));
        ivHead = (ImageView) findViewById(R.id.iv_head_photo);
        etNickname = (EditText) findViewById(R.id.et_regist_nickname);
        rbMale = (RadioButton) findViewById(R.id.rb_regist_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_regist_female);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        TextView tvPhone = (TextView) findViewById(R.id.tv_us_phone);

        String nickName = intent.getStringExtra("nickName");
        if (nickName != null) {
            etNickname.setText(nickName);
        }
        String phone = intent.getStringExtra("usPhone");
        // Only 11-character numbers are masked, e.g. "13812345678" becomes "138****5678"; other
        // lengths leave the view's layout text.
        if (phone != null && phone.length() == 11) {
            tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        }
        // "1" is female, anything else male (as UserInformationActivity shows it).
        if ("1".equals(intent.getStringExtra("sex"))) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }
        String birthday = intent.getStringExtra("birthday");
        // "", "null" and "0" are treated as no birthday and leave the layout's text, which save()
        // then posts as it is.
        if (birthday != null && !birthday.equals("") && !birthday.equals("null") && !birthday.equals("0")) {
            tvBirthday.setText(birthday);
        }
        String headImg = intent.getStringExtra("headimg");
        if (!TextUtils.isEmpty(headImg)) {
            // headimg is a relative path, prefixed with the public picture domain before loading.
            FinalBitmap.create(this).display(ivHead, Constant.DOMAIN_PIC_PUBLIC + headImg);
        }
    }

    @Override
    protected void initListener() {
        int[] ids = {R.id.mBackLayout, R.id.iv_head_photo, R.id.tv_birthday, R.id.btn_regist_save};
        for (int id : ids) {
            // All four views share noDoubleClickListener; onViewClicked2 below handles these ids.
            findViewById(id).setOnClickListener(noDoubleClickListener);
        }
    }

    @Override
    protected void onViewClicked2(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                finishCurrentActivity();
                break;
            case R.id.iv_head_photo:
                // The camera writes its photo to external storage.
                onStoragePermission(REQUEST_CODE_ASK_STORAGE);
                // The popup starts right after the permission request, without waiting for its
                // answer.
                startActivity(new Intent(this, SelectPicPopupWindow.class));
                break;
            case R.id.tv_birthday:
                pickBirthday();
                break;
            case R.id.btn_regist_save:
                save();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clear only if this is still the registered editor, since a newer instance may already
        // have replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void pickBirthday() {
        Calendar c = Calendar.getInstance();
        // A three-part text such as "1990-05-12" seeds the picker with year 1990, month index 4
        // and day 12; other text, or a non-numeric part, leaves today's date.
        String[] parts = tvBirthday.getText().toString().split("-");
        if (parts.length == 3) {
            try {
                c.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            } catch (NumberFormatException ignored) {
            }
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are 0-based, hence +1; the zero padding gives "1990-05-12",
                // which pickBirthday can parse back, and Locale.US keeps the digits ASCII.
                tvBirthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current avatar and headFile.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        try {
            if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                // Album results are content URIs read through the ContentResolver; camera results
                // are a file path from SelectPicPopupWindow.
                bitmap = decodeScaled(data.getData().toString(), true);
            } else if (requestCode == REQUEST_CAMERA && !TextUtils.isEmpty(SelectPicPopupWindow.photoPath)) {
                bitmap = decodeScaled(SelectPicPopupWindow.photoPath, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null decode or an IOException keeps the previous avatar.
        if (bitmap == null) {
            return;
        }
        // The avatar is uploaded from a small JPEG copy in the cache.
        File file = new File(getCacheDir(), "head_upload.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            // headFile and the preview change only after compress has written without an
            // exception.
            headFile = file;
            ivHead.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Decodes a picture (content uri or file path) scaled down to about HEAD_SIZE pixels. */
    private Bitmap decodeScaled(String source, boolean isUri) throws IOException {
        // The first pass reads only the bounds. If that fails, outWidth is -1, the loop never runs
        // and the sample stays 1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, isUri, options);
        int sample = 1;
        // Example 4000x3000: 3000/2, 3000/4 and 3000/8 are all at least 300, but 3000/16=187 is
        // not, so the sample is 8 and the decode gives about 500x375.
        while (options.outWidth / (sample * 2) >= HEAD_SIZE && options.outHeight / (sample * 2) >= HEAD_SIZE) {
            sample *= 2;
        }
        // The second pass decodes pixels with the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(source, isUri, options);
    }

    private Bitmap decode(String source, boolean isUri, BitmapFactory.Options options) throws IOException {
        if (!isUri) {
            return BitmapFactory.decodeFile(source, options);
        }
        // The stream is closed after decoding. A FileNotFoundException from openInputStream
        // propagates to onActivityResult.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(source))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /** Posts the profile; ret 200 saves the nickname locally, 201 shows the error, 204 logs out. */
    private void save() {
        // The nickname is trimmed, so a whitespace-only nickname counts as empty and no request is
        // sent.
        final String nickname = etNickname.getText().toString().trim();
        if (nickname.equals("")) {
            showToast(getString(R.string.regist_nickname_empty));
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("p_id", uid);
        // The stored token is passed through CAVPHandler's encryptionAlgorithm before it is sent.
        params.put("token", CAVPHandler.getInstance().encryptionAlgorithm(getToken()));
        params.put("nickname", nickname);
        // Same coding as initView: "1" for female, "0" for male.
        params.put("sex", rbFemale.isChecked() ? "1" : "0");
        params.put("birthday", tvBirthday.getText().toString());
        if (headFile != null && headFile.exists()) {
            try {
                // If attaching throws, the profile is still posted, without the avatar.
                params.put("head_img", headFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both callbacks dismiss this dialog first.
        showProgressDialog();
        httpPost(Constant.UPLODA_USERINFO, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                dismissProgressDialog();
                showToast(getString(R.string.call_car_net_error));
            }

            @Override
            public void onSuccess(String t) {
                dismissProgressDialog();
                JSONAnalysis json = JSONAnalysis.getInstance();
                int ret = json.getStatusRet(t);
                String msg = json.getJsonObjectData(t, "msg");
                if (ret == 200) {
                    // The trimmed nickname is stored under "nickName" in the "user_id"
                    // preferences.
                    getSharedPreferences("user_id", Activity.MODE_PRIVATE).edit()
                            .putString("nickName", nickname).commit();
                    if (isLogin) {
                        // As after a login with a nickname: the home screen shows the user.
                        getSharedPreferences("is_exit", Activity.MODE_PRIVATE).edit()
                                .putBoolean("is_exit", true).commit();
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        showToast(msg);
                    }
                    setResult(RESULT_OK);
                    finishCurrentActivity();
                } else if (ret == 204) {
                    showToast(msg);
                    // On 204 the uid, phone, password, nickname and token entries are nulled and
                    // committed before finishing with RESULT_LOGGED_OUT.
                    SharedPreferences.Editor editor = getSharedPreferences("user_id", Activity.MODE_PRIVATE).edit();
                    editor.putString("uid", null);
                    editor.putString("us_phone", null);
                    editor.putString("us_pwdCK", null);
                    editor.putString("nickName", null);
                    editor.putString("token", null);
                    editor.commit();
                    setResult(RESULT_LOGGED_OUT);
                    finishCurrentActivity();
                } else {
                    // Other ret values prefer the error field and fall back to msg.
                    String error = json.getError(t);
                    showToast(TextUtils.isEmpty(error) ? msg : error);
                }
            }
        });
    }
}
