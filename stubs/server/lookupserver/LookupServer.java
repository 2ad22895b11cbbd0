/*
 * Stand-in for the app's lookup API: the real server can't be had, so this small local HTTP server
 * answers the same endpoints (register, countries, track, caller, cnic). Its answers are computed
 * from the request, libphonenumber (with its carrier and geocoder data) and records.json, a file of
 * fictional people that sits beside this class. Tests start it in-process; main() runs it alone.
 */
package lookupserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class LookupServer {

    /** One fictional person as stored in records.json and answered by caller and cnic. */
    static final class Record {
        String name, phoneNumber, nationalId, address, city, area, latitude, longitude;
    }

    private static final Map<Integer, LookupServer> RUNNING = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final PhoneNumberUtil PHONES = PhoneNumberUtil.getInstance();

    private final int port;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Record> records = loadRecords();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String country = "PK";

    private LookupServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts one server on the port, or returns the one already running there. */
    public static synchronized LookupServer startOn(int port) {
        LookupServer server = RUNNING.get(port);
        if (server == null) {
            try {
                server = new LookupServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot start the lookup server on port " + port, e);
            }
            RUNNING.put(port, server);
        }
        return server;
    }

    public void stop() {
        synchronized (LookupServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public void setCountry(String iso) { country = iso.toUpperCase(Locale.ROOT); }

    public Map<String, String> devices() { return devices; }

    public int requestCount() { return requests.get(); }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        startOn(port);
        System.out.println("Lookup server listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        JsonObject answer;
        try {
            answer = route(exchange);
        } catch (RuntimeException e) { // e.g. a malformed %-escape in a form value
            answer = error("Bad request: " + e.getMessage());
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeInto(params, exchange.getRequestURI().getRawQuery());
        decodeInto(params, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        switch (exchange.getRequestURI().getPath()) {
            case "/register": return register(params.get("device_id"), params.get("token"));
            case "/countries": return countries();
            case "/track": return track(params.get("country_code"), params.get("number"));
            case "/caller": return matching(params.get("number"), true, "No record found for this number");
            case "/cnic": return matching(params.get("cnic"), false, "No record found for this CNIC");
            default: return error("Unknown endpoint " + exchange.getRequestURI().getPath());
        }
    }

    private JsonObject register(String deviceId, String token) {
        if (deviceId == null || deviceId.isEmpty()) return error("device_id is required");
        devices.put(deviceId, token == null ? "" : token);
        JsonObject data = new JsonObject();
        data.addProperty("iso_code", country);
        JsonObject answer = answer(false, "Device registered");
        answer.add("data", data);
        return answer;
    }

    private JsonObject countries() {
        JsonArray results = new JsonArray();
        Arrays.stream(Locale.getISOCountries()).sorted(Comparator.comparing(LookupServer::countryName)).forEach(iso -> {
            JsonObject item = new JsonObject();
            item.addProperty("key", countryName(iso));
            item.addProperty("value", iso);
            results.add(item);
        });
        return withResults(results);
    }

    private JsonObject track(String countryCode, String number) {
        PhoneNumber parsed = parse(number, countryCode == null ? null : countryCode.toUpperCase(Locale.ROOT));
        if (parsed == null || !PHONES.isValidNumber(parsed)) return error("Invalid number");
        String e164 = PHONES.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
        String countryText = countryName(PHONES.getRegionCodeForNumber(parsed));
        String carrier = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parsed, Locale.ENGLISH);
        String region = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.ENGLISH);
        if (region.isEmpty()) region = countryText;
        JsonObject result = new JsonObject();
        result.addProperty("phoneNumber", e164);
        result.addProperty("countryCode", "+" + parsed.getCountryCode());
        result.addProperty("countryCodeText", countryText);
        result.addProperty("carrierName", carrier);
        result.addProperty("numberType", PHONES.getNumberType(parsed).name());
        result.addProperty("regionName", region);
        result.addProperty("images", carrier.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "") + ".png");
        result.addProperty("city", region);
        for (Record record : records) {
            if (e164.equals(e164(record.phoneNumber))) {
                JsonObject fields = GSON.toJsonTree(record).getAsJsonObject();
                fields.remove("phoneNumber");
                for (String key : fields.keySet()) result.add(key, fields.get(key));
                break;
            }
        }
        JsonArray results = new JsonArray();
        results.add(result);
        return withResults(results);
    }

    /** Records whose phone number (byNumber) or national id equals the value; an error when none. */
    private JsonObject matching(String value, boolean byNumber, String notFound) {
        String wanted = value == null ? null : byNumber ? e164(value) : value.replace("-", "").trim();
        JsonArray results = new JsonArray();
        for (Record record : records) {
            String key = byNumber ? e164(record.phoneNumber) : record.nationalId.replace("-", "");
            if (wanted != null && !wanted.isEmpty() && wanted.equals(key)) results.add(GSON.toJsonTree(record));
        }
        return results.size() == 0 ? error(notFound) : withResults(results);
    }

    private String e164(String number) {
        PhoneNumber parsed = parse(number, country);
        return parsed == null ? null : PHONES.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    private static PhoneNumber parse(String number, String region) {
        if (number == null || number.trim().isEmpty()) return null;
        try {
            return PHONES.parse(number, region);
        } catch (NumberParseException e) {
            return null;
        }
    }

    private static String countryName(String iso) {
        return new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
    }

    private static JsonObject answer(boolean hasError, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("hasError", hasError);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject error(String message) {
        return answer(true, message);
    }

    private static JsonObject withResults(JsonArray results) {
        JsonObject answer = answer(false, "");
        answer.add("results", results);
        return answer;
    }

    private static List<Record> loadRecords() {
        try (InputStream in = LookupServer.class.getResourceAsStream("records.json")) {
            if (in == null) throw new IllegalStateException("records.json is missing beside LookupServer");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return GSON.fromJson(reader, new TypeToken<List<Record>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void decodeInto(Map<String, String> params, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!name.isEmpty()) params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
