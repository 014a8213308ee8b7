package com.brirelio.publicInterface;

/** Hands a channel's answer back to the game. */
public interface ReturnCallback {
    void uiCallBack(String result);
}
