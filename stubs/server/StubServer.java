/*
 * Stand-in for the servers that can't be had here: the app's config server, the mini-app
 * platform's meta service and its template service. It serves them from the data files in
 * stubs/data (the folder is the system property stub.data). The code finds it through the system
 * property server.url, which defaults to http://127.0.0.1:8765, this machine.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StubServer {

    public static final int DEFAULT_PORT = 8765;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1 at the given port (0: any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/template", new TemplateHandler());
        server.createContext("/meta", new MetaHandler());
        server.createContext("/config", exchange -> sendFile(exchange, data("config.json")));
        server.start();
        return server;
    }

    /** The data file of that name. */
    public static File data(String name) {
        return new File(System.getProperty("stub.data", "stubs/data"), name);
    }

    /** Answers with the given status and body. */
    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers with a data file, or 404 when there is none. */
    public static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server on http://127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }
}
