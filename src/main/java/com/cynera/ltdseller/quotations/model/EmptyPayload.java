package com.cynera.ltdseller.quotations.model;

/**
 * Empty success payload.
 */
public class EmptyPayload {
}
