/*
 * Prints hex strings built by zero-padding byte values, and has two helpers that convert between
 * an int and four little-endian bytes.
 */
package com.syvovio;

import java.util.HashMap;

public class Test {

	public static void main(String[] args) {
		new HashMap<>();

		// Each toHexString result is padded to two digits, so 0x00 gives "0" and then "00", and
		// result prints 0x00ff5a00.
		String a = Integer.toHexString(0XFF);
		if (a.length() == 1) {
			a = "0" + a;
		}
		String b = Integer.toHexString(0X5A);
		if (b.length() == 1) {
			b = "0" + b;
		}
		String c = Integer.toHexString(0X00);
		if (c.length() == 1) {
			c = "0" + c;
		}

		String result = "0x00" + a + b + c;
		System.out.println(result);

		System.out.println();
		System.out.println();
		System.out.println();
		String ss = " 0xffff5a00";
		ss = ss.substring(5);
		System.out.println("---111" + ss);
		ss = "00" + ss;
		System.out.println("---222" + ss);

	}

	// byte[]转int，由低位到高位
	public static int bytesToInt(byte[] bb, int index) {
		// Each byte is masked after shifting because bytes sign-extend. For example,
		// {0x01,0x02,0,0} gives 513, and bb must hold index+3.
		return (((bb[index + 0] << 0) & 0xff) | ((bb[index + 1] << 8) & 0xff00)
				| ((bb[index + 2] << 16) & 0xff0000) | ((bb[index + 3] << 24) & 0xff000000));
	}

	// 将int转为长度为4的byte数组
	public static byte[] intToBytes(int length) {
		byte[] b = new byte[4];
		b[3] = (byte) ((length & 0xff000000) >> 24);
		b[2] = (byte) ((length & 0xff0000) >> 16);
		b[1] = (byte) ((length & 0xff00) >> 8);
		b[0] = (byte) (length & 0xff);
		return b;
	}
}
