/*
 * Stand-in for the app's remote server: a small HTTP server on loopback (127.0.0.1, a free port)
 * that answers from the data files in stubs/server/data. Tests and the start run it; start()
 * points the app at it through the "app.server" setting (a system property).
 * Other areas add routes by dropping a file under data/ (GET <path> answers data/<path>, or
 * data/<path>.json) or, for answers that need work, by putting a Route into ROUTES.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import unnamed.CipherStreams;

public class AppServer {
    /** The setting the app reads for its server's address. */
    public static final String SETTING = "app.server";
    /** The data files, relative to the project root. */
    public static final File DATA = new File("stubs/server/data");
    /** Routes that need more than a file, by path without the leading slash. */
    public static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    public interface Route {
        /** The answer body, or null for 404. */
        byte[] answer(HttpExchange exchange, AppServer server) throws Exception;
    }

    static {
        // The config answer is encrypted as ConfigLoader decrypts it, with the text it hands StringObfuscator.
        ROUTES.put("m/config", (exchange, server) -> encrypt(server.file("m/config.json"), "hwibHQoiwggVwx2I", ""));
    }

    private final HttpServer http;
    public final String url;

    private AppServer(HttpServer http) {
        this.http = http;
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static AppServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AppServer server = new AppServer(http);
        http.createContext("/", server::handle);
        http.start();
        System.setProperty(SETTING, server.url);
        return server;
    }

    public void stop() {
        System.clearProperty(SETTING);
        http.stop(0);
    }

    /** A data file (or the same name with .json), with "{server}" in .json and .html files replaced by this server's URL; null if missing. */
    public byte[] file(String name) throws IOException {
        File file = new File(DATA, name);
        if (!file.isFile()) {
            file = new File(DATA, name + ".json");
        }
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json") || file.getName().endsWith(".html")) {
            bytes = new String(bytes, StandardCharsets.UTF_8).replace("{server}", url).getBytes(StandardCharsets.UTF_8);
        }
        return bytes;
    }

    public static byte[] encrypt(byte[] plain, String key, String iv) throws Exception {
        return plain == null ? null : new CipherStreams.AesCipher(key, iv).init(Cipher.ENCRYPT_MODE).doFinal(plain);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Route route = ROUTES.get(path);
        byte[] body;
        try {
            body = route != null ? route.answer(exchange, this) : file(path);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
