package vid.vido.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's content server, which can't be had: serves, on loopback only, the files
 * of a data folder (stubs/server/data). A request path names a file there, or the same path with
 * ".json" added; "{server}" in a JSON file becomes this server's address, so the lists point at
 * the zips, videos, songs and pictures it serves. POST Magi/Update_Downloads.php/<id> counts a
 * download of that template in the Magi list it serves next.
 */
public class LocalContentServer {

    private final HttpServer server;
    private final File root;
    private final Map<String, Integer> downloads = new HashMap<>();

    public LocalContentServer(File root, int port) throws IOException {
        this.root = root;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public String start() {
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("vido.server", address);
        return address;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
        byte[] body = readAll(exchange.getRequestBody());
        if (path.startsWith("/Magi/Update_Downloads.php/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            synchronized (downloads) {
                downloads.merge(id, 1, Integer::sum);
            }
            send(exchange, 200, "{\"success\":1}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        File file = new File(root, path);
        if (!file.isFile()) {
            file = new File(root, path + ".json");
        }
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            send(exchange, 404, "{\"success\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (file.getName().endsWith(".json")) {
            String text = new String(data, StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort());
            if (path.startsWith("/Magi/Get_Data_Magi.php")) {
                text = withDownloads(text);
            }
            send(exchange, 200, text.getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(exchange, 200, data, "application/octet-stream");
        }
    }

    /** Adds the downloads counted since the start to each template's download_count. */
    private String withDownloads(String text) {
        try {
            JSONObject list = new JSONObject(text);
            JSONArray items = list.getJSONArray("table_magic_slideshow");
            synchronized (downloads) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    Integer more = downloads.get(item.getString("id"));
                    if (more != null) {
                        item.put("download_count", String.valueOf(Integer.parseInt(item.getString("download_count")) + more));
                    }
                }
            }
            return list.toString();
        } catch (Exception e) {
            return text;
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
