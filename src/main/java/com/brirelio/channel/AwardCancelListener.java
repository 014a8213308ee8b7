/*
 * Dialog button handler that clears the manager's award flag when the user picks this button.
 */
package com.brirelio.channel;

import android.content.DialogInterface;

class AwardCancelListener implements DialogInterface.OnClickListener {

    final ChSdkManager manager;

    AwardCancelListener(ChSdkManager manager)
    {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        manager.isaward = false;
    }
}
