package vid.vido.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's content server, which can't be had: serves, on loopback only, the files
 * of a data folder (stubs/server/data). A request path names a file there, or the same path with
 * ".json" added; "{server}" in a JSON file becomes this server's address, so the lists point at
 * the zips, videos, songs and pictures it serves. POST Magi/Update_Downloads.php/<id> counts a
 * download of that template in the Magi list it serves next. The app asks for template archives
 * over https at the same host and port: a connection that opens with a TLS handshake (first byte
 * 0x16) is handed to an https server using the key store of the setting javax.net.ssl.keyStore
 * (the JDK's default SSL context), any other to the plain http server.
 */
public class LocalContentServer {

    private final ServerSocket front;
    private final HttpServer server;
    private final HttpsServer tls;
    private final File root;
    private final Map<String, Integer> downloads = new HashMap<>();

    public LocalContentServer(File root, int port) throws IOException {
        this.root = root;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        this.front = new ServerSocket(port, 50, loopback);
        this.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        this.server.createContext("/", this::handle);
        if (System.getProperty("javax.net.ssl.keyStore") == null) {
            this.tls = null;
            return;
        }
        this.tls = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        try {
            this.tls.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        } catch (Exception e) {
            throw new IOException("TLS from javax.net.ssl.keyStore: " + e, e);
        }
        this.tls.createContext("/", this::handle);
    }

    public String start() {
        server.start();
        if (tls != null) {
            tls.start();
        }
        Thread accept = new Thread(this::accept, "content-server");
        accept.setDaemon(true);
        accept.start();
        String address = "http://127.0.0.1:" + front.getLocalPort();
        System.setProperty("vido.server", address);
        return address;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        server.stop(0);
        if (tls != null) {
            tls.stop(0);
        }
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread relay = new Thread(() -> relay(client), "content-server-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Relays one connection to the https server when it opens with a TLS handshake, else to the http one. */
    private void relay(Socket client) {
        try (Socket in = client) {
            int first = in.getInputStream().read();
            HttpServer target = first == 0x16 ? tls : server;
            if (first < 0 || target == null) {
                return;
            }
            try (Socket out = new Socket(InetAddress.getLoopbackAddress(), target.getAddress().getPort())) {
                out.getOutputStream().write(first);
                Thread up = new Thread(() -> pipe(in, out), "content-server-relay");
                up.setDaemon(true);
                up.start();
                pipe(out, in);
            }
        } catch (IOException ignored) {
        }
    }

    /** Copies from one socket to the other until the end, then ends the other's output. */
    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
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
            String text = new String(data, StandardCharsets.UTF_8).replace("{server}", "http://127.0.0.1:" + front.getLocalPort());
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
