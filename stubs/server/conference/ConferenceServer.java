// Stand-in for the conference's web server (app.conference.example and app.congress.example), which can't be had
// here: an HTTPS server on 127.0.0.1:443 that the tests and the start command run. It answers mobile2.php with the
// JSON that the app parses, built from data.json with the four pages Base64-encoded; serves the logo and photo files
// under files/ by their paths; and takes op.php's op=send_contact posts, keeping what it received.
package conference;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ConferenceServer {

    static final Path DIR = Paths.get("stubs/server");
    static final String[] PAGES = {"about", "program", "attractive", "general"};

    /** What mobile2.php answers from; start() reads it again from data.json. */
    public static JSONObject data;
    /** The form fields of each op.php post received. */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();

    static HttpsServer server;

    /** Starts the server if it isn't running, with fresh data and nothing received. */
    public static void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), UTF_8));
        received.clear();
        if (server != null) return;
        // The build's keytool makes this key pair; the app's side trusts it as its trust store.
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ConferenceServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = DIR.resolve(path.substring(1));
        int status = 200;
        byte[] body;
        try {
            if (path.equals("/mobile2.php")) {
                body = answer().getBytes(UTF_8);
            } else if (path.equals("/op.php")) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                if ("send_contact".equals(form.get("op"))) received.add(form);
                else status = 400;
                body = (status == 200 ? "ok" : "unknown op").getBytes(UTF_8);
            } else if (path.startsWith("/files/") && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else {
                status = 404;
                body = "not found".getBytes(UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String answer() throws Exception {
        JSONObject answer = new JSONObject(data.toString());
        for (String page : PAGES) {
            answer.put(page, Base64.getEncoder().encodeToString(answer.getString(page).getBytes(UTF_8)));
        }
        return answer.toString();
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }
}
