/*
 * Stand-in for the online config server: not a library, a small program with its own main (JDK
 * only: com.sun.net.httpserver). It answers the app's V1 online-config request and the rpc remote
 * action from the data file beside it (config-data.txt), copying its lines as text. Start: java
 * stubs/configserver/ConfigServer.java [port [data file]] (defaults 8765 and
 * stubs/configserver/config-data.txt); the app reaches it through R.string.online_config_server.
 *
 * Data file: one entry a line, a name, a tab, JSON text: "item" lines hold {"key":k,"value":v},
 * "rpc.<type>" lines one action item each.
 *
 * Protocol:
 *   POST /     body "ff" + enc(JSON object of the request headers)
 *              -> {"msg":"ok","code":0,"data":[enc(JSON text) of each "item" line]}
 *   POST /rpc  body enc(random key) + "G" + enc({"p":{...},"t":type})
 *              -> {"msg":"ok","code":0,"data":[JSON text of each "rpc.<type>" line, as a string]}
 *   Either answers {"msg":...,"code":1,"data":[]} when the data file has no line of that name.
 *   enc is app.core.util.Base64Codec.encode: Base64 without padding, characters swapped (the noise
 *   characters it inserts are left out here; its decode2 strips them).
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/configserver/config-data.txt");
        HttpServer server = start(port, data);
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + data);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one). The data file is read on every
     * request, so edits apply at once.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> reply(exchange, dataFile, "item"));
        server.createContext("/rpc", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher type = Pattern.compile("\"t\":\"([^\"]*)\"").matcher(decode(body.substring(body.indexOf('G') + 1)));
            type.find();
            reply(exchange, dataFile, "rpc." + type.group(1));
        });
        server.start();
        return server;
    }

    /** Answers the lines named name: item lines encoded, rpc lines as JSON strings. */
    private static void reply(HttpExchange exchange, Path dataFile, String name) throws IOException {
        StringJoiner data = new StringJoiner(",");
        for (String line : Files.readAllLines(dataFile)) {
            String[] entry = line.split("\t", 2);
            if (!entry[0].equals(name)) continue;
            data.add('"' + (name.equals("item") ? encode(entry[1]) : entry[1].replace("\\", "\\\\").replace("\"", "\\\"")) + '"');
        }
        int code = data.length() > 0 ? 0 : 1;
        String json = "{\"msg\":\"" + (code == 0 ? "ok" : "no " + name + " line") + "\",\"code\":" + code + ",\"data\":[" + data + "]}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- the app's Base64Codec, both ways ----

    private static final String PLAIN = "8aG5sfUhmdX]}";
    private static final String SWAPPED = "Um$)(^_-*}{][";
    private static final String NOISE = "8a5shdX]}&@#%<>";

    private static String encode(String text) {
        return replaceChars(Base64.getEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8)), PLAIN, SWAPPED);
    }

    private static String decode(String encoded) {
        String s = encoded;
        for (int i = 0; i < NOISE.length(); i++) s = s.replace(String.valueOf(NOISE.charAt(i)), "");
        return new String(Base64.getDecoder().decode(replaceChars(s, SWAPPED, PLAIN)), StandardCharsets.UTF_8);
    }

    /** Replaces before[i] with after[last - i], one after another, as Base64Codec does. */
    private static String replaceChars(String source, String before, String after) {
        int last = after.length() - 1;
        for (int i = 0; i <= last; i++) source = source.replace(before.charAt(i), after.charAt(last - i));
        return source;
    }
}
