package com.garvilia.workflow.domain;

import java.io.Serializable;

/**
 * A role a user holds; only the element type of WorkManager.userRoles.
 */
public class UserRole implements Serializable {
}
