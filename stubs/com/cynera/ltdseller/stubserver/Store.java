/*
 * Holds the stub server's marketplace in memory. At construction the seed JSON is split into lists
 * of sellers, products, offers, quotation requests, orders, debits and credits, and each seed date
 * is turned from a day offset into epoch millis. Each endpoint handler takes a Req and checks its
 * fields, throwing an ApiError (status 400 through err) whose message the app shows. It then
 * changes the shared lists and maps and returns the reply body, built with json and ok. Logins
 * issue UUID tokens mapped to seller ids, and a seller's page key advances from OTP through
 * REGISTERSELLER, STOREDETAIL and VERFICATIONPENDING to HOMEPAGE, which is reported as DASHBOARD
 * once the seller has orders. content serves the config, pages, uploads, images and invoice PDFs,
 * and it also records the base URL that every later link is prefixed with, so links carry an empty
 * base until it has run once.
 */
package com.cynera.ltdseller.stubserver;

import com.cynera.ltdseller.stubserver.StubServer.Part;
import com.cynera.ltdseller.stubserver.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The stub server's in-memory marketplace (part of the StubServer stand-in): sellers, catalogue,
 * offers, buyers' quotation requests, orders and payments from seed.json, and the rules the app's
 * endpoints apply to them. Handlers return the reply without "meta"; StubServer adds it.
 */
public class Store {

    static final String CONFIG_PATH = "/mobile/production/config/config-prod.json";
    static final long DAY = 86400000L;
    private static final String[] DATE_KEYS = {"validFrom", "validTill", "dateCreated", "deliveryDeadline", "targetDeliveryDate", "date"};
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** A business error: the app shows its message; 401 makes the app log in again. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A file or page served by URL. */
    static class Content {
        final String type;
        final byte[] bytes;

        Content(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final JsonObject seed, config, geo, cats, text;
    private final List<JsonObject> sellers, products, offers, rfqs, orders, debits, credits;
    private final List<JsonObject> requests = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(), otps = new HashMap<>(), lastOtps = new HashMap<>(), otpIds = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    private final Map<String, Content> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 2000;
    private String base = "";
    // One clock reading for all seed dates, so records seeded on the same day keep the seed's order
    private final long seededAt = now();

    Store(JsonObject seed) {
        this.seed = seed;
        config = seed.getAsJsonObject("config");
        geo = seed.getAsJsonObject("geo");
        cats = seed.getAsJsonObject("categories");
        text = seed.getAsJsonObject("texts");
        sellers = list("sellers");
        products = list("products");
        offers = list("offers");
        rfqs = list("rfqs");
        orders = list("orders");
        debits = list("debits");
        credits = list("credits");
        for (JsonObject q : rfqs)
            if (q.has("respondHours")) q.addProperty("respondBy", now() + (long) (num(q, "respondHours") * 3600000));
        for (JsonObject o : orders)
            history(o, str(o, "status"), (long) num(o, "new processing".contains(str(o, "status")) ? "dateCreated" : "deliveryDeadline"));
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(dates(e.getAsJsonObject()));
        return out;
    }

    // Seed dates are days from now; they are kept as epoch millis.
    private JsonObject dates(JsonObject o) {
        for (String k : DATE_KEYS) if (o.has(k)) o.addProperty(k, seededAt + (long) (num(o, k) * DAY));
        if (o.has("thread")) for (JsonElement e : o.getAsJsonArray("thread")) dates(e.getAsJsonObject());
        return o;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static ApiError err(String message) {
        return new ApiError(400, message);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private String t(String key) {
        return text.get(key).getAsString();
    }

    /** A JSON object from name/value pairs; values may be JSON, strings, numbers or booleans. */
    static JsonObject json(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(Object data) {
        return json("successResponse", json("data", data));
    }

    private static JsonArray messages(String... texts) {
        JsonArray a = new JsonArray();
        for (String t : texts) a.add(json("message", t));
        return a;
    }

    private static JsonArray strings(Iterable<String> texts) {
        JsonArray a = new JsonArray();
        for (String t : texts) a.add(t);
        return a;
    }

    private static String iso(long ms) {
        return utc("yyyy-MM-dd'T'HH:mm:ss'Z'", ms);
    }

    // The time in UTC in the given pattern; "dd MMM yyyy" is a day as the app's screens show dates.
    private static String utc(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    private static String iso(JsonObject o, String k) {
        return o.has(k) ? iso(o.get(k).getAsLong()) : null;
    }

    // Dates from the app: ISO, or as its date pickers show them (a day without a time).
    private static long parseDate(String value, String what) {
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd", "dd MMM yyyy", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return new SimpleDateFormat(p, Locale.US).parse(value.trim()).getTime();
            } catch (Exception ignored) {
                // try the next format
            }
        }
        throw err("Please enter a valid " + what);
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double positive(String value, String message) {
        try {
            if (Double.parseDouble(value.trim()) > 0) return Double.parseDouble(value.trim());
        } catch (RuntimeException ignored) {
            // not a number
        }
        throw err(message);
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private static List<JsonObject> mine(List<JsonObject> list, JsonObject seller) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (str(seller, "id").equals(str(o, "seller"))) out.add(o);
        return out;
    }

    private static int offset(Req r) {
        return r.p("offset") == null ? 0 : Math.max(0, (int) Double.parseDouble(r.p("offset")));
    }

    private static List<JsonObject> page(List<JsonObject> list, Req r, int size) {
        return list.subList(Math.min(offset(r), list.size()), Math.min(offset(r) + size, list.size()));
    }

    private int pageSize() {
        return config.get("pageSize").getAsInt();
    }

    private static void sortBy(List<JsonObject> list, final String key, final int sign) {
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return sign * Double.compare(num(a, key), num(b, key));
            }
        });
    }

    private String abs(String path) {
        return path == null ? null : base + path;
    }

    private String saveFile(Part part) {
        String id = "F" + (seq++);
        files.put(id, new Content(part.type.startsWith("multipart") ? "application/octet-stream" : part.type, part.bytes));
        return "/files/" + id + "/" + String.valueOf(part.fileName).replaceAll("[^A-Za-z0-9._-]", "_");
    }

    // ---------------------------------------------------------------- sellers and pages

    JsonObject sellerForToken(String token) {
        return token == null ? null : find(sellers, "id", tokens.get(token));
    }

    private String newToken(JsonObject s) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, str(s, "id"));
        return token;
    }

    private JsonObject byLogin(String id) {
        for (JsonObject s : sellers) if (id.trim().equals(str(s, "mobile")) || id.trim().equalsIgnoreCase(str(s, "email"))) return s;
        return null;
    }

    /**
     * The seller's page: OTP, REGISTERSELLER, STOREDETAIL, VERFICATIONPENDING (until verifySeller or
     * autoVerifySeconds after the store details), HOMEPAGE, and DASHBOARD once the seller has orders.
     */
    String pageOf(JsonObject s) {
        if ("VERFICATIONPENDING".equals(str(s, "page")) && s.has("verifyAt") && now() >= num(s, "verifyAt"))
            s.addProperty("page", "HOMEPAGE");
        String page = str(s, "page");
        return "HOMEPAGE".equals(page) && !mine(orders, s).isEmpty() ? "DASHBOARD" : page;
    }

    // The login screens route HOMEPAGE/VERFICATIONPENDING/STOREDETAIL/REGISTERSELLER/OTP, not DASHBOARD.
    private String loginPage(JsonObject s) {
        return pageOf(s).replace("DASHBOARD", "HOMEPAGE");
    }

    private boolean before(JsonObject s, String page) {
        List<String> order = Arrays.asList("OTP", "REGISTERSELLER", "STOREDETAIL", "VERFICATIONPENDING", "HOMEPAGE", "DASHBOARD");
        return order.indexOf(pageOf(s)) < order.indexOf(page);
    }

    /** Completes the store verification of the seller with this mobile, as the back office would. */
    public void verifySeller(String mobile) {
        JsonObject s = find(sellers, "mobile", mobile);
        if (s != null && "VERFICATIONPENDING".equals(str(s, "page"))) s.addProperty("page", "HOMEPAGE");
    }

    /** The stored order with this order id (status, reason, dispatch, serials), or null; live data. */
    public JsonObject order(String orderId) {
        return find(orders, "orderId", orderId);
    }

    String accounts() {
        StringBuilder out = new StringBuilder();
        for (JsonObject s : sellers) out.append(out.length() > 0 ? ", " : "").append(str(s, "mobile")).append(" / ")
                .append(str(s, "email")).append(" / ").append(str(s, "password")).append(" (").append(pageOf(s)).append(")");
        return out.toString();
    }

    String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    private void sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, code);
        lastOtps.put(mobile, code);
        otpExpiry.put(mobile, now() + config.get("otpMinutes").getAsLong() * 60000);
        // Prints the code to standard output instead of sending an SMS; lastOtp returns the same
        // code to a test.
        System.out.println("[stub-server] SMS to " + mobile + ": " + code + " is your verification code");
    }

    // {state, district, area} of a pincode, or null.
    private String[] locate(String pincode) {
        for (Map.Entry<String, JsonElement> st : geo.entrySet())
            for (Map.Entry<String, JsonElement> d : st.getValue().getAsJsonObject().entrySet())
                for (Map.Entry<String, JsonElement> a : d.getValue().getAsJsonObject().entrySet())
                    if (a.getValue().getAsString().equals(pincode)) return new String[]{st.getKey(), d.getKey(), a.getKey()};
        return null;
    }

    private String[] place(Req r, String key, String message) {
        String[] place = locate(r.need(key, message));
        if (place == null) throw err("We do not serve pincode " + r.p(key) + " yet");
        return place;
    }

    // A UserProfile: the account, and the address of the given pincode and address line.
    private JsonObject userProfile(JsonObject s, String company, String pincode, String line) {
        String name = String.valueOf(str(s, "fullName"));
        String[] place = pincode == null ? null : locate(pincode);
        return json("id", str(s, "id"), "fullName", name, "firstName", name.replaceAll(" .*", ""), "lastName", name.replaceAll("^\\S+ ?", ""),
                "mobile", str(s, "mobile"), "username", str(s, "email"), "company", company, "pinCode", pincode, "addressLine1", line,
                "state", place == null ? null : place[0], "district", place == null ? null : place[1],
                "city", place == null ? null : place[1], "area", place == null ? null : place[2], "languageCode", "en",
                "pageKey", loginPage(s), "avatar", abs(str(s, "avatar")), "bankDetail", abs(str(s, "bankDetail")));
    }

    private JsonObject user(JsonObject s) {
        JsonObject store = s.has("store") ? s.getAsJsonObject("store") : new JsonObject();
        return userProfile(s, str(s, "firmName"), str(s, "pincode"), str(store, "addressLine"));
    }

    private JsonObject authData(JsonObject s, String token) {
        return json("auth", token, "user", user(s), "page", json("pageKey", loginPage(s)));
    }

    private JsonObject accountData(JsonObject s, String token) {
        return json("user", user(s), "page", json("pageKey", pageOf(s)), "auth", token,
                "merchant", json("displayName", str(s, "firmName"), "phone", str(s, "mobile"), "email", str(s, "email")));
    }

    // ---------------------------------------------------------------- accounts

    JsonObject login(Req r) {
        String id = !blank(r.p("mobile")) ? r.p("mobile") : r.p("username");
        if (blank(id) || blank(r.p("password"))) throw err("Please enter your e-mail or mobile number and password");
        JsonObject s = byLogin(id);
        if (s == null || !r.p("password").equals(str(s, "password"))) throw err("Invalid username or password");
        if ("OTP".equals(pageOf(s))) sendCode(str(s, "mobile"));
        return ok(authData(s, newToken(s)));
    }

    /** Facebook's Graph API "me" (stand-in): the profile of the Facebook user given the token, or null. */
    JsonObject facebookUser(String accessToken) {
        // Unlike the Graph API, which checks the token with Facebook, this stub only looks the
        // token up among the seed's facebookUsers and returns a copy of the matching profile
        // without its accessToken.
        for (JsonElement e : seed.getAsJsonArray("facebookUsers")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            if (user.remove("accessToken").getAsString().equals(accessToken)) return user;
        }
        return null;
    }

    // An unknown provider user gets no token and the REGISTER page, which opens registration.
    JsonObject socialLogin(Req r) {
        String provider = r.need("provider", "Unknown login provider").toLowerCase();
        String account = r.need("accessToken", "Social login failed");
        for (JsonObject s : sellers)
            if (s.has("social") && account.equals(str(s.getAsJsonObject("social"), provider))) return ok(authData(s, newToken(s)));
        return ok(json("auth", "", "page", json("pageKey", "REGISTER")));
    }

    // A new account waits for its mobile to be verified; a social sign-up is linked to the provider.
    JsonObject register(Req r) {
        String name = r.need("fullName", "Please enter your full name");
        String email = r.need("username", "Please enter your e-mail address").toLowerCase();
        String mobile = r.need("mobile", "Please enter your mobile number");
        String password = r.need("password", "Please enter a password");
        if (!mobile.matches("[1-9][0-9]{9}")) throw err("Please enter a valid 10 digit mobile number");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err("Please enter a valid e-mail address");
        if (password.length() < 4) throw err("Password must be at least 4 characters");
        if (byLogin(mobile) != null || byLogin(email) != null) throw err("This mobile number or e-mail is already registered");
        JsonObject s = json("id", "S" + (seq++), "fullName", name, "email", email, "mobile", mobile, "password", password, "page", "OTP");
        if (!blank(r.p("provider")) && !blank(r.p("accessToken"))) s.add("social", json(r.p("provider").toLowerCase(), r.p("accessToken")));
        sellers.add(s);
        sendCode(mobile);
        return ok(json("mobile", mobile));
    }

    JsonObject sendOtp(Req r) {
        String id = !blank(r.p("mobile")) ? r.p("mobile") : r.need("username", "Please enter your e-mail or mobile number");
        JsonObject s = byLogin(id);
        if (s == null) throw err("No account found for " + id);
        sendCode(str(s, "mobile"));
        return ok(json("user", json("mobile", str(s, "mobile"))));
    }

    JsonObject verifyOtp(Req r) {
        String otp = r.need("otp", "Please enter the OTP");
        String mobile = r.need("mobile", "Mobile number is missing");
        if (otps.get(mobile) == null || now() > otpExpiry.get(mobile)) throw err("The OTP has expired, please request a new one");
        if (!otps.get(mobile).equals(otp)) throw err("Invalid OTP");
        otps.remove(mobile);
        JsonObject s = byLogin(mobile);
        if ("OTP".equals(str(s, "page"))) s.addProperty("page", "REGISTERSELLER");
        String otpId = UUID.randomUUID().toString();
        otpIds.put(otpId, mobile);
        JsonObject d = authData(s, newToken(s));
        d.addProperty("otpId", otpId);
        return ok(d);
    }

    JsonObject resetPassword(Req r) {
        String mobile = otpIds.get(r.need("otpId", "Please verify the OTP first"));
        String password = r.need("newPassword", "Please enter a new password");
        if (mobile == null || (!blank(r.p("mobile")) && !r.p("mobile").equals(mobile)))
            throw err("Your verification has expired, please request a new OTP");
        if (!password.equals(r.p("confirmPassword"))) throw err("Passwords do not match");
        if (password.length() < 4) throw err("Password must be at least 4 characters");
        byLogin(mobile).addProperty("password", password);
        otpIds.remove(r.p("otpId"));
        return ok(json("message", "Your password has been changed"));
    }

    JsonObject changePassword(Req r) {
        String old = r.need("oldPassword", "Please enter your current password");
        String password = r.need("newPassword", "Please enter a new password");
        if (!old.equals(str(r.seller, "password"))) throw err("Your current password is incorrect");
        if (password.equals(old)) throw err("The new password cannot be the same as the current one");
        if (password.length() < 4) throw err("Password must be at least 4 characters");
        r.seller.addProperty("password", password);
        return ok(json("message", "Your password has been changed"));
    }

    // The seller step after OTP: firm, pincode, seller type, categories (keys or names, "," or "; " between), GSTIN.
    JsonObject sellerRegistration(Req r) {
        JsonObject s = r.seller;
        if (before(s, "REGISTERSELLER")) throw err("Please verify your mobile number first");
        String firm = r.need("firmName", "Please enter your firm name");
        place(r, "pincode", "Please enter your pincode");
        String type = r.need("sellerType", "Please select a seller type");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sellerTypes").entrySet())
            if (e.getValue().getAsString().equalsIgnoreCase(type)) type = e.getKey();
        if (!seed.getAsJsonObject("sellerTypes").has(type)) throw err("Please select a seller type");
        List<String> keys = new ArrayList<>();
        for (String c : r.need("category", "Please select your categories").split("[,;]")) {
            String key = c.trim();
            for (Map.Entry<String, JsonElement> e : cats.entrySet())
                if (str(e.getValue().getAsJsonObject(), "name").equalsIgnoreCase(key)) key = e.getKey();
            if (!cats.has(key)) throw err("Unknown category " + c.trim());
            keys.add(key);
        }
        String gstin = r.need("gstin", "Please enter your GSTIN").toUpperCase();
        if (!gstin.matches("[0-9]{2}[A-Z0-9]{13}")) throw err("Please enter a valid 15 character GSTIN");
        put(s, "firmName", firm, "pincode", r.p("pincode"), "sellerType", type, "category", String.join(",", keys), "gstin", gstin);
        if ("REGISTERSELLER".equals(str(s, "page"))) s.addProperty("page", "STOREDETAIL");
        return ok(accountData(s, r.token()));
    }

    JsonObject saveDeviceToken(Req r) {
        String device = r.need("deviceToken", "Device token is missing");
        JsonObject s = !blank(r.p("mobile")) ? byLogin(r.p("mobile")) : sellerForToken(r.token());
        if (s != null) s.addProperty("deviceToken", device);
        return ok(new JsonObject());
    }

    /** The push token last saved for the seller with this mobile, or null. */
    public String deviceToken(String mobile) {
        JsonObject s = byLogin(mobile);
        return s == null ? null : str(s, "deviceToken");
    }

    // ---------------------------------------------------------------- reference data

    JsonObject states(Req r) {
        return ok(json("states", strings(geo.keySet())));
    }

    private JsonObject child(JsonObject parent, Req r, String key, String message) {
        String name = r.need(key, message);
        if (!parent.has(name)) throw err("Unknown " + key + " " + name);
        return parent.getAsJsonObject(name);
    }

    JsonObject districts(Req r) {
        return ok(json("districts", strings(child(geo, r, "state", "Please select a state").keySet())));
    }

    private JsonObject areasOf(Req r) {
        return child(child(geo, r, "state", "Please select a state"), r, "district", "Please select a district");
    }

    JsonObject areas(Req r) {
        return ok(json("areas", strings(areasOf(r).keySet())));
    }

    JsonObject pincodes(Req r) {
        JsonObject areas = areasOf(r);
        if (!areas.has(r.need("area", "Please select an area"))) throw err("Unknown area " + r.p("area"));
        return ok(json("pincode", areas.get(r.p("area"))));
    }

    JsonObject validatePincode(Req r) {
        String[] place = place(r, "pincode", "Please enter a pincode");
        return ok(json("city", place[1], "state", place[0], "area", place[2]));
    }

    JsonObject supplierTypes(Req r) {
        return ok(json("supplierType", seed.get("sellerTypes")));
    }

    // Categories; sub-categories of all, or of the category given (key or name) in "category".
    JsonObject categories(Req r) {
        boolean sub = r.path.endsWith("sub_categories");
        String only = r.p("category");
        JsonObject map = new JsonObject();
        for (Map.Entry<String, JsonElement> e : cats.entrySet()) {
            JsonObject c = e.getValue().getAsJsonObject();
            if (!sub) map.add(e.getKey(), c.get("name"));
            else if (blank(only) || only.equals(e.getKey()) || only.equalsIgnoreCase(str(c, "name")))
                for (Map.Entry<String, JsonElement> s : c.getAsJsonObject("sub").entrySet()) map.add(s.getKey(), s.getValue());
        }
        return ok(json("categories", map));
    }

    // Day, dispatch slot (t1..t5 end at 11, 13, 15, 17, 19 h) and shipping choices.
    JsonObject shippingOptions(Req r) {
        SimpleDateFormat f = new SimpleDateFormat("dd MMM", Locale.US);
        return ok(json("daySlotDetail", json("d1", "Today, " + f.format(new Date()), "d2", "Tomorrow, " + f.format(new Date(now() + DAY))),
                "timeSlotDetail", seed.get("slots"), "shippingDetail", seed.getAsJsonObject("shipping").get(r.path.endsWith("order") ? "order" : "quote")));
    }

    // Reject/cancel reasons as one comma-separated string; payment issue reasons as a list.
    JsonObject reasons(Req r) {
        String kind = r.path.contains("payment") ? "payment" : r.path.contains("reject") ? "reject" : "cancel";
        return ok(seed.getAsJsonObject("reasons").get(kind));
    }

    JsonObject priceTypes(Req r) {
        return ok(seed.get("priceTypes"));
    }

    // ---------------------------------------------------------------- home, store, profile

    // The page decides the home panel; DASHBOARD adds this month's earnings and orders by state/city.
    JsonObject homeData(Req r) {
        JsonObject s = r.seller;
        String page = pageOf(s);
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH), badges = 0;
        double earned = 0, before = 0;
        JsonObject tree = new JsonObject();
        for (JsonObject o : mine(orders, s)) {
            String status = str(o, "status");
            if ("new".equals(status)) badges++;
            if ("cancelled".equals(status)) continue;
            if (!tree.has(str(o, "state"))) tree.add(str(o, "state"), new JsonObject());
            JsonObject cities = tree.getAsJsonObject(str(o, "state"));
            cities.addProperty(str(o, "city"), (int) num(cities, str(o, "city")) + 1);
            if ("completed".equals(status)) {
                c.setTimeInMillis((long) num(o.getAsJsonObject("statusHistory"), "completed"));
                int m = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
                earned += m == month ? total(o) : 0;
                before += m == month - 1 ? total(o) : 0;
            }
        }
        for (JsonObject q : mine(rfqs, s)) if ("new".equals(str(q, "status"))) badges++;
        JsonArray texts = new JsonArray();
        String monthName = new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date());
        for (JsonElement e : text.getAsJsonArray(page)) texts.add(json("message", e.getAsString().replace("{name}", str(user(s), "firstName")).replace("{month}", monthName)));
        JsonObject data = json("badgeCount", badges, "sellerEarnings", earned, "sellerEarningsPercentage",
                before == 0 ? (earned > 0 ? "100" : "0") : String.valueOf(Math.round((earned - before) * 100 / before)),
                "page", json("pageKey", page), "sellerData", tree);
        return json("successResponse", json("messages", texts, "data", data));
    }

    // ProfileData: account, store and pickup addresses (UserProfile), and the SellerAddress as saved.
    private JsonObject storeData(JsonObject s) {
        JsonObject a = s.has("store") ? s.getAsJsonObject("store") : json("firmName", str(s, "firmName"), "pinCode", str(s, "pincode"));
        JsonObject seller = user(s);
        for (Map.Entry<String, JsonElement> e : a.entrySet()) seller.add(e.getKey(), e.getValue());
        List<String> names = new ArrayList<>();
        for (String k : String.valueOf(str(s, "category")).split(",")) if (cats.has(k)) names.add(str(cats.getAsJsonObject(k), "name"));
        return json("user", user(s), "seller", seller, "merchant", accountData(s, null).get("merchant"), "storeDetail", a,
                "address", userProfile(s, str(a, "firmName"), str(a, "pinCode"), str(a, "addressLine")),
                "pickUpAddress", userProfile(s, str(a, "pFirmName"), str(a, "pickupPinCode"), str(a, "pickupAddressLine")),
                "brands", "", "category", String.join(",", names),
                "sameAddress", String.valueOf(str(a, "pinCode") + str(a, "addressLine")).equals(str(a, "pickupPinCode") + str(a, "pickupAddressLine")));
    }

    JsonObject storeDetails(Req r) {
        return ok(storeData(r.seller));
    }

    // Part "data" is the SellerAddress JSON, part "bankdetail" the cheque (needed once).
    JsonObject saveStore(Req r) {
        JsonObject s = r.seller, a = r.body;
        if (before(s, "STOREDETAIL")) throw err("Please complete your registration first");
        r.need("firmName", "Please enter your firm name");
        String[] place = place(r, "pinCode", "Please enter your store pincode");
        r.need("addressLine", "Please enter your store address");
        if (blank(r.p("pickupPinCode")) && blank(r.p("pickupAddressLine")))
            for (String[] k : new String[][]{{"pFirmName", "firmName"}, {"pickupPinCode", "pinCode"}, {"pickupAddressLine", "addressLine"}})
                a.addProperty(k[0], r.p(k[1]));
        String[] pickup = place(r, "pickupPinCode", "Please enter your pickup pincode");
        r.need("pickupAddressLine", "Please enter your pickup address");
        // An edit of the business details carries no sales territory: the saved one stands.
        JsonObject saved = s.has("store") ? s.getAsJsonObject("store") : new JsonObject();
        if (!a.has("territory") && saved.has("territory"))
            for (String k : new String[]{"territory", "panIndiaServiceable"}) if (saved.has(k)) a.add(k, saved.get(k));
        if (!"true".equals(r.p("panIndiaServiceable")) && (!a.has("territory") || a.getAsJsonArray("territory").size() == 0))
            throw err("Please select your sales territory");
        Part cheque = r.parts.get("bankdetail");
        if (cheque != null && cheque.bytes.length > 0) s.addProperty("bankDetail", saveFile(cheque));
        else if (r.path.endsWith("post_store_details") || !s.has("bankDetail")) throw err("Please upload a cancelled cheque of your bank account");
        put(a, "city", place[1], "pickupCity", pickup[1], "storeId", "ST-" + str(s, "id"), "pickUpId", "PU-" + str(s, "id"));
        put(s, "store", a, "firmName", r.p("firmName"));
        if ("STOREDETAIL".equals(pageOf(s))) {
            s.addProperty("page", "VERFICATIONPENDING");
            long delay = config.get("autoVerifySeconds").getAsLong();
            if (delay > 0) s.addProperty("verifyAt", now() + delay * 1000);
        }
        JsonObject d = storeData(s);
        d.addProperty("message", "Your store details have been saved");
        return ok(d);
    }

    JsonObject tutorials(Req r) {
        JsonArray tour = new JsonArray();
        for (int i = 1; i <= 3; i++) tour.add(json("thumbnail", base + "/images/tour" + i + ".png", "url", base + "/pages/help.html"));
        return ok(json("tour", tour));
    }

    JsonObject hamburger(Req r) {
        JsonArray items = new JsonArray();
        for (String page : new String[]{"terms", "help"})
            items.add(json("title", page.equals("terms") ? "Terms of Service" : "Help", "url", base + "/pages/" + page + ".html", "page", page));
        return ok(items);
    }

    JsonObject profile(Req r) {
        return ok(accountData(r.seller, null));
    }

    JsonObject updateProfile(Req r) {
        String name = r.need("fullName", "Please enter your name");
        if (!name.matches("[\\p{L} .']{2,60}")) throw err("Please enter a valid name");
        r.seller.addProperty("fullName", name);
        return ok(accountData(r.seller, null));
    }

    JsonObject uploadProfilePic(Req r) {
        Part photo = r.parts.get("profilepic");
        if (photo == null || photo.bytes.length < 4) throw err("Please choose a photo");
        boolean image = (photo.bytes[0] & 0xff) == 0xff && (photo.bytes[1] & 0xff) == 0xd8 || photo.bytes[0] == (byte) 0x89 && photo.bytes[1] == 'P'
                || String.valueOf(photo.fileName).toLowerCase().matches(".*\\.(jpe?g|png|webp)");
        if (!image) throw err("Please choose an image file");
        r.seller.addProperty("avatar", saveFile(photo));
        return ok(json("user", user(r.seller), "message", "Your profile photo has been updated"));
    }

    // ---------------------------------------------------------------- catalogue

    private JsonObject product(String id) {
        JsonObject p = find(products, "id", id);
        if (p == null) throw err("Product not found");
        return p;
    }

    // One shape for every product the app shows: offers.model.Product and quotations.model.Product.
    private JsonObject productJson(JsonObject p) {
        String image = base + "/images/" + str(p, "id") + ".png";
        JsonObject info = json("name", str(p, "name"), "displayName", str(p, "name"), "title", str(p, "name"),
                "color", str(p, "color"), "imageUrl", image, "feature", str(p, "feature"));
        JsonArray images = new JsonArray();
        images.add(json("source", image, "angle", "front", "original", true));
        return json("id", str(p, "id"), "name", str(p, "name"), "attributes", info, "details", info, "detail", info, "buyerInfo", info,
                "images", images);
    }

    private boolean hasVariant(JsonObject p) {
        for (JsonObject o : products) if (o != p && str(o, "model").equals(str(p, "model"))) return true;
        return false;
    }

    // Every word of the query is in the name, brand, model, colour or (sub-)category.
    private boolean matches(JsonObject p, String query) {
        JsonObject cat = cats.getAsJsonObject(str(p, "category"));
        String all = (str(p, "name") + " " + str(p, "brand") + " " + str(p, "model") + " " + str(p, "color") + " "
                + str(cat, "name") + " " + str(cat.getAsJsonObject("sub"), str(p, "subCategory"))).toLowerCase();
        for (String word : query.toLowerCase().trim().split("\\s+")) if (!all.contains(word)) return false;
        return true;
    }

    JsonObject suggestions(Req r) {
        String term = r.need("term", "Please enter a product to search");
        JsonArray list = new JsonArray();
        for (JsonObject p : products)
            if (matches(p, term) && list.size() < 8)
                list.add(json("id", str(p, "id"), "title", str(p, "name") + " (" + str(p, "color") + ")", "model", str(p, "model")));
        JsonObject reply = ok(list);
        reply.add("messages", new JsonArray());
        return reply;
    }

    // Search results are catalogue products, each with this seller's offer on it when there is one.
    JsonObject search(Req r) {
        String query = r.need("query", "Please enter a product to search");
        JsonObject byId = find(products, "id", query);
        boolean variants = r.path.endsWith("variant");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products)
            if (variants ? str(p, "model").equalsIgnoreCase(byId != null ? str(byId, "model") : query) : matches(p, query)) found.add(p);
        JsonArray data = new JsonArray();
        for (JsonObject p : page(found, r, r.p("max") == null ? pageSize() : Integer.parseInt(r.p("max")))) {
            JsonObject offer = null;
            for (JsonObject o : mine(offers, r.seller)) if (str(p, "id").equals(str(o, "product"))) offer = o;
            data.add(offerEntry(p, offer));
        }
        JsonObject reply = ok(json("totalCount", found.size(), "data", data));
        reply.add("messages", found.isEmpty() ? messages("No products found for \"" + query + "\"") : new JsonArray());
        return reply;
    }

    JsonObject termsOfSale(Req r) {
        JsonObject p = product(r.need("productId", "Please choose a product"));
        return ok(p.has("tos") ? json("termsOfSale", seed.get("termsOfSale")) : new JsonObject());
    }

    JsonObject requestCatalogue(Req r) {
        JsonObject req = json("id", "CR" + (seq++), "seller", str(r.seller, "id"));
        for (String k : new String[]{"category", "subCategory", "brand", "productTitle", "productDescription"})
            req.addProperty(k, r.need(k, "Please fill in all the fields"));
        if (r.parts.containsKey("productImage")) req.addProperty("image", saveFile(r.parts.get("productImage")));
        requests.add(req);
        return ok(json("message", "Thank you, we will add " + r.p("productTitle") + " to the catalogue"));
    }

    // ---------------------------------------------------------------- offers

    private String offerStatus(JsonObject o) {
        double left = num(o, "validTill") - now();
        if (left < 0) return "expired";
        if (left <= config.get("expiringSoonDays").getAsDouble() * DAY) return "urgent";
        return o.get("active").getAsBoolean() ? "active" : "inactive";
    }

    // quotations.model.Offer
    private JsonObject offerJson(JsonObject o) {
        return json("id", str(o, "id"), "active", o.get("active"), "priceUnitType", str(o, "priceUnitType"), "offerPrice", num(o, "offerPrice"),
                "qty", str(o, "inventoryQty"), "inventoryQty", str(o, "inventoryQty"), "minimumOrderQty", str(o, "minimumOrderQty"),
                "validFrom", iso(o, "validFrom"), "validTill", iso(o, "validTill"), "termsOfSale", o.has("termsOfSale") ? o.get("termsOfSale") : new JsonObject(),
                "tierPricing", o.has("tierPricing") ? o.get("tierPricing") : new JsonArray(), "rfqNegotiationData", new JsonArray());
    }

    // offers.model.Offer: a product, with the seller's offer on it if any.
    private JsonObject offerEntry(JsonObject p, JsonObject o) {
        return json("offerId", o == null ? null : str(o, "id"), "offer", o == null ? null : offerJson(o), "product", productJson(p),
                "attributesMap", new JsonObject(), "hasTOS", p.has("tos"), "hasVariant", hasVariant(p),
                "label", o == null ? "Add offer" : "Modify offer");
    }

    private JsonObject myOffer(Req r) {
        JsonObject o = find(mine(offers, r.seller), "id", r.need("offerId", "Please choose an offer"));
        if (o == null) throw err("Offer not found");
        return o;
    }

    // Tabs: all (no type), active, urgent (ends within expiringSoonDays), expired; sorted and paged.
    JsonObject offersListing(Req r) {
        String type = blank(r.p("type")) ? "all" : r.p("type");
        List<JsonObject> all = mine(offers, r.seller), list = new ArrayList<>();
        for (JsonObject o : all) {
            String status = offerStatus(o);
            if (type.equals("all") || type.equals(status) || type.equals("active") && status.equals("urgent") && o.get("active").getAsBoolean())
                list.add(o);
        }
        String field = String.valueOf(r.p("sortField")).toLowerCase();
        sortBy(list, field.contains("price") ? "offerPrice" : field.matches(".*(qty|quantity|stock).*") ? "inventoryQty"
                : field.contains("from") ? "validFrom" : "validTill", "asc".equalsIgnoreCase(r.p("sortType")) ? 1 : -1);
        JsonArray entries = new JsonArray();
        for (JsonObject o : page(list, r, pageSize())) entries.add(offerEntry(product(str(o, "product")), o));
        JsonObject data = json("totalCount", list.size(), "offers", entries, "sortFields", seed.get("sortFields"),
                "expiringSoonTimeLine", config.get("expiringSoonDays"));
        return json("successResponse", json("data", data, "messages", all.isEmpty() ? messages(t("noOffers").split("\\|")) : new JsonArray()));
    }

    JsonObject offerDetails(Req r) {
        JsonObject o = myOffer(r);
        return ok(offerEntry(product(str(o, "product")), o));
    }

    JsonObject createOffer(Req r) {
        if (before(r.seller, "VERFICATIONPENDING")) throw err("Please complete your store details before creating offers");
        JsonObject p = product(r.need("productId", "Please choose a product"));
        for (JsonObject o : mine(offers, r.seller))
            if (str(p, "id").equals(str(o, "product"))) throw err("You already have an offer on this product; modify it instead");
        JsonObject o = json("id", "O" + (seq++), "seller", str(r.seller, "id"), "product", str(p, "id"), "priceUnitType", "Per Piece", "active", true);
        applyOffer(o, r, true);
        offers.add(o);
        // A buyer asks for a quote on each new offer, so a new seller's quotations and orders start.
        rfqs.add(put(seed.getAsJsonObject("newOfferBuyer").deepCopy(), "id", "R" + seq, "leadId", "L" + (seq++),
                "seller", str(r.seller, "id"), "product", str(p, "id"), "status", "new", "quantity", str(o, "minimumOrderQty"),
                "targetPrice", String.valueOf(Math.round(num(o, "offerPrice") * 0.95)), "targetDeliveryDate", now() + 7 * DAY,
                "dateCreated", now(), "respondBy", now() + DAY));
        return ok(json("offerId", str(o, "id")));
    }

    JsonObject updateOffer(Req r) {
        JsonObject o = myOffer(r);
        applyOffer(o, r, false);
        return ok(json("offerId", str(o, "id")));
    }

    // Checks an OfferRequest (every field on create, the fields sent on update), then applies it.
    private void applyOffer(JsonObject o, Req r, boolean create) {
        String[][] fields = {{"targetPrice", "offerPrice", "price"}, {"quantity", "inventoryQty", "stock quantity"},
                {"minOrderQuant", "minimumOrderQty", "minimum order quantity"}, {"validFrom", "validFrom", "start date"}, {"validTill", "validTill", "end date"}};
        JsonObject n = new JsonObject();
        for (String[] f : fields) {
            String v = create ? r.need(f[0], "Please enter the " + f[2]) : r.p(f[0]);
            if (!blank(v) && f[0].startsWith("valid")) n.addProperty(f[1], parseDate(v, f[2]) + (v.contains(":") || f[0].endsWith("From") ? 0 : DAY - 1000));
            else if (!blank(v)) n.addProperty(f[1], positive(v, "Please enter a valid " + f[2]));
        }
        JsonObject merged = o.deepCopy();
        for (Map.Entry<String, JsonElement> e : n.entrySet()) merged.add(e.getKey(), e.getValue());
        double stock = num(merged, "inventoryQty"), moq = num(merged, "minimumOrderQty");
        if (stock < moq) throw err("Stock must be at least the minimum order quantity");
        if (num(merged, "validTill") < num(merged, "validFrom")) throw err("The offer must end after it starts");
        if (n.has("validTill") && num(n, "validTill") < today()) throw err("The offer cannot end in the past");
        if (r.body.has("bulkQuantity") && r.body.get("bulkQuantity").isJsonArray()) {
            JsonArray tiers = new JsonArray();
            for (JsonElement e : r.body.getAsJsonArray("bulkQuantity")) {
                JsonObject t = e.getAsJsonObject();
                double min = num(t, "minQty"), max = num(t, "maxQty"), discount = num(t, "discount");
                if (min == 0 && max == 0 && discount == 0) continue;
                if (min < moq || max < min || max > stock) throw err("Each bulk tier must lie between the minimum order quantity and the stock");
                if (discount <= 0 || discount > 100) throw err("Please enter a discount between 0 and 100 for each bulk tier");
                tiers.add(t);
            }
            merged.add("tierPricing", tiers);
        }
        String unit = r.p("priceUnitType");
        // The app sends the unit as the price type's label ("Per Piece").
        boolean known = false;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("priceTypes").entrySet()) known |= e.getValue().getAsString().equals(unit);
        if (unit != null && !known) throw err("Please choose a price type");
        for (Map.Entry<String, JsonElement> e : merged.entrySet()) o.add(e.getKey(), e.getValue());
        for (String f : new String[]{"inventoryQty", "minimumOrderQty"}) o.addProperty(f, String.valueOf((long) num(o, f)));
        if (unit != null) o.addProperty("priceUnitType", unit);
        if (r.body.has("active")) o.add("active", r.body.get("active"));
        if (r.body.has("termsOfSale") && r.body.get("termsOfSale").isJsonObject()) o.add("termsOfSale", r.body.get("termsOfSale"));
    }

    // ---------------------------------------------------------------- orders

    private static double total(JsonObject o) {
        return Double.parseDouble(str(o, "qty")) * Double.parseDouble(str(o, "unitPrice"));
    }

    private static void history(JsonObject o, String status, long when) {
        if (!o.has("statusHistory")) o.add("statusHistory", new JsonObject());
        o.getAsJsonObject("statusHistory").addProperty(status, Math.min(when, now()));
        o.addProperty("status", status);
    }

    // orders.model.OrderItem
    private JsonObject orderItem(JsonObject o) {
        JsonArray docs = new JsonArray();
        if (o.has("serials")) docs.add(base + "/invoices/" + str(o, "orderId") + ".pdf");
        JsonObject order = json("id", str(o, "id"), "orderId", str(o, "orderId"), "qty", str(o, "qty"), "unitPrice", str(o, "unitPrice"),
                "deliveryDeadline", iso(o, "deliveryDeadline"), "dateCreated", iso(o, "dateCreated"), "documents", docs,
                "statusHistory", o.get("statusHistory"), "billingAddress", json("line1", str(o, "buyer") + ", " + str(o, "line1"),
                        "line2", str(o, "city") + ", " + str(o, "state") + " " + str(o, "pincode"), "supplierName", str(o, "buyer")));
        return json("order", order, "product", productJson(product(str(o, "product"))));
    }

    // Status tabs new, processing, completed, issue, cancelled; newest first, paged by offset.
    JsonObject orders(Req r) {
        String type = blank(r.p("type")) ? "new" : r.p("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mine(orders, r.seller)) if (type.equals(str(o, "status"))) list.add(o);
        sortBy(list, "dateCreated", -1);
        JsonArray items = new JsonArray();
        for (JsonObject o : page(list, r, pageSize())) items.add(orderItem(o));
        return ok(json("totalCount", list.size(), "orders", items, "customerSupport", json("phone", config.get("supportPhone"))));
    }

    private JsonObject myOrder(Req r) {
        String id = !blank(r.p("orderid")) ? r.p("orderid") : r.need("orderId", "Please choose an order");
        for (JsonObject o : mine(orders, r.seller)) if (id.equals(str(o, "id")) || id.equals(str(o, "orderId"))) return o;
        throw err("Order not found");
    }

    // Reject (a new order) or cancel (new or processing), with a reason.
    JsonObject closeOrder(Req r) {
        JsonObject o = myOrder(r);
        boolean reject = r.path.endsWith("reject_order");
        if (!(reject ? "new" : "new processing").contains(str(o, "status")))
            throw err(reject ? "Only new orders can be rejected" : "This order can no longer be cancelled");
        put(o, "reason", r.need("reason", "Please select a reason"), "comment", r.p("comment"));
        history(o, "cancelled", now());
        return ok(json("orderId", str(o, "orderId")));
    }

    // Accept: the dispatch day, shipping service, slot (not one already past today) and charge.
    JsonObject confirmOrder(Req r) {
        JsonObject o = myOrder(r);
        if (!"new".equals(str(o, "status"))) throw err("Only new orders can be accepted");
        String day = r.need("pickupdate", "Please choose the dispatch day"), slot = r.need("pickuptime", "Please choose a dispatch slot");
        String logistics = r.need("logistics", "Please choose a shipping service"), charge = r.p("deliveryCharge");
        if (!day.matches("d[12]") || !slot.matches("t[1-5]") || !logistics.matches("customService|genericShippingService"))
            throw err("Please choose the dispatch day, shipping service and slot");
        if (day.equals("d1") && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 9 + 2 * Integer.parseInt(slot.substring(1)))
            throw err("This dispatch slot has already passed today");
        if (!blank(charge) && !charge.trim().matches("\\d+(\\.\\d{1,2})?")) throw err("Please enter a valid delivery charge");
        o.add("dispatch", json("day", today() + (day.equals("d2") ? DAY : 0), "slot", slot, "logistics", logistics, "charge", blank(charge) ? "0" : charge.trim()));
        history(o, "processing", now());
        return ok(json("orderId", str(o, "orderId")));
    }

    // Packing: one serial per unit; the order is completed, invoiced and owed to the seller.
    JsonObject generateInvoice(Req r) {
        JsonObject o = myOrder(r);
        if (!"processing".equals(str(o, "status"))) throw err("Accept the order before packing it");
        if (!r.body.has("serialids") || !r.body.get("serialids").isJsonArray() || r.body.getAsJsonArray("serialids").size() == 0) throw err("Please scan or enter the serial numbers");
        Set<String> serials = new LinkedHashSet<>();
        for (JsonElement e : r.body.getAsJsonArray("serialids")) {
            String serial = e.isJsonNull() ? "" : e.getAsString().trim();
            if (serial.isEmpty()) throw err("Please fill in every serial number");
            if (!serials.add(serial)) throw err("Serial number " + serial + " is entered twice");
        }
        if (serials.size() != (int) num(o, "qty")) throw err("This order needs " + str(o, "qty") + " serial numbers");
        o.add("serials", strings(serials));
        history(o, "completed", now());
        debits.add(json("seller", str(o, "seller"), "orderId", str(o, "orderId"), "amount", total(o), "dateCreated", now()));
        return ok(json("invoiceurl", base + "/invoices/" + str(o, "orderId") + ".pdf"));
    }

    // ---------------------------------------------------------------- quotations

    private void refreshMissed() {
        for (JsonObject q : rfqs) if ("new".equals(str(q, "status")) && q.has("respondBy") && num(q, "respondBy") < now()) q.addProperty("status", "missed");
    }

    private JsonArray thread(JsonObject q) {
        JsonArray out = new JsonArray();
        if (q.has("thread"))
            for (JsonElement e : q.getAsJsonArray("thread")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                JsonObject slots = seed.getAsJsonObject("slots");
                // The row shows the message's date and slot as they come: a day as the app shows
                // dates, the slot's label; the delivery date stays ISO, which the row formats.
                if (m.has("targetDeliveryDate")) m.addProperty("targetDeliveryDate", iso(m, "targetDeliveryDate"));
                if (m.has("date")) m.addProperty("date", utc("dd MMM yyyy", m.get("date").getAsLong()));
                if (m.has("pickUpTime") && slots.has(str(m, "pickUpTime"))) m.addProperty("pickUpTime", str(slots, str(m, "pickUpTime")));
                out.add(m);
            }
        return out;
    }

    private JsonObject offerOn(JsonObject q) {
        for (JsonObject o : offers) if (str(q, "seller").equals(str(o, "seller")) && str(q, "product").equals(str(o, "product"))) return o;
        return null;
    }

    // quotations.model.Order; timeToRespond is the time left (ms) to answer a new request.
    private JsonObject rfqJson(JsonObject q) {
        JsonObject p = product(str(q, "product"));
        return json("rfqId", str(q, "id"), "leadId", str(q, "leadId"), "name", str(q, "buyer"), "offerId", offerOn(q) == null ? null : str(offerOn(q), "id"),
                "color", str(p, "color"), "quantity", str(q, "quantity"), "targetPrice", str(q, "targetPrice"),
                "targetDeliveryDate", iso(q, "targetDeliveryDate"), "dateCreated", iso(q, "dateCreated"), "orderId", str(q, "orderId"),
                "orderDate", iso(q, "orderDate"), "timeToRespond", "new".equals(str(q, "status")) ? Math.max(0, (long) num(q, "respondBy") - now()) : 0,
                "product", productJson(p), "rfqNegotiationData", thread(q));
    }

    private JsonObject myRfq(Req r, String id, boolean open) {
        refreshMissed();
        for (JsonObject q : mine(rfqs, r.seller))
            if (id != null && (id.equals(str(q, "leadId")) || id.equals(str(q, "id")))) {
                if (open && !"new negotiated".contains(str(q, "status"))) throw err("This quotation request is no longer open");
                return q;
            }
        throw err("Quotation request not found");
    }

    // Tabs: new, negotiated, successful, missed (new requests not answered in time).
    JsonObject rfqs(Req r) {
        refreshMissed();
        String type = blank(r.p("type")) ? "new" : r.p("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : mine(rfqs, r.seller)) if (type.equals(str(q, "status"))) list.add(q);
        sortBy(list, "dateCreated", -1);
        JsonArray items = new JsonArray();
        for (JsonObject q : page(list, r, pageSize())) items.add(rfqJson(q));
        return ok(json("rfq", items, "totalCount", list.size(), "offset", offset(r) + items.size()));
    }

    // Accepting the buyer's latest terms closes the request and places the order.
    JsonObject acceptRfq(Req r) {
        JsonObject q = myRfq(r, r.p("productLead"), true);
        String price = str(q, "targetPrice"), qty = str(q, "quantity");
        for (JsonElement e : q.has("thread") ? q.getAsJsonArray("thread") : new JsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if ("Buyer".equalsIgnoreCase(str(m, "userType"))) {
                price = str(m, "offerPrice");
                qty = m.has("quantity") ? str(m, "quantity") : qty;
            }
        }
        String id = String.valueOf(seq++);
        JsonObject order = json("id", id, "orderId", "ORD-" + id, "seller", str(q, "seller"), "product", str(q, "product"), "qty", qty,
                "unitPrice", price, "buyer", str(q, "buyer"), "line1", str(q, "line1"), "city", str(q, "city"), "state", str(q, "state"),
                "pincode", str(q, "pincode"), "dateCreated", now(), "deliveryDeadline", num(q, "targetDeliveryDate"));
        history(order, "new", now());
        orders.add(order);
        put(q, "status", "successful", "orderId", "ORD-" + id, "orderDate", now());
        return ok(new JsonObject());
    }

    // A quote or re-quote: the seller's terms join the negotiation thread.
    JsonObject quote(Req r) {
        JsonObject q = myRfq(r, r.p("productLead"), true);
        String price = r.need("offerPrice", "Please fill all the data required"), qty = r.need("quantity", "Please fill all the data required");
        if (!price.matches("0*[1-9]\\d*") || !qty.matches("0*[1-9]\\d*")) throw err("Please enter a whole price and quantity above 0");
        long date = parseDate(r.need("targetDeliveryDate", "Please choose a delivery date"), "delivery date");
        if (date < today()) throw err("The delivery date cannot be in the past");
        String type = r.need("deliveryType", "Please choose a shipping type"), slot = r.need("pickUpTime", "Please choose a dispatch slot");
        if (!type.matches("DROP|PICKUP") || !slot.matches("t[1-5]")) throw err("Please choose a shipping type and dispatch slot");
        if (!blank(r.p("offerId")) && find(mine(offers, r.seller), "id", r.p("offerId")) == null) throw err("Offer not found");
        if (!q.has("thread")) q.add("thread", new JsonArray());
        q.getAsJsonArray("thread").add(json("date", now(), "userType", "Seller", "offerPrice", price.replaceFirst("^0+", ""),
                "quantity", qty.replaceFirst("^0+", ""), "targetDeliveryDate", date, "deliveryType", type, "pickUpTime", slot,
                "deliveryCharge", r.p("deliveryCharge") == null ? "0" : r.p("deliveryCharge")));
        q.addProperty("status", "negotiated");
        return ok(new JsonObject());
    }

    // The thread at /api/fetch_proposal/<leadId> (also /api/fetch_proposal<leadId> or ?leadId=).
    JsonObject proposal(Req r) {
        String id = r.path.substring("/api/fetch_proposal".length()).replaceFirst("^/", "");
        JsonObject q = myRfq(r, blank(id) ? r.p("leadId") : id, false);
        JsonObject offer = offerOn(q) != null ? offerJson(offerOn(q)) : new JsonObject();
        offer.add("rfqNegotiationData", thread(q));
        return ok(json("rfq", json("id", str(q, "leadId")), "offer", offer, "user", json("firstName", str(q, "buyer")),
                "product", productJson(product(str(q, "product")))));
    }

    // ---------------------------------------------------------------- payments

    private static JsonObject payments(JsonObject data, String... texts) {
        return json("successResponse", json("data", data, "messages", strings(Arrays.asList(texts))));
    }

    // The debit ledger: what the marketplace owes for invoiced orders.
    JsonObject outstanding(Req r) {
        List<JsonObject> mine = mine(debits, r.seller);
        sortBy(mine, "dateCreated", -1);
        JsonArray ledger = new JsonArray();
        long owed = 0;
        for (JsonObject d : mine) {
            ledger.add(json("orderId", str(d, "orderId"), "dateCreated", iso(d, "dateCreated"), "amount", Math.round(num(d, "amount"))));
            owed += Math.round(num(d, "amount"));
        }
        return payments(json("outstandingAmount", owed, "debitLedgers", ledger, "creditData", new JsonArray()),
                mine.isEmpty() ? new String[]{"No outstanding payments"} : new String[0]);
    }

    // Credits in a period: "" (all), thisWeek (since Monday), lastWeek, lastMonth (previous calendar month).
    JsonObject history(Req r) {
        String period = String.valueOf(r.p("dateFilter")).replace("null", "");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(today());
        long from = 0, to = Long.MAX_VALUE;
        if (period.endsWith("Week")) {
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            from = c.getTimeInMillis() - (period.equals("lastWeek") ? 7 * DAY : 0);
            to = period.equals("lastWeek") ? from + 7 * DAY : to;
        } else if (period.equals("lastMonth")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            to = c.getTimeInMillis();
            c.add(Calendar.MONTH, -1);
            from = c.getTimeInMillis();
        }
        if (!period.matches("|thisWeek|lastWeek|lastMonth")) throw err("Unknown period " + period);
        List<JsonObject> mine = mine(credits, r.seller);
        sortBy(mine, "date", -1);
        JsonArray list = new JsonArray();
        for (JsonObject cr : mine)
            if (num(cr, "date") >= from && num(cr, "date") < to) {
                JsonObject e = cr.deepCopy();
                e.addProperty("date", iso(cr, "date"));
                list.add(e);
            }
        return payments(json("outstandingAmount", 0, "debitLedgers", new JsonArray(), "creditData", list),
                list.size() == 0 ? new String[]{"No payments in this period"} : new String[0]);
    }

    JsonObject reportIssue(Req r) {
        JsonObject credit = find(mine(credits, r.seller), "creditId", r.need("creditId", "Please choose a payment"));
        if (credit == null) throw err("Payment not found");
        String id = "ISS-" + (seq++);
        if (!credit.has("issues")) credit.add("issues", new JsonArray());
        credit.getAsJsonArray("issues").add(json("id", id, "reason", r.need("reason", "Please select a reason"), "date", iso(now())));
        return payments(new JsonObject(), "Your issue has been reported. Reference " + id);
    }

    // ---------------------------------------------------------------- pages and files

    /** The remote config, pages, uploads, images and invoices by path; null for other paths. */
    Content content(String path, String base) {
        this.base = base;
        String[] parts = path.split("/");
        JsonObject pages = seed.getAsJsonObject("pages");
        if (path.matches("/mobile/\\w+/config/config.*\\.json")) {
            JsonObject c = json("BaseUrl", base, "SupportEmail", config.get("supportEmail"), "SupportPhoneNo", config.get("supportPhone"),
                    "TermsCondUrl", base + "/pages/terms.html", "VInfoAndroid", json("MinSupVer", 1, "LatestVer", 1));
            return new Content("application/json; charset=utf-8", c.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (parts.length == 3 && parts[1].equals("pages") && pages.has(parts[2].replace(".html", "")))
            return new Content("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                    + str(pages, parts[2].replace(".html", "")) + "</body></html>").getBytes(StandardCharsets.UTF_8));
        if (parts.length >= 3 && parts[1].equals("files") && files.containsKey(parts[2])) return files.get(parts[2]);
        // Any name under /images gets the same fixed PNG, whatever product or tour image is asked
        // for.
        if (parts.length == 3 && parts[1].equals("images")) return new Content("image/png", PNG);
        JsonObject o = parts.length == 3 && parts[1].equals("invoices") ? find(orders, "orderId", parts[2].replace(".pdf", "")) : null;
        return o != null && o.has("serials") ? new Content("application/pdf", invoice(o)) : null;
    }

    private byte[] invoice(JsonObject o) {
        JsonObject s = find(sellers, "id", str(o, "seller")), p = product(str(o, "product"));
        return pdf(Arrays.asList("TAX INVOICE  INV-" + str(o, "orderId"),
                "Date: " + iso((long) num(o.getAsJsonObject("statusHistory"), "completed")).substring(0, 10),
                "Seller: " + str(s, "firmName") + "  GSTIN " + str(s, "gstin"),
                "Bill to: " + str(o, "buyer") + ", " + str(o, "line1") + ", " + str(o, "city") + " " + str(o, "pincode"),
                "Item: " + str(p, "name") + " (" + str(p, "color") + ")  Qty " + str(o, "qty") + " x Rs " + str(o, "unitPrice"),
                "Serial numbers: " + o.get("serials").toString().replaceAll("[\\[\\]\"]", ""),
                "Total: Rs " + Math.round(total(o))));
    }

    // A one-page PDF of text lines with a correct cross-reference table.
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String l : lines)
            text.append('(').append(l.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") Tj T*\n");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + (text.length() + 2) + " >>\nstream\n" + text + "ET\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
