/*
 * Alert kinds keyed by integer codes 0 to 2, with a lookup from a code back to its constant.
 */
package com.solbemex.fleetpro.common.tasks.model;

import com.solbemex.fleetpro.common.type.IGson;

public enum TaskAlertTypeEnum implements IGson {
    NOT_STARTED_BY_TIME(0),
    NOT_COMPLETED_BY_TIME(1),
    NOT_ACCEPTED_BY_TIME(2);

    /**
     * Linear scan over values(); an unknown code such as 5 returns null, so callers must handle
     * null.
     */
    public static TaskAlertTypeEnum fromValue(int value) {
        for (TaskAlertTypeEnum obj : TaskAlertTypeEnum.values()) {
            if (value == obj.getValue())
                return obj;
        }

        return null;
    }

    private int value;

    TaskAlertTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
