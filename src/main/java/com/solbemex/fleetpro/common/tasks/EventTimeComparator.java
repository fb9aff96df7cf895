/*
 * Orders task user events by ascending event time. Equal times compare as 0, so a stable sort
 * keeps their existing relative order.
 */
package com.solbemex.fleetpro.common.tasks;

import com.solbemex.fleetpro.common.tasks.model.TaskUserEvent;

import java.util.Comparator;

class EventTimeComparator implements Comparator {

	final JobDetailActivity activity;
	
	EventTimeComparator(JobDetailActivity jobDetailActivity) {
		activity = jobDetailActivity;
	}
	
	@Override
	public int compare(Object obj1, Object obj2) {
		return compareEvents((TaskUserEvent) obj1, (TaskUserEvent) obj2);
	}

	public int compareEvents(TaskUserEvent taskUserEvent1,
			TaskUserEvent taskUserEvent2) {
		int compareResult = 0;
		if (taskUserEvent1.getEventTime() < taskUserEvent2.getEventTime()) {
			compareResult = -1;
		} else if (taskUserEvent1.getEventTime() > taskUserEvent2
				.getEventTime()) {
			compareResult = 1;
		} else {
			compareResult = 0;
		}

		return compareResult;
	}

}
