/* Stand-in for the game's main activity: one button for each channel call the game makes. */
package com.brirelio.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelio.McSdkManager;
import com.brirelio.channel.ChSdkManager;
import com.brirelio.publicInterface.ExitListener;
import com.brirelio.publicInterface.PayListener;
import com.brirelio.publicInterface.ReturnCallback;

public class MainGameActivity extends Activity {
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChSdkManager paysdk = McSdkManager.getInstance().paysdk;
        paysdk.activityInit(this);
        final PayListener payListener = new PayListener() {
            public void onSuccess(int id) { show("paid " + id); }
            public void onFalse(int id) { show("failed " + id); }
            public void onCancel(int id) { show("cancelled " + id); }
        };
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        layout.addView(status);
        add(layout, "buy", new View.OnClickListener() {
            public void onClick(View v) { paysdk.mcpay(0, 6f, "金币", payListener); }
        });
        add(layout, "query orders", new View.OnClickListener() {
            public void onClick(View v) { paysdk.doQuery(payListener); }
        });
        final ReturnCallback returnCallback = new ReturnCallback() {
            public void uiCallBack(String result) { show(result); }
        };
        add(layout, "rate", new View.OnClickListener() {
            public void onClick(View v) { paysdk.getMessage("a:0,b:haoping,c:0", returnCallback); }
        });
        add(layout, "channel info", new View.OnClickListener() {
            public void onClick(View v) { paysdk.getMessage("a:0,b:getChannelInfo,c:0", returnCallback); }
        });
        add(layout, "game center", new View.OnClickListener() {
            public void onClick(View v) { paysdk.enterGameCenter(MainGameActivity.this); }
        });
        add(layout, "exit", new View.OnClickListener() {
            public void onClick(View v) {
                paysdk.exit(new ExitListener() {
                    public void onExit() { show("exit"); }
                    public void onCancel() { show("stay"); }
                });
            }
        });
        setContentView(layout);
    }

    void add(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    void show(String text) {
        status.setText(text);
    }
}
