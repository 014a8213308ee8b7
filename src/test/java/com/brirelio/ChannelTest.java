/*
 * Robolectric tests of ChSdkManager as the game uses it. setUp builds MainGameActivity and passes
 * it to McSdkManager.requestActivityOncreate. The tests then drive paying, querying, rating,
 * channel info, exit and the game center, either on the manager or through the game's buttons.
 * VivoUnionSDK.paid decides whether a pay call succeeds, and it is reset after each test. results
 * records listener calls in order, and cache reads the stored pending-order record.
 */
package com.brirelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.brirelio.channel.ChSdkManager;
import com.brirelio.game.MainGameActivity;
import com.brirelio.publicInterface.PayListener;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel calls the game makes on ChSdkManager, after sign-in as next() starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    MainGameActivity game;
    ChSdkManager paysdk;
    /**
     * Listener calls in the order they arrive, such as "paid 1".
     */
    List<String> results = new ArrayList<>();
    PayListener listener = new PayListener() {
        public void onSuccess(int id) { results.add("paid " + id); }
        public void onFalse(int id) { results.add("failed " + id); }
        public void onCancel(int id) { results.add("cancelled " + id); }
    };

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        paysdk = McSdkManager.getInstance().paysdk;
        McSdkManager.getInstance().requestActivityOncreate(game);
        // idle(0) runs what the create handling posted without moving the clock.
        AppFlowTest.idle(0);
    }

    @After
    public void tearDown() {
        // Reset so that a paid flag set in one test does not carry into the next.
        VivoUnionSDK.paid = false;
    }

    void click(String text) {
        AppFlowTest.find(game.getWindow().getDecorView(), Button.class, text).performClick();
        AppFlowTest.idle(0);
    }

    String status() {
        // The first TextView in layout order, read as the game's status text.
        return AppFlowTest.find(game.getWindow().getDecorView(), TextView.class, null).getText().toString();
    }

    String cache() {
        // Stored under UN_CHECK_PAY_REQUEST_CODE in the pay_request_requestids preferences; an
        // empty string means no order is waiting to be checked.
        return game.getSharedPreferences("pay_request_requestids", 0).getString("UN_CHECK_PAY_REQUEST_CODE", "");
    }

    @Test
    public void unpaidPurchaseIsCancelledAndLeavesNoOrder() {
        paysdk.mcpay(0, 0.59f, "金币", listener);
        // Before the result runs, the record holds the order, and the price 0.59 appears as 59 at
        // its end.
        assertTrue(cache().contains(",001,金币,") && cache().endsWith(",59;"));
        AppFlowTest.idle(0);
        // An unpaid order gives one cancel for index 0 and removes the record.
        assertEquals(Arrays.asList("cancelled 0"), results);
        assertEquals("", cache());
        click("buy");
        assertEquals("cancelled 0", status());
    }

    @Test
    public void paidPurchaseIsDeliveredOnceThoughQueried() {
        VivoUnionSDK.paid = true;
        paysdk.mcpay(1, 6f, "金币", listener);
        // A query made right after paying must not deliver the item a second time.
        paysdk.doQuery(listener);
        AppFlowTest.idle(0);
        assertEquals(Arrays.asList("paid 1"), results);
        assertEquals("", cache());
    }

    @Test
    public void missedOrderIsDeliveredAfterALostResultAndRestart() {
        VivoUnionSDK.paid = true;
        paysdk.mcpay(2, 6f, "金币", listener);
        // Clearing the queue drops the posted pay result, as if the process had died, and leaves
        // only the stored record; setUp then acts as a restart.
        shadowOf(Looper.getMainLooper().getQueue()).reset();
        assertTrue(results.isEmpty());
        setUp();
        paysdk.doQuery(listener);
        AppFlowTest.idle(0);
        // A second query after delivery finds the record empty and adds nothing.
        paysdk.doQuery(listener);
        AppFlowTest.idle(0);
        assertEquals(Arrays.asList("paid 2"), results);
        assertEquals("", cache());
    }

    @Test
    public void rateOpensTheStorePageAndChannelInfoAnswers() {
        click("rate");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("com.bbk.appstore", store.getPackage());
        // The rate button opens the store app's details page for this package.
        assertEquals("market://details?id=com.brirelio&th_name=need_comment", store.getDataString());
        click("channel info");
        assertEquals("appId=local-appid,package=com.brirelio", status());
    }

    @Test
    public void exitAsksThenCancelKeepsTheGameAndConfirmEndsIt() throws Exception {
        click("exit");
        // The negative button cancels: the status reads stay and the game keeps running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlowTest.idle(0);
        assertEquals("stay", status());
        assertFalse(game.isFinishing());
        click("exit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlowTest.idle(0);
        assertEquals("exit", status());
        // The finish and the process kill are checked only after 700 ms of real time and a looper
        // run.
        Thread.sleep(700);
        AppFlowTest.idle(0);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void gameCenterOpensAndAwards() {
        click("game center");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("游戏中心", shadowOf(dialog).getTitle().toString());
        // The award flag is already true right after the game center opens.
        assertTrue(paysdk.isGetAward());
    }
}
