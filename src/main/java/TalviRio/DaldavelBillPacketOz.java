/*
 * Builds outgoing billing packets into a caller-supplied byte array and returns their length.
 * MakePacket writes a five-byte header, adds a body chosen by the packet number, then stores the
 * total length in bytes 0-1. Body fields come from c_COMM_PRICE_REQ and c_COMM_PRICE_CONFIRM,
 * which the caller must fill before asking for those packets.
 */
package TalviRio;

/**
 * Uses the same five-byte header as DaldavelBillPacket, but byte [2] is always 0 and the body is
 * never masked.
 */
public class DaldavelBillPacketOz {
	
	MainClass main;
	CommonUtil util;
	
	public static final int 	COMM_CONNECT			= 0;
	public static final int 	COMM_PING 				= 1;
	public static final int 	COMM_DISCONNECT			= 2;
	public static final int 	COMM_ERROR 				= 3;
	
	public static final byte 	COMM_CONNECT_ANS		= -56;
	public static final byte 	COMM_PRICE_REQ			= -55;
	public static final byte	COMM_PRICE_ANS			= -54;
	public static final byte	COMM_PRICE_CONFIRM		= -53;
	public static final byte	COMM_PRICE_END			= -52;
	
	clHEADER 				cHEADER;
	clRecv_COMM_ERROR 		cR_COMM_ERROR;
	cl_COMM_PRICE_REQ		c_COMM_PRICE_REQ;
	cl_COMM_PRICE_ANS		c_COMM_PRICE_ANS;
	cl_COMM_PRICE_CONFIRM	c_COMM_PRICE_CONFIRM;
	cl_COMM_PRICE_END		c_COMM_PRICE_END;
	
	public DaldavelBillPacketOz(MainClass mMain, CommonUtil mUtil)
	{
		main	= mMain;
		util	= mUtil;
		
		/** DaldaVel **/
		cHEADER						= new clHEADER();
		cR_COMM_ERROR 				= new clRecv_COMM_ERROR();
		
		c_COMM_PRICE_REQ			= new cl_COMM_PRICE_REQ();
		c_COMM_PRICE_ANS			= new cl_COMM_PRICE_ANS();
		c_COMM_PRICE_CONFIRM		= new cl_COMM_PRICE_CONFIRM();
		c_COMM_PRICE_END			= new cl_COMM_PRICE_END();
	}
	
	/**
	 * Each util call returns the next write offset, so packetLength is both the cursor and the
	 * final length. Nothing here checks the array size, so the caller's buffer must hold the whole
	 * body.
	 */
	public int MakePacket(int PACKET_NUM, byte[] data)
	{
		int i, packetLength;
		
		// [0,1] packet length, written at the end
		packetLength = 2;
		
		data[packetLength++] = (byte)0;	// [2]
		
		data[packetLength++] = (byte)PACKET_NUM; // [3] packet type
		data[packetLength++] = (byte)0;	// [4]

		// The byte constants widen to int, so a caller must pass COMM_PRICE_REQ as -55, not 201,
		// for its case to match. Any number without a case gets no body, giving a five-byte
		// packet.
		switch( PACKET_NUM )
		{
			case COMM_CONNECT:
				packetLength = util.getBytes( data, (short)1006, packetLength ); 	// CRC checksum point & Size
				
				// Only carrier 40963 gets this extra two-byte zero field. For any other carrier
				// the offset and size bytes follow the 1006 field directly, so every later CONNECT
				// field sits two bytes earlier.
				switch( main.gCarrier )
				{
					case 40963:
						
						if( main.gVERSION_FREE == true )
							packetLength = util.getBytes( data, (short)0, packetLength ); 	// CRC checksum 0
						else
							packetLength = util.getBytes( data, (short)0, packetLength ); 	// CRC checksum 0
						
						break;
				}
				
				data[packetLength++] = (byte)2;	// CRC checksum offset
				data[packetLength++] = (byte)50; // CRC checksum size
				
				packetLength = util.Str2Byte( data, main.gVERSION, packetLength, 20 );
				packetLength = util.Str2Byte( data, main.gMDN, packetLength, 16 );
				
				// 빈 필드는 0으로 채움
				for( i = 0; i < 16; i++ )
					data[packetLength++] = (byte)0;
				
				// Together with the sixteen bytes above, this pads 26 zero bytes between the MDN
				// field and the item string.
				for( i = 0; i < 10; i++ )
					data[packetLength++] = (byte)0;
				
				if( main.gVERSION_FREE == true )
					packetLength = util.Str2Byte( data, "TKD2_FREE_ITEM_OZSTORE", packetLength, 30 );
				else
					packetLength = util.Str2Byte( data, "TKD2_ITEM_OZSTORE", packetLength, 30 );
				
	 			break;
	 			
			case COMM_PRICE_REQ:
				packetLength = util.getBytes( data, (short)20, packetLength );
				packetLength = util.getBytes( data, c_COMM_PRICE_REQ.nPrice, packetLength );
				packetLength = util.getBytes( data, (short)c_COMM_PRICE_REQ.shItemInfo, packetLength );
				break;
				
			case COMM_PRICE_CONFIRM:
				// The price is followed directly by the confirm key bytes, which the caller must
				// have copied into c_COMM_PRICE_CONFIRM beforehand.
				packetLength = util.getBytes( data, (int)c_COMM_PRICE_CONFIRM.nPrice, packetLength );
				packetLength = util.getBytes( data, c_COMM_PRICE_CONFIRM.cConfirmKey, packetLength );
				
				break;
		}
		
		// [0,1] packet length
		util.getBytes( data, (short)packetLength, 0 );
		
		return packetLength;
	}
	
	
	
	public class clHEADER {
		short 	wPacketLength;	// Packet 총길이
		byte 	byMessage;		// 메세지 타입
		byte 	cPriceType;		// Common 이면 Price Type이 주어지지만, 2.0이면 질문함
		byte 	byHeaderVersion;// 헤더가 바뀔 경우, Version 증가시킴
	}
	
	public class clRecv_COMM_ERROR {
		byte 	cErrorCode;
		String 	cErrorMessage;
	}
	
	public class cl_COMM_PRICE_REQ {
		short 	shVersion;		// 앱 버전
		int 	nPrice;			// 구매 가격
		short 	shItemInfo;		// 구매 아이템 종류
	}
	
	public class cl_COMM_PRICE_ANS {
		int 	nPrice;
		byte[] 	cConfirmKey	= new byte[8];
	}
	
	public class cl_COMM_PRICE_CONFIRM {
		int 	nPrice;
		byte[] 	cConfirmKey	= new byte[8];
	}
	
	public class cl_COMM_PRICE_END {
		int 	nPrice;
	}
}
