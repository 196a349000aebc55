/*
 * Ad server stand-in. The outside ad service that AdManager fetches its image from can't be had
 * here; this small HTTP server takes its place. Every request is answered with the bytes of the
 * image file it was given, their length and type image/png. The game reaches it through Java's
 * proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so its URLs stay as they are.
 *
 *     java stubs/AdServer.java PORT IMAGE
 */
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class AdServer {
    public static void main(String[] args) throws Exception {
        byte[] image = Files.readAllBytes(Paths.get(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
    }
}
