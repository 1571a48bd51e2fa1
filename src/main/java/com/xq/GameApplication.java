/*
 * Application subclass that adds nothing of its own and runs the SDK library's application
 * startup.
 */
package com.xq;

public class GameApplication extends com.lmjwuc.GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
