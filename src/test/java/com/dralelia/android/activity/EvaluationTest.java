/*
 * Drives the trip-evaluation flow under Robolectric against BackendStandIn, which starts once for
 * the class. tagsOfPaidTrip sets up a new user with a wallet and a finished trip, then pays the
 * fare with a direct POST. It opens the trip-finished page, waits for it to load and taps the
 * evaluate entry to reach the tag list, which is where both tests begin. The first test submits
 * two tags, then reopens the finished page and expects the evaluated state. The second switches to
 * the unsatisfied tags without picking one and expects the refusal toast.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.carapp.R;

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
import stub.server.State;
import stub.server.StandInUser;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Runs once before any test in the class, because every screen here loads its data from the
     * backend.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    /**
     * A condition that never turns true fails the test through the assertion instead of returning
     * false to the caller.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue(Passenger.waitFor(done, 0));
    }

    /** The trip-finished page as the pay screen opens it after a paid fare. */
    static PaySucceedActivity finishedPage(String order) {
        // The order id travels in a nested Bundle under the extra "paySucceed", which is the same
        // shape the first test later reads back from the page's intent.
        Bundle b = new Bundle();
        b.putString("PaySucceedOrderId", order);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySucceedActivity.class).putExtra("paySucceed", b);
        // setup() takes the activity through create, start and resume, so the page's loading of
        // the order has begun before this returns.
        return Robolectric.buildActivity(PaySucceedActivity.class, intent).setup().get();
    }

    /** A paid, finished trip of a new user; the tag list opened from its trip-finished page. */
    static EvaluationListActivity tagsOfPaidTrip(String phone, PaySucceedActivity[] page) throws Exception {
        StandInUser user = new StandInUser(RuntimeEnvironment.getApplication(), phone);
        user.wallet("100", "0");
        // The fare "23.50" must be the same in three places: the trip, the money field of the
        // payment POST, and the amount the page is expected to show.
        String order = user.finishedTrip("23.50");
        // The token field is the signed user token, URL-encoded because it goes into a form body.
        // Posting here means the page opens on a trip that is already paid.
        StandInUser.post("xxxs/index.php/Sectionpa_v_1/Balance/balancepay", "isTopUp=0&money=23.50&or_id=" + order
                + "&p_id=" + user.uid + "&token=" + java.net.URLEncoder.encode(State.sign(user.token), "UTF-8"));
        page[0] = finishedPage(order);
        PaySucceedActivity p = page[0];
        // The amount and the evaluate entry both arrive asynchronously, so the test waits for both
        // before tapping.
        waitFor(() -> ((TextView) p.findViewById(R.id.tv_money_tv)).getText().toString().equals("23.50")
                && p.findViewById(R.id.mEvaluateTv).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) p.findViewById(R.id.mDriverNameTv)).getText().toString().endsWith("师傅"));
        tap(p.findViewById(R.id.mEvaluateTv));
        // The tap only records the started intent. The tag screen is then built from that intent,
        // so it gets exactly what the page passed on.
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(EvaluationListActivity.class.getName(), next.getComponent().getClassName());
        EvaluationListActivity tags = Robolectric.buildActivity(EvaluationListActivity.class, next).setup().get();
        RecyclerView list = tags.findViewById(R.id.mRecyclerView);
        // The test needs all six tags and at least two laid-out children, because callers tap
        // children 0 and 1. An adapter count alone does not mean getChildAt can find them yet.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 1);
        return tags;
    }

    @Test
    public void evaluateWithTwoTagsReadsBackAsDone() throws Exception {
        // The one-element array works as an out parameter, so the helper can return the tag screen
        // and still hand back the finished page.
        PaySucceedActivity[] page = new PaySucceedActivity[1];
        EvaluationListActivity tags = tagsOfPaidTrip("13900000091", page);
        RecyclerView list = tags.findViewById(R.id.mRecyclerView);
        tap(list.getChildAt(0));
        tap(list.getChildAt(1));
        tap(tags.findViewById(R.id.mSubmitBt));
        // Submitting is asynchronous; the screen finishing marks that the answer came back.
        waitFor(tags::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The order id is read from the first page's own intent, so the reopened page asks about
        // the same trip.
        String order = page[0].getIntent().getBundleExtra("paySucceed").getString("PaySucceedOrderId");
        PaySucceedActivity reopened = finishedPage(order);
        // A fresh page loads the order again. It must now show the completed label and hide the
        // evaluate entry.
        waitFor(() -> reopened.findViewById(R.id.mEvaluateCompleteTv).getVisibility() == View.VISIBLE
                && reopened.findViewById(R.id.mEvaluateTv).getVisibility() == View.GONE);
    }

    @Test
    public void evaluatingWithNoTagShowsTheCodesMessage() throws Exception {
        EvaluationListActivity tags = tagsOfPaidTrip("13900000092", new PaySucceedActivity[1]);
        RecyclerView list = tags.findViewById(R.id.mRecyclerView);
        tap(list.getChildAt(0));   // a satisfied tag, dropped when 不满意 shows its own tags
        // Switching to 不满意 replaces the list with its own tags. The wait below recognises the new
        // list by its first title, 迟到.
        tap(tags.findViewById(R.id.mUnSatisfiedLayout));
        waitFor(() -> list.getChildCount() > 0 && "迟到".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.mTitleTv)).getText()));
        // No tag is selected on the new list, so the submit is refused on the spot and the toast
        // is checked without waiting.
        tap(tags.findViewById(R.id.mSubmitBt));
        assertEquals("您还没有评价", ShadowToast.getTextOfLatestToast());
    }
}
