/*
 * Shows the seller's outstanding balance and the debit ledger rows behind it. onActivityCreated
 * shows the balance box and progress, then asks for the first page. Each reply arrives in
 * showOutstanding, which refills the one shared list and sets the balance text. It then either
 * shows the rows through a single adapter or switches to the empty view.
 */
package com.cynera.ltdseller.payments.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.util.IntentHelper;
import com.cynera.ltdseller.payments.model.OutstandingDetails;
import com.cynera.ltdseller.payments.ui.adapter.OutstandingAdapter;

import java.util.ArrayList;
import java.util.List;

public class OutstandingFragment extends PagedListFragment {

    private List<OutstandingDetails.DebitLedgerEntry> outstandingItems;

    private OutstandingAdapter outstandingAdapter;

    @BindView(R.id.container_outstanding_balance)
    RelativeLayout mOutstandingBalanceContainer;

    @BindView(R.id.outstanding_balance)
    TextView mOutstandingBalanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outstandingItems = new ArrayList<>();
    }

    @Override
    public void showOutstanding(OutstandingDetails outstanding) {
        hidePageProgress();
        // Refills the list the adapter holds, so notifyDataSetChanged shows the new rows.
        outstandingItems.clear();
        outstandingItems.addAll(outstanding.debitLedgers);

        // Zero is shown as "--". Any other amount becomes the rupee symbol, a space, then
        // IntentHelper.formatAmount of that amount; for example, 1500 is shown as the symbol
        // followed by formatAmount(1500).
        if (outstanding.outstandingAmount == 0) {
            mOutstandingBalanceView.setText("--");
        } else {
            mOutstandingBalanceView.setText(getString(R.string.rupee_symbol).concat(" ")
                    .concat(IntentHelper.formatAmount(outstanding.outstandingAmount)));
        }

        if (outstandingItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // emptyView is not declared in this class, whereas HistoryFragment binds its own
            // mEmptyView.
            emptyView.setVisibility(View.GONE);
            // The adapter wraps outstandingItems itself and is created once, on the first reply
            // that has rows; later replies only notify it.
            if (outstandingAdapter == null) {
                outstandingAdapter = new OutstandingAdapter(outstandingItems);
                recyclerView.setAdapter(outstandingAdapter);
            } else {
                outstandingAdapter.notifyDataSetChanged();
            }
        } else {
            // The list is hidden when empty and shown again above on a later non-empty reply.
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the balance box that HistoryFragment hides.
        swipeRefreshLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mOutstandingBalanceContainer.setVisibility(View.VISIBLE);
        setMode(0);
        showProgress();
        requestPage();
    }
}
