/*
 * Shows the seller's offers either as tabbed pages or as an empty-state panel. onCreate installs
 * an OfferListPresenter, onCreateView reads the starting tab from the arguments, and onViewCreated
 * shows progress and asks the presenter for all offers. The presenter answers through
 * showOffersHome or showError, and both hide the progress. A non-empty message list in the
 * envelope selects the empty state; otherwise the view pager and its tabs are built. The
 * create-offer button forwards to the host activity captured in onAttach.
 */
package com.cynera.ltdseller.offers.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.model.MessageResponse;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.offers.model.OfferEnvelope;
import com.cynera.ltdseller.offers.presenter.OfferListPresenter;
import com.cynera.ltdseller.offers.view.OffersHomeView;
import com.cynera.ltdseller.offers.ui.adapters.TabPagerAdapter;

import java.util.List;

public class OffersHomeFragment extends BaseFragment implements OffersHomeView{
    @BindView(R.id.tv_Offers_msg)
    TextView mOffersMsg;
    @BindView(R.id.tv_offers_subMsg)
    TextView mOffersSubMsg;
    @BindView(R.id.tv_create_offer)
    TextView mCreateOffer;
    @BindView(R.id.offer_tab_view)
    RelativeLayout mOfferTabView;
    @BindView(R.id.no_offer_view)
    RelativeLayout mNoOfferView;
    /**
     * Tab to select when the pager is built, read from the "pager_position" argument and 0 when
     * there are no arguments.
     */
    private int pagerPosition = 0;
    @BindView(R.id.view_pager_offers)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout_offers)
    TabLayout mTabLayout;
    private OffersHost.Callback homeActivity;

    /**
     * Expects at least three messages: the first fills the headline, the second the sub-message
     * and the third the create-offer button's label; a shorter list throws
     * IndexOutOfBoundsException.
     */
    private void showNoOffers(List<MessageResponse> messages) {
        mOfferTabView.setVisibility(View.GONE);
        mNoOfferView.setVisibility(View.VISIBLE);
        mOffersMsg.setText(messages.get(0).message);
        mOffersSubMsg.setText(messages.get(1).message);
        mCreateOffer.setText(messages.get(2).message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_offers_home);
        // Runs before the base class inflates, so pagerPosition is already set by the time a
        // response can call setupViewPager.
        restorePagerPosition();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getContext(), getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter because the pager needs its pages first; ViewPager clamps an
        // index beyond the adapter's count into range.
        mViewPager.setCurrentItem(pagerPosition);
        mTabLayout.setupWithViewPager(mViewPager);
        // Custom tab views go on the tabs that setupWithViewPager built from the adapter.
        for(int i=0;i<mTabLayout.getTabCount();i++)
        {
            mTabLayout.getTabAt(i).setCustomView(adapter.createTabView(i));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to an LTDHomeActivity host; attaching it to any other
        // activity throws ClassCastException here.
        this.homeActivity = ((LTDHomeActivity) context);
    }
    private void restorePagerPosition() {
        Bundle args = getArguments();
        if (args != null) {
            pagerPosition = args.getInt("pager_position", 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OfferListPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because the answer writes straight into the
        // bound views.
        loadOffers();
    }

    @Override
    public void showOffersHome(OfferEnvelope offerEnvelope) {
        hideProgress();
        // A single message is enough to select the empty state.
        if(offerEnvelope.messages.size()>0) {
            showNoOffers(offerEnvelope.messages);
        }
        else{
            mOfferTabView.setVisibility(View.VISIBLE);
            mNoOfferView.setVisibility(View.GONE);
            setupViewPager();
        }
    }

    protected void loadOffers() {
        OfferListPresenter presenter = (OfferListPresenter) getPresenter();
        // Without a presenter no spinner is shown, so no progress indicator is left waiting for an
        // answer that will never come.
        if (presenter == null) return;
        showProgress();
        presenter.loadAllOffers(getContext());

    }

    @Override
    public void showError(String errorMsg) {
        // Only the spinner is cleared; the error text is not displayed, and both panels keep their
        // current visibility.
        hideProgress();
    }

    @OnClick(R.id.tv_create_offer)
    public void onCreateOfferClicked(){
        this.homeActivity.showNewOfferPanel();
    }
}
