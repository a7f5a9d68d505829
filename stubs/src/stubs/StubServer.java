// Stand-in for the app's API server, which is not part of this program: a small HTTP server on
// loopback that answers the paths the app's Retrofit services declare, in the envelope the app reads
// ({code, success, msg, data}; 4000 is success), computed from the request and from state it keeps in
// memory, seeded from the files in data/.
package stubs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {

    /** The answer of one endpoint: an envelope, computed from the request's parameters and token. */
    interface Endpoint {
        Map<String, Object> answer(Map<String, String> params, String token);
    }

    /** An endpoint that also reads the files of a multipart body, by part name. */
    interface UploadEndpoint {
        Map<String, Object> answer(Map<String, String> params, Map<String, byte[]> files, String token);
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, UploadEndpoint> endpoints = new HashMap<>();
    /** Bytes served as they are at their path, such as uploaded images. */
    private final Map<String, byte[]> files = new HashMap<>();
    /** The seeded state: each key of the files in data/, as a list of records. */
    public final Map<String, List<Map<String, Object>>> state;

    private StubServer() throws IOException {
        state = new HashMap<>();
        for (Path file : seedFiles()) {
            try (Reader seed = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, Object>>> records = gson.fromJson(seed,
                        new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
                records.forEach((key, list) -> state.computeIfAbsent(key, k -> new ArrayList<>()).addAll(list));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** The seed files beside seed.json: each part of the stand-in seeds its own, merged by key in name order. */
    private static List<Path> seedFiles() throws IOException {
        try (Stream<Path> files = Files.list(Paths.get(StubServer.class.getResource("/seed.json").toURI()).getParent())) {
            return files.filter(file -> file.toString().endsWith(".json")).sorted().collect(Collectors.toList());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on a free port of this machine. */
    public static StubServer start() {
        try {
            StubServer stub = new StubServer();
            AccountApi.register(stub);
            ResumeApi.register(stub);
            MineApi.register(stub);
            JobsApi.register(stub);
            SignApi.register(stub);
            ModuleApi.register(stub);
            LikeApi.register(stub);
            PayApi.register(stub);
            HomeApi.register(stub);
            TaskApi.register(stub);
            TicketApi.register(stub);
            ZfbRedApi.register(stub);
            SignSuccessApi.register(stub);
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base address that the app's ApiFactory is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, (params, files, token) -> endpoint.answer(params, token));
    }

    void registerUpload(String path, UploadEndpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Serves the bytes at the path (called under the server's lock, by an endpoint); answers their address. */
    String serve(String path, byte[] bytes) {
        files.put(path, bytes);
        return url() + path.substring(1);
    }

    static Map<String, Object> ok(Object data, String msg) {
        return envelope(4000, msg, data);
    }

    static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("success", code == 4000);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return envelope;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        try (InputStream body = exchange.getRequestBody()) {
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body.readAllBytes(), type.substring(type.indexOf("boundary=") + 9), params, parts);
            } else {
                parseForm(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
            }
        }
        String path = exchange.getRequestURI().getPath();
        UploadEndpoint endpoint = endpoints.get(path);
        byte[] answer;
        int status;
        synchronized (this) {
            byte[] file = files.get(path);
            status = endpoint == null && file == null ? 404 : 200;
            answer = file != null ? file : endpoint == null ? new byte[0]
                    : gson.toJson(endpoint.answer(params, parts, exchange.getRequestHeaders().getFirst("token")))
                            .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", file != null ? "image/jpeg" : "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /**
     * Reads each part of a multipart body byte for byte (no decoding): a part with a file name goes to
     * files, any other to params.
     */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(part);
            if (headersEnd < 0 || !name.find() || name.start() > headersEnd) {
                continue;
            }
            // the part's content ends with the line break before the next boundary
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headersEnd).contains("filename=")) {
                // the further files of one name are kept as name.1, name.2...
                String key = name.group(1);
                for (int n = 1; files.containsKey(key); n++) {
                    key = name.group(1) + "." + n;
                }
                files.put(key, content);
            } else {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
