/*
 * Shows urgent offers by giving the base list fragment an adapter, the "urgent" type key and a
 * sort dialog. When items arrive, the adapter gets the current expiringSoonDays and redraws;
 * picking a sort field stores it, and confirming reloads through onRefresh.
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
 * List of urgent offers; list loading and paging come from BaseOffersListFragment, and this class
 * supplies the adapter, offer type and sort dialog.
 */
public class UrgentOffersFragment extends BaseOffersListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter holds the shared items list, so later refills appear after a notify; this
        // fragment is passed as both listener arguments.
        recyclerView.setAdapter(new OfferListAdapter(items,
                this, this, 2));
    }

    @Override
    protected String offerType() {
        return "urgent";
    }

    @Override
    protected void onItemsAvailable() {
        // Skips the update when no adapter has been set yet.
        if (recyclerView.getAdapter() != null) {
            ((OfferListAdapter) recyclerView.getAdapter()).setExpiringSoonDays(expiringSoonDays);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onSortRequested() {
        List<SortField> fields = buildSortFieldList(selectedSortField);
        DialogUtils.showSortDialog(getContext(), getString(R.string.text_sort_by), getString(R.string.text_apply), getString(R.string.text_cancel),
                fields, new DialogUtils.SortSelectListener() {
                    @Override
                    public void onSortConfirmed() {
                        // Reloads the list so the stored sort field takes effect.
                        onRefresh();
                    }

                    @Override
                    public void onSortItemSelected(SortField sortItem) {
                        // Only records the choice; nothing reloads until confirmation.
                        selectedSortField = sortItem;
                    }
                });
    }

}
