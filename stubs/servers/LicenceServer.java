// Stand-in for the license server of the app's DRM library, which licensing.response.LicenseChecker
// asks (setting license_server_url). It always refuses: every check is answered with code 261 (not
// licensed; the app shows its notice at most once per validity time) and the dialog in
// data/licence_dialog.json (title, message, a button that opens a URL). The signed data is built
// from the request (nonce, package, version code); nothing is signed, as no key exists.
// Run from the project folder: java stubs/servers/LicenceServer.java [port]   (default 18081)
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenceServer {
    static final int NOT_LICENSED = 261;

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String appInfo = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getQuery();
            String dialog = new String(Files.readAllBytes(Paths.get("stubs/servers/data/licence_dialog.json")), StandardCharsets.UTF_8).trim();
            String signedData = NOT_LICENSED + "|" + find("nonce=(-?\\d+)", query == null ? "" : query) + "|"
                    + find("\"app_package_name\"\\s*:\\s*\"([^\"]*)\"", appInfo) + "|"
                    + find("\"app_version_code\"\\s*:\\s*\"([^\"]*)\"", appInfo) + "||" + System.currentTimeMillis();
            byte[] answer = ("{\"responseCode\":" + NOT_LICENSED + ",\"signedData\":\"" + signedData
                    + "\",\"signature\":\"\",\"dialog\":" + dialog + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String find(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
        start(port);
        System.out.println("LicenceServer on http://127.0.0.1:" + port + "/");
    }
}
