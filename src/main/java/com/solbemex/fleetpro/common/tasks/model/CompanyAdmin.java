/*
 * Serializable description of a company's administrator: first and last names, a device and login
 * credentials. It also carries an application-version string and a roles array that are preset for
 * each new instance.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.io.Serializable;

public class CompanyAdmin implements Serializable {
    private String firstName;
    private String lastName;
    private LoginCredentials[] loginCredentials;
    private Device device;
    /**
     * No accessor exists for this field or for roles, so both keep these initial values in every
     * instance built here.
     */
    private String applicationVersion = "FUELMAN_PRO";
    private String[] roles = new String[]{"ADMIN"};

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device ANDROIDDevice) {
        this.device = ANDROIDDevice;
    }

    /**
     * Stores the array reference as given; this class has no getter for it.
     */
    public void setLoginCredentials(LoginCredentials[] loginCredentials) {
        this.loginCredentials = loginCredentials;
    }
}
