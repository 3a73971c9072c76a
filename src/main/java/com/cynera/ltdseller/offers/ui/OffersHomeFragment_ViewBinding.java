/*
 * Binds the fragment's annotated fields to views in the inflated layout and wires the create-offer
 * click, then undoes both in unbind. The constructor looks up each id under source and fails,
 * naming the field in the message, if a view is missing or has the wrong type. unbind may run only
 * once. It nulls every field and the held click view, so the fragment no longer points into a
 * destroyed layout.
 */
package com.cynera.ltdseller.offers.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class OffersHomeFragment_ViewBinding implements Unbinder {
  private OffersHomeFragment target;

  private View createOfferView;

  public OffersHomeFragment_ViewBinding(final OffersHomeFragment target, View source) {
    this.target = target;

    View view;
    target.mOffersMsg = Utils.findRequiredViewAsType(source, R.id.tv_Offers_msg, "field 'mOffersMsg'", TextView.class);
    target.mOffersSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_offers_subMsg, "field 'mOffersSubMsg'", TextView.class);
    // One view serves both a field and a click handler, so it is found once, cast separately and
    // kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_create_offer, "field 'mCreateOffer' and method 'onCreateOfferClicked'");
    target.mCreateOffer = Utils.castView(view, R.id.tv_create_offer, "field 'mCreateOffer'", TextView.class);
    createOfferView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, so a quick double tap opens the panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreateOfferClicked();
      }
    });
    target.mOfferTabView = Utils.findRequiredViewAsType(source, R.id.offer_tab_view, "field 'mOfferTabView'", RelativeLayout.class);
    target.mNoOfferView = Utils.findRequiredViewAsType(source, R.id.no_offer_view, "field 'mNoOfferView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_offers, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_offers, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    OffersHomeFragment target = this.target;
    // A second call fails at once instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOffersMsg = null;
    target.mOffersSubMsg = null;
    target.mCreateOffer = null;
    target.mOfferTabView = null;
    target.mNoOfferView = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    createOfferView.setOnClickListener(null);
    createOfferView = null;
  }
}
