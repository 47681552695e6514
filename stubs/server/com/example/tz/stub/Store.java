/*
 * Part of the stand-in server (see StubServer): the in-memory store, tables of JSON rows loaded
 * from the seed data file stub-seed.json.
 */
package com.example.tz.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

    private final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
    /** The pictures the app uploaded, by the path the server serves them at. */
    public final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    public static Store seed() {
        Store s = new Store();
        s.reset();
        return s;
    }

    /** Forgets every change: the tables hold the seed again. */
    public void reset() {
        Store s = this;
        tables.clear();
        pictures.clear();
        JsonObject root = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/stub-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> t : root.entrySet()) {
            List<JsonObject> rows = s.table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    public List<JsonObject> table(String name) {
        // Safe across threads: the tests change tables while the server's threads read them.
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row whose field holds the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field holds the value, newest first when the rows carry ids. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds the row under the next free id and returns that id. */
    public String insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject r : table(table)) {
            if (r.has("id")) {
                max = Math.max(max, r.get("id").getAsInt());
            }
        }
        String id = String.valueOf(max + 1);
        row.addProperty("id", id);
        table(table).add(row);
        return id;
    }
}
