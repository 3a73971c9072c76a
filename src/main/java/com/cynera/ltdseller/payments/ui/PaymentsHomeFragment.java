/*
 * Payments home screen that links a ViewPager driven by PaymentsPagerAdapter to a TabLayout, with
 * custom views on each tab. onCreateView sets the layout and reads the starting tab from the
 * "pager_position" argument before the base view is created. onViewCreated builds the tabs and
 * then records a payments-viewed analytics event with the user's details from AppPreferences.
 * onActivityCreated sets the host's toolbar title.
 */
package com.cynera.ltdseller.payments.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.payments.ui.adapter.PaymentsPagerAdapter;

public class PaymentsHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays 0, the first tab, when no arguments are supplied.
     */
    private int pagerPosition = 0;
    private ViewPager pager;

    private void trackScreen() {
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        AnalyticsEvents.trackPaymentViewed(prefs.getUserFullName(), prefs.getUserEmail(),
                prefs.getMobile(), prefs.getUserLocation());
    }

    private void restorePagerPosition() {
        Bundle args = getArguments();
        if (args != null) {
            pagerPosition = args.getInt("pager_position", 0);
        }
    }

    private void setupTabs(View view) {
        PaymentsPagerAdapter adapter = new PaymentsPagerAdapter(getContext(), getChildFragmentManager());
        TabLayout tabLayout = view.findViewById(R.id.tab_layout_payments);
        pager = view.findViewById(R.id.view_pager_payments);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        // The page is selected before linking the TabLayout, so the tab selected during setup
        // matches the restored page.
        pager.setCurrentItem(pagerPosition);
        tabLayout.setupWithViewPager(pager);
        // Custom tab views go on the tabs that setupWithViewPager built from the adapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id and starting position are set before the base onCreateView runs.
        setLayoutResId(R.layout.fragment_payments_home);
        restorePagerPosition();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs(view);
        trackScreen();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here, once the host activity exists.
        host.setTitle(getString(R.string.toolbar_payments));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
