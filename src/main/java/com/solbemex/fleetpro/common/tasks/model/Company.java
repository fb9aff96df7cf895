/*
 * Serializable holder for a company's name, an external-system string, a remote-auth-disabled flag
 * and a nested CompanyAdmin. Plain getters and setters read and write each field with no checks or
 * defaults.
 */
package com.solbemex.fleetpro.common.tasks.model;

import java.io.Serializable;

public class Company implements Serializable {
    private String companyName;
    private String externalSystem;
    private boolean remoteAuthDisabled;

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    public boolean isRemoteAuthDisabled() {
        return remoteAuthDisabled;
    }

    public void setRemoteAuthDisabled(boolean remoteAuthDisabled) {
        this.remoteAuthDisabled = remoteAuthDisabled;
    }

    /**
     * An ordinary field like the others; it stays null until setCompanyAdmin is called.
     */
    private CompanyAdmin companyAdmin;

    public CompanyAdmin getCompanyAdmin() {
        return companyAdmin;
    }

    public void setCompanyAdmin(CompanyAdmin companyAdmin) {
        this.companyAdmin = companyAdmin;
    }
}
