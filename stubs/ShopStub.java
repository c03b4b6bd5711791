/*
 * STAND-IN, not part of the app: a small HTTPS server that plays the remote WooCommerce/WordPress
 * battery shop (and its JSON API, CoCart and media plug-ins) for the tests and the run command.
 * It serves every call the app makes on 127.0.0.1:443 with in-memory state (customers and their
 * passwords, carts, orders and their totals, warranty claims), seeded from stubs/shop.json.
 *
 * Run: java -cp <gson jar> stubs/ShopStub.java <PKCS12 keystore> <password> stubs/shop.json
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopStub {

    private static final Gson GSON = new Gson();
    private static final Pattern BRACKETS = Pattern.compile("^(\\w+)\\[(\\w+)\\](?:\\[(\\w+)\\])?$");
    private static final String SHOP = "https://battery-shop.example";

    private final JsonObject data;
    private final Map<Integer, JsonObject> customers = new LinkedHashMap<>();
    private final Map<Integer, String> passwords = new HashMap<>();
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /** CoCart keeps a cart a session; the session is the cart_key cookie, a new one for a caller that sends none. */
    private final Map<String, Map<Integer, Integer>> carts = new HashMap<>();
    private int nextCustomerId = 100;
    private int nextOrderId = 700;
    private int nextMetaId = 1000;

    ShopStub(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            passwords.put(c.get("id").getAsInt(), c.remove("password").getAsString());
            c.addProperty("role", "customer");
            customers.put(c.get("id").getAsInt(), c);
        }
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject customer = customers.get(seed.get("customer_id").getAsInt());
            Map<String, String> params = new HashMap<>();
            params.put("customer_id", seed.get("customer_id").getAsString());
            int k = 0;
            for (JsonElement line : seed.getAsJsonArray("line_items")) {
                params.put("line_items[" + k + "][product_id]", line.getAsJsonObject().get("product_id").getAsString());
                params.put("line_items[" + k + "][quantity]", line.getAsJsonObject().get("quantity").getAsString());
                k++;
            }
            JsonObject order = createOrder(params, customer.getAsJsonObject("billing"), customer.getAsJsonObject("shipping"));
            order.addProperty("date_created", seed.get("date_created").getAsString());
            order.addProperty("status", seed.get("status").getAsString());
        }
    }

    public static void main(String[] args) throws Exception {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of(args[2]))).getAsJsonObject();
        ShopStub shop = new ShopStub(data);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, args[1].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", shop::handle);
        server.setExecutor(Executors.newFixedThreadPool(32));
        server.start();
        System.out.println("stand-in shop listening on https://127.0.0.1:443");
    }

    /** A reply: status, content type and body. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=UTF-8",
                    (body instanceof String s ? s : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            return json(status, o);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String cookie = null;
        try {
            // the raw target: a path that starts with // would otherwise be read as an authority
            String[] target = ex.getRequestURI().toString().split("\\?", 2);
            String path = target[0].replaceAll("/{2,}", "/");
            Map<String, String> params = parseForm(target.length > 1 ? target[1] : null);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty()) {
                if (type != null && type.contains("json")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        // A nested JSON value is stored as its JSON text, so a JSON body with a
                        // line_items array or a billing object gives no rows to bracketed or rows.
                        // WooCommerce reads those as JSON, while this stub takes them only as
                        // bracketed form keys such as line_items[0][quantity].
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    params.putAll(parseForm(body));
                }
            }
            String session = sessionOf(ex.getRequestHeaders().getFirst("Cookie"));
            if (path.startsWith("/wp-json/cocart/") || path.startsWith("/wp-json/wc/v2/cart")) {
                if (session == null) {
                    session = UUID.randomUUID().toString();
                }
                cookie = "cart_key=" + session + "; Path=/";
            }
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path, params, session);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "internal_error", String.valueOf(e));
        }
        if (cookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        ex.getResponseHeaders().add("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static String sessionOf(String cookies) {
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                if (c.trim().startsWith("cart_key=")) {
                    return c.trim().substring("cart_key=".length());
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private Reply route(String method, String path, Map<String, String> p, String session) {
        if (path.startsWith("/wp-json/wc/")
                && !(data.get("consumer_key").getAsString().equals(p.get("consumer_key"))
                && data.get("consumer_secret").getAsString().equals(p.get("consumer_secret")))) {
            return Reply.error(401, "woocommerce_rest_cannot_view", "Sorry, you cannot list resources.");
        }
        String[] seg = path.replaceAll("^/|/$", "").split("/");
        String tail = seg[seg.length - 1];
        if (path.equals("/api/auth/generate_auth_cookie/") || path.equals("/api/auth/generate_auth_cookie")) {
            return login(p.getOrDefault("username", ""), p.getOrDefault("password", ""));
        }
        if (path.startsWith("/api/user/retrieve_password")) {
            return retrievePassword(p.getOrDefault("user_login", ""));
        }
        if (path.startsWith("/wp-json/wc/v3/customers")) {
            if (seg.length == 4 && method.equals("POST")) {
                return register(p);
            }
            JsonObject customer = customers.get(intOr(tail, -1));
            if (customer == null) {
                return Reply.error(404, "woocommerce_rest_invalid_id", "Invalid resource ID.");
            }
            // Only billing[...] and shipping[...] fields are applied. Top-level fields such as
            // email, first_name or last_name are ignored here, whereas the WooCommerce customers
            // endpoint updates them.
            if (method.equals("PUT") || method.equals("POST")) {
                for (String group : new String[]{"billing", "shipping"}) {
                    for (Map.Entry<String, String> e : bracketed(p, group).entrySet()) {
                        customer.getAsJsonObject(group).addProperty(e.getKey(), e.getValue());
                    }
                }
            }
            return Reply.json(200, customer);
        }
        if (path.equals("/wp-json/wc/v3/data/countries/pk")) {
            JsonObject country = new JsonObject();
            country.addProperty("code", "PK");
            country.addProperty("name", "Pakistan");
            country.add("states", data.get("states"));
            return Reply.json(200, country);
        }
        if (path.equals("/wp-json/wc/v3/products")) {
            int perPage = intOr(p.get("per_page"), data.get("per_page").getAsInt());
            int page = Math.max(1, intOr(p.get("page"), 1));
            JsonArray all = data.getAsJsonArray("products");
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                out.add(publicProduct(all.get(i).getAsJsonObject()));
            }
            return Reply.json(200, out);
        }
        if (path.startsWith("/wp-json/wc/v3/products/")) {
            JsonObject product = product(intOr(tail, -1));
            return product == null ? Reply.error(404, "woocommerce_rest_product_invalid_id", "Invalid ID.")
                    : Reply.json(200, publicProduct(product));
        }
        if (path.equals("/wp-json/cocart/v1/add-item")) {
            return addItem(session, intOr(p.get("product_id"), -1), intOr(p.get("quantity"), 1));
        }
        if (path.equals("/wp-json/wc/v2/cart/totals")) {
            return Reply.json(200, cartTotals(session));
        }
        if (path.equals("/wp-json/wc/v2/cart/clear")) {
            carts.remove(session);
            return Reply.json(200, "\"Cart is cleared.\"");
        }
        if (path.equals("/wp-json/wc/v3/orders") && method.equals("POST")) {
            JsonObject customer = customers.get(intOr(p.get("customer_id"), 0));
            if (customer == null && intOr(p.get("customer_id"), 0) != 0) {
                return Reply.error(400, "woocommerce_rest_invalid_customer_id", "Customer ID is invalid.");
            }
            JsonObject order = createOrder(p, customer == null ? new JsonObject() : customer.getAsJsonObject("billing"),
                    customer == null ? new JsonObject() : customer.getAsJsonObject("shipping"));
            return Reply.json(201, order);
        }
        // Every matching order is returned in one reply, and page and per_page are ignored, unlike
        // WooCommerce, which pages its lists with ten items by default.
        if (path.equals("/wp-json/wc/v3/orders")) {
            JsonArray out = new JsonArray();
            List<JsonObject> newestFirst = new ArrayList<>(orders.values());
            java.util.Collections.reverse(newestFirst);
            for (JsonObject order : newestFirst) {
                if (!p.containsKey("customer") || order.get("customer_id").getAsString().equals(p.get("customer"))) {
                    out.add(order);
                }
            }
            return Reply.json(200, out);
        }
        if (path.startsWith("/wp-json/wc/v3/orders/")) {
            JsonObject order = orders.get(intOr(tail, -1));
            if (order == null) {
                return Reply.error(404, "woocommerce_rest_shop_order_invalid_id", "Invalid ID.");
            }
            if (method.equals("PUT") || method.equals("POST")) {
                updateOrder(order, p);
            }
            return Reply.json(200, order);
        }
        if (path.equals("/wp-json/wp/v2/app_settings")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("app_settings")) {
                JsonObject media = new JsonObject();
                media.addProperty("embeddable", true);
                media.addProperty("href", SHOP + "/wp-json/wp/v2/media/" + e.getAsJsonObject().get("media").getAsInt());
                JsonArray featured = new JsonArray();
                featured.add(media);
                JsonObject links = new JsonObject();
                links.add("wp:featuredmedia", featured);
                JsonObject setting = new JsonObject();
                setting.add("id", e.getAsJsonObject().get("id"));
                setting.add("_links", links);
                out.add(setting);
            }
            return Reply.json(200, out);
        }
        // Any id gets a media item, even one that is not in the seed data, where WordPress answers
        // 404 for an unknown media id.
        if (path.startsWith("/wp-json/wp/v2/media/")) {
            JsonObject guid = new JsonObject();
            guid.addProperty("rendered", SHOP + "/wp-content/uploads/slide-" + tail + ".png");
            JsonObject media = new JsonObject();
            media.addProperty("id", intOr(tail, 0));
            media.add("guid", guid);
            return Reply.json(200, media);
        }
        if (path.equals("/wp-json/wp/v2/pa_brands")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("brands")) {
                if (e.getAsJsonObject().get("parent").getAsString().equals(p.getOrDefault("parent", "0"))) {
                    out.add(e);
                }
            }
            return Reply.json(200, out);
        }
        // This list is not paged either, unlike the WordPress posts endpoint, which returns ten
        // items by default.
        if (path.equals("/wp-json/wp/v2/product")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject product = e.getAsJsonObject();
                if (p.containsKey("pa_brands") && !product.getAsJsonArray("brands").contains(GSON.toJsonTree(intOr(p.get("pa_brands"), -1)))) {
                    continue;
                }
                JsonObject content = new JsonObject();
                content.add("rendered", product.get("description"));
                JsonObject post = new JsonObject();
                post.add("id", product.get("id"));
                post.add("content", content);
                out.add(post);
            }
            return Reply.json(200, out);
        }
        // Any .png name under uploads gets a generated image, where the real server answers 404
        // for an upload file that does not exist.
        if (path.startsWith("/wp-content/uploads/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", png(tail));
        }
        JsonObject pages = data.getAsJsonObject("pages");
        String page = path.endsWith("/") ? path : path + "/";
        if (pages.has(page)) {
            return new Reply(200, "text/html; charset=UTF-8", pages.get(page).getAsString().getBytes(StandardCharsets.UTF_8));
        }
        return Reply.error(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The fields of group[field] parameters, e.g. billing[first_name]. */
    private static Map<String, String> bracketed(Map<String, String> p, String group) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = BRACKETS.matcher(e.getKey());
            if (m.matches() && m.group(1).equals(group) && m.group(3) == null) {
                out.put(m.group(2), e.getValue());
            }
        }
        return out;
    }

    /** The rows of group[k][field] parameters, e.g. line_items[3][quantity], by k in the order met. */
    private static Map<String, Map<String, String>> rows(Map<String, String> p, String group) {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            Matcher m = BRACKETS.matcher(e.getKey());
            if (m.matches() && m.group(1).equals(group) && m.group(3) != null) {
                out.computeIfAbsent(m.group(2), k -> new HashMap<>()).put(m.group(3), e.getValue());
            }
        }
        return out;
    }

    private JsonObject product(int id) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject publicProduct(JsonObject product) {
        JsonObject out = product.deepCopy();
        out.remove("brands");
        out.addProperty("regular_price", out.get("price").getAsString());
        return out;
    }

    private Reply login(String username, String password) {
        for (JsonObject c : customers.values()) {
            int id = c.get("id").getAsInt();
            boolean named = username.equalsIgnoreCase(c.get("email").getAsString()) || username.equals(c.get("username").getAsString());
            if (named && password.equals(passwords.get(id))) {
                JsonObject user = new JsonObject();
                user.addProperty("id", id);
                user.add("username", c.get("username"));
                user.add("nicename", c.get("username"));
                user.add("email", c.get("email"));
                user.addProperty("url", "");
                user.addProperty("registered", c.has("date_created") ? c.get("date_created").getAsString() : "2026-01-01 00:00:00");
                user.addProperty("displayname", (c.get("first_name").getAsString() + " " + c.get("last_name").getAsString()).trim());
                user.add("firstname", c.get("first_name"));
                user.add("lastname", c.get("last_name"));
                user.add("nickname", c.get("username"));
                user.addProperty("description", "");
                JsonObject capabilities = new JsonObject();
                capabilities.addProperty("customer", true);
                user.add("capabilities", capabilities);
                user.addProperty("avatar", "");
                JsonObject out = new JsonObject();
                out.addProperty("status", "ok");
                out.addProperty("cookie", c.get("username").getAsString() + "|" + UUID.randomUUID());
                out.add("user", user);
                return Reply.json(200, out);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("error", "Invalid username/email and/or password.");
        return Reply.json(200, out);
    }

    private Reply retrievePassword(String login) {
        JsonObject out = new JsonObject();
        for (JsonObject c : customers.values()) {
            if (login.equalsIgnoreCase(c.get("email").getAsString()) || login.equals(c.get("username").getAsString())) {
                out.addProperty("status", "ok");
                out.addProperty("msg", "Link for password reset has been emailed to you. Please check your email.");
                return Reply.json(200, out);
            }
        }
        out.addProperty("status", "error");
        out.addProperty("error", login.isEmpty() ? "You must include a 'user_login' var in your request."
                : "There is no user registered with that email address.");
        return Reply.json(200, out);
    }

    private Reply register(Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        String username = p.getOrDefault("username", "");
        if (email.isEmpty() || !email.contains("@")) {
            return Reply.error(400, "rest_invalid_param", "Invalid parameter(s): email");
        }
        for (JsonObject c : customers.values()) {
            if (c.get("email").getAsString().equalsIgnoreCase(email)) {
                return Reply.error(400, "registration-error-email-exists",
                        "An account is already registered with your email address. Please log in.");
            }
            if (c.get("username").getAsString().equals(username)) {
                return Reply.error(400, "registration-error-username-exists",
                        "An account is already registered with that username. Please choose another.");
            }
        }
        int id = nextCustomerId++;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
        c.addProperty("email", email);
        c.addProperty("first_name", "");
        c.addProperty("last_name", "");
        c.addProperty("role", "customer");
        c.addProperty("username", username.isEmpty() ? email.substring(0, email.indexOf('@')) : username);
        JsonObject billing = GSON.fromJson("{\"first_name\":\"\",\"last_name\":\"\",\"company\":\"\",\"address_1\":\"\",\"address_2\":\"\","
                + "\"city\":\"\",\"postcode\":\"\",\"state\":\"\",\"country\":\"\",\"email\":\"\",\"phone\":\"\"}", JsonObject.class);
        billing.addProperty("email", email);
        JsonObject shipping = billing.deepCopy();
        shipping.remove("email");
        shipping.remove("phone");
        c.add("billing", billing);
        c.add("shipping", shipping);
        JsonArray meta = new JsonArray();
        for (Map<String, String> row : rows(p, "meta_data").values()) {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextMetaId++);
            m.addProperty("key", row.get("key"));
            m.addProperty("value", row.get("value"));
            meta.add(m);
        }
        c.add("meta_data", meta);
        customers.put(id, c);
        passwords.put(id, p.getOrDefault("password", ""));
        return Reply.json(201, c);
    }

    private Reply addItem(String session, int productId, int quantity) {
        JsonObject product = product(productId);
        if (product == null) {
            JsonObject out = new JsonObject();
            out.addProperty("error", "This product cannot be added to the cart.");
            return Reply.json(404, out);
        }
        Map<Integer, Integer> cart = carts.computeIfAbsent(session, k -> new LinkedHashMap<>());
        int qty = cart.merge(productId, quantity, Integer::sum);
        double total = qty * product.get("price").getAsDouble();
        JsonObject line = new JsonObject();
        line.addProperty("key", Integer.toHexString(("cart-" + productId).hashCode()));
        line.addProperty("product_id", productId);
        line.addProperty("variation_id", 0);
        line.add("variation", new JsonArray());
        line.addProperty("quantity", qty);
        line.addProperty("data_hash", Integer.toHexString(product.toString().hashCode()));
        line.add("line_tax_data", GSON.fromJson("{\"subtotal\":[],\"total\":[]}", JsonObject.class));
        line.addProperty("line_subtotal", total);
        line.addProperty("line_subtotal_tax", 0);
        line.addProperty("line_total", total);
        line.addProperty("line_tax", 0);
        line.add("data", publicProduct(product));
        return Reply.json(200, line);
    }

    private JsonObject cartTotals(String session) {
        double total = 0;
        for (Map.Entry<Integer, Integer> e : carts.getOrDefault(session, Map.of()).entrySet()) {
            total += e.getValue() * product(e.getKey()).get("price").getAsDouble();
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"subtotal", "subtotal_tax", "shipping_total", "shipping_tax", "discount_total",
                "discount_tax", "cart_contents_total", "cart_contents_tax", "fee_total", "fee_tax", "total", "total_tax"}) {
            out.addProperty(key, key.equals("subtotal") || key.equals("cart_contents_total") || key.equals("total")
                    ? money(total) : "0");
        }
        return out;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    private JsonObject createOrder(Map<String, String> p, JsonObject billingDefault, JsonObject shippingDefault) {
        int id = nextOrderId++;
        JsonObject billing = billingDefault.deepCopy();
        bracketed(p, "billing").forEach(billing::addProperty);
        JsonObject shipping = shippingDefault.deepCopy();
        bracketed(p, "shipping").forEach(shipping::addProperty);
        JsonArray lines = new JsonArray();
        double total = 0;
        int lineId = id * 10;
        for (Map<String, String> row : rows(p, "line_items").values()) {
            JsonObject product = product(intOr(row.get("product_id"), -1));
            if (product == null) {
                continue;
            }
            int qty = Math.max(1, intOr(row.get("quantity"), 1));
            double lineTotal = qty * product.get("price").getAsDouble();
            total += lineTotal;
            JsonObject line = new JsonObject();
            line.addProperty("id", ++lineId);
            line.add("name", product.get("name"));
            line.add("product_id", product.get("id"));
            line.addProperty("variation_id", 0);
            line.addProperty("quantity", qty);
            line.addProperty("subtotal", money(lineTotal));
            line.addProperty("total", money(lineTotal));
            line.addProperty("price", product.get("price").getAsDouble());
            lines.add(line);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        // When no status is sent the order is set to processing, while the WooCommerce orders
        // endpoint creates a new order as pending.
        order.addProperty("status", p.getOrDefault("status", "processing"));
        order.addProperty("currency", "PKR");
        order.addProperty("date_created", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        order.addProperty("total", money(total));
        order.addProperty("customer_id", intOr(p.get("customer_id"), 0));
        order.addProperty("payment_method", p.getOrDefault("payment_method", "cod"));
        order.addProperty("payment_method_title", "Cash on delivery");
        order.add("billing", billing);
        order.add("shipping", shipping);
        order.add("line_items", lines);
        order.add("meta_data", new JsonArray());
        orders.put(id, order);
        return order;
    }

    private void updateOrder(JsonObject order, Map<String, String> p) {
        if (p.containsKey("status")) {
            order.addProperty("status", p.get("status"));
        }
        JsonArray meta = order.getAsJsonArray("meta_data");
        for (Map<String, String> row : rows(p, "meta_data").values()) {
            JsonObject entry = null;
            for (JsonElement e : meta) {
                if (e.getAsJsonObject().get("key").getAsString().equals(row.get("key"))) {
                    entry = e.getAsJsonObject();
                }
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("id", nextMetaId++);
                entry.addProperty("key", row.get("key"));
                meta.add(entry);
            }
            entry.addProperty("value", row.get("value"));
        }
    }

    /** A plain solid image, its colour taken from its name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
