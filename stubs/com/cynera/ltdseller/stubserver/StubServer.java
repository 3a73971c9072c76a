package com.cynera.ltdseller.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the marketplace server the app talks to, which cannot be had here: a small HTTP
 * server on localhost (JDK com.sun.net.httpserver + Gson) that does the real work in memory from
 * seed.json. Every path of the app's R.string.api_X values is "/api/X"; it also serves the remote
 * config at ConfigManager's path (its BaseUrl points here), the terms page, uploaded files,
 * invoice PDFs and Facebook's Graph API "me" for the Facebook SDK's login. Replies carry "meta"
 * {statuscode, errors} like the real server; a business error is HTTP 200 with meta.statuscode 400
 * and errors[0].message, a missing or unknown bearer token is 401.
 * Start it with main (port as the first argument, default a free one) or start(port)/stop() in tests.
 */
public class StubServer {

    /** Seed file path; relative to the working directory unless the system property gives one. */
    public static final String SEED_PROPERTY = "ltdseller.stub.seed";
    static final String SEED_PATH = "stubs/com/cynera/ltdseller/stubserver/seed.json";

    private static HttpServer sServer;
    private static Store sStore;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One endpoint: what the store does with a request, returning the reply without its meta. */
    interface Handler {
        JsonObject handle(Req req);
    }

    /** A registered endpoint: the verb the app uses, whether it needs a token, and the handler. */
    static class Route {
        final String verb;
        final boolean auth;
        final Handler handler;

        Route(String verb, boolean auth, Handler handler) {
            this.verb = verb;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    private static void api(String name, String verb, boolean auth, Handler handler) {
        ROUTES.put("/api/" + name, new Route(verb, auth, handler));
    }

    // The endpoint table: R.string.api_X -> /api/X, verb, token needed, store method.
    private static void routes(final Store s) {
        ROUTES.clear();
        api("login", "POST", false, s::login);
        api("social_login", "POST", false, s::socialLogin);
        api("send_otp", "POST", false, s::sendOtp);
        api("verify_otp", "POST", false, s::verifyOtp);
        api("resetPassword", "POST", false, s::resetPassword);
        api("changepassword", "POST", true, s::changePassword);
        api("register", "POST", false, s::register);
        api("seller_registration", "POST", true, s::sellerRegistration);
        api("get_states", "GET", false, s::states);
        api("get_districts", "POST", false, s::districts);
        api("get_areas", "POST", false, s::areas);
        api("get_pincodes", "POST", false, s::pincodes);
        api("validate_pincode", "POST", false, s::validatePincode);
        api("get_supplier_type", "GET", false, s::supplierTypes);
        api("get_categories", "GET", false, s::categories);
        api("get_sub_categories", "GET", false, s::categories);
        api("save_device_token", "POST", false, s::saveDeviceToken);
        api("get_home_data", "GET", true, s::homeData);
        api("get_store_details", "GET", true, s::storeDetails);
        api("fetch_store_details", "GET", true, s::storeDetails);
        api("post_store_details", "POST", true, s::saveStore);
        api("update_store_detail", "POST", true, s::saveStore);
        api("get_tutorials", "GET", true, s::tutorials);
        api("get_hamburger", "GET", true, s::hamburger);
        api("get_profile", "GET", true, s::profile);
        api("update_profile", "POST", true, s::updateProfile);
        api("upload_profile_pic", "POST", true, s::uploadProfilePic);
        api("order", "POST", true, s::orders);
        api("reject_reason", "GET", true, s::reasons);
        api("cancel_reason", "GET", true, s::reasons);
        api("reject_order", "POST", true, s::closeOrder);
        api("cancel_order", "POST", true, s::closeOrder);
        api("get_shipping_details_order", "GET", true, s::shippingOptions);
        api("confirm_order", "POST", true, s::confirmOrder);
        api("generate_invoice", "POST", true, s::generateInvoice);
        api("offers_listing", "GET POST", true, s::offersListing);
        api("search", "GET", true, s::search);
        api("search_auto_suggestion", "GET", true, s::suggestions);
        api("search_variant", "GET", true, s::search);
        api("getOfferDetails", "GET", true, s::offerDetails);
        api("getOfferPriceType", "GET", true, s::priceTypes);
        api("terms_of_sales", "GET", true, s::termsOfSale);
        api("createOffer", "POST", true, s::createOffer);
        api("updateOffer", "POST", true, s::updateOffer);
        api("post_request_catalogue", "POST", true, s::requestCatalogue);
        api("rfq", "POST", true, s::rfqs);
        api("accept_rfq", "POST", true, s::acceptRfq);
        api("quote", "POST", true, s::quote);
        api("fetch_proposal", "GET", true, s::proposal);
        api("get_shipping_details", "GET", true, s::shippingOptions);
        api("fetch_outstanding_details", "POST", true, s::outstanding);
        api("fetch_history_details", "POST", true, s::history);
        api("report_issue", "POST", true, s::reportIssue);
        api("fetch_payment_issue_reasons", "GET", true, s::reasons);
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free one) and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (sServer != null) stop();
        String seedPath = System.getProperty(SEED_PROPERTY, SEED_PATH);
        sStore = new Store(readSeed(seedPath));
        routes(sStore);
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        sServer.createContext("/", StubServer::serve);
        sServer.start();
        return baseUrl();
    }

    public static synchronized void stop() {
        if (sServer != null) sServer.stop(0);
        sServer = null;
    }

    /** The address the server listens on, e.g. http://127.0.0.1:41234 */
    public static String baseUrl() {
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }

    /** The 4-digit code last sent to this mobile (what the console printed), or null. */
    public static synchronized String lastOtp(String mobile) {
        return sStore.lastOtp(mobile);
    }

    /** The in-memory data, for tests that check or move state (e.g. store().verifySeller(mobile)). */
    public static Store store() {
        return sStore;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = start(port);
        System.out.println("Stub marketplace server listening on " + url);
        System.out.println("Remote config: " + url + Store.CONFIG_PATH);
        System.out.println("Seed accounts (mobile / e-mail / password): " + sStore.accounts());
    }

    private static JsonObject readSeed(String path) throws IOException {
        java.io.File file = new java.io.File(path);
        InputStream in = file.exists() ? new java.io.FileInputStream(file)
                : StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found at " + file.getAbsolutePath());
        try {
            return new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // One request at a time: the store is plain in-memory data.
    private static void serve(HttpExchange ex) throws IOException {
        synchronized (StubServer.class) {
            try {
                dispatch(ex);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, error(500, "Server error: " + e));
            }
        }
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        Req req = new Req(ex);
        String path = req.path;
        // Files and pages the app opens by URL (invoice PDFs, uploads, images, terms).
        Store.Content content = sStore.content(path, req.base);
        if (content != null) {
            send(ex, 200, content.type, content.bytes);
            return;
        }
        // Facebook's Graph API "me", which the test host sends here: the token's user, else Graph's error.
        if (path.matches("/v[0-9.]+/me")) {
            JsonObject user = sStore.facebookUser(req.p("access_token"));
            send(ex, user != null ? 200 : 400, user != null ? user : Store.json("error",
                    Store.json("message", "Invalid OAuth access token.", "type", "OAuthException", "code", 190)));
            return;
        }
        if (path.startsWith("/api/fetch_proposal")) path = "/api/fetch_proposal";
        Route route = ROUTES.get(path);
        if (route == null) {
            send(ex, 404, error(404, "No such endpoint: " + req.method + " " + req.path));
            return;
        }
        if (!route.verb.contains(req.method))
            System.out.println("[stub-server] note: " + req.method + " " + path + " (the app's verb is " + route.verb + ")");
        int http = 200;
        JsonObject reply;
        try {
            if (route.auth) req.seller = sStore.sellerForToken(req.token());
            if (route.auth && req.seller == null) throw new Store.ApiError(401, "Please login again to continue");
            reply = route.handler.handle(req);
            reply.add("meta", Store.json("statuscode", 200, "errors", new JsonArray()));
        } catch (Store.ApiError e) {
            reply = error(e.status, e.getMessage());
            if (e.status == 401 || e.status == 403) http = e.status;
        }
        send(ex, http, reply);
    }

    private static JsonObject error(int status, String message) {
        JsonArray errors = new JsonArray();
        errors.add(Store.json("message", message));
        return Store.json("meta", Store.json("statuscode", status, "errors", errors));
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** An uploaded multipart part. */
    static class Part {
        String name, fileName, type;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * One parsed request: query parameters, a JSON body (or the JSON of a multipart "data" part),
     * multipart parts, the bearer token and the seller it belongs to.
     */
    static class Req {
        final String method, path, base;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject seller;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet())
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
            if (type.startsWith("multipart/")) {
                multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (raw.length > 0) {
                JsonElement json = json(new String(raw, StandardCharsets.UTF_8));
                if (json != null && json.isJsonObject()) body = json.getAsJsonObject();
            }
        }

        private static JsonElement json(String text) {
            try {
                return new JsonParser().parse(text);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void parseQuery(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        // Splits a multipart body; text parts holding a JSON object become the body.
        private void multipart(byte[] raw, String boundary) {
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = chunk.substring(0, split);
                String content = chunk.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part part = new Part();
                part.name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                part.fileName = head.contains("filename=") ? head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
                part.type = head.toLowerCase().contains("content-type:")
                        ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : "";
                part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                parts.put(part.name, part);
                JsonElement json = part.fileName == null ? json(part.text()) : null;
                if (json != null && json.isJsonObject()) body = json.getAsJsonObject();
            }
        }

        /** The bearer token of the Authorization header, or null. */
        String token() {
            String auth = headers.get("authorization");
            if (auth == null) return null;
            return auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        }

        /** A parameter from the JSON body, then the query, then a text part; null when absent. */
        String p(String name) {
            JsonElement e = body.get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (query.containsKey(name)) return query.get(name);
            Part part = parts.get(name);
            return part != null && part.fileName == null ? part.text() : null;
        }

        /** Like p, but a blank value is an error with this message. */
        String need(String name, String message) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) throw new Store.ApiError(400, message);
            return v.trim();
        }
    }
}
