// Stand-in for the engine's Base64 helper (not the real library): hands on to the JDK's Base64.
package com.doodlemobile.gamecenter.utils;

public class Base64 {
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
