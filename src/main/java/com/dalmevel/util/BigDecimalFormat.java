package com.dalmevel.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 *  Displays and parses BigDecimals using the format required
 *  by the locale parameter.  Has functionality to reset the
 *  BigDecimal scale and round to the nearest number or down.
 * <P>
 *  All formatting characters used for the locale are supported; however, for
 *  grouping characters this class is tighter than the decimal formatting class.
 *  Any format string passed to the parse method must comply with the rules outlined
 *  below;
 *	<ul>
 *	  <li>Must contain only digits, grouping symbols and decimal/currency point symbols
 * 	  <li>Must represent a valid number for a given locale
 *	  <li>Must group three digits except for the last grouping on the left
 * </ul>
 * 
 */
public class BigDecimalFormat implements Serializable {
    /**
     *  The scale of a BigDecimal determines how many places after the
     *  decimal the number should be reported.  If the scale is greater
     *  than -1 then this object uses this parameter to truncate/round
     *  at format or parse time.
     */
    private int scale = -1;

    /**
     *  If true in conjunction with a scale value > -1 the number
     *  set to the nearest truncated value.  If false the value
     *  is always rounded down.
     */
    private boolean roundUp = true;

    /**
     *  Creates a default BigDecimalFormat object
     */
    public BigDecimalFormat() {
        // A null locale makes setLocale fall back to the VM default locale; scale -1 turns off
        // rescaling and grouping-size checks are off.
        this(null, -1, true, false);
    }

    /**
     *  Creates a BigDecimal format object for the passed locale
     */
    public BigDecimalFormat(Locale loc) {
        this(loc, -1, true, false);
    }

    /**
     *  Creates a BigDecimal format with truncated/rounding set as desired
     *  for the specified locale
     */
    public BigDecimalFormat(Locale loc, int scale, boolean roundUp) {
        this(loc, scale, roundUp, false);
    }

    /**
     *  Creates a BigDecimal format with truncated/rounding
     *  and grouping size validation set as desired for the specified locale
     */
    public BigDecimalFormat(Locale loc, int scale, boolean roundUp, boolean checkGroupingSize) {
        // Must run first: it loads the separators, affixes and grouping size that format and parse
        // read.
        setLocale(loc);
        this.scale = scale;
        this.roundUp = roundUp;
        // When true, parse requires every group after the first to hold exactly groupingSize
        // digits.
        this.checkGroupingSize = checkGroupingSize;		//Default is to do no checking
    }

    /**
     *  Formats the passed-in BigDecimal according to the currently active locale
     * 	and truncation/rounding parameters.
     */
    public String format(BigDecimal value) {
        // Check scale parameters and calculate scaled value
        if (scale > -1) {
            // Rescaling happens before the sign is stripped, so HALF_UP and DOWN act on the
            // magnitude and give symmetric results for negative values.
            value = value.setScale(scale, roundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
        }

        // Get the absolute number and remember negative flag
        boolean negative = false;
        if (value.signum() == -1) {
            // Formatting works on the absolute value; the sign comes back later as the locale's
            // prefix and suffix.
            value = value.negate();
            negative = true;
        }

        // Handle decimal separator placement, if any
        StringBuffer buf = new StringBuffer(value.toPlainString());
        int index = buf.length();
        if (value.scale() > 0) {
            // Position of '.' in the plain text, e.g. 1234.5 with scale 1 gives "1234.5", so index
            // 6 - 1 - 1 = 4.
            index = index - value.scale() - 1;
            buf.setCharAt(index, decimalSeparator);
        }

        // Create separators and interject
        for (int i = index - groupingSize; i > 0; i = i - groupingSize) {
            buf.insert(i, groupingSeparator);
        }

        // Add signs and return formatted string
        if (negative) {
            buf.insert(0, negativePrefix);
            buf.append(negativeSuffix);
        } else {
            buf.insert(0, positivePrefix);
            buf.append(positiveSuffix);
        }

        return buf.toString();
    }

    /**
     *	Parses the passed-in string according to the currently active locale
     * 	and truncation/rounding parameters.
     */
    public BigDecimal parse(String value) {
        BigDecimal bd = BigDecimal.valueOf(0);
        boolean negative = false;
        int offset = 0;
        String integerPart = null;			// The whole number portion of value;
        String fractionPart = null;			// The fraction portion of value;
        // Outer spaces are removed so they are not mistaken for sign affixes.
        value = value.trim();	// Trim spaces from front and rear of sourceString

        // Store the ending position (used with sign suffix)
        int endIndex = value.length() - 1;		// Inclusive

        // Check signs and extract the absolute of what's left
        if ((value.startsWith(negativePrefix)) && (value.endsWith(negativeSuffix))) {
            // It's a negative prefix followed by a negative postfix
            negative = true;
            offset += negativePrefix.length();
            endIndex -= negativeSuffix.length();
        } else if ((value.startsWith(positivePrefix)) && (value.endsWith(positiveSuffix))) {
            // It's a positive prefix followed by a positive postfix
            offset += positivePrefix.length();
            endIndex -= positiveSuffix.length();
        } else {
            throw new NumberFormatException("Illegal sign");
        }

        // Get the location of the decimal separator
        int decimalLocation = value.lastIndexOf(decimalSeparator);

        // If there's a decimal separator, get the substrings
        if (decimalLocation == -1) {
            // No decimal separator
            integerPart = value.substring(offset, endIndex + 1);
        } else {
            // Set up the substrings
            integerPart = value.substring(offset, decimalLocation);
            fractionPart = value.substring(decimalLocation + 1, endIndex + 1);
        }

        // Do some preparation
        StringBuffer buf = new StringBuffer(value.length());
        // Lets users type an ordinary space where the locale groups with a non-breaking space.
        if (groupingSeparator == nonBreakingSpace) {
            integerPart = integerPart.replace(' ', nonBreakingSpace);
        }

        // Check for grouping separator
        endIndex = integerPart.indexOf(groupingSeparator);
        if (endIndex == -1) {
            // There are no grouping separators
            for (int i = 0; i < integerPart.length(); i++) {
                if (Character.isDigit(integerPart.charAt(i))) {
                    buf.append(integerPart.charAt(i));
                } else {
                    throw new NumberFormatException(ILLEGAL_CHARACTER);
                }
            }
        } else {
            // There are separators -- extract remaining ints
            // Check the left grouping first--it is allowed to be less than grouping size
            if (checkGroupingSize && ( (endIndex == 0) || (endIndex > groupingSize) )) {
                throw new NumberFormatException(ILLEGAL_GROUPINGSIZE);
                // Passed check - extract digits
            } else {
                for (int i = 0; i < endIndex; i++) {
                    if (Character.isDigit(integerPart.charAt(i))) {
                        buf.append(integerPart.charAt(i));
                    } else {
                        throw new NumberFormatException(ILLEGAL_CHARACTER);
                    }
                }

                // Process the middle and right groupings
                do {
                    // Establish the bounds of this iteration
                    offset = endIndex + 1;
                    endIndex = integerPart.indexOf(groupingSeparator, offset);
                    // If no more separators set endIndex to the end of the String
                    if (endIndex == -1) {
                        // The final group runs to the end of the integer part.
                        endIndex = integerPart.length();
                    }
                    // If grouping size checking is enabled,
                    // check adherence to the grouping rules
                    if ((checkGroupingSize) && ((endIndex - offset) != groupingSize)) {
                        throw new NumberFormatException(ILLEGAL_GROUPINGSIZE);
                        // Passed check - extract digits
                    } else {
                        for (int i = offset; i < endIndex; i++) {
                            if (Character.isDigit(integerPart.charAt(i))) {
                                buf.append(integerPart.charAt(i));
                            } else {
                                throw new NumberFormatException(ILLEGAL_CHARACTER);
                            }
                        }
                    }
                } while (endIndex < integerPart.length());
            }
        }

        // Check for decimal place and process the decimals if any
        if (fractionPart != null) {
            // The result is rebuilt as a plain "digits.digits" string, independent of locale, for
            // the BigDecimal constructor.
            buf.append(".");
            for (int i = 0; i < fractionPart.length(); i++) {
                // Make sure this is a digit
                if (Character.isDigit(fractionPart.charAt(i))) {
                    buf.append(fractionPart.charAt(i));
                } else {
                    // Must have been a grouping sep (illegal in decimal portion)
                    // or some random character -- either way it's a no-no
                    throw new NumberFormatException(ILLEGAL_CHARACTER);
                }
            }
        }

        // Parse any remaining digit fragments
        bd = BigDecimal.valueOf(0);
        try {
            // Catches leftovers such as an empty digit string, e.g. input holding only a sign.
            bd = new BigDecimal(buf.toString());
        } catch (NumberFormatException nfe) {
            // Just in case something slips by.
            throw new NumberFormatException(CONVERSION_ERROR);
        }

        // Add sign and return
        if (negative) {
            bd = bd.negate();
        }

        // Check scale parameters and calculate scaled value
        if (scale > -1) {
            // The same rounding rule as format, applied after the sign is restored.
            return bd.setScale(scale, roundUp ? BigDecimal.ROUND_HALF_UP : BigDecimal.ROUND_DOWN);
        } else {
            return bd;
        }
    }

// Scale Methods
    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getScale() {
        return scale;
    }

// Round/Truncate Methods
    public void setRoundUp(boolean roundUp) {
        this.roundUp = roundUp;
    }

    public boolean getRoundUp() {
        return roundUp;
    }

// Locale Methods
    /**
     *	Changes the locale used to format the BigDecimal
     *
     */
    public void setLocale(Locale locale) {

        // Set the Locale. If null passed, use the VM's default locale.
        this.locale = locale == null ? Locale.getDefault() : locale;

        // get the number format to steal some symbols
        numberFormat = NumberFormat.getInstance(this.locale);

        // Symbols are only replaced when the locale yields a DecimalFormat; otherwise the field
        // defaults ("-", "+", '.', ',', 3) remain.
        if (numberFormat instanceof DecimalFormat) {
            decimalFormat = (DecimalFormat) numberFormat;

            // Pull out and store the format pieces
            negativePrefix = decimalFormat.getNegativePrefix();
            negativeSuffix = decimalFormat.getNegativeSuffix();
            positivePrefix = decimalFormat.getPositivePrefix();
            positiveSuffix = decimalFormat.getPositiveSuffix();
            groupingSize = decimalFormat.getGroupingSize();

            // Get decimal format symbols
            DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();

            // Extract formatting characters
            groupingSeparator = dfs.getGroupingSeparator();
            decimalSeparator = dfs.getDecimalSeparator();

            // Create symbol list
            StringBuffer buf = new StringBuffer(10);
            buf.append(decimalSeparator);
            buf.append(groupingSeparator);

            // symbolList holds every character isFormatCharacter accepts.
            buf.append(negativePrefix + negativeSuffix + positivePrefix + positiveSuffix);
            symbolList = buf.toString();
        }
    }

    /**
     * 	Returns the active locale for this object
     *
     * 	@return Locale The locale active for this object
     */
    public Locale getLocale() {
        return locale;
    }

    /**
     *  Returns true if this character is used by the current locale for formatting
     * 	(e.g. decimal point, grouping character, etc)
     */
    public boolean isFormatCharacter(char ch) {
        // A plain space counts as a format character when the locale groups with a non-breaking
        // space, matching parse.
        if ((symbolList.indexOf(ch) == -1) && !((ch == ' ') && (groupingSeparator == nonBreakingSpace))) {
            return false;
        } else {
            return true;
        }
    }

    private Locale locale;				// Current active locale
    private DecimalFormat decimalFormat;

    private String negativePrefix = "-";
    private String negativeSuffix = "";
    private String positivePrefix = "+";
    private String positiveSuffix = "";

    private char decimalSeparator = '.';
    private char groupingSeparator = ',';
    private int groupingSize = 3;
    private boolean checkGroupingSize = false;  	// Default is no grouping check
    private String symbolList;

    private static char nonBreakingSpace = '\u00A0';

    private static final String ILLEGAL_CHARACTER = "Illegal Character";
    private static final String ILLEGAL_GROUPINGSIZE = "Illegal Grouping Size";
    private static final String CONVERSION_ERROR = "Conversion Error";

    private NumberFormat numberFormat;			// Internal number format object
    static final long serialVersionUID = -2502209296369218226L;

    /*
     *  Simple test program for the above class.  Hands the methods some
     *  input values and prints the results to System.out.
     *
     */
    public static void main(String[] args) {
        BigDecimalFormat format = new BigDecimalFormat(null, 2, false);
        System.out.println("Format->" + format.format(new BigDecimal("1.23")));
        System.out.println("Parse->" + format.parse("1.23"));

        System.out.println("Parse->" + format.parse("1,1,11.2367890"));

        System.out.println("Parse->" + format.parse("1,111,111.2347890"));
    }
}
