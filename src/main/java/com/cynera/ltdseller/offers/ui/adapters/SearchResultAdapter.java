/*
 * Shows product search results in a RecyclerView, with a progress footer for items whose selected
 * flag is set. Each result row shows name, colour and thumbnail. It also shows one of two actions,
 * depending on whether the item already carries an offerId: the add-offer button without one, the
 * modify-offer link with one, both labelled with the item's label. Taps on view-details, add and
 * modify go to a SearchResultActionListener with the row's adapter position.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.offers.model.Offer;

import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<Offer> {

    private SearchResultActionListener listener;

    public SearchResultAdapter(List<Offer> items, SearchResultActionListener listener) {
        super(items);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Offer offer = getItem(position);
        // Flagged items are shown as the loading footer (type 2), others as result rows (type 1)
        if (offer.selected)
            return 2;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Base binding runs for every row; footers return here, since only type 1 holders are
        // SearchResultViewHolder.
        super.onBindViewHolder(holder, position);

        if(getItemViewType(position) != 1)
            return;

        SearchResultViewHolder searchHolder = (SearchResultViewHolder) holder;
        Offer offer = getItem(position);

        // Product fields are filled only when details exist, and the colour container is set to
        // GONE when the colour is empty.
        if(offer.product != null && offer.product.details != null) {
            searchHolder.nameText.setText(offer.product.details.name);

            if(!TextUtils.isEmpty(offer.product.details.color)) {
                searchHolder.colorContainer.setVisibility(View.VISIBLE);
                searchHolder.colorText.setText(offer.product.details.color);
            }else {
                searchHolder.colorContainer.setVisibility(View.GONE);
            }

            ImageUtils.loadImage(searchHolder.thumb, offer.product.details.imageUrl);
        }

        // With no offerId (null or empty), the add container shows and modify hides; with any id
        // the two swap. The label goes on whichever one shows, so it has to read right in both
        // cases.
        if(TextUtils.isEmpty(offer.offerId)) {
            searchHolder.addOfferContainer.setVisibility(View.VISIBLE);
            searchHolder.modifyOfferText.setVisibility(View.GONE);
            searchHolder.addOfferText.setText(offer.label);
        }else {
            searchHolder.addOfferContainer.setVisibility(View.GONE);
            searchHolder.modifyOfferText.setVisibility(View.VISIBLE);
            searchHolder.modifyOfferText.setText(offer.label);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a result row and type 2 the footer layout; other types throw.
        switch (viewType) {

            case 1:
                View searchView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_result_layout, parent, false);
                return new SearchResultViewHolder(searchView, listener);

            case 2:
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress_bar, parent, false);
                return new FooterViewHolder(progressView);

            default:
                throw new RuntimeException("Invalid adapter view type in " + this.getClass().getName());
        }
    }

    /**
     * Only the three action links register for clicks; the row itself does not, so tapping
     * elsewhere in the row calls nothing.
     */
    private static class SearchResultViewHolder extends BaseViewHolder {

        private ImageView thumb;
        private CustomFontTextView nameText;
        private CustomFontTextView colorText;
        private CustomFontTextView addOfferText;
        private CustomFontTextView modifyOfferText;
        private CustomFontTextView viewDetailsText;

        private LinearLayout colorContainer;
        private LinearLayout addOfferContainer;

        private SearchResultActionListener listener;

        public SearchResultViewHolder(View itemView, SearchResultActionListener listener) {
            super(itemView);
            this.listener = listener;

            bindViews(itemView);

            viewDetailsText.setOnClickListener(this);
            // Both add and modify are registered every time; which one can be tapped follows the
            // visibility set in onBindViewHolder.
            addOfferText.setOnClickListener(this);
            modifyOfferText.setOnClickListener(this);
        }

        private void bindViews(View view) {

            thumb = (ImageView) view.findViewById(R.id.thumb_imageview);
            nameText = (CustomFontTextView) view.findViewById(R.id.text_order_name);
            colorText = (CustomFontTextView) view.findViewById(R.id.text_color);

            colorContainer = (LinearLayout) view.findViewById(R.id.color_container);
            addOfferContainer = (LinearLayout) view.findViewById(R.id.button_container_add_offer);
            modifyOfferText = (CustomFontTextView) view.findViewById(R.id.text_modify_offer);
            addOfferText = (CustomFontTextView) view.findViewById(R.id.text_add_offer);
            viewDetailsText = (CustomFontTextView) view.findViewById(R.id.text_view_details);
        }

        @Override
        public void onClick(View v) {
            // The base holder's onClick runs first. The view id then picks one of three callbacks,
            // and any other id falls through without a call.
            super.onClick(v);

            switch (v.getId()) {

                case R.id.text_view_details:
                    listener.onViewDetails(getAdapterPosition());
                    break;

                case R.id.text_modify_offer:
                    listener.onModifyOffer(getAdapterPosition());
                    break;

                case R.id.text_add_offer:
                    listener.onAddOffer(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Each method receives the tapped row's adapter position.
     */
    public interface SearchResultActionListener {

        void onViewDetails(int position);

        void onModifyOffer(int position);

        void onAddOffer(int position);
    }
}
