/*
 * Binds order items to rows for one order tab. getItemViewType sends each position to a progress
 * footer or an order row, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * fills an order row's product, order and address fields, then bindButtons sets the buttons for
 * the adapter's mode. Clicks come back through OrderViewHolder.onClick, which passes the row's
 * adapter position to whichever listener the tapped view and the mode select. The item list is
 * handed to BaseListAdapter and read back through getItem.
 */
package com.cynera.ltdseller.orders.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.orders.model.Order;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.quotations.model.ProductDetails;

import java.util.List;

/**
 * Rows of an order tab. The mode names the tab and so the buttons a row shows: 0 new (accept,
 * reject), 1 processing (pack, cancel), 2 issues (none), 3 completed (download invoice, when the
 * order has one), 4 cancelled (none). The placeholder row a tab appends while a page loads (its
 * selected flag set) shows as a progress footer.
 */
public class OrderListAdapter extends BaseListAdapter<OrderItem> {

    /**
     * These values are compared in onBindViewHolder, bindButtons and onClick. Modes 2 and 4 have
     * no constant here, so they reach the default branches: no deadline text and no buttons.
     */
    public static final int MODE_NEW = 0;
    public static final int MODE_PROCESSING = 1;
    public static final int MODE_COMPLETED = 3;

    /**
     * getItemViewType returns one of these. onCreateViewHolder inflates the footer layout for
     * TYPE_FOOTER and the order row for any other type.
     */
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Told which row's order the seller goes ahead with or turns down: accept or reject for a new
     * order, pack or cancel for one in processing.
     */
    public interface OnOrderDecisionListener {
        void onAccept(int position);

        void onReject(int position);
    }

    /**
     * Told which completed order's invoice to download.
     */
    public interface OnInvoiceDownloadListener {
        void onInvoiceDownload(int position);
    }

    /**
     * Only this class's constructors assign these three fields. Each constructor sets at most one
     * of the two listeners, so the other stays null and onClick's null checks skip it.
     */
    private int mode;
    private OnOrderDecisionListener decisionListener;
    private OnInvoiceDownloadListener downloadListener;

    /**
     * clickListener is not declared here; it is inherited from BaseListAdapter. It may be null,
     * since onClick checks it before use.
     */
    public OrderListAdapter(List<OrderItem> items, BaseClickListener clickListener, int mode) {
        super(items);
        this.clickListener = clickListener;
        this.mode = mode;
    }

    /**
     * This overload and the next differ only by the type of their third parameter. A caller
     * passing a bare null there must cast it to pick one.
     */
    public OrderListAdapter(List<OrderItem> items, BaseClickListener clickListener,
                            OnOrderDecisionListener decisionListener, int mode) {
        this(items, clickListener, mode);
        this.decisionListener = decisionListener;
    }

    public OrderListAdapter(List<OrderItem> items, BaseClickListener clickListener,
                            OnInvoiceDownloadListener downloadListener, int mode) {
        this(items, clickListener, mode);
        this.downloadListener = downloadListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A placeholder is recognised only by its selected flag, so any item with selected set
        // renders as the footer. getItem must return a non-null item for every position.
        return getItem(position).selected ? TYPE_FOOTER : TYPE_ORDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.footer_progress_bar, parent, false));
        }
        return new OrderViewHolder(inflater.inflate(R.layout.row_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Footer rows get nothing bound beyond the base class call above.
        if (getItemViewType(position) != TYPE_ORDER) return;

        OrderViewHolder row = (OrderViewHolder) holder;
        Context context = holder.itemView.getContext();
        OrderItem item = getItem(position);
        Order order = item.order;

        // Order screens read the product through its "detail" (title, picture, feature line).
        ProductDetails detail = item.product == null ? null : item.product.detail;
        // Example: with no detail and a product named "Phone", the name is "Phone". With a detail
        // titled "Phone X", it is "Phone X". With no product at all, it is "".
        String name = detail != null && !TextUtils.isEmpty(detail.title) ? detail.title
                : item.product == null ? "" : item.product.name;
        row.mNameText.setText(name);
        // showText hides the feature line when there is no detail or its feature is empty.
        showText(row.mFeatureText, detail == null ? null : detail.feature);
        ImageUtils.loadImage(row.mThumb, detail == null ? null : detail.imageUrl);

        // Without an order, only the product fields above are set. Number, price, date, deadline,
        // address and buttons are not bound for that row.
        if (order == null) return;
        row.mNumberText.setText(context.getString(R.string.order_row_order_no, order.orderId));
        row.mQuantityText.setText(context.getString(R.string.order_row_quantity, order.quantity));
        row.mPriceText.setText(context.getString(R.string.order_row_price, context.getString(R.string.Rs),
                order.getDisplayPrice()));
        row.mDateText.setText(context.getString(R.string.order_row_date, DateUtils.formatIsoDate(order.dateCreated)));
        // Only orders still to be shipped have a deadline worth showing.
        if (mode == MODE_NEW || mode == MODE_PROCESSING) {
            // The hours left come from Order.getHoursUntilDeadline and are filled into the
            // order_row_time_left format.
            showText(row.mTimeLeftText, context.getString(R.string.order_row_time_left,
                    order.getHoursUntilDeadline()));
        } else {
            row.mTimeLeftText.setVisibility(View.GONE);
        }
        // The address line hides when billingAddress is null or its full address is empty.
        showText(row.mAddressText, order.billingAddress == null ? null : order.billingAddress.getFullAddress());
        bindButtons(row, order);
    }

    private void bindButtons(OrderViewHolder row, Order order) {
        // Visibility is reset on each bind because completed mode hides the container per row. A
        // recycled row could otherwise keep a hidden container from an order that had no invoice.
        row.mButtonContainer.setVisibility(View.VISIBLE);
        row.mSecondaryAction.setVisibility(View.VISIBLE);
        switch (mode) {
            case MODE_NEW:
                row.mPrimaryAction.setText(R.string.order_btn_accept);
                row.mSecondaryAction.setText(R.string.order_btn_reject);
                break;
            case MODE_PROCESSING:
                row.mPrimaryAction.setText(R.string.order_btn_pack);
                row.mSecondaryAction.setText(R.string.order_btn_cancel);
                break;
            case MODE_COMPLETED:
                // The download button only shows when the order has an invoice document.
                boolean hasInvoice = order.documents != null && !order.documents.isEmpty();
                row.mButtonContainer.setVisibility(hasInvoice ? View.VISIBLE : View.GONE);
                row.mPrimaryAction.setText(R.string.order_btn_download_invoice);
                row.mSecondaryAction.setVisibility(View.GONE);
                break;
            // Modes 2 and 4, and any other value, show no buttons.
            default:
                row.mButtonContainer.setVisibility(View.GONE);
                break;
        }
    }

    private static void showText(TextView view, String text) {
        // The text is set even when the view is hidden, so a hidden view does not keep an earlier
        // row's text.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    /**
     * One order row; its two buttons go to the tab's decision or download listener, a tap
     * elsewhere on the row to the click listener.
     */
    private class OrderViewHolder extends BaseViewHolder {

        private ImageView mThumb;
        private TextView mNameText;
        private TextView mFeatureText;
        private TextView mNumberText;
        private TextView mQuantityText;
        private TextView mPriceText;
        private TextView mDateText;
        private TextView mTimeLeftText;
        private TextView mAddressText;
        private View mButtonContainer;
        private TextView mPrimaryAction;
        private TextView mSecondaryAction;

        /**
         * The row, the primary button and the secondary button all use this holder as their click
         * listener. onClick tells them apart by comparing the clicked view.
         */
        OrderViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb_imageview);
            mNameText = itemView.findViewById(R.id.text_order_name);
            mFeatureText = itemView.findViewById(R.id.text_order_feature);
            mNumberText = itemView.findViewById(R.id.text_order_number);
            mQuantityText = itemView.findViewById(R.id.text_value_quantity);
            mPriceText = itemView.findViewById(R.id.text_value_price);
            mDateText = itemView.findViewById(R.id.text_order_date);
            mTimeLeftText = itemView.findViewById(R.id.text_value_time_left);
            mAddressText = itemView.findViewById(R.id.text_order_address);
            mButtonContainer = itemView.findViewById(R.id.button_container);
            mPrimaryAction = itemView.findViewById(R.id.text_order_action_primary);
            mSecondaryAction = itemView.findViewById(R.id.text_order_action_secondary);

            itemView.setOnClickListener(this);
            mPrimaryAction.setOnClickListener(this);
            mSecondaryAction.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            int position = getAdapterPosition();
            // getAdapterPosition gives NO_POSITION while the row is being removed or the adapter
            // is mid-update. Such taps are dropped, so no listener gets an invalid index.
            if (position == RecyclerView.NO_POSITION) return;
            if (view == mPrimaryAction) {
                // Only completed mode sends the primary button to the download listener. In every
                // other mode it goes to onAccept. The secondary button goes to onReject in any
                // mode.
                if (mode == MODE_COMPLETED) {
                    if (downloadListener != null) downloadListener.onInvoiceDownload(position);
                } else if (decisionListener != null) {
                    decisionListener.onAccept(position);
                }
            } else if (view == mSecondaryAction) {
                if (decisionListener != null) decisionListener.onReject(position);
            } else if (clickListener != null) {
                clickListener.onItemClicked(position);
            }
        }
    }
}
