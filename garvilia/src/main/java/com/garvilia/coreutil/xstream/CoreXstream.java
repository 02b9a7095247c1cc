/*
 * Builds a new XStream on each call with the security allow-list enabled, permits only types under
 * com.garvilia packages, and registers a short alias for each listed domain package so the XML
 * carries abbreviations instead of full package names.
 */
package com.garvilia.coreutil.xstream;

import com.thoughtworks.xstream.XStream;

public class CoreXstream {

    public static XStream getXStream() {
        //Package name back to alt abbreviation and back again
        String[][] translate = {
            {"com.garvilia.router.domain", "rd"},
            {"com.garvilia.workflow.domain", "wd"},
            {"com.garvilia.wscontrol.client", "wc"},
            {"com.garvilia.usermanager.domain", "ud"},
            {"com.garvilia.visioncad.domain", "vd"},
            {"com.garvilia.tims", "tm"},
            {"com.garvilia.rule.domain", "ruled"},
            {"com.garvilia.candidateevent.domain", "ced"},
            {"com.garvilia.officerdaily.domain", "odd"},
            {"com.garvilia.officerdaily.dao.hibernate", "oddao"},
            {"com.garvilia.itemsecurity.domain", "id"},
            {"com.garvilia.eticket.domain", "ed"},
            {"com.garvilia.hibernate.cad", "hcad"},
            {"com.garvilia.bam.domain", "bd"},
            {"com.garvilia.appconfig", "app"},
        };
        XStream xStream = new XStream();
        // Turns on XStream's type permission checks, so only types allowed on the next line are
        // deserialized.
        XStream.setupDefaultSecurity(xStream);
        // "**" matches com.garvilia and all of its subpackages at any depth.
        xStream.allowTypesByWildcard(new String[] {"com.garvilia.**"});
        for (int i = 0; i < translate.length; i++) {
            xStream.aliasPackage(translate[i][0], translate[i][1]);
            // Each pair is registered in both argument orders, so the full name and the
            // abbreviation are mapped to each other whichever direction XStream looks them up.
            xStream.aliasPackage(translate[i][1], translate[i][0]);
        }
        return xStream;
    }
}
