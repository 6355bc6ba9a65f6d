package us.co.talsarex.common.ant.condition;

import org.apache.tools.ant.taskdefs.JDBCTask;
import org.apache.tools.ant.taskdefs.condition.Condition;

/**
 * Ant condition task that attempts to connect to the database and prepare a 
 * "select 1 from dual" query.
 * <br>
 * <code>
 * &nbsp;&nbsp;&lt;target name="run.if.database.up" depends="AntUtils.load"&gt;<br>
 * &nbsp;&nbsp;&lt;condition property="database.is.up"&gt;<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&lt;us.co.talsarex.common.ant.condition.PingDatabase<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;driver="${database.driver}"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;url="${instance}"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;userid="${database.id}"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;password="${database.pw}"/&gt;<br>
 * &nbsp;&nbsp;&lt;/condition&gt;<br>
 * &nbsp;&nbsp;&lt;echo message="${database.is.up}"/&gt;<br>
 * &nbsp;&nbsp;&lt;antcall target="run.this.target" if="database.is.up"/&gt;<br>
 * &nbsp;&nbsp;&lt;/target&gt;
 * </code>
 */
public class PingDatabase
extends JDBCTask
implements Condition
{
  /** An indicator whether to print the ping result message to stdout. */
  private boolean verbose = true;


  /**
   * Default constructor.
   */
  public PingDatabase() {} // PingDatabase()


  /**
   * Returns the 'verbose' attribute indicating if the ping result message 
   * should be printed to stdout.
   *
   * @return <code>boolean</code>, the value of 'verbose' attribute.
   */
  public boolean getVerbose() 
  {
    return verbose;
  } // getVerbose()


  /**
   * Defines the setting of the 'verbose' attribute.
   *
   * @param verbose <code>boolean</code>, the value of this' 'verbose' 
   *                                      attribute.
   */
  public void setVerbose( final boolean verbose )
  {
    this.verbose = verbose;
  } // setVerbose( boolean )


  /**
   * Implementation of the {@link Condition#eval()} method.
   * Attempts to ping the database.
   *
   * @return <code>boolean</code>
   *                                    <ul>
   *                                    <li> <code>true</code> If the database 
   *                                         ping is successful.
   *                                    <li> <code>false</code> If the database
   *                                         ping was unsuccessful.
   *                                    </ul>
   */
  public boolean eval()
  {
    boolean pingSuccessful = true;
    String  message        = "";

    // The attributes are checked in the order userid, password, url, and only the first missing
    // one is reported. When any of them is missing, no connection is attempted and the ping fails.
    if ( getUserId() == null )
    {
      message = "userid attribute is not set.";
      pingSuccessful = false;
    }
    else if ( getPassword() == null )
    {
      message = "password attribute is not set.";
      pingSuccessful = false;
    }
    else if ( getUrl() == null )
    {
      message = "url attribute is not set.";
      pingSuccessful = false;
    } // if

    if ( pingSuccessful )
    {
      java.sql.Connection        connection = null;
      java.sql.PreparedStatement ps         = null;

      try
      {
        // The query is only prepared and never executed. Success therefore means a connection
        // could be opened and the statement accepted for preparation.
        connection = getConnection();
        ps = connection.prepareStatement( "select 1 from dual" );
      }
      catch ( final Throwable ex )
      {
        pingSuccessful = false;
        message = ex.getMessage();
      }
      finally
      {
        // The statement is closed before its connection. Close failures are swallowed so they
        // cannot change the result already decided above.
        if ( ps != null )
        {
          try { ps.close();         } catch ( java.sql.SQLException ex ) {}
        } // if ( ps != null )

        if ( connection != null )
        {
          try { connection.close(); } catch ( java.sql.SQLException ex ) {}
        } // if ( connection != null )
      } // finally
    } // if ( pingSuccessful )

    // The message is used only for this output. With verbose false nothing is printed, and only
    // the return value reports the outcome.
    if ( verbose )
    {
      if ( pingSuccessful )
      {
        message = "Database ping successful. " + message;
      }
      else
      {
        message = "Database ping unsuccessful. " + message;
      } // if

      // The message is printed without a trailing newline.
      System.out.print( message );
    } // if ( verbose )

    return pingSuccessful;
  } // eval()


} // class PingDatabase
