/*
 * Declares persistence operations for tasks: save, lookup by id, listing by two user ids and a
 * timestamp, and counts per status.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.util.List;
import java.util.Map;

public interface TaskDao {

    public Task saveTask(Task task);

    public Task findTaskById(Long id);

    public List<Task> getTasksByUser(long user1, long user2, long timeStamp);

    public Map<TaskStatus, Integer> getTaskCountByStatus(long userId);
}
