/*
 * Runnable that repeats the final step of RequestPermActivity.next1. It reads JKZG and JKZG_y from
 * config.txt, then either jumps to GameSplashActivity at once or rebuilds the stretched splash
 * with the jkzg overlay. In the overlay case it hands the delayed jump to RequestPermLayoutDelay.
 * It reuses the activity's helper methods and its width and height fields.
 */
package com.brirelio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelio.mchgg.GameSplashActivity;

class RequestPermLayoutTask implements Runnable {

  final RequestPermActivity activity;

  RequestPermLayoutTask(RequestPermActivity activity) {
    this.activity = activity;
  }

	public void run() {
		String configText = RequestPermActivity.getAssetFile(activity.context, "config.txt");
		String jkzg = RequestPermActivity.getStr(configText, "JKZG", "<string>", "</string>");
		int Ijkzg = Integer.valueOf(jkzg);

			// A config.txt without JKZG_y gives the jkzg.xml overlay.
			String jkzg_y = RequestPermActivity.getStr(configText, "JKZG_y", "<string>", "</string>");
			int ijkzg_y = jkzg_y == null ? 1 : Integer.valueOf(jkzg_y);

		if (Ijkzg == 0) {
			Intent intent = new Intent(activity, GameSplashActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			FrameLayout rootView=new FrameLayout(activity.context);
			Bitmap logo =activity.getImageFromAssetsFile(activity.context,"logo_fullscreen.jpg");
			if(logo!=null){
				try{
					// width and height are the screen size stored by the activity's onCreate.
					Bitmap logo1 =activity.imgMatix(logo, activity.width,activity.height);
					ImageView imageView=new ImageView(activity.context);
					imageView.setImageBitmap(logo1);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					rootView.addView(imageView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			View jkzg_l =activity.getAssetsLayout("res/layout/jkzg.xml");

						if(ijkzg_y==2){
							jkzg_l =activity.getAssetsLayout("res/layout/jkzg2.xml");
						}

			if(jkzg_l!=null){
				rootView.addView(jkzg_l,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				TextView rzxx = (TextView) activity.getViewByTag(jkzg_l, "rzxx");
				if(rzxx!=null){
					rzxx.setText(activity.getResources().getString(activity.getResId("sdk_rzxx","string")));
				}
			}

			activity.setContentView(rootView);

			// The jump waits 3000 ms after the overlay is shown.
			new Handler().postDelayed(new RequestPermLayoutDelay(this), 3000);
		}
	}


}
