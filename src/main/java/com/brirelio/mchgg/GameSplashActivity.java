/*
 * Starts the activity class whose name SPUtil holds under mainGame_Activity, then finishes itself.
 */
package com.brirelio.mchgg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirelio.util.SPUtil;

/** Opens the game activity that the launcher's meta-data mainGame_Activity names. */
public class GameSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An unknown class name is only logged; finish still runs, so the user leaves the
            // splash either way.
            startActivity(new Intent(this, Class.forName(SPUtil.getValue(this, "mainGame_Activity", ""))));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
