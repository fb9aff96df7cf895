package com.solbemex.fleetpro.common.tasks.model;

import java.util.List;

/**
 * Declares saving a task user event and listing the events of one task.
 */
public interface TaskUserEventDao {

    public TaskUserEvent saveTaskUserEvent(TaskUserEvent taskUserEvent);

    public List<TaskUserEvent> getTaskUserEvents(Long taskId);

}
