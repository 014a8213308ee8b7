/*
 * Robolectric tests of the launch path through RequestPermActivity. setUp installs a signing
 * certificate and serves value from a local HTTP server on port 8765. Each test launches the
 * launcher activity and steps through the consent dialog and the permission answer until
 * GameSplashActivity is started. The helpers share this state: value is what the server returns,
 * idle advances the main looper's clock, waitFor polls until the background fetch has led to the
 * next activity, and find walks view trees by type and text.
 */
package com.brirelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.brirelio.game.MainGameActivity;
import com.brirelio.mchgg.GameSplashActivity;
import com.brirelio.util.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The launch flow, as the manifest joins it: splash, consent, permissions, sign-in, advisory, game. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    Application app;
    HttpServer server;
    /**
     * The body sent for every request. It is read per request, so setting it before launch, as
     * sd1ClearsDataAtMostOncePerDay does with SD1, changes what the fetch receives.
     */
    String value = "SD0";

    /** Installs the repo's signing certificate for the package, as Android's installer does. */
    static void sign(Application app) throws Exception {
        // Edits the package record in place, so later package lookups by the code under test see
        // this certificate.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The path is relative to the working directory, so if the file is missing, setUp fails
        // for every test.
        info.signatures = new Signature[]{new Signature(Files.readAllBytes(Paths.get("signing/release.cer")))};
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sign(app);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", exchange -> {
            byte[] body = value.getBytes("UTF-8");
            // The length is the byte count, not the character count, so multi-byte text is sent
            // whole.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes at once so that the next test can bind the same port.
        server.stop(0);
    }

    RequestPermActivity launch() {
        // Uses the launcher intent so RequestPermActivity starts the way the home screen starts
        // it; setup then drives create, start, resume and visible.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<RequestPermActivity> controller =
                Robolectric.buildActivity(RequestPermActivity.class, intent).setup();
        return controller.get();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then, so
        // posted delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the value fetch thread, then runs what it posted. */
    static void waitFor(Activity activity, Class<?> next) throws Exception {
        // Tries up to 100 rounds. Each round sleeps 50 ms of real time for the fetch thread, then
        // advances 3100 ms of looper time. The wait gives up after about five seconds of real
        // time.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            idle(3100);
            Intent started;
            // Drains every started intent and skips those for other components until one targets
            // next.
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && next.getName().equals(started.getComponent().getClassName())) return;
            }
        }
        fail("did not open " + next.getName());
    }

    Dialog consent() {
        // Advances 1.5 s of looper time in two steps so that the delayed posts from launch have
        // run before the latest dialog is read.
        idle(1000);
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** The first view of the given type under view whose text is text, or any text when null. */
    static <T extends TextView> T find(android.view.View view, Class<T> type, String text) {
        // Searches depth-first and checks the view before its children, so the first match in
        // layout order wins; Button and CheckBox are TextViews, so type narrows the search.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the consent dialog, ticks its box and accepts; answers the permissions then asked for. */
    String[] acceptConsent(RequestPermActivity activity) {
        return acceptConsent(activity, consent().getWindow().getDecorView());
    }

    /** Ticks the shown consent dialog's box and accepts; answers the permissions then asked for. */
    String[] acceptConsent(RequestPermActivity activity, android.view.View dialog) {
        // Ticks the first CheckBox whatever its label, then clicks the button labelled exactly 同意.
        find(dialog, android.widget.CheckBox.class, null).setChecked(true);
        find(dialog, Button.class, "同意").performClick();
        // Accepting must have stored ysxy as true in SPUtil's preferences.
        assertTrue(SPUtil.getValue(app, "ysxy", false));
        // Returns the permissions requested as a result of accepting; the tests answer them with
        // request code 1024.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void launchShowsSplashThenConsent() {
        launch();
        // Right after setup no dialog is shown yet; consent appears only once the looper has been
        // advanced.
        assertNull(ShadowDialog.getLatestDialog());
        consent();
    }

    @Test
    public void acceptGrantSignInAdvisoryThenGame() throws Exception {
        RequestPermActivity activity = launch();
        String[] asked = acceptConsent(activity);
        assertTrue(asked.length > 0);
        // new int[n] is all zeros, which is PERMISSION_GRANTED for every permission.
        activity.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        waitFor(activity, GameSplashActivity.class);
        // When everything is granted, the nopersitionentergame counter stays at its default of 0.
        assertEquals(0, SPUtil.getValue(app, "nopersitionentergame", 0));
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("rzxx"));
    }

    @Test
    public void denyCountsAndSkipsDialogsNextLaunch() throws Exception {
        RequestPermActivity activity = launch();
        String[] asked = acceptConsent(activity);
        int[] denied = new int[asked.length];
        // -1 is PERMISSION_DENIED, so every requested permission is refused.
        java.util.Arrays.fill(denied, -1);
        activity.onRequestPermissionsResult(1024, asked, denied);
        // One refused round raises the counter from 0 to 1, and the game still opens.
        assertEquals(1, SPUtil.getValue(app, "nopersitionentergame", 0));
        waitFor(activity, GameSplashActivity.class);
    }

    @Test
    public void linksOpenThePagesAndTheThirdDeclineCloses() {
        RequestPermActivity activity = launch();
        android.view.View dialog = consent().getWindow().getDecorView();
        android.text.Spanned agree = (android.text.Spanned) find(dialog, TextView.class, "阅读并同意《用户服务协议》和《隐私政策》").getText();
        android.text.style.ClickableSpan[] links = agree.getSpans(0, agree.length(), android.text.style.ClickableSpan.class);
        // The agreement text must carry exactly two clickable spans.
        assertEquals(2, links.length);
        for (android.text.style.ClickableSpan link : links) {
            link.onClick(dialog);
            String page = shadowOf(activity).getNextStartedActivity().getDataString();
            // The span that starts where 《隐私政策》 begins must open the ysxy page; the other must
            // open the yhxy page.
            assertEquals(agree.getSpanStart(link) == agree.toString().indexOf("《隐私政策》") ? "https://game-backend.example/ysxy.html"
                    : "https://game-backend.example/yhxy.html", page);
        }
        Button decline = find(dialog, Button.class, "不同意");
        decline.performClick();
        decline.performClick();
        // Two declines keep the activity open; only the third finishes it, and ysxy stays false.
        assertFalse(activity.isFinishing());
        decline.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SPUtil.getValue(app, "ysxy", false));
    }

    /** The activity, reading config.txt from a package of its own. */
    static android.content.Context withConfig(Activity activity, String config) throws Exception {
        // Writes a zip holding assets/config.txt and opens it with a new AssetManager, so the
        // wrapper's resources read the edited config.
        java.io.File zip = java.io.File.createTempFile("config", ".zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("assets/config.txt"));
            out.write(config.getBytes("UTF-8"));
        }
        android.content.res.AssetManager assets = new android.content.res.AssetManager();
        assets.addAssetPath(zip.getPath());
        android.content.res.Resources res = new android.content.res.Resources(assets,
                activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration());
        // Only getResources is overridden; every other call, including startActivity, goes to the
        // wrapped activity.
        return new android.content.ContextWrapper(activity) {
            @Override public android.content.res.Resources getResources() { return res; }
        };
    }

    @Test
    public void configWithoutRequestPermissionsOrJkzgYStillReachesTheGame() throws Exception {
        RequestPermActivity activity = launch();
        android.view.View dialog = consent().getWindow().getDecorView();
        // The context is swapped after the dialog is shown, so only reads made on accept and later
        // see the edit. The regex removes requestPermissions<string>1</string> and
        // JKZG_y<string>1</string>, and JKZG<string>1 becomes JKZG<string>0.
        activity.context = withConfig(activity, new String(Files.readAllBytes(Paths.get("src/main/assets/config.txt")), "UTF-8")
                .replaceAll("(requestPermissions|JKZG_y)<string>1</string>", "").replace("JKZG<string>1", "JKZG<string>0"));
        String[] asked = acceptConsent(activity, dialog);
        activity.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        waitFor(activity, GameSplashActivity.class);
        // With those entries changed, the flow adds no view tagged rzxx.
        assertNull(activity.getWindow().getDecorView().findViewWithTag("rzxx"));
    }

    @Test
    public void sd1ClearsDataAtMostOncePerDay() throws Exception {
        value = "SD1";
        java.io.File saved = new java.io.File(app.getFilesDir(), "saved");
        assertTrue(saved.createNewFile());
        RequestPermActivity activity = launch();
        String[] asked = acceptConsent(activity);
        activity.onRequestPermissionsResult(1024, asked, new int[asked.length]);
        waitFor(activity, GameSplashActivity.class);
        // The first launch with SD1 deletes the app's files and records a non-zero recordTime.
        assertFalse(saved.exists());
        assertNotEquals(0, SPUtil.getLongValue(app, "recordTime", 0));
        assertTrue(saved.createNewFile());
        // A second call within the same day leaves the newly created file in place.
        activity.qingdang("SD1");
        assertTrue(saved.exists());
        // Moves recordTime back 25 hours (25 × 3600 × 1000 = 90,000,000 ms), so the next call
        // clears again.
        SPUtil.putLongValue(app, "recordTime", System.currentTimeMillis() - 25 * 3600 * 1000L);
        activity.qingdang("SD1");
        assertFalse(saved.exists());
    }

    @Test(expected = SecurityException.class)
    public void otherSignatureEndsTheApp() throws Exception {
        // A three-byte certificate gives a different digest from the one installed in setUp.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        RequestPermActivity activity = launch();
        String[] asked = acceptConsent(activity);
        // Lets every check pass except exit, which becomes the SecurityException the test expects,
        // so the JVM running the tests survives.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            activity.onRequestPermissionsResult(1024, asked, new int[asked.length]);
            idle(200);
        } finally {
            // Removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void splashOpensTheConfiguredGame() {
        SPUtil.putValue(app, "mainGame_Activity", MainGameActivity.class.getName());
        GameSplashActivity splash = Robolectric.buildActivity(GameSplashActivity.class).setup().get();
        assertEquals(MainGameActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash starts the stored class and finishes in the same create.
        assertTrue(splash.isFinishing());
    }
}
