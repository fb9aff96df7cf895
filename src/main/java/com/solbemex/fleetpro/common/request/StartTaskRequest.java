/*
 * Models a task start: a task id, a Gps reading and a timestamp, sent under METHOD_START_TASK.
 * Callers fill the fields and attach a RequestContext, and the object goes into an RPCRequest's
 * params list. fromJson reads one back from JSON.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class StartTaskRequest extends ServiceRequest {
    /**
     * These are primitive longs, so an unset task id or timestamp is sent as 0 rather than left
     * out.
     */
    private long taskId;
    private Gps gps;
    private long timestamp;

    public StartTaskRequest() {
        super(METHOD_START_TASK);
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns null after a debug log when Gson throws, so callers must handle a missing result.
     */
    public static StartTaskRequest fromJson(String s) {
        StartTaskRequest request;
        try {
            request = new Gson().fromJson(s, StartTaskRequest.class);
        } catch (Exception e) {
            Log.d(StartTaskRequest.class.getName(), e.getMessage());
            request = null;
        }
        return request;
    }

    /**
     * Prints a sample start call. Its timestamp is the current epoch time in milliseconds from
     * System.currentTimeMillis(), so each run prints a different value.
     */
    public static void main(String []args)
    {
        RPCRequest rpcRequest = new RPCRequest();

        rpcRequest.setMethod(ServiceRequest.METHOD_START_TASK);

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId("aQrASoA8Mi1dF4lKTJrMlLJQFPAs01");
        requestContext.setLastUpdateTime(1392686229123L);
        requestContext.setUserId(7405803374L);

        StartTaskRequest startTaskRequest = new StartTaskRequest();
        startTaskRequest.setGps(new Gps(90.41f, 18.89, 68.46, 53.439998626708984, 20.0f, 46.67, -7645774146978326395L, 5928818851814220179L));
        startTaskRequest.setTimestamp(System.currentTimeMillis());
        startTaskRequest.setRequestContext(requestContext);
        startTaskRequest.setTaskId(-1508306341L);

        List list = new ArrayList();
        list.add(startTaskRequest);
        rpcRequest.setParams(list);

        System.out.println(rpcRequest.toJson());
    }
}
