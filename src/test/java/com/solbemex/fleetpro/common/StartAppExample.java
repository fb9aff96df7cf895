/*
 * Boots the app under Robolectric at SDK 35 with native graphics, checks that the first screen is
 * the dashboard, and renders the whole window into a PNG file. The backend server lives for the
 * whole class: it starts before the single test and stops after it, so the app's start-up requests
 * have something to answer them.
 */
package com.solbemex.fleetpro.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solbemex.fleetpro.stub.server.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the manifest's Application (FleetProApp), then the launcher
 * activity (SlideMainActivity), and saves a screenshot of the first screen to
 * target/screenshots/start.png. Run it with: mvn -B test -Dtest=StartAppExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class StartAppExample {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // ---- Backend stand-in server (stubs/): start it here, before the app sends requests ----
        backend = AppTestSupport.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        // ---- Backend stand-in server (stubs/): stop it here ----
        AppTestSupport.stopBackend(backend);
    }

    @Test
    public void startsOnTheDashboard() throws Exception {
        // setup() drives the activity through create, start and resume, so its views exist before
        // the checks.
        SlideMainActivity activity = Robolectric.buildActivity(SlideMainActivity.class).setup().get();
        // Runs the tasks queued on the main looper, so work posted during start-up is finished
        // before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof FleetProApp);
        // Index 0 is the first drawer section. The fuel_deals button below confirms that the
        // dashboard layout was inflated.
        assertTrue(activity.isFragmentSelected(0));
        assertNotNull(activity.findViewById(R.id.fuel_deals));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode is what makes the
        // draw call produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        // Creates target/screenshots when it is missing. When the directory already exists, mkdirs
        // returns false without failing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for the lossless PNG format. Try-with-resources closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
