/*
 * Drives the seller app's home screen, and the screens it opens, end to end under Robolectric
 * against a stub server that setUp starts before every test. Each test signs in through
 * AppHarness, builds LTDHomeActivity, and then acts on views by id: it types text, clicks, and
 * selects bottom tabs, idling the main looper after each tap so posted work runs before the next
 * check. Photo tests write a JPEG to the cache directory and answer the chooser dialog and the
 * gallery intent by hand. They then run the cropper as a real activity and hand its result back.
 * The state that tests share is the server seed and the token in AppPreferences; some tests
 * rewrite the seed JSON and restart the server to put the new seller into a given page state.
 */
package com.cynera.ltdseller.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.home.ui.TutorialsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lockthedeal.seller.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;

/** Home, store set-up and profile jobs (J8-J15), run from the home screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Started before every test, so each test meets the server as AppHarness starts it. The
        // sign-out comes after it so that no token from an earlier test carries over.
        AppHarness.startServer();
        signOut();
    }

    // The preferences outlive a test: an earlier session must not stand in for the next sign-in.
    private static void signOut() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setToken("");
    }

    /** A fresh server whose new seller (9123456780) is already verified and has no orders yet. */
    private static void startServerWithVerifiedStore() throws Exception {
        // The seed is read from a path relative to the working directory and parsed with Gson, so
        // the caller can edit it before the server starts.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/com/cynera/ltdseller/stubserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // Index 1 is the new seller named in the Javadoc. Setting its page to HOMEPAGE is what
        // makes the home screen offer "Watch tutorials" and "E-mail support" in J10 and J11.
        seed.getAsJsonArray("sellers").get(1).getAsJsonObject().addProperty("page", "HOMEPAGE");
        startServerWith(seed);
    }

    /**
     * Signing in comes first, so the activity starts with a token; setup() takes the activity
     * through create, start, resume and visible.
     */
    private static LTDHomeActivity openHome(String mobile) throws Exception {
        AppHarness.signIn(mobile);
        return Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
    }

    private static boolean visible(Activity activity, int id) {
        // findViewById gives null for an id that is not in the current layout; that case counts as
        // not visible rather than throwing.
        View view = activity.findViewById(id);
        // isShown is false when the view or any of its ancestors is hidden, so a view inside a
        // hidden panel counts as not visible.
        return view != null && view.isShown();
    }

    /**
     * setText runs the field's text watchers. J9 depends on this when it waits for the city to
     * appear after only typing a pincode.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // EditText is a TextView, so this reads both labels and input fields.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(Activity activity, int id) {
        // performClick runs the click listener at once. Idling the main looper then runs anything
        // the listener posted, such as a dialog, before the caller checks the screen.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the window out, so lists show their rows. */
    private static boolean layout(Activity activity) {
        // Measured at exactly 1080 by 4000 pixels, tall enough that lists such as the territory
        // tree and the territory rows are laid out.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // Returns true so it can lead an && chain inside a waitUntil condition, laying the window
        // out again on each check before the search that follows.
        return true;
    }

    /** The texts of the dialog shown last. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog shown yet this gives "", so a contains() check fails with a message
        // instead of throwing.
        return dialog == null ? "" : AppHarness.visibleTexts(dialog.getWindow().getDecorView()).toString();
    }

    /**
     * Positions count from 0 along bottom_tabs; the tests use 0 for the home tab and 5 for the
     * profile, as openProfile shows.
     */
    private static void openTab(LTDHomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(position).select();
        // select() fires the tab listener; idling lets the switch of pages run before the caller
        // looks at the new tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From home, the store-details panel's button opens the store form, filled from the server. */
    private static LTDDetailActivity openStoreForm() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("store panel", () -> AppHarness.shows(home, "Complete your store details"));
        tap(home, R.id.tv_complete_store_det);
        LTDDetailActivity detail = AppHarness.nextActivity(home);
        AppHarness.waitUntil("firm name", () -> AppHarness.shows(detail, "Kumar Traders"));
        return detail;
    }

    /** The first view of the type under the given one, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first in child order and includes the starting view itself, so the
        // first match met is returned.
        if (type.isInstance(view)) return type.cast(view);
        // The ViewGroup test sits in the loop condition, so for a leaf view the loop ends before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** A JPEG of the given size; noise makes it large, a flat colour small. */
    private static Uri photo(int width, int height, boolean noise) throws Exception {
        // ARGB_8888 with alpha 0xff keeps every pixel opaque.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The fixed seed gives the same noise on every run, so the file size of a noisy photo does
        // not vary between runs.
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            // Random noise compresses poorly at JPEG quality 95, so a 1000 by 800 noisy image
            // gives a large file. A flat grey 64 by 48 image gives a tiny one, which the cheque
            // rules turn down.
            for (int x = 0; x < width; x++) bitmap.setPixel(x, y, noise ? 0xff000000 | random.nextInt() : 0xff808080);
        }
        // The cache dir belongs to the test application, and the file name uses the width alone.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // A file: URI, which the gallery result hands to the app as the picked image.
        return Uri.fromFile(file);
    }

    /** After a tap on the image: "choose from gallery", a photo, the cropper's result. */
    private static void pickPhoto(Activity activity, Uri photo) throws Exception {
        // Assumes the tap just before this call left the image chooser as the latest dialog.
        // Position 1 is its second entry, the gallery, as the Javadoc says.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 1, 1);
        // The gallery intent is taken off the queue of started-for-result activities, and a
        // RESULT_OK with the photo's URI as data is sent back, as a gallery would.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The app must answer the picked photo by starting the cropper; the assertion fails if it
        // starts anything else.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built from the app's own intent. The code and intent it has set by the
        // end of setup are passed back as its result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void allowStorage() {
        // Granted on the application, so the app's permission checks find read-storage and camera
        // access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    // J8: a running store sees the dashboard: this month's earnings and its orders by state and city.
    @Test
    public void homeShowsDashboardWithEarningsAndTerritoryTree() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.SELLER_MOBILE);
        AppHarness.waitUntil("dashboard", () -> visible(home, R.id.dashboard_container));
        // The territory tree is a list, so its state and city rows exist to be found only after a
        // layout pass.
        layout(home);
        assertTrue(AppHarness.shows(home, "Welcome back, Asha"));
        assertTrue(AppHarness.shows(home, "Total earnings this month"));
        // Only the currency prefix is checked, not the amount.
        assertTrue(text(home, R.id.tv_seller_earnings).startsWith("₹ "));
        assertTrue(AppHarness.shows(home, "Maharashtra") && AppHarness.shows(home, "Pune") && AppHarness.shows(home, "Karnataka"));
        // A running store shows neither the store-details panel nor the verification panel.
        assertFalse(visible(home, R.id.home_store_container) || visible(home, R.id.home_verification_ui_container));
    }

    // J9: the new seller fills the store form, picks a territory and a cheque photo; home then says
    // the store is under verification.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void completeStoreDetailsMovesHomeToVerification() throws Exception {
        LTDDetailActivity detail = openStoreForm();
        // A valid six-digit pincode, after which the city is filled in from the server; the wait
        // below depends on that.
        type(detail, R.id.edt_pincode, "560038");
        AppHarness.waitUntil("city", () -> AppHarness.shows(detail, "Bengaluru Urban"));
        type(detail, R.id.edt_address, "22 CMH Road, Indiranagar");
        // The pickup tick lets the form pass the pickup pincode and pickup address checks, as
        // storeFormNamesTheFirstMissingField shows.
        tap(detail, R.id.chk_pickup);

        tap(detail, R.id.tv_territory_select);
        // The state spinner sits inside a row of rv_territory and exists only once that row is
        // laid out, so each check lays out first.
        AppHarness.waitUntil("states", () -> layout(detail) && find(detail.findViewById(R.id.rv_territory), Spinner.class) != null);
        Spinner states = find(detail.findViewById(R.id.rv_territory), Spinner.class);
        // Confirms that position 2 is Karnataka before selecting it, so a change in the server's
        // state order fails here and not later.
        assertEquals("Karnataka", states.getItemAtPosition(2));
        states.setSelection(2);
        // Choosing the state relabels the row as "Territory 1: Karnataka", which shows the
        // selection was taken.
        AppHarness.waitUntil("state picked", () -> layout(detail) && AppHarness.shows(detail, "Territory 1: Karnataka"));
        tap(detail, R.id.tv_territory_done);
        AppHarness.waitUntil("territory", () -> "Karnataka".equals(text(detail, R.id.tv_territory)));

        // "Next" moves the form to the bank step, whose "Done" button is the sign that the step is
        // shown.
        tap(detail, R.id.store_btn_next);
        AppHarness.waitUntil("bank details", () -> visible(detail, R.id.store_btn_done));
        allowStorage();
        tap(detail, R.id.image_container);
        // A noisy 1000 by 800 photo, large enough to pass the cheque size rule; the flat 64 by 48
        // one in the rules test fails it.
        pickPhoto(detail, photo(1000, 800, true));
        // After the crop the preview, the high-resolution indicator and the image container are
        // all on screen.
        assertTrue(visible(detail, R.id.imageView) && visible(detail, R.id.resolution_high) && visible(detail, R.id.image_container));
        tap(detail, R.id.store_btn_done);
        // The form finishes only once the upload is accepted.
        AppHarness.waitUntil("upload", detail::isFinishing);

        // A new home activity reads the seller's page state again, now under verification, so the
        // store panel is gone.
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        AppHarness.waitUntil("verification panel", () -> AppHarness.shows(home, "Your store details are under verification"));
        assertFalse(visible(home, R.id.home_store_container));
    }

    // J10: support is called at the remote config's number, and e-mailed at its address.
    @Test
    public void supportIsCalledAndEmailedFromHome() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("call button", () -> AppHarness.shows(home, "Call support"));
        // The dial number comes from remote config, so a tap before it loads starts nothing. The
        // tap is repeated inside the wait until an activity starts.
        AppHarness.waitUntil("remote config", () -> {
            tap(home, R.id.tv_store_button1);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The scheme-specific part of the tel: URI is the number alone.
        assertEquals("+91-20-4000-1234", dial.getData().getSchemeSpecificPart());

        // Restarts the server with the new seller verified and signs out, so the next openHome
        // signs in afresh against it.
        startServerWithVerifiedStore();
        LTDHomeActivity verified = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("e-mail button", () -> visible(verified, R.id.tv_store_button2)
                && "E-mail support".equals(text(verified, R.id.tv_store_button2)));
        tap(verified, R.id.tv_store_button2);
        // The mail intent is wrapped in a chooser and carried as its EXTRA_INTENT.
        Intent chooser = shadowOf(verified).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@seller-portal.example", mail.getData().getSchemeSpecificPart());
    }

    // J11: a verified store without orders opens the tutorials, listed from the server.
    @Test
    public void tutorialsOpenFromHome() throws Exception {
        startServerWithVerifiedStore();
        LTDHomeActivity home = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("tutorials button", () -> AppHarness.shows(home, "Watch tutorials"));
        tap(home, R.id.tv_store_button1);
        TutorialsActivity tutorials = AppHarness.nextActivity(home);
        AppHarness.waitUntil("tutorials", () -> {
            RecyclerView list = find(tutorials.getWindow().getDecorView(), RecyclerView.class);
            // The adapter is set once the list arrives, and the server's list holds three
            // tutorials.
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
    }

    // J12: the drawer lists the server's menu; an item opens its page in the detail screen.
    @Test
    public void sideMenuItemOpensItsPage() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.SELLER_MOBILE);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer menu is filled from the server; two items mean it has loaded.
        AppHarness.waitUntil("menu", () -> drawer.getMenu().size() == 2);
        assertEquals("Terms of Service", drawer.getMenu().getItem(0).getTitle().toString());
        assertEquals("Help", drawer.getMenu().getItem(1).getTitle().toString());
        // performIdentifierAction runs the item as if it had been tapped in the drawer.
        drawer.getMenu().performIdentifierAction(drawer.getMenu().getItem(1).getItemId(), 0);
        // peekNextStartedActivity leaves the intent on the queue, so nextActivity below can still
        // take it.
        assertTrue(shadowOf(home).peekNextStartedActivity().getStringExtra(LTDDetailActivity.LINK_PARAM).endsWith("/pages/help.html"));
        LTDDetailActivity detail = AppHarness.nextActivity(home);
        // The detail screen's title becomes the page name once the page is open.
        AppHarness.waitUntil("help page", () -> "Help".contentEquals(detail.getSupportActionBar().getTitle()));
    }

    /** Home, then the profile tab once the server's profile is on screen. */
    private static LTDHomeActivity openProfile() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.SELLER_MOBILE);
        AppHarness.waitUntil("dashboard", () -> visible(home, R.id.dashboard_container));
        // Tab 5 is the profile; the wait on the dashboard before it makes sure home has loaded
        // first.
        openTab(home, 5);
        // The full name is the sign that the server's profile has reached the screen.
        AppHarness.waitUntil("profile", () -> "Asha Verma".equals(text(home, R.id.edt_full_name)));
        return home;
    }

    // J13: the profile shows the account; a new name is saved on the server.
    @Test
    public void profileShowsAccountAndSavesNewName() throws Exception {
        LTDHomeActivity home = openProfile();
        assertEquals("asha@example.com", text(home, R.id.edt_email));
        assertEquals("9876543210", text(home, R.id.edt_mobile));
        type(home, R.id.edt_full_name, "Asha Rani Verma");
        // Editing the name turns the button's label to "Save".
        assertEquals("Save", text(home, R.id.tv_save_name));
        tap(home, R.id.tv_save_name);
        AppHarness.waitUntil("saved", () -> "Profile update is successful!!".equals(ShadowToast.getTextOfLatestToast()));
        // After a save the field is locked again and the label goes back to "Edit".
        assertFalse(home.findViewById(R.id.edt_full_name).isEnabled());
        assertEquals("Edit", text(home, R.id.tv_save_name));

        // Leaving the profile tab and coming back loads the profile again, so the new name must
        // come from the server and not from the field.
        openTab(home, 0);
        openTab(home, 5);
        AppHarness.waitUntil("reloaded", () -> "Asha Rani Verma".equals(text(home, R.id.edt_full_name)));
    }

    // J14: a new profile photo is picked, cropped and uploaded.
    @Test
    public void profilePhotoIsPickedCroppedAndUploaded() throws Exception {
        LTDHomeActivity home = openProfile();
        allowStorage();
        tap(home, R.id.iv_profile_image);
        // A flat 64 by 64 photo; the profile has no size rule like the cheque's.
        pickPhoto(home, photo(64, 64, false));
        AppHarness.waitUntil("upload", () -> "Your profile photo has been updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J15: business details open from the profile, filled from the server; a changed address is saved.
    @Test
    public void businessDetailsAreEditedAndSaved() throws Exception {
        LTDHomeActivity home = openProfile();
        tap(home, R.id.tv_business_details);
        LTDDetailActivity detail = AppHarness.nextActivity(home);
        AppHarness.waitUntil("store", () -> AppHarness.shows(detail, "Verma Electronics"));
        assertEquals("14 Paud Road, Kothrud", text(detail, R.id.edt_address));
        type(detail, R.id.edt_address, "16 Paud Road, Kothrud");
        // In business-details mode "Next" saves and closes the screen, with no bank step.
        tap(detail, R.id.store_btn_next);
        AppHarness.waitUntil("saved", detail::isFinishing);
        assertEquals("Business details saved", ShadowToast.getTextOfLatestToast());

        // Opening the details again reads them from the server, which proves the address was
        // stored.
        tap(home, R.id.tv_business_details);
        LTDDetailActivity again = AppHarness.nextActivity(home);
        AppHarness.waitUntil("saved address", () -> "16 Paud Road, Kothrud".equals(text(again, R.id.edt_address)));
    }

    // Rules: the store form names the first missing field, in order.
    @Test
    public void storeFormNamesTheFirstMissingField() throws Exception {
        LTDDetailActivity detail = openStoreForm();
        // Each row gives a field's id name, the text to type and the message expected after
        // "Next"; null means type only. Each row mends the complaint before it, so every message
        // names the next missing field in order.
        String[][] steps = {
                {"edt_firm_name", "", "Please enter a valid firm name."},
                {"edt_firm_name", "Kumar Traders", null},
                {"edt_pincode", "56003", "Please enter a valid pincode."},
                {"edt_pincode", "560038", "Please enter a valid address."},
                {"edt_address", "22 CMH Road", "Please enter a valid pickup pincode."},
                {"edt_pickup_pincode", "560038", "Please enter a valid pickup address."},
        };
        for (String[] step : steps) {
            // Ids are looked up by name at run time, so the table can stay plain strings.
            type(detail, detail.getResources().getIdentifier(step[0], "id", detail.getPackageName()), step[1]);
            if (step[2] == null) continue;
            tap(detail, R.id.store_btn_next);
            // The dialog's text goes into the failure message, so a wrong complaint shows what was
            // said.
            assertTrue(step[2] + " in " + dialogText(), dialogText().contains(step[2]));
        }
        // With pickup ticked, every field passes and the territory is the only thing missing.
        tap(detail, R.id.chk_pickup);
        tap(detail, R.id.store_btn_next);
        assertTrue(dialogText().contains("Please select your territory."));
        // A failed check keeps the form on its first step.
        assertFalse(visible(detail, R.id.store_btn_done));
    }

    // Rules: a territory needs a state (or pan-India); the cheque image is required and must be
    // 300 Kb or more, a photo clear enough to read.
    @Test
    public void territoryNeedsStateAndChequeImageMustBeClear() throws Exception {
        LTDDetailActivity detail = openStoreForm();
        type(detail, R.id.edt_pincode, "560038");
        type(detail, R.id.edt_address, "22 CMH Road");
        tap(detail, R.id.chk_pickup);
        tap(detail, R.id.tv_territory_select);
        AppHarness.waitUntil("states", () -> layout(detail) && find(detail.findViewById(R.id.rv_territory), Spinner.class) != null);
        // Done with no state chosen is turned down with a toast, not a dialog.
        tap(detail, R.id.tv_territory_done);
        assertEquals("Please select state!!!", ShadowToast.getTextOfLatestToast());
        // Pan-India needs no state, so Done now takes it.
        tap(detail, R.id.rb_pan_india);
        tap(detail, R.id.tv_territory_done);
        assertEquals("Pan India", text(detail, R.id.tv_territory));

        tap(detail, R.id.store_btn_next);
        AppHarness.waitUntil("bank details", () -> visible(detail, R.id.store_btn_done));
        // Done with no image is turned down before any upload.
        tap(detail, R.id.store_btn_done);
        assertTrue(dialogText().contains("Please upload a cancelled cheque."));

        allowStorage();
        tap(detail, R.id.image_container);
        // A flat 64 by 48 photo, far below the size the cheque rule asks for.
        pickPhoto(detail, photo(64, 48, false));
        tap(detail, R.id.store_btn_done);
        assertTrue(dialogText().contains("The image resolution is too low"));
        // The refused image keeps the form open.
        assertFalse(detail.isFinishing());
    }

    // Rules: a name that is unchanged once trimmed is not sent.
    @Test
    public void unchangedNameIsNotSent() throws Exception {
        LTDHomeActivity home = openProfile();
        // A trailing space only, so once trimmed the name equals the one the server holds.
        type(home, R.id.edt_full_name, "Asha Verma ");
        tap(home, R.id.tv_save_name);
        // Runs the main looper for 1.5 s of wall time, the same as waitOut, so a reply would have
        // time to arrive.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        // Robolectric resets its shadows per test, so a null here means no toast at all in this
        // test: nothing was saved.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The field stays open for editing, as it does when no save took place.
        assertTrue(home.findViewById(R.id.edt_full_name).isEnabled());
    }

    // Replies that come after the seller has left the profile or the business details are dropped.
    @Test
    public void profileRepliesAfterLeavingAreDropped() throws Exception {
        LTDHomeActivity home = openProfile();
        // A one-letter name, which the server refuses, saved just before another tab is opened.
        type(home, R.id.edt_full_name, "A");
        // The click is not followed by idling, so the save is still pending when the tab changes.
        home.findViewById(R.id.tv_save_name).performClick();
        openTab(home, 0);
        // The reply comes in after the profile has been left; the test passes as long as nothing
        // throws.
        waitOut();

        // Business details saved with a pincode the server does not serve, and closed at once.
        openTab(home, 5);
        AppHarness.waitUntil("profile", () -> "Asha Verma".equals(text(home, R.id.edt_full_name)));
        tap(home, R.id.tv_business_details);
        // Built by hand with its controller kept, so the screen can be taken through pause, stop
        // and destroy itself.
        ActivityController<LTDDetailActivity> details = Robolectric.buildActivity(LTDDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        LTDDetailActivity detail = details.get();
        AppHarness.waitUntil("store", () -> "14 Paud Road, Kothrud".equals(text(detail, R.id.edt_address)));
        type(detail, R.id.edt_pincode, "999999");
        // The server refuses the pincode, and the dialog names it.
        AppHarness.waitUntil("pincode refused", () -> dialogText().contains("999999"));
        // Save and back follow at once, then the screen is destroyed, so any reply to the save
        // arrives after the screen is gone.
        detail.findViewById(R.id.store_btn_next).performClick();
        detail.onBackPressed();
        details.pause().stop().destroy();
        waitOut();
    }

    // A gallery photo is cropped from a copy and left as it was; a later pick without a file path
    // is the only image cropped.
    @Test
    public void galleryPhotoIsLeftAsItWasAndCroppedOnce() throws Exception {
        LTDHomeActivity home = openProfile();
        allowStorage();
        // The gallery's photo, which the media store knows by its file.
        ContentValues entry = new ContentValues();
        // The photo is entered in the media store, as the gallery would know it, with a name, a
        // type and a DCIM path.
        entry.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
        entry.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        entry.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        Uri media = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);
        // Bytes of a flat 64 by 64 JPEG, written into the media store's entry.
        byte[] bytes = Files.readAllBytes(Paths.get(photo(64, 64, false).getPath()));
        try (OutputStream out = home.getContentResolver().openOutputStream(media)) {
            out.write(bytes);
        }
        tap(home, R.id.iv_profile_image);
        pickPhoto(home, media);
        // The upload is marked by the first toast of this test.
        AppHarness.waitUntil("upload", () -> ShadowToast.shownToastCount() == 1);
        // The entry is read back byte by byte and must equal what was written, so cropping did not
        // change the user's photo.
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        try (InputStream in = home.getContentResolver().openInputStream(media)) {
            for (int b; (b = in.read()) >= 0; ) kept.write(b);
        }
        assertArrayEquals(bytes, kept.toByteArray());

        // A second pick uses a file: URI, which the media store is not asked about.
        tap(home, R.id.iv_profile_image);
        pickPhoto(home, photo(48, 48, false));
        // After the one cropper that pickPhoto handled, no further activity was started for a
        // result, so this image was cropped once.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        // A second toast marks the second upload.
        AppHarness.waitUntil("second upload", () -> ShadowToast.shownToastCount() == 2);
    }

    /** Runs the main looper a while, so a late reply arrives. */
    private static void waitOut() {
        // Wall time, not looper time; idling over and over lets replies from the server's thread
        // reach the main thread.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh server from the seed as changed by the caller. */
    private static void startServerWith(JsonObject seed) throws Exception {
        // The sign-out follows the restart, so a test that already signed in must sign in again
        // against the new server.
        AppHarness.startServer(seed);
        signOut();
    }

    // Rule: a store under verification whose server message list holds only the title shows it.
    @Test
    public void verificationPanelShowsASingleMessage() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(
                Paths.get("stubs/com/cynera/ltdseller/stubserver/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // A message list with one entry only, the title.
        JsonArray title = new JsonArray();
        title.add("Your store details are under verification");
        seed.getAsJsonObject("texts").add("VERFICATIONPENDING", title);
        // The spelling of the page key must match the key under "texts" just above.
        seed.getAsJsonArray("sellers").get(1).getAsJsonObject().addProperty("page", "VERFICATIONPENDING");
        startServerWith(seed);
        LTDHomeActivity home = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("verification panel", () -> AppHarness.shows(home, "Your store details are under verification"));
        assertTrue(visible(home, R.id.home_verification_ui_container));
    }

    /** The gallery's answer for a picked photo: the media store gives its file path. */
    private static void mediaStoreHas(Uri picked, File file) {
        // Registers a provider under the URI's authority, so the app's queries on that URI reach
        // this one instead of the media store.
        ShadowContentResolver.registerProviderInternal(picked.getAuthority(), new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the DATA column is offered, and it holds a row only for the picked URI; any
                // other URI gets an empty cursor.
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                if (uri.equals(picked)) cursor.addRow(new Object[]{file.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                // Every URI is reported as a JPEG.
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // The provider is only queried; it does not write.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    // J9 with a restart and two cheque picks: the store form's toolbar carries the up arrow; the
    // bank step, its address and territory outlive the app's process being restored; a gallery
    // photo is cropped from a copy, leaving the user's file as it was; a later pick that the media
    // store cannot resolve is cropped once, as itself; the upload is then accepted.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storeBankStepOutlivesRestoreAndKeepsGalleryPhotos() throws Exception {
        LTDHomeActivity home = openHome(AppHarness.NEW_SELLER_MOBILE);
        AppHarness.waitUntil("store panel", () -> AppHarness.shows(home, "Complete your store details"));
        tap(home, R.id.tv_complete_store_det);
        // The intent is kept, so the screen can be rebuilt later from the same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The controller is kept so that saved state can be taken from this same instance.
        ActivityController<LTDDetailActivity> form = Robolectric.buildActivity(LTDDetailActivity.class, intent).setup();
        LTDDetailActivity detail = form.get();
        AppHarness.waitUntil("firm name", () -> AppHarness.shows(detail, "Kumar Traders"));
        Toolbar shown = detail.findViewById(R.id.toolbar_with_edit_text);
        // The navigation icon on the form's toolbar is the up arrow.
        assertTrue(shown.isShown() && shown.getNavigationIcon() != null);

        type(detail, R.id.edt_pincode, "560038");
        AppHarness.waitUntil("city", () -> AppHarness.shows(detail, "Bengaluru Urban"));
        type(detail, R.id.edt_address, "22 CMH Road, Indiranagar");
        tap(detail, R.id.chk_pickup);
        tap(detail, R.id.tv_territory_select);
        AppHarness.waitUntil("states", () -> layout(detail) && find(detail.findViewById(R.id.rv_territory), Spinner.class) != null);
        find(detail.findViewById(R.id.rv_territory), Spinner.class).setSelection(2);
        AppHarness.waitUntil("state picked", () -> layout(detail) && AppHarness.shows(detail, "Territory 1: Karnataka"));
        tap(detail, R.id.tv_territory_done);
        AppHarness.waitUntil("territory", () -> "Karnataka".equals(text(detail, R.id.tv_territory)));
        tap(detail, R.id.store_btn_next);
        AppHarness.waitUntil("bank details", () -> visible(detail, R.id.store_btn_done));

        // The system ends the app's process in the background; the screen comes back from its saved state.
        Bundle saved = new Bundle();
        // The state is saved before the screen is destroyed, as when the system ends a background
        // process.
        form.saveInstanceState(saved).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Passing the bundle through a Parcel keeps only what can be parcelled, as after a real
        // process death.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The app's class loader is needed to read back any of the app's own classes in the
        // bundle.
        Bundle restored = parcel.readBundle(LTDDetailActivity.class.getClassLoader());
        parcel.recycle();
        // setup(restored) hands the bundle to the new instance, which must come back on the bank
        // step without going through the form again.
        LTDDetailActivity again = Robolectric.buildActivity(LTDDetailActivity.class, intent).setup(restored).get();
        assertTrue(visible(again, R.id.store_btn_done));

        allowStorage();
        // A user file under filesDir; Files.copy below fails if the file already exists.
        File original = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/cheque.jpg");
        original.getParentFile().mkdirs();
        // A noisy 1000 by 800 photo, large enough for the cheque rule.
        Files.copy(new File(photo(1000, 800, true).getPath()).toPath(), original.toPath());
        byte[] before = Files.readAllBytes(original.toPath());
        // A media-store style content: URI, resolved to the file by mediaStoreHas.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        mediaStoreHas(picked, original);
        tap(again, R.id.image_container);
        pickPhoto(again, picked);
        // The user's file is byte for byte as it was before the crop.
        assertArrayEquals(before, Files.readAllBytes(original.toPath()));

        tap(again, R.id.image_container);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(again).getNextStartedActivityForResult();
        // A file: URI, for which the registered provider is not asked.
        shadowOf(again).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo(900, 700, true)));
        ShadowActivity.IntentForResult crop = shadowOf(again).getNextStartedActivityForResult();
        // A second started-for-result activity may exist, but it must not be another cropper.
        ShadowActivity.IntentForResult other = shadowOf(again).getNextStartedActivityForResult();
        assertFalse(other != null && CropImageActivity.class.getName().equals(other.intent.getComponent().getClassName()));
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's result goes back to the restored screen, which then holds the second photo
        // as its cheque.
        shadowOf(again).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        tap(again, R.id.store_btn_done);
        // Finishing means the upload with the second photo was accepted.
        AppHarness.waitUntil("upload", again::isFinishing);
    }
}
