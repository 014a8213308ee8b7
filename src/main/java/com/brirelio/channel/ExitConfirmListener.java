/*
 * Dialog button handler for confirming exit. It notifies the ExitListener first, then calls
 * SysApplication's exit, and finally finishes the manager's context, which must be an Activity or
 * the cast throws.
 */
package com.brirelio.channel;

import android.app.Activity;
import android.content.DialogInterface;

import com.brirelio.publicInterface.ExitListener;
import com.brirelio.util.SysApplication;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final ChSdkManager manager;
    final ExitListener exitListener;

    ExitConfirmListener(ChSdkManager sdkManager, ExitListener exitListener)
    {
        manager = sdkManager;
        this.exitListener = exitListener;
    }

    public void onClick(DialogInterface dialog, int which) 
    {
      exitListener.onExit();
      SysApplication.getInstance().exit();
      ((Activity)manager.context).finish();
    }
}
