/*
 * Holds up to 100 sites in insertion order, one entry per site id. addSites moves a re-added id to
 * the end, then trims any excess. getSites hands back copies of the stored sites, so callers can
 * change the returned list freely.
 */
package com.solbemex.fleetpro.common.poi.provider;

import com.solbemex.fleetpro.common.poi.model.CFNSite;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;

public class SiteCache {
	private static final int MAX_SIZE = 100;

	/**
	 * LinkedHashSet keeps insertion order, and CacheEntry equality by id makes each id appear
	 * once.
	 */
	private LinkedHashSet<CacheEntry> entries = new LinkedHashSet<>(MAX_SIZE);

	public void addSites(ArrayList<CFNSite> sites) {
		synchronized (this) {
			for (CFNSite site : sites) {
				CacheEntry entry = new CacheEntry(site, new Date());
				// Removing before adding moves an existing id to the end and gives it a fresh
				// timestamp, since add alone would keep the old entry in place.
				if (entries.contains(entry)) {
					entries.remove(entry);
				}
				entries.add(entry);
			}

			if (entries.size() > MAX_SIZE) {
				// keep only the first MAX_SIZE entries
				ArrayList<CacheEntry> sorted = new ArrayList<>(entries);
				int size = sorted.size();
				// Drops entries past the first 100 in iteration order: with 105 entries, indices
				// 100 to 104 are removed.
				for (int i = MAX_SIZE; i < size; i++) {
					entries.remove(sorted.get(i));
				}
			}
		}
	}

	public ArrayList<CFNSite> getSites() {
		synchronized (this) {
			ArrayList<CFNSite> sites = new ArrayList<>(entries.size());
			for (CacheEntry entry : entries) {
				// Each site is copied, so the caller's changes don't reach cached entries.
				sites.add(new CFNSite(entry.getSite()));
			}

			return sites;
		}
	}

	public void clearSites() {
		entries.clear();
	}

	/**
	 * Equality and hashing use only the site id, and ordering compares the time the entry was
	 * added.
	 */
	private class CacheEntry implements Comparable {
		private CFNSite site;
		private int hash;
		private Date addedAt;

		private CacheEntry(CFNSite site, Date addedAt) {
			this.site = site;
			hash = site.getId();
			this.addedAt = addedAt;
		}

		public CFNSite getSite() {
			return site;
		}

		public Date getAddedAt() {
			return addedAt;
		}

		@Override
		public int compareTo(Object another) {
			return compareByAddedAt((CacheEntry) another);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			CacheEntry that = (CacheEntry) o;

			return hash == that.hash;
		}

		@Override
		public int hashCode() {
			return hash;
		}

		public int compareByAddedAt(CacheEntry other) {
			return addedAt.compareTo(other.getAddedAt());
		}
	}
}
