/*
 * Runs the shared offers list without narrowing it to one offer type and with its own
 * OfferListAdapter setup. When the base class reports items, the adapter gets the current
 * expiringSoonDays before redrawing. Sorting goes through the same dialog as ActiveOffersFragment,
 * so a confirmed choice reloads via onRefresh.
 */
package com.cynera.ltdseller.offers.ui;

import android.os.Bundle;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.offers.model.SortField;
import com.cynera.ltdseller.offers.ui.adapters.OfferListAdapter;

import java.util.List;

/**
 * Offers list that passes mode 0 to OfferListAdapter and returns null from offerType.
 */
public class AllOffersFragment extends BaseOffersListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the only adapter setup that differs from ActiveOffersFragment, which passes 1.
        recyclerView.setAdapter(new OfferListAdapter(items, this, this, 0));
    }

    @Override
    protected String offerType() {
        // ActiveOffersFragment returns "active" here; the base class decides what no type means.
        return null;
    }

    @Override
    protected void onItemsAvailable() {
        // The null check covers items reported before onViewCreated sets the adapter, and the cast
        // relies on that adapter being the OfferListAdapter set above.
        if (recyclerView.getAdapter() != null) {
            ((OfferListAdapter) recyclerView.getAdapter()).setExpiringSoonDays(expiringSoonDays);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onSortRequested() {
        // The selection is kept in selectedSortField immediately, but the data is reloaded only on
        // confirm through onRefresh.
        List<SortField> filters = buildSortFieldList(selectedSortField);

        DialogUtils.showSortDialog(getContext(), getString(R.string.text_sort_by), getString(R.string.text_apply),
                getString(R.string.text_cancel),
                filters, new DialogUtils.SortSelectListener() {
                    @Override
                    public void onSortConfirmed() {
                        onRefresh();
                    }

                    @Override
                    public void onSortItemSelected(SortField field) {
                        selectedSortField = field;
                    }
                });
    }
}
