/*
 * Stand-in for the game's server: answers the control value that TakeValueUtil fetches.
 * Run: java stubs/server/TakeValueServer.java [port] [value]   (defaults 8765 and SD0)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

public class TakeValueServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        byte[] value = (args.length > 1 ? args[1] : "SD0").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, value.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(value);
            }
        });
        server.start();
        System.out.println("TakeValueServer on http://127.0.0.1:" + port + "/ answers " + new String(value, "UTF-8"));
    }
}
