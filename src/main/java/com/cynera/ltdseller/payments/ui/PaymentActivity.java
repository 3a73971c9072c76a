/*
 * Hosts one payment screen, chosen by the request_fragment extra. onCreate sets the layout and
 * makes the toolbar the action bar. On a fresh start it places the requested fragment in
 * fragment_ltddetails_container. After a successful report, that container is swapped to the
 * success screen.
 */
package com.cynera.ltdseller.payments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.payments.api.ReportSuccessListener;

public class PaymentActivity extends BaseActivity implements BaseFragment.Host, ReportSuccessListener {

    @Override
    public void setToolbarVisibility(int visibility) {
    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, but super's result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void showDefaultToolbar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        Toolbar mToolbarWithEditText = (Toolbar) findViewById(R.id.toolbar_with_edit_text);

        mToolbar.setVisibility(View.VISIBLE);
        mToolbarWithEditText.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ltddetail);

        // A missing extra reads as 0, which falls to the default case and finishes the activity.
        int requestFragment = getIntent().getIntExtra("request_fragment", 0);

        showDefaultToolbar();

        // setupToolbar runs after this block and turns home-as-up back on, so the up arrow ends up
        // shown.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setupToolbar();

        // Must run after setContentView, as it fills the fragment container.
        // A recreated activity keeps the screen it restored.
        if (savedInstanceState == null) handleFragmentRequest(requestFragment);
    }

    private void handleFragmentRequest(int requestFragment) {

        switch (requestFragment) {
            // 7014 is the value HistoryFragment puts in request_fragment when an entry is chosen.
            case 7014:
                showReportIssueFragment();
                break;

            default:
                finish();
                break;
        }
    }

    private void showReportIssueFragment() {

        Intent reportIntent = getIntent();
        // Reads the extras HistoryFragment wrote: the processed sales list, rebuilt through
        // ProcessedSale.CREATOR, and the credit id.
        FragmentUtils.replaceFragment(this, ReportIssueFragment.newInstance(reportIntent.getParcelableArrayListExtra("processed_sales"),
                reportIntent.getStringExtra("credit_id")), R.id.fragment_ltddetails_container);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onReportIssueSuccess() {
        // The success screen replaces the report screen in the same container.
        FragmentUtils.replaceFragment(this, new ReportIssueSuccessFragment(), R.id.fragment_ltddetails_container);
    }
}
