// Stand-in for the app's data server (the "appthree" JSON methods and its images): a loopback HTTP
// server reached through the JVM's http.proxyHost/http.proxyPort setting. Every answer is computed from
// the request and the data file standin-data.json beside this class.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    /** A 16x16 solid grey PNG. */
    private static final byte[] PLACEHOLDER_PNG = HexFormat.of().parseHex("89504e470d0a1a0a0000000d49484452"
            + "00000010000000100802000000909168360000001449444154789c633840226018d530aa61f86a000036be401f5b5fed25"
            + "0000000049454e44ae426082");

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<String, Object> data;
    private final String[] oldProxy = new String[PROXY_KEYS.length];

    // A plain socket server rather than com.sun.net.httpserver: the JDK's HttpURLConnection sends a
    // URL's unescaped Chinese (e.g. "&busnum=川D...") as raw UTF-8 bytes, which that server refuses
    // with 400 before any handler runs.
    private StandInServer() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/standin-data.json")) {
            if (in == null) {
                throw new IOException("standin-data.json is not on the class path");
            }
            data = asMap(new Parser(new String(in.readAllBytes(), StandardCharsets.UTF_8)).value());
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    pool.execute(() -> serve(client));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    /** Starts the server on a free loopback port and points the JVM's HTTP proxy setting at it. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            String[] values = {"127.0.0.1", String.valueOf(s.port()), ""};
            for (int i = 0; i < PROXY_KEYS.length; i++) {
                s.oldProxy[i] = System.setProperty(PROXY_KEYS[i], values[i]);
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Stops the server and gives the proxy properties back their former values. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            if (oldProxy[i] == null) {
                System.clearProperty(PROXY_KEYS[i]);
            } else {
                System.setProperty(PROXY_KEYS[i], oldProxy[i]);
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in data server on 127.0.0.1:" + start().port());
        Thread.currentThread().join();
    }

    /** Answers one request (request line read as UTF-8, any body skipped) and closes the connection. */
    private void serve(Socket client) {
        try (Socket c = client; InputStream in = new BufferedInputStream(c.getInputStream());
                OutputStream out = c.getOutputStream()) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b = in.read(), last = 0; b >= 0 && head.size() < 65536; b = in.read()) {
                head.write(b);
                last = (last << 8) | b;
                if (last == 0x0D0A0D0A) {
                    break;
                }
            }
            String[] lines = head.toString(StandardCharsets.UTF_8).split("\r\n");
            for (String line : lines) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    in.skipNBytes(Long.parseLong(line.substring(15).trim()));
                }
            }
            String[] request = lines[0].split(" ");
            String target = request.length > 1 ? request[1].replaceFirst("^[a-zA-Z]+://[^/?]*", "") : "";
            int mark = target.indexOf('?');
            String path = (mark < 0 ? target : target.substring(0, mark)).toLowerCase();
            if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".gif")) {
                // Every path ending in .jpg, .png or .gif gets these same PNG bytes, typed
                // image/png whatever the extension, so the picture named by the path plays no part
                // here; the app's data server answers such a path with the picture stored under
                // it.
                send(out, "200 OK", "image/png", PLACEHOLDER_PNG);
                return;
            }
            Map<String, String> q = query(mark < 0 ? "" : target.substring(mark + 1));
            List<Map<String, Object>> rows = path.endsWith("/appthree") ? answer(q.get("method"), q) : null;
            if (rows == null) {
                send(out, "404 Not Found", "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int size = number(q.get("pageSize"), 20);
            int from = (int) Math.min(rows.size(), (number(q.get("pageNo"), 1) - 1L) * size);
            StringBuilder sb = new StringBuilder();
            write(row("total", rows.size(), "rows", rows.subList(from, Math.min(rows.size(), from + size))), sb);
            send(out, "200 OK", "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away: nothing to answer
        }
    }

    /** All rows matching the request (before paging), or null for an unknown method. */
    private List<Map<String, Object>> answer(String method, Map<String, String> q) {
        switch (method == null ? "" : method) {
            case "sceneryAll": return filter(list("scenery"), q, "name", "slevel", "slevel", "regionid", "regionid");
            case "hotelAll": return filter(list("hotels"), q, "name", "type", "type", "regionid", "regionid");
            case "travelAll": return filter(list("agencies"), q, "name", "type", "type", "regionid", "regionid");
            case "leaderAll": return filter(list("leaders"), q, "name", "type", "type", "regionid", "regionid");
            case "guideAll": return filter(list("guides"), q, "name", "slevel", "tlevel", "regionid", "regionid");
            case "hotelType": return distinct(list("hotels"), "type", "type");
            case "travelType": return distinct(list("agencies"), "type", "type");
            case "leaderType": return distinct(list("leaders"), "type", "type");
            case "guideType": return distinct(list("guides"), "tlevel", "type");
            case "sceneryType": return distinct(list("scenery"), "slevel", "slevel");
            case "queryCity": return filter(list("cities"), q, "cityname");
            case "hotSenery": return filter(list("hotSenery"), q, "sname");
            case "sceneryHomePhoto": return list("homePhotos");
            case "sceneryDetail": return lookup(list("scenery"), "resourcecode", q.get("resourcecode"));
            case "monitors": return filter(list("monitors"), q, "name", "regionid", "region", "slevel", "slevel");
            case "countByCity": return countByCity();
            case "toursAll": return filter(tours(), q, "tname");
            case "tourDetail": return tourDetail(q.get("tid"));
            case "busAll": return filter(list("buses"), q, "busnum");
            case "busLocus": return track(q.get("busnum"));
            case "cityWeather":
                List<Map<String, Object>> places = list("city");
                places.addAll(list("cities"));
                return weather(indexOf(places, "cityname", q.get("cityname")));
            case "sceneryWeather": return weather(indexOf(list("scenery"), "resourcecode", q.get("resourcecode")));
            case "emerAll": return filter(messages(), q, "title");
            default: return null;
        }
    }

    /** Rows whose name field holds the search text and whose fields equal each non-empty filter param. */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> rows, Map<String, String> q,
            String nameField, String... paramAndField) {
        List<Map<String, Object>> out = new ArrayList<>();
        String search = q.getOrDefault("search", "").trim();
        for (Map<String, Object> row : rows) {
            boolean ok = search.isEmpty() || String.valueOf(row.get(nameField)).contains(search);
            for (int i = 0; ok && i < paramAndField.length; i += 2) {
                String want = q.getOrDefault(paramAndField[i], "");
                ok = want.isEmpty() || want.equals(String.valueOf(row.get(paramAndField[i + 1])));
            }
            if (ok) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> lookup(List<Map<String, Object>> rows, String field, String key) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (key != null && !key.isEmpty() && key.equals(String.valueOf(row.get(field)))) {
                out.add(row);
            }
        }
        return out;
    }

    private static int indexOf(List<Map<String, Object>> rows, String field, String key) {
        List<Map<String, Object>> found = lookup(rows, field, key);
        return found.isEmpty() ? -1 : rows.indexOf(found.get(0));
    }

    private static List<Map<String, Object>> distinct(List<Map<String, Object>> rows, String field, String asName) {
        Map<Object, Map<String, Object>> seen = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            seen.computeIfAbsent(row.get(field), v -> row(asName, v));
        }
        return new ArrayList<>(seen.values());
    }

    private List<Map<String, Object>> countByCity() {
        Map<Object, Map<String, Object>> cities = new LinkedHashMap<>();
        for (Map<String, Object> group : list("monitors")) {
            Map<String, Object> city = cities.computeIfAbsent(group.get("city"),
                    c -> row("name", c, "total", 0, "region", group.get("region")));
            city.put("total", (Integer) city.get("total") + 1);
        }
        return new ArrayList<>(cities.values());
    }

    private List<Map<String, Object>> tours() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : list("tours")) {
            out.add(row("id", t.get("id"), "tname", t.get("tname"), "name", t.get("name"), "amount", t.get("amount"),
                    "arrivetime", day(t.get("arrive")).toString(), "leavetime", day(t.get("leave")).toString()));
        }
        return out;
    }

    /** One itinerary row a day from the tour's arrival to its leaving; a day past its route is the way home. */
    private List<Map<String, Object>> tourDetail(String tid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : lookup(list("tours"), "id", tid)) {
            List<Object> route = asList(t.get("route"));
            LocalDate arrive = day(t.get("arrive"));
            for (LocalDate d = arrive; !d.isAfter(day(t.get("leave"))); d = d.plusDays(1)) {
                int i = (int) (d.toEpochDay() - arrive.toEpochDay());
                List<Map<String, Object>> spot = i < route.size()
                        ? lookup(list("scenery"), "resourcecode", String.valueOf(route.get(i))) : List.of();
                out.add(row("time", d.toString(), "hotel", t.get("hotel"),
                        "journey", spot.isEmpty() ? "返程" : "游览" + spot.get(0).get("name")));
            }
        }
        return out;
    }

    private List<Map<String, Object>> track(String busnum) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : lookup(list("tracks"), "busnum", busnum)) {
            String date = day(t.get("day")).toString();
            for (Object o : asList(t.get("points"))) {
                List<Object> p = asList(o);
                out.add(row("btime", date + " " + p.get(0), "coordinate_x", p.get(1), "coordinate_y", p.get(2),
                        "speed", p.get(3)));
            }
        }
        return out;
    }

    /** The coming days' weather of the place with this index (-1: unknown place, no rows). */
    private List<Map<String, Object>> weather(int place) {
        List<Map<String, Object>> days = list("weather");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; place >= 0 && i < days.size(); i++) {
            // Every place reads the same weather table, rotated by the place's index: place 2 of a
            // 5-row table gets rows 2, 3, 4, 0, 1 for today onward. The rows come from no
            // forecast, unlike the data server's weather for that place.
            Map<String, Object> w = days.get((i + place) % days.size());
            out.add(row("date", LocalDate.now().plusDays(i).toString(), "weather", w.get("weather"),
                    "temperature", w.get("temperature"), "wind", w.get("wind")));
        }
        return out;
    }

    private List<Map<String, Object>> messages() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list("messages")) {
            out.add(row("title", m.get("title"), "content", m.get("content"),
                    "time", day(m.get("day")) + " " + m.get("at"), "contact", m.get("contact"),
                    "phone", m.get("phone"), "photo", m.get("photo")));
        }
        return out;
    }

    private List<Map<String, Object>> list(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : asList(data.get(kind))) {
            out.add(asMap(o));
        }
        return out;
    }

    private static LocalDate day(Object offset) {
        return LocalDate.now().plusDays(((Number) offset).longValue());
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return o == null ? List.of() : (List<Object>) o;
    }

    private static int number(String s, int fallback) {
        try {
            int n = Integer.parseInt(s.trim());
            return n > 0 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Query params, URL-decoded as UTF-8; the first non-empty value of a repeated name wins. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (q.getOrDefault(name, "").isEmpty()) {
                q.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static void write(Object v, StringBuilder sb) {
        if (v instanceof Map || v instanceof List) {
            boolean isMap = v instanceof Map;
            sb.append(isMap ? '{' : '[');
            String sep = "";
            for (Object o : isMap ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                sb.append(sep);
                sep = ",";
                if (isMap) {
                    write(String.valueOf(((Map.Entry<?, ?>) o).getKey()), sb);
                    sb.append(':');
                    o = ((Map.Entry<?, ?>) o).getValue();
                }
                write(o, sb);
            }
            sb.append(isMap ? '}' : ']');
        } else if (v instanceof String) {
            sb.append('"');
            for (char c : ((String) v).toCharArray()) {
                sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
            }
            sb.append('"');
        } else {
            sb.append(v);
        }
    }

    /** A small recursive-descent JSON reader: objects, arrays, strings, numbers, true/false/null. */
    private static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            char c = next();
            if (c == '{' || c == '[') {
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                while (next() != (c == '{' ? '}' : ']')) {
                    i--;
                    if (c == '[') {
                        list.add(value());
                    } else {
                        String key = (String) value();
                        if (next() != ':') {
                            throw new IllegalArgumentException("expected ':' at " + (i - 1));
                        }
                        map.put(key, value());
                    }
                    if (next() != ',') {
                        i--;
                    }
                }
                return c == '{' ? map : list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else if ("nrt".indexOf(c) >= 0) {
                            c = "\n\r\t".charAt("nrt".indexOf(c));
                        }
                    }
                    sb.append(c);
                }
                return sb.toString();
            }
            int start = --i;
            while (i < s.length() && ",}] \r\n\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false") || word.equals("null")) {
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
        }

        private char next() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return s.charAt(i++);
        }
    }
}
