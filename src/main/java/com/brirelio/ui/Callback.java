package com.brirelio.ui;

/** A plain action with no arguments, run when a link in a dialog is tapped. */
public interface Callback {
    void doCallBack();
}
