package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.branevan.carapp.R;
import com.branevan.carapp.wxapi.WXPayEntryActivity;
import com.dralelia.android.activity.web.WebActivity;
import com.dralelia.android.fragment.MainActivity;
import com.dralelia.android.jsinterface.JsInterface;
import com.dralelia.model.entity.CarRentalPayBean;
import com.dralelia.model.entity.InvoiceInfoBean;
import com.dralelia.model.entity.TopUpBean;

import org.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class WalletWebPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /** Opens a page by clicking a view of the open drawer; returns the page the stand-in serves for WebActivity's URL and header. */
    private static String open(android.app.Activity main, int item, WebActivity[] page, ShadowWebView[] view) throws Exception {
        // page and view are one-element out-parameters, so the caller gets the built activity and
        // its WebView shadow along with the HTML.
        Passenger.openDrawer((MainActivity) main);
        tap(main.findViewById(item));
        // Robolectric records started activities but never launches them, so the page is built
        // from the intent MainActivity queued; setup() takes it through create, start and resume
        // before the URL is read.
        page[0] = Robolectric.buildActivity(WebActivity.class, started(main, WebActivity.class)).setup().get();
        view[0] = shadowOf((WebView) page[0].findViewById(R.id.custom_progress_webv));
        // The WebView renders nothing here, so the page is fetched directly with the same URL and
        // extra headers; the null argument means no body is sent.
        return Passenger.http("GET", view[0].getLastLoadedUrl(), null, view[0].getLastAdditionalHttpHeaders());
    }

    /** The next activity of that class the activity starts (waiting for server answers). */
    private static Intent started(android.app.Activity a, Class<?> type) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus looper idling, so roughly five seconds of waiting
        // before the AssertionError.
        for (int i = 0; i < 100; i++) {
            // Drains every queued intent in order; intents of other classes are consumed and
            // dropped, so a later call will not see them.
            for (Intent next = shadowOf(a).getNextStartedActivity(); next != null; next = shadowOf(a).getNextStartedActivity()) {
                // Implicit intents have a null component and are skipped instead of throwing.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    return next;
                }
            }
            Thread.sleep(50);
            // Runs callbacks posted to the main thread, such as delivered server answers, that may
            // be what starts the awaited activity.
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * Static because drawer() is static; each call overwrites it, so only the latest main screen
     * is destroyed after a test.
     */
    private static ActivityController<MainActivity> mainScreen;

    /** The user leaves the main screen: it takes no later test's events. */
    @After
    public void leaveTheMainScreen() {
        mainScreen.pause().stop().destroy();
    }

    /** The main screen of the logged-in user, whose drawer holds MenuFragment. */
    private static MainActivity drawer() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that any runtime check of these permissions by the screen finds them
        // granted and no request dialog is shown.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, MainActivity.class).putExtra("floatTag", true).putExtra("isUpdate", false);
        mainScreen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return mainScreen.get();
    }

    @Test
    public void fromTheDrawerATopUpAmountOpensThePayScreenAndMessagesShowTheDriversNews() throws Exception {
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13800138101");
        // The order is placed, accepted and cancelled before the main screen exists; the accept's
        // pushed text is kept to be found later on the notifications page.
        String order = new JSONObject(StandInUser.get("stub/order/new?phone=" + user.phone + "&type=1&lat=29.56&lon=106.55")).getString("order");
        String accepted = new JSONObject(StandInUser.get("stub/driver/accept?order=" + order)).getJSONObject("pushed").getString("jpushmsg");
        StandInUser.get("stub/driver/cancel?order=" + order);
        MainActivity main = drawer();
        WebActivity[] page = new WebActivity[1];
        ShadowWebView[] view = new ShadowWebView[1];

        String html = open(main, R.id.rl_recharge, page, view);   // the drawer's 快捷充值
        // The link's argument is HTML-escaped between &#39; quotes; the lazy group stops at the
        // first quote before the closing paren, so for a link
        // toRechargeMoneyPay(&#39;{&quot;m&quot;:1}&#39;) group 1 is {&quot;m&quot;:1}.
        Matcher choice = Pattern.compile("JSInterface\\.toRechargeMoneyPay\\(&#39;([^<]*?)&#39;\\)\">充100元送10元<").matcher(html);
        assertTrue(html, choice.find());
        ((JsInterface) view[0].getJavascriptInterface("JSInterface")).toRechargeMoneyPay(choice.group(1).replace("&quot;", "\""));

        // Read without waiting, so the bridge call must have queued the pay intent before it
        // returned; "enter" is "1" here, against "2" for invoices and "5" for rentals below.
        Intent pay = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("enter"));
        TopUpBean topUp = (TopUpBean) pay.getSerializableExtra("topUpParaMsg");
        assertEquals("100", topUp.getMoney());
        assertEquals("10", topUp.getGift());

        // The badge is expected visible because the accept push from the setup counts as unread.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_have_notice).getVisibility());   // unread messages
        assertTrue(open(main, R.id.notification_rl, page, view).contains(accepted));
    }

    @Test
    public void anIssuedExchangeCodeGoesIntoTheCouponsOnce() throws Exception {
        new StandInUser(RuntimeEnvironment.getApplication(), "13800138103");
        String code = new JSONObject(StandInUser.get("stub/exchange?coupons=2")).getString("code");
        MainActivity main = drawer();
        WebActivity[] page = new WebActivity[1];
        ShadowWebView[] view = new ShadowWebView[1];
        assertTrue(open(main, R.id.tv_exchange_code, page, view).contains("name=\"code\""));   // the drawer's 兑换码
        // the page's form, sent as the WebView sends a GET form: to the page's own address with ?code=
        String exchange = view[0].getLastLoadedUrl() + "?code=" + code;
        String once = Passenger.http("GET", exchange, null, view[0].getLastAdditionalHttpHeaders());
        assertTrue(once, once.contains("兑换成功，获得 2 张优惠券"));
        // The same request a second time must be refused, which shows the code is used up by the
        // first redemption.
        String twice = Passenger.http("GET", exchange, null, view[0].getLastAdditionalHttpHeaders());
        assertTrue(twice, twice.contains("不存在或已使用"));
        String coupons = open(main, R.id.rl_kims_securities, page, view);   // the drawer's 优惠券
        assertTrue(coupons, coupons.contains("您有 2 张优惠券"));
    }

    @Test
    public void theRealNamePageShowsTheRecordSent() throws Exception {
        new StandInUser(RuntimeEnvironment.getApplication(), "13800138104");
        MainActivity main = drawer();
        WebActivity[] page = new WebActivity[1];
        ShadowWebView[] view = new ShadowWebView[1];
        assertTrue(open(main, R.id.rl_notificatino_center, page, view).contains("尚未实名认证"));   // the drawer's 实名认证

        // sendRealName returns the activity that submits the record; waiting for it to start
        // AuthenStatusActivity means the submission has been answered before the page is reopened.
        started(ProfileTest.sendRealName("张三", "11010519491231002X"), AuthenStatusActivity.class);

        String record = open(main, R.id.rl_notificatino_center, page, view);
        // The ID number must appear masked to its first three and last four characters, next to
        // the name and the pending-review text.
        assertTrue(record, record.contains("张三") && record.contains("110***********002X") && record.contains("资料已提交，等待审核"));
    }

    @Test
    public void invoicePageButtonsOpenTheInvoicePayScreenOrTheTopUpPageAndBadChecksAreRefused() throws Exception {
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13800138102");
        String phone = user.phone;
        String order = user.finishedTrip("10.00");
        WebActivity[] pages = new WebActivity[1];
        ShadowWebView[] views = new ShadowWebView[1];
        String html = open(drawer(), R.id.rl_my_invoice, pages, views);   // the drawer's 我的发票
        WebActivity page = pages[0];
        ShadowWebView view = views[0];
        JsInterface bridge = (JsInterface) view.getJavascriptInterface("JSInterface");
        // The finished order's link passes its id, amount and flag '1'; the phone's link below
        // passes an empty amount and flag '0'.
        assertTrue(html, html.contains("JSInterface.isPay(&#39;" + order + "&#39;,&#39;10.00&#39;,&#39;1&#39;)"));
        assertTrue(html, html.contains("JSInterface.isPay(&#39;" + phone + "&#39;,&#39;&#39;,&#39;0&#39;)"));
        // Altering the check path and sending no headers must get an answer whose text begins with
        // 403.
        assertTrue(Passenger.http("GET", view.getLastLoadedUrl().replace("/check/", "/check/0"), null, null).startsWith("403"));

        bridge.isPay(order, "10.00", "1");
        Intent pay = started(page, WXPayEntryActivity.class);
        assertEquals("2", pay.getStringExtra("enter"));
        InvoiceInfoBean invoice = (InvoiceInfoBean) pay.getSerializableExtra("invoiceParaMsg");
        assertEquals(order + " 10.00", invoice.getId() + " " + invoice.getMoney());

        // Flag '0' starts no activity; instead the WebView loads the top-up page, whose URL and
        // headers are then fetched like any other page.
        bridge.isPay(phone, "", "0");
        assertTrue(view.getLastLoadedUrl(), view.getLastLoadedUrl().contains("kims_volume/Customer/ac_capp2"));
        String capp = Passenger.http("GET", view.getLastLoadedUrl(), null, view.getLastAdditionalHttpHeaders());
        assertTrue(capp.contains("充100元送10元"));
        Matcher rent = Pattern.compile("JSInterface\\.Serial_number\\(&#39;([^<]*?)&#39;\\)\">经济型 日租一天 150.00元<").matcher(capp);
        assertTrue(capp, rent.find());
        // As with the top-up link, &quot; entities are turned back into quotes before the bridge
        // call.
        bridge.Serial_number(rent.group(1).replace("&quot;", "\""));
        Intent rental = started(page, WXPayEntryActivity.class);
        // The rental pay intent carries "enter" 5 and the amount of the chosen rental, 150.00.
        assertEquals("5 150.00", rental.getStringExtra("enter") + " " + ((CarRentalPayBean) rental.getSerializableExtra("carRentalParaMsg")).getAmount());
    }
}
