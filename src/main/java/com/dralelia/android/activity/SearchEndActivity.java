/*
 * Lets the user choose a trip destination by typing or, when "Type" is "0", by voice. Each
 * keystroke sends an AMap input-tips query scoped to the city from the intent, and only the reply
 * for the latest text rebuilds the list. A chosen suggestion reaches NeiRong, which checks the
 * city, address, coordinates and network before returning the address and coordinates. Geocode
 * results take the same route, and a finished recording asks for confirmation before returning its
 * file path; all three return result code 121.
 */
package com.dralelia.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.branevan.carapp.R;
import com.dralelia.android.adapter.AdviceAdapter;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.control.listener.MyCallBack;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.audio.MediaRecordFunc;
import com.dralelia.model.entity.AdviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The base class drives the hooks below: initData, initView, getLayoutId and the click, geocode
 * and reverse-geocode callbacks.
 */
public class SearchEndActivity extends SearchAddrActivity implements MyCallBack, TextWatcher {


    private ClearEdit search_cet;
    /**
     * The "Type" extra in initView replaces this default, and only "0" enables voice input.
     */
    private String type = "0";  //  默认语音
    private String audioPath = "";  //  语音路径
    private ListView jianyi_lv;
    private ArrayList<AdviceBean> list;
    /**
     * City from the intent, used to scope every input-tips query; a null value blocks searching in
     * onTextChanged.
     */
    private String citys;
    /**
     * Text of the newest query, compared with each reply so that slower, older replies are
     * dropped.
     */
    private String lastQuery;
    private RelativeLayout yuyin_rl;
    private ImageView yuyin_btn;
    private TextView yuyin_test_tv;

    private MediaRecordFunc mediaRecord;    //语音录制
    /**
     * Built once on the first confirmation and then reused for later recordings.
     */
    private AlertDialog alertDialog;        //  录音确认弹框


    @Override
    protected void initData() {
        // The recorder is given this activity, which implements MyCallBack through callBackPar.
        mediaRecord = new MediaRecordFunc(this);
        list = new ArrayList<AdviceBean>();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        jianyi_lv = (ListView) findViewById(R.id.jianyi_lv);
        View view = findViewById(R.id.mBackLayout);
        search_cet = (ClearEdit) findViewById(R.id.search_cet);
        yuyin_rl = (RelativeLayout) findViewById(R.id.yuyin_rl);
        yuyin_btn = (ImageView) findViewById(R.id.yuyin_btn);
        yuyin_test_tv = (TextView) findViewById(R.id.yuyin_test_tv);

        view.setOnClickListener(noDoubleClickListener);
        type = this.getIntent().getStringExtra("Type");
        citys = this.getIntent().getStringExtra("City");
        // Press-and-hold recording is wired up only in voice mode; other types hide the voice bar
        // entirely.
        if (type.equals("0")) {

            yuyin_rl.setVisibility(View.VISIBLE);

            yuyin_btn.setOnTouchListener(touchLis);

        } else {

            yuyin_rl.setVisibility(View.GONE);

        }

        // Registered last, after type and citys are set, because onTextChanged needs citys.
        search_cet.addTextChangedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_end;
    }

    // touch 事件
    private View.OnTouchListener touchLis = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    yuyin_test_tv.setText("松开结束录音");
                    yuyin_test_tv.setTextColor(getResources().getColor(R.color.aduio_icon_orange));
                    yuyin_btn.setImageDrawable(getResources().getDrawable(R.drawable.iconfont_yuanquanyuyin_orange));

                    // Recording starts on press; the text and icon switch to the orange "release"
                    // state first.
                    mediaRecord.startRecordAndFile();    //  开始录制音频 
                    break;

                case MotionEvent.ACTION_UP:
                // A cancelled gesture also stops recording, so sliding off the button ends the
                // recording just like releasing it.
                case MotionEvent.ACTION_CANCEL:

                    yuyin_test_tv.setText("按住语音打车");
                    yuyin_test_tv.setTextColor(getResources().getColor(R.color.aduio_icon_green));
                    yuyin_btn.setImageDrawable(getResources().getDrawable(R.drawable.iconfont_yuanquanyuyin_green));

                    if (mediaRecord != null) {

                        mediaRecord.stopRecordAndFile();
                    }

                    break;
            }


            return true;
        }
    };

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {


    }

    @Override
    protected void onViewClicked2(View v) {
        switch (v.getId()) {

            case R.id.mBackLayout:
                // The back bar is the only view handled here; other ids fall through.
                finishCurrentActivity();
                break;
        }
    }

    /**
     * 实时获取要搜索的地点是否有信息
     *
     * @param s
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // A missing city shows the hint on every keystroke and sends no query.
        if (citys == null) {

            showToast(getString(R.string.tv_city_incomplete_hint_1));

            return;
        }

        // With no network the query is skipped without a message, and the list keeps its old
        // content.
        if (!isNetworkAvailable()) {
            return;
        }

        // Trimmed text becomes lastQuery before the request, so typing " ab" then " abc" makes
        // "abc" the only accepted reply.
        final String newText= s.toString().trim();
        lastQuery = newText;
        Inputtips inputTips = new Inputtips(getActivityContext(), new Inputtips.InputtipsListener() {
            /**
             * 实时获取要搜索的地点是否有信息
             * @param tipList
             * @param rCode
             */
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {

                // rCode 0 is the success case; a reply for "ab" that arrives after "abc" was typed
                // fails the equality check and is discarded.
                if (rCode == 0 && newText.equals(lastQuery)) {// 正确返回
                    // The list is rebuilt only by the reply for the latest text, and a new
                    // adapter is set each time.
                    list.clear();
                    for (Tip tip : tipList) {
                        if (tip.getName() != null) {
                            AdviceBean adviceBean = new AdviceBean(tip.getName(), "40");
                            // An empty district is stored as null, which makes NeiRong return the
                            // address unchanged.
                            adviceBean.setDistrict(TextUtils.isEmpty(tip.getDistrict().toString()) ? null : tip.getDistrict().toString());
                            list.add(adviceBean);

                        }

                    }
                    AdviceAdapter adapter = new AdviceAdapter(getActivityContext(), list);
                    jianyi_lv.setAdapter(adapter);

                }

            }
        });

        try {

            // A failed request is only printed; the list keeps its previous content.
            inputTips.requestInputtips(newText, citys);

        } catch (AMapException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {


    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Puts the chosen address in the search box, which fires onTextChanged and a new query, before
     * checking the city, address, coordinates and network.
     */
    public void NeiRong(AdviceBean bean) {

        String address = bean.getAddress();
        String district = bean.getDistrict();
        String latitude = bean.getLatitude();
        String longtitude = bean.getLongtitude();
        search_cet.setText(address);
        if (citys == null || citys.equals("")) {

            CustomToast.showToast(this, getString(R.string.search_hint), 1);
            return;
        }
        // Zero in either coordinate counts as missing: "0" parses to 0.0 and is rejected with the
        // address hint.
        if (address == null || address.toString().equals("") || latitude == null || longtitude == null || Double.parseDouble(latitude) == 0 || Double.parseDouble(longtitude) == 0) {

            CustomToast.showToast(this, getString(R.string.search_addr_hint), 1);
            return;

        }
        if (!isNetworkAvailable()) {
            return;

        }
        Intent intent = new Intent();
        // With a district, the result is joinAddress applied to the district and the address, each
        // first passed through stripProvince.
        if (district != null) {         //  地址的判断

            String province = stripProvince(address);// 去掉省

            // 得到地址
            address = stripProvince(district);
            address = joinAddress(address, province);

        }
        intent.putExtra("neirong", address);
        intent.putExtra("latitude", "" + latitude);
        intent.putExtra("longitude", "" + longtitude);
        // The current time goes with the address and coordinates in the result.
        intent.putExtra("timestamp", getCurrTimetamp());

        setResult(121, intent);
        finishCurrentActivity();
    }

    /**
     * place and the region string are quoted for replaceFirst, so they are matched literally,
     * including characters such as parentheses. A null address or place throws
     * NullPointerException, which is swallowed and leaves the screen open.
     */
    @Override
    protected void onGeocodeResult(String place, String address,
                                   String adCode, double latitude, double longitude) {
        try {
            Intent intent = new Intent();
            String mPlace;
            // Only the first occurrence of place is removed, then the first occurrence of the
            // region string; for address "A City B Road" and place "A City" the text becomes " B
            // Road".
            mPlace = address.replaceFirst(Pattern.quote(place), "");
            mPlace = mPlace.replaceFirst(Pattern.quote(getString(R.string.ningxia_hui_autonomous_region)), "");

            intent.putExtra("neirong", mPlace);
            intent.putExtra("latitude", "" + latitude);
            intent.putExtra("longitude", "" + longitude);

            setResult(121, intent);
            finishCurrentActivity();
        } catch (NullPointerException e) {

        }
    }

    /**
     * Reverse-geocode results are ignored on this screen.
     */
    @Override
    protected void onRegeocodeResult(String formatAddress, String address,
                                     String district, double latitude, double longitude) {


    }

    /**
     * A null or empty path means nothing was recorded. Only a non-empty path opens the confirm
     * dialog, and not while the screen is closing.
     */
    @Override
    public void callBackPar(String path) {

        audioPath = path;

        if (audioPath != null && !audioPath.equals("") && !isFinishing()) {

            //  录音成功,设置的弹框
            affirmAudioDialog();

        }
    }

    private void affirmAudioDialog() {

        // The dialog's listeners are created once, but the positive button reads audioPath when
        // clicked, so it always sends the latest recording.
        if (alertDialog == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(SearchEndActivity.this);
            builder.setTitle(getString(R.string.app_tip));
            builder.setMessage(getString(R.string.tape_set_hint));
            builder.setNegativeButton(getString(R.string.tape_set_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.tape_set_affirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    dialog.dismiss(); 
                    // The recording is returned as a file path under code 121, with no address or
                    // coordinates.
                    intent.putExtra("audioPath", audioPath);
                    setResult(121, intent);
                    finish();

                }
            });
            alertDialog = builder.create();
        }
        alertDialog.show();

    }

    private long getCurrTimetamp() {
        return System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Stops any recording still in progress when the screen is destroyed, for example while
        // the button is held.
        if (mediaRecord != null) {
            mediaRecord.stopRecordAndFile();
        }
        super.onDestroy();
    }
}
