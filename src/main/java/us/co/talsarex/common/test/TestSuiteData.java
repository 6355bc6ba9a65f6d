package us.co.talsarex.common.test;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JUnit Test Suite data. The TestSuiteData holds a class name and one or
 * more TestCaseData elements, which can be looked up by the name of the
 * method being tested.
 */
public class TestSuiteData {

  /**
   * Logging instance.
   */
  private static Log log = LogFactory.getLog(TestSuiteData.class);
  
  /**
   * Class name property for this Test Suite file.
   */
  private String className;

  /**
   * List of test cases.
   */
  private ArrayList testCases;
  
  /**
   * Constructs an empty TestSuiteData instance.
   */
  public TestSuiteData() {
    super();
    
    log.debug("TestSuiteData(): Entry.");
    
    testCases = new ArrayList();
  } // TestSuiteData
  
  /**
   * Get a collection of TestCaseData elements.
   * @return collection of test case data.
   */
  public Collection getTestCases() {
    log.debug("getTestCases(): Entry.");
    
    // The live list is returned, so adding to it changes this suite.
    return testCases;    
  } // getTestCases

  /**
   * Get the TestCase identified by the name of the java class method
   * being tested.
   * @param name the java class method being tested.
   * @return the TestCase associated with name. This method will return
   * null when a TestCaseData is not found by name.
   */
  public TestCaseData getTestCase(String name) {
    log.debug("getTestCase(name): Entry.");
    
    Iterator iterator = getTestCases().iterator();
    
    while (iterator.hasNext()) {
      TestCaseData testCaseData = (TestCaseData)iterator.next();

      // name must not be null. The first test case whose method equals name is returned; later
      // duplicates are never reached.
      if (name.equals(testCaseData.getMethod())) {
        return testCaseData;
      }
    }    
    
    return null;
  } // getTestCase
  
  /**
   * Specify the collection of test cases. The collection of test cases
   * cannot be null. If no tests are to be performed then supply an empty
   * collection for testcases.
   * @param testCases the test cases of this suite.
   * @exception IllegalArgumentException the testCases parameter cannot be null.
   */
  public void setTestCases(Collection testCases) {
    log.debug("setTestCases(testCases): Entry.");
    
    // Null is rejected so testCases is never null, which getTestCase and toString rely on. An
    // empty collection means no tests are run.
    if (testCases == null) {
      String msg = "TestSuiteData: " +
                   "setTestCases(testCases[" +testCases +"]) cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }
    
    /*
     * Replace the test case list with a copy of the supplied collection.
     */
    this.testCases = new ArrayList(testCases);    
  } // setTestCases
  
  /**
   * Get the class name associated with this Test Suite.
   * @return name of the class
   */
  public String getClassName() {
    log.debug("getClassName(): Entry.");
    
    return className;
  } // getClassName

  /**
   * Set the class name associated with this Test Suite.
   * @param className name of the class
   */
  public void setClassName(String className) {
    if (log.isDebugEnabled()) {
      log.debug("setClassName(className[" +className +"]): Entry.");
    }
    
    this.className = className;    
  } // setClassName

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    log.debug("toString(): Entry.");
    
    StringBuffer stringValue = new StringBuffer();
    
    stringValue.append("TestSuiteData[");
    
    stringValue.append("className[");
    stringValue.append(className);
    stringValue.append("]");

    stringValue.append(",testCases[");
    stringValue.append("size=");
    // Only the count is shown, not the test cases themselves.
    stringValue.append(testCases.size());
    stringValue.append("]]");

    log.debug("toString(): Exit.");
    
    return stringValue.toString();
  } // toString
  
} // class TestSuiteData
