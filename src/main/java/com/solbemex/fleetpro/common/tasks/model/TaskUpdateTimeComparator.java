/*
 * Sorts tasks by update time in descending order, newest first, because a later time compares as
 * smaller.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.util.Comparator;

public class TaskUpdateTimeComparator implements Comparator {
    public int compare(Object obj1, Object obj2) {
        return compareByUpdateTime((Task) obj1, (Task) obj2);
    }

    public int compareByUpdateTime(Task task1, Task task2) {
        // With task1 at 100 and task2 at 200 this returns 1, which places task2 first.
        return task1.getUpdateTime() < task2.getUpdateTime() ? 1 : task1.getUpdateTime() > task2
                .getUpdateTime() ? -1 : 0;
    }
}
