/*
 * Lets a seller accept an order by choosing a delivery day, a shipping method and a dispatch time
 * slot, entering optional delivery charges, and sending the choices to OrderDetailPresenter.
 * onActivityCreated starts loading the delivery quote, reads the "order" parcelable from the
 * arguments to fill the header views, and preselects day 1. When the quote arrives through the
 * ShippingView callback, bindQuote labels the options from maps keyed "t1".."t5",
 * "customService"/"genericShippingService" and "d1"/"d2". The same key strings are kept in
 * dispatchKey, shippingKey and dayKey as the user taps, and confirmOrder sends them. On success it
 * records an analytics event and calls the host activity through OrderConfirmListener.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.ImageUtils;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.presenter.OrderDetailPresenter;
import com.cynera.ltdseller.orders.view.ShippingView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

import java.util.Calendar;

public class AcceptOrderFragment extends BaseFragment implements View.OnClickListener,
        ShippingView {

    private CustomFontTextView tvOrderShip2;
    private EditText edtDeliveryCharges;

    public interface OrderConfirmListener {
        void onOrderConfirmed();
    }

    private CustomFontTextView tvDay1, tvDay2, tvShip1,  tvDispatch1, tvDispatch2,
            tvDispatch3, tvDispatch4, tvDispatch5;

    private Button btnConfirmOrder;
    private ImageView imgHome;
    private CustomFontTextView tvItemName;
    private CustomFontTextView tvSupplier;
    private CustomFontTextView tvFeature;

    private OrderItem order;
    private OrderConfirmListener listener;

    /**
     * These defaults name the first option of each group, so confirming without tapping sends
     * them. The exception is that selectDay(1) in onActivityCreated can move dispatchKey through
     * updateDispatchOptions.
     */
    private String dispatchKey = "t1";
    private String dayKey = "d1";
    private String shippingKey = "customService";
    /**
     * Stays true until the user taps a day, so the automatic fallback from day 1 to day 2 after
     * 19:00 happens without a toast.
     */
    private boolean isAutomaticDaySelection=true;


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLayoutResId(R.layout.fragment_order_accept);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context act) {
        super.onAttach(act);

        // Verify that the host activity implements the callback interface
        try {
            // Both casts share one try block. If the activity is not a Host, the first cast throws
            // before listener is assigned. If it is a Host but not an OrderConfirmListener, host
            // is set and listener stays null.
            host = (BaseFragment.Host) act;
            listener = (OrderConfirmListener) act;
        } catch (Exception e) {
            // Ignored when the activity doesn't implement the callbacks
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here, before onActivityCreated, where loadShippingDetails and
        // later confirmOrder read it back through getPresenter.
        setPresenter(new OrderDetailPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findViews must run first, because bindClickListeners dereferences every view field it
        // fills.
        findViews(view);
        bindClickListeners();
    }

    /**
     * Each group is written only when its map is non-empty, so an empty map leaves that group's
     * labels as they were. A key missing from a non-empty map gives a blank label through
     * setTextOrBlank. The keys read here are the same strings later stored in the selection fields
     * and sent on confirm.
     */
    private void bindQuote(DeliveryDetailsEnvelope quote) {
        if (quote.successResponse.data.dispatchOptions.size() != 0) {
            setTextOrBlank(tvDispatch1, quote.successResponse.data.dispatchOptions.get("t1"));
            setTextOrBlank(tvDispatch2, quote.successResponse.data.dispatchOptions.get("t2"));
            setTextOrBlank(tvDispatch3, quote.successResponse.data.dispatchOptions.get("t3"));
            setTextOrBlank(tvDispatch4, quote.successResponse.data.dispatchOptions.get("t4"));
            setTextOrBlank(tvDispatch5, quote.successResponse.data.dispatchOptions.get("t5"));
        }

        if (quote.successResponse.data.shippingOptions.size() != 0) {
            setTextOrBlank(tvShip1, quote.successResponse.data.shippingOptions.get("customService"));
            setTextOrBlank(tvOrderShip2, quote.successResponse.data.shippingOptions.get("genericShippingService"));
        }

        if (quote.successResponse.data.dayOptions.size() != 0) {
            setTextOrBlank(tvDay1, quote.successResponse.data.dayOptions.get("d1"));
            setTextOrBlank(tvDay2, quote.successResponse.data.dayOptions.get("d2"));
        }

    }

    private void setTextOrBlank(CustomFontTextView tv, String text) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one becomes a single
        // space rather than empty text.
        tv.setText(TextUtils.isEmpty(text) ? " " : text);
    }

    private void bindClickListeners() {
        btnConfirmOrder.setOnClickListener(this);
        tvDispatch1.setOnClickListener(this);
        tvDispatch2.setOnClickListener(this);
        tvDispatch3.setOnClickListener(this);
        tvDispatch4.setOnClickListener(this);
        tvDispatch5.setOnClickListener(this);
        tvDay1.setOnClickListener(this);
        tvDay2.setOnClickListener(this);
        tvShip1.setOnClickListener(this);
        tvOrderShip2.setOnClickListener(this);

    }

    private void findViews(View view) {
        tvDay1 = view.findViewById(R.id.tv_day1);
        tvDay2 = view.findViewById(R.id.tv_day2);
        tvShip1 = view.findViewById(R.id.tv_order_ship_1);
        tvOrderShip2 = view.findViewById(R.id.tv_order_ship_2);

        tvDispatch1 = view.findViewById(R.id.tv_order_dispatch1);
        tvDispatch2 = view.findViewById(R.id.tv_order_dispatch2);
        tvDispatch3 = view.findViewById(R.id.tv_order_dispatch3);
        tvDispatch4 = view.findViewById(R.id.tv_order_dispatch4);
        tvDispatch5 = view.findViewById(R.id.tv_order_dispatch5);

        btnConfirmOrder = view.findViewById(R.id.btn_confirm_order);

        edtDeliveryCharges = view.findViewById(R.id.edt_delivery_charges);

        imgHome = view.findViewById(R.id.img_row_order_home);
        tvItemName = view.findViewById(R.id.tv_row_itemName);
        tvSupplier = view.findViewById(R.id.tv_row_supplier);
        tvFeature = view.findViewById(R.id.tv_row_feature);
    }

    @Override
    public void onQuoteLoaded(DeliveryDetailsEnvelope deliveryDetailsEnvelope) {
        // The quote can arrive after the fragment has left its activity; binding is skipped then.
        if (getActivity() == null) return;
        bindQuote(deliveryDetailsEnvelope);

    }

    @Override
    public void onShippingDetailsFailed() {

    }

    @Override
    public void onConfirmSuccess() {
        if (getActivity() == null) return;

        AnalyticsEvents.trackOrdersConfirm(AppPreferences.getInstance(getContext()).getUserId(), AppPreferences.getInstance(
                getContext()).getUserLocation(), AppPreferences.getInstance(getContext()).getMobile());
        // Ends the progress shown by confirmOrder before the toast and the callback to the host.
        hideProgress();
        Toast.makeText(getContext(), R.string.order_confirmed, Toast.LENGTH_SHORT).show();
        listener.onOrderConfirmed();

    }

    @Override
    public void onConfirmFailed() {
        if (getActivity() == null) return;

        hideProgress();
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This also shows progress, but only when the presenter exists.
        loadShippingDetails();


        host.setTitle(getString(R.string.text_C_order));
        // The order must be read before bindOrder, which dereferences it. bindOrder also uses
        // getView, which is available here because onViewCreated has already run.
        order = getArguments().getParcelable("order");

        bindOrder();

        // This runs with isAutomaticDaySelection still true, so after 19:00 it silently selects
        // day 2.
        selectDay(1);


    }

    private void bindOrder() {

        tvItemName.setText(order.product.detail.title);
        tvSupplier.setText("By "+order.order.billingAddress.getSupplierName());
        ImageUtils.loadImage(imgHome, order.product.detail.imageUrl);
        ((CustomFontTextView) getView().findViewById(R.id.text_value_quantity))
                .setText(order.order.quantity);
        ((CustomFontTextView) getView().findViewById(R.id.text_value_price)).setText(getString(R.string.Rs) + " " +
                order.order.getDisplayPrice());
        ((CustomFontTextView) getView().findViewById(R.id.text_value_time_left)).setText(order.order
                .getHoursUntilDeadline() + " " + getString(R.string.text_hrs));

        // When the product has no feature text, the feature view is removed from the layout
        // instead of showing blank.
        if(!TextUtils.isEmpty(order.product.detail.feature))
            tvFeature.setText(order.product.detail.feature);
        else{
            tvFeature.setVisibility(View.GONE);
        }

    }

    private void loadShippingDetails() {
        // With no presenter, nothing is requested and no progress appears.
        OrderDetailPresenter presenter = (OrderDetailPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            presenter.loadShippingDetails(getContext());
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // The activity references are dropped here so the fragment does not hold them after
        // detaching.
        host = null;
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // Each id maps to a 1-based index for its group. The two day cases also clear
        // isAutomaticDaySelection, so a manual tap on day 1 after 19:00 shows the time error toast
        // before switching.
        switch (view.getId()) {
            case R.id.btn_confirm_order:
                confirmOrder();
                break;
            case R.id.tv_order_ship_1:
                selectShipping(1);
                break;
            case R.id.tv_order_ship_2:
                selectShipping(2);
                break;
            case R.id.tv_order_dispatch1:
                selectDispatch(1);
                break;
            case R.id.tv_order_dispatch2:
                selectDispatch(2);
                break;
            case R.id.tv_order_dispatch3:
                selectDispatch(3);
                break;
            case R.id.tv_order_dispatch4:
                selectDispatch(4);
                break;
            case R.id.tv_order_dispatch5:
                selectDispatch(5);
                break;

            case R.id.tv_day1:
                isAutomaticDaySelection=false;
                selectDay(1);
                break;
            case R.id.tv_day2:
                isAutomaticDaySelection=false;
                selectDay(2);
                break;
        }
    }

    private void confirmOrder() {
        OrderDetailPresenter presenter = (OrderDetailPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            // The delivery charges are sent as trimmed text, so an empty field is sent as "".
            presenter.confirmOrder(getContext(), order.order.orderId, dayKey, shippingKey, dispatchKey,edtDeliveryCharges.getText().toString().trim());
        }
    }


    /**
     * Example: at 14:30, HOUR_OF_DAY is 14, which is below 19. Day 1 is highlighted, dayKey
     * becomes "d1", and updateDispatchOptions(14) disables slots 1 and 2 and selects slot 3. At
     * 20:00, day 1 is refused and the method recurses once into case 2, which does not recurse.
     */
    private void selectDay(int btnClicked) {
        Calendar calendar = Calendar.getInstance();
        switch (btnClicked) {
            case 1:
                if(calendar.get(Calendar.HOUR_OF_DAY) < 19) {
                    tvDay2.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
                    tvDay1.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                    dayKey = "d1";
                    updateDispatchOptions(calendar.get(Calendar.HOUR_OF_DAY));
                }else{
                    // Too late for today, fall back to the second day
                    if(!isAutomaticDaySelection){
                        Toast.makeText(getContext(),R.string.present_day_time_error,Toast.LENGTH_SHORT).show();
                    }
                    selectDay(2);
                }
                break;
            case 2:
                tvDay1.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
                tvDay2.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                dayKey = "d2";
                // Day 2 only re-enables all five slots. It changes neither dispatchKey nor the
                // highlighted slot.
                resetDispatchOptions();
                break;
        }
    }

    // Disables the dispatch slots that have already passed today
    private void updateDispatchOptions(int hourOfDay) {
        // The thresholds are cumulative, and each one passed disables its slot and selects the
        // next. The last selectDispatch call wins. Example: at hour 17, slots 1 to 4 are disabled
        // and selectDispatch runs with 2, 3, 4 and 5, leaving dispatchKey "t5". Before 11, every
        // slot is enabled and the selection is untouched.
        resetDispatchOptions();

        if (hourOfDay >= 11) {
            disableView(tvDispatch1);
            selectDispatch(2);

        }
        if (hourOfDay >= 13) {
            disableView(tvDispatch2);
            selectDispatch(3);

        }
        if (hourOfDay >= 15) {
            disableView(tvDispatch3);
            selectDispatch(4);
        }
        if (hourOfDay >= 17) {

            disableView(tvDispatch4);
            selectDispatch(5);
        }
        if (hourOfDay >= 19) {
            disableView(tvDispatch5);

        }
    }

    /**
     * A disabled view does not deliver clicks, so onClick cannot select a slot that has already
     * passed. The 0.2 alpha makes that state visible.
     */
    private void disableView(CustomFontTextView tv) {
        tv.setEnabled(false);
        tv.setAlpha(0.2f);
    }

    private void enableView(CustomFontTextView tv) {
        tv.setEnabled(true);
        tv.setAlpha(1.0f);
    }


    private void resetDispatchOptions() {

        enableView(tvDispatch1);
        enableView(tvDispatch2);
        enableView(tvDispatch3);
        enableView(tvDispatch4);
        enableView(tvDispatch5);
    }

    private void selectShipping(int shipRadioBtn) {
        // The label above the dispatch options reads as a pickup time for the custom service and
        // as a dispatch time for the generic one.
        CustomFontTextView tvShipToBeChanged = getView().findViewById(R.id.tv_quote_dispatch_time);


        switch (shipRadioBtn) {
            case 1:
                tvShipToBeChanged.setText(getString(R.string.quote_pickuptime));
                tvOrderShip2.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
                tvShip1.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                shippingKey="customService";
                break;
            case 2:
                tvShipToBeChanged.setText(getString(R.string.quote_dispatchtime));
                tvShip1.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
                tvOrderShip2.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                shippingKey="genericShippingService";
                break;
        }

    }

    /**
     * All highlights are cleared first so only one slot looks selected. The key is built from the
     * index, so 3 becomes "t3", matching the keys bindQuote reads. An index outside 1 to 5 still
     * sets a key but highlights nothing.
     */
    private void selectDispatch(int dispatchRadioBtn) {
        resetDispatchBackgrounds();
        switch (dispatchRadioBtn) {
            case 1:
                tvDispatch1.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                break;
            case 2:
                tvDispatch2.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                break;
            case 3:
                tvDispatch3.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                break;
            case 4:
                tvDispatch4.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                break;
            case 5:
                tvDispatch5.setBackground(getResources().getDrawable(R.drawable.selected_radio_btn));
                break;
        }
        dispatchKey = "t" + String.valueOf(dispatchRadioBtn);

    }

    private void resetDispatchBackgrounds() {
        tvDispatch1.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        tvDispatch2.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        tvDispatch3.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        tvDispatch4.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
        tvDispatch5.setBackground(getResources().getDrawable(R.drawable.de_selected_radio_btn));
    }

}
