// Stand-in for the outside HTTP data service that helper/CassandraClientHelper posts to: it keeps
// each posted body in memory under its url, on the JDK's HTTP server.
package dataservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * POST /DataService?requestType=writeByteArrayDataWithURL&amp;url=... stores the body under url.
 * Start it by hand with {@code java dataservice.DataServiceStandIn 8080}.
 */
public class DataServiceStandIn {
    private final Map<String, byte[]> store = new ConcurrentHashMap<>();
    private final HttpServer server;

    /** listens on 127.0.0.1:port; port 0 takes a free one */
    public DataServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/DataService", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** what was last posted under url, or null */
    public byte[] getData(String url) {
        return store.get(url);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod())
                && "writeByteArrayDataWithURL".equals(query.get("requestType")) && query.containsKey("url")) {
            try (InputStream is = exchange.getRequestBody()) {
                store.put(query.get("url"), is.readAllBytes());
            }
            status = 200;
        }
        byte[] reply = (status == 200 ? "true" : "bad request").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(reply);
        }
    }

    public static void main(String[] args) throws IOException {
        DataServiceStandIn service = new DataServiceStandIn(Integer.parseInt(args[0]));
        System.out.println("data service stand-in on 127.0.0.1:" + service.getPort());
    }
}
