// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc;

import android.app.Application;

public class GameApplication extends Application {
}
