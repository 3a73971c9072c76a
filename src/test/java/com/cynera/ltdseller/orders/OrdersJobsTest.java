/*
 * Drives the seller app's orders screens end to end under Robolectric. Each test starts a stub
 * server, signs a seller in and opens the launcher's orders section, then taps, types and scans
 * through the real views. It checks both what the screen shows and what the stub server's store
 * now holds for the order. The helpers share two fields: mHome, the launcher that tab() builds on
 * its first call and every later call in the test reuses, and mPackingIntent, the packing screen's
 * start intent that startPacking() keeps so a result can later be handed back to the launcher.
 * signIn() must run before tab() or startPacking(), and tearDown clears any seed override so the
 * next test starts from the default seed.
 */
package com.cynera.ltdseller.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.orders.ui.CustomerSupportFragment;
import com.cynera.ltdseller.orders.ui.DownloadFragment;
import com.cynera.ltdseller.orders.ui.InvoiceFragment;
import com.cynera.ltdseller.orders.ui.ManualEntryFragment;
import com.cynera.ltdseller.orders.ui.NewOrdersFragment;
import com.cynera.ltdseller.orders.ui.OrderListFragment;
import com.cynera.ltdseller.orders.ui.PackingActivity;
import com.cynera.ltdseller.orders.ui.PagedOrdersFragment;
import com.cynera.ltdseller.orders.ui.PackingScannerFragment;
import com.cynera.ltdseller.orders.ui.ProcessingOrdersFragment;
import com.cynera.ltdseller.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lockthedeal.seller.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The orders jobs J16-J22, run from the launcher against the stub server as a seller does, and
 * the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class OrdersJobsTest {

    /**
     * The launcher under test. It is null until the first tab() call builds it, unless a test
     * assigns its own instance first, as closedHomeLeavesNoNewOrderReceiver does.
     */
    private LTDHomeActivity mHome;
    /**
     * Kept so the launcher can later be given the packing screen's result through receiveResult
     * with the intent that started it.
     */
    private Intent mPackingIntent;

    @After
    public void tearDown() {
        // A signIn() with a replacement points this property at a temporary edited seed; clearing
        // it stops later tests from starting on that edited copy.
        System.clearProperty(StubServer.SEED_PROPERTY);
    }

    // J16: each status tab lists the server's orders; scrolling loads the next page, a pull reloads.
    @Test
    public void browseOrdersByStatusPagedAndRefreshed() throws Exception {
        // Replaces the seed's page size of 10 with 2, so the first page shows two orders and the
        // third arrives only after scrolling.
        signIn("\"pageSize\": 10", "\"pageSize\": 2");
        NewOrdersFragment newTab = tab(0, NewOrdersFragment.class, "ORD-1001");
        assertEquals(2, rows(newTab).getAdapter().getItemCount());
        // The adapter count rising from 2 to 3 after this scroll shows that exactly one more page
        // of one order was loaded.
        rows(newTab).smoothScrollBy(0, 40);
        AppHarness.waitUntil("second page", () -> rows(newTab).getAdapter().getItemCount() == 3);
        AppHarness.waitUntil("third row", () -> row(newTab, "ORD-1003") != null);

        // Edits the server's copy directly, so only a reload can make this order leave the tab.
        StubServer.store().order("ORD-1001").addProperty("status", "cancelled");
        SwipeRefreshLayout swipe = newTab.getView().findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from the layout's private field and called directly, in
        // place of a pull gesture. Setting refreshing first lets the wait below see the spinner
        // switch off when the reload ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // ORD-1002 was already on the first page, so the spinner turning off is what marks the
        // reload as finished.
        AppHarness.waitUntil("refreshed page", () -> row(newTab, "ORD-1002") != null && !swipe.isRefreshing());
        assertNull(row(newTab, "ORD-1001"));

        // Each remaining status tab is checked against the order the seed holds for that status.
        tab(1, ProcessingOrdersFragment.class, "ORD-1004");
        tab(2, DownloadFragment.class, "ORD-1006");
        tab(3, CustomerSupportFragment.class, "ORD-1007");
        tab(4, OrderListFragment.class, "ORD-1008");
    }

    // J17: reject a new order with "not listed here" and a typed comment.
    @Test
    public void rejectNewOrderWithTypedReason() throws Exception {
        // null for both arguments keeps the default seed.
        signIn(null, null);
        NewOrdersFragment newTab = tab(0, NewOrdersFragment.class, "ORD-1001");
        // The secondary action on a new order opens the reject dialog with its list of reasons.
        row(newTab, "ORD-1001").findViewById(R.id.text_order_action_secondary).performClick();
        AlertDialog dialog = waitForDialog();
        // The comment goes into the first text field found depth first in the dialog's view tree.
        field(dialog.getWindow().getDecorView()).setText("Buyer wants a different colour");
        // Position 3 is the "not listed here" entry, as the reason stored on the order below
        // confirms.
        dialog.getListView().performItemClick(null, 3, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the success toast before reading the store, so the reject request has been
        // answered.
        AppHarness.waitUntil("rejected", () -> mHome.getString(R.string.reject_order_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = StubServer.store().order("ORD-1001");
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals("My issue is not listed here", order.get("reason").getAsString());
        assertEquals("Buyer wants a different colour", order.get("comment").getAsString());
        assertNull(row(newTab, "ORD-1001"));

        // The next reject, with no reason picked, does not reuse this one's.
        row(newTab, "ORD-1002").findViewById(R.id.text_order_action_secondary).performClick();
        // Confirms with no item clicked; if the first dialog's selection were carried over, this
        // would reject ORD-1002 instead of being refused.
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("refused", () -> "Please select a reason".equals(ShadowToast.getTextOfLatestToast()));
        // The refused reject leaves the order's status untouched.
        assertEquals("new", StubServer.store().order("ORD-1002").get("status").getAsString());
    }

    // J18: accept a new order for tomorrow with the partner's shipping, slot 3 and a charge.
    @Test
    public void acceptNewOrderWithShippingChoices() throws Exception {
        signIn(null, null);
        NewOrdersFragment newTab = tab(0, NewOrdersFragment.class, "ORD-1002");
        // The primary action on a new order opens the detail screen where the shipping choices are
        // made.
        row(newTab, "ORD-1002").findViewById(R.id.text_order_action_primary).performClick();
        LTDDetailActivity detail = AppHarness.nextActivity(mHome);
        // The shipping options arrive from the server, so the test waits for their text before
        // tapping any choice.
        AppHarness.waitUntil("shipping options", () -> AppHarness.shows(detail, "Marketplace shipping partner"));
        assertTrue(AppHarness.shows(detail, "Altair Book 14"));
        assertEquals("By Sai Computers", ((TextView) detail.findViewById(R.id.tv_row_supplier)).getText().toString());
        // The second day button; the stored day is only checked to be later than the current time.
        detail.findViewById(R.id.tv_day2).performClick();
        // The second shipping option is stored as genericShippingService, and the third dispatch
        // slot below is stored as t3.
        detail.findViewById(R.id.tv_order_ship_2).performClick();
        detail.findViewById(R.id.tv_order_dispatch3).performClick();
        ((EditText) detail.findViewById(R.id.edt_delivery_charges)).setText("150");
        detail.findViewById(R.id.btn_confirm_order).performClick();
        // The detail screen finishing marks the confirmation as done.
        AppHarness.waitUntil("confirmed", detail::isFinishing);
        JsonObject order = StubServer.store().order("ORD-1002");
        assertEquals("processing", order.get("status").getAsString());
        JsonObject dispatch = order.getAsJsonObject("dispatch");
        assertTrue(dispatch.get("day").getAsLong() > System.currentTimeMillis());
        assertEquals("t3", dispatch.get("slot").getAsString());
        assertEquals("genericShippingService", dispatch.get("logistics").getAsString());
        assertEquals("150", dispatch.get("charge").getAsString());
        // The row's removal is waited for, not asserted at once, because it can come after the
        // detail screen closes.
        AppHarness.waitUntil("row dropped", () -> row(newTab, "ORD-1002") == null);
        assertEquals(mHome.getString(R.string.order_confirmed), ShadowToast.getTextOfLatestToast());
    }

    // J19 + J20 after packing: scan one serial, type the rest, get the invoice and download it.
    @Test
    public void packOrderScanningAndTypingSerialsThenDownloadInvoice() throws Exception {
        signIn(null, null);
        // Returns with the scanner page showing for this order's three units.
        PackingActivity packing = startPacking("ORD-1004");
        scan(packing, "KT10-0001");
        // One of the three units is confirmed after a single scan.
        assertTrue(AppHarness.shows(packing, "1/3 confirmed"));
        packing.findViewById(R.id.tv_enter_all_manually).performClick();
        RecyclerView fields = waitForFragment(packing, ManualEntryFragment.class).getView().findViewById(R.id.lv_serial_num);
        // Three fields, one per ordered unit; the serial already scanned fills the first.
        AppHarness.waitUntil("serial fields", () -> fields.getChildCount() == 3);
        assertEquals("KT10-0001", ((EditText) fields.getChildAt(0)).getText().toString());
        ((EditText) fields.getChildAt(1)).setText("KT10-0002");
        ((EditText) fields.getChildAt(2)).setText("KT10-0003");
        packing.findViewById(R.id.tv_proceed_entry).performClick();
        InvoiceFragment invoice = waitForFragment(packing, InvoiceFragment.class);
        JsonObject order = StubServer.store().order("ORD-1004");
        // Proceeding sends the serials, and the store shows the order completed with them in entry
        // order.
        assertEquals("completed", order.get("status").getAsString());
        assertEquals("[\"KT10-0001\",\"KT10-0002\",\"KT10-0003\"]", order.get("serials").toString());

        // Storage write permission is granted before the tap so that the tap goes straight to the
        // download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invoice.getView().findViewById(R.id.tv_download_copy).performClick();
        // lastDownload reads the URL of the request most recently queued with the system download
        // manager.
        assertTrue(lastDownload().endsWith("/invoices/ORD-1004.pdf"));
        invoice.getView().findViewById(R.id.tv_download_close).performClick();
        // Closing the invoice page finishes the whole packing screen.
        assertTrue(packing.isFinishing());
        // Robolectric does not pass results between activities by itself, so the cancelled result
        // is delivered to the launcher by hand, using the intent captured in startPacking.
        shadowOf(mHome).receiveResult(mPackingIntent, Activity.RESULT_CANCELED, null);
        // ORD-1005 is waited for first so the processing list is known to be loaded before the
        // packed order is checked as absent.
        AppHarness.waitUntil("packed order gone", () -> row(tab(1, ProcessingOrdersFragment.class, "ORD-1005"), "ORD-1004") == null);
    }

    // J20: download a completed order's invoice from the completed tab.
    @Test
    public void downloadInvoiceOfCompletedOrder() throws Exception {
        signIn(null, null);
        // Granted up front, as in the packing test, so the tap below enqueues the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadFragment completed = tab(2, DownloadFragment.class, "ORD-1006");
        // On a completed order, the primary action downloads that order's invoice.
        row(completed, "ORD-1006").findViewById(R.id.text_order_action_primary).performClick();
        assertTrue(lastDownload().endsWith("/invoices/ORD-1006.pdf"));
    }

    // J21: call customer support from the issues tab, on the number the order list sent.
    @Test
    public void callCustomerSupportAboutIssue() throws Exception {
        signIn(null, null);
        // Granted first, so the tap dials without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerSupportFragment issues = tab(3, CustomerSupportFragment.class, "ORD-1007");
        issues.getView().findViewById(R.id.contact).performClick();
        // The next activity the launcher started is the call intent.
        Intent call = shadowOf(mHome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+91-20-4000-1234", call.getDataString());
    }

    // J22: cancel a processing order with a reason from the server.
    @Test
    public void cancelProcessingOrderWithReason() throws Exception {
        signIn(null, null);
        ProcessingOrdersFragment processing = tab(1, ProcessingOrdersFragment.class, "ORD-1005");
        row(processing, "ORD-1005").findViewById(R.id.text_order_action_secondary).performClick();
        AlertDialog dialog = waitForDialog();
        // Position 1 is the server-sent reason that the store records below.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitUntil("cancelled", () -> mHome.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = StubServer.store().order("ORD-1005");
        assertEquals("cancelled", order.get("status").getAsString());
        assertEquals("Buyer asked to cancel", order.get("reason").getAsString());
        assertNull(row(processing, "ORD-1005"));
    }

    // Rule: an order without a reference (order id) cannot be accepted.
    @Test
    public void orderWithoutReferenceCannotBeAccepted() throws Exception {
        signIn(null, null);
        // Blanks this order's id in the store, so its row can only be found by the product name.
        StubServer.store().order("ORD-1002").addProperty("orderId", "");
        NewOrdersFragment newTab = tab(0, NewOrdersFragment.class, "Altair Book 14");
        row(newTab, "Altair Book 14").findViewById(R.id.text_order_action_primary).performClick();
        // Accepting is refused with a toast, and no detail screen is started.
        assertEquals(mHome.getString(R.string.message_cannot_accept_order), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    // Rules: scans are sent once there is one per ordered unit; an empty serial is never sent.
    @Test
    public void serialsSentOnlyWhenOnePerUnitAndNoneEmpty() throws Exception {
        signIn(null, null);
        PackingActivity packing = startPacking("ORD-1004");
        // Two of the three scans still leave the order in processing, so nothing is sent before
        // there is one scan per unit.
        scan(packing, "KT10-0001");
        scan(packing, "KT10-0002");
        assertTrue(AppHarness.shows(packing, "2/3 confirmed"));
        assertEquals("processing", StubServer.store().order("ORD-1004").get("status").getAsString());
        // The third scan completes the set, and the serials are sent with no manual step.
        scan(packing, "KT10-0003");
        waitForFragment(packing, InvoiceFragment.class);
        // No toast at all, so no error was shown along the way.
        assertEquals(0, ShadowToast.shownToastCount());
        // The packing screen stays open on the invoice page.
        assertFalse(packing.isFinishing());
        assertEquals("completed", StubServer.store().order("ORD-1004").get("status").getAsString());

        // A second packing screen, on an order for which no serial has been entered.
        PackingActivity other = startPacking("ORD-1005");
        other.findViewById(R.id.tv_enter_all_manually).performClick();
        waitForFragment(other, ManualEntryFragment.class);
        View proceed = other.findViewById(R.id.tv_proceed_entry);
        // With every field empty, proceed is disabled; the forced click below checks that nothing
        // is sent even so.
        assertFalse(proceed.isEnabled());
        proceed.performClick();
        assertEquals(mHome.getString(R.string.error_scan_list), ShadowToast.getTextOfLatestToast());
        assertEquals("processing", StubServer.store().order("ORD-1005").get("status").getAsString());
    }

    // Rules: no call without the call permission (it is asked for), nor without a phone number.
    @Test
    public void supportCallNeedsPermissionAndNumber() throws Exception {
        // Removes the whole supportPhone entry, trailing comma included so the JSON stays well
        // formed, so the order list arrives without a support number.
        signIn("\"supportPhone\": \"+91-20-4000-1234\",", "");
        CustomerSupportFragment issues = tab(3, CustomerSupportFragment.class, "ORD-1007");
        issues.getView().findViewById(R.id.contact).performClick();
        // Without the call permission, the tap asks for it instead of dialing.
        ShadowActivity.PermissionsRequest asked = shadowOf(mHome).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Drains anything already started, so the check after the denial sees only what the denial
        // itself caused.
        shadowOf(mHome).getNextStartedActivity();
        // Answers the request as denied, using the request's own code and permissions.
        mHome.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(mHome).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission now granted, this tap still needs a number and, finding none, shows
        // a toast instead of dialing.
        issues.getView().findViewById(R.id.icon_message).performClick();
        assertEquals(mHome.getString(R.string.message_phone_num_not_available), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mHome).getNextStartedActivity());
    }

    /** A fresh server (its seed text with one replacement when given), the running store's seller signed in. */
    private void signIn(String from, String to) throws Exception {
        // Without a replacement, the server starts from its default seed.
        if (from != null) {
            // The seed is read from the source tree, relative to the working directory.
            String seed = new String(Files.readAllBytes(Paths.get("stubs/com/cynera/ltdseller/stubserver/seed.json")), UTF_8);
            // The edited copy goes to a temporary file that is deleted when the JVM exits.
            File file = File.createTempFile("seed", ".json");
            file.deleteOnExit();
            // String.replace swaps every occurrence of from, not only the first one.
            Files.write(file.toPath(), seed.replace(from, to).getBytes(UTF_8));
            // Points the stub server's seed property at the copy; tearDown clears it again.
            System.setProperty(StubServer.SEED_PROPERTY, file.getPath());
        }
        // The server must be running before the seller signs in.
        AppHarness.startServer();
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
    }

    /** The launcher's orders tab at the status page given, once its list shows the text. */
    @SuppressWarnings("unchecked")
    private <T extends PagedOrdersFragment> T tab(int position, Class<T> type, String shown) throws Exception {
        // Only the first call builds the launcher and switches it to its orders section, bottom
        // tab 1; later calls reuse mHome.
        if (mHome == null) {
            mHome = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
            ((TabLayout) mHome.findViewById(R.id.bottom_tabs)).getTabAt(1).select();
            AppHarness.waitUntil("orders tab", () -> mHome.findViewById(R.id.tab_layout_orders) != null);
        }
        ((TabLayout) mHome.findViewById(R.id.tab_layout_orders)).getTabAt(position).select();
        // The orders section sits in fragment_container, and its status pages are its child
        // fragments.
        Fragment orders = mHome.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        T page = null;
        // If several children match the type, the last one is kept.
        for (Fragment f : orders.getChildFragmentManager().getFragments()) if (type.isInstance(f)) page = (T) f;
        // A final copy, so the lambda below can use it.
        final T shownPage = page;
        // Returns only once a row containing the text is laid out, so callers can use row() right
        // away.
        AppHarness.waitUntil(shown, () -> row(shownPage, shown) != null);
        return page;
    }

    private static RecyclerView rows(PagedOrdersFragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    /** The list row showing the text, or null. */
    private static View row(PagedOrdersFragment page, String text) {
        RecyclerView list = rows(page);
        // Only rows currently laid out as children are searched, so a row scrolled off screen
        // reads as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's visible texts are matched as one joined string, so the text matches if it
            // appears anywhere in the row.
            if (AppHarness.visibleTexts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps "pack" on a processing order and opens the packing screen it starts. */
    private PackingActivity startPacking(String orderId) throws Exception {
        ProcessingOrdersFragment processing = tab(1, ProcessingOrdersFragment.class, orderId);
        // The primary action on a processing order starts the packing screen.
        row(processing, orderId).findViewById(R.id.text_order_action_primary).performClick();
        // Peeked rather than taken, so nextActivity below can still launch it.
        mPackingIntent = shadowOf(mHome).peekNextStartedActivity();
        PackingActivity packing = AppHarness.nextActivity(mHome);
        // Returns once the scanner page has its view.
        waitForFragment(packing, PackingScannerFragment.class);
        return packing;
    }

    /** The camera reads a code: the scanner's callback gets the result; the seller confirms it. */
    private static void scan(PackingActivity packing, String code) throws Exception {
        DecoratedBarcodeView scanner = packing.findViewById(R.id.zxing_barcode_scanner);
        // The barcode view's private callback is fetched and called directly with a built result,
        // in place of a camera frame.
        BarcodeCallback callback = ReflectionHelpers.getField(scanner.getBarcodeView(), "callback");
        // The result carries the code as CODE_128, with its raw bytes and points left null.
        callback.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.CODE_128), null));
        AlertDialog dialog = waitForDialog();
        // Each scan asks for confirmation, and the positive button accepts it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close stops a following scan from mistaking this dialog for
        // its own.
        AppHarness.waitUntil("dialog closed", () -> !dialog.isShowing());
    }

    private static AlertDialog waitForDialog() throws Exception {
        // The latest dialog must be an AlertDialog and must be showing.
        AppHarness.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Resetting the shadow's record means the next wait sees only dialogs shown after this
        // one.
        ShadowDialog.reset();
        return (AlertDialog) dialog;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) throws Exception {
        // Both the right type and a created view are required, because callers look up views
        // straight after.
        AppHarness.waitUntil(type.getSimpleName(), () -> type.isInstance(shownFragment(activity)) && shownFragment(activity).getView() != null);
        return (T) shownFragment(activity);
    }

    private static Fragment shownFragment(FragmentActivity activity) {
        // The packing screen shows its current page in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first text field under the view, depth first, or null. */
    private static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        // The loop ends at once for a view that is not a group, so a leaf that is not a text field
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (field(((ViewGroup) view).getChildAt(i)) != null) return field(((ViewGroup) view).getChildAt(i));
        }
        return null;
    }

    /** The URL of the last request the system DownloadManager was given. */
    private static String lastDownload() {
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        int count = shadowOf(manager).getRequestCount();
        // Fails with a clear message if nothing was queued, before the last request is read at
        // index count - 1.
        assertTrue("no download enqueued", count > 0);
        return shadowOf(shadowOf(manager).getRequest(count - 1)).getUri().toString();
    }

    // J19, then back: the invoice screen goes back to the typed serials, under their title.
    @Test
    public void backFromInvoiceShowsManualEntryAgain() throws Exception {
        signIn(null, null);
        PackingActivity packing = startPacking("ORD-1004");
        packing.findViewById(R.id.tv_enter_all_manually).performClick();
        RecyclerView fields = waitForFragment(packing, ManualEntryFragment.class).getView().findViewById(R.id.lv_serial_num);
        AppHarness.waitUntil("serial fields", () -> fields.getChildCount() == 3);
        // Fills the three fields with KT10-0001 to KT10-0003.
        for (int i = 0; i < 3; i++) ((EditText) fields.getChildAt(i)).setText("KT10-000" + (i + 1));
        packing.findViewById(R.id.tv_proceed_entry).performClick();
        waitForFragment(packing, InvoiceFragment.class);
        // Going back from the invoice page must return to manual entry, with its toolbar title
        // restored.
        packing.onBackPressed();
        waitForFragment(packing, ManualEntryFragment.class);
        assertEquals(packing.getString(R.string.enter_serialNumber_toolbar), packing.getSupportActionBar().getTitle().toString());
    }

    // Rule: once the home screen is closed, the app's broadcast manager keeps no new-order receiver of it.
    @Test
    public void closedHomeLeavesNoNewOrderReceiver() throws Exception {
        signIn(null, null);
        // Keeps the controller so the screen can be driven through pause, stop and destroy; tab()
        // then reuses this launcher through mHome.
        ActivityController<LTDHomeActivity> home = Robolectric.buildActivity(LTDHomeActivity.class).setup();
        mHome = home.get();
        ((TabLayout) mHome.findViewById(R.id.bottom_tabs)).getTabAt(1).select();
        AppHarness.waitUntil("orders tab", () -> mHome.findViewById(R.id.tab_layout_orders) != null);
        tab(0, NewOrdersFragment.class, "ORD-1001");
        mHome.finish();
        // Finishing first and then walking the lifecycle down to destroy gives the screen its
        // normal teardown.
        home.pause().stop().destroy();
        // Reads LocalBroadcastManager's private map from action to receivers; an action's entry is
        // removed once its last receiver is unregistered.
        Map<String, ?> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions");
        // ".new.order" is the action key under which a leftover receiver would still be listed.
        assertFalse(actions.containsKey(".new.order"));
    }
}
