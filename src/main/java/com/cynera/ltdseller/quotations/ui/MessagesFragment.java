/*
 * Shows the negotiation messages for one RFQ and lets the seller accept the buyer's latest terms
 * or start a requote. The proposal path is worked out in onActivityCreated and loaded through
 * QuotationPresenter. The reply comes back to showProposal, which rebuilds the quotation summary
 * and appends the messages to the list the adapter reads. That list is shared with the adapter, so
 * it is cleared before each reload. A local requote broadcast triggers a reload, and a successful
 * accept sends its own broadcast and closes the activity.
 */
package com.cynera.ltdseller.quotations.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.quotations.presenter.QuotationPresenter;
import com.cynera.ltdseller.quotations.view.ProposalView;
import com.cynera.ltdseller.quotations.model.DataWrapper;
import com.cynera.ltdseller.quotations.model.NegotiationData;
import com.cynera.ltdseller.quotations.model.Offer;
import com.cynera.ltdseller.quotations.model.Order;
import com.cynera.ltdseller.quotations.model.Product;
import com.cynera.ltdseller.quotations.model.ProductDetails;
import com.cynera.ltdseller.quotations.model.RfqListEnvelope;
import com.cynera.ltdseller.quotations.ui.adapters.QuotationMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessagesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ProposalView, QuotationMessageAdapter.MessageActionListener {
    private CustomFontTextView itemNameView;
    private CustomFontTextView supplierView;
    private CustomFontTextView featureView;
    private TextView errorView;
    /**
     * Taken from the arguments in link-less mode, then replaced by each successful showProposal;
     * its leadId and offerId feed accept and requote.
     */
    private Order quotation;
    private boolean hasLink;
    private String link;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same list object is handed to QuotationMessageAdapter, so changes here appear after a
     * notify call.
     */
    private List<NegotiationData> messages = new ArrayList<>();

    /**
     * Registered in onCreate and removed in onDetach; any matching broadcast reloads the
     * conversation.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_messages);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The position indexes messages directly, since the adapter is built over that list. A message
     * with no delivery date or price, or one sent by the seller, is refused with a toast.
     * Otherwise the whole lead is accepted by its id, and the reply arrives in onActionSuccess or
     * onActionFailure.
     */
    @Override
    public void onAcceptClicked(int position) {
        NegotiationData item = messages.get(position);
        if (TextUtils.isEmpty(item.targetDeliveryDate) || TextUtils.isEmpty(item.offerPrice)
                || messages.get(position).isSeller()) {
            Toast.makeText(getContext(), R.string.message_cannot_accept_quote, Toast.LENGTH_SHORT).show();
        } else {
            showProgress();
            QuotationPresenter presenter = (QuotationPresenter) getPresenter();
            presenter.acceptRfq(getContext(), quotation.leadId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new QuotationPresenter(this));
        // hasLink must be known here because onActivityCreated uses it to choose the path.
        hasLink = getArguments().containsKey("link");
        registerReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_messages);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        imageView = (ImageView) view.findViewById(R.id.img_row_order_home);
        itemNameView = (CustomFontTextView) view.findViewById(R.id.tv_row_itemName);
        supplierView = (CustomFontTextView) view.findViewById(R.id.tv_row_supplier);
        featureView = (CustomFontTextView) view.findViewById(R.id.tv_row_feature);
        errorView = (TextView) view.findViewById(R.id.error_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The activity check drops replies that arrive after the fragment has left its activity.
     */
    @Override
    public void showProposal(DataWrapper proposal) {
        if (getActivity() == null) {
            return;
        }
        hideRefreshing();
        // Only a proposal with an offer, a product and at least one negotiation message is shown;
        // anything else, including an empty message list, falls through to the error view.
        if (proposal != null
                && proposal.data != null
                && proposal.data.offer != null
                && proposal.data.product != null
                && proposal.data.offer.rfqNegotiationData != null
                && !proposal.data.offer.rfqNegotiationData.isEmpty()) {

            Offer offer = proposal.data.offer;
            Product product = proposal.data.product;
            quotation = new Order();
            quotation.product = new Product();
            quotation.product.buyerInfo = new ProductDetails();
            quotation.rfqNegotiationData = new ArrayList<>();
            quotation.rfqNegotiationData.addAll(offer.rfqNegotiationData);
            // Messages are appended, not replaced; onRefresh clears the list first, so a reload
            // does not show each message twice.
            messages.addAll(offer.rfqNegotiationData);
            quotation.product.buyerInfo.name = product.buyerInfo.displayName;
            quotation.product.buyerInfo.imageUrl = product.buyerInfo.imageUrl;
            // user and rfq are not checked for null above, unlike offer and product.
            quotation.name = proposal.data.user.firstName;
            quotation.quantity = offer.qty;
            quotation.offerId = offer.id;
            // leadId comes from the rfq object and is what acceptRfq and a requote send on.
            quotation.leadId = proposal.data.rfq.id;
            // A reload after a failed load takes the error view down again.
            errorView.setVisibility(View.GONE);
            getView().findViewById(R.id.container_message).setVisibility(View.VISIBLE);
            // bindQuotation installs a fresh adapter over messages on every load, and the notify
            // then redraws it.
            bindQuotation();
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            showError();
        }
    }

    private void bindQuotation() {
        itemNameView.setText(quotation.product.buyerInfo.name);
        supplierView.setText("By " + quotation.name);
        ImageUtils.loadImage(imageView, quotation.product.buyerInfo.imageUrl);
        recyclerView.setAdapter(new QuotationMessageAdapter(getContext(), messages, this, quotation.name));
        if (!TextUtils.isEmpty(quotation.product.buyerInfo.feature)) {
            featureView.setText(quotation.product.buyerInfo.feature);
        } else {
            featureView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no presenter is set; the reply comes back through showProposal or
     * showProposalUnavailable.
     */
    private void loadMessages() {
        QuotationPresenter presenter = (QuotationPresenter) getPresenter();
        if (presenter != null) {
            showRefreshing();
            presenter.fetchProposal(getContext(), link);
        }
    }

    /**
     * Required by RfqListView, which ProposalView extends; this screen requests no RFQ list.
     */
    @Override
    public void showRfqList(RfqListEnvelope rfqList) {

    }

    @Override
    public void showLoadError() {

    }

    @Override
    public void onActionSuccess() {
        if (getActivity() == null) {
            return;
        }
        // Records the accept with the stored user id and mobile, tells other screens through the
        // ".negotiate.quotation" broadcast, and closes the activity.
        AnalyticsEvents.trackQuotationsMessageAccept(AppPreferences.getInstance(getContext()).getUserId(),
                AppPreferences.getInstance(getContext()).getMobile());
        hideProgress();
        Toast.makeText(getContext(), R.string.message_accept_success, Toast.LENGTH_SHORT).show();
        broadcastAction(".negotiate.quotation");
        getActivity().finish();
    }

    @Override
    public void onActionFailure() {
        if (getActivity() == null) {
            return;
        }
        hideProgress();
        Toast.makeText(getContext(), R.string.message_accept_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProposalUnavailable() {
        if (getActivity() == null) {
            return;
        }
        hideProgress();
        showError();
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
        View messageContainer = getView().findViewById(R.id.container_message);
        messageContainer.setVisibility(View.GONE);
    }

    /**
     * Whatever row was tapped, the requote starts from the newest message. The request code 7000
     * is also sent as the "request_fragment" extra, and "quote_or_reQuote" is false.
     */
    @Override
    public void onRequoteClicked(int position) {
        Intent intent = new Intent(getActivity(), LTDDetailActivity.class);
        Order quotationDetails = buildQuotationDetails();
        intent.putExtra("quotation", quotationDetails);
        intent.putExtra("quote_or_reQuote", false);
        intent.putExtra("request_fragment", 7000);
        startActivityForResult(intent, 7000);
    }

    private Order buildQuotationDetails() {
        // Combines the latest negotiation message with the loaded quotation
        Order details = new Order();
        // This needs a non-empty list: with three messages, size() - 1 picks index 2.
        NegotiationData lastItem = messages.get(messages.size() - 1);
        details.quantity = lastItem.quantity;
        details.targetPrice = lastItem.offerPrice;
        details.targetDeliveryDate = lastItem.targetDeliveryDate;
        details.offerId = quotation.offerId;
        details.leadId = quotation.leadId;
        details.product = new Product();
        details.product.buyerInfo = new ProductDetails();
        details.product.buyerInfo.name = quotation.product.buyerInfo.name;
        details.product.buyerInfo.imageUrl = quotation.product.buyerInfo.imageUrl;
        details.name = quotation.name;
        // Pickup time is carried in dispatchTime and delivery type in shipType.
        details.dispatchTime = lastItem.pickUpTime;
        details.shipType = lastItem.deliveryType;
        return details;
    }

    /**
     * A swipe gesture already shows its own spinner, so it is kept; any other load uses the base
     * progress indicator.
     */
    private void showRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        } else {
            showProgress();
        }
    }

    /**
     * Mirrors showRefreshing, so the indicator that a load started is the one taken down.
     */
    private void hideRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        } else {
            hideProgress();
        }
    }

    private void registerReceiver() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LocalBroadcastManager.getInstance(getActivity()).
                    registerReceiver(receiver, new IntentFilter(".requote.quotation"));
        }
    }

    private void unregisterReceiver() {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).
                    unregisterReceiver(receiver);
        }
    }

    public void broadcastAction(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.title_messages));
        // In link mode the given link is the path. Otherwise the path is the proposal resource
        // followed by the lead id, and the quotation argument is stored in the field along the
        // way. For example, a resource "x/" with leadId 42 gives "x/42".
        link = hasLink ? getArguments().getString("link") :
                getString(R.string.api_fetch_proposal) + (quotation = getArguments().getParcelable("quotation")).leadId;
        loadMessages();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreate, so reloads stop once the fragment leaves its
        // activity.
        unregisterReceiver();
    }

    @Override
    public void onRefresh() {
        // Clearing before the notify keeps stale rows off screen while the new load runs.
        messages.clear();
        // No adapter is attached yet when the first load failed.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        loadMessages();
    }
}
