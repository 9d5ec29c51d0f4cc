/*
 * Reads and writes little-endian values at a cursor in a byte array the caller supplies. A single
 * position field is shared by every read and write, and each call advances it by the number of
 * bytes it touched. Bounds are not checked, so an array shorter than position plus the value's
 * width throws ArrayIndexOutOfBoundsException.
 */
package com.galmetra.android.util;

import java.io.UnsupportedEncodingException;

/***
 * @描述：数据缓冲区类
 */

public class ByteBuffer2 {
	private int position = 0; //当前位置
	
	/***
	 * @读取当前位置的字节
	 */
	public byte readByte(byte[] buffer) {
		byte result = (byte)(buffer[position] & 0xFF);
		position++;
		return result;
	}
	
	/***
	 * @param len:需要读取的字符串字节长度
	 * @返回对象字符串
	 */
	public String readString(byte[] buffer, int len) {
		byte[] data = new byte[len];
		System.arraycopy(buffer, position, data, 0, len);
		String string = null;
		try {
			string = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		position += len;
		return string;
	}
	
	/***
	 * @param value:写入data的值
	 */
	public void writeByte(byte[] buffer, byte value) {
		buffer[position] = (byte)(value & 0xFF);
		position++;
	}

	/***
	 * @param value:写入data的值
	 */
	public void writeShort(byte[] buffer, short value) {
		for (int i = 0; i < 2; i++) {
			// Byte i holds bits 8i to 8i+7, low byte first, so 0x1234 is written as 0x34 then
			// 0x12.
			buffer[position + i] = (byte)((value>>(8*i))&0xFF);
		}
		position += 2;
	}

	/***
	 * @param value:写入data的值
	 */
	public void writeInt(byte[] buffer, int value) {
		for (int i = 0; i < 4; ++i) {
			buffer[position + i] = (byte)((value>>(8*i))&0xFF);
		}
		position += 4;
	}
	
	public short readShort(byte[] buffer) {
		short result = 0;
		for (int i = 0; i < 2; ++i) {
			// Each byte is masked to 0..255 before shifting, so a negative byte does not
			// sign-extend; the bytes 0x34, 0x12 give 0x1234.
			result += (((short)buffer[position + i] & 0xFF) << (8*i));
		}
		position += 2;
		return result;
	}

	public int readInt(byte[] buffer) {
		int result = 0;
		for (int i = 0; i < 4; ++i) {
			result += ((buffer[position + i] & 0xFF) << (8*i));
		}
		position += 4;
		return result;
	}
	
	/***
	 * 验证
	 */
	public boolean validateHeader(boolean validateLen, byte[] buffer, int nLen, int headId, int tailId) {
		// With validateLen, the last four of the first nLen bytes are read as the tail id; a
		// failure resets position to 0 and a success leaves it at nLen. Without validateLen, the
		// head id is read from offset 0, which leaves position at 4 either way.
		if (validateLen) {
			position = nLen-4;
			if (position < 0 || readInt(buffer)!=tailId) {
				position = 0;
				return false;
			}
		} else {
			position = 0;
			if (readInt(buffer)!=headId) {
				return false;
			}
		}
		return true;
	}
}
