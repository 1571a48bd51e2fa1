// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc;

import com.lmjwuc.notifier.ExitNotifier;
import com.lmjwuc.notifier.InitNotifier;
import com.lmjwuc.notifier.LoginNotifier;
import com.lmjwuc.notifier.LogoutNotifier;
import com.lmjwuc.notifier.PayNotifier;
import com.lmjwuc.notifier.SwitchAccountNotifier;

/**
 * Keeps the game's notifiers, which the SDK's actions report to, and the platform's flags.
 */
public class Platform {

    private static final Platform instance = new Platform();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    boolean landScape;
    private boolean showExitDialog;

    public static Platform getInstance() {
        return instance;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }

    /** Whether the platform shows an exit dialog of its own; this stand-in shows none. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    /** For a test's own call only: act as a platform with its own exit dialog. */
    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }
}
