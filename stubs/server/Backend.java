// A small working replacement of the app's backend, in memory: the HTTP side. It listens on
// 127.0.0.1, routes on the decoded path (the app sends "api%2FAccount%2FLogin"), reads query
// parameters, JSON bodies (lenient, whatever the content type) and multipart forms, and answers
// every API call with HTTP 200 and [ {"IsSuccess":..,"Message":..}, payload ].
// InnerAPI/GetFileStream serves stored files (with Range support).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Thrown by a handler to answer IsSuccess false with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class Part {
        final String name, filename, mime;
        final byte[] data;

        Part(String name, String filename, String mime, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.mime = mime;
            this.data = data;
        }
    }

    /** One call: query parameters, top-level JSON fields and multipart text parts, by name in any case. */
    static final class Req {
        final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final List<Part> files = new ArrayList<>();

        String s(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }

        String text(String name) {
            String v = s(name);
            return v == null ? "" : v;
        }

        /** The number given as a number or as text; def when absent or not a number. */
        int i(String name, int def) {
            try {
                return (int) Double.parseDouble(s(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        int i(String name) {
            return i(name, 0);
        }

        boolean arabic() {
            return "true".equalsIgnoreCase(s("IsArabic"));
        }

        /** A list sent as a JSON string (or as an array). */
        JsonArray list(String name) {
            try {
                JsonElement e = JsonParser.parseString(text(name));
                return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            } catch (RuntimeException e) {
                return new JsonArray();
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend");
        t.setDaemon(true);
        return t;
    });
    private final Store store = new Store();
    private final Api api;

    private Backend(HttpServer http) {
        this.http = http;
        Seed.into(store);
        api = new Api(store, url());
    }

    public static Backend start(int port) {
        try {
            Backend b = new Backend(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            b.http.createContext("/", b::handle);
            b.http.setExecutor(b.pool);
            b.http.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Req r = new Req();
            query(ex.getRequestURI().getRawQuery(), r.params);
            if (path.equalsIgnoreCase("InnerAPI/GetFileStream")) {
                file(ex, r);
                return;
            }
            body(ex, r);
            List<Object> reply = new ArrayList<>();
            Map<String, Object> ack = new LinkedHashMap<>();
            ack.put("IsSuccess", true);
            ack.put("Message", "Done");
            reply.add(ack);
            try {
                Object payload;
                synchronized (store) {
                    payload = api.call(path, r);
                }
                if (payload != null) reply.add(payload);
            } catch (Fail f) {
                ack.put("IsSuccess", false);
                ack.put("Message", f.getMessage());
            } catch (RuntimeException e) {
                ack.put("IsSuccess", false);
                ack.put("Message", "Server error: " + e);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void query(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void body(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1), r);
            return;
        }
        try {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException notJson) {
            // a body that is not JSON carries no fields
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Text parts become parameters; parts with a filename are files, whatever their names. */
    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = {'\r', '\n', '\r', '\n'};
        int at = indexOf(b, dash, 0);
        while (at >= 0) {
            int start = at + dash.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;
            int end = indexOf(b, delimiter, start);
            int headers = indexOf(b, headerEnd, start);
            if (end < 0 || headers < 0 || headers > end) break;
            String head = new String(b, start, headers - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headers + 4, end);
            Matcher name = NAME.matcher(head), filename = FILENAME.matcher(head), type = TYPE.matcher(head);
            String n = name.find() ? name.group(1) : "";
            if (filename.find()) r.files.add(new Part(n, filename.group(1), type.find() ? type.group(1) : "", data));
            else r.params.put(n, new String(data, StandardCharsets.UTF_8));
            at = end + 2;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** GetFileStream?fileid=&filetype=&IsThumbnail=: the file, or for a thumbnail of a non-image a play sign. */
    private void file(HttpExchange ex, Req r) throws IOException {
        Store.StoredFile f;
        synchronized (store) {
            f = store.files.get(r.text("fileid"));
        }
        if (f == null) {
            send(ex, 404, "text/plain", "No such file".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] data = f.data;
        String mime = f.mime;
        if ("true".equalsIgnoreCase(r.s("IsThumbnail")) && !mime.startsWith("image/")) {
            data = store.videoThumbnail;
            mime = "image/png";
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.find() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            send(ex, 200, mime, data);
            return;
        }
        long from, to = data.length - 1L;
        if (m.group(1).isEmpty()) {
            from = Math.max(0, data.length - Long.parseLong(m.group(2)));
        } else {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
        }
        if (from >= data.length || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, mime, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        send(ex, 206, mime, Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", "" + out.length);
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
    }
}
