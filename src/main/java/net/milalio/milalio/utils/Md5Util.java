/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, or null if MD5 is unavailable.
 */
package net.milalio.milalio.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String md5Hex(String origin)
	{
		String resultString = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(origin.getBytes());
			byte[] bytes=md5.digest();
			StringBuffer sb=new StringBuffer("");
			
			for(int i=0;i<bytes.length;i++){
				// Bytes are made unsigned, so -1 becomes 255, and values below 16 get a leading
				// zero, so 10 gives "0a".
				int b = bytes[i];
				if(b<0){
					b +=256;
				}
				if(b<16){
					 sb.append("0");
				}
				sb.append(Integer.toHexString(b));
			}
			resultString = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return resultString;
	}
}
