// Stand-in for the ad-list server that LoadInforAds reads, which can't be reached from here: on
// loopback it serves get_all_ads.php from a JSON data file (get_all_ads.json beside this one by
// default) and the icons from the icon folder beside it.
package adlist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AdListServer {
    public static final File HOME = new File("stubs/host/adlist");
    private static final String ROOT = "/public_html/android_ads/";
    private final HttpServer server;

    public AdListServer() throws IOException {
        this(new File(HOME, "get_all_ads.json"));
    }

    public AdListServer(final File adList) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(ROOT + "get_all_ads.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, adList);
            }
        });
        server.createContext(ROOT + "image/icon/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, new File(HOME, "icon/" + new File(exchange.getRequestURI().getPath()).getName()));
            }
        });
        server.start();
    }

    /** The address to put in AppConst.URL_SEVER. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
