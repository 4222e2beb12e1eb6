/* Stand-in backend (stubs/server): reply shapes the app's beans read (Bean_net, Bean_FStatus, lists). */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {

    private Reply() {
    }

    /** Bean_net / Bean_FStatus: status 0 with a message. */
    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** Bean_net&lt;T&gt; with data. */
    public static JsonObject data(JsonElement data) {
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    public static JsonObject fail(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** {"items":[...], "total": n}: the list beans' shape. */
    public static JsonObject items(List<JsonObject> list, int total) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject x : list) {
            a.add(x);
        }
        o.add("items", a);
        o.addProperty("total", total);
        return o;
    }

    /** One page of rows, {items, total, pagenum}: the request's page and reqnum (defSize when it names none; 0 = all). */
    public static JsonObject paged(Req q, List<JsonObject> rows, long defSize) {
        long size = q.num("reqnum", defSize);
        JsonObject o = items(Store.page(rows, q.num("page", 1), size), rows.size());
        o.addProperty("pagenum", size <= 0 ? 1 : (rows.size() + size - 1) / size);
        return o;
    }

    /** Raw bytes, e.g. a stored picture. */
    public static final class File {
        final byte[] bytes;
        final String type;

        public File(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }
}
