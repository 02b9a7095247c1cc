package com.garvilia.workflow.domain;

import static org.junit.Assert.assertEquals;

import com.garvilia.workflow.service.WorkflowService;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the stand-in workflow service once, on a free port, and gives every test its own ori, so
 * that work lists only hold the test's own work.
 */
public abstract class WorkflowServiceFixture {
    protected static final int OFFICER = 101;      // work group 10 in stubs.properties
    protected static final int SUPERVISOR = 201;   // work groups 10 and 20
    protected static final int OTHER_OFFICER = 102; // no work group
    private static WorkflowService service;
    private static int oris = 0;

    protected String ori;
    protected WorkflowUser officer;
    protected WorkflowUser supervisor;

    @BeforeClass
    public static void startService() throws Exception {
        if (service == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("config.port", String.valueOf(socket.getLocalPort()));
            }
            System.setProperty("stubs.keystore", new File("target/test-workflow-service.p12").getAbsolutePath());
            service = new WorkflowService();
            service.start();
        }
    }

    @Before
    public void newCaller() {
        ori = String.format("MI%07d", ++oris);
        officer = user(OFFICER, OFFICER);
        supervisor = user(SUPERVISOR, SUPERVISOR, WFClient.ROLE_SUPERVISOR);
        WFClient.setWorkList(new ArrayList<WorkItem>());
        WFClient.setSubmittedWork(new ArrayList<Integer>());
    }

    protected WorkflowUser user(int userId, Integer... roles) {
        WorkflowUser user = new WorkflowUser();
        user.setUserId(userId);
        user.setOri(ori);
        user.setRoles(new HashSet<Integer>(Arrays.asList(roles)));
        return user;
    }

    protected static Object status(String source, String key) {
        return service.getStatus(source, key);
    }

    /** The officer starts the source's work for himself. */
    protected void start(String source, String key) throws Exception {
        WFClient.startWorkProcess(key, source + " " + key, ori, source, "review", 0, officer, OFFICER, "started");
    }

    protected WorkProcess process(String source, String key) {
        List<WorkProcess> processes = WFClient.getWorkProcess(source, key, officer);
        assertEquals(1, processes.size());
        return processes.get(0);
    }

    protected static WorkItem only(List<WorkItem> items) {
        assertEquals(String.valueOf(items), 1, items.size());
        return items.get(0);
    }

    /** Submits the user's one open item with the action. */
    protected static WorkItem submit(WorkflowUser user, int action, String comment) throws Exception {
        WorkItem item = only(WFClient.getWorkList(user));
        item.setAction(action);
        WFClient.submitWork(item, user, comment);
        return item;
    }
}
