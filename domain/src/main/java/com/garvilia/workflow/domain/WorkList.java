/*
 * Pairs a role id with a set of work items that starts empty when the list is constructed.
 */
package com.garvilia.workflow.domain;

import java.util.HashSet;

public class WorkList {
    private int roleId;
    private HashSet workItems = new HashSet();

    public WorkList() {
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int val) {
        this.roleId = val;
    }


}
