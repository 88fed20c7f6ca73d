// Stand-in for the spreadsheet web service: GET ?id=ID&sheet=NAME answers {"records":[...]}, an
// object a row of stubs/sheet/ID/NAME.csv, whose header names the fields (a short row lacks the
// last ones), or 404. Run from the project's root: java stubs/sheet/SheetService.java [port]
package sheet;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class SheetService {

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Path.of("stubs/sheet"));
    }

    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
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
            byte[] body = rows.toString().getBytes("UTF-8");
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
