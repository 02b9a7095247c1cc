/*
 * Checks the XStream built by CoreXstream. Aliased project packages are written in short form and
 * read back. Other packages keep their full names. Types from outside the project are refused on
 * reading.
 */
package com.garvilia.coreutil.xstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvilia.database.FieldContactQueryBuild;
import com.garvilia.workflow.domain.constants.WFUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ForbiddenClassException;

import org.junit.Test;

public class CoreXstreamTest {

    private final XStream xStream = CoreXstream.getXStream();

    @Test
    public void shortPackageAliasesBothWays() {
        String xml = xStream.toXML(new WFUtils());
        // The workflow domain package is written as the alias wd, and reading that short form
        // gives back a WFUtils.
        assertEquals("<wd.constants.WFUtils/>", xml);
        assertTrue(xStream.fromXML(xml) instanceof WFUtils);
    }

    @Test
    public void packagesWithoutAnAliasKeepTheirNames() {
        FieldContactQueryBuild build = new FieldContactQueryBuild();
        build.setQuery("from FieldContact");
        String xml = xStream.toXML(build);
        assertTrue(xml.startsWith("<com.garvilia.database.FieldContactQueryBuild>"));
        // The round trip keeps the query field intact.
        assertEquals("from FieldContact", ((FieldContactQueryBuild) xStream.fromXML(xml)).getQuery());
    }

    @Test(expected = ForbiddenClassException.class)
    public void typesOutsideTheProjectAreRefused() {
        // ProcessBuilder is a JDK class outside the project, so reading it must throw
        // ForbiddenClassException.
        xStream.fromXML("<java.lang.ProcessBuilder/>");
    }
}
