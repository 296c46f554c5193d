/*
 * Stand-in for the app's server (harborpulse.example, service.example and api.example in the
 * code), which can't be had: a small server on 127.0.0.1 that does the work in memory.
 * stubs/hosts points those names at this machine. HTTPS on port 443 takes the form tasks
 * register, resend, status (with the access code) and third, with the key and certificate that
 * the build makes in target/appserver.p12; HTTP on port 80 takes /api/fb/Upload.php, which
 * stores a multipart upload and answers a link to it under /api/fb/files/.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

public class AppServer {

    public static class User {
        public String email, accessCode, dueDate, baby, background;
        public boolean verified;
    }

    /** Users by user id. */
    public static final Map<String, User> users = new ConcurrentHashMap<>();
    /** Uploaded files by the last part of their link. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    /**
     * Starts the servers once in this class loader. The JVM's default SSL context has the key
     * (javax.net.ssl.keyStore), and its trust store holds the same certificate.
     */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server == null) {
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            secure.createContext("/", AppServer::task);
            secure.start();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/api/fb/Upload.php", AppServer::upload);
            server.createContext("/api/fb/files/", AppServer::download);
            server.start();
        }
    }

    private static void task(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        String task = String.valueOf(form.get("task"));
        User user = users.get(String.valueOf(form.get("user_id")));
        String answer = "{\"status\":\"0\"}";
        if (task.equals("register")) {
            boolean known = false;
            for (User u : users.values()) {
                known |= u.email.equalsIgnoreCase(String.valueOf(form.get("email")));
            }
            if (!known) {
                user = new User();
                user.email = form.get("email");
                String id = String.valueOf(users.size() + 1);
                users.put(id, user);
                answer = newCode(id, user);
            }
        } else if (task.equals("resend") && user != null) {
            answer = newCode(form.get("user_id"), user);
        } else if (task.equals("status") && user != null && user.accessCode.equals(form.get("access_code"))) {
            user.verified = true;
            answer = "{\"status\":\"1\"}";
        } else if (task.equals("third") && user != null) {
            user.dueDate = form.get("due_date");
            user.baby = form.get("bean");
            user.background = form.get("primary");
            answer = "{\"status\":\"1\"}";
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String newCode(String id, User user) {
        user.accessCode = String.valueOf(1000 + random.nextInt(9000));
        return "{\"status\":\"1\",\"data\":{\"user_id\":\"" + id + "\",\"access_code\":\"" + user.accessCode + "\"}}";
    }

    /** Keeps the first non-empty file part of a multipart/form-data body. */
    private static void upload(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer = "{\"Status\":\"0\"}";
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int next = indexOf(body, boundary, start + boundary.length);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
                int f = headers.indexOf("filename=\"");
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                if (f >= 0 && content.length > 0) {
                    String name = headers.substring(f + 10, headers.indexOf('"', f + 10));
                    String key = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(key, content);
                    answer = "{\"Status\":\"1\",\"link\":\"http://harborpulse.example/api/fb/files/" + key + "\"}";
                    break;
                }
                start = next;
            }
        }
        send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    private static void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1));
        send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
