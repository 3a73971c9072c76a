/*
 * Shows a negotiation history as chat rows, picking one of four layouts for each message from who
 * sent it and whether it is the last one. Only the final message gets a layout with requote and
 * accept buttons, which report the tapped position through MessageActionListener; earlier messages
 * use plain sent or received rows. onCreateViewHolder and onBindViewHolder share the same type
 * constants, so each holder is cast to the class created for its type. The context, list, listener
 * and partner name are stored once by the constructor.
 */
package com.cynera.ltdseller.quotations.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.quotations.model.NegotiationData;

import java.util.List;

public class QuotationMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Types 3 and 4 are reserved for the last message; all earlier messages use 1 or 2.
     */
    private static final int TYPE_SENT_MESSAGE = 1;
    private static final int TYPE_RECEIVED_MESSAGE = 2;
    private static final int TYPE_MESSAGE_SENT_WITH_BUTTONS = 3;
    private static final int TYPE_MESSAGE_RECEIVED_WITH_BUTTONS = 4;

    /**
     * getItemCount reads this list's size on every call, so changes to it show up once the adapter
     * is notified.
     */
    private List<NegotiationData> messages;
    private MessageActionListener listener;
    private Context context;
    private String partnerName;

    public QuotationMessageAdapter(Context context, List<NegotiationData> messages, MessageActionListener listener, String partnerName) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        this.partnerName = partnerName;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // isSeller picks sent or received, and being the last position picks the button variant.
        // For example, with three messages and the seller writing the last one, positions 0 and 1
        // get plain types and position 2 gets TYPE_MESSAGE_SENT_WITH_BUTTONS. Appending a message
        // changes the previous last item's type, so that item must also be rebound for its buttons
        // to disappear.
        NegotiationData messageData = messages.get(position);
        if (messageData.isSeller()) {
            if (position == getItemCount() -1) {
                return TYPE_MESSAGE_SENT_WITH_BUTTONS;
            } else return TYPE_SENT_MESSAGE;
        } else {
            if (position == getItemCount() - 1) {
                return TYPE_MESSAGE_RECEIVED_WITH_BUTTONS;
            } else return TYPE_RECEIVED_MESSAGE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NegotiationData message = messages.get(position);

        // Switches on the holder's own type, the one it was created for, so each cast matches the
        // class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case TYPE_SENT_MESSAGE:
                ((SentMessageViewHolder) holder).bind(message);
                break;
            case TYPE_RECEIVED_MESSAGE:
                ((ReceivedMessageViewHolder) holder).bind(message);
                break;
            case TYPE_MESSAGE_RECEIVED_WITH_BUTTONS:
            case TYPE_MESSAGE_SENT_WITH_BUTTONS:
                ((ActionMessageViewHolder) holder).bind(message);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SENT_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_sent_message, parent, false);
            return new SentMessageViewHolder(view);
        } else if (viewType == TYPE_RECEIVED_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_received_message, parent, false);
            return new ReceivedMessageViewHolder(view);
        } else if (viewType == TYPE_MESSAGE_SENT_WITH_BUTTONS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_sending_message_with_buttons, parent, false);
            return new ActionMessageViewHolder(view);
        } else if (viewType == TYPE_MESSAGE_RECEIVED_WITH_BUTTONS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_received_message_with_buttons, parent, false);
            return new ActionMessageViewHolder(view);
        }
        // getItemViewType only returns the four types above, so this null is not reached through
        // it.
        return null;
    }

    /**
     * Serves both button layouts; each must define every id looked up here, because the click
     * listeners are set without null checks.
     */
    private class ActionMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomFontTextView timeStamp;
        CustomFontTextView quantity;
        CustomFontTextView price;
        CustomFontTextView date;
        CustomFontTextView dispatchTime;
        CustomFontTextView requoteButton;
        CustomFontTextView acceptButton;
        CustomFontTextView name;

        ActionMessageViewHolder(View itemView) {
            super(itemView);

            timeStamp = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_time_stamp);
            quantity = (CustomFontTextView) itemView.findViewById(R.id.text_value_quantity);
            price = (CustomFontTextView) itemView.findViewById(R.id.text_value_price);
            date = (CustomFontTextView) itemView.findViewById(R.id.text_value_date);
            dispatchTime = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_dispatch_time);
            requoteButton = (CustomFontTextView) itemView.findViewById(R.id.btn_requote);
            acceptButton = (CustomFontTextView) itemView.findViewById(R.id.btn_accept);
            acceptButton.setOnClickListener(this);
            requoteButton.setOnClickListener(this);
            name = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_name);
        }

        /**
         * timeStamp shows the raw date string, while only targetDeliveryDate goes through the
         * formatter; the price is prefixed with the currency string.
         */
        void bind(NegotiationData data) {
            timeStamp.setText(data.date);
            quantity.setText(data.quantity);
            price.setText(context.getString(R.string.Rs) + " " + data.offerPrice);
            date.setText(DateUtils.formatIsoDate(data.targetDeliveryDate));
            dispatchTime.setText(data.pickUpTime);
            // The shared holder labels the sender itself: partnerName for the other party, the
            // "you" string for the seller.
            if (!data.isSeller()) {
                name.setText(partnerName);
            } else {
                name.setText(name.getContext().getString(R.string.msg_text_you));
            }
        }

        @Override
        public void onClick(View view) {
            // Both buttons report the adapter position, which for this holder type is always the
            // last message.
            switch (view.getId()) {
                case R.id.btn_accept:
                    listener.onAcceptClicked(getAdapterPosition());
                    break;
                case R.id.btn_requote:
                    listener.onRequoteClicked(getAdapterPosition());
                    break;
            }
        }
    }

    /**
     * Received rows always carry partnerName as the sender label.
     */
    private class ReceivedMessageViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView timeStamp;
        CustomFontTextView quantity;
        CustomFontTextView price;
        CustomFontTextView date;
        CustomFontTextView dispatchTime;
        CustomFontTextView name;

        ReceivedMessageViewHolder(View itemView) {
            super(itemView);

            timeStamp = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_time_stamp);
            quantity = (CustomFontTextView) itemView.findViewById(R.id.text_value_quantity);
            price = (CustomFontTextView) itemView.findViewById(R.id.text_value_price);
            date = (CustomFontTextView) itemView.findViewById(R.id.text_value_date);
            dispatchTime = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_dispatch_time);
            name = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_name);
        }

        void bind(NegotiationData data) {
            timeStamp.setText(data.date);
            quantity.setText(data.quantity);
            price.setText(context.getString(R.string.Rs) + " " + data.offerPrice);
            date.setText(DateUtils.formatIsoDate(data.targetDeliveryDate));
            dispatchTime.setText(data.pickUpTime);
            name.setText(partnerName);
        }
    }

    /**
     * Sent rows have no name view, so only the message values are bound.
     */
    private class SentMessageViewHolder extends RecyclerView.ViewHolder {

        CustomFontTextView timeStamp;
        CustomFontTextView quantity;
        CustomFontTextView price;
        CustomFontTextView date;
        CustomFontTextView dispatchTime;

        SentMessageViewHolder(View itemView) {
            super(itemView);

            timeStamp = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_time_stamp);
            quantity = (CustomFontTextView) itemView.findViewById(R.id.text_value_quantity);
            price = (CustomFontTextView) itemView.findViewById(R.id.text_value_price);
            date = (CustomFontTextView) itemView.findViewById(R.id.text_value_date);
            dispatchTime = (CustomFontTextView) itemView.findViewById(R.id.tv_msg_dispatch_time);
        }

        void bind(NegotiationData data) {
            timeStamp.setText(data.date);
            quantity.setText(data.quantity);
            price.setText(context.getString(R.string.Rs) + " " + data.offerPrice);
            date.setText(DateUtils.formatIsoDate(data.targetDeliveryDate));
            dispatchTime.setText(data.pickUpTime);
        }
    }

    /**
     * Positions passed here are adapter positions of the last message, where the buttons live.
     */
    public interface MessageActionListener {

        void onRequoteClicked(int position);

        void onAcceptClicked(int position);
    }
}
