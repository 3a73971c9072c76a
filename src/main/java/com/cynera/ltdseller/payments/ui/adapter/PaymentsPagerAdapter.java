package com.cynera.ltdseller.payments.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.payments.ui.HistoryFragment;
import com.cynera.ltdseller.payments.ui.OutstandingFragment;

/**
 * Two pages: position 0 is outstanding payments, position 1 is history; the overrides getItem and getCount
 * supply the page for a position and the page count.
 */
public class PaymentsPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public PaymentsPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.context = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null, so the count from getCount must stay at 2 to match
        // the cases.
        Fragment frag = null;
        switch (position) {
            case 0: frag = new OutstandingFragment(); break;
            case 1: frag = new HistoryFragment(); break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        return 2;
    }

    public View getTabView(int position) {
        LayoutInflater inflater;
        switch (position) {
            case 0:
                inflater = LayoutInflater.from(context);
                // A null parent means the tab view gets no layout params from a container until it
                // is added to one.
                return inflater.inflate(R.layout.tab_payments_outstanding_layout, null);
            case 1:
                inflater = LayoutInflater.from(context);
                return inflater.inflate(R.layout.tab_payments_history_layout, null);
            default:
                return null;
        }
    }
}
