/*
 * Hosts the game: it starts the channel SDK, creates the LayaAir game engine view and lays a
 * loading overlay over it. onCreate registers the SDK notifiers first, then calls SDK onCreate and
 * init, then builds the engine. A successful init starts the SDK login, and a successful login
 * stores the user and forwards it to JavaScript once the game has called sdkLogin through
 * JSBridge. Lifecycle callbacks are forwarded to the SDK, and pause, resume and destroy also go to
 * the engine plugin once it exists.
 */
package com.xq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lmjw.aligames.R;
import com.lmjwuc.Platform;
import com.lmjwuc.Sdk;
import com.lmjwuc.User;
import com.lmjwuc.entity.UserInfo;
import com.lmjwuc.notifier.ExitNotifier;
import com.lmjwuc.notifier.InitNotifier;
import com.lmjwuc.notifier.LoginNotifier;
import com.lmjwuc.notifier.LogoutNotifier;
import com.lmjwuc.notifier.PayNotifier;
import com.lmjwuc.notifier.SwitchAccountNotifier;

import demo.RuntimeProxy;

import java.io.InputStream;
import java.util.Timer;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

/**
 * 主Activity类
 */
public class MainActivity extends Activity {

    /**
     * Request code for the network settings screen; onActivityResult reruns the update check when
     * a result with this code comes back.
     */
    public static final int AR_CHECK_UPDATE = 1;
    private long mExitTime;

    private IPlugin mPlugin;
    private IPluginRuntimeProxy mProxy;
    private static final String TAG = "MainActivity";
    /**
     * Set in onCreate and overwritten by any later instance; JSBridge passes it as the context for
     * SDK calls.
     */
    public static MainActivity instance;
    /**
     * Becomes true only at the end of initEngine. The pause, resume and destroy callbacks check it
     * so they never touch mPlugin before it exists.
     */
    boolean isLoad = false;
    boolean isExit = false;
    /**
     * True while the spinner overlay is showing. showLoadingStatus checks it so the animation
     * starts only once, and hideLoadingView resets it.
     */
    private Boolean isShowLoading = false;
    boolean isLandscape = false;

    /**
     * Passed to Sdk.init, and also sent to the game as productCode in the login callback.
     */
    private String Product_Code = "YOUR_PRODUCT_CODE";

    private String Product_Key = "YOUR_PRODUCT_KEY";

    /**
     * The last user from login or account switch. It is null until the first successful login,
     * which stops sdkLogin from forwarding anything before then.
     */
    private UserInfo userInfo = null;
    /**
     * 登录回调标志位
     */
    private boolean registerLoginCallback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before any content is set, which happens later in initEngine;
        // otherwise Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both static references are set before the SDK starts, because its callbacks and the
        // JSBridge calls use them as context.
        instance = this;
        JSBridge.mMainActivity = this;
        // Registered so the logout and exit notifiers can finish every activity in one call.
        AtyContainer.getInstance().addActivity(instance);
        Platform.getInstance().setIsLandScape(isLandscape);
        // The notifiers are set before Sdk.onCreate and init, so the init and login results
        // already have listeners when the SDK reports them.
        initQkNotifiers();
        Sdk.getInstance().onCreate(this);
        initSDK();
        initEngine();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    /**
     * 初始化渠道SDK接口返回
     */
    private void initQkNotifiers() {
        final MainActivity context = this;
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                System.out.println("GameApp SDK初始化成功！");
                // Init success also feeds start and resume for this activity to the SDK and then
                // begins login; the flow continues in the login notifier.
                Sdk.getInstance().onStart(context);
                Sdk.getInstance().onResume(context);
                User.getInstance().login(context);
            }

            public void onFailed(String error, String msg) {
                System.out.println("GameApp SDK初始化初始化失败：" + error + "->" + msg);
            }
        });

        Platform.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {//登录成功，保存用户信息并回调给游戏
                System.out.println("GameApp SDK登录成功！");
                // The user is stored first, so if the game has not called sdkLogin yet, that later
                // call can still forward it.
                context.userInfo = userInfo;
                context.onLoginCallback();
            }

            public void onFailed(String error, String msg) {
                System.out.println("GameApp SDK登录失败：" + error + "->" + msg);
            }

            public void onCancel() {
                System.out.println("GameApp SDK登录取消！");
            }
        });

        Platform.getInstance()
                .setLogoutNotifier(new LogoutNotifier() {
                    public void onSuccess() {
                        System.out.println("GameApp SDK注销成功");
                        // A successful logout closes every activity registered in AtyContainer.
                        AtyContainer.getInstance().finishAllActivity();
                    }

                    public void onFailed(String error, String msg) {
                        System.out.println("GameApp SDK注销失败：" + error + "->" + msg);
                    }
                });
        Platform.getInstance().setSwitchAccountNotifier(
                new SwitchAccountNotifier() {
                    // Keeps the new account, so the game's next sdkLogin gets it.
                    public void onSuccess(UserInfo userinfo) {
                        System.out.println("GameApp SDK切换账号成功");
                        context.userInfo = userinfo;
                    }

                    public void onFailed(String error, String msg) {
                        System.out.println("GameApp SDK切换账号失败：" + error + "->" + msg);
                    }

                    public void onCancel() {
                        System.out.println("GameApp SDK切换账号取消");
                    }
                });

        Platform.getInstance().setPayNotifier(new PayNotifier() {
            // Payment results are only logged; the game gets no notification from here.
            public void onSuccess(String OrderID, String PayType, String msg) {
                System.out.println("GameApp SDK支付成功 " + OrderID);
            }

            public void onFailed(String OrderID, String error, String code) {
                System.out.println("GameApp SDK支付失败：" + error + "->" + code);
            }

            public void onCancel(String OrderID) {
                System.out.println("GameApp SDK支付取消");
            }
        });
        Platform.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                System.out.println("GameApp SDK退出成功");
                // As with logout, a successful exit finishes every activity registered in
                // AtyContainer.
                AtyContainer.getInstance().finishAllActivity();
            }

            @Override
            public void onFailed(String error, String msg) {
                System.out.println("GameApp SDK退出失败：" + error + "->" + msg);
            }
        });
    }

    private void initSDK() {
        Sdk.getInstance().init(this, Product_Code, Product_Key);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Init runs with the same arguments whether or not the first permission was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Sdk.getInstance().init(this, Product_Code, Product_Key);
        } else {
            Sdk.getInstance().init(this, Product_Code, Product_Key);
        }
    }

    public void initEngine() {
        // Before init, the engine gets a runtime proxy, localize turned off, and its game URL from
        // the preload_game_url string resource.
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", this.getResources().getString(R.string.preload_game_url));
        mPlugin.game_plugin_init(3);
        // The engine's view becomes the content view, and showLoadingView then adds the overlay on
        // top with addContentView, so this order matters.
        setContentView(mPlugin.game_plugin_get_view());
        showLoadingView();
        isLoad = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    public boolean isOpenNetwork(Context context) {
        return true;
    }

    /**
     * Asks the user whether to open network settings. Yes starts the settings screen for a result
     * under requestCode; no finishes the activity.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string. Above GINGERBREAD_MR1 the
                    // public wireless settings action is used; up to it the settings component is
                    // named directly. A parse error is caught below.
                    if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent,
                            requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });

        AlertDialog dialog = builder.create();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 检查更新
     */
    public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback) {
        // With a network, the IsHandleUpdateAPK config value picks the path. Any value other than
        // "0" runs AutoUpdateAPK and passes its result on, while "0", which is also the default
        // when the key is absent, reports 1 at once. Without a network the settings dialog is
        // shown instead and the callback is not called.
        if (isOpenNetwork(context)) {
            //检查配置文件，看是否要手动管理更新
            String isHandleUpdate = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            if (!"0".equals(isHandleUpdate)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer o) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(o);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(context, AR_CHECK_UPDATE);
        }
    }

    /**
     * 检查APK更新
     */
    public void checkApkUpdate(final Context context) {
        // 初始化配置文件
        InputStream is = this.getClass().getResourceAsStream(
                "/assets/config.ini");
        // The config is loaded from assets/config.ini on the classpath before the overload below
        // reads IsHandleUpdateAPK.
        config.GetInstance().init(is);
        checkApkUpdate(context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer model) {
                // A result of 1 builds the engine; any other value closes the activity.
                if (model == 1) {
                    // init engine
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
        // Returning from the settings screen opened by settingNetwork reruns the whole update
        // check, config load included.
        if (requestCode == AR_CHECK_UPDATE) {
            checkApkUpdate(MainActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    private Timer timer;
    private ImageView imageBg;
    private ImageView imageLoading;
    private ImageView imageLoadInfoBg;
    private TextView textView;
    private Animation rotateAnimation;

    /**
     * Needs showLoadingView to have built the views first. The text is always updated, but the
     * spin and visibility changes happen only on the first call after a hide, so repeated status
     * updates do not restart the animation.
     */
    public void showLoadingStatus(String status) {
        textView.setText(status);

        if (isShowLoading == false) {
            imageLoading.startAnimation(rotateAnimation);
            imageLoading.setVisibility(View.VISIBLE);
            imageLoadInfoBg.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
        isShowLoading = true;
    }

    public void hideLoadingView() {
        // Hides all four overlay parts, background included, and clears the flag so the next
        // showLoadingStatus starts the spinner again.
        imageBg.setVisibility(View.GONE);
        imageLoading.clearAnimation();
        imageLoading.setVisibility(View.GONE);
        imageLoadInfoBg.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        isShowLoading = false;
    }

    /**
     * Stacks four views over the engine view in this order: a full-screen cropped background, a
     * centred info panel, a centred spinner lifted 30 px, and a text line pushed 80 px down. The
     * images are looked up by name as the drawables bg, bg_loading and img_loading. The rotation
     * is prepared here but not started.
     */
    private void showLoadingView() {
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        frameParams.gravity = Gravity.CENTER;

        imageBg = new ImageView(this);
        imageBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageBg.setImageResource(getDrawable(this, "bg"));
        addContentView(imageBg, fillParams);

        imageLoadInfoBg = new ImageView(this);
        imageLoadInfoBg.setImageResource(getDrawable(this, "bg_loading"));
        addContentView(imageLoadInfoBg, frameParams);

        imageLoading = new ImageView(this);
        imageLoading.setImageResource(getDrawable(this, "img_loading"));
        // The spinner image is drawn at a fifth of its size.
        imageLoading.setScaleX(0.2f);
        imageLoading.setScaleY(0.2f);
        // Rotates around its own centre from 0 to 359 degrees, so when a loop restarts the last
        // frame is not the same angle as the first.
        rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);  // 旋转一周的时间为1秒
        rotateAnimation.setInterpolator(new LinearInterpolator());//设置匀速旋转
        // The spin stops only at clearAnimation in hideLoadingView.
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        FrameLayout fl = new FrameLayout(this);
        // The negative Y lifts the spinner 30 px above centre.
        fl.setY(-30);               //y默认值为0
        fl.addView(imageLoading);
        addContentView(fl, frameParams);

        textView = new TextView(this);
        textView.setY(80);
        textView.setTextColor(Color.WHITE);
        // In pixels, so the text is 40 px whatever the screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        addContentView(textView, frameParams);
    }

    /**
     * Looks up a drawable id by name in this app's package; for example, "bg" gives the id of the
     * drawable named bg.
     */
    public static int getDrawable(Context context, String id) {
        return get(context, "drawable", id);
    }

    private static int get(Context context, String type, String id) {
        // getIdentifier returns 0 when no resource of that name and type exists; the miss is
        // logged and 0 is still returned to the caller.
        int result = context.getResources().getIdentifier(id, type, context.getPackageName());
        if (result <= 0)
            System.out.println("resource " + type + "." + id + " is not defined!");
        return result;
    }

    //region Sdk回调

    private void onLoginCallback() {
        // Forwards only after the game has asked through sdkLogin. Both callers run this only once
        // a user has been stored.
        if (this.registerLoginCallback) {
            JSBridge.loginCallback(userInfo.getUID(), userInfo.getToken(), Product_Code, userInfo.getChannelToken());
        }
    }

    public void sdkLogin() {
        // The flag is set first, and the user is forwarded at once if one is already logged in;
        // otherwise the login notifier forwards on success. Either order of this call and login
        // success reaches the game.
        this.registerLoginCallback = true;
        if (userInfo != null) {
            onLoginCallback();
        }
    }

    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出逻辑
            JSBridge.callExit();

            // Back is consumed, so the activity is not finished by default; leaving the game goes
            // through the exit flow instead.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
