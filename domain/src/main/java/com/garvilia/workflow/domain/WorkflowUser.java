package com.garvilia.workflow.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The user a workflow call acts for. Work items are matched on role id, so the roles hold the
 * user's own id (returned work and follow-ups use it as their role) and, for supervisors,
 * WFClient.ROLE_SUPERVISOR.
 */
public class WorkflowUser implements Serializable {
    private int userId;
    private String ori;
    private Set<Integer> roles = new HashSet<Integer>();
    private WorkflowUser delegateUser;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getOri() {
        return ori;
    }

    public void setOri(String ori) {
        this.ori = ori;
    }

    public Set<Integer> getRoles() {
        return roles;
    }

    public void setRoles(Set<Integer> roles) {
        this.roles = roles;
    }

    public WorkflowUser getDelegateUser() {
        return delegateUser;
    }

    public void setDelegateUser(WorkflowUser delegateUser) {
        this.delegateUser = delegateUser;
    }

    @Override
    public String toString() {
        return "WorkflowUser{" + "userId=" + userId + ", ori=" + ori + ", roles=" + roles + '}';
    }
}
