// Stand-in for the app's server (for tests and local runs): HTTP on 127.0.0.1 (POST /api.php, form
// field API names the command; GET /img/placeholder.png) and an SMTP server (GreenMail) whose mails
// are kept in the Store and printed, like every OTP / new-password "SMS".
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer {
    /** What the server holds now; tests read and seed it. */
    public final Store store;

    private final HttpServer http;
    private final GreenMail smtp;
    private final ExecutorService pool;
    private final ScheduledExecutorService mailPoller;
    private final Api api;
    private final byte[] png;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Recent> recent = new HashMap<>();
    /** Message-IDs already in store.mails (GreenMail lists mails mailbox by mailbox, not by arrival). */
    private final Set<String> mailsSeen = new HashSet<>();

    /** The last write per command+customer, to answer a Volley retry with the same reply. */
    private static final class Recent { String body; long at, took; String reply; }
    private static final Set<String> REPLAYED = Set.of("PACKPAYMENT", "CHECK_TIME", "URGENT_CHECK_TIME", "ADD_CART");

    private StubServer(int httpPort, int smtpPort) throws IOException {
        Store.Catalogue cat = gson.fromJson(new String(resource("catalogue.json"), StandardCharsets.UTF_8), Store.Catalogue.class);
        store = new Store(cat);
        png = resource("placeholder.png");
        ThreadFactory daemons = r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; };
        pool = Executors.newCachedThreadPool(daemons);
        smtp = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();   // before binding HTTP: a bound but never started HttpServer keeps its port
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        } catch (IOException e) {
            smtp.stop();
            throw e;
        }
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        api = new Api(store, "http://127.0.0.1:" + http.getAddress().getPort() + "/img/placeholder.png");
        mailPoller = Executors.newSingleThreadScheduledExecutor(daemons);
    }

    /** Running servers by HTTP port: one per JVM, also for tests in another Robolectric sandbox. */
    private static final Map<Integer, StubServer> RUNNING = new ConcurrentHashMap<>();

    /** Starts HTTP on 127.0.0.1:httpPort and SMTP on 127.0.0.1:smtpPort (or returns the one running there). */
    public static synchronized StubServer start(int httpPort, int smtpPort) {
        if (RUNNING.containsKey(httpPort)) return RUNNING.get(httpPort);
        try {
            StubServer s = new StubServer(httpPort, smtpPort);
            s.http.start();
            s.mailPoller.scheduleWithFixedDelay(s::syncMails, 200, 200, TimeUnit.MILLISECONDS);
            RUNNING.put(s.httpPort(), s);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        RUNNING.remove(httpPort());
        http.stop(0);
        mailPoller.shutdownNow();
        pool.shutdownNow();
        smtp.stop();
    }

    public int httpPort() { return http.getAddress().getPort(); }
    public String apiUrl() { return "http://127.0.0.1:" + httpPort() + "/api.php"; }

    /** The mails received so far (also in store.mails, which a poller fills every 200 ms). */
    public List<Store.Mail> mails() { syncMails(); return store.mails; }

    /** Waits until at least count mails have arrived (or the timeout ends); returns them all. */
    public List<Store.Mail> awaitMails(int count, long timeoutMillis) {
        smtp.waitForIncomingEmail(timeoutMillis, count);
        return mails();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("belvotia.port", 8089), smtpPort = Integer.getInteger("belvotia.smtp.port", 3025);
        start(port, smtpPort);
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/api.php, SMTP 127.0.0.1:" + smtpPort);
        Thread.currentThread().join();
    }

    // ---- HTTP ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/img/placeholder.png")) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                send(ex, 200, png);
            } else if (path.equals("/api.php")) {
                long at = System.currentTimeMillis();
                Charset cs = charsetOf(ex);
                String body = new String(ex.getRequestBody().readAllBytes(), cs);
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery(), cs);
                params.putAll(parseForm(body, cs));
                sendJson(ex, 200, answer(params, body, at));
            } else {
                sendJson(ex, 404, "{\"error\":1,\"msg\":\"Not found\"}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 200, gson.toJson(Api.err("Server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private String answer(Map<String, String> params, String body, long at) {
        String cmd = params.getOrDefault("API", "");
        StringBuilder line = new StringBuilder("[stub] ").append(cmd.isEmpty() ? "(no API)" : cmd);
        params.forEach((k, v) -> { if (!k.equals("API")) line.append(' ').append(k).append('=').append(k.equalsIgnoreCase("password") ? "***" : v); });
        synchronized (store) {
            String key = cmd + "|" + params.getOrDefault("customer_id", "");
            Recent r = REPLAYED.contains(cmd) ? recent.get(key) : null;
            // A repeated identical body within the window is a retry: answer it as before. ADD_CART
            // (where the same body also means "add" then "remove") only when the first was slow
            // enough (>= 1 s) for Volley's 2.5 s timeout to have fired.
            if (r != null && r.body.equals(body) && at - r.at <= store.replayWindowMillis
                    && (!cmd.equals("ADD_CART") || r.took >= 1000)) {
                System.out.println(line.append("  (repeat: first reply replayed)"));
                return r.reply;
            }
            System.out.println(line);
            String reply = gson.toJson(api.handle(cmd, params));
            if (REPLAYED.contains(cmd) && reply.startsWith("{\"error\":0")) {   // refusals are simply redone
                Recent n = new Recent();
                n.body = body; n.at = at; n.reply = reply; n.took = System.currentTimeMillis() - at;
                recent.put(key, n);
            }
            return reply;
        }
    }

    private static Charset charsetOf(HttpExchange ex) {
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int i = ct.toLowerCase(Locale.ROOT).indexOf("charset=");
        if (i >= 0) {
            try { return Charset.forName(ct.substring(i + 8).split("[;\\s]")[0].replace("\"", "")); }
            catch (RuntimeException ignored) { }
        }
        return StandardCharsets.UTF_8;
    }

    static Map<String, String> parseForm(String s, Charset cs) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
        }
        return out;
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** A data file: classpath resource /name, else stubs/server/data/name under the working directory. */
    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            if (in != null) return in.readAllBytes();
        }
        Path p = Paths.get("stubs", "server", "data", name);
        if (!Files.exists(p)) throw new IOException("stand-in server: data file " + name + " not found on the classpath nor at " + p.toAbsolutePath());
        return Files.readAllBytes(p);
    }

    // ---- SMTP ----
    private synchronized void syncMails() {
        for (MimeMessage msg : smtp.getReceivedMessages()) {
            Store.Mail m = new Store.Mail();
            try {
                if (!mailsSeen.add(msg.getMessageID())) continue;
                m.from = join(msg.getFrom());
                m.to = join(msg.getAllRecipients());
                m.subject = String.valueOf(msg.getSubject());
                m.body = text(msg).trim();
            } catch (Exception e) {
                m.body = "(unreadable mail: " + e + ")";
            }
            store.mails.add(m);
            System.out.println("[stub] MAIL " + m);
        }
    }

    private static String join(Address[] as) {
        StringJoiner j = new StringJoiner(", ");
        if (as != null) for (Address a : as) j.add(a.toString());
        return j.toString();
    }

    /** The text of a mail: its text/plain part (or the first text part) of a multipart. */
    private static String text(Part p) throws Exception {
        Object c = p.getContent();
        if (c instanceof String) return (String) c;
        if (c instanceof Multipart) {
            Multipart mp = (Multipart) c;
            String first = null;
            for (int i = 0; i < mp.getCount(); i++) {
                Part b = mp.getBodyPart(i);
                String t = text(b);
                if (b.isMimeType("text/plain")) return t;
                if (first == null && !t.isEmpty()) first = t;
            }
            return first == null ? "" : first;
        }
        return "";
    }
}
