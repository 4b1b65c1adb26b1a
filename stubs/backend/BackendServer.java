// Stand-in for the app's backend, which can't be had here: an HTTP server on loopback. It keeps
// each receipt, answers the last one as the subscription state, and keeps each reported id.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {

    public final List<JsonObject> receipts = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/subscription", exchange -> {
            if (exchange.getRequestMethod().equals("POST"))
                receipts.add(new Gson().fromJson(new InputStreamReader(exchange.getRequestBody()), JsonObject.class));
            answer(exchange, receipts.isEmpty() ? null : receipts.get(receipts.size() - 1));
        });
        server.createContext("/report", exchange -> {
            reports.add(exchange.getRequestURI().getQuery().replace("id=", ""));
            answer(exchange, true);
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, Object data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.add("data", new Gson().toJsonTree(data));
        byte[] body = envelope.toString().getBytes();
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
