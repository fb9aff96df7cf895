/*
 * Orders tasks with high priority first, then by the position of their status in TaskStatus.ORDER,
 * and then by Task.timeCompare.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.util.Comparator;

class TaskOrderComparator implements Comparator {
    TaskOrderComparator(TaskList tl) {
        taskList = tl;
    }

    public int compare(Object obj1, Object obj2) {
        return compareTasks((Task) obj1, (Task) obj2);
    }

    public int compareTasks(Task task1, Task task2) {
        int result = 0;
        try {
            if (task1.isHighPrority() && !task2.isHighPrority())
                return -1;
            else if (!task1.isHighPrority() && task2.isHighPrority())
                return 1;
            else {
                // A lower index in TaskStatus.ORDER sorts first, so CREATED (index 0) comes before
                // REJECTED (1), which comes before ASSIGNED (2).
                result = TaskStatus.isMoreImportant(task1.getStatus(), task2.getStatus());
                if (result == 0) {
                    result = Task.timeCompare(task1, task2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    final TaskList taskList;
}
