/*
 * Runs the app under Robolectric against a BackendServer on the base_url port, with billing owning
 * only what the static ownedPurchases list holds. Each test opens LandingActivity, drives clicks,
 * BillingManager calls, the report and battery dialogs or the remote-config check, then checks
 * preferences, the server's receipts and reports, logs, toasts and started intents. Network
 * callbacks arrive on the main looper, which waitFor and click idle; startBackend and stopBackend
 * bracket every test and reset the state tests share.
 */
package com.calvivan;

import static com.android.billingclient.api.BillingClient.ownedPurchases;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Stream;
import com.calvivan.activities.LandingActivity;
import com.calvivan.billing.BillingManager;
import com.calvivan.dialogs.DialogBatteryOpt;
import com.calvivan.dialogs.DialogReportProblem;
import com.calvivan.helpers.RemoteConfigHelper;
import com.calvivan.service.model.response.Followed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The jobs, each from its start, with the backend stand-in up on the base URL's port. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Context app = RuntimeEnvironment.getApplication();
    BackendServer backend;
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    Dialog dialog;
    List<Boolean> results = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Only the port is used and the server binds loopback, so base_url's host must resolve
        // there for calls to arrive.
        backend = new BackendServer(Uri.parse(app.getString(R.string.base_url)).getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // ownedPurchases is static and remoteconfig.url a system property, so both would leak into
        // the next test unless cleared here.
        ownedPurchases.clear();
        System.clearProperty("remoteconfig.url");
    }

    static LandingActivity open() {
        return Robolectric.buildActivity(LandingActivity.class).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks, then idles the main looper so queued Retrofit callbacks run, then sleeps 10 ms;
        // past 5 seconds it fails with timed out.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Clicks once the view is laid out. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void assertSubscriptionKept(String sku, String token) throws InterruptedException {
        waitFor(() -> preferences.contains("subscription"));
        // The server echoes the last receipt; parsing it into Subscription drops refLink and
        // appId, so p3 and t3 are kept as {"SubscriptionId":"p3","PurchaseToken":"t3"}.
        assertEquals("{\"SubscriptionId\":\"" + sku + "\",\"PurchaseToken\":\"" + token + "\"}", preferences.getString("subscription", null));
    }

    @Test
    public void opensOnLauncherAndSendsTheOwnedSubscription() throws Exception {
        // P3 differs in case from staticP3, so keeping it relies on the case-blind match
        // queryPurchasesKeepsTheSkuIgnoringCase checks; other matches no plan.
        ownedPurchases.addAll(Arrays.asList(new Purchase("other", "t1"), new Purchase("P3", "t3")));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.calvivan");
        // Holds only if Robolectric ran CalviVanApplication.onCreate, which needs the manifest to
        // name that class.
        assertEquals(CalviVanApplication.getInstance(), Robolectric.buildActivity(LandingActivity.class, launch).setup().get().getApplication());
        assertSubscriptionKept("P3", "t3");
    }

    @Test
    public void planButtonsRunTheUnpaidFlowAndReQueryAnOwnedPlan() throws Exception {
        LandingActivity activity = open();
        // Nothing is owned, so launchBillingFlow answers USER_CANCELED and no receipt goes out.
        click(activity.findViewById(R.id.btn_plan_p2));
        // Owned before the p3 click, so that flow answers ITEM_ALREADY_OWNED, which per the test's
        // name leads to a fresh query that sends p3.
        ownedPurchases.add(new Purchase("p3", "t3"));
        click(activity.findViewById(R.id.btn_plan_p3));
        assertSubscriptionKept("p3", "t3");
        // One receipt: onCreate's check found nothing owned and the cancelled p2 flow sent none.
        assertEquals(1, backend.receipts.size());
    }

    @Test
    public void purchasesUpdatedSendsOnOkAndLogsTheResult() throws Exception {
        LandingActivity activity = open();
        BillingManager billingManager = new BillingManager(activity, activity);
        // ERROR with a null list must neither throw nor send; it logs failed, while the OK call
        // logs success and sends p2's receipt.
        billingManager.onPurchasesUpdated(BillingResponse.ERROR, null);
        billingManager.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase("p2", "t2")));
        assertSubscriptionKept("p2", "t2");
        assertEquals(Arrays.asList("failed", "success"), Stream.of(ShadowLog.getLogsForTag("PurchaseLogger")).map(item -> item.msg).toList());
    }

    @Test
    public void queryPurchasesKeepsTheSkuIgnoringCase() {
        Purchase match = new Purchase("Sku", "t1");
        ownedPurchases.addAll(Arrays.asList(new Purchase("other", "t2"), match));
        List<Purchase> told = new ArrayList<>();
        new BillingManager(app, told::addAll).queryPurchases("SKU");
        // Purchase has no equals, so this checks the listener got the very object put in
        // ownedPurchases.
        assertEquals(Collections.singletonList(match), told);
    }

    @Test
    public void queryProductDetailsAnswersTheSkusAsked() {
        List<String> skus = new ArrayList<>();
        new BillingManager(app, null).queryProductDetails(
                (code, details) -> skus.addAll(Stream.of(details).map(SkuDetails::getSku).toList()), Arrays.asList("p2", "p3"));
        assertEquals(Arrays.asList("p2", "p3"), skus);
    }

    Dialog openReport(LandingActivity activity) {
        Followed followed = new Followed();
        followed.id = 42;
        // Creating the dialog shows it, so it is the latest shown dialog.
        new DialogReportProblem(activity, followed);
        return dialog = ShadowDialog.getLatestDialog();
    }

    void report(LandingActivity activity) throws InterruptedException {
        click(openReport(activity).findViewById(R.id.btn_report));
        waitFor(() -> !dialog.isShowing());
        // Assumes the report dialog was the first shown since the last reset, with the progress
        // dialog second.
        Dialog progress = ShadowDialog.getShownDialogs().get(1);
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
    }

    @Test
    public void cancelSendsNoReportAndReportSendsTheIdThenAsksAboutBatteryOptimisation() throws Exception {
        LandingActivity activity = open();
        click(openReport(activity).findViewById(R.id.tv_dialog_cancel));
        assertFalse(dialog.isShowing());
        assertTrue(backend.reports.isEmpty());
        // Clears the shown-dialog list so report's index 1 and the battery dialog's index 2 count
        // from the second report dialog.
        ShadowDialog.reset();
        report(activity);
        assertEquals(Collections.singletonList("42"), backend.reports);
        Dialog battery = ShadowDialog.getShownDialogs().get(2);
        // The battery dialog reuses the btn_report id; its grandparent being a DialogBatteryOpt
        // shows that the third dialog is that one.
        assertTrue(battery.isShowing() && battery.findViewById(R.id.btn_report).getParent().getParent() instanceof DialogBatteryOpt);
    }

    @Test
    public void reportWithTheBackendDownShowsTheDefaultError() throws Exception {
        // With no server listening the call fails, and the failure path shows the default error
        // toast.
        backend.stop();
        report(open());
        assertEquals(app.getString(R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void batteryDialogOpensTheSettingsListOnlyWhenNotExempt() {
        LandingActivity activity = open();
        ShadowPowerManager power = shadowOf(activity.getSystemService(PowerManager.class));
        power.setIgnoringBatteryOptimizations("com.calvivan", true);
        DialogBatteryOpt.checkAndOpen(activity);
        assertNull(ShadowDialog.getLatestDialog());
        power.setIgnoringBatteryOptimizations("com.calvivan", false);
        // Not exempt: each pass opens a fresh dialog and clicks report, then cancel; both close
        // it.
        for (int id : new int[]{R.id.btn_report, R.id.tv_dialog_cancel}) {
            DialogBatteryOpt.checkAndOpen(activity);
            dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(id));
            assertFalse(dialog.isShowing());
        }
        // Only the report click started the settings list, with request code 0; cancel started
        // nothing, so a second lookup finds none.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started.intent.getAction());
        assertEquals(0, started.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** minVersionCode null: the fetch fails. */
    LandingActivity checkRemoteConfig(String minVersionCode) throws Exception {
        // E.g. target/remote7.properties; with null the name is target/remotenull.properties,
        // which is never written, so reading it fails.
        File file = new File("target/remote" + minVersionCode + ".properties");
        if (minVersionCode != null)
            Files.write(file.toPath(), ("android_min_version_code=" + minVersionCode + "\nshow_ads=true\nshow_landing_on_open=false").getBytes());
        System.setProperty("remoteconfig.url", file.toURI().toString());
        preferences.edit().putBoolean("show_landing_on_open", true).apply();
        LandingActivity activity = open();
        results.clear();
        // A second check with a callback, since onCreate's call passes none; results gets whether
        // an update was forced.
        RemoteConfigHelper.getConfigAndCheckForceUpdate(activity, results::add);
        waitFor(() -> !results.isEmpty());
        return activity;
    }

    @Test
    public void aNewerMinimumStoresTheFlagsAndTheUpdateButtonOpensTheStore() throws Exception {
        LandingActivity activity = checkRemoteConfig("7");
        assertTrue(preferences.getBoolean("show_ads", false));
        assertFalse(preferences.getBoolean("show_landing_on_open", true));
        assertEquals(Collections.singletonList(true), results);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals("market://details?id=com.calvivan", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCancelButtonOfTheForcedUpdateOnlyFinishes() throws Exception {
        LandingActivity activity = checkRemoteConfig("7");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", dialog.getActionButton(DialogAction.NEGATIVE).getText().toString());
        click(dialog.getActionButton(DialogAction.NEGATIVE));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedFetchStoresNothingAndThisBuildsMinimumForcesNoUpdate() throws Exception {
        checkRemoteConfig(null);
        // Reading the unwritten file fails, so the callback gets false and no flag is stored:
        // show_ads stays absent and show_landing_on_open keeps the preset true.
        assertEquals(Collections.singletonList(false), results);
        assertFalse(preferences.contains("show_ads"));
        assertTrue(preferences.getBoolean("show_landing_on_open", false));
        checkRemoteConfig("6");
        // A minimum equal to this build's code still stores the flags but forces no update and
        // shows no dialog.
        assertEquals(Collections.singletonList(false), results);
        assertTrue(preferences.getBoolean("show_ads", false));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
