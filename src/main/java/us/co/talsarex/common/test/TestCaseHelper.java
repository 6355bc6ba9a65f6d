package us.co.talsarex.common.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Random;

import javax.naming.InitialContext;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import us.co.talsarex.common.dataobject.Attribute;
import us.co.talsarex.common.dataobject.AttributeHelper;
import us.co.talsarex.common.dataobject.DataObject;
import us.co.talsarex.common.dataobject.ValueListConstraint;
import us.co.talsarex.common.dataobject.Volatile;
import us.co.talsarex.common.persistence.DataAccessObjectFactory;
import us.co.talsarex.common.util.ApplicationProperties;
import us.co.talsarex.common.util.ApplicationPropertiesException;
import us.co.talsarex.common.util.XProperties;

/**
 * Static helper class containing useful static methods for tests.
 */
public class TestCaseHelper
{
// Class Variables:
// --------------------------------------------------------------------------------------------------------------------
  
/**
 * Central Logging Facility.
 */  
  private static Log log = LogFactory.getLog(TestCaseHelper.class);
  
/**
 * Central Random Number generator for all tests.
 */  
  static Random random = null;

/**
 * Default upper bound for generating a unique integer.
 */  
  final static int defaultUniqueIDUpperBound = 10000000;   
  
/**
 * Lower case character set. See {@link #generateString(char[],int) <code>generateString</code>}
 * for information on how this array is used.
 */  
  private final static char lowerCaseChars[] = {'a','b','c','d','e','f','g','h','i','j','k','l',
                                          'm','n','o','p','q','r','s','t','u','v','w','x','y','z'};
  
/**
 * Upper case character set. See {@link #generateString(char[],int) <code>generateString</code>}
 * for information on how this array is used.
 */

  private final static char upperCaseChars[] = {'A','B','C','D','E','F','G','H','I','J','K','L',
                                          'M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};  

/**
 * Upper case and lower case character set. See {@link #generateString(char[],int) <code>generateString</code>}
 * for information on how this array is used.
 */
  private final static char mixedCaseChars[] = {'a','b','c','d','e','f','g','h','i','j','k','l','m'
                                         ,'n','o','p','q','r','s','t','u','v','w','x','y','z'
                                         ,'A','B','C','D','E','F','G','H','I','J','K','L','M'
                                         ,'N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};                                        

/**
 * Numeric (0-9) character set. See {@link #generateString(char[],int) <code>generateString</code>}
 * for information on how this array is used.
 */  
  private final static char numericChars[] = {'0', '1', '2', '3', '4', '5', '6','7','8','9'};  

/**
 * Alpha-numeric character set (upper and lower case letters and digits). See
 * {@link #generateString(char[],int) <code>generateString</code>} for information on how this array is used.
 */  
  private final static char alphaNumericChars[] = {'a','b','c','d','e','f','g','h','i','j','k','l','m'
                                         ,'n','o','p','q','r','s','t','u','v','w','x','y','z'
                                         ,'A','B','C','D','E','F','G','H','I','J','K','L','M'
                                         ,'N','O','P','Q','R','S','T','U','V','W','X','Y','Z'
                                         ,'0', '1', '2', '3', '4', '5', '6','7','8','9'};

/**
 * Castor mapping file for the TestSuiteData XML.
 */  
  public static final String TEST_SUITE_DATA_MAPPING_FILE = "us/co/talsarex/common/test/TestSuiteDataMapping.xml";

/**
 * Private default Constructor
 */
  private TestCaseHelper()
  {
  }
  
// Static Methods:
// --------------------------------------------------------------------------------------------------------------------  

/**
 * Executes data driven test methods.
 *
 * The method naming convention for data driven tests is <code>methodName(TestCaseData)</code>.
 * The data driven test method signature must be consistent with the test method name passed in
 * the <code>TestCaseData.getMethod()</code> method. This method accesses the applications classpath to
 * load the TestSuiteData XML file containing the test method and test case data.
 *
 * setUp and tearDown methods are executed before and after each test case is executed. The
 * signatures for the set up/teardown methods are:
 * <p>
 * <ul>
 *   <li>tearDown( TestCaseData data )</li>
 *   <li>setUp( TestCaseData data )</li>
 *   <li>tearDown()</li>
 *   <li>setUp()</li>
 * </ul>
 * </p><p>
 * If both setUp signatures are defined, setUp() is called first, followed by the method
 * accepting the TestCaseData data object. The same order applies to the tearDown methods.
 * </p><p>
 * This method catches any exceptions thrown that inherit from <code>java.lang.Exception</code>.
 * It can throw an <code>AssertionFailedError</code>, which inherits from <code>java.lang.Error</code>.
 * If an exception is thrown, an attempt is made to log it and <code>fail</code> is called on the
 * test case.
 * </p>
 * @param        testCase JUnit TestCase.
 * @throws       AssertionFailedError If a test throws an unexpected exception.
 */  
  public static void runDataDrivenTests( TestCase testCase ) throws AssertionFailedError
  {
    // Entries run in file order. An AssertionFailedError from any entry leaves the loop after that
    // entry's tearDown, so the remaining entries are not run.
    log.debug( "runDataDrivenTests(TestCase): Entry.");
    
// tearDown and setup methods.
//
    Method setUpMethods[] = new Method[2];
    Method tearDownMethods[] = new Method[2];

// Validate parameters.
//
    if( testCase == null )
    {
      String msg = "runDataDrivenTests(TestCase): testCase parameter cannot be null.";
      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

// Load the TestCaseData XML file.
//			
    TestSuiteData testSuiteData = (TestSuiteData) CastorHelper.unmarshalObject( 
                                       TestSuiteData.class, 
                                       testCase.getClass().getName().replace( '.', '/' ) + ".xml", 
                                       TEST_SUITE_DATA_MAPPING_FILE );

    // The data file is located from the test class name. For example, a.b.FooTest loads
    // a/b/FooTest.xml.
    if( testSuiteData != null )
    {
 
// Save references to the setUp and tearDown methods - if defined.
//
      try
      {
        // getDeclaredMethod sees only methods declared directly on the concrete test class, so a
        // setUp defined only in a superclass is not called here.
        setUpMethods[0] = testCase.getClass().getDeclaredMethod( "setUp", (Class[]) null );
      }
      catch( NoSuchMethodException ex2 )
      {
      }

      try
      {
        setUpMethods[1] = testCase.getClass().getDeclaredMethod( "setUp", new Class[] { TestCaseData.class } );
      }
      catch( NoSuchMethodException ex2 )
      {
      }
        
      try
      {
        tearDownMethods[0] = testCase.getClass().getDeclaredMethod( "tearDown", (Class[]) null );
      }
      catch( NoSuchMethodException ex2 )
      {
      }

      try
      {
        tearDownMethods[1] = testCase.getClass().getDeclaredMethod( "tearDown", new Class[] { TestCaseData.class } );
      }
      catch( NoSuchMethodException ex2 )
      {
      }
                        
// Run each of the test methods for each TestCaseData defined.
//
      for( Iterator iterator = testSuiteData.getTestCases().iterator(); iterator.hasNext(); )
      {
        // The setUp and tearDown methods found above wrap every entry. In each case the
        // no-argument form runs before the TestCaseData form.
        TestCaseData testCaseData = (TestCaseData) iterator.next();
      
        try
        {
// The saved setUp and tearDown methods are called prior to and after execution of the test method.
//
          if( setUpMethods[0] != null )
          {
            setUpMethods[0].invoke( testCase, (Object[]) null );
          }

          if( setUpMethods[1] != null )
          {
            setUpMethods[1].invoke( testCase, new Object[] { testCaseData } );
          }
      
// The saved TestCaseData parameter is passed as the parameter to the test method.
//
          Method method = testCase.getClass().getDeclaredMethod( testCaseData.getMethod(), 
                                                                 new Class[] { TestCaseData.class } );

          // The method is looked up per entry because each entry may name a different one. It must
          // be declared on the test class itself and take exactly one TestCaseData.
          method.invoke( testCase, new Object[] { testCaseData } );
        
        }
        catch( InvocationTargetException ex )
        {

// Handle AssertionFailedError.
//           
          if( ex.getTargetException() instanceof AssertionFailedError )
          {
            // This is rethrown unwrapped so JUnit records an assertion failure from the test
            // method rather than an error. Any other target exception is reported through fail
            // below.
            throw (AssertionFailedError) ex.getTargetException();
          }
          else
          {
            String msg = "runDataDrivenTests(TestCase[" + testCase.getClass().getName() 
                       + "]): Test method[" + testCaseData.getMethod() + "(TestCaseData)] threw " 
                       + "an unexpected exception[" + ex.getTargetException().getClass().getName() 
                       + "], message[" + ex.getMessage() + "].";
            log.error( msg, ex );
            Assert.fail( "TestCaseHelper: " + msg );
          }
        }
        catch( Exception ex )
        {
          // Reached when an entry names a method not declared as name(TestCaseData), which gives
          // NoSuchMethodException, or when reflection cannot access a method, which gives
          // IllegalAccessException. Exceptions thrown inside setUp arrive wrapped and are handled
          // above.
          String msg = "runDataDrivenTests(TestCase[" + testCase.getClass().getName() 
                     + "]): Exception[" + ex.getClass().getName() + "], message[" 
                     + ex.getMessage() + "] thrown while executing data driven test " 
                     + "method[" + testCaseData.getMethod() + "(TestCaseData)].";
          log.error( msg, ex );
          Assert.fail( "TestCaseHelper: " + msg );
        }
        finally
        {
          // This block runs even when setUp or the test method failed, including after
          // Assert.fail, because fail throws an Error that still passes through finally.
          if( tearDownMethods[0] != null )
          {
            try
            {
              tearDownMethods[0].invoke( testCase, (Object[]) null );
            }
            catch( Exception ex )
            {
              String msg = "runDataDrivenTests(TestCase[" + testCase.getClass().getName() 
                         + "]): Test method[" + testCaseData.getMethod() + "(TestCaseData)] " 
                         + "tearDown method threw an unexpected exception[" + ex.getClass().getName() 
                         + "], message[" + ex.getMessage() + "].";
              log.error( msg, ex );
              Assert.fail( "TestCaseHelper: " + msg );
            }
          }

          if( tearDownMethods[1] != null )
          {
            try
            {
              tearDownMethods[1].invoke( testCase, new Object[] { testCaseData } );
            }
            catch( Exception ex )
            {
              String msg = "runDataDrivenTests(TestCase[" + testCase.getClass().getName() 
                         + "]): Test method[" + testCaseData.getMethod() + "(TestCaseData)] " 
                         + "tearDown method threw an unexpected exception[" + ex.getClass().getName() 
                         + "], message[" + ex.getMessage() + "].";
              log.error( msg, ex );
              Assert.fail( "TestCaseHelper: " + msg );
            }
          }
        } 
      }
    }
    else
    {
      // A missing data file only logs a warning; the calling test passes with nothing run.
      log.warn( "runDataDrivenTests(TestCase): No data driven test case data found for class[" 
                 + testCase.getClass().getName() + "]." );
    }
    
    log.debug( "runDataDrivenTests(TestCase): Exit." );
  }
  
/**
 * Generates a random integer value. Uses the {@link java.util.Random <code>Random</code>} class
 * to generate the value. The <code>nextInt</code> method is called to generate the
 * value.
 * 
 * @return       Integer in the range 0 to 9999999.
 */
  public static int getUniqueID()
  {
    // The default bound of 10000000 gives values from 0 to 9999999.
    return TestCaseHelper.getUniqueID( false, defaultUniqueIDUpperBound );
  }  
  
/**
 * Generates a random integer value. Uses the {@link java.util.Random <code>Random</code>} class
 * to generate the value. The <code>nextInt</code> method is called to generate the
 * value.
 * @param        quiet If true, logging is turned off.
 * @return       Integer in the range 0 to 9999999.
 */
  public static int getUniqueID( boolean quiet )
  {
    return TestCaseHelper.getUniqueID( quiet, defaultUniqueIDUpperBound );
  }
    
/**
 * Generates a random integer value. Uses the {@link java.util.Random <code>Random</code>} class
 * to generate the value. If the upper bound is greater than zero, the value returned is
 * guaranteed to be between 0 and one less than the upper bound value like the 
 * {@link java.util.Random#nextInt(int) <code>nextInt(int)</code>} method. If the upper
 * bound is less than or equal to zero, the {@link java.util.Random#nextInt() <code>nextInt()</code>}
 * method is called.
 * @param        upperBound Upper bound for the generated value.
 * @return       Integer in the range 0 to upperBound - 1.
 */
  public static int getUniqueID( int upperBound )
  {
    return TestCaseHelper.getUniqueID( false, upperBound );
  }
    
/**
 * Generates a random integer value. Uses the {@link java.util.Random <code>Random</code>} class
 * to generate the value. If the upper bound is greater than zero, the value returned is
 * guaranteed to be between 0 and one less than the upper bound value like the 
 * {@link java.util.Random#nextInt(int) <code>nextInt(int)</code>} method. If the upper
 * bound is less than or equal to zero, the {@link java.util.Random#nextInt() <code>nextInt()</code>}
 * method is called.
 * @param        quiet If true, logging is turned off.
 * @param        upperBound Upper bound for the generated value.
 * @return       Integer in the range 0 to upperBound - 1.
 */
  public static int getUniqueID( boolean quiet, int upperBound )
  {
    if( !quiet && log.isDebugEnabled() )
    {
      log.debug( "getUniqueId(): Entry." );
    }
    
    if( random == null )
    {
      // The generator is seeded from the clock on first use, so values differ between runs. It is
      // shared with generateString, so both draw from one sequence.
      random = new Random( System.currentTimeMillis() );
    }

// nextInt() is called if the upper bound is less than or equal to zero. Random.nextInt()
// returns positive and negative values.
//
    if( upperBound > 0 )
    {  
// nextInt is used so that a different seed does not have to be generated each time
// this method is called.
//
      return random.nextInt( upperBound );
    }
    else
    {
      // With a bound of zero or less the full int range is used, so negative values are possible.
      // Callers that take the remainder of the result need a positive bound.
      return random.nextInt();
    }
  }

/**
 * Truncates the milliseconds of the supplied date to whole seconds.
 * @param        date to normalize.
 * @return       normalized date.
 */
  public static Date normalizeDate( Date date )
  {
    log.debug( "normalizeDate(): Entry." );
    return TestCaseHelper.getNormalizedDate( date );
  }

/**
 * Truncates the milliseconds of the supplied date to whole seconds.
 * @param        date to normalize.
 * @return       normalized date.
 */
  public static Date getNormalizedDate( Date date )
  {
    log.debug( "getNormalizedDate(): Entry." );
    // Rounding down drops the milliseconds, e.g. 1234567 ms becomes 1234000 and -1500 becomes -2000.
    return (( date == null ) ? null : new Date(Math.floorDiv(date.getTime(), 1000L) * 1000L));
  }
  
/**
 * Truncates the milliseconds of the supplied timestamp to whole seconds.
 *
 * @param        timestamp to normalize.
 * @return       normalized timestamp.
 */
  public static Timestamp normalizeTimestamp( Timestamp timestamp )
  {
    log.debug( "normalizedTimestamp(): Entry." );
    return TestCaseHelper.getNormalizedTimestamp( timestamp );
  }

/**
 * Truncates the milliseconds of the supplied timestamp to whole seconds.
 *
 * @param        timestamp to normalize.
 * @return       normalized timestamp.
 */
  public static Timestamp getNormalizedTimestamp( Timestamp timestamp )
  {
    log.debug( "getNormalizedTimestamp(): Entry." );
    // This rounds down as getNormalizedDate does. Building from getTime() also drops
    // any sub-millisecond nanos of the input.
    return (( timestamp == null ) ? null : new Timestamp(Math.floorDiv(timestamp.getTime(), 1000L) * 1000L));
  }
  
/**
 * Returns true if the supplied Timestamp refers to today, otherwise returns false.
 * @param        timestamp Timestamp value.
 * @return       true if the supplied Timestamp refers to today. 
 */
  public static boolean isToday( Timestamp timestamp )
  {
    // timestamp must not be null, because setTime reads its time and throws NullPointerException.
    // Both calendars use the default time zone, so "today" means the local day.
    GregorianCalendar value = new GregorianCalendar();
    value.setTime( timestamp );

// Adjust GregorianCalendar values for today to remove any time fraction.
//
    GregorianCalendar thisMorning = new GregorianCalendar();
    // These set the start of today at 00:00:00.000 local time. The bounds checked below are
    // inclusive at both ends.
    thisMorning.set( GregorianCalendar.HOUR_OF_DAY, 0 );
    thisMorning.set( GregorianCalendar.MINUTE, 0 );
    thisMorning.set( GregorianCalendar.SECOND, 0 );
    thisMorning.set( GregorianCalendar.MILLISECOND, 0 );

    if( value.equals( thisMorning ) )
    {
      return true;
    }
    else
    {
      if( value.before( thisMorning ) )
      {
        return false;
      }
      else
      {
        // Cloning leaves thisMorning unchanged. Adding one day and then subtracting one
        // millisecond gives 23:59:59.999 of today, and adding a DATE rather than 24 hours keeps
        // this right on days with a daylight-saving shift.
        GregorianCalendar tonight = (GregorianCalendar) thisMorning.clone();
        tonight.add( GregorianCalendar.DATE, 1 );
        tonight.add( GregorianCalendar.MILLISECOND, -1 );
        
        if( value.after( tonight ) )
        {   
          return false;
        }
        else
        {
          return true;
        }
      }
    }
  }
  
/**
 * Generates a string of LOWER case alphabetic (a-z) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned.
 * @return string of alphabetic (a-z) characters with the supplied length. 
 */
  public static String lowerCaseString( int length )
  {
    return TestCaseHelper.getLowerCaseString( length );
  }

/**
 * Generates a string of LOWER case alphabetic (a-z) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned.
 * @return string of alphabetic (a-z) characters with the supplied length. 
 */
  public static String getLowerCaseString( int length )
  {
    return TestCaseHelper.generateString( lowerCaseChars, length );
  }
 
/**
 * Generates a string of UPPER case alphabetic (A-Z) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned.
 * @return string of alphabetic (A-Z) characters with the supplied length. 
 */
  public static String upperCaseString( int length )
  {
    return TestCaseHelper.getUpperCaseString( length );
  }

/**
 * Generates a string of UPPER case alphabetic (A-Z) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned.
 * @return string of alphabetic (A-Z) characters with the supplied length. 
 */
  public static String getUpperCaseString( int length )
  {
    return TestCaseHelper.generateString( upperCaseChars, length );
  }

/**
 * Generates a string of mixed case (upper and lower) alphabetic (a-z | A-Z) characters 
 * with the supplied length. 
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned.
 * @return string of alphabetic (a-z | A-Z) characters with the supplied length. 
 */
  public static String mixedCaseString( int length )
  {
    return TestCaseHelper.getMixedCaseString( length );
  }
  
/**
 * Generates a string of mixed (upper and lower) case alphabetic (a-z | A-Z) characters 
 * with the supplied length. 
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned. 
 * @return string of alphabetic (a-z | A-Z) characters with the supplied length.
 */
  public static String getMixedCaseString( int length )
  {
    return TestCaseHelper.generateString( mixedCaseChars, length );
  }
  
/**
 * Generates a string of numeric (0-9) digits of the supplied length.
 * @param  length Length of the generated String.
 * Must be >= zero. If zero, an empty ("") string value is returned.
 * @return numeric string of the supplied length.
 */
  public static String numericString( int length )
  {
    return TestCaseHelper.getNumericString( length );
  }
  
/**
 * Generates a string of numeric (0-9) digits of the supplied length.
 * @param  length Length of the generated String.
 * Must be >= zero. If zero, an empty ("") string value is returned.
 * @return numeric string of the supplied length.
 */
  public static String getNumericString( int length )
  {
    return TestCaseHelper.generateString( numericChars, length );
  }
  
/**
 * Generates a string of alpha-numeric (a-z | A-Z | 0-9) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned. 
 * @return alpha-numeric (a-z | A-Z | 0-9) characters of the supplied length.
 */
  public static String alphaNumericString( int length )
  {
    return TestCaseHelper.getAlphaNumericString( length );
  }
  
/**
 * Generates a string of alpha-numeric (a-z | A-Z | 0-9) characters with the 
 * supplied length.
 * @param  length Length of the generated string. Must be >= zero. If zero,
 * an empty ("") string value is returned. 
 * @return alpha-numeric (a-z | A-Z | 0-9) characters of the supplied length.
 */
  public static String getAlphaNumericString( int length )
  {
    return TestCaseHelper.generateString( alphaNumericChars, length );
  }

/**
 * Private String generator using the specified characters and string length
 * parameters. The generated string will only contain the passed characters.
 * If the length parameter is less than zero, an IllegalArgument Exception
 * is thrown. 
 * @param  chars Characters to include in the generated string.
 * @param  length Length of the string returned. If zero, an empty string is
 * returned (""). 
 * @return generated String value as specified by the passed parameters.
 */
  private static String generateString( char chars[], int length )
  {
    // A negative length is rejected here before the buffer is sized.
    if( length < 0 )
    {
      String msg = "generateString(char[],length[" + length + "]): String length must be >= zero.";
      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

    // A length of zero returns early without touching the generator.
    if( length == 0 )
    {
      return "";
    }

    StringBuffer buffer = new StringBuffer( length );

    // This is the same lazy initialization as in getUniqueID; whichever method is called first
    // seeds the shared generator.
    if( random == null )
    {
      random = new Random( System.currentTimeMillis() );
    }
    
    for( int i = 0; i < length; i++ )
    {
      // Each character is drawn independently and uniformly from chars. chars must not be empty,
      // since nextInt(0) throws IllegalArgumentException.
      buffer.append( chars[random.nextInt( chars.length )] );
    }

    return buffer.toString();
  }

/**
 * Returns a randomly generated boolean value: true or false.
 * @return a randomly generated boolean value: true or false.
 */
  public static boolean getBoolean()
  {
    // getUniqueID() returns 10,000,000 possible values, exactly 5,000,000 of them even, so true
    // and false are equally likely. Each call also logs at debug level.
    return (TestCaseHelper.getUniqueID() % 2) == 0;
  }

/**
 * Compares the supplied Object values. The equals method is used to compare the values --
 * except for byte[], for which the Arrays.equals method is used and Comparable objects
 * for which the Comparable.compareTo() method is used.
 *
 * @param  value1 Object value.
 * @param  value2 Object value.
 * @return boolean value true if the objects are equal.
 */
  public static boolean objectsAreEqual( Object value1, Object value2 )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "objectsAreEqual(Object[" + value1 + "],Object[" + value2 + "]): Entry." );
    }

// Comparison logic to handle types implementing java.lang.Comparable.
//
    boolean equalValues = false;

    // Byte arrays are checked first because arrays are not Comparable and their equals compares
    // identity, while Arrays.equals compares contents.
    if( value1 instanceof byte[] && value2 instanceof byte[] )
    {
      equalValues = Arrays.equals( (byte[]) value1, (byte[]) value2 );
    }
    else
    {
      if( value1 instanceof java.lang.Comparable && value2 instanceof java.lang.Comparable )
      {
        try
        {
          // compareTo decides equality here, so values equal by ordering but not by equals count
          // as equal, e.g. BigDecimal 1.0 and 1.00.
          equalValues = ((Comparable)value1).compareTo( value2 ) == 0;
        }
        catch( java.lang.ClassCastException ex )
        {
          // Mixed types such as Integer and Long throw ClassCastException in compareTo. equals is
          // used instead, and for those two types it returns false.
          equalValues = (value1 != null) ? value1.equals( value2 ) : (value2 == null);
        }
      }
      else
      {
        // Two nulls compare equal here, since null fails both instanceof tests. One null and one
        // non-null compare unequal.
        equalValues = (value1 != null) ? value1.equals( value2 ) : (value2 == null);
      }
    }

    if( log.isDebugEnabled() )
    {
      log.debug( "objectsAreEqual(Object[" + value1 + "],Object[" + value2 + "]): Exit. equalValues[" + equalValues + "]." );
    }

    return equalValues;
  }  

/**
 * Selects a ValueList element from the supplied Attribute. Implementation generates
 * a random Unique ID (index) to select a ValueList element from the ValueList
 * Collection.
 * @param     attribute Attribute.
 * @return    ValueList Element.
 */  
  public static Object getValueListElement( Attribute attribute )
  {
    if( attribute == null )
    {
	    String msg = "getValueListElement(Attribute): Supplied Attribute reference cannot be null.";
      log.error( msg );
	    throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

    ValueListConstraint valueListConstraint = AttributeHelper.getValueListConstraint( attribute );

    if( (valueListConstraint == null) || (valueListConstraint.size() == 0) )
    {
      String msg = "getValueListElement(Attribute): Supplied Attribute does not have a " +
              "ValueListConstraint or the ValueListConstraint does not " +
              "have any ValueListElements.";
	    log.error( msg );
	    throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

    // getUniqueID() returns 0 to 9999999, so the remainder is a valid index from 0 to size - 1,
    // e.g. 1234567 % 5 = 2. The empty check above rules out a division by zero.
    return valueListConstraint.get( TestCaseHelper.getUniqueID() % valueListConstraint.size() ).getValue();
  }

/**
 * Selects a ValueList element from the named Attribute contained by the supplied DataObject. 
 * Implementation generates a random Unique ID (index) to select a ValueList element from the 
 * ValueList Collection.
 * @param     dataObject Attribute container object.
 * @param     attributeName Attribute name.
 * @return    ValueList Element.
 */  
  public static Object getValueListElement( DataObject dataObject, String attributeName )
  {
    if( dataObject == null || attributeName == null )
    {
	    String msg = "getValueListElement(DataObject,name[" + attributeName + "]): DataObject and attribute name parameters cannot be null.";
	    
      log.error( msg );
	    throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

// Since a bad attribute name can be passed, this check is necessary.
//
    Attribute attribute = dataObject.getAttribute( attributeName );

    if( attribute == null )
    {
	    String msg = "getValueListElement(DataObject,name[" + attributeName + "]): Attribute name is not defined in the supplied DataObject.";
      log.error( msg );
	    throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }

    return TestCaseHelper.getValueListElement( attribute );
  }

/**
 * Creates and returns an InitialContext object.
 * @return InitialContext created by this method.
 */
  public static InitialContext getInitialContext()
  {
    log.debug( "getInitialContext(): Entry.");

    InitialContext contex = null;

// An InitialContext is used for access to the JNDI namespace.
    try
    {
      contex = new InitialContext();
    }
    catch( Exception ex )
    {
      log.error( "getInitialContext(): Unexpected exception " + ex.getClass().getName() + " caught " +
                 "retrieving an InitialContext. message[" + ex.getMessage() + "].", ex );
      // Every failure, checked or runtime, is rethrown as a RuntimeException, so callers need no
      // throws clause.
      throw new RuntimeException( "getInitialContext: " +
                "Unable to get an InitialContext. Is your administration server (kas) active." );
    }

    return contex;
  }    

/**
 * Calls the supplied object's hashCode() method 20 times, asserting result equality
 * to help assure object hashCode() implementations are "hashCode(c) contract" compliant.
 *
 * @param        test Label for the test to aid in reading the log.
 * @param        object for "hashCode(c) contract" test.
 */
  public static void validateHashCode( String test, Object object )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "validateHashCode(test[" + test + "],Object): Entry." );
    }

// Assert the Object is not null.
//
    if( object != null )
    {
      int hashCode = object.hashCode();

      // Each of twenty further calls must equal the first result. This checks consistency only,
      // not agreement with equals.
      for( int i = 0; i < 20; i++ )
      {
        Assert.assertEquals( "validateHashCode(): Test[" + test + "]. "
                           + "Inconsistent values returned from hashCode().",  
                             hashCode, object.hashCode() );
      }
    }
    else
    {
      Assert.fail( "validateHashCode(): Test failed precondition that the supplied "
                 + "object parameter cannot be null." );
    }
  }

/**
 * Validates the the hashCode values for the supplied Object values are equal
 * when the objects are equal per the Object.equals(Object) method.
 * @param        test Label for the test to aid in reading the log.
 * @param        object1 Object reference.
 * @param        object2 Object reference.
 */
  public static void validateHashCode( String test, Object object1, Object object2 )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "validateHashCode(test[" + test + "],Object,Object): Entry." );
    }

// Both objects must be non-null and equal for the test to be meaningful.
//
    if( object1 != null && object2 != null && object1.equals( object2 ) )
    { 
      Assert.assertEquals( "validateHashCode(): Test[" + test + "]. "
                         + "object1.equals(object2) but object1.hashCode() != " 
                         + "object2.hashCode().",  
                           object1.hashCode(), object2.hashCode() );
    }
    else
    {
      // Unequal or null inputs also fail here, so this overload is only usable with a pair
      // expected to be equal.
      Assert.fail( "validateHashCode(): Test failed precondition that both "
                 + "objects cannot be null and are equal." );
    }
  }

/**
 * Tests an object for Serializability by streaming it. The object must
 * implement java.io.Serializable. This method asserts Serializability.
 * @param        object to test for Serializability.
 */
  public static void testSerializable( Object object )
  {
    log.debug( "testSerializable(Object): Entry." );

// Validate parameters.
//
    Assert.assertNotNull( "testSerializable(Object)" +
                          ": Cannot test Serializable attributes for a null object.",
                          object );

    // The null assertion above throws first, so getClass() here cannot throw NullPointerException.
    Assert.assertTrue(  "testSerializable(Object)" +
                        ": Object[" + object.getClass().getName() + "] does not implement " +
                        "java.io.Serializable.", object instanceof Serializable );

// Serialize the object, then read it back.
//
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

    try
    {
      ObjectOutputStream objectOutputStream = new ObjectOutputStream( outputStream );
      objectOutputStream.writeObject( object );
      objectOutputStream.flush();
      objectOutputStream.close();
    }
    catch( Exception ex )
    {
      String msg = "testSerializable(Object): Exception[" + ex.getClass().getName() +
                   "] thrown serializing object[" + object.getClass().getName() +
                   "]. message[" + ex.getMessage() + "].";

      log.error( msg, ex );
      Assert.fail( msg );
    }

    // The object stream was closed above, so the byte array holds the complete serialized form. If
    // serialization failed, fail has already thrown and this line is not reached.
    ByteArrayInputStream inputStream = new ByteArrayInputStream( outputStream.toByteArray() );

    try
    {
      ObjectInputStream objectInputStream = new ObjectInputStream( inputStream );
      // The restored object is discarded. Only the absence of an exception is asserted, not
      // equality with the original.
      objectInputStream.readObject();
      objectInputStream.close();
    }
    catch( Exception ex )
    {
      String msg = "testSerializable(Object): Exception[" + ex.getClass().getName() +
                   "] thrown deserializing object[" + object.getClass().getName() +
                   "]. message[" + ex.getMessage() + "].";

      log.error( msg, ex );
      Assert.fail( msg );
    }
  }

/**
 * Tests a Non Nullable object property using Java reflection on the supplied object.
 * The property is named by the property name argument passed to this method. The method
 * with prefix "set" and followed by the property name with the first character
 * uppercase (e.g. setSOMESUFFIX ) is invoked in a standard way to set the object property.
 * The method with prefix "get" and followed by the property name with the first
 * character uppercase (e.g. getSOMESUFFIX ) is invoked to assert the value was set.
 * The property is initialized to value1 and asserted. It is reset to the value stored
 * in value2 and asserted. Null is then set for the property and this method asserts
 * the setNull property method threw an exception, per the example below.
 * <p>
 * object.setSOMESUFFIX( value1 );
 * Assert.assertEquals( value1, object.getSOMESUFFIX() );
 * object.setSOMESUFFIX( value2 );
 * Assert.assertEquals( value2, object.getSOMESUFFIX() );
 * try{ object.setSOMESUFFIX( null ); }
 * catch( Exception validationException ){ }
 * </p><p>
 * The test method and both set/get methods must be accessible (public)
 * for this method to function properly.
 * </p><p>
 * This method will fail if the objects equals() method is not implemented according to
 * the Object.equals specification for value comparison. This method will fail if the
 * state of a Volatile object does not change when the property is set to a different value.
 * </p>
 * @param        object of the type to test.
 * @param        propertyName attribute name, e.g. "SOMESUFFIX" for setSOMESUFFIX and getSOMESUFFIX methods.
 * @param        value1 first value for the parameter. Will be used during assertion checks.
 * @param        value2 second value for the parameter.
 */
  public static void testProperty( Object object, String propertyName, Object value1, Object value2 )
  {
    testProperty(object, propertyName, value1, value2, false);
  }

/**
 * Tests an object property using Java reflection on the supplied object.
 * The property is named by the property name argument passed to this method. The method
 * with prefix "set" and followed by the property name with the first character
 * uppercase (e.g. setSOMESUFFIX ) is invoked in a standard way to set the object property.
 * The method with prefix "get" and followed by the property name with the first
 * character uppercase (e.g. getSOMESUFFIX ) is invoked to assert the value was set.
 * The property is initialized to value1 and asserted. It is reset to the value stored
 * in value2 and asserted. Null is then set for the property and this method asserts
 * the setNull property method properly supports null, per the example below.
 * <p>
 * object.setSOMESUFFIX( value1 );
 * Assert.assertEquals( value1, object.getSOMESUFFIX() );
 * object.setSOMESUFFIX( value2 );
 * Assert.assertEquals( value2, object.getSOMESUFFIX() );
 * object.setSOMESUFFIX( null );
 * </p><p>
 * The test method and both set/get methods must be accessible (public)
 * for this method to function properly.
 * </p><p>
 * This method will fail if the objects equals() method is not implemented according to
 * the Object.equals specification for value comparison. This method will fail if the
 * state of a Volatile object does not change when the property is set to a different value.
 * </p>
 * @param        object of the type to test.
 * @param        propertyName attribute name, e.g. "SOMESUFFIX" for setSOMESUFFIX and getSOMESUFFIX methods.
 * @param        value1 first value for the parameter. Will be used during assertion checks.
 * @param        value2 second value for the parameter.
 * @param        nullable true if object reference parameter can be <code>null</code>, else false.
 */
  public static void testProperty( Object object, String propertyName, Object value1, Object value2, boolean nullable )
  {
    if( object == null )
    {
      // Assert.fail throws, so later lines never see a null object.
      Assert.fail( "testProperty(object,propertyName[" + propertyName + "]): " 
                 + "Test failed precondition. Supplied object reference "
                 + "cannot be null." );
    }

    // An empty name is rejected here because substring(0, 1) below would throw.
    if( propertyName == null || propertyName.length() == 0 )
    {
      Assert.fail( "testProperty(object,propertyName[" + propertyName + "]): "
                 + "Test failed precondition. Supplied property name cannot "
                 + "be null or empty." );
    }

    if( log.isDebugEnabled() )
    {
      log.debug( "testProperty(object[" + object.getClass().getName()
                 + "],propertyName[" + propertyName + "],"
                 + "value1[" + value1 + "],value2[" + value2 + "],"
                 + "nullable[" + nullable + "]): Entry." );
    }
                                                 
// Given a property name (e.g. SOMESUFFIX) the set and get
// methods take the form "setSOMESUFFIX" and "getSOMESUFFIX."
//
    String firstCharacter = propertyName.substring( 0, 1 );
    // For example, "name" becomes "Name", giving setName and getName. The rest of the name keeps
    // its case.
    String methodNameSuffix = firstCharacter.toUpperCase() + propertyName.substring( 1 );

// Determine the value class and a method array for introspection.
//
    Class valueClass = null;

    // The value class comes from value1, or from value2 when value1 is null. When both are null it
    // stays null, and the search below accepts any single non-primitive parameter.
    if( value1 != null )
    {
      valueClass = value1.getClass();
    }
    else
    if( value2 != null )
    {
      valueClass = value2.getClass();
    }

    // getMethods returns only public methods, inherited ones included, in no particular order.
    // With several matching overloads, whichever comes first is used.
    Method methods[] = object.getClass().getMethods();

// Attempt to find a setMethod on the object using the propertyName and the valueClass.
// If the valueClass is null however, find a nullable method using the propertyName.
//
    String methodName = "set" + methodNameSuffix;
    Method setMethod = null;
    Class parameters[];
    boolean isPrimitiveSetMethod = false;
    boolean useDataObjectSetMethod = false;

    if( valueClass != null )
    {
      Class parameterClass = valueClass;

      // This is null for non-wrapper classes, so the primitive branch below can never match them.
      Class primitiveType = TestCaseHelper.getPrimitiveType( valueClass );

      for( int i = 0; i < methods.length; i++ )
      {
        if( methods[i].getName().equals( methodName ) )
        {
          parameters = methods[i].getParameterTypes();

          // A reference parameter matches when the value is assignable to it, e.g. a String value
          // matches setName(Object). A primitive parameter matches only the exact primitive for
          // the wrapper, e.g. Integer matches setCount(int) but Long does not.
          if( parameters.length == 1 && !parameters[0].isPrimitive() && parameters[0].isAssignableFrom( parameterClass ) )
          {
            setMethod = methods[i];
            break;
          }
          else
          if( parameters.length == 1 && parameters[0].isPrimitive() && parameters[0].equals( primitiveType ) )
          {
            setMethod = methods[i];
            // Recorded so the null test is skipped later, because null cannot be passed to a
            // primitive parameter.
            isPrimitiveSetMethod = true;
            break;
          }
        }
      }
    }
    else
    {
// Find a qualifying nullable method name (single non-primitive parameter).
//
      for( int i = 0; i < methods.length; i++ )
      {
        if( methods[i].getName().equals( methodName ) )
        {
          parameters = methods[i].getParameterTypes();

          if( parameters.length == 1 && !parameters[0].isPrimitive() )
          {
            setMethod = methods[i];
            break;
          }
        }
      }
    }

// setMethodName must exist.
//
    if( setMethod == null )
    {
// If no set method is defined for the specified type, check to see if the object is a dataObject. If so, 
// then check to see if the attribute is defined on the data object.
//
      if( (object instanceof DataObject) && ((DataObject) object).getAttribute( propertyName ) != null )
      {
        // This fallback applies only when no matching set method exists and the object is a
        // DataObject holding an attribute named exactly propertyName, not the capitalized suffix.
        useDataObjectSetMethod = true;
        
// Find the getAttribute method so that the setMethod is not null.
//
        try 
        {
          // On this path the attribute is set through the DataObject, so this method is never
          // invoked. It is looked up only so that setMethod is non-null for the messages that
          // print setMethod.getName().
          setMethod = object.getClass().getMethod( "getAttribute", new Class[] { String.class } );
        }
        catch( NoSuchMethodException ex )
        {
          log.debug( "testProperty(object,propertyName[" + methodNameSuffix + "]): "
                   + "Method [getAttribute(String)"
                   + "] is not defined in class[" + object.getClass().getName() + "]." );
        }
      }
      else
      {
      if( valueClass != null )
      {
        // Assert.fail throws, so a missing set method ends the test here.
        Assert.fail( "testProperty(object,propertyName[" + methodNameSuffix + "]): "
                   + "A method of type \"" + methodName + "("
                   + valueClass.getName()
                   + ")\" is required to perform "
                   + "this property test, but none was not found in class["
                   + object.getClass().getName() + "]." );
      }
      else
      {
        Assert.fail( "testProperty(object,propertyName[" + methodNameSuffix + "]): "
                   + "A method of type \"" + methodName
                   + "(Object)\" is required to perform a \"nullable\" property "
                   + "test, but none was not found in class["
                   + object.getClass().getName() + "]." );
      }
    }
      
    }
// Look up the get method; it is optional.
//
    Method getMethod = null;

    methodName = "get" + methodNameSuffix;

    try
    {
      // This lookup is optional. With no getter, executeMethod skips all value and dirty-state
      // assertions.
      getMethod = object.getClass().getMethod( methodName, (Class[]) null );
    }
    catch( NoSuchMethodException ex )
    {
      log.debug( "testProperty(object,propertyName[" + methodNameSuffix + "]): "
               + "Method [" + methodName + "]" 
               + " is not defined in class[" + object.getClass().getName() + "]." );
    }
      
    executeMethod( object, propertyName, value1, value2, nullable, setMethod, getMethod, isPrimitiveSetMethod, useDataObjectSetMethod );
  }

/**
 * Helper method for testProperty().
 * @param        object
 * @param        propertyName
 * @param        value1
 * @param        value2
 * @param        nullable
 * @param        setMethod
 * @param        getMethod
 * @param        isPrimitiveSetMethod
 * @param        useDataObjectSetMethod
 */
  private static void executeMethod( Object object, String propertyName, Object value1, Object value2,
                                     boolean nullable, Method setMethod, Method getMethod,
                                     boolean isPrimitiveSetMethod, boolean useDataObjectSetMethod )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "executeMethod(object[" + object.getClass().getName()
                 + "],propertyName[" + propertyName + "],"
                 + "value1[" + value1 + "],value2[" + value2 + "],"
                 + "setMethod[" + setMethod.getName() + "],"
                 + "getMethod[" + (getMethod == null ? null : getMethod.getName()) + "],"
                 + "isPrimitiveSetMethod[" + isPrimitiveSetMethod + "],"
                 + "useDataObjectSetMethod[" + useDataObjectSetMethod + "]): Entry." );
    }

// Will we need to reinitialize the state of the object during testing?
//
    boolean volatileObject = (object instanceof Volatile);
    
    try
    {
      // Any exception here is a failure, even for a non-nullable property, so value1 must be a
      // value the setter accepts.
      setPropertyValue( object, propertyName, value1, setMethod, useDataObjectSetMethod );
    }
    catch( Exception ex )
    {
      String msg = "executeMethod(object[" + object.getClass().getName()
                  + "],propertyName[" + propertyName + "]): " 
                  + "Method : " + setMethod.getName()
                  + " threw unexpected exception [" + ex.getClass().getName() + "]. "
                  + "message[" + ex.getMessage() + "].";

      log.error( msg, ex );
      Assert.fail( msg );
    }
 
    try
    {
      if( getMethod != null )
      {
        Object returnValue = getMethod.invoke( object, (Object[]) null );
        // assertEquals uses equals, so the getter must return a value equal to value1, not
        // necessarily the same instance.
        Assert.assertEquals( "executeMethod(object[" + object.getClass().getName()
                           + "],propertyName[" + propertyName + "]): " 
                           + getMethod.getName() + "() != " 
                           + setMethod.getName() + "().", value1, returnValue );

        if( volatileObject )
        {
// Set the value again and ensure state remains the same (objects do not
// reset state themselves).
//                                      
          boolean saveState = ((Volatile) object).isDirty();
                                      
          // Setting the value the property already holds must leave the dirty flag unchanged. The
          // flag captured just before is compared afterwards.
          setPropertyValue( object, propertyName, value1, setMethod, useDataObjectSetMethod );
                                      
          Assert.assertEquals( "executeMethod(object[" + object.getClass().getName()
                             + "],propertyName[" + propertyName + "]): " 
                             + "state changed after " + setMethod.getName()
                             + "() to same value.", 
                               saveState, ((Volatile) object).isDirty() );
        }

        // When value1 and value2 are equal, or both null, the second set and its dirty check are
        // skipped. Pass differing values to exercise them.
        if( (value1 == null) ? value2 != null : !value1.equals( value2 ) )
        {
// Reset the object state.
//           
          if( volatileObject )
          {
            ((Volatile) object).resetState();
          }

          // State was reset just before, so the dirty check below shows that this set alone marked
          // the object dirty.
          setPropertyValue( object, propertyName, value2, setMethod, useDataObjectSetMethod );

// Ensure that the return value equals the state value set.
//
          returnValue = getMethod.invoke( object, (Object[]) null );
          Assert.assertEquals( "executeMethod(object[" + object.getClass().getName()
                             + "],propertyName[" + propertyName + "]): " 
                             + getMethod.getName() + "() != " 
                             + setMethod.getName() + "().", value2, returnValue );

          if( volatileObject )
          {                  
            Assert.assertTrue( "executeMethod(object[" + object.getClass().getName()
                             + "],propertyName[" + propertyName + "]): " 
                             + "Object state != updated " 
                             + "after " + setMethod.getName() + "()).",
                               ((Volatile) object).isDirty() );
          }
        }
      }

// The primitive setMethod cannot be tested for nullability: passing null to a
// primitive parameter fails during unboxing regardless of the implementation.
//
      if( !isPrimitiveSetMethod )
      {
// A nullable property: the setMethod implementation is expected to accept a
// null object reference.
//
        if( nullable )
        {
          try
          {
            // For a nullable property, any exception from setting null is a failure.
            setPropertyValue( object, propertyName, null, setMethod, useDataObjectSetMethod );
          }
          catch( Exception ex )
          {
            String msg = "executeMethod(object[" + object.getClass().getName()
                  + "],propertyName[" + propertyName + "]): " 
                  + "Method [set" + propertyName
                  + "(null)] threw unexpected exception [" + ex.getClass().getName() + "]. "
                  + "message[" + ex.getMessage() + "].";

            log.error( msg, ex );
            Assert.fail( msg );
          }
        }
        else
        {
// nullable is false, meaning that a null object reference is not allowed for
// for this object property.
//
          try
          {
            setPropertyValue( object, propertyName, null, setMethod, useDataObjectSetMethod );

// Control will only reach this point if setMethod does not throw an exception
// with a null parameter. Since nullable equals false, this is an improper
// implementation.
//
            String msg = "executeMethod(object[" + object.getClass().getName()
                  + "],propertyName[" + propertyName + "]): " 
                  + "Method [set" + propertyName
                  + "(null)] did not throw expected exception.";
            
            log.error( msg );
            // Assert.fail throws AssertionFailedError, which is an Error and not an Exception, so
            // the catch below does not swallow it. Only an exception raised by the setter itself
            // counts as the expected rejection of null.
            Assert.fail( msg );
          }
          catch( Exception ex )
          {
// The expected exception was thrown.
//             
          }
        }
      }
    }
    catch( Exception ex )
    {
      // This catches reflection and getter failures from the whole block. AssertionFailedError
      // from the assertions above is an Error and passes through unchanged.
      String msg = "executeMethod(object,propertyName[" + propertyName + "]): " 
                  + "Unexpected exception " + ex.getClass().getName()
                  + " caught. message[" + ex.getMessage() + "].";

      log.error( msg, ex );
      Assert.fail( msg );
    }
  }

/**
 * Helper method for executeMethod(). Either calls the specified set method directly or sets the DataObject's attribute value 
 * @param        object
 * @param        propertyName
 * @param        value
 * @param        setMethod
 * @param        useDataObjectSetMethod
 * @throws       IllegalAccessException
 * @throws       InvocationTargetException
 */
  private static void setPropertyValue( Object object, String propertyName, Object value, Method setMethod, 
                                        boolean useDataObjectSetMethod ) throws IllegalAccessException, InvocationTargetException
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "setPropertyValue(object[" + object.getClass().getName()
                 + "],propertyName[" + propertyName + "],"
                 + "value[" + value + "],setMethod[" + setMethod.getName() + "],"
                 + "useDataObjectSetMethod[" + useDataObjectSetMethod + "]): Entry." );
    }

    // On the DataObject path setMethod is not invoked, and the value goes to the attribute named
    // by propertyName as given. On the reflective path, invoke unboxes wrapper values for
    // primitive parameters and wraps setter exceptions in InvocationTargetException.
    if( useDataObjectSetMethod )
    {
// Call the attribute's setValue method.
//
      ((DataObject) object).getAttribute( propertyName ).setValue( value );
    }
    else
    {
// Call the setMethod in the normal way passing the specified value as a parameter.
//
      setMethod.invoke( object, new Object[] { value } );
    }
  }  

/**
 * Returns the primitive type (e.g. int.class) that corresponds to the supplied
 * object type.
 * @param        objectType object wrapper class to translate to a primitive
 * class.
 * @return       primitive type that corresponds to the supplied object type,
 * null if no primitive type is found for the supplied type.
 */
  private static Class getPrimitiveType( Class objectType )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "getPrimitiveType(objectType[" + objectType + "]): Entry." );
    }

    // Mapping each wrapper to its primitive lets a boxed test value match a primitive setter
    // parameter.
    if( objectType == Long.class )
    {
      return java.lang.Long.TYPE;
    }
    
    if( objectType == Integer.class )
    {
      return java.lang.Integer.TYPE;
    }

    if( objectType == Character.class )
    {
      return java.lang.Character.TYPE;
    }

    if( objectType == Boolean.class )
    {
      return java.lang.Boolean.TYPE;
    }        

    if( objectType == Byte.class )
    {
      return java.lang.Byte.TYPE;
    }

    if( objectType == Short.class )
    {
      return java.lang.Short.TYPE;
    }        
    
    if( objectType == Float.class )
    {
      return java.lang.Float.TYPE;
    }

    if( objectType == Double.class )
    {
      return java.lang.Double.TYPE;
    }        

    if( objectType == Void.class )
    {
      return java.lang.Void.TYPE;
    }   
// If no primitive found, return null.
//     
    return null;
  }

/**
 * Returns the configured class name for the named Data Access Object.
 * @param        name name of the Data Access Object.
 * @return       class name for the named Data Access Object.
 */
  public static String getDataAccessObject( String name )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "setDataAccessObject(String[" + name + "]): Entry." );
    }

// Validate parameters.
//
    if( name == null )
    {
      String msg = "setDataAccessObject(String[" + name + "]): "
                 + "Supplied Data Access Object name cannot be "
                 + "null.";

      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }
    
// Find the configured data access object, based on the supplied name.
//
    XProperties property = null;
    
    try
    {
      // Configuration errors are rethrown as IllegalArgumentException, so callers see one
      // unchecked type for both failure cases.
      property = TestCaseHelper.getDataAccessObjectXProperties( name );
    }
    catch( ApplicationPropertiesException ex )
    {
      String msg = "setDataAccessObject(String[" + name + "]): "
                 + "Unexpected "
                 + "ApplicationPropertiesException thrown reading "
                 + "dataAccessObject nodes.";
                                            
      log.error( msg, ex );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }                            
    
    if( property == null )
    {                      
      String msg = "setDataAccessObject(String[" + name
                 + "]): Supplied Data Access Object name is not "
                 + "defined in Application Properties.";

      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }
    
    return property.getPropertyValue( "class" );
  }
        
/**
 * Set the Application Properties to contain the specified class name for the named
 * Data Access Object.
 * @param        name name of the Data Access Object to set.
 * @param        className class name for the Data Access Object.
 */
  public static void setDataAccessObject( String name, String className )
  {
    if( log.isDebugEnabled() )
    {
      log.debug( "setDataAccessObject(String[" + name
                 + "],String[" + className + "]): Entry." );
    }

// Validate parameters.
//
    if( name == null || className == null || className.length() == 0 )
    {
      // className must be non-empty, but an empty name is not rejected here and only affects the
      // lookup below.
      String msg = "setDataAccessObject(String[" + name
                 + "],String[" + className + "]): Supplied "
                 + "Data Access Object name or class name "
                 + "cannot be null or empty.";

      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }
                 
// Find the configured data access object, based on the supplied name.
//                                      
    XProperties property = null;

    try
    {
      property = TestCaseHelper.getDataAccessObjectXProperties( name );
    }
    catch( ApplicationPropertiesException ex )
    {
      String msg = "setDataAccessObject(String[" + name
                 + "],String[" + className
                 + "]): Unexpected "
                 + "ApplicationPropertiesException thrown reading "
                 + "dataAccessObject nodes.";
                                            
      log.error( msg, ex );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }                            
    
    if( property == null )
    {                      
      String msg = "setDataAccessObject(String[" + name
                 + "],String[" + className
                 + "]): Supplied Data Access "
                 + "Object name is not defined not defined "
                 + "in Application Properties.";

      log.error( msg );
      throw new IllegalArgumentException( "TestCaseHelper: " + msg );
    }
    
    // The properties node is updated before resetCache is called, so the factory's refresh sees
    // the new class name.
    property.getProperty( "class" ).setValue( className );
    
// Cause the DataAccessObjectFactory to refresh with the new class names.
//
    DataAccessObjectFactory.resetCache();    
  }
  
// Private Methods:
// ---------------------------------------------------------------------------------------------------------------------  


/**
 * Returns an XProperties object containing the named DataAccessObject node.
 * @param        name Name of the "dataAccessObject" node attribute.
 * @return       XProperties object containing the named DataAccessObject 
 * node.
 * @throws       ApplicationPropertiesException Thrown by the {@link
 * us.co.talsarex.common.util.ApplicationProperties ApplicationProperties API}
 * if an Application Properties exception occurs.
 */
  private static XProperties getDataAccessObjectXProperties( String name )
  throws ApplicationPropertiesException
  {
    log.debug( "getDataAccessObjectXProperties([" + name + "]): "
             + "Entry" );
    
// DataAccessObject nodes may be grouped under a "dataAccessObjects" node.
//
    Collection properties = ApplicationProperties.getProperties().getProperties( "dataAccessObjects" );

    // Only a single "dataAccessObjects" group is searched. With no group or several, or when the
    // name is not in the group, the lookup falls through to top-level "dataAccessObject" nodes.
    if( properties.size() == 1 )
    {
      properties = ((XProperties) properties.iterator().next()).getProperties( "dataAccessObject" );
      
      for( Iterator iterator = properties.iterator(); iterator.hasNext(); )
      {
        XProperties property = (XProperties) iterator.next();

        // name is non-null here because both callers check it, and the first node whose "name"
        // matches wins.
        if( name.equals( property.getPropertyValue( "name" ) ) )
        {
          return property;
        }
      }
    }

// Otherwise select the node directly.
//
    properties = ApplicationProperties.getProperties().getProperties( "dataAccessObject" );
    
    for( Iterator iterator = properties.iterator(); iterator.hasNext(); )
    {
      XProperties property = (XProperties) iterator.next();

      if( name.equals( property.getPropertyValue( "name" ) ) )
      {
        return property;
      }
    }
    
    // Null means no node has that name; both callers turn this into IllegalArgumentException.
    return null;
  }
}
