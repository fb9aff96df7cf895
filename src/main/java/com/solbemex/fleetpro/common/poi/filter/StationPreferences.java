/*
 * Stores the station filter choices as boolean entries in one private SharedPreferences file and
 * packs groups of them into integer bit masks. Every named setter goes through setBoolean, which
 * commits the value and then sends a local broadcast so listeners can refresh the map. Each getter
 * reads with its own default: false for feature filters and true for brand filters. Brand keys are
 * built from a normalised brand name, and the order of the brand array fixes the bit positions in
 * the brand mask. The mask getters reload the preferences from the stored context before reading,
 * so the instance needs a non-null context.
 */
package com.solbemex.fleetpro.common.poi.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Manage any shared preferences tied to filter / station type values
 * 
 */
@SuppressLint("DefaultLocale") 
public class StationPreferences {
    /**
     * Every instance reads and writes this one file. If the name changes, earlier stored choices
     * are no longer found, and each getter returns its default.
     */
    private static final String PREFS_NAME = "com.solbemex.cfnsitelocator.preferences";

    // Known brands with their own filter setting
    private static final String[] BRAND_NAMES = new String[] {
            "AAMCO", "Firestone", "Meineke", "Cottman", "Merchant_Tires",
            "Monroe", "Independent_Locations", "Maaco", "NTB",
            "Tire_Kingdom", "Speedy", "Mr_Tire" };

    /**
     * Used both to open the preferences file and to get the LocalBroadcastManager, so it must not
     * be null when a setter or mask getter runs.
     */
    Context context;
    /**
     * Stays null if the constructor received a null context; any later getBoolean or setBoolean
     * call then throws NullPointerException.
     */
    SharedPreferences prefs;

    public StationPreferences(Context aContext) {
        context = aContext;
        // A null context is accepted here, which leaves prefs unset instead of failing at
        // construction time.
        if (aContext != null) {
            prefs = aContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Callers receive the same array instance held in BRAND_NAMES, not a copy. Its order decides
     * which bit each brand takes in getBrandFlags.
     */
    public static String[] getBrandNames() {
        return BRAND_NAMES;
    }

    /**
     * Turns a stored boolean into 0 or 1 so the mask getters can shift it straight into its bit
     * position.
     */
    private int getBooleanAsInt(String tag, boolean defaultFlag) {
        return (getBoolean(tag, defaultFlag) ? 1 : 0);
    }

    public boolean getBoolean(String tag, boolean defaultFlag) {
        return prefs.getBoolean(tag, defaultFlag);
    }

    /**
     * Only this method writes values, so every named setter shares its commit-then-broadcast
     * order.
     */
    public void setBoolean(String tag, boolean val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(tag, val);
        // commit writes synchronously before returning, so a receiver that reads the preferences
        // as soon as the broadcast arrives sees the new value.
        editor.commit();
        // Runs once per setter call, so code that changes several settings in a row sends one
        // broadcast for each change.
        broadcastUpdate();
    }

    // Tells local listeners that the map needs updating
    public void broadcastUpdate() {
        // Receivers only get this if they registered with LocalBroadcastManager for exactly this
        // action string. It stays inside the app process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.solbemex.fleetpro.common.map_update"));
    }

    /**
     * Each key string here must match, character for character, the key used by the mask getters
     * below. A different spelling in one place would store and read two separate settings.
     */
    public void setCfnOnly(boolean val) {setBoolean("settings_isCFNOnly", val);}
    public boolean isCfnOnly() {return getBoolean("settings_isCFNOnly", false);}

    public void setHasDiesel(boolean val) {setBoolean("settings_hasDiesel", val);}
    public boolean hasDiesel() {return getBoolean("settings_hasDiesel", false);}

    public void setHasBioDiesel(boolean val) {setBoolean("settings_hasBioDiesel", val);}
    public boolean hasBioDiesel() {return getBoolean("settings_hasBioDiesel", false);}

    public void setHasE85(boolean val) {setBoolean("settings_hasE85", val);}
    public boolean hasE85() {return getBoolean("settings_hasE85", false);}

    public void setHasGas(boolean val) {setBoolean("settings_hasGas", val);}
    public boolean hasGas() {return getBoolean("settings_hasGas", false);}

    public void setHasCng(boolean val) {setBoolean("settings_hasCNG", val);}
    public boolean hasCng() {return getBoolean("settings_hasCNG", false);}

    public void setHasGasAndDiesel(boolean val) {setBoolean("settings_hasGasAndDiesel", val);}
    public boolean hasGasAndDiesel() {return getBoolean("settings_hasGasAndDiesel", false);}

    public void setHasKerosene(boolean val) {setBoolean("settings_hasKerosene", val);}
    public boolean hasKerosene() {return getBoolean("settings_hasKerosene", false);}

    public void setHasOil(boolean val) {setBoolean("settings_hasOil", val);}
    public boolean hasOil() {return getBoolean("settings_hasOil", false);}

    public void setHasPropane(boolean val) {setBoolean("settings_hasPropane", val);}
    public boolean hasPropane() {return getBoolean("settings_hasPropane", false);}

    public void setHas18WheelAccess(boolean val) {setBoolean("settings_has18WheelAccess", val);}
    public boolean has18WheelAccess() {return getBoolean("settings_has18WheelAccess", false);}

    public void setHasTruckWash(boolean val) {setBoolean("settings_hasTruckWash", val);}
    public boolean hasTruckWash() {return getBoolean("settings_hasTruckWash", false);}

    public void setHasScales(boolean val) {setBoolean("settings_hasScales", val);}
    public boolean hasScales() {return getBoolean("settings_hasScales", false);}

    public void setHasHighSpeedPumps(boolean val) {setBoolean("settings_hasHighSpeedPumps", val);}
    public boolean hasHighSpeedPumps() {return getBoolean("settings_hasHighSpeedPumps", false);}

    public void setHasTruckParking(boolean val) {setBoolean("settings_hasTruckParking", val);}
    public boolean hasTruckParking() {return getBoolean("settings_hasTruckParking", false);}

    public void setHasHwyAccess(boolean val) {setBoolean("settings_hasHwyAccess", val);}
    public boolean hasHwyAccess() {return getBoolean("settings_hasHwyAccess", false);}

    public void setHasTruckStop(boolean val) {setBoolean("settings_hasTruckStop", val);}
    public boolean hasTruckStop() {return getBoolean("settings_hasTruckStop", false);}

    public void setHasUnattended(boolean val) {setBoolean("settings_hasUnattended", val);}
    public boolean hasUnattended() {return getBoolean("settings_hasUnattended", false);}

    public void setHasMaintenance(boolean val) {setBoolean("settings_hasMaintenance", val);}
    public boolean hasMaintenance() {return getBoolean("settings_hasMaintenance", false);}

    public void setHasConvenienceStore(boolean val) {setBoolean("settings_hasConvenienceStore", val);}
    public boolean hasConvenienceStore() {return getBoolean("settings_hasConvenienceStore", false);}

    public void setHasPayAtPump(boolean val) {setBoolean("settings_hasPayAtPump", val);}
    public boolean hasPayAtPump() {return getBoolean("settings_hasPayAtPump", false);}

    public void setHas24HourService(boolean val) {setBoolean("settings_has24HourService", val);}
    public boolean has24HourService() {return getBoolean("settings_has24HourService", false);}

    public void setHas24HourRestaurant(boolean val) {setBoolean("settings_has24HourRestaurant", val);}
    public boolean has24HourRestaurant() {return getBoolean("settings_has24HourRestaurant", false);}

    public void setHasAtm(boolean val) {setBoolean("settings_hasATM", val);}
    public boolean hasAtm() {return getBoolean("settings_hasATM", false);}

    public void setHasShowers(boolean val) {setBoolean("settings_hasShowers", val);}
    public boolean hasShowers() {return getBoolean("settings_hasShowers", false);}

    /**
     * Only spaces are replaced before lowercasing. For example, "Foo Bar" is stored under
     * "settings_hasBrand_foo_bar", while "Foo-Bar" keeps its hyphen. A null brandName throws
     * NullPointerException.
     */
    public void setBrand(String brandName, boolean val) {
        setBoolean("settings_hasBrand_" + brandName.replace(' ', '_').toLowerCase(), val);
    }
    /**
     * Uses the same key construction as setBrand, so any spelling that normalises to the same key
     * reads the same value.
     */
    public boolean hasBrand(String brandName) {
        // Brands are shown unless turned off
        return getBoolean("settings_hasBrand_" + brandName.replace(' ', '_').toLowerCase(), true);
    }

    public void setHasAllOtherBrands(boolean val) {setBoolean("settings_hasAllOtherBrands", val);}
    /**
     * Defaults to true like the per-brand flags, so stations of brands outside the known list are
     * shown until this is turned off.
     */
    public boolean hasAllOtherBrands() {return getBoolean("settings_hasAllOtherBrands", true);}

    /**
     * Returns true only if the normalised name equals a normalised entry of the brand array. For
     * example, "mr tire" becomes "mr_tire" and matches the entry "Mr_Tire".
     */
    public boolean isKnownBrand(String brandName) {
        boolean retval = false;
        // This uses the same normalisation as setBrand and hasBrand, applied to the BRAND_NAMES
        // entries as well.
        brandName = brandName.replace(' ', '_').toLowerCase();
        // The loop has no early exit: it always checks all 12 entries, and any match sets the
        // result, so entry order does not affect the answer.
        for (String brand: getBrandNames()) {
            if (brand.toLowerCase().compareTo(brandName) == 0) {
                retval = true;
            }
        }
        return retval;
    }

    // Default filter config (including the brand list)
    public void resetToDefaults() {
        // Each setter call commits and broadcasts on its own, so a reset performs 37 commits and
        // sends 37 broadcasts: 24 feature flags, 12 brands and the all-other-brands flag. The
        // isCFNOnly setting is not changed here.
        setHasDiesel(false);
        setHasBioDiesel(false);
        setHasE85(false);
        setHasGas(false);
        setHasCng(false);
        setHasGasAndDiesel(false);
        setHasKerosene(false);
        setHasOil(false);
        setHasPropane(false);
        setHas24HourService(false);
        setHas24HourRestaurant(false);
        setHasAtm(false);
        setHasShowers(false);
        setHas18WheelAccess(false);
        setHasTruckWash(false);
        setHasScales(false);
        setHasHighSpeedPumps(false);
        setHasTruckParking(false);
        setHasHwyAccess(false);
        setHasTruckStop(false);
        setHasUnattended(false);
        setHasMaintenance(false);
        setHasConvenienceStore(false);
        setHasPayAtPump(false);

        // setBrand normalises the name, so each stored key has the form
        // "settings_hasBrand_<name>" in lowercase, the key hasBrand reads.
        for (String brand: getBrandNames()) {
            setBrand(brand, true);
        }
        // Set after the brand loop, which puts every brand-related filter back to its shown state.
        setHasAllOtherBrands(true);
    }

    // Fuel settings packed into a bit mask
    public int getDieselFlags() {
        // Reopens the preferences from the context before reading. If prefs was left null by a
        // null constructor context, this call throws here instead.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        // Each setting gets its own bit, so adding the shifted values gives the same result as
        // OR-ing them. For example, with only diesel and gas on, the mask is 1 + 8 = 9. The
        // largest value is 511.
        retval += getBooleanAsInt("settings_hasDiesel",         false) << 0;
        retval += getBooleanAsInt("settings_hasBioDiesel",      false) << 1;
        retval += getBooleanAsInt("settings_hasE85",            false) << 2;
        retval += getBooleanAsInt("settings_hasGas",            false) << 3;
        retval += getBooleanAsInt("settings_hasCNG",            false) << 4;
        retval += getBooleanAsInt("settings_hasGasAndDiesel",   false) << 5;
        retval += getBooleanAsInt("settings_hasKerosene",       false) << 6;
        retval += getBooleanAsInt("settings_hasOil",            false) << 7;
        retval += getBooleanAsInt("settings_hasPropane",        false) << 8;
        return retval;
    }

    /**
     * Bits 0 to 3 hold 24-hour service, 24-hour restaurant, ATM and showers, so the result ranges
     * from 0 to 15.
     */
    public int getServiceFlags() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        retval += getBooleanAsInt("settings_has24HourService",      false) << 0;
        retval += getBooleanAsInt("settings_has24HourRestaurant",   false) << 1;
        retval += getBooleanAsInt("settings_hasATM",                false) << 2;
        retval += getBooleanAsInt("settings_hasShowers",            false) << 3;
        return retval;
    }

    /**
     * Bits 0 to 5 hold highway access, truck stop, unattended, maintenance, convenience store and
     * pay at pump, so the result ranges from 0 to 63.
     */
    public int getFacilityFlags() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        retval += getBooleanAsInt("settings_hasHwyAccess",          false) << 0;
        retval += getBooleanAsInt("settings_hasTruckStop",          false) << 1;
        retval += getBooleanAsInt("settings_hasUnattended",         false) << 2;
        retval += getBooleanAsInt("settings_hasMaintenance",        false) << 3;
        retval += getBooleanAsInt("settings_hasConvenienceStore",   false) << 4;
        retval += getBooleanAsInt("settings_hasPayAtPump",          false) << 5;
        return retval;
    }

    /**
     * Bits 0 to 4 hold 18-wheel access, truck wash, scales, high-speed pumps and truck parking, so
     * the result ranges from 0 to 31.
     */
    public int getTruckFlags() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        retval += getBooleanAsInt("settings_has18WheelAccess",      false) << 0;
        retval += getBooleanAsInt("settings_hasTruckWash",          false) << 1;
        retval += getBooleanAsInt("settings_hasScales",             false) << 2;
        retval += getBooleanAsInt("settings_hasHighSpeedPumps",     false) << 3;
        retval += getBooleanAsInt("settings_hasTruckParking",       false) << 4;
        return retval;
    }

    public int getBrandFlags() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        // Starting at -1 and adding 1 at the top of each pass gives bit 0 to the first array
        // entry.
        int i = -1;
        for (String brand: getBrandNames()) {
            i += 1;
            // Unset brands default to true, so with fresh preferences all 12 bits are set and the
            // mask is 4095. Turning off only the second entry clears bit 1, which gives 4093.
            retval += (hasBrand(brand) ? 1 : 0) << i;
        }
        return retval;
    }

    /**
     * Bits 0 to 3 hold the CFN-only, diesel, 18-wheel-access and maintenance settings. It reads
     * the same keys as the other masks, so those values show up in two masks.
     */
    public int getSummaryFlags() {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retval = 0;
        retval += getBooleanAsInt("settings_isCFNOnly",             false) << 0;
        retval += getBooleanAsInt("settings_hasDiesel",             false) << 1;
        retval += getBooleanAsInt("settings_has18WheelAccess",      false) << 2;
        retval += getBooleanAsInt("settings_hasMaintenance",        false) << 3;
        return retval;
    }
}
