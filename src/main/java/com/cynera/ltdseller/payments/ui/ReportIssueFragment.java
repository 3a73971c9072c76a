/*
 * Screen for reporting an issue against a credit. newInstance packs the processed sales and credit
 * id into arguments, and onActivityCreated unpacks them, shows progress and asks PaymentPresenter
 * for issue reasons. showIssueReasons adds a final "issue not listed" entry and builds the list
 * adapter. Submitting checks the selection and sends a ReportIssueRequest carrying either the
 * chosen reason or the typed text, recording an analytics event first. A successful report is
 * passed to the host activity through ReportSuccessListener, and a failed reason load shows a
 * dialog that closes the activity.
 */
package com.cynera.ltdseller.payments.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.payments.api.ReportSuccessListener;
import com.cynera.ltdseller.payments.model.ProcessedSale;
import com.cynera.ltdseller.payments.model.ReportIssueRequest;
import com.cynera.ltdseller.payments.presenter.PaymentPresenter;
import com.cynera.ltdseller.payments.ui.adapter.ReportAdapter;
import com.cynera.ltdseller.payments.view.IssueReasonsView;

import java.util.ArrayList;

public class ReportIssueFragment extends BaseFragment implements IssueReasonsView {

    @BindView(R.id.recycler_view)
    RecyclerView mReportRecyclerView;
    @BindView(R.id.btn_submit)
    TextView mSubmitView;

    private ReportAdapter adapter;
    private ArrayList<ProcessedSale> processedSales;
    private ArrayList<String> reasons;
    private String creditId;
    /**
     * Holds the host activity, set in onAttach and cleared in onDetach.
     */
    private ReportSuccessListener listener;

    public static ReportIssueFragment newInstance(ArrayList<ProcessedSale> processedSales,
                                                  String creditId) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("processed_sales", processedSales);
        args.putString("credit_id", creditId);
        ReportIssueFragment fragment = new ReportIssueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadArguments() {
        if (getArguments() != null) {
            processedSales = getArguments().getParcelableArrayList("processed_sales");
            creditId = getArguments().getString("credit_id");
        }
    }

    private void trackSubmission(String title) {
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        AnalyticsEvents.trackReportIssue(prefs.getUserFullName(), prefs.getUserEmail(),
                prefs.getMobile(), prefs.getUserLocation(), title);
    }

    private void showError(String message) {
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title),
                message, getString(R.string.ok), null);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitClicked() {
        // A position of -1 means no reason is selected.
        int pos = adapter.getSelectedReason();
        String problem = adapter.getProblemText();
        // Example: the server sends 4 reasons, which become 5 once the extra entry is added.
        // Position 4 then uses the typed text, and positions 0 to 3 send reasons.get(pos).
        if (pos == -1) {
            showError(getString(R.string.select_reason));
        } else if (pos == reasons.size() - 1) {
            // the last entry is "issue not listed", which uses the typed problem text
            if (!TextUtils.isEmpty(problem.trim())) {
                // Only the trimmed text is checked for blankness; the analytics event and the
                // request both receive the text exactly as typed.
                trackSubmission(problem);
                ((PaymentPresenter) getPresenter()).reportIssue(getActivity(),
                        new ReportIssueRequest(creditId, problem));
            } else {
                // Empty or whitespace-only text, such as "   ", trims to empty and lands here.
                showError(getString(R.string.enter_problem));
            }
        } else {
            // The same reason string is both tracked and sent as the request's text.
            trackSubmission(reasons.get(pos));
            ((PaymentPresenter) getPresenter()).reportIssue(getActivity(),
                    new ReportIssueRequest(creditId, reasons.get(pos)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_report_issue);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the host activity does not implement
        // ReportSuccessListener.
        listener = (ReportSuccessListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new PaymentPresenter(this));
    }

    @Override
    public void showIssueReasons(ArrayList<String> reasons) {
        // The received list is changed in place. Its last index is then the typed-text option that
        // onSubmitClicked checks against reasons.size() - 1.
        reasons.add(getString(R.string.issue_not_listed));
        this.reasons = reasons;
        mReportRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and reasons field are assigned only here, after the reasons arrive.
        adapter = new ReportAdapter(processedSales, reasons);
        mReportRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showReportMessages(ArrayList<String> messages) {
        // The listener is null after onDetach, so a success that arrives after detaching is
        // dropped.
        if (listener != null) {
            listener.onReportIssueSuccess();
        }
    }

    @Override
    public void showIssueReasonsError(String msg) {
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title),
                msg, getString(R.string.ok), new DialogUtils.InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(String input) {
                        // The fragment may already be detached by the time the dialog is
                        // confirmed.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.report_issue));
        // Arguments are unpacked before the reasons request, so processedSales is ready when
        // showIssueReasons builds the adapter.
        loadArguments();
        showProgress();
        ((PaymentPresenter) getPresenter()).loadIssueReasons(getActivity());
    }

    @Override
    public void showReportError(String msg) {
        // A failed report only shows a dialog and leaves the form open, so the user can submit
        // again.
        DialogUtils.showAlertDialog(getActivity(), getString(R.string.error_msg_title),
                msg, getString(R.string.ok), null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
