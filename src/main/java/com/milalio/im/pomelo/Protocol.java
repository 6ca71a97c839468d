/*
 * Builds the text frame for a request: a 4-byte big-endian id, one byte for the route length, the
 * route with one byte per character, then the JSON body as text.
 */
package com.milalio.im.pomelo;

import org.json.JSONObject;

public class Protocol {
	
	private static final int HEADER = 5;

	public static String encode(int id, String route, JSONObject msg){
		String s = msg.toString();
		
		// 255 is the largest length the single length byte can hold.
		if(route.length() > 255) {
			throw new RuntimeException("route max length is 255.");
		}
		
		byte[] buffer = new byte[HEADER + route.length()];
		// For example, id 258 gives bytes 0, 0, 1, 2.
		buffer[0] = (byte) ((id >> 24) & 0xFF);
		buffer[1] = (byte) ((id >> 16) & 0xFF);
		buffer[2] = (byte) ((id >> 8) & 0xFF);
		buffer[3] = (byte) ((id) & 0xFF);
		
		buffer[4] = (byte) ((route.length()) & 0xFF);
		
		int index = HEADER;
		for(int i = 0; i < route.length();){
			buffer[index] = (byte) route.codePointAt(i);
			i++;
			index++;
		}
		
		return bytes2String(buffer, 0, buffer.length) + s;
	}
	
	private static String bytes2String(byte[] buffer,int pos, int len){
		StringBuilder builder = new StringBuilder();
		for(int i = pos; (i < buffer.length && i < len); i++){
			int b = buffer[i];
			// (b + 256) % 256 turns a signed byte into 0–255, so byte -1 becomes character U+00FF.
			builder.append(String.valueOf(Character.toChars((b + 256) % 256)));
		}
		return builder.toString();
	}
	
}
