/*
 * Dialog button handler that reports a successful payment by calling onSuccess on the owner's pay
 * listener with the owner's id.
 */
package com.brirelio.channel;

import android.content.DialogInterface;

class PaySuccessListener implements DialogInterface.OnClickListener {

    final PayDialogHandler owner;

    PaySuccessListener(PayDialogHandler dialogHandler)
    {
        owner = dialogHandler;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.payListener.onSuccess(owner.id);
    }
}
