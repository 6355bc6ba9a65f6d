/*
 * Holds one data-driven test case: its name, the method to run, the expected exception class name
 * and a list of TestCaseParam entries. The fields are filled through setters, and setParams
 * appends to the list. They are read back through lookups by parameter name and through
 * validateException, which checks a thrown exception against the expected class name.
 */
package us.co.talsarex.common.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TestCaseData {
  private static Log log = LogFactory.getLog(TestCaseData.class);

  private String name;
  private String method;
  private String exception;

  private ArrayList params;

  public TestCaseData() {
    log.debug("TestCaseData(): Entry.");
    this.params = new ArrayList();
  }

  /**
   * Scans the list in order and returns the first param whose name equals name, or null if none
   * does; null entries are skipped.
   */
  public TestCaseParam getParam(String name) {
    if (log.isDebugEnabled())
      log.debug("getParam(String[" + name + "]): Entry.");

    TestCaseParam param = null;

    Iterator iterator = this.params.iterator();
    while (iterator.hasNext()) {
      param = (TestCaseParam) iterator.next();
      if (param != null && param.getName().equals(name)) {
        break;
      }
      // Resetting here means that a loop ending without a match returns null rather than the last
      // param it saw.
      param = null;
    }

    return param;
  }

  /**
   * Returns the internal list itself rather than a copy, so callers can change this case's params
   * through it.
   */
  public List getParams() {
    log.debug("getParams(): Entry.");
    return this.params;
  }

  /**
   * Collects every param with that name in list order, returning an empty list, not null, when
   * none match.
   */
  public List getParams(String name) {
    if (log.isDebugEnabled())
      log.debug("getParams(String[" + name + "]): Entry.");

    ArrayList returnParams = new ArrayList();

    Iterator iterator = this.params.iterator();
    while (iterator.hasNext()) {
      TestCaseParam param = (TestCaseParam) iterator.next();
      if (param != null && param.getName().equals(name)) {
        returnParams.add(param);
      }
    }

    return returnParams;
  }

  public void setParams(List params) {
    log.debug("setParams(params): Entry.");
    if (params == null) {
      String msg = "TestCaseData: The params parameter cannot be null.";
      log.error(msg);
      throw new IllegalArgumentException(msg);
    }

    // Appends to the existing params rather than replacing them, so two calls keep both sets.
    this.params.addAll(params);
  }

  public String getMethod() {
    log.debug("getMethod(): Entry.");
    return this.method;
  }

  public void setMethod(String method) {
    if (log.isDebugEnabled())
      log.debug("setMethod(method[" + method + "]): Entry.");
    this.method = method;
  }

  public String getName() {
    log.debug("getName(): Entry.");
    return this.name;
  }

  public void setName(String name) {
    if (log.isDebugEnabled())
      log.debug("setName(name[" + name + "]): Entry.");
    this.name = name;
  }

  public String getException() {
    log.debug("getException(): Entry.");
    return this.exception;
  }

  public void setException(String exception) {
    if (log.isDebugEnabled())
      log.debug("setException(exception[" + exception + "]): Entry.");
    this.exception = exception;
  }

  /**
   * True only when the exception's fully qualified class name exactly equals the expected string;
   * a subclass does not match, and a null exception or an unset expected name gives false.
   */
  public boolean validateException(Exception exception) {
    if (exception != null
        && exception.getClass().getName().equals(this.exception)) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    log.debug("toString(): Entry.");

    StringBuffer stringValue = new StringBuffer();
    // Begins with Object's class@hash text followed by, for example,
    // TestCaseData[name[x],method[m],exception[null],params[size=2]].
    stringValue.append(super.toString());

    stringValue.append(TestCaseData.class.getSimpleName());
    stringValue.append("[");

    stringValue.append("name[");
    stringValue.append(this.name);

    stringValue.append("],method[");
    stringValue.append(this.method);

    stringValue.append("],exception[");
    stringValue.append(this.exception);

    stringValue.append("],params[size=");
    stringValue.append(this.params.size());
    stringValue.append("]");

    stringValue.append("]");

    log.debug("toString(): Exit.");
    return stringValue.toString();
  }
}
