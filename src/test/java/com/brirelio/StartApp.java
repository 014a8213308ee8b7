/*
 * Launches the app through its launcher intent, after AppFlowTest.sign(app), and drives the
 * resulting RequestPermActivity through its startup lifecycle. It then calls
 * AppFlowTest.idle(1500) and reports either the latest dialog or the next activity started. print
 * walks the dialog's view tree depth-first and prints visible non-empty texts, marking buttons.
 */
package com.brirelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launches the app in Robolectric, as the launcher does, and prints what the user sees. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppFlowTest.sign(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        RequestPermActivity activity = Robolectric.buildActivity(RequestPermActivity.class, intent).setup().get();
        System.out.println("Opened: " + activity.getClass().getName());
        AppFlowTest.idle(1500);
        // Null here means no dialog has been shown since the test began.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null) {
            // getNextStartedActivity takes the next queued started intent; if it is null, the same
            // activity name is printed again, meaning the app stayed on it.
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("Opened: " + (next == null ? activity.getClass().getName() : next.getComponent()));
            return;
        }
        System.out.println("Dialog:");
        print(dialog.getWindow().getDecorView());
    }

    static void print(View view) {
        // Returning on INVISIBLE or GONE skips the whole subtree, so texts inside a hidden
        // container are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so a button with text "OK" prints as "  [OK]" while plain
            // text prints as "  text".
            System.out.println((view instanceof android.widget.Button ? "  [" : "  ")
                    + ((TextView) view).getText() + (view instanceof android.widget.Button ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so lines come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
