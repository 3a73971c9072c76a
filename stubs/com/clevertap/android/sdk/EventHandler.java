/*
 * Stand-in for the CleverTap Android SDK 3.x event handler (CleverTapAPI.event), which is not served
 * here. Written from this app's callers (CleverTapManager): push(String) and push(String, Map). The
 * events are kept by the owning CleverTapAPI stand-in; nothing is sent.
 */
package com.clevertap.android.sdk;

import java.util.Map;

/**
 * Records named events, with or without properties.
 */
public class EventHandler {

    private final CleverTapAPI mApi;

    EventHandler(CleverTapAPI api) {
        mApi = api;
    }

    public void push(String eventName) {
        mApi.recordEvent(eventName, null);
    }

    /**
     * Names and properties are kept as given, unlike the SDK, which cleans and length-limits event
     * names and values before sending.
     */
    public void push(String eventName, Map<String, Object> eventActions) {
        mApi.recordEvent(eventName, eventActions);
    }
}
