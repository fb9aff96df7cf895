// Stand-in for the company's JSON-RPC backend (see BackendServer): the poi service (fuel sites
// near a place and their deals) with the deal pages it links to, and the geocoding web service
// the site search falls back on, which cannot be reached here.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Sites and deals come from poi_sites.json beside this class.
 * <ul>
 * <li>poi.findNearbySite {lat, lon, distance (miles), start, limit}: the sites within distance of
 * lat/lon, nearest first, as siteList[{siteId, name, street, city, state, phone, lat, lon, zip,
 * price{id, siteId, unleaded, unleadedAsof, ..}, activeDeal, brand, distance}].</li>
 * <li>poi.findActiveDeal {siteId}: the site's deals running now (its own, and the brand deals of
 * its brand) as dealList[{id, dealName, title, description, iconUrl, detailUrl, startTime,
 * endTime, active, isBrandDeal}]; activeDeal above says whether there is one.</li>
 * <li>GET /poi/deals/ID.html and /poi/deals/ID/icon.png: a deal's page and icon.</li>
 * <li>GET /maps/api/geocode/json?address=..: the geocoder, answering from the places of
 * PlacesService (places.tsv): {status, results[{address_components, formatted_address,
 * geometry{location{lat, lng}}}]}, the first place whose description is the text, else the
 * first one holding all its words; ZERO_RESULTS when none does.</li>
 * </ul>
 */
final class PoiService {
    static final String DATA_FILE = "poi_sites.json";
    static final String DEAL_PATH = "/poi/deals/";
    static final String GEOCODE_PATH = "/maps/api/geocode/json";
    private static final double EARTH_RADIUS_MILES = 3958.8;
    private static final String[] FUELS = {"unleaded", "unleadedPlus", "premium", "diesel"};
    private static final String STATES = "AL Alabama|AK Alaska|AZ Arizona|AR Arkansas|CA California|CO Colorado|"
            + "CT Connecticut|DE Delaware|DC District of Columbia|FL Florida|GA Georgia|HI Hawaii|ID Idaho|"
            + "IL Illinois|IN Indiana|IA Iowa|KS Kansas|KY Kentucky|LA Louisiana|ME Maine|MD Maryland|"
            + "MA Massachusetts|MI Michigan|MN Minnesota|MS Mississippi|MO Missouri|MT Montana|NE Nebraska|"
            + "NV Nevada|NH New Hampshire|NJ New Jersey|NM New Mexico|NY New York|NC North Carolina|"
            + "ND North Dakota|OH Ohio|OK Oklahoma|OR Oregon|PA Pennsylvania|RI Rhode Island|"
            + "SC South Carolina|SD South Dakota|TN Tennessee|TX Texas|UT Utah|VT Vermont|VA Virginia|"
            + "WA Washington|WV West Virginia|WI Wisconsin|WY Wyoming";

    private final Store store;
    private final long pricesAsOf;
    /** By siteId, in file order. */
    private final Map<Long, JsonObject> sites = new LinkedHashMap<Long, JsonObject>();
    private final Map<Long, JsonObject> deals = new HashMap<Long, JsonObject>();
    private final List<PlacesService.Place> places;
    private final Map<String, String> stateNames = new HashMap<String, String>();

    private PoiService(Store store, JsonObject data, List<PlacesService.Place> places) {
        this.store = store;
        this.places = places;
        pricesAsOf = Json.lng(data, "pricesAsOf", 0);
        for (JsonObject site : Json.objects(data, "sites")) {
            sites.put(Json.lng(site, "siteId", 0), site);
        }
        for (JsonObject deal : Json.objects(data, "deals")) {
            deals.put(Json.lng(deal, "id", 0), deal);
        }
        for (String state : STATES.split("\\|")) {
            stateNames.put(state.substring(0, 2), state.substring(3));
        }
    }

    static void register(BackendServer server, List<PlacesService.Place> places) {
        PoiService service = new PoiService(server.getStore(), load(), places);
        server.register("poi.findNearbySite", service::findNearbySite);
        server.register("poi.findActiveDeal", service::findActiveDeal);
        server.registerPage(DEAL_PATH, service::dealPage);
        server.registerPage(GEOCODE_PATH, service::geocode);
    }

    private static JsonObject load() {
        try (InputStream in = PoiService.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException(DATA_FILE + " is not on the class path");
            }
            return LenientJson.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    // ---- poi.findNearbySite ----

    JsonObject findNearbySite(RpcCall call) throws RpcException {
        double lat = Json.dbl(call.params, "lat", Double.NaN);
        double lon = Json.dbl(call.params, "lon", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon) || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            throw RpcException.invalidParameter("A search needs a latitude and a longitude.");
        }
        double radius = Json.dbl(call.params, "distance", 25);
        int start = (int) Math.max(0, Json.lng(call.params, "start", 0));
        int limit = (int) Json.lng(call.params, "limit", 100);

        List<Object[]> found = new ArrayList<Object[]>();
        for (JsonObject site : sites.values()) {
            double miles = miles(lat, lon, Json.dbl(site, "lat", 0), Json.dbl(site, "lon", 0));
            if (miles <= radius) {
                found.add(new Object[] {miles, site});
            }
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));

        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (int i = start; i < found.size() && (limit <= 0 || list.size() < limit); i++) {
            list.add(siteJson((JsonObject) found.get(i)[1], (Double) found.get(i)[0], now));
        }
        JsonObject reply = new JsonObject();
        reply.add("siteList", list);
        reply.addProperty("total", found.size());
        return reply;
    }

    private JsonObject siteJson(JsonObject site, double miles, long now) {
        long id = Json.lng(site, "siteId", 0);
        JsonObject json = new JsonObject();
        json.addProperty("siteId", id);
        for (String key : new String[] {"name", "street", "city", "state", "phone", "zip", "brand"}) {
            json.addProperty(key, Json.str(site, key));
        }
        json.addProperty("lat", Json.dbl(site, "lat", 0));
        json.addProperty("lon", Json.dbl(site, "lon", 0));
        JsonObject prices = Json.obj(site, "price");
        JsonObject price = new JsonObject();
        price.addProperty("id", id);
        price.addProperty("siteId", id);
        for (String fuel : FUELS) {
            if (prices != null && prices.has(fuel)) {
                price.addProperty(fuel, Json.dbl(prices, fuel, 0));
                price.addProperty(fuel + "Asof", pricesAsOf);
            }
        }
        json.add("price", price);
        json.addProperty("activeDeal", !runningDeals(site, now).isEmpty());
        json.addProperty("distance", Math.round(miles * 100) / 100.0);
        return json;
    }

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- poi.findActiveDeal ----

    JsonObject findActiveDeal(RpcCall call) throws RpcException {
        JsonObject site = sites.get(Json.lng(call.params, "siteId", 0));
        if (site == null) {
            throw RpcException.invalidParameter("There is no site with this id.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject deal : runningDeals(site, System.currentTimeMillis())) {
            list.add(dealJson(deal));
        }
        JsonObject reply = new JsonObject();
        reply.add("dealList", list);
        return reply;
    }

    /** The site's deals that are switched on and whose time has come and not gone, by id. */
    private List<JsonObject> runningDeals(JsonObject site, long now) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject deal : deals.values()) {
            if (isSiteDeal(deal, site) && Json.bool(deal, "active", false) && Json.lng(deal, "startTime", 0) <= now
                    && now <= Json.lng(deal, "endTime", Long.MAX_VALUE)) {
                list.add(deal);
            }
        }
        list.sort((a, b) -> Long.compare(Json.lng(a, "id", 0), Json.lng(b, "id", 0)));
        return list;
    }

    private JsonObject dealJson(JsonObject deal) {
        long id = Json.lng(deal, "id", 0);
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("dealName", Json.str(deal, "dealName"));
        json.addProperty("title", Json.str(deal, "title"));
        json.addProperty("description", Json.str(deal, "description"));
        json.addProperty("iconUrl", store.getBaseUrl() + DEAL_PATH + id + "/icon.png");
        json.addProperty("detailUrl", store.getBaseUrl() + DEAL_PATH + id + ".html");
        json.addProperty("startTime", Json.lng(deal, "startTime", 0));
        json.addProperty("endTime", Json.lng(deal, "endTime", 0));
        json.addProperty("active", Json.bool(deal, "active", false));
        json.addProperty("isBrandDeal", Json.bool(deal, "isBrandDeal", false));
        return json;
    }

    // ---- deal pages ----

    private PageHandler.Page dealPage(String path, Map<String, String> query) {
        String rest = path.substring(DEAL_PATH.length());
        boolean icon = rest.endsWith("/icon.png");
        String id = icon ? rest.substring(0, rest.length() - "/icon.png".length())
                : rest.endsWith(".html") ? rest.substring(0, rest.length() - ".html".length()) : null;
        JsonObject deal;
        try {
            deal = id == null ? null : deals.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            deal = null;
        }
        if (deal == null) {
            return null;
        }
        return icon ? PageHandler.Page.bytes("image/png", icon(deal)) : PageHandler.Page.html(dealHtml(deal));
    }

    private String dealHtml(JsonObject deal) {
        SimpleDateFormat day = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder where = new StringBuilder();
        for (JsonObject site : sites.values()) {
            if (isSiteDeal(deal, site)) {
                where.append("<li>").append(escape(Json.str(site, "name"))).append(", ")
                        .append(escape(Json.str(site, "street"))).append(", ").append(escape(Json.str(site, "city")))
                        .append(", ").append(escape(Json.str(site, "state"))).append("</li>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(deal, "title"))
                + "</title></head><body><h1>" + escape(Json.str(deal, "title")) + "</h1><h2>"
                + escape(Json.str(deal, "dealName")) + "</h2><p>" + escape(Json.str(deal, "description"))
                + "</p><p>Valid " + day.format(new Date(Json.lng(deal, "startTime", 0))) + " to "
                + day.format(new Date(Json.lng(deal, "endTime", 0))) + ".</p><ul>" + where + "</ul></body></html>";
    }

    /** Whether the deal is one of the site's (its own, or a brand deal of its brand), running or not. */
    private static boolean isSiteDeal(JsonObject deal, JsonObject site) {
        return Json.bool(deal, "isBrandDeal", false)
                ? String.valueOf(Json.str(site, "brand")).equalsIgnoreCase(Json.str(deal, "brand"))
                : Json.lng(deal, "siteId", -1) == Json.lng(site, "siteId", 0);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 48 px square in a colour of the deal's own, as PNG. */
    private static byte[] icon(JsonObject deal) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Json.lng(deal, "id", 0) * 0.17f) % 1f, 0.6f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- geocoder ----

    private PageHandler.Page geocode(String path, Map<String, String> query) {
        if (!path.equals(GEOCODE_PATH)) {
            return null;
        }
        // The key parameter is never read, so a request without one is answered; the real geocoder
        // answers REQUEST_DENIED when the key is missing.
        String text = query.get("address");
        JsonObject body = new JsonObject();
        JsonArray results = new JsonArray();
        body.add("results", results);
        if (text == null || text.trim().isEmpty()) {
            body.addProperty("status", "INVALID_REQUEST");
            return PageHandler.Page.json(Json.write(body));
        }
        PlacesService.Place found = null;
        for (PlacesService.Place place : places) {
            if (place.description().equalsIgnoreCase(text.trim()) || place.address.equalsIgnoreCase(text.trim())) {
                found = place;
                break;
            }
            if (found == null && place.matches(text)) {
                found = place;
            }
        }
        // At most one result is ever returned: the first exact match, else the first place holding
        // all the words. The real geocoder may return several candidates and marks inexact ones
        // with partial_match.
        if (found != null) {
            results.add(geocodeResult(found));
        }
        body.addProperty("status", found == null ? "ZERO_RESULTS" : "OK");
        return PageHandler.Page.json(Json.write(body));
    }

    /** The address split into its parts: "street, city, ST zip, country", street optional. */
    private JsonObject geocodeResult(PlacesService.Place place) {
        String[] parts = place.address.split(",\\s*");
        JsonArray components = new JsonArray();
        int n = parts.length;
        if (n >= 4) {
            StringBuilder street = new StringBuilder(parts[0]);
            for (int i = 1; i < n - 3; i++) {
                street.append(", ").append(parts[i]);
            }
            // The whole street, house number included, becomes one route component; the real
            // geocoder gives the number as a separate street_number component.
            components.add(component(street.toString(), street.toString(), "route"));
        }
        if (n >= 3) {
            components.add(component(parts[n - 3], parts[n - 3], "locality", "political"));
        }
        if (n >= 2) {
            String[] stateZip = parts[n - 2].split("\\s+");
            String state = stateNames.containsKey(stateZip[0]) ? stateNames.get(stateZip[0]) : stateZip[0];
            components.add(component(state, stateZip[0], "administrative_area_level_1", "political"));
            if (stateZip.length > 1) {
                components.add(component(stateZip[1], stateZip[1], "postal_code"));
            }
        }
        boolean usa = parts[n - 1].equalsIgnoreCase("USA");
        components.add(component(usa ? "United States" : parts[n - 1], usa ? "US" : parts[n - 1], "country", "political"));

        JsonObject location = new JsonObject();
        location.addProperty("lat", place.latitude);
        location.addProperty("lng", place.longitude);
        // Geometry carries only location; real geocoder results also give location_type and
        // viewport.
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        // Results here carry no place_id or types field, which real geocoder results include.
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", place.address);
        result.add("geometry", geometry);
        return result;
    }

    private static JsonObject component(String longName, String shortName, String... types) {
        JsonObject component = new JsonObject();
        component.addProperty("long_name", longName);
        component.addProperty("short_name", shortName);
        JsonArray list = new JsonArray();
        for (String type : types) {
            list.add(type);
        }
        component.add("types", list);
        return component;
    }
}
