package com.brirelio.publicInterface;

/** Tells the game whether the user confirmed or cancelled leaving. */
public interface ExitListener {
    void onExit();
    void onCancel();
}
