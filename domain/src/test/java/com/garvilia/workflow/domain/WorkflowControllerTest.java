/*
 * Checks that WorkflowController is one shared instance holding the current user, and that its ori
 * survives later users who carry none.
 */
package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class WorkflowControllerTest {

    @Test
    public void keepsTheCurrentUserAndOri() {
        WorkflowController controller = WorkflowController.getInstance();
        assertSame(controller, WorkflowController.getInstance());
        WorkflowUser user = new WorkflowUser();
        user.setUserId(101);
        user.setOri("MI0000001");
        controller.setUser(user);
        assertSame(user, WorkflowController.getInstance().getUser());
        assertEquals("MI0000001", WorkflowController.getInstance().getOri());

        // Setting a user without an ori, or no user at all, leaves the ori from the earlier user
        // in place.
        controller.setUser(new WorkflowUser());
        assertEquals("MI0000001", controller.getOri());
        controller.setUser(null);
        assertNull(controller.getUser());
        assertEquals("MI0000001", controller.getOri());
    }
}
