// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc;

import android.app.Activity;
import android.util.Log;

import com.lmjwuc.entity.GameRoleInfo;
import com.lmjwuc.entity.OrderInfo;
import com.lmjwuc.notifier.PayNotifier;

/**
 * No billing here: every order is answered unpaid, unless a test's own call lets it pay.
 */
public class Payment {

    private static final String TAG = "Payment";
    private static final Payment instance = new Payment();
    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /** For a test's own call only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        Log.i(TAG, "pay " + order + " " + roleInfo);
        PayNotifier notifier = Platform.getInstance().payNotifier;
        if (paid) {
            notifier.onSuccess(order.getCpOrderID(), "test", "paid");
        } else {
            notifier.onFailed(order.getCpOrderID(), "unpaid", "-1");
        }
    }
}
