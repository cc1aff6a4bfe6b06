// Stand-in for the app's REST backend (https://shop.example/api/), for tests and the start command; JDK + Gson only.
package stubbackend;

/*
 * RULES the server computes by (amounts in USD, rounded half-up to cents)
 *
 * Envelope   Every answer is {"Result", "Message", "Data"} with HTTP 200; Result 200 = success, otherwise a business
 *            error (400 bad input, 402 card refused, 403 membership not paid, 404 not found, 409 conflict, 410 expired
 *            promo). HTTP 401 (empty body) when a route that needs a user has no valid "authorization" header
 *            ("Bearer <token>" or just "<token>"; the app's "android" means logged out). Unknown path: HTTP 404.
 * Accounts   user/signup answers the token (Data string); e-mails are unique (case-insensitive); passwords need
 *            6+ characters. The US address is the warehouse "1200 Harbor Blvd, Suite VT<100000+UserId>,
 *            Wilmington, DE 19801", AddressOwnerCode VT<100000+UserId>, USPhoneExt = UserId.
 *            MembershipDuration = whole days since the membership payment (0 while unpaid).
 *            uploadprofilephoto keeps the image (base64 ImageData) in memory and answers the address it is served
 *            at, GET http://127.0.0.1:<port>/img/profile/<UserId>-<n>.jpg, which becomes ProfilePhoto.
 *            forgotpassword keeps one reset key per mail (resetKeyFor); newpassword consumes it.
 *            sendotp makes a 6-digit code valid for 180 s (otpFor); checkotp consumes it. The phone is the last 10
 *            digits of CountryPhoneCode + PhoneNo (the app sends "90" + 10 digits or GSM Code + 7 digits).
 * Paid gate  Adding to the cart or to a BFM request, announcing an expected package and creating a shipping basket
 *            answer Result 403 until payment/membership succeeded (membership fee 15, promo codes apply).
 * Cards      Every payment checks: holder name and surname, 15-19 digits, month 1-12, expiry (year, "20YY" or "YY")
 *            not before this month, CVC 3-4 digits. Then the bank charges the card: it refuses every charge (Result
 *            402) unless test code has set StubBackend.paid, and always refuses a number ending in 0000. A stand-in
 *            for billing answers unpaid: without the switch no one becomes a paid member or pays an order here.
 * Cart & BFM Order total = 15 + products × 1.0796 (the app's processFee/commissionRate); an empty order costs 0.
 *            Cart products = Σ SalesPrice × Amount; TotalPrice (on every cart line) = that order total.
 *            A cart line's Weight = the catalogue product's weightLbs (0 when the product is unknown).
 *            bfm/calculate (cart straight to Turkey): TotalProductAmount = products, CommissionAmount = order total −
 *            products, ShipmentAmount = cargo fee of Σ Weight × Amount, CustomsAmount = customs of the products.
 *            bfm/sendtrstatus must echo those four (±0.01) with the user's own AddressId/RecipientId; any later cart
 *            change drops the Turkey choice. bfm/bfmpayment IsBasket 1 checks SiteAmount = products and TotalAmount =
 *            (Turkey ? sum of the four : order total) − promo; IsBasket 0 (BFM) checks TotalAmount = 15 + SiteAmount ×
 *            1.0796 − promo, where the BFM promo is computed on SiteAmount (as the app asks campaign/promotioncheck).
 *            Paid carts are listed by bfm/history?isBasket=1, paid BFM requests by isBasket=2 (Status 1 = order,
 *            DirectTRInfo.IsDirectTR true / OrderStatus 0 for carts sent straight to Turkey).
 * Cargo      Billable lbs per package = max(ceil(weightLbs), round(L×W×H inches / 139)); fee = max(28, 22 + 6 × lbs)
 *            over the basket's (or cart's) total lbs — the app's CargoFeeActivity estimate (1 kg = 2.20462 lb).
 * Customs    0 while the declared value (Σ invoice prices) is ≤ 150, else 18 % of the whole declared value.
 * Insurance  3 % of the declared value, at least 2. insurance{usedStatus:true} applies it, false removes it; both
 *            answer the fee. Çekül: 1.00 per unit; cekul{UsedStatus:true, Amount:n} sets n units, false removes them.
 * Basket     ordercalculate: ShippingAmount = cargo fee, CustomsAmount, GuaranteeAmount = applied insurance,
 *            service = shipping + çekül − award (award ≤ shipping + çekül), PaymentAmount = service − promo,
 *            TotalAmount = customs + insurance + PaymentAmount (the sum the app's order detail shows).
 *            ordercheckpromo computes the promo on the service part; one code per basket (re-checking the same
 *            code is harmless, another code is a 409); ordercalculate and ordercomplete apply it.
 *            ordercomplete refuses while any invoice is unpaid ("Ödenmemiş fatura ..."), while a packet has no
 *            invoice price (has_invoice 0) or no address was chosen; CekulChosen/InsuranceChosen false drop those
 *            extras; then it charges TotalAmount, removes the packages from the mailbox and adds the order to
 *            ordertrack (OrderID = BasketID, Status 0 = received, ShipzipTrackNo "SZ" + (900000000 + OrderID)).
 * Invoices   has_invoice: 1 = found in the package (price fixed), 0 = missing (price 0, blocks checkout),
 *            2 = price entered by the user (mailbox/updatemailboxinvoice). A forbidden package arriving raises an
 *            unpaid invoice "Yasaklı ürün iade bedeli" of 10 (Info "Ödenmedi" until invoice/pay). Every payment
 *            (membership, cart, BFM, shipment) is also recorded as a paid invoice (Info "Ödendi").
 * Promo      HOSGELDIN10 = 10 % off; INDIRIM5 = 5 off when the base is ≥ 25; ESKI2020 = expired (410);
 *            anything else 404. A discount never exceeds its base.
 * Awards     The first completed shipment wins a 5.00 "Kargo indirimi" award. award/use reserves the oldest unused
 *            award for a basket; ordercomplete consumes it (then it moves to getUserAwardHistory).
 * Notices    Created when the user signs up or pays the membership (type 7), a package arrives (1), a cart/BFM
 *            order is paid (2), a shipment is created (3), an award is won (4), an invoice is raised (5) or paid (6).
 * Statuses   Nothing advances on its own: orders stay Status 1, shipments Status 0, packages stay in the mailbox
 *            until shipped.
 * Dates      General "yyyy-MM-dd'T'HH:mm:ss"; ExpectedPackData/AmericaPackData.Date "M/d/yyyy h:mm:ss a" (Locale.US);
 *            BirthDate answered "MM/dd/yyyy HH:mm:ss"; signup reads "dd/MM/yyyy", contactinfo/update "MM/dd/yyyy".
 * Catalogue  getproducts reads fts (every word, case-insensitive, in name + brand + description), cat (ShopStyleId
 *            with its descendants), offset, limit (default 20, max 50) from inside `parameters`.
 * World      POST /world/arrive {"mail","sender","content","weightLbs","price" (0 = invoice missing),"forbidden"
 *            [, "company","tracking","note","lengthIn","widthIn","heightIn"]} puts a package in that user's mailbox
 *            and removes the oldest expected package whose sender matches (case-insensitive), copying its carrier,
 *            tracking and note. It answers the envelope with Data = the new AmericaPackData (Result 404 for an
 *            unknown mail, 400 for a missing sender or weightLbs <= 0). Beside the photos, it is the only route
 *            outside /api/; a price of 0 gives has_invoice 0, forbidden true raises the unpaid invoice above.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Billing switch: false = every card charge is refused (402). Only test code sets it; no setting or route does. */
    public static volatile boolean paid;

    private final HttpServer server;
    private final ExecutorService pool;
    private final State state;
    private final List<Route> routes = new ArrayList<>();

    /** One parsed request as the route handlers see it. */
    static final class Req {
        State.User user; String token; JsonObject body = new JsonObject();
        final Map<String, String> query = new HashMap<>();
        final List<String> params = new ArrayList<>();
        String q(String name) { return query.getOrDefault(name, ""); }
        int qInt(String name, int dflt) { return Rules.toInt(q(name), dflt); }
        String param() { return params.isEmpty() ? "" : params.get(0); }
    }

    interface Handler { Object handle(Req q); }

    private static final class Route {
        final String method; final String[] parts; final boolean open; final Handler handler;
        Route(String method, String path, boolean open, Handler handler) {
            this.method = method; this.parts = path.split("/"); this.open = open; this.handler = handler;
        }
        boolean matches(String[] segs, List<String> captured) {
            if (segs.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) captured.add(segs[i]);
                else if (!parts[i].equalsIgnoreCase(segs[i])) return false;
            }
            return true;
        }
    }

    private StubBackend(int port, State state) throws IOException {
        this.state = state;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        defineRoutes();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). The catalogue comes from -Dstubbackend.catalog or stubs/backend/catalog.json. */
    public static StubBackend start(int port) {
        Catalog catalog = Catalog.load(Paths.get(System.getProperty("stubbackend.catalog", "stubs/backend/catalog.json")));
        try {
            StubBackend b = new StubBackend(port, new State(catalog));
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port + ": " + e.getMessage(), e);
        }
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/api/"; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The password-reset key forgotpassword made for this mail (what the e-mail link would carry), or null. */
    public String resetKeyFor(String mail) { synchronized (state) { return state.resetKeyFor(mail); } }

    /** The OTP code sendotp made for this phone (what the SMS would carry), or null. */
    public String otpFor(String countryPhoneCode, String phoneNo) { synchronized (state) { return state.otpFor(countryPhoneCode, phoneNo); } }

    /** Messages posted to user/contact, oldest first. */
    public List<Map<String, Object>> contactMessages() { synchronized (state) { return new ArrayList<>(state.contactMessages); } }

    /** Moves the server's clock (e.g. Clock.offset) so that MembershipDuration, dates and OTP expiry can be tested. */
    public void setClock(Clock clock) { synchronized (state) { state.clock = clock; } }

    /**
     * Same as POST /world/arrive: a package reaches the US mailbox of the user with this mail. Returns the package's
     * mailbox Code ("MB…"). Throws IllegalArgumentException for an unknown mail or a non-positive weight.
     */
    public String arrive(String mail, String sender, String content, double weightLbs, double price, boolean forbidden) {
        JsonObject b = new JsonObject();
        b.addProperty("mail", mail); b.addProperty("sender", sender); b.addProperty("content", content);
        b.addProperty("weightLbs", weightLbs); b.addProperty("price", price); b.addProperty("forbidden", forbidden);
        synchronized (state) {
            try {
                @SuppressWarnings("unchecked")
                Map<String, Object> pack = (Map<String, Object>) state.arrive(b).data;
                return (String) pack.get("Code");
            } catch (Rules.ApiError e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // Routes: every (method, path) of data/remote/I*.kt, relative to /api/. OPEN = no login needed.
    // ---------------------------------------------------------------------------------------------------
    private static final boolean OPEN = true, USER = false;

    private void get(String path, boolean open, Handler h) { routes.add(new Route("GET", path, open, h)); }
    private void post(String path, boolean open, Handler h) { routes.add(new Route("POST", path, open, h)); }

    private void defineRoutes() {
        State st = state;
        // IAuthorizationService
        post("user/signin", OPEN, q -> st.signIn(q.body));
        post("externallogin", OPEN, q -> st.externalLogin(q.body));
        post("user/signup", OPEN, q -> st.signUp(q.body));
        post("sendotp", OPEN, q -> st.sendOtp(q.body));
        post("checkotp", OPEN, q -> st.checkOtp(q.body));
        post("user/changepassword", USER, q -> st.changePassword(q.user, q.body));
        post("user/newpassword", OPEN, q -> st.newPassword(q.body));
        post("user/forgotpassword", OPEN, q -> st.forgotPassword(q.body));
        post("uploadprofilephoto", USER, q -> st.uploadPhoto(q.user, q.body, "http://127.0.0.1:" + port() + "/"));
        get("user/getcurrentuser", USER, q -> st.currentUser(q.user));
        get("user/signout", USER, q -> st.signOut(q.token));
        post("contactinfo/update", USER, q -> st.updateContactInfo(q.user, q.body));
        post("payment/membership", USER, q -> st.membership(q.user, q.body));
        post("user/contact", OPEN, q -> st.contact(q.user, q.body));
        // IAddressService
        get("countrylist", OPEN, q -> st.countries());
        get("citylist", OPEN, q -> st.cities(q.qInt("countryId", 0)));
        get("countylist", OPEN, q -> st.counties(q.qInt("cityId", 0)));
        get("user/getcurrentuseraddress", USER, q -> st.addresses(q.user));
        post("address/update", USER, q -> st.updateAddress(q.user, q.body));
        post("address/add", USER, q -> st.addAddress(q.user, q.body));
        post("address/delete/{address_id}", USER, q -> st.deleteAddress(q.user, q.param(), q.body));
        post("orderselectaddress", USER, q -> st.selectAddress(q.user, q.body));
        get("user/recipientlist", USER, q -> st.recipients(q.user));
        post("user/recipient/update", USER, q -> st.updateRecipient(q.user, q.body));
        post("user/recipient/add", USER, q -> st.addRecipient(q.user, q.body));
        post("user/recipient/delete", USER, q -> st.deleteRecipient(q.user, q.q("id")));
        // IAwardService
        get("award/getUserAward", USER, q -> st.awards(q.user, false));
        get("award/getUserAwardHistory", USER, q -> st.awards(q.user, true));
        // IBasketService + IBfmService (shared paths are told apart by IsBasket / isBasket=1)
        get("bfm/getBfmProductList", USER, q -> q.qInt("isBasket", 0) == 1 ? st.cartList(q.user) : st.bfmList(q.user));
        post("bfm/calculate", USER, q -> st.calculate(q.user, q.body));
        post("bfm/sendtrstatus", USER, q -> st.sendTrStatus(q.user, q.body));
        post("bfm/delete/{id}", USER, q -> st.deleteLine(q.user, q.param(), q.body));
        post("bfm/editamount", USER, q -> st.editAmount(q.user, q.body));
        post("bfm/newProduct", USER, q -> st.newProduct(q.user, q.body));
        post("bfm/edit", USER, q -> st.bfmEdit(q.user, q.body));
        get("bfm/history", USER, q -> st.history(q.user, q.qInt("isBasket", 0)));
        post("bfm/bfmpayment", USER, q -> st.bfmPayment(q.user, q.body));
        post("campaign/promotioncheck", USER, q -> st.promotionCheck(q.body));
        // IInvoiceService
        get("invoice/get", USER, q -> st.invoices(q.user));
        post("invoice/pay", USER, q -> st.payInvoice(q.user, q.body));
        // INotificationService
        get("getnotificationcount", USER, q -> st.notificationCount(q.user));
        get("getnotificationlist", USER, q -> st.notifications(q.user));
        post("postnotificationasread", USER, q -> st.markRead(q.user, q.body));
        // IPostBoxService
        post("pack/createpack", USER, q -> st.createPack(q.user, q.body));
        get("getbrands", OPEN, q -> st.catalog.brandRows(q.qInt("is_popular", 0) == 1));
        get("pack/getexpectedpack", USER, q -> st.expectedList(q.user));
        get("mailbox/getmailboxpack", USER, q -> st.mailbox(q.user));
        get("ordertrack", USER, q -> st.orderTrack(q.user));
        post("pack/cancelpack/{id}", USER, q -> st.cancelPack(q.user, q.param()));
        post("pack/updatepack/{id}", USER, q -> st.updatePack(q.user, q.param(), q.body));
        post("createbasket", USER, q -> st.createBasket(q.user, q.body));
        post("ordercalculate", USER, q -> st.orderCalculate(q.user, q.body));
        post("insurance", USER, q -> st.insurance(q.user, q.body));
        post("cekul", USER, q -> st.cekul(q.user, q.body));
        post("ordercheckpromo", USER, q -> st.orderCheckPromo(q.user, q.body));
        post("changeshiptoinfo", USER, q -> st.changeShipInfo(q.user, q.body));
        post("ordercomplete", USER, q -> st.orderComplete(q.user, q.body));
        get("getbasketdetail/{id}", USER, q -> st.basketDetail(q.user, q.param()));
        get("award/getAwardStatus", USER, q -> st.awardStatus(q.user, q.q("basketId")));
        get("award/use", USER, q -> st.useAward(q.user, q.q("basketId")));
        post("mailbox/updatemailboxinvoice", USER, q -> st.updateMailboxInvoice(q.user, q.body));
        // IProductService
        get("products/{product_id}", OPEN, q -> productText(q.param()));
        post("isfavourite/{product_id}", USER, q -> st.isFavourite(q.user, q.param()));
        post("favourite/add", USER, q -> st.addFavourite(q.user, q.body));
        get("favourite/list", USER, q -> st.favourites(q.user));
        // IShopStyleService
        get("category/getcategorylist", OPEN, q -> st.catalog.categoriesUnder(q.qInt("id", 0)));
        get("getproducts", OPEN, q -> st.catalog.search(q.q("parameters")));
    }

    private Object productText(String id) {
        JsonObject p = state.catalog.product(id);
        if (p == null) throw Rules.err(404, "Ürün bulunamadı: " + id);
        return p.toString();
    }

    // ---------------------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------------------
    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Req q = new Req();
            String method = ex.getRequestMethod().toUpperCase();
            if (path.equals("/world/arrive")) {
                if (!method.equals("POST")) { envelope(ex, 405, 405, "Use POST", null); return; }
                q.body = parseBody(ex);
                State.Reply r;
                synchronized (state) { r = state.arrive(q.body); }
                envelope(ex, 200, 200, r.message, r.data);
                return;
            }
            if (path.startsWith("/img/") && method.equals("GET")) {
                byte[] image;
                synchronized (state) { image = state.photos.get(path.substring(1)); }
                if (image == null) { envelope(ex, 404, 404, "Not found: " + path, null); return; }
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, image.length);
                try (OutputStream os = ex.getResponseBody()) { os.write(image); }
                return;
            }
            if (!path.startsWith("/api/")) { envelope(ex, 404, 404, "Not found: " + path, null); return; }
            String rel = path.substring("/api/".length()).replaceAll("/+$", "");
            String[] segs = rel.split("/");
            for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            Route route = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                List<String> captured = new ArrayList<>();
                if (!r.matches(segs, captured)) continue;
                pathKnown = true;
                if (r.method.equals(method)) { route = r; q.params.addAll(captured); break; }
            }
            if (route == null) { envelope(ex, pathKnown ? 405 : 404, pathKnown ? 405 : 404, "No route " + method + " " + path, null); return; }
            parseQuery(ex.getRequestURI().getRawQuery(), q.query);
            if (method.equals("POST")) q.body = parseBody(ex);
            String auth = ex.getRequestHeaders().getFirst("authorization");
            q.token = auth == null ? null : auth.trim().replaceFirst("(?i)^bearer\\s+", "");
            Object result;
            synchronized (state) {
                q.user = state.userByToken(q.token);
                if (!route.open && q.user == null) {
                    ex.sendResponseHeaders(401, -1);
                    return;
                }
                result = route.handler.handle(q);
            }
            State.Reply reply = result instanceof State.Reply ? (State.Reply) result : State.ok(result, "OK");
            envelope(ex, 200, 200, reply.message, reply.data);
        } catch (Rules.ApiError e) {
            envelope(ex, 200, e.result, e.getMessage(), null);
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException | ClassCastException e) {
            envelope(ex, 400, 400, "Geçersiz istek: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope(ex, 500, 500, "Sunucu hatası: " + e, null);
        } finally {
            ex.close();
        }
    }

    private static JsonObject parseBody(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new JsonParseException("body must be a JSON object");
        return e.getAsJsonObject();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void envelope(HttpExchange ex, int http, int result, String message, Object data) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("Result", result);
        env.put("Message", message == null ? "" : message);
        env.put("Data", data);
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** java stubbackend.StubBackend [port]: prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(b.baseUrl());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }
}
