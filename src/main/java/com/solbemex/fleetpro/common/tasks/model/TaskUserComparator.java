/*
 * Sorts tasks with high priority first, then by the user name of each task's assignee as found
 * through ContactManager, then by time. When either assignee is unknown, time decides alone; an
 * exception makes the pair compare equal.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.teamchat.contact.ContactManager;

import org.apache.commons.lang3.StringUtils;

import java.util.Comparator;

class TaskUserComparator implements Comparator {

    final TaskList taskList;

    TaskUserComparator(TaskList l) {
        taskList = l;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareTasks((Task)object1, (Task)object2);
    }

    public int compareTasks(Task task1, Task task2)  {
        int result = 0;
        try {
            if(task1.isHighPrority() && !task2.isHighPrority()) {
                return -1;
            }
            if(!task1.isHighPrority() && task2.isHighPrority()) {
                return 1;
            }

            User user1 = ContactManager.getInstance().findUser(task1.getAssignedTo());
            User user2 = ContactManager.getInstance().findUser(task2.getAssignedTo());

            // Example: assignees named "Ann" and "Bob" give a negative result, so Ann's task comes
            // first whatever the times.
            if(user1 != null && user2 != null) {
                // defaultString turns a null name into an empty string, so compareTo never sees
                // null.
                String name1 = StringUtils.defaultString(user1.getUserName());
                String name2 = StringUtils.defaultString(user2.getUserName());

                // Users without a name sort before named users; users that both lack a name are
                // compared by email instead.
                result = name1.compareTo(name2);
                if(result == 0 && name1.length() == 0) {
                    result = user1.getEmail().compareTo(user2.getEmail());
                }
                if(result == 0) {
                    result = Task.timeCompare(task1, task2);
                }
            } else {
                result = Task.timeCompare(task1, task2);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
