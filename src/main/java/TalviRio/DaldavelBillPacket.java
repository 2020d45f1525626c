package TalviRio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Builds outgoing billing packets in a buffer supplied by the caller. MakePacket reads the clSend_
 * objects, so fill them in before calling it.
 */
public class DaldavelBillPacket {
	
	MainClass main;
	CommonUtil util;
	
	public static final int 	COMM_CONNECT			= 0;
	public static final int 	COMM_PING 				= 1;
	public static final int 	COMM_DISCONNECT			= 2;
	public static final int 	COMM_ERROR 				= 3;
	public static final int 	COMM_BILLING_INFO		= 50;
	public static final int 	COMM_BILLING_CONFIRM	= 51;
	public static final int 	COMM_BILLING_CHECK		= 52;
	
	clHEADER 				cHEADER;
	clRecv_COMM_ERROR 		cR_COMM_ERROR;
	clSend_BILLING_INFO 	cS_COMM_BILLING_INFO;
	clRecv_BILLING_INFO 	cR_COMM_BILLING_INFO;
	clSend_BILLING_CONFIRM 	cS_COMM_BILLING_CONFIRM;
	clSend_BILLING_CHECK 	cS_COMM_BILLING_CHECK;
	clRecv_BILLING_CHECK 	cR_COMM_BILLING_CHECK;
	
	public DaldavelBillPacket(MainClass mMain, CommonUtil mUtil)
	{
		main	= mMain;
		util	= mUtil;
		
		/** DaldaVel **/
		cHEADER						= new clHEADER();
		cR_COMM_ERROR 				= new clRecv_COMM_ERROR();
		
		cS_COMM_BILLING_INFO		= new clSend_BILLING_INFO();
		cR_COMM_BILLING_INFO		= new clRecv_BILLING_INFO();
		
		cS_COMM_BILLING_CONFIRM		= new clSend_BILLING_CONFIRM();
		
		cS_COMM_BILLING_CHECK		= new clSend_BILLING_CHECK();
		cR_COMM_BILLING_CHECK		= new clRecv_BILLING_CHECK();
	}
	
	/**
	 * Writes packet PACKET_NUM into data from index 0 and returns its total length, including the
	 * two-byte length prefix. Nothing checks the buffer size, so data must be big enough for the
	 * longest packet. A PACKET_NUM not listed below produces only the five-byte header.
	 */
	public int MakePacket(int PACKET_NUM, byte[] data)
	{
		int i, packetLength;
		
		// [0,1] packet length, written at the end
		packetLength 				= 2;
		
		// Byte [2] depends on the carrier: 2 for 40962, 0 for every other value.
		switch( main.gCarrier )
		{
			case 40962:
				data[packetLength++] = (byte)2;	// [2]
			break;
			
			default:
				data[packetLength++] = (byte)0;	// [2]
			break;
		}
		
		data[packetLength++] = (byte)PACKET_NUM; // [3] packet type
		data[packetLength++] = (byte)0;	// [4]

		switch( PACKET_NUM )
		{
			case COMM_CONNECT:
				// A carrier value not listed here writes no checksum fields, so every later field
				// starts four bytes earlier.
				switch( main.gCarrier )
				{
					case 40961:
						if( main.gVERSION_FREE == true )
							packetLength = util.getBytes( data, (short)1275, packetLength ); // [5,6] CRC checksum
						else
							packetLength = util.getBytes( data, (short)1272, packetLength ); // [5,6] CRC checksum

						data[packetLength++] = (byte)0;				// CRC checksum offset
						data[packetLength++] = (byte)30;				// CRC checksum size
					break;
					
					case 40962:
						if( main.gVERSION_FREE == true )
							packetLength = util.getBytes( data, (short)1274, packetLength ); 	// [5,6] CRC checksum
						else
							packetLength = util.getBytes( data, (short)1271, packetLength ); 	// [5,6] CRC checksum
						
						data[packetLength++] = (byte)1;					// CRC checksum offset
						data[packetLength++] = (byte)40;				// CRC checksum size
					break;
					
					case 40963:
						if( main.gVERSION_FREE == true )
							packetLength = util.getBytes( data, (short)1273, packetLength ); // [5,6] CRC checksum
						else
							packetLength = util.getBytes( data, (short)1270, packetLength ); // [5,6] CRC checksum

						data[packetLength++] = (byte)2;				// CRC checksum offset
						data[packetLength++] = (byte)50;				// CRC checksum size
					break;
				}
				
				// The order and widths of these fields set the wire layout, so changing one shifts
				// every field after it.
				packetLength = util.Str2Byte( data, main.gVERSION, packetLength, 20 );
				packetLength = util.Str2Byte( data, main.gOS_VERSION, packetLength, 20 );
				packetLength = util.Str2Byte( data, main.gDEVICE_MODEL, packetLength, 30 );
				packetLength = util.Str2Byte( data, main.gDEVICE_ID, packetLength, 50 );
				
				// A gCOUNTRY value not listed here writes neither the language nor the country
				// code, so the following fields move up.
				switch( main.gCOUNTRY )
		 		{
					case 0:  /* COUNTRY_KOR */
						packetLength 		= util.Str2Byte( data, "kor", packetLength, 4 );
						packetLength 		= util.getBytes( data, (short)410, packetLength ); // country code
						break;
						
					case 1: /* COUNTRY_ENG */
						packetLength 		= util.Str2Byte( data, "eng", packetLength, 4 );
						packetLength 		= util.getBytes( data, (short)840, packetLength ); // country code
						break;
						
					case 2: /* COUNTRY_FRA */
						packetLength 		= util.Str2Byte( data, "fra", packetLength, 4 );
						packetLength 		= util.getBytes( data, (short)250, packetLength ); // country code
						break;
						
					case 3: /* COUNTRY_JPN */
						packetLength 		= util.Str2Byte( data, "jpn", packetLength, 4 );
						packetLength 		= util.getBytes( data, (short)392, packetLength ); // country code
					break;
						
					case 4: /* COUNTRY_HK */
						packetLength 		= util.Str2Byte( data, "zho", packetLength, 4 );
						packetLength 		= util.getBytes( data, (short)156, packetLength ); // country code
					break;
		 		}

				ConnectivityManager cm = (ConnectivityManager)main.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// devices without a mobile radio report no mobile network info
				if(mobileInfo == null || mobileInfo.isConnected()==false)
					data[packetLength++] = (byte)2;					// Connection Type, 3G = 1, WIFI = 2 
				else
					data[packetLength++] = (byte)1;					// Connection Type, 3G = 1, WIFI = 2
				
				// A carrier value not listed here writes no carrier byte, so the MDN starts one
				// byte earlier.
				switch( main.gCarrier )
				{
					case 40961:
						data[packetLength++] = (byte)1;				// Carrier,SKT = 1, KT = 2, LGT = 3
					break;
					
					case 40962:
						data[packetLength++] = (byte)2;				// Carrier,SKT = 1, KT = 2, LGT = 3
					break;
					
					case 40963:
						data[packetLength++] = (byte)3;				// Carrier,SKT = 1, KT = 2, LGT = 3
					break;
				}
				
				// MDN
	 			packetLength = util.Str2Byte( data, main.gMDN, packetLength, 32 );
				
	 			break;
	 			
			case COMM_BILLING_INFO:
				// AID
				packetLength = util.Str2Byte( data, cS_COMM_BILLING_INFO.AID, packetLength, 10 );
				// PID
				packetLength = util.Str2Byte( data, cS_COMM_BILLING_INFO.PID, packetLength, 10 );
				// Price
				packetLength = util.getBytes( data, (int)cS_COMM_BILLING_INFO.Price, packetLength );
				// ItemName
				packetLength = util.Str2Byte( data, cS_COMM_BILLING_INFO.ItemName, packetLength, 32 );
				break;
				
			case COMM_BILLING_CONFIRM:
				// The wire order is key, result, store error, extra. This differs from the field
				// order in clSend_BILLING_CONFIRM.
				packetLength = util.getBytes( data, cS_COMM_BILLING_CONFIRM.ConfirmKey, packetLength );
				
				data[packetLength++] = (byte)cS_COMM_BILLING_CONFIRM.byResult;
				
				packetLength = util.getBytes( data, (int)cS_COMM_BILLING_CONFIRM.StoreError, packetLength );
				
				data[packetLength++] = (byte)cS_COMM_BILLING_CONFIRM.byExtra;
				break;
				
			case COMM_BILLING_CHECK:
				// AID
				packetLength = util.Str2Byte( data, cS_COMM_BILLING_CHECK.AID, packetLength, 10 );
				// PID
				packetLength = util.Str2Byte( data, cS_COMM_BILLING_CHECK.PID, packetLength, 10 );
				break;
		}
		
		// [0,1] packet length
		util.getBytes( data, (short)packetLength, 0 );
		
		// For carrier 40962, every byte from index 5 on is XORed with 0x6B, while the length, [2],
		// packet type and [4] stay plain. In a 100-byte packet, bytes 5 to 99 are masked. Applying
		// the same XOR again restores the original bytes.
		switch( main.gCarrier )
		{
			case 40962:
				for( i = 5; i < packetLength; i++ )
				{
					data[i] ^= 0x6B;
				}
				break;
		}
		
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
	
	public class clSend_BILLING_INFO {	// COMM_BILLING_INFO;
		String 	AID;		// 파트너코드
		String 	PID;		// 단품 아이디 번호
		int 	Price;		// 단품 가격(kt만 필요-free free..)
		String 	ItemName;	// 단품 이름
	}
	
	public class clRecv_BILLING_INFO {	// COMM_BILLING_INFO;
		long 		ConfirmKey;		// 유저 식별 고유 번호, is return value when request for COMM_BILLING_INFO msg.
	}
	
	public class clSend_BILLING_CONFIRM {
		// 아래 4개의 데이터는 인증샵 전용(국내영업용)
		long ConfirmKey;			// return value when request for COMM_BILLING_INFO msg
		int StoreError;				// 국내 인증샵에서 Store로부터 반환 받은 Error(실패, 성공 결과를 알려줌)
		byte byResult;				// 0이면 실패, 1이면 성공
		byte byExtra;			// 확장용
	}
	
	/** COMM_BILLING_CHECK 패킷 - 구매이력 조회 **/
	public class clSend_BILLING_CHECK {	// COMM_BILLING_CHECK;
		String AID;					// 파트너코드
		String PID;					// 단품 아이디 번호
	}
	
	public class clRecv_BILLING_CHECK {	// COMM_BILLING_CHECK;
		byte byResult;				// 0이면 실패, 1이면 성공
	}
}
