/*
 * Renders the seller home screen in one of four states picked from the page key of a loaded
 * response. onCreate registers a HomePresenter, and onResume shows progress and asks it to load.
 * The result arrives through showHomeData, which stores the page key, logs an analytics event and
 * switches on the key. Each state fills its text views by list position, so message order decides
 * which view gets which text. The host activity, held in listener, gets drawer changes and details
 * navigation, and isStoreDetail decides what the store-card clicks do.
 */
package com.cynera.ltdseller.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.IntentHelper;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.home.callback.HomeListener;
import com.cynera.ltdseller.home.model.MessagesResponse.MessagesBody;
import com.cynera.ltdseller.home.model.ResponseMessage;
import com.cynera.ltdseller.home.presenter.HomePresenter;
import com.cynera.ltdseller.home.ui.adapter.TerritoryTreeAdapter;
import com.cynera.ltdseller.home.view.HomeView;

import java.util.ArrayList;
import java.util.Map;

public class HomeFragment extends BaseFragment implements HomeView {

    @BindView(R.id.img_info_graphic1)
    ImageView mImageView1;
    @BindView(R.id.img_info_graphic2)
    ImageView mImageView2;
    @BindView(R.id.home_verification_ui_container)
    LinearLayout mVerificationContainer;
    @BindView(R.id.home_store_container)
    RelativeLayout mStoreContainer;
    @BindView(R.id.dashboard_container)
    LinearLayout mDashboardContainer;
    @BindView(R.id.tv_home_welcome_msg)
    TextView mWelcomeMsg;
    @BindView(R.id.tv_dashboard_welcome_msg)
    TextView mDashboardWelcomeMsg;
    @BindView(R.id.tv_home_welcome_submsg)
    TextView mWelcomeSubMsg;
    @BindView(R.id.tv_dashboard_welcome_submsg)
    TextView mDashboardWelcomeSubMsg;
    @BindView(R.id.verification_title)
    TextView mVerificationTitle;
    @BindView(R.id.verification_description)
    TextView mVerificationDescription;
    @BindView(R.id.tv_setUp_online_store)
    TextView mStoreTitle;
    @BindView(R.id.tv_complete_store_det)
    TextView mStoreDetailsView;
    @BindView(R.id.tv_store_button1)
    TextView mStoreButton1;
    @BindView(R.id.tv_store_button2)
    TextView mStoreButton2;
    @BindView(R.id.img_rank_badge1)
    ImageView mBadge1;
    @BindView(R.id.img_rank_badge2)
    ImageView mBadge2;
    @BindView(R.id.img_rank_badge3)
    ImageView mBadge3;
    @BindView(R.id.img_dashboard_rank_badge1)
    ImageView mDashboardBadge1;
    @BindView(R.id.img_dashboard_rank_badge2)
    ImageView mDashboardBadge2;
    @BindView(R.id.img_dashboard_rank_badge3)
    ImageView mDashboardBadge3;
    @BindView(R.id.home_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_seller_earning_percentage)
    TextView mSellerEarningPercentage;
    @BindView(R.id.tv_month)
    TextView mMonthView;
    @BindView(R.id.tv_total_earnings)
    TextView mTotalEarnings;
    @BindView(R.id.tv_seller_earnings)
    TextView mSellerEarningView;
    /**
     * Host activity captured in onAttach and cleared in onDetach(); clicks after onDetach() would hit a null
     * listener.
     */
    private HomeListener listener;
    /**
     * Set true by the STOREDETAIL page and false by HOMEPAGE. The other pages leave it unchanged,
     * and before any load it is false. Both store-card click handlers branch on it.
     */
    private boolean isStoreDetail;


    /**
     * The number of badges shown equals the rank. For example, rank 2 makes badges 1 and 2
     * visible. A rank of 0, a negative rank or one above 3 matches no case and changes nothing. No
     * badge is set back to hidden here.
     */
    private void showRankBadges(int rankLevel) {
        switch (rankLevel) {
            case 1:
                mBadge1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mBadge1.setVisibility(View.VISIBLE);
                mBadge2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mBadge1.setVisibility(View.VISIBLE);
                mBadge2.setVisibility(View.VISIBLE);
                mBadge3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The first message is the title, the second, when sent, the description.
     */
    private void showVerificationState(ArrayList<ResponseMessage> response) {
        mVerificationContainer.setVisibility(View.VISIBLE);
        mStoreContainer.setVisibility(View.GONE);
        // With a null or empty list, both views keep the text they already had.
        if (response != null && response.size() > 0) {
            mVerificationTitle.setText(response.get(0).getMessage());
            if (response.size() > 1) mVerificationDescription.setText(response.get(1).getMessage());
        }
    }

    /**
     * A new layout manager and adapter are built on each call, so every dashboard response
     * replaces the whole list.
     */
    private void setupRecyclerView(Map<String, Map<String, Integer>> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        TerritoryTreeAdapter adapter= new TerritoryTreeAdapter(data);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void showDashboardBadges(int rankLevel) {
        switch (rankLevel) {
            case 1:
                mDashboardBadge1.setVisibility(View.VISIBLE);
                break;
            case 2:
                mDashboardBadge1.setVisibility(View.VISIBLE);
                mDashboardBadge2.setVisibility(View.VISIBLE);
                break;
            case 3:
                mDashboardBadge1.setVisibility(View.VISIBLE);
                mDashboardBadge2.setVisibility(View.VISIBLE);
                mDashboardBadge3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * getData() is dereferenced by both populateDashboard and the tree setup, so a body with null
     * data fails here.
     */
    private void showDashboard(MessagesBody response) {
        mStoreContainer.setVisibility(View.GONE);
        mVerificationContainer.setVisibility(View.GONE);
        mDashboardContainer.setVisibility(View.VISIBLE);
        populateDashboard(response);
        setupRecyclerView(response.getData().getTreeData());
    }

    /**
     * Messages map by position: 0 welcome, 1 sub-message, 2 store title, 3 details link, 4 first
     * button. Entries after index 4 are ignored. The second button is always hidden in this state.
     * For example, three messages set only the welcome, sub-message and title.
     */
    private void showStoreState(ArrayList<ResponseMessage> response) {
        mStoreContainer.setVisibility(View.VISIBLE);
        mVerificationContainer.setVisibility(View.GONE);
        mImageView1.setVisibility(View.VISIBLE);
        mStoreButton2.setVisibility(View.GONE);
        if (response != null) {
            for (int i = 0; i < response.size(); i++) {
                String text = response.get(i).getMessage();
                switch (i) {
                    case 0:
                        mWelcomeMsg.setText(text);
                        break;
                    case 1:
                        mWelcomeSubMsg.setText(text);
                        break;
                    case 2:
                        mStoreTitle.setText(text);
                        break;
                    case 3:
                        mStoreDetailsView.setText(text);
                        break;
                    case 4:
                        mStoreButton1.setText(text);
                        break;
                }
            }
        }
    }

    /**
     * Messages map by position to total earnings, month, welcome and sub-message, and any further
     * entries are skipped.
     */
    private void populateDashboard(MessagesBody response) {
        if (response.getMessages() != null) {
            for (int i = 0; i < response.getMessages().size(); i++) {
                String text = response.getMessages().get(i).getMessage();
                switch (i) {
                    case 0:
                        mTotalEarnings.setText(text);
                        break;
                    case 1:
                        mMonthView.setText(text);
                        break;
                    case 2:
                        mDashboardWelcomeMsg.setText(text);
                        break;
                    case 3:
                        mDashboardWelcomeSubMsg.setText(text);
                        break;
                }
            }
        }

        // Earnings are set even when the messages list is null. The text is the currency symbol
        // string, a space, then the amount as formatted by IntentHelper.formatAmount.
        mSellerEarningView.setText(getString(R.string.rupee_symbol).concat(" ")
            .concat(IntentHelper.formatAmount(response.getData().getEarnings())));
        mSellerEarningPercentage.setText(response.getData().getEarningPercentage());
    }

    /**
     * Uses the same positional mapping as showStoreState, and index 5 also reveals and labels the
     * second button. It swaps the first info graphic for the second. With five or fewer messages,
     * the second button keeps whatever visibility it already had.
     */
    private void populateStoreSetup(ArrayList<ResponseMessage> response) {
        mStoreContainer.setVisibility(View.VISIBLE);
        mVerificationContainer.setVisibility(View.GONE);
        mImageView1.setVisibility(View.GONE);
        mImageView2.setVisibility(View.VISIBLE);

        if (response != null) {
            for (int i = 0; i < response.size(); i++) {

                switch (i) {
                    case 0:
                        mWelcomeMsg.setText(response.get(0).getMessage());
                        break;
                    case 1:
                        mWelcomeSubMsg.setText(response.get(1).getMessage());
                        break;
                    case 2:
                        mStoreTitle.setText(response.get(2).getMessage());
                        break;
                    case 3:
                        mStoreDetailsView.setText(response.get(3).getMessage());
                        break;
                    case 4:
                        mStoreButton1.setText(response.get(4).getMessage());
                        break;
                    case 5:
                        mStoreButton2.setVisibility(View.VISIBLE);
                        mStoreButton2.setText(response.get(5).getMessage());
                        break;
                }
            }
        }
    }

    /**
     * Runs once for each non-null response, before the layout is chosen. It sends the user details
     * stored in AppPreferences along with the page key.
     */
    private void logEvent(String page) {
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        String uname = prefs.getUserFullName();
        String email = prefs.getUserEmail();
        String phone = prefs.getMobile();
        String location = prefs.getUserLocation();
        AnalyticsEvents.trackDashboardView(uname, email, phone, location, page);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the state is fetched again each time the fragment returns to
        // the foreground.
        showProgress();
        // The cast requires the presenter to be the HomePresenter set in onCreate().
        HomePresenter presenter = (HomePresenter) getPresenter();
        presenter.loadHomeData(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLayoutResId(R.layout.fragment_home);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host context implements HomeListener.
        listener = (HomeListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the presenter so the later cast in onResume() succeeds.
        setPresenter(new HomePresenter(this));
    }

    @Override
    public void showHomeData(MessagesBody response) {
        // A null body is ignored, so the progress shown in onResume() is not cleared here.
        if (response != null) {
            // getData() and getPage() are not null-checked, so the body must carry both. The key
            // is saved to UserSession before anything is rendered.
            String currentPage = response.getData().getPage().pageKey;
            UserSession.getInstance().setCurrentPageName(currentPage);
            logEvent(currentPage);
            // Each case sets the drawer before it fills the views, and only VERFICATIONPENDING
            // disables the drawer. An unknown key still updates the session and logs the event,
            // but it leaves the views and the drawer alone.
            switch (currentPage) {
                case "STOREDETAIL":
                    isStoreDetail = true;
                    listener.setDrawerEnabled(true);
                    showRankBadges(response.getData().getRank());
                    showStoreState(response.getMessages());
                    break;
                // isStoreDetail is left unchanged, so the click handlers keep the behaviour of the
                // previous store state.
                case "VERFICATIONPENDING":
                    listener.setDrawerEnabled(false);
                    showVerificationState(response.getMessages());
                    break;
                case "HOMEPAGE":
                    isStoreDetail = false;
                    listener.setDrawerEnabled(true);
                    showRankBadges(response.getData().getRank());
                    // Unlike STOREDETAIL, this path can show the second store button.
                    populateStoreSetup(response.getMessages());
                    break;
                // The dashboard has its own badge set, separate from the store-card badges.
                case "DASHBOARD":
                    listener.setDrawerEnabled(true);
                    showDashboardBadges(response.getData().getRank());
                    showDashboard(response);
                    break;
            }
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the reference to the activity once the fragment is no longer attached.
        listener = null;
    }

    @OnClick(R.id.tv_complete_store_det)
    public void onCompleteStoreDetailsClicked() {
        // STOREDETAIL leads to store details. HOMEPAGE, or no store page loaded yet, leads to
        // business details.
        if (isStoreDetail) {
            listener.openStoreDetails();
        } else {
            listener.openBusinessDetails();
        }
    }

    @OnClick(R.id.tv_store_button1)
    public void onStoreButtonClicked() {
        // Shares its flag with the details link, so both follow the most recent STOREDETAIL or
        // HOMEPAGE response.
        if (isStoreDetail) {
            IntentHelper.callSupport(getActivity());
        } else {
            Intent intent = new Intent(getActivity(), TutorialsActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_store_button2)
    public void onStoreButton2Clicked() {
        // Skips the email intent when the fragment has no host activity.
        if (getActivity() != null) {
            IntentHelper.sendEmail(getActivity(), ConfigManager.getSupportEmail());
        }
    }
}
