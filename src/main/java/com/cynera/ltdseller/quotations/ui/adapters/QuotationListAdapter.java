/*
 * Binds a list of orders into RecyclerView rows, and any order whose selected flag is set is drawn
 * as a progress-bar footer instead of a row. The constructor used fixes the mode once. A
 * quote-action listener wires the negotiate and accept buttons and enables the urgent badge. A
 * message listener wires a message button with a negotiation count. The boolean form only switches
 * between order and RFQ numbering and hides buttons. onCreateViewHolder reads the same flags to
 * pick the matching QuotationViewHolder constructor, so each button tap reaches the listener that
 * mode stored, along with the row's adapter position.
 */
package com.cynera.ltdseller.quotations.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.quotations.model.Order;

import java.util.List;

/**
 * Lists orders in one of three modes chosen by the constructor: quote actions, message button, or
 * order-number display (with showRfqNumber, RFQ numbers and no buttons).
 */
public class QuotationListAdapter extends BaseListAdapter<Order> {

    /**
     * Stored only by the second constructor, which also sets hasQuoteListener; the adapter tests
     * that flag, not this field, when choosing a mode.
     */
    protected QuotationActionListener quoteListener;
    protected MessageClickListener messageListener;
    /**
     * Each flag is set by exactly one constructor, so at most one is true; the boolean-mode
     * constructor leaves both false.
     */
    private boolean hasQuoteListener = false;
    private boolean hasMessageListener = false;
    /**
     * showRfqNumber and showOrderNumber are set as opposites by the third constructor; the other
     * constructors leave both false, so those rows show RFQ numbers.
     */
    private boolean showRfqNumber = false;
    private boolean showOrderNumber;

    /**
     * Message mode rows show RFQ numbers and get a message button, made visible only for orders
     * that have negotiation data.
     */
    public QuotationListAdapter(List<Order> data, BaseClickListener listener, MessageClickListener messageListener) {
        super(data);
        clickListener = listener;
        this.messageListener = messageListener;
        hasMessageListener = true;
    }

    /**
     * Quote-action mode rows get negotiate and accept buttons and an urgent badge whenever
     * timeToRespond is positive.
     */
    public QuotationListAdapter(List<Order> data, BaseClickListener listener, QuotationActionListener quoteListener) {
        super(data);
        clickListener = listener;
        this.quoteListener = quoteListener;
        hasQuoteListener = true;
    }

    /**
     * Display-only mode stores no action listener, so rows react only to whole-item clicks;
     * passing false also hides the price and the buttons.
     */
    public QuotationListAdapter(List<Order> data, BaseClickListener listener, boolean showRfqNumber) {
        super(data);
        clickListener = listener;
        if (showRfqNumber) {
            this.showRfqNumber = true;
        } else {
            showOrderNumber = true;
        }
    }

    // 1: quotation row, 2: progress footer
    @Override
    public int getItemViewType(int position) {
        // An order's selected flag marks the loading footer entry, so any order with it set
        // becomes a progress bar rather than a quotation row.
        Order order = getItem(position);
        if (order.selected) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds every type first; footer holders stop here because they have none
        // of the row views.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) != 1) {
            return;
        }
        QuotationViewHolder qHolder = (QuotationViewHolder) holder;
        Order order = getItem(position);
        // Name, color and thumbnail are set only when both product and its details are present.
        if (null != order.product && null != order.product.details) {
            qHolder.orderName.setText(order.product.details.name);
            if (!TextUtils.isEmpty(order.product.details.color)) {
                qHolder.color.setText(order.product.details.color);
                // Shown again, as a recycled holder may have hidden it for an earlier order.
                qHolder.colorContainer.setVisibility(View.VISIBLE);
            } else {
                qHolder.colorContainer.setVisibility(View.GONE);
            }
            ImageUtils.loadImage(qHolder.thumbImage, order.product.details.imageUrl);
        }
        // A missing target delivery date shows a dash instead of being passed to the formatter.
        if (!TextUtils.isEmpty(order.targetDeliveryDate)) {
            qHolder.date.setText(DateUtils.formatIsoDate(order.targetDeliveryDate));
        } else {
            qHolder.date.setText("-");
        }
        qHolder.quantity.setText(order.quantity);
        // A price appears only when targetPrice is non-empty, is not the literal text "null", and
        // parses above zero; for example "0" or "null" both give "-". The text shown comes from
        // order.getPrice(), not from targetPrice itself.
        if (!TextUtils.isEmpty(order.targetPrice) && !order.targetPrice.equalsIgnoreCase("null") && Double.valueOf(order.targetPrice) > 0) {
            qHolder.price.setText(qHolder.price.getContext().getString(R.string.Rs) + " " + order.getPrice());
        } else qHolder.price.setText("-");
        // The urgent badge is limited to quote-action mode with positive time left to respond.
        if (hasQuoteListener && order.timeToRespond > 0) {
            qHolder.urgentContainer.setVisibility(View.VISIBLE);
            int visibility;
            // GONE is turned into INVISIBLE so the empty color slot still takes up its space while
            // the badge shows; a visible container stays visible. The next bind's color check
            // resets it whenever details are present.
            if (qHolder.colorContainer.getVisibility() == View.GONE) {
                visibility = View.INVISIBLE;
            } else {
                visibility = qHolder.colorContainer.getVisibility();
            }
            qHolder.colorContainer.setVisibility(visibility);
        } else {
            qHolder.urgentContainer.setVisibility(View.GONE);
        }
        qHolder.placedBy.setText("By " + order.name);
        // Reset on every bind because the order-number branch below hides both, and this holder is
        // reused for other rows.
        qHolder.priceContainer.setVisibility(View.VISIBLE);
        qHolder.divider1.setVisibility(View.VISIBLE);
        // Order-number mode pairs orderId with orderDate; every other mode pairs rfqId with
        // dateCreated.
        if (showOrderNumber) {
            qHolder.orderNumber.setText(qHolder.orderNumber.getContext().getString(R.string.text_order_no) + " " + order.orderId);
            qHolder.orderDate.setText(DateUtils.formatIsoDate(order.orderDate));
        } else {
            qHolder.orderNumber.setText(qHolder.orderNumber.getContext().getString(R.string.text_rfq_no) + " " + order.rfqId);
            qHolder.orderDate.setText(DateUtils.formatIsoDate(order.dateCreated));
        }
        // Button visibility follows the mode. In quote-action mode none of these branches runs, so
        // the containers keep the visibility the layout gives them.
        if (hasMessageListener) {
            qHolder.buttonContainerNew.setVisibility(View.GONE);
            if (null != order.rfqNegotiationData && !order.rfqNegotiationData.isEmpty()) {
                qHolder.buttonContainer.setVisibility(View.VISIBLE);
                qHolder.buttonContainerMessage.setVisibility(View.VISIBLE);
                // The label is the message string followed by the entry count in parentheses;
                // three negotiation entries give the label plus "(3)".
                qHolder.messageButton.setText(qHolder.messageButton.getContext().getString(R.string.text_message) + "(" + order.rfqNegotiationData.size() + ")");
            } else {
                qHolder.buttonContainer.setVisibility(View.GONE);
            }

        } else if (showOrderNumber) {
            qHolder.buttonContainer.setVisibility(View.GONE);
            qHolder.priceContainer.setVisibility(View.GONE);
            qHolder.divider1.setVisibility(View.GONE);
        } else if (showRfqNumber) {
            qHolder.buttonContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 tests the listener flags in the same order as binding, so the holder wires
        // exactly the buttons that mode shows. Type 2 is the footer, and any other type throws.
        switch (viewType) {
            case 1:
                if (hasQuoteListener) {
                    return new QuotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quotation_item, parent, false), clickListener, quoteListener);
                } else if (hasMessageListener) {
                    return new QuotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quotation_item, parent, false), clickListener, messageListener);
                }
                return new QuotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_quotation_item, parent, false), clickListener);
            case 2:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_progress_bar, parent, false);
                return new FooterViewHolder(v);
        }
        throw new RuntimeException("Invalid adapter view type in " + this.getClass().getName());
    }

    /**
     * Holds one row's views and routes its taps; which buttons respond depends on the constructor
     * used.
     */
    private static class QuotationViewHolder extends BaseViewHolder {

        ImageView thumbImage;
        CustomFontTextView orderName;
        CustomFontTextView orderDate;
        View divider3;
        View divider1;
        CustomFontTextView orderNumber;
        CustomFontTextView placedBy;
        CustomFontTextView color;
        CustomFontTextView quantity;
        CustomFontTextView price;
        CustomFontTextView date;
        CustomFontTextView negotiateButton;
        CustomFontTextView acceptButton;
        CustomFontTextView messageButton;
        LinearLayout urgentContainer;
        LinearLayout colorContainer;
        LinearLayout priceContainer;
        FrameLayout buttonContainer;
        LinearLayout buttonContainerNew;
        LinearLayout buttonContainerMessage;
        BaseClickListener listener;
        QuotationActionListener quoteListener;
        MessageClickListener messageListener;

        /**
         * Display-only rows: only the whole item is clickable.
         */
        public QuotationViewHolder(View itemView, BaseClickListener listener) {
            super(itemView);
            this.listener = listener;
            bindViews(itemView);
            itemView.setOnClickListener(this);
        }

        public QuotationViewHolder(View view, BaseClickListener listener, QuotationActionListener quoteActionListener) {
            super(view);
            this.listener = listener;
            quoteListener = quoteActionListener;
            bindViews(view);
            view.setOnClickListener(this);
            negotiateButton.setOnClickListener(this);
            acceptButton.setOnClickListener(this);
        }

        public QuotationViewHolder(View view, BaseClickListener listener, MessageClickListener messageClickListener) {
            super(view);
            this.listener = listener;
            messageListener = messageClickListener;
            bindViews(view);
            view.setOnClickListener(this);
            messageButton.setOnClickListener(this);
        }

        /**
         * Looks up every row view by id; each cast assumes the row layout declares that id with a
         * matching widget type.
         */
        private void bindViews(View itemView) {
            thumbImage = (ImageView) itemView.findViewById(R.id.thumb_imageview);
            orderName = (CustomFontTextView) itemView.findViewById(R.id.text_order_name);
            orderDate = (CustomFontTextView) itemView.findViewById(R.id.text_order_date);
            divider3 = itemView.findViewById(R.id.divider3);
            divider1 = itemView.findViewById(R.id.divider1);
            orderNumber = (CustomFontTextView) itemView.findViewById(R.id.text_order_number);
            placedBy = (CustomFontTextView) itemView.findViewById(R.id.text_order_placed_by);
            color = (CustomFontTextView) itemView.findViewById(R.id.text_color);
            quantity = (CustomFontTextView) itemView.findViewById(R.id.text_value_quantity);
            price = (CustomFontTextView) itemView.findViewById(R.id.text_value_price);
            date = (CustomFontTextView) itemView.findViewById(R.id.text_value_date);
            negotiateButton = (CustomFontTextView) itemView.findViewById(R.id.text_negotiate);
            acceptButton = (CustomFontTextView) itemView.findViewById(R.id.text_accept);
            messageButton = (CustomFontTextView) itemView.findViewById(R.id.text_message);
            urgentContainer = (LinearLayout) itemView.findViewById(R.id.urgent_container);
            colorContainer = (LinearLayout) itemView.findViewById(R.id.color_container);
            priceContainer = (LinearLayout) itemView.findViewById(R.id.container_price);
            buttonContainer = (FrameLayout) itemView.findViewById(R.id.button_container);
            buttonContainerNew = (LinearLayout) itemView.findViewById(R.id.button_container_new);
            buttonContainerMessage = (LinearLayout) itemView.findViewById(R.id.button_container_message);
        }

        @Override
        public void onClick(View view) {
            // Base handling runs before dispatch by view id. A button only gets this click
            // listener in the constructor that also stores its matching listener, so quoteListener
            // and messageListener are reached only in their own mode. Any other view, including
            // the item itself, goes to onItemClicked. getAdapterPosition may be
            // RecyclerView.NO_POSITION while a layout is pending, and it is passed on unchanged.
            super.onClick(view);
            switch (view.getId()) {
                case R.id.text_accept:
                    quoteListener.onQuoteAcceptClicked(getAdapterPosition());
                    break;
                case R.id.text_message:
                    messageListener.onMessageClicked(getAdapterPosition());
                    break;
                case R.id.text_negotiate:
                    quoteListener.onNegotiateClicked(getAdapterPosition());
                    break;
                default:
                    listener.onItemClicked(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Both callbacks receive the adapter position of the row whose negotiate or accept button was
     * tapped.
     */
    public interface QuotationActionListener {
        void onNegotiateClicked(int position);

        void onQuoteAcceptClicked(int position);
    }

    /**
     * Receives the adapter position of the row whose message button was tapped.
     */
    public interface MessageClickListener {
        void onMessageClicked(int position);
    }
}
