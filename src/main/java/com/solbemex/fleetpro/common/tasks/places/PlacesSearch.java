/*
 * Queries the Google Places web service through blocking HttpURLConnection calls, so callers must
 * stay off the main thread; PlacesFilter calls it from its worker thread. autocomplete turns typed
 * text into a list of US place descriptions, and searchAddress resolves a full address into an
 * Address with coordinates from the first text-search result. Both build the URL on placesBaseUrl,
 * read the whole body into a string, close the connection, and then parse it with org.json.
 */
package com.solbemex.fleetpro.common.tasks.places;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.dispatch.ApiClient;
import com.solbemex.fleetpro.common.tasks.model.Address;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesSearch {
	private static final String LOG_TAG = "ExampleApp";

	private static final String PLACES_BASE_URL = "https://maps.googleapis.com/maps/api/place";
	private static final String AUTOCOMPLETE_PATH = "/autocomplete";
	private static final String TEXT_SEARCH_PATH= "/textsearch";
	private static final String JSON_PATH = "/json";
	private static final String API_KEY = "YOUR_PLACES_API_KEY";

	/**
	 * The places service of the server on this machine when ApiClient.LOCAL_SERVER_PROPERTY names
	 * one, else PLACES_BASE_URL.
	 */
	private static String placesBaseUrl() {
		String localServer = ApiClient.localServer();
		return localServer != null ? localServer + "/maps/api/place" : PLACES_BASE_URL;
	}


	/**
	 * Returns null on a URL or I/O failure and also when parsing fails before the list is created;
	 * a parse failure partway through the loop returns the descriptions gathered so far.
	 */
	public static ArrayList<String> autocomplete(String input) {
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		ArrayList<String> resultList = null;
		try {
			StringBuilder sb = new StringBuilder(placesBaseUrl() + AUTOCOMPLETE_PATH + JSON_PATH);
			sb.append("?sensor=false&key=" + API_KEY);
			sb.append("&components=country:us");	//Include only US places
			// input must be non-null: URLEncoder rejects null with a NullPointerException that
			// propagates to the caller.
			sb.append("&input=" + URLEncoder.encode(input, "utf8"));

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			// read returns -1 at end of stream; each pass appends only the chars actually read.
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error processing Places API URL", e);
			return null;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error connecting to Places API", e);
			return null;
		} finally {
			// Runs after the early returns in the catch blocks too, so the connection is
			// disconnected on every path.
			if (conn != null) {
				conn.disconnect();
			}
		}

		Log.v(MobileNowApp.TAG_APP , MobileNowApp.TAG_LOG +"jsonResults.toString():" + jsonResults.toString());
		
		try {
			// Parse the JSON results
			JSONObject jsonObj = new JSONObject(jsonResults.toString());			
			// A response without a predictions array throws JSONException here and leaves the
			// result null.
			JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

			// Extract the descriptions from the results
			resultList = new ArrayList<String>(predsJsonArray.length());
			for (int i = 0; i < predsJsonArray.length(); i++) {
				resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Cannot process JSON results", e);
		}

		return resultList;
	}

	/**
	 * Never returns null: on any failure, or when there are no results, the Address comes back as
	 * built by new Address(), so callers detect a miss through its unset fields.
	 */
	public static Address searchAddress(String fullAddr) {
		Address addr = new Address();
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		try {
			StringBuilder sb = new StringBuilder(placesBaseUrl() + TEXT_SEARCH_PATH + JSON_PATH);
			sb.append("?sensor=false&key=" + API_KEY);
			sb.append("&input=" + URLEncoder.encode(fullAddr, "utf8"));

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the results into a StringBuilder
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, "Error processing Places API URL", e);
			return addr;
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error connecting to Places API", e);
			return addr;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		Log.v(MobileNowApp.TAG_APP, MobileNowApp.TAG_LOG + "jsonResults.toString():" + jsonResults.toString());

		try {
			// Parse the JSON results
			JSONObject jsonObj = new JSONObject(jsonResults.toString());
			JSONArray predsJsonArray = jsonObj.getJSONArray("results");

			// Take the address and location of the first result
			if (predsJsonArray.length() != 0) {
				JSONObject result = predsJsonArray.getJSONObject(0);
				addr.setFullAddress(result.getString("formatted_address"));
				// If geometry or location is missing, the JSONException leaves fullAddress set but
				// latitude and longitude untouched.
				JSONObject location =
					result.getJSONObject("geometry").getJSONObject("location");
				addr.setLatitude(location.getDouble("lat"));
				addr.setLongitude(location.getDouble("lng"));
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "Cannot process JSON results", e);
		}

		return addr;
	}
}
