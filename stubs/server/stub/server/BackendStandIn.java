// Backend stand-in (the app's real server can't be had): one small server on 127.0.0.1 that plays
// the ride service's backend for tests and runs. HTTPS on 443 and HTTP on 80 (the JDK's
// com.sun.net.httpserver), an MQTT broker over TLS on 8883, all state in memory (State).
// Every host name is served alike: only the path counts, matched without regard to case and with
// `//` folded: /xxxs/index.php/<module>/<controller>/<action>[/key/value...] (also /xxx/...).
// Handlers are registered by lower-cased "module/controller/action" (see Endpoints).
// Ports: -Dstub.server.https.port, -Dstub.server.http.port, -Dstub.server.mqtt.port (0 = off).
// TLS key: -Dtest.keystore (target/tls/server.p12 made by build-res.sh), password changeit.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendStandIn {

    /** One endpoint. */
    public interface Handler {
        Call.Reply handle(Call call) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<String, Handler>();
    private static State state = new State();
    private static final PushBroker broker = new PushBroker();
    private static final List<HttpServer> servers = new ArrayList<HttpServer>();
    private static ExecutorService pool;
    private static boolean running;

    private BackendStandIn() {
    }

    /** Registers a handler under one or more "module/controller/action" keys (any case). */
    public static void register(Handler h, String... keys) {
        for (String k : keys) {
            HANDLERS.put(k.toLowerCase(), h);
        }
    }

    /**
     * The running server's state. Only meaningful in the class loader that runs it (the
     * application one); code in a Robolectric sandbox reads it through the /stub/ control path.
     */
    public static State state() {
        return state;
    }

    static PushBroker broker() {
        return broker;
    }

    /**
     * Starts the servers once per JVM. Called from a class loader other than the application
     * one (a Robolectric sandbox), it starts the application loader's copy, so every caller
     * shares one server and one state.
     */
    public static synchronized void start() throws Exception {
        if (delegate("start")) {
            return;
        }
        if (running) {
            return;
        }
        Endpoints.registerAll();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        int https = Integer.getInteger("stub.server.https.port", 443);
        int http = Integer.getInteger("stub.server.http.port", 80);
        int mqtt = Integer.getInteger("stub.server.mqtt.port", 8883);
        running = true;
        try {
            if (https > 0) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", https), 64);
                s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                serve(s);
            }
            if (http > 0) {
                serve(HttpServer.create(new InetSocketAddress("127.0.0.1", http), 64));
            }
            if (mqtt > 0) {
                broker.start(mqtt);
            }
        } catch (Exception e) {
            stop();
            throw e;
        }
    }

    /** Stops whatever start() started and forgets the state; a no-op when not running. */
    public static synchronized void stop() throws Exception {
        if (delegate("stop") || !running) {
            return;
        }
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        broker.stop();
        pool.shutdownNow();
        state = new State();
        running = false;
    }

    /** Runs the application class loader's copy of a method when this copy is another loader's. */
    private static boolean delegate(String method) throws Exception {
        ClassLoader app = ClassLoader.getSystemClassLoader();
        if (BackendStandIn.class.getClassLoader() == app) {
            return false;
        }
        Class<?> k;
        try {
            k = Class.forName(BackendStandIn.class.getName(), true, app);
        } catch (ClassNotFoundException e) {
            return false; // not on the application class path: run here
        }
        try {
            k.getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in: https " + Integer.getInteger("stub.server.https.port", 443)
                + ", http " + Integer.getInteger("stub.server.http.port", 80)
                + ", mqtt " + Integer.getInteger("stub.server.mqtt.port", 8883) + " on 127.0.0.1");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("test.keystore", "target/tls/server.p12");
        char[] pass = System.getProperty("test.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpServer s) {
        s.createContext("/", BackendStandIn::exchange);
        s.setExecutor(pool);
        s.start();
        servers.add(s);
    }

    private static void exchange(HttpExchange ex) {
        Call.Reply reply;
        try {
            Call call = parse(ex);
            Handler h = call == null ? null : HANDLERS.get(call.key);
            if (h == null) {
                System.err.println("backend stand-in: no endpoint for " + ex.getRequestMethod() + " " + ex.getRequestURI());
                reply = Call.text(404, "no such endpoint: " + ex.getRequestURI().getPath());
            } else {
                reply = h.handle(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Call.text(500, String.valueOf(e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            ex.close();
        }
    }

    /** The handler key and all parameters of a request; null when the path names no endpoint. */
    static Call parse(HttpExchange ex) throws Exception {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8")
                .replaceAll("/{2,}", "/");
        String lower = path.toLowerCase();
        String[] rest = null;
        String key;
        int ip = lower.indexOf("/index.php/");
        if (lower.startsWith("/stub/")) {
            key = lower.substring(1).replaceAll("/$", "");
        } else if (ip >= 0) {
            String[] seg = path.substring(ip + 11).replaceAll("/$", "").split("/");
            if (seg.length < 3) {
                return null;
            }
            key = (seg[0] + "/" + seg[1] + "/" + seg[2]).toLowerCase();
            rest = seg;
        } else if (lower.endsWith("/launch.php")) {
            key = "launch.php";
        } else if (lower.contains("/public/") || lower.contains("/timthumb")) {
            key = "image";
        } else if (lower.endsWith(".html")) {
            key = "html";
        } else {
            return null;
        }
        Call call = new Call(key, ex.getRequestMethod());
        if (key.equals("image") || key.equals("html")) {
            call.params.put("path", path);
        }
        call.authorization = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        for (int i = 3; rest != null && i + 1 < rest.length; i += 2) {
            call.params.put(rest[i], rest[i + 1]);
        }
        call.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = Call.readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            call.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            call.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return call;
    }
}
