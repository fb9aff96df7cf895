// Stand-in for the places web service (place autocomplete and text search JSON pages), which
// cannot be reached here: answers GET /maps/api/place/autocomplete/json and
// /maps/api/place/textsearch/json from the places listed in places.tsv beside this class.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A place matches the typed text ("input", or "query") when every word of the text occurs in its
 * description ("name, address", or the address alone), ignoring case. autocomplete answers
 * {status, predictions[{description}]} with at most 5; textsearch answers {status,
 * results[{name, formatted_address, geometry{location{lat, lng}}}]}, a place whose description
 * is the whole text first. No matches: status ZERO_RESULTS and an empty list.
 */
public final class PlacesService {
    public static final String PATH = "/maps/api/place/";
    /** The data file beside this class: name TAB address TAB latitude TAB longitude a line. */
    public static final String DATA_FILE = "places.tsv";
    private static final int MAX_PREDICTIONS = 5;

    /** One line of places.tsv. */
    public static final class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** "name, address", or the address when the place has no name. */
        public String description() {
            return name.isEmpty() ? address : name + ", " + address;
        }

        /** Whether every word of the text occurs in the description, ignoring case. */
        public boolean matches(String text) {
            String description = description().toLowerCase(Locale.US);
            String[] words = text.toLowerCase(Locale.US).split("[\\s,]+");
            boolean any = false;
            for (String word : words) {
                if (!word.isEmpty()) {
                    if (!description.contains(word)) {
                        return false;
                    }
                    any = true;
                }
            }
            return any;
        }
    }

    private final List<Place> places;

    private PlacesService(List<Place> places) {
        this.places = places;
    }

    static void register(BackendServer server, List<Place> places) {
        PlacesService service = new PlacesService(places);
        server.registerPage(PATH, service::page);
    }

    /** The places of places.tsv, in file order. */
    public static List<Place> load() {
        List<Place> list = new ArrayList<Place>();
        try (InputStream in = PlacesService.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                list.add(new Place(fields[0].trim(), fields[1].trim(), Double.parseDouble(fields[2].trim()),
                        Double.parseDouble(fields[3].trim())));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        return Collections.unmodifiableList(list);
    }

    private PageHandler.Page page(String path, Map<String, String> query) {
        // The request's key parameter is never read, so a request without one still gets results;
        // the real Places web service answers REQUEST_DENIED when the key is missing.
        String text = query.get("input");
        if (text == null) {
            text = query.get("query");
        }
        // A missing or empty text is not rejected here and goes through the search like any other
        // text; the real service rejects such a request with INVALID_REQUEST.
        if (text == null) {
            text = "";
        }
        String kind = path.substring(PATH.length());
        JsonArray list = new JsonArray();
        JsonObject body = new JsonObject();
        if (kind.equals("autocomplete/json")) {
            for (Place place : places) {
                if (list.size() < MAX_PREDICTIONS && place.matches(text)) {
                    JsonObject prediction = new JsonObject();
                    // Each prediction carries only its description; predictions of the real
                    // service also carry place_id, the matched substrings and structured
                    // formatting.
                    prediction.addProperty("description", place.description());
                    list.add(prediction);
                }
            }
            body.add("predictions", list);
        } else if (kind.equals("textsearch/json")) {
            List<Place> found = new ArrayList<Place>();
            for (Place place : places) {
                if (place.description().equalsIgnoreCase(text.trim())) {
                    found.add(0, place);
                } else if (place.matches(text)) {
                    found.add(place);
                }
            }
            // Every match goes out in one list with no next_page_token, whereas the real text
            // search gives at most 20 results a page.
            for (Place place : found) {
                list.add(result(place));
            }
            body.add("results", list);
        } else {
            return null;
        }
        body.addProperty("status", list.size() == 0 ? "ZERO_RESULTS" : "OK");
        return PageHandler.Page.json(Json.write(body));
    }

    private static JsonObject result(Place place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.latitude);
        location.addProperty("lng", place.longitude);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonObject result = new JsonObject();
        result.addProperty("name", place.name.isEmpty() ? place.address : place.name);
        result.addProperty("formatted_address", place.address);
        result.add("geometry", geometry);
        return result;
    }
}
