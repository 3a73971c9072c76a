/*
 * Hosts the quotation tabs in a ViewPager tied to a TabLayout. It opens on the tab index passed in
 * the arguments under "pager_position", or on 0 without arguments. The position is read in
 * onCreateView and applied in onViewCreated. Each tab then gets the custom view its pager adapter
 * builds.
 */
package com.cynera.ltdseller.quotations.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.quotations.ui.adapters.QuotationsPagerAdapter;

public class QuotationsHomeFragment extends BaseFragment {

    private int pagerPosition = 0;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_quotations_home);
        // Read here so it is set before onViewCreated applies it in setupTabs.
        readPagerPosition();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs(view);
    }

    private void readPagerPosition() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            pagerPosition = bundle.getInt("pager_position", 0);
        }
    }

    private void setupTabs(View view) {
        QuotationsPagerAdapter pagerAdapter =
                new QuotationsPagerAdapter(getContext(), getChildFragmentManager());

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_quotations);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_quotations);
        // Keeps up to four pages on each side of the current one alive instead of destroying them
        // when they leave the screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        // Set after the adapter, since the pager needs pages before it can select one.
        viewPager.setCurrentItem(pagerPosition);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views go on after setupWithViewPager, which builds the tabs from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i ++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }
    }
}
