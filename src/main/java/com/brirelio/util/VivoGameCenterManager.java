/*
 * A lazily created shared instance. It keeps the activity passed at launch and sets award when
 * enterGameCenter is called, just before the jump to the game center. isGetAward reports that
 * flag.
 */
package com.brirelio.util;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoUnionSDK;

/** Opens the channel's game center and tells whether the game center award was taken. */
public class VivoGameCenterManager {
    private static VivoGameCenterManager instance;
    Activity activity;
    boolean award;

    public static VivoGameCenterManager getInstance() {
        if (instance == null)
            instance = new VivoGameCenterManager();
        return instance;
    }

    public void lanchActivityOncreate(Activity activity) {
        this.activity = activity;
    }

    public void enterGameCenter(Activity activity) {
        // Set before the jump and never cleared, so it stays true for the rest of the instance's
        // life.
        award = true;
        VivoUnionSDK.jumpGameCenter(activity);
    }

    public boolean isGetAward() {
        return award;
    }
}
