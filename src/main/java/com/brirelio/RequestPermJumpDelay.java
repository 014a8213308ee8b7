/*
 * Second half of RequestPermJumpTask: after the delay it opens GameSplashActivity from the task's
 * activity and finishes that activity.
 */
package com.brirelio;

import android.content.Intent;

import com.brirelio.mchgg.GameSplashActivity;

class RequestPermJumpDelay implements Runnable {

  final RequestPermJumpTask task;

  RequestPermJumpDelay(RequestPermJumpTask task) {
    this.task = task;
  }

  public void run() {
	if (task.activity.isFinishing()) return;
	Intent intent = new Intent(task.activity, GameSplashActivity.class);
    task.activity.startActivity(intent);
    task.activity.finish();
  }
}
