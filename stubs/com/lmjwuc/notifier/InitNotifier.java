// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String error, String msg);
}
