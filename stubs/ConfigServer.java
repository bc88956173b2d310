// Stand-in for the remote config server that the HTTP jobs fetch baselines and their version index
// from. It answers the requests that reach it as a proxy (the request line carries the absolute URL)
// with the file stubs/config/<host>/<path>, and 404 when there is none.
// Run from the project root: java stubs/ConfigServer.java PORT, then start a main with
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("config server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Port 0 takes a free port; the returned server tells which.
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ConfigServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Path file = Paths.get("stubs", "config", host, uri.getPath());
        boolean found = Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : ("no file " + file).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
