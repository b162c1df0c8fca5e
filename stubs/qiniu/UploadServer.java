package qiniu;

import com.qiniu.android.utils.Etag;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/** Stand-in for Qiniu's upload servers: takes the SDK's form upload on 127.0.0.1, keeps the bytes by "host/key". */
public class UploadServer implements HttpHandler {
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final HttpServer http;

    public UploadServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        http.start();
    }

    /**
     * Stores every upload and answers 200 without checking the upload token, unlike Qiniu's upload
     * service, which rejects a request whose token is invalid or expired.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
        String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
        Matcher part = Pattern.compile("name=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n--" + Pattern.quote(boundary),
                Pattern.DOTALL).matcher(body);
        Map<String, String> form = new HashMap<>();
        while (part.find()) {
            form.put(part.group(1), part.group(2));
        }
        byte[] data = form.get("file").getBytes(ISO_8859_1);
        files.put(exchange.getRequestHeaders().getFirst("Host") + "/" + form.get("key"), data);
        byte[] reply = ("{\"key\":\"" + form.get("key") + "\",\"hash\":\"" + Etag.data(data) + "\"}").getBytes(ISO_8859_1);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }
}
