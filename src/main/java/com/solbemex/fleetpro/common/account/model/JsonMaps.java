/*
 * Turns JSON arrays of small objects into HashMaps, reading one field of each object as the key
 * and another as the value. Callers pass either JSON text, which is parsed first, or an already
 * parsed JSONArray, and the short variants fix the field names to "key" and "value". Each parsing
 * loop catches any exception and returns whatever entries were added before it, so bad input gives
 * an empty or partial map instead of an error.
 */
package com.solbemex.fleetpro.common.account.model;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonMaps {
    /**
     * Reads text such as [{"key":1,"value":5},{"key":2,"value":7}] into {1=5, 2=7}. Objects
     * missing either field are skipped, and a repeated key keeps the last value.
     */
    public static HashMap<Integer, Integer> parseIntToIntMap(String json) {
        HashMap<Integer, Integer> map = new HashMap();

        try {
            JSONArray array = new JSONArray(json);
            if(array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    // A non-object element fails this cast, and the catch ends the loop there
                    // while keeping the entries already added.
                    JSONObject jo = (JSONObject)array.get(i);
                    if(jo.has("key") && jo.has("value")) {
                        // A value that can't be read as an int throws, which stops the loop with
                        // the map built so far.
                        int key = jo.getInt("key");
                        int value = jo.getInt("value");
                        map.put(Integer.valueOf(key), Integer.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return map;
    }

    /**
     * Same loop as parseIntToIntMap, but over an already parsed array with caller-chosen field
     * names. A null array gives an empty map.
     */
    public static HashMap<Integer, Integer> toIntToIntMap(JSONArray array, String keyColumn, String valueColumn) {
        HashMap<Integer, Integer> map = new HashMap();

        try {
            if(array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    JSONObject jo = (JSONObject)array.get(i);
                    if(jo.has(keyColumn) && jo.has(valueColumn)) {
                        int key = jo.getInt(keyColumn);
                        int value = jo.getInt(valueColumn);
                        map.put(Integer.valueOf(key), Integer.valueOf(value));
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return map;
    }

    public static HashMap<Integer, String> parseIntToStringMap(String json) {
        return parseIntToStringMapByKeys(json, "key", "value");
    }

    public static HashMap<Integer, String> parseIntToStringMapByKeys(String json, String keyColumn, String valueColumn) {
        HashMap<Integer, String> map = new HashMap();

        try {
            JSONArray array = new JSONArray(json);
            if(array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    JSONObject jo = (JSONObject)array.get(i);
                    if(jo.has(keyColumn) && jo.has(valueColumn)) {
                        int key = jo.getInt(keyColumn);
                        // Values are read with getString, so a number such as 12 is stored as the
                        // text "12".
                        String value = jo.getString(valueColumn);
                        map.put(Integer.valueOf(key), value);
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return map;
    }

    public static HashMap<String, String> parseStringMap(JSONArray array) {
        return toStringMap(array, "key", "value");
    }

    /**
     * String keys and values, e.g. {"key":"a","value":"b"} maps a to b. A null array gives an
     * empty map.
     */
    public static HashMap<String, String> toStringMap(JSONArray array, String keyColumn, String valueColumn) {
        HashMap<String, String> map = new HashMap();

        try {
            if(array != null) {
                for(int i = 0; i < array.length(); ++i) {
                    JSONObject jo = (JSONObject)array.get(i);
                    if(jo.has(keyColumn) && jo.has(valueColumn)) {
                        String key = jo.getString(keyColumn);
                        String value = jo.getString(valueColumn);
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return map;
    }

    public static HashMap<Integer, String> toIntStringMapByKeys(JSONArray array, String keyColumn, String valueColumn) {
        // Serialises the array back to text and parses it again. The array must not be null,
        // because toString() runs before any exception handling.
        return parseIntToStringMapByKeys(array.toString(), keyColumn, valueColumn);
    }

    public static HashMap<Integer, String> toIntStringMap(JSONArray array) {
        // Same round trip, using the fixed "key" and "value" field names.
        return parseIntToStringMap(array.toString());
    }
}
