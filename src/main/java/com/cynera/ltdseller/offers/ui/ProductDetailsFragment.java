/*
 * The product shown is whatever Offer sits in the OfferHolder singleton when the view is created,
 * so the caller must set it before opening this screen. onViewCreated finds the views, then fills
 * the product part and the offer part once; with no offer in the holder the layout is left as
 * inflated. The action button's label depends on both offerId and the offer body, but the click
 * chooses between add and modify by offerId alone. Both actions go to the activity when it
 * implements SearchFragment.ProductActionListener.
 */
package com.cynera.ltdseller.offers.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.offers.data.OfferHolder;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.ProductImage;
import com.cynera.ltdseller.offers.model.Specification;
import com.cynera.ltdseller.offers.ui.adapters.ImageSliderAdapter;
import com.cynera.ltdseller.quotations.model.ProductDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One product and this seller's offer on it, if any (LTDDetailActivity route 7009, or pushed from
 * the search results or a model's offers), read from OfferHolder. It shows the product's pictures,
 * name, colour, feature line and attributes, the offer's price, stock, minimum order and end date,
 * and a button that adds an offer or modifies the one there through the host's product actions.
 */
public class ProductDetailsFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager mImagePager;
    private TextView mNameText;
    private TextView mColorText;
    private TextView mFeatureText;
    private LinearLayout mSpecificationContainer;
    private View mOfferContainer;
    private TextView mPriceText;
    private TextView mStockText;
    private TextView mMinOrderText;
    private TextView mValidTillText;
    private TextView mOfferAction;

    /**
     * A snapshot taken in onViewCreated; a later change to OfferHolder is seen only when the view
     * is created again.
     */
    private Offer offer;
    private SearchFragment.ProductActionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves listener null, and the action button then does nothing.
        if (context instanceof SearchFragment.ProductActionListener) {
            listener = (SearchFragment.ProductActionListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before the base class inflates it.
        setLayoutResId(R.layout.fragment_product_details);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImagePager = view.findViewById(R.id.pager_product_images);
        mNameText = view.findViewById(R.id.text_product_name);
        mColorText = view.findViewById(R.id.text_product_color);
        mFeatureText = view.findViewById(R.id.text_product_feature);
        mSpecificationContainer = view.findViewById(R.id.container_specifications);
        mOfferContainer = view.findViewById(R.id.container_offer);
        mPriceText = view.findViewById(R.id.text_offer_price);
        mStockText = view.findViewById(R.id.text_offer_stock);
        mMinOrderText = view.findViewById(R.id.text_offer_min_order);
        mValidTillText = view.findViewById(R.id.text_offer_valid_till);
        mOfferAction = view.findViewById(R.id.text_offer_action);
        mOfferAction.setOnClickListener(this);

        // With no offer in the holder, nothing is bound and clicks are ignored.
        offer = OfferHolder.getInstance().getOffer();
        if (offer != null) {
            bindProduct();
            bindOffer();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set each time the activity is created for this fragment.
        if (host != null) host.setTitle(getString(R.string.product_details_toolbar));
    }

    private void bindProduct() {
        // With no product, the list is empty and the pager is hidden, though it still gets an
        // empty adapter.
        List<ProductImage> images = offer.product == null ? new ArrayList<ProductImage>() : offer.product.getImages();
        mImagePager.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        mImagePager.setAdapter(new ImageSliderAdapter(getContext(), images));

        ProductDetails details = offer.product == null ? null : offer.product.details;
        if (details != null) {
            // The display name is used if present, otherwise the plain name; colour and feature
            // lines hide when empty.
            mNameText.setText(TextUtils.isEmpty(details.displayName) ? details.name : details.displayName);
            showText(mColorText, details.color);
            showText(mFeatureText, details.feature);
        }

        // One line per attribute: its name, then its values.
        mSpecificationContainer.removeAllViews();
        // One line per map entry, in the map's order. For example, a "color" entry with values Red
        // and Blue gives the specification string formatted with "color" and "Red, Blue". Lines
        // from an earlier bind are removed first.
        for (Map.Entry<String, List<Specification>> attribute : offer.attributesMap.entrySet()) {
            List<String> values = new ArrayList<>();
            for (Specification specification : attribute.getValue()) values.add(specification.value);
            TextView line = new TextView(getContext());
            line.setText(getString(R.string.product_specification, attribute.getKey(), TextUtils.join(", ", values)));
            mSpecificationContainer.addView(line);
        }
    }

    /** The offer block shows only when the seller has an offer on the product. */
    private void bindOffer() {
        // Both an id and the offer body are needed to count as an existing offer.
        boolean hasOffer = !TextUtils.isEmpty(offer.offerId) && offer.offer != null;
        mOfferContainer.setVisibility(hasOffer ? View.VISIBLE : View.GONE);
        mOfferAction.setText(hasOffer ? R.string.product_modify_offer : R.string.product_add_offer);
        if (!hasOffer) return;
        // "0.##" drops trailing zeros and keeps at most two decimals: 1299.0 prints as "1299",
        // 1299.5 as "1299.5", and 1299.456 as "1299.46".
        mPriceText.setText(getString(R.string.product_offer_price, offer.offer.getPriceLabel(), getString(R.string.Rs),
                new DecimalFormat("0.##").format(offer.offer.offerPrice)));
        // An empty quantity becomes null, which hides the line; the minimum order works the same
        // way.
        showText(mStockText, TextUtils.isEmpty(offer.offer.inventoryQty) ? null
                : getString(R.string.product_offer_stock, offer.offer.inventoryQty));
        showText(mMinOrderText, TextUtils.isEmpty(offer.offer.minimumOrderQty) ? null
                : getString(R.string.product_offer_min_order, offer.offer.minimumOrderQty));
        // The end date is always shown for an existing offer, formatted by DateUtils from its ISO
        // text.
        mValidTillText.setText(getString(R.string.product_offer_valid_till, DateUtils.formatIsoDate(offer.offer.validTill)));
    }

    /**
     * Empty or null text hides the view; otherwise it is shown with that text.
     */
    private static void showText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Override
    public void onClick(View view) {
        // Clicks from other views are ignored, as are clicks with no listener or no offer loaded.
        if (view.getId() != R.id.text_offer_action || listener == null || offer == null) return;
        // As in the search results: modify for an offer that exists, add otherwise.
        if (TextUtils.isEmpty(offer.offerId)) {
            // An empty offerId means adding an offer, even if the label above was chosen on other
            // grounds.
            listener.onAddOfferClicked(offer);
        } else {
            listener.onModifyOfferClicked(offer);
        }
    }
}
