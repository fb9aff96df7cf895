/*
 * Answers search-suggestion queries for the platform search UI. A bare suggest URI returns the
 * stored search history. A suggest URI with a query segment returns that history followed by
 * database matches, capped by an optional limit parameter. Each result becomes a MatrixCursor row
 * whose icon is an android.resource URI chosen from the location type. Shortcut URIs yield no
 * cursor, and every write operation throws.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.poi.filter.BrandIconMapper;
import com.solbemex.fleetpro.common.poi.model.LocationFactory;
import com.solbemex.fleetpro.common.poi.model.LocationSummary;

import java.util.List;

/** Content Provider of simple search results */
@SuppressWarnings("UnusedDeclaration")
public class LocationSearchSuggestionContentProvider extends ContentProvider {
	public static String AUTHORITY = "com.solbemex.fuelman.android.locationsearchsuggestioncontentprovider";

	private static final String LIMIT_PARAM = "limit";
	/**
	 * Used when the limit parameter is missing or isn't an integer.
	 */
	private static final int DEFAULT_LIMIT = 50;

	private static final int CODE_SUGGEST_QUERY = 0;
	private static final int CODE_SUGGEST_QUERY_PATH = 1;
	private static final int CODE_SUGGEST_SHORTCUT = 2;
	private static final int CODE_SUGGEST_SHORTCUT_PATH = 3;

	private static final UriMatcher URI_MATCHER = buildUriMatcher();

	private static final String[] COLUMNS = {
			BaseColumns._ID,
			SearchManager.SUGGEST_COLUMN_TEXT_1,
			SearchManager.SUGGEST_COLUMN_INTENT_DATA,
			SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
			SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
			SearchManager.SUGGEST_COLUMN_ICON_1
	};

	/**
	 * Maps the four suggest and shortcut paths under AUTHORITY to their codes, and any other URI
	 * yields NO_MATCH.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);

		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, CODE_SUGGEST_QUERY);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", CODE_SUGGEST_QUERY_PATH);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, CODE_SUGGEST_SHORTCUT);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", CODE_SUGGEST_SHORTCUT_PATH);

		return matcher;
	}

	public LocationSearchSuggestionContentProvider() {
	}

	@Override
	public boolean onCreate() {
		// onCreate runs before any query, so the registry is set up by the time query asks it for
		// the search database.
		ProviderRegistry.init(getContext().getApplicationContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<LocationSummary> searchResults;

		switch (URI_MATCHER.match(uri)) {
			case CODE_SUGGEST_QUERY:
				searchResults = ProviderRegistry.getSearchDatabase().getHistory();
				break;
			case CODE_SUGGEST_QUERY_PATH:
				// The typed search text arrives as the last path segment after the suggest path.
				String query = uri.getLastPathSegment();
				String sz = uri.getQueryParameter(LIMIT_PARAM);
				int limit = DEFAULT_LIMIT;
				if(null != sz) {
					try {
						limit = Integer.parseInt(sz);
					}
					catch(NumberFormatException e) {
						//ignore
					}
				}

				SearchDatabase searchDatabase = ProviderRegistry.getSearchDatabase();

				searchResults = searchDatabase.getHistory();
				// History rows come first and reduce the number of matches requested: with limit
				// 50 and 8 history entries, searchItems is asked for up to 42.
				searchResults.addAll(searchDatabase.searchItems(query, limit - searchResults.size()));
				break;
			case CODE_SUGGEST_SHORTCUT:
			case CODE_SUGGEST_SHORTCUT_PATH:
				// Returning null tells the search UI there is no shortcut data to refresh.
				return null;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}

		return buildCursor(searchResults);
	}

	/**
	 * Returns null, not an empty cursor, when there are no results.
	 */
	private Cursor buildCursor(List<LocationSummary> searchResults) {
		MatrixCursor cursor = null;

		if(searchResults.size() > 0) {
			cursor = new MatrixCursor(COLUMNS);
			for(LocationSummary summary : searchResults) {
				String id = Integer.toString(summary.getId());
				Uri.Builder iconUrlBuilder = new Uri.Builder();
				iconUrlBuilder.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
				iconUrlBuilder.authority(getContext().getPackageName());
				// Both flagged types get the favorite icon, whatever their name.
				if(summary.getType() == LocationFactory.getFlaggedPlainType() || summary.getType() == LocationFactory.getFlaggedCoordinateType()) {
					iconUrlBuilder.appendPath(Integer.toString(R.drawable.search_favorite));
				}
				else if(summary.getType() == LocationFactory.getPlainType()) {
					int icon = BrandIconMapper.getBrandIcon(summary.getName());

					// A name with no known brand maps to the unbranded drawable, and that is
					// swapped for the generic search icon.
					if(icon == R.drawable.unbranded) icon = R.drawable.search_unknown;
					iconUrlBuilder.appendPath(Integer.toString(icon));
				}
				else if(summary.getType() == LocationFactory.getCoordinateType()) {
					iconUrlBuilder.appendPath(Integer.toString(R.drawable.search_location));
				}
				else {
					iconUrlBuilder.appendPath(Integer.toString(R.drawable.search_unknown));
				}
				// Row values follow the COLUMNS order. The type goes in as intent data, the id as
				// data id, and "_-1" is SearchManager's SUGGEST_NEVER_MAKE_SHORTCUT value, so the
				// row is not kept as a shortcut.
				cursor.addRow(new Object[] { id, summary.getName(), summary.getType(), id, "_-1", iconUrlBuilder.build().toString() });
			}
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Only the path-bearing URIs have a MIME type here, and the bare suggest and shortcut URIs
		// fall to the default and throw.
		switch (URI_MATCHER.match(uri)) {
			case CODE_SUGGEST_QUERY_PATH:
				return SearchManager.SUGGEST_MIME_TYPE;
			case CODE_SUGGEST_SHORTCUT_PATH:
				return SearchManager.SHORTCUT_MIME_TYPE;
			default:
				throw new IllegalArgumentException("Unknown URL: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
