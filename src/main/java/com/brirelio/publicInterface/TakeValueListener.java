package com.brirelio.publicInterface;

/** Receives the value string that TakeValueUtil fetched, or "" when the fetch failed. */
public interface TakeValueListener {
    void doCallBack(String takegetstr);
}
