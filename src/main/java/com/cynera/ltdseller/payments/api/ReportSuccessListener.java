/*
 * Callback run after a payment issue report succeeds; PaymentActivity implements it and shows the
 * success screen.
 */
package com.cynera.ltdseller.payments.api;

public interface ReportSuccessListener {

    void onReportIssueSuccess();
}
