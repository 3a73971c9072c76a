/*
 * Supplies four offer tabs to a ViewPager. getItem makes a new fragment for each position (all,
 * active, urgent, expired), and createTabView inflates the matching tab view. Both switch on the
 * same positions, so a tab's view and its page line up only while the two switches stay in step
 * with getCount.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.offers.ui.ActiveOffersFragment;
import com.cynera.ltdseller.offers.ui.AllOffersFragment;
import com.cynera.ltdseller.offers.ui.ExpiredOffersFragment;
import com.cynera.ltdseller.offers.ui.UrgentOffersFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return new AllOffersFragment();

            case 1:
                return new ActiveOffersFragment();

            case 2:
                return new UrgentOffersFragment();

            case 3:
                return new ExpiredOffersFragment();

        }

        // Reached only for positions outside 0 to 3, which the pager does not ask for while
        // getCount returns 4.
        return null;
    }

    @Override
    public int getCount() {
        return 4;
    }

    public View createTabView(int position) {
        switch (position){

            case 0:
                // The view is inflated with no parent, so the layout params on the layout's root
                // are not applied.
                return LayoutInflater.from(context).inflate(R.layout.tab_offers_all_layout, null);

            case 1:
                return LayoutInflater.from(context).inflate(R.layout.tab_offers_active_layout, null);

            case 2:
                return LayoutInflater.from(context).inflate(R.layout.tab_offers_expiring_layout, null);

            case 3:
                return LayoutInflater.from(context).inflate(R.layout.tab_offers_expired_layout, null);
        }

        return null;
    }
}
