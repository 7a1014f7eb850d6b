package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's own servers (api.gamesdk.example, api.gameserver.example and
 * api.billing.example): one HTTP server on 127.0.0.1. A URL stream handler, installed once per JVM,
 * sends every https URL of an .example host to it, so the code's URLs stay as written.
 * It prints each request as "Server <- PATH BODY", keeps what each path is sent (the form field
 * "data", or the body), serves data/PATH.json where that file exists, answers status 1 on the
 * paths that only store, serves files/NAME on GET, and refuses the pay check unless a test's own
 * call has set it to accept.
 */
public class ApiServer {
    private static final String PORT = "example.api.port";
    private static final List<String> STORES = Arrays.asList("log/eventsLog", "log/sdkPaylog",
            "apporder/addIosLog");
    private static final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static volatile boolean acceptPay = false;

    public static synchronized void start() throws IOException {
        installUrlHandler();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ApiServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty(PORT, "" + server.getAddress().getPort());
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What the path was sent, oldest first. */
    public static List<String> received(String path) {
        return received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    public static void acceptPayChecks(boolean accept) {
        acceptPay = accept;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] out;
        String body = "";
        if ("GET".equals(exchange.getRequestMethod())) {
            out = resource("files/" + path.substring(path.lastIndexOf('/') + 1));
        } else {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                body = body.startsWith("data=") ? URLDecoder.decode(body.substring(5), "UTF-8") : "";
            }
            received(path).add(body);
            out = answer(path);
        }
        System.out.println("Server <- " + path + " " + body);
        exchange.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private static byte[] answer(String path) throws IOException {
        if ("pay/googleBillCheck".equals(path)) {
            String json = acceptPay ? "{\"status\":1}" : "{\"status\":0,\"msg\":\"purchase not verified\"}";
            return json.getBytes(StandardCharsets.UTF_8);
        }
        byte[] data = resource("data/" + path + ".json");
        if (data == null && STORES.contains(path)) {
            data = "{\"status\":1}".getBytes(StandardCharsets.UTF_8);
        }
        return data;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** URL.setURLStreamHandlerFactory holds once per JVM: a system property guards it. */
    private static void installUrlHandler() {
        if (System.getProperty(PORT + ".handler") != null) {
            return;
        }
        System.setProperty(PORT + ".handler", "installed");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().endsWith(".example")) {
                    throw new IOException("no network here: " + u);
                }
                return new URL("http", "127.0.0.1", Integer.getInteger(PORT), u.getFile()).openConnection();
            }
        });
    }
}
