/*
 * Dialog button handler that reports a failed payment through onFalse on the owner's pay listener
 * with the owner's id.
 */
package com.brirelio.channel;

import android.content.DialogInterface;

class PayFalseListener implements DialogInterface.OnClickListener {

    final PayDialogHandler owner;

    PayFalseListener(PayDialogHandler dialogHandler)
    {
        owner = dialogHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.payListener.onFalse(owner.id);
    }
}
