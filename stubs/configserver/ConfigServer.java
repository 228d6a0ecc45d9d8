/*
 * Stand-in for the online config server: not a library, a small program with its own main (JDK
 * only: com.sun.net.httpserver). It answers the app's V1 online-config request and the rpc remote
 * action from the data file beside it (config-data.json), encoding the items as the app decodes
 * them. Start: java stubs/configserver/ConfigServer.java [port [data file]] (defaults 8765 and
 * stubs/configserver/config-data.json); the app reaches it through R.string.online_config_server.
 *
 * Protocol:
 *   POST /     body "ff" + enc(JSON object of the request headers)
 *              -> {"msg":"ok","code":0,"data":[enc({"key":k,"value":v}) for each data-file item]}
 *   POST /rpc  body enc(random key) + "G" + enc({"p":{...},"t":type})
 *              -> {"msg":"ok","code":0,"data":[JSON text of each action item under rpc[type]]}
 *   A body that does not decode gets HTTP 400 with {"msg":...,"code":1}; an unknown rpc type code 2.
 *   enc is app.core.util.Base64Codec.encode: Base64 without padding, characters swapped, noise
 *   characters inserted (its decode2 undoes it).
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/configserver/config-data.json");
        HttpServer server = start(port, data);
        System.out.println("config server on http://127.0.0.1:" + server.getAddress().getPort() + " serving " + data);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 picks a free one). The data file is read on every
     * request, so edits apply at once.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dataFile, false));
        server.createContext("/rpc", exchange -> handle(exchange, dataFile, true));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dataFile, boolean rpc) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, error("POST only", 1));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object request = rpc ? decodeRpc(body) : decodeConfig(body);
            if (!(request instanceof Map)) {
                reply(exchange, 400, error("bad request", 1));
                return;
            }
            Map<?, ?> data = (Map<?, ?>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
            List<Object> out = new ArrayList<>();
            if (rpc) {
                Object type = ((Map<?, ?>) request).get("t");
                Object items = data.get("rpc") instanceof Map ? ((Map<?, ?>) data.get("rpc")).get(type) : null;
                if (!(items instanceof List)) {
                    reply(exchange, 200, error("unknown rpc type: " + type, 2));
                    return;
                }
                for (Object item : (List<?>) items) out.add(Json.write(item));
            } else {
                Object items = data.get("items");
                if (items instanceof List) {
                    for (Object item : (List<?>) items) {
                        Map<?, ?> entry = (Map<?, ?>) item;
                        Map<String, Object> one = new LinkedHashMap<>();
                        one.put("key", entry.get("key"));
                        one.put("value", entry.get("value"));
                        out.add(encode(Json.write(one).getBytes(StandardCharsets.UTF_8)));
                    }
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("msg", "ok");
            answer.put("code", 0L);
            answer.put("data", out);
            reply(exchange, 200, Json.write(answer));
        } catch (RuntimeException e) {
            reply(exchange, 500, error(String.valueOf(e), 1));
        }
    }

    /** "ff" + enc(JSON object); null when the body is not that. */
    static Object decodeConfig(String body) {
        if (!body.startsWith("ff")) return null;
        return decodeJson(body.substring(2));
    }

    /** enc(key) + "G" + enc({"p","t"}); an encoded text never holds 'G'. */
    static Object decodeRpc(String body) {
        int split = body.indexOf('G');
        if (split <= 0 || decode(body.substring(0, split)) == null) return null;
        Object request = decodeJson(body.substring(split + 1));
        return request instanceof Map && ((Map<?, ?>) request).get("t") instanceof String ? request : null;
    }

    private static Object decodeJson(String encoded) {
        byte[] bytes = decode(encoded);
        if (bytes == null) return Json.INVALID;
        try {
            return Json.parse(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return Json.INVALID;
        }
    }

    private static String error(String msg, long code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", msg);
        answer.put("code", code);
        return Json.write(answer);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- the app's Base64Codec, both ways ----

    private static final String PLAIN = "8aG5sfUhmdX]}";
    private static final String SWAPPED = "Um$)(^_-*}{][";
    private static final String NOISE = "8a5shdX]}&@#%<>";
    private static final SecureRandom RANDOM = new SecureRandom();

    static String encode(byte[] data) {
        String base64 = Base64.getEncoder().encodeToString(data).replace("=", "");
        String swapped = replaceChars(base64, PLAIN, SWAPPED);
        // Chunks of 0 to 4 characters, each followed by one noise character.
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < swapped.length()) {
            int end = Math.min(i + RANDOM.nextInt(5), swapped.length());
            out.append(swapped, i, end).append(NOISE.charAt(RANDOM.nextInt(NOISE.length())));
            i = end;
        }
        return out.toString();
    }

    /** null when the text is not valid Base64 once noise and swap are undone. */
    static byte[] decode(String item) {
        String s = item;
        for (int i = 0; i < NOISE.length(); i++) s = s.replace(String.valueOf(NOISE.charAt(i)), "");
        try {
            return Base64.getDecoder().decode(replaceChars(s, SWAPPED, PLAIN));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Replaces before[i] with after[last - i], one after another, as Base64Codec does. */
    private static String replaceChars(String source, String before, String after) {
        int last = after.length() - 1;
        for (int i = 0; i <= last; i++) source = source.replace(before.charAt(i), after.charAt(last - i));
        return source;
    }

    // ---- a small JSON reader/writer: objects as LinkedHashMap, arrays as List, numbers as Long or Double ----

    static final class Json {
        static final Object INVALID = new Object();

        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.pos != text.length()) throw json.fail("trailing text");
            return value;
        }

        private Object value() {
            space();
            if (pos >= text.length()) throw fail("unexpected end");
            char c = text.charAt(pos);
            switch (c) {
                case '{': {
                    pos++;
                    Map<String, Object> map = new LinkedHashMap<>();
                    space();
                    if (peek('}')) return map;
                    do {
                        space();
                        if (!peek('"')) throw fail("name expected");
                        String name = string();
                        space();
                        if (!peek(':')) throw fail("':' expected");
                        map.put(name, value());
                        space();
                    } while (peek(','));
                    if (!peek('}')) throw fail("'}' expected");
                    return map;
                }
                case '[': {
                    pos++;
                    List<Object> list = new ArrayList<>();
                    space();
                    if (peek(']')) return list;
                    do {
                        list.add(value());
                        space();
                    } while (peek(','));
                    if (!peek(']')) throw fail("']' expected");
                    return list;
                }
                case '"':
                    pos++;
                    return string();
                default:
                    if (text.startsWith("true", pos)) { pos += 4; return Boolean.TRUE; }
                    if (text.startsWith("false", pos)) { pos += 5; return Boolean.FALSE; }
                    if (text.startsWith("null", pos)) { pos += 4; return null; }
                    int start = pos;
                    while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
                    String number = text.substring(start, pos);
                    if (number.isEmpty()) throw fail("value expected");
                    try {
                        return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
                    } catch (NumberFormatException e) {
                        throw fail("bad number");
                    }
            }
        }

        /** Reads after the opening quote up to and including the closing one. */
        private String string() {
            StringBuilder out = new StringBuilder();
            while (true) {
                if (pos >= text.length()) throw fail("unterminated string");
                char c = text.charAt(pos++);
                if (c == '"') return out.toString();
                if (c != '\\') { out.append(c); continue; }
                if (pos >= text.length()) throw fail("bad escape");
                char e = text.charAt(pos++);
                switch (e) {
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u':
                        if (pos + 4 > text.length()) throw fail("bad escape");
                        out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: out.append(e);
                }
            }
        }

        private boolean peek(char c) {
            if (pos < text.length() && text.charAt(pos) == c) { pos++; return true; }
            return false;
        }

        private void space() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        private IllegalArgumentException fail(String why) {
            return new IllegalArgumentException("JSON: " + why + " at " + pos);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null || value instanceof Boolean || value instanceof Number) {
                out.append(value);
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) out.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), out);
                    out.append(':');
                    write(e.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) out.append(',');
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else {
                String s = value.toString();
                out.append('"');
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            }
        }
    }
}
