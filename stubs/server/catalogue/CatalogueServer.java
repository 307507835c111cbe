// Stand-in for the app's catalogue server, which can't be had here (JDK only). It serves, on
// localhost at the port that the app's url_* strings name, the movies and categories of
// stubs/server/catalogue.tsv as {"results":[...]}, and the placeholder stubs/server/thumbnail.png.
//   GET /movies              every movie; ?cid=N those of category N; ?cid=0 every movie, by title
//   GET /search?to_search=Q  the movies whose title holds Q, whatever the case
//   GET /categories          the categories
// Start it from the project's root: java stubs/server/catalogue/CatalogueServer.java
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CatalogueServer {
    public static final int PORT = 8089;

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Catalogue server on http://localhost:" + PORT);
    }

    public static HttpServer start(int port) throws IOException {
        final List<String[]> movies = new ArrayList<>();
        final List<String[]> categories = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/catalogue.tsv"))) {
            String[] fields = line.split("\t");
            if (fields[0].equals("movie")) {
                movies.add(fields);
            } else if (fields[0].equals("category")) {
                categories.add(fields);
            }
        }
        final byte[] thumbnail = Files.readAllBytes(Paths.get("stubs/server/thumbnail.png"));

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/movies", exchange -> {
            String cid = parameter(exchange, "cid");
            List<String[]> found = new ArrayList<>();
            for (String[] movie : movies) {
                if (cid == null || cid.equals("0") || movie[2].equals(cid)) {
                    found.add(movie);
                }
            }
            if ("0".equals(cid)) {
                found.sort(Comparator.comparing((String[] movie) -> movie[3].toLowerCase(Locale.ROOT)));
            }
            sendMovies(exchange, found);
        });
        server.createContext("/search", exchange -> {
            String query = String.valueOf(parameter(exchange, "to_search")).toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] movie : movies) {
                if (movie[3].toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(movie);
                }
            }
            sendMovies(exchange, found);
        });
        server.createContext("/categories", exchange -> {
            StringBuilder results = new StringBuilder();
            for (String[] category : categories) {
                results.append(results.length() == 0 ? "" : ",")
                        .append("{\"cid\":").append(quote(category[1]))
                        .append(",\"name\":").append(quote(category[2])).append('}');
            }
            sendResults(exchange, results);
        });
        server.createContext("/thumbnail.png", exchange -> send(exchange, "image/png", thumbnail));
        server.start();
        return server;
    }

    private static void sendMovies(HttpExchange exchange, List<String[]> movies) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder results = new StringBuilder();
        for (String[] movie : movies) {
            results.append(results.length() == 0 ? "" : ",")
                    .append("{\"mid\":").append(quote(movie[1]))
                    .append(",\"title\":").append(quote(movie[3]))
                    .append(",\"duration\":").append(quote(movie[4]))
                    .append(",\"count_views\":").append(quote(movie[5]))
                    .append(",\"desc\":").append(quote(movie[6]))
                    .append(",\"thumbnail_filename\":").append(quote(base + "/thumbnail.png"))
                    .append(",\"source_filename\":").append(quote(base + "/videos/" + movie[1] + ".mp4"))
                    .append('}');
        }
        sendResults(exchange, results);
    }

    /** The decoded value of the query's parameter name, or null. */
    private static String parameter(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void sendResults(HttpExchange exchange, StringBuilder results) throws IOException {
        send(exchange, "application/json; charset=utf-8", ("{\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
