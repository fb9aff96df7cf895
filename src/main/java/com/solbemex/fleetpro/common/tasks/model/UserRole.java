/*
 * Maps roles to numeric ids 0 and 2; fromRoleId turns an id back into a role.
 */
package com.solbemex.fleetpro.common.tasks.model;

public enum UserRole {
    ADMIN(0),
    WORKER(2);

    private int roleId;

    UserRole(int roleId) {
        this.roleId = roleId;
    }

    public int getRoleId() {
        return roleId;
    }

    public static UserRole fromRoleId(int roleId) {
        switch (roleId) {
            case 0:
                return UserRole.ADMIN;
            case 2:
                return UserRole.WORKER;
            // Any unknown id, such as 1 or -1, is treated as WORKER rather than failing.
            default:
                return UserRole.WORKER;
        }
    }

}
