/*
 * Extends the fuel-site model with a fuel type and lets it travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must stay in step, because every field is written and
 * read back in the same order. Two flag bytes mark whether the site is active and whether a JSON
 * copy of its fuel prices follows.
 */
package com.solbemex.fleetpro.common.poi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbemex.fleetpro.common.SiteType;

import org.json.JSONObject;

/**
 * Site with an extra fuel type; Parcelable and copyable.
 */
public class CFNSite extends Site implements Parcelable {

    /**
     * Defaults to UNKNOWN, so the no-argument constructor still leaves a type whose code can be
     * written to a parcel.
     */
    SiteType fuelType = SiteType.UNKNOWN;

    public CFNSite() {

    }

    public CFNSite(int id, double latitude, double longitude, String name, String address, String city, String state,
                   String zip, String country, String phone, String fax, String website, String brand, double distance,
                   int pumpCount, int bayCount, int lanes, int islands, SiteType fuelType) {
        super(id, latitude, longitude, name, address, city, state,
                zip, country, phone, fax, website, brand, distance,
                pumpCount, bayCount, lanes, islands);
        this.fuelType = fuelType;
    }

    /**
     * Copies the given site, including its fuel type.
     *
     * @param site
     */
    public CFNSite(CFNSite site) {
        // super copies the shared Site fields, including the fuel prices reference and the active
        // flag, so only the fuel type is left to copy here.
        super(site);
        this.fuelType = site.fuelType;
    }

    public SiteType getFuelType() {
        return fuelType;
    }

    public void setFuelType(SiteType fuelType) {
        this.fuelType = fuelType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);

        dest.writeString(this.name);

        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.zip);
        dest.writeString(this.country);
        dest.writeString(this.phone);
        dest.writeString(this.fax);
        dest.writeString(this.website);
        dest.writeString(this.brand);
        dest.writeDouble(this.distance);

        dest.writeInt(this.pumpCount);
        dest.writeInt(this.bayCount);
        dest.writeInt(this.lanes);
        dest.writeInt(this.islands);
        // The enum travels as its integer code and is turned back with SiteType.fromCode on read.
        dest.writeInt(this.fuelType.getCode());

        if (this.isActive()) {
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }

        // A null or empty price set writes only the byte 0, which tells the reader to skip the
        // string and leave fuelPrices null.
        if (this.hasFuelPrices()) {
            dest.writeByte((byte) 1);
            dest.writeString(this.fuelPrices.toJson().toString());
        } else {
            dest.writeByte((byte) 0);
        }

    }

    /**
     * Parcelable needs this public static field to rebuild instances.
     */
    public static final Creator<CFNSite> CREATOR = new CFNSiteCreator();

    CFNSite(Parcel source) {
        // Java evaluates arguments left to right, so these reads follow the write order above: id,
        // two coordinates, ten strings, distance, then the four counts.
        super(source.readInt(), source.readDouble(), source.readDouble(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(),
                source.readString(), source.readString(), source.readString(), source.readString(), source.readDouble(),
                source.readInt(), source.readInt(), source.readInt(), source.readInt());

        fuelType = SiteType.fromCode(source.readInt());

        this.active = source.readByte() == 1;

        // If the JSON fails to parse, the error is printed and fuelPrices stays null, so the site
        // reads back without prices.
        if (source.readByte() == 1) {
            try {
                this.fuelPrices = new FuelPrices(new JSONObject(source.readString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
