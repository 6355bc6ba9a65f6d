/*
 * Runs the ping target of the ping.xml build file beside this class against an in-memory H2
 * database in Oracle mode, and checks which result properties the target leaves set.
 */
package us.co.talsarex.common.ant.condition;

import static org.junit.Assert.*;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Test;

public class PingDatabaseTest {

    @Test
    public void conditionIsSetOnlyForAReachableDatabase() throws Exception {
        Project project = new Project();
        project.init();
        // This is set as a user property before the build file is configured, so it is already in
        // place when ping.xml is read.
        project.setUserProperty("database.url", "jdbc:h2:mem:ping;MODE=Oracle");
        ProjectHelper.configureProject(project, new File(getClass().getResource("ping.xml").toURI()));
        project.executeTarget("ping");
        // Only this property is expected to be set; the other two must stay null.
        assertEquals("true", project.getProperty("database.is.up"));
        assertNull(project.getProperty("database.without.password.is.up"));
        assertNull(project.getProperty("unknown.database.is.up"));
    }
}
