/*
 * Drives the launcher's payments section under Robolectric against a stub server that is restarted
 * before each test. It covers the outstanding balance and debit ledger, the credit history
 * filtered by period, and the screen for reporting an issue on a credit. Tests use the default
 * seed started in setUp, or call startServerWith, which parses the seed, lets a lambda edit it and
 * starts the server on the result. Pages are found as child fragments of the payments section, and
 * checks compare the visible texts of a fragment or dialog. Two tests pack an order by posting
 * straight to the server's invoice endpoint with the signed-in seller's token, then call onRefresh
 * so the ledger reloads.
 */
package com.cynera.ltdseller.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.clevertap.android.sdk.CleverTapAPI;
import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.payments.ui.HistoryFragment;
import com.cynera.ltdseller.payments.ui.OutstandingFragment;
import com.cynera.ltdseller.payments.ui.PaymentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lockthedeal.seller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** Payments jobs J34-J36: the payments tab, credit history by period, reporting an issue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // tall enough for every credit row
public class PaymentsJobsTest {

    /** The seed seller's credits, newest first: the reference each row shows and its days back. */
    private static final String[] CREDIT_REFS = {"UTR20261210001", "004512", "UTR20261107002"};
    /**
     * Paired by index with CREDIT_REFS: the newest credit is 2 days old and the oldest 35, which
     * historyShowsCreditsOfThePeriodChosen uses to work out which ones fall in last month.
     */
    private static final int[] CREDIT_DAYS_BACK = {2, 9, 35};

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server; startServerWith starts a new one on an edited seed when a
        // test needs it.
        AppHarness.startServer();
    }

    // Signs the seller in, starts the launcher and taps the payments tab.
    private static LTDHomeActivity openPayments(String mobile) throws Exception {
        AppHarness.signIn(mobile);
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(4).select();
        AppHarness.waitUntil("payments pages", () -> page(home, HistoryFragment.class) != null);
        return home;
    }

    // One of the payments tab's pages.
    private static <T extends Fragment> T page(LTDHomeActivity home, Class<T> type) {
        Fragment payments = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : payments.getChildFragmentManager().getFragments()) {
            // Only pages whose view exists count, so a page not yet created reads as null.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    private static List<String> texts(Fragment fragment) {
        return AppHarness.visibleTexts(fragment.getView());
    }

    // The credit references the history page shows, in order.
    private static List<String> shownCredits(HistoryFragment history) {
        List<String> shown = new ArrayList<>();
        for (String text : texts(history)) {
            // Each credit row's text ends with a space and the reference, so this collects the
            // references in display order.
            for (String ref : CREDIT_REFS) if (text.endsWith(" " + ref)) shown.add(ref);
        }
        return shown;
    }

    // Opens the report screen from the first (newest) credit's "Report issue" and waits for the reasons.
    private static PaymentActivity openReport() throws Exception {
        LTDHomeActivity home = openPayments(AppHarness.SELLER_MOBILE);
        HistoryFragment history = page(home, HistoryFragment.class);
        // All three credits must be laid out before the first row is taken as the newest.
        AppHarness.waitUntil("credits", () -> shownCredits(history).size() == 3);
        RecyclerView list = history.getView().findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.tv_report_issue).performClick();
        PaymentActivity report = AppHarness.nextActivity(home);
        // The wait is on one of the server's reason texts, so the reasons have loaded.
        AppHarness.waitUntil("reasons", () -> AppHarness.shows(report, "Payment not received in bank"));
        return report;
    }

    private static String latestDialogText() {
        // Runs pending main-thread work, so a dialog that was just requested is showing before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog; otherwise the visible texts are joined
        // with "|", so contains() can match any one of them.
        return dialog == null ? "" : String.join("|", AppHarness.visibleTexts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void paymentsTabShowsBalanceAndDebitLedger() throws Exception {
        LTDHomeActivity home = openPayments(AppHarness.SELLER_MOBILE);
        assertEquals(Arrays.asList("Outstanding", "History"), AppHarness.visibleTexts(home.findViewById(R.id.tab_layout_payments)));
        OutstandingFragment outstanding = page(home, OutstandingFragment.class);
        AppHarness.waitUntil("ledger", () -> texts(outstanding).contains("ORD-1006"));
        List<String> texts = texts(outstanding);
        // The balance, then the one debit row with its amount.
        assertTrue(texts.toString(), texts.indexOf("₹ 52,000") < texts.lastIndexOf("₹ 52,000"));

        // An order packed meanwhile is owed too: a pull to refresh shows its row.
        HttpURLConnection pack = (HttpURLConnection) new URL(System.getProperty("ltdseller.server") + "/api/generate_invoice").openConnection();
        // Authenticates as the signed-in seller by reusing the app's stored token.
        pack.setRequestProperty("Authorization", "Bearer " + AppPreferences.getInstance(home).getToken());
        pack.setDoOutput(true);
        try (OutputStream out = pack.getOutputStream()) {
            // The body uses single quotes, and the 200 check below shows the server accepts it.
            out.write("{'orderId':'ORD-1005','serialids':['SN-5']}".getBytes("UTF-8"));
        }
        assertEquals(200, pack.getResponseCode());
        ((SwipeRefreshLayout.OnRefreshListener) outstanding).onRefresh();
        // The packed order's row appears only after the reload that onRefresh started.
        AppHarness.waitUntil("packed order's row", () -> texts(outstanding).contains("ORD-1005"));
    }

    @Test
    public void historyShowsCreditsOfThePeriodChosen() throws Exception {
        LTDHomeActivity home = openPayments(AppHarness.SELLER_MOBILE);
        HistoryFragment history = page(home, HistoryFragment.class);
        AppHarness.waitUntil("all credits", () -> shownCredits(history).size() == 3);
        assertTrue(texts(history).contains("₹ 37,498"));

        // Last month: the credits dated in the previous calendar month.
        Calendar lastMonth = Calendar.getInstance();
        // One month back; only its month and year are used.
        lastMonth.add(Calendar.MONTH, -1);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < CREDIT_REFS.length; i++) {
            Calendar date = Calendar.getInstance();
            // Worked example: if today is March 5, the 9-day credit falls on Feb 24, which is last
            // month, the 2-day one on Mar 3 does not, and the 35-day one lands on Jan 29 in a
            // non-leap year.
            date.add(Calendar.DAY_OF_MONTH, -CREDIT_DAYS_BACK[i]);
            // Comparing the year as well makes a January run match December of the previous year.
            if (date.get(Calendar.MONTH) == lastMonth.get(Calendar.MONTH)
                    && date.get(Calendar.YEAR) == lastMonth.get(Calendar.YEAR)) expected.add(CREDIT_REFS[i]);
        }
        ((TabLayout) history.getView().findViewById(R.id.tab_layout_history)).getTabAt(3).select();
        // History tab 3 is last month, and the shown references must equal the expected list
        // exactly and in order, even when that list is empty.
        AppHarness.waitUntil("last month's credits " + expected, () -> shownCredits(history).equals(expected));
    }

    @Test
    public void reportIssueOnCreditWithServerReason() throws Exception {
        PaymentActivity report = openReport();
        // The server's reasons, then the appended "not listed".
        RadioGroup reasons = report.findViewById(R.id.rg_container);
        // Three server reasons plus the "not listed" option appended after them.
        assertEquals(4, reasons.getChildCount());
        // Picks the second server reason.
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        AppHarness.waitUntil("success screen", () -> AppHarness.shows(report, "Your issue has been reported"));
        // Analytics: the screen reported the chosen reason to CleverTap.
        List<Map.Entry<String, Map<String, Object>>> events = CleverTapAPI.getInstance(report).getRecordedEvents();
        // The last recorded analytics event must be Report_Issue, with Issue_ID equal to the
        // chosen button's text.
        assertEquals("Report_Issue", events.get(events.size() - 1).getKey());
        assertEquals(((RadioButton) reasons.getChildAt(1)).getText(), events.get(events.size() - 1).getValue().get("Issue_ID"));
        // Idling before and after the close tap lets the success screen settle and the finish be
        // processed.
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.tv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportNeedsAReasonAndTextForAnUnlistedIssue() throws Exception {
        PaymentActivity report = openReport();
        // Submitting with no reason chosen shows a dialog asking for one.
        report.findViewById(R.id.btn_submit).performClick();
        assertTrue(latestDialogText().contains(report.getString(R.string.select_reason)));

        RadioGroup reasons = report.findViewById(R.id.rg_container);
        // Child 3 is the "not listed" option, which needs text; whitespace alone is refused.
        reasons.getChildAt(3).performClick();
        ((EditText) report.findViewById(R.id.edt_problem)).setText("   ");
        report.findViewById(R.id.btn_submit).performClick();
        assertTrue(latestDialogText().contains(report.getString(R.string.enter_problem)));

        ((EditText) report.findViewById(R.id.edt_problem)).setText("Two orders paid at the old price");
        // With real text, the same submission goes through.
        report.findViewById(R.id.btn_submit).performClick();
        AppHarness.waitUntil("success screen", () -> AppHarness.shows(report, "Your issue has been reported"));
    }

    @Test
    public void sellerWithoutPaymentsSeesDashesAndEmptyPeriods() throws Exception {
        // A seed seller with no payment records.
        LTDHomeActivity home = openPayments(AppHarness.NEW_SELLER_MOBILE);
        OutstandingFragment outstanding = page(home, OutstandingFragment.class);
        // The balance shows as -- and the ledger shows its empty text.
        AppHarness.waitUntil("zero balance", () -> texts(outstanding).contains("--"));
        assertTrue(texts(outstanding).contains("No records found"));

        // A period with no credits: the empty view instead of the list.
        HistoryFragment history = page(home, HistoryFragment.class);
        AppHarness.waitUntil("empty history", () -> texts(history).contains("No records found"));
        // The list is hidden, not just left empty.
        assertEquals(View.GONE, history.getView().findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void emptyLedgerShowsNewRowsAndBareCreditsShowTheirOwnLabels() throws Exception {
        // No debits yet; the second credit has no label and no reference, the first is today's.
        startServerWith(seed -> {
            // An empty debits array, so the ledger starts with no rows.
            seed.add("debits", new JsonArray());
            JsonArray credits = seed.getAsJsonArray("credits");
            // The first credit is dated 0 and the bare one -7, and the last-week tab below must
            // show the bare one alone.
            credits.get(0).getAsJsonObject().addProperty("date", 0);
            JsonObject bare = credits.get(1).getAsJsonObject();
            bare.addProperty("label", "");
            // Removing the cheque entry leaves this credit with no reference.
            bare.remove("cheque");
            bare.addProperty("date", -7);
        });
        LTDHomeActivity home = openPayments(AppHarness.SELLER_MOBILE);
        OutstandingFragment outstanding = page(home, OutstandingFragment.class);
        AppHarness.waitUntil("empty ledger", () -> texts(outstanding).contains("No records found"));
        // Packing through the API adds a debit, which the refresh must show in place of the empty
        // view.
        packOrder(home, "ORD-1005", "SN-5");
        ((SwipeRefreshLayout.OnRefreshListener) outstanding).onRefresh();
        AppHarness.waitUntil("packed order's row", () -> texts(outstanding).contains("ORD-1005"));
        assertFalse(texts(outstanding).contains("No records found"));

        HistoryFragment history = page(home, HistoryFragment.class);
        // Waiting for this amount marks the credits as loaded.
        AppHarness.waitUntil("all credits", () -> texts(history).contains("₹ 52,990"));
        // The bare credit still shows its "Cheque no. " label, with nothing after it.
        assertTrue(texts(history).toString(), texts(history).contains("Cheque no. "));
        // Last week holds the bare credit alone, in the row that showed the first credit's label.
        ((TabLayout) history.getView().findViewById(R.id.tab_layout_history)).getTabAt(2).select();
        // Tab 2 is last week, and this amount disappearing marks the list as reloaded.
        AppHarness.waitUntil("last week", () -> !texts(history).contains("₹ 37,498"));
        // The reused row must show the bare credit's own "Amount" label, not the first credit's
        // text left over from before.
        assertTrue(texts(history).toString(), texts(history).contains("Amount") && !texts(history).contains("Payment for 2 orders"));
    }

    @Test
    public void reportScreenKeepsOneSetOfReasonsAndItsSuccessScreenOnRotation() throws Exception {
        // The newest credit pays for many orders, so its reasons are below them.
        startServerWith(seed -> {
            JsonArray sales = seed.getAsJsonArray("credits").get(0).getAsJsonObject().getAsJsonArray("processedSales");
            // Twenty more copies of the first sale make the report screen's list long, so the
            // reasons sit far below the top.
            for (int i = 0; i < 20; i++) sales.add(sales.get(0).deepCopy());
        });
        LTDHomeActivity home = openPayments(AppHarness.SELLER_MOBILE);
        HistoryFragment history = page(home, HistoryFragment.class);
        AppHarness.waitUntil("credits", () -> shownCredits(history).size() == 3);
        ((RecyclerView) history.getView().findViewById(R.id.recycler_view)).getChildAt(0)
                .findViewById(R.id.tv_report_issue).performClick();
        // Builds the report screen from the launcher's intent and keeps its controller, so the
        // test can recreate it later.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        PaymentActivity report = controller.get();
        RecyclerView rows = report.findViewById(R.id.recycler_view);
        // Scrolling is only meaningful once the list has its adapter.
        AppHarness.waitUntil("rows", () -> rows.getAdapter() != null);
        // Down to the reasons, up to the top and down again.
        for (int step : new int[]{1, -1, 1}) {
            for (int i = 0; i < 30; i++) {
                rows.scrollBy(0, step * 400);
                // Idling after each scroll lets the list lay out before the next step.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        RadioGroup reasons = report.findViewById(R.id.rg_container);
        assertEquals(4, reasons.getChildCount());
        reasons.getChildAt(1).performClick();
        report.findViewById(R.id.btn_submit).performClick();
        AppHarness.waitUntil("success screen", () -> AppHarness.shows(report, "Your issue has been reported"));

        // recreate() rebuilds the activity as a configuration change does, and the new instance
        // must still show the success screen.
        PaymentActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHarness.shows(turned, "Your issue has been reported"));
    }

    // Packs the order through the server's API, as the orders screen does.
    private static void packOrder(LTDHomeActivity home, String orderId, String serial) throws Exception {
        HttpURLConnection pack = (HttpURLConnection) new URL(System.getProperty("ltdseller.server") + "/api/generate_invoice").openConnection();
        pack.setRequestProperty("Authorization", "Bearer " + AppPreferences.getInstance(home).getToken());
        pack.setDoOutput(true);
        try (OutputStream out = pack.getOutputStream()) {
            // The order id and serial are joined into a single-quoted JSON body, the same form as
            // the inline request in the ledger test.
            out.write(("{'orderId':'" + orderId + "','serialids':['" + serial + "']}").getBytes("UTF-8"));
        }
        // A response other than 200 fails the test here.
        assertEquals(200, pack.getResponseCode());
    }

    // A fresh server on the seed as the change leaves it.
    private static void startServerWith(Consumer<JsonObject> change) throws Exception {
        // Parses the seed file from the source tree, relative to the working directory.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/com/cynera/ltdseller/stubserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // The lambda edits the parsed tree in place, and the server then starts on that edited
        // tree.
        change.accept(seed);
        AppHarness.startServer(seed);
    }
}
