/*
 * Dialog button handler that reports a cancelled payment by calling onCancel on the owner's pay
 * listener with the owner's id.
 */
package com.brirelio.channel;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {

    final PayDialogHandler owner;

    PayCancelListener(PayDialogHandler dialogHandler)
    {
        owner = dialogHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.payListener.onCancel(owner.id);
    }
}
