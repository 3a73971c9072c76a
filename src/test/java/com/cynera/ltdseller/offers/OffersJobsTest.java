/*
 * Drives the seller app's offer screens under Robolectric against the stub server, then checks the
 * form and request rules and how the app handles late replies and failed requests. Before each
 * test, AppHarness starts the server and signs in. Each test then builds activities, sets view
 * texts, taps, and polls until the expected texts or toasts appear. The step helpers build on one
 * another: searchFor calls newOffer, which calls offersTab, so every search starts from the home
 * screen. The screen helpers lay the window out before reading texts or rows. Tests that change
 * the server system property or the default locale restore it in finally.
 */
package com.cynera.ltdseller.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.offers.ui.AllOffersFragment;
import com.cynera.ltdseller.offers.ui.BulkDiscountFragment;
import com.cynera.ltdseller.offers.ui.ExpiredOffersFragment;
import com.cynera.ltdseller.offers.ui.ModelOffersFragment;
import com.cynera.ltdseller.offers.ui.OfferSubmitFragment;
import com.cynera.ltdseller.offers.ui.ProductDetailsFragment;
import com.cynera.ltdseller.offers.ui.RequestCatalogueFragment;
import com.cynera.ltdseller.offers.ui.RequestCatalogueSuccessFragment;
import com.lockthedeal.seller.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The offers jobs (J23-J29) run from the app's screens against the stub server, then their rules. */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

    /**
     * Runs before every test, so each test begins signed in as the seller with offers; a test that
     * needs another seller signs in again itself.
     */
    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
    }

    // J23: the tabs list the seller's offers; the sort dialog orders them by price.
    @Test
    public void browseOffersAndSort() throws Exception {
        LTDHomeActivity home = offersTab();
        AllOffersFragment all = fragment(home, AllOffersFragment.class);
        see("all offers", home, all, "Altair Book 14", "Korvo Soundbar 2.1");
        List<String> rows = texts(home, all);
        // Checks the default order first, Korvo above Altair, so that the price sort later
        // produces a change that can be seen.
        assertTrue(rows.indexOf("Korvo Soundbar 2.1") < rows.indexOf("Altair Book 14"));
        // The Expired tab shows its own fragment, so the rows are read from that fragment and not
        // from the all-offers one.
        AppHarness.tapTab(home.findViewById(R.id.tab_layout_offers), "Expired");
        ExpiredOffersFragment expired = fragment(home, ExpiredOffersFragment.class);
        see("expired offers", home, expired, "Altair Book 14");
        assertFalse(texts(home, expired).contains("Korvo Soundbar 2.1"));
        // Returns to All so that the sort's effect is read from the same all-offers fragment
        // captured above.
        AppHarness.tapTab(home.findViewById(R.id.tab_layout_offers), "All");

        // Menu.FIRST is used as the menu item id that opens the sort dialog.
        shadowOf(home).clickMenuItem(android.view.Menu.FIRST);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the dialog's list; the choice takes effect only once the
        // positive button is tapped.
        sort.getListView().performItemClick(null, 1, 1);
        tap(sort.getButton(DialogInterface.BUTTON_POSITIVE));
        // The list reloads asynchronously, so the order is read again on each poll instead of once
        // after the tap.
        AppHarness.waitUntil("offers by price", () -> {
            List<String> now = texts(home, all);
            return now.contains("Korvo Soundbar 2.1") && now.indexOf("Altair Book 14") < now.indexOf("Korvo Soundbar 2.1");
        });
    }

    // J23: a seller without offers sees the panel whose button starts a new offer with the search.
    @Test
    public void noOffersPanelStartsNewOffer() throws Exception {
        // Replaces the setUp sign-in with a seller who has no offers, so offersTab ends on its
        // no-offer-panel branch.
        AppHarness.signIn(AppHarness.NEW_SELLER_MOBILE);
        LTDHomeActivity home = offersTab();
        see("no offers panel", home, null, "Create an offer");
        tap(home.findViewById(R.id.tv_create_offer));
        // Under Robolectric the started activity is only recorded, so the test inspects its intent
        // instead of a running screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LTDDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing silently.
        assertEquals(7010, next.getIntExtra("request_fragment", 0));
    }

    // J24: suggestions as the user types, a picked one's results, history kept, paged results.
    @Test
    public void searchCatalogue() throws Exception {
        LTDDetailActivity search = newOffer();
        see("empty history", search, null, str(R.string.empty_search_history));
        // Typed one letter at a time, so a suggestion request can go out for each prefix.
        type(search, "nimbus");
        see("suggestions", search, null, "Nimbus X5 128GB (Black)");
        // Row 0 of the suggestion list is the suggestion checked on the line above.
        tap(row(list(search), 0));
        see("results", search, null, "Nimbus X5 128GB", "Blue", "Modify offer", "Add offer", "View details");

        // The search button goes back to the history; a query typed then is what is searched.
        tap(search.findViewById(R.id.btn_search));
        see("history", search, null, "Nimbus X5 64GB (Black)");
        // Twelve products hold an "o": ten come first, the rest when the list is dragged on.
        type(search, "o");
        tap(search.findViewById(R.id.btn_search));
        RecyclerView pages = list(search);
        // Waits for the adapter to exist and hold exactly 10 rows, which is the first page of the
        // twelve matches.
        AppHarness.waitUntil("first page", () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 10);
        // Called only to lay the window out at full height, so the list has its rows bound before
        // the drag.
        texts(search, null);
        // A synthetic drag: the finger goes down at y=600, moves to y=300 and lifts, scrolling the
        // list up by 300 px. The test expects this to load the next page.
        long now = android.os.SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        see("second page", search, null, "Altair Book 16");
        // 12 rows = the 10 of the first page plus the 2 remaining matches.
        assertEquals(12, pages.getAdapter().getItemCount());
    }

    // J24 -> J28: no results offer a catalogue request, which is sent and acknowledged.
    @Test
    public void noResultsRequestCatalogue() throws Exception {
        LTDDetailActivity search = newOffer();
        type(search, "zorbax");
        tap(search.findViewById(R.id.btn_search));
        // The "new product" link is shown only in the no-results state, so its visibility marks
        // that the search has finished.
        AppHarness.waitUntil("no results", () -> search.findViewById(R.id.tv_new_product).isShown());
        tap(search.findViewById(R.id.tv_new_product));
        RequestCatalogueFragment form = fragment(search, RequestCatalogueFragment.class);
        setText(form, R.id.edt_brand, "Zorbax");
        setText(form, R.id.edt_product_title, "Zorbax Book 13");
        setText(form, R.id.edt_product_description, "13 inch, 8 GB RAM");
        // No category picked yet: the form is refused.
        tap(form.getView().findViewById(R.id.btn_submit));
        // The refusal appears in a dialog, so its texts are read from that dialog's own decor view
        // and not from the activity.
        assertTrue(AppHarness.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(str(R.string.error_msg_all_fields_required)));
        // Dismissed so that the next dialog lookup cannot return this stale error dialog.
        ShadowDialog.getLatestDialog().dismiss();
        // Category and sub-category are set through the picker screens here; the rule test below
        // sets them directly.
        pickCategory(search, form, R.id.tv_category_select, "Computers");
        pickCategory(search, form, R.id.tv_sub_category_select, "Laptops");
        tap(form.getView().findViewById(R.id.btn_submit));
        // The success fragment appears only after the server has accepted the request, so its
        // presence proves the round trip.
        AppHarness.waitUntil("request received", () -> fragment(search, RequestCatalogueSuccessFragment.class) != null);
    }

    // J25: an offer created on a searched product (with terms of sale) shows in the offers list.
    @Test
    public void createOffer() throws Exception {
        // The home screen is created first and kept alive, so the final check can see its list
        // refreshed after the offer is created elsewhere.
        LTDHomeActivity home = offersTab();
        AllOffersFragment all = fragment(home, AllOffersFragment.class);
        see("all offers", home, all, "Altair Book 14");

        LTDDetailActivity search = searchFor("nimbus 128gb");
        // An empty stock argument makes offerForm wait for the price types of a new offer instead
        // of a loaded stock.
        OfferSubmitFragment form = offerForm(search, R.id.text_add_offer, "");
        // Taps the second price option; the final listing expects "Price/Pack".
        tap(search.findViewById(R.id.tv_price2));
        // Price 14999, minimum order 2, stock 20, valid from today to ten days ahead.
        fillOffer(form, "14999", "2", "20", 0, 10);
        tap(search.findViewById(R.id.tv_inactive));
        tap(search.findViewById(R.id.tv_offer_submit));
        // The terms dialog appears only after submit is handled, so the test polls until the
        // latest dialog is an AlertDialog.
        AppHarness.waitUntil("terms of sale", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms that entry 1 is "Cash on delivery" before choosing it, so a reordered list
        // fails here rather than later.
        assertEquals("Cash on delivery", terms.getListView().getAdapter().getItem(1));
        terms.getListView().performItemClick(null, 1, 1);
        tap(terms.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waits for the form activity to finish, then checks the success toast.
        finished("offer created", search, R.string.offer_created_success);
        // The price is expected as the currency string, a space and "14999.0", which is how the
        // list renders the value.
        see("listed", home, all, "Nimbus X5 128GB", str(R.string.Rs) + " 14999.0", "Price/Pack");
    }

    // J26: a listed offer opens prefilled; unchanged it is refused, changed it is saved.
    @Test
    public void editOffer() throws Exception {
        LTDHomeActivity home = offersTab();
        AllOffersFragment all = fragment(home, AllOffersFragment.class);
        see("all offers", home, all, "Korvo Soundbar 2.1");
        // Row 0 is the Korvo Soundbar offer. Its stock of 30 and minimum order of 3 are the values
        // checked below.
        tap(row(list(all), 0).findViewById(R.id.text_edit));
        // Launches the activity that the edit tap recorded on the home screen.
        LTDDetailActivity edit = AppHarness.nextActivity(home);
        OfferSubmitFragment form = fragment(edit, OfferSubmitFragment.class);
        // The offer loads asynchronously, so the test polls until the stock field holds the stored
        // 30 before reading anything else.
        AppHarness.waitUntil("offer loaded", () -> "30".equals(text(form, R.id.edt_inventry_Qty)));
        assertEquals("3", text(form, R.id.edt_inventry_min_Qty));
        // Submitting with nothing changed is refused with a toast and does not close the screen.
        tap(edit.findViewById(R.id.tv_offer_submit));
        assertEquals(str(R.string.offer_change_msg), ShadowToast.getTextOfLatestToast());
        setText(form, R.id.edt_inventry_Qty, "45");
        tap(edit.findViewById(R.id.tv_offer_submit));
        finished("offer saved", edit, R.string.offer_updated_success);
        // Reads the home screen's list, which must reload after the edit for the new stock of 45
        // to appear.
        see("list reloaded", home, all, "45");
    }

    // J27 (and J26 from a search result): tiers are saved with the offer; unchanged tiers are refused.
    @Test
    public void bulkDiscounts() throws Exception {
        LTDDetailActivity search = searchFor("korvo tab");
        // "12" is the stock expected in the Korvo Tab offer's form when it is opened for
        // modification.
        offerForm(search, R.id.text_modify_offer, "12");
        BulkDiscountFragment bulk = openBulk(search);
        // Submitting the untouched tiers is refused before any field is filled.
        tap(bulk.getView().findViewById(R.id.tv_bulk_submit));
        assertEquals(str(R.string.error_make_changes), ShadowToast.getTextOfLatestToast());
        // Six fields but only five values: the loop sets the first five, and the sixth field, the
        // second discount, is typed key by key below.
        int[] ids = {R.id.edt_bulk_1_r1, R.id.edt_bulk_1_r2, R.id.edt_dis_percent_1,
                R.id.edt_bulk_2_r1, R.id.edt_bulk_2_r2, R.id.edt_dis_percent_2};
        String[] values = {"2", "5", "3", "6", "12"};
        for (int i = 0; i < values.length; i++) setText(bulk, ids[i], values[i]);
        // typeKeys sends each character as input, so "7.5" goes through the field's own key
        // handling rather than setText.
        AppHarness.typeKeys(bulk.getView().findViewById(R.id.edt_dis_percent_2), "7.5");
        tap(bulk.getView().findViewById(R.id.tv_bulk_submit));
        // The tiers are 2 to 5 at 3% and 6 to 12 at 7.5%.
        finished("tiers saved", search, R.string.offer_updated_success);

        // A fresh search and form show the tiers as reloaded from the server, not as left in
        // memory.
        LTDDetailActivity again = searchFor("korvo tab");
        offerForm(again, R.id.text_modify_offer, "12");
        BulkDiscountFragment tiers = openBulk(again);
        assertEquals("6", text(tiers, R.id.edt_bulk_2_r1));
        assertEquals("7.5", text(tiers, R.id.edt_dis_percent_2));
    }

    // J29: a result's details show the product and its offer; a listed offer's model lists its variants.
    @Test
    public void productDetailsAndModelOffers() throws Exception {
        LTDDetailActivity search = searchFor("nimbus 64gb black");
        tap(row(list(search), 0).findViewById(R.id.text_view_details));
        // The expected price line is built from the app's own format string with "Price/Piece",
        // the currency string and 12499.
        see("details", search, fragment(search, ProductDetailsFragment.class), "Nimbus X5 64GB",
                "6.1 inch display, 64 GB", str(R.string.product_modify_offer),
                RuntimeEnvironment.getApplication().getString(R.string.product_offer_price, "Price/Piece", str(R.string.Rs), "12499"));

        LTDHomeActivity home = offersTab();
        AllOffersFragment all = fragment(home, AllOffersFragment.class);
        see("all offers", home, all, "Nimbus X5 64GB");
        // The row's position is not known, so every row is scanned, and the add-variant control is
        // tapped on any row that shows the product.
        for (int i = 0; i < list(all).getAdapter().getItemCount(); i++) {
            View row = row(list(all), i);
            if (AppHarness.visibleTexts(row).contains("Nimbus X5 64GB")) tap(row.findViewById(R.id.text_add_variant));
        }
        LTDDetailActivity model = AppHarness.nextActivity(home);
        ModelOffersFragment variants = fragment(model, ModelOffersFragment.class);
        see("variants", model, variants, "Nimbus X5 128GB");
        // The variants list holds only models of the tapped offer, so another product's offer must
        // be absent.
        assertFalse(texts(model, variants).contains("Korvo Tab 10"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void emptySearchIsRefused() throws Exception {
        LTDDetailActivity search = newOffer();
        // The search box is empty here because newOffer types nothing.
        tap(search.findViewById(R.id.btn_search));
        assertEquals(str(R.string.empty_search_field), ShadowToast.getTextOfLatestToast());
    }

    // The offer form: five required fields, stock against minimum order, price or stock 0, dates.
    @Test
    public void offerFormRules() throws Exception {
        // Each field is set directly. With stock 20 set before minimum order 2, the
        // stock-versus-minimum check never fires in this block.
        LTDDetailActivity search = searchFor("monitor");
        OfferSubmitFragment form = offerForm(search, R.id.text_add_offer, "");
        View submit = search.findViewById(R.id.tv_offer_submit);
        setText(form, R.id.edt_offer_selling_price, "500");
        setText(form, R.id.edt_inventry_Qty, "20");
        setText(form, R.id.edt_inventry_min_Qty, "2");
        // The submit button's enabled state tracks whether the form is complete; three fields are
        // filled but no dates yet.
        assertFalse("no dates", submit.isEnabled());
        // The end date, five days ahead, is set alone first, so the missing start date by itself
        // must still keep submit disabled.
        pickDate(form, R.id.rl_offer_to, 5);
        assertFalse("no start date", submit.isEnabled());
        pickDate(form, R.id.rl_offer_valid_from, 0);
        assertTrue(submit.isEnabled());
        // Each of the three fields is blanked in turn while the others stay filled, then restored,
        // so each one alone is shown to be required.
        for (int field : new int[]{R.id.edt_offer_selling_price, R.id.edt_inventry_min_Qty, R.id.edt_inventry_Qty}) {
            String value = text(form, field);
            setText(form, field, "");
            assertFalse(submit.isEnabled());
            setText(form, field, value);
        }

        // A minimum order of 25 against stock 20 raises a toast at once and disables submit.
        setText(form, R.id.edt_inventry_min_Qty, "25");
        assertEquals(str(R.string.inventory_qty_error), ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isEnabled());

        // Price 0 passes the field checks but is refused on submit.
        fillOffer(form, "0", "2", "20", 0, 5);
        tap(submit);
        assertEquals(str(R.string.price_cant_0), ShadowToast.getTextOfLatestToast());
        // Stock and minimum order of 0 are refused with the same message as a zero price. Any
        // toast raised while these fields change is superseded by the one shown after the submit
        // tap.
        fillOffer(form, "500", "0", "0", 0, 5);
        tap(submit);
        assertEquals(str(R.string.price_cant_0), ShadowToast.getTextOfLatestToast());

        // Remembered so the test can show that the refused start date leaves the end date as it
        // was.
        String to = text(form, R.id.tv_valid_to_date);
        // The end date is set to yesterday.
        pickDate(form, R.id.rl_offer_to, -1);
        assertEquals(str(R.string.past_date_error), ShadowToast.getTextOfLatestToast());
        // A start eight days ahead falls after the five-day end date, so it is refused as an
        // invalid range.
        pickDate(form, R.id.rl_offer_valid_from, 8);
        assertEquals(str(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
        assertEquals(to, text(form, R.id.tv_valid_to_date));
    }

    // Bulk tiers: quantities against stock and the minimum order, discounts up to 100 and required.
    @Test
    public void bulkDiscountRules() throws Exception {
        LTDDetailActivity search = searchFor("korvo soundbar");
        // The Korvo Soundbar offer has stock 30 and a minimum order of 3, the limits the tiers are
        // checked against below.
        offerForm(search, R.id.text_modify_offer, "30");
        BulkDiscountFragment bulk = openBulk(search);
        View submit = bulk.getView().findViewById(R.id.tv_bulk_submit);

        // 31 exceeds the stock of 30; the field is reset to "3", the offer's minimum order.
        setText(bulk, R.id.edt_bulk_1_r1, "31");
        assertEquals(str(R.string.error_min_order_qty), ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(bulk, R.id.edt_bulk_1_r1));
        setText(bulk, R.id.edt_bulk_1_r2, "40");
        assertEquals(str(R.string.error_max_qty), ShadowToast.getTextOfLatestToast());
        // A 150% discount is refused and the field is clamped to "100".
        setText(bulk, R.id.edt_dis_percent_1, "150");
        assertEquals(str(R.string.error_discount), ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(bulk, R.id.edt_dis_percent_1));

        setText(bulk, R.id.edt_bulk_1_r1, "2");
        setText(bulk, R.id.edt_bulk_1_r2, "10");
        setText(bulk, R.id.edt_dis_percent_1, "5");
        tap(submit);
        // A tier starting at 2 is below the minimum order of 3; the message ends with that minimum
        // appended.
        assertEquals(str(R.string.error_min_order) + "3", ShadowToast.getTextOfLatestToast());
        setText(bulk, R.id.edt_bulk_1_r1, "3");
        // The quantities are now valid, but the discount is blank, so the tier is incomplete.
        setText(bulk, R.id.edt_dis_percent_1, "");
        tap(submit);
        assertEquals(str(R.string.error_discount_check), ShadowToast.getTextOfLatestToast());
    }

    // A catalogue request with any field missing is refused; so is a picked file that is no image.
    @Test
    public void catalogueRequestRules() throws Exception {
        LTDDetailActivity search = newOffer();
        // Opens the request form directly instead of through a search with no results.
        search.onAddNewProductRequested();
        RequestCatalogueFragment form = fragment(search, RequestCatalogueFragment.class);
        String[] fields = {"Computers", "Laptops", "Zorbax", "Zorbax Book 13", "13 inch"};
        int[] ids = {R.id.tv_category, R.id.tv_sub_category, R.id.edt_brand, R.id.edt_product_title,
                R.id.edt_product_description};
        for (int missing = 0; missing < ids.length; missing++) {
            // In each round exactly one field, the one at index missing, is blank. Category and
            // sub-category are set as plain text, bypassing the picker.
            for (int i = 0; i < ids.length; i++) setText(form, ids[i], i == missing ? "" : fields[i]);
            tap(form.getView().findViewById(R.id.btn_submit));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView())
                    .contains(str(R.string.error_msg_all_fields_required)));
            // Dismissed so the next round's lookup finds its own new dialog.
            dialog.dismiss();
        }

        // Granting both permissions up front lets the photo tap go straight to the source dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        tap(form.getView().findViewById(R.id.upload_photo_container));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The recorded intent is needed so the result can be delivered to the request that asked
        // for it.
        Intent gallery = shadowOf(search).getNextStartedActivityForResult().intent;
        // The picked content URI names a PDF, not an image.
        Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/file/brochure.pdf"));
        shadowOf(search).receiveResult(gallery, Activity.RESULT_OK, picked);
        // The app shows this message as a literal string, not a resource, so it is compared as
        // written.
        assertEquals("invalid image", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- steps

    private static LTDHomeActivity offersTab() throws Exception {
        // setup() runs the activity through create, start and resume before tab 2 of the bottom
        // bar is selected.
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(2).select();
        // Loaded: the offers' tabs, or the panel for a seller without offers.
        AppHarness.waitUntil("offers tab", () -> home.findViewById(R.id.tab_layout_offers) != null
                && (((TabLayout) home.findViewById(R.id.tab_layout_offers)).getTabCount() > 0
                || home.findViewById(R.id.no_offer_view).isShown()));
        // The offers tab is ready here in one of two states: its own tabs are present, or the
        // no-offer panel is showing.
        return home;
    }

    /** The offers tab of a seller with offers: "Create offer" opens the catalogue search. */
    private static LTDDetailActivity newOffer() throws Exception {
        // Asserting the create button is shown makes a missing button fail here, instead of a null
        // tap failing later.
        LTDHomeActivity home = offersTab();
        View create = home.findViewById(R.id.tv_create_offer);
        assertTrue(create.isShown());
        tap(create);
        // The detail activity started by the tap opens on the catalogue search.
        return AppHarness.nextActivity(home);
    }

    private static LTDDetailActivity searchFor(String words) throws Exception {
        LTDDetailActivity search = newOffer();
        type(search, words);
        tap(search.findViewById(R.id.btn_search));
        // One recycler serves history, suggestions and results, so the adapter's class name tells
        // whether results have arrived.
        AppHarness.waitUntil("results for " + words, () -> list(search).getAdapter() != null
                && list(search).getAdapter().getClass().getSimpleName().equals("SearchResultAdapter"));
        return search;
    }

    /** Types into the search box letter by letter, letting suggestions arrive. */
    private static void type(LTDDetailActivity search, String words) throws Exception {
        // Each letter is appended to the box's editable text, so the box's text watchers fire once
        // for every prefix.
        EditText box = search.findViewById(R.id.search_edit_Text);
        for (char letter : words.toCharArray()) {
            box.getText().append(letter);
            // Per letter the main looper is idled ten times with 20 ms sleeps, about 200 ms. For
            // example, "nimbus" takes about 1.2 s. The sleeps give background replies time to
            // arrive, and each idle runs any work they post.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    /** Taps the first result's action and waits for the offer form (its stock, or its price types). */
    private static OfferSubmitFragment offerForm(LTDDetailActivity search, int action, String stock) throws Exception {
        // Acts on the first result row only, so the caller's search must put the intended product
        // first.
        tap(row(list(search), 0).findViewById(action));
        OfferSubmitFragment form = fragment(search, OfferSubmitFragment.class);
        if (stock.isEmpty()) see("price types", search, form, "Per Pack");
        else AppHarness.waitUntil("offer loaded", () -> stock.equals(text(form, R.id.edt_inventry_Qty)));
        return form;
    }

    private static void fillOffer(OfferSubmitFragment form, String price, String minOrder, String stock,
                                  int fromDays, int toDays) {
        // Stock is set before the minimum order, so a minimum above the previous stock cannot
        // raise the stock error partway through filling.
        setText(form, R.id.edt_offer_selling_price, price);
        setText(form, R.id.edt_inventry_Qty, stock);
        setText(form, R.id.edt_inventry_min_Qty, minOrder);
        // The start date is picked before the end date.
        pickDate(form, R.id.rl_offer_valid_from, fromDays);
        pickDate(form, R.id.rl_offer_to, toDays);
    }

    /** Opens the field's date picker and picks the day so many days from today. */
    private static void pickDate(Fragment form, int field, int days) {
        // Tapping the field opens its DatePickerDialog.
        tap(form.getView().findViewById(field));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so a value of -1 on the first of a
        // month gives the last day of the month before.
        day.add(Calendar.DAY_OF_YEAR, days);
        // The listener is called directly with the year, the month as Calendar's 0-based value (as
        // the date picker also uses it), and the day, as if the user had confirmed the picker.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(),
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Dismissed so that later dialog lookups do not see this picker.
        dialog.dismiss();
    }

    private static BulkDiscountFragment openBulk(LTDDetailActivity activity) throws Exception {
        // The bulk-discount fragment opens only once the tap is handled, so it is waited for
        // before use.
        tap(activity.findViewById(R.id.rl_bulk_discount));
        AppHarness.waitUntil("bulk discount", () -> fragment(activity, BulkDiscountFragment.class) != null);
        return fragment(activity, BulkDiscountFragment.class);
    }

    private static void pickCategory(LTDDetailActivity activity, RequestCatalogueFragment form, int button,
                                     String name) throws Exception {
        tap(form.getView().findViewById(button));
        // Waits until the category screen shows the wanted name, so the list has loaded before it
        // is scanned.
        see(name, activity, null, name);
        // The category list lives in the fragment currently in the details container, not in the
        // request form.
        RecyclerView categories = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_ltddetails_container).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            View row = row(categories, i);
            if (AppHarness.visibleTexts(row).contains(name)) tap(row);
        }
        // Confirms the choice on the category screen, which then returns to the request form.
        tap(activity.findViewById(R.id.button_submit));
        AppHarness.waitUntil("back on the form", form::isVisible);
    }

    private static void tap(View view) {
        // performClick runs the click listener synchronously; idling the main looper then runs
        // whatever it posted before the test goes on.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void finished(String what, Activity activity, int toast) throws Exception {
        // On a timeout the failure is rethrown with the latest toast, which usually tells why the
        // screen stayed open.
        try {
            AppHarness.waitUntil(what, activity::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError(what + ": toast " + ShadowToast.getTextOfLatestToast());
        }
        // Checked only after the activity is finishing, so this is the success toast and not an
        // earlier one.
        assertEquals(str(toast), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- screen

    /** Waits until the texts under the fragment (or window) include the words; else fails with them. */
    private static void see(String what, Activity activity, Fragment part, String... words) throws Exception {
        try {
            // Passes only once every given word is among the texts read; the order of the texts
            // does not matter.
            AppHarness.waitUntil(what, () -> texts(activity, part).containsAll(Arrays.asList(words)));
        } catch (AssertionError e) {
            // The failure message lists every text seen and the latest toast.
            throw new AssertionError(what + ": " + texts(activity, part) + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Lays the window out (tall, so every row is bound) and reads the texts under the fragment. */
    private static List<String> texts(Activity activity, Fragment part) {
        // Lays the window out at 1080×8000 px, tall enough that a RecyclerView binds all its rows
        // instead of only those fitting a phone screen.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        // A null fragment means the whole window is read.
        return AppHarness.visibleTexts(part == null ? root : part.getView());
    }

    private static RecyclerView list(Activity activity) {
        // Finds the first recycler_view in the activity's window.
        return activity.findViewById(R.id.recycler_view);
    }

    private static RecyclerView list(Fragment fragment) {
        // Searches only within the fragment's own views.
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // Lays the window out first, because findViewHolderForAdapterPosition returns null for a
        // row that has not been bound.
        texts((Activity) list.getContext(), null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Idling first lets pending fragment transactions commit, so fragments just added can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no such fragment exists, which the wait conditions that compare
        // against null rely on.
        return (T) find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            // A depth-first search; child fragment managers are searched only for fragments that
            // are added.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * TextView.setText notifies the field's text watchers, which the rule tests rely on for their
     * live checks.
     */
    private static void setText(Fragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Reads resources through the test application, so the expected texts follow whatever strings
     * the app ships.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---------------------------------------------------------------- late replies, failed requests

    // A catalogue request the server refuses (a field of blanks) after the seller has left the form.
    @Test
    public void catalogueRefusedAfterFormClosed() throws Exception {
        LTDDetailActivity search = newOffer();
        search.onAddNewProductRequested();
        RequestCatalogueFragment form = fragment(search, RequestCatalogueFragment.class);
        // The title is a single space: not empty, so the form sends the request, which the server
        // then refuses.
        String[] fields = {"Computers", "Laptops", "Zorbax", " ", "13 inch"};
        int[] ids = {R.id.tv_category, R.id.tv_sub_category, R.id.edt_brand, R.id.edt_product_title,
                R.id.edt_product_description};
        for (int i = 0; i < ids.length; i++) setText(form, ids[i], fields[i]);
        // Clicked without idling, so the back presses below take effect before the reply is
        // handled.
        form.getView().findViewById(R.id.btn_submit).performClick();
        // Back closes the spinner, then the form, before the reply is in.
        ShadowDialog.getLatestDialog().onBackPressed();
        search.onBackPressed();
        // Typing and seeing suggestions shows the search still works after the late refusal
        // arrives.
        type(search, "ni");
        see("suggestions", search, null, "Nimbus X5 128GB (Black)");
    }

    // The offer form of a listed offer when the offer cannot be loaded.
    @Test
    public void offerLoadFailureIsShown() throws Exception {
        LTDHomeActivity home = offersTab();
        AllOffersFragment all = fragment(home, AllOffersFragment.class);
        see("all offers", home, all, "Korvo Soundbar 2.1");
        // Saved before the change so that the finally block can restore it for the later tests.
        String server = System.getProperty("ltdseller.server");
        // Points the app's server setting at a loopback port, so the offer load made by the edit
        // screen fails.
        System.setProperty("ltdseller.server", "http://127.0.0.1:1");
        try {
            tap(row(list(all), 0).findViewById(R.id.text_edit));
            AppHarness.nextActivity(home);
            // Success here means the failure is reported to the user as a toast.
            AppHarness.waitUntil("error shown", () -> str(R.string.error_fetching_data).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("ltdseller.server", server);
        }
    }

    // Search: a further page that failed to load can be loaded again; suggestions being replaced can be scrolled.
    @Test
    public void searchPagesAfterFailureAndScrollsWhileSuggesting() throws Exception {
        LTDDetailActivity search = searchFor("o");
        RecyclerView pages = list(search);
        // The first page of ten must be loaded before the failing page is requested.
        AppHarness.waitUntil("first page", () -> pages.getAdapter().getItemCount() == 10);
        String server = System.getProperty("ltdseller.server");
        System.setProperty("ltdseller.server", "http://127.0.0.1:1");
        try {
            // This drag asks for the second page while the server setting is bad, so that request
            // fails.
            drag(search, pages);
            // The page counts as failed once the loading dialog is no longer showing.
            AppHarness.waitUntil("page failed", () -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("ltdseller.server", server);
        }
        // With the server restored, the same drag loads the second page, showing that the failure
        // left paging usable.
        drag(search, pages);
        see("second page", search, null, "Altair Book 16");
        assertEquals(12, pages.getAdapter().getItemCount());

        // Suggestions for "ko" on a short screen; two more letters ask for new ones, and the list is dragged meanwhile.
        tap(search.findViewById(R.id.btn_search));
        // After the history is shown again, "ko" brings suggestions.
        type(search, "ko");
        see("suggestions", search, null, "Korvo Tab 8 (Grey)");
        RecyclerView suggestions = list(search);
        // Shrinks the list to 100 px so that it has room to scroll.
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        suggestions.layout(0, 0, 1080, 100);
        ((EditText) search.findViewById(R.id.search_edit_Text)).getText().append("rv");
        // "rv" was appended without idling, so new suggestions are pending while the list is
        // dragged from y=90 up past its top to y=-200.
        long now = android.os.SystemClock.uptimeMillis();
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 90, 0));
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, -200, 0));
        suggestions.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, -200, 0));
        // Once the replacement list arrives, "korv" still matches the Korvo Tab suggestion.
        see("new suggestions", search, null, "Korvo Tab 8 (Grey)");
    }

    // Terms of sale confirmed from submit create the offer, after a bulk tap on the unfilled form
    // or after the terms were closed once.
    @Test
    public void termsFromSubmitCreateOffer() throws Exception {
        LTDDetailActivity search = searchFor("zephyr ac");
        OfferSubmitFragment form = offerForm(search, R.id.text_add_offer, "");
        // Opening the tiers on an unfilled form is refused with a toast and must not block the
        // later submit.
        tap(search.findViewById(R.id.rl_bulk_discount));
        assertEquals(str(R.string.fill_all_details), ShadowToast.getTextOfLatestToast());
        fillOffer(form, "38000", "1", "10", 0, 10);
        tap(search.findViewById(R.id.tv_offer_submit));
        // The terms dialog is confirmed without choosing an entry.
        tap(terms(null).getButton(DialogInterface.BUTTON_POSITIVE));
        finished("offer created", search, R.string.offer_created_success);

        LTDDetailActivity again = searchFor("nimbus 64gb blue");
        OfferSubmitFragment second = offerForm(again, R.id.text_add_offer, "");
        fillOffer(second, "12999", "1", "10", 0, 10);
        tap(again.findViewById(R.id.tv_offer_submit));
        // Kept so the second wait can insist on a different dialog.
        AlertDialog first = terms(null);
        // The negative button closes the terms without creating the offer.
        tap(first.getButton(DialogInterface.BUTTON_NEGATIVE));
        tap(again.findViewById(R.id.tv_offer_submit));
        // Waiting for a dialog other than the first shows that a second submit opens the terms
        // again.
        tap(terms(first).getButton(DialogInterface.BUTTON_POSITIVE));
        finished("offer created", again, R.string.offer_created_success);
    }

    // A gallery photo is compressed into a copy, the picked file left as it was; a later photo with
    // no file path is cropped once, not together with the earlier one.
    @Test
    public void galleryPhotosForCatalogueRequest() throws Exception {
        LTDDetailActivity search = newOffer();
        search.onAddNewProductRequested();
        RequestCatalogueFragment form = fragment(search, RequestCatalogueFragment.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        // A photo in the gallery: a media store row and the file it names.
        ContentValues values = new ContentValues();
        // The media store row gets a display name and type; its DATA column, read below, gives the
        // file path.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = search.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = search.getContentResolver().query(picked,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        File photo = new File(row.getString(0));
        row.close();
        // The parent directories may not exist, so they are created before the file is written.
        photo.getParentFile().mkdirs();
        // A 64×48 single-colour image written as JPEG at quality 95 gives a real image file to
        // pick.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Kept so the test can show that the picked file is unchanged after compression.
        byte[] original = Files.readAllBytes(photo.toPath());

        // Exactly one crop is expected, and its source is a file in the cache directory with the
        // photo's name, not the photo itself.
        assertEquals(Arrays.asList(Uri.fromFile(new File(search.getCacheDir(), photo.getName()))),
                pickFromGallery(search, form, picked));
        assertTrue(Arrays.equals(original, Files.readAllBytes(photo.toPath())));

        // A content URI with no file behind it is cropped from the URI as given.
        Uri cloud = Uri.parse("content://com.example.cloud/photos/sunset.jpg");
        // A list of exactly one shows that the earlier photo is not cropped again.
        assertEquals(Arrays.asList(cloud), pickFromGallery(search, form, cloud));
    }

    // On a phone in Hindi the picked dates are checked as in English: an end before the start is refused.
    @Test
    public void offerDatesOnPhoneInHindi() throws Exception {
        LTDDetailActivity search = searchFor("monitor");
        OfferSubmitFragment form = offerForm(search, R.id.text_add_offer, "");
        View submit = search.findViewById(R.id.tv_offer_submit);
        Locale phone = Locale.getDefault();
        // The default locale is changed only after the form is open, so only the date handling
        // runs under Hindi.
        Locale.setDefault(new Locale("hi", "IN"));
        try {
            setText(form, R.id.edt_offer_selling_price, "500");
            setText(form, R.id.edt_inventry_Qty, "20");
            setText(form, R.id.edt_inventry_min_Qty, "2");
            // The start is eight days ahead and the end five, so the range is refused.
            pickDate(form, R.id.rl_offer_valid_from, 8);
            pickDate(form, R.id.rl_offer_to, 5);
            assertEquals(str(R.string.invalid_date), ShadowToast.getTextOfLatestToast());
            // The end field was empty before, so the refused date leaves it empty.
            assertEquals("", text(form, R.id.tv_valid_to_date));
            assertFalse(submit.isEnabled());
            // An end ten days ahead, after the start, completes the form.
            pickDate(form, R.id.rl_offer_to, 10);
            assertTrue(submit.isEnabled());
        } finally {
            Locale.setDefault(phone);
        }
    }

    // A discount typed as ".5" shows its price, on any of the three tiers.
    @Test
    public void bulkDiscountTypedFromPoint() throws Exception {
        LTDDetailActivity search = searchFor("korvo tab");
        // Opens the Korvo Tab offer with stock 12, as the bulk test does.
        offerForm(search, R.id.text_modify_offer, "12");
        BulkDiscountFragment bulk = openBulk(search);
        int[] discounts = {R.id.edt_dis_percent_1, R.id.edt_dis_percent_2, R.id.edt_dis_percent_3};
        int[] prices = {R.id.tv_bk_1_dis_price, R.id.tv_bk_2_dis_price, R.id.tv_bk_3_dis_price};
        for (int i = 0; i < discounts.length; i++) {
            // Each tier starts empty, so the first key typed is the point.
            AppHarness.typeKeys(bulk.getView().findViewById(discounts[i]), ".5");
            assertEquals(".5", text(bulk, discounts[i]));
            // Every tier shows the same discounted price for ".5", which shows the leading point
            // is read as a number on each tier.
            assertEquals("18895.05", text(bulk, prices[i]));
        }
    }

    /** Drags the list up by a screen's worth, as a finger does. */
    private static void drag(Activity activity, RecyclerView list) {
        // The window is laid out before the touch events, so the list has its size and bound rows.
        texts(activity, null);
        long now = android.os.SystemClock.uptimeMillis();
        // Down at y=600, move to 300, up: a 300 px upward drag, the same gesture as in the search
        // test.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Waits for the terms of sale dialog shown after the given one (or the first). */
    private static AlertDialog terms(AlertDialog earlier) throws Exception {
        // The latest dialog must be an AlertDialog, must differ by identity from the earlier one
        // and must be showing; with null only the first and last conditions matter.
        AppHarness.waitUntil("terms of sale", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != earlier && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the photo box, picks the gallery and the photo there; the images of the crop screens then started. */
    private static List<Uri> pickFromGallery(Activity activity, RequestCatalogueFragment form, Uri photo) {
        // Opens the source dialog; its item 1 is the gallery.
        tap(form.getView().findViewById(R.id.upload_photo_container));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The gallery request is taken from the queue so that the picked photo is returned as its
        // result.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        List<Uri> crops = new ArrayList<>();
        // Drains every later request for a result and keeps only the crop screens. Each is
        // inserted at index 0, so the list comes out reversed from the order the queue returns
        // them.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent().getClassName().equals(CropImageActivity.class.getName()))
                crops.add(0, next.intent.getParcelableExtra("com.theartofdev.edmodo.cropper.SOURCE_URI"));
        }
        return crops;
    }
}
