/*
 * Payload shared by the outstanding and history replies. It holds a total amount, the debit ledger
 * rows that OutstandingFragment lists, and the credit entries that HistoryFragment lists. Gson
 * fills each field from the JSON key named in its SerializedName.
 */
package com.cynera.ltdseller.payments.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OutstandingDetails {

    /**
     * OutstandingFragment shows zero as "--" and formats any other value with a rupee symbol.
     */
    @SerializedName("outstandingAmount")
    public long outstandingAmount;

    @SerializedName("debitLedgers")
    public List<DebitLedgerEntry> debitLedgers;

    @SerializedName("creditData")
    public List<CreditEntry> creditData;

    /**
     * One row of the outstanding list, as held in OutstandingFragment's item list.
     */
    public class DebitLedgerEntry {

        @SerializedName("dateCreated")
        public String dateCreated;

        @SerializedName("amount")
        public long amount;

        @SerializedName("orderId")
        public String orderId;
    }

    /**
     * One row of the history list; its creditId and processedSales are passed on when the row is
     * chosen.
     */
    public class CreditEntry {

        @SerializedName("creditId")
        public String creditId;

        @SerializedName("label")
        public String label;

        @SerializedName("date")
        public String date;

        /**
         * HistoryFragment puts this list into the processed_sales intent extra, so the
         * report-issue screen can show these sales.
         */
        @SerializedName("processedSales")
        public ArrayList<ProcessedSale> processedSales;

        @SerializedName("orders")
        public ArrayList<String> orders;

        @SerializedName("poCodes")
        public ArrayList<String> poCodes;

        @SerializedName("amount")
        public long amount;

        @SerializedName("type")
        public String type;

        @SerializedName("cheque")
        public String cheque;

        @SerializedName("utr")
        public String utr;
    }
}
