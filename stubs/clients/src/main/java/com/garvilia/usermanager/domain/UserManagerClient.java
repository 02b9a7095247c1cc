// Stand-in for the user manager's client. A user's work groups are the setting
// usermanager.workgroups.<userId>, a comma list whose first id is the default group.
package com.garvilia.usermanager.domain;

import com.garvilia.appconfig.client.ConfigClient;

import java.util.ArrayList;
import java.util.List;

public class UserManagerClient {

    public static List<WorkGroup> getMyWorkGroups(int userId) {
        List<WorkGroup> groups = new ArrayList<WorkGroup>();
        for (String id : ConfigClient.getSettingList("usermanager.workgroups." + userId)) {
            groups.add(new WorkGroup(Integer.parseInt(id)));
        }
        return groups;
    }

    /**
     * The user's first work group, or null where the user has none.
     */
    public static WorkGroup getMyDefaultWorkGroup(int userId) {
        List<WorkGroup> groups = getMyWorkGroups(userId);
        return groups.isEmpty() ? null : groups.get(0);
    }
}
