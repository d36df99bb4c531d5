package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;

import com.branevan.carapp.R;
import com.dralelia.android.activity.LanchurActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.Configurer;
import org.robolectric.plugins.HierarchicalConfigurationStrategy;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import stub.server.BackendStandIn;

/**
 * The start command (README): starts the backend stand-in, lets Robolectric create the manifest's
 * Application, launches the LAUNCHER activity, agrees to the privacy dialog as a user would,
 * follows each activity that is started and saves a PNG of each screen under target/screens/.
 * Pictures need Robolectric's native graphics, which exist for Linux only on x86_64; elsewhere it
 * says so and goes on without pictures. Not part of the default test run.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {
    static final boolean NATIVE = "Linux".equals(System.getProperty("os.name"))
            ? StartApp.class.getResource("/native/linux/x86_64/librobolectric-nativeruntime.so") != null
            && System.getProperty("os.arch").matches("amd64|x86_64")
            : true;
    private static final File SCREENS = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (!NATIVE)
            System.out.println("start: no native graphics runtime for this machine: screens are not saved");
        // The native runtime fills its JNI class cache on first use; filled from a background thread (a
        // picture the app decodes) it can abort the process, so it is filled here, on the main thread.
        if (NATIVE)
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));

        Activity activity = Robolectric.buildActivity(LanchurActivity.class).setup().get();
        save(activity);
        View agree = activity.findViewById(R.id.mPrivacyInfoAgreeTv);
        if (agree != null && agree.isShown()) {
            agree.performClick();
            System.out.println("start: agreed to the privacy dialog");
        }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            save(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null)
                break;
            System.out.println("start: " + activity.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        System.out.println("start: showing " + activity.getClass().getName());
    }

    private void save(Activity activity) throws Exception {
        if (!NATIVE)
            return;
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: saved " + file);
    }

    /** Robolectric runner whose graphics mode is native where the native runtime exists. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass, defaultInjector().bind(ConfigurationStrategy.class, Strategy.class).build());
        }
    }

    public static class Strategy extends HierarchicalConfigurationStrategy {
        @Inject
        public Strategy(Configurer<?>... configurers) {
            super(configurers);
        }

        @Override
        public ConfigurationImpl getConfig(Class<?> testClass, Method method) {
            ConfigurationImpl config = super.getConfig(testClass, method);
            config.put(GraphicsMode.Mode.class, NATIVE ? GraphicsMode.Mode.NATIVE : GraphicsMode.Mode.LEGACY);
            return config;
        }
    }
}
