// Replacement for the app's backend, on the JDK's HTTP server. Written from the app's RestClient
// calls: API calls POST the form field "jsonrequest" with the request envelope and are routed by
// its function name; WS calls are plain paths under the same server. Its data starts from
// stubs/backend/seed.json and is kept in memory.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /**
     * The port that the app's api_server, ws_server and pictures_server strings name.
     */
    public static final int PORT = 18086;
    public static final File SEED = new File("stubs/backend/seed.json");
    static final ObjectMapper JSON = new ObjectMapper();
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    // StatusCode values that the app knows
    static final int OK = 0;
    static final int INVALID_REQUEST = 10001;
    static final int UNSUPPORTED_CLIENT_VERSION = 10004;
    static final int UNKNOWN_FUNCTION = 10005;
    static final int INVALID_USER_TOKEN = 10007;
    static final int MISSING_VALUE = 10008;

    private static Backend running;

    final ObjectNode data;
    final ZoneId zone;
    /**
     * The clock that "now" comes from; tests set it to a fixed time.
     */
    volatile Clock clock;
    final Accounts accounts;
    final Orders orders;
    private final HttpServer server;
    private final Map<String, Function> functions = new HashMap<>();
    private final Map<String, Handler> paths = new LinkedHashMap<>();

    /**
     * Answers an API function: the Data of the answer, or a Failure.
     */
    interface Function {
        Object call(Call call) throws Failure;
    }

    /**
     * Answers a WS path.
     */
    interface Handler {
        void handle(HttpExchange exchange, String path) throws IOException;
    }

    /**
     * The envelope of an API call.
     */
    static class Call {
        final String function;
        final JsonNode data;
        final String userToken;

        Call(JsonNode envelope) {
            function = text(envelope, "Function");
            data = envelope.path("Data");
            userToken = text(envelope, "UserToken");
        }
    }

    /**
     * Ends an API call with a StatusCode other than OK.
     */
    static class Failure extends Exception {
        final int statusCode;

        Failure(int statusCode) {
            super("status " + statusCode);
            this.statusCode = statusCode;
        }
    }

    Backend(File seed, Clock clock) throws IOException {
        data = (ObjectNode) JSON.readTree(seed);
        zone = ZoneId.of(data.path("TimeZone").asText("Europe/Copenhagen"));
        this.clock = clock;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        functions.put("GetSettings", call -> data.get("Settings"));
        Restaurants restaurants = new Restaurants(this);
        restaurants.register();
        accounts = new Accounts(this);
        accounts.register();
        Addresses addresses = new Addresses(this, accounts, restaurants);
        addresses.register();
        orders = new Orders(this, accounts, addresses, restaurants);
        orders.register();
        new Payments(this, accounts, orders).register();
    }

    /**
     * Starts the backend once per process, on the seed data.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend(SEED, Clock.system(ZoneId.of("Europe/Copenhagen")));
            running.server.start();
        }
        return running;
    }

    /**
     * Stops the running backend; the next start begins again from the seed data.
     */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend on http://127.0.0.1:" + PORT + "/");
    }

    /**
     * Fixes "now" for the restaurants' clocks; null goes back to the real time.
     */
    public void setNow(LocalDateTime now) {
        clock = now == null ? Clock.system(zone) : Clock.fixed(now.atZone(zone).toInstant(), zone);
    }

    /**
     * Clients older than the version are refused.
     */
    public void setMinClientVersion(double version) {
        data.put("MinClientVersion", version);
    }

    /**
     * The file that the SMS and mails the backend would send are written to.
     */
    public static final File OUTBOX = new File("target/outbox.txt");

    /**
     * "Sends" a message: appends it to the outbox.
     */
    synchronized void outbox(String message) {
        try {
            Files.writeString(OUTBOX.toPath(), now().format(DATE_TIME) + " " + message + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The card provider that the app pays with: a PaymentType value.
     */
    public void setDefaultPaymentType(int type) {
        ((ObjectNode) data.get("Settings")).put("DefaultPaymentType", type);
    }

    /**
     * Takes a product off a restaurant's menucard.
     */
    public void removeProduct(int restaurantId, int productId) {
        for (JsonNode restaurant : data.withArray("Restaurants")) {
            if (restaurant.path("ID").asInt() == restaurantId) {
                for (JsonNode category : restaurant.path("Menucard").path("ProductCategories")) {
                    ArrayNode products = (ArrayNode) category.path("Products");
                    for (int i = products.size() - 1; i >= 0; i--) {
                        if (products.get(i).path("ID").asInt() == productId) {
                            products.remove(i);
                        }
                    }
                }
            }
        }
    }

    LocalDateTime now() {
        return LocalDateTime.now(clock.withZone(zone));
    }

    void function(String name, Function function) {
        functions.put(name, function);
    }

    void path(String prefix, Handler handler) {
        paths.put(prefix, handler);
    }

    //region HTTP

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api")) {
                api(exchange);
                return;
            }
            for (Map.Entry<String, Handler> entry : paths.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    entry.getValue().handle(exchange, path.substring(entry.getKey().length()));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange) throws IOException {
        ObjectNode answer;
        try {
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String json = form(body).get("jsonrequest");
            if (json == null) {
                throw new Failure(INVALID_REQUEST);
            }
            JsonNode envelope;
            try {
                envelope = JSON.readTree(json);
            } catch (IOException e) {
                throw new Failure(INVALID_REQUEST);
            }
            Call call = new Call(envelope);
            if (call.function == null) {
                throw new Failure(MISSING_VALUE);
            }
            if (envelope.path("ClientVersion").asDouble(0) < data.path("MinClientVersion").asDouble(0)) {
                throw new Failure(UNSUPPORTED_CLIENT_VERSION);
            }
            Function function = functions.get(call.function);
            if (function == null) {
                throw new Failure(UNKNOWN_FUNCTION);
            }
            answer = envelope(OK, function.call(call));
        } catch (Failure failure) {
            answer = envelope(failure.statusCode, null);
        }
        sendJson(exchange, answer);
    }

    static ObjectNode envelope(int statusCode, Object payload) {
        ObjectNode answer = JSON.createObjectNode();
        answer.put("Status", statusCode == OK);
        answer.put("StatusCode", statusCode);
        answer.set("Data", payload == null ? null : JSON.valueToTree(payload));
        return answer;
    }

    static void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
    //endregion

    //region JSON helpers

    static String text(JsonNode node, String key) {
        JsonNode value = node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }

    static ArrayNode array(ObjectNode node, String key) {
        return node.has(key) ? (ArrayNode) node.get(key) : node.putArray(key);
    }
    //endregion
}
