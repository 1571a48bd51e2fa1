// Stand-in for the channel SDK (com.lmjwuc: sign-in, payment, exit), which no registry serves.
package com.lmjwuc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows the background colour the game asks for, then calls onSplashStop after a second.
 */
public abstract class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        }, 1000);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
