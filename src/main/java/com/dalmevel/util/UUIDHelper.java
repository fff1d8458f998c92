package com.dalmevel.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;

/**
 * Builds a 32-hex-digit id: 8 digits of time, 16 of host value, 8 of random.
 */
public class UUIDHelper
{
	private static SecureRandom seeder;
	private static String midValue;
	private static final String SEPARATOR = "";

	protected UUIDHelper()
	{
	}

	/**
	 * Obtain a UUID.
	 */
	public static String getUUID()
	{
		// Only the low 32 bits of the millisecond time are kept; masking an int with 0xFFFFFFFF
		// leaves it unchanged.
		String time = hexFormat(( int) System.currentTimeMillis()
			& 0xFFFFFFFF, 8);
		StringBuffer result = new StringBuffer( time);
		String random = hexFormat( getRandom(), 8);
		result.append( getMidValue()).append( random);
		return result.toString();
	}

	/**
	 * Take an integer and convert it to hex, padded to the given length.
	 */
	private static String hexFormat( int number, int length)
	{
		String string = Integer.toHexString( number);
		// Negative ints already give 8 hex digits, so no padding is added; e.g. 0xAB with length 8
		// gives "000000ab".
		return padHex( string, length) + string;
	}

	/**
	 * Return the zeros needed to pad the passed in string to 'numberDigits'
	 * digits.
	 */
	private static String padHex( String string, int numberDigits)
	{
		StringBuffer stringbuffer = new StringBuffer();
		if( string.length() < numberDigits)
		{
			for( int i = 0; i < numberDigits - string.length(); i++)
				stringbuffer.append( "0");

		}
		return stringbuffer.toString();
	}

	/**
	 * Convert a 4 element array to an int.
	 */
	private static int getInt( byte bytes[])
	{
		int result = 0;
		// Big-endian: bytes[0] ends up in the top 8 bits. Needs at least 4 bytes; a 16-byte IPv6
		// address only uses its first 4.
		for( int i = 0, shift = 24; shift >= 0; i++)
		{
			int value = bytes[i] & 0xff;
			result += value << shift;
			shift -= 8;
		}
		return result;
	}

	/**
	 * Get a random number.
	 */
	protected static int getRandom()
	{
		// The generator is created lazily without synchronization, so concurrent first calls may
		// each create one.
		if( seeder == null)
		{
			seeder = new SecureRandom();
			seeder.nextInt();
		}
		return seeder.nextInt();
	}

	/**
	 * Get the 'localhost' mid-portion of the UUID.
	 */
	protected static String getMidValue()
	{
		if( midValue == null)
		{
			StringBuffer stringBuffer = new StringBuffer();
			// If the host lookup fails, the 4 zero bytes are kept and used instead.
			byte address[] = new byte[4];
			try
			{
				address = InetAddress.getLocalHost().getAddress();
			}
			catch( UnknownHostException e)
			{
				e.printStackTrace();
			}
			String inetAddress = hexFormat( getInt( address), 8);
			String hashCode =
				hexFormat( stringBuffer.hashCode(), 8);
			stringBuffer.append( SEPARATOR);
			stringBuffer.append( inetAddress.substring( 0, 4));
			stringBuffer.append( SEPARATOR);
			stringBuffer.append( inetAddress.substring( 4));
			stringBuffer.append( SEPARATOR);
			stringBuffer.append( hashCode.substring( 0, 4));
			stringBuffer.append( SEPARATOR);
			stringBuffer.append( hashCode.substring( 4));
			// Computed once and cached for every later id.
			midValue = stringBuffer.toString();
		}
		return midValue;
	}
}
