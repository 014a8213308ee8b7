package com.brirelio.publicInterface;

/** Tells the game how a purchase of the item at the given index ended. */
public interface PayListener {
    void onSuccess(int id);
    void onFalse(int id);
    void onCancel(int id);
}
