package TalviRio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads floats and doubles from len bytes of buf starting at off, in the given byte order.
 */
public class BufferReader {
	ByteBuffer bb;

	public BufferReader(byte[] buf, int off, int len, boolean bigEndian) {
		bb = ByteBuffer.wrap(buf, off, len);
		bb.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}

	public float getFloat() {
		return bb.getFloat();
	}

	public double getDouble() {
		return bb.getDouble();
	}
}
