package com.cynera.ltdseller.orders.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.orders.ui.CustomerSupportFragment;
import com.cynera.ltdseller.orders.ui.DownloadFragment;
import com.cynera.ltdseller.orders.ui.NewOrdersFragment;
import com.cynera.ltdseller.orders.ui.OrderListFragment;
import com.cynera.ltdseller.orders.ui.ProcessingOrdersFragment;

/**
 * One page per order status of OrderListRequest.OrderStatus, in its order: new, processing,
 * completed, issues, cancelled. getItem, getCount and the titles must agree on positions 0 to 4.
 */
public class OrdersPagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions index this array and getCount is its length. A new page needs a title here and a
     * case in getItem at the same position.
     */
    private static final int[] TITLES = {R.string.orders_tab_new, R.string.orders_tab_processing,
            R.string.orders_tab_completed, R.string.orders_tab_issues, R.string.orders_tab_cancelled};

    /**
     * Used for the title strings and the tab views for as long as the adapter lives.
     */
    private Context context;

    public OrdersPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position. Each call builds a fresh page.
        switch (position) {
            case 0:
                return new NewOrdersFragment();
            case 1:
                return new ProcessingOrdersFragment();
            case 2:
                return new DownloadFragment();
            case 3:
                return new CustomerSupportFragment();
            case 4:
                return new OrderListFragment();
            default:
                // getCount keeps the pager from asking for any other position.
                return null;
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    /** The tab text TabLayout.setupWithViewPager gives each tab it builds. */
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        return context.getString(TITLES[position]);
    }

    /**
     * The custom view for the tab at the same position as its page: the status name, centred.
     */
    public View getTabView(int position) {
        TextView tabView = new TextView(context);
        tabView.setText(getPageTitle(position));
        tabView.setGravity(Gravity.CENTER);
        // A plain colour, not a state list, so the tab text does not change when its tab is
        // selected.
        tabView.setTextColor(ContextCompat.getColor(context, R.color.onyx));
        return tabView;
    }
}
