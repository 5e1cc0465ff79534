// Stand-in for the stats server of the C2 app-pass SDK, which app.applog.AppLogTask asks for the
// newest version code of an app (setting stats_server_url). GET /api/?svid=<app id>&usrid=<user>
// answers the newest version code listed for that app id in data/stats_versions.properties
// (read on each request), or 404 for an app id it does not list.
// Run from the project folder: java stubs/servers/StatsServer.java [port]   (default 18082)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StatsServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> {
            Properties versions = new Properties();
            try (Reader in = Files.newBufferedReader(Paths.get("stubs/servers/data/stats_versions.properties"))) {
                versions.load(in);
            }
            String query = exchange.getRequestURI().getQuery();
            Matcher svid = Pattern.compile("(?:^|&)svid=([^&]*)").matcher(query == null ? "" : query);
            String version = svid.find() ? versions.getProperty(svid.group(1)) : null;
            byte[] answer = (version == null ? "unknown app" : version.trim()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(version == null ? 404 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18082;
        start(port);
        System.out.println("StatsServer on http://127.0.0.1:" + port + "/api/");
    }
}
