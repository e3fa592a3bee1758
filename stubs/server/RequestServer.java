/* Stand-in for the premium icon request server (it can't be had): POST /v1/request with a TokenID
   header stores the request zip in a folder and answers {"status":"success"}.
   Run: java stubs/server/RequestServer.java [port (8766)] [folder (requests)] */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RequestServer {

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/request", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 405, "{\"status\":\"error\",\"message\":\"POST only\"}");
            } else if (exchange.getRequestHeaders().getFirst("TokenID") == null) {
                answer(exchange, 401, "{\"status\":\"error\",\"message\":\"missing TokenID\"}");
            } else {
                try (InputStream body = exchange.getRequestBody()) {
                    Files.write(Files.createTempFile(folder.toPath(), "request_", ".zip"), body.readAllBytes());
                }
                answer(exchange, 200, "{\"status\":\"success\"}");
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        File folder = new File(args.length > 1 ? args[1] : "requests");
        folder.mkdirs();
        HttpServer server = start(port, folder);
        System.out.println("Request server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/v1/request, saving to " + folder.getAbsolutePath());
    }
}
