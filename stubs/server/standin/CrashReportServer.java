// Stand-in for the ACRA crash-report server: takes ACRA 4.5 FORM reports on POST /crashReport
// (application/x-www-form-urlencoded, HTTP Basic auth), keeps them in memory and writes each to
// report-<n>.txt in a directory. Loopback only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrashReportServer {

    public static final String PATH = "/crashReport";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dir;
    private final int port;
    private final List<Map<String, String>> reports = new ArrayList<>();

    private CrashReportServer(int port, File dir) throws IOException {
        this.dir = dir;
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new IOException("cannot make " + dir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(PATH, this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "crash-report-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /** Starts a receiver on 127.0.0.1:port (0 picks a free port), writing reports into dir. */
    public static CrashReportServer start(int port, File dir) throws Exception {
        return new CrashReportServer(port, dir);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** The reports received so far, oldest first, each as field name -> value. */
    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : reports)
            copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = new File(args.length > 1 ? args[1] : "target/crash-reports");
        CrashReportServer s = start(port, dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Crash-report stand-in on http://localhost:" + s.port() + PATH + " -> " + dir);
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            if (!PATH.equals(ex.getRequestURI().getPath())) {
                reply(ex, 404, "Not found");
                return;
            }
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                reply(ex, 405, "POST only");
                return;
            }
            if (!basicAuth(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"crash-reports\"");
                reply(ex, 401, "Authorization required");
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && !type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                reply(ex, 415, "Form data expected");
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = parseForm(body);
            if (fields.isEmpty()) {
                reply(ex, 400, "Empty report");
                return;
            }
            save(fields);
            reply(ex, 200, "OK");
        } finally {
            ex.close();
        }
    }

    // Any well-formed "Basic base64(user:password)"; ACRA sends it with every report
    private static boolean basicAuth(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6))
            return false;
        try {
            String plain = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return plain.contains(":");
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(name, value);
        }
        return fields;
    }

    private synchronized void save(Map<String, String> fields) throws IOException {
        reports.add(fields);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet())
            text.append(e.getKey()).append(":\n").append(e.getValue()).append('\n');
        Files.writeString(new File(dir, "report-" + reports.size() + ".txt").toPath(), text.toString(),
                StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
