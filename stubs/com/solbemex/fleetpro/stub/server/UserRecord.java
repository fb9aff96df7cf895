// Stand-in for the company's JSON-RPC backend (see BackendServer): one company user.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user as the server keeps it. json holds what the app reads as tasks/model/User (id, companyId,
 * loginCredentials without passwords, names, email, ptn, roles, imageUrl, device, ...); the rest
 * is the server's own.
 */
public class UserRecord {
    public final long id;
    public final long companyId;
    public final JsonObject json = new JsonObject();
    /** Server time of the last change, for the "changed since lastUpdateTime" queries. */
    public long updateTime;
    public byte[] image;
    public int imageVersion;
    /** GPS fixes reported by messageservice.updateLocation, oldest first. */
    public final List<JsonObject> fixes = new ArrayList<JsonObject>();

    UserRecord(long id, long companyId) {
        this.id = id;
        this.companyId = companyId;
        json.addProperty("id", id);
        json.addProperty("companyId", companyId);
    }

    /** A copy of the user as the app reads it. */
    public JsonObject toJson() {
        return json.deepCopy();
    }

    public boolean isManager() {
        JsonArray roles = Json.arr(json, "roles");
        if (roles != null) {
            for (JsonElement role : roles) {
                if (role.isJsonPrimitive() && "ADMIN".equalsIgnoreCase(role.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDeleted() {
        return Json.bool(json, "deleted", false);
    }

    /** The name shown to others: userName, else first and last name, else email or phone. */
    public String displayName() {
        String name = Json.str(json, "userName");
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String first = Json.str(json, "firstName");
        String last = Json.str(json, "lastName");
        if (first != null || last != null) {
            return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        }
        String email = Json.str(json, "email");
        return email != null ? email : Json.str(json, "ptn");
    }

    /** The newest reported fix ({latitude, longitude, gpsTime, velocity}), or null. */
    public JsonObject latestFix() {
        return fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
    }
}
