// Stand-in for the app store's details page, which can't be reached here: a small server on this
// machine that serves an app's details page listing the version it was started with, in the
// markup that MainActivity.StoreVersionTask reads. Point the app at it with the system property
// store.url=http://localhost:PORT/store/apps/details?id=
// Run: java stubs/store/StoreServer.java VERSION [PORT]
package store;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, args[0]);
        System.out.println("Store page: store.url=http://localhost:" + server.getAddress().getPort()
                + "/store/apps/details?id=");
    }

    /**
     * Serves /store/apps/details?id=PACKAGE on the given port (0 picks a free one) until stopped.
     */
    public static HttpServer start(int port, final String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/store/apps/details", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String id = query == null ? "" : query.replaceFirst("^.*id=", "");
            byte[] page = page(id, version).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        return server;
    }

    /**
     * The page's "additional information" rows; each value sits in two nested .htlgb elements,
     * so the version, in the fourth row, is the eighth match of ".hAyfc .htlgb".
     */
    static String page(String id, String version) {
        String[][] rows = {{"Updated", "December 1, 2026"}, {"Size", "4.1M"}, {"Installs", "10,000+"},
                {"Current Version", version}, {"Requires Android", "4.1 and up"}};
        StringBuilder html = new StringBuilder("<html><head><title>" + id + "</title></head><body><h1>" + id + "</h1>");
        for (String[] row : rows) {
            html.append("<div class=\"hAyfc\"><div class=\"BgcNfc\">").append(row[0])
                    .append("</div><span class=\"htlgb\"><div><span class=\"htlgb\">").append(row[1])
                    .append("</span></div></span></div>");
        }
        return html.append("</body></html>").toString();
    }
}
