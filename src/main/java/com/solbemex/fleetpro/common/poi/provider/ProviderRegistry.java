/*
 * Holds one process-wide FavoriteManager, SitesProvider and SearchDatabase in static fields. init
 * is synchronized and creates whichever are still missing from the application context. Each
 * getter instead creates a missing instance from MobileNowApp.getInstance(), without
 * synchronization. An instance is therefore usable even if init was never called, and an existing
 * one is never replaced.
 */
package com.solbemex.fleetpro.common.poi.provider;

import android.content.Context;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.poi.fetch.FetchFailure;

public class ProviderRegistry
{
	private static FavoriteManager locationProvider;
	private static SitesProvider siteProvider;
	private static SearchDatabase searchDatabase;

	public synchronized static void init(Context context)
	{
		// always use the Application context
		context = context.getApplicationContext();

		if(locationProvider == null)
		{
			locationProvider = new FavoriteManager(context);
		}
		if(siteProvider == null)
		{
			siteProvider = new SitesProvider(context);
		}
		if(searchDatabase == null)
		{
			searchDatabase = new SearchDatabase(context);
		}
	}

	/**
	 * Lazily creates the instance if init has not run; this path does not hold the class lock that
	 * init uses.
	 */
	public static FavoriteManager getLocationProvider()
	{
		if (locationProvider == null)
		{
			locationProvider = new FavoriteManager(MobileNowApp.getInstance());
			if(locationProvider == null)
			{
				throw new FetchFailure();
			}
		}

		return locationProvider;
	}

	public static SitesProvider getSiteProvider()
	{
		if(siteProvider == null)
		{
			siteProvider = new SitesProvider(MobileNowApp.getInstance());
			if( siteProvider == null )
			{
				throw new FetchFailure();
			}
		}
		return siteProvider;
	}

	public static SearchDatabase getSearchDatabase()
	{
		if(searchDatabase == null)
		{
			searchDatabase = new SearchDatabase( MobileNowApp.getInstance() );
			if( searchDatabase == null )
			{
				throw new FetchFailure();
			}
		}
		return searchDatabase;
	}
}
