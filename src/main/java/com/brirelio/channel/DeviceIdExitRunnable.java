/*
 * Runnable that ends the whole process with exit status 0 when it runs.
 */
package com.brirelio.channel;

class DeviceIdExitRunnable implements Runnable {

    final DeviceIdWarnListener owner;

    DeviceIdExitRunnable(DeviceIdWarnListener warnListener)
    {
        owner = warnListener;
    }

    public void run() {
        System.exit(0);
    }
}
