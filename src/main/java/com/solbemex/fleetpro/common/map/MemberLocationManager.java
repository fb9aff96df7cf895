/*
 * Keeps the process-wide list of member locations, restored from app storage at construction and
 * persisted again after every server load. Loaded and re-filtered lists replace the members
 * vector, keeping only ids in memberIds and the first entry per id. Clearing empties the vector in
 * place. The manager also sends the device's last location through the API client, registered as
 * the listener, and tracks one selected member by index.
 */
package com.solbemex.fleetpro.common.map;

import android.location.Location;

import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.location.LocationTracker;
import com.solbemex.fleetpro.common.prefs.AppStorage;
import com.solbemex.fleetpro.common.type.BaseNetworkListener;

import java.util.HashSet;
import java.util.Timer;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberLocationManager extends BaseNetworkListener {
    /**
     * Five minutes, that is 300000 ms.
     */
    public static int UPDATE_INTERVAL_MS = 5 * 60 * 1000;
    public static final String MEMBERS_LOCATION_KEY = "KEY_MEMBERS_LOCATION";

    /**
     * Created eagerly, so the storage read in the constructor happens at class initialization.
     */
    static MemberLocationManager INSTANCE = new MemberLocationManager();
    Vector<MemberLocation> members = new Vector<MemberLocation>();
    /**
     * A null or empty vector means no filtering.
     */
    Vector<String> memberIds;
    MemberLocation selectedMember;
    Timer refreshTimer;

    private MemberLocationManager() {
        // Whatever is stored under the key is cast to Vector without a check. The key is written
        // by loadMembers.
        Object mems = AppStorage.getInstance().get(MEMBERS_LOCATION_KEY);
        if (mems != null)
            members = (Vector) mems;
    }

    public static MemberLocationManager getInstance() {
        return INSTANCE;
    }

    public void startUpdates() {
    }

    public void stopUpdates() {
    }

    public void release() {
        stopUpdates();
        // The member list is kept, so later loads go unfiltered until new ids are set.
        memberIds = null;
        selectedMember = null;
    }

    void setMemberIds(Vector<String> memberIds) {
        this.memberIds = memberIds;
        members = filterMembers(members, memberIds);
    }

    /**
     * Returns the same vector when there is no filter. Otherwise it returns a new vector holding
     * each wanted id once, in list order. For example, members a, b, a, c with filter a, c give
     * the first a, then c. A null member list gives an empty result.
     */
    private Vector<MemberLocation> filterMembers(Vector<MemberLocation> members, Vector<String> filterUsers) {
        if (filterUsers == null || filterUsers.size() == 0) return members;
        Vector<MemberLocation> result = new Vector<MemberLocation>();

        HashSet<String> usersToAdd = new HashSet<String>();
        if (filterUsers != null && filterUsers.size() > 0) {
            for (String s : filterUsers) {
                usersToAdd.add(s);
            }
        }

        if (members != null) {
            HashSet<String> duplicateFilter = new HashSet<String>();
            for (MemberLocation m : members) {
                // Because && short-circuits, an id is recorded as seen only when it is wanted, and
                // repeats fail the add.
                if (usersToAdd.contains(m.userId) && duplicateFilter.add(m.userId)) {
                    result.add(m);
                }
            }
        }

        return result;
    }

    public void requestLocationUpdate() {
        Location location = LocationTracker.getInstance().getLastLocation();
        // Without a last fix, a location at 0,0 with time -1 and speed -1 is sent instead.
        if (location == null) {
            location = new Location("updateLocation");
            location.setTime(-1);
            location.setLatitude(0);
            location.setLongitude(0);
            location.setSpeed(-1);
        }

        ApiClient.getInstance().sendLocation(location, this);
    }

    public Vector<MemberLocation> getMembers() {
        return members;
    }

    public BoundingBox getBounds() {
        // Returns null when there are no members.
        return MapUtils.computeBounds(members);
    }

    public boolean hasMembers() {
        return members.size() > 0;
    }

    public void clearMembers() {
        // Clears in place, so vectors returned earlier by getMembers are emptied too.
        if (members != null) members.clear();
    }

    /**
     * -1 clears the selection, and indexes at or past the size leave it unchanged. Other negative
     * values reach Vector.get and throw.
     */
    public void selectMember(int index) {
        if (index == -1) selectedMember = null;
        else if (index < members.size()) selectedMember = members.get(index);
    }

    public MemberLocation getSelectedMember() {
        return selectedMember;
    }

    /**
     * Each entry gets its position in the unfiltered server list as its index, so filtered labels
     * can skip numbers. A missing gpsList throws JSONException, which leaves the members unchanged
     * and unsaved.
     */
    public void loadMembers(JSONObject result) {
        try {
            JSONArray gpsList = result.getJSONArray("gpsList");
            Vector<MemberLocation> tempList = new Vector<MemberLocation>();
            for (int i = 0; i < gpsList.length(); i++) {
                JSONObject obj = gpsList.getJSONObject(i);
                tempList.add(new MemberLocation(i, obj));
            }
            members = filterMembers(tempList, memberIds);

            AppStorage.getInstance().putObject(MEMBERS_LOCATION_KEY, members);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void onResult(String service, JSONObject result) {
        try {
            service.contentEquals("messageservice.updateLocation");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    @Override
    public void onError(String code, String message) {
    }
}
