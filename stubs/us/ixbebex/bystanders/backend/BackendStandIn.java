/*
 * Stand-in for the app's REST backend (the server behind BystanderApiV2): a small HTTP server on
 * the JDK's com.sun.net.httpserver, on 127.0.0.1 at the port given. POST /install records a first
 * install (app id, platform, version) as a line on its log and answers status 1; GET /news
 * answers the news items of a JSON data file (stubs/news.json unless a second argument names
 * another), read again on every request. Both answer status 0 with a message when the API key
 * hash or the app id is missing.
 *
 * Start it from the project root: java stubs/us/ixbebex/bystanders/backend/BackendStandIn.java 8080
 */
package us.ixbebex.bystanders.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendStandIn {

    public static void main(final String[] args) throws IOException {
        final File newsFile = new File(args.length > 1 ? args[1] : "stubs/news.json");
        final HttpServer server = start(Integer.parseInt(args[0]), newsFile, System.out);
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Starts the server (port 0 picks a free one); each recorded install is printed to installLog.
     */
    public static HttpServer start(final int port, final File newsFile, final PrintStream installLog)
            throws IOException {
        final HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/install", exchange -> {
            final Map<String, String> params = readParams(exchange);
            if (isMissingCaller(params)) {
                answerMissingCaller(exchange);
                return;
            }
            installLog.println("install appId=" + params.get("appId") + " platform="
                + params.get("platform") + " version=" + params.get("version"));
            answer(exchange, "{\"status\":1,\"message\":\"Install recorded\"}");
        });
        server.createContext("/news", exchange -> {
            if (isMissingCaller(readParams(exchange))) {
                answerMissingCaller(exchange);
                return;
            }
            final String newsItems = new String(Files.readAllBytes(newsFile.toPath()), "UTF-8");
            answer(exchange, "{\"status\":1,\"message\":\"\",\"newsItems\":" + newsItems + "}");
        });
        server.start();
        return server;
    }

    private static boolean isMissingCaller(final Map<String, String> params) {
        return isEmpty(params.get("apiKeyHash")) || isEmpty(params.get("appId"));
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    private static void answerMissingCaller(final HttpExchange exchange) throws IOException {
        answer(exchange, "{\"status\":0,\"message\":\"The API key hash or the app id is missing\"}");
    }

    /**
     * The URL's query and the form-encoded body, as one map.
     */
    private static Map<String, String> readParams(final HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final InputStream in = exchange.getRequestBody();
        final byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        final String query = exchange.getRequestURI().getRawQuery();
        final Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void answer(final HttpExchange exchange, final String json) throws IOException {
        final byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
