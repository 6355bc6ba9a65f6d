/*
 * Checked exception for test-data problems that can carry a wrapped exception.
 */
package us.co.talsarex.common.test;

public class TestCaseDataException extends Exception {
  /**
   * Kept only in this field and never passed to super as the cause, so read it through
   * getCausedByException rather than getCause.
   */
  private Exception ex;

  public TestCaseDataException() {
    super();
  }

  public TestCaseDataException(String msg) {
    super(msg);
  }

  public TestCaseDataException(Exception ex) {
    super();
    this.ex = ex;
  }

  public TestCaseDataException(String msg, Exception ex) {
    super(msg);
    this.ex = ex;
  }

  public Exception getCausedByException() {
    return this.ex;
  }
}
