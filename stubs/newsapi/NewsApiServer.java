package newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the news API at api.newsapp.example, on the JDK's HTTP server. It serves the posts
 * of posts.json beside this file (category id to posts) newest first: /articles?count=N from all
 * categories, /categories/{id}?count=N from one, as {"posts":[...]}, and the images under
 * images/. The app reaches it through the JVM's http.proxyHost and http.proxyPort.
 */
public class NewsApiServer {

    private static final String DIR = "stubs/newsapi/";

    private final HttpServer server;

    public NewsApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Sends the app's plain HTTP requests to this server, wherever their URLs point.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String query = uri.getQuery() == null ? "" : uri.getQuery();
        int count = query.startsWith("count=") ? Integer.parseInt(query.substring(6)) : 10;
        byte[] body;
        try {
            if (path.equals("/articles")) {
                body = posts(null, count);
            } else if (path.startsWith("/categories/")) {
                body = posts(path.substring("/categories/".length()), count);
            } else if (path.startsWith("/images/")) {
                body = Files.readAllBytes(Paths.get(DIR + path));
            } else {
                throw new NoSuchFileException(path);
            }
        } catch (NoSuchFileException e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/images/") ? "image/png" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The count newest posts of a category, or of all categories when category is null.
    private static byte[] posts(String category, int count) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR + "posts.json")), StandardCharsets.UTF_8));
            List<JSONObject> posts = new ArrayList<>();
            for (Iterator<String> ids = data.keys(); ids.hasNext(); ) {
                String id = ids.next();
                if (category != null && !category.equals(id)) {
                    continue;
                }
                JSONArray array = data.getJSONArray(id);
                for (int i = 0; i < array.length(); i++) {
                    posts.add(array.getJSONObject(i));
                }
            }
            posts.sort(Comparator.comparing((JSONObject p) -> p.optString("created")).reversed());
            JSONArray newest = new JSONArray(posts.subList(0, Math.min(count, posts.size())));
            return new JSONObject().put("posts", newest).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
