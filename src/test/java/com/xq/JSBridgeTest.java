/*
 * Robolectric tests of the calls the game script makes through JSBridge. Results are read from the
 * SDK classes' log tags, from the ConchJNI log of scripts sent back, from printed output and from
 * activity state. The logs helper comes from MainActivityTest. Payment and Platform are singletons
 * that outlive each activity, so any test that changes their flags resets them in finally.
 */
package com.xq;

import static com.xq.MainActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.lmjwuc.Payment;
import com.lmjwuc.Platform;
import com.lmjwuc.entity.UserInfo;
import com.lmjwuc.notifier.SwitchAccountNotifier;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {

    /**
     * A role in the loose syntax the script sends, with single quotes and unquoted keys. All
     * sixteen fields should come back, renamed, in the GameRoleInfo printout below.
     */
    static final String ROLE = "{serverID:'1',serverName:'s1',roleName:'Ann',roleID:'9',balance:'5',vipLevel:'2',"
            + "level:'30',partyName:'p',roleCreateTime:'100',partyId:'7',roleGender:'f',rolePower:'88',"
            + "partyRoleId:'3',partyRoleName:'chief',professionId:'4',profession:'mage'}";
    /**
     * An order in the same syntax, where count and amount are numbers. The pay test swaps count
     * for a non-numeric string.
     */
    static final String ORDER = "{orderID:'o1',goodsName:'gem',count:2,amount:6,goodsID:'g1',goodsDesc:'d',"
            + "extrasParams:'x'}";

    /**
     * Runs MainActivity through Robolectric's full setup, so whatever it starts in create and
     * resume has already happened.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Swaps System.out for a UTF-8 buffer so the Chinese messages compare intact. The old stream
     * is restored in finally, so a failing action cannot leave output redirected.
     */
    static String printed(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    public void loginResultReachesScriptOnceLoginAndCallHappened() throws Exception {
        // The script asks first: the result waits for the SDK's login.
        Robolectric.buildActivity(MainActivity.class).create();
        // Only create has run, so User.login's answer is still queued on the main looper. The
        // script's request is held, and nothing reaches ConchJNI yet.
        JSBridge.callSDKInit();
        assertTrue(logs("ConchJNI").isEmpty());
        // Running the queued login answer completes the held request, producing the single script
        // read below.
        shadowOf(Looper.getMainLooper()).idle();
        String script = logs("ConchJNI").get(0);
        String prefix = "window.sdkImpl.onLoginCallback(";
        assertTrue(script.startsWith(prefix) && script.endsWith(")"));
        // The call's argument is a JSON string literal that wraps the user JSON. It is read once
        // as a string, then parsed as an object.
        String argument = (String) new JSONTokener(script.substring(prefix.length(), script.length() - 1)).nextValue();
        JSONObject user = new JSONObject(argument);
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertEquals("YOUR_PRODUCT_CODE", user.getString("productCode"));
        // The expected channelCode equals the third value the guest login puts in UserInfo, its
        // channel token.
        assertEquals("guest", user.getString("channelCode"));

        // Login first: nothing until the script asks.
        start();
        // setup has already run the queued login. After the log is cleared, callSDKInit should
        // answer at once with exactly one script.
        ShadowLog.clear();
        assertTrue(logs("ConchJNI").isEmpty());
        JSBridge.callSDKInit();
        assertEquals(1, logs("ConchJNI").size());

        // After a switch of account the script gets the new one.
        Field notifier = Platform.class.getDeclaredField("switchAccountNotifier");
        notifier.setAccessible(true);
        ((SwitchAccountNotifier) notifier.get(Platform.getInstance())).onSuccess(new UserInfo("u2", "t2", "c2"));
        JSBridge.callSDKInit();
        // Index 1, because the log still holds this part's earlier script at index 0.
        String switched = logs("ConchJNI").get(1);
        assertTrue(switched.contains("u2") && switched.contains("t2"));
    }

    @Test
    public void roleReportsReachSdkWithEveryField() {
        start();
        // Create, enter-scene and level-up each report the full role. In the expected log,
        // create=true appears only for callRoleCreate.
        JSBridge.callRoleCreate(ROLE);
        JSBridge.callEnterScene(ROLE);
        JSBridge.callRoleUplevel(ROLE);
        // A role holding only serverID must log nothing: the filtered list has exactly three
        // entries for four calls.
        JSBridge.callRoleCreate("{serverID:'1'}");
        // Keys are renamed to the SDK's names, for example roleName to gameRoleName and level to
        // gameUserLevel, and kept in insertion order. friendlist gets a fixed value that is not in
        // the input.
        String role = "setGameRoleInfo GameRoleInfo{serverID=1, serverName=s1, gameRoleName=Ann, gameRoleID=9, "
                + "gameBalance=5, vipLevel=2, gameUserLevel=30, partyName=p, roleCreateTime=100, partyId=7, "
                + "gameRoleGender=f, gameRolePower=88, partyRoleId=3, partyRoleName=chief, professionId=4, "
                + "profession=mage, friendlist=无} create=";
        assertEquals(List.of(role + "true", role + "false", role + "false"), logs("User").stream()
                .filter(m -> m.startsWith("setGameRoleInfo")).collect(Collectors.toList()));
    }

    @Test
    public void payHandsOrderAndRoleToSdkWhichAnswersUnpaid() {
        start();
        String printed = printed(() -> {
            JSBridge.callPay(ROLE, ORDER);
            JSBridge.callPay(ROLE, ORDER.replace("count:2", "count:'two'"));
        });
        // Two calls give one pay log: the order whose count is not a number never reaches Payment.
        // The order gains price=0.1. The role passed to pay carries fewer fields, in another
        // order, than the role reports do.
        assertEquals(List.of("pay OrderInfo{cpOrderID=o1, goodsName=gem, count=2, amount=6, goodsID=g1, goodsDesc=d, "
                + "price=0.1, extrasParams=x} GameRoleInfo{serverID=1, serverName=s1, gameRoleName=Ann, gameRoleID=9, "
                + "gameUserLevel=30, vipLevel=2, gameBalance=5, partyName=p, roleCreateTime=100}"), logs("Payment"));
        // Payment answers through the registered PayNotifier with reason unpaid and code -1, and
        // the game prints both.
        assertTrue(printed.contains("GameApp SDK支付失败：unpaid->-1"));

        Payment.getInstance().setPaid(true);
        try {
            assertTrue(printed(() -> JSBridge.callPay(ROLE, ORDER)).contains("GameApp SDK支付成功 o1"));
        } finally {
            // Reset in finally because Payment's flag would otherwise make later tests see paid
            // orders.
            Payment.getInstance().setPaid(false);
        }
    }

    @Test
    public void logoutFinishesEveryActivity() {
        MainActivity first = start();
        MainActivity second = start();
        // One call must finish every started MainActivity, not only the latest one.
        JSBridge.callLogout();
        assertTrue(first.isFinishing() && second.isFinishing());
    }

    @Test
    public void exitAsksFirstUnlessPlatformHasItsOwnDialog() {
        MainActivity activity = start();
        // Back is consumed and opens the confirmation dialog. The negative button dismisses it,
        // and the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        JSBridge.callExit();
        // Confirming calls Sdk.exit, which logs exit and reports success to the ExitNotifier,
        // after which the activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(logs("Sdk").contains("exit"));

        MainActivity next = start();
        // With the platform's own exit dialog flagged, callExit must finish the activity without
        // any button being clicked.
        Platform.getInstance().setShowExitDialog(true);
        try {
            JSBridge.callExit();
        } finally {
            Platform.getInstance().setShowExitDialog(false);
        }
        assertTrue(next.isFinishing());
    }

    @Test
    public void scriptTestCallsAnswer() {
        // These calls need no activity. For these inputs they must answer exactly a fixed string,
        // 512 and false.
        assertEquals("LayaBox", JSBridge.testString("hi"));
        assertEquals(512d, JSBridge.testNumber(1), 0);
        assertFalse(JSBridge.testBool(true));
    }
}
