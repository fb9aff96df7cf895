// Stand-in for the company's JSON-RPC backend (see BackendServer): reads request bodies as the app
// writes them. The team-chat calls are built by string concatenation (util/JsonBuilder), so numbers
// come quoted, some id lists unquoted, and text content is not escaped.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * A forgiving JSON reader. Besides plain JSON it takes bare words and numbers anywhere a value may
 * stand, empty array slots and trailing commas, raw control characters and unknown escapes inside
 * strings, and quotes inside strings that were never escaped: a quote ends a string only where
 * what follows fits the surrounding object or array.
 */
public final class LenientJson {
    private static final int TOP = 0, KEY = 1, MEMBER = 2, ELEMENT = 3;

    private final String text;
    private int pos;

    private LenientJson(String text) {
        this.text = text;
    }

    /** Parses text; throws IllegalArgumentException when it cannot be read even leniently. */
    public static JsonElement parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("no content");
        }
        LenientJson reader = new LenientJson(text);
        JsonElement value = reader.value(TOP);
        reader.pos = reader.skipSpace(reader.pos);
        if (reader.pos < text.length()) {
            throw reader.error("unexpected text after the value");
        }
        return value;
    }

    private JsonElement value(int context) {
        pos = skipSpace(pos);
        if (pos >= text.length()) {
            throw error("missing value");
        }
        char c = text.charAt(pos);
        if (c == '{') {
            return object();
        } else if (c == '[') {
            return array();
        } else if (c == '"') {
            return new JsonPrimitive(string(context));
        }
        return bare();
    }

    private JsonObject object() {
        pos++;
        JsonObject object = new JsonObject();
        while (true) {
            pos = skipSpace(pos);
            char c = current("an object member");
            if (c == '}') {
                pos++;
                return object;
            } else if (c == ',') {
                pos++;
                continue;
            }
            String key = c == '"' ? string(KEY) : word();
            pos = skipSpace(pos);
            if (current("':'") != ':') {
                throw error("expected ':'");
            }
            pos++;
            object.add(key, value(MEMBER));
            pos = skipSpace(pos);
            c = current("',' or '}'");
            if (c == ',') {
                pos++;
            } else if (c == '}') {
                pos++;
                return object;
            } else {
                throw error("expected ',' or '}'");
            }
        }
    }

    private JsonArray array() {
        pos++;
        JsonArray array = new JsonArray();
        while (true) {
            pos = skipSpace(pos);
            char c = current("an array element");
            if (c == ']') {
                pos++;
                return array;
            } else if (c == ',') {
                pos++;
                continue;
            }
            array.add(value(ELEMENT));
            pos = skipSpace(pos);
            c = current("',' or ']'");
            if (c == ',') {
                pos++;
            } else if (c == ']') {
                pos++;
                return array;
            } else {
                throw error("expected ',' or ']'");
            }
        }
    }

    private String string(int context) {
        pos++;
        StringBuilder out = new StringBuilder();
        while (true) {
            if (pos >= text.length()) {
                throw error("unterminated string");
            }
            char c = text.charAt(pos++);
            if (c == '\\' && pos < text.length()) {
                char e = text.charAt(pos);
                switch (e) {
                    case '"': case '\\': case '/': out.append(e); pos++; continue;
                    case 'b': out.append('\b'); pos++; continue;
                    case 'f': out.append('\f'); pos++; continue;
                    case 'n': out.append('\n'); pos++; continue;
                    case 'r': out.append('\r'); pos++; continue;
                    case 't': out.append('\t'); pos++; continue;
                    case 'u':
                        if (pos + 5 <= text.length() && isHex(text.substring(pos + 1, pos + 5))) {
                            out.append((char) Integer.parseInt(text.substring(pos + 1, pos + 5), 16));
                            pos += 5;
                            continue;
                        }
                        break;
                    default:
                        break;
                }
                out.append(c);
                continue;
            }
            if (c == '"' && endsString(context)) {
                return out.toString();
            }
            out.append(c);
        }
    }

    /** Whether the quote just read (pos is after it) closes a string read in this context. */
    private boolean endsString(int context) {
        int i = skipSpace(pos);
        if (i >= text.length()) {
            return true;
        }
        char next = text.charAt(i);
        switch (context) {
            case KEY:
                return next == ':';
            case MEMBER:
                return (next == '}' && closesContainer(i + 1)) || (next == ',' && memberFollows(i + 1));
            case ELEMENT:
                return (next == ']' && closesContainer(i + 1)) || (next == ',' && elementFollows(i + 1));
            default:
                return false;
        }
    }

    private boolean closesContainer(int from) {
        int i = skipSpace(from);
        if (i >= text.length()) {
            return true;
        }
        char c = text.charAt(i);
        return c == ',' || c == '}' || c == ']';
    }

    private boolean memberFollows(int from) {
        int i = skipSpace(from);
        if (i >= text.length()) {
            return false;
        }
        char c = text.charAt(i);
        if (c == '}') {
            return true;
        }
        if (c != '"') {
            return false;
        }
        int end = text.indexOf('"', i + 1);
        if (end < 0) {
            return false;
        }
        int j = skipSpace(end + 1);
        return j < text.length() && text.charAt(j) == ':';
    }

    private boolean elementFollows(int from) {
        int i = skipSpace(from);
        if (i >= text.length()) {
            return false;
        }
        return "\"{[]-0123456789tfn".indexOf(text.charAt(i)) >= 0;
    }

    private JsonElement bare() {
        String word = word();
        if (word.isEmpty()) {
            throw error("unexpected character '" + text.charAt(pos) + "'");
        }
        if (word.equals("null")) {
            return JsonNull.INSTANCE;
        } else if (word.equals("true")) {
            return new JsonPrimitive(true);
        } else if (word.equals("false")) {
            return new JsonPrimitive(false);
        }
        try {
            return new JsonPrimitive(Long.parseLong(word));
        } catch (NumberFormatException notLong) {
            try {
                return new JsonPrimitive(new BigDecimal(word));
            } catch (NumberFormatException notNumber) {
                return new JsonPrimitive(word);
            }
        }
    }

    private String word() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == ',' || c == ':' || c == '}' || c == ']' || c == '{' || c == '[' || Character.isWhitespace(c)) {
                break;
            }
            pos++;
        }
        return text.substring(start, pos);
    }

    private char current(String expected) {
        if (pos >= text.length()) {
            throw error("expected " + expected + " before the end");
        }
        return text.charAt(pos);
    }

    private int skipSpace(int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    private static boolean isHex(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at " + pos);
    }
}
