/*
 * Stores one member's last GPS fix, parsed from a JSON object holding a userId and a nested gps
 * object. The fix is kept both as degrees and as microdegree ints, and the map bounds are computed
 * from the ints. Display helpers fetch the contact's label and avatar from the contact manager.
 * Custom stream methods fix the serialized field order, and equality compares user ids only.
 */
package com.solbemex.fleetpro.common.map;

import android.graphics.Bitmap;

import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;
import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.solbemex.fleetpro.common.util.DateTimeUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class MemberLocation implements Serializable {
    String userId;
    double lat, lon;
    /**
     * These stay 0 when either latitude or longitude is missing, since optDouble then yields NaN.
     */
    int mlatE6;
    int mlonE6;

    /**
     * Zero-based position in the server's list. The display label shows it one-based.
     */
    public int mIndex = 0;
    String mDeviceLabel;
    String mDetailPosition;
    String name;
    /**
     * GPS time as read by optLong, which gives 0 when the key is missing.
     */
    long time;

    public MemberLocation() {

    }

    /**
     * A null or empty object leaves every default. A missing userId or gps key throws, which is
     * caught and logged, leaving only the fields set before the throw.
     */
    public MemberLocation(int index, JSONObject gpsObj) {
        if (gpsObj != null && gpsObj.length() > 0) {
            try {
                userId = gpsObj.getString("userId");
                JSONObject gps = gpsObj.getJSONObject("gps");
                lat = gps.optDouble("latitude");
                lon = gps.optDouble("longitude");
                time = gps.optLong("gpsTime");

                // Skips the microdegree conversion when either coordinate is absent.
                if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                    mlatE6 = AppUtils.toMicroDegrees(lat);
                    mlonE6 = AppUtils.toMicroDegrees(lon);
                }
                mIndex = index;
                mDeviceLabel = ContactManager.getInstance().getContactDisplay(userId);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    public MemberLocation(TaskUserEvent taskUserEvent) {
    }

    @Override
    public String toString() {
        return " mem-loc:" + name + "  " + lat + ":" + lon;
    }

    public int getLatE6() {
        return mlatE6;
    }

    public int getLonE6() {
        return mlonE6;
    }

    public String getDetailPosition() {
        return mDetailPosition;
    }

    public String getDisplayLabel() {
        // For index 2 and label "Van 4" this yields "3", then AppUtils.DECIMAL_POINT, then " Van
        // 4". A null label becomes "N/A".
        return (mIndex + 1) + AppUtils.DECIMAL_POINT + " " + (mDeviceLabel == null ? "N/A" : mDeviceLabel);
    }
    public String getDeviceLabel() {
        return mDeviceLabel;
    }

    public String getTimeText() {
        return DateTimeUtils.formatDateTimeAmPm(time);
    }

    public long getTime() {
        return time;
    }

    public Bitmap getAvatar() {
        // Fetched from the contact manager on every call and never stored, so it is not part of
        // the serialized form.
        return ContactManager.getInstance().getContactImage(userId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof MemberLocation)) return false;
        MemberLocation rf = (MemberLocation) obj;
        // Two null userIds are treated as equal.
        return rf.userId == null ? this.userId == null : rf.userId.equals(this.userId);
    }

    /**
     * Field order here must match readObject exactly. The member list is persisted through
     * AppStorage, so a change to this order also affects data already saved.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(mlatE6);
        out.writeInt(mlonE6);
        out.writeObject(mDeviceLabel);
        out.writeObject(mDetailPosition);
        out.writeObject(name);
        out.writeLong(time);
        out.writeDouble(lat);
        out.writeDouble(lon);
        out.writeObject(userId);
        out.writeInt(mIndex);
    }

    /**
     * Reads the fields in the same order writeObject writes them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        mlatE6 = in.readInt();
        mlonE6 = in.readInt();
        mDeviceLabel = (String) in.readObject();
        mDetailPosition = (String) in.readObject();
        name = (String) in.readObject();
        time = in.readLong();
        lat = in.readDouble();
        lon = in.readDouble();
        userId = (String) in.readObject();
        mIndex = in.readInt();
    }


}
