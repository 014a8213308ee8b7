/*
 * init reads TakeValue_URL from config.txt on the calling thread. It then fetches that address on
 * a new thread and hands the response body to the listener from that background thread. Each call
 * starts its own thread, and nothing is kept between calls.
 */
package com.brirelio.takevalue;

import android.content.Context;

import com.brirelio.RequestPermActivity;
import com.brirelio.publicInterface.TakeValueListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches the game's control value from the address config.txt names as TakeValue_URL. */
public class TakeValueUtil {
    private static TakeValueUtil instance;

    public static TakeValueUtil getInstance() {
        if (instance == null)
            instance = new TakeValueUtil();
        return instance;
    }

    /** Answers the body of a GET, off the main thread, or "" when it fails. */
    public void init(Context context, TakeValueListener listener) {
        final String address = RequestPermActivity.getStr(RequestPermActivity.getAssetFile(context, "config.txt"),
                "TakeValue_URL", "<string>", "</string>");
        new Thread(new Runnable() {
            public void run() {
                // Starts as the empty result, so a failure such as a bad address, a timeout or an
                // error status still reaches the listener.
                String value = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    // Both timeouts are 5000 ms, so a silent server delays the callback by up to
                    // five seconds to connect plus five seconds for each stalled read.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    // Decoded as UTF-8 only after the whole body is buffered, so multi-byte
                    // characters split across 1024-byte reads stay intact.
                    value = out.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called on the worker thread, so a listener that touches views must post to the
                // main thread itself.
                listener.doCallBack(value);
            }
        }).start();
    }
}
