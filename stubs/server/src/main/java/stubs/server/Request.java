// Stand-in backend: one request as the handlers read it.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {
    private final HttpExchange exchange;
    private final String body;
    private final byte[] raw;
    private final Map<String, String> params = new HashMap<>();
    final Map<String, String> pathVars = new HashMap<>();

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.raw = readAll(exchange.getRequestBody());
        this.body = new String(raw, StandardCharsets.UTF_8);
        parseQuery(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, body);
        }
    }

    public String method() { return exchange.getRequestMethod(); }

    public String path() { return exchange.getRequestURI().getPath(); }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    public String body() { return body; }

    /** The body's bytes as sent (a multipart upload's file). */
    public byte[] bodyBytes() { return raw; }

    public String pathVar(String name) { return pathVars.get(name); }

    /** A query, form or multipart text field. */
    public String param(String name) { return params.get(name); }

    public Map<String, String> params() { return params; }

    /** A multipart file field's bytes, or null. */
    public byte[] file(String name) {
        String type = header("Content-Type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + name + "\"")) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            return value.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** The body as a JSON object (empty when there is none). */
    public JsonObject json() {
        if (body.isEmpty()) return new JsonObject();
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private void parseQuery(String query) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private void parseMultipart(String type, String content) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        for (String part : content.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find() || head.contains("filename=")) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name.group(1), value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
