/*
 * Serves four endpoints on the loopback port. fcm-token stores the body's token under the whole
 * Cookie header, or answers 401 without one. google-native returns tokens only for an ID token
 * that LocalGoogleProvider.verify accepts. usage counts calls per cookie and date and answers 403
 * from the fourth call on. version returns the named file's text.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import signin.LocalGoogleProvider;

/**
 * Stand-in for the web site's server https://app.example, on this machine's port app.example.port
 * (8089 unless set). The latest version is read from app.example.version (stubs/server/version.json).
 */
public final class AppExampleServer {
    /** The FCM token registered for each cookie. */
    public static final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    private static final Map<String, Integer> analyses = new ConcurrentHashMap<>();

    private AppExampleServer() {
    }

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.getInteger("app.example.port", 8089)), 0);
        server.createContext("/api/fcm-token", exchange -> {
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie == null || cookie.isEmpty()) {
                reply(exchange, 401, "{\"error\":\"not signed in\"}");
            } else {
                fcmTokens.put(cookie, field(exchange, "token"));
                reply(exchange, 200, "{}");
            }
        });
        server.createContext("/api/auth/google-native", exchange -> {
            String account = LocalGoogleProvider.verify(field(exchange, "idToken"));
            if (account == null) {
                reply(exchange, 401, "{\"error\":\"invalid idToken\"}");
            } else {
                reply(exchange, 200, "{\"access_token\":\"" + token("access", account)
                        + "\",\"refresh_token\":\"" + token("refresh", account) + "\"}");
            }
        });
        // Three free analyses per cookie and day.
        server.createContext("/api/centering/usage", exchange -> {
            String key = exchange.getRequestHeaders().getFirst("Cookie") + " " + LocalDate.now();
            int used = analyses.merge(key, 1, Integer::sum);
            reply(exchange, used > 3 ? 403 : 200, used > 3 ? "{\"error\":\"needVip\"}" : "{}");
        });
        server.createContext("/api/app/version", exchange -> reply(exchange, 200,
                Files.readString(Path.of(System.getProperty("app.example.version", "stubs/server/version.json")))));
        server.start();
        return server;
    }

    /** A token for the account, in standard Base64, so that it holds characters a URL must encode. */
    private static String token(String kind, String account) {
        return Base64.getEncoder().encodeToString((kind + ":" + account + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
    }

    private static String field(HttpExchange exchange, String key) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
