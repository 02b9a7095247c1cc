// Stand-in for the user manager's work group: only its id.
package com.garvilia.usermanager.domain;

import java.io.Serializable;

public class WorkGroup implements Serializable {
    private final int workgroupId;

    public WorkGroup(int workgroupId) {
        this.workgroupId = workgroupId;
    }

    public int getWorkgroupId() {
        return workgroupId;
    }

    @Override
    public String toString() {
        return "WorkGroup[" + workgroupId + "]";
    }
}
