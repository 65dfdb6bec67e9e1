// Stand-in backend for the app's server, which can't be had here: an in-process HTTP server speaking the app's
// dataService/dataQuery protocol, with in-memory state seeded from data/seed.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend.
 * <p>
 * Routes (any host; paths have repeated slashes collapsed, so /API//imageCode1 works):
 * <ul>
 * <li>/API/dataService and /API/dataQuery: the JSON envelope comes as the dataMsg parameter of the query string
 * and/or of the form body (URL-encoded); a raw JSON body is taken too. The call is routed on Head.serviceCode
 * (falling back to /API/&lt;service&gt;/&lt;serviceCode&gt; when the app's interceptor could not rewrite the URL).</li>
 * <li>GET /API/imageCode1?width=80&amp;height=35&amp;random=N with "Cookie: linKingTokenSid=&lt;sid&gt;": a PNG image
 * code, remembered for that sid.</li>
 * <li>whatever a module adds with {@link #route}.</li>
 * </ul>
 * Adding a module: write a class with {@code static void register(Backend backend)} that calls
 * {@link #register(String, Service)} per serviceCode (and {@link #addModule} if tests need its state), then add one
 * line to {@link #registerModules()}.
 */
public class Backend {
    /** SMS and image codes stay valid this long. */
    static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000L;

    private final Path dataDir;
    private final JsonObject seed;
    private final Map<String, Service> services = new ConcurrentHashMap<>();
    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Issued> imageCodes = new LinkedHashMap<>();
    private final Map<String, Issued> smsCodes = new LinkedHashMap<>();
    private final Map<String, String> lastSms = new LinkedHashMap<>();
    private long smsIntervalMillis = 60 * 1000L;
    private int nextAccountId = 1;

    private HttpServer server;
    private ExecutorService executor;

    /** A backend on the data files found through the system property backend.data (default stubs/server/backend/data). */
    public Backend() {
        this(defaultDataDir());
    }

    public Backend(Path dataDir) {
        this.dataDir = dataDir;
        this.seed = new JsonParser().parse(dataText("seed.json")).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = addUser(a.get("phone").getAsString(), a.get("password").getAsString());
            if (a.has("nickName")) {
                account.nickName = a.get("nickName").getAsString();
            }
        }
        route("/API/imageCode1", this::imageCode);
        route("/API/dataService", exchange -> api(exchange, "dataService", ""));
        route("/API/dataQuery", exchange -> api(exchange, "dataQuery", ""));
        registerModules();
    }

    /** Each module registers its services here. */
    private void registerModules() {
        AccountServices.register(this);
        StatusServices.register(this);
        BankServices.register(this);
        ProfileServices.register(this);
        MineServices.register(this);
        BidServices.register(this);
        DebtServices.register(this);
    }

    public static Path defaultDataDir() {
        return Paths.get(System.getProperty("backend.data", "stubs/server/backend/data"));
    }

    /** Starts on port (0 = a free port). */
    public synchronized Backend start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        log("listening at " + baseUrl());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** http://127.0.0.1:port, without a trailing slash; the app's base URL is baseUrl() + "/API/". */
    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at " + backend.baseUrl() + "/API/ (data " + backend.dataDir.toAbsolutePath() + ")");
    }

    // ---- extension points for modules -------------------------------------------------------------------------

    /** Routes calls whose Head.serviceCode is serviceCode (under either /API/dataService or /API/dataQuery). */
    public void register(String serviceCode, Service service) {
        services.put(serviceCode, service);
    }

    /** The service routed for serviceCode, so that a test standing in for it can put it back. */
    public Service service(String serviceCode) {
        return services.get(serviceCode);
    }

    /** The raw HTTP route for path, so that a test standing in for it can put it back. */
    public HttpHandler route(String path) {
        return routes.get(normalize(path));
    }

    /** Adds a raw HTTP route for an exact path (repeated slashes collapsed), e.g. an upload or a file download. */
    public void route(String path, HttpHandler handler) {
        routes.put(normalize(path), handler);
    }

    /** Keeps a module's object so tests can reach its state with {@link #module}. */
    public void addModule(Object module) {
        modules.put(module.getClass(), module);
    }

    public <T> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    /** The parsed data/seed.json; each module reads its own section. */
    public JsonObject seed() {
        return seed;
    }

    /** A data file's text: from the data dir, else from the class path (backend/data/name). */
    public String dataText(String name) {
        try {
            Path file = dataDir.resolve(name);
            if (Files.isRegularFile(file)) {
                return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            }
            try (InputStream in = Backend.class.getResourceAsStream("data/" + name)) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("backend data file " + name + " not found in " + dataDir.toAbsolutePath()
                + " (set -Dbackend.data=<dir>) nor on the class path");
    }

    public void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- accounts and sessions ------------------------------------------------------------------------------

    /** Registers a user directly (test setup). The phone must not be taken. */
    public synchronized Account addUser(String phone, String password) {
        if (accounts.containsKey(phone)) {
            throw new IllegalArgumentException("phone already registered: " + phone);
        }
        Account account = new Account(String.valueOf(10000000 + nextAccountId++), phone, password);
        accounts.put(phone, account);
        return account;
    }

    /** The account of a phone, or null. */
    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    /** Moves account to a new phone (the phone re-bind); the new phone must not be taken. */
    public synchronized void changePhone(Account account, String phone) {
        if (accounts.containsKey(phone)) {
            throw new IllegalArgumentException("phone already registered: " + phone);
        }
        accounts.remove(account.phone);
        account.phone = phone;
        accounts.put(phone, account);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Opens a session for account; sid is kept when given (else a new one), pid is new. */
    public synchronized Session login(Account account, String sid) {
        Session session = new Session(sid == null || sid.isEmpty() ? UUID.randomUUID().toString() : sid,
                UUID.randomUUID().toString().replace("-", ""), account);
        sessions.put(session.pid, session);
        log("session opened for " + account.phone + ": pid " + session.pid);
        return session;
    }

    /** Logs a registered phone in directly (test setup); put its sid and pid into the app's UserSession. */
    public synchronized Session login(String phone) {
        Account account = accounts.get(phone);
        if (account == null) {
            throw new IllegalArgumentException("no account " + phone);
        }
        return login(account, null);
    }

    /** The logged-in session of pid, or null. */
    public synchronized Session session(String pid) {
        return pid == null ? null : sessions.get(pid);
    }

    /** Ends one session: the next call carrying its pid gets 1037. */
    public synchronized void endSession(String pid) {
        sessions.remove(pid);
    }

    public synchronized void endSessions(Account account) {
        sessions.values().removeIf(s -> s.account == account);
    }

    // ---- SMS codes ---------------------------------------------------------------------------------------------

    /** Minimum time between two codes of one type to one phone (default 60 s, the app's countdown). */
    public synchronized void setSmsInterval(long millis) {
        smsIntervalMillis = millis;
    }

    /** "Sends" a new 6-digit code of messageType to phone: remembers it and prints it to the log. */
    public synchronized String sendSms(String phone, String messageType) {
        String key = phone + "|" + messageType;
        Issued previous = smsCodes.get(key);
        long now = System.currentTimeMillis();
        if (previous != null && now - previous.at < smsIntervalMillis) {
            throw new ApiException(Codes.SMS_TOO_OFTEN, "验证码发送过于频繁，请" + ((smsIntervalMillis - (now - previous.at)) / 1000 + 1) + "秒后再试");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, new Issued(code, now));
        lastSms.put(key, code);
        lastSms.put(phone, code);
        log("SMS to " + phone + " (" + messageType + "): 验证码 " + code);
        return code;
    }

    /** Checks code against the one sent to phone for messageType and uses it up; refuses with 4104/4105. */
    public synchronized void checkSms(String phone, String messageType, String code) {
        String key = phone + "|" + messageType;
        Issued issued = smsCodes.get(key);
        if (issued == null || System.currentTimeMillis() - issued.at > CODE_LIFETIME_MILLIS) {
            smsCodes.remove(key);
            throw new ApiException(Codes.SMS_CODE_EXPIRED, "短信验证码已失效，请重新获取");
        }
        if (!issued.code.equals(code == null ? "" : code.trim())) {
            throw new ApiException(Codes.SMS_CODE_WRONG, "短信验证码错误");
        }
        smsCodes.remove(key);
    }

    /** The last code sent to phone, of any type, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    /** The last code of messageType sent to phone, or null. */
    public synchronized String lastSmsCode(String phone, String messageType) {
        return lastSms.get(phone + "|" + messageType);
    }

    // ---- image codes -------------------------------------------------------------------------------------------

    /** Issues a new image code for sid (replacing the previous one). */
    public synchronized String newImageCode(String sid) {
        String code = Captcha.newCode(random);
        imageCodes.put(sid, new Issued(code, System.currentTimeMillis()));
        log("image code for sid " + sid + ": " + code);
        return code;
    }

    /** The image code last issued for sid, or null. */
    public synchronized String imageCodeFor(String sid) {
        Issued issued = imageCodes.get(sid);
        return issued == null ? null : issued.code;
    }

    /**
     * Checks code (any letter case) against the image code of sid: none or too old gives 4103, a wrong one 4102 and
     * drops it (the app then loads a new image). A right one stays valid, as the register screen sends the same
     * code twice (for the SMS and for the registration).
     */
    public synchronized void checkImageCode(String sid, String code) {
        Issued issued = imageCodes.get(sid);
        if (issued == null || System.currentTimeMillis() - issued.at > CODE_LIFETIME_MILLIS) {
            imageCodes.remove(sid);
            throw new ApiException(Codes.IMAGE_CODE_EXPIRED, "图片验证码已失效，请刷新");
        }
        if (!issued.code.equalsIgnoreCase(code.trim())) {
            imageCodes.remove(sid);
            throw new ApiException(Codes.IMAGE_CODE_WRONG, "图片验证码错误");
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            java.net.URI uri = exchange.getRequestURI();
            // A path starting with "//" parses as an authority (the app GETs //assets/js/data/area.json).
            String path = normalize((uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() : "") + uri.getRawPath());
            HttpHandler handler = routes.get(path);
            if (handler != null) {
                handler.handle(exchange);
            } else if (path.startsWith("/API/dataService/")) {
                api(exchange, "dataService", path.substring("/API/dataService/".length()));
            } else if (path.startsWith("/API/dataQuery/")) {
                api(exchange, "dataQuery", path.substring("/API/dataQuery/".length()));
            } else {
                log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> 404");
                send(exchange, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String service, String pathCode) throws IOException {
        List<String> messages = new ArrayList<>();
        addDataMsg(messages, exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            messages.add(body);
        } else {
            addDataMsg(messages, body);
        }
        JsonObject request = null;
        String serviceCode = "";
        for (String message : messages) {
            JsonObject parsed = parseObject(message);
            if (parsed == null) {
                continue;
            }
            if (request == null) {
                request = parsed;
            }
            JsonElement head = parsed.get("Head");
            String code = head != null && head.isJsonObject() ? Call.text(head.getAsJsonObject().get("serviceCode")) : "";
            if (serviceCode.isEmpty() && !code.isEmpty()) {
                serviceCode = code;
            }
        }
        if (serviceCode.isEmpty()) {
            serviceCode = pathCode;
        }
        Reply reply;
        if (request == null) {
            reply = Reply.fail(Codes.BAD_REQUEST, "请求报文格式错误");
        } else {
            Service target = services.get(serviceCode);
            if (target == null) {
                reply = Reply.fail(Codes.NO_SERVICE, "服务不存在: " + serviceCode);
            } else {
                try {
                    synchronized (this) {
                        reply = target.call(new Call(this, service, serviceCode, request));
                    }
                } catch (ApiException e) {
                    reply = Reply.fail(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = Reply.fail(Codes.SERVER_ERROR, "系统繁忙，请稍后再试");
                }
            }
        }
        log(service + "/" + serviceCode + " -> " + reply.code + " " + reply.msg);
        sendJson(exchange, reply.toJson());
    }

    private void imageCode(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int width = Math.max(20, Math.min(400, parseInt(query.get("width"), 80)));
        int height = Math.max(10, Math.min(200, parseInt(query.get("height"), 35)));
        String sid = cookie(exchange, "linKingTokenSid");
        String code;
        if (sid == null || sid.isEmpty()) {
            code = Captcha.newCode(random);
            log("image code without a linKingTokenSid cookie, not remembered: " + code);
        } else {
            code = newImageCode(sid);
        }
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        send(exchange, 200, "image/png", Captcha.png(code, width, height, random));
    }

    public static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json;charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
    }

    /** The value of a cookie of the request, or null. */
    public static String cookie(HttpExchange exchange, String name) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String p = part.trim();
                    if (p.startsWith(name + "=")) {
                        return p.substring(name.length() + 1);
                    }
                }
            }
        }
        return null;
    }

    private static void addDataMsg(List<String> messages, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.startsWith("dataMsg=")) {
                String value = URLDecoder.decode(pair.substring("dataMsg=".length()), StandardCharsets.UTF_8);
                if (value.startsWith("%7B") || value.startsWith("%7b")) {
                    // percent-encoded twice
                    value = URLDecoder.decode(value, StandardCharsets.UTF_8);
                }
                messages.add(value);
            }
        }
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private static final class Issued {
        final String code;
        final long at;

        Issued(String code, long at) {
            this.code = code;
            this.at = at;
        }
    }
}
