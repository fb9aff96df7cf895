// Stand-in for the company's JSON-RPC backend (see BackendServer): the task (jobs) service and
// location.getLatestLocation.
package com.solbemex.fleetpro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tasks of the companies and their history. A task is kept as the app's Task JSON (status,
 * workflowType and priority by name); the server sets id, companyId, createdBy, status and the
 * times. Each action moves the status and records a TaskUserEvent {taskId, userId, event,
 * eventTime, location, note}:
 * <ul>
 * <li>createTask: CREATED, then ASSIGNED when it names an assignee of the company;</li>
 * <li>listTask hands an ASSIGNED task to its assignee: DELIVERED (event RECEIVED);</li>
 * <li>readTask (assignee): event READ, no status change;</li>
 * <li>acceptTask / rejectTask (assignee, from ASSIGNED or DELIVERED): ACCEPTED / REJECTED;</li>
 * <li>startTask (assignee, timed task, from ACCEPTED): INPROGRESS, actualStartTime;</li>
 * <li>completeTask (assignee, from INPROGRESS, or ACCEPTED for a task that is not timed):
 * COMPLETED, actualCompeteTime;</li>
 * <li>cancelTask (creator, not done): CANCELLED;</li>
 * <li>updateTask (creator, not done or started): the edited fields (event UPDATED); a rejected
 * task, or one given a new assignee, is assigned again.</li>
 * </ul>
 * A caller sees the tasks he created or is assigned. Refusals: ERROR_NO_RECORD_TASK for a task
 * he cannot see, ERROR_PERMISSION_DENIED for an action that is not his, ERROR_INVALID_TASK_STATUS
 * for one the status does not allow.
 */
public class TaskService {
    public static final String NO_RECORD_TASK = "ERROR_NO_RECORD_TASK";
    public static final String INVALID_TASK_STATUS = "ERROR_INVALID_TASK_STATUS";

    /** The Task fields the creator sets; the rest are the server's. */
    private static final String[] EDITABLE = {"name", "description", "referenceNumber", "scheduledStartTime",
            "scheduledCompleteTime", "alertConfiguration", "startReminder", "startReminderTime", "address",
            "workflowType", "priority"};

    private final Map<Long, JsonObject> tasks = new LinkedHashMap<Long, JsonObject>();
    private final List<JsonObject> events = new ArrayList<JsonObject>();

    static void register(BackendServer server) {
        TaskService service = new TaskService();
        server.register("task.createTask", service::createTask);
        server.register("task.updateTask", service::updateTask);
        server.register("task.listTask", service::listTask);
        server.register("task.readTask", service::readTask);
        server.register("task.acceptTask", call -> service.act(call, "ASSIGNED,DELIVERED", "ACCEPTED", "ACCEPTED"));
        server.register("task.rejectTask", call -> service.act(call, "ASSIGNED,DELIVERED", "REJECTED", "REJECTED"));
        server.register("task.startTask", service::startTask);
        server.register("task.completeTask", service::completeTask);
        server.register("task.cancelTask", service::cancelTask);
        server.register("task.listTaskEvent", service::listTaskEvent);
        server.register("task.getLastTaskEvent", service::getLastTaskEvent);
        server.register("location.getLatestLocation", TaskService::getLatestLocation);
    }

    /** params: task; reply: task as stored. */
    JsonObject createTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject sent = Json.obj(call.params, "task");
        if (sent == null) {
            throw RpcException.invalidParameter("No task to create.");
        }
        String name = Json.str(sent, "name");
        if (name == null || name.trim().isEmpty()) {
            throw RpcException.invalidParameter("A job needs a name.");
        }
        long now = call.store.tick();
        JsonObject task = new JsonObject();
        task.addProperty("id", call.store.newId());
        task.addProperty("companyId", caller.companyId);
        task.addProperty("createdBy", caller.id);
        task.addProperty("createTime", now);
        task.addProperty("assignedTo", 0);
        task.addProperty("assignedTime", 0);
        task.addProperty("actualStartTime", 0);
        task.addProperty("actualCompeteTime", 0);
        copyEditable(sent, task);
        task.addProperty("status", "CREATED");
        task.addProperty("updateTime", now);
        tasks.put(task.get("id").getAsLong(), task);
        addEvent(call, task, caller, "CREATED");
        assign(call, task, caller, Json.lng(sent, "assignedTo", 0));
        return reply(task);
    }

    /** params: task (with its id); reply: task as stored. */
    JsonObject updateTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject sent = Json.obj(call.params, "task");
        JsonObject task = createdTask(caller, Json.lng(sent, "id", 0), "change");
        requireStatus(task, "CREATED,ASSIGNED,DELIVERED,ACCEPTED,REJECTED");
        copyEditable(sent, task);
        addEvent(call, task, caller, "UPDATED");
        long assignee = Json.lng(sent, "assignedTo", 0);
        if (assignee != 0 && (assignee != Json.lng(task, "assignedTo", 0) || hasStatus(task, "CREATED,REJECTED"))) {
            assign(call, task, caller, assignee);
        }
        task.addProperty("updateTime", call.store.tick());
        return reply(task);
    }

    /**
     * params: listAllInCompany, requestContext.lastUpdateTime. Reply: taskList of the caller's
     * tasks (only those changed since lastUpdateTime when it is positive), serverTime.
     */
    JsonObject listTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        long since = call.lastUpdateTime();
        boolean all = Json.bool(call.params, "listAllInCompany", false) && caller.isManager();
        JsonArray list = new JsonArray();
        for (JsonObject task : tasks.values()) {
            if (Json.lng(task, "companyId", 0) != caller.companyId || !(all || isParty(task, caller))) {
                continue;
            }
            if (Json.lng(task, "assignedTo", 0) == caller.id && hasStatus(task, "ASSIGNED")) {
                task.addProperty("status", "DELIVERED");
                addEvent(call, task, caller, "RECEIVED");
                task.addProperty("updateTime", call.store.tick());
            }
            if (since > 0 && Json.lng(task, "updateTime", 0) <= since) {
                continue;
            }
            list.add(task.deepCopy());
        }
        JsonObject reply = new JsonObject();
        reply.add("taskList", list);
        reply.addProperty("serverTime", call.store.tick());
        return reply;
    }

    /** params: taskId; the assignee has read it. Reply: task. */
    JsonObject readTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject task = assignedTask(call, caller);
        addEvent(call, task, caller, "READ");
        return reply(task);
    }

    /** The assignee moves the task from one of the statuses to another; rejectTask adds the note. */
    JsonObject act(RpcCall call, String from, String to, String event) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject task = assignedTask(call, caller);
        requireStatus(task, from);
        return move(call, task, caller, to, event);
    }

    JsonObject startTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject task = assignedTask(call, caller);
        requireStatus(task, "ACCEPTED");
        if (!"TWO_BUTTONS".equals(Json.str(task, "workflowType"))) {
            throw new RpcException(INVALID_TASK_STATUS, "Only a timed job is started.");
        }
        task.addProperty("actualStartTime", call.store.tick());
        return move(call, task, caller, "INPROGRESS", "STARTED");
    }

    JsonObject completeTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject task = assignedTask(call, caller);
        requireStatus(task, "TWO_BUTTONS".equals(Json.str(task, "workflowType")) ? "INPROGRESS" : "ACCEPTED,INPROGRESS");
        task.addProperty("actualCompeteTime", call.store.tick());
        return move(call, task, caller, "COMPLETED", "COMPLETED");
    }

    JsonObject cancelTask(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonObject task = createdTask(caller, Json.lng(call.params, "taskId", 0), "cancel");
        requireStatus(task, "CREATED,ASSIGNED,DELIVERED,ACCEPTED,REJECTED,INPROGRESS");
        return move(call, task, caller, "CANCELLED", "CANCELLED");
    }

    /** params: taskId; reply: eventList of the task, oldest first. */
    JsonObject listTaskEvent(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        long taskId = visibleTask(caller, Json.lng(call.params, "taskId", 0)).get("id").getAsLong();
        JsonArray list = new JsonArray();
        for (JsonObject event : events) {
            if (Json.lng(event, "taskId", 0) == taskId) {
                list.add(event.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("eventList", list);
        return reply;
    }

    /** params: userIdList; reply: eventList with the newest event of each of them that has one. */
    JsonObject getLastTaskEvent(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonArray list = new JsonArray();
        for (Long id : Json.longs(call.params, "userIdList")) {
            UserRecord user = call.store.user(id);
            if (user == null || user.companyId != caller.companyId) {
                continue;
            }
            JsonObject last = null;
            for (JsonObject event : events) {
                if (Json.lng(event, "userId", 0) == id) {
                    last = event;
                }
            }
            if (last != null) {
                list.add(last.deepCopy());
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("eventList", list);
        return reply;
    }

    /**
     * params: userIdList; reply: userGpsList [{userId, gps}] with the newest fix that
     * messageservice.updateLocation stored for each of them (of the caller's company) that has one.
     */
    static JsonObject getLatestLocation(RpcCall call) throws RpcException {
        UserRecord caller = call.requireUser();
        JsonArray list = new JsonArray();
        for (Long id : Json.longs(call.params, "userIdList")) {
            UserRecord user = call.store.user(id);
            if (user != null && user.companyId == caller.companyId && user.latestFix() != null) {
                list.add(MessageService.latestGps(user));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("userGpsList", list);
        return reply;
    }

    private static void copyEditable(JsonObject from, JsonObject to) {
        for (String field : EDITABLE) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) {
                to.add(field, value.deepCopy());
            }
        }
    }

    /** Assigns the task to a user of the caller's company (0 leaves it as it is). */
    private void assign(RpcCall call, JsonObject task, UserRecord caller, long assignee) throws RpcException {
        if (assignee == 0) {
            return;
        }
        UserRecord user = call.store.user(assignee);
        if (user == null || user.companyId != caller.companyId || user.isDeleted()) {
            throw new RpcException(RpcException.NO_RECORD_USER, "There is no such user in your company.");
        }
        task.addProperty("assignedTo", assignee);
        task.addProperty("assignedTime", call.store.tick());
        task.addProperty("status", "ASSIGNED");
        addEvent(call, task, caller, "ASSIGNED");
    }

    private JsonObject move(RpcCall call, JsonObject task, UserRecord caller, String status, String event) {
        task.addProperty("status", status);
        addEvent(call, task, caller, event);
        task.addProperty("updateTime", call.store.tick());
        return reply(task);
    }

    private void addEvent(RpcCall call, JsonObject task, UserRecord user, String event) {
        JsonObject entry = new JsonObject();
        entry.addProperty("taskId", task.get("id").getAsLong());
        entry.addProperty("userId", user.id);
        entry.addProperty("event", event);
        entry.addProperty("eventTime", call.store.tick());
        JsonObject gps = Json.obj(call.params, "gps");
        if (gps != null) {
            entry.add("location", gps.deepCopy());
        }
        String note = Json.str(call.params, "note");
        if (note != null) {
            entry.addProperty("note", note);
        }
        events.add(entry);
    }

    /** The task with this id that the caller created or is assigned. */
    private JsonObject visibleTask(UserRecord caller, long id) throws RpcException {
        JsonObject task = tasks.get(id);
        if (task == null || !isParty(task, caller)) {
            throw new RpcException(NO_RECORD_TASK, "This job no longer exists.");
        }
        return task;
    }

    /** The task with this id, which the caller must have created to change or cancel it (action). */
    private JsonObject createdTask(UserRecord caller, long id, String action) throws RpcException {
        JsonObject task = visibleTask(caller, id);
        if (Json.lng(task, "createdBy", 0) != caller.id) {
            throw new RpcException(RpcException.PERMISSION_DENIED, "Only the sender can " + action + " this job.");
        }
        return task;
    }

    /** The task of params.taskId, which must be assigned to the caller. */
    private JsonObject assignedTask(RpcCall call, UserRecord caller) throws RpcException {
        JsonObject task = visibleTask(caller, Json.lng(call.params, "taskId", 0));
        if (Json.lng(task, "assignedTo", 0) != caller.id) {
            throw new RpcException(RpcException.PERMISSION_DENIED, "This job is not assigned to you.");
        }
        return task;
    }

    private static boolean isParty(JsonObject task, UserRecord caller) {
        return Json.lng(task, "companyId", 0) == caller.companyId
                && (Json.lng(task, "createdBy", 0) == caller.id || Json.lng(task, "assignedTo", 0) == caller.id);
    }

    private static boolean hasStatus(JsonObject task, String statuses) {
        return ("," + statuses + ",").contains("," + Json.str(task, "status") + ",");
    }

    private static void requireStatus(JsonObject task, String statuses) throws RpcException {
        if (!hasStatus(task, statuses)) {
            throw new RpcException(INVALID_TASK_STATUS, "This job is " + Json.str(task, "status").toLowerCase()
                    + " and cannot be changed that way.");
        }
    }

    private static JsonObject reply(JsonObject task) {
        JsonObject reply = new JsonObject();
        reply.add("task", task.deepCopy());
        return reply;
    }
}
