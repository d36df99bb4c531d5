/*
 * Tests the address search screen SearchAddressEnd and the fare-rule screen MeterInfoRuleActivity
 * under Robolectric against BackendStandIn. Each search test builds the screen from an Intent
 * carrying City, Type and type, then polls the suggestion ListView until the expected rows arrive.
 * The hot-place and fare-rule tests set the static MyApplication.cityAdministrativeCode before
 * building their screen, because those screens take the city from that field.
 */
package com.dralelia.android.activity;

import static com.dralelia.android.activity.CommonAddressTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.application.MyApplication;
import com.dralelia.android.view.ClearEdit;
import com.dralelia.model.entity.PositionBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /**
     * type is always 0 here; Type picks the mode, 1 for the keyword searches and 31 for hot places
     * in these tests.
     */
    private static SearchAddressEnd openSearch(String type) {
        Intent open = new Intent().putExtra("City", "广州市").putExtra("Type", type).putExtra("type", 0);
        return Robolectric.buildActivity(SearchAddressEnd.class, open).setup().get();
    }

    /** A destination found by keyword goes back to the home screen with its place and coordinates. */
    @Test
    public void destinationFoundByKeywordIsReturned() throws Exception {
        SearchAddressEnd search = openSearch("1");
        ((ClearEdit) search.findViewById(R.id.search_cet)).setText("体育中心");
        ListView list = search.findViewById(R.id.jianyi_lv);
        // The keyword must yield exactly one suggestion; the click on row 0 picks it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);

        // 121 is the result code the screen returns with a chosen destination. adcode carries the
        // district code, 440106 here, alongside the name and coordinates.
        assertEquals(121, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("天河区天河体育中心", picked.getStringExtra("neirong"));
        assertEquals("23.138", picked.getStringExtra("latitude"));
        assertEquals("113.325", picked.getStringExtra("longitude"));
        assertEquals("440106", picked.getStringExtra("adcode"));
    }

    /** 上海站 typed in 上海 (sent as 上海上海站) is the first hit, not a place that merely has 站 in its name. */
    @Test
    public void placeTypedInANamedCityIsTheFirstHit() throws Exception {
        SearchAddressEnd search = Robolectric.buildActivity(SearchAddressEnd.class,
                new Intent().putExtra("City", "上海").putExtra("Type", "1").putExtra("type", 0)).setup().get();
        TextView edit = search.findViewById(R.id.search_cet);
        ListView list = search.findViewById(R.id.jianyi_lv);
        // Waiting for the first load before typing means the next wait sees the list that typing
        // replaces it with.
        waitFor(() -> list.getAdapter().getCount() > 0); // the city's own places first
        assertTrue(edit.isShown());
        edit.setText("上海站");
        // The 站 check on row 0 tells the typed results apart from the initial list; the exact
        // title is asserted only after that.
        waitFor(() -> list.getAdapter().getCount() > 0 && ((PositionBean) list.getAdapter().getItem(0)).title.contains("站"));
        assertTrue(list.isShown());
        assertEquals("静安区上海站", ((PositionBean) list.getAdapter().getItem(0)).title);
    }

    /** getHot (Type 31): the hot places of the located city fill the list. */
    @Test
    public void hotPlacesOfTheCity() throws Exception {
        // Static and set before the screen is built, so the hot-place request uses this district.
        MyApplication.cityAdministrativeCode = 440106;
        SearchAddressEnd search = openSearch("31");
        ListView list = search.findViewById(R.id.jianyi_lv);
        waitFor(() -> list.getAdapter().getCount() > 0
                && ((PositionBean) list.getAdapter().getItem(0)).icon == 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PositionBean hot = (PositionBean) list.getAdapter().getItem(i);
            // Every hot place must lie strictly between latitudes 22.9 and 23.4.
            assertTrue(hot.latitue > 22.9 && hot.latitue < 23.4);
        }

    }

    /** fee_rulee: flag "1" shows the city's rule for the car type; flag "0" shows the server's message. */
    @Test
    public void fareRuleOrItsMessage() throws Exception {
        MyApplication.cityAdministrativeCode = 440106;
        MeterInfoRuleActivity rule = Robolectric.buildActivity(MeterInfoRuleActivity.class,
                new Intent().putExtra("type", "1")).setup().get();
        TextView start = rule.findViewById(R.id.tv_start_money);
        // The start price and the per-kilometre text both come from this district's rule for car
        // type 1.
        waitFor(() -> start.getText().toString().equals("起步价￥10.0"));
        assertEquals("+ 里程费（N*￥2.5/公里）", ((TextView) rule.findViewById(R.id.tv_all_mileage)).getText().toString());

        // With code 0 no rule applies, and the screen only shows a toast; this second screen is
        // built but not kept.
        MyApplication.cityAdministrativeCode = 0;
        Robolectric.buildActivity(MeterInfoRuleActivity.class, new Intent().putExtra("type", "1")).setup();
        waitFor(() -> "当前城市未开通服务".equals(ShadowToast.getTextOfLatestToast()));
    }
}
