/*
 * Models a task read request: a task id, a Gps reading and a timestamp on top of the inherited
 * method (METHOD_READ_TASK) and request context. fromJson rebuilds one from JSON. main shows the
 * request wrapped as the single params entry of an RPCRequest.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.tasks.model.Gps;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReadTaskRequest extends ServiceRequest {
    /**
     * These are boxed Longs, so an unset id or timestamp stays null. Default Gson leaves null
     * fields out of the JSON instead of sending 0.
     */
    private Long taskId;
    private Gps gps;
    private Long timestamp;

    public ReadTaskRequest() {
        super(METHOD_READ_TASK);
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Gps getGps() {
        return gps;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns null and logs at debug level when Gson throws, for example on malformed JSON.
     */
    public static ReadTaskRequest fromJson(String s) {
        ReadTaskRequest request;
        try {
            request = new Gson().fromJson(s, ReadTaskRequest.class);
        } catch (Exception e) {
            Log.d(ReadTaskRequest.class.getName(), e.getMessage());
            request = null;
        }
        return request;
    }

    /**
     * Prints a sample call. The RequestContext carrying the session, user and last update time is
     * attached to the task request itself, not to the RPCRequest.
     */
    public static void main(String []args)
    {
        RPCRequest rpcRequest = new RPCRequest();

        rpcRequest.setMethod(ServiceRequest.METHOD_READ_TASK);

        RequestContext requestContext = new RequestContext();
        requestContext.setSessionId("aQrASoA8Mi1dF4lKTJrMlLJQFPAs01");
        requestContext.setLastUpdateTime(1392686229123L);
        requestContext.setUserId(7405803374L);

        ReadTaskRequest taskRequest = new ReadTaskRequest();
        taskRequest.setGps(new Gps(90.41f, 18.89, 68.46, 53.439998626708984, 20.0f, 46.67, -7645774146978326395L, 5928818851814220179L));
        taskRequest.setTimestamp(1787594589742819658L);
        taskRequest.setRequestContext(requestContext);
        taskRequest.setTaskId(-1508306341L);

        List list = new ArrayList();
        list.add(taskRequest);
        rpcRequest.setParams(list);

        System.out.println(rpcRequest.toJson());
    }
}
