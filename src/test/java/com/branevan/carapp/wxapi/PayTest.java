package com.branevan.carapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.branevan.carapp.R;
import com.dralelia.android.activity.PaySucceedActivity;
import com.dralelia.android.activity.QuickWalletActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.BackendStandIn;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The pay screen for the app's current order (the order record the app keeps), enter 0. */
    static WXPayEntryActivity payScreen(String orderId, Bundle onCarCall) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("orRecord", 0).edit().putString("orderReRecord", "{\"oid\":\"" + orderId + "\"}").commit();
        Intent intent = new Intent(app, WXPayEntryActivity.class).putExtra("enter", "0");
        if (onCarCall != null) {
            intent.putExtra("onCarCall", onCarCall);
        }
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void payFinishedTripByBalanceLowersTheWallet() throws Exception {
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), "13900000081");
        user.wallet("100", "0");
        String order = user.finishedTrip("23.50");

        WXPayEntryActivity pay = payScreen(order, null);
        waitFor(() -> text(pay, R.id.tv_pay_amount).equals("23.50元"));
        pay.findViewById(R.id.tv_balance_btn).performClick();
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PaySucceedActivity.class.getName(), next.getComponent().getClassName());

        QuickWalletActivity wallet = Robolectric.buildActivity(QuickWalletActivity.class).setup().get();
        waitFor(() -> text(wallet, R.id.tv_wallet_balance).equals("76.50元"));
    }
}
