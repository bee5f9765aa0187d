// Replacement for the shop backend, written for this project: the shop's data (seeded from
// stubs/server/shop-data.json) and its in-memory state (users, carts, favourites, coupons, orders),
// with the rules that compute prices, shipping, payment fees and discounts.
package com.synelia.shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class ShopState {

    static class SubCategory { int cid; String name; }
    static class Category { int cid; String name; String image; List<SubCategory> subcategories = new ArrayList<>(); }
    static class Slide { String id; String image; }
    static class Brand { int bid; String bname; }
    static class Fabric { int fid; String fname; }
    static class Age { int aid; String aname; }
    static class Place { String state; String city; }
    static class Country { String name; String code; Map<String, Place> pincodes = new LinkedHashMap<>(); }
    static class Coupon { String code; String type; double amount; double min_cart; double max_discount; }
    static class ShipMethod { String id; String title; double base; double per_kg; List<String> countries = new ArrayList<>(); List<String> pincodes = new ArrayList<>(); }
    static class PayMethod { String title; double fee_percent; double fee_fixed; double fee_gst_percent; }

    /** A product: the String fields carry the app's CatalogPara keys as they are served. */
    static class Product {
        int pid; int cid; int subcid; int stock;
        String cname, name, brand, discount, image, rate, fullrate, top_fabric, upload, fabrice_description, size, stitch,
                other_detail, blouse_fabric, bottom_fabric, saree_fabric, lehenga_fabric, dupatta_fabric, gst, gst_price,
                moq, ideal_for, shipp, sets, stock_text, front_title, weight, product_seo_url;
        List<String> subimages = new ArrayList<>();

        double price() { return num(rate); }
        double gstPercent() { return num(gst); }
        double kg() { return num(weight); }
        /** "Available" turns to "Out of Stock" once the stock is used up. */
        String stockText() { return "Available".equals(stock_text) && stock <= 0 ? "Out of Stock" : stock_text; }
    }

    static class User {
        int id; String email, password, mobile, whatsno, fname, lname, company, ccode, ccode1, token;
        boolean verified;
        /** address.php: the billing_*, whatsapp_number and shipping_* keys of the one saved address. */
        Map<String, String> billing = new LinkedHashMap<>();
        /** address_multiple.php: the saved shipping addresses, shipping_* keys; the id is the position. */
        List<Map<String, String>> shipping = new ArrayList<>();

        String name() { return (fname + " " + lname).trim(); }
    }

    static class Data {
        String version = "0";
        List<Slide> slider = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();
        List<Fabric> fabrics = new ArrayList<>();
        List<Age> ages = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Country> countries = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<ShipMethod> shipping_methods = new ArrayList<>();
        List<PayMethod> payment_methods = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    static class CartLine { int cartid; int uid; int pid; int qty; String size; }

    static class Order {
        int number; int uid; String custom, date, status, payment, addressType, tracking = "", slip = "", agent = "";
        double subtotal, gst, shipping, online, onlineGst, discount, grand, weight;
        List<Map<String, String>> lines = new ArrayList<>();
        List<String> images = new ArrayList<>();
        /** Only the pid and quantity of each line, to give the stock back on cancel. */
        Map<Integer, Integer> taken = new LinkedHashMap<>();
        Map<String, String> billing = new LinkedHashMap<>();
        Map<String, String> ship = new LinkedHashMap<>();
    }

    /** Sums of one user's cart. */
    static class Totals { double subtotal; double gst; double weight; int lines; boolean zeroQty; }

    final Data data;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    final Map<Integer, String> appliedCoupon = new HashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** The last OTP delivered per e-mail address. */
    final Map<String, String> otps = new HashMap<>();
    int nextCartId = 1;
    int nextOrder = 1001;
    int nextUser = 1;

    ShopState(Data data) {
        this.data = data;
        for (Product p : data.products) blankNulls(p);
        for (User u : data.users) {
            blankNulls(u);
            users.put(u.id, u);
            nextUser = Math.max(nextUser, u.id + 1);
        }
    }

    static ShopState load(String path) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new ShopState(new Gson().fromJson(r, Data.class));
        }
    }

    /** The app reads most values with !! or calls equals on them: no String field may stay null. */
    private static void blankNulls(Object o) {
        for (Field f : o.getClass().getDeclaredFields()) {
            if (f.getType() != String.class) continue;
            try {
                f.setAccessible(true);
                if (f.get(o) == null) f.set(o, "");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static double num(String s) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s == null ? "" : s);
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static String today() { return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date()); }

    // ---- catalogue ----

    Product product(int pid) {
        for (Product p : data.products) if (p.pid == pid) return p;
        return null;
    }

    Category category(int cid) {
        for (Category c : data.categories) if (c.cid == cid) return c;
        return null;
    }

    List<Product> inCategory(int cid, boolean sub) {
        List<Product> out = new ArrayList<>();
        for (Product p : data.products) if ((sub ? p.subcid : p.cid) == cid) out.add(p);
        return out;
    }

    /** Every word of the term occurs in the product's names, brand, fabric or category. */
    List<Product> search(String term) {
        List<Product> out = new ArrayList<>();
        String t = term.toLowerCase(Locale.ROOT).trim();
        for (Product p : data.products) {
            Category c = category(p.cid);
            String hay = (p.cname + " " + p.name + " " + p.brand + " " + p.fabrice_description + " " + p.ideal_for + " "
                    + (c == null ? "" : c.name)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : t.split("\\s+")) if (!hay.contains(w)) all = false;
            if (all) out.add(p);
        }
        return out;
    }

    boolean isFavourite(int uid, int pid) {
        Set<Integer> s = favourites.get(uid);
        return s != null && s.contains(pid);
    }

    // ---- users ----

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Logs in by e-mail address or mobile number. */
    User login(String login, String password) {
        for (User u : users.values())
            if ((u.email.equalsIgnoreCase(login.trim()) || u.mobile.equals(login.trim())) && u.password.equals(password)) return u;
        return null;
    }

    User newUser(String email) {
        User u = new User();
        blankNulls(u);
        u.id = nextUser++;
        u.email = email.trim();
        users.put(u.id, u);
        return u;
    }

    // ---- cart ----

    List<CartLine> cartOf(int uid) {
        List<CartLine> out = new ArrayList<>();
        for (CartLine l : cart) if (l.uid == uid) out.add(l);
        return out;
    }

    CartLine cartLine(int cartid) {
        for (CartLine l : cart) if (l.cartid == cartid) return l;
        return null;
    }

    Totals totals(int uid) {
        Totals t = new Totals();
        for (CartLine l : cartOf(uid)) {
            Product p = product(l.pid);
            double line = p.price() * l.qty;
            t.subtotal += line;
            t.gst += line * p.gstPercent() / 100;
            t.weight += p.kg() * l.qty;
            t.lines++;
            if (l.qty <= 0) t.zeroQty = true;
        }
        return t;
    }

    /** Adds to the cart (the same product and size adds up); returns an error message or null. */
    String addToCart(int uid, int pid, int qty, String size) {
        Product p = product(pid);
        if (!users.containsKey(uid)) return "Please login to add products to your cart";
        if (p == null) return "Product not found";
        if (!"Available".equals(p.stockText())) return p.cname + " is " + ("".equals(p.stockText()) ? "not available" : p.stockText());
        if (qty < 1) return "Please select a quantity";
        String sizes = p.size;
        if (!"0".equals(sizes) && !"".equals(sizes)) {
            boolean known = false;
            for (String s : sizes.split(",")) if (s.trim().equals(size.trim())) known = true;
            if (!known) return "Please Select Variation";
        } else {
            size = "";
        }
        CartLine line = null;
        for (CartLine l : cartOf(uid)) if (l.pid == pid && l.size.equals(size.trim())) line = l;
        int want = qty + (line == null ? 0 : line.qty);
        if (want > p.stock) return "Only " + p.stock + " left in stock for " + p.cname;
        if (line == null) {
            line = new CartLine();
            line.cartid = nextCartId++;
            line.uid = uid;
            line.pid = pid;
            line.size = size.trim();
            cart.add(line);
        }
        line.qty = want;
        return null;
    }

    // ---- coupon ----

    /** The discount of a coupon on a cart total, or a message why it does not apply. */
    Object discount(String code, int cartPrice) {
        Coupon c = null;
        for (Coupon k : data.coupons) if (k.code.equalsIgnoreCase(code.trim())) c = k;
        if (c == null) return "Invalid coupon code";
        if (cartPrice <= 0) return "Your cart is empty";
        if (cartPrice < c.min_cart) return "Minimum cart value for coupon " + c.code + " is Rs. " + (int) c.min_cart;
        double d = "percent".equals(c.type) ? cartPrice * c.amount / 100 : c.amount;
        if (c.max_discount > 0) d = Math.min(d, c.max_discount);
        return (int) Math.min(Math.round(d), cartPrice);
    }

    /** The discount of the coupon the user applied, 0 if none applies any more. */
    int appliedDiscount(int uid) {
        String code = appliedCoupon.get(uid);
        if (code == null) return 0;
        Object d = discount(code, (int) Math.round(totals(uid).subtotal));
        return d instanceof Integer ? (Integer) d : 0;
    }

    // ---- shipping and payment ----

    Country country(String name) {
        for (Country c : data.countries) if (c.name.equalsIgnoreCase(name.trim())) return c;
        return null;
    }

    Country countryOfPin(String pin) {
        for (Country c : data.countries) if (c.pincodes.containsKey(pin.trim())) return c;
        return null;
    }

    /** Whether the method delivers there; India (the one country with pincodes) needs a known pincode. */
    boolean delivers(ShipMethod m, String countryName, String pin) {
        Country c = country(countryName);
        if (c == null || !m.countries.contains(c.name)) return false;
        if (c.pincodes.isEmpty()) return true;
        return c.pincodes.containsKey(pin.trim()) && (m.pincodes.isEmpty() || m.pincodes.contains(pin.trim()));
    }

    ShipMethod shipMethod(String id) {
        for (ShipMethod m : data.shipping_methods) if (m.id.equals(id.trim())) return m;
        return null;
    }

    /** Base price plus a price per started kilogram of the cart. */
    static int shippingCost(ShipMethod m, double weightKg) {
        return (int) Math.round(m.base + m.per_kg * Math.ceil(weightKg));
    }

    PayMethod payMethod(String title) {
        for (PayMethod m : data.payment_methods) if (m.title.equalsIgnoreCase(title.trim())) return m;
        return null;
    }

    /** The online charge of a payment method on an amount, and the GST on that charge. */
    static double[] paymentFees(PayMethod m, double amount) {
        double fee = Math.round((amount * m.fee_percent / 100 + m.fee_fixed) * 100) / 100.0;
        double gst = Math.round(fee * m.fee_gst_percent) / 100.0;
        return new double[]{fee, gst};
    }

    // ---- orders ----

    Order order(int number) {
        for (Order o : orders) if (o.number == number) return o;
        return null;
    }

    List<Order> ordersOf(int uid) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders) if (o.uid == uid) out.add(0, o);
        return out;
    }

    /** Turns the user's cart into an order, takes the stock, empties the cart and drops the coupon. */
    Order placeOrder(User u, ShipMethod m, PayMethod pay, Map<String, String> shipTo, boolean dropship, boolean coupon) {
        Totals t = totals(u.id);
        Order o = new Order();
        o.number = nextOrder++;
        o.custom = "SYN-" + o.number;
        o.uid = u.id;
        o.date = today();
        o.payment = pay.title;
        o.status = "Cash on delivery".equalsIgnoreCase(pay.title) ? "processing" : "pending";
        o.addressType = dropship ? "Drop" : "Shipping";
        o.subtotal = t.subtotal;
        o.gst = t.gst;
        o.weight = t.weight;
        o.discount = coupon ? appliedDiscount(u.id) : 0;
        o.shipping = shippingCost(m, t.weight);
        double[] fees = paymentFees(pay, t.subtotal + t.gst + o.shipping);
        o.online = fees[0];
        o.onlineGst = fees[1];
        o.grand = o.subtotal + o.gst + o.shipping + o.online + o.onlineGst - o.discount;
        for (CartLine l : cartOf(u.id)) {
            Product p = product(l.pid);
            Map<String, String> line = new LinkedHashMap<>();
            line.put("product_name", p.cname + ("".equals(l.size) ? "" : " (" + l.size + ")"));
            line.put("product_qty", String.valueOf(l.qty));
            line.put("product_perprice", money(p.price()));
            line.put("product_total", money(p.price() * l.qty));
            line.put("gstperproduct", money(p.price() * l.qty * p.gstPercent() / 100));
            o.lines.add(line);
            o.images.add(p.image);
            o.taken.put(p.pid, (o.taken.containsKey(p.pid) ? o.taken.get(p.pid) : 0) + l.qty);
            p.stock -= l.qty;
        }
        o.billing.putAll(u.billing);
        o.ship.putAll(shipTo);
        cart.removeAll(cartOf(u.id));
        appliedCoupon.remove(u.id);
        orders.add(o);
        return o;
    }

    void cancel(Order o) {
        o.status = "Cancelled";
        for (Map.Entry<Integer, Integer> e : o.taken.entrySet()) {
            Product p = product(e.getKey());
            if (p != null) p.stock += e.getValue();
        }
    }
}
