// Stand-in for the FAQ server that FaqService reads (setting faq_server_url).
// GET /v2/faq answers the FaqApi envelope {id, created_at, updated_at, entries}: the entries are
// the list in data/faq.json (read on each request), updated_at is that file's modification time.
// Any other method gets 405.
// Run from the project folder: java stubs/servers/FaqServer.java [port]   (default 18083)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FaqServer {

    static final Path ENTRIES = Paths.get("stubs/servers/data/faq.json");
    static final String CREATED_AT = java.time.Instant.now().toString();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2/faq", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            String entries = new String(Files.readAllBytes(ENTRIES), StandardCharsets.UTF_8).trim();
            String updatedAt = Files.getLastModifiedTime(ENTRIES).toInstant().toString();
            byte[] answer = ("{\"id\":1,\"created_at\":\"" + CREATED_AT + "\",\"updated_at\":\"" + updatedAt
                    + "\",\"entries\":" + entries + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18083;
        start(port);
        System.out.println("FaqServer on http://127.0.0.1:" + port + "/v2/faq");
    }
}
