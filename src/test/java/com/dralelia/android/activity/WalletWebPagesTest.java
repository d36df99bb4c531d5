package com.dralelia.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.jsinterface.JsInterface;
import com.dralelia.model.entity.TopUpBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.BackendStandIn;
import stub.server.Passenger;

@RunWith(RobolectricTestRunner.class)
public class WalletWebPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** Opens a page by clicking a view; returns the page the stand-in serves for WebActivity's URL and header. */
    private static String open(android.app.Activity main, int item, WebActivity[] page, ShadowWebView[] view) throws Exception {
        main.findViewById(item).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        page[0] = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        view[0] = shadowOf((WebView) page[0].findViewById(R.id.custom_progress_webv));
        return Passenger.http("GET", view[0].getLastLoadedUrl(), null, view[0].getLastAdditionalHttpHeaders());
    }

    @Test
    public void choosingATopUpAmountOpensThePayScreenForIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Passenger.logIn(app, "13800138101");
        QuickWalletActivity main = Robolectric.buildActivity(QuickWalletActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WebActivity[] page = new WebActivity[1];
        ShadowWebView[] view = new ShadowWebView[1];

        String html = open(main, R.id.rl_wallet_top_up, page, view);
        Matcher choice = Pattern.compile("JSInterface\\.toRechargeMoneyPay\\(&#39;([^<]*?)&#39;\\)\">充100元送10元<").matcher(html);
        assertTrue(html, choice.find());
        ((JsInterface) view[0].getJavascriptInterface("JSInterface")).toRechargeMoneyPay(choice.group(1).replace("&quot;", "\""));

        Intent pay = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("enter"));
        TopUpBean topUp = (TopUpBean) pay.getSerializableExtra("topUpParaMsg");
        assertEquals("100", topUp.getMoney());
        assertEquals("10", topUp.getGift());
    }
}
