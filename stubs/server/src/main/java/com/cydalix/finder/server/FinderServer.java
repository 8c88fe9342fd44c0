package com.cydalix.finder.server;

import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.cydalix.finder.api.locator.FinderApiPathService;
import com.cydalix.finder.core.api.AccountService;
import com.cydalix.finder.core.api.AlertService;
import com.cydalix.finder.core.api.AuthService;
import com.cydalix.finder.core.api.GeoService;
import com.cydalix.finder.core.api.HistoryService;
import com.cydalix.finder.core.api.ImageService;
import com.cydalix.finder.core.api.LandmarkService;
import com.cydalix.finder.core.api.LocationService;
import com.cydalix.finder.core.api.MetaService;
import com.cydalix.finder.core.api.PrivacyService;
import com.cydalix.finder.core.api.SignUpService;
import com.cydalix.finder.core.api.StatsService;
import com.cydalix.finder.core.api.SurveyService;
import com.cydalix.finder.core.api.exception.ServiceException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in server (stubs/) for the app's backend, which cannot be had here. On 127.0.0.1 it serves:
 * the Hessian v1 services at /finder_core_api/v1/(name).svc (Hessian 1 calls, Hessian 2 replies);
 * the lv2 JSON calls at /locator-api/lv2/...; the URL locator at /locator (a REST first line, or
 * FinderApiPathService.getPaths over Hessian); the carrier's phone-number sign-in at /login, not
 * rebuilt: the number the request carries becomes a session for that line; the outside place
 * search at /maps/api/place/...; and the pages it names (/pages/..., /checkin/...). Schedule checks
 * run once a minute. Start: main(port [, seed file]); tests: new FinderServer(0, store).start().
 */
public class FinderServer {

    /** The API versions the locator knows: the Hessian core, and the common (lv2) JSON API. */
    public static final String CORE_VERSION = "v1";
    public static final String COMMON_VERSION = "lv2";

    final HttpServer http;
    final ExecutorService threads = Executors.newCachedThreadPool();
    final ScheduledExecutorService checks = Executors.newSingleThreadScheduledExecutor();
    final SerializerFactory serializers = new SerializerFactory();
    final Map<String, HessianSkeleton> services = new HashMap<>();
    final HessianSkeleton locator;
    public final Store store;
    /** This server's address, e.g. http://127.0.0.1:8085 */
    public final String base;

    public FinderServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        CoreServices core = new CoreServices(store, base);
        serve("account", AccountService.class, core.new Account());
        serve("alert", AlertService.class, core.new Alert());
        serve("auth", AuthService.class, core.new Auth());
        serve("geo", GeoService.class, core.new Geo());
        serve("history", HistoryService.class, core.new History());
        serve("image", ImageService.class, core.new Image());
        serve("landmark", LandmarkService.class, core.new Landmark());
        serve("location", LocationService.class, core.new Location());
        serve("meta", MetaService.class, core.new Meta());
        serve("privacy", PrivacyService.class, core.new Privacy());
        serve("signUp", SignUpService.class, core.new SignUp());
        serve("stats", StatsService.class, core.new Stats());
        serve("surveyService", SurveyService.class, core.new Survey());
        locator = new HessianSkeleton((FinderApiPathService) this::paths, FinderApiPathService.class);
        Lv2Api lv2 = new Lv2Api(store);
        http.createContext("/finder_core_api/v1/", x -> hessian(x, services.get(last(x).replace(".svc", "")), x.getRequestBody()));
        http.createContext("/locator-api/lv2/", lv2::handle);
        http.createContext("/locator", this::locate);
        http.createContext("/login", this::login);
        http.createContext("/maps/api/place/", this::placeSearch);
        http.createContext("/pages/", x -> page(x, last(x).replace('_', ' ')));
        http.createContext("/checkin/", x -> page(x, store.checkins.get(last(x))));
        http.setExecutor(threads);
    }

    /** Serves the calls object as the service interface: its methods of the same signature answer. */
    void serve(String name, Class<?> service, Object calls) {
        Object implementation = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            Method own;
            try {
                own = calls.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                throw new ServiceException("Not served: " + name + "." + method.getName());
            }
            try {
                return own.invoke(calls, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        services.put(name, new HessianSkeleton(implementation, service));
    }

    public FinderServer start() {
        http.start();
        Instant[] last = {Instant.now()};
        checks.scheduleAtFixedRate(() -> {
            Instant now = Instant.now();
            store.runChecks(last[0], now);
            last[0] = now;
        }, 1, 1, TimeUnit.MINUTES);
        return this;
    }

    public void stop() {
        checks.shutdownNow();
        http.stop(0);
        threads.shutdownNow();
    }

    /** The base URL of each API version, for any tier (carrier). */
    Map<String, String> paths(String tier) {
        Map<String, String> paths = new LinkedHashMap<>();
        paths.put(CORE_VERSION, base + "/finder_core_api/v1");
        paths.put(COMMON_VERSION, base + "/");
        return paths;
    }

    static String last(HttpExchange x) {
        String path = x.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static Map<String, String> query(HttpExchange x) {
        Map<String, String> query = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    static void reply(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    /** A Hessian call: read as Hessian 1 (what the app sends), always answered as Hessian 2. */
    void hessian(HttpExchange x, HessianSkeleton service, InputStream call) throws IOException {
        if (service == null) {
            reply(x, 404, "text/plain", new byte[0]);
            return;
        }
        HessianInput in = new HessianInput(call);
        in.setSerializerFactory(serializers);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Hessian2Output out = new Hessian2Output(body);
        out.setSerializerFactory(serializers);
        try {
            service.invoke(in, out);
            out.flush();
        } catch (Exception e) {
            reply(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(x, 200, "x-application/hessian", body.toByteArray());
    }

    /** The URL locator: getPaths over Hessian, or ?v=version&carrier=tier answered by one line. */
    void locate(HttpExchange x) throws IOException {
        byte[] call = x.getRequestBody().readAllBytes();
        if (call.length > 0 && call[0] == 'c') {
            hessian(x, locator, new ByteArrayInputStream(call));
            return;
        }
        Map<String, String> query = query(x);
        String url = query.get("carrier") == null ? null : paths(query.get("carrier")).get(query.get("v"));
        reply(x, url == null ? 404 : 200, "text/plain", url == null ? new byte[0] : (url + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The carrier's phone-number sign-in, not rebuilt: the number in the body gets a session. */
    void login(HttpExchange x) throws IOException {
        String phone = Store.number(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(x.getRequestMethod()) || phone.length() != 10) {
            reply(x, 401, "text/plain", new byte[0]);
            return;
        }
        byte[] token = store.login(phone).getSessionId();
        reply(x, 200, "text/plain", (new String(token, StandardCharsets.US_ASCII) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Place search: autocomplete/json?input=... and details/json?reference=... */
    void placeSearch(HttpExchange x) throws IOException {
        Map<String, String> query = query(x);
        String call = x.getRequestURI().getPath();
        Object json = call.endsWith("/autocomplete/json") ? store.places.autocomplete(query.get("input"))
                : call.endsWith("/details/json") ? store.places.details(query.get("reference")) : null;
        reply(x, json == null ? 404 : 200, "application/json",
                json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain page: the web pages the app opens, and the check-ins it shares. */
    static void page(HttpExchange x, String text) throws IOException {
        String html = "<html><body><p>" + (text == null ? "Not found" : text.replace("<", "&lt;")) + "</p></body></html>";
        reply(x, text == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the server on 127.0.0.1:port, seeded from the file given or the bundled seed.json. */
    public static void main(String[] args) throws IOException {
        Store store = new Store(Places.load());
        try (Reader seed = args.length > 1 && args[1] != null && !args[1].isEmpty() ? new FileReader(args[1], StandardCharsets.UTF_8)
                : new InputStreamReader(FinderServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            store.seed(seed);
        }
        FinderServer server = new FinderServer(Integer.parseInt(args[0]), store).start();
        System.out.println("Finder stand-in server at " + server.base);
    }
}
