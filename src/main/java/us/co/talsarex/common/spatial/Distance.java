package us.co.talsarex.common.spatial;

import java.math.BigDecimal;

/**
 * This class provides a representation of a Distance. This class stores the given distance in meters, the
 * base metric distance unit of measure, but is able to store the original distance and unit of measure for 
 * reference.
 */
public class Distance
{
    // Various unit of measurement constants that represent the potential units of measure that this class
    // supports as input.
    
    /** The name of the unit type "MILES" */
    public static final String MILES = "MILES";

    /** The name of the unit type "YARDS" */
    public static final String YARDS = "YARDS";

    /** The name of the unit type "FEET" */
    public static final String FEET = "FEET";

    /** The name of the unit type "INCHES" */
    public static final String INCHES = "INCHES";

    /** The name of the unit type "KILOMETERS" */
    public static final String KILOMETERS = "KILOMETERS";

    /** The name of the unit type "DECAMETERS" */
    public static final String DECAMETERS = "DECAMETERS";

    /** The name of the unit type "DECIMETERS" */
    public static final String DECIMETERS = "DECIMETERS";

    /** The name of the unit type "CENTIMETERS" */
    public static final String CENTIMETERS = "CENTIMETERS";

    /** The name of the unit type "METERS" */
    public static final String METERS = "METERS";


    // Various unit of measure integer constants that represent the potential units of measure that this class
    // supports as input.
    
    /** The Unit of measure constant for the type METER. */
    public static final int METERS_UOM = 1;

    /** The Unit of measure constant for the type CENTIMETER. */
    public static final int CENTIMETERS_UOM = 2;

    /** The Unit of measure constant for the type DECIMETER. */
    public static final int DECIMETERS_UOM = 3;

    /** The Unit of measure constant for the type DECAMETER. */
    public static final int DECAMETERS_UOM = 4;

    /** The Unit of measure constant for the type KILOMETER. */
    public static final int KILOMETERS_UOM = 5;

    /** The Unit of measure constant for the type INCH. */
    public static final int INCHES_UOM = 6;

    /** The Unit of measure constant for the type FOOT. */
    public static final int FEET_UOM = 7;

    /** The Unit of measure constant for the type YARD. */
    public static final int YARDS_UOM = 8;

    /** The Unit of measure constant for the type MILE. */
    public static final int MILES_UOM = 9;


    /** The conversion constant to convert from a Centimeter to a Meter. */
    public static final BigDecimal CENTI_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "0.01" );

    /** The conversion constant to convert from a Decimeter to a Meter. */
    public static final BigDecimal DECI_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "0.1" );

    /** The conversion constant to convert from a Decameter to a Meter. */
    public static final BigDecimal DECA_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "10" );

    /** The conversion constant to convert from a Kilometer to a Meter. */
    public static final BigDecimal KILO_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "1000" );

    /** The conversion constant to convert from Inches to a Meter. */
    public static final BigDecimal INCHES_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "0.0254" );

    /** The conversion constant to convert from Feet to a Meter. */
    public static final BigDecimal FEET_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "0.3048" );

    /** The conversion constant to convert from Yards to a Meter. */
    public static final BigDecimal YARDS_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "0.9144" );

    /** The conversion constant to convert from Miles to a Meter. */
    public static final BigDecimal MILES_TO_METER_CONVERSION_CONSTANT = new BigDecimal( "1609.344" );


    // Defaults used for operations and whatnot
    private static final BigDecimal ONE_SCALE_64 = BigDecimal.ONE.setScale( 64 );
    
    
    // The original unit of measure
    private int unitOfMeasure;
    
    // The original value with the original unit of measure
    private BigDecimal originalAmount;
    
    // The value in meters
    private BigDecimal amountInMeters;


    /**
     * This constructor instantiates this Distance object and stores the specified amount with
     * the unit of measure set to METERS. The amount specified is converted into meters and that
     * value is stored on this object.
     *
     * @param originalAmount The amount of the distance with the original unit of measure.
     */
    public Distance( BigDecimal originalAmount )
    {
        this( originalAmount, METERS_UOM );
    }

    /**
     * This constructor instantiates this Distance object and stores the specified amount and the
     * unit of measure specified (in integer form) and converts the amount from the specified unit of measure
     * to meters for later retrieval.
     *
     * @param originalAmount The amount of the distance with the original unit of measure.
     * @param originalUnitOfMeasure The integer representation of the unit of measure of the original amount.
     *
     * @see #CENTIMETERS_UOM
     * @see #DECIMETERS_UOM
     * @see #DECAMETERS_UOM
     * @see #KILOMETERS_UOM
     * @see #INCHES_UOM
     * @see #FEET_UOM
     * @see #YARDS_UOM
     * @see #MILES_UOM
     *
     */
    public Distance( BigDecimal originalAmount, int originalUnitOfMeasure )
    {
        // A null amount is stored as is for meters, but makes the conversion below throw
        // NullPointerException for every other unit.
        this.originalAmount = originalAmount;
        this.unitOfMeasure = originalUnitOfMeasure;
        // Must follow the assignment of unitOfMeasure, which convertToMeters switches on. An
        // unsupported unit throws IllegalStateException here, so no instance ever holds one.
        this.amountInMeters = this.convertToMeters( originalAmount );
    }


    /** 
     * Accesses the originally supplied distance amount.
     *
     * @return The original distance amount as supplied to this Distance object.
     */
    public BigDecimal getOriginalDistanceAmount()
    {
        return( this.originalAmount);
    }

    /** 
     * Accesses the originally supplied unit of measure amount.
     *
     * @return The original unit of measure as supplied to this Distance object in String form.
     *
     * @see #CENTIMETERS
     * @see #DECIMETERS
     * @see #DECAMETERS
     * @see #KILOMETERS
     * @see #INCHES
     * @see #FEET
     * @see #YARDS
     * @see #MILES
     */
    public String getOriginalUnitOfMeasure()
    {
        // Because construction rejects other codes, the default branch cannot be reached.
        switch(this.unitOfMeasure)
        {
            case METERS_UOM: return( METERS );
            case CENTIMETERS_UOM: return( CENTIMETERS );
            case DECIMETERS_UOM: return( DECIMETERS );
            case DECAMETERS_UOM: return( DECAMETERS );
            case KILOMETERS_UOM: return( KILOMETERS );
            case INCHES_UOM: return( INCHES );
            case FEET_UOM: return( FEET );
            case YARDS_UOM: return( YARDS );
            case MILES_UOM: return( MILES );

            // We should never get here!
            default: return( "UNKNOWN" );
        }
    }

    /**
     * This method will return the raw amount of this distance measured in Centimeters.
     *
     * @return The amount of this distance measured in centimeters.
     */
    public BigDecimal getDistanceInCentimeters()
    {
        // convertUnits divides one, held at scale 64, by the meters-per-unit constant using
        // rounding mode 5 (BigDecimal.ROUND_HALF_DOWN). It then multiplies the meter amount by
        // that reciprocal, which carries 64 decimal places.
        return( this.convertUnits( CENTI_TO_METER_CONVERSION_CONSTANT ) );
    }

    /**
     * This method will return the raw amount of this distance measured in Decimeters.
     *
     * @return The amount of this distance measured in decimeters.
     */
    public BigDecimal getDistanceInDecimeters()
    {
        return( this.convertUnits( DECI_TO_METER_CONVERSION_CONSTANT ) );
    }

    /**
     * This method will return the raw amount of this distance measured in its base metric unit of measure: a Meter.
     *
     * @return The distance in meters.
     */
    public BigDecimal getDistanceInMeters()
    {
        // Returned without conversion. For meters input this is the same object that was passed to
        // the constructor.
        return( this.amountInMeters );
    }

    /**
     * This method will return the raw amount of this distance measured in Decameters.
     *
     * @return The amount of this distance measured in decameters.
     */
    public BigDecimal getDistanceInDecameters()
    {
        // Same reciprocal step for larger units, e.g. 2500 meters × (1 / 10) = 250 decameters, and
        // 2500 × (1 / 1000) = 2.5 kilometers.
        return( this.convertUnits( DECA_TO_METER_CONVERSION_CONSTANT ) );
    }

    /**
     * This method will return the raw amount of this distance measured in Kilometers.
     *
     * @return The amount of this distance measured in kilometers.
     */
    public BigDecimal getDistanceInKilometers()
    {
        return( this.convertUnits( KILO_TO_METER_CONVERSION_CONSTANT ) );
    }

    /**
     * This method will return the raw amount of this distance measured in Inches.
     *
     * @return The amount of this distance measured in inches.
     */
    public BigDecimal getDistanceInInches()
    {
        return( this.convertUnits( INCHES_TO_METER_CONVERSION_CONSTANT ) );
    }

    /** 
     * This method will return the raw amount of this distance measured in Feet.
     *
     * @return The amount of this distance measured in feet.
     */
    public BigDecimal getDistanceInFeet()
    {
        return( this.convertUnits( FEET_TO_METER_CONVERSION_CONSTANT) );
    }

    /**
     * This method will return the raw amount of this distance measured in Yards.
     *
     * @return The amount of this distance measured in yards.
     */
    public BigDecimal getDistanceInYards()
    {
        return( this.convertUnits( YARDS_TO_METER_CONVERSION_CONSTANT) );
    }

    /**
     * This method will return the raw amount of this distance measured in Miles.
     *
     * @return The amount of this distance measured in miles.
     */
    public BigDecimal getDistanceInMiles()
    {
        // Example: 500 meters × (1 / 1609.344) ≈ 0.3107 miles.
        return( this.convertUnits( MILES_TO_METER_CONVERSION_CONSTANT ) );
    }


    /**
     * This helper method will perform the math to convert the supplied lengthAmount to a meter amount
     * based on which of the supported units of measure this object has been instantiated with.
     *
     * @param lengthAmount The amount to convert to a meter.
     *
     * @return The amount converted to a meter representation.
     */
    private BigDecimal convertToMeters( BigDecimal lengthAmount )
    {
        // Each case multiplies by meters per unit, e.g. 3 feet × 0.3048 ≈ 0.9144 meters. As
        // BigDecimal.multiply defines, the result's scale is the sum of the two operands' scales.
        switch( this.unitOfMeasure )
        {
            case METERS_UOM: 
                // Default is meters so we already have the correct value.
                return( lengthAmount );

            case CENTIMETERS_UOM: 
                // Centimeter so convert.
                return( lengthAmount.multiply( CENTI_TO_METER_CONVERSION_CONSTANT ) );

            case DECIMETERS_UOM: 
                // Decimeter so convert.
                return( lengthAmount.multiply( DECI_TO_METER_CONVERSION_CONSTANT ) );

            case DECAMETERS_UOM: 
                // Decameter so convert.
                return( lengthAmount.multiply( DECA_TO_METER_CONVERSION_CONSTANT ) );

            case KILOMETERS_UOM: 
                // Kilometer so convert.
                return( lengthAmount.multiply( KILO_TO_METER_CONVERSION_CONSTANT ) );

            case INCHES_UOM: 
                // Inches so convert.
                return( lengthAmount.multiply( INCHES_TO_METER_CONVERSION_CONSTANT ) );

            case FEET_UOM: 
                // Feet so convert.
                return( lengthAmount.multiply( FEET_TO_METER_CONVERSION_CONSTANT ) );

            case YARDS_UOM: 
                // Yards so convert.
                return( lengthAmount.multiply( YARDS_TO_METER_CONVERSION_CONSTANT ) );

            case MILES_UOM: 
                // Miles so convert.
                return( lengthAmount.multiply( MILES_TO_METER_CONVERSION_CONSTANT ) );

            // Reached for any code outside 1 to 9. Only the constructor calls this, so it is
            // construction that fails.
            default: 
                // Cant deal with this conversion.
                throw( new IllegalStateException( "Invalid or unsupported Unit of Measure Specified. "+
                                                  "Please use a supported Unit Of Measure!" ) );
        }
    }

    /**
     * This helper method will convert the value stored in amountInMeters and convert it into the
     * equivalent value based on the specified metric.
     * 
     * @param effectiveConvert The conversion constant that can be used to convert Meters to the 
     *                         desired unit of measure.
     *
     * @return The measured amount of this distance converted to the units represented by the conversion
     *         constant.
     */
    private BigDecimal convertUnits( BigDecimal effectiveConvert )
    {
        // 1 / effectiveConvert is our base conversion. Example Miles = (1 / 1609.344) * 500;
        BigDecimal convConst = Distance.ONE_SCALE_64.divide( effectiveConvert, BigDecimal.ROUND_HALF_DOWN );

        // Multiply the distance in meters by the convConst to get the correct result.
        return( this.amountInMeters.multiply( convConst ) );
    }
}
