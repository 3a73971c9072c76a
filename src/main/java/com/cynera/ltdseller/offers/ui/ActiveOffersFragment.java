/*
 * Runs the shared offers list with its own OfferListAdapter setup. Whenever the base class reports
 * new items, it passes expiringSoonDays to the adapter and redraws. A sort dialog stores each pick
 * in selectedSortField and reloads through onRefresh when the choice is confirmed.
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
 * Offers list that passes mode 1 to OfferListAdapter and reports "active" from offerType.
 */
public class ActiveOffersFragment extends BaseOffersListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AllOffersFragment builds the same adapter and differs here only in passing 0 instead of
        // 1.
        recyclerView.setAdapter(new OfferListAdapter(items, this, this, 1));
    }

    @Override
    protected String offerType() {
        return "active";
    }

    @Override
    protected void onItemsAvailable() {
        // The adapter is null if items arrive before onViewCreated installs it. The cast holds
        // because this class only ever sets an OfferListAdapter. The days value is set before the
        // notify so that the redraw uses it.
        if (recyclerView.getAdapter() != null) {
            ((OfferListAdapter) recyclerView.getAdapter()).setExpiringSoonDays(expiringSoonDays);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onSortRequested() {
        // A pick is stored in selectedSortField as soon as it is made; only onSortConfirmed,
        // through onRefresh, reloads the list with it.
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
