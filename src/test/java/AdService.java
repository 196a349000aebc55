import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/**
 * Test helper: an HTTP server on this machine, reached as the game's proxy, that answers every
 * request with a status, an optional declared length and a body.
 */
final class AdService {
    static final String CLICK_URL = "http://click.buzzcity.net/click.php?partnerid=YOUR_PARTNER_ID";
    final List<String> requests = new ArrayList<String>();
    private final HttpServer server;
    int status = 200;
    /** Declared length, -1 for none (the body is sent chunked). */
    long length;
    byte[] body;

    AdService() throws Exception {
        try (InputStream in = AdService.class.getResourceAsStream("/res/good.png")) {
            body = in.readAllBytes();
        }
        length = body.length;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(status, length < 0 ? 0 : length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void stop() {
        server.stop(0);
    }
}
