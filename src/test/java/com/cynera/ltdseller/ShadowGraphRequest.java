package com.cynera.ltdseller;

import com.facebook.GraphRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * graph.facebook.com can't be had here, and the test host's JVM HttpURLConnection can't send a GET
 * in chunked mode as Android's does: the Facebook SDK's Graph API requests go, unchunked, to the
 * server that ltdseller.server names (the stub server), with their path and query kept.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        // getFile keeps path and query, and the two-argument URL swaps in the stub server's
        // scheme, host and port. With the property unset, building the URL throws.
        return (HttpURLConnection) new URL(new URL(System.getProperty("ltdseller.server")), url.getFile()).openConnection();
    }
}
