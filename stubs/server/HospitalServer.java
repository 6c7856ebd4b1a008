// Stand-in for the hospital server. The real server keeps patients, devices and prescriptions and
// commands the bedside devices; it is not rebuilt here. This is a small JDK HttpServer on a loopback
// port that answers every path the app calls (ProtocalConstants, the "/api/v1/..." literals and
// "/agreement/version.json") from the seed file stubs/server/seed.json, keeps a cookie session after
// login, records what it is sent, and refuses requests the way the app's callbacks read it:
// HTTP 400 with a CommonMessage {code, message} (patient not found is code 3), HTTP 408 when a
// device or the hospital information system does not answer.
package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's requests from one in-memory seed map, parsed once at construction, and changes
 * that map in place as logins fail or succeed and devices are mapped, so later requests see the
 * changes. Each exchange goes through handle, which logs it, then route, which dispatches on the
 * exact path to a lookup or to a write handler. Write handlers run their refusal checks in a fixed
 * order and stop at the first one that replies. Accepted writes are appended to the public lists
 * for tests to read. Call start, read port when 0 was passed, and call stop when done.
 */
public final class HospitalServer {
    public static final String SEED_FILE = "stubs/server/seed.json";
    public static final String SESSION_COOKIE = "SESSIONID";

    /** One entry per request: "METHOD /path?query BODY" (query decoded; no BODY part when empty). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Accepted binds: {"type": "patient" | "bed", "body": the posted model}. */
    public final List<Map<String, Object>> binds = Collections.synchronizedList(new ArrayList<>());
    /** Accepted device code maps, as posted. */
    public final List<Map<String, Object>> deviceMaps = Collections.synchronizedList(new ArrayList<>());
    /** Accepted gravity infusion configs, as posted. */
    public final List<Map<String, Object>> gravityConfigs = Collections.synchronizedList(new ArrayList<>());
    /** The data this server answers from (loaded from the seed file; tests may change it). */
    public final Map<String, Object> seed;

    /**
     * Maps each random session id to a username; one user can hold several ids at once, which is
     * why hasSession searches the values.
     */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final HttpServer http;
    /**
     * A cached pool gives each exchange its own thread, so a request sleeping in timeout does not
     * hold up other requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private HospitalServer(int port) throws IOException {
        // The seed path is relative, so it resolves against the working directory; fastjson's
        // parsed objects are mutable maps and lists, which the handlers update in place.
        seed = map(JSON.parse(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        // HttpServer needs the executor set before start.
        http.setExecutor(executor);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public static HospitalServer start(int port) {
        try {
            return new HospitalServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        // With port 0 the real port is known only after binding, so it is read back from the bound
        // address.
        return http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) returns without waiting for open exchanges; shutdownNow then interrupts the
        // workers, which cuts any timeout sleep short.
        http.stop(0);
        executor.shutdownNow();
    }

    /** Whether a login session is open for this user. */
    public boolean hasSession(String username) {
        return sessions.containsValue(username);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The body is read first so it can be logged even when routing fails; a GET of
            // /api/v1/patient?code=P%201 is logged as "GET /api/v1/patient?code=P 1".
            String body = readBody(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> query = parseQuery(rawQuery);
            // The log decodes the whole raw query at once, so an encoded "&" inside a value shows
            // as "&" here, while parseQuery splits on "&" before decoding and keeps it inside the
            // value.
            String query1 = rawQuery == null ? "" : "?" + URLDecoder.decode(rawQuery, "UTF-8");
            requests.add(ex.getRequestMethod() + " " + path + query1 + (body.isEmpty() ? "" : " " + body));
            route(ex, path, query, body);
        } catch (RuntimeException e) {
            // A RuntimeException, such as a ClassCastException from a body of the wrong shape,
            // becomes HTTP 500 with code 0 and the exception text.
            reply(ex, 500, message(0, String.valueOf(e)));
        } finally {
            // Closing in finally ends the exchange on every path, including an IOException that
            // propagates.
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> query, String body) throws IOException {
        switch (path) {
            case "/agreement/version.json": {
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("version", num(seed, "privacyVersion"));
                reply(ex, 200, version);
                return;
            }
            case "/api/v1/login":
                login(ex, map(JSON.parse(body)));
                return;
            case "/api/v1/checkAuth": {
                String user = sessionUser(ex);
                Map<String, Object> auth = new LinkedHashMap<>();
                auth.put("logined", user != null);
                // The code is the user's role when a session cookie matches, and 0 otherwise.
                auth.put("code", user != null ? num(findUser(user), "role") : 0);
                reply(ex, 200, auth);
                return;
            }
            case "/api/v1/logout": {
                // The session is removed only when the cookie is sent, but success and an expiring
                // cookie (Max-Age=0) are returned either way; sessions end only here, whatever
                // Max-Age the login cookie carried.
                String id = cookie(ex, SESSION_COOKIE);
                if (id != null) {
                    sessions.remove(id);
                }
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=; Max-Age=0; Path=/");
                reply(ex, 200, message(1, "logged out"));
                return;
            }
            case "/api/v1/codeFormat":
                // Returned as stored in the seed, without strip.
                reply(ex, 200, seed.get("codeFormats"));
                return;
            case "/api/v1/patient": {
                // A missing code parameter reaches findById as null, which matches nothing, so the
                // reply is 400 code 3.
                Map<String, Object> patient = findPatient(query.get("code"));
                if (patient == null) {
                    reply(ex, 400, message(3, "patient not found"));
                } else if (Boolean.FALSE.equals(patient.get("responding"))) {
                    timeout(ex, "hospital information system did not answer");
                } else {
                    // strip returns a copy, so the seed row keeps its server-only fields for later
                    // requests.
                    reply(ex, 200, strip(patient));
                }
                return;
            }
            case "/api/v1/device": {
                Map<String, Object> device = findDevice(query.get("code"));
                if (device == null) {
                    reply(ex, 400, message(3, "device not found"));
                } else if ("silent".equals(str(device, "state"))) {
                    timeout(ex, "device did not answer");
                } else {
                    reply(ex, 200, strip(device));
                }
                return;
            }
            case "/api/v1/deviceList": {
                List<Object> list = new ArrayList<>();
                for (Object device : list(seed.get("devices"))) {
                    list.add(strip(map(device)));
                }
                reply(ex, 200, list);
                return;
            }
            case "/api/v1/prescription": {
                Map<String, Object> prescription = findPrescription(query.get("code"));
                if (prescription == null) {
                    reply(ex, 400, message(3, "prescription not found"));
                } else if (Boolean.FALSE.equals(prescription.get("responding"))) {
                    timeout(ex, "hospital information system did not answer");
                } else {
                    reply(ex, 200, strip(prescription));
                }
                return;
            }
            case "/api/v1/patientBind":
                patientBind(ex, map(JSON.parse(body)));
                return;
            case "/api/v1/bedinfoBind":
                bedBind(ex, map(JSON.parse(body)));
                return;
            case "/api/v1/deviceCodeMap":
                deviceCodeMap(ex, map(JSON.parse(body)));
                return;
            case "/api/v1/GravityInfusionOptions": {
                // A missing department parameter looks up the key ""; an unknown department gets
                // the three lists empty rather than a refusal.
                Map<String, Object> options = map(map(seed.get("gravityOptions")).get(query.getOrDefault("department", "")));
                if (options == null) {
                    options = new LinkedHashMap<>();
                    options.put("bottleInfoList", new ArrayList<>());
                    options.put("liquidTypeList", new ArrayList<>());
                    options.put("additionInfoList", new ArrayList<>());
                }
                reply(ex, 200, options);
                return;
            }
            case "/api/v1/GravityInfusionCfg":
                gravityConfig(ex, map(JSON.parse(body)));
                return;
            default:
                reply(ex, 400, message(0, "unknown request"));
        }
    }

    /** AuthMessage: logined with the role as code; refused: 2 unknown user, 3 wrong password, 4 too many tries. */
    private void login(HttpExchange ex, Map<String, Object> model) throws IOException {
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("logined", false);
        // A body that parses to null, such as an empty one, is answered like an unknown user, with
        // code 2.
        Map<String, Object> user = model == null ? null : findUser(str(model, "username"));
        // With maxLoginTries 3, the third wrong password raises failedLogins to 3 and answers 4;
        // later tries answer 4 even with the right password, because this check comes first. An
        // absent value reads as 0, which locks every known user.
        int maxTries = num(seed, "maxLoginTries");
        if (user == null) {
            auth.put("code", 2);
        } else if (num(user, "failedLogins") >= maxTries) {
            auth.put("code", 4);
        } else if (str(user, "password").equals(str(model, "password"))) {
            user.put("failedLogins", 0);
            // A fresh id per login; sessions from earlier logins stay valid.
            String id = UUID.randomUUID().toString();
            sessions.put(id, str(user, "username"));
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Max-Age="
                    + num(seed, "sessionMaxAgeSeconds") + "; Path=/; HttpOnly");
            auth.put("logined", true);
            auth.put("code", num(user, "role"));
        } else {
            int failed = num(user, "failedLogins") + 1;
            user.put("failedLogins", failed);
            auth.put("code", failed >= maxTries ? 4 : 3);
        }
        reply(ex, 200, auth);
    }

    /** PatientBindModel; refusal codes are the app's BindResultType ids. */
    private void patientBind(HttpExchange ex, Map<String, Object> model) throws IOException {
        // Looks up by patientId only, whereas GET /api/v1/patient also accepts a visitorId.
        Map<String, Object> patient = model == null ? null : findById("patients", "patientId", str(model, "patientId"));
        if (patient == null) {
            reply(ex, 400, message(5, "no patient information"));
            return;
        }
        if (Boolean.TRUE.equals(patient.get("inTransfer"))) {
            reply(ex, 400, message(9, "patient is being transferred"));
            return;
        }
        // The prescription is checked before the devices, and || skips the device check once a
        // refusal has replied, so at most one reply is sent.
        if (refusePrescription(ex, str(model, "prescriptionId"), str(patient, "patientId"))
                || refuseDevices(ex, list(model.get("deviceCodeList")))) {
            return;
        }
        // The model is stored as parsed, before any field is changed.
        record(binds, "patient", model);
        reply(ex, 200, message(1, "bind success"));
    }

    /** BedInfoBindModel. */
    private void bedBind(HttpExchange ex, Map<String, Object> model) throws IOException {
        // bedInfo must be an object with a non-empty bedNo; unlike patient binds, no patient is
        // looked up.
        Map<String, Object> bed = model == null ? null : map(model.get("bedInfo"));
        if (bed == null || isEmpty(str(bed, "bedNo"))) {
            reply(ex, 400, message(2, "no bed information"));
            return;
        }
        // A null patientId makes any existing prescription acceptable for a bed.
        if (refusePrescription(ex, str(model, "prescriptionId"), null)
                || refuseDevices(ex, list(model.get("deviceCodeList")))) {
            return;
        }
        record(binds, "bed", model);
        reply(ex, 200, message(1, "bind success"));
    }

    private boolean refusePrescription(HttpExchange ex, String id, String patientId) throws IOException {
        // No prescription id is not a refusal, so binding without a prescription is allowed; a
        // true result means a reply has already been sent.
        if (isEmpty(id)) {
            return false;
        }
        Map<String, Object> prescription = findById("prescriptions", "id", id);
        if (prescription == null) {
            reply(ex, 400, message(7, "no prescription information"));
            return true;
        }
        // A prescription seeded for patient "P1" sent with patient "P2" is refused with code 8.
        if (patientId != null && !patientId.equals(str(prescription, "patientId"))) {
            reply(ex, 400, message(8, "prescription does not match the patient"));
            return true;
        }
        return false;
    }

    private boolean refuseDevices(HttpExchange ex, List<Object> codes) throws IOException {
        // An absent or empty device list is refused with code 2.
        if (codes == null || codes.isEmpty()) {
            reply(ex, 400, message(2, "no device"));
            return true;
        }
        for (Object code : codes) {
            // Codes are checked in order and the first unknown or refused device ends the bind;
            // each code must be a JSON string, since a number fails this cast and ends in a 500.
            Map<String, Object> device = findById("devices", "deviceCode", (String) code);
            if (device == null) {
                reply(ex, 400, message(2, "unknown device " + code));
                return true;
            }
            if (refuseDeviceState(ex, device)) {
                return true;
            }
        }
        return false;
    }

    private boolean refuseDeviceState(HttpExchange ex, Map<String, Object> device) throws IOException {
        // String.valueOf turns a missing state into "null", which falls to default and passes,
        // where a switch on null would throw.
        switch (String.valueOf(str(device, "state"))) {
            case "offline":
                reply(ex, 400, message(4, "device offline"));
                return true;
            case "busy":
                reply(ex, 400, message(11, "device busy"));
                return true;
            case "silent":
                timeout(ex, "device did not answer");
                return true;
            default:
                return false;
        }
    }

    /**
     * DeviceMapModel: with a device id gives that device the SN and, when one is sent, the device
     * code; otherwise gives the device with that SN the scanned device code. A sent code is refused
     * for a silent device and for a code another device holds.
     */
    private void deviceCodeMap(HttpExchange ex, Map<String, Object> model) throws IOException {
        String id = model == null ? null : str(model, "devcieId");
        // Without devcieId the device is found by snCode; with one, by devcieId.
        Map<String, Object> device = model == null ? null : isEmpty(id)
                ? findById("devices", "snCode", str(model, "snCode")) : findById("devices", "devcieId", id);
        if (device == null) {
            reply(ex, 400, message(3, isEmpty(id) ? "no such sn" : "no such device"));
            return;
        }
        String code = str(model, "deviceCode");
        // For an SN lookup this branch always runs; for an id lookup only when a code is sent.
        // {devcieId:"7", snCode:"S9"} skips it and only sets the SN, while {snCode:"S9",
        // deviceCode:"D1"} checks the state, checks that D1 is free, then sets it.
        if (isEmpty(id) || !isEmpty(code)) {
            if ("silent".equals(str(device, "state"))) {
                timeout(ex, "device did not answer");
                return;
            }
            if (isEmpty(code)) {
                reply(ex, 400, message(2, "no device code"));
                return;
            }
            Map<String, Object> holder = findById("devices", "deviceCode", code);
            // findById returns the seed row itself, so comparing references works and sending a
            // device its own current code passes; a clash answers 200 with code 2, not 400.
            if (holder != null && holder != device) {
                reply(ex, 200, message(2, "device code already mapped to " + str(holder, "snCode")));
                return;
            }
            device.put("deviceCode", code);
        }
        if (!isEmpty(id)) {
            device.put("snCode", str(model, "snCode"));
        }
        // Recorded after the seed row has been changed.
        deviceMaps.add(model);
        reply(ex, 200, message(1, "map success"));
    }

    /** GravityInfusionCfg for a gravity infusion device (category 28). */
    private void gravityConfig(HttpExchange ex, Map<String, Object> cfg) throws IOException {
        // The code is read from devcieCode; deviceType goes through str, so 28 seeded as a number
        // or as text both match.
        Map<String, Object> device = cfg == null ? null : findById("devices", "deviceCode", str(cfg, "devcieCode"));
        if (device == null || !"28".equals(str(device, "deviceType"))) {
            reply(ex, 400, message(2, "not a gravity infusion device"));
            return;
        }
        if (refuseDeviceState(ex, device)) {
            return;
        }
        gravityConfigs.add(cfg);
        reply(ex, 200, message(1, "config success"));
    }

    private Map<String, Object> findUser(String username) {
        return findById("users", "username", username);
    }

    private Map<String, Object> findPatient(String code) {
        Map<String, Object> patient = findById("patients", "patientId", code);
        // patientId is tried first, then visitorId.
        return patient != null ? patient : findById("patients", "visitorId", code);
    }

    /** "MRSN#sn" by SN; "MRD#x" by device code or id; otherwise by device code or SN. */
    private Map<String, Object> findDevice(String code) {
        if (code == null) {
            return null;
        }
        // "MRSN#A12" looks up SN "A12"; the 5 and 4 are the lengths of the prefixes.
        if (code.startsWith("MRSN#")) {
            return findById("devices", "snCode", code.substring(5));
        }
        if (code.startsWith("MRD#")) {
            Map<String, Object> device = findById("devices", "deviceCode", code.substring(4));
            return device != null ? device : findById("devices", "devcieId", code.substring(4));
        }
        Map<String, Object> device = findById("devices", "deviceCode", code);
        return device != null ? device : findById("devices", "snCode", code);
    }

    /** By prescription id, else the first prescription of the patient with that id. */
    private Map<String, Object> findPrescription(String code) {
        Map<String, Object> prescription = findById("prescriptions", "id", code);
        // Falls back to the first prescription whose patientId equals the code.
        return prescription != null ? prescription : findById("prescriptions", "patientId", code);
    }

    private Map<String, Object> findById(String table, String key, String value) {
        // A null or empty value never matches; otherwise the first row whose field, read as text,
        // equals it is returned, the live row and not a copy.
        if (isEmpty(value)) {
            return null;
        }
        for (Object row : list(seed.get(table))) {
            if (value.equals(str(map(row), key))) {
                return map(row);
            }
        }
        return null;
    }

    private String sessionUser(HttpExchange ex) {
        String id = cookie(ex, SESSION_COOKIE);
        return id == null ? null : sessions.get(id);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                // Pairs split on the first "=" only, so a value keeps any further "="; the first
                // match across all Cookie headers wins.
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private void record(List<Map<String, Object>> list, String type, Map<String, Object> body) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("type", type);
        entry.put("body", body);
        list.add(entry);
    }

    /** The server waits deviceWaitMs for the device or information system, then gives up with 408. */
    private void timeout(HttpExchange ex, String text) throws IOException {
        try {
            // An absent deviceWaitMs reads as 0 and the reply is immediate; an interrupt, such as
            // from stop, ends the wait early, restores the flag and still tries the 408.
            Thread.sleep(num(seed, "deviceWaitMs"));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reply(ex, 408, message(10, text));
    }

    /** Server-side fields are not part of the app's models. */
    private static Map<String, Object> strip(Map<String, Object> row) {
        // A shallow copy: nested maps are still shared with the seed.
        Map<String, Object> copy = new LinkedHashMap<>(row);
        copy.remove("state");
        copy.remove("responding");
        copy.remove("inTransfer");
        return copy;
    }

    private static Map<String, Object> message(int code, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("message", text);
        return message;
    }

    private static void reply(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact length is sent up front; HttpServer would read 0 as chunked and -1 as no body.
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                // A pair without "=" maps to ""; for a repeated key the last one wins.
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        // Unchecked: a value of another type fails only later, where it is used as a map.
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return (List<Object>) value;
    }

    private static String str(Map<String, Object> row, String key) {
        Object value = row.get(key);
        // Numbers and booleans become text, so 28 compares equal to "28".
        return value == null ? null : String.valueOf(value);
    }

    private static int num(Map<String, Object> row, String key) {
        Object value = row.get(key);
        // An absent key reads as 0; a decimal is truncated and a non-number fails the cast, which
        // handle turns into 500.
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
