/*
 * A JUnit 3 TestCase whose one test method hands the whole instance to
 * TestCaseHelper.runDataDrivenTests.
 */
package us.co.talsarex.common.test;

import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataDrivenTestCase extends TestCase {
  private static Log log = LogFactory.getLog(DataDrivenTestCase.class);
  /**
   * Matches the test method's name, so passing it to the constructor makes JUnit's runTest invoke
   * testDataDrivenCases.
   */
  public static final String TEST_DATA_DRIVEN_CASES_METHOD = "testDataDrivenCases";

  public DataDrivenTestCase(String name) {
    super(name);
  }

  public void testDataDrivenCases() {
    log.debug("testDataDrivenCases(): Entry.  <------");
    TestCaseHelper.runDataDrivenTests(this);
  }
}
