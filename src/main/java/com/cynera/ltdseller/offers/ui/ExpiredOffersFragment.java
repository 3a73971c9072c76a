/*
 * Lists expired offers through the list machinery of BaseOffersListFragment, using an
 * OfferListAdapter set once the view exists. New items pass expiringSoonDays to the adapter and
 * redraw it, and the sort dialog stores the picked field, reloading only on confirm.
 */
package com.cynera.ltdseller.offers.ui;

import android.os.Bundle;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.offers.model.SortField;
import com.cynera.ltdseller.offers.ui.adapters.OfferListAdapter;

import java.util.List;

public class ExpiredOffersFragment extends BaseOffersListFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment is passed as both listener arguments.
        recyclerView.setAdapter(new OfferListAdapter(items, this, this, 3));
    }

    @Override
    protected String offerType() {
        // The base list sends "expired" as the query's type.
        return "expired";
    }

    @Override
    protected void onItemsAvailable() {
        // Skips the update while no adapter has been set.
        if (recyclerView.getAdapter() != null) {
            ((OfferListAdapter) recyclerView.getAdapter()).setExpiringSoonDays(expiringSoonDays);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onSortRequested() {
        List<SortField> list = buildSortFieldList(selectedSortField);

        DialogUtils.showSortDialog(
                getContext(),
                getString(R.string.text_sort_by),
                getString(R.string.text_apply),
                getString(R.string.text_cancel),
                list,
                new DialogUtils.SortSelectListener() {
                    // Confirming reloads through onRefresh with the field stored by
                    // onSortItemSelected.
                    @Override
                    public void onSortConfirmed() {
                        ExpiredOffersFragment.this.onRefresh();
                    }

                    // Picking an item only records it; nothing reloads until confirm.
                    @Override
                    public void onSortItemSelected(SortField item) {
                        selectedSortField = item;
                    }
                });
    }
}
