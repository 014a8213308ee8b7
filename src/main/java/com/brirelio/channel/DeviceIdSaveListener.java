/*
 * Dialog button handler that saves the owner's id under LDID and sets LDIDB to true through
 * SPUtil, then asks the manager to query missed orders again.
 */
package com.brirelio.channel;

import android.content.DialogInterface;

import com.brirelio.util.SPUtil;

class DeviceIdSaveListener implements DialogInterface.OnClickListener {

    final DeviceIdDialogHandler owner;

    DeviceIdSaveListener(DeviceIdDialogHandler dialogHandler)
    {
        owner = dialogHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        SPUtil.putValue(owner.manager.context, "LDID", owner.id);
        SPUtil.putValue(owner.manager.context, "LDIDB", true);
        owner.manager.doOrder();
    }
}
