/*
 * Robolectric tests of LaunchActivity's permission gate in front of the game screen. At launch,
 * holding storage write alone lets it open MainActivity a second later with Examine 0 and
 * clearCache false. When storage write is refused, it shows a toast and a retry button that
 * requests again. After a permission answer, the test expects no start while the application still
 * lacks any of the four permissions, whatever the answer array says.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lmjw.aligames.R;
import com.xq.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Order matters: the request is compared element by element, and the result arrays below line
     * up with it, with index 0 being storage write.
     */
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    @Test
    public void heldStorageWriteOpensGameScreenASecondLater() {
        // Only storage write is granted up front, which the test expects to be enough to skip the
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0]);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals("正在下载配置文件...", ((TextView) activity.findViewById(R.id.txt_msg)).getText().toString());
        // Nothing starts before the delay; one second of main-looper time releases it.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The defaults -1 and true make these checks fail if the extras are missing.
        assertEquals(0, main.getIntExtra("Examine", -1));
        assertFalse(main.getBooleanExtra("clearCache", true));
    }

    @Test
    public void missingPermissionsAreAskedUntilAllAreHeld() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // With nothing granted, all four permissions are asked for in one request.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        Button button = activity.findViewById(R.id.btn_shouquan);
        assertEquals("授权", button.getText().toString());
        // The retry button exists from the start but stays invisible until a refusal.
        assertEquals(View.INVISIBLE, button.getVisibility());

        // A refused storage write (first result -1) shows the toast and reveals the button.
        // Clicking it must issue a new request object.
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{-1, 0, 0, 0});
        assertEquals("获取SD卡写权限失败，请授权！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertNotSame(asked, shadow.getLastRequestedPermission());

        // Storage write granted, the others denied: the button still asks again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[0]);
        // Captured before this answer so the click's request can be told apart from it.
        ShadowActivity.PermissionsRequest again = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{0, -1, -1, -1});
        button.performClick();
        assertNotSame(again, shadow.getLastRequestedPermission());

        // Granted, but three of the four are still missing: the game does not start.
        shadow.clearNextStartedActivities();
        activity.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{0, 0, 0, 0});
        // An all-granted answer hides the button again.
        assertEquals(View.INVISIBLE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Because clearNextStartedActivities ran above, null here means this answer started
        // nothing.
        assertNull(shadow.getNextStartedActivity());
    }
}
