// Stand-in for the workflow router's client. Routes and exemptions come from the stand-ins'
// settings: router.workgroup.<system>.<phase> and router.exempt.<system>.<phase>.
package com.garvilia.router.domain;

import com.garvilia.appconfig.client.ConfigClient;
import com.garvilia.usermanager.domain.WorkGroup;

public class WorkFlowRouterClient {

    public static boolean isExempt(String system, String phase, String incidentNum) {
        return ConfigClient.getSettingList("router.exempt." + system + "." + phase).contains(incidentNum);
    }

    /**
     * Throws where no route is set for the system and phase.
     */
    public static WorkGroup getWorkGroup(String system, String phase, String key, int userId) throws Exception {
        String groupId = ConfigClient.getSetting("router.workgroup." + system + "." + phase);
        if (groupId == null) {
            throw new Exception("No route set for " + system + " " + phase + " " + key);
        }
        return new WorkGroup(Integer.parseInt(groupId));
    }
}
