/* Stand-in backend (stubs/server): the in-memory records, one table per data file (NAME.json holds a JSON array), and stored files. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final File dir;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<Long, Reply.File> files = new HashMap<>();
    private long nextFileId;

    Store(File dir) throws IOException {
        this.dir = dir;
        load();
    }

    synchronized void load() throws IOException {
        tables.clear();
        files.clear();
        nextFileId = 1000;
        File[] list = dir.listFiles();
        if (list == null) {
            throw new IOException("no data folder: " + dir.getAbsolutePath());
        }
        for (File f : list) {
            String name = f.getName();
            if (name.endsWith(".json")) {
                JsonArray a = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : a) {
                    rows.add(e.getAsJsonObject());
                }
                tables.put(name.substring(0, name.length() - 5), rows);
            }
        }
        File[] seeded = new File(dir, "files").listFiles();
        if (seeded != null) {
            for (File f : seeded) {
                String name = f.getName();
                long id = Long.parseLong(name.substring(0, name.indexOf('.')));
                files.put(id, new Reply.File(Files.readAllBytes(f.toPath()), name.endsWith(".png") ? "image/png" : "image/jpeg"));
            }
        }
    }

    /** The live rows of a table (empty when the table has no data file). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject find(String table, String field, long id) {
        for (JsonObject o : table(table)) {
            if (o.has(field) && o.get(field).getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    /** Adds a row, giving it the next free number in idField. */
    public JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        for (JsonObject o : table(table)) {
            if (o.has(idField)) {
                max = Math.max(max, o.get(idField).getAsLong());
            }
        }
        row.addProperty(idField, max + 1);
        table(table).add(row);
        return row;
    }

    /** One page of a list; page numbers start at 1, a size of 0 or less means all. */
    public static List<JsonObject> page(List<JsonObject> all, long page, long size) {
        if (size <= 0) {
            return all;
        }
        int from = (int) Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, (int) Math.min(all.size(), from + size));
    }

    /** A field as a number; 0 when the row or the field is missing. */
    public static long num(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsLong() : 0;
    }

    /** A field as text; "" when the row or the field is missing. */
    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** A copy of the row with only these fields (those it has). */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f).deepCopy());
            }
        }
        return out;
    }

    /** "yyyy-MM-dd HH:mm:ss", the time format the app's beans carry. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    synchronized long putFile(byte[] bytes, String type) {
        long id = ++nextFileId;
        files.put(id, new Reply.File(bytes, type));
        return id;
    }

    public Reply.File file(long id) {
        return files.get(id);
    }
}
