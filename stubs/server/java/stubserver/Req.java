/* Stand-in backend (stubs/server): one parsed request — query, form and multipart fields, uploaded files, session. */
package stubserver;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {

    public final String method;
    public final String path;
    public final String host;
    final String query;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files: field name and the id each got in the store. */
    public final List<String[]> files = new ArrayList<>();
    private final StubServer server;
    private final String cookie;
    String newCookie;

    /** line: "GET http://api.example:777/cstgw/cstlist?page=1 HTTP/1.1" (a proxy request) or "GET /path?q HTTP/1.1". */
    Req(StubServer server, String line, Map<String, String> headers, byte[] body) throws IOException {
        this.server = server;
        method = line.substring(0, line.indexOf(' '));
        String target = line.substring(method.length() + 1, line.lastIndexOf(' '));
        String h = headers.containsKey("host") ? headers.get("host") : "";
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            h = target.substring(7, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
        int qm = target.indexOf('?');
        path = decode(qm < 0 ? target : target.substring(0, qm));
        query = qm < 0 ? null : target.substring(qm + 1);
        parse(query);
        String c = headers.get("cookie");
        String found = null;
        if (c != null) {
            for (String part : c.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("DLMSESSION")) {
                    found = kv[1];
                }
            }
        }
        cookie = found;
        String type = headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                String ctype = "application/octet-stream";
                for (String h : headers.split("\r\n")) {
                    if (h.toLowerCase().startsWith("content-type:")) {
                        ctype = h.substring(13).trim();
                    }
                }
                long id = server.store.putFile(bytes, ctype);
                files.add(new String[]{name, String.valueOf(id)});
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public long num(String name, long def) {
        try {
            return Long.parseLong(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The session this call runs in: its cookie's, or without a live one the device's newest session (null once that ended). */
    public String session() {
        return cookie != null && server.sessions.containsKey(cookie) ? cookie : server.lastSession;
    }

    public long userId() {
        String s = session();
        return s == null ? 0 : server.sessions.get(s);
    }

    public JsonObject user() {
        return server.store.find("users", "user_id", userId());
    }

    /** Starts a session for the user; the reply carries its Set-Cookie. */
    public void login(long userId) {
        newCookie = server.newSession(userId);
    }

    public void logout() {
        server.endSession(session());
    }
}
