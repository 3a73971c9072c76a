/*
 * Supplies the four quotation tabs. getItem creates a new fragment for positions 0 to 3, and
 * createTabView inflates the matching tab header from the stored context. getCount fixes the count
 * at 4, so both switches must stay in step with it; positions outside 0 to 3 return null from
 * each.
 */
package com.cynera.ltdseller.quotations.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.quotations.ui.NegotiateQuotationsFragment;
import com.cynera.ltdseller.quotations.ui.NewQuotationsFragment;
import com.cynera.ltdseller.quotations.ui.QuotationListFragment;
import com.cynera.ltdseller.quotations.ui.RfqListFragment;

public class QuotationsPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public QuotationsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;

        switch (position) {
            case 0:
                f = new NewQuotationsFragment();
                break;

            case 1:
                f = new NegotiateQuotationsFragment();
                break;

            case 2:
                f = new QuotationListFragment();
                break;

            case 3:
                f = new RfqListFragment();
                break;

            default:
                f = null;
                break;
        }
        return f;
    }

    @Override
    public int getCount() {

        return 4;
    }

    public View createTabView(int position) {
        // Inflated with no parent, so the layout's root layout attributes are not applied until
        // the caller attaches the view.
        View view = null;
        switch (position) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.tab_new_quotations_layout, null);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.tab_negotiated_quotations_layout, null);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.tab_successful_quotations_layout, null);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.tab_missed_quotations_layout, null);
                break;
        }
        return view;
    }
}
