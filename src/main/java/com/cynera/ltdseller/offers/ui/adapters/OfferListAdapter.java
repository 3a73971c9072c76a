/*
 * Shows offers in a RecyclerView, mixing offer rows with a progress footer chosen per item by its
 * selected flag. onCreateViewHolder builds the holder for each type. After the base class's
 * binding, onBindViewHolder fills offer rows with product name, colour, thumbnail, end date,
 * quantity, price and expiry status, using the days set through setExpiringSoonDays. Taps on the
 * row body go to the inherited clickListener, and the view-more, edit and add-variant links go to
 * an OfferActionListener, each with the holder's adapter position.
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
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.offers.model.Offer;

import java.util.List;

public class OfferListAdapter extends BaseListAdapter<Offer> {

    /**
     * Days before its end at which an offer reads "Expiring Soon" (the tabs hand in the list's
     * expiringSoonTimeLine); passed to getExpiryStatus.
     */
    private int expiringSoonDays;
    /**
     * Receives the view-more, edit and add-variant taps from every offer row.
     */
    private OfferActionListener listener;
    private int mode;

    public OfferListAdapter(List<Offer> items, BaseClickListener clickListener, OfferActionListener listener, int mode) {
        super(items);
        // clickListener is declared in the base adapter; it receives taps on the row body.
        this.clickListener = clickListener;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Only binds that run after this call read the new value, so rows already on screen change
     * only when rebound.
     */
    public void setExpiringSoonDays(int days) {
        expiringSoonDays = days;
    }

    @Override
    public int getItemViewType(int position) {
        Offer offer = getItem(position);
        // Flagged items are shown as the loading footer (type 2), others as offer rows (type 1)
        if (offer.selected)
            return 2;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The base class binds first for every type. Footer rows stop here, because only type 1
        // holders can be cast to OfferViewHolder.
        super.onBindViewHolder(holder, position);

        if(getItemViewType(position) != 1)
            return;

        OfferViewHolder offerHolder = (OfferViewHolder) holder;

        Offer offer = getItem(position);

        // Without product details, the name, colour and thumbnail are left as the recycled holder
        // had them.
        if(offer.product != null && offer.product.details != null) {
            offerHolder.nameText.setText(offer.product.details.name);
            // For an empty or null colour the container is set to GONE, so rows without a colour
            // take no space for it.
            if(!TextUtils.isEmpty(offer.product.details.color)) {
                offerHolder.colorContainer.setVisibility(View.VISIBLE);
                offerHolder.colorText.setText(offer.product.details.color);

            }else {
                offerHolder.colorContainer.setVisibility(View.GONE);
            }

            ImageUtils.loadImage(offerHolder.thumb, offer.product.details.imageUrl);
        }

        String date;
        // A null or empty validTill shows "-" instead of a formatted date.
        if(!TextUtils.isEmpty(offer.offer.validTill))
            date = DateUtils.formatIsoDate(offer.offer.validTill);
        else
            date = "-";
        offerHolder.dateText.setText(date);

        offerHolder.quantityText.setText(offer.offer.qty);

        offerHolder.priceLabelText.setText(offer.offer.getPriceLabel());

        String price;
        // Only a positive price is shown, as the R.string.Rs text, a space and the number: 250.0
        // gives that text followed by " 250.0". Zero or a negative price shows "-".
        if(offer.offer.offerPrice>0.0) {
            price = offerHolder.priceText.getContext().getString(R.string.Rs);
            price += " " + offer.offer.offerPrice;
        }else {
            price = "-";
        }
        offerHolder.priceText.setText(price);


        // getExpiryStatus gets the threshold in days; an empty or null result hides the status
        // area.
        String status = offer.getExpiryStatus(expiringSoonDays);
        if(!TextUtils.isEmpty(status)) {
            offerHolder.statusContainer.setVisibility(View.VISIBLE);
            offerHolder.statusText.setText(status);

            // The comparison ignores case, so "EXPIRED" also takes the lust colour; any other
            // non-empty status takes fulvous.
            if(status.equalsIgnoreCase("Expired"))
                offerHolder.statusText.setTextColor(offerHolder.statusText.getContext().getResources().getColor(R.color.lust));
            else
                offerHolder.statusText.setTextColor(offerHolder.statusText.getContext().getResources().getColor(R.color.fulvous));

        }else {
            offerHolder.statusContainer.setVisibility(View.GONE);
        }

        // The add-variant link shows only for offers flagged hasVariant; a hidden link gets no
        // taps.
        if(offer.hasVariant) {
            offerHolder.addVariantText.setVisibility(View.VISIBLE);
        }else {
            offerHolder.addVariantText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: 1 builds an offer row and 2 the footer. Anything
        // else throws, so a new type needs a case here.
        switch (viewType) {

            case 1:
                View offerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_listing_item, parent, false);
                return new OfferViewHolder(offerView, clickListener, listener);

            case 2:
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress_bar, parent, false);
                return new FooterViewHolder(progressView);

            default:
                throw new RuntimeException("Invalid adapter view type in " + this.getClass().getName());
        }
    }

    /**
     * Holds the row's views, looked up once, and routes each tap by the id of the tapped view.
     */
    private static class OfferViewHolder extends BaseViewHolder {

        private ImageView thumb;
        private CustomFontTextView nameText;
        private CustomFontTextView colorText;
        private CustomFontTextView quantityText;
        private CustomFontTextView priceText;
        private CustomFontTextView statusText;
        private CustomFontTextView dateText;
        private LinearLayout colorContainer;
        private LinearLayout statusContainer;
        private CustomFontTextView priceLabelText;

        private CustomFontTextView editText;
        private CustomFontTextView viewMoreText;
        private CustomFontTextView addVariantText;

        private BaseClickListener clickListener;
        private OfferActionListener listener;

        public OfferViewHolder(View itemView, BaseClickListener clickListener, OfferActionListener listener) {
            super(itemView);
            this.clickListener = clickListener;
            this.listener = listener;

            bindViews(itemView);

            // The row and its three links share this holder as click handler; onClick tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            viewMoreText.setOnClickListener(this);
            addVariantText.setOnClickListener(this);
            editText.setOnClickListener(this);
        }

        private void bindViews(View view) {

            thumb = (ImageView) view.findViewById(R.id.thumb_imageview);

            nameText = (CustomFontTextView) view.findViewById(R.id.text_order_name);
            colorText = (CustomFontTextView) view.findViewById(R.id.text_color);
            quantityText = (CustomFontTextView) view.findViewById(R.id.text_value_quantity);
            priceLabelText = (CustomFontTextView) view.findViewById(R.id.text_label_price);
            priceText = (CustomFontTextView) view.findViewById(R.id.text_value_price);
            dateText = (CustomFontTextView) view.findViewById(R.id.text_value_date);

            colorContainer = (LinearLayout) view.findViewById(R.id.color_container);
            statusContainer = (LinearLayout) view.findViewById(R.id.offer_status_container);
            statusText = (CustomFontTextView) view.findViewById(R.id.text_offer_status);

            editText = (CustomFontTextView) view.findViewById(R.id.text_edit);
            addVariantText = (CustomFontTextView) view.findViewById(R.id.text_add_variant);
            viewMoreText = (CustomFontTextView) view.findViewById(R.id.text_view_more);
        }

        @Override
        public void onClick(View v) {
            // The base holder's onClick runs first for every tap; then the id picks the callback.
            super.onClick(v);

            switch (v.getId()) {
                case R.id.text_view_more:
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or the data has changed before layout; the value is passed on
                    // as is.
                    listener.onViewMore(getAdapterPosition());
                    break;

                case R.id.text_add_variant:
                    listener.onAddVariant(getAdapterPosition());
                    break;

                case R.id.text_edit:
                    listener.onEdit(getAdapterPosition());
                    break;

                // Any other id, including the row itself, counts as a tap on the offer.
                default:
                    clickListener.onItemClicked(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Each method receives the adapter position of the row whose link was tapped.
     */
    public interface OfferActionListener {

        void onViewMore(int position);

        void onEdit(int position);

        void onAddVariant(int position);
    }
}
