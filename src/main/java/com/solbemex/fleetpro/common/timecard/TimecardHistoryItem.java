/*
 * History list row that is either a normal entry or, when dateHeader is set, a date header whose
 * range text is the date itself.
 */
package com.solbemex.fleetpro.common.timecard;

public class TimecardHistoryItem extends TimecardEntry
{
	String dateHeader;

	public TimecardHistoryItem(String jsonText)
	{
		super(jsonText);
	}

	boolean hasDateHeader()
	{
		return dateHeader != null;
	}

	@Override
	String describeRange()
	{
		return dateHeader != null ? dateHeader : super.describeRange();
	}
}
