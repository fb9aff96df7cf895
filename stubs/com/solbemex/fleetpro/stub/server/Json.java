// Stand-in for the company's JSON-RPC backend (see BackendServer): reading and writing its JSON.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads fields whichever way the app wrote them: numbers and booleans may come as strings, and
 * the string "null" (what the concatenated requests write for a missing value) counts as absent.
 */
public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    public static String write(JsonElement element) {
        return GSON.toJson(element);
    }

    public static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            return "null".equals(s) ? null : s;
        }
        return write(e);
    }

    public static long lng(JsonObject o, String name, long fallback) {
        return toLong(o == null ? null : o.get(name), fallback);
    }

    public static double dbl(JsonObject o, String name, double fallback) {
        String s = str(o, name);
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean bool(JsonObject o, String name, boolean fallback) {
        String s = str(o, name);
        return s == null ? fallback : Boolean.parseBoolean(s.trim());
    }

    public static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static JsonArray arr(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
    }

    /** The array's objects, skipping null slots. */
    public static List<JsonObject> objects(JsonObject o, String name) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray array = arr(o, name);
        if (array != null) {
            for (JsonElement e : array) {
                if (e != null && e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** The array's ids, quoted or not, skipping what is not a number. */
    public static List<Long> longs(JsonObject o, String name) {
        List<Long> list = new ArrayList<Long>();
        JsonArray array = arr(o, name);
        if (array != null) {
            for (JsonElement e : array) {
                long value = toLong(e, Long.MIN_VALUE);
                if (value != Long.MIN_VALUE) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /** The array's values as strings, skipping null slots. */
    public static List<String> strings(JsonObject o, String name) {
        List<String> list = new ArrayList<String>();
        JsonArray array = arr(o, name);
        if (array != null) {
            for (JsonElement e : array) {
                if (e != null && e.isJsonPrimitive()) {
                    list.add(e.getAsString());
                }
            }
        }
        return list;
    }

    public static JsonArray longArray(Iterable<Long> items) {
        JsonArray array = new JsonArray();
        for (Long n : items) {
            array.add(new JsonPrimitive(n));
        }
        return array;
    }

    public static JsonArray stringArray(String... items) {
        JsonArray array = new JsonArray();
        for (String s : items) {
            array.add(new JsonPrimitive(s));
        }
        return array;
    }

    private static long toLong(JsonElement e, long fallback) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return fallback;
        }
        String s = e.getAsString().trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException notLong) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException notNumber) {
                return fallback;
            }
        }
    }
}
