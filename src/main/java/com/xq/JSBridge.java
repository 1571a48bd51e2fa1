/*
 * Static entry points that the game's JavaScript calls into Java, plus one path back from Java to
 * JavaScript. Role, pay, logout and exit calls turn the game's JSON strings into SDK entity
 * objects and hand them to the SDK singletons with MainActivity.instance as context, so
 * MainActivity.onCreate must have run first. callSDKInit marks the activity ready for login, and
 * loginCallback later sends the result to the page through ConchJNI.RunJS. The splash and loading
 * hooks post work to the main thread through m_Handler, while hideLoadingView calls the activity
 * directly.
 */
package com.xq;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lmjwuc.Payment;
import com.lmjwuc.Platform;
import com.lmjwuc.Sdk;
import com.lmjwuc.User;
import com.lmjwuc.entity.GameRoleInfo;
import com.lmjwuc.entity.OrderInfo;

import layaair.game.browser.ConchJNI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用Java的桥接类
 */
public class JSBridge {

    /**
     * Bound to the main looper, so each Runnable posted here runs on the UI thread whichever
     * thread the JavaScript call arrived on.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Set in MainActivity.onCreate and null until then, so hideLoadingView must not be called
     * earlier.
     */
    public static MainActivity mMainActivity = null;

    //region sdk
    /**
     * js 调用sdk登录
     */
    public static void callSDKInit(){
        System.out.println("GameApp SDK初始化");
        // Only sets the activity's login flag. The SDK login itself is started by the init success
        // callback; this forwards a user that is already stored, or lets a later login success do
        // it.
        MainActivity.instance.sdkLogin();
    }

    /**
     * 登录回调
     * @param userID uid
     * @param token token
     * @param productCode productCode
     * @param channelCode channelCode
     */
    public static void loginCallback(String userID, String token, String productCode, String channelCode){
        // Builds a call like window.sdkImpl.onLoginCallback("{\"uid\":\"42\",...}"), so the JS
        // side receives the user info as one JSON string it has to parse, not as an object.
        StringBuilder sb = new StringBuilder();
        sb.append("window.sdkImpl.onLoginCallback(");
        JSONObject userInfo = new JSONObject();
        try {
            userInfo.put("uid",userID);
            userInfo.put("token",token);
            userInfo.put("productCode",productCode);
            userInfo.put("channelCode",channelCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 以转义后的JS字符串字面量传入，避免内容中的引号破坏脚本
        sb.append(JSONObject.quote(userInfo.toString()));
        sb.append(')');
        // Reached from MainActivity.onLoginCallback with the SDK uid and token, the activity's
        // product code, and the user's channel token as channelCode.
        ConchJNI.RunJS(sb.toString());
    }

    /**
     * js 调用角色创建
     */
    public static void callRoleCreate(String roleJSON){
        // Creation is the only path that passes true as the create-role flag; enter-scene and
        // level-up pass false.
        setGameRoleInfo(roleJSON, true);
        System.out.println("GameApp SDK创建角色");
    }

    /**
     * js 调用角色进入场景
     */
    public static void callEnterScene(String roleJSON) {
        setGameRoleInfo(roleJSON, false);
        System.out.println("GameApp SDK进入场景");
    }

    /**
     * js 调用角色升级
     */
    public static void callRoleUplevel(String roleJSON) {
        setGameRoleInfo(roleJSON, false);
        System.out.println("GameApp SDK角色升级");
    }

    /**
     * 接收游戏角色信息json数据字符串，并设置给GameRoleInfo
     * @param roleJSON 角色信息json字符串
     */
    public static void setGameRoleInfo(String roleJSON, boolean isCreateRole) {
        // Each listed key is read with getString, so a missing key throws JSONException, the stack
        // trace is printed and nothing reaches the SDK; numeric JSON values are coerced to their
        // string form.
        try {
            JSONObject roleInfo = new JSONObject(roleJSON);
            GameRoleInfo gameRole = new GameRoleInfo();
            gameRole.setServerID(roleInfo.getString("serverID"));
            gameRole.setServerName(roleInfo.getString("serverName"));
            gameRole.setGameRoleName(roleInfo.getString("roleName"));
            gameRole.setGameRoleID(roleInfo.getString("roleID"));
            gameRole.setGameBalance(roleInfo.getString("balance"));
            gameRole.setVipLevel(roleInfo.getString("vipLevel"));
            gameRole.setGameUserLevel(roleInfo.getString("level"));
            gameRole.setPartyName(roleInfo.getString("partyName"));
            gameRole.setRoleCreateTime(roleInfo.getString("roleCreateTime"));// 角色创建时间
            gameRole.setPartyId(roleInfo.getString("partyId"));
            gameRole.setGameRoleGender(roleInfo.getString("roleGender"));
            gameRole.setGameRolePower(roleInfo.getString("rolePower"));
            gameRole.setPartyRoleId(roleInfo.getString("partyRoleId"));
            gameRole.setPartyRoleName(roleInfo.getString("partyRoleName"));
            gameRole.setProfessionId(roleInfo.getString("professionId"));
            gameRole.setProfession(roleInfo.getString("profession"));
            // The friend list is never read from the JSON; it is always set to the same fixed
            // text.
            gameRole.setFriendlist("无");//设置好友关系数据
            // Reports the role to the SDK together with the caller's create flag.
            User.getInstance().setGameRoleInfo(MainActivity.instance, gameRole, isCreateRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用支付
     * @param roleJSON 角色信息json字符串
     * @param orderJSON 订单信息json字符串
     */
    public static void callPay(String roleJSON, String orderJSON) {
        try {
            System.out.println("JSBridge callPay: " + orderJSON);
            // 将角色信息json字符串信息封装为GameRoleInfo对象
            JSONObject roleInfo = new JSONObject(roleJSON);
            // Builds a smaller role object than setGameRoleInfo: only nine fields are read, namely
            // server id and name, role name and id, level, VIP level, balance, party name and
            // creation time.
            GameRoleInfo gameRole = new GameRoleInfo();
            gameRole.setServerID(roleInfo.getString("serverID"));
            gameRole.setServerName(roleInfo.getString("serverName"));
            gameRole.setGameRoleName(roleInfo.getString("roleName"));
            gameRole.setGameRoleID(roleInfo.getString("roleID"));
            gameRole.setGameUserLevel(roleInfo.getString("level"));
            gameRole.setVipLevel(roleInfo.getString("vipLevel"));
            gameRole.setGameBalance(roleInfo.getString("balance"));
            gameRole.setPartyName(roleInfo.getString("partyName"));
            gameRole.setRoleCreateTime(roleInfo.getString("roleCreateTime"));

            // 将订单信息json字符串封装为OrderInfo对象
            JSONObject orderInfo = new JSONObject(orderJSON);
            // The game's orderID becomes the CP order id. count and amount use getInt, so a value
            // that cannot be read as a number throws and the payment is never started.
            OrderInfo order = new OrderInfo();
            order.setCpOrderID(orderInfo.getString("orderID"));
            order.setGoodsName(orderInfo.getString("goodsName"));
            order.setCount(orderInfo.getInt("count"));
            order.setAmount(orderInfo.getInt("amount"));
            order.setGoodsID(orderInfo.getString("goodsID"));
            order.setGoodsDesc(orderInfo.getString("goodsDesc"));
            order.setPrice(0.1);
            order.setExtrasParams(orderInfo.getString("extrasParams"));
            // The result arrives later through the PayNotifier registered in MainActivity, which
            // only logs it; nothing is returned to the game here.
            Payment.getInstance().pay(MainActivity.instance,order,gameRole);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void callLogout(){
        User.getInstance().logout(MainActivity.instance);
    }
    /**
     * Also reached from the back key in MainActivity.onKeyDown.
     */
    public static void callExit() {
        // If the platform shows its own exit dialog, the SDK exit is called straight away;
        // otherwise a local confirm dialog comes first and only its positive button exits. In both
        // cases the ExitNotifier in MainActivity finishes every registered activity on success.
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(MainActivity.instance);
        } else {
            // Cancel has no listener, so it only closes the dialog and the game carries on.
            new AlertDialog.Builder(MainActivity.instance)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Sdk.getInstance().exit(MainActivity.instance);
                                }
                            }).setNegativeButton("取消", null).show();
        }
    }
    //endregion

    /**
     * 隐藏加载动画（空实现）
     */
    public static void hideSplash(){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 设置Splash Tips字体颜色（空实现）
     * @param text 颜色字符串
     */
    public static void setFontColor(final String text){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 设置Splash Tips（仅读取，未使用）
     * @param tips 提示文字数组
     */
    public static void setTips(final JSONArray tips){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] arr = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        arr[i] = tips.getString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置背景色（空实现）
     * @param text 背景色
     */
    public static void bgColor(final String text){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 加载进度（空实现）
     * @param percent 进度
     */
    public static void loading(final int percent){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 显示文字信息（空实现）
     * @param state 是否显示
     */
    public static void showTextInfo(final boolean state){
        m_Handler.post(new Runnable() {
            @Override
            public void run() {


            }
        });
    }






    /**
     * 测试接口
     */
    public static String testString(String arg){
        // Logs the argument under the JSBridge tag and always returns the same fixed string.
        Log.d("JSBridge","java: "+arg);
        return "LayaBox";
    }

    /**
     * 测试接口
     */
    public static double testNumber(double arg){
        // Returns 512 whatever the input.
        Log.d("JSBridge","java: "+arg);
        return 512d;
    }

    /**
     * 测试接口
     */
    public static boolean testBool(boolean arg){
        Log.d("JSBridge","java: "+arg);
        // Returns the negation, so true gives false.
        return !arg;
    }

    public static void hideLoadingView(String kw) {
        System.out.println("js调用java接口：hideLoadingView");
        // Changes views directly, not through m_Handler, so it must run on the UI thread.
        mMainActivity.hideLoadingView();
    }
}
