/*
 * Connects HomeFragment's view fields and its three click handlers to the views in a given root
 * view, and undoes this in unbind. The constructor finds each id in source and assigns it to the
 * fragment, and the lookup throws if a view is missing or has another type. unbind nulls the same
 * fields, removes the three listeners, and may run only once per binding.
 */
package com.cynera.ltdseller.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null state is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners after the
   * fragment's fields are already cleared.
   */
  private View completeStoreDetailsView;
  private View storeButton1View;
  private View storeButton2View;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. Each one is found once as a plain View, then both cast into
    // the typed field and given the listener, so the field and the listener share one instance.
    View view;
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.img_info_graphic1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.img_info_graphic2, "field 'mImageView2'", ImageView.class);
    target.mVerificationContainer = Utils.findRequiredViewAsType(source, R.id.home_verification_ui_container, "field 'mVerificationContainer'", LinearLayout.class);
    target.mStoreContainer = Utils.findRequiredViewAsType(source, R.id.home_store_container, "field 'mStoreContainer'", RelativeLayout.class);
    target.mDashboardContainer = Utils.findRequiredViewAsType(source, R.id.dashboard_container, "field 'mDashboardContainer'", LinearLayout.class);
    target.mWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_home_welcome_msg, "field 'mWelcomeMsg'", TextView.class);
    target.mDashboardWelcomeMsg = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_welcome_msg, "field 'mDashboardWelcomeMsg'", TextView.class);
    target.mWelcomeSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_home_welcome_submsg, "field 'mWelcomeSubMsg'", TextView.class);
    target.mDashboardWelcomeSubMsg = Utils.findRequiredViewAsType(source, R.id.tv_dashboard_welcome_submsg, "field 'mDashboardWelcomeSubMsg'", TextView.class);
    target.mVerificationTitle = Utils.findRequiredViewAsType(source, R.id.verification_title, "field 'mVerificationTitle'", TextView.class);
    target.mVerificationDescription = Utils.findRequiredViewAsType(source, R.id.verification_description, "field 'mVerificationDescription'", TextView.class);
    target.mStoreTitle = Utils.findRequiredViewAsType(source, R.id.tv_setUp_online_store, "field 'mStoreTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete_store_det, "field 'mStoreDetailsView' and method 'onCompleteStoreDetailsClicked'");
    target.mStoreDetailsView = Utils.castView(view, R.id.tv_complete_store_det, "field 'mStoreDetailsView'", TextView.class);
    completeStoreDetailsView = view;
    // The debouncing listener filters repeated clicks in quick succession, so a rapid double tap
    // does not call the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls into the fragment, whose handler reads listener and isStoreDetail at click time.
        target.onCompleteStoreDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_button1, "field 'mStoreButton1' and method 'onStoreButtonClicked'");
    target.mStoreButton1 = Utils.castView(view, R.id.tv_store_button1, "field 'mStoreButton1'", TextView.class);
    storeButton1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStoreButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_store_button2, "field 'mStoreButton2' and method 'onStoreButton2Clicked'");
    target.mStoreButton2 = Utils.castView(view, R.id.tv_store_button2, "field 'mStoreButton2'", TextView.class);
    storeButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStoreButton2Clicked();
      }
    });
    target.mBadge1 = Utils.findRequiredViewAsType(source, R.id.img_rank_badge1, "field 'mBadge1'", ImageView.class);
    target.mBadge2 = Utils.findRequiredViewAsType(source, R.id.img_rank_badge2, "field 'mBadge2'", ImageView.class);
    target.mBadge3 = Utils.findRequiredViewAsType(source, R.id.img_rank_badge3, "field 'mBadge3'", ImageView.class);
    target.mDashboardBadge1 = Utils.findRequiredViewAsType(source, R.id.img_dashboard_rank_badge1, "field 'mDashboardBadge1'", ImageView.class);
    target.mDashboardBadge2 = Utils.findRequiredViewAsType(source, R.id.img_dashboard_rank_badge2, "field 'mDashboardBadge2'", ImageView.class);
    target.mDashboardBadge3 = Utils.findRequiredViewAsType(source, R.id.img_dashboard_rank_badge3, "field 'mDashboardBadge3'", ImageView.class);
    // Only the view is bound here, and the fragment sets the layout manager and adapter later for
    // each dashboard response.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSellerEarningPercentage = Utils.findRequiredViewAsType(source, R.id.tv_seller_earning_percentage, "field 'mSellerEarningPercentage'", TextView.class);
    target.mMonthView = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mMonthView'", TextView.class);
    target.mSellerEarningView = Utils.findRequiredViewAsType(source, R.id.tv_seller_earnings, "field 'mSellerEarningView'", TextView.class);
    target.mTotalEarnings = Utils.findRequiredViewAsType(source, R.id.tv_total_earnings, "field 'mTotalEarnings'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is cleared on the next line, so any later call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, and its rendering methods must not run
    // until a new binding assigns them again.
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mVerificationContainer = null;
    target.mStoreContainer = null;
    target.mDashboardContainer = null;
    target.mWelcomeMsg = null;
    target.mDashboardWelcomeMsg = null;
    target.mWelcomeSubMsg = null;
    target.mDashboardWelcomeSubMsg = null;
    target.mVerificationTitle = null;
    target.mVerificationDescription = null;
    target.mStoreTitle = null;
    target.mStoreDetailsView = null;
    target.mStoreButton1 = null;
    target.mStoreButton2 = null;
    target.mBadge1 = null;
    target.mBadge2 = null;
    target.mBadge3 = null;
    target.mDashboardBadge1 = null;
    target.mDashboardBadge2 = null;
    target.mDashboardBadge3 = null;
    target.mRecyclerView = null;
    target.mSellerEarningPercentage = null;
    target.mMonthView = null;
    target.mSellerEarningView = null;
    target.mTotalEarnings = null;

    // Listeners are removed from the views themselves because each anonymous listener holds the
    // fragment. A view that outlives the binding would otherwise keep calling into it.
    completeStoreDetailsView.setOnClickListener(null);
    completeStoreDetailsView = null;
    storeButton1View.setOnClickListener(null);
    storeButton1View = null;
    storeButton2View.setOnClickListener(null);
    storeButton2View = null;
  }
}
