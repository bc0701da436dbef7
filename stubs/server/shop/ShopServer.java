/*
 * Stand-in for the shop's web service (API.md) and its SQL Server database, for tests and the
 * start; not the real server.
 *
 * Each start() builds a fresh H2 in-memory database (MSSQLServer mode) from stubs/server/shop.sql
 * and serves API.md's calls under /myapi/ on 127.0.0.1 (free port), answering each one from that
 * data. The PNG placeholders in stubs/server/images are served under /images/. The folder is found
 * relative to the working directory (the project root); the system property shop.root overrides it.
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Path ROOT = Paths.get(System.getProperty("shop.root", "stubs/server"));
    private static final String FAIL_LOGIN = "Invalid Email or Password";
    private static final String SIGN_IN = "Please sign in first";

    private final String jdbcUrl;
    private final HttpServer http;
    private final ExecutorService pool;

    private ShopServer(String jdbcUrl, HttpServer http, ExecutorService pool) {
        this.jdbcUrl = jdbcUrl;
        this.http = http;
        this.pool = pool;
    }

    /** A fresh database built from shop.sql, served on a free port of 127.0.0.1. */
    public static ShopServer start() {
        // H2's MSSQLServer mode imitates only part of SQL Server's syntax and behaviour, so SQL
        // that runs against this database may not run on SQL Server, and the reverse.
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, which
        // lets each request open and close its own connection.
        String url = "jdbc:h2:mem:shop" + SEQ.incrementAndGet() + "_" + Long.toHexString(System.nanoTime())
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        Path sql = ROOT.resolve("shop.sql").toAbsolutePath();
        try (Connection c = DriverManager.getConnection(url); Statement st = c.createStatement()) {
            st.execute("RUNSCRIPT FROM '" + sql + "' CHARSET 'UTF-8'");
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-stub");
                t.setDaemon(true);
                return t;
            });
            ShopServer server = new ShopServer(url, http, pool);
            http.createContext("/", server::handle);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("Shop stub did not start (" + sql + ")", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String jdbcUrl() {
        return jdbcUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Connection c = db(); Statement st = c.createStatement()) {
            // Because DB_CLOSE_DELAY=-1 keeps the in-memory database alive, this SHUTDOWN is what
            // drops it. Unlike a SQL Server database, nothing written through this server lasts
            // past stop(); the next start() rebuilds the data from shop.sql.
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already gone
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String lower = path.toLowerCase();
            if (lower.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                Path file = ROOT.resolve("images").resolve(name);
                if (name.matches("[A-Za-z0-9_-]+\\.png") && Files.isRegularFile(file)) {
                    send(ex, 200, "image/png", Files.readAllBytes(file));
                    return;
                }
            } else if (lower.startsWith("/myapi/")) {
                Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                form(ex.getRequestURI().getRawQuery(), p);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    form(body, p);
                }
                String reply = api(lower.substring("/myapi/".length()), p);
                if (reply != null) {
                    send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            send(ex, 404, "text/plain", ("No such call: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Adds the pairs of a query string or an x-www-form-urlencoded body. */
    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The JSON reply of one call, or null when there is no such call. */
    private String api(String call, Map<String, String> p) throws SQLException {
        try (Connection c = db()) {
            switch (call) {
                case "product": return products(c, p);
                case "skudepartment": return departments(c, p);
                case "skucategory": return categories(c, p);
                case "skusubcategory": return subCategories(c, p);
                case "skubrand":
                    return list(c, "sKUBrandDetail", "SELECT SKUBrandId, Name, ImageUrl1 FROM SKUBrand ORDER BY SKUBrandId",
                            Integer.MAX_VALUE, List.of());
                case "cartdetail": return cart(c, p);
                case "orderhistory":
                    return list(c, "orderHistoryDetail", "SELECT OrderNo, FORMATDATETIME(OrderDate, 'yyyy-MM-dd HH:mm:ss')"
                            + " AS OrderDate, NetAmount, Status FROM Orders WHERE CRMId = ? ORDER BY OrderNo DESC",
                            Integer.MAX_VALUE, List.of(id(p.get("CRMId"))));
                case "eachorderhistory": return orderLines(c, p);
                default: break;
            }
        }
        return post(call, p);
    }

    // ---- GET lists ----

    private String products(Connection c, Map<String, String> p) throws SQLException {
        String filter = p.getOrDefault("FilterItem", "");
        String order = filter.equalsIgnoreCase("NewProduct") ? "s.CreatedOn DESC, s.SKUId DESC" : "s.SKUId";
        StringBuilder where = new StringBuilder(" WHERE s.SKUActive = '1'");
        if (filter.equalsIgnoreCase("HotProduct")) {
            where.append(" AND s.SKUHot = '1'");
        } else if (filter.equalsIgnoreCase("SaleProduct")) {
            where.append(" AND s.SKUDiscPerc > 0");
        }
        List<Object> args = new ArrayList<>();
        boolean ok = eq(p.get("DeptId"), "s.SKUDeptId", where, args) && eq(p.get("CatId"), "s.SKUCatId", where, args)
                && eq(p.get("SubCatId"), "s.SKUSubCatId", where, args) && eq(p.get("BrandId"), "s.SKUBrandId", where, args)
                && eq(p.get("SKUId"), "s.SKUId", where, args);
        String name = p.getOrDefault("SKUName", "").trim();
        if (!name.isEmpty()) {
            where.append(" AND LOCATE(LOWER(?), LOWER(s.SKUName)) > 0");
            args.add(name);
        }
        String sql = "SELECT ROW_NUMBER() OVER (ORDER BY " + order + ") AS RowId, s.SKUId, s.SKUName, s.SKUCatId,"
                + " COALESCE(c.Name, '') AS Category, s.SKUSubCatId, COALESCE(sc.Name, '') AS Sub_Category,"
                + " s.SKURemarks, s.SKUActive, s.SalePrice, s.RetailPrice, s.SKUDiscPerc, s.SKUImageURL1 FROM SKU s"
                + " LEFT JOIN SKUCategory c ON c.SKUCatId = s.SKUCatId"
                + " LEFT JOIN SKUSubCategory sc ON sc.SKUSubCatId = s.SKUSubCatId" + where + " ORDER BY " + order;
        return ok ? list(c, "productDetail", sql, top(p), args) : empty("productDetail");
    }

    private String departments(Connection c, Map<String, String> p) throws SQLException {
        return list(c, "sKUDepartmentDetail", "SELECT SKUDeptId, Name, Remarks, ImageUrl1, Active FROM SKUDepartment"
                + " WHERE Active = '1' ORDER BY SKUDeptId", top(p), List.of());
    }

    private String categories(Connection c, Map<String, String> p) throws SQLException {
        StringBuilder where = new StringBuilder(" WHERE Active = '1'");
        List<Object> args = new ArrayList<>();
        if (!eq(p.get("DeptId"), "SKUDeptId", where, args)) {
            return empty("skuCategoryDetail");
        }
        return list(c, "skuCategoryDetail", "SELECT SKUCatId, SKUDeptId, Name, Remarks, ImageUrl1, Active FROM SKUCategory"
                + where + " ORDER BY SKUCatId", Integer.MAX_VALUE, args);
    }

    private String subCategories(Connection c, Map<String, String> p) throws SQLException {
        StringBuilder where = new StringBuilder(" WHERE Active = '1'");
        List<Object> args = new ArrayList<>();
        if (!eq(p.get("CatId"), "SKUCatId", where, args) || !eq(p.get("DeptId"), "SKUDeptId", where, args)) {
            return empty("sKUSubCategoryDetail");
        }
        return list(c, "sKUSubCategoryDetail", "SELECT SKUSubCatId, SKUDeptId, SKUCatId, Name, Remarks, ImageUrl1, Active"
                + " FROM SKUSubCategory" + where + " ORDER BY SKUSubCatId", Integer.MAX_VALUE, args);
    }

    private String cart(Connection c, Map<String, String> p) throws SQLException {
        return list(c, "cartDetail", "SELECT c.AutoId, c.SKUId, s.SKUName, s.SKURemarks, s.SalePrice AS SKUSalePrice,"
                + " s.RetailPrice, s.SKUDiscPerc, s.SKUImageURL1 AS SKUImageUrl1, c.Qty, c.CRMId,"
                + " s.SalePrice * c.Qty AS Total, SUM(s.SalePrice * c.Qty) OVER () AS GrossTotal"
                + " FROM Cart c JOIN SKU s ON s.SKUId = c.SKUId WHERE c.CRMId = ? ORDER BY c.AutoId",
                Integer.MAX_VALUE, List.of(id(p.get("CRMId"))));
    }

    private String orderLines(Connection c, Map<String, String> p) throws SQLException {
        return list(c, "eachOrderHistoryDetail", "SELECT l.OrderNo, l.LineId AS AutoId, l.SKUId, s.SKUName, s.SKURemarks,"
                + " l.SalePrice AS SKUSalePrice, l.RetailPrice, l.SKUDiscPerc, s.SKUImageURL1 AS SKUImageUrl1, l.Qty,"
                + " o.CRMId, l.SalePrice * l.Qty AS Total, o.GrossTotal FROM OrderLine l"
                + " JOIN Orders o ON o.OrderNo = l.OrderNo JOIN SKU s ON s.SKUId = l.SKUId"
                + " WHERE l.OrderNo = ? ORDER BY l.LineId", Integer.MAX_VALUE, List.of(id(p.get("OrderNo"))));
    }

    /** Adds "AND column = ?" for a given id; false when the value is given but is no id. */
    private static boolean eq(String value, String column, StringBuilder where, List<Object> args) {
        if (value == null || value.isBlank()) {
            return true;
        }
        Integer id = whole(value);
        if (id == null) {
            return false;
        }
        where.append(" AND ").append(column).append(" = ?");
        args.add(id);
        return true;
    }

    private static int top(Map<String, String> p) {
        Integer top = whole(p.get("TopRecord"));
        return top == null || top <= 0 ? Integer.MAX_VALUE : top;
    }

    /** The id in value, or -1 (which matches nothing) when there is none. */
    private static int id(String value) {
        Integer id = whole(value);
        return id == null ? -1 : id;
    }

    /** A whole number ("2", " 2 ", "2.00"), or null. */
    private static Integer whole(String value) {
        try {
            return new BigDecimal(value.trim()).intValueExact();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- POST calls, one at a time, each in one transaction ----

    private synchronized String post(String call, Map<String, String> p) throws SQLException {
        try (Connection c = db()) {
            c.setAutoCommit(false);
            String reply;
            switch (call) {
                case "createcart": reply = addToCart(c, p); break;
                case "cartrowupdate": reply = updateRow(c, p); break;
                case "cartrowdelete":
                    reply = update(c, "DELETE FROM Cart WHERE AutoId = ? AND SKUId = ? AND CRMId = ?",
                            id(p.get("AutoId")), id(p.get("SKUId")), id(p.get("CRMID"))) == 0
                            ? fail("Cart row not found") : ok("Row Deleted Successfully", "");
                    break;
                case "createcheckout": reply = checkOut(c, p); break;
                case "login": reply = login(c, p); break;
                case "createaccount": reply = createAccount(c, p); break;
                case "uploadprescription": reply = upload(c, p); break;
                default: return null;
            }
            c.commit();
            return reply;
        }
    }

    private String addToCart(Connection c, Map<String, String> p) throws SQLException {
        int crm = id(p.get("CRMID"));
        int sku = id(p.get("SKUId"));
        Integer qty = whole(p.getOrDefault("SKUQty", ""));
        if (row(c, "SELECT CRMId FROM Customer WHERE CRMId = ?", crm) == null) {
            return fail(SIGN_IN);
        }
        if (row(c, "SELECT SKUId FROM SKU WHERE SKUId = ? AND SKUActive = '1'", sku) == null) {
            return fail("Product not found");
        }
        if (qty == null || qty <= 0) {
            return fail("Qty must be a number above 0");
        }
        if (update(c, "UPDATE Cart SET Qty = Qty + ? WHERE CRMId = ? AND SKUId = ?", qty, crm, sku) == 0) {
            update(c, "INSERT INTO Cart (CRMId, SKUId, Qty) VALUES (?, ?, ?)", crm, sku, qty);
        }
        return ok("Cart Updated Successfully", "");
    }

    private String updateRow(Connection c, Map<String, String> p) throws SQLException {
        Integer qty = whole(p.getOrDefault("Qty", ""));
        if (qty == null || qty <= 0) {
            return fail("Qty must be a number above 0");
        }
        int rows = update(c, "UPDATE Cart SET Qty = ? WHERE AutoId = ? AND SKUId = ? AND CRMId = ?",
                qty, id(p.get("AutoId")), id(p.get("SKUId")), id(p.get("CRMID")));
        return rows == 0 ? fail("Cart row not found") : ok("Row Updated Successfully", "");
    }

    private String checkOut(Connection c, Map<String, String> p) throws SQLException {
        int crm = id(p.get("CRMID"));
        Object[] sum = row(c, "SELECT SUM(s.SalePrice * c.Qty) FROM Cart c JOIN SKU s ON s.SKUId = c.SKUId"
                + " WHERE c.CRMId = ?", crm);
        if (sum[0] == null) {
            return fail("Your cart is empty");
        }
        BigDecimal gross = (BigDecimal) sum[0];
        BigDecimal delivery;
        try {
            delivery = new BigDecimal(p.getOrDefault("DeliveryCharges", "").trim());
        } catch (NumberFormatException e) {
            delivery = BigDecimal.ZERO;
        }
        List<Object> args = new ArrayList<>(List.of(crm, gross, delivery, gross.add(delivery)));
        for (String f : new String[] {"FirstName", "LastName", "Email", "Address", "Address2", "AreaId", "AreaName",
                "CellNo", "Remarks", "Reason", "GrossTotal", "NetAmount"}) {
            args.add(p.getOrDefault(f, ""));
        }
        int orderNo = insert(c, "INSERT INTO Orders (CRMId, OrderDate, GrossTotal, DeliveryCharges, NetAmount,"
                + " FirstName, LastName, Email, Address, Address2, AreaId, AreaName, CellNo, Remarks, Reason,"
                + " PostedGrossTotal, PostedNetAmount, Status) VALUES (?, CURRENT_TIMESTAMP, ?, ?, ?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, ?, ?, ?, ?, 'Pending')", args.toArray());
        update(c, "INSERT INTO OrderLine (OrderNo, SKUId, SalePrice, RetailPrice, SKUDiscPerc, Qty)"
                + " SELECT ?, c.SKUId, s.SalePrice, s.RetailPrice, s.SKUDiscPerc, c.Qty FROM Cart c"
                + " JOIN SKU s ON s.SKUId = c.SKUId WHERE c.CRMId = ? ORDER BY c.AutoId", orderNo, crm);
        update(c, "DELETE FROM Cart WHERE CRMId = ?", crm);
        return ok("your order has been submitted", "");
    }

    private String login(Connection c, Map<String, String> p) throws SQLException {
        String email = p.getOrDefault("Email", "").trim();
        boolean google = "Google".equalsIgnoreCase(p.getOrDefault("SignInSource", "").trim());
        if (email.isEmpty()) {
            return fail(FAIL_LOGIN);
        }
        String find = "SELECT CRMId, FirstName, LastName, Password FROM Customer WHERE LOWER(Email) = LOWER(?)";
        Object[] cust = row(c, find, email);
        if (cust == null && google) {
            String first = p.getOrDefault("FirstName", "").trim();
            insert(c, "INSERT INTO Customer (FirstName, LastName, Email, CellNo, Password, SignInSource)"
                    + " VALUES (?, ?, ?, '', NULL, 'Google')", first.isEmpty() ? email.replaceAll("@.*", "") : first,
                    p.getOrDefault("LastName", "").trim(), email);
            cust = row(c, find, email);
        }
        if (cust == null || !google && (cust[3] == null || !cust[3].equals(p.get("Password")))) {
            return fail(FAIL_LOGIN);
        }
        return signedIn("Login Successfully", (Integer) cust[0], (String) cust[1], (String) cust[2]);
    }

    private String createAccount(Connection c, Map<String, String> p) throws SQLException {
        String first = p.getOrDefault("FirstName", "").trim();
        String last = p.getOrDefault("LastName", "").trim();
        String email = p.getOrDefault("Email", "").trim();
        String password = p.getOrDefault("Password", "");
        if (first.isEmpty() || email.isEmpty() || password.isEmpty()) {
            return fail("First Name, Email and Password are required");
        }
        if (row(c, "SELECT CRMId FROM Customer WHERE LOWER(Email) = LOWER(?)", email) != null) {
            return fail("Email already registered");
        }
        int crm = insert(c, "INSERT INTO Customer (FirstName, LastName, Email, CellNo, Password, SignInSource)"
                + " VALUES (?, ?, ?, ?, ?, 'App')", first, last, email, p.getOrDefault("CellNo", "").trim(), password);
        return signedIn("Account Created Successfully", crm, first, last);
    }

    private String upload(Connection c, Map<String, String> p) throws SQLException {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(p.getOrDefault("Image", "").trim());
        } catch (IllegalArgumentException e) {
            return fail("Image is not valid Base64");
        }
        if (image.length == 0) {
            return fail("Please select an image");
        }
        int crm = id(p.get("CRMID"));
        if (row(c, "SELECT CRMId FROM Customer WHERE CRMId = ?", crm) == null) {
            return fail(SIGN_IN);
        }
        insert(c, "INSERT INTO Prescription (CRMId, Image, UploadedOn) VALUES (?, ?, CURRENT_TIMESTAMP)", crm, image);
        return ok("Prescription Uploaded Successfully", "");
    }

    // ---- database ----

    private Connection db() throws SQLException {
        return DriverManager.getConnection(jdbcUrl);
    }

    private static PreparedStatement prepare(Connection c, String sql, int keys, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql, keys);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        return ps;
    }

    private static int update(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, Statement.NO_GENERATED_KEYS, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and returns the identity it made. */
    private static int insert(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, Statement.RETURN_GENERATED_KEYS, args)) {
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                keys.next();
                return keys.getInt(1);
            }
        }
    }

    /** The first row's values, or null when there is none. */
    private static Object[] row(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(c, sql, Statement.NO_GENERATED_KEYS, args); ResultSet rs = ps.executeQuery()) {
            if (!rs.next()) {
                return null;
            }
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = rs.getObject(i + 1);
            }
            return row;
        }
    }

    // ---- JSON ----

    /** [{"key":[rows]}], each row an object keyed by the column labels, at most top rows. */
    private String list(Connection c, String key, String sql, int top, List<Object> args) throws SQLException {
        StringBuilder out = new StringBuilder("[{").append(quote(key)).append(":[");
        try (PreparedStatement ps = prepare(c, sql, Statement.NO_GENERATED_KEYS, args.toArray());
                ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            for (int n = 0; n < top && rs.next(); n++) {
                out.append(n == 0 ? "{" : ",{");
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String label = md.getColumnLabel(i);
                    Object v = rs.getObject(i);
                    out.append(i == 1 ? "" : ",").append(quote(label)).append(':');
                    if (v instanceof Number) {
                        out.append(number(v));
                    } else if (label.toLowerCase().contains("image") && v != null && !v.toString().isEmpty()) {
                        out.append(quote(baseUrl() + "/images/" + v));
                    } else {
                        out.append(quote(v == null ? "" : v.toString()));
                    }
                }
                out.append('}');
            }
        }
        return out.append("]}]").toString();
    }

    private static String empty(String key) {
        return "[{" + quote(key) + ":[]}]";
    }

    private static String number(Object n) {
        return new BigDecimal(n.toString()).stripTrailingZeros().toPlainString();
    }

    private static String ok(String message, String extra) {
        return "[{\"Message\":" + quote(message) + ",\"ErrorStatus\":\"0\"" + extra + "}]";
    }

    private static String fail(String message) {
        return "[{\"Message\":" + quote(message) + ",\"ErrorStatus\":\"1\"}]";
    }

    private static String signedIn(String message, int crm, String first, String last) {
        return ok(message, ",\"CRMId\":" + crm + ",\"AccountName\":" + quote((first + " " + last).trim()));
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (ch < 0x20) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
            }
        }
        return out.append('"').toString();
    }
}
