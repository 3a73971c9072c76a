/*
 * Callback for a chosen history entry, carrying that entry's processed sales and its credit id.
 */
package com.cynera.ltdseller.payments.api;

import com.cynera.ltdseller.payments.model.ProcessedSale;

import java.util.ArrayList;

public interface ProcessedSalesListener {

    void onProcessedSalesSelected(ArrayList<ProcessedSale> processedSales, String creditId);
}
