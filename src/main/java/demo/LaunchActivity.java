/*
 * Gates the launch of MainActivity behind four runtime permissions: storage write, phone state,
 * and coarse and fine location. onCreate asks for them, or goes straight to checkUpdateGame when
 * no request is needed. The result flows through onRequestPermissionsResult into one of two
 * methods. permissionSuccess starts the game once all four are held, while permissionFail shows a
 * toast and reveals the retry button. checkUpdateGame then hands off to startGame, which opens
 * MainActivity after a one-second delay with two extras.
 */
package demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lmjw.aligames.R;
import com.xq.MainActivity;

public class LaunchActivity extends Activity {
    private static final int DOWN_FILE_PROGRESS = 3;
    private static final int UN_ZIPFILE = 4;
    /**
     * Shared by the first request, the retry button and the all-held check in permissionSuccess,
     * but only index 0 decides whether onCreate asks at all.
     */
    private static String[] permissionsREAD = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public static LaunchActivity instance;
    private final String TAG = "LaunchActivity";
    private boolean _clearCache = false;
    private int _Examine;
    private String _GameVersion;
    private String _zipUrl;
    private Button btn_shouquan;
    /**
     * onRequestPermissionsResult matches this code (111) to pick out results of its own requests.
     */
    private int REQUEST_CODE_PERMISSION = 111;
    private int permissCount = 0;
    private TextView txt_msg;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_launch);
        this.txt_msg = findViewById(R.id.txt_msg);
        this.txt_msg.setText("");
        this.btn_shouquan = findViewById(R.id.btn_shouquan);
        this.btn_shouquan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Re-asks while any of the four permissions is still not granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lacksPermissions(LaunchActivity.this, LaunchActivity.permissionsREAD)) {
                    LaunchActivity.this.requestPermissions(LaunchActivity.permissionsREAD, LaunchActivity.this.REQUEST_CODE_PERMISSION);
                }
            }
        });
        // The button becomes visible only after a denial in permissionFail.
        this.btn_shouquan.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only storage write is tested here, so when it is already held the game starts even
            // if the other three are not.
            if (checkSelfPermission(permissionsREAD[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissionsREAD, this.REQUEST_CODE_PERMISSION);
            } else {
                checkUpdateGame();
            }
        } else {
            // Before Android M, permissions are granted at install time, so no runtime request is
            // made.
            checkUpdateGame();
        }
    }

    /**
     * Returns true only if every entry is PERMISSION_GRANTED; an empty array returns true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.REQUEST_CODE_PERMISSION) {
            // An empty grantResults array passes verifyPermissions and lands in permissionSuccess,
            // which rechecks the real state before going on.
            if (verifyPermissions(grantResults)) {
                permissionSuccess(this.REQUEST_CODE_PERMISSION);
            } else {
                permissionFail(this.REQUEST_CODE_PERMISSION);
            }
        }
    }

    public void permissionSuccess(int requestCode) {
        this.btn_shouquan.setVisibility(View.INVISIBLE);
        // Rechecks all four against the system, so an empty or interrupted result does not start
        // the game unless every permission is actually held.
        if (!lacksPermissions(this, permissionsREAD)) {
            checkUpdateGame();
        }
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as missing; any other value counts as held.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
            return true;
        }
        return false;
    }

    public void permissionFail(int requestCode) {
        Log.e(this.TAG, "获取权限失败=" + requestCode);
        Toast.makeText(getApplicationContext(), "获取SD卡写权限失败，请授权！", Toast.LENGTH_SHORT).show();
        // Showing the button lets the user start another request after a denial; the toast asks
        // for SD card write permission.
        this.btn_shouquan.setVisibility(View.VISIBLE);
    }

    public void checkUpdateGame() {
        Log.d("LaunchActivity", "===========开始检测版本更新==============");
        // Status text stays up during the one-second wait in startGame; nothing in this method
        // downloads anything.
        this.txt_msg.setText("正在下载配置文件...");
        startGame(true);
    }

    private void startGame(boolean delay) {
        if (delay) {
            // Handler() binds to the calling thread's looper, here the main thread, so the
            // Runnable runs on the UI thread 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent openMain = new Intent(LaunchActivity.this, MainActivity.class);
                    // Nothing in this class assigns _Examine or _clearCache, so MainActivity
                    // receives 0 and false.
                    openMain.putExtra("Examine", LaunchActivity.this._Examine);
                    openMain.putExtra("clearCache", LaunchActivity.this._clearCache);
                    LaunchActivity.this.startActivity(openMain);
                    // Passing 0 for both animations suppresses the transition, and because
                    // LaunchActivity is not finished it stays beneath MainActivity in the back
                    // stack.
                    LaunchActivity.this.overridePendingTransition(0, 0);
                }
            }, 1000);
            return;
        }
        // This is the immediate path, with the same extras as the delayed one. checkUpdateGame
        // always passes true, so this class itself never reaches it.
        Intent openMain = new Intent(this, MainActivity.class);
        openMain.putExtra("Examine", this._Examine);
        openMain.putExtra("clearCache", this._clearCache);
        startActivity(openMain);
        overridePendingTransition(0, 0);
    }
}
