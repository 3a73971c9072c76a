/*
 * Collects one serial number per ordered unit by hand and turns them into an invoice. The list
 * arrives in the "serial_num_list" argument, is padded with empty strings up to the order
 * quantity, and is handed to SerialNumberAdapter. The adapter reports each edit through
 * onSerialListChanged, which replaces the list and re-checks the proceed button. Pressing proceed
 * sends the order id and serials to InvoicePresenter. The invoice URL from onInvoiceReceived goes
 * to the activity's PackingScannerFragment.Callback, while an error shows a toast and closes the
 * activity.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.presenter.InvoicePresenter;
import com.cynera.ltdseller.orders.ui.adapter.SerialNumberAdapter;
import com.cynera.ltdseller.orders.view.InvoiceView;

import java.util.ArrayList;
import java.util.List;

public class ManualEntryFragment extends BaseFragment implements View.OnClickListener, InvoiceView,
        SerialNumberAdapter.OnSerialListChangedListener {

    private RecyclerView serialList;
    private CustomFontTextView proceedButton;

    private OrderItem order;
    private PackingScannerFragment.Callback listener;

    /**
     * An empty string marks a unit whose serial is not entered yet; the button state and the
     * submit check both test for it.
     */
    private List<String> serialNumbers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_manual_entry);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any failed cast is swallowed, so an activity that does not implement Host or Callback
        // leaves that field unset, and a later use of it throws.
        try {
            host = (Host) context;
            listener = (PackingScannerFragment.Callback) context;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is stored with setPresenter so submitSerials can fetch and cast it
        // back.
        setPresenter(new InvoicePresenter(this));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        serialList = view.findViewById(R.id.lv_serial_num);
        proceedButton = view.findViewById(R.id.tv_proceed_entry);
        proceedButton.setOnClickListener(this);

        serialList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serialList.setLayoutManager(layoutManager);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInvoiceReceived(GenerateInvoiceResponse.InvoiceInfo invoiceInfo) {
        if (getActivity() == null) return;
        listener.onOrderValidated(invoiceInfo.url);
    }

    @Override
    public void onSerialListChanged(List<String> serialCodes) {
        // The fragment now holds the adapter's list, so the serials submitted later are exactly
        // what the adapter reported last.
        serialNumbers = serialCodes;
        updateProceedState(serialNumbers);
    }

    @Override
    public void onInvoiceError(String errorMsg) {
        hideProgress();
        if (getActivity() == null) return;
        Toast.makeText(getContext(), errorMsg != null ? errorMsg : getString(R.string.unable_to_proceed), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        host.setTitle(getString(R.string.enter_serialNumber_toolbar));
        // Both arguments are read here and not in onCreate, so the padding below runs again
        // whenever the activity is recreated.
        order = getArguments().getParcelable("order");

        serialNumbers = getArguments().getStringArrayList("serial_num_list");

        // Pad the list with empty entries up to the ordered quantity
        if (serialNumbers == null || serialNumbers.size() == 0) {
            if (serialNumbers == null) {
                serialNumbers = new ArrayList<>();
            }
            // A list supplied with no entries is cleared and rebuilt, so it holds exactly quantity
            // blanks; for example, quantity 3 gives three empty strings.
            serialNumbers.clear();
            for (int i = 0; i < Integer.valueOf(order.order.quantity); i++)
                serialNumbers.add(i, "");
        } else if (serialNumbers.size() != Integer.valueOf(order.order.quantity)) {
            int size = serialNumbers.size();
            for (int i = 0; i < Integer.valueOf(order.order.quantity) - size; i++)
                serialNumbers.add("");
        }

        // The button state is set before the adapter exists, so a list that arrives fully filled
        // starts out enabled.
        updateProceedState(serialNumbers);

        serialList.setAdapter(new SerialNumberAdapter(getContext(), serialNumbers, this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    private void submitSerials() {
        // This check runs even though the button is disabled while blanks remain, so submit is
        // refused with a toast whatever the button state.
        if (!allSerialsFilled(serialNumbers)) {
            Toast.makeText(getContext(), getString(R.string.error_scan_list), Toast.LENGTH_SHORT).show();
            return;
        }
        // If no presenter is stored, the click does nothing and shows no progress.
        InvoicePresenter presenter = (InvoicePresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            DialogUtils.hideKeyboard(getContext());
            presenter.generateInvoice(getContext(), order.order.orderId, serialNumbers);
        }
    }

    private void enableProceed() {
        proceedButton.setEnabled(true);
        proceedButton.setBackgroundColor(getResources().getColor(R.color.royal_blue));
        proceedButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void disableProceed() {
        proceedButton.setEnabled(false);
        proceedButton.setBackgroundColor(getResources().getColor(R.color.dim_gray));
        proceedButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns false at the first empty string, and an empty list counts as filled. A null entry
     * would throw, because equals is called on the entry itself.
     */
    private boolean allSerialsFilled(List<String> serialCodes) {
        for (int i = 0; i < serialCodes.size(); i++) {
            if (serialCodes.get(i).equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same blank test as allSerialsFilled; one empty entry greys out the button, and
     * otherwise it turns blue and becomes clickable.
     */
    private void updateProceedState(List<String> serialCodes) {
        for (int i = 0; i < serialCodes.size(); i++) {
            if (serialCodes.get(i).equalsIgnoreCase("")) {
                disableProceed();
                return;
            }
        }
        enableProceed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_proceed_entry:
                submitSerials();
                break;
        }
    }
}
