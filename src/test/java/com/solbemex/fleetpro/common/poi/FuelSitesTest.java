/*
 * Drives the fuel sites section of SlideMainActivity end to end under Robolectric against the test
 * backend: the map, list and favourites tabs, address search and its suggestions, and the site
 * detail screen with its deals. The site JSON readers and the search database are also tested on
 * their own. Each section test puts the device at a fixed point through the shadow LocationManager
 * and opens the section. settle then runs the main looper far enough for the map's delayed
 * searches, and waitFor polls until the expected markers or rows appear. The platform Geocoder is
 * shadowed to fail at once, and the ProviderRegistry statics are cleared before each test.
 */
package com.solbemex.fleetpro.common.poi;

import static com.solbemex.fleetpro.common.AppTestSupport.confirm;
import static com.solbemex.fleetpro.common.AppTestSupport.dialogMessage;
import static com.solbemex.fleetpro.common.AppTestSupport.idle;
import static com.solbemex.fleetpro.common.AppTestSupport.text;
import static com.solbemex.fleetpro.common.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.app.SearchManager;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.solbemex.fleetpro.common.AppTestSupport;
import com.solbemex.fleetpro.common.BackendTestBase;
import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.login.LoginManager;
import com.solbemex.fleetpro.common.SlideMainActivity;
import com.solbemex.fleetpro.common.poi.model.CFNSite;
import com.solbemex.fleetpro.common.poi.model.CoordinateLocation;
import com.solbemex.fleetpro.common.poi.model.LocationFactory;
import com.solbemex.fleetpro.common.poi.model.LocationSummary;
import com.solbemex.fleetpro.common.poi.model.geo.Coordinates;
import com.solbemex.fleetpro.common.poi.model.json.JsonFormat;
import com.solbemex.fleetpro.common.poi.model.json.SiteJsonFacade;
import com.solbemex.fleetpro.common.SiteType;
import com.solbemex.fleetpro.common.navigation.GoogleMapEntryActivity;
import com.solbemex.fleetpro.common.navigation.GoogleMapEntryFragment;
import com.solbemex.fleetpro.common.poi.provider.LocationSearchSuggestionContentProvider;
import com.solbemex.fleetpro.common.poi.provider.ProviderRegistry;
import com.solbemex.fleetpro.common.poi.provider.SitesProvider;
import com.solbemex.fleetpro.common.poi.provider.SearchDatabase;
import com.solbemex.fleetpro.common.settings.AppSettings2;
import com.solbemex.fleetpro.common.teamchat.register.UserSession;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The fuel sites section (section 1 of the main screen) against the backend stand-in, whose
 * poi_sites.json holds the sites and deals and places.tsv the places the geocoder knows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FuelSitesTest.NoPlatformGeocoder.class)
public class FuelSitesTest extends BackendTestBase {
    /** The Texas State Capitol (places.tsv); six of the served sites lie within 5 miles. */
    private static final double AUSTIN_LAT = 30.274670;
    /**
     * Kept as two doubles because openFuelSites takes the latitude and longitude separately, while
     * ATLANTA is a LatLng so it can feed the camera move directly.
     */
    private static final double AUSTIN_LON = -97.740349;
    /** The Georgia Aquarium, Atlanta (places.tsv); six served sites lie within 5 miles. */
    private static final LatLng ATLANTA = new LatLng(33.763382, -84.395114);

    /**
     * The main screen made by the latest openFuelSites call. Activities started from the section,
     * such as the site detail, are read from its shadow, and a second openFuelSites call replaces
     * it.
     */
    private SlideMainActivity main;

    /**
     * The providers are process-wide; each test starts with the ones a fresh process would make
     * (Robolectric gives each test a fresh application but keeps the app's statics), on a device
     * where nobody is logged in (no team sync of an earlier test's session runs).
     */
    @Before
    public void freshProviders() throws Exception {
        LoginManager.getInstance().setLoggedIn(false);
        // These names must match ProviderRegistry's private static fields; if one is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails at setup.
        for (String name : new String[] {"locationProvider", "siteProvider", "searchDatabase"}) {
            Field field = ProviderRegistry.class.getDeclaredField(name);
            field.setAccessible(true);
            // The null instance argument works because the fields are static; setting them to null
            // clears whatever an earlier test left there.
            field.set(null, null);
        }
    }

    @Test
    public void mapTabPlotsNearbySitesSearchesWhereTheMapMovesAndOpensASite() {
        // With this flag false, opening the section asks for a fuel type, which the prompt
        // assertions below expect.
        UserSession.getInstance().setFuelTypeSetting(false);
        CFNSite favourite = new CFNSite();
        favourite.setId(2104);
        // Site 2104 is made a favourite before the section opens, so the location provider already
        // holds it when the first markers are drawn.
        ProviderRegistry.getLocationProvider().addFavorite(favourite);

        MapTabFragment mapTab = mapTab(openFuelSites(AUSTIN_LAT, AUSTIN_LON));

        // The fuel-type prompt: Diesel is saved.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Item 3 of the prompt's list is Diesel, as the saved setting asserted two lines down
        // shows; confirm() then accepts the choice.
        shadowOf(prompt).clickOnItem(3);
        confirm();
        assertEquals("Diesel", AppSettings2.getInstance().getFuelType());

        GoogleMap map = mapTab.googleMap;
        // settle advances the main looper by 3 s so the map's delayed search fires; waitFor then
        // polls until the search has plotted all six Austin-area markers.
        settle();
        waitFor(() -> map.getMarkers().size() == 6);
        // The lists are compared in order, so the six titles must come back in exactly this
        // sequence.
        assertEquals(List.of("Capitol Fuel Stop", "Valero East 7th", "Shell North Lamar", "Chevron South Congress",
                "Exxon South Lamar", "Citgo MLK Quick Stop"), titles(map));
        // calloutArrow taps each marker and reads the resource its callout arrow bitmap was made
        // from. Three sites give three different arrow colours.
        assertEquals(R.drawable.red_map_arrow, calloutArrow(map, "Exxon South Lamar"));
        assertEquals(R.drawable.orange_map_arrow, calloutArrow(map, "Valero East 7th"));
        assertEquals(R.drawable.black_map_arrow, calloutArrow(map, "Citgo MLK Quick Stop"));

        // Moving the map searches around its new centre.
        map.moveCamera(CameraUpdateFactory.newLatLng(ATLANTA));
        // After the camera move, the delayed refresh searches around the new centre. The count is
        // still six, so the Austin markers were replaced rather than added to.
        settle();
        waitFor(() -> titles(map).contains("BP Peachtree"));
        assertEquals(6, map.getMarkers().size());

        // The info window opens the site.
        Marker bp = marker(map, "BP Peachtree");
        // The marker click comes first so its info window is the one open. The info-window click
        // then starts PoiDetailActivity with the site as a Parcelable extra.
        map.performMarkerClick(bp);
        map.performInfoWindowClick(bp);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PoiDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 2201 is BP Peachtree's site id in the served data, the same id the JSON test below
        // parses.
        assertEquals(2201, ((CFNSite) detail.getParcelableExtra(PoiDetailActivity.POI_DETAIL_KEY)).getId());

        // The prompt is shown once.
        openFuelSites(AUSTIN_LAT, AUSTIN_LON);
        // Reopening the section builds a new main screen, but no new dialog appears, so the latest
        // alert is still the first prompt object.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void addressSearchMovesTheSearchThereAndAnUnknownAddressSaysSo() {
        MapTabFragment mapTab = mapTab(openFuelSites(AUSTIN_LAT, AUSTIN_LON));
        GoogleMap map = mapTab.googleMap;
        settle();
        waitFor(() -> titles(map).contains("Valero East 7th"));
        // searchesDone waits until no refresh is queued and the sites provider is READY. A search
        // asked for while another runs is dropped, so the Graceland search below needs an idle
        // provider.
        searchesDone(mapTab);

        // search types into editAddress and fires IME_ACTION_SEARCH. With NoPlatformGeocoder in
        // place the address goes to the web geocoder, and the map searches around the result.
        search(mapTab, "Graceland, Memphis");
        waitFor(() -> titles(map).contains("Mapco Elvis Presley"));
        // The suggestions: the recent search first, then the brands and cities by name, cut at the
        // limit (the next match, Merchant_Tires, is left out).
        assertEquals(List.of("Graceland, Memphis|search_favorite", "Meineke|meineke", "Memphis, TN|search_location"),
                suggestions("me", 3));
        // Only four served sites lie near Graceland, so the map shows four markers here rather
        // than six.
        assertEquals(List.of("Mapco Elvis Presley", "Citgo Winchester", "Exxon Brooks Road", "Pilot Travel Center"),
                titles(map));

        search(mapTab, "Atlantis Under The Sea");
        // waitFor polls the latest toast because the failed lookup is reported after the search
        // was sent, not during the editor action.
        waitFor(() -> "The address could not be found".equals(ShadowToast.getTextOfLatestToast()));
        // The Memphis markers are still on the map, so a failed lookup leaves the last search's
        // results in place.
        assertTrue(titles(map).contains("Mapco Elvis Presley"));
    }

    @Test
    public void listTabListsTheSitesWithBrandDistanceAddressPriceAndDeals() {
        SitedealMainFragment section = openFuelSites(AUSTIN_LAT, AUSTIN_LON);
        settle();
        // The list tab reads the site provider, so the test waits for the provider's count rather
        // than for the markers.
        waitFor(() -> ProviderRegistry.getSiteProvider().getSiteCount() == 6);

        // list10 is the list tab's button; it moves the pager to page 1, with the map on page 0
        // and the favourites on page 2.
        section.getView().findViewById(R.id.list10).performClick();
        idle();
        assertEquals(1, pager(section).getCurrentItem());
        ListView list = sitesList(section, ListTabFragment.class);
        assertEquals(6, list.getCount());

        // Row 0 is an unbranded site. It shows its own name and the fuelman image, and its deals
        // button is INVISIBLE, so the button is hidden but keeps its space in the row.
        View independent = row(list, 0);
        assertEquals("Capitol Fuel Stop", text(independent, R.id.siteListItem_Name));
        // The distance is shown with one decimal place in parentheses, with "Mi" as the unit.
        assertEquals("(0.8 Mi)", text(independent, R.id.siteListItem_Distance));
        assertEquals("900 W 5th St", text(independent, R.id.siteListItem_Address1));
        assertEquals("Austin, TX", text(independent, R.id.siteListItem_Address2));
        assertEquals("Regular", text(independent, R.id.siteListItem_Fueltype));
        assertEquals("$2.79", text(independent, R.id.siteListItem_Gasprice));
        assertEquals(R.drawable.fuelman, drawableId(independent, R.id.siteListItem_BrandImage));
        assertEquals(View.INVISIBLE, independent.findViewById(R.id.dealsButton).getVisibility());

        View valero = row(list, 1);
        // For a branded site the row shows the brand "Valero", while the map marker for the same
        // site is titled "Valero East 7th".
        assertEquals("Valero", text(valero, R.id.siteListItem_Name));
        assertEquals("(1.2 Mi)", text(valero, R.id.siteListItem_Distance));
        assertEquals("$2.89", text(valero, R.id.siteListItem_Gasprice));
        assertEquals(R.drawable.valero, drawableId(valero, R.id.siteListItem_BrandImage));
        // Unlike row 0, this site's deals button is visible.
        assertEquals(View.VISIBLE, valero.findViewById(R.id.dealsButton).getVisibility());
    }

    @Test
    public void starMakesAFavouriteThatTheFavouritesTabLists() {
        SitedealMainFragment section = openFuelSites(AUSTIN_LAT, AUSTIN_LON);
        settle();
        waitFor(() -> ProviderRegistry.getSiteProvider().getSiteCount() == 6);

        // None yet: the tab says so and the page stays.
        section.getView().findViewById(R.id.favorite10).performClick();
        idle();
        assertEquals(main.getString(R.string.NoFavText_New), dialogMessage());
        assertEquals(0, pager(section).getCurrentItem());

        section.getView().findViewById(R.id.list10).performClick();
        idle();
        View valero = row(sitesList(section, ListTabFragment.class), 1);
        // The star on row 1 (Valero) adds the favourite and switches its image to star_on at once,
        // with no looper run needed before the check.
        valero.findViewById(R.id.favButton).performClick();
        assertEquals(R.drawable.star_on, drawableId(valero, R.id.favButton));

        section.getView().findViewById(R.id.favorite10).performClick();
        idle();
        // Now that there is a favourite, the same button switches the pager to page 2.
        assertEquals(2, pager(section).getCurrentItem());
        ListView favourites = sitesList(section, FavTabFragment.class);
        // The favourites tab has its own SitesListFragment, which holds just the starred site.
        assertEquals(1, favourites.getCount());
        View favourite = row(favourites, 0);
        assertEquals("Valero", text(favourite, R.id.siteListItem_Name));

        // The star again removes it.
        favourite.findViewById(R.id.favButton).performClick();
        idle();
        assertEquals(0, favourites.getCount());
    }

    @Test
    public void siteDetailShowsTheSiteWithFavouriteDirectionsCallAndDeals() {
        // openDetail opens the section at the Atlanta point and taps BP Peachtree's info window to
        // reach this screen.
        PoiDetailActivity detail = openDetail("BP Peachtree");
        View screen = detail.getWindow().getDecorView();
        assertEquals("BP Peachtree", text(screen, R.id.siteListItem_Name));
        // The street is title-cased from the served upper-case value "1000 PEACHTREE ST NE", as
        // the JSON test's getFullAddress also shows.
        assertEquals("1000 Peachtree St Ne", text(screen, R.id.siteListItem_Address1));
        assertEquals("Atlanta", text(screen, R.id.siteListItem_Address2));
        assertEquals("(1.4 Mi)", text(screen, R.id.siteListItem_Distance));
        assertEquals("$3.09", text(screen, R.id.siteListItem_Gasprice));

        // favButton and site are fields of PoiDetailActivity reached directly. The star writes to
        // the shared location provider, not only to the view.
        detail.favButton.performClick();
        assertTrue(ProviderRegistry.getLocationProvider().isFavorite(detail.site));
        assertEquals(R.drawable.star_on, drawableId(screen, R.id.favButton));

        // Directions: the entry screen without the maps app, the maps app's navigation with it.
        Application app = RuntimeEnvironment.getApplication();
        // No package named mapsPackage is installed yet, so the drive button starts
        // GoogleMapEntryActivity instead of navigation.
        detail.findViewById(R.id.driveButton).performClick();
        Intent noMaps = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoogleMapEntryActivity.class.getName(), noMaps.getComponent().getClassName());
        GoogleMapEntryActivity entry = Robolectric.buildActivity(GoogleMapEntryActivity.class, noMaps).setup().get();
        entry.findViewById(R.id.continubtn).performClick();
        // The continue button opens a market search for the maps package. The start is read
        // through the application's shadow, which also records starts made by the entry screen.
        assertEquals("market://search?q=com.google.android.apps.maps", shadowOf(app).getNextStartedActivity().getDataString());
        entry.findViewById(R.id.cancelbtn).performClick();
        assertTrue(entry.isFinishing());
        // Once a PackageInfo whose applicationInfo has the same package name is installed through
        // the package manager's shadow, the same drive button goes straight to navigation.
        PackageInfo maps = new PackageInfo();
        maps.packageName = GoogleMapEntryActivity.mapsPackage;
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = maps.packageName;
        shadowOf(app.getPackageManager()).installPackage(maps);
        detail.findViewById(R.id.driveButton).performClick();
        Intent navigation = shadowOf(app).getNextStartedActivity();
        // The navigation URI carries the site's served coordinates, and the intent is pinned to
        // the maps package.
        assertEquals("google.navigation:q=33.782,-84.3838", navigation.getDataString());
        assertEquals(GoogleMapEntryActivity.mapsPackage, navigation.getPackage());

        detail.findViewById(R.id.callSiteButton).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI's scheme-specific part is the phone number as served, with its punctuation
        // kept.
        assertEquals("(404) 873-2260", dial.getData().getSchemeSpecificPart());

        // The deals load after the screen opens, so waitFor polls until both of BP Peachtree's
        // deals are in the list.
        waitFor(() -> detail.listView.getCount() == 2);
        assertEquals("15 cents off diesel", ((Deal) detail.listView.getItemAtPosition(0)).getTitle());
        assertEquals("Free coffee with a fill-up", ((Deal) detail.listView.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void aDealOpensTheDealPagesInThePagersBrowser() throws Exception {
        PoiDetailActivity detail = openDetail("BP Peachtree");
        waitFor(() -> detail.listView.getCount() == 2);
        View second = row(detail.listView, 1);
        // The row's brand_icon turns into a BitmapDrawable only once its image has loaded. The
        // test waits for that before tapping the row.
        waitFor(() -> ((ImageView) second.findViewById(R.id.brand_icon)).getDrawable() instanceof BitmapDrawable);

        // Tapping position 1 starts SiteDealPagerActivity, whose intent is then used to build the
        // pager screen.
        detail.listView.performItemClick(second, 1, 1);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        SiteDealPagerActivity pages = Robolectric.buildActivity(SiteDealPagerActivity.class, intent).setup().get();
        idle();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.sitedeal_pager);
        // The pager holds both deals and starts on index 1, the deal that was tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        String url = backend.getUrl() + "/poi/deals/504.html";
        BrowserFragment shown = (BrowserFragment) pager.getAdapter().instantiateItem(pager, 1);
        // The WebView shadow only records the requested URL. The page's text is checked by
        // fetching the same URL directly below.
        assertEquals(url, shadowOf(shown.webView).getLastLoadedUrl());
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Free coffee with a fill-up"));
        }
    }

    /** The directions entry as a fragment is made again when its screen is recreated. */
    @Test
    public void directionsEntryFragmentComesBackAfterRecreation() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GoogleMapEntryFragment(null), "entry").commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager makes the tagged
        // fragment again from its no-argument constructor rather than the one taking null.
        host.recreate();
        Fragment entry = host.get().getSupportFragmentManager().findFragmentByTag("entry");
        assertTrue(entry instanceof GoogleMapEntryFragment);
        // A non-empty message shows the rebuilt fragment set up its view without the constructor
        // argument.
        assertTrue(text(entry.getView(), R.id.naventrymessage).length() > 0);
    }

    /** ModernSiteJson (the served layout, also the favourites' store) and LegacySiteJson. */
    @Test
    public void siteJsonReadsTheServedAndTheLegacyLayouts() throws Exception {
        // org.json accepts unquoted keys and single-quoted strings. The second site, {siteId:7},
        // carries nothing but its id.
        JSONObject reply = new JSONObject("{result:{success:true, siteList:[{siteId:2201, name:'BP Peachtree',"
                + " street:'1000 PEACHTREE ST NE', city:'ATLANTA', state:'GA', zip:'30309', phone:'(404) 873-2260',"
                + " lat:33.782, lon:-84.3838, brand:'BP', distance:1.44, activeDeal:true, price:{id:2201,"
                + " siteId:2201, unleaded:3.09, unleadedAsof:1735689600000, diesel:3.59}}, {siteId:7}]}}");
        List<CFNSite> sites = SiteJsonFacade.fromJsonList(reply);
        CFNSite bp = sites.get(0);
        assertEquals(2201, bp.getId());
        // getFullAddress title-cases the street and city and joins them as "street\ncity, state
        // zip".
        assertEquals("1000 Peachtree St Ne\nAtlanta, GA 30309", bp.getFullAddress());
        assertEquals("(404) 873-2260", bp.getPhone());
        assertEquals(33.782, bp.getLatitude(), 0);
        assertEquals(-84.3838, bp.getLongitude(), 0);
        assertEquals(1.44, bp.getDistance(), 0);
        assertTrue(bp.isActive());
        assertTrue(bp.hasBrand());
        // "Regular" maps to the served unleaded price and "Diesel" to diesel. Prices are floats,
        // hence the float literals; unleadedAsof becomes the price's asOf time.
        assertEquals(3.09f, bp.getFuelPrice("Regular").getPrice(), 0);
        assertEquals(1735689600000L, bp.getFuelPrice("Regular").getAsOf());
        assertEquals(3.59f, bp.getFuelPrice("Diesel").getPrice(), 0);
        // With no premium key, getFuelPrice returns null rather than a zero price.
        assertNull(bp.getFuelPrice("Premium"));
        CFNSite bare = sites.get(1);
        assertEquals(7, bare.getId());
        // A site with only an id has no brand, no fuel prices and is not active.
        assertFalse(bare.hasBrand() || bare.hasFuelPrices() || bare.isActive());
        // A refused call has no siteList: no sites.
        assertTrue(SiteJsonFacade.fromJsonList(new JSONObject("{result:{success:false}}")).isEmpty());
        // The favourites are stored in the same layout and read back whole.
        CFNSite stored = SiteJsonFacade.fromJsonList(new JSONObject(
                SiteJsonFacade.toJsonList(new ArrayList<CFNSite>(sites)).toString())).get(0);
        // The round trip through toJsonList writes the modern layout, and reading it back keeps
        // the address, the brand, the active flag and the prices.
        assertEquals(bp.getFullAddress(), stored.getFullAddress());
        assertEquals("BP", stored.getBrand());
        assertTrue(stored.isActive());
        // The lookup accepts "diesel" in lower case as well as "Diesel".
        assertEquals(3.59f, stored.getFuelPrice("diesel").getPrice(), 0);

        // The legacy layout: every key is needed, and each lands in its CFNSite slot.
        JSONObject legacy = new JSONObject("{Sites:[{Identity:9, Name:'Billings Conoco', Address:'102 S Broadway St',"
                + " City:'Billings', StateProvince:'OK', Zip:'74630', Brand:'Conoco', HoursOfOp:'24 hours',"
                + " Phone:'5807253316', Highway:'US-60', ExitNumber:'203', Network:2, Fuel:9, Driver:5, Truck:3,"
                + " Facilities:17, Lat:36.528, Lon:-97.4433, DistanceFromSearchOrigin:2.34}, {Identity:10, Name:'x'}]}");
        // JsonFormat.OLD selects the legacy reader for the Sites array with its capitalised keys.
        List<CFNSite> old = SiteJsonFacade.fromJsonList(legacy, JsonFormat.OLD);
        CFNSite conoco = old.get(0);
        assertEquals("102 S Broadway St\nBillings, OK 74630", conoco.getFullAddress());
        assertEquals("5807253316", conoco.getPhone());
        // Legacy fields land in reused slots: HoursOfOp goes to the country, Highway to the fax,
        // and ExitNumber to the website.
        assertEquals("24 hours", conoco.getCountry());
        assertEquals("US-60", conoco.getFax());
        assertEquals("203", conoco.getWebsite());
        // Fuel, Driver, Truck and Facilities (9, 5, 3, 17) become the pump, bay, lane and island
        // counts, in that order.
        assertEquals(List.of(9, 5, 3, 17),
                List.of(conoco.getPumpCount(), conoco.getBayCount(), conoco.getLanes(), conoco.getIslands()));
        assertEquals(SiteType.CFN, conoco.getFuelType());
        assertEquals(2.34, conoco.getDistance(), 0);
        // Written back in the legacy layout, the site stays a CFN site.
        assertEquals(SiteType.CFN, SiteJsonFacade.fromJson(SiteJsonFacade.toJson(conoco, JsonFormat.OLD), JsonFormat.OLD).getFuelType());
        // The second legacy entry lacks most keys, so its slot in the list holds null; the list
        // still has two entries.
        assertNull(old.get(1));
    }

    /** SearchDatabase: the prefix search over cities and brands, and the five recent searches. */
    @Test
    public void searchDatabaseFindsByPrefixAndKeepsTheFiveLatestSearches() {
        Context app = RuntimeEnvironment.getApplication();
        SearchDatabase db = new SearchDatabase(app);
        // Queries wait until isAvailable turns true after openDatabase.
        db.openDatabase();
        waitFor(db::isAvailable);

        // The prefix match returns all four "san" cities in name order when the limit is -1; "SAN"
        // with limit 2 shows the match ignores case and the limit keeps the first two.
        assertEquals(List.of("San Antonio, TX", "San Diego, CA", "San Francisco, CA", "San Jose, CA"),
                names(db.searchItems("san", -1)));
        assertEquals(List.of("San Antonio, TX", "San Diego, CA"), names(db.searchItems("SAN", 2)));
        // "san d" matches only San Diego. A city comes back as a coordinate-type summary, and its
        // id and type fetch the stored coordinates.
        LocationSummary sanDiego = db.searchItems("san d", 1).get(0);
        assertEquals(LocationFactory.getCoordinateType(), sanDiego.getType());
        Coordinates there = ((CoordinateLocation) db.getLocation(sanDiego.getId(), sanDiego.getType())).getCoordinates();
        assertEquals(32.7157, there.getLatitude(), 0);
        assertEquals(-117.1611, there.getLongitude(), 0);
        LocationSummary speedy = db.searchItems("speedy", -1).get(0);
        assertEquals("Speedy", speedy.getName());
        // A brand such as Speedy comes back as a plain-type summary instead of a coordinate one.
        assertEquals(LocationFactory.getPlainType(), speedy.getType());
        // No city or brand starts with "Atlantis", so the result is empty, not null.
        assertTrue(db.searchItems("Atlantis", -1).isEmpty());

        // Six searches at latitudes 31.0 to 36.0 are added in turn.
        for (int i = 1; i <= 6; i++) {
            db.addToHistory(LocationFactory.createLocation(0, 30.0 + i, -97.0, "Search " + i,
                    LocationFactory.getCoordinateType()));
        }
        // The history keeps only the latest five, oldest first, so "Search 1" has been dropped.
        assertEquals(List.of("Search 2", "Search 3", "Search 4", "Search 5", "Search 6"), names(db.getHistory()));
        LocationSummary latest = db.getHistory().get(4);
        // Entries come back from the history as flagged coordinate type, not the plain coordinate
        // type they were added with.
        assertEquals(LocationFactory.getFlaggedCoordinateType(), latest.getType());
        // Search 6 was created at 30.0 + 6 = 36.0, so the history entry still resolves to its own
        // coordinates.
        assertEquals(36.0, ((CoordinateLocation) db.getLocation(latest.getId(), latest.getType()))
                .getCoordinates().getLatitude(), 0);

        // The limit holds for the database opened again, as at the app's next start.
        SearchDatabase reopened = new SearchDatabase(app);
        reopened.openDatabase();
        waitFor(reopened::isAvailable);
        reopened.addToHistory(LocationFactory.createLocation(0, 37.0, -97.0, "Search 7", LocationFactory.getCoordinateType()));
        // Adding Search 7 through a second instance drops Search 2. The five-entry cap therefore
        // applies to the stored history, not to one SearchDatabase object.
        assertEquals(List.of("Search 3", "Search 4", "Search 5", "Search 6", "Search 7"), names(reopened.getHistory()));
    }

    // ---------------------------------------------------------------------------------------

    /**
     * A device without the platform's geocoding service, which answers at once (Robolectric's
     * leaves the call waiting for its 15 s timeout), so GeocodingTask goes to the web service.
     */
    @Implements(Geocoder.class)
    public static class NoPlatformGeocoder {
        /**
         * Only getFromLocationName is shadowed; other Geocoder methods keep Robolectric's own
         * behaviour.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /** Puts the device at lat/lon and opens the fuel sites section (section 1 of the main screen). */
    private SitedealMainFragment openFuelSites(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        // The fix is stamped with the current time and set as the GPS last known location before
        // the section opens, so it is already in place when the section first asks for it.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // main is replaced with the newly opened screen; the section's fragment is found in its
        // frame_container.
        main = AppTestSupport.openSection(SlideMainActivity.SECTION_FUEL_SITES);
        return (SitedealMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The suggestion provider's rows for the typed text: "name|icon". */
    private static List<String> suggestions(String typed, int limit) {
        Context app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + LocationSearchSuggestionContentProvider.AUTHORITY + "/"
                + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + typed + "?limit=" + limit);
        List<String> rows = new ArrayList<String>();
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // The icon column holds a resource URI whose last path segment is the drawable's
                // numeric id. getResourceEntryName turns that id into a name such as meineke.
                Uri icon = Uri.parse(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_ICON_1)));
                rows.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) + "|"
                        + app.getResources().getResourceEntryName(Integer.parseInt(icon.getLastPathSegment())));
            }
        }
        return rows;
    }

    /** Opens the fuel sites near the Georgia Aquarium and the detail of a site from its info window. */
    private PoiDetailActivity openDetail(String title) {
        GoogleMap map = mapTab(openFuelSites(ATLANTA.latitude, ATLANTA.longitude)).googleMap;
        settle();
        // waitFor must see the title before marker looks it up, because marker throws an
        // AssertionError when no marker has that title.
        waitFor(() -> titles(map).contains(title));
        map.performMarkerClick(marker(map, title));
        map.performInfoWindowClick(marker(map, title));
        // The info-window click starts the detail screen from main, and that intent is used to
        // build the activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PoiDetailActivity.class, intent).setup().get();
    }

    /** Types the text in the tab's search box and presses the keyboard's search key. */
    private static void search(Fragment tab, String text) {
        EditText box = (EditText) tab.getView().findViewById(R.id.editAddress);
        box.setText(text);
        // onEditorAction runs the box's editor-action listener as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static MapTabFragment mapTab(SitedealMainFragment section) {
        return page(section, MapTabFragment.class);
    }

    private static <T extends Fragment> T page(SitedealMainFragment section, Class<T> type) {
        // Only the section's child fragments are searched, so a pager page that has not been made
        // yet is not found.
        for (Fragment page : section.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ViewPager pager(SitedealMainFragment section) {
        return (ViewPager) section.getView().findViewById(R.id.pager10);
    }

    /** The list of the tab's SitesListFragment. */
    private static ListView sitesList(SitedealMainFragment section, Class<? extends Fragment> tab) {
        // Each tab fragment hosts its list as a SitesListFragment in its own child fragment
        // manager.
        for (Fragment child : page(section, tab).getChildFragmentManager().getFragments()) {
            if (child instanceof SitesListFragment) {
                return ((SitesListFragment) child).getListView();
            }
        }
        throw new AssertionError("no list in " + tab.getSimpleName());
    }

    private static View row(ListView list, int position) {
        // populateItems makes the ListView lay out its rows; the child index is the adapter
        // position minus the first visible position.
        shadowOf(list).populateItems();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static int drawableId(View parent, int id) {
        // The drawable's shadow gives back the resource id it was created from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> names(List<LocationSummary> list) {
        List<String> names = new ArrayList<String>();
        for (LocationSummary summary : list) {
            names.add(summary.getName());
        }
        return names;
    }

    /** Lets the map's delayed searches run. */
    private static void settle() {
        // Advances the main looper's clock by 3 s and runs every message due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Lets the map's delayed refreshes run and their searches end: the sites provider drops a
     * search asked for while another runs.
     */
    private static void searchesDone(MapTabFragment tab) {
        // settle runs on every poll, so a refresh queued by the previous one also fires; the wait
        // ends only when HANDLER holds no message 1 and the provider is READY.
        waitFor(() -> {
            settle();
            return !MapTabFragment.HANDLER.hasMessages(1)
                    && tab.sitesProvider.getState() == SitesProvider.SitesProviderState.READY;
        });
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }

    /** Taps the site's marker and returns the arrow drawable of its callout. */
    private static int calloutArrow(GoogleMap map, String title) {
        map.performMarkerClick(marker(map, title));
        // After the click, getInfoWindowView returns the callout of the tapped marker.
        View callout = map.getInfoWindowView();
        ImageView arrow = (ImageView) callout.findViewById(R.id.color_flag);
        // The arrow is a BitmapDrawable, so the resource id is read from its bitmap's shadow
        // rather than from the drawable's.
        return shadowOf(((BitmapDrawable) arrow.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}
