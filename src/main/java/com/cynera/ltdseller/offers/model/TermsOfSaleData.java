/*
 * Turns the server's comma-joined terms string into a list of disabled OptionItems, one per term.
 */
package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TermsOfSaleData {
    @SerializedName("termsOfSale")
    public String termsOfSale;

    public ArrayList<OptionItem> toOptionItems() {
        ArrayList<OptionItem> options = new ArrayList<>();

        if (termsOfSale != null) {
            // Split keeps spaces and drops trailing empty pieces: "A, B," gives "A" and " B",
            // while null gives an empty list.
            String[] terms = termsOfSale.split(",");

            for (String term : terms) {
                OptionItem option = new OptionItem();
                option.label = term;
                option.enabled = false;
                options.add(option);
            }
        }

        return options;
    }
}
