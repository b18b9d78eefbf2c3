/*
 * Stand-in for the Titanium runtime's TiVerify. The runtime decrypts the given range; this
 * stand-in decodes nothing and returns a copy of the stored bytes of that range as they are.
 */
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
