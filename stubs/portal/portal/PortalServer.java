/*
 * Stand-in for the app's back end ("portal"), written for the tests; not the real server.
 * Start it (see the README): mvn -q test-compile, then
 *   java -cp target/test-classes:$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar:$HOME/.m2/repository/com/google/zxing/core/3.5.4/core-3.5.4.jar portal.PortalServer 18089
 * (port from the first argument, default 18089; runs until killed; -Dportal.log=true prints one line per request).
 *
 * PortalServer: the HTTP side. Listens on 127.0.0.1 only. http://127.0.0.1:<port>/<EndpointName> answers
 * the API (always HTTP 200, JSON {"status","message","data"}); /img/<name> serves the seed images,
 * /upload/<name> the uploaded files and /qr/android.png, /qr/ios.png the QR codes of the download addresses.
 */
package portal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PortalServer {

    private final int port;
    private final Store store;
    private final Map<String, byte[]> staticImages = new ConcurrentHashMap<>();
    private final Map<String, byte[]> qrImages = new ConcurrentHashMap<>();
    private final boolean log = Boolean.getBoolean("portal.log");
    private HttpServer server;
    private ExecutorService executor;

    public PortalServer(int port) {
        System.setProperty("java.awt.headless", "true");
        this.port = port;
        this.store = new Store(this::baseUrl);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 18089;
        PortalServer s = new PortalServer(port);
        s.start();
        System.out.println("portal stand-in listening on " + s.baseUrl());
    }

    public synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        } catch (IOException e) {
            throw new UncheckedIOException("portal: cannot listen on 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "portal-worker");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** Drops everything written since start (accounts, products, messages, comments, ratings, uploads) and reloads the seed. */
    public synchronized void reset() {
        store.reset();
    }

    /** "http://127.0.0.1:<port>/" (the bound port once started, so port 0 works too). */
    public String baseUrl() {
        HttpServer s = server;
        int p = s != null ? s.getAddress().getPort() : port;
        return "http://127.0.0.1:" + p + "/";
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String name = path.startsWith("/") ? path.substring(1) : path;
            if (name.startsWith("img/")) {
                sendFile(ex, staticImage(name.substring(4)), "image/png");
            } else if (name.startsWith("upload/")) {
                Store.Blob b = store.upload(name.substring(7));
                sendFile(ex, b == null ? null : b.bytes, b == null ? null : b.type);
            } else if (name.equals("qr/android.png") || name.equals("qr/ios.png")) {
                sendFile(ex, qrImage(store.downloadAddress(name.equals("qr/android.png"))), "image/png");
            } else {
                api(ex, name);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, envelope("1", "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String endpoint) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        FormReader form = FormReader.read(ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders().getFirst("Content-Type"), body);
        JSONObject answer;
        try {
            Store.Reply r = store.handle(endpoint, form.fields, form.files);
            answer = envelope("0", r.message, r.data);
        } catch (Store.Refused e) {
            answer = envelope("1", e.getMessage(), null);
        }
        if (log) {
            System.err.println("portal " + ex.getRequestMethod() + " /" + endpoint + " " + form.fields
                    + (form.files.isEmpty() ? "" : " files=" + form.files.keySet())
                    + " -> " + answer.optString("status") + " " + answer.optString("message"));
        }
        sendJson(ex, answer);
    }

    private static JSONObject envelope(String status, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", status);
            o.put("message", message == null ? "" : message);
            if (data != null) o.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
        byte[] bytes = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, bytes);
    }

    private static void sendFile(HttpExchange ex, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        send(ex, 200, bytes);
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- images --------------------------------------------------------------------------------

    private byte[] staticImage(String name) {
        if (!name.matches("[A-Za-z0-9_-]+\\.png")) return null;
        byte[] cached = staticImages.get(name);
        if (cached != null) return cached;
        byte[] bytes = Store.resource("/portal/img/" + name);
        if (bytes != null) staticImages.put(name, bytes);
        return bytes;
    }

    /** A PNG QR code of {@code text}, made with zxing and written with javax.imageio. */
    private byte[] qrImage(String text) {
        return qrImages.computeIfAbsent(text, t -> {
            try {
                BitMatrix m = new QRCodeWriter().encode(t, BarcodeFormat.QR_CODE, 300, 300,
                        Map.of(EncodeHintType.MARGIN, 2, EncodeHintType.CHARACTER_SET, "UTF-8"));
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < m.getHeight(); y++) {
                    for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (WriterException | IOException e) {
                throw new IllegalStateException("portal: cannot make the QR code for " + t, e);
            }
        });
    }
}
