package com.solbemex.fleetpro.common.poi.model;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.dispatch.ApiClient;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task for geocoding an address in the background, trying the platform
 * Geocoder first and the geocoding web service second.
 * We'll deliver results via event callback.
 * 
 *
 */
public class GeocodingTask extends AsyncTask<String, Void, Address[]> {
	public static final String STATUS_OK  				    = "OK";  
	public static final String STATUS_ZERO_RESULTS 			= "ZERO_RESULTS";  
	public static final String STATUS_OVER_QUERY_LIMIT 		= "OVER_QUERY_LIMIT"; 
	public static final String STATUS_REQUEST_DENIED 		= "REQUEST_DENIED"; 
	public static final String STATUS_INVALID_REQUEST 		= "INVALID_REQUEST";
	public static final String STATUS_UNKNOWN_ERROR   	    = "UNKNOWN_ERROR";
	/**
	 * The address is appended to this URL, followed by a fixed country suffix and sensor flag.
	 */
	public static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json?address=";

	/**
	 * The geocoding service of the server on this machine when ApiClient.LOCAL_SERVER_PROPERTY
	 * names one, else GEOCODE_URL.
	 */
	static String geocodeUrl() {
		String localServer = ApiClient.localServer();
		return localServer != null ? localServer + "/maps/api/geocode/json?address=" : GEOCODE_URL;
	}

	JSONObject response;
	
	private AddressListener listener;
	
	@Override
	protected Address[] doInBackground(String... address) {
		return geocodeAddress(address);
	}
	
	@Override
	public void onPostExecute(Address[] address) {
		deliverResult(address);
	}
	
	public GeocodingTask(AddressListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Attempts to find the address with the platform Geocoder.
	 * @param address
	 * @return the first match, or null
	 */
	private Address geocodeWithGeocoder(String address) {
		Address foundAddress = null;
		if (address != null) {
			try {
				// Locale.US is used for the Geocoder; the parsed web result uses the default
				// locale instead.
				Geocoder geocoder = new Geocoder(MobileNowApp.getInstance(), Locale.US);
				List<Address> addresses = geocoder.getFromLocationName(address, 1);
				// A null or empty result list gives null, so the web service is tried next.
				foundAddress = addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
			} catch (Exception e) {
			}
		}
		return foundAddress;
	}
	
	/**
	 * Attempts to find the address with the JSON geocoding web service.
	 * 
	 * @param address
	 * @return the parsed address, or null
	 */
	private Address geocodeWithHttp(String address) {
	    
	    String escapedAddress;
	    try {
	        // Encode the whole address so characters like & or # stay inside the query value
	        escapedAddress = URLEncoder.encode(address, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
	        // Fallback that only escapes spaces if UTF-8 encoding is reported as unsupported.
	        escapedAddress = address.replaceAll(" ", "%20");
	    }
	    
	    String url = geocodeUrl() + escapedAddress + ",%20USA&sensor=false";
	    
		Address resultAddress = null;

		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		StringBuilder reverseGeoCode = new StringBuilder();
		try {
			HttpResponse response = client.execute(get);
			int status = response.getStatusLine().getStatusCode();
			// Non-200 replies and network errors give null.
			if (status == 200) {
			    HttpEntity entity = response.getEntity();
			    InputStream data = entity.getContent();
			    int b;
			    while ((b = data.read()) != -1) {
			        // Each byte becomes one char, so multi-byte UTF-8 text in the reply is not
			        // decoded as UTF-8.
			        reverseGeoCode.append((char)b);
			    }
			    return parseResponse(reverseGeoCode.toString());
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}

		return resultAddress;
	}

	protected Address[] geocodeAddress(String ... arg) {
		String address = arg[0];
		// The array always has two slots and slot 1 is never set; slot 0 holds the match or stays
		// null.
		Address[] addresses = new Address[2];
		
		// Cancellation is checked before each lookup so a cancelled task skips the web request.
		if (!isCancelled()) {
			Address first = geocodeWithGeocoder(address);
			if (first != null) {
				addresses[0] = first;
			} else if (!isCancelled()) {
				Address second = geocodeWithHttp(address);
				if (second != null) {
					addresses[0] = second;
				}
			}
		}
		
		return addresses;
	}
	
	/**
	 * Parses a JSON geocode response into an Address with locality,
	 * admin area, country and coordinates of the first result.
	 * Returns null if the status is not OK.
	 */
	private Address parseResponse(String xml) {
		Address address = null;

		try {
		    response = new JSONObject(xml);
		    String no = response.getString("status");
		    // For any status other than OK, such as ZERO_RESULTS, null is returned.
		    if(!STATUS_OK.equals(no)) {
		    	return address;
		    }
		    	
		    Locale locale = Locale.getDefault();
		    address = new Address(locale);
		    
		    // Read locality, admin area and country from the address components
			try {
				JSONArray ja = (JSONArray) response.get("results");
				JSONObject jo = (JSONObject) ja.getJSONObject(0);

				JSONArray ac = jo.getJSONArray("address_components");

				if (ac != null && ac.length() > 0) {
					for (int i = 0; i < ac.length(); i++) {
						JSONObject tmp = (JSONObject) ac.get(i);
						JSONArray t = (JSONArray) tmp.get("types");
						// Only the first type of each component is compared, so a component
						// listing locality second is skipped.
						String type = t.getString(0);
						if ("locality".equals(type)) {
							address.setLocality(tmp.getString("long_name"));
						} else if ("administrative_area_level_1".equals(type)) {
							address.setAdminArea(tmp.getString("long_name"));
						} else if ("country".equals(type)) {
							address.setCountryName(tmp.getString("long_name"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the coordinates cannot be read, the address still comes back with its names but
			// no latitude or longitude.
			Double lat = 0.0d;
			Double lng = 0.0d;
			// Then the location coordinates of the first result
			try {
				lng = ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
				lat = ((JSONArray) response.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");

				address.setLatitude(lat);
				address.setLongitude(lng);

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return address;
	}
			
	/**
	 * Called on the UI thread from onPostExecute; nothing is delivered when the listener is null.
	 */
	public void deliverResult(Address[] addresses) {
		if (listener != null) {
			listener.onAddressesFound(addresses);
		}
	}
	
}
