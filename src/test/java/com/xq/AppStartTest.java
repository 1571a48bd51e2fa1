/*
 * A Robolectric test that follows the real start path. It checks the Application type, resolves
 * the launch intent for the app's own package, starts that screen and checks its white background.
 * It then advances the main looper one second and starts whatever the splash launched, expecting
 * MainActivity. Both starts go through one helper that builds the activity named by the intent's
 * component.
 */
package com.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start as Android makes it: the manifest's Application and launcher, then the screen
 * the launcher opens. README's start command runs this test and prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenOpensGameScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lmjw.aligames");
        Activity splash = start(launch);
        View background = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) background.getBackground()).getColor());

        // idleFor runs any main-looper work due within one second, which is when the splash is
        // expected to finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Activity game = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("reached " + game.getClass().getName());
        assertTrue(game instanceof MainActivity);
    }

    /**
     * The class is loaded from the component name, so one helper serves both the launch intent and
     * the splash's next intent. setup runs create, start, resume and visible before the activity
     * is returned.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("starting " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
