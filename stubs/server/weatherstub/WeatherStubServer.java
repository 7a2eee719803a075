/*
 * Stand-in for the forecast server https://weather.example (network/api/WeatherApi.kt) and the assets
 * server https://assets.example/files/... (helper/device/DeviceScreenResolution.kt), which can't be had
 * here. One loopback HTTP server for both. Answers are computed from its own city table, the request and
 * the clock; the JSON has the shape the app's models read (network/model/*.kt).
 *   Alone:      java stubs/server/weatherstub/WeatherStubServer.java 8080
 *   In-process: String base = WeatherStubServer.start(); ... WeatherStubServer.stop();
 * The app is pointed at it by -Dweather.api.url=<base> -Dweather.assets.url=<base>.
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class WeatherStubServer {

    static final class City {
        final int id;
        final String name, ka, country, region, zone;
        final double lat, lng;

        City(int id, String name, String ka, String country, String region, double lat, double lng, String zone) {
            this.id = id; this.name = name; this.ka = ka; this.country = country; this.region = region;
            this.lat = lat; this.lng = lng; this.zone = zone;
        }
    }

    static final List<City> CITIES = Arrays.asList(
            new City(101, "Tbilisi", "თბილისი", "Georgia", "Tbilisi", 41.6941, 44.8337, "Asia/Tbilisi"),
            new City(102, "Kutaisi", "ქუთაისი", "Georgia", "Imereti", 42.2679, 42.6946, "Asia/Tbilisi"),
            new City(103, "Batumi", "ბათუმი", "Georgia", "Adjara", 41.6168, 41.6367, "Asia/Tbilisi"),
            new City(104, "Rustavi", "რუსთავი", "Georgia", "Kvemo Kartli", 41.5495, 44.9932, "Asia/Tbilisi"),
            new City(105, "Gori", "გორი", "Georgia", "Shida Kartli", 41.9842, 44.1158, "Asia/Tbilisi"),
            new City(106, "Zugdidi", "ზუგდიდი", "Georgia", "Samegrelo-Zemo Svaneti", 42.5088, 41.8709, "Asia/Tbilisi"),
            new City(107, "Telavi", "თელავი", "Georgia", "Kakheti", 41.9198, 45.4731, "Asia/Tbilisi"),
            new City(108, "Mestia", "მესტია", "Georgia", "Samegrelo-Zemo Svaneti", 43.0459, 42.7297, "Asia/Tbilisi"),
            new City(109, "Yerevan", "ერევანი", "Armenia", "Yerevan", 40.1811, 44.5136, "Asia/Yerevan"),
            new City(110, "Baku", "ბაქო", "Azerbaijan", "Baku", 40.3777, 49.8920, "Asia/Baku"),
            new City(111, "London", "ლონდონი", "United Kingdom", "England", 51.5085, -0.1257, "Europe/London"),
            new City(112, "Paris", "პარიზი", "France", "Ile-de-France", 48.8534, 2.3488, "Europe/Paris"),
            new City(113, "Reykjavik", "რეიკიავიკი", "Iceland", "Capital Region", 64.1355, -21.8954, "Atlantic/Reykjavik"),
            new City(114, "Cairo", "კაირო", "Egypt", "Cairo", 30.0626, 31.2497, "Africa/Cairo"));

    /** Condition labels of constants/ApiConstants.kt with icon codes; "dn" codes get a d/n suffix. */
    private static final String[][] WEATHER = {
            {"Clear sky", "01dn"}, {"Fair", "02dn"}, {"Partly cloudy", "03dn"}, {"Cloudy", "04"}, {"Fog", "15"},
            {"Light rain showers", "40dn"}, {"Rain showers", "05dn"}, {"Light rain", "46"}, {"Rain", "09"},
            {"Rain and thunder", "22"}};
    /** The same rows when it is at or below freezing. */
    private static final String[][] SNOW = {
            null, null, null, null, null, {"Light snow showers", "44dn"}, {"Snow showers", "08dn"},
            {"Light snow", "49"}, {"Snow", "13"}, {"Snow and thunder", "14"}};
    /** Cumulative percentages that pick a WEATHER row. */
    private static final int[] ODDS = {24, 44, 59, 69, 73, 81, 87, 92, 97, 100};
    /** Chance of precipitation per WEATHER row, as a fraction (the app shows it times 100 as a percentage). */
    private static final double[] RAIN_CHANCE = {0, 0, 0, 0, 0, 0.35, 0.6, 0.45, 0.8, 0.95};

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static HttpServer running;
    /** Added to the server's clock, so that a run can see the forecast change between two calls. */
    public static volatile Duration clockOffset = Duration.ZERO;
    private static String runningUrl;
    private static int port;

    public static void main(String[] args) throws IOException {
        HttpServer server = create(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("weather stub at http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on a free loopback port (once per JVM; after stop() on the same port) and returns its base URL. */
    public static synchronized String start() throws IOException {
        // The first call passes port 0 and so gets a free port; after stop() the next start()
        // binds the port of the last run again, so the base URL stays the same.
        if (running == null) {
            final HttpServer server = create(port);
            // Started from a daemon thread, so that its dispatcher thread is a daemon too and never keeps the JVM up.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            running = server;
            port = server.getAddress().getPort();
            runningUrl = "http://127.0.0.1:" + port;
        }
        return runningUrl;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.stop(0);
            running = null;
        }
    }

    private static HttpServer create(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherStubServer::handle);
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String[] parts = path.split("/");
            if (path.startsWith("/files/") && path.endsWith(".png")) {
                type = "image/png";
                // Any .png path under /files/ gets a generated 16x16 one-colour image here rather
                // than a stored file. Only the last path segment and whether the path holds
                // /screens/ change it, so the same name always gives the same colour.
                body = png(parts[parts.length - 1], path.contains("/screens/"));
            } else if (path.equals("/api/geonames")) {
                // Only the fourteen cities of CITIES can be found here. An empty or missing search
                // text gives an empty data array, and the name field switches to Georgian only
                // when the Localization header is exactly "ka".
                body = utf8(search(query.get("search"), "ka".equals(exchange.getRequestHeaders().getFirst("Localization"))));
            } else if (path.equals("/api/forecast") || path.equals("/api/forecast_hour_by_hour")) {
                // Both coordinate endpoints snap to the nearest of the fourteen cities, so any
                // point on earth gets that city's forecast. A missing or non-numeric lat or lng
                // throws, and the catch below turns that into the 400 answer.
                body = utf8(forecast(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng"))),
                        Instant.now().plus(clockOffset)));
            } else if (parts.length == 4 && (parts[2].equals("forecast") || parts[2].equals("forecast_hour_by_hour"))) {
                City city = byId(parts[3]);
                if (city == null) {
                    status = 404;
                    body = utf8("{\"error\":\"no city with id " + parts[3] + "\"}");
                } else {
                    body = utf8(forecast(city, Instant.now().plus(clockOffset)));
                }
            } else {
                status = 404;
                body = utf8("{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            status = 400;
            body = utf8("{\"error\":\"bad request\"}");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    // ---- cities

    /** Cities whose Latin or Georgian name holds the text, case-insensitively; "name" is Georgian for "ka". */
    static String search(String text, boolean georgian) {
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (City c : CITIES) {
            if (needle.isEmpty() || !(c.name.toLowerCase(Locale.ROOT).contains(needle) || c.ka.toLowerCase(Locale.ROOT).contains(needle))) {
                continue;
            }
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"id\":").append(c.id).append(",\"name\":\"").append(georgian ? c.ka : c.name)
                    .append("\",\"asciiName\":\"").append(c.name).append("\",\"countryName\":\"").append(c.country)
                    .append("\",\"adminName\":\"").append(c.region).append("\",\"lat\":\"").append(c.lat)
                    .append("\",\"lng\":\"").append(c.lng).append("\"}");
        }
        return json.append("]}").toString();
    }

    static City byId(String id) {
        for (City c : CITIES) {
            if (String.valueOf(c.id).equals(id)) return c;
        }
        return null;
    }

    /** The city at the least great-circle distance. */
    static City nearest(double lat, double lng) {
        City best = null;
        double bestAngle = Double.MAX_VALUE;
        for (City c : CITIES) {
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.lat);
            double cos = Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(c.lng - lng));
            double angle = Math.acos(Math.max(-1, Math.min(1, cos)));
            if (angle < bestAngle) {
                bestAngle = angle;
                best = c;
            }
        }
        return best;
    }

    // ---- weather, a deterministic function of the city and the time

    /** Air temperature: latitude sets the yearly mean and the seasonal swing, the hour the daily swing. */
    static double temperature(City c, Instant at) {
        ZonedDateTime local = at.atZone(ZoneId.of(c.zone));
        double lat = Math.abs(c.lat);
        double season = -Math.cos(2 * Math.PI * (local.getDayOfYear() - 20) / 365.25) * Math.signum(c.lat);
        double hour = local.getHour() + local.getMinute() / 60.0;
        double daily = 5 * Math.cos(2 * Math.PI * (hour - 15) / 24);
        return 30 - 0.4 * lat + 0.25 * lat * season + daily + random(c.id, local.toLocalDate().toEpochDay(), 7) - 3;
    }

    /** The WEATHER row of the six-hour block (UTC) holding the instant. */
    static int weatherRow(City c, Instant at) {
        // The weather row is redrawn once per six-hour UTC block from the city id alone, so calls
        // within one block agree. Shifting clockOffset is the only way a run moves to another
        // block.
        int roll = random(c.id, at.getEpochSecond() / 21600, 100);
        int row = 0;
        while (roll >= ODDS[row]) row++;
        return row;
    }

    /** {label, icon code} at that instant: snow wording at or below 0 °C, d/n suffix by the sun. */
    static String[] symbol(City c, Instant at) {
        int row = weatherRow(c, at);
        String[] w = temperature(c, at) <= 0 && SNOW[row] != null ? SNOW[row] : WEATHER[row];
        String code = w[1];
        if (code.endsWith("dn")) {
            Instant[] sun = sun(c, at.atZone(ZoneId.of(c.zone)).toLocalDate());
            code = code.substring(0, 2) + (at.isAfter(sun[0]) && at.isBefore(sun[1]) ? "d" : "n");
        }
        return new String[]{w[0], code};
    }

    /** Sunrise and sunset of a local date from the solar declination (equation of time left out). */
    static Instant[] sun(City c, LocalDate date) {
        double decl = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0);
        double cosH = -Math.tan(Math.toRadians(c.lat)) * Math.tan(decl);
        double halfDayHours = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        double noonUtcHours = 12 - c.lng / 15;
        Instant midnightUtc = date.atStartOfDay(ZoneOffset.UTC).toInstant();
        return new Instant[]{
                midnightUtc.plusSeconds(Math.round((noonUtcHours - halfDayHours) * 3600)),
                midnightUtc.plusSeconds(Math.round((noonUtcHours + halfDayHours) * 3600))};
    }

    /**
     * One document for all four forecast endpoints, as /api/forecast/{id} is parsed both as CityForSixHour and
     * as CityOneHour: location, geoname, sun, current atmosphere, 24 hourly entries from the current hour, and
     * 7 days with their remaining six-hour periods ("0" night, "1" morning, "2" afternoon, "3" evening).
     */
    static String forecast(City c, Instant now) {
        ZoneId zone = ZoneId.of(c.zone);
        ZonedDateTime hour = now.atZone(zone).truncatedTo(ChronoUnit.HOURS);
        Instant[] sun = sun(c, hour.toLocalDate());
        int nowRow = weatherRow(c, now);
        StringBuilder json = new StringBuilder("{\"data\":{");
        json.append("\"location\":{\"name\":\"").append(c.name).append("\",\"country\":\"").append(c.country).append("\"},");
        json.append("\"geoname\":{\"id\":").append(c.id).append("},");
        json.append("\"sun\":{\"@attributes\":{\"rise\":\"").append(TIME.format(sun[0].atZone(zone)))
                .append("\",\"set\":\"").append(TIME.format(sun[1].atZone(zone))).append("\"}},");
        // Humidity and visibility depend on the current row alone. Humidity is 75 to 94 when the
        // row has a rain chance and 40 to 69 otherwise. Visibility is 0.8 for Fog (whose rain
        // chance is 0, so it is checked first), 6.0 with precipitation, and 16.1 otherwise.
        json.append("\"yahoo_forecast\":{\"current_observation\":{\"atmosphere\":{\"humidity\":")
                .append(RAIN_CHANCE[nowRow] > 0 ? 75 + random(c.id, nowRow, 20) : 40 + random(c.id, hour.getHour(), 30))
                .append(",\"visibility\":").append(WEATHER[nowRow][0].equals("Fog") ? 0.8 : RAIN_CHANCE[nowRow] > 0 ? 6.0 : 16.1)
                .append("}}},");
        json.append("\"forecast\":{\"tabular\":{\"time\":[");
        for (int i = 0; i < 24; i++, hour = hour.plusHours(1)) {
            Instant at = hour.toInstant();
            String[] symbol = symbol(c, at);
            double rain = RAIN_CHANCE[weatherRow(c, at)];
            if (i > 0) json.append(',');
            json.append("{\"@attributes\":{\"from\":\"").append(TIME.format(hour)).append("\",\"to\":\"")
                    .append(TIME.format(hour.plusHours(1))).append("\"},");
            json.append("\"symbol\":{\"@attributes\":{\"name\":\"").append(symbol[0]).append("\",\"var\":\"")
                    .append(symbol[1]).append("\"}},");
            json.append("\"precipitation\":{\"@attributes\":{\"value\":\"")
                    .append(rain == 0 ? "0" : String.format(Locale.ROOT, "%.2f", rain)).append("\"}},");
            json.append("\"windSpeed\":{\"@attributes\":{\"mps\":\"")
                    .append(String.format(Locale.ROOT, "%.1f", 0.5 + random(c.id, at.getEpochSecond() / 3600, 90) / 10.0))
                    .append("\"}},");
            json.append("\"temperature\":{\"@attributes\":{\"unit\":\"celsius\",\"value\":\"")
                    .append(Math.round(temperature(c, at))).append("\"}}}");
        }
        json.append("]}},\"forecast_daily\":[");
        LocalDate today = now.atZone(zone).toLocalDate();
        int currentPeriod = now.atZone(zone).getHour() / 6;
        for (int d = 0; d < 7; d++) {
            LocalDate date = today.plusDays(d);
            double low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (int h = 0; h < 24; h++) {
                double t = temperature(c, date.atTime(h, 0).atZone(zone).toInstant());
                low = Math.min(low, t);
                high = Math.max(high, t);
            }
            if (d > 0) json.append(',');
            json.append("{\"day\":\"").append(date.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
                    .append("\",\"temperature\":{\"low\":").append(Math.round(low)).append(",\"high\":")
                    .append(Math.round(high)).append("},\"original_data\":[");
            // Today lists only the periods from the current one on. For example, at 14:00 local
            // time currentPeriod is 2, so only afternoon and evening appear. Each period's symbol
            // is taken at its middle hour: 3, 9, 15 or 21.
            for (int p = d == 0 ? currentPeriod : 0; p < 4; p++) {
                String[] symbol = symbol(c, date.atTime(p * 6 + 3, 0).atZone(zone).toInstant());
                if (json.charAt(json.length() - 1) == '}') json.append(',');
                json.append("{\"@attributes\":{\"period\":\"").append(p).append("\"},\"symbol\":{\"@attributes\":{\"name\":\"")
                        .append(symbol[0]).append("\",\"var\":\"").append(symbol[1]).append("\"}}}");
            }
            json.append("]}");
        }
        return json.append("]}}").toString();
    }

    /** A number in [0, bound) mixed from two seeds (splitmix64 finaliser). */
    static int random(long a, long b, int bound) {
        long z = a * 0x9E3779B97F4A7C15L + b;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return (int) Math.floorMod(z ^ (z >>> 31), (long) bound);
    }

    // ---- assets

    /** A 16x16 one-colour PNG; the colour comes from the file name, backgrounds (screens) darker than icons. */
    static byte[] png(String fileName, boolean background) throws IOException {
        int hash = random(fileName.hashCode(), 0, 1 << 24), low = background ? 16 : 128;
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) rgb |= (low + ((hash >> shift) & 0xFF) * 112 / 255) << shift;
        int size = 16;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (1 + 3 * size) + 1 + 3 * x;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
