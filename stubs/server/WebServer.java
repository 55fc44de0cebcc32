// Stand-in for the web server at R.string.app_URLS (the real one can't be had): HTTPS on this machine,
// with the certificate in web.p12 (SAN IP:127.0.0.1); trust() makes this JVM trust it.
// The upload endpoints keep the posted image (form fields filename, Base64 image) and answer
// ERROR00<code>ERROR01, and SFILE00<address>SFILE01 for a kept image, which is then served at that
// address. getFilesMob.php answers the room-settings lists from RoomServer's data, on one line of JSON.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServer {

    public static final String KEYSTORE = "stubs/server/web.p12", PASSWORD = "standin";
    /** Upload replies, as the client's toasts errorup1-3: not an image file, too big, no image. */
    static final String KEPT = "0", NOT_AN_IMAGE = "1", TOO_BIG = "2", FAILED = "3";
    static final int MAX_IMAGE = 2 * 1024 * 1024;
    static final List<String> UPLOADS = Arrays.asList("/uploadsRoom/upAc.php", "/uploadsRoom/up1.php",
            "/uploadsRoom/upMobReg.php", "/uploadsRoom/upMobGus.php", "/uploads/upMobReg.php",
            "/uploads/upMobRegGLR.php", "/uploads/up3.php");

    /** Kept images (and radio.mp3) by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final RoomServer rooms;
    private final HttpsServer http;
    private int nextFile = 1;

    public static WebServer start(int port, RoomServer rooms) throws Exception {
        return new WebServer(port, rooms);
    }

    public static void main(String[] args) throws Exception {
        RoomServer rooms = RoomServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 7200);
        WebServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443, rooms);
        System.out.println("WebServer on port " + server.getPort() + ", RoomServer on port " + rooms.getPort());
        Thread.currentThread().join();
    }

    /** Makes this JVM's default trust (new SSLContexts, loopj) the JDK's CAs plus this stand-in's certificate. */
    public static void trust() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            trusted.load(in, null);
        }
        trusted.setCertificateEntry("web-stand-in", keys().getCertificate("web"));
        File file = File.createTempFile("trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trusted.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
        // and for the default connections (image loads), even where the JVM made its default before
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, null, null);
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    static KeyStore keys() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }

    private WebServer(int port, RoomServer rooms) throws Exception {
        this.rooms = rooms;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys(), PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, "");
            }
        });
        files.put("/radio.mp3", silence());
        // UAbout's legal-notices page
        files.put("/users/Legal_notices.php", ("<html><body dir=\"rtl\"><h3>الإشعارات القانونية</h3><p>جميع الحقوق محفوظة لأصحاب التطبيق."
                + " المحتوى الذي ينشره المستخدمون في الغرف مسؤولية ناشريه.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (UPLOADS.contains(path)) {
            Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
            reply(exchange, 200, gallery(path, query, upload(path.substring(0, path.lastIndexOf('/') + 1), form,
                    "https://" + exchange.getRequestHeaders().getFirst("Host"))));
        } else if (path.equals("/getFilesMob.php")) {
            reply(exchange, 200, list(query));
        } else if (files.containsKey(path)) {
            byte[] file = files.get(path);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".php") ? "text/html; charset=utf-8" : "image/jpeg");
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        } else {
            reply(exchange, 404, "");
        }
    }

    /** Keeps the image under the endpoint's folder, with a number before the client's file name. */
    String upload(String folder, Map<String, String> form, String host) {
        String name = form.getOrDefault("filename", "");
        if (!name.toLowerCase().matches("[^/]+\\.(jpg|jpeg|png|gif)")) return "ERROR00" + NOT_AN_IMAGE + "ERROR01";
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(form.getOrDefault("image", ""));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) return "ERROR00" + FAILED + "ERROR01";
        if (image.length > MAX_IMAGE) return "ERROR00" + TOO_BIG + "ERROR01";
        String path;
        synchronized (this) {
            path = folder + (nextFile++) + "_" + name;
        }
        files.put(path, image);
        return "ERROR00" + KEPT + "ERROR01SFILE00" + host + path + "SFILE01";
    }

    /** Issue 12: a kept gallery picture (upMobRegGLR.php, id = the room user id) joins that user's profile;
     *  a kept replacement (up3.php, id = the account id, toid = the picture id) takes the picture's place. */
    String gallery(String path, Map<String, String> query, String answer) {
        int at = answer.indexOf("SFILE00");
        if (at < 0 || rooms == null) return answer;
        String address = answer.substring(at + 7, answer.indexOf("SFILE01"));
        if (path.endsWith("/upMobRegGLR.php")) rooms.addPicture(query.getOrDefault("id", ""), address);
        if (path.endsWith("/up3.php")) rooms.replacePicture(query.getOrDefault("id", ""), query.getOrDefault("toid", ""), address);
        return answer;
    }

    /**
     * getFilesMob.php?room=(name or number)&type=...; IN-OUT and REPORT newest first, paged by in (offset) and
     * to (count), closed by a row with an empty name: s9 the total, s0 the offset, sa the rows on the page.
     */
    String list(Map<String, String> query) {
        List<String> rows = new ArrayList<>();
        String type = query.getOrDefault("type", "");
        synchronized (rooms) {
            RoomServer.Room room = null;
            for (RoomServer.Room r : rooms.rooms.values())
                if (r.name.equals(query.get("room")) || r.number.equals(query.get("room"))) room = r;
            if (room == null) return "{\"fileitems\":[]}";
            int n = 0;
            if (type.equals("ADMINS")) for (RoomServer.Admin a : room.admins)
                rows.add(row(++n, a.name, a.date, a.rank, a.by, a.device));
            long now = System.currentTimeMillis();
            if (type.equals("BLOCKS")) for (RoomServer.Block b : room.blocks) {
                if (b.until > 0 && b.until < now) continue;
                String left = Long.toString(b.until == 0 ? b.seconds : (b.until - now) / 1000);
                rows.add(row(++n, b.name, b.ip, "0", b.by, b.date, b.device, "", left, b.kind, ""));
            }
            if (type.equals("IN-OUT")) for (RoomServer.Visit v : room.visits) {
                long seconds = v.out.isEmpty() ? (now - v.since) / 1000 : v.seconds;
                rows.add(0, row("", v.name, v.ip, "0", v.rank, v.in, v.out, Long.toString(seconds), v.device, v.model, ""));
            }
            if (type.equals("REPORT")) for (RoomServer.Report r : rooms.reports)
                if (r.room.equals(room.name)) rows.add(0, row(r.target, r.reporter, r.targetName, r.reason, r.text, r.time, r.room));
        }
        if (type.equals("IN-OUT") || type.equals("REPORT")) {
            int from = Math.min(number(query.get("in"), 0), rows.size());
            int to = Math.min(from + number(query.get("to"), 100), rows.size());
            String total = Integer.toString(rows.size());
            rows = new ArrayList<>(rows.subList(from, to));
            rows.add("{\"s1\":\"\",\"s9\":\"" + total + "\",\"s0\":\"" + from + "\",\"sa\":\"" + (to - from) + "\"}");
        }
        return "{\"fileitems\":[" + String.join(",", rows) + "]}";
    }

    /** {"id":…,"s1":…,…,"s9":…,"s0":…}: the id, then s1 to s9 and s0 in turn. */
    static String row(Object id, String... s) {
        StringBuilder sb = new StringBuilder("{\"id\":\"" + json(id.toString()) + "\"");
        for (int i = 0; i < s.length; i++) sb.append(",\"s").append((i + 1) % 10).append("\":\"").append(json(s[i])).append('"');
        return sb.append('}').toString();
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < ' ') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    static int number(String s, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Query or form fields; values percent-decoded where they can be (the client sends some raw). */
    static Map<String, String> params(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String value = pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept raw
            }
            map.put(pair.substring(0, eq), value);
        }
        return map;
    }

    static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** About a second of silent MPEG-1 layer III: 128 kbit/s, 44.1 kHz frames of 417 bytes. */
    static byte[] silence() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 38; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x64;
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }
}
