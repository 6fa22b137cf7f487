// Shared base for the local stand-ins of the app's remote servers (the app backend and the
// YouTube Data API): an HTTP server on 127.0.0.1 with a free port, query parsing, JSON and
// placeholder PNG answers, and reading of the sample data file stubs/catalogue.json.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public abstract class LocalServer {

    /** The sample data file, relative to the working directory (the project folder). */
    public static final String SAMPLE_FILE = "stubs/catalogue.json";

    /** The server's data, read live at each request. */
    protected final JSONObject data;
    private HttpServer server;
    private ExecutorService executor;
    private String url;

    /** Starts on 127.0.0.1 on a free port, serving the given data. */
    protected LocalServer(JSONObject data) throws IOException {
        this.data = data;
        begin();
    }

    /** Reads the sample data: {"backend": {...tables...}, "youtube": {...}}. */
    public static JSONObject sample() {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(SAMPLE_FILE));
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + Paths.get(SAMPLE_FILE).toAbsolutePath(), e);
        }
    }

    /** The named table of the data, or an empty one. */
    protected JSONArray table(String name) {
        JSONArray rows = data.optJSONArray(name);
        return rows == null ? new JSONArray() : rows;
    }

    /** Answers one request; path is the decoded URL path (starting with "/"). */
    protected abstract void handle(HttpExchange exchange, String path, Map<String, String> query)
            throws Exception;

    private void begin() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, LocalServer.this.getClass().getSimpleName());
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    LocalServer.this.handle(exchange, exchange.getRequestURI().getPath(),
                            query(exchange.getRequestURI().getRawQuery()));
                } catch (Exception e) {
                    try {
                        sendText(exchange, 500, "server error: " + e);
                    } catch (Exception ignored) {
                        // the answer was already under way
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The base URL, "http://127.0.0.1:PORT/" (ends with "/"). */
    public String url() {
        return url;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Parses a raw query string into name/value pairs (later duplicates win). */
    public static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(name), decode(value));
        }
        return result;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    protected static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    protected static void sendText(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    protected static void sendNotFound(HttpExchange exchange) throws IOException {
        sendText(exchange, 404, "not found: " + exchange.getRequestURI());
    }

    /** Answers a small solid-colour PNG whose colour follows from the given name. */
    protected static void sendPng(HttpExchange exchange, String name) throws IOException {
        send(exchange, 200, "image/png", png(name));
    }

    protected static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 16x16 PNG of one colour derived from the name. */
    public static byte[] png(String name) throws IOException {
        int rgb = (name.hashCode() * 0x9E3779B1) & 0xFFFFFF;
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
