/*
 * Delayed jump for RequestPermLayoutTask: it opens GameSplashActivity from the task's activity and
 * then finishes that activity.
 */
package com.brirelio;

import android.content.Intent;

import com.brirelio.mchgg.GameSplashActivity;

class RequestPermLayoutDelay implements Runnable {

  final RequestPermLayoutTask task;

  RequestPermLayoutDelay(RequestPermLayoutTask task) {
    this.task = task;
  }

  public void run() {
	if (task.activity.isFinishing()) return;
	Intent intent = new Intent(task.activity, GameSplashActivity.class);
    task.activity.startActivity(intent);
    task.activity.finish();
  }
}
