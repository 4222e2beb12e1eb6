/*
 * Stand-in for the app's backend (stubs/server): a small HTTP/1.1 server on a plain ServerSocket.
 * It answers the paths the app calls, on whatever host name the URL carries (the JVM's http.proxyHost /
 * http.proxyPort settings point the app's HTTP at it), from an in-memory store seeded from the data files.
 * Not com.sun.net.httpserver: that one rewrites header names ("Set-cookie"), while the app looks for "Set-Cookie".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** What a route answers: a bean-shaped object that Gson writes, or a Reply.File. */
    public interface Route {
        Object handle(Req q) throws Exception;
    }

    static final String UNLOGIN = "{\"status\":-1,\"msg\":\"未登录\"}";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final ServerSocket socket;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    /** session cookie value -> user_id */
    final Map<String, Long> sessions = new HashMap<>();
    /** The device's newest session: the app's hosts are one backend, while its cookie store keys cookies by host name. */
    String lastSession;

    public StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        StartRoutes.register(this);
        HomeRoutes.register(this);
        DailyRoutes.register(this);
        CustomerRoutes.register(this);
        AgentRoutes.register(this);
        LoanRoutes.register(this);
        MineRoutes.register(this);
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer s = new StubServer(port, dataDir);
        Thread t = new Thread(() -> {
            while (!s.socket.isClosed()) {
                try {
                    Socket c = s.socket.accept();
                    new Thread(() -> s.serve(c)).start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stub-server");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Back to the seed: records, files and sessions. */
    public synchronized void reset() throws IOException {
        store.load();
        sessions.clear();
        lastSession = null;
        log.clear();
    }

    /** A path that needs a logged-in user. */
    public void on(String path, Route r) {
        routes.put(path, r);
    }

    /** A path anyone may call (login, sms, pictures). */
    public void onOpen(String path, Route r) {
        routes.put(path, r);
        open.add(path);
    }

    /** What an upload of this file_refclass means beyond storing the file (a new avatar, say). */
    public void onUpload(String refclass, UploadHook hook) {
        uploadHooks.put(refclass, hook);
    }

    public interface UploadHook {
        void stored(Req q, long fileId) throws Exception;
    }

    final Map<String, UploadHook> uploadHooks = new HashMap<>();

    /** Paths that carry a value after the prefix, like /file/load/12. */
    public void onPrefix(String prefix, Route r, boolean isOpen) {
        prefixRoutes.put(prefix, r);
        if (isOpen) {
            open.add(prefix);
        }
    }

    public void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    String newSession(long userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userId);
        lastSession = id;
        return id;
    }

    void endSession(String id) {
        if (id != null) {
            sessions.remove(id);
            if (id.equals(lastSession)) {
                lastSession = null;
            }
        }
    }

    /** One connection, one request; the reply closes the connection. */
    private void serve(Socket c) {
        try (Socket sock = c) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
            }
            byte[] body = readBody(in, headers);
            byte[] out;
            String type = "application/json; charset=utf-8";
            String status = "200 OK";
            String cookie = null;
            try {
                synchronized (this) {
                    Req q = new Req(this, line, headers, body);
                    String key = q.path;
                    Route r = routes.get(key);
                    if (r == null) {
                        for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                            if (q.path.startsWith(e.getKey())) {
                                key = e.getKey();
                                r = e.getValue();
                                break;
                            }
                        }
                    }
                    log(q.method + " " + q.host + q.path + (q.query == null ? "" : "?" + q.query));
                    Object reply;
                    if (r == null) {
                        status = "404 Not Found";
                        reply = Reply.fail(404, "no such path");
                    } else if (!open.contains(key) && q.session() == null) {
                        reply = UNLOGIN;
                    } else {
                        reply = r.handle(q);
                    }
                    cookie = q.newCookie;
                    if (reply instanceof Reply.File) {
                        out = ((Reply.File) reply).bytes;
                        type = ((Reply.File) reply).type;
                    } else if (reply instanceof String) {
                        out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                    } else {
                        out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = "500 Internal Server Error";
                out = GSON.toJson(Reply.fail(500, e.toString())).getBytes(StandardCharsets.UTF_8);
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 " + status + "\r\n");
            head.append("Content-Type: ").append(type).append("\r\n");
            head.append("Content-Length: ").append(out.length).append("\r\n");
            if (cookie != null) {
                head.append("Set-Cookie: DLMSESSION=").append(cookie).append("; Path=/\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            OutputStream os = sock.getOutputStream();
            os.write(head.toString().getBytes(StandardCharsets.UTF_8));
            os.write(out);
            os.flush();
        } catch (IOException e) {
            log("connection failed: " + e);
        }
    }

    /** A header line; the request line keeps its raw UTF-8 (the JDK's client sends non-ASCII URL text unescaped). */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) >= 0 && ch != '\n') {
            if (ch != '\r') {
                b.write(ch);
            }
        }
        return ch < 0 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).trim(), 16); n > 0; n = Integer.parseInt(readLine(in).trim(), 16)) {
                b.write(in.readNBytes(n));
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8777;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer s = start(port, data);
        s.log("listening on 127.0.0.1:" + s.port() + ", data " + data.getAbsolutePath());
        Thread.sleep(Long.MAX_VALUE);
    }
}
