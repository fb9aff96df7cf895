/*
 * Models a login call as a ServiceRequest whose constructor fixes the method name to METHOD_LOGIN
 * and which adds a device description, login name, password and application version string. Gson
 * turns these fields into JSON together with the inherited method, ignoreError and requestContext.
 * fromJson rebuilds an instance from JSON. main shows the expected wire shape: an RPCRequest names
 * the method at its top level and carries this object as the only entry of its params list.
 */
package com.solbemex.fleetpro.common.request;

import android.util.Log;

import com.solbemex.fleetpro.common.MobileNowApp;
import com.solbemex.fleetpro.common.tasks.model.Device;
import com.solbemex.fleetpro.common.util.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LoginRequest extends ServiceRequest {
    private Device device;
    private String loginName;
    private String password;
    private String applicationVersion;

    public LoginRequest() {
        super(METHOD_LOGIN);
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * Gson fills fields by matching JSON keys to field names. Any parse exception is logged at
     * debug level and becomes a null return, so callers must check for null before use.
     */
    public static LoginRequest fromJson(String s) {
        LoginRequest loginRequest;
        try {
            loginRequest = new Gson().fromJson(s, LoginRequest.class);
        } catch (Exception e) {
            Log.d(LoginRequest.class.getName(), e.getMessage());
            loginRequest = null;
        }
        return loginRequest;
    }

    /**
     * Builds and prints a sample call. The device token comes from
     * MobileNowApp.getInstance().getRegistrationId() and the hardware code from
     * AppUtils.getAndroidId(), so this runs only where those calls can answer.
     */
    public static void main(String []args)
    {
        RPCRequest rpcRequest = new RPCRequest();

        rpcRequest.setMethod(ServiceRequest.METHOD_LOGIN);

        LoginRequest loginRequest = new LoginRequest();
        Device device = new Device();
        device.setDeviceRegistryToken(MobileNowApp.getInstance().getRegistrationId());
        device.setDeviceHardwareCode(AppUtils.getAndroidId());
        device.setPlatformId(0);
        loginRequest.setDevice(device);
        loginRequest.setApplicationVersion("FUELMAN_PRO");
        loginRequest.setLoginName("driver@mail.example");
        loginRequest.setPassword("PASSWORD_PLACEHOLDER");

        List list = new ArrayList();
        list.add(loginRequest);
        rpcRequest.setParams(list);

        System.out.println(rpcRequest.toJson());
    }
}
