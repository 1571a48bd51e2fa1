// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String payType, String msg);

    void onFailed(String orderID, String error, String code);

    void onCancel(String orderID);
}
