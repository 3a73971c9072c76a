package com.cynera.ltdseller.offers.model;

/**
 * Pairs a label string with an enabled flag; both are public and start as null and false.
 */
public class OptionItem {
    public String label;
    public boolean enabled;
}
