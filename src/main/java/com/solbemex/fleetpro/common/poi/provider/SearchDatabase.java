/*
 * Keeps a local SQLite store of searchable place names and a short search history for the site
 * locator. openDatabase opens the database on a background thread, creating and seeding it on
 * first run. It then sets the available flag and sends a local broadcast saying whether search is
 * available. Until then searches return empty lists and lookups return null. History rows are
 * mirrored in historyCache, reloaded in id order, and capped at MAX_HISTORY by deleting the oldest
 * row before each insert. A ReentrantLock guards history reads and writes with 500 ms timed waits,
 * and an operation whose wait times out does nothing.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.content.LocalBroadcastManager;

import com.solbemex.fleetpro.common.R;
import com.solbemex.fleetpro.common.SiteLocatorConfig;
import com.solbemex.fleetpro.common.poi.filter.StationPreferences;
import com.solbemex.fleetpro.common.poi.model.CoordinateLocation;
import com.solbemex.fleetpro.common.poi.model.LocationFactory;
import com.solbemex.fleetpro.common.poi.model.LocationSummary;
import com.solbemex.fleetpro.common.poi.model.PlainLocation;
import com.solbemex.fleetpro.common.poi.model.PoiLocation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class SearchDatabase
{

	/**
	 * Sent through LocalBroadcastManager when the background open succeeds (available) or fails
	 * with an SQLiteException (unavailable).
	 */
	public static final String ACTION_SEARCH_AVAILABLE = "com.solbemex.fuelman.android.provider.SearchAvailable";
	public static final String ACTION_SEARCH_UNAVAILABLE = "com.solbemex.fuelman.android.provider.SearchUnAvailable";

	/**
	 * Version of the cached history, randomly regenerated on each reload.
	 */
	private UUID version;

	/**
	 * When the cache already holds five entries, an insert first evicts the entry at cache index
	 * 0, which has the lowest id.
	 */
	private static final int MAX_HISTORY = 5;

	/**
	 * Used for text-only history entries; the NULL lat/lon are read back as 0 by the loaders.
	 */
	private static final String INSERT_HISTORY_NULL_LOCATION = "INSERT INTO " +
			DatabaseOpenTask.SearchDbHelper.TABLE_HISTORY + "(" +
			DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_LAT + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_LON + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE + ") VALUES(?, NULL, NULL, ?)";
	private static final String INSERT_HISTORY = "INSERT INTO " +
			DatabaseOpenTask.SearchDbHelper.TABLE_HISTORY + "(" +
			DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_LAT + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_LON + ", " +
			DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE + ") VALUES(?, ?, ?, ?)";
	/**
	 * Used by evictOldest to delete a single history row by id.
	 */
	private static final String WHERE_ID = DatabaseOpenTask.SearchDbHelper.COLUMN_ID + " = ?";
	/**
	 * Matches the searchTerm column rather than displayText; searchItems appends "%" to make it a
	 * prefix match.
	 */
	private static final String WHERE_SEARCH_TERM = "searchTerm LIKE ?";
	/**
	 * Used by loadItem to fetch one items row by id.
	 */
	private static final String WHERE_ID_CLAUSE = DatabaseOpenTask.SearchDbHelper.COLUMN_ID + " = ?";

	// cached history items
	private List<PoiLocation> historyCache;

	private Context context;

	/**
	 * Assigned by DatabaseOpenTask on its own thread and null until then; every query path checks
	 * the available flag before touching it.
	 */
	private SQLiteDatabase database;

	private boolean available;

	/**
	 * Being reentrant matters: insertLocation and insertText hold it while calling evictOldest and
	 * reloadHistory, and those methods tryLock again, which succeeds immediately for the holder.
	 */
	ReentrantLock lock = new ReentrantLock();

	/**
	 * Does not open the database; openDatabase must be called before any query can return data.
	 */
	public SearchDatabase(Context context)
	{
		this.version = null;
		this.context = context;
		this.available = false;
		this.historyCache = new ArrayList<PoiLocation>();
	}

	/**
	 * Null until the first successful reloadHistory. Each reload assigns a new random UUID, so a
	 * caller holding an older value can tell that the cache has changed.
	 */
	public UUID getVersion()
	{
		return version;
	}

	public synchronized boolean isAvailable()
	{
		return this.available;
	}

	private synchronized void setAvailable(boolean available)
	{
		this.available = available;
	}

	/**
	 * Closes the database if it is still open when this object is garbage-collected.
	 */
	@Override
	public void finalize()
	{
		if( this.database != null )
		{
			this.database.close();
		}
	}

	/**
	 * Returns at once; the outcome is reported later through the available flag and a local
	 * broadcast.
	 */
	public void openDatabase()
	{
		Thread openDatabaseTask = new Thread(new DatabaseOpenTask());
		openDatabaseTask.start();
	}

	/**
	 * A limit of -1 means no LIMIT clause and an initial capacity of 20. For example, searchTerm
	 * "Spr" with limit 5 runs searchTerm LIKE 'Spr%' ordered by displayText and returns at most 5
	 * rows. The result is empty when the store is unavailable.
	 */
	public ArrayList<LocationSummary> searchItems(String searchTerm, int limit)
	{
		Cursor cursor = null;
		ArrayList<LocationSummary> results = new ArrayList<LocationSummary>(limit == -1 ? 20 : limit);
		if (this.available)
		{
			String where = WHERE_SEARCH_TERM;
			try
			{
				if (limit == -1)
				{
				    cursor = this.database.query(
							DatabaseOpenTask.SearchDbHelper.TABLE_ITEMS,
							new String[]{DatabaseOpenTask.SearchDbHelper.COLUMN_ID,
									DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT,
									DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE},
							where,
							new String[]{searchTerm + "%"},
							null,
							null,
							DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT);
				}
				else
				{
					cursor = this.database.query(
							DatabaseOpenTask.SearchDbHelper.TABLE_ITEMS,
							new String[]{DatabaseOpenTask.SearchDbHelper.COLUMN_ID,
									DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT,
									DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE},
							where,
							new String[]{searchTerm + "%"},
							null,
							null,
							DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT,
							Integer.toString(limit));
				}

				if (cursor.moveToFirst())
				{
					do
					{
						// Column indexes follow the projection: id, displayText, termType.
						results.add(new LocationSummary(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
					}
					while (cursor.moveToNext());
				}
			}
			catch (Exception e)
			{
				// on failure, return whatever was collected so far
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return results;
	}

	/**
	 * Loads the cache on first use; if the store is unavailable the version stays null and the
	 * list is empty. Entries are converted into a new list, so the caller cannot change the cache
	 * through it.
	 */
	public ArrayList<LocationSummary> getHistory()
	{
		if (this.version == null)
		{
			reloadHistory();
		}
		ArrayList<LocationSummary> list = new ArrayList<LocationSummary>(this.historyCache.size());
		for( PoiLocation l : this.historyCache )
		{
			list.add(l.toSummary());
		}

		return list;
	}

	/**
	 * Returns true only when the store is available, the lock is obtained within 500 ms, and the
	 * delete succeeds. The cache is emptied in place and version is left unchanged.
	 */
	public boolean clearHistory()
	{
		boolean wasAvailable = this.available;
		boolean status = false;
		if (wasAvailable)
		{
			try
			{
				if (this.lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					try
					{
						this.database.delete(DatabaseOpenTask.SearchDbHelper.TABLE_HISTORY, null, null);
						this.historyCache.clear();

						status = true;
					}
					catch (Exception e)
					{
						// the delete failed; report it through the status
					}
					finally
					{
						// unlock
						this.lock.unlock();
					}
				}
			}
			catch (InterruptedException e)
			{
				// we were interrupted while waiting on the lock
			}
		}
		return status;
	}

	public void addToHistory(PoiLocation model)
	{
		// The cap counts the cached history, so the stored history is loaded first.
		if (this.version == null)
		{
			reloadHistory();
		}
		// Any other location type is not stored.
		if (model.getType() == LocationFactory.getPlainType())
		{
			insertText((PlainLocation)model);
		}
		else if (model.getType() == LocationFactory.getCoordinateType())
		{
			insertLocation((CoordinateLocation)model);
		}
	}

	/**
	 * History rows are stored with the flagged type ids and search items with the unflagged ones.
	 * The two tables number their ids separately, so the type identifier decides which table an id
	 * refers to.
	 */
	public PoiLocation getLocation(int id, int locationTypeIdentifier)
	{
		PoiLocation model;
		if( locationTypeIdentifier == LocationFactory.getFlaggedPlainType()
				|| locationTypeIdentifier == LocationFactory.getFlaggedCoordinateType() )
		{
			model = findHistoryItem(id);
		}
		else if( locationTypeIdentifier == LocationFactory.getPlainType()
				|| locationTypeIdentifier == LocationFactory.getCoordinateType() )
		{
			model = loadItem(id);
		}
		else
		{
			throw new IllegalArgumentException("Received an unknown locationTypeIdentifier");
		}

		return model;
	}

	/**
	 * Returns null when the store is unavailable or no row has that id.
	 */
	private PoiLocation loadItem(int id)
	{
		PoiLocation model = null;
		if (this.available)
		{
			Cursor cursor = this.database.query(
					DatabaseOpenTask.SearchDbHelper.TABLE_ITEMS,
					new String[]{	DatabaseOpenTask.SearchDbHelper.COLUMN_ID,
							DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY_TEXT,
							DatabaseOpenTask.SearchDbHelper.COLUMN_LAT,
							DatabaseOpenTask.SearchDbHelper.COLUMN_LON,
							DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE},
					WHERE_ID_CLAUSE,
					new String[] {Integer.toString(id)},
					null,
					null,
					null,
					"1");

			if (cursor.moveToFirst())
			{
				double lat, lon;
				// NULL coordinates become 0 for the factory.
				lat = (cursor.isNull(2) ? 0 : cursor.getDouble(2));
				lon = (cursor.isNull(3) ? 0 : cursor.getDouble(3));

				// Create a location from the result
				model = LocationFactory.createLocation(
						cursor.getInt(0),
						lat,
						lon,
						cursor.getString(1),
						cursor.getInt(4));
			}
			cursor.close();
		}

		return model;
	}

	/**
	 * Returns null when the store is unavailable, the lock is not obtained within 500 ms, the wait
	 * is interrupted, or no cached entry has the id. A match is returned through
	 * LocationFactory.copyLocation rather than as the cached object.
	 */
	private PoiLocation findHistoryItem(int id)
	{
		if (this.available)
		{
			try
			{
				if (lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					// load the history on first use
					if( this.version == null )
					{
						reloadHistory();
					}
					PoiLocation foundModel = null;
					for (PoiLocation model : this.historyCache)
					{
						if (model.getId() == id)
						{
							foundModel = LocationFactory.copyLocation(model);
							break;
						}
					}
					// Released before returning because this branch returns inside the try.
					lock.unlock();
					return foundModel;
				}
			}
			catch (InterruptedException e)
			{
				// we were interrupted while obtaining the lock
				// we'll return null
			}
		}

		return null;
	}

	/**
	 * The flag is set before the broadcast so that receivers calling isAvailable see true.
	 */
	private void notifyAvailable()
	{
		setAvailable(true);
		// send a message to indicate we're available
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SEARCH_AVAILABLE));
	}

	/**
	 * Clears the flag and broadcasts ACTION_SEARCH_UNAVAILABLE; the exception itself is not used.
	 */
	private void markUnavailable(Exception e)
	{
		setAvailable(false);
		// send a message to indicate we're unavailable
		LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(ACTION_SEARCH_UNAVAILABLE));
	}

	/**
	 * Refills historyCache from the history table. It returns false only when the store is
	 * unavailable or the query fails. A lock timeout or interruption still returns true, with the
	 * cache left as it was.
	 */
	private boolean reloadHistory()
	{
		if (this.available)
		{
			Cursor cursor = null;
			try
			{
				if (this.lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					try
					{
						// Rows are ordered by ascending id, which AUTOINCREMENT makes oldest
						// first, so cache index 0 is always the eviction target.
						cursor = this.database.query(
								DatabaseOpenTask.SearchDbHelper.TABLE_HISTORY,
								new String[] {	DatabaseOpenTask.SearchDbHelper.COLUMN_ID,
										DatabaseOpenTask.SearchDbHelper.COLUMN_DISPLAY,
										DatabaseOpenTask.SearchDbHelper.COLUMN_LAT,
										DatabaseOpenTask.SearchDbHelper.COLUMN_LON,
										DatabaseOpenTask.SearchDbHelper.COLUMN_TERM_TYPE },
								null,
								null,
								null,
								null,
								DatabaseOpenTask.SearchDbHelper.COLUMN_ID);

						this.historyCache.clear();
						// The new version is assigned before the rows are read.
						this.version = UUID.randomUUID();

						if (cursor.moveToFirst())
						{
							do
							{
								double lat, lon;
								lat = (cursor.isNull(2) ? 0 : cursor.getDouble(2));
								lon = (cursor.isNull(3) ? 0 : cursor.getDouble(3));

								// Create a location from the result
								PoiLocation history = LocationFactory.createLocation(
										cursor.getInt(0),
										lat,
										lon,
										cursor.getString(1),
										cursor.getInt(4));
								this.historyCache.add(history);
							}
							while (cursor.moveToNext());
						}
					}
					catch (Exception e)
					{
						// the history could not be read
						return false;
					}
					finally
					{
						if (cursor != null)
						{
							cursor.close();
						}
						// unlock
						this.lock.unlock();
					}
				}
			}
			catch (InterruptedException e)
			{
				// we were interrupted while obtaining the lock
			}

			return true;
		}

		return false;
	}

	// Insert a location together with its coordinates
	private void insertLocation(CoordinateLocation location)
	{
		// Inserts only when there is room or evictOldest freed a slot. For example, with 5 cached
		// entries the row at index 0 is deleted, leaving 4, and the reload after the insert brings
		// the cache back to 5.
		boolean wasAvailable = this.available;

		if (wasAvailable)
		{
			try
			{
				if (this.lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					if (this.historyCache.size() < MAX_HISTORY || evictOldest())
					{
						SQLiteStatement statement = this.database.compileStatement(INSERT_HISTORY);

						statement.bindString(1, location.getDisplayText());
						statement.bindDouble(2, location.getCoordinates().getLatitude());
						statement.bindDouble(3, location.getCoordinates().getLongitude());
						// The flagged coordinate type marks this row as history, so getLocation
						// routes its id to findHistoryItem.
						statement.bindLong(4, LocationFactory.getFlaggedCoordinateType());

						long id = statement.executeInsert();
						statement.close();

						// executeInsert returns -1 when the insert fails; the cache is then not
						// reloaded.
						if (id != -1)
						{
							reloadHistory();
						}

						this.lock.unlock();
					}
				}
			}
			catch (InterruptedException e)
			{
				// we were interrupted while obtaining the lock.
			}
		}
	}

	// Insert a location by its text only, without coordinates
	private void insertText(PlainLocation location)
	{
		boolean wasAvailable = this.available;

		if (wasAvailable)
		{
			try
			{
				if (this.lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					if (this.historyCache.size() < MAX_HISTORY || evictOldest())
					{
						SQLiteStatement statement = this.database.compileStatement(INSERT_HISTORY_NULL_LOCATION);

						statement.bindString(1, location.getDisplayText());
						// The flagged plain type routes this row's id to findHistoryItem in
						// getLocation.
						statement.bindLong(2, LocationFactory.getFlaggedPlainType());

						long id = statement.executeInsert();
						statement.close();

						if (id != -1)
						{
							reloadHistory();
						}

						this.lock.unlock();
					}
				}
			}
			catch (InterruptedException e)
			{
				// Intentionally Blank
			}
		}
	}

	// The caller should lock before calling this method
	private boolean evictOldest()
	{
		// Deletes the history row whose id matches cache index 0, and removes that entry from the
		// cache only if exactly one row was deleted. It returns false when the cache is below
		// MAX_HISTORY, the store is unavailable, or the lock wait fails.
		boolean wasAvailable = this.available;
		boolean didEvict = false;

		if (wasAvailable)
		{
			try
			{
				if (this.lock.tryLock(500, TimeUnit.MILLISECONDS))
				{
					// the caller only wants to evict the oldest if the count is at MAX_HISTORY
					if (this.historyCache.size() >= MAX_HISTORY)
					{
						int affected = this.database.delete(
								DatabaseOpenTask.SearchDbHelper.TABLE_HISTORY,
								WHERE_ID,
								new String[]{Integer.toString(this.historyCache.get(0).getId())});
						if (affected == 1)
						{
							// clear out the oldest item from cache
							this.historyCache.remove(0);
							didEvict = true;
						}
					}
					this.lock.unlock();
				}
			}
			catch (InterruptedException e)
			{
				// we were interrupted while waiting on the lock
			}
		}
		return didEvict;
	}

	/**
	 * Runs on the thread started by openDatabase and writes the outer database field directly.
	 */
	private class DatabaseOpenTask implements Runnable
	{
		@Override
		public void run()
		{
			SearchDbHelper helper = new SearchDbHelper(context);

			try
			{
				// getReadableDatabase runs onCreate on first use, which fills the items table.
				// A database that is still open is kept (each fuel-sites visit asks again).
				if (database == null || !database.isOpen())
				{
					database = helper.getReadableDatabase();
				}
			}
			catch (SQLiteException e)
			{
				// SQLiteExceptions, including those rethrown from onCreate, mark the store
				// unavailable; the return skips notifyAvailable.
				reportError(e);
				return;
			}
			// Marks the store available once the database is open.
			notifyAvailable();
		}

		void reportError( Exception e )
		{
			markUnavailable(e);
		}

		/**
		 * Defines the schema at version 1 and seeds the items table on creation; onUpgrade is
		 * empty, so the schema only changes through DB_VERSION and onUpgrade together.
		 */
		private class SearchDbHelper extends SQLiteOpenHelper
		{
			private Context context;

			private static final String DB_NAME = "search_terms";
			private static final int DB_VERSION = 1;
			private static final String TABLE_ITEMS = "SearchItems";
			private static final String TABLE_HISTORY = "SearchHistory";
			/**
			 * Same column as COLUMN_DISPLAY_TEXT; the history reload projects it under this name.
			 */
			private static final String COLUMN_DISPLAY = "displayText";
			private static final String COLUMN_ID = "id";
			private static final String COLUMN_LAT = "lat";
			private static final String COLUMN_LON = "lon";
			private static final String COLUMN_TERM_TYPE = "termType";
			private static final String COLUMN_DISPLAY_TEXT = "displayText";
			/**
			 * Item ids are assigned explicitly by onCreate's counter. searchTerm is what searches
			 * match, while displayText uses NOCASE collation and orders the results.
			 */
			private static final String CREATE_ITEMS_TABLE = "CREATE TABLE \"" + TABLE_ITEMS + "\" (\"" +
					COLUMN_ID + "\" INTEGER PRIMARY KEY  NOT NULL  UNIQUE , \"searchTerm\" VARCHAR NOT NULL , \"" +
					COLUMN_DISPLAY_TEXT + "\" VARCHAR NOT NULL COLLATE NOCASE, \"" +
					COLUMN_LAT + "\" DOUBLE, \"" +
					COLUMN_LON + "\" DOUBLE, \"" +
					COLUMN_TERM_TYPE + "\" INTEGER NOT NULL)";
			/**
			 * The NOCASE index on searchTerm supports prefix lookups through LIKE, which SQLite
			 * compares case-insensitively for ASCII by default.
			 */
			private static final String CREATE_SEARCH_INDEX = "CREATE INDEX searchTermIndex ON " + TABLE_ITEMS +
					"(searchTerm collate nocase)";
			/**
			 * AUTOINCREMENT ids are never reused and keep increasing, which keeps id order equal
			 * to insertion order for eviction.
			 */
			private static final String CREATE_HISTORY_TABLE = "CREATE TABLE \"" + TABLE_HISTORY + "\" (\"" +
					COLUMN_ID + "\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE , \"" +
					COLUMN_DISPLAY_TEXT + "\" VARCHAR NOT NULL, \"" +
					COLUMN_LAT + "\" DOUBLE, \"" +
					COLUMN_LON + "\" DOUBLE, \"" +
					COLUMN_TERM_TYPE + "\" INTEGER NOT NULL)";

			/**
			 * The %d is filled with a type id by String.format before compiling; the ?
			 * placeholders bind in the order id, displayText, searchTerm, lat, lon.
			 */
			private static final String INSERT_ITEM_WITH_LOCATION = "INSERT INTO " + TABLE_ITEMS +
					"(id, " + COLUMN_DISPLAY_TEXT + ", searchTerm, " + COLUMN_TERM_TYPE + ", lat, lon) VALUES(?, ?, ?, %d, ?, ?)";

			private static final String INSERT_ITEM_NO_LOCATION = "INSERT INTO " + TABLE_ITEMS +
					"(id, " + COLUMN_DISPLAY_TEXT + ", searchTerm, " + COLUMN_TERM_TYPE + ", lat, lon) VALUES(?, ?, ?, %d, NULL, NULL)";

			public SearchDbHelper(Context context)
			{
				super(context, DB_NAME, null, DB_VERSION);
				this.context = context;
			}

			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// One counter numbers both city rows and brand rows, so item ids stay unique
				// across both; with 3 valid city lines, the brands start at id 4.
				int i = 1;

				SiteLocatorConfig.setServiceAvailable(true);
				db.execSQL(CREATE_ITEMS_TABLE);
				db.execSQL(CREATE_SEARCH_INDEX);
				db.execSQL(CREATE_HISTORY_TABLE);

				// fill the search items from the bundled city data, then add the brand names
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.city_data)));
				try
				{
					String line;

					SQLiteStatement locationInsert = db.compileStatement(String.format(INSERT_ITEM_WITH_LOCATION, LocationFactory.getCoordinateType()));
					ArrayList<String> items = new ArrayList<String>(5);
					while ((line = reader.readLine()) != null)
					{
						// each line holds colon-separated fields; only lines with four fields are inserted
						items.clear();
						int start = 0;
						int end;
						// Splits the line on ':'. For example, "Austin:TX:30.27:-97.74" gives
						// displayText "Austin, TX", searchTerm "Austin" and the two coordinates.
						while ((end = line.indexOf(':', start)) >= 0)
						{
							items.add(line.substring(start, end));
							start = end + 1;
						}
						items.add(line.substring(start));
						// Built before the field count is checked. A line with no ':' has only one
						// field, so get(1) throws and creation is aborted through the catch below.
						StringBuilder displayedTerm = new StringBuilder(items.get(0)).append(", ").append(items.get(1));
						if (items.size() == 4)
						{
							locationInsert.bindLong(1, i);
							locationInsert.bindString(2, displayedTerm.toString());
							locationInsert.bindString(3, items.get(0));
							// A non-numeric coordinate throws here and also aborts creation.
							locationInsert.bindDouble(4, Double.parseDouble(items.get(2)));
							locationInsert.bindDouble(5, Double.parseDouble(items.get(3)));
							locationInsert.executeInsert();
							// Clearing the bindings lets the one compiled statement be reused for
							// the next line.
							locationInsert.clearBindings();
							i++;
						}
					}
					reader.close();
					// Set to null so the finally block does not close the reader a second time.
					reader = null;

					SQLiteStatement textInsert = db.compileStatement(String.format(INSERT_ITEM_NO_LOCATION, LocationFactory.getPlainType()));
					// Each brand name is used as both its display text and its search term, with
					// NULL coordinates and the plain type.
					String[] brandNames = StationPreferences.getBrandNames();
					for (String b : brandNames)
					{
						textInsert.bindLong(1, i);
						textInsert.bindString(2, b);
						textInsert.bindString(3, b);
						textInsert.executeInsert();
						textInsert.clearBindings();

						i++;
					}

				}
				catch (Exception e)
				{
					// Wrapping as SQLiteException lets the failure reach DatabaseOpenTask.run,
					// which marks the store unavailable. SQLiteOpenHelper runs onCreate in a
					// transaction, so the partly built tables are rolled back.
					throw new SQLiteException(String.valueOf(e));
				}
				finally
				{
					if (reader != null)
					{
						try
						{
							reader.close();
						}
						catch (Exception e)
						{
							// ignore failures while closing
						}
					}
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}
	}
}
