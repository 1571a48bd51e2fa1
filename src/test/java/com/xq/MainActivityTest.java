/*
 * Robolectric tests of MainActivity itself: start-up order, the loading overlay, the network
 * prompt, the update check, lifecycle forwarding and permission results. Each test builds a fresh
 * activity and reads the SDK and the engine through their log tags. ShadowLog keeps every entry
 * since the test began, so tests that count calls clear it after setup.
 */
package com.xq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lmjw.aligames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns just the message texts logged under tag, in order. Tests compare these lists
     * exactly, so an extra or reordered log call fails them.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameScreenStartsSdkThenEngine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        // Only create has run, yet onStart and onResume are expected too. So the activity forwards
        // them to Sdk during creation, right after init.
        assertEquals(List.of("onCreate", "init YOUR_PRODUCT_CODE YOUR_PRODUCT_KEY", "onStart", "onResume"),
                logs("Sdk"));
        // The single User entry is the login call, so creation signs in exactly once.
        assertEquals(1, logs("User").size());
        String url = activity.getString(R.string.preload_game_url);
        // The engine is expected to be started with 3 and the preload URL from resources, followed
        // by a cache path, so only the prefix is compared.
        assertTrue(logs("GameEngine").get(0).startsWith("init 3 {localize=false, gameUrl=" + url + "} cache "));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The engine's SurfaceView must be the content's first child. The overlay views sit above
        // it at indexes 1 to 4.
        assertTrue(content.getChildAt(0) instanceof SurfaceView);
    }

    @Test
    public void loadingOverlayShowsStatusAndHides() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is found by position: background, box, the spinner inside the container at
        // 3, then the text. Reordering the layout breaks these casts.
        ImageView background = (ImageView) content.getChildAt(1);
        ImageView box = (ImageView) content.getChildAt(2);
        ImageView spinner = (ImageView) ((ViewGroup) content.getChildAt(3)).getChildAt(0);
        TextView text = (TextView) content.getChildAt(4);
        View[] overlay = {background, box, spinner, text};
        for (View view : overlay) {
            // Every image view must have a drawable loaded; the text view is exempt.
            assertTrue(view instanceof TextView || ((ImageView) view).getDrawable() != null);
        }

        // Showing a status sets the text, starts the spinner's animation and makes all four views
        // visible.
        activity.showLoadingStatus("加载中");
        assertEquals("加载中", text.getText().toString());
        assertNotNull(spinner.getAnimation());
        for (View view : overlay) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        // Even with an empty argument, hiding must clear the animation and set all four views to
        // GONE, not INVISIBLE.
        JSBridge.hideLoadingView("");
        assertNull(spinner.getAnimation());
        for (View view : overlay) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void networkPromptOpensSettingsOrFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request code passed here must reach the settings request unchanged.
        activity.settingNetwork(activity, 7);
        // The positive button opens wireless settings for a result. Idling runs the click's queued
        // work before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(7, settings.requestCode);
        assertFalse(activity.isFinishing());

        // The prompt is shown again and declined this time, which must finish the activity.
        activity.settingNetwork(activity, 7);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateCheckStartsEngineAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // IsHandleUpdateAPK=1 makes checkApkUpdate answer 1 and write one AutoUpdateAPK log line.
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        List<Integer> answers = new ArrayList<>();
        activity.checkApkUpdate(activity, answers::add);
        assertEquals(List.of(1), answers);
        assertEquals(1, logs("AutoUpdateAPK").size());

        // The shipped config.ini leaves updates to the engine: no updater, the engine starts again.
        activity.onActivityResult(MainActivity.AR_CHECK_UPDATE, 0, null);
        // Sdk logs the forwarded request code, so this entry also shows that AR_CHECK_UPDATE is 1.
        assertTrue(logs("Sdk").contains("onActivityResult 1"));
        assertEquals(1, logs("AutoUpdateAPK").size());
        // Two engine starts: one from setup and one from this result.
        assertEquals(2, logs("GameEngine").stream().filter(m -> m.startsWith("init 3")).count());
    }

    @Test
    public void lifecycleReachesSdkAndEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing after setup keeps the start-up calls out, so the lists below hold only this
        // chain.
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent()).pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onPause",
                "onStop", "onDestroy"), logs("Sdk"));
        // The engine gets no stop, restart or new-intent calls, and its destroy entry reads
        // onDestory.
        assertEquals(List.of("onPause", "onResume", "onPause", "onDestory"), logs("GameEngine"));
    }

    @Test
    public void permissionResultInitsSdkAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLog.clear();
        // Both a granted and a denied answer must run Sdk init again, giving two init entries.
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, logs("Sdk").stream().filter(m -> m.startsWith("init ")).count());
    }
}
