/*
 * Builds the app's single Retrofit instance on an OkHttp client with 60-second connect and read
 * timeouts. The client's interceptors add a JSON Accept header and can redirect every request to
 * another server, and a Gson converter handles bodies and responses. getApiService turns the
 * ApiService interface into callable requests on that client.
 */
package com.cynera.ltdseller.common.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private final String acceptHeader = "Accept";
    private final String jsonMediaType = "application/json";
    private final String contentTypeHeader = "Content-Type";
    private final String authHeader = "Authorization";
    private final String bearerPrefix = "Bearer ";
    private final String versionHeader = "version";
    private final String platformHeader = "platform";
    private final String platformAndroid = "android";
    // System property naming a server (e.g. http://127.0.0.1:8080) that every request goes to instead
    private final String serverProperty = "ltdseller.server";

    private Retrofit retrofit;

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ApiClient instance;

    private ApiClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs before the redirect interceptor, since application interceptors run in the
                // order they are added.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader(acceptHeader, jsonMediaType)
                        .build();
                return chain.proceed(request);
            }
        }).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // With ltdseller.server set, the scheme, host and port are replaced by the server's
                // and the path and query kept; unset, the request goes out unchanged.
                HttpUrl server = HttpUrl.parse(System.getProperty(serverProperty, ""));
                // HttpUrl.parse also returns null for a value that is not a valid http or https
                // URL, so such a value leaves requests unchanged too.
                if (server == null) return chain.proceed(chain.request());
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }
        }).readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();

        // The two fixed strings never match, so the second address is always the base URL;
        // relative @Url values resolve against it.
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl("production".equalsIgnoreCase("staging") ? "https://pqa.seller-portal.example"
                        : "https://partners.seller-portal.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) instance = new ApiClient();
        return instance;
    }

    public ApiService getApiService() {
        // Builds a new proxy on each call; all of them share the one Retrofit instance and its
        // client.
        return retrofit.create(ApiService.class);
    }
}
