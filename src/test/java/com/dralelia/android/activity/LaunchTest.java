/*
 * Checks the launch screen: it first shows the privacy consent layout, and once the user agrees it
 * hides that layout and starts MainActivity. Before the screen is built, coarse and fine location
 * are granted and GPS is enabled, so it starts with both in place. BackendStandIn runs once for
 * the class.
 */
package com.dralelia.android.activity;

import static stub.server.Passenger.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import com.dralelia.android.fragment.MainActivity;
import com.branevan.carapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.server.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendStandIn.start();
    }

    @Test
    public void agreeingToPrivacyOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // setup() runs create, start and resume, so the consent layout's visibility is already
        // settled when it is checked.
        ActivityController<LanchurActivity> controller = Robolectric.buildActivity(LanchurActivity.class).setup();
        LanchurActivity activity = controller.get();
        View consent = activity.findViewById(R.id.mPrivacyDialogLayout);
        assertEquals(View.VISIBLE, consent.getVisibility());

        tap(activity.findViewById(R.id.mPrivacyInfoAgreeTv));
        // Idling the main looper for five seconds of virtual time lets any posted or delayed work
        // from the agree tap run before the checks.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(View.GONE, consent.getVisibility());
        // getNextStartedActivity gives null when nothing was started, so the null check comes
        // before reading the component.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
