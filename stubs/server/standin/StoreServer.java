// Stand-in for the Magento store the app talks to (MagentoManager, aXMLRPC 1.8.0): answers the
// XML-RPC calls login, endSession and call on POST /index.php/api/xmlrpc from its own seed data
// (standin/store-data.json) and serves placeholder PNG images under GET /media/. Loopback only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.common.ServerStreamConnection;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.common.XmlRpcHttpRequestConfigImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.NullParser;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.TypeSerializer;
import org.apache.xmlrpc.serializer.TypeSerializerImpl;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.server.XmlRpcNoSuchHandlerException;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

public class StoreServer {

    public static final String RPC_PATH = "/index.php/api/xmlrpc";
    public static final String SEED = "standin/store-data.json";

    // Order status given to a new order, and how the app shows it
    static final String NEW_STATUS = "pending_confirmation";
    static final String NEW_STATUS_LABEL = "Pending";
    static final String NEW_STATUS_COLOR = "#EF6C00";

    // The payment methods the app offers (PaymentMethodActivity)
    static final Set<String> PAYMENT_METHODS = Set.of("cashondelivery", "upaisapayment");

    // The 15 banner keys the app reads; each must be a String (MagentoManager getAllHomeItems)
    static final String[] BANNER_KEYS = { "banner_item_id", "banner_id", "title", "image",
            "image_url", "thumb_image", "thumb_image_url", "content", "link_url", "status",
            "item_active_from", "item_active_to", "created_time", "update_time", "banner_order" };

    private final JSONObject data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final Random random = new SecureRandom();
    // Host header of the request being answered (for absolute image URLs)
    private final ThreadLocal<String> requestHost = new ThreadLocal<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    // In-memory state while the server runs
    private final Set<String> sessions = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> deviceTokens = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> quotes = new LinkedHashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private int lastQuoteId = 0;
    private int lastOrderId = 0;
    private int lastItemId = 0;
    private long lastIncrementId = 100000000L;

    private StoreServer(JSONObject data, int port) throws IOException {
        this.data = data;

        XmlRpcStreamServer rpc = new XmlRpcStreamServer() {
        };
        rpc.setTypeFactory(new ClientTypeFactory(rpc));
        rpc.setHandlerMapping(this::handler);
        rpc.setErrorLogger(new XmlRpcErrorLogger() {
            @Override
            public void log(String msg, Throwable t) {
                System.err.println("store: " + msg);
            }

            @Override
            public void log(String msg) {
                System.err.println("store: " + msg);
            }
        });

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(RPC_PATH, ex -> serveRpc(rpc, ex));
        http.createContext("/media/", this::serveMedia);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a store on 127.0.0.1:port (0 picks a free port) with a fresh copy of the seed. */
    public static StoreServer start(int port) throws Exception {
        return new StoreServer(loadSeed(), port);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The orders placed so far, oldest first (the live order maps). */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    /** GCM token per device id. */
    public synchronized Map<String, String> deviceTokens() {
        return new LinkedHashMap<>(deviceTokens);
    }

    /** The live seed data; changes show in the next answers. */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StoreServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Store stand-in on http://localhost:" + s.port() + RPC_PATH);
        new CountDownLatch(1).await();
    }

    static JSONObject loadSeed() throws IOException, JSONException {
        InputStream in = StoreServer.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            // Run from the repository root without the resource on the class path
            File f = new File("stubs/server/" + SEED);
            if (!f.isFile())
                throw new FileNotFoundException("class path resource " + SEED);
            in = new FileInputStream(f);
        }
        try (InputStream s = in) {
            return new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveRpc(XmlRpcStreamServer rpc, HttpExchange ex) throws IOException {
        try {
            if (!RPC_PATH.equals(ex.getRequestURI().getPath())) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            XmlRpcHttpRequestConfigImpl cfg = new XmlRpcHttpRequestConfigImpl();
            cfg.setEncoding("UTF-8");
            requestHost.set(ex.getRequestHeaders().getFirst("Host"));
            try {
                rpc.execute(cfg, new ServerStreamConnection() {
                    public InputStream newInputStream() {
                        return new ByteArrayInputStream(body);
                    }

                    public OutputStream newOutputStream() {
                        return out;
                    }

                    public void close() {
                    }
                });
            } catch (XmlRpcException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                return;
            } finally {
                requestHost.remove();
            }
            send(ex, 200, "text/xml; charset=UTF-8", out.toByteArray());
        } finally {
            ex.close();
        }
    }

    private void serveMedia(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
                ex.getResponseHeaders().set("Allow", "GET, HEAD");
                send(ex, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.length() <= "/media/".length() || path.endsWith("/")) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Any path under /media/ that does not end in / gets a solid PNG, even a path that no
            // product or banner in the seed names; Magento's media URLs answer 404 for a file the
            // store does not have.
            send(ex, 200, "image/png", placeholder(path));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // A solid-colour PNG, the colour chosen from the path; banners are wide
    private byte[] placeholder(String path) {
        return images.computeIfAbsent(path, p -> {
            boolean banner = p.contains("/banners/");
            int w = banner ? 480 : 240;
            int h = banner ? 200 : 240;
            float hue = (p.hashCode() & 0xffff) / 65536f;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] row = new int[w];
            java.util.Arrays.fill(row, rgb);
            for (int y = 0; y < h; y++)
                img.setRGB(0, y, w, 1, row, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    private String mediaBase() {
        String host = requestHost.get();
        if (host == null || host.isEmpty())
            host = "localhost:" + port;
        return "http://" + host + "/media/";
    }

    // ---------------------------------------------------------------- XML-RPC types

    // Writes strings as <string> (the library writes an untyped <value>, which aXMLRPC with the
    // app's flags rejects) and reads the client's plain <nil/> (sent for null arguments).
    static class ClientTypeFactory extends TypeFactoryImpl {
        private static final TypeSerializer STRING = new TypeSerializerImpl() {
            public void write(ContentHandler h, Object o) throws SAXException {
                write(h, "string", o.toString());
            }
        };

        ClientTypeFactory(XmlRpcController controller) {
            super(controller);
        }

        @Override
        public TypeSerializer getSerializer(XmlRpcStreamConfig cfg, Object o) throws SAXException {
            if (o == null)
                throw new SAXException("nil is never sent to this client");
            if (o instanceof String)
                return STRING;
            return super.getSerializer(cfg, o);
        }

        @Override
        public TypeParser getParser(XmlRpcStreamConfig cfg, NamespaceContextImpl ctx, String uri,
                String localName) {
            if ("".equals(uri) && "nil".equals(localName))
                return new NullParser();
            return super.getParser(cfg, ctx, uri, localName);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private XmlRpcHandler handler(String name) throws XmlRpcNoSuchHandlerException {
        switch (name) {
        case "login":
            return r -> login(param(r, 0), param(r, 1));
        case "endSession":
            return r -> endSession(param(r, 0));
        case "call":
            return r -> call(param(r, 0), param(r, 1), r.getParameterCount() > 2 ? r.getParameter(2) : null);
        default:
            throw new XmlRpcNoSuchHandlerException("No such method: " + name);
        }
    }

    private static String param(XmlRpcRequest r, int i) {
        return i < r.getParameterCount() && r.getParameter(i) != null ? r.getParameter(i).toString() : "";
    }

    /**
     * Sessions made here last until endSession or stop, so fault 5 comes only for an id this
     * server never issued or has already ended; Magento also ends an API session once its
     * configured session timeout passes, and answers fault 5 after that.
     */
    private synchronized String login(String user, String key) throws XmlRpcException {
        if (!user.equals(data.optString("api_user")) || !key.equals(data.optString("api_key")))
            throw fault(2, "Access denied.");
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.add(id);
        return id;
    }

    private synchronized Boolean endSession(String session) {
        sessions.remove(session);
        return Boolean.TRUE;
    }

    private synchronized Object call(String session, String path, Object rawArgs) throws XmlRpcException {
        if (!sessions.contains(session))
            throw fault(5, "Session expired. Try to relogin.");
        Object[] a;
        if (rawArgs == null)
            a = new Object[0];
        else if (rawArgs instanceof Object[])
            a = (Object[]) rawArgs;
        else if (rawArgs instanceof List)
            a = ((List<?>) rawArgs).toArray();
        else
            a = new Object[] { rawArgs };
        try {
            switch (path) {
            case "productlist_api.gethomeitems":
                return homeItems(a);
            case "productlist_api.getcatlist":
                return categoryTree();
            case "productlist_api.getproductnames":
                return productNames();
            case "productlist_api.getproductslist":
                return productsList(intArg(a, 0), intArg(a, 1), intArg(a, 2), intArg(a, 3));
            case "productlist_api.search":
                return search(strArg(a, 0), intArg(a, 1), intArg(a, 2));
            case "productlist_api.getproductdetail":
                return productDetail(intArg(a, 0));
            case "catalog_product_attribute_media.list":
                return mediaList(intArg(a, 0));
            case "gcmregister_api.gcmregister":
                deviceTokens.put(strArg(a, 1), a.length > 3 && a[3] != null ? a[3].toString() : "");
                return Boolean.TRUE;
            case "customerloginapi_api.login":
                return customerLogin(strArg(a, 0), strArg(a, 1));
            case "customerloginapi_api.create":
                return createCustomer(mapArg(a, 0));
            case "customer.update":
                return updateCustomer(intArg(a, 0), mapArg(a, 1));
            case "smsapi_api.sendsms":
                return sendSms(strArg(a, 0));
            case "smsapi_api.verifysms":
                return verifySms(strArg(a, 0), a.length > 1 && a[1] != null ? a[1].toString() : "");
            case "smsapi_api.updatepassword":
                return updatePassword(strArg(a, 0), a.length > 1 && a[1] != null ? a[1].toString() : "");
            case "customercart_api.prepareorder":
                return prepareOrder(a.length > 0 && a[0] != null ? a[0].toString() : "");
            case "cart.order":
                // Only the quote id is read, and any further arguments are ignored; Magento's
                // cart.order also takes a store view and a list of accepted agreements.
                return placeOrder(intArg(a, 0));
            case "sales_order.list":
                return orderList(a.length > 0 ? a[0] : null);
            case "sales_order.info":
                return orderInfo(strArg(a, 0));
            default:
                throw fault(3, "Invalid api path.");
            }
        } catch (XmlRpcException e) {
            throw e;
        } catch (RuntimeException e) {
            throw fault(1, "Internal Error. " + e);
        }
    }

    private static XmlRpcException fault(int code, String message) {
        return new XmlRpcException(code, message);
    }

    private static Object arg(Object[] a, int i) throws XmlRpcException {
        if (i >= a.length || a[i] == null)
            throw fault(102, "Invalid data given. Argument " + (i + 1) + " is missing.");
        return a[i];
    }

    private static int intArg(Object[] a, int i) throws XmlRpcException {
        Object v = arg(a, i);
        if (v instanceof Number)
            return ((Number) v).intValue();
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            throw fault(102, "Invalid data given. Argument " + (i + 1) + " is not a number.");
        }
    }

    private static String strArg(Object[] a, int i) throws XmlRpcException {
        return arg(a, i).toString();
    }

    private static Map<?, ?> mapArg(Object[] a, int i) throws XmlRpcException {
        Object v = arg(a, i);
        if (!(v instanceof Map))
            throw fault(102, "Invalid data given. Argument " + (i + 1) + " is not a struct.");
        return (Map<?, ?>) v;
    }

    // ---------------------------------------------------------------- catalogue helpers

    private List<JSONObject> products() {
        List<JSONObject> list = new ArrayList<>();
        JSONArray arr = data.optJSONArray("products");
        for (int i = 0; arr != null && i < arr.length(); i++)
            list.add(arr.optJSONObject(i));
        return list;
    }

    private JSONObject product(int id) {
        for (JSONObject p : products())
            if (p.optInt("id") == id)
                return p;
        return null;
    }

    private static List<JSONObject> variants(JSONObject p) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject conf = p.optJSONObject("configurable");
        JSONArray arr = conf == null ? null : conf.optJSONArray("variants");
        for (int i = 0; arr != null && i < arr.length(); i++)
            list.add(arr.optJSONObject(i));
        return list;
    }

    // The product holding a sku: [product, variant or null], or null
    private JSONObject[] bySku(String sku) {
        for (JSONObject p : products()) {
            if (p.optString("sku").equals(sku) && variants(p).isEmpty())
                return new JSONObject[] { p, null };
            for (JSONObject v : variants(p))
                if (v.optString("sku").equals(sku))
                    return new JSONObject[] { p, v };
        }
        return null;
    }

    // The product or the parent of a variant with this id
    private JSONObject productOrParent(int id) {
        for (JSONObject p : products()) {
            if (p.optInt("id") == id)
                return p;
            for (JSONObject v : variants(p))
                if (v.optInt("product_id") == id)
                    return p;
        }
        return null;
    }

    private static Double special(JSONObject p) {
        if (!p.has("special_price") || p.isNull("special_price"))
            return null;
        double s = p.optDouble("special_price");
        return s < p.optDouble("talvidex_price") ? s : null;
    }

    private static double unitPrice(JSONObject p) {
        Double s = special(p);
        return s != null ? s : p.optDouble("talvidex_price");
    }

    private static int stock(JSONObject p) {
        List<JSONObject> vs = variants(p);
        if (vs.isEmpty())
            return p.optInt("stock", 0);
        int sum = 0;
        for (JSONObject v : vs)
            sum += Math.max(0, v.optInt("qty", 0));
        return sum;
    }

    private static List<Integer> ints(JSONArray arr) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.length(); i++)
            list.add(arr.optInt(i));
        return list;
    }

    private static JSONObject findCategory(JSONObject node, int id) {
        if (node == null || node.optInt("is_active", 1) != 1)
            return null;
        if (node.optInt("category_id") == id)
            return node;
        JSONArray ch = node.optJSONArray("children");
        for (int i = 0; ch != null && i < ch.length(); i++) {
            JSONObject f = findCategory(ch.optJSONObject(i), id);
            if (f != null)
                return f;
        }
        return null;
    }

    private static void subtreeIds(JSONObject node, Set<Integer> ids) {
        if (node == null || node.optInt("is_active", 1) != 1)
            return;
        ids.add(node.optInt("category_id"));
        JSONArray ch = node.optJSONArray("children");
        for (int i = 0; ch != null && i < ch.length(); i++)
            subtreeIds(ch.optJSONObject(i), ids);
    }

    private static List<Object> page(List<Object> all, int page, int size) {
        if (size <= 0)
            size = 20;
        if (page < 1)
            page = 1;
        long from = (long) (page - 1) * size;
        if (from >= all.size())
            return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static double money(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    // Product struct of the lists (MagentoManager.getProductsCVArray)
    private static Map<String, Object> listItem(JSONObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(p.optInt("id")));
        m.put("name", p.optString("name"));
        m.put("brand", p.optString("brand"));
        m.put("sku", p.optString("sku"));
        m.put("is_new", Boolean.valueOf(p.optBoolean("is_new")));
        m.put("is_special", Boolean.valueOf(special(p) != null));
        m.put("refund_policy", Boolean.valueOf(p.optBoolean("refund_policy")));
        m.put("price", Double.valueOf(p.optDouble("price", p.optDouble("talvidex_price"))));
        if (special(p) != null)
            m.put("special_price", special(p));
        m.put("talvidex_price", Double.valueOf(p.optDouble("talvidex_price")));
        m.put("thumbnail", p.optString("thumbnail"));
        return m;
    }

    private List<Object> listOf(String flag) {
        List<Object> list = new ArrayList<>();
        for (JSONObject p : products()) {
            boolean in = "is_special".equals(flag) ? special(p) != null : p.optBoolean(flag);
            if (in)
                list.add(listItem(p));
        }
        return list;
    }

    // ---------------------------------------------------------------- catalogue calls

    private Map<String, Object> homeItems(Object[] a) throws XmlRpcException {
        Map<String, Object> r = new LinkedHashMap<>();
        int latest = data.optInt("latest_version_code", 0);
        if (a.length > 0 && a[0] != null && intArg(a, 0) < latest) {
            JSONObject rev = data.optJSONObject("revision");
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("action", "1");
            t.put("redirect_url", rev == null ? "" : rev.optString("redirect_url"));
            t.put("messasge", rev == null ? "" : rev.optString("message"));
            r.put("revision_test", t);
        }
        r.put("featured_products", listOf("featured"));
        r.put("home_deals", listOf("is_special"));
        r.put("best_selling_products", listOf("best_seller"));
        r.put("home_new_arrivals", listOf("is_new"));

        List<Object> banners = new ArrayList<>();
        JSONArray arr = data.optJSONArray("banners");
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject b = arr.optJSONObject(i);
            if (!"1".equals(b.optString("status", "1")))
                continue;
            String image = b.optString("image");
            Map<String, String> defaults = new HashMap<>();
            defaults.put("banner_item_id", String.valueOf(i + 1));
            defaults.put("banner_id", "1");
            defaults.put("image_url", mediaBase() + image);
            defaults.put("thumb_image", image);
            defaults.put("thumb_image_url", mediaBase() + image);
            defaults.put("status", "1");
            defaults.put("item_active_from", "2015-01-01 00:00:00");
            defaults.put("item_active_to", "2030-12-31 23:59:59");
            defaults.put("created_time", "2015-01-01 00:00:00");
            defaults.put("update_time", "2015-01-01 00:00:00");
            defaults.put("banner_order", String.valueOf(i + 1));
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : BANNER_KEYS)
                m.put(k, b.has(k) && !b.isNull(k) ? String.valueOf(b.opt(k)) : defaults.getOrDefault(k, ""));
            banners.add(m);
        }
        r.put("app_banner_items", banners);
        return r;
    }

    private Map<String, Object> categoryTree() {
        Map<String, Object> root = categoryNode(data.optJSONObject("categories"), 0, 0);
        return root != null ? root : new LinkedHashMap<>();
    }

    private static Map<String, Object> categoryNode(JSONObject c, int parentId, int level) {
        if (c == null || c.optInt("is_active", 1) != 1)
            return null;
        Map<String, Object> m = new LinkedHashMap<>();
        int id = c.optInt("category_id");
        m.put("category_id", id);
        m.put("parent_id", parentId);
        m.put("name", c.optString("name"));
        m.put("is_active", 1);
        m.put("position", c.optInt("position", 1));
        m.put("level", level);
        List<Object> children = new ArrayList<>();
        JSONArray ch = c.optJSONArray("children");
        for (int i = 0; ch != null && i < ch.length(); i++) {
            Map<String, Object> n = categoryNode(ch.optJSONObject(i), id, level + 1);
            if (n != null)
                children.add(n);
        }
        m.put("children", children);
        return m;
    }

    private List<Object> productNames() {
        List<Object> names = new ArrayList<>();
        for (JSONObject p : products())
            names.add(p.optString("name"));
        return names;
    }

    // selector 1 category (with sub-categories), 2 new, 3 featured, 4 best sellers, 5 deals
    private List<Object> productsList(int selector, int categoryId, int page, int size) {
        List<Object> all = new ArrayList<>();
        switch (selector) {
        case 1:
            Set<Integer> ids = new HashSet<>();
            subtreeIds(findCategory(data.optJSONObject("categories"), categoryId), ids);
            for (JSONObject p : products())
                if (!Collections.disjoint(ids, ints(p.optJSONArray("categories"))))
                    all.add(listItem(p));
            break;
        case 2:
            all = listOf("is_new");
            break;
        case 3:
            all = listOf("featured");
            break;
        case 4:
            all = listOf("best_seller");
            break;
        case 5:
            all = listOf("is_special");
            break;
        default:
            break;
        }
        return page(all, page, size);
    }

    private List<Object> search(String phrase, int page, int size) {
        List<Object> all = new ArrayList<>();
        String q = phrase.trim().toLowerCase(Locale.ROOT);
        if (!q.isEmpty())
            for (JSONObject p : products())
                if (p.optString("name").toLowerCase(Locale.ROOT).contains(q))
                    all.add(listItem(p));
        return page(all, page, size);
    }

    private List<String> galleryFiles(JSONObject p) {
        List<String> files = new ArrayList<>();
        JSONArray arr = p.optJSONArray("images");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++)
                files.add(arr.optString(i));
        } else {
            String t = p.optString("thumbnail");
            files.add(t);
            files.add(t.endsWith(".png") ? t.substring(0, t.length() - 4) + "-2.png" : t + "-2");
        }
        return files;
    }

    private Map<String, Object> productDetail(int id) throws XmlRpcException {
        JSONObject p = product(id);
        if (p == null)
            throw fault(101, "Product not exists.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", p.optString("name"));
        m.put("brand", p.optString("brand"));
        m.put("sku", p.optString("sku"));
        m.put("is_new", Boolean.valueOf(p.optBoolean("is_new")));
        m.put("is_special", Boolean.valueOf(special(p) != null));
        m.put("refund_policy", Boolean.valueOf(p.optBoolean("refund_policy")));
        m.put("talvidex_price", Double.valueOf(p.optDouble("talvidex_price")));
        if (special(p) != null)
            m.put("special_price", special(p));
        m.put("short_description", p.optString("short_description"));
        m.put("description", p.optString("description"));
        m.put("url_key", p.optString("url_key"));
        m.put("stock_qty", Double.valueOf(stock(p)));

        Map<String, Object> attrs = new LinkedHashMap<>();
        JSONObject add = p.optJSONObject("add_attr");
        for (java.util.Iterator<String> it = add == null ? null : add.keys(); it != null && it.hasNext();) {
            String k = it.next();
            attrs.put(k, add.optString(k));
        }
        m.put("add_attr", attrs);

        List<Object> imgs = new ArrayList<>();
        int pos = 1;
        for (String f : galleryFiles(p)) {
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("file", f);
            img.put("label", p.optString("name"));
            img.put("position", String.valueOf(pos++));
            imgs.add(img);
        }
        Map<String, Object> gallery = new LinkedHashMap<>();
        gallery.put("images", imgs);
        m.put("media_gallery", gallery);

        List<Object> cats = new ArrayList<>();
        for (int cid : ints(p.optJSONArray("categories"))) {
            JSONObject c = findCategory(data.optJSONObject("categories"), cid);
            if (c == null)
                continue;
            Map<String, Object> cm = new LinkedHashMap<>();
            cm.put("id", String.valueOf(cid));
            cm.put("name", c.optString("name"));
            cats.add(cm);
        }
        m.put("categories", cats);
        m.put("sku_attributes", skuAttributes(p));
        return m;
    }

    // attributes, defaults and skus of a configurable product; selected_sku ends with the
    // value ids joined by "_" in attribute order (ProductActivity.updateSKU)
    private static Map<String, Object> skuAttributes(JSONObject p) {
        Map<String, Object> r = new LinkedHashMap<>();
        JSONObject conf = p.optJSONObject("configurable");
        List<Object> attributes = new ArrayList<>();
        r.put("attributes", attributes);
        if (conf == null)
            return r;
        JSONArray attrs = conf.optJSONArray("attributes");
        List<String> attrIds = new ArrayList<>();
        for (int i = 0; attrs != null && i < attrs.length(); i++) {
            JSONObject at = attrs.optJSONObject(i);
            attrIds.add(String.valueOf(at.optInt("attr_id")));
            Map<String, Object> am = new LinkedHashMap<>();
            am.put("attr_id", String.valueOf(at.optInt("attr_id")));
            am.put("attr_label", at.optString("attr_label"));
            List<Object> vals = new ArrayList<>();
            JSONArray va = at.optJSONArray("values");
            for (int j = 0; va != null && j < va.length(); j++) {
                Map<String, Object> vm = new LinkedHashMap<>();
                vm.put("id", String.valueOf(va.optJSONObject(j).optInt("id")));
                vm.put("label", va.optJSONObject(j).optString("label"));
                vals.add(vm);
            }
            am.put("values", vals);
            attributes.add(am);
        }
        List<Map<String, Object>> skus = new ArrayList<>();
        Map<String, Object> defaults = null;
        for (JSONObject v : variants(p)) {
            Map<String, Object> s = new LinkedHashMap<>();
            JSONObject values = v.optJSONObject("values");
            StringBuilder sel = new StringBuilder(p.optString("sku"));
            List<Object> pairs = new ArrayList<>();
            for (String aid : attrIds) {
                String vid = values == null ? "" : String.valueOf(values.optInt(aid));
                sel.append('_').append(vid);
                Map<String, Object> pair = new LinkedHashMap<>();
                pair.put("attr_id", aid);
                pair.put("value_id", vid);
                pairs.add(pair);
            }
            int qty = Math.max(0, v.optInt("qty", 0));
            s.put("product_id", String.valueOf(v.optInt("product_id")));
            s.put("sku", v.optString("sku"));
            s.put("is_in_stock", Boolean.valueOf(qty > 0));
            s.put("qty", Double.valueOf(qty));
            s.put("selected_sku", sel.toString());
            s.put("values", pairs);
            skus.add(s);
            if (defaults == null && qty > 0)
                defaults = s;
        }
        if (!attributes.isEmpty()) {
            if (defaults == null && !skus.isEmpty())
                defaults = skus.get(0);
            r.put("defaults", defaults != null ? defaults : new LinkedHashMap<>());
            r.put("skus", skus);
        }
        return r;
    }

    private List<Object> mediaList(int id) throws XmlRpcException {
        JSONObject p = productOrParent(id);
        if (p == null)
            throw fault(101, "Product not exists.");
        List<Object> list = new ArrayList<>();
        int pos = 1;
        for (String f : galleryFiles(p)) {
            // Each entry carries only file, position and url; Magento's
            // catalog_product_attribute_media.list also gives each image its label, exclude flag
            // and types.
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("file", f);
            m.put("position", String.valueOf(pos++));
            m.put("url", mediaBase() + "catalog/product" + f);
            list.add(m);
        }
        return list;
    }

    // ---------------------------------------------------------------- customers

    private JSONArray customersArray() {
        JSONArray arr = data.optJSONArray("customers");
        if (arr == null) {
            arr = new JSONArray();
            try {
                data.put("customers", arr);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return arr;
    }

    private JSONObject customerByPhone(String phone) {
        JSONArray arr = customersArray();
        for (int i = 0; i < arr.length(); i++)
            if (arr.optJSONObject(i).optString("phone").equals(phone))
                return arr.optJSONObject(i);
        return null;
    }

    private JSONObject customerById(int id) {
        JSONArray arr = customersArray();
        for (int i = 0; i < arr.length(); i++)
            if (arr.optJSONObject(i).optInt("customer_id") == id)
                return arr.optJSONObject(i);
        return null;
    }

    private static Map<String, Object> addressOf(JSONObject c, JSONObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("firstname", c.optString("firstname"));
        m.put("lastname", c.optString("lastname"));
        m.put("street", a.optString("street"));
        m.put("city", a.optString("city"));
        m.put("region", a.optString("region"));
        m.put("postcode", a.optString("postcode"));
        m.put("country_id", a.optString("country_id", "PK"));
        m.put("telephone", a.optString("telephone", c.optString("phone")));
        return m;
    }

    // Every value a string; addresses an empty array when none (MagentoManager.customerLogIn);
    // status is the customer's own when it has one, else 100
    private Map<String, Object> customerLogin(String phone, String password) {
        JSONObject c = customerByPhone(phone);
        Map<String, Object> r = new LinkedHashMap<>();
        if (c == null || !c.optString("password").equals(password)) {
            r.put("status", "-300");
            r.put("addresses", new Object[0]);
            return r;
        }
        r.put("customer_id", String.valueOf(c.optInt("customer_id")));
        r.put("firstname", c.optString("firstname"));
        r.put("lastname", c.optString("lastname"));
        r.put("gender", c.optString("gender"));
        r.put("email", c.optString("email"));
        r.put("status", c.optString("status", "100"));
        JSONObject a = c.optJSONObject("address");
        if (a != null) {
            Map<String, Object> addrs = new LinkedHashMap<>();
            addrs.put("billing", addressOf(c, a));
            addrs.put("shipping", addressOf(c, a));
            r.put("addresses", addrs);
        } else {
            r.put("addresses", new Object[0]);
        }
        return r;
    }

    private static String text(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    private Boolean createCustomer(Map<?, ?> in) throws XmlRpcException {
        String phone = text(in.get("username"));
        if (phone.isEmpty())
            throw fault(102, "Invalid data given. username is required.");
        if (text(in.get("password")).isEmpty())
            throw fault(102, "Invalid data given. password is required.");
        if (customerByPhone(phone) != null)
            return Boolean.FALSE;
        JSONArray arr = customersArray();
        int max = 0;
        for (int i = 0; i < arr.length(); i++)
            max = Math.max(max, arr.optJSONObject(i).optInt("customer_id"));
        try {
            JSONObject c = new JSONObject();
            c.put("customer_id", max + 1);
            c.put("phone", phone);
            c.put("password", in.get("password").toString());
            c.put("firstname", text(in.get("firstname")));
            c.put("lastname", text(in.get("lastname")));
            c.put("email", text(in.get("email")));
            c.put("gender", text(in.get("gender")));
            arr.put(c);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Boolean.TRUE;
    }

    // Empty values are left as they are; password_hash carries the plain new password
    private Boolean updateCustomer(int id, Map<?, ?> in) {
        JSONObject c = customerById(id);
        if (c == null)
            return Boolean.FALSE;
        try {
            for (String k : new String[] { "firstname", "lastname", "email" })
                if (!text(in.get(k)).isEmpty())
                    c.put(k, text(in.get(k)));
            Object pw = in.get("password_hash");
            if (pw != null && !pw.toString().isEmpty())
                c.put("password", pw.toString());
            String g = text(in.get("gender"));
            if (g.equals("1") || g.equals("2"))
                c.put("gender", g);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Boolean.TRUE;
    }

    private Boolean sendSms(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return Boolean.TRUE;
    }

    // -100 wrong code; 100 right code and the phone has a customer; 200 right code, no customer
    private Integer verifySms(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code.trim()))
            return -100;
        return customerByPhone(phone) != null ? 100 : 200;
    }

    private Integer updatePassword(String phone, String password) {
        JSONObject c = customerByPhone(phone);
        if (c == null)
            return 200;
        try {
            c.put("password", password);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 100;
    }

    // ---------------------------------------------------------------- cart and orders

    private static Map<String, Object> orderFailure(String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", -100);
        r.put("error", message);
        return r;
    }

    private static Map<String, String> strings(JSONObject o, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys)
            m.put(k, o == null || o.isNull(k) ? "" : o.optString(k));
        return m;
    }

    private JSONObject coupon(String code) {
        JSONArray arr = data.optJSONArray("coupons");
        for (int i = 0; arr != null && i < arr.length(); i++)
            if (arr.optJSONObject(i).optString("code").equalsIgnoreCase(code))
                return arr.optJSONObject(i);
        return null;
    }

    // The client's text is { "json" :[ M ]} where M is HashMap.toString() with "=" -> ":"
    // (MagentoManager.perpareSalesOrder), which reads as JSON.
    private Map<String, Object> prepareOrder(String text) {
        JSONObject m;
        try {
            m = new JSONObject(text).getJSONArray("json").getJSONObject(0);
        } catch (JSONException | RuntimeException e) {
            return orderFailure("Order data could not be read: " + e.getMessage());
        }

        JSONObject cust = m.optJSONObject("cart_customer.set");
        if (cust == null || cust.length() == 0)
            return orderFailure("Customer data is not set.");
        Map<String, String> customer = strings(cust, "customer_id", "firstname", "lastname", "email");
        int customerId;
        try {
            customerId = Integer.parseInt(customer.get("customer_id").trim());
        } catch (NumberFormatException e) {
            customerId = 0;
        }

        Map<String, String> shipping = null;
        Map<String, String> billing = null;
        JSONArray addrs = m.optJSONArray("cart_customer.setAddresses");
        for (int i = 0; addrs != null && i < addrs.length(); i++) {
            JSONObject a = addrs.optJSONObject(i);
            if (a == null)
                continue;
            Map<String, String> s = strings(a, "firstname", "lastname", "street", "city", "region",
                    "postcode", "country_id", "telephone");
            if ("shipping".equals(a.optString("mode")) && shipping == null)
                shipping = s;
            else if ("billing".equals(a.optString("mode")) && billing == null)
                billing = s;
        }
        if (shipping == null)
            return orderFailure("Shipping address is not set.");
        if (billing == null)
            billing = shipping;

        // Items by sku, the same sku added twice counts once with both quantities
        Map<String, Integer> qtys = new LinkedHashMap<>();
        JSONArray add = m.optJSONArray("cart_product.add");
        for (int i = 0; add != null && i < add.length(); i++) {
            JSONObject it = add.optJSONObject(i);
            if (it == null)
                return orderFailure("Order data could not be read: bad item " + add.opt(i));
            String sku = it.optString("sku");
            int qty = it.optInt("qty", 0);
            if (qty <= 0)
                return orderFailure("Please specify the quantity of \"" + sku + "\".");
            qtys.merge(sku, qty, Integer::sum);
        }
        if (qtys.isEmpty())
            return orderFailure("There are no items in the cart.");

        JSONObject pay = m.optJSONObject("cart_payment.setPaymentMethod");
        String method = pay == null ? "" : pay.optString("method");
        if (!PAYMENT_METHODS.contains(method))
            return orderFailure("Payment method \"" + method + "\" is not available.");

        List<Map<String, Object>> items = new ArrayList<>();
        double subtotal = 0;
        int totalQty = 0;
        for (Map.Entry<String, Integer> e : qtys.entrySet()) {
            JSONObject[] found = bySku(e.getKey());
            if (found == null)
                return orderFailure("Product with SKU \"" + e.getKey() + "\" does not exist.");
            JSONObject p = found[0];
            int inStock = found[1] != null ? found[1].optInt("qty", 0) : p.optInt("stock", 0);
            if (e.getValue() > inStock)
                return orderFailure("The requested quantity for \"" + p.optString("name") + "\" is not available.");
            double unit = unitPrice(p);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("product_id", p.optInt("id"));
            item.put("product_type", found[1] != null ? "configurable" : "simple");
            item.put("sku", e.getKey());
            item.put("name", p.optString("name"));
            item.put("original_price", p.optDouble("talvidex_price"));
            item.put("price", unit);
            item.put("qty", e.getValue());
            item.put("row_total", money(unit * e.getValue()));
            items.add(item);
            subtotal += unit * e.getValue();
            totalQty += e.getValue();
        }
        subtotal = money(subtotal);

        JSONObject ship = data.optJSONObject("shipping");
        double fee = ship == null ? 160 : ship.optDouble("fee", 160);
        double freeFrom = ship == null ? 2500 : ship.optDouble("free_from", 2500);
        double shippingAmount = subtotal < freeFrom ? fee : 0;

        String typed = m.optString("cart_coupon.add", "").trim();
        String couponCode = "";
        String couponError = null;
        double discount = 0;
        if (!typed.isEmpty()) {
            JSONObject c = coupon(typed);
            if (c != null) {
                couponCode = c.optString("code");
                discount = money(Math.min(c.optDouble("discount", 0), subtotal));
            } else {
                couponError = "coupon_code_is_not_valid";
            }
        }
        double grand = money(subtotal + shippingAmount - discount);

        int quoteId = ++lastQuoteId;
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("quote_id", quoteId);
        q.put("customer_id", customerId);
        q.put("customer_firstname", customer.get("firstname"));
        q.put("customer_lastname", customer.get("lastname"));
        q.put("customer_email", customer.get("email"));
        q.put("shipping_address", shipping);
        q.put("billing_address", billing);
        q.put("payment_method", method);
        q.put("coupon_code", couponCode);
        q.put("items", items);
        q.put("total_qty", totalQty);
        q.put("subtotal", subtotal);
        q.put("shipping_amount", shippingAmount);
        q.put("discount_amount", discount);
        q.put("grand_total", grand);
        q.put("ordered", Boolean.FALSE);
        quotes.put(quoteId, q);

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("quote_id", quoteId);
        result.put("coupon_code", couponError != null ? typed : couponCode);
        result.put("grand_total", grand);
        result.put("discount_amount", discount);
        result.put("subtotal", subtotal);
        result.put("shipping_amount", shippingAmount);
        if (couponError != null)
            result.put("coupon_errors", couponError);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status", 100);
        r.put("result", result);
        return r;
    }

    // Turns a quote into an order; answers its increment id
    @SuppressWarnings("unchecked")
    private String placeOrder(int quoteId) throws XmlRpcException {
        Map<String, Object> q = quotes.get(quoteId);
        if (q == null)
            throw fault(1002, "Can not make operation because quote is not exists");
        if (Boolean.TRUE.equals(q.get("ordered")))
            throw fault(1004, "Quote " + quoteId + " has already been ordered");
        q.put("ordered", Boolean.TRUE);

        Map<String, Object> o = new LinkedHashMap<>();
        String incrementId = String.valueOf(++lastIncrementId);
        o.put("increment_id", incrementId);
        o.put("order_id", ++lastOrderId);
        o.put("quote_id", quoteId);
        // The time is formatted in the JVM's default time zone; Magento stores and returns order
        // dates in UTC, so the two differ on any machine not set to UTC.
        o.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        o.put("status", NEW_STATUS);
        o.put("newstatus", NEW_STATUS_LABEL);
        o.put("statuscolor", NEW_STATUS_COLOR);
        for (String k : new String[] { "customer_id", "customer_firstname", "customer_lastname",
                "customer_email", "shipping_address", "billing_address", "payment_method",
                "coupon_code", "subtotal", "shipping_amount", "discount_amount", "grand_total" })
            o.put(k, q.get(k));
        Map<String, String> ship = (Map<String, String>) q.get("shipping_address");
        o.put("shipping_name", (ship.get("firstname") + " " + ship.get("lastname")).trim());
        o.put("total_qty_ordered", q.get("total_qty"));
        o.put("shipping_method", "flatrate_flatrate");

        // Items, the discount shared by row total
        List<Map<String, Object>> items = new ArrayList<>();
        double discount = (Double) q.get("discount_amount");
        double subtotal = (Double) q.get("subtotal");
        double left = discount;
        List<Map<String, Object>> qItems = (List<Map<String, Object>>) q.get("items");
        for (int i = 0; i < qItems.size(); i++) {
            Map<String, Object> it = new LinkedHashMap<>(qItems.get(i));
            it.put("item_id", ++lastItemId);
            double share = i == qItems.size() - 1 ? left
                    : money(subtotal > 0 ? discount * (Double) it.get("row_total") / subtotal : 0);
            left = money(left - share);
            it.put("discount_amount", share);
            items.add(it);
        }
        o.put("items", items);
        // Placing an order leaves the seed's stock and variant qty values unchanged, so the same
        // stock can be ordered again and again; Magento lowers stock when an order is placed for a
        // product whose stock is managed.
        orders.add(o);
        return incrementId;
    }

    private static Double dbl(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    // Newest first; the filter is {customer_id: id}
    private List<Object> orderList(Object filter) {
        String wanted = null;
        // Only an exact customer_id match is applied as a filter, and any other key in the struct
        // is ignored; Magento's sales_order.list filters on any order field and also accepts
        // conditions such as ranges.
        if (filter instanceof Map && ((Map<?, ?>) filter).get("customer_id") != null)
            wanted = text(((Map<?, ?>) filter).get("customer_id"));
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = orders.get(i);
            if (wanted != null && !wanted.equals(str(o.get("customer_id"))))
                continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("increment_id", str(o.get("increment_id")));
            m.put("order_id", str(o.get("order_id")));
            m.put("created_at", str(o.get("created_at")));
            m.put("customer_id", str(o.get("customer_id")));
            m.put("grand_total", dbl(o.get("grand_total")));
            m.put("subtotal", dbl(o.get("subtotal")));
            m.put("status", str(o.get("status")));
            m.put("newstatus", str(o.get("newstatus")));
            m.put("statuscolor", str(o.get("statuscolor")));
            m.put("shipping_name", str(o.get("shipping_name")));
            m.put("customer_firstname", str(o.get("customer_firstname")));
            m.put("customer_lastname", str(o.get("customer_lastname")));
            if (o.get("shipping_amount") != null) // none for an order that ships nothing
                m.put("shipping_amount", dbl(o.get("shipping_amount")));
            if (!str(o.get("coupon_code")).isEmpty()) {
                m.put("coupon_code", str(o.get("coupon_code")));
                m.put("discount_amount", dbl(o.get("discount_amount")));
            }
            list.add(m);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderInfo(String incrementId) throws XmlRpcException {
        Map<String, Object> o = null;
        for (Map<String, Object> x : orders)
            if (incrementId.equals(str(x.get("increment_id"))))
                o = x;
        if (o == null)
            throw fault(100, "Requested order not exists.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("increment_id", str(o.get("increment_id")));
        m.put("order_id", str(o.get("order_id")));
        m.put("customer_id", str(o.get("customer_id")));
        m.put("status", str(o.get("status")));
        m.put("newstatus", str(o.get("newstatus")));
        m.put("statuscolor", str(o.get("statuscolor")));
        m.put("created_at", str(o.get("created_at")));
        if (o.get("shipping_amount") != null) // none for an order that ships nothing
            m.put("shipping_amount", dbl(o.get("shipping_amount")));
        m.put("grand_total", dbl(o.get("grand_total")));
        m.put("subtotal", dbl(o.get("subtotal")));
        m.put("total_qty_ordered", dbl(o.get("total_qty_ordered")));
        m.put("shipping_method", str(o.get("shipping_method")));
        m.put("customer_firstname", str(o.get("customer_firstname")));
        m.put("customer_lastname", str(o.get("customer_lastname")));
        m.put("customer_email", str(o.get("customer_email")));
        m.put("base_discount_amount", dbl(o.get("discount_amount")));
        m.put("discount_amount", dbl(o.get("discount_amount")));
        if (!str(o.get("coupon_code")).isEmpty())
            m.put("coupon_code", str(o.get("coupon_code")));
        Map<String, Object> ship = new LinkedHashMap<>();
        Map<String, String> sa = (Map<String, String>) o.get("shipping_address");
        for (Map.Entry<String, String> e : sa.entrySet())
            ship.put(e.getKey(), str(e.getValue()));
        m.put("shipping_address", ship);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> it : (List<Map<String, Object>>) o.get("items")) {
            Map<String, Object> im = new LinkedHashMap<>();
            im.put("item_id", str(it.get("item_id")));
            im.put("product_id", str(it.get("product_id")));
            im.put("product_type", str(it.get("product_type")));
            im.put("sku", str(it.get("sku")));
            im.put("name", str(it.get("name")));
            im.put("original_price", dbl(it.get("original_price")));
            im.put("price", dbl(it.get("price")));
            im.put("qty_ordered", dbl(it.get("qty")));
            // Tax amount and percent are always 0.0 here, whatever the seed holds; Magento works
            // them out from its tax rules and the addresses.
            im.put("tax_amount", 0.0);
            im.put("tax_percent", 0.0);
            im.put("discount_amount", dbl(it.get("discount_amount")));
            im.put("row_total", dbl(it.get("row_total")));
            items.add(im);
        }
        m.put("items", items);
        return m;
    }
}
