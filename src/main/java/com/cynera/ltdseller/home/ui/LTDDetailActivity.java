/*
 * Hosts one detail screen at a time in R.id.fragment_ltddetails_container. onCreate reads the int
 * extra "request_fragment" and routeFragment maps it to a fragment; 0 or an unknown code finishes
 * the activity. configureToolbar and setupToolbar choose between a plain toolbar and one with an
 * edit text, used for codes 7010, 7012 and 7013, and bind the chosen one as the support action
 * bar. onBackPressed applies that choice again for the fragment left on top. Hosted fragments call
 * back through the implemented listener interfaces to push further screens, hand an Offer over
 * through the OfferHolder singleton, or send a local broadcast and finish.
 */
package com.cynera.ltdseller.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.ui.WebViewFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.offers.data.CatalogueHost;
import com.cynera.ltdseller.offers.data.OfferHolder;
import com.cynera.ltdseller.offers.data.OfferView;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.ui.ModelOffersFragment;
import com.cynera.ltdseller.offers.ui.OfferSubmitFragment;
import com.cynera.ltdseller.offers.ui.ProductDetailsFragment;
import com.cynera.ltdseller.offers.ui.RequestCatalogueFragment;
import com.cynera.ltdseller.offers.ui.RequestCatalogueSuccessFragment;
import com.cynera.ltdseller.offers.ui.SearchFragment;
import com.cynera.ltdseller.orders.ui.AcceptOrderFragment;
import com.cynera.ltdseller.orders.ui.InvoiceFragment;
import com.cynera.ltdseller.orders.ui.ManualEntryFragment;
import com.cynera.ltdseller.orders.ui.PackingScannerFragment;
import com.cynera.ltdseller.payments.api.ReportSuccessListener;
import com.cynera.ltdseller.payments.ui.ReportIssueFragment;
import com.cynera.ltdseller.payments.ui.ReportIssueSuccessFragment;
import com.cynera.ltdseller.profile.ui.BusinessDetailsFragment;
import com.cynera.ltdseller.quotations.ui.QuoteFragment;

import java.util.ArrayList;

public class LTDDetailActivity extends BaseActivity implements
        BaseFragment.Host, StoreDetailFragment.StoreDetailListener, OfferView
        , SearchFragment.ProductActionListener, AcceptOrderFragment.OrderConfirmListener,
        ReportSuccessListener, QuoteFragment.QuoteFragmentCallback, CatalogueHost,
        PackingScannerFragment.Callback {

    /**
     * Intent extra keys this activity reads. QUOTATION_PARAM and QUOTE_OR_REQUOTE_PARAM are also
     * reused as the QuoteFragment argument keys.
     */
    public static final String QUOTATION_PARAM = "quotation";
    public static final String QUOTE_OR_REQUOTE_PARAM = "quote_or_reQuote";
    public static final String PROCESSED_SALE_LIST_PARAM = "processed_sales";
    public static final String CREDIT_ID_PARAM = "credit_id";
    /**
     * For code 7004 these two keys are read from the intent and written under the same names into
     * the WebViewFragment arguments.
     */
    public static final String LINK_PARAM = "link";
    public static final String TOOL_BAR_TITLE_PARAM = "tool_bar_title";

    public LTDDetailActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltddetail);
        Intent intent = getIntent();
        // A missing extra yields 0, which routeFragment treats as unknown, so the activity
        // finishes.
        int requestedFragment = intent.getIntExtra("request_fragment", 0);
        // The toolbar must be chosen before setupToolbar, because setupToolbar then binds the
        // support action bar to the toolbar left visible.
        configureToolbar(requestedFragment);
        // Only when the back stack is empty, that is on first launch, is the action bar shown and
        // its up arrow cleared.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The up arrow goes on the toolbar picked above: the editable one for 7010, 7012 and 7013.
        setupToolbar();
        // Routing runs last so fragments created here see the toolbar already in place. A restored
        // activity gets its fragments back from the saved state instead.
        if (savedInstanceState == null) routeFragment(requestedFragment);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogUtils.hideKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds as the action bar whichever of the two toolbars configureToolbar left visible, and
     * turns on the up arrow. Only the plain toolbar's visibility is tested, so configureToolbar
     * must have run first. Example: code 7012 hides the plain toolbar, so the edit-text toolbar is
     * bound.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(findViewById(R.id.toolbar).getVisibility() == View.VISIBLE
                ? R.id.toolbar : R.id.toolbar_with_edit_text);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void setToolbarVisibility(int visibility) {
        // View.VISIBLE shows the action bar; any other value hides it.
        if (visibility == View.VISIBLE) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void setTitle(String title) {
        // The title goes to the toolbar currently bound as the support action bar, which a later
        // configureToolbar call may rebind to the other toolbar.
        getSupportActionBar().setTitle(title);
    }

    /**
     * Configure toolbar differently based on request.
     * Some fragments might require a clickable EditText inside the toolbar.
     *
     * @param requestCode request code of the fragment being shown
     */
    public void configureToolbar(int requestCode) {
        Toolbar plainToolbar = findViewById(R.id.toolbar);
        Toolbar editableToolbar = findViewById(R.id.toolbar_with_edit_text);
        // Exactly one toolbar is visible after this, and that toolbar is also made the support
        // action bar, so later getSupportActionBar calls act on it. Codes 7010 (search), 7012
        // (store detail) and 7013 (business details) get the edit-text toolbar. Every other code
        // gets the plain one, including the 0 passed by showFragment and by the offer callbacks.
        switch (requestCode) {
            case 7010:
            case 7012:
            case 7013:
                plainToolbar.setVisibility(View.GONE);
                editableToolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(editableToolbar);
                break;
            default:
                plainToolbar.setVisibility(View.VISIBLE);
                editableToolbar.setVisibility(View.GONE);
                setSupportActionBar(plainToolbar);
                break;
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Every fragment pushed through here gets the plain toolbar, even when the current screen
        // uses the edit-text one.
        configureToolbar(0);
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_ltddetails_container);
    }

    @Override
    public void showOfferForm(Fragment fragment) {
        // Unlike showFragment, the offer form and the offer list keep whichever toolbar is
        // showing.
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_ltddetails_container);
    }

    @Override
    public void showOfferList(Fragment fragment) {
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_ltddetails_container);
    }

    /**
     * Routes to designated {@link Fragment} based on incoming {@link Intent} request code.
     *
     * @param requestCode Request code which represents requested {@link Fragment} as a constant.
     */
    private void routeFragment(int requestCode) {
        // Each known code builds one fragment. Code 7004 is the only one pushed with
        // addFragmentToBackStack; the rest go through replaceFragment. The toolbar for the same
        // code was already chosen in onCreate.
        switch (requestCode) {
            case 7002:
                showInvoice();
                break;
            case 7003:
                showManualEntry();
                break;
            case 7008:
                showOfferSubmit();
                break;
            case 7009:
                showProductDetails();
                break;
            case 7010:
                showSearch();
                break;
            case 7011:
                showModelOffers();
                break;
            case 7012:
                showStoreDetail();
                break;
            case 7013:
                showBusinessDetails();
                break;
            case 7014:
                showReportIssue();
                break;
            case 7004:
                Intent intentData = getIntent();
                String toolBarTitle = intentData.getStringExtra(TOOL_BAR_TITLE_PARAM);
                String link = intentData.getStringExtra(LINK_PARAM);

                showWebView(toolBarTitle, link);
                break;
            case 7001:
                showAcceptOrder();
                break;
            case 7000:
                showQuoteFragment();
                break;
            default:
                // Code 0 (no extra) and any unlisted code close the activity without showing
                // anything.
                finish();
                break;
        }
    }

    private void showQuoteFragment() {
        Fragment fragment = new QuoteFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        // The quotation Parcelable is passed on as is; a missing extra puts null.
        bundle.putParcelable(QUOTATION_PARAM,
                intent.getParcelableExtra(QUOTATION_PARAM));
        // A missing flag defaults to true here, while onSubmitSuccess reads the same extra with a
        // default of false.
        bundle.putBoolean(QUOTE_OR_REQUOTE_PARAM,
                intent.getBooleanExtra(QUOTE_OR_REQUOTE_PARAM, true));
        fragment.setArguments(bundle);

        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showAcceptOrder() {
        Fragment fragment = new AcceptOrderFragment();
        Intent intentData = getIntent();
        Bundle bundle = new Bundle();
        // The "order" extra becomes the AcceptOrderFragment argument under the same key.
        bundle.putParcelable("order",
                intentData.getParcelableExtra("order"));
        fragment.setArguments(bundle);

        FragmentUtils.replaceFragment(LTDDetailActivity.this,
                fragment,
                R.id.fragment_ltddetails_container);
    }

    private void showWebView(String toolBarTitle, String link) {
        Fragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString(LINK_PARAM, link);
        bundle.putString(TOOL_BAR_TITLE_PARAM, toolBarTitle);
        fragment.setArguments(bundle);

        FragmentUtils.addFragmentToBackStack(LTDDetailActivity.this,
                fragment,
                R.id.fragment_ltddetails_container);
    }

    private void showModelOffers() {

        Intent intentData = getIntent();
        Fragment fragment = new ModelOffersFragment();

        Bundle bundle = new Bundle();
        // Both model extras are passed under unchanged keys; either one is null if the caller left
        // it out.
        bundle.putString("model_num",
                intentData.getStringExtra("model_num"));
        bundle.putString("model_name",
                intentData.getStringExtra("model_name"));
        fragment.setArguments(bundle);

        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showReportIssue() {
        Intent intent = getIntent();
        Fragment fragment = ReportIssueFragment
                .newInstance(intent.getParcelableArrayListExtra(PROCESSED_SALE_LIST_PARAM),
                        intent.getStringExtra(CREDIT_ID_PARAM));
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showBusinessDetails() {
        Fragment fragment = new BusinessDetailsFragment();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showStoreDetail() {
        Fragment fragment = StoreDetailFragment.newInstance();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showSearch() {
        Fragment fragment = new SearchFragment();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showProductDetails() {
        Fragment fragment = new ProductDetailsFragment();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showOfferSubmit() {
        Fragment fragment = new OfferSubmitFragment();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showInvoice() {
        Fragment fragment = new InvoiceFragment();
        // The intent's extras ("invoice_url") are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    private void showManualEntry() {
        Fragment fragment = new ManualEntryFragment();
        // The intent's extras ("order", optional "serial_num_list") are the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled like back, so the keyboard hiding and toolbar switching in onBackPressed
        // also run for the toolbar arrow.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onSubmitSuccess() {
        Intent intent = getIntent();

        // The flag from the launching intent picks the broadcast: true sends ".new.quotation", and
        // false or a missing extra sends ".requote.quotation". The activity then closes.
        boolean newRequest = intent.getBooleanExtra(QUOTE_OR_REQUOTE_PARAM, false);
        broadcastAction(newRequest ? ".new.quotation" : ".requote.quotation");
        finish();
    }

    @Override
    public void onSubmitFailure() {

    }

    @Override
    public void onAddNewProductRequested() {
        // The plain toolbar is restored before the catalogue request form is pushed.
        configureToolbar(0);
        Fragment fragment = new RequestCatalogueFragment();
        FragmentUtils.addFragmentToBackStack(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    @Override
    public void reloadView() {
        // The success screen goes through replaceFragment, not the back-stack push used for the
        // form.
        Fragment fragment = new RequestCatalogueSuccessFragment();
        FragmentUtils.replaceFragment(LTDDetailActivity.this, fragment, R.id.fragment_ltddetails_container);
    }

    // The catalogue form's category pickers are pushed like any other fragment.
    @Override
    public void showCategoryFragment(Fragment fragment) {
        showFragment(fragment);
    }

    @Override
    public void showSubCategoryFragment(Fragment fragment) {
        showFragment(fragment);
    }

    // The uploaded catalogue request shows the received screen.
    @Override
    public void showRequestReceived() {
        reloadView();
    }

    // Serials entered through 7003 (or scanned) lead to the invoice screen with its url.
    @Override
    public void onOrderValidated(String invoiceUrl) {
        // The url is stored on the activity's own launch intent. showInvoice then passes it as
        // arguments together with every other launch extra, and it stays on that intent
        // afterwards.
        getIntent().putExtra("invoice_url", invoiceUrl);
        showInvoice();
    }

    @Override
    public void onManualEntry(ArrayList<String> codes) {
        // The codes are kept on the launch intent beside the original extras, so showManualEntry
        // passes them all as arguments.
        getIntent().putStringArrayListExtra("serial_num_list", codes);
        showManualEntry();
    }

    @Override
    public void onOrderConfirmed() {
        // Receivers registered for ".new.order" are notified before the activity closes.
        broadcastAction(".new.order");
        finish();
    }

    @Override
    public void onProductClicked(Offer offer) {
        // The plain toolbar is set before the push, replacing the edit-text one if it was showing.
        configureToolbar(0);

        // Analytics event for viewing the product details of an offer
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        // Analytics is skipped when preferences are unavailable or the offer lacks a product or
        // product details. The offer itself must be non-null, because offer.product is read here.
        if (appPreferences != null && offer.product != null && offer.product.details != null) {
            AnalyticsEvents.trackOffersViewDetails(offer.product.id, offer.product


                    .details.name, appPreferences.getUserFullName(), appPreferences
                    .getUserEmail(), appPreferences.getMobile(), appPreferences
                    .getUserLocation());
        }

        Fragment fragment = new ProductDetailsFragment();
        // The offer reaches ProductDetailsFragment through the OfferHolder singleton, not through
        // fragment arguments, so the holder is filled before the push.
        OfferHolder.getInstance().setOffer(offer);
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_ltddetails_container);
    }

    @Override
    public void onAddOfferClicked(Offer offer) {

        configureToolbar(0);

        Fragment fragment = new OfferSubmitFragment();
        // This is the same hand-over as in onProductClicked: the holder is filled before the
        // submit screen is added.
        OfferHolder.getInstance().setOffer(offer);
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_ltddetails_container);

        // Analytics event for adding an offer
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        if (appPreferences != null && offer.product != null && offer.product.details != null) {
            AnalyticsEvents.trackOffersAddOffer(offer.product.id, offer.product.details.name,
                    appPreferences.getUserFullName(),
                    appPreferences.getUserEmail(),
                    appPreferences.getMobile(),
                    appPreferences.getUserLocation());
        }

    }

    @Override
    public void onModifyOfferClicked(Offer offer) {
        configureToolbar(0);
        // Modifying reuses the offer submit screen, and its analytics is recorded as an offer edit
        // including the price.
        OfferHolder.getInstance().setOffer(offer);
        FragmentUtils.addFragmentToBackStack(this, new OfferSubmitFragment(), R.id.fragment_ltddetails_container);

        // Analytics event for editing an offer
        AppPreferences appPreferences = AppPreferences.getInstance(this);
        if (appPreferences != null && offer.product != null && offer.product.details != null) {
            // Unlike the view and add events, the edit event also records offer.offerId.
            AnalyticsEvents.trackOffersEditOffer(offer.product.id, offer.product.details.name, offer.offerId,
                    appPreferences.getUserFullName(),
                    appPreferences.getUserEmail(),
                    appPreferences.getMobile(),
                    appPreferences.getUserLocation());
        }
    }

    @Override
    public void onStoreDetailsReady(SellerAddress sellerAddress) {
        // The address from the store form becomes the argument of the bank details step, shown
        // through replaceFragmentWithBackStack.
        FragmentUtils.replaceFragmentWithBackStack(this,
                StoreBankDetailsFragment.newInstance(sellerAddress),
                R.id.fragment_ltddetails_container);

    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, so the fragment looked up below is the one left on top
        // after the pop, not the one being left.
        super.onBackPressed();
        DialogUtils.hideKeyboard(this);
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_ltddetails_container);
            int targetRequest;
            // Only the search and store detail screens get the edit-text toolbar back. Example:
            // backing out of a product details page onto SearchFragment selects code 7010, so
            // configureToolbar shows the edit-text toolbar again.
            if (fragment != null && fragment instanceof SearchFragment) {
                targetRequest = 7010;
            } else if (fragment != null && fragment instanceof StoreDetailFragment) {
                targetRequest = 7012;
            } else {
                // Any other fragment keeps the current toolbar. A ModelOffersFragment left on top
                // is asked to refresh its title.
                if (fragment != null && fragment instanceof ModelOffersFragment) {
                    ((ModelOffersFragment) fragment).updateTitle();
                }
                return;
            }
            configureToolbar(targetRequest);
        }
    }

    public void broadcastAction(String action) {
        // The broadcast stays within the app process and carries only the action string, so
        // receivers must register for that exact action with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent(action));
    }

    @Override
    public void onReportIssueSuccess() {
        // The success screen replaces the report form in the container.
        Fragment fragment = new ReportIssueSuccessFragment();
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_ltddetails_container);
    }
}
