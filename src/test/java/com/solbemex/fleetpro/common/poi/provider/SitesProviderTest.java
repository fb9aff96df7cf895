/*
 * Checks that SitesProvider.applySites filters a fixed list of three sites by the station
 * preferences and that getSites returns the kept ones. Every call to applySites also takes a new
 * request id. The preferences are changed through a StationPreferences of their own, built on the
 * same application, so the provider reads the settings each time it applies sites rather than once
 * when it is built. Each step clears the filter it set before the next one, so every assertion
 * tests one filter at a time.
 */
package com.solbemex.fleetpro.common.poi.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.solbemex.fleetpro.common.poi.filter.StationPreferences;
import com.solbemex.fleetpro.common.poi.model.CFNSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The StationPreferences filter SitesProvider.applySites puts on every search result before the
 * map and the list show it.
 */
@RunWith(RobolectricTestRunner.class)
public class SitesProviderTest {

    @Test
    public void appliedSitesFollowTheStationPreferences() {
        Context app = RuntimeEnvironment.getApplication();
        // The provider and the preferences get the same application context; only through it do
        // the preference changes below reach the provider.
        SitesProvider provider = new SitesProvider(app);
        StationPreferences preferences = new StationPreferences(app);
        // Fuel bits: diesel 1, gas 8; truck bits: 18-wheel access 1; service bits: ATM 4.
        ArrayList<CFNSite> sites = new ArrayList<CFNSite>();
        // The first site has fuel bits 1|8 = 9 and sets one bit in each group, so every feature
        // filter keeps it.
        sites.add(site(1, "Shell", 1 | 8, 1, 4));
        sites.add(site(2, "Tire Kingdom", 8, 0, 0));
        sites.add(site(3, "Unbranded", 1, 1, 0));

        // Read before the first apply so the next assertion can show that applying sites replaced
        // the id.
        UUID before = provider.getRequestId();
        assertEquals(List.of(1, 2, 3), ids(provider, sites));
        assertNotEquals(before, provider.getRequestId());

        // Each filter keeps the sites having every bit asked for.
        preferences.setHasDiesel(true);
        // Diesel needs bit 1: site 1 (9) and site 3 (1) have it, site 2 (8) does not.
        assertEquals(List.of(1, 3), ids(provider, sites));
        preferences.setHasGas(true);
        // Both fuel filters are on, so a site needs 1|8: only site 1 has 9.
        assertEquals(List.of(1), ids(provider, sites));
        preferences.setHasDiesel(false);
        preferences.setHasGas(false);
        preferences.setHas18WheelAccess(true);
        // The truck filter tests bit 1 of lanes: sites 1 and 3 have it, site 2 has 0.
        assertEquals(List.of(1, 3), ids(provider, sites));
        preferences.setHas18WheelAccess(false);
        preferences.setHasAtm(true);
        // The ATM filter tests bit 4 of bayCount, which only site 1 sets.
        assertEquals(List.of(1), ids(provider, sites));
        preferences.setHasAtm(false);

        // Brands: a listed brand by its own setting (set under the list's spelling), other brands
        // together, unbranded sites as independent locations.
        preferences.setBrand("Tire_Kingdom", false);
        // Turning off the second site's brand drops only that site; the other brands and unbranded
        // sites stay.
        assertEquals(List.of(1, 3), ids(provider, sites));
        preferences.setHasAllOtherBrands(false);
        // Site 1's brand has no setting of its own, so it falls under all other brands and goes
        // with them.
        assertEquals(List.of(3), ids(provider, sites));
        preferences.setBrand("Independent_Locations", false);
        // The empty list shows that the unbranded site was kept only by this setting.
        assertEquals(List.of(), ids(provider, sites));
        preferences.resetToDefaults();
        // Resetting brings back every filter's default, and with it all three sites.
        assertEquals(List.of(1, 2, 3), ids(provider, sites));
    }

    /**
     * Fuel, truck and service bits go into pumpCount, lanes and bayCount, which the filters read
     * as bit sets.
     */
    private static CFNSite site(int id, String brand, int fuel, int truck, int service) {
        CFNSite site = new CFNSite();
        site.setId(id);
        site.setBrand(brand);
        site.setPumpCount(fuel);
        site.setLanes(truck);
        site.setBayCount(service);
        return site;
    }

    private static List<Integer> ids(SitesProvider provider, ArrayList<CFNSite> sites) {
        // applySites works on this list in place of any earlier one, so each call starts again
        // from all three sites.
        provider.applySites(sites);
        List<Integer> ids = new ArrayList<Integer>();
        for (CFNSite site : provider.getSites()) {
            ids.add(site.getId());
        }
        return ids;
    }
}
