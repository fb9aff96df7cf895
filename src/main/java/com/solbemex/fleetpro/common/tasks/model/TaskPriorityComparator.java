/*
 * Orders tasks with high-priority ones first and otherwise by Task.timeCompare; an exception
 * during comparison is printed and the pair counts as equal.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.util.Comparator;

class TaskPriorityComparator  implements Comparator {

    final TaskList taskList;

    TaskPriorityComparator(TaskList l) {
        taskList = l;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareTasks((Task)object1, (Task)object2);
    }

    public int compareTasks(Task task1, Task task2)  {
        int result = 0;
        try {
            // Returns -1 when only task1 is high priority and 1 when only task2 is; equal flags
            // fall through to the time order.
            if(task1.isHighPrority() && !task2.isHighPrority()) {
                return -1;
            }
            if(!task1.isHighPrority() && task2.isHighPrority()) {
                return 1;
            }

            return Task.timeCompare(task1, task2);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
