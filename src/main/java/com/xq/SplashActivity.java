/*
 * Splash screen on a white background that, when the splash stops, opens MainActivity, registers
 * itself in AtyContainer and finishes.
 */
package com.xq;

import android.content.Intent;
import android.graphics.Color;

import com.lmjwuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {
    @Override
    public void onSplashStop() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        AtyContainer.getInstance().addActivity(this);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
