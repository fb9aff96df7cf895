/*
 * Gathers the action strings that tag broadcast intents. They cover location state, provider
 * on/off changes, site and favorites refresh results, map redraws and account logout. A receiver
 * only matches when it uses the same constant as the sender.
 */
package com.solbemex.fleetpro.common;

public class BroadcastActions
{
    /**
     * Each value is prefixed with the package namespace, which keeps it distinct from other apps'
     * actions; changing a value breaks any receiver registered with the old string.
     */
    public static final String LOCATION_AVAILABLE       = "com.solbemex.fleetpro.common.locationavailable";
    public static final String LOCATION_TIMEOUT         = "com.solbemex.fleetpro.common.locationtimeout";
    public static final String LOCATION_UPDATED         = "com.solbemex.fleetpro.common.locationupdated";
    public static final String LOCATION_GPS_PROVIDER_DISABLED   = "com.solbemex.fleetpro.common.locationgpsproviderdisabled";
    public static final String LOCATION_NETWORK_PROVIDER_DISABLED   = "com.solbemex.fleetpro.common.locationnetworkproviderdisabled";
    public static final String LOCATION_GPS_PROVIDER_ENABLED    = "com.solbemex.fleetpro.common.locationgpsproviderenabled";
    public static final String LOCATION_NETWORK_PROVIDER_ENABLED   = "com.solbemex.fleetpro.common.locationnetworkproviderenabled";
    /**
     * Success and failure are separate actions, so a receiver that wants both outcomes must
     * register for each one.
     */
    public static final String SITES_UPDATE_SUCCESS     = "com.solbemex.fleetpro.common.sites_update_success";
    public static final String SITES_UPDATE_FAILURE     = "com.solbemex.fleetpro.common.sites_update_failure";
    public static final String FAVORITES_UPDATE_SUCCESS = "com.solbemex.fleetpro.common.favorites_update_success";
    public static final String MAP_UPDATE               = "com.solbemex.fleetpro.common.map_update";

    public static final String ACCOUNT_LOGOUT           = "com.solbemex.fleetpro.common.account.logout";


}
