/*
 * Checks that WFClient and the WFSource classes route opening, printing and validating a source to
 * the registered source and report handlers, picking the handler method by source type. Desktop
 * implements both handler interfaces and records each call as a string in one list, so call order
 * is asserted as a whole. The handlers are static state of WFClient, so @After clears both after
 * every test.
 */
package com.garvilia.workflow.domain.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvilia.workflow.domain.WFClient;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SourceHandlersTest {

    /** The desktop's handlers, as a caller registers them; they record what they are asked. */
    static class Desktop implements WFSourceHandlerI, WFReportHandlerI {
        /**
         * Filled in call order; tests compare its toString with the expected sequence.
         */
        final List<String> calls = new ArrayList<String>();

        public SourceValidator validateIncident(String id) { return validator("incident " + id, 1); }
        /**
         * Gives two results, severity 2 then 1, so a test can see the highest level wins
         * regardless of order.
         */
        public SourceValidator validateOfficerDaily(String dailyId) {
            SourceValidator v = validator("no end of shift", 2);
            v.addValidationResult("mileage missing", 1);
            return v;
        }
        public SourceValidator validateSupplement(Integer supplementId) { return validator("supplement " + supplementId, 1); }
        public void refreshSource(String familyType, String id) { calls.add("refresh " + familyType + " " + id); }
        public void getOfficerDaily(String sourceKey) { calls.add("daily " + sourceKey); }
        public void getOfficerDaily(String sourceKey, boolean readOnly) { calls.add("daily " + sourceKey + " " + readOnly); }
        public void getTIMS(String sourceKey, String refreshFeedFlag) { calls.add("tims " + sourceKey); }
        public void getTIMSSupplement(Integer incidentId, String incidentNumber) { calls.add("supplement " + incidentId); }
        public void getODReport(String dailyId) { calls.add("daily report " + dailyId); }
        public void getTIMSReport(String incidentID, String ori) { calls.add("tims report " + incidentID); }
        public void getTIMSReport(String incidentID, String ori, int reportType) { calls.add("tims report " + incidentID + " " + reportType); }
        public void getTIMSSupReport(Integer supplementId, String ori) { calls.add("supplement report " + supplementId); }
        public String RunReport(String rptName) { return rptName; }

        private static SourceValidator validator(String msg, int level) {
            SourceValidator v = new SourceValidator();
            v.addValidationResult(msg, level);
            return v;
        }
    }

    private final Desktop desktop = new Desktop();

    @After
    public void noHandlers() {
        // Without resetting both handlers to null, the no-handler test would pass or fail by test
        // order.
        WFClient.setWfResourceHandler(null);
        WFClient.setWfReportHandler(null);
    }

    private void register() {
        WFClient.setWfResourceHandler(desktop);
        WFClient.setWfReportHandler(desktop);
    }

    @Test
    public void opensPrintsAndValidatesThroughTheRegisteredHandlers() {
        register();
        // Opening a daily first asks the handler to refresh the DAILY source and then to open it,
        // so one call leaves two records.
        new WFSourceOfficerDaily().openSource("D1");
        new WFSourceTIMS().printSourceReport("26000001");
        // Results keep the order they were added, so index 1 is the second message, and the
        // highest severity is 2.
        SourceValidator validator = WFClient.validateSource("DAILY", "D1");
        assertEquals(2, validator.getHighestSeverityLevel());
        assertEquals("mileage missing", validator.getResultList().get(1).getMessage());
        assertEquals("[refresh DAILY D1, daily D1, tims report 26000001]", desktop.calls.toString());
    }

    @Test
    public void eachSourceGoesToItsOwnHandlerMethod() {
        register();
        WFClient.openSource("TIMS", "26000001");
        WFClient.openSource("SUPPLEMENTAL", "77");
        // The third argument reaches the two-argument getOfficerDaily as readOnly; PARKING has no
        // handler method and records nothing.
        WFClient.openSource("DAILY", "D2", true);
        WFClient.openSource("PARKING", "P1");
        new WFSourceOfficerDaily().printSourceReport("D2");
        // The report type 3 goes to the three-argument getTIMSReport.
        WFClient.printSourceReport("TIMS", "26000001", 3);
        WFClient.printSourceReport("SUPPLEMENTAL", "77");
        assertEquals("[tims 26000001, supplement 77, refresh DAILY D2, daily D2 true, daily report D2, "
                + "tims report 26000001 3, supplement report 77]", desktop.calls.toString());
        assertEquals("incident 26000001", WFClient.validateSource("TIMS", "26000001").getResultList().get(0).getMessage());
        assertEquals(1, WFClient.validateSource("SUPPLEMENTAL", "77").getHighestSeverityLevel());
    }

    @Test
    public void aSupplementKeyMustBeANumber() {
        register();
        // A supplement key must become an Integer for the handler; "S77" cannot, so nothing is
        // opened or printed and validation returns an empty validator instead of throwing.
        WFClient.openSource("SUPPLEMENTAL", "S77");
        WFClient.printSourceReport("SUPPLEMENTAL", "S77");
        assertTrue(desktop.calls.isEmpty());
        assertTrue(WFClient.validateSource("SUPPLEMENTAL", "S77").getResultList().isEmpty());
    }

    @Test(expected = Exception.class)
    public void aFailedDailyStatusUpdateIsThrownToTheCaller() throws Exception {
        // A port bound and released at once has nothing listening, so the status update's call to
        // the service fails and the exception must reach the caller; the finally block puts the
        // service URL back for other tests.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        WFClient.setServiceURL("https://localhost:" + closedPort + "/workflow");
        try {
            new WFSourceOfficerDaily().updateStatus("D4", "MI0000001", "SUBMITTED");
        } finally {
            WFClient.setServiceURL(null);
        }
    }

    @Test
    public void withoutHandlersNothingOpensAndValidationFails() {
        // With no handlers, open and print do nothing, while validate returns one severity 3
        // result; clearAll drops it and the highest level falls back to 0.
        WFClient.openSource("DAILY", "D3");
        WFClient.printSourceReport("DAILY", "D3");
        SourceValidator validator = WFClient.validateSource("DAILY", "D3");
        assertEquals(3, validator.getHighestSeverityLevel());
        assertEquals("Source Handler not Available", validator.getResultList().get(0).getMessage());
        validator.clearAll();
        assertEquals(0, validator.getHighestSeverityLevel());
    }
}
