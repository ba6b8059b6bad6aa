/*
 * Serializes primitives, strings and lists into a growable list of bytes, then parses them back in
 * the same order using one read cursor that each get advances. Every multi-byte number is written
 * low byte first. Each list or string is preceded by a four-byte int count written by
 * putValue(int). Puts append at the end and never move the cursor, while gets read from the
 * cursor; resetParse or setBufferIndex moves it back. Reads that would run past the end return 0,
 * false, null or an empty list, and the whole buffer can also be turned into, or rebuilt from, a
 * text form with two letters per byte.
 */
package com.syvovio.ipp2.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CopyOfIPPProtocolBuffer
{
	/**
	 * Read cursor: position of the next byte a get consumes; only the gets, setBufferIndex and
	 * resetParse change it.
	 */
	private int bufferIndex;
	/**
	 * Backing store that puts append to; getBufferList hands out this same list, so changes made
	 * through it affect later reads.
	 */
	private List<Byte> bufferList;
	/**
	 * Added to each four-bit half of a byte, so nibbles 0 to 15 map to the letters 'A' to 'P';
	 * e.g. 0x3C becomes "DM".
	 */
	private static final byte IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL = 'A';  //将二进制转ASCII, 0x41
	                                                                    //一个字节转两个字节如：5A 转 46 4B
	
	public CopyOfIPPProtocolBuffer()
	{
		super();
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();
	}
	
	/**
	 * Copies every byte of datagram in order with the cursor at 0, so parsing starts at the first
	 * byte.
	 */
	public CopyOfIPPProtocolBuffer(byte[] datagram)
	{
		super();
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();
		for (byte mByte : datagram)
		{
			bufferList.add(mByte);
		}
	}
	
	//将ASCII字符串转化为普通字节流
	public CopyOfIPPProtocolBuffer(String asciiString)
	{
		super();
		// Decodes the two-letters-per-byte text that getAsciiString produces; the characters are
		// taken in the platform default charset.
		byte[] asciiBuf = asciiString.getBytes();
		bufferIndex = 0;
		bufferList = new ArrayList<Byte>();
		// An odd length cannot be split into pairs, so the buffer is left empty.
		if(asciiBuf.length % 2 != 0)
		{
			return ;
		}
		int count = asciiBuf.length  / 2;
		byte tmp = 0;
		int tmp1;
		int tmp2;
		for(int i = 0; i < count;i++)
		{
			// The first letter of each pair is the high nibble; a letter outside the accepted
			// range stops decoding, keeping the bytes already added.
			tmp1 = asciiBuf[i * 2 + 0] - IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL;
			if((tmp1 > 16) || (tmp1 < 0))
			{
				return;
			}
			tmp2 = asciiBuf[i * 2 + 1] - IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL;
			if((tmp2 > 16) || (tmp2 < 0))
			{
				return;
			}
			// Example: "DM" gives 3 and 12, so (3 << 4) | 12 = 0x3C.
			tmp = (byte)((tmp1 << 4) | tmp2);
			bufferList.add(tmp);
		}
	}
	

	//获得数据线性区
	public List<Byte> getBufferList()
	{
		return bufferList;
	}
	
	//获得当前解析数据缓冲区下标
	public int getBufferIndex()
	{
		return bufferIndex;
	}
	//设置当前解析数据缓冲区下标
	public void setBufferIndex(int bufferIndex)
	{
		this.bufferIndex = bufferIndex;
	}
	
	//获得数据缓冲区
	public byte[] getBuffer()
	{
		// Copies the whole list into a new array, including bytes already read; the cursor is not
		// touched.
		byte[] tmpBuffer = new byte[bufferList.size()];
		int i = 0;
		for(byte a : bufferList)
		{
			tmpBuffer[i] = a;
			i++;
		}
		return tmpBuffer;
	}
	
	//设置Byte到缓冲区
	public void putValue( byte value)
	{
		bufferList.add(value);
	}
	
	//从缓冲区获得一个Byte
	public byte getByteValue()
	{
		byte value;
		if(bufferList == null)
		{
			return 0;
		}
		// At or past the end it returns 0 without moving the cursor, so a stored 0 and running out
		// look the same to the caller.
		if(bufferIndex < bufferList.size())
		{
			value = bufferList.get(bufferIndex).byteValue();
			bufferIndex ++;
		}
		else
		{
			return 0;
		}
		return value;
	}
	// 将short整形数字封装进缓冲区
	public void putValue( short value)
	{
		// Low byte first: 0x1234 is stored as 0x34 then 0x12.
		bufferList.add((byte)( value >> 0 ));
		bufferList.add((byte)( value >> 8 ));
	}
	//从缓冲区获得一个Short
	public short getShortValue()
	{
		int tmpByte1 ;
		int tmpByte2 ;
		int value;
		// With fewer than two bytes left it returns 0 and leaves the cursor where it is.
		if(remainingSize() < 2)
		{
			return 0;
		}
		
		tmpByte1 =  bufferList.get(bufferIndex + 1).byteValue() ;
		tmpByte2 =  bufferList.get(bufferIndex + 0).byteValue() ;
		// The high byte keeps its sign and the low byte is masked, so 0x34, 0x12 reads back as
		// 0x1234 and 0xFF, 0xFF as -1 after the cast.
		value = ((tmpByte1 << 8) | (tmpByte2 & 0x00FF))  ;
		bufferIndex += 2;
		return (short)value;
	}
	
	
	//将int整形数字封装进缓冲区
	public void putValue( int value)
	{
		// Four bytes, least significant first; e.g. 1 is written as 01 00 00 00. Every list and
		// string uses this as its count prefix.
		bufferList.add((byte)( value >> 0 ));
		bufferList.add((byte)( value >> 8 ));
		bufferList.add((byte)( value >> 16 ));
		bufferList.add((byte)( value >> 24 ));	
	}
	
	//从缓冲区获得一个Int
	public int getIntValue()
	{
		int tmpByte1 ;
		int tmpByte2 ;
		int tmpByte3 ;
		int tmpByte4 ;
		int value;
		if(bufferList == null)
		{
			return 0;
		}
		// Needs four unread bytes, the last one at bufferIndex + 3; otherwise it returns 0 without
		// moving the cursor.
		if((bufferIndex + 3) < bufferList.size())
		{
			tmpByte1 =  bufferList.get(bufferIndex + 3).byteValue() & 0x00FF;
			tmpByte2 =  bufferList.get(bufferIndex + 2).byteValue() & 0x00FF;
			tmpByte3 =  bufferList.get(bufferIndex + 1).byteValue() & 0x00FF;
			tmpByte4 =  bufferList.get(bufferIndex + 0).byteValue() & 0x00FF;
			// Each byte was masked to 0..255 before shifting, so the sign bits of lower bytes
			// cannot spill into higher ones.
			value = (((tmpByte1 << 24) & (0x0FF << 24)) |
					((tmpByte2 << 16) & (0xFF << 16)) |
					((tmpByte3 << 8) & (0xFF << 8)) |
					((tmpByte4 << 0) & (0xFF << 0)));  
			bufferIndex += 4;
		}
		else
		{
			return 0;
		}
		return value;
	}
	
	//将long整形数字封装进缓冲区
	public void putValue( long value)
	{
		bufferList.add((byte)( value >>  0));
		bufferList.add((byte)( value >>  8));
		bufferList.add((byte)( value >> 16));
		bufferList.add((byte)( value >> 24));
		bufferList.add((byte)( value >> 32));
		bufferList.add((byte)( value >> 40));
		bufferList.add((byte)( value >> 48));
		bufferList.add((byte)( value >> 56));
	}
	
	//从缓冲区获得一个Long
	public long getLongValue()
	{
		long tmpByte1 ;
		long tmpByte2 ;
		long tmpByte3 ;
		long tmpByte4 ;
		long tmpByte5 ;
		long tmpByte6 ;
		long tmpByte7 ;
		long tmpByte8 ;
		long value;
		// Needs eight unread bytes; the byte at bufferIndex + 7 becomes the most significant, the
		// reverse of the put order.
		if(remainingSize() < 8)
		{
			return 0;
		}
		tmpByte1 =  bufferList.get(bufferIndex + 7).byteValue() & 0x00FF;
		tmpByte2 =  bufferList.get(bufferIndex + 6).byteValue() & 0x00FF;
		tmpByte3 =  bufferList.get(bufferIndex + 5).byteValue() & 0x00FF;
		tmpByte4 =  bufferList.get(bufferIndex + 4).byteValue() & 0x00FF;
		tmpByte5 =  bufferList.get(bufferIndex + 3).byteValue() & 0x00FF;
		tmpByte6 =  bufferList.get(bufferIndex + 2).byteValue() & 0x00FF;
		tmpByte7 =  bufferList.get(bufferIndex + 1).byteValue() & 0x00FF;
		tmpByte8 =  bufferList.get(bufferIndex + 0).byteValue() & 0x00FF;
		value = (((tmpByte1 << 56) & (0x0FFL << 56)) |
				((tmpByte2 << 48) & (0xFFL << 48)) |
				((tmpByte3 << 40) & (0xFFL << 40)) |
				((tmpByte4 << 32) & (0xFFL << 32)) |
				((tmpByte5 << 24) & (0xFFL << 24)) |
				((tmpByte6 << 16) & (0xFFL << 16)) |
				((tmpByte7 << 8) & (0xFFL << 8)) |
				((tmpByte8 << 0) & (0xFFL << 0)));
		bufferIndex += 8;		
		return value;
	}
	
	//将boolean类型封装进缓冲区
	public void putValue( boolean value)
	{
		// Stored as a single byte, 1 or 0.
		if(value == true)
		{
			bufferList.add((byte)1);
		}
		else
		{
			bufferList.add((byte)0);
		}
	}
	
	//从缓冲区获得一个boolean
	public boolean getBoolValue()
	{
		boolean value;
		if(bufferList == null)
		{
			return false;
		}
		if(bufferIndex < bufferList.size())
		{
			// Only a stored 1 reads back as true; any other byte, including 2, gives false.
			if(bufferList.get(bufferIndex)== 1)
			{
				value = true;
			}
			else
			{
				value = false;
			}
			bufferIndex ++;
		}
		else
		{
			return false;
		}
		return value;
	}
	
	//将float类型数字封装进缓冲区
	public void putValue( float value)
	{
		// Writes the IEEE 754 bit pattern low byte first by taking the lowest eight bits and then
		// shifting right; e.g. 1.0f (0x3F800000) becomes 00 00 80 3F.
		int intBits = Float.floatToIntBits(value);
		for(int i = 0; i < 4;i++)
		{
			bufferList.add(Integer.valueOf(intBits).byteValue());
			intBits = intBits >> 8;
		}
	}

	//从缓冲区获得一个Float
	public float getFloatValue()
	{
		float data;
		long tmpByte1 ;
		long tmpByte2 ;
		long tmpByte3 ;
		long tmpByte4 ;
		int value;
		// Same bound as getIntValue: four unread bytes are needed, else 0.
		if((bufferIndex + 3) >= bufferList.size())
		{
			return 0;
		}
		tmpByte1 =  bufferList.get(bufferIndex + 0).byteValue() & 0x00FF;
		tmpByte2 =  bufferList.get(bufferIndex + 1).byteValue() & 0x00FF;
		tmpByte3 =  bufferList.get(bufferIndex + 2).byteValue() & 0x00FF;
		tmpByte4 =  bufferList.get(bufferIndex + 3).byteValue() & 0x00FF;
		value = (int) ((((tmpByte4 << 24) & (0x0FF << 24)) |
	    ((tmpByte3 << 16) & (0xFF << 16)) |
	    ((tmpByte2 << 8) & (0xFF << 8)) |
	    ((tmpByte1 << 0) & (0xFF << 0))));	
		// The bytes were reassembled in the same low-first order they were written and are now
		// reinterpreted as float bits.
		data = Float.intBitsToFloat(value);
		bufferIndex += 4;
		return data;
	}
	
	
	//将double类型数字封装进缓冲区
	public void putValue( double value)
	{
		
		// Same scheme as the float version, with the 64-bit pattern from doubleToLongBits taking
		// eight bytes.
		long intBits = Double.doubleToLongBits(value);
		for(int i = 0; i < 8;i++)
		{
			bufferList.add(Long.valueOf(intBits).byteValue());
			intBits = intBits >> 8;
		}
	}
	//从缓冲区获得一个Double
	public double getDoubleValue()
	{
		double data;
		long tmpByte1 ;
		long tmpByte2 ;
		long tmpByte3 ;
		long tmpByte4 ;
		long tmpByte5 ;
		long tmpByte6 ;
		long tmpByte7 ;
		long tmpByte8 ;
		long value;
		if(remainingSize() < 8)
		{
			return 0;
		}
		tmpByte1 =  bufferList.get(bufferIndex + 0).byteValue() & 0x00FF;
		tmpByte2 =  bufferList.get(bufferIndex + 1).byteValue() & 0x00FF;
		tmpByte3 =  bufferList.get(bufferIndex + 2).byteValue() & 0x00FF;
		tmpByte4 =  bufferList.get(bufferIndex + 3).byteValue() & 0x00FF;
		tmpByte5 =  bufferList.get(bufferIndex + 4).byteValue() & 0x00FF;
		tmpByte6 =  bufferList.get(bufferIndex + 5).byteValue() & 0x00FF;
		tmpByte7 =  bufferList.get(bufferIndex + 6).byteValue() & 0x00FF;
		tmpByte8 =  bufferList.get(bufferIndex + 7).byteValue() & 0x00FF;
		
		// Every tmpByte is already limited to 0..255, so only the shift decides where each byte
		// lands; the byte at bufferIndex + 7 fills the top eight bits.
		value = ((((tmpByte8 << 56) & (0xFFL << 56)) |
				((tmpByte7 << 48) & (0xFFFFL << 48)) |
				((tmpByte6 << 40) & (0xFFFFFFL << 40)) |
				((tmpByte5 << 32) & (0xFFFFFFFFL << 32)) |
				((tmpByte4 << 24) & (0xFFFFFFFFFFL << 24)) |
				((tmpByte3 << 16) & (0xFFFFFFFFFFFFL << 16)) |
				((tmpByte2 << 8) & (0xFFFFFFFFFFFFFFL << 8)) |
				((tmpByte1 << 0) & (0xFFFFFFFFFFFFFFFFL << 0))));
		
		data = Double.longBitsToDouble(value);
		bufferIndex += 8;
		return data;
	}
	
	//将String类型封装进缓冲区
	public void putValue(String value)
	{
		// Writes an int byte count, then the raw bytes in the platform default charset; null is
		// written as count 0, exactly like an empty string.
		if(value != null)
		{
			byte[] tmpBuffer = value.getBytes();		
			putValue(tmpBuffer.length);
			for(byte a : tmpBuffer)
			{
				bufferList.add(a);
			}
		}else
		{
			putValue(0);
		}
		
	}
	
	//从缓冲区获得一个String
	public String getStringValue()
	{
		int stringLength;
		String tmpString = null;
		byte[] tmpBuffer;
	
		stringLength = getIntValue();
		// A count of 0 yields null, so both null and "" written by putValue(String) read back as
		// null.
		if(stringLength == 0)
			return null;
		// A negative count, or one larger than the bytes left, returns null while the four count
		// bytes stay consumed.
		if( stringLength < 0 || stringLength > remainingSize() )
		{
			return null;
		}
		tmpBuffer = new byte[stringLength];
		//getByteValue 已移动解析下标
		for(int i = 0; i < stringLength;i++)
		{
			tmpBuffer[i] = getByteValue();
		}
		// Decodes with the platform default charset, matching putValue(String).
		tmpString = new String(tmpBuffer);
		return tmpString;
	}
	
	//将Byte类型链表封装进缓冲区
	public void putByteList( List<Byte> list)
	{
		// Every list writer uses this layout: an int count, then each element in its own put
		// format; null becomes count 0 and reads back as an empty list.
		if(list == null)
		{
			putValue(0);
		}else
		{
			putValue(list.size());
			bufferList.addAll(list);
		}
	}
	
	//从缓冲区获得一个Byte链表
	public List<Byte> getByteList()
	{
		int listLength;
		listLength = getIntValue();
		List<Byte> tmpList = new ArrayList<Byte>();
		// A count larger than the bytes left returns an empty list, with the count already
		// consumed.
		if(listLength > remainingSize())
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getByteValue());
		}
		return tmpList;
	}
		
	
	//将Short类型链表封装进缓冲区
	public void putShortList( List<Short> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			Short value = 0;
			putValue(list.size());
			for(Iterator<Short> a = list.iterator();a.hasNext();)
			{
			    value = a.next();
				// Unboxing selects the putValue(short) overload, so each element takes two bytes,
				// matching getShortValue.
				putValue(value);
			}
		}
	}
	
	//从缓冲区获得一个Short链表
	public List<Short> getShortList()
	{
		int listLength;
		listLength = getIntValue();
		List<Short> tmpList = new ArrayList<Short>();
		// Dividing by the element width rejects a count the remaining bytes cannot hold before any
		// element is read; e.g. 10 bytes left allows at most 5 shorts.
		if(listLength > remainingSize() / 2)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getShortValue());
		}
		return tmpList;
	}
	
	//将Int类型链表封装进缓冲区
	public void putIntList( List<Integer> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			Integer value = 0;
			putValue(list.size());
			for(Iterator<Integer> a = list.iterator();a.hasNext();)
			{
			    value = a.next();
				putValue(value);
			}
		}
	}
	
	//从缓冲区获得一个Int链表
	public List<Integer> getIntList()
	{
		int listLength;
		listLength = getIntValue();
		List<Integer> tmpList = new ArrayList<Integer>();
		// Four bytes per int, so e.g. 12 bytes left allows at most 3 elements.
		if(listLength > remainingSize() / 4)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getIntValue());
		}
		return tmpList;
	}
	
	//将Long类型链表封装进缓冲区
	public void putLongList( List<Long> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			Long value = 0L;
			putValue(list.size());
			for(Iterator<Long> a = list.iterator();a.hasNext();)
			{
			    value = a.next();
				putValue(value);
			}
		}
	}
	
	//从缓冲区获得一个Long链表
	public List<Long> getLongList()
	{
		int listLength;
		listLength = getIntValue();
		List<Long> tmpList = new ArrayList<Long>();
		if(listLength > remainingSize() / 8)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getLongValue());
		}
		return tmpList;
	}
	
	
	//将Boolean类型链表封装进缓冲区
	public void putBoolList( List<Boolean> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			Boolean value = false;
			putValue(list.size());
			for(Iterator<Boolean> a = list.iterator();a.hasNext();)
			{
			    value = a.next();
				putValue(value);
			}
		}
	}
	
	//从缓冲区获得一个Boolean链表
	public List<Boolean> getBoolList()
	{
		int listLength;
		listLength = getIntValue();
		List<Boolean> tmpList = new ArrayList<Boolean>();
		if(listLength > remainingSize())
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getBoolValue());
		}
		return tmpList;
	}
	
	//将Float类型链表封装进缓冲区
	public void putFloatList( List<Float> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			putValue(list.size());
			for(Iterator<Float> a = list.iterator();a.hasNext();)
			{
				putValue(a.next());
			}
		}
	}
	//从缓冲区获得一个Float链表
	public List<Float> getFloatList()
	{
		int listLength;
		listLength = getIntValue();
		List<Float> tmpList = new ArrayList<Float>();
		if(listLength > remainingSize() / 4)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getFloatValue());
		}
		return tmpList;
	}
	
	//将Double类型链表封装进缓冲区
	public void putDoubleList( List<Double> list)
	{
		if(list == null)
		{
			putValue(0);
		}else
		{
			putValue(list.size());
			for(Iterator<Double> a = list.iterator();a.hasNext();)
			{
			    putValue(a.next());
			}
		}
	}
	//从缓冲区获得一个Double链表
	public List<Double> getDoubleList()
	{
		int listLength;
		listLength = getIntValue();
		List<Double> tmpList = new ArrayList<Double>();
		if(listLength > remainingSize() / 8)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getDoubleValue());
		}
		return tmpList;
	}
	
	//将String类型链表封装进缓冲区
		public void putStringList( List<String> list)
		{
			if(list == null)
			{
				putValue(0);
			}else
			{
				String value = null;
				putValue(list.size());
				for(Iterator<String> a = list.iterator();a.hasNext();)
				{
				    value = a.next();
					putValue(value);
				}
			}
		}
	
	//从缓冲区获得一个String链表
	public List<String> getStringList()
	{
		int listLength;
		listLength = getIntValue();
		List<String> tmpList = new ArrayList<String>();
		// Divides by 4 because each string needs at least its four-byte count, even when it is
		// empty.
		if(listLength > remainingSize() / 4)
		{
			return tmpList;
		}
		for(int i = 0; i < listLength;i++)
		{
			tmpList.add(getStringValue());
		}
		return tmpList;
	}
	//获得当前解析数据缓冲区表的ASCII格式当只有一个子，可以获得长度为2的ASCII
	public String getAsciiString()
	{
		String asciiString = "";
		byte[] tmpByte2 = new byte[1];
		byte[] tmpByte1 = new byte[1];
		// Encodes the whole list from index 0, regardless of the cursor.
		for(Byte tmp : bufferList)
		{
			// The low nibble is computed first but appended second, so each byte yields its
			// high-nibble letter and then its low-nibble letter.
			tmpByte1[0] = (byte)((tmp & 0x0F) + IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL); 
			tmpByte2[0] = (byte)(((tmp >> 4) & 0x0F) + IPP_PROTOCOL_BUFFER_TO_ASCII_CHANGE_VAL); 
			asciiString += new String(tmpByte2);
			asciiString += new String(tmpByte1);
		}
		return asciiString;
	}
	
	/**
	 * Moves the cursor back to 0 without clearing data, so the same contents can be parsed again.
	 */
	public void resetParse()
	{
		bufferIndex = 0;
	}
	
	/**
	 * Bytes not yet read; a negative cursor counts as none left.
	 */
	private int remainingSize()
	{
		if(bufferList == null || bufferIndex < 0)
		{
			return 0;
		}
		return bufferList.size() - bufferIndex;
	}
}
