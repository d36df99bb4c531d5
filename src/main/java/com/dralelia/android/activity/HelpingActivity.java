/*
 * Emergency-help screen. On first resume it texts each saved emergency contact a share link for
 * the current order. A button toggles microphone recording into a timestamped .3gp file, which is
 * uploaded with the user id, order id and location when recording stops. initData reads p_id,
 * or_id and lat_lon from the launching intent and prepares the "aidiemhelp" folder on external
 * storage. sendMsgToEmergency loads the contacts, registers a sent-status receiver once, and asks
 * the server for the share url before sending. A single MediaRecorder is reused across toggles
 * through reset; onDestroy releases it and unregisters the receiver.
 */
package com.dralelia.android.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.model.entity.EmergencyContact;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 紧急求助界面
 */
public class HelpingActivity extends BaseActivity implements View.OnClickListener {
    private View iv_back;
    private Button btnOpenRecord;
    private ImageView iv_cancle_help;
    /**
     * Filled from the launching intent in initData. orderId is used by both the share-url request
     * and the upload; userId and location only by the upload.
     */
    private String userId, orderId, location;
    private TextView name_headerview;
    private List<EmergencyContact> contacts;

    private final int UPLOAD_OK = 0x1;
    private final String HELP_URL = "http://192.168.0.182/aidi_php/xxx/index.php/sectionpa/Index/helps";

    private TextView tvStatue;
    /**
     * Flipped on each tap that has microphone permission; true while a recording is meant to be
     * running.
     */
    private boolean isRecordOpen;
    /**
     * One recorder for the activity's whole life, reset before each start and released in
     * onDestroy, after which the field is null.
     */
    MediaRecorder recorder = new MediaRecorder();

    /**
     * emSdDir stays null when external storage is not mounted; the start branch turns that into an
     * IOException.
     */
    private File sdRootDir, emSdDir;// 创建媒体文件夹
    /**
     * Path of the latest recording. It is set when recording starts and read by upLoadRecord after
     * stop.
     */
    private String fileName = null;//路径
    /**
     * Kept so the receiver is registered only once and can be unregistered in onDestroy.
     */
    private BroadcastReceiver sentReceiver;

    /**
     * Names recordings by date and time to the second.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Builds emSdDir/timestamp.3gp. It needs emSdDir to be non-null, which the caller checks
     * before calling it.
     */
    private String getCurFileName() {
        return emSdDir.getAbsolutePath() + "/" + sdf.format(System.currentTimeMillis()) + ".3gp";
    }

    private void initRecorder() {
        // Only when storage is mounted; otherwise emSdDir stays null. The local fileName is the
        // folder name and leaves the field alone.
        if (Environment.getExternalStorageState().equals(  //判断是否存在sd卡
                Environment.MEDIA_MOUNTED)) {
            sdRootDir = Environment.getExternalStorageDirectory();//获取根目录
            String fileName = "aidiemhelp";
            emSdDir = new File(sdRootDir, fileName);
            // If a plain file already has this name, mkdir returns false and the permission toast
            // appears.
            if (!emSdDir.exists() || !emSdDir.isDirectory()) {
                Log.d("tedu", "创建文件夹");
                boolean mkEmergencyDir = emSdDir.mkdir();
                if (!mkEmergencyDir) {
                    Toast.makeText(HelpingActivity.this, "创建文件夹失败,请开启相关权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 发送短信给紧急联系人
     */
    private void sendMsgToEmergency() {
        // A null read becomes an empty list. That sends the user to add contacts, closes this
        // screen, and leaves contacts non-null so onResume does not call this again.
        contacts = (List<EmergencyContact>) readObjectFromFile();
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        if (contacts.isEmpty()) {
            Toast.makeText(this, "您未添加紧急联系人，请先添加紧急联系人", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, EmergencyContactActivity.class));
            this.finish();
            return;
        }

        // The sent-status broadcast uses the action string "SENT_SMS_ACTION"; its PendingIntent is
        // immutable, since Android 12 refuses one without a mutability flag. Only this app's
        // broadcasts reach the receiver, which toasts only on RESULT_OK; any exception from
        // registering it is ignored.
        PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
                new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
        try {
            if (sentReceiver == null) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 判断短信是否发送成功
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(HelpingActivity.this, "短信发送成功", Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        default:
                            break;
                    }
                }
                };
                MyApplication.getInstance().registerAppReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
                sentReceiver = receiver;
            }
        } catch (Exception e) {
        }

        AjaxParams aParams = new AjaxParams();
        // The share url is requested for the order passed in by the launching intent.
        aParams.put("or_id", orderId);
        // Asks the server for a share url for this order. The message text is a fixed prefix plus
        // that url, divided into SMS-sized parts and sent as one multipart message.
        httpPost("https://api.taxi.example/xxxs/index.php/General/index/shares", aParams, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // If the response has no "url" field, getString throws JSONException and no
                    // message is sent to anyone.
                    String phoneSb = "我正在紧急求助" + jsonObject.getString("url");
                    Log.e("Helping", "onSuccess: " + phoneSb.length());
                    SmsManager smsManager = SmsManager.getDefault();
                    // Divided once and reused, so every contact receives the same parts.
                    ArrayList<String> divide = smsManager.divideMessage(phoneSb);
                    for (EmergencyContact contactInfo : contacts) {
                        Log.e("Helping", "contacts: " + contactInfo.getPhoneNum());
                        smsManager.sendMultipartTextMessage(contactInfo.getPhoneNum(), null, divide,
                                new ArrayList<>(Collections.singletonList(sentIntent)), null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setStatus(boolean isRecordOpen) {
        // The selected state tracks the toggle. The grey text set on opening is turned back to
        // dark by the two-second handler in the start branch.
        tvStatue.setSelected(isRecordOpen);
        if (isRecordOpen) {
            tvStatue.setText("录音已开启，我们将上传您的信息");
            btnOpenRecord.setText("关闭麦克风");
            btnOpenRecord.setTextColor(0xFF999999);
        } else {
            tvStatue.setText("录音未开启，我们不能获取您的当前状态");
            btnOpenRecord.setText("开启麦克风");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void setStatusBar() {
        // From API 21 it clears translucent bars, lets the layout draw under a transparent status
        // bar and asks for dark status icons; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            //安卓5.0 设置状态栏为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onViewClicked2(View v) {

    }

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        onStoragePermission(135);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra leaves its field null, and it is sent as null later.
        userId = intent.getStringExtra("p_id");
        orderId = intent.getStringExtra("or_id");
        location = intent.getStringExtra("lat_lon");
        initRecorder();
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        iv_cancle_help.setOnClickListener(this);
        btnOpenRecord.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        tvStatue = (TextView) findViewById(R.id.tv_status);
        name_headerview = (TextView) findViewById(R.id.name_headerview);
        iv_back = findViewById(R.id.mBackLayout);
        btnOpenRecord = (Button) findViewById(R.id.btn_open_record);
        iv_cancle_help = (ImageView) findViewById(R.id.iv_cancle_help);
        name_headerview.setText("正在紧急求助中");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_helping;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout://返回
                finish();
                break;
            case R.id.btn_open_record://开启麦克风
                // Permission is asked on every tap. The toggle flips before recording is set up,
                // so a failed setup switches it back off in the catch below.
                new RxPermissions(HelpingActivity.this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            isRecordOpen = !isRecordOpen;
                            setStatus(isRecordOpen);
                            if (isRecordOpen) {
                                // Start
                                try {
                                    // Disabled during a start attempt and re-enabled two seconds
                                    // later, so a quick second tap cannot stop a recorder that has
                                    // only just started.
                                    btnOpenRecord.setEnabled(false);
                                    recorder.reset();//可以重用，意味着可以回到未初始化状态
                                    // MediaRecorder needs this order: source, then format, then
                                    // output file and encoder, then prepare and start.
                                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                    //音频输出格式
                                    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                                    // Without the folder there is no path. Throwing here reuses
                                    // the catch below, which turns the toggle off.
                                    if (emSdDir == null) {
                                        throw new IOException("external storage not mounted");
                                    }
                                    fileName = getCurFileName();
                                    recorder.setOutputFile(fileName);
                                    //音频编码方式
                                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                                    recorder.prepare();//准备录音 如果没有设置输出文件就会报异常,IOException
                                    recorder.start();
                                } catch (IOException e) {
                                    Log.e("tedu", "prepare() failed");
                                    isRecordOpen = false;
                                    setStatus(false);
                                }
                                // Runs whether or not the start worked: it re-enables the button
                                // and restores the dark text color.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btnOpenRecord.setEnabled(true);
                                        btnOpenRecord.setTextColor(0xFF383838);
                                    }
                                }, 2000);
                            } else {
                                // Stop
                                recorder.stop();
                                // stop has just closed the file at fileName, so the upload sends a
                                // finished recording.
                                upLoadRecord();//上传录音
                            }
                        } else {
                            // When permission is refused, a dialog offers to open this app's
                            // system settings page.
                            AlertDialog.Builder builder = new AlertDialog.Builder(HelpingActivity.this);
                            builder.setTitle("???????");
                            builder.setMessage("???????????????????????????????????\u00f9??????????????-> ??????->????????????");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    mIntent.addCategory("android.intent.category.DEFAULT");
                                    // The "package:" uri with this app's name selects its own
                                    // details page.
                                    mIntent.setData(Uri.parse("package:" + getPackageName()));
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen
                                    // out of the back stack and out of the recents list.
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    mIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                    startActivity(mIntent);
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    }
                });


                break;
            case R.id.iv_cancle_help://取消求助
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Released first, then nulled so nothing touches a released recorder. The receiver is
        // unregistered through the same application object that registered it.
        recorder.release();
        recorder = null;
        if (sentReceiver != null) {
            MyApplication.getInstance().unregisterReceiver(sentReceiver);
            sentReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only: contacts stays null until the first send has read them,
        // so returning to the screen sends no second message.
        if (contacts == null) {
            sendMsgToEmergency();
        }
    }

    /**
     * 上传录音
     */
    public void upLoadRecord() {
        // AjaxParams.put with a File declares FileNotFoundException; if the recording file is
        // missing, nothing is posted.
        try {
            AjaxParams aParams = new AjaxParams();
            aParams.put("p_id", userId);
            aParams.put("or_id", orderId);
            aParams.put("lat_lon", location);
            aParams.put("voice", new File(fileName));
            // Posts the user, order and location with the recording under the "voice" field.
            httpPost("https://api.taxi.example/xxxs/index.php/sectionpa/Index/helps", aParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A failed upload only reaches the base callback; the user is not told.
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String s) {
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(s);
                        // Only status 1 shows the success toast. Any other status, or a body that
                        // is not JSON, stays silent.
                        if (1 == jo.getInt("status")) {
                            Toast.makeText(HelpingActivity.this, "上传语音成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
