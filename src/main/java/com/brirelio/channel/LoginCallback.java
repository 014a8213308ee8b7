package com.brirelio.channel;

/** Runs once the channel's sign-in has succeeded. */
public interface LoginCallback {
    void doCallBack();
}
