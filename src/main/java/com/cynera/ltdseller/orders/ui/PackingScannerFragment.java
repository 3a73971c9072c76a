/*
 * Scans one serial barcode per ordered unit and submits the set for an invoice. The barcode view
 * decodes without stopping. Each result opens a confirmation dialog, and the scanInProgress flag
 * blocks new dialogs until onInputConfirmed stores the code and updates the "n/quantity" counter.
 * When the stored codes reach the order quantity, they go to InvoicePresenter. The invoice URL, or
 * a request to switch to manual entry with the codes so far, goes to the activity through the
 * Callback interface.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.DialogUtils.InputConfirmListener;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.presenter.InvoicePresenter;
import com.cynera.ltdseller.orders.view.InvoiceView;

import java.util.ArrayList;
import java.util.List;

public class PackingScannerFragment extends BaseFragment implements View.OnClickListener, BarcodeCallback, InputConfirmListener, InvoiceView {
    /**
     * Holds every confirmed code in scan order; this same list goes to the presenter or to manual
     * entry.
     */
    private ArrayList<String> scannedCodes = new ArrayList<>();

    /**
     * True while a confirmation dialog is open; results that arrive in the meantime are dropped.
     */
    private boolean scanInProgress;
    /**
     * Counts the confirmations shown on screen, and is kept apart from scannedCodes.size().
     */
    private int scannedCount = 0;

    private DecoratedBarcodeView scannerView;
    private Callback listener;
    private OrderItem order;

    private CustomFontTextView scannedCountText;

    private void updateScanCount() {
        if (scannedCount <= Integer.valueOf(order.order.quantity)) {
            // The pre-increment shows the new count, so the first confirmation of an order for 2
            // displays "1/2" followed by the confirmed label.
            scannedCountText.setText(++scannedCount + "/" + order.order.quantity + " " + getString(R.string.text_confirmed));
        }
    }

    private void submitScans() {
        // Any null or empty code blocks submission and shows a toast instead.
        if (!allScansFilled()) {
            Toast.makeText(getContext(), getString(R.string.error_scan_list), Toast.LENGTH_SHORT).show();
            return;
        }
        InvoicePresenter presenter = (InvoicePresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            DialogUtils.hideKeyboard(getContext());
            presenter.generateInvoice(getContext(), order.order.orderId, scannedCodes);
        }
    }

    private boolean allScansFilled() {
        for (String s : scannedCodes)
            if (TextUtils.isEmpty(s))
                return false;
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_packing);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that does not implement Callback makes this cast throw ClassCastException on
        // attach.
        listener = (Callback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new InvoicePresenter(this));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scannerView = view.findViewById(R.id.zxing_barcode_scanner);
        // Decoding goes on until onPause pauses the view, so barcodeResult can fire many times for
        // one barcode.
        scannerView.decodeContinuous(this);

        view.findViewById(R.id.tv_enter_all_manually).setOnClickListener(this);
        scannedCountText = view.findViewById(R.id.scanned_qty);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        if (scanInProgress) return;
        if (result != null) {
            scanInProgress = true;
            // The raw scanned text is offered for confirmation, and the value comes back in
            // onInputConfirmed.
            DialogUtils.showSerialNumberDialog(getActivity(), result.getText(), this);
        }
    }

    @Override
    public void onInvoiceReceived(GenerateInvoiceResponse.InvoiceInfo invoiceInfo) {
        hideProgress();
        if (getActivity() == null) return;
        listener.onOrderValidated(invoiceInfo.url);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    @Override
    public void onInputConfirmed(String serialCode) {
        // The counter is updated before the code is added, so the text and the list agree on the
        // count.
        updateScanCount();
        scanInProgress = false;
        scannedCodes.add(serialCode);
        // Submits as soon as the count equals the quantity; for example, with quantity 2 the
        // second confirmed code triggers submitScans.
        if (scannedCodes.size() == Integer.valueOf(order.order.quantity)) {
            submitScans();
        }
    }

    @Override
    public void onInvoiceError(String msg) {
        hideProgress();
        if (getActivity() == null) return;
        Toast.makeText(getContext(), msg != null ? msg : getString(R.string.unable_to_proceed), Toast.LENGTH_SHORT).show();
        // Closes the activity even after a failure.
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.title_packing));
        // The order arrives as the "order" parcelable argument, and the counter starts at the
        // current scannedCount, normally 0.
        order = getArguments().getParcelable("order");
        scannedCountText.setText(scannedCount + "/" + order.order.quantity + " " + getString(R.string.text_confirmed));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_enter_all_manually:
                // Passes the partial list, so manual entry can prefill the codes already scanned
                // and pad the rest.
                listener.onManualEntry(scannedCodes);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume stops the camera while the fragment is not in the
        // foreground.
        scannerView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.resume();
    }

    public interface Callback {
        void onOrderValidated(String invoiceUrl);

        void onManualEntry(ArrayList<String> codes);
    }
}
