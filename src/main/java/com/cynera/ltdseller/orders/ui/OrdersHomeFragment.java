/*
 * Hosts the order tabs: a ViewPager driven by OrdersPagerAdapter and linked to a TabLayout, whose
 * tabs are given custom views. The starting page comes from the optional "pager_position"
 * argument, which is read before the base class inflates the layout and applied once the view
 * exists. It also sets the toolbar title through the host and logs a view event.
 */
package com.cynera.ltdseller.orders.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.orders.ui.adapter.OrdersPagerAdapter;
import com.cynera.ltdseller.orders.view.OrdersHomeView;

public class OrdersHomeFragment extends BaseFragment implements OrdersHomeView {
    private ViewPager pager;
    /**
     * Page 0 is the default when there are no arguments or no "pager_position" key.
     */
    private int pagerPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_orders_home);
        // Must run before setupTabs in onViewCreated, which jumps to this page.
        readPagerPosition();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs(view);
        AnalyticsEvents.trackOrdersViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.bottom_tab_orders));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        host = null;
    }

    private void readPagerPosition() {
        Bundle args = getArguments();
        if (args != null) {
            pagerPosition = args.getInt("pager_position", 0);
        }
    }

    private void setupTabs(View view) {
        OrdersPagerAdapter adapter = new OrdersPagerAdapter(getContext(), getChildFragmentManager());
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_orders);
        pager = view.findViewById(R.id.view_pager_orders);
        // Keeps up to five pages on either side of the current one alive, so the child order lists
        // are not destroyed and reloaded as the user swipes.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);
        // Set before setupWithViewPager, so the tab layout selects the matching tab when it links
        // to the pager.
        pager.setCurrentItem(pagerPosition);
        tabLayout.setupWithViewPager(pager);
        // Custom tab views go on the tabs that setupWithViewPager built from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }
}
