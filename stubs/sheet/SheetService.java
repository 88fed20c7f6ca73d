// Stand-in for the spreadsheet web service that serves the ad ids: a GET with ?id=ID&sheet=NAME
// answers {"records":[{...},...]}, one object a row of DIR/ID/NAME.csv, whose header row names
// the fields (a short row leaves out the last ones); an unknown id or sheet answers 404.
// Run from the project's root: java stubs/sheet/SheetService.java [port] [DIR]
package sheet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class SheetService {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/sheet"));
        System.out.println("Serving sheets on http://127.0.0.1:" + port + "/exec");
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
            }
            Path csv = dir.resolve(query.getOrDefault("id", "")).resolve(query.getOrDefault("sheet", "") + ".csv");
            if (!Files.isRegularFile(csv)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            List<String> lines = Files.readAllLines(csv);
            String[] header = lines.get(0).split(",");
            StringJoiner rows = new StringJoiner(",", "{\"records\":[", "]}");
            for (String line : lines.subList(1, lines.size())) {
                String[] cells = line.split(",");
                StringJoiner row = new StringJoiner(",", "{", "}");
                for (int i = 0; i < Math.min(header.length, cells.length); i++) {
                    row.add(quote(header[i]) + ":" + quote(cells[i]));
                }
                rows.add(row.toString());
            }
            byte[] body = rows.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
