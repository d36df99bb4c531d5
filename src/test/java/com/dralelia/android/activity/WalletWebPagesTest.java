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
import com.dralelia.model.entity.InvoiceInfoBean;
import com.dralelia.model.entity.TopUpBean;

import org.json.JSONObject;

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
import stub.server.State;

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

    @Test
    public void invoicePageButtonsOpenTheInvoicePayScreenOrTheTopUpPageAndBadChecksAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13800138102";
        String uid = Passenger.logIn(app, phone);
        String token = app.getSharedPreferences("user_id", 0).getString("token", null);
        String stub = "https://ride-service.example/stub/";
        String order = new JSONObject(Passenger.http("GET", stub + "order/new?phone=" + phone + "&type=1&lat=29.56&lon=106.55", null, null)).getString("order");
        for (String step : new String[]{"accept", "start", "end"}) {
            Passenger.http("GET", stub + "driver/" + step + "?order=" + order, null, null);
        }
        String url = Passenger.API + "kims_volume/Customer/fapiao/id/" + uid + "1234/check/" + State.md5(State.md5(uid + token)) + "/token/5678";
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra(WebActivity.WEB_URL_PARA, url + token)).setup().get();
        ShadowWebView view = shadowOf((WebView) page.findViewById(R.id.custom_progress_webv));
        JsInterface bridge = (JsInterface) view.getJavascriptInterface("JSInterface");
        String html = Passenger.http("GET", view.getLastLoadedUrl(), null, view.getLastAdditionalHttpHeaders());
        assertTrue(html, html.contains("JSInterface.isPay(&#39;" + order + "&#39;,&#39;10.00&#39;,&#39;1&#39;)"));
        assertTrue(html, html.contains("JSInterface.isPay(&#39;" + phone + "&#39;,&#39;&#39;,&#39;0&#39;)"));
        assertTrue(Passenger.http("GET", url + token + "x", null, null).startsWith("403"));

        bridge.isPay(order, "10.00", "1");
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            pay = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("2", pay.getStringExtra("enter"));
        InvoiceInfoBean invoice = (InvoiceInfoBean) pay.getSerializableExtra("invoiceParaMsg");
        assertEquals(order + " 10.00", invoice.getId() + " " + invoice.getMoney());

        bridge.isPay(phone, "", "0");
        assertTrue(view.getLastLoadedUrl(), view.getLastLoadedUrl().contains("kims_volume/Customer/ac_capp2"));
        assertTrue(Passenger.http("GET", view.getLastLoadedUrl(), null, view.getLastAdditionalHttpHeaders()).contains("充100元送10元"));
    }
}
