/*
 * Dialog button handler that stores the owner's id under LDID and sets LDIDB. It then shows a long
 * toast saying the game will close, and schedules DeviceIdExitRunnable to end the process three
 * seconds later on the current thread's looper.
 */
package com.brirelio.channel;

import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.brirelio.util.SPUtil;

class DeviceIdWarnListener implements DialogInterface.OnClickListener {

    final DeviceIdDialogHandler owner;

    DeviceIdWarnListener(DeviceIdDialogHandler dialogHandler)
    {
        owner = dialogHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        SPUtil.putValue(owner.manager.context, "LDID", owner.id);
        SPUtil.putValue(owner.manager.context, "LDIDB", true);
        Toast.makeText(owner.manager.context, "3秒后游戏即将崩溃退出，请再次进入游戏，看看道具是否到账", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new DeviceIdExitRunnable(this), 3000L);
    }
}
