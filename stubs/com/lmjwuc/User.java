// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lmjwuc.entity.GameRoleInfo;
import com.lmjwuc.entity.UserInfo;

import java.util.UUID;

/**
 * Signs in a local guest account: its id is kept on the device, its token is new at each login.
 */
public class User {

    private static final String TAG = "User";
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("lmjwuc_guest", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        final UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString(), "guest");
        Log.i(TAG, "login " + uid);
        // The sign-in answers after the current step, as a sign-in screen would.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().loginNotifier.onSuccess(userInfo);
            }
        });
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i(TAG, "setGameRoleInfo " + roleInfo + " create=" + isCreateRole);
    }
}
