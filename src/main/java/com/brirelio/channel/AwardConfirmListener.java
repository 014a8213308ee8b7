/*
 * Dialog button handler that sets the manager's award flag, then opens the permission-request
 * activity. It builds the intent from the application context and starts it from the stored
 * activity.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.brirelio.RequestPermActivity;

class AwardConfirmListener implements DialogInterface.OnClickListener {

    final ChSdkManager manager;
    final Activity actContext;

    AwardConfirmListener(ChSdkManager manager, Activity activity)
    {
        this.manager = manager;
        this.actContext = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        manager.isaward = true;
        Intent intent = new Intent(actContext.getApplicationContext(), RequestPermActivity.class);
        actContext.startActivity(intent);
    }
}
