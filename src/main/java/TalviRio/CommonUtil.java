/*
 * Shared helpers for an Android game: whole-degree sine and cosine from a lookup table, random
 * numbers, rectangle and box hit tests, array fills, Bezier curve evaluation, and packing and
 * unpacking of numbers and strings in byte buffers. The byte order of every multi-byte read and
 * write is fixed when the object is built. Readers that take an int[] cursor advance its first
 * element past what they read, so a caller can chain reads through one record. Writers return the
 * offset just past what they wrote, so the caller chains writes by passing that result back in.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.XYZ;

import java.util.Random;

public class CommonUtil {
	MainClass main;
	
	/**
	 * Static, so it is shared by all instances; each constructor call replaces it with a new
	 * generator.
	 */
	static Random random;
	
	/**
	 * Fills table slots 1 through 89 in order; slot 0 keeps its default 0. LittleFlg picks the
	 * byte order used by every buffer method below.
	 */
	public CommonUtil(MainClass main, boolean LittleFlg) {
		int ii = 1;
		this.main = main;
		SINDAT[ii++] = 174;
		SINDAT[ii++] = 348;
		SINDAT[ii++] = 523;
		SINDAT[ii++] = 697;
		SINDAT[ii++] = 871;
		SINDAT[ii++] = 1044;
		SINDAT[ii++] = 1218;
		SINDAT[ii++] = 1391;
		SINDAT[ii++] = 1563;
		SINDAT[ii++] = 1735;
		SINDAT[ii++] = 1907;
		SINDAT[ii++] = 2078;
		SINDAT[ii++] = 2248;
		SINDAT[ii++] = 2418;
		SINDAT[ii++] = 2586;
		SINDAT[ii++] = 2755;
		SINDAT[ii++] = 2922;
		SINDAT[ii++] = 3088;
		SINDAT[ii++] = 3254;
		SINDAT[ii++] = 3418;
		SINDAT[ii++] = 3581;
		SINDAT[ii++] = 3744;
		SINDAT[ii++] = 3905;
		SINDAT[ii++] = 4065;
		SINDAT[ii++] = 4224;
		SINDAT[ii++] = 4381;
		SINDAT[ii++] = 4537;
		SINDAT[ii++] = 4692;
		SINDAT[ii++] = 4845;
		SINDAT[ii++] = 4997;
		SINDAT[ii++] = 5148;
		SINDAT[ii++] = 5296;
		SINDAT[ii++] = 5443;
		SINDAT[ii++] = 5589;
		SINDAT[ii++] = 5733;
		SINDAT[ii++] = 5875;
		SINDAT[ii++] = 6015;
		SINDAT[ii++] = 6153;
		SINDAT[ii++] = 6290;
		SINDAT[ii++] = 6425;
		SINDAT[ii++] = 6557;
		SINDAT[ii++] = 6688;
		SINDAT[ii++] = 6817;
		SINDAT[ii++] = 6943;
		SINDAT[ii++] = 7068;
		SINDAT[ii++] = 7190;
		SINDAT[ii++] = 7310;
		SINDAT[ii++] = 7428;
		SINDAT[ii++] = 7544;
		SINDAT[ii++] = 7657;
		SINDAT[ii++] = 7768;
		SINDAT[ii++] = 7877;
		SINDAT[ii++] = 7983;
		SINDAT[ii++] = 8087;
		SINDAT[ii++] = 8188;
		SINDAT[ii++] = 8287;
		SINDAT[ii++] = 8383;
		SINDAT[ii++] = 8477;
		SINDAT[ii++] = 8568;
		SINDAT[ii++] = 8657;
		SINDAT[ii++] = 8743;
		SINDAT[ii++] = 8826;
		SINDAT[ii++] = 8907;
		SINDAT[ii++] = 8985;
		SINDAT[ii++] = 9060;
		SINDAT[ii++] = 9133;
		SINDAT[ii++] = 9202;
		SINDAT[ii++] = 9269;
		SINDAT[ii++] = 9333;
		SINDAT[ii++] = 9394;
		SINDAT[ii++] = 9453;
		SINDAT[ii++] = 9508;
		SINDAT[ii++] = 9561;
		SINDAT[ii++] = 9610;
		SINDAT[ii++] = 9657;
		SINDAT[ii++] = 9701;
		SINDAT[ii++] = 9742;
		SINDAT[ii++] = 9780;
		SINDAT[ii++] = 9814;
		SINDAT[ii++] = 9846;
		SINDAT[ii++] = 9875;
		SINDAT[ii++] = 9901;
		SINDAT[ii++] = 9924;
		SINDAT[ii++] = 9944;
		SINDAT[ii++] = 9961;
		SINDAT[ii++] = 9975;
		SINDAT[ii++] = 9985;
		SINDAT[ii++] = 9993;
		SINDAT[ii++] = 9998;
		
		random = new Random();
		LittleEndian = LittleFlg;
	}
	/**
	 * Field initializers run before the constructor body, so the array already exists when the
	 * constructor fills it.
	 */
	int[] SINDAT = new int[90];
	/**
	 * Negative angles are raised by 360 until non-negative, then reduced mod 360. Multiples of
	 * 180, 90 and 270 are answered directly, giving 0, 10000 and -10000. Other angles mirror into
	 * the table: 135 reads slot 45, 210 reads slot 30 negated, and -30 becomes 330, which reads
	 * slot 30 negated.
	 */
	int SIN(int dat) {
		for ( ; dat<0; dat+=360);
		dat %= 360;
		return dat%180==0?0:
		dat==90?10000:
		dat==270?-10000:
		dat>90&&dat<180?SINDAT[90-(dat-90)]:
		dat>180&&dat<270?-SINDAT[dat-180]:
		dat>270&&dat<360?-SINDAT[90-(dat-270)]:
		SINDAT[dat];
	}
	/**
	 * Uses the same normalisation as SIN and reads the table from the other end: 30 reads slot 60,
	 * 120 reads slot 30 negated, and 300 reads slot 30. The check dat%180==90 covers both 90 and
	 * 270.
	 */
	int COS(int dat) {
		for ( ; dat<0; dat+=360);
		dat %= 360;
		return dat==0?10000:dat%180==90?0:
		dat==180?-10000:
		dat>0&&dat<90?SINDAT[90-dat]:
		dat>90&&dat<180?-SINDAT[dat-90]:
		dat>180&&dat<270?-SINDAT[90-(dat-180)]:
		dat>270&&dat<360?SINDAT[(dat-270)]:
		0;
	}
	/**
	 * Returns 0 for zero or negative bounds; otherwise returns a value from 0 to val-1.
	 */
	public static int Rand(int val) {
		return val<=0?0:random.nextInt(val);
	}
	/**
	 * Stores right and bottom as edge coordinates, x+w and y+h.
	 */
	public void SetRect(Rect r, int x, int y, int w, int h) {
		r.left = x;
		r.top = y;
		r.right = x+w;
		r.bottom = y+h;
	}
	
	public void SetRect(Rect r, float x, float y, float w, float h) {
		r.left = (int)x;
		r.top = (int)y;
		r.right = (int)(x+w);
		r.bottom = (int)(y+h);
	}
	
	/**
	 * Stores w and h as given in right and bottom, truncated to int, with no addition.
	 */
	public void SetTp(Rect r, float x, float y, float w, float h) {
		r.left = (int)x;
		r.top = (int)y;
		r.right = (int)w;
		r.bottom = (int)h;
	}
	
	/**
	 * Treats right and bottom as a width and a height added to left and top. Both bounds are
	 * inclusive. After SetTp(r,10,20,30,40), x from 10 to 40 and y from 20 to 60 are inside.
	 */
	public boolean InRect(Rect rect, float x, float y) {
		return x>=rect.left&&x<=rect.left+rect.right&&y>=rect.top&&y<=rect.top+rect.bottom;
	}
	
	/**
	 * Checks tp[sp] through tp[sp+Count-1] in order and returns the index of the first hit.
	 * Returns -1 if none hits, or if Count is 0.
	 */
	public int GetInRect(float x, float y, int sp, int Count, Rect[] tp) {
		for (int i=sp; i<sp+Count; i++) {
			if (InRect(tp[i], x, y)) {
				return i;
			}
		}
		return -1;
	}
	
	public void SetArray(char[] array, char value) {
		for (int i=0; i<array.length;i++)
			array[i] = value;
	}
	public void SetArray(int[] array, int value) {
		for (int i=0; i<array.length;i++)
			array[i] = value;
	}
	public void SetArray(byte[] array, byte value) {
		for (int i=0; i<array.length;i++)
			array[i] = value;
	}
	public void SetArray(boolean[] array, boolean value) {
		for (int i=0; i<array.length;i++)
			array[i] = value;
	}
	public void SetArray(short[] array, short value) {
		for (int i=0; i<array.length;i++)
			array[i] = value;
	}

	/**
	 * Writes each int as four bytes in the configured order and returns the offset after the last
	 * one.
	 */
	public int SetArrayByte(byte[] dat, int[] array, int po) {
		for (int i=0; i<array.length; i++) {
			getBytes(dat, array[i], po);
			po+=4;
		}
		return po;
	}
	/**
	 * Reads array.length ints starting at po[0]. Each read moves po[0] on by 4, and the final
	 * position is returned.
	 */
	public int SetByteArray(byte[] dat, int[] array, int[] po) {
		for (int i=0; i<array.length; i++) {
			array[i] = getInt(dat, po);
    	}
		return po[0];		
	}
	
	/**
	 * Stops at the first zero byte within len. Returns null when that zero is at offset, or when
	 * len is 0. Decodes with the platform default charset.
	 */
	public String getStr(byte[] buf, int offset, int len) {
    	int t_len = len;
    	for (int i=0; i<len; i++) {
    		if (buf[offset+i]==0) {
    			t_len = i;
    			i = len;
    		}
    	}
    	return t_len>0?new String(buf, offset, t_len):null;    	
    }

	/**
	 * Uses the same zero-terminated scan; a decoding exception also yields null.
	 */
	public String getStr_UTF(byte[] buf, int offset, int len) {
    	int t_len = len;
    	for (int i=0; i<len; i++) {
    		if (buf[offset+i]==0) {
    			t_len = i;
    			i = len;
    		}
    	}
    	String ret = null;
    	try {
        	ret = t_len>0?new String(buf, offset, t_len, "UTF8"):null;
		}
		catch (Exception e) {}
    	return ret;    	
    }
	
	/**
	 * An unsupported encoding name is caught and yields null.
	 */
	public String getStr(byte[] buf, int offset, int len, String encoding) {
    	int t_len = len;
    	for (int i=0; i<len; i++) {
    		if (buf[offset+i]==0) {
    			t_len = i;
    			i = len;
    		}
    	}
    	String ret = null;
    	try {
        	ret = t_len>0?new String(buf, offset, t_len, encoding):null;
		}
		catch (Exception e) {}
    	return ret;
    }
	
	/**
	 * dst needs room for 32 entries, lowest bit first; src 5 gives dst[0]=1, dst[1]=0, dst[2]=1.
	 */
	public void getBit(int src, int[] dst) {
		for (int i=0; i<32; i++) {
			dst[i] = (src>>i)&1;
		}
	}
	
	/**
	 * Masking with 0xff stops sign extension of negative bytes. The offset increment changes only
	 * the local copy, so the caller must advance by 4 itself. Bytes 01 00 00 00 read as 1 in
	 * little-endian and 16777216 in big-endian.
	 */
	public int getInt(byte[] buf, int offset) {
		int ret;
		if (LittleEndian) {
			ret = ((buf[offset+3]&0xff)<<24)|((buf[offset+2]&0xff)<<16)
			|((buf[offset+1]&0xff)<<8)|(buf[offset]&0xff);
		}
		else {
			ret = ((buf[offset+0]&0xff)<<24)|((buf[offset+1]&0xff)<<16)
			|((buf[offset+2]&0xff)<<8)|(buf[offset+3]&0xff);
		}
    	offset+=4;
    	return ret;
    }

    /**
     * Cursor form: offset[0] moves on by 4, so consecutive calls read consecutive ints.
     */
    public int getInt(byte[] buf, int[] offset) {
    	int ret;
		if (LittleEndian) {
			ret = ((buf[offset[0]+3]&0xff)<<24)|((buf[offset[0]+2]&0xff)<<16)
			|((buf[offset[0]+1]&0xff)<<8)|(buf[offset[0]]&0xff);
		}
		else {
			ret = ((buf[offset[0]+0]&0xff)<<24)|((buf[offset[0]+1]&0xff)<<16)
			|((buf[offset[0]+2]&0xff)<<8)|(buf[offset[0]+3]&0xff);
		}
    	offset[0]+=4;
    	return ret;
    }

    /**
     * The 0xffL mask makes each shift a long shift. An int shifted by 56 would only move 24
     * places.
     */
    public long getLong(byte[] buf, int[] offset) {
        long ret;
		if (LittleEndian) {
			ret = ((buf[offset[0]+7]&0xffL)<<56)|((buf[offset[0]+6]&0xffL)<<48)
			|((buf[offset[0]+5]&0xffL)<<40)|((buf[offset[0]+4]&0xffL)<<32)
			|((buf[offset[0]+3]&0xffL)<<24)|((buf[offset[0]+2]&0xffL)<<16)
			|((buf[offset[0]+1]&0xffL)<<8)|(buf[offset[0]]&0xffL);
		}
		else {
			ret = ((buf[offset[0]+0]&0xffL)<<56)|((buf[offset[0]+1]&0xffL)<<48)
			|((buf[offset[0]+2]&0xffL)<<40)|((buf[offset[0]+3]&0xffL)<<32)
			|((buf[offset[0]+4]&0xffL)<<24)|((buf[offset[0]+5]&0xffL)<<16)
			|((buf[offset[0]+6]&0xffL)<<8)|(buf[offset[0]+7]&0xffL);
		}
		offset[0]+=8;
    	return ret;
    }
    
    /**
     * Like the int-offset getInt, the caller must advance the offset by 8 itself.
     */
    public long getLong(byte[] buf, int offset) {
        long ret;
		if (LittleEndian) {
			ret = ((buf[offset+7]&0xffL)<<56)|((buf[offset+6]&0xffL)<<48)
			|((buf[offset+5]&0xffL)<<40)|((buf[offset+4]&0xffL)<<32)
			|((buf[offset+3]&0xffL)<<24)|((buf[offset+2]&0xffL)<<16)
			|((buf[offset+1]&0xffL)<<8)|(buf[offset]&0xffL);
		}
		else {
			ret = ((buf[offset+0]&0xffL)<<56)|((buf[offset+1]&0xffL)<<48)
			|((buf[offset+2]&0xffL)<<40)|((buf[offset+3]&0xffL)<<32)
			|((buf[offset+4]&0xffL)<<24)|((buf[offset+5]&0xffL)<<16)
			|((buf[offset+6]&0xffL)<<8)|(buf[offset+7]&0xffL);
		}
		offset+=8;
    	return ret;
    }

    /**
     * The reader receives the current position by value before the cursor moves, so the increment
     * does not change what is read. The flag passed is true for big-endian.
     */
    public float getFloat(byte[] buf, int[] offset) {
    	BufferReader bf;
    	if (LittleEndian) {
    		bf = new BufferReader(buf, offset[0], 4, false);
    	}
    	else {
    		bf = new BufferReader(buf, offset[0], 4, true);
    	}
    	offset[0] += 4;
    	return bf.getFloat();
    }

    public double getDouble(byte[] buf, int[] offset) {
    	BufferReader bf;
    	if (LittleEndian) {
    		bf = new BufferReader(buf, offset[0], 8, false);
    	}
    	else {
    		bf = new BufferReader(buf, offset[0], 8, true);
    	}
    	offset[0] += 8;
    	return bf.getDouble();
    }

    /**
     * Any non-zero byte reads as true; the cursor advances one byte either way.
     */
    public boolean getBoolean(byte[] dat, int[] po) {
    	boolean flg = false;
        if(dat[po[0]] == (byte)0) {
        	po[0]++;
        }
        else {
        	flg = true;
        	po[0]++;
        }
        return flg;
    }

    /**
     * Chooses byte order for every multi-byte read and write in this class.
     */
    private boolean LittleEndian;
    
    /**
     * The short cast keeps the sign, so bytes FF FF give -1. No cursor is advanced.
     */
    public short getShort(byte[] buf, int offset) {
        short ret;
		if (LittleEndian) {
			ret = (short)(((buf[offset+1]&0xff)<<8)|(buf[offset]&0xff));
		}
		else {
			ret = (short)(((buf[offset+0]&0xff)<<8)|(buf[offset+1]&0xff));
		}
		return ret;
    }

    /**
     * Writes 1 or 0, the form getBoolean reads back.
     */
    public int getBytes(byte[] buf, boolean value, int offset) {
    	if (value) {
        	buf[offset] = 1;
        }
        else {
        	buf[offset] = 0;
        }
    	return offset+1;
    }
    
    public int getBytes(byte[] buf, long value, int offset) {
		if (LittleEndian) {
			buf[offset+7] = (byte)((value>>56)&0xffL);
			buf[offset+6] = (byte)((value>>48)&0xffL);
			buf[offset+5] = (byte)((value>>40)&0xffL);
			buf[offset+4] = (byte)((value>>32)&0xffL);
			buf[offset+3] = (byte)((value>>24)&0xffL);
			buf[offset+2] = (byte)((value>>16)&0xffL);
			buf[offset+1] = (byte)((value>>8)&0xffL);
			buf[offset+0] = (byte)(value&0xffL);
		}
		else {
			buf[offset+0] = (byte)((value>>56)&0xffL);
			buf[offset+1] = (byte)((value>>48)&0xffL);
			buf[offset+2] = (byte)((value>>40)&0xffL);
			buf[offset+3] = (byte)((value>>32)&0xffL);
			buf[offset+4] = (byte)((value>>24)&0xffL);
			buf[offset+5] = (byte)((value>>16)&0xffL);
			buf[offset+6] = (byte)((value>>8)&0xffL);
			buf[offset+7] = (byte)(value&0xffL);
		}
		return offset+8;
    }
    
    /**
     * buf must have room for all of value from offset on.
     */
    public int getBytes(byte[] buf, byte[] value, int offset) {
		for (int i=0; i<value.length; i++) {
			buf[offset+i] = value[i];
		}
		return value.length+offset;
    }
    /**
     * Each char is cast to byte, so only its low 8 bits are stored.
     */
    public int getBytes(byte[] buf, char[] value, int offset) {
		for (int i=0; i<value.length; i++) {
			buf[offset+i] = (byte)value[i];
		}
		return value.length+offset;
    }
    public int getBytes(byte[] buf, byte value, int offset) {
		buf[offset] = value;
		return offset+1;
    }
    public int getBytes(byte[] buf, short value, int offset) {
		if (LittleEndian) {
			buf[offset+1] = (byte)((value>>8)&0xff);
			buf[offset+0] = (byte)(value&0xff);
		}
		else {
			buf[offset+0] = (byte)((value>>8)&0xff);
			buf[offset+1] = (byte)(value&0xff);
		}
		return offset+2;
    }
    public int getBytes(byte[] buf, int value, int offset) {
		if (LittleEndian) {
			buf[offset+3] = (byte)((value>>24)&0xff);
			buf[offset+2] = (byte)((value>>16)&0xff);
			buf[offset+1] = (byte)((value>>8)&0xff);
			buf[offset+0] = (byte)(value&0xff);
		}
		else {
			buf[offset+0] = (byte)((value>>24)&0xff);
			buf[offset+1] = (byte)((value>>16)&0xff);
			buf[offset+2] = (byte)((value>>8)&0xff);
			buf[offset+3] = (byte)(value&0xff);
		}
		return offset+4;
    }
    
    /**
     * Clears buf, then stores each byte of the string's euc-kr encoding, cast to char. If the
     * encoding is longer than buf, the index exception is caught and printed, leaving buf filled
     * up to its end. Always returns 0.
     */
    public int Str2Chr_UTF(char[] buf, String value) {
		for (int i=0; i<buf.length; i++) {
			buf[i] = 0;
		}
		try {
			byte[] tempByte = value.getBytes("euc-kr");
			for (int i=0; i<tempByte.length; i++) {
				buf[i] = (char)tempByte[i];
			}
		}
		catch (Exception e) { e.printStackTrace(); }
		
		return 0;
    }
    /**
     * Clears buf, then copies chars one to one; value must not be longer than buf.
     */
    public int Str2Chr(char[] buf, String value) {
		for (int i=0; i<buf.length; i++) {
			buf[i] = 0;
		}
		for (int i=0; i<value.length(); i++) {
			buf[i] = value.charAt(i);
		}
		return 0;
    }
    /**
     * Writes exactly len bytes of the default-charset encoding, cut off or padded with zeros. "AB"
     * with len 4 gives 'A','B',0,0. On an exception the whole field is zeroed.
     */
    public int Str2Byte(byte[] buf, String value, int offset, int len) {
		try {
	    	byte[] tempByte = value.getBytes();
	    	int byteLen = tempByte.length;
			for (int i=0; i<len; i++) {
				if (i<byteLen) {
					buf[offset+i] = tempByte[i];
				}
				else {
					buf[offset+i] = 0;
				}
			}
		}
		catch(Exception e) {
			for (int i=0; i<len; i++) {
				buf[offset+i] = 0;
			}
		}
		return offset+len;
    }
    
    /**
     * Blends three points with weights (1-mu)², 2mu(1-mu) and mu². mu 0 gives p1, mu 1 gives p3,
     * and mu 0.5 gives 0.25p1 + 0.5p2 + 0.25p3.
     */
    XYZ Bezier3( XYZ p1, XYZ p2, XYZ p3, double mu )
    {
        XYZ       p = new XYZ();
        double		mum1,mum12,mu2;

        mu2 = mu * mu;
        mum1 = 1 - mu;
        mum12 = mum1 * mum1;

        p.x = p1.x * mum12 + 2 * p2.x * mum1 * mu + p3.x * mu2;
        p.y = p1.y * mum12 + 2 * p2.y * mum1 * mu + p3.y * mu2;
        p.z = p1.z * mum12 + 2 * p2.z * mum1 * mu + p3.z * mu2;

        return(p);
    }
    
    /**
     * Four-point form with weights (1-mu)³, 3mu(1-mu)², 3mu²(1-mu) and mu³; mu 0 gives p1 and mu 1
     * gives p4.
     */
    XYZ Bezier4( XYZ p1, XYZ p2, XYZ p3, XYZ p4, double mu )
    {
        XYZ       p = new XYZ();
        double    mum1,mum13,mu3;

        mum1 = 1 - mu;
        mum13 = mum1 * mum1 * mum1;
        mu3 = mu * mu * mu;

        p.x = p1.x * mum13 + 3 * mu * mum1 * mum1 * p2.x + 3 * mu * mu * mum1 * p3.x + mu3 * p4.x;
        p.y = p1.y * mum13 + 3 * mu * mum1 * mum1 * p2.y + 3 * mu * mu * mum1 * p3.y + mu3 * p4.y;
        p.z = p1.z * mum13 + 3 * mu * mum1 * mum1 * p2.z + 3 * mu * mu * mum1 * p3.z + mu3 * p4.z;

        return(p);
    }

    /**
     * Reads n+1 points, pp[0] to pp[n]. Each weight is mu^k(1-mu)^(n-k) times the binomial
     * coefficient.
     */
    XYZ Bezier( XYZ[] pp, int n, double mu )
    {
    	XYZ b = new XYZ();
        int    k,kn,nn,nkn;
        double    blend,muk,munk;

        b.x = 0.0;
        b.y = 0.0;
        b.z = 0.0;
        muk = 1;
        munk = Math.pow(1-mu,n);
        for (k=0;k<=n;k++) {
            nn = n;
            kn = k;
            nkn = n - k;
            // munk is recomputed for the next k right after use. The inner loop multiplies by n
            // down to 1 while dividing by k! and (n-k)! in step, keeping the intermediate value
            // small. For n=2, k=1 this gives mu(1-mu)·2·1 = 2mu(1-mu).
            blend = muk * munk;
            muk *= mu;
            munk = Math.pow(1-mu,n-k-1);
            while (nn >= 1) {
                blend *= nn;
                nn--;
                if (kn > 1) {
                    blend /= (double)kn;
                    kn--;
                }
                if (nkn > 1)
                {
                    blend /= (double)nkn;
                    nkn--;
                }
            }
            b.x += pp[k].x * blend;
            b.y += pp[k].y * blend;
            b.z += pp[k].z * blend;
        }
        return b;
    }

    /**
     * Same evaluation as Bezier, but the points start at pp[sn], so one array can hold several
     * curves.
     */
    XYZ _Bezier( XYZ[] pp, int sn, int n, double mu )
    {
    	XYZ b = new XYZ();
        int    k,kn,nn,nkn;
        double    blend,muk,munk;

        b.x = 0.0;
        b.y = 0.0;
        b.z = 0.0;
        muk = 1;
        munk = Math.pow(1-mu,n);
        for (k=0;k<=n;k++) {
            nn = n;
            kn = k;
            nkn = n - k;
            blend = muk * munk;
            muk *= mu;
            munk = Math.pow(1-mu,n-k-1);
            while (nn >= 1) {
                blend *= nn;
                nn--;
                if (kn > 1) {
                    blend /= (double)kn;
                    kn--;
                }
                if (nkn > 1) {
                    blend /= (double)nkn;
                    nkn--;
                }
            }
            b.x += pp[sn+k].x * blend;
            b.y += pp[sn+k].y * blend;
            b.z += pp[sn+k].z * blend;
        }
        return b;
    }
    
    /**
     * Edges are inclusive, so boxes that only touch count as overlapping. (0,0,10,10) and
     * (10,0,5,5) return true.
     */
    public boolean AABB(int x, int y, int w, int h, int x1, int y1, int w1, int h1) {
		return x<=x1+w1&&y<=y1+h1&&x+w>=x1&&y+h>=y1;
	}
	
	/**
	 * Each array is laid out x, y, w, h, with the same inclusive test as above.
	 */
	public boolean AABB(int[] src, int[] dst) {
		return src[0]<=dst[0]+dst[2]&&src[1]<=dst[1]+dst[3]&&src[0]+src[2]>=dst[0]&&src[1]+src[3]>=dst[1];
	}
	
	/**
	 * Passing dx before dy to atan2, then negating and adding 90, gives the usual angle measured
	 * from the x axis, within -90 to 270. A target 10 right gives 0, 10 down the y axis gives 90,
	 * 10 left gives 180, and 10 toward negative y gives -90.
	 */
	public float getAngleDegree(int x1, int y1, int x2, int y2) {
		return (float)(Math.atan2(x2-x1, y2-y1)*180d*-1d/Math.PI+90d);
	}

	/**
	 * Swaps each of the first len entries with a random position below len. A len of 0 or less
	 * leaves arr unchanged.
	 */
	public static void shuffle(int[] arr, int len) {
        for(int i=0;i<len;++i) {
            int tRand = Math.abs(Rand(len));
            int tVal = arr[i];
            arr[i] = arr[tRand];
            arr[tRand] = tVal;
        }
    }		
}
