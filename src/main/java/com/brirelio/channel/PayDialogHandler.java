package com.brirelio.channel;

import com.brirelio.publicInterface.PayListener;

/** The pay result listeners' owner: the game's listener and the item index they report. */
class PayDialogHandler {
    PayListener payListener;
    int id;
}
