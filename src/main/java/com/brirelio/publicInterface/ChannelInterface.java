/*
 * Lists what a channel manager accepts. Start-up comes through appInit and activityInit, and the
 * activity lifecycle and result callbacks are forwarded to it. Game requests cover paying,
 * querying outstanding purchases, messages, exit and more. Their outcomes come back through
 * PayListener, ExitListener or ReturnCallback.
 */
package com.brirelio.publicInterface;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/** The calls that the game and the launch screen make on a channel manager. */
public interface ChannelInterface {
    void activityInit(Activity activity);
    void appInit(Application application);
    void getMessage(String msg, ReturnCallback callback);
    void doQuery(PayListener payListener);
    void onResume();
    void onDestroy();
    void exit(ExitListener exitListener);
    void onStart();
    void onStop();
    void onRestart();
    void onNewIntentInvoked(Intent intent);
    void onPause();
    void more();
    void mcpay(int ppid, float price, String msg, PayListener paysif);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
