/*
 * Pairs a numeric version code with a version name and decides whether one version counts as
 * older. It does so only when both the code is lower and the names make the other version newer.
 * Three-part names such as "1.2.3" are detected by regular expression.
 */
package com.solbemex.fleetpro.common.upgrade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version {
	protected String name = "";
	protected int code;
	public static final int PART_COUNT = 2;

	public Version(int versionCode, String versionName) {
		this.name = versionName;
		this.code = versionCode;
	}

	public int getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isOlderThan(Version other) {
		boolean older = false;
		// A lower code alone is not enough. For example, code 10 "1.2" against code 12 "1.2.0" is
		// older because only the other name has three parts. Two names that both lack three parts
		// are never older.
		if (code < other.code) {
			// check for old app with two-digit string
			if (!isThreePartVersion() && other.isThreePartVersion()) {
				older = true;
			} else if (isThreePartVersion() && other.isThreePartVersion()) {
				String arr1[] = name.split("\\.");
				String arr2[] = other.name.split("\\.");
				try {
					long value1 = Long.parseLong(arr1[2]);
					long value2 = Long.parseLong(arr2[2]);
					// Only the third parts are compared. For example, "1.2.3" against "1.2.5" is
					// older (5 > 3), but against "1.3.0" it is not (0 > 3 is false).
					older = value2 > value1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return older;
	}

	public boolean isThreePartVersion() {
		Pattern pattern = Pattern.compile("^(\\d+)((\\.\\d+){2})$");
		Matcher matcher = pattern.matcher(name);

		return matcher.matches();
	}
}
