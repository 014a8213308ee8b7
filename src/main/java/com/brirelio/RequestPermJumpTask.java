/*
 * Runnable bound to a RequestPermActivity that reads JKZG from config.txt. A JKZG of 0 opens
 * GameSplashActivity and finishes at once. Otherwise it shows the jkzg.xml asset layout with the
 * sdk_rzxx text and schedules RequestPermJumpDelay to make the same jump 3000 ms later.
 */
package com.brirelio;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brirelio.mchgg.GameSplashActivity;

class RequestPermJumpTask implements Runnable {

  final RequestPermActivity activity;

  RequestPermJumpTask(RequestPermActivity activity) {
    this.activity = activity;
  }

	public void run() {
		String configText = RequestPermActivity.getAssetFile(activity.context, "config.txt");
		String jkzg = RequestPermActivity.getStr(configText, "JKZG", "<string>", "</string>");
		int Ijkzg = Integer.valueOf(jkzg);
		if (Ijkzg == 0) {
			Intent intent = new Intent(activity, GameSplashActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			new Handler().postDelayed(new RequestPermJumpDelay(this), 3000);
			View jkzg1 = activity.getAssetsLayout("res/layout/jkzg.xml");
			activity.setContentView(jkzg1);
			TextView rzxx = (TextView) activity.getViewByTag(jkzg1, "rzxx");
			rzxx.setText(activity.getResources().getString(activity.getResId("sdk_rzxx","string")));

		}
	}


}
