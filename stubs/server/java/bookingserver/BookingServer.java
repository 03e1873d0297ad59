/*
 * The booking server, written for this project (stubs/server): one small HTTP server on the JDK's
 * com.sun.net.httpserver that stands in for every remote host the app talks to (data, services,
 * reviews, ratings, search, push pages, images and the payment page), routed by path. Catalogue
 * in stubs/server/data/*.json, state in memory.
 *
 * Run alone: java -cp <classes>:<gson.jar> bookingserver.BookingServer [port]
 */
package bookingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Starts, routes and stops the server; owns the catalogue and the shared state. */
public final class BookingServer {

    /** One area of the server: answers the commands routed to it. */
    interface Handler {
        Http.Resp handle(String command, Http.Req req) throws Exception;
    }

    final Catalogue catalogue;
    final State state = new State();
    final TokenHandler tokens;
    final CatalogueHandler catalogueHandler;
    final TransactionHandler transactions;
    final PaymentHandler payments;
    final MemberHandler memberHandler;
    final ReviewHandler reviewHandler;
    final SearchHandler search;
    final PushPageHandler pages;
    final ImageHandler images;

    private HttpServer http;
    private ExecutorService executor;
    private boolean log;

    BookingServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        tokens = new TokenHandler(this);
        catalogueHandler = new CatalogueHandler(this);
        transactions = new TransactionHandler(this);
        payments = new PaymentHandler(this);
        memberHandler = new MemberHandler(this);
        reviewHandler = new ReviewHandler(this);
        search = new SearchHandler(this);
        pages = new PushPageHandler(this);
        images = new ImageHandler(this);
        memberHandler.seed();
        reviewHandler.seed();
    }

    /**
     * Loads the catalogue (see Catalogue.dataDir) and starts serving on 127.0.0.1:port; port 0
     * takes a free port.
     */
    public static BookingServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BookingServer server = new BookingServer(new Catalogue(Catalogue.dataDir()));
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "booking-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** What getToken2 registered with a session token: "UDID|DEVICETOKEN|RECVNOTIF", or null. */
    public String device(String token) {
        synchronized (state) {
            return state.tokens.get(token);
        }
    }

    /** Prints one line per request to stdout. */
    public void setLogging(boolean on) {
        log = on;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        BookingServer server = start(port);
        server.setLogging(true);
        System.out.println("Booking server at " + server.baseUrl() + " (data: " + server.catalogue.dir + ")");
    }

    // ------------------------------------------------------------------ routing

    private void serve(HttpExchange exchange) throws IOException {
        Http.Resp resp;
        String path = exchange.getRequestURI().getRawPath();
        try {
            String body = read(exchange.getRequestBody());
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            Http.Req req = new Http.Req(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body,
                    exchange.getRequestHeaders().getFirst("Content-Type"), base);
            synchronized (state) {
                resp = route(req);
            }
            if (!resp.contentType.startsWith("image/")) {
                String text = new String(resp.body, StandardCharsets.UTF_8);
                if (text.contains(BASE)) {
                    resp = new Http.Resp(resp.status, resp.contentType, text.replace(BASE, base).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Http.Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (log) {
            System.out.println(resp.status + " " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        exchange.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(resp.body);
        out.close();
    }

    Http.Resp route(Http.Req req) throws Exception {
        String path = req.path;
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith("/gettoken2.aspx")) {
            return tokens.handle("GETTOKEN", req);
        }
        if (lower.endsWith("/getdata.aspx")) {
            String cmd = req.q("cmd").toUpperCase(Locale.US);
            if (cmd.equals("PAYMENT") || cmd.equals("OFFERMOB")) {
                return payments.handle(cmd, req);
            }
            return catalogueHandler.handle(cmd, req);
        }
        if (lower.endsWith("/getjsondata.aspx")) {
            String cmd = req.q("strCommand").toUpperCase(Locale.US);
            if (cmd.startsWith("GETMEMBERHISTORY")) {
                return memberHandler.handle(cmd, req);
            }
            return transactions.handle(cmd, req);
        }
        if (lower.endsWith("/dotrans.aspx")) {
            String cmd = req.f("strCommand").toUpperCase(Locale.US);
            if (TransactionHandler.COMMANDS.contains(cmd)) {
                return transactions.handle(cmd, req);
            }
            if (PaymentHandler.COMMANDS.contains(cmd)) {
                return payments.handle(cmd, req);
            }
            if (MemberHandler.COMMANDS.contains(cmd)) {
                return memberHandler.handle(cmd, req);
            }
            return Http.fail("Unknown command " + cmd);
        }
        if (lower.endsWith("/getdata.bms") || lower.endsWith("/multiget.bms")) {
            return reviewHandler.handle(lower.endsWith("/multiget.bms") ? "MULTIGET" : "GETDATA", req);
        }
        if (lower.endsWith("/search/search")) {
            return search.handle("SEARCH", req);
        }
        if (lower.endsWith("/dopgpost.aspx")) {
            return payments.handle("PAYPAGE", req);
        }
        if (lower.contains("/go-push")) {
            return pages.handle("GOPUSH", req);
        }
        if (lower.startsWith("/pages/")) {
            return pages.handle("PAGE", req);
        }
        if (ImageHandler.isImage(lower)) {
            return images.handle("IMAGE", req);
        }
        return Http.notFound(path);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Placeholder for the server's own address in data and answers (e.g. "{base}/pages/x"); every
     * text answer has it replaced with the scheme and host the client used.
     */
    static final String BASE = "{base}";
}
