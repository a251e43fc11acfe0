/*
 * Stand-in for the app's web API server, which cannot be reached here. It listens on 127.0.0.1 and
 * answers what jp.teldetro.feed.* parse, computed from its own data file (data/data.json): the
 * top info, one page of goods, news, episodes or paid-member articles, the event groups that were
 * not excluded, and the images, mp3 and article pages the data points at. Every path checks the
 * Basic credentials that the data file names for its prefix.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** One request as the server saw it, for tests to inspect. */
    public record Request(String path, String query, String authorization) {
    }

    private static final String RESOURCES = "/apistub/";

    private final JsonObject data;
    private final HttpServer server;
    private final String base;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(resource("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        datesFromAge(data, LocalDate.now(ZoneOffset.UTC));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Gives every object with "daysAgo" the "date" and "dateUnixtime" that many days before today. */
    private static void datesFromAge(JsonElement element, LocalDate today) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> datesFromAge(child, today));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            object.entrySet().forEach(entry -> datesFromAge(entry.getValue(), today));
            if (object.has("daysAgo")) {
                LocalDate date = today.minusDays(object.remove("daysAgo").getAsInt());
                object.addProperty("date", date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
                object.addProperty("dateUnixtime", date.atStartOfDay(ZoneOffset.UTC).toEpochSecond());
            }
        }
    }

    /** Starts a server on the given port; 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL the app's API base setting (system property teldetro.api.baseUrl) takes. */
    public String apiBaseUrl() {
        return base + "/app_php";
    }

    public List<Request> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            requests.add(new Request(path, query, authorization));
            String credentials = credentialsFor(path);
            if (credentials != null && !("Basic " + Base64.getEncoder().encodeToString(
                    credentials.getBytes(StandardCharsets.UTF_8))).equals(authorization)) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"app\"");
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            if (path.startsWith("/app_php/")) {
                pause(data.get("apiLatencyMillis").getAsInt());
                String json = api(path.substring("/app_php/".length()), query);
                if (json != null) {
                    send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), 1);
                    return;
                }
            } else if (path.startsWith("/files/")) {
                byte[] file = file(path.substring("/files/".length()));
                if (file != null) {
                    send(exchange, contentType(path), file, path.startsWith("/files/audio/") ? data.get("audioChunks").getAsInt() : 1);
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** The credentials of the longest prefix in the data's "auth" map that starts the path. */
    private String credentialsFor(String path) {
        String match = null;
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("auth").entrySet()) {
            if (path.startsWith(entry.getKey()) && (match == null || entry.getKey().length() > match.length())) {
                match = entry.getKey();
            }
        }
        return match == null ? null : data.getAsJsonObject("auth").get(match).getAsString();
    }

    private String api(String name, String query) {
        JsonElement answer;
        switch (name) {
            case "topInfo.php" -> answer = topInfo();
            case "goodsInfo.php" -> answer = page("goods", query);
            case "newsInfo.php" -> answer = page("news", query);
            case "podcastInfo.php" -> answer = page("podcast", query);
            case "premiumInfo.php" -> answer = page("premium", query);
            case "eventInfo.php" -> answer = events(query);
            default -> answer = null;
        }
        return answer == null ? null : new Gson().toJson(answer).replace("{base}", base);
    }

    /** The data's top section with the newest episode and, per list, its item count as "latest". */
    private JsonObject topInfo() {
        JsonObject top = data.getAsJsonObject("top").deepCopy();
        top.add("podcast", data.getAsJsonArray("podcast").get(0));
        for (String list : new String[] {"goods", "news", "premium"}) {
            top.getAsJsonObject(list).addProperty("latest", data.getAsJsonArray(list).size());
        }
        int events = 0;
        for (JsonElement group : data.getAsJsonArray("events")) {
            events += group.getAsJsonObject().getAsJsonArray("eventArray").size();
        }
        top.getAsJsonObject("event").addProperty("latest", events);
        return top;
    }

    /** Page N (from 1) of a list, pageSize items long; empty past the end. */
    private JsonObject page(String list, String query) {
        List<String> pages = parameter(query, "page");
        int page = pages.isEmpty() ? 1 : Integer.parseInt(pages.get(0));
        int size = data.get("pageSize").getAsInt();
        JsonArray items = data.getAsJsonArray(list);
        JsonArray array = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(items.size(), page * size); i++) {
            array.add(items.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("array", array);
        return answer;
    }

    /** The event groups whose titles were not sent in eventExclude, eventGroupsPerPage at most. */
    private JsonObject events(String query) {
        List<String> excluded = parameter(query, "eventExclude");
        excluded.addAll(parameter(query, "eventExclude[]"));
        JsonArray groups = new JsonArray();
        for (JsonElement group : data.getAsJsonArray("events")) {
            if (groups.size() < data.get("eventGroupsPerPage").getAsInt()
                    && !excluded.contains(group.getAsJsonObject().get("title").getAsString())) {
                groups.add(group);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("allEventArray", groups);
        return answer;
    }

    private static List<String> parameter(String query, String name) {
        List<String> values = new ArrayList<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                    values.add(URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /** A file of the data folder; every episode's mp3 URL is served the one audio file. */
    private byte[] file(String name) throws IOException {
        if (name.startsWith("audio/")) {
            for (JsonElement episode : data.getAsJsonArray("podcast")) {
                String mp3 = episode.getAsJsonObject().get("mp3").getAsString();
                if (mp3.equals("{base}/files/" + name)) {
                    name = data.get("audioFile").getAsString();
                    break;
                }
            }
        }
        InputStream in = getClass().getResourceAsStream(RESOURCES + name);
        if (in == null) {
            return null;
        }
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void pause(int millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static InputStream resource(String name) {
        InputStream in = ApiServer.class.getResourceAsStream(RESOURCES + name);
        if (in == null) {
            throw new UncheckedIOException(new IOException("missing " + RESOURCES + name));
        }
        return in;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "text/html; charset=utf-8";
    }

    /** Sends the body in the given number of parts, a tenth of a second apart, as a slow line would. */
    private static void send(HttpExchange exchange, String type, byte[] body, int parts) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int part = 0; part < parts; part++) {
                if (part > 0) {
                    pause(100);
                }
                out.write(body, body.length * part / parts, body.length * (part + 1) / parts - body.length * part / parts);
                out.flush();
            }
        }
    }
}
