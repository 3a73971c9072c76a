/*
 * Robolectric UI tests that drive the seller app's quotations screens against an in-process stub
 * server seeded from a JSON file. setUp edits a copy of the seed, points the server at it through
 * a system property, signs in, builds the home activity and opens its quotations tab. Each test
 * then reaches the tab fragments through the quotations fragment's child fragment manager, and
 * reads list rows by scrolling each RecyclerView position into view and collecting its visible
 * texts. Asynchronous results are awaited with waitUntil. Some tests change the server's stored
 * records in place through reflection, and some wrap overlapping actions in a lock on the
 * StubServer class.
 */
package com.cynera.ltdseller.quotations;

import static com.cynera.ltdseller.AppHarness.nextActivity;
import static com.cynera.ltdseller.AppHarness.visibleTexts;
import static com.cynera.ltdseller.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.quotations.ui.MessagesActivity;
import com.cynera.ltdseller.quotations.ui.MessagesFragment;
import com.cynera.ltdseller.quotations.ui.NegotiateQuotationsFragment;
import com.cynera.ltdseller.quotations.ui.NewQuotationsFragment;
import com.cynera.ltdseller.quotations.ui.QuotationListFragment;
import com.cynera.ltdseller.quotations.ui.RfqListFragment;
import com.cynera.ltdseller.stubserver.Store;
import com.cynera.ltdseller.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lockthedeal.seller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Quotations jobs J30-J33, run from the home screen's quotations tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class QuotationsJobsTest {

    /**
     * Resolved by Paths.get against the process's working directory, so the tests must run from
     * the module root.
     */
    private static final String SEED = "stubs/com/cynera/ltdseller/stubserver/seed.json";
    /**
     * Built fresh in every setUp and shared by the helpers tab, showTab, openQuote and openThread,
     * which start their searches from it.
     */
    private LTDHomeActivity home;

    /**
     * The order matters: the edited seed is written and its path put in the system property before
     * startServer runs, and only then are sign-in and the home screen built.
     */
    @Before
    public void setUp() throws Exception {
        // One request per page, so the tabs page; R2 has no target price (cannot be accepted as it
        // is); R6's thread is a buyer's request without a price, then the seller's quote.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // With a page size of 1, each list's first load shows only the newest request, and a fling
        // is needed to load the second.
        seed.getAsJsonObject("config").addProperty("pageSize", 1);
        // Index 1 depends on the order of requests in the checked-in seed file.
        seed.getAsJsonArray("rfqs").get(1).getAsJsonObject().addProperty("targetPrice", "");
        // Gson's JsonParser parses leniently, so the unquoted keys and bare words here are
        // accepted. The thread holds two entries, a buyer entry with no offerPrice and a seller
        // entry priced 9000, which acceptRules relies on when it opens this thread with a count of
        // 2.
        seed.getAsJsonArray("rfqs").add(new JsonParser().parse("{id:R6,leadId:L6,seller:S1,product:P2,buyer:'Vijay Traders',"
                + "status:negotiated,quantity:'5',targetPrice:'',targetDeliveryDate:6,dateCreated:-3,thread:[{date:-3,userType:Buyer,"
                + "targetDeliveryDate:6,quantity:'5'},{date:-2,userType:Seller,offerPrice:'9000',targetDeliveryDate:6,quantity:'5',"
                + "deliveryType:DROP,pickUpTime:t1}]}"));
        // A temporary copy leaves the checked-in seed untouched, and deleteOnExit removes the copy
        // when the JVM ends.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The property name must match what the stub server reads; tearDown clears it after each
        // test.
        System.setProperty("ltdseller.stub.seed", file.getPath());
        AppHarness.startServer();
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(3).select();
        // Bottom tab 3, the fourth tab, holds the quotations screen; its view pager exists only
        // once that fragment's view is inflated, so the wait guards every test's first tab lookup.
        waitUntil("quotations tab", () -> home.findViewById(R.id.view_pager_quotations) != null);
    }

    @After
    public void tearDown() {
        // Only the property is cleared; each setUp writes a new temporary seed and sets the
        // property again.
        System.clearProperty("ltdseller.stub.seed");
    }

    @Test
    public void browseTabsPaged() throws Exception {
        // Every list helper below needs the fragment's view, so each test first waits for its
        // first page.
        final Fragment fresh = tab(NewQuotationsFragment.class);
        waitUntil("first page", () -> text(fresh).contains("By Meena Stores"));
        // Proves the first page holds only one request before the fling asks for more.
        assertFalse(text(fresh).contains("By Sai Computers"));
        // A fling large enough to reach the list's end is what makes the fragment load its next
        // page.
        list(fresh).fling(0, 8000);
        waitUntil("second page", () -> text(fresh).contains("By Sai Computers"));
        // Two pages of one request each.
        assertEquals(2, rows(fresh));
        showTab("Negotiated");
        waitUntil("negotiated", () -> text(tab(NegotiateQuotationsFragment.class)).contains("By Kiran Mobiles"));
        showTab("Successful");
        waitUntil("successful", () -> text(tab(QuotationListFragment.class)).contains("By Anand Retail"));
        showTab("Missed");
        waitUntil("missed", () -> text(tab(RfqListFragment.class)).contains("By Deep Infotech"));
    }

    @Test
    public void acceptNewRequestAsIs() throws Exception {
        final Fragment fresh = tab(NewQuotationsFragment.class);
        waitUntil("new requests", () -> text(fresh).contains("By Meena Stores"));
        // The row is found by its exact "By ..." text, and the accept control inside it is
        // clicked.
        row(fresh, "By Meena Stores").findViewById(R.id.text_accept).performClick();
        // The accept call is asynchronous, so the toast is awaited rather than read straight away.
        waitUntil("accepted", () -> "Quotation accepted.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(text(fresh).contains("By Meena Stores"));
        showTab("Successful");
        // The Successful tab loaded before the accept, so it only shows the new entry after it is
        // refreshed.
        pullToRefresh(tab(QuotationListFragment.class));
        waitUntil("now successful", () -> text(tab(QuotationListFragment.class)).contains("By Meena Stores"));
    }

    @Test
    public void sendQuoteThenRequote() throws Exception {
        final Fragment fresh = tab(NewQuotationsFragment.class);
        // openQuote waits until the form's delivery options have loaded before returning.
        final LTDDetailActivity quote = openQuote(fresh);
        assertTrue(AppHarness.shows(quote, "Nimbus X5 64GB"));
        EditText price = quote.findViewById(R.id.edt_target_price);
        // The price field starts with the request's target price.
        assertEquals("11800", price.getText().toString());
        // The price takes whole rupees: a typed decimal point is dropped.
        AppHarness.typeKeys(price, "11500.");
        assertEquals("11500", price.getText().toString());
        type(quote, R.id.edt_quote_quantity, "18");
        // These clicks choose the delivery and dispatch options; the thread later shows the time
        // slot 1:00 - 3:00 PM for them.
        quote.findViewById(R.id.tv_ship_2).performClick();
        quote.findViewById(R.id.tv_dispatch3).performClick();
        quote.findViewById(R.id.btn_quote_save).performClick();
        waitUntil("quote sent", quote::isFinishing);
        // Compared exactly as the app spells it.
        assertEquals("Submit Sucess", ShadowToast.getTextOfLatestToast());
        assertFalse(text(fresh).contains("By Meena Stores"));
        showTab("Negotiated");
        final Fragment negotiated = tab(NegotiateQuotationsFragment.class);
        waitUntil("now negotiated", () -> text(negotiated).contains("By Meena Stores"));
        // A count of 1 because the thread so far holds only the quote just sent.
        final Fragment messages = openThread(negotiated, "By Meena Stores", 1);
        assertTrue(text(messages).containsAll(Arrays.asList("Rs. 11500", "18", "1:00 - 3:00 PM")));
        // Re-quote from the thread: the form starts from the last terms.
        lastRow(messages).findViewById(R.id.btn_requote).performClick();
        // The re-quote form is started by the thread's activity, not by home.
        final LTDDetailActivity requote = nextActivity(messages.getActivity());
        waitUntil("requote form", () -> AppHarness.shows(requote, "Deliver to buyer"));
        // type returns the field's old text, which shows that the form was filled from the last
        // quote before the new price replaced it.
        assertEquals("11500", type(requote, R.id.edt_target_price, "11400"));
        requote.findViewById(R.id.btn_quote_save).performClick();
        waitUntil("requote sent", requote::isFinishing);
        // No pull is made here, so this waits for the open thread to reload by itself once the
        // re-quote is sent: one row becomes two.
        waitUntil("thread reloaded", () -> rows(messages) == 2);
        assertTrue(text(messages).contains("Rs. 11400"));
    }

    @Test
    public void acceptBuyersLatestOffer() throws Exception {
        final Fragment negotiated = openNegotiated();
        // The Kiran Mobiles thread has three rows, and its last row is the buyer's offer at Rs.
        // 18000.
        final Fragment messages = openThread(negotiated, "By Kiran Mobiles", 3);
        assertTrue(text(messages).contains("Rs. 18000"));
        lastRow(messages).findViewById(R.id.btn_accept).performClick();
        // A successful accept closes the thread screen, which is why isFinishing is awaited before
        // the toast is checked.
        waitUntil("accepted", messages.getActivity()::isFinishing);
        assertEquals("Quotation accepted.", ShadowToast.getTextOfLatestToast());
        // The negotiated list drops the request without a pull.
        assertFalse(text(negotiated).contains("By Kiran Mobiles"));
        showTab("Successful");
        pullToRefresh(tab(QuotationListFragment.class));
        waitUntil("now successful", () -> text(tab(QuotationListFragment.class)).contains("By Kiran Mobiles"));
    }

    @Test
    public void quoteFieldRules() throws Exception {
        final LTDDetailActivity quote = openQuote(tab(NewQuotationsFragment.class));
        // Each case is price, quantity and the toast expected, covering an empty price, an empty
        // quantity, a zero quantity and a zero price.
        String[][] cases = {{"", "18", "Please fill all the data required"}, {"11500", "", "Please fill all the data required"},
                {"11500", "0", "Quantity cannot be Zero"}, {"0", "18", "Price cannot be Zero"}};
        for (String[] c : cases) {
            // Reset so the latest toast can only come from this case's click.
            ShadowToast.reset();
            type(quote, R.id.edt_target_price, c[0]);
            type(quote, R.id.edt_quote_quantity, c[1]);
            quote.findViewById(R.id.btn_quote_save).performClick();
            // The failure message names the case, such as "11500/0".
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // A refused save must leave the form open.
            assertFalse(quote.isFinishing());
        }
        // A past delivery date is refused: an earlier year and an earlier day this year.
        TextView date = quote.findViewById(R.id.tv_delivary_date);
        // Kept to show afterwards that neither refused date changed the label.
        String shown = date.getText().toString();
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog keeps its listener in this private framework field; calling the
        // listener directly stands for the user picking a date without driving the picker UI.
        Field field = DatePickerDialog.class.getDeclaredField("mDateSetListener");
        field.setAccessible(true);
        DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) field.get(picker);
        Calendar now = Calendar.getInstance();
        // Months in Calendar start at 0, so this is 1 January of last year.
        listener.onDateSet(picker.getDatePicker(), now.get(Calendar.YEAR) - 1, 0, 1);
        assertEquals("Please choose a future date.", ShadowToast.getTextOfLatestToast());
        // Yesterday. On 1 January yesterday falls in last year, the check below fails, and only
        // the earlier-year case is tried.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (now.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            listener.onDateSet(picker.getDatePicker(), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            assertEquals("Please choose a later time today.", ShadowToast.getTextOfLatestToast());
        }
        // Both refusals must leave the shown date unchanged.
        assertEquals(shown, date.getText().toString());
    }

    @Test
    public void acceptRules() throws Exception {
        // A new request without a quote value cannot be accepted as it is.
        final Fragment fresh = tab(NewQuotationsFragment.class);
        waitUntil("first page", () -> text(fresh).contains("By Meena Stores"));
        list(fresh).fling(0, 8000);
        waitUntil("second page", () -> text(fresh).contains("By Sai Computers"));
        // Sai Computers' request is the second seeded one, whose targetPrice setUp emptied. Its
        // refusal toast is asserted without a wait, and the row must stay in the list.
        row(fresh, "By Sai Computers").findViewById(R.id.text_accept).performClick();
        assertEquals("This quotation can no longer be accepted.", ShadowToast.getTextOfLatestToast());
        assertTrue(text(fresh).contains("By Sai Computers"));
        // In a thread only a buyer's priced offer can be accepted: not the seller's own quote (the
        // last row, R6), nor the buyer's request without a price (the first).
        final Fragment negotiated = openNegotiated();
        // R6 (Vijay Traders) is on the second page of the negotiated list.
        list(negotiated).fling(0, 8000);
        waitUntil("second page", () -> text(negotiated).contains("By Vijay Traders"));
        // Two rows: the buyer's unpriced request, then the seller's quote.
        final Fragment messages = openThread(negotiated, "By Vijay Traders", 2);
        // Pass 0 clicks the accept control on the last row, the seller's quote. Pass 1 calls the
        // fragment's handler for position 0 directly, not through a button.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            if (i == 0) lastRow(messages).findViewById(R.id.btn_accept).performClick();
            else ((MessagesFragment) messages).onAcceptClicked(0);
            // The refusal may arrive later, so the wait is for any toast, and the assert then
            // checks its text.
            waitUntil("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("This quotation can no longer be accepted.", ShadowToast.getTextOfLatestToast());
        }
        // A refused accept must not close the thread screen, unlike a successful one.
        assertFalse(messages.getActivity().isFinishing());
        // Nothing was accepted on the server: the successful tab's newest request is still R4.
        showTab("Successful");
        pullToRefresh(tab(QuotationListFragment.class));
        // With one request per page, a refreshed first page still showing Anand Retail means no
        // newer request became successful.
        waitUntil("successful tab", () -> text(tab(QuotationListFragment.class)).contains("By Anand Retail"));
    }

    /** Opens the quote form from Meena Stores' new request, once its options have loaded. */
    private LTDDetailActivity openQuote(Fragment fresh) throws Exception {
        // The form opens from Meena Stores' row, so that row must be on screen first.
        waitUntil("new requests", () -> text(fresh).contains("By Meena Stores"));
        row(fresh, "By Meena Stores").findViewById(R.id.text_negotiate).performClick();
        // The tab fragments live inside home, so home is the activity that starts the form.
        final LTDDetailActivity quote = nextActivity(home);
        waitUntil("quote form", () -> AppHarness.shows(quote, "Deliver to buyer"));
        return quote;
    }

    /**
     * Shows the Negotiated tab and waits for its first page, Kiran Mobiles.
     */
    private Fragment openNegotiated() throws Exception {
        showTab("Negotiated");
        final Fragment negotiated = tab(NegotiateQuotationsFragment.class);
        waitUntil("negotiated", () -> text(negotiated).contains("By Kiran Mobiles"));
        return negotiated;
    }

    /** Opens the messages of the request listed with these words, once its rows have loaded. */
    private Fragment openThread(Fragment list, String words, int count) throws Exception {
        // Clicks the message control inside the row whose texts include the given words.
        row(list, words).findViewById(R.id.text_message).performClick();
        // The thread is started from home, because the lists are hosted there.
        MessagesActivity thread = nextActivity(home);
        // The thread's list fragment sits in the activity's fragment_container.
        final Fragment messages = thread.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits for this exact number of rows, so a caller's count must match the thread's length.
        waitUntil("thread", () -> rows(messages) == count);
        return messages;
    }

    /** Types into the field and returns what it held before. */
    private static String type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // The old text is read before it is replaced, so callers can check what a form was filled
        // with.
        String before = field.getText().toString();
        field.setText(text);
        return before;
    }

    /** A pull on the list: the spinner shows and the list is told to refresh. */
    private static void pullToRefresh(Fragment list) {
        ((SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
    }

    /**
     * Taps the quotations tab strip by its label, not by its index.
     */
    private void showTab(String label) {
        AppHarness.tapTab(home.findViewById(R.id.tab_layout_quotations), label);
    }

    /**
     * Returns the first child fragment of the given type, and fails with an AssertionError when
     * the view pager has not created one yet.
     */
    private Fragment tab(Class<? extends Fragment> type) {
        // The quotations fragment sits in home's fragment_container; its child fragment manager
        // holds the tab fragments.
        Fragment quotations = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        for (Fragment f : quotations.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of every row of the fragment's list, each row scrolled into view in turn. */
    private static List<String> text(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        // Before the view exists the result is empty, so waitUntil conditions just read false
        // instead of throwing.
        if (fragment.getView() == null) return texts;
        RecyclerView recycler = list(fragment);
        // The row count is read again on each pass, because a page can arrive while rows are being
        // read.
        for (int i = 0; i < rows(fragment); i++) {
            View row = row(recycler, i);
            // A position not yet laid out adds nothing.
            if (row != null) texts.addAll(visibleTexts(row));
        }
        return texts;
    }

    /** The row at the position, scrolled into view; null while it is not laid out. */
    private static View row(RecyclerView recycler, int position) {
        // Scrolling then idling the main looper lets the RecyclerView lay out the position, after
        // which its holder can be looked up.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Returns the first row whose visible texts include exactly this string, scrolling each row
     * into view in turn, and throws an AssertionError when none does.
     */
    private static View row(Fragment fragment, String words) {
        RecyclerView recycler = list(fragment);
        for (int i = 0; i < rows(fragment); i++) {
            View row = row(recycler, i);
            if (row != null && visibleTexts(row).contains(words)) return row;
        }
        throw new AssertionError("no row " + words);
    }

    /**
     * With no adapter set yet the count is 0, which keeps the count waits and text() loops from
     * failing early.
     */
    private static int rows(Fragment fragment) {
        RecyclerView recycler = list(fragment);
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /**
     * The list fragments use recycler_view and the messages fragment uses recycler_view_messages;
     * the second lookup runs only when the first finds nothing.
     */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        return recycler != null ? recycler : (RecyclerView) fragment.getView().findViewById(R.id.recycler_view_messages);
    }

    /**
     * The newest row in a thread, such as the buyer's latest offer or the seller's own quote.
     */
    private static View lastRow(Fragment fragment) {
        return row(list(fragment), rows(fragment) - 1);
    }

    @Test
    public void threadReloadsAfterFailedLoad() throws Exception {
        final Fragment negotiated = openNegotiated();
        // The server cannot find the request at first: the thread shows its error.
        JsonObject request = stored("rfqs", "R3");
        request.addProperty("seller", "S2");
        row(negotiated, "By Kiran Mobiles").findViewById(R.id.text_message).performClick();
        final MessagesActivity thread = nextActivity(home);
        final Fragment messages = thread.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The wait is on the error view of the thread activity itself.
        waitUntil("error", () -> thread.findViewById(R.id.error_view).isShown());
        // Found again, a pull loads the thread in place of the error.
        request.addProperty("seller", "S1");
        // The messages fragment is cast to a refresh listener inside pullToRefresh, just as the
        // list tabs are.
        pullToRefresh(messages);
        // The three rows of Kiran Mobiles' thread.
        waitUntil("thread", () -> rows(messages) == 3);
        assertFalse(thread.findViewById(R.id.error_view).isShown());
        assertTrue(thread.findViewById(R.id.container_message).isShown());
    }

    @Test
    public void closedScreensStopListening() throws Exception {
        // A thread left with Back hears no later re-quote, so re-quoting from the next thread works.
        final Fragment negotiated = openNegotiated();
        row(negotiated, "By Kiran Mobiles").findViewById(R.id.text_message).performClick();
        // startNext returns a controller, which the test needs to take this activity through
        // pause, stop and destroy; nextActivity gives only the activity.
        final ActivityController<MessagesActivity> closed = startNext(home);
        waitUntil("thread", () -> rows(closed.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)) == 3);
        // Back is pressed first, then the lifecycle is ended by hand.
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        final Fragment messages = openThread(negotiated, "By Kiran Mobiles", 3);
        lastRow(messages).findViewById(R.id.btn_requote).performClick();
        final LTDDetailActivity requote = nextActivity(messages.getActivity());
        waitUntil("requote form", () -> AppHarness.shows(requote, "Deliver to buyer"));
        type(requote, R.id.edt_target_price, "17900");
        requote.findViewById(R.id.btn_quote_save).performClick();
        waitUntil("requote sent", requote::isFinishing);
        // The open thread's three rows plus the re-quote.
        waitUntil("thread reloaded", () -> rows(messages) == 4);
        // A home screen closed on the quotations tab leaves no list listening.
        int fresh = receivers(".new.quotation"), negotiate = receivers(".negotiate.quotation");
        final ActivityController<LTDHomeActivity> other = Robolectric.buildActivity(LTDHomeActivity.class).setup();
        ((TabLayout) other.get().findViewById(R.id.bottom_tabs)).getTabAt(3).select();
        // Opening the second home's quotations tab registers one more receiver for the new-request
        // list.
        waitUntil("quotations tab", () -> receivers(".new.quotation") == fresh + 1);
        other.get().finish();
        other.pause().stop().destroy();
        // Once the second home is finished and destroyed, both counts must be back where they
        // started.
        assertEquals(fresh, receivers(".new.quotation"));
        assertEquals(negotiate, receivers(".negotiate.quotation"));
    }

    @Test
    public void quoteRequestWithoutPriceOrQuantity() throws Exception {
        // Sai Computers' request comes without a target price (see setUp) and without a quantity.
        stored("rfqs", "R2").remove("quantity");
        final Fragment fresh = tab(NewQuotationsFragment.class);
        waitUntil("first page", () -> text(fresh).contains("By Meena Stores"));
        list(fresh).fling(0, 8000);
        waitUntil("second page", () -> text(fresh).contains("By Sai Computers"));
        row(fresh, "By Sai Computers").findViewById(R.id.text_negotiate).performClick();
        final LTDDetailActivity quote = nextActivity(home);
        waitUntil("quote form", () -> AppHarness.shows(quote, "Deliver to buyer"));
        EditText price = quote.findViewById(R.id.edt_target_price);
        // The missing price shows as 0 in the form.
        assertEquals("0", price.getText().toString());
        AppHarness.typeKeys(quote.findViewById(R.id.edt_quote_quantity), "4");
        AppHarness.typeKeys(price, "49000");
        quote.findViewById(R.id.btn_quote_save).performClick();
        waitUntil("quote sent", quote::isFinishing);
        assertEquals("Submit Sucess", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offerUnitOfOneWord() throws Exception {
        // The offers' unit comes as one word with a trailing space.
        for (JsonObject offer : stored("offers")) offer.addProperty("priceUnitType", "Piece ");
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(2).select();
        // The unit is shown without its trailing space.
        waitUntil("offers", () -> AppHarness.shows(home, "Price/Piece"));
    }

    @Test
    public void reusedRowShowsColor() throws Exception {
        // The successful tab's one row shows a product without a color, then one with a color.
        stored("products", "P9").remove("color");
        showTab("Successful");
        final Fragment successful = tab(QuotationListFragment.class);
        pullToRefresh(successful);
        waitUntil("colorless row", () -> text(successful).contains("By Anand Retail"));
        assertFalse(text(successful).contains("Black"));
        showTab("New");
        final Fragment fresh = tab(NewQuotationsFragment.class);
        waitUntil("new requests", () -> text(fresh).contains("By Meena Stores"));
        // Accepting Meena Stores' request makes it the newest successful one.
        row(fresh, "By Meena Stores").findViewById(R.id.text_accept).performClick();
        waitUntil("accepted", () -> "Quotation accepted.".equals(ShadowToast.getTextOfLatestToast()));
        showTab("Successful");
        // The same fragment is refreshed, so with one row per page that row is bound again, now to
        // a product that has a color.
        pullToRefresh(successful);
        waitUntil("now successful", () -> text(successful).contains("By Meena Stores"));
        assertTrue(text(successful).contains("Black"));
    }

    @Test
    public void listReloadedWhileNextPageLoads() throws Exception {
        // The server is slow: each list is reloaded (its tab shown again, or pulled) while its next
        // page is on the way, and ends with both pages once, in order.
        final Fragment fresh = tab(NewQuotationsFragment.class);
        final Fragment negotiated = tab(NegotiateQuotationsFragment.class);
        waitUntil("first pages", () -> text(fresh).contains("By Meena Stores") && text(negotiated).contains("By Kiran Mobiles"));
        // Taking the StubServer class lock while the fling and both tab switches happen makes them
        // overlap the pending page request; the waits run only after the lock is released.
        synchronized (StubServer.class) {
            list(fresh).fling(0, 8000);
            showTab("Negotiated");
            showTab("New");
        }
        waitUntil("new requests", () -> text(fresh).contains("By Sai Computers"));
        // Each request once, and in order, with no duplicate from the reload.
        assertEquals(Arrays.asList("By Meena Stores", "By Sai Computers"), placedBy(fresh));
        waitUntil("negotiated", () -> text(negotiated).contains("By Kiran Mobiles"));
        synchronized (StubServer.class) {
            list(negotiated).fling(0, 8000);
            showTab("New");
            showTab("Negotiated");
        }
        waitUntil("negotiated requests", () -> text(negotiated).contains("By Vijay Traders"));
        assertEquals(Arrays.asList("By Kiran Mobiles", "By Vijay Traders"), placedBy(negotiated));
        // Meena Stores' request has become an order and Sai Computers' was missed.
        stored("rfqs", "R1").addProperty("status", "successful");
        stored("rfqs", "R2").addProperty("status", "missed");
        // Each entry is the tab label, the name expected on page one, and the name expected on
        // page two.
        String[][] tabs = {{"Successful", "By Meena Stores", "By Anand Retail"}, {"Missed", "By Sai Computers", "By Deep Infotech"}};
        for (String[] t : tabs) {
            showTab(t[0]);
            // The Missed tab is an RfqListFragment; the Successful tab is a QuotationListFragment.
            final Fragment list = tab(t[0].equals("Missed") ? RfqListFragment.class : QuotationListFragment.class);
            pullToRefresh(list);
            waitUntil(t[0], () -> text(list).contains(t[1]));
            synchronized (StubServer.class) {
                list(list).fling(0, 8000);
                // Idling lets the fling issue its page request before the pull reloads the list.
                shadowOf(Looper.getMainLooper()).idle();
                pullToRefresh(list);
            }
            waitUntil(t[0] + " requests", () -> text(list).contains(t[2]));
            // The tab label names the failing case.
            assertEquals(t[0], Arrays.asList(t[1], t[2]), placedBy(list));
        }
    }

    /** The rows' "By ..." lines, in order. */
    private static List<String> placedBy(Fragment fragment) {
        List<String> names = new ArrayList<>();
        for (String text : text(fragment)) {
            // Only texts that start with "By " are kept, so other row texts such as prices do not
            // change the order checked.
            if (text.startsWith("By ")) names.add(text);
        }
        return names;
    }

    /** The stub server's stored records of one kind (rfqs, offers, products), changed in place by a test. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> stored(String kind) throws Exception {
        // Reads the private Store field named by kind from the instance that StubServer.store()
        // returns.
        Field field = Store.class.getDeclaredField(kind);
        field.setAccessible(true);
        return (List<JsonObject>) field.get(StubServer.store());
    }

    /**
     * Assumes every record has an "id" member, and throws an AssertionError when no record
     * matches.
     */
    private static JsonObject stored(String kind, String id) throws Exception {
        for (JsonObject item : stored(kind)) {
            if (id.equals(item.get("id").getAsString())) return item;
        }
        throw new AssertionError("no " + id);
    }

    /** How many receivers are registered for the local broadcast. */
    @SuppressWarnings("unchecked")
    private static int receivers(String action) throws Exception {
        // The support LocalBroadcastManager keeps its receivers in this private map from action to
        // a list of receiver records.
        Field field = LocalBroadcastManager.class.getDeclaredField("mActions");
        field.setAccessible(true);
        List<?> records = ((Map<String, List<?>>) field.get(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        // An action with no receivers has no entry in the map, so it counts as 0.
        return records == null ? 0 : records.size();
    }

    /** Starts the activity that the given one started last, with the controller that ends it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> startNext(Activity from) throws Exception {
        // Robolectric's getNextStartedActivity takes the intent off the shadow's queue of started
        // intents.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The activity class is read from the intent's component, so the type comes from whatever
        // the app started.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume, so it is visible when
        // returned.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
