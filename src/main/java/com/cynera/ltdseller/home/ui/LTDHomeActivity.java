package com.cynera.ltdseller.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.home.callback.HomeListener;
import com.cynera.ltdseller.home.model.BannerResponse.BannerItem;
import com.cynera.ltdseller.home.presenter.HamburgerPresenter;
import com.cynera.ltdseller.home.view.HamburgerView;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;
import com.cynera.ltdseller.offers.ui.OffersHomeFragment;
import com.cynera.ltdseller.offers.ui.OffersHost;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.ui.OrdersHomeFragment;
import com.cynera.ltdseller.payments.ui.PaymentsHomeFragment;
import com.cynera.ltdseller.profile.callback.ProfileCallback;
import com.cynera.ltdseller.profile.ui.ProfileFragment;
import com.cynera.ltdseller.quotations.model.Order;
import com.cynera.ltdseller.quotations.ui.MessagesActivity;
import com.cynera.ltdseller.quotations.ui.QuotationsHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and home screen. Without a stored token it opens login first (login starts it
 * again). Otherwise it shows the six area screens on bottom tabs under a toolbar, with a drawer
 * of the server's menu items, and opens the detail screens its fragments ask for.
 */
public class LTDHomeActivity extends BaseActivity implements BaseFragment.Host, HomeListener,
        BaseListFragment.ListListener, OffersHost.Callback, ProfileCallback, HamburgerView,
        TabLayout.OnTabSelectedListener, NavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.bottom_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.toolbarImage)
    ImageView mToolbarImage;
    @BindView(R.id.toolBarTitle)
    TextView mToolBarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    /** The tab labels, in tab order; showTab creates the matching screen. */
    private static final int[] TAB_TITLES = {R.string.bottom_tab_home, R.string.bottom_tab_orders,
            R.string.bottom_tab_offers, R.string.bottom_tab_quotations, R.string.toolbar_payments,
            R.string.profile};

    private HamburgerPresenter mHamburgerPresenter;
    /** The drawer's items; a menu item's id is its index here. */
    private List<BannerItem> mMenuItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The remote config (terms and support links) loads at each start, logged in or not.
        ConfigManager.getInstance().fetchConfig(this, null);
        // Checked before setContentView. Without a token no view is bound, so everything below
        // must be skipped.
        if (TextUtils.isEmpty(AppPreferences.getInstance(this).getToken())) {
            openLogin();
            return;
        }
        setContentView(R.layout.activity_ltd_home);
        ButterKnife.bind(this);
        setupToolbar();
        setupTabs(savedInstanceState);
        showProfilePicture();

        mNavigationView.setNavigationItemSelectedListener(this);
        // Its results arrive in showMenuItems and the message methods below. It is detached in
        // onDestroy.
        mHamburgerPresenter = new HamburgerPresenter(this);
        mHamburgerPresenter.loadHamburger(this);

        // A recreated screen has already acted on its notification.
        if (savedInstanceState == null) openNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this notification's intent instead of the one that
        // first started the screen.
        setIntent(intent);
        openNotification(intent);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate went straight to login.
        if (mHamburgerPresenter != null) mHamburgerPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then returns to the home tab, then leaves.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (mTabLayout != null && mTabLayout.getSelectedTabPosition() > 0) {
            // Selecting fires onTabSelected, which shows the home screen again.
            mTabLayout.getTabAt(0).select();
        } else {
            super.onBackPressed();
        }
    }

    /** Change password (7005) logs the seller out when it succeeds: login opens then. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is checked as well, because RESULT_OK alone does not mean the seller was
        // logged out.
        if (requestCode == 7005 && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("logout_complete", false)) {
            openLogin();
        }
    }

    // The title is the toolbar's own text view; the toggle puts the drawer button before it.
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Draws the drawer button in the drawer's current state.
        toggle.syncState();
    }

    // The first tab is selected as it is added. A recreated screen gets its fragment back from
    // the fragment manager; its tab is selected again, which shows that tab afresh.
    private void setupTabs(Bundle savedInstanceState) {
        for (int title : TAB_TITLES) {
            // Adding the first tab selects it before the listener is attached, so no showTab runs
            // from here.
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(this);
        setTitle(getString(TAB_TITLES[0]));
        // The saved position, or 0 on a fresh start.
        int selected = savedInstanceState == null ? 0 : savedInstanceState.getInt("selected_tab", 0);
        if (selected > 0) {
            // This fires onTabSelected and shows the tab. Tab 0 is already selected, and selecting
            // it again would only reach onTabReselected, which does nothing; that is why tab 0 is
            // handled below.
            mTabLayout.getTabAt(selected).select();
        } else if (savedInstanceState == null) {
            // Only on a fresh start. A recreated screen on tab 0 keeps the fragment the manager
            // restored.
            showTab(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The layout is unbound when onCreate went to login.
        if (mTabLayout != null) outState.putInt("selected_tab", mTabLayout.getSelectedTabPosition());
    }

    private void showTab(int position) {
        Fragment fragment;
        // The cases must follow TAB_TITLES order; position 0 takes the default.
        switch (position) {
            case 1:
                fragment = new OrdersHomeFragment();
                break;
            case 2:
                fragment = new OffersHomeFragment();
                break;
            case 3:
                fragment = new QuotationsHomeFragment();
                break;
            case 4:
                fragment = new PaymentsHomeFragment();
                break;
            case 5:
                fragment = new ProfileFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // The tab's label is the title until the screen sets its own.
        setTitle(getString(TAB_TITLES[position]));
        // A new fragment is made on every selection, so a tab's screen keeps no state across
        // switches.
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    /**
     * Nothing to do here: the next tab's onTabSelected replaces the screen.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting a tab leaves its screen as it is.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /** A notification's "link" extra opens that conversation. */
    private void openNotification(Intent intent) {
        // Runs for the starting intent and for each later one; an intent without a link does
        // nothing.
        String link = intent.getStringExtra("link");
        if (TextUtils.isEmpty(link)) return;
        Intent messages = new Intent(this, MessagesActivity.class);
        messages.putExtra("link", link);
        startActivity(messages);
    }

    private void openDetail(int requestCode) {
        Intent intent = new Intent(this, LTDDetailActivity.class);
        // The request code tells the detail screen which screen to show, e.g. 7012 for store
        // details and 7013 for business details.
        intent.putExtra("request_fragment", requestCode);
        startActivity(intent);
    }

    // Login replaces this screen; after signing in it starts home again.
    private void openLogin() {
        Intent intent = new Intent(this, LoginAndRegistrationActivity.class);
        // NEW_TASK with CLEAR_TASK drops every screen in the task, so back from login cannot
        // return to home.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showProfilePicture() {
        String url = AppPreferences.getInstance(this).getProfileUrl();
        // With no stored url the toolbar keeps the picture it already shows.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.loadImageWithPlaceholder(mToolbarImage, url, R.drawable.profile_placeholder);
        }
    }

    @Override
    public void setTitle(String title) {
        // The toolbar's own text view, because setupToolbar hides the action bar title.
        mToolBarTitle.setText(title);
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        mToolbar.setVisibility(visibility);
    }

    /**
     * Home reports the seller's state: false (verification pending) locks the drawer closed,
     * true opens it for use.
     */
    @Override
    public void setDrawerEnabled(boolean enabled) {
        mDrawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /** Home's "complete store details" while the store is not set up: the store detail form. */
    @Override
    public void openStoreDetails() {
        openDetail(7012);
    }

    /** Home's "complete store details" once the store is set up: the business details. */
    @Override
    public void openBusinessDetails() {
        openDetail(7013);
    }

    /** A new order is accepted on the accept order screen. */
    @Override
    public void onOrderClicked(OrderItem order) {
        Intent intent = new Intent(this, LTDDetailActivity.class);
        intent.putExtra("request_fragment", 7001);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /** A new quotation is answered on the quote screen. */
    @Override
    public void onQuotationClicked(Order quotation) {
        Intent intent = new Intent(this, LTDDetailActivity.class);
        intent.putExtra("request_fragment", 7000);
        intent.putExtra(LTDDetailActivity.QUOTATION_PARAM, quotation);
        // The flag goes to the detail screen together with the quotation.
        intent.putExtra(LTDDetailActivity.QUOTE_OR_REQUOTE_PARAM, true);
        startActivity(intent);
    }

    /** A quotation under negotiation opens its messages. */
    @Override
    public void onQuotationMessagesClicked(Order quotation) {
        Intent intent = new Intent(this, MessagesActivity.class);
        intent.putExtra("quotation", quotation);
        startActivity(intent);
    }

    /** A new offer starts with the product search. */
    @Override
    public void showNewOfferPanel() {
        openDetail(7010);
    }

    /** Profile: business details. */
    @Override
    public void onBusinessDetailsClicked() {
        openDetail(7013);
    }

    /** Profile: log out. */
    @Override
    public void onLogoutClicked() {
        LoginAndRegistrationActivity.clearUserSession(this);
        openLogin();
    }

    /** Profile: change password, which logs out when done (see onActivityResult). */
    @Override
    public void onChangePasswordClicked() {
        Intent intent = new Intent(this, LoginAndRegistrationActivity.class);
        intent.putExtra("request_fragment", 7005);
        intent.putExtra("fragment_request", true);
        // Started for a result, so onActivityResult can see whether the seller was logged out.
        startActivityForResult(intent, 7005);
    }

    /** Profile: the stored picture changed. */
    @Override
    public void onProfilePictureChanged() {
        showProfilePicture();
    }

    @Override
    public void showMenuItems(List<BannerItem> items) {
        // A null list clears the drawer.
        mMenuItems = items == null ? new ArrayList<BannerItem>() : items;
        Menu menu = mNavigationView.getMenu();
        // Cleared first, so a second load replaces the items instead of adding them again.
        menu.clear();
        for (int i = 0; i < mMenuItems.size(); i++) {
            // Both the item id and the order are the list index; onNavigationItemSelected maps the
            // id back to the item.
            menu.add(Menu.NONE, i, i, mMenuItems.get(i).title);
        }
    }

    /** A drawer item opens its page in the detail screen's web view (7004). */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The drawer closes even when the item is ignored.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        // An id outside the current list opens nothing and is reported as not handled.
        if (menuItem.getItemId() >= mMenuItems.size()) return false;
        BannerItem item = mMenuItems.get(menuItem.getItemId());
        Intent intent = new Intent(this, LTDDetailActivity.class);
        intent.putExtra("request_fragment", 7004);
        intent.putExtra(LTDDetailActivity.LINK_PARAM, item.url);
        intent.putExtra(LTDDetailActivity.TOOL_BAR_TITLE_PARAM, item.title);
        startActivity(intent);
        return true;
    }

    @Override
    public void showMessage(String message) {
        showErrorMessage(message);
    }

    // The drawer loads in the background: it shows no progress of its own.
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showErrorMessage(String message) {
        // An empty or null message shows nothing.
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestFinished() {
    }
}
