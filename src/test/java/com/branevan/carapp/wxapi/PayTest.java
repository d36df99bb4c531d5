package com.branevan.carapp.wxapi;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.activity.QuickWalletActivity;
import com.dralelia.android.activity.TriprecorderActivity;
import com.dralelia.android.fragment.CallCarTest;
import com.dralelia.android.fragment.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.Passenger;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @After
    public void leaveTheMainScreen() {
        // Closes the main screen a test opened, so the next test starts with none left over.
        CallCarTest.closeMainScreen();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Passenger.waitFor is given 0 here, and the test fails if it returns false.
        assertTrue(Passenger.waitFor(done, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The pay screen for the app's current order (the order record the app keeps), enter 0. */
    static WXPayEntryActivity payScreen(String orderId, Bundle onCarCall) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the order id into the orRecord preferences as {"oid": id}. commit rather than
        // apply makes sure it is stored before the activity starts.
        app.getSharedPreferences("orRecord", 0).edit().putString("orderReRecord", "{\"oid\":\"" + orderId + "\"}").commit();
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("enter", "0");
        // The extra is added only when given. Callers that pass null then wait for the screen to
        // show the amount it loads.
        if (onCarCall != null) {
            intent.putExtra("onCarCall", onCarCall);
        }
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void payFinishedTripByBalanceLowersTheWallet() throws Exception {
        // The user's wallet starts at 100. After the 10.00 fare is paid, the wallet must read
        // 90.00.
        new StandInUser(RuntimeEnvironment.getApplication(), "13900000081").wallet("100", "0");
        MainActivity[] main = new MainActivity[1];
        // The helper runs a trip to its end and returns the intent that opens the pay screen, and
        // main[0] receives the main screen it used.
        Intent fromHome = CallCarTest.tripEndedAtThePayScreen("13900000081", main);

        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromHome).setup().get();
        assertEquals("10.00元", text(pay, R.id.tv_pay_amount));   // the stand-in's 起步价 for the trip
        tap(pay.findViewById(R.id.tv_balance_btn));
        // Payment is asynchronous, so the test polls until the success toast appears and then
        // expects PaySucceedActivity to be the next screen started.
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySucceedActivity.class.getName(), next.getComponent().getClassName());

        PaySucceedActivity done = Robolectric.buildActivity(PaySucceedActivity.class, next).setup().get();
        // The driver details the success screen should show come from the order record carried in
        // the same intent, under its date object.
        JSONObject driver = new JSONObject(fromHome.getBundleExtra("onCarCall").getString("orderReRecord")).getJSONObject("date");
        waitFor(() -> text(done, R.id.tv_money_tv).equals("10.00"));
        TextView amount = done.findViewById(R.id.tv_text_pay_amount);   // the fare with the voucher, none here
        assertEquals("订单金额：10.00元", amount.getText().toString());
        assertTrue(amount.isShown());
        assertEquals(driver.getString("name"), text(done, R.id.mDriverNameTv));
        assertEquals(driver.getString("license_plate"), text(done, R.id.mDriverNumberTv));
        TextView method = done.findViewById(R.id.tv_pay_method_succeed);
        // The label text is passed as the assertion message, so a failure shows what the label
        // held.
        assertTrue(method.getText().toString(), method.isShown() && method.getText().toString().startsWith("余额支付10.00"));

        tap(done.findViewById(R.id.btn_home_back));   // 返回首页: the idle home screen with its avatar
        View avatar = main[0].findViewById(R.id.mUserLayout);
        waitFor(avatar::isShown);
        Passenger.openDrawer(main[0]);
        tap(main[0].findViewById(R.id.wallet_rl));   // the drawer's 快捷钱包
        Intent opened = shadowOf(main[0]).getNextStartedActivity();
        // Tapping the drawer item can start other screens first, so started intents are drained
        // until the wallet screen comes up.
        while (!opened.getComponent().getClassName().equals(QuickWalletActivity.class.getName())) {
            opened = shadowOf(main[0]).getNextStartedActivity();
        }
        QuickWalletActivity wallet = Robolectric.buildActivity(QuickWalletActivity.class, opened).setup().get();
        // The expected value is 100 minus the 10.00 fare.
        waitFor(() -> text(wallet, R.id.tv_wallet_balance).equals("90.00元"));

        // the drawer's 我的行程: the trip paid by balance is finished there
        Passenger.openDrawer(main[0]);
        View tripsItem = main[0].findViewById(R.id.xingcheng_rl);
        tap(tripsItem);
        // The same draining as for the wallet, this time until the trip list screen is reached.
        for (opened = shadowOf(main[0]).getNextStartedActivity(); !opened.getComponent().getClassName().equals(TriprecorderActivity.class.getName()); ) {
            opened = shadowOf(main[0]).getNextStartedActivity();
        }
        RecyclerView trips = Robolectric.buildActivity(TriprecorderActivity.class, opened).setup().get().findViewById(R.id.mTripRecordRecyclerView);
        // The list fills asynchronously, so row 0 exists only after the adapter has bound it.
        waitFor(() -> trips.findViewHolderForAdapterPosition(0) != null);
        TextView status = trips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_payStatus);
        assertEquals("已完成", status.getText().toString());
        assertTrue(status.isShown());
    }

    static void clickAndSee(Activity a, int id, String toast) throws InterruptedException {
        // The reset stops an older toast with the same text from satisfying the wait.
        ShadowToast.reset();
        tap(a.findViewById(id));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a preset fare for the onCarCall extra: the given amount and a balance of 100.
     */
    static Bundle fare(String amount) {
        Bundle b = new Bundle();
        b.putString("amountMoney", amount);
        b.putString("balance", "100");
        return b;
    }

    @Test
    public void payAnswerBranches() throws Exception {
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13900000082");
        // A wallet of 5 against a fare of 23.50 means balance payment must be refused.
        user.wallet("5", "0");
        String order = user.finishedTrip("23.50");
        WXPayEntryActivity pay = payScreen(order, null);
        waitFor(() -> text(pay, R.id.tv_pay_amount).equals("23.50元"));
        clickAndSee(pay, R.id.tv_balance_btn, "余额不足，请选择其他支付方式");
        clickAndSee(pay, R.id.tv_wechat_btn, "微信支付失败，请重试");   // WeChat not installed
        System.setProperty("stub.wechat.installed", "true");
        try {
            clickAndSee(pay, R.id.tv_wechat_btn, "微信支付失败");       // prepay order made, nothing paid
            // A fare of 99 differs from the 23.50 the order holds.
            clickAndSee(payScreen(order, fare("99")), R.id.tv_wechat_btn, "支付金额有误");      // ret 205
            // A newly created order has no finished trip. Its id is cut from the reply with a
            // regex that keeps only the digits of "order".
            String unfinished = StandInUser.get("stub/order/new?phone=" + user.phone + "&type=1&lat=29.56&lon=106.55")
                    .replaceAll(".*\"order\":\"(\\d+)\".*", "$1");
            clickAndSee(payScreen(unfinished, fare("10")), R.id.tv_wechat_btn, "订单不存在");    // ret 204

            // Topping the wallet up to 100 lets the same order be paid by balance. After that,
            // both pay buttons must report it as already paid.
            user.wallet("100", "0");
            WXPayEntryActivity again = payScreen(order, null);
            waitFor(() -> text(again, R.id.tv_pay_amount).equals("23.50元"));
            clickAndSee(again, R.id.tv_balance_btn, "支付成功");
            // A fresh screen whose fare matches the order's 23.50, so only the paid state can
            // explain the refusal.
            WXPayEntryActivity paid = payScreen(order, fare("23.50"));
            clickAndSee(paid, R.id.tv_wechat_btn, "该订单已支付");      // ret 201
            clickAndSee(paid, R.id.tv_balance_btn, "该订单已支付");
        } finally {
            System.clearProperty("stub.wechat.installed");
        }
    }
}
