package com.brirelio.channel;

/** The device id listeners' owner: the manager and the id they store. */
class DeviceIdDialogHandler {
    ChSdkManager manager;
    String id;
}
