/*
 * Stand-in for the game's places server, which is not rebuilt here: a small HTTP server on
 * 127.0.0.1 that answers the two requests the app sends.
 *   GET /api/place/?dtDate=...&nEng=1  the JSON array of places in the data file, read anew on
 *                                      each request (500 when it can't be read)
 *   GET /api/place/?strPlace=NAME      keeps and prints the suggested name, answers a JSON object
 * Run: java stubs/places-server/placesserver/PlacesServer.java DATA_FILE [PORT]
 */
package placesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesServer {
    private final HttpServer server;
    private final Path dataFile;
    private final List<String> suggestions = Collections.synchronizedList(new ArrayList<>());

    public PlacesServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/place/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The place names suggested so far. */
    public List<String> suggestions() {
        return suggestions;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        if (query.containsKey("strPlace")) {
            String name = query.get("strPlace");
            suggestions.add(name);
            System.out.println("Suggested place: " + name);
            body = "{\"strPlace\":\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        } else if (query.containsKey("dtDate")) {
            System.out.println("Places asked for since " + query.get("dtDate"));
            try {
                body = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
            } catch (IOException e) {
                status = 500;
                body = "{\"Message\":\"The places could not be read\"}";
            }
        } else {
            status = 404;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8088;
        new PlacesServer(Paths.get(args[0]), port);
        System.out.println("Places server stand-in on http://127.0.0.1:" + port + "/ serving " + args[0]);
    }
}
