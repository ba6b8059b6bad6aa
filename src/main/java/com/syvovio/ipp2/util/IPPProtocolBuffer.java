/*
 * Holds a growable list of bytes with one read cursor, encoding primitives, strings and lists
 * little-endian and decoding them back. Each put appends to the end of the list. Each get reads
 * from the cursor and moves it forward, so reads must follow the same order and types as the
 * writes. Strings and lists carry an int count first, and a null value writes a count of zero.
 * getAsciiString and the String constructor convert the whole buffer to letters and back, two
 * letters per byte.
 */
package com.syvovio.ipp2.util;

import java.util.ArrayList;
import java.util.List;

public class IPPProtocolBuffer {

	/**
	 * Encoded bytes shared by every put and get; puts only ever append.
	 */
	private List<Byte> bufferList;
	/**
	 * Position of the next byte to read; puts never move it.
	 */
	private int bufferIndex;

	/**
	 * Added to each four-bit half in getAsciiString, matching the 'A' subtracted in the String
	 * constructor.
	 */
	private static final byte IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL = 0x41;

	
	public IPPProtocolBuffer() {
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();
	}

	/**
	 * Copies each byte of the array in order and puts the cursor at the start.
	 */
	public IPPProtocolBuffer(byte[] stream) {
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();

		for (byte b : stream) {
			bufferList.add(b);
		}
	}

	// Decodes text made by getAsciiString: each pair of letters holds one byte, four bits per letter offset from 'A'
	public IPPProtocolBuffer(String stream) {
		// getBytes uses the platform default charset; only the letters 'A' to 'P' pass the checks
		// below.
		byte[] bytes = stream.getBytes();
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();
		// Text of odd length leaves the buffer empty rather than decoding part of it.
		if (bytes.length % 2 != 0) {
			return;
		}

		for (int i = 0; i < (bytes.length / 2); i++) {
			byte high_4, low_4;

			high_4 = (byte) (bytes[i * 2 + 0] - 'A');
			// Any letter outside 'A'..'P' empties the buffer, so decoding is all or nothing.
			if (high_4 > 0x0F || high_4 < 0) {
				bufferList.clear();
				return;
			}

			low_4 = (byte) (bytes[i * 2 + 1] - 'A');
			if (low_4 > 0x0F || low_4 < 0) {
				bufferList.clear();
				return;
			}

			// For example, "BC" gives high 1 and low 2, which makes the byte 0x12.
			byte b = (byte) (high_4 << 4 | low_4);

			bufferList.add(b);
		}
	}

	/**
	 * Returns the live list, so changes made through it change this buffer.
	 */
	public List<Byte> getBufferList() {
		return bufferList;
	}

	public int getBufferIndex() {
		return bufferIndex;
	}

	/**
	 * No range check is made; later gets then return defaults or throw, depending on the getter.
	 */
	public void setBufferIndex(int index) {
		bufferIndex = index;
	}

	/**
	 * Copies every byte into a new array, whatever the cursor position.
	 */
	public byte[] getBuffer() {
		byte[] bytes = new byte[bufferList.size()];
		
		int i = 0;
		for (byte b : bufferList) {
			bytes[i] = b;
			i++;
		}

		return bytes;
	}
	
	public void putValue(byte val) {
		bufferList.add(val);
	}
	
	/**
	 * At the end this returns 0, which cannot be told apart from a stored zero byte.
	 */
	public byte getByteValue() {
		if (bufferList == null)
			return 0;
		
		if (bufferIndex >= bufferList.size()) {
			return 0;
		}
		else {
			return bufferList.get(bufferIndex++);
		}
	}

	/**
	 * Low byte first; 0x1234 is written as 0x34 then 0x12.
	 */
	public void putValue(short val) {
		bufferList.add((byte) (val >> 0));
		bufferList.add((byte) (val >> 8));
	}

	public short getShortValue() {
		// No bounds check: List.get throws IndexOutOfBoundsException if fewer than two bytes
		// remain.
		byte byte2 = bufferList.get(bufferIndex + 1);
		byte byte1 = bufferList.get(bufferIndex + 0);
		// byte1 is masked so its sign does not overwrite the high byte. Bytes 0xFF, 0x80 give
		// 0x80FF, which is -32513 as a short.
		short val = (short) (((byte2 << 8) | (byte1 & 0xFF)));
		
		bufferIndex += 2;
		
		return val;
	}
	
	public void putValue(int val) {
		bufferList.add((byte) (val >> 0));
		bufferList.add((byte) (val >> 8));
		bufferList.add((byte) (val >> 16));
		bufferList.add((byte) (val >> 24));
	}

	public int getIntValue() {
		if (bufferList == null)
			return 0;
		
		// If fewer than four bytes remain, this returns 0 without moving the cursor. With size 6,
		// index 3 fails (6 >= 6) while index 2 reads bytes 2 to 5.
		if ((bufferIndex + 3) >= bufferList.size()) {
			return 0;
		}
		
		byte byte4, byte3, byte2, byte1;
		
		byte4 = bufferList.get(bufferIndex + 3);
		byte3 = bufferList.get(bufferIndex + 2);
		byte2 = bufferList.get(bufferIndex + 1);
		byte1 = bufferList.get(bufferIndex + 0);
		
		bufferIndex += 4;
		
		// Each byte is masked with 0xFF so sign extension cannot fill the higher bytes.
		return ((byte4 & 0xFF) << 24) | ((byte3 & 0xFF) << 16) | ((byte2 & 0xFF) << 8) | ((byte1 & 0xFF) << 0);
	}

	public void putValue(long val) {
		bufferList.add((byte) (val >> 0));
		bufferList.add((byte) (val >> 8));
		bufferList.add((byte) (val >> 16));
		bufferList.add((byte) (val >> 24));

		bufferList.add((byte) (val >> 32));
		bufferList.add((byte) (val >> 40));
		bufferList.add((byte) (val >> 48));
		bufferList.add((byte) (val >> 56));
	}

	public long getLongValue() {
		byte byte8, byte7, byte6, byte5, byte4, byte3, byte2, byte1;
		
		// No bounds check; this throws if fewer than eight bytes remain.
		byte8 = bufferList.get(bufferIndex + 7);
		byte7 = bufferList.get(bufferIndex + 6);
		byte6 = bufferList.get(bufferIndex + 5);
		byte5 = bufferList.get(bufferIndex + 4);
		
		byte4 = bufferList.get(bufferIndex + 3);
		byte3 = bufferList.get(bufferIndex + 2);
		byte2 = bufferList.get(bufferIndex + 1);
		byte1 = bufferList.get(bufferIndex + 0);
		
		bufferIndex += 8;
		
		// The long mask keeps bits that are shifted past 31.
		return ((byte8 & 0xFFL) << 56) | ((byte7 & 0xFFL) << 48) | ((byte6 & 0xFFL) << 40) | ((byte5 & 0xFFL) << 32) 
				| ((byte4 & 0xFFL) << 24) | ((byte3 & 0xFFL) << 16) | ((byte2 & 0xFFL) << 8) | ((byte1 & 0xFFL) << 0);
	}

	public void putValue(boolean val) {
		if (val) {
			bufferList.add((byte) 0x01);
		}
		else {
			bufferList.add((byte) 0x00);
		}
	}

	public boolean getBoolValue() {
		if (bufferList == null)
			return false;
		
		if (bufferIndex >= bufferList.size()) {
			return false;
		}
		else {
			boolean val = false;
			
			// Only exactly 0x01 reads as true; any other byte reads as false.
			if (bufferList.get(bufferIndex) == 0x01)
				val = true;
			
			bufferIndex += 1;
			
			return val;
		}
	}
	
	public void putValue(float val) {
		int f_int = Float.floatToIntBits(val);
		
		
		// Each round takes the lowest byte and then shifts right, which writes the float bits
		// little-endian.
		for (int i = 0; i < 4; i++) {
			bufferList.add(Integer.valueOf(f_int).byteValue());
			f_int = f_int >> 8;
		}
	}

	public float getFloatValue() {
		// Unlike getIntValue, there is no null check before the size test.
		if ((bufferIndex + 3) >= bufferList.size()) {
			return 0f;
		}
		
		int f_int = 0;
		
		f_int |= (bufferList.get(bufferIndex + 0)) & 0xFF;
		f_int |= (bufferList.get(bufferIndex + 1) & 0xFF) << 8;
		f_int |= (bufferList.get(bufferIndex + 2) & 0xFF) << 16;
		f_int |= (bufferList.get(bufferIndex + 3) & 0xFF) << 24;

		bufferIndex += 4;

		return Float.intBitsToFloat(f_int);
	}

	public void putValue(double val) {
		long d_long = Double.doubleToLongBits(val);
		
		for (int i = 0; i < 8; i++) {
			bufferList.add(Long.valueOf(d_long).byteValue());
			d_long = d_long >> 8;
		}
	}

	public double getDoubleValue() {
		long d_long = 0;
		
		d_long |= (bufferList.get(bufferIndex + 0)) & 0xFFL;
		d_long |= (bufferList.get(bufferIndex + 1) & 0xFFL) << 8;
		d_long |= (bufferList.get(bufferIndex + 2) & 0xFFL) << 16;
		d_long |= (bufferList.get(bufferIndex + 3) & 0xFFL) << 24;
		
		d_long |= (bufferList.get(bufferIndex + 4) & 0xFFL) << 32;
		d_long |= (bufferList.get(bufferIndex + 5) & 0xFFL) << 40;
		d_long |= (bufferList.get(bufferIndex + 6) & 0xFFL) << 48;
		// Sign extension from the cast only fills bits that the shift by 56 pushes out, so no mask
		// is needed.
		d_long |= ((long)bufferList.get(bufferIndex + 7)) << 56;
		
		bufferIndex += 8;
		
		return Double.longBitsToDouble(d_long);
	}

	public void putValue(String val) {
		if (val != null) {
			// The prefix counts encoded bytes in the default charset, not characters.
			byte[] chars = val.getBytes();
			
			putValue(chars.length);
			
			for (byte c : chars) {
				bufferList.add(c);
			}
		}
		else {
			// A null string and an empty string both encode as count 0, and both read back as
			// null.
			putValue(0);
		}
	}

	public String getStringValue() {
		int len = getIntValue();
		
		// A zero, negative or too-large length returns null after the 4-byte prefix has been
		// consumed. For example, 7 remaining bytes accept a length of at most 7.
		if (len > 0 && len <= remainingBytes()) {
			byte[] chars = new byte[len];
			for (int i = 0; i < len; i++) {
				chars[i] = getByteValue();
			}
			
			return new String(chars);			
		}
		else {
			return null;
		}
	}
	
	public void putByteList(List<Byte> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			bufferList.addAll(val);			
		}
	}

	public List<Byte> getByteList() {
		int size = getIntValue();

		List<Byte> list = new ArrayList<Byte>();
		// A prefix larger than the data left gives an empty list; a negative size also gives one,
		// because the loop never runs.
		if (size > remainingBytes()) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getByteValue());
		}

		return list;
	}
	
	public void putShortList(List<Short> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (short s : val) {
				putValue(s);
			}
		}
	}

	public List<Short> getShortList() {
		int size = getIntValue();

		List<Short> list = new ArrayList<Short>();
		// Each short needs two bytes, so 5 remaining bytes allow at most 2 entries.
		if (size > remainingBytes() / 2) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getShortValue());
		}

		return list;
	}
	
	public void putIntList(List<Integer> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (int b : val) {
				putValue(b);
			}
		}
	}

	public List<Integer> getIntList() {
		int size = getIntValue();

		List<Integer> list = new ArrayList<Integer>();
		if (size > remainingBytes() / 4) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getIntValue());
		}

		return list;
	}
	
	public void putLongList(List<Long> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (long b : val) {
				putValue(b);
			}			
		}
	}

	public List<Long> getLongList() {
		int size = getIntValue();

		List<Long> list = new ArrayList<Long>();
		if (size > remainingBytes() / 8) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getLongValue());
		}

		return list;
	}
	
	public void putBoolList(List<Boolean> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (boolean b : val) {
				putValue(b);
			}			
		}
	}

	public List<Boolean> getBoolList() {
		int size = getIntValue();

		List<Boolean> list = new ArrayList<Boolean>();
		if (size > remainingBytes()) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getBoolValue());
		}

		return list;
	}
	
	public void putFloatList(List<Float> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (float f : val) {
				putValue(f);
			}
		}
	}

	public List<Float> getFloatList() {
		int size = getIntValue();

		List<Float> list = new ArrayList<Float>();
		if (size > remainingBytes() / 4) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getFloatValue());
		}

		return list;
	}
	
	public void putDoubleList(List<Double> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (double f : val) {
				putValue(f);
			}
		}
	}

	public List<Double> getDoubleList() {
		int size = getIntValue();

		List<Double> list = new ArrayList<Double>();
		if (size > remainingBytes() / 8) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getDoubleValue());
		}

		return list;
	}
	
	public void putStringList(List<String> val) {
		if (val == null) {
			putValue(0);
		}
		else {
			putValue(val.size());
			for (String s : val) {
				putValue(s);
			}					
		}
	}

	public List<String> getStringList() {
		int size = getIntValue();

		List<String> list = new ArrayList<String>();
		// The limit is remaining bytes divided by 4 because each string needs at least its 4-byte
		// length prefix.
		if (size > remainingBytes() / 4) {
			return list;
		}
		for (int i = 0; i < size; i++) {
			list.add(getStringValue());
		}

		return list;
	}
	
	public String getAsciiString() {
		byte[] chars_high, chars_low; 
		chars_high = new byte[1];
		chars_low = new byte[1];
		String str = "";
		
		// Each byte becomes two letters, high half first, so 0x12 becomes "BC". The cursor is
		// ignored.
		for (byte b : bufferList) {
			byte low, high;
			
			low = (byte) ((b & 0x0F) + IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL);
			high = (byte) (((b >> 4) & 0x0F) + IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL);
			
			chars_high[0] = high;
			chars_low[0] = low;
			
			str += new String(chars_high);
			str += new String(chars_low);
		}
		
		return str;
	}

	/**
	 * Only rewinds the cursor; the contents stay as they are.
	 */
	public void resetParse() {
		bufferIndex = 0;
	}

	private int remainingBytes() {
		if (bufferList == null) {
			return 0;
		}
		// The clamp gives 0 when setBufferIndex has placed the cursor past the end.
		return Math.max(0, bufferList.size() - bufferIndex);
	}
}
