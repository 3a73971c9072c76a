/*
 * Hosts the packing flow in a single fragment container. It opens PackingScannerFragment with the
 * intent's "order" extra. The scanner's callbacks then swap in ManualEntryFragment with the same
 * order and the scanned serial list, or InvoiceFragment with the invoice URL. As the
 * BaseFragment.Host, it lets its fragments set the toolbar title and visibility.
 */
package com.cynera.ltdseller.orders.ui;

import android.os.Bundle;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;

import java.util.ArrayList;

public class PackingActivity extends android.support.v7.app.AppCompatActivity implements BaseFragment.Host, PackingScannerFragment.Callback {

    private void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showPackingFragment() {
        android.support.v4.app.Fragment fragment = new PackingScannerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", getIntent().getParcelableExtra("order"));
        fragment.setArguments(bundle);
        // The scanner replaces the container without a back-stack entry, so pressing back from it
        // leaves the activity.
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);
    }

    // Hides the action bar for View.GONE, shows it otherwise
    @Override
    public void setToolbarVisibility(int visibility) {
        if (visibility == View.GONE) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }
    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onManualEntry(ArrayList<String> serialNumList) {
        android.support.v4.app.Fragment fragment = new ManualEntryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", getIntent().getParcelableExtra("order"));
        bundle.putStringArrayList("serial_num_list", serialNumList);
        fragment.setArguments(bundle);
        // Added to the back stack so that back returns to the scanner.
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void onOrderValidated(String invoiceUrl) {
        android.support.v4.app.Fragment fragment = new InvoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("invoice_url", invoiceUrl);
        fragment.setArguments(bundle);
        // InvoiceFragment hides the toolbar through setToolbarVisibility.
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts exactly like back, popping to the scanner or leaving the activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_packing);

        setupToolbar();
        // The toolbar is set up first so the action bar exists when fragments call setTitle or
        // setToolbarVisibility.
        showPackingFragment();
    }
}
