// Stand-in for both apps' backend: a small working server on loopback (the JDK's HTTP server).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(HttpServer http) {
        this.http = http;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        ToeflEndpoints.register(server);
        ToeflHubEndpoints.register(server);
        ToeflStudyEndpoints.register(server);
        ToeflVideoEndpoints.register(server);
        ToeflShopEndpoints.register(server);
        ToeflExerciseEndpoints.register(server);
        ToeflCorrectionEndpoints.register(server);
        ToeflPigaiEndpoints.register(server);
        ToeflSpeakingEndpoints.register(server);
        ToeflBaofenEndpoints.register(server);
        YoungEndpoints.register(server);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler; a pattern's {name} segment matches one path segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** A data file shipped under stubs/server/ on the class path. */
    public static JsonElement data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubs/server/" + name);
        if (in == null) throw new IllegalArgumentException("no data file " + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Request request = new Request(exchange);
            Route route = find(request);
            if (route == null) {
                status = 404;
                body = "{\"code\":404,\"message\":\"no such endpoint\"}";
            } else {
                body = route.handler.handle(request);
                if (body instanceof Response) {
                    status = ((Response) body).status;
                    body = ((Response) body).body;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"code\":500,\"message\":\"" + e + "\"}";
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes;
        if (body instanceof byte[]) {
            // a file (an archive, audio): sent as it is
            bytes = (byte[]) body;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            if (text.startsWith("{") || text.startsWith("[")) text = ascii(text);
            bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * JSON with its non-ASCII characters escaped: the JDK's server sends the header as
     * "Content-type", which Volley does not find, so Volley would read UTF-8 text as ISO-8859-1.
     */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            if (c < 0x80) out.append(c);
            else out.append(String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private Route find(Request request) {
        String[] path = request.path().split("/");
        for (Route route : routes) {
            if (!route.method.equalsIgnoreCase(request.method()) || route.parts.length != path.length) continue;
            request.pathVars.clear();
            boolean match = true;
            for (int i = 0; i < path.length && match; i++) {
                String part = route.parts[i];
                if (part.startsWith("{") && part.endsWith("}")) {
                    request.pathVars.put(part.substring(1, part.length() - 1), path[i]);
                } else {
                    match = part.equals(path[i]);
                }
            }
            if (match) return route;
        }
        return null;
    }

    /** Runs the server until it is killed: java stubs.server.StubServer [port] */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }
}
