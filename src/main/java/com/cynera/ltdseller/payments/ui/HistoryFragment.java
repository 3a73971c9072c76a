/*
 * Lists past credit entries under date-range tabs. onActivityCreated sends the first tab's
 * request, hides the outstanding-balance box and builds the tabs. Choosing a tab sends its filter
 * key through startRequest. Replies arrive in showOutstanding, which swaps the contents of the
 * shared list and refreshes one adapter. Choosing an entry calls onProcessedSalesSelected, which
 * opens PaymentActivity on the report-issue screen with that entry's sales and credit id.
 */
package com.cynera.ltdseller.payments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.payments.api.ProcessedSalesListener;
import com.cynera.ltdseller.payments.model.OutstandingDetails;
import com.cynera.ltdseller.payments.model.ProcessedSale;
import com.cynera.ltdseller.payments.ui.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends PagedListFragment implements ProcessedSalesListener {

    /**
     * Created in onCreate and never reassigned. The adapter holds this same list, so the list is
     * changed in place.
     */
    private List<OutstandingDetails.CreditEntry> historyItems;

    private HistoryAdapter historyAdapter;

    @BindView(R.id.tab_layout_history)
    TabLayout mTabLayout;

    @BindView(R.id.container_outstanding_balance)
    RelativeLayout mOutstandingBalanceContainer;

    @BindView(R.id.empty_view)
    TextView mEmptyView;

    // Date filter sent for each history tab, by tab position
    private String[] tabKeys = new String[]{"", "thisWeek", "lastWeek", "lastMonth"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyItems = new ArrayList<>();
    }

    @Override
    public void showOutstanding(OutstandingDetails outstanding) {
        hidePageProgress();

        // When there are no entries, the old rows stay in the list but the list view is hidden and
        // the empty text is shown.
        if (outstanding.creditData.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // Clearing before adding means that switching from lastWeek to lastMonth shows only
            // lastMonth's entries, not both sets.
            if (historyItems != null && historyItems.size() > 0) {
                historyItems.clear();
                historyAdapter.notifyDataSetChanged();
            }
            historyItems.addAll(outstanding.creditData);
            // The adapter is built on the first non-empty reply, with this fragment as its
            // ProcessedSalesListener; later replies only notify it.
            if (historyAdapter == null) {
                historyAdapter = new HistoryAdapter(this, historyItems);
                recyclerView.setAdapter(historyAdapter);
            } else {
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onProcessedSalesSelected(ArrayList<ProcessedSale> processedSales, String creditId) {

        // These are the extras PaymentActivity reads. When handleFragmentRequest sees
        // request_fragment 7014, it builds ReportIssueFragment from processed_sales and credit_id.
        Intent creditIntent = new Intent(getActivity(), PaymentActivity.class);
        creditIntent.putParcelableArrayListExtra("processed_sales", processedSales);
        creditIntent.putExtra("credit_id", creditId);
        creditIntent.putExtra("request_fragment", 7014);
        startActivity(creditIntent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setMode(1);
        // The first filter key is sent here, before the tabs exist.
        startRequest(tabKeys[0]);
        showHistoryLayout();
    }

    private void showHistoryLayout() {

        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mOutstandingBalanceContainer.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.VISIBLE);
        setupTabs();
    }

    private void setupTabs() {

        // Tab labels come from a string array. Each position i in that array needs a matching
        // tabKeys[i], because the listener indexes tabKeys by tab position; for example, the tab
        // at position 2 sends lastWeek.
        String[] tabList = getResources().getStringArray(R.array.history_list);

        for (int i = 0; i < tabList.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.tab_history_layout, null);
            tab.setText(tabList[i]);
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(tab));
        }

        // The listener is added after the tabs, so the first tab's automatic selection during
        // addTab does not send a second request for tabKeys[0].
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                startRequest(tabKeys[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
