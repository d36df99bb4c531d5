/*
 * Lets the user choose a trip start point. As text is typed, it asks Inputtips for suggestions
 * within the city from the "City" extra and shows them in a list. A picked suggestion goes through
 * NeiRong and a geocoded place through onGeocodeResult. Both return it to the caller under result
 * code 122 with "neirong", "latitude" and "longitude" extras, then finish. The suggestion list and
 * lastQuery are shared between keystrokes and asynchronous responses, so only the newest response
 * redraws the list.
 */
package com.dralelia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.branevan.carapp.R;
import com.dralelia.android.adapter.AdviceAdapter;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.control.util.CustomToast;
import com.dralelia.model.entity.AdviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchStartActivity extends SearchAddrActivity implements TextWatcher {
    private ClearEdit search_cet;
    private ArrayList<AdviceBean> list = null;
    /**
     * City name read once in initView. It must be non-null for onTextChanged to query tips, and
     * non-empty for NeiRong to return a result.
     */
    private String citys;
    private ListView jianyi_lv;
    /**
     * Text of the most recent query; a response for any other text is stale and is dropped.
     */
    private String lastQuery;

    @Override
    protected void initWithoutLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_start;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        jianyi_lv = (ListView) findViewById(R.id.jianyi_lv);
        list = new ArrayList<AdviceBean>();
        View mBackLayout = findViewById(R.id.mBackLayout);
        TextView name_headerview = (TextView) findViewById(R.id.name_headerview);
        name_headerview.setText("起点位置");
        search_cet = (ClearEdit) findViewById(R.id.search_cet);
        mBackLayout.setOnClickListener(noDoubleClickListener);
        citys = getIntent().getStringExtra("City");
        search_cet.addTextChangedListener(this);
    }

    @Override
    protected void onViewClicked2(View v) {
        int i = v.getId();
        if (i == R.id.mBackLayout) {
            finishCurrentActivity();
        }
    }

    /**
     * Checks a picked suggestion and returns it only if it has an address and non-zero
     * coordinates. When a district is present, it is merged with the address through stripProvince
     * and joinAddress before being sent back.
     */
    public void NeiRong(AdviceBean data) {
        String address = data.getAddress();
        String district = data.getDistrict();
        String latitude = data.getLatitude();
        String longtitude = data.getLongtitude();
        // Setting the text fires onTextChanged, so another tips request starts for this address
        // even if the checks below then reject it.
        search_cet.setText(data.getAddress());
        if (citys == null || citys.equals("")) {
            CustomToast.showToast(SearchStartActivity.this, getString(R.string.search_hint), Toast.LENGTH_LONG);
            return;
        }

        // Coordinates must be present and parse to a non-zero number, so a tip with latitude "0"
        // gets the hint. Text that is not a number makes parseDouble throw NumberFormatException.
        if (address == null || address.toString().equals("") || latitude == null || longtitude == null || Double.parseDouble(latitude) == 0 || Double.parseDouble(longtitude) == 0) {
            CustomToast.showToast(SearchStartActivity.this, getString(R.string.search_addr_hint), Toast.LENGTH_LONG);
            return;
        }
        // With no network the pick is ignored and the activity stays open.
        if (!isNetworkAvailable()) {
            return;
        } else {
            if (district != null) {
                String addressProvince = stripProvince(address);
                String districtProvince = stripProvince(district);
                address = joinAddress(districtProvince, addressProvince);
            }
            Intent intent = new Intent();
            intent.putExtra("neirong", address);
            intent.putExtra("latitude", "" + latitude);
            intent.putExtra("longitude", "" + longtitude);
            setResult(122, intent);
            finishCurrentActivity();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    /**
     * Runs on every keystroke, so each change starts a new tips request. The list is rebuilt only
     * by the response for the latest text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (citys == null) {
            showToast(getString(R.string.tv_city_incomplete_hint_1));
            return;
        }
        if (!isNetworkAvailable()) {
            return;
        } else {
            final String query = s.toString().trim();
            // Recorded before the request so the callback can compare against the newest text.
            // Example: typing "ab" then "abc" sets this to "abc", so if the "ab" response arrives
            // later, its query no longer matches and the "abc" results stay.
            lastQuery = query;
            Inputtips inputTips = new Inputtips(getActivityContext(), new Inputtips.InputtipsListener() {

                @Override
                public void onGetInputtips(List<Tip> tips, int code) {
                    // Any code other than 0 leaves the current list on screen.
                    if (code == 0 && query.equals(lastQuery)) {
                        list.clear();
                        for (Tip tip : tips) {
                            if (tip.getName() != null) {
                                AdviceBean bean = new AdviceBean(tip.getName(), "50");
                                String districtGet = tip.getDistrict().toString();
                                // Empty districts become null, so a later district != null check,
                                // as in NeiRong, treats them as absent.
                                if (TextUtils.isEmpty(districtGet)) {
                                    districtGet = null;
                                }
                                bean.setDistrict(districtGet);
                                list.add(bean);
                            }
                        }
                        // A new adapter is built for each accepted response instead of notifying
                        // the old one.
                        AdviceAdapter adapter = new AdviceAdapter(getActivityContext(), list);
                        jianyi_lv.setAdapter(adapter);
                    }
                }
            });
            try {
                inputTips.requestInputtips(s.toString().trim(), citys);
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Builds the result text by deleting only the first occurrence of name, then of the region
     * string, from regeocodeInfo; for example, name "X" in "AXBX" leaves "ABX". It returns under
     * code 122 like NeiRong, without NeiRong's checks.
     */
    @Override
    protected void onGeocodeResult(String name, String regeocodeInfo, String cityCode, double lon, double lat) {
        Intent intent = new Intent();
        // name is quoted, so characters such as "(" or "." in it are matched literally.
        intent.putExtra("neirong", regeocodeInfo.replaceFirst(Pattern.quote(name), "").replaceFirst(getString(R.string.ningxia_hui_autonomous_region), ""));
        intent.putExtra("latitude", "" + lon);
        intent.putExtra("longitude", "" + lat);
        setResult(122, intent);
        finishCurrentActivity();
    }

    @Override
    protected void onRegeocodeResult(String name, String regeocodeInfo, String cityCode, double lon, double lat) {

    }
}
