// Replacement for the shop backend, written for this project: a small HTTP server (the JDK's
// com.sun.net.httpserver plus Gson) that answers every endpoint of the app's Api/ApiInterface.kt
// with the JSON shapes of its Response/ classes, serves the web pages the app opens in WebViews
// (place_order.php, repayment_order.php, payment_slip_add.php), the search suggestions
// (fetch-all-cate.php) and a solid-colour PNG for every image URL. All results come from the
// in-memory ShopState, seeded from stubs/server/shop-data.json. Binds 127.0.0.1 only.
package com.synelia.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.synelia.shopserver.ShopState.intOf;
import static com.synelia.shopserver.ShopState.money;
import static com.synelia.shopserver.ShopState.num;

public class ShopServer {

    static final String API = "/mob_api/api/";
    static final int PAGE = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private final ShopState state;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** "http://host:port" of the request being answered (requests are answered one at a time). */
    private String origin;

    private ShopServer(HttpServer http, ShopState state) {
        this.http = http;
        this.state = state;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static ShopServer start(int port) throws IOException {
        String path = System.getProperty("shop.data", "stubs/server/shop-data.json");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ShopServer s = new ShopServer(http, ShopState.load(path));
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    /** The query parameters of one request; keys are trimmed. */
    static class Req {
        final Map<String, String> q = new LinkedHashMap<>();

        Req(String rawQuery) {
            if (rawQuery == null) return;
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)).trim(), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                return s;
            }
        }

        String p(String key) { return q.containsKey(key) ? q.get(key) : ""; }

        /** The first of several names the app uses for one parameter. */
        String p(String key, String other) { return q.containsKey(key) ? q.get(key) : p(other); }

        int i(String key) { return intOf(p(key)); }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            origin = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            Req r = new Req(ex.getRequestURI().getRawQuery());
            String lower = path.toLowerCase(Locale.ROOT);
            if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                send(ex, 200, "image/png", png(colourOf(path)));
                return;
            }
            String name = path.startsWith(API) ? path.substring(API.length()) : "";
            Object page = page(name, r);
            if (page instanceof String) {
                boolean json = ((String) page).startsWith("[") || "no rows".equals(page);
                send(ex, 200, json ? "application/json; charset=utf-8" : "text/html; charset=utf-8",
                        ((String) page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object body = api(name, r);
            if (body == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(obj("status", "error", "message", "Unknown endpoint " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    gson.toJson(obj("status", "error", "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void log(String line) {
        System.out.println("[shop-server] " + line);
    }

    private String url(String relative) {
        return relative.startsWith("http") ? relative : origin + "/mob_api/" + relative;
    }

    // ---- the JSON endpoints ----

    private Object api(String name, Req r) {
        switch (name) {
            case "login_check.php": return loginCheck(r);
            case "forgot_password.php": return forgot(r);
            case "registernow.php": return registerNow(r);
            case "accounts.php": return accounts(r);
            case "catalog_categories.php": return menu(false, 0, "");
            case "fetch_menu.php": return menu(true, 0, "");
            case "catalog_subcategories.php": return menu(false, r.i("cid"), r.p("search"));
            case "catalog_categories1.php": return categories1();
            case "products.php": return products(r);
            case "fetch_subcatelog.php":
                return catalog(state.inCategory(r.i("c"), "subcat".equals(r.p("All"))), r.i("p"), uid(r.p("uid")));
            case "fetch_catalog_search.php": return catalog(state.search(r.p("search")), r.i("p"), uid(r.p("uid")));
            case "fetch_single_catelog.php": return single(r);
            case "fetch_related_catalog.php": return related(r);
            case "product_subimage.php": return subimage(r);
            case "fetch_catalog_filter_data.php": return filterData("", "");
            case "search_fabric_data.php": return filterData(r.p("search"), r.p("type"));
            case "fav.php": return fav(r);
            case "search_fav.php": return searchFav(r);
            case "carts.php": return carts(r);
            case "apply_coupon.php": return coupon(r);
            case "get_shipping.php": return shipping(r);
            case "get_payment_method.php": return payment(r);
            case "get_country_phonecode.php": return country(r);
            case "get_country_phonecode1.php": return countryCode(r);
            case "address.php": return address(r);
            case "address_multiple.php": return addressMultiple(r);
            case "get_order.php": return orderList(r.i("UserID"), null);
            case "cancel_order.php": return cancelOrder(r);
            case "get_order_details.php": return orderDetails(r);
            case "change_order_address.php": return changeOrderAddress(r);
            case "insert_token.php": return token(r);
            default: return null;
        }
    }

    /** The session id the app sends ("null" when logged out); 0 when it names no user. */
    private int uid(String s) {
        int id = intOf(s);
        return state.users.containsKey(id) ? id : 0;
    }

    // accounts

    private Map<String, Object> account(ShopState.User u, String flag, String message) {
        return obj("status", "ok", "code", 0, "message", message, "name", u.name(), "fname", u.fname, "lname", u.lname,
                "userid", u.id, "whatsno", u.whatsno, "mobile", u.mobile, "flag", flag);
    }

    private Map<String, Object> refusal(String status, String message) {
        return obj("status", status, "code", 0, "message", message, "name", "", "fname", "", "lname", "", "whatsno", "", "mobile", "",
                "flag", "0");
    }

    private Object loginCheck(Req r) {
        ShopState.User u = state.login(r.p("username"), r.p("password"));
        if (u == null)
            return obj("message", "Invalid Username and Password", "status", "error", "uid", "", "flag", "0", "name", "", "email", "", "mobile", "");
        return obj("message", "Login successful", "status", "ok", "uid", String.valueOf(u.id), "flag", "1", "name", u.name(),
                "email", u.email, "mobile", u.mobile);
    }

    private Object forgot(Req r) {
        ShopState.User u = state.userByEmail(r.p("email"));
        if (u == null) return obj("status", "error", "message", "This email id is not registered");
        log("password reset mail to " + u.email + ": " + origin + "/reset-password?user=" + u.id);
        return obj("status", "ok", "message", "Please check your email for reset password");
    }

    private Object registerNow(Req r) {
        String email = r.p("email").trim();
        if (state.userByEmail(email) != null)
            return obj("status", "NA", "uid", "", "name", "", "email", email, "message", "Account already exist!", "mobile", "", "flag", "0");
        ShopState.User u = state.newUser(email);
        u.fname = r.p("uname").trim();
        u.mobile = r.p("mob").trim();
        u.whatsno = u.mobile;
        u.password = r.p("password");
        log("registered user " + u.id + " <" + u.email + "> (not verified yet)");
        return obj("status", "ok", "uid", String.valueOf(u.id), "name", u.name(), "email", u.email, "message", "Registered successfully",
                "mobile", u.mobile, "flag", "1");
    }

    private Object accounts(Req r) {
        String type = r.p("Type");
        String email = r.p("Email").trim();
        ShopState.User u;
        switch (type) {
            case "otp_send":
            case "resend_email_otp":
                u = state.userByEmail(email);
                if ("otp_send".equals(type) && u != null && u.verified) return refusal("ok", "Account already exist!");
                state.otps.put(email.toLowerCase(Locale.ROOT), r.p("otp"));
                log("OTP " + r.p("otp") + " delivered to " + email
                        + ("".equals(r.p("Phone")) ? "" : " and by SMS to " + r.p("Country_code") + " " + r.p("Phone")));
                return obj("status", "ok", "code", 0, "message", "Verification code sent", "flag", "1");
            case "sign_with_email":
                u = state.userByEmail(email);
                if (u != null && u.verified) return refusal("error", "Account already exist!");
                if (u == null) u = state.newUser(email);
                // Verifying an account that logged in unverified sends no password: keep the one it has.
                if (!r.p("Password").isEmpty()) u.password = r.p("Password");
                u.mobile = r.p("Phone");
                u.whatsno = r.p("Whatsno");
                u.fname = r.p("Firstname");
                u.lname = r.p("Lastname");
                u.company = r.p("Companyname");
                u.ccode = r.p("Country_code");
                u.ccode1 = r.p("Country_code1");
                u.verified = true;
                state.otps.remove(email.toLowerCase(Locale.ROOT));
                log("signed up user " + u.id + " <" + u.email + ">");
                return account(u, "1", "Account created");
            case "login_with_email":
                u = state.login(email, r.p("Password"));
                if (u == null) return refusal("ok", "Invalid email or password");
                if (!u.verified) return account(u, "error", "Please verify your account");
                return account(u, "1", "Login successful");
            case "login_with_phone":
                for (ShopState.User x : state.users.values()) {
                    if (x.mobile.equals(r.p("Phone").trim())) {
                        int code = 1000 + new java.util.Random().nextInt(9000);
                        log("login code " + code + " sent by SMS to " + x.mobile);
                        Map<String, Object> m = account(x, "1", "Verification code sent");
                        m.put("code", code);
                        return m;
                    }
                }
                return refusal("ok", "This mobile number is not registered");
            case "update_user":
                // The app sends no user id here: the account is the one with this mobile or WhatsApp number.
                for (ShopState.User x : state.users.values()) {
                    if (x.mobile.equals(r.p("Phone")) || x.whatsno.equals(r.p("Whatsno"))) {
                        x.mobile = r.p("Phone");
                        x.whatsno = r.p("Whatsno");
                        x.fname = r.p("Firstname");
                        x.lname = r.p("Lastname");
                        return account(x, "1", "Profile updated");
                    }
                }
                return refusal("ok", "No account with this mobile number");
            default:
                return refusal("error", "Unknown request type " + type);
        }
    }

    // catalogue

    private Object menu(boolean slider, int cid, String search) {
        List<Object> data = new ArrayList<>();
        if (cid == 0) {
            for (ShopState.Category c : state.data.categories)
                data.add(obj("cid", c.cid, "count1", state.inCategory(c.cid, false).size(), "name", c.name));
        } else {
            ShopState.Category c = state.category(cid);
            for (ShopState.SubCategory s : c == null ? new ArrayList<ShopState.SubCategory>() : c.subcategories)
                if (s.name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT).trim()))
                    data.add(obj("cid", s.cid, "count1", state.inCategory(s.cid, true).size(), "name", s.name));
        }
        List<Object> slides = new ArrayList<>();
        if (slider) for (ShopState.Slide s : state.data.slider) slides.add(obj("id", s.id, "slider_url", url(s.image)));
        return obj("status", "ok", "count", data.size(), "data", data, "slider_count", slides.size(), "slider_details", slides);
    }

    private Object categories1() {
        List<Object> data = new ArrayList<>();
        for (ShopState.Category c : state.data.categories)
            data.add(obj("cid", c.cid, "count", state.inCategory(c.cid, false).size(), "name", c.name, "image", url(c.image)));
        return obj("status", "ok", "count", data.size(), "data", data);
    }

    /** One product with the app's CatalogPara keys, as the given user sees it. */
    private JsonObject para(ShopState.Product p, int uid) {
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.remove("cid");
        o.remove("subcid");
        o.remove("subimages");
        List<String> subs = new ArrayList<>();
        for (String s : p.subimages) subs.add(url(s));
        boolean fav = state.isFavourite(uid, p.pid);
        o.addProperty("image", url(p.image));
        o.addProperty("subimage", String.join(",", subs));
        o.addProperty("proid", String.valueOf(p.pid));
        o.addProperty("psc", String.valueOf(Math.max(p.stock, 0)));
        o.addProperty("stock_text", p.stockText());
        o.addProperty("status", fav ? "1" : "0");
        o.addProperty("user_id", fav ? String.valueOf(uid) : "");
        return o;
    }

    /** A page (1-based, 10 a page) of products as CatalogListResponse / FavListResponse. */
    private Object catalog(List<ShopState.Product> all, int page, int uid) {
        List<Object> items = new ArrayList<>();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int i = from; i < Math.min(from + PAGE, all.size()); i++) items.add(para(all.get(i), uid));
        return obj("status", "ok", "count", items.size(), "version", state.data.version, "categories", items);
    }

    private Object products(Req r) {
        List<ShopState.Product> out = new ArrayList<>();
        Set<String> fabrics = lowerSet(r.p("fabric"));
        Set<String> ages = lowerSet(r.p("age"));
        Set<String> brands = new HashSet<>();
        for (String b : r.p("brand").split(","))
            for (ShopState.Brand x : state.data.brands) if (String.valueOf(x.bid).equals(b.trim())) brands.add(x.bname.toLowerCase(Locale.ROOT));
        Set<Integer> cats = new HashSet<>();
        for (String c : r.p("category").split(",")) if (!c.trim().isEmpty()) cats.add(intOf(c));
        double[] price = priceRange(r.p("price"));
        for (ShopState.Product p : state.data.products) {
            if (r.i("flevel") == 1) {
                if (!fabrics.isEmpty() && !fabrics.contains(p.fabrice_description.toLowerCase(Locale.ROOT))) continue;
                if (!r.p("brand").trim().isEmpty() && !brands.contains(p.brand.toLowerCase(Locale.ROOT))) continue;
                if (!cats.isEmpty() && !cats.contains(p.cid) && !cats.contains(p.subcid)) continue;
                if (!ages.isEmpty() && !ages.contains(p.ideal_for.toLowerCase(Locale.ROOT))) continue;
                if (price != null && (p.price() < price[0] || p.price() > price[1])) continue;
            }
            out.add(p);
        }
        return catalog(out, r.i("p"), uid(r.p("uid")));
    }

    private static Set<String> lowerSet(String csv) {
        Set<String> s = new HashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) s.add(x.trim().toLowerCase(Locale.ROOT));
        return s;
    }

    /** The price filter is the text of the chosen radio button: "0" (none), "500 - 1000", "Below 500", "Above 5000". */
    static double[] priceRange(String text) {
        List<Double> n = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text.replace(",", ""));
        while (m.find()) n.add(Double.parseDouble(m.group()));
        if (n.isEmpty() || (n.size() == 1 && n.get(0) == 0)) return null;
        if (n.size() >= 2) return new double[]{Math.min(n.get(0), n.get(1)), Math.max(n.get(0), n.get(1))};
        String t = text.toLowerCase(Locale.ROOT);
        boolean above = t.contains("above") || t.contains("over") || t.contains("more") || t.contains(">") || t.contains("+");
        return above ? new double[]{n.get(0), Double.MAX_VALUE} : new double[]{0, n.get(0)};
    }

    private Object single(Req r) {
        List<ShopState.Product> out = new ArrayList<>();
        ShopState.Product byId = state.product(intOf(r.p("nameid")));
        String name = r.p("name").trim();
        if (byId != null && !r.p("nameid").trim().isEmpty()) out.add(byId);
        else for (ShopState.Product p : state.data.products)
            if (p.cname.equalsIgnoreCase(name) || p.product_seo_url.equalsIgnoreCase(name) || String.valueOf(p.pid).equals(name)) {
                out.add(p);
                break;
            }
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) catalog(out, 1, uid(r.p("uid")));
        // ProductViewSingle asks for its related row by the moq it reads here (a row it never shows):
        // on this endpoint moq carries the product's category id.
        for (Object o : (List<?>) m.get("categories")) ((JsonObject) o).addProperty("moq", String.valueOf(out.get(0).cid));
        return m;
    }

    /** Other products of the category cat_id_ret names, or of the product's own category. */
    private Object related(Req r) {
        ShopState.Product self = state.product(intOf(r.p("p_id")));
        int cid = intOf(r.p("cat_id_ret"));
        if (state.category(cid) == null) cid = self == null ? 0 : self.cid;
        List<ShopState.Product> out = new ArrayList<>();
        for (ShopState.Product p : state.inCategory(cid, false)) if (p != self) out.add(p);
        return catalog(out, 1, uid(r.p("uid")));
    }

    private Object subimage(Req r) {
        ShopState.Product p = state.product(r.i("pid"));
        if (p == null) return obj("status", "error", "count", 0, "subimage", "", "other_detail", "", "cat_id", "");
        List<String> subs = new ArrayList<>();
        for (String s : p.subimages) subs.add(url(s));
        return obj("status", "ok", "count", subs.size(), "subimage", String.join(",", subs), "other_detail", p.other_detail,
                "cat_id", String.valueOf(p.cid));
    }

    private Object filterData(String search, String type) {
        String s = search.toLowerCase(Locale.ROOT).trim();
        List<Object> fabric = new ArrayList<>(), brand = new ArrayList<>(), category = new ArrayList<>(), age = new ArrayList<>();
        for (ShopState.Fabric f : state.data.fabrics)
            if (!"fabric".equals(type) || f.fname.toLowerCase(Locale.ROOT).contains(s)) fabric.add(obj("fid", f.fid, "fname", f.fname));
        for (ShopState.Brand b : state.data.brands)
            if (!"brand".equals(type) || b.bname.toLowerCase(Locale.ROOT).contains(s)) brand.add(obj("bid", b.bid, "bname", b.bname));
        for (ShopState.Category c : state.data.categories) category.add(obj("cid", c.cid, "cname", c.name));
        for (ShopState.Age a : state.data.ages) age.add(obj("aid", a.aid, "aname", a.aname));
        return obj("fabric", fabric, "brand", brand, "category", category, "age", age);
    }

    // favourites

    private Object fav(Req r) {
        int uid = uid(r.p("userid"));
        ShopState.Product p = state.product(intOf(r.p("prod_id")));
        if (uid == 0 || p == null) return obj("msg", "error", "user_id", r.p("userid"));
        Set<Integer> favs = state.favourites.get(uid);
        if (favs == null) state.favourites.put(uid, favs = new LinkedHashSet<>());
        if ("delete".equals(r.p("type"))) return obj("msg", favs.remove(p.pid) ? "delete" : "error", "user_id", String.valueOf(uid));
        String msg = favs.add(p.pid) ? p.cname + " added to your wishlist" : p.cname + " is already in your wishlist";
        return obj("msg", msg, "user_id", String.valueOf(uid));
    }

    private Object searchFav(Req r) {
        int uid = uid(r.p("userid"));
        List<ShopState.Product> out = new ArrayList<>();
        Set<Integer> favs = state.favourites.get(uid);
        if (favs != null) for (int pid : favs) out.add(state.product(pid));
        return catalog(out, r.i("p"), uid);
    }

    // cart

    private Map<String, Object> cartResponse(int uid, String status, String message) {
        ShopState.Totals t = state.totals(uid);
        List<Object> products = new ArrayList<>();
        for (ShopState.CartLine l : state.cartOf(uid)) {
            ShopState.Product p = state.product(l.pid);
            double gst = p.price() * l.qty * p.gstPercent() / 100;
            products.add(obj("pid", String.valueOf(p.pid), "title", p.cname, "desc", p.name,
                    "regularprice", "0".equals(p.top_fabric) ? p.rate : p.top_fabric, "saleprice", p.rate, "size", p.size,
                    "qty", String.valueOf(l.qty), "image", url(p.image), "weight", money(p.kg() * l.qty), "gstperproduct", money(gst),
                    "gstpersentage", p.gst, "gst", money(gst), "prosize", l.size, "cartid", l.cartid, "product_status", p.stockText(),
                    "u_date", p.upload));
        }
        return obj("status", status, "message", message, "count", t.lines, "total", (int) Math.round(t.subtotal),
                "totweight", money(t.weight), "shippingcost", "0", "subtotal", money(t.subtotal), "payment_fees", money(t.gst),
                "products", products);
    }

    private Object carts(Req r) {
        int uid = r.i("UserID");
        ShopState.CartLine line = state.cartLine(r.i("CID"));
        switch (r.p("Type")) {
            case "add_to_cart": {
                String err = state.addToCart(uid, r.i("ProId"), r.i("Qty"), r.p("Size"));
                return err == null ? cartResponse(uid, "ok", "Product added to cart.") : cartResponse(uid, "error", err);
            }
            case "view_cart":
                return cartResponse(uid, "ok", "");
            case "check_cart": {
                Map<String, Object> m = cartResponse(uid, "ok", "");
                if (state.totals(uid).zeroQty) {
                    m.put("count", 0);
                    m.put("message", "0 QTY not allowed");
                }
                return m;
            }
            case "update_cart": {
                if (line == null) return cartResponse(0, "error", "This product is no longer in your cart");
                ShopState.Product p = state.product(line.pid);
                if (r.i("Qty") > p.stock) return cartResponse(line.uid, "error", "Only " + p.stock + " left in stock for " + p.cname);
                line.qty = r.i("Qty");
                return cartResponse(line.uid, "ok", "Cart updated");
            }
            case "delete_cart": {
                if (line == null) return cartResponse(0, "error", "This product is no longer in your cart");
                state.cart.remove(line);
                state.appliedCoupon.remove(line.uid);
                return cartResponse(line.uid, "ok", "Product removed from cart");
            }
            default:
                return cartResponse(uid, "error", "Unknown cart request " + r.p("Type"));
        }
    }

    private Object coupon(Req r) {
        int uid = uid(r.p("UserID"));
        int cartPrice = (int) Math.round(state.totals(uid).subtotal);
        Object d = state.discount(r.p("CouponCode"), cartPrice);
        if (d instanceof String)
            return obj("status", "ok", "message", d, "discounted_amount_cost", "0", "total_cost", String.valueOf(cartPrice),
                    "cart_price", String.valueOf(cartPrice));
        state.appliedCoupon.put(uid, r.p("CouponCode").trim().toUpperCase(Locale.ROOT));
        int discount = (Integer) d;
        return obj("status", "ok", "message", "", "discounted_amount_cost", String.valueOf(discount),
                "total_cost", String.valueOf(cartPrice - discount), "cart_price", String.valueOf(cartPrice));
    }

    private Object shipping(Req r) {
        int uid = uid(r.p("UserID"));
        double kg = state.totals(uid).weight;
        String country = r.p("CountryName"), pin = r.p("Pincode");
        List<Object> methods = new ArrayList<>();
        for (ShopState.ShipMethod m : state.data.shipping_methods)
            if (state.delivers(m, country, pin))
                methods.add(obj("id", m.id, "title", m.title, "price", String.valueOf(ShopState.shippingCost(m, kg))));
        String id = r.p("ShippingID").trim();
        if (id.isEmpty()) {
            if (methods.isEmpty()) {
                String where = state.country(country) != null && !state.country(country).pincodes.isEmpty() ? pin + " pincode" : country + " country";
                String message = country.trim().isEmpty() ? "Please choose a country" : "Courier service is not provided on this " + where;
                return obj("status", "error", "message", message, "shipping_method", methods,
                        "shipping_cost", "0");
            }
            return obj("status", "ok", "message", "ok", "shipping_method", methods, "shipping_cost", "0");
        }
        ShopState.ShipMethod m = state.shipMethod(id);
        if (m == null || !state.delivers(m, country, pin))
            return obj("status", "ok", "message", (m == null ? "This shipping method" : m.title) + " is not available for this address",
                    "shipping_method", methods, "shipping_cost", "0");
        return obj("status", "ok", "message", "ok", "shipping_method", methods, "shipping_cost", String.valueOf(ShopState.shippingCost(m, kg)));
    }

    private Object payment(Req r) {
        int uid = uid(r.p("UserID"));
        ShopState.Totals t = state.totals(uid);
        List<Object> methods = new ArrayList<>();
        for (ShopState.PayMethod m : state.data.payment_methods) methods.add(obj("gateway_title", m.title));
        String value = r.p("PaymentValue");
        if (value.trim().isEmpty())
            return obj("status", "ok", "payment_method", methods, "payment_fees", "0.00", "product_price", money(t.subtotal),
                    "onlinecharge_cost", "0.00", "total_cost", money(t.subtotal + t.gst));
        ShopState.PayMethod m = state.payMethod(value);
        if (m == null)
            return obj("status", "error", "payment_method", methods, "payment_fees", "0.00", "product_price", money(t.subtotal),
                    "onlinecharge_cost", "0.00", "total_cost", money(t.subtotal + t.gst));
        double amount = t.subtotal + t.gst + num(r.p("Shipamount")) + num(r.p("PaymentAmount"));
        double[] fees = ShopState.paymentFees(m, amount);
        return obj("status", "ok", "payment_method", methods, "payment_fees", money(fees[1]), "product_price", money(t.subtotal),
                "onlinecharge_cost", money(fees[0]), "total_cost", money(amount + fees[0] + fees[1]));
    }

    // countries

    private Object country(Req r) {
        String pin = r.p("pincode").trim();
        if (pin.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (ShopState.Country c : state.data.countries) names.add(c.name);
            return obj("status", "ok", "country", String.join("@", names), "countrycode", "", "state_name", "", "city_name", "");
        }
        ShopState.Country c = state.countryOfPin(pin);
        if (c == null) return obj("status", "error", "country", "", "countrycode", "", "state_name", "", "city_name", "");
        ShopState.Place p = c.pincodes.get(pin);
        return obj("status", "ok", "country", c.name, "countrycode", c.code, "state_name", p.state, "city_name", p.city);
    }

    private Object countryCode(Req r) {
        ShopState.Country c = state.country(r.p("country"));
        if (c == null) return obj("status", "error", "country", r.p("country"), "countrycode", "", "state_name", "", "city_name", "");
        return obj("status", "ok", "country", c.name, "countrycode", c.code, "state_name", "", "city_name", "");
    }

    // addresses

    static final List<String> BILLING_KEYS = Arrays.asList("billing_first_name", "billing_last_name", "billing_address_1",
            "billing_address_2", "billing_city", "billing_postcode", "billing_state", "billing_country", "billing_gst_number",
            "billing_phone", "whatsapp_number", "billing_email");
    static final List<String> SHIPPING_KEYS = Arrays.asList("shipping_first_name", "shipping_last_name", "shipping_address_1",
            "shipping_address_2", "shipping_city", "shipping_postcode", "shipping_state", "shipping_country");

    /** address.php: get (AddressAction 0) or save (1) the user's billing or shipping half. */
    private Object address(Req r) {
        ShopState.User u = state.users.get(r.i("UserID"));
        if (u == null) return obj("status", "error", "version", state.data.version, "message", "User not found", "address", new ArrayList<>());
        String message = "";
        if (r.i("AddressAction") == 1) {
            for (String k : "Shipping".equalsIgnoreCase(r.p("AddressType")) ? SHIPPING_KEYS : BILLING_KEYS) u.billing.put(k, r.p(k));
            message = r.p("AddressType") + " address saved";
        } else if (u.billing.isEmpty()) {
            return obj("status", "error", "version", state.data.version, "message", "No address saved yet", "address", new ArrayList<>());
        }
        Map<String, Object> a = obj("billing_id", String.valueOf(u.id));
        for (String k : BILLING_KEYS) a.put(k, value(u.billing, k));
        for (String k : SHIPPING_KEYS) a.put(k, value(u.billing, k));
        a.put("fromship", "");
        a.put("toship", "");
        List<Object> list = new ArrayList<>();
        list.add(a);
        return obj("status", "ok", "version", state.data.version, "message", message, "address", list);
    }

    private static String value(Map<String, String> m, String k) {
        return m.containsKey(k) ? m.get(k) : "";
    }

    /** address_multiple.php: list (0), add or, with shipadd_id, update (1), delete (2), update (3). */
    private Object addressMultiple(Req r) {
        ShopState.User u = state.users.get(r.i("UserID"));
        if (u == null) return obj("status", "error", "message", "User not found", "address", new ArrayList<>());
        int action = r.i("AddressAction");
        String id = r.p("shipadd_id").trim();
        int index = intOf(id);
        String message = "";
        if (action == 1 || action == 2 || action == 3) {
            boolean known = !id.isEmpty() && index >= 0 && index < u.shipping.size() && String.valueOf(index).equals(id);
            if ((action == 2 || action == 3) && !known)
                return obj("status", "error", "message", "Address not found", "address", listAddresses(u));
            if (action == 2) {
                u.shipping.remove(index);
                message = "Address deleted successfully";
            } else {
                Map<String, String> a = new LinkedHashMap<>();
                for (String k : SHIPPING_KEYS) a.put(k, r.p(k));
                a.put("shipping_phone_no", r.p("shipping_phone_no"));
                if (known) u.shipping.set(index, a);
                else u.shipping.add(a);
                message = known ? "Address updated successfully" : "Address added successfully";
            }
        }
        // An empty list is not "ok": MyAccount shows its "no address" panel only then.
        if (action == 0 && u.shipping.isEmpty()) return obj("status", "error", "message", "No address found", "address", new ArrayList<>());
        return obj("status", "ok", "message", message, "address", listAddresses(u));
    }

    private List<Object> listAddresses(ShopState.User u) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < u.shipping.size(); i++) {
            Map<String, Object> a = obj("shipping_id", String.valueOf(i));
            for (String k : SHIPPING_KEYS) a.put(k, value(u.shipping.get(i), k));
            a.put("shipping_phone_no", value(u.shipping.get(i), "shipping_phone_no"));
            list.add(a);
        }
        return list;
    }

    // orders

    private Map<String, Object> orderList(int uid, String message) {
        List<Object> list = new ArrayList<>();
        for (ShopState.Order o : state.ordersOf(uid))
            list.add(obj("order_number", String.valueOf(o.number), "order_status", o.status, "order_date", o.date,
                    "order_total", money(o.grand), "order_number_custom", o.custom, "order_payment_method", o.payment));
        Map<String, Object> m = obj("status", list.isEmpty() ? "error" : "ok", "order_detail", list);
        if (message != null) m.put("message", message);
        return m;
    }

    private Object cancelOrder(Req r) {
        ShopState.Order o = state.order(r.i("Orderno"));
        if (o == null) return obj("status", "error", "message", "Order not found", "order_detail", new ArrayList<>());
        if ("completed".equals(o.status) || "Cancelled".equals(o.status)) {
            Map<String, Object> m = orderList(o.uid, "This order can not be cancelled");
            m.put("status", "error");
            return m;
        }
        state.cancel(o);
        log("order " + o.custom + " cancelled");
        Map<String, Object> m = orderList(o.uid, "Order Cancel Successfully");
        m.put("status", "ok");
        return m;
    }

    private static String joined(String... parts) {
        List<String> out = new ArrayList<>();
        for (String p : parts) if (p != null && !p.trim().isEmpty()) out.add(p.trim());
        return String.join(", ", out);
    }

    private Object orderDetails(Req r) {
        ShopState.Order o = state.order(intOf(r.p("Orderno")));
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, String> b = o == null ? new LinkedHashMap<String, String>() : o.billing;
        Map<String, String> s = o == null ? new LinkedHashMap<String, String>() : o.ship;
        m.put("uid", o == null ? "" : String.valueOf(o.uid));
        m.put("status", o == null ? "error" : "ok");
        m.put("order_number_custom", o == null ? "" : o.custom);
        m.put("order_status", o == null ? "" : o.status);
        m.put("paymentmethod", o == null ? "" : o.payment);
        List<String> images = new ArrayList<>();
        if (o != null) for (String i : o.images) images.add(url(i));
        m.put("images", String.join(",", images));
        m.put("order_sub_total", money(o == null ? 0 : o.subtotal));
        m.put("order_shipping", money(o == null ? 0 : o.shipping));
        m.put("order_gst", money(o == null ? 0 : o.gst + o.onlineGst));
        m.put("order_online", money(o == null ? 0 : o.online));
        m.put("grand_total", money(o == null ? 0 : o.grand));
        m.put("final_product_weight", money(o == null ? 0 : o.weight));
        m.put("tracking", o == null ? "" : o.tracking);
        m.put("address_type", o == null ? "" : o.addressType);
        m.put("count", o == null ? 0 : o.lines.size());
        for (String k : BILLING_KEYS) if (!"whatsapp_number".equals(k)) m.put(k, value(b, k));
        m.put("billing_address", joined(value(b, "billing_address_1"), value(b, "billing_address_2"), value(b, "billing_city"),
                value(b, "billing_state"), value(b, "billing_postcode"), value(b, "billing_country")));
        for (String k : SHIPPING_KEYS) m.put(k, value(s, k));
        m.put("shipping_address", joined(value(s, "shipping_address_1"), value(s, "shipping_address_2"), value(s, "shipping_city"),
                value(s, "shipping_state"), value(s, "shipping_postcode"), value(s, "shipping_country")));
        m.put("order_product", o == null ? new ArrayList<>() : o.lines);
        List<Object> extra = new ArrayList<>();
        if (o != null && o.discount > 0) extra.add(obj("title", "Coupon discount", "total", "-" + money(o.discount)));
        m.put("order_tax_extra_chanrge", extra);
        return m;
    }

    private Object changeOrderAddress(Req r) {
        ShopState.Order o = state.order(r.i("Orderno"));
        if (o == null) return obj("status", "error", "version", state.data.version, "message", "Order not found", "address", new ArrayList<>());
        boolean billing = "Billing".equalsIgnoreCase(r.p("AddressType"));
        List<String> keys = billing
                ? Arrays.asList("billing_first_name", "billing_last_name", "billing_address_1", "billing_address_2", "billing_phone", "billing_email")
                : Arrays.asList("shipping_first_name", "shipping_last_name", "shipping_address_1", "shipping_address_2");
        for (String k : keys) (billing ? o.billing : o.ship).put(k, r.p(k));
        return obj("status", "ok", "version", state.data.version, "message", (billing ? "Billing" : "Shipping") + " address updated",
                "address", new ArrayList<>());
    }

    private Object token(Req r) {
        ShopState.User u = state.users.get(uid(r.p("uid")));
        if (u != null) u.token = r.p("token");
        return obj("status", u == null ? "error" : "ok", "version", state.data.version);
    }

    // ---- the web pages ----

    private Object page(String name, Req r) {
        switch (name) {
            case "fetch-all-cate.php": return suggestions(r);
            case "place_order.php": return placeOrder(r);
            case "repayment_order.php": return repayment(r);
            case "payment_slip_add.php": return paymentSlip(r);
            default: return null;
        }
    }

    /** [{Title, fish_id}] of the products matching the optional search term, or "no rows". */
    private String suggestions(Req r) {
        String term = r.p("search", "term");
        List<Object> rows = new ArrayList<>();
        for (ShopState.Product p : term.trim().isEmpty() ? state.data.products : state.search(term))
            rows.add(obj("Title", p.cname, "fish_id", String.valueOf(p.pid)));
        return rows.isEmpty() ? "no rows" : gson.toJson(rows);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body style=\"font-family:sans-serif\">"
                + "<div id=\"appdown\"><small>Shop on the go: get the app.</small></div>"
                + "<h2>" + esc(title) + "</h2>" + body
                + "<p><button onclick=\"app.backtohome()\">Back to my orders</button></p></body></html>";
    }

    private String placeOrder(Req r) {
        ShopState.User u = state.users.get(intOf(r.p("UserID", "userid")));
        if (u == null) return html("Order not placed", "<p>Please log in again.</p>");
        if (state.cartOf(u.id).isEmpty()) return html("Order not placed", "<p>Your cart is empty.</p>");
        ShopState.PayMethod pay = state.payMethod(r.p("PaymentType", "paymentmethod"));
        if (pay == null) return html("Order not placed", "<p>Please choose a payment method.</p>");
        boolean drop = "1".equals(r.p("Dropship").trim()) || "Drop".equals(r.p("addresstype"));
        Map<String, String> shipTo = new LinkedHashMap<>();
        for (String k : SHIPPING_KEYS) shipTo.put(k, r.p(k));
        if (drop) shipTo.put("shipping_address_1", r.p("Toship", "toship"));
        // Shipping to the billing address, the app sends the shipping fields empty.
        if (!drop && shipTo.get("shipping_country").trim().isEmpty())
            for (String k : SHIPPING_KEYS) shipTo.put(k, value(u.billing, k.replace("shipping_", "billing_")));
        String country = drop ? r.p("dropship_country", "shipping_country") : shipTo.get("shipping_country");
        String pin = drop ? r.p("dropship_pincode", "shipping_postcode") : shipTo.get("shipping_postcode");
        // The app's drop-ship page sends dropship_country and dropship_pincode empty: toship ends "<pin> <city> <state> <country>".
        String toship = shipTo.get("shipping_address_1").toUpperCase(Locale.ROOT);
        Matcher dropPin = Pattern.compile("(\\d{6})\\D*$").matcher(toship);
        if (drop && country.trim().isEmpty())
            for (ShopState.Country c : state.data.countries) if (toship.endsWith(" " + c.name)) country = c.name;
        if (drop && pin.trim().isEmpty() && dropPin.find()) pin = dropPin.group(1);
        ShopState.ShipMethod m = state.shipMethod(r.p("SID", "shippingid"));
        if (m == null || !state.delivers(m, country, pin))
            return html("Order not placed", "<p>Please choose a shipping method that delivers to " + esc(country + " " + pin) + ".</p>");
        // Amount is the coupon discount the cart showed: the order gets the applied coupon only then.
        ShopState.Order o = state.placeOrder(u, m, pay, shipTo, drop, num(r.p("Amount")) > 0);
        o.agent = r.p("AgentName");
        log("order " + o.custom + " placed by user " + u.id + ": " + money(o.grand) + " by " + o.payment + ", " + o.status);
        StringBuilder b = new StringBuilder("<p>Thank you! Your order <b>" + esc(o.custom) + "</b> (no. " + o.number + ") is placed.</p><table>");
        for (Map<String, String> l : o.lines)
            b.append("<tr><td>").append(esc(l.get("product_name"))).append(" x ").append(l.get("product_qty"))
                    .append("</td><td>Rs. ").append(l.get("product_total")).append("</td></tr>");
        b.append(row("Sub total", o.subtotal)).append(row("GST", o.gst)).append(row("Shipping (" + m.title + ")", o.shipping));
        if (o.online > 0) b.append(row("Online charge", o.online + o.onlineGst));
        if (o.discount > 0) b.append(row("Coupon discount", -o.discount));
        b.append(row("Grand total", o.grand)).append("</table><p>Payment: ").append(esc(o.payment)).append(". Status: ")
                .append(esc(o.status)).append(".</p>");
        if ("Direct Bank Transfer".equalsIgnoreCase(o.payment))
            b.append("<p>Please transfer Rs. ").append(money(o.grand)).append(" and upload the payment slip from the order details.</p>");
        else if ("pending".equals(o.status))
            b.append("<p><a id=\"paynow\" href=\"repayment_order.php?UserID=").append(u.id).append("&amp;Orderno=").append(o.number)
                    .append("\">Pay Rs. ").append(money(o.grand)).append(" now</a></p>");
        return html("Order placed", b.toString());
    }

    private static String row(String label, double amount) {
        return "<tr><td>" + esc(label) + "</td><td>Rs. " + money(amount) + "</td></tr>";
    }

    /** Pays a pending or failed order of the user. */
    private String repayment(Req r) {
        ShopState.Order o = state.order(intOf(r.p("Orderno")));
        if (o == null || o.uid != intOf(r.p("UserID"))) return html("Order not found", "<p>There is no such order in your account.</p>");
        if (!"pending".equals(o.status) && !"failed".equals(o.status))
            return html("Nothing to pay", "<p>Order " + esc(o.custom) + " is " + esc(o.status) + ".</p>");
        o.status = "processing";
        log("order " + o.custom + " paid online: " + money(o.grand));
        return html("Payment received", "<p>Rs. " + money(o.grand) + " received for order " + esc(o.custom) + ". It is now being processed.</p>");
    }

    /** The bank transfer slip form of an order; with slip_ref it records the slip. */
    private String paymentSlip(Req r) {
        ShopState.Order o = state.order(intOf(r.p("oid")));
        if (o == null || o.uid != intOf(r.p("uid"))) return html("Order not found", "<p>There is no such order in your account.</p>");
        if (!r.p("slip_ref").trim().isEmpty()) {
            o.slip = r.p("slip_ref").trim();
            log("payment slip " + o.slip + " received for order " + o.custom);
        }
        if (!o.slip.isEmpty()) return html("Payment slip received", "<p>Slip " + esc(o.slip) + " for order " + esc(o.custom) + " is with us.</p>");
        return html("Upload payment slip", "<p>Order " + esc(o.custom) + ": Rs. " + money(o.grand) + " by bank transfer.</p>"
                + "<form method=\"get\" action=\"payment_slip_add.php\"><input type=\"hidden\" name=\"uid\" value=\"" + o.uid + "\">"
                + "<input type=\"hidden\" name=\"oid\" value=\"" + o.number + "\">"
                + "<input name=\"slip_ref\" placeholder=\"Transaction reference\"><button type=\"submit\">Submit</button></form>");
    }

    // ---- images ----

    /** A -RRGGBB suffix in the file name gives the colour; other names get one from their hash. */
    static int colourOf(String path) {
        Matcher m = Pattern.compile("-([0-9a-fA-F]{6})\\.[a-zA-Z]+$").matcher(path);
        return m.find() ? Integer.parseInt(m.group(1), 16) : (path.hashCode() & 0x7f7f7f) + 0x404040;
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int rgb) {
        int size = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }
}
