package TalviRio;

public class DaldavelPacket {
	// 패킷 종류
	final public static int COMM_CONNECT = 0;
	final public static int COMM_PING = 1;
	final public static int COMM_DISCONNECT = 2;
	final public static int COMM_ERROR = 3;
	final public static int COMM_NOTICE = 50;				// 공지사항
	final public static int COMM_NINCKNAME_REGI = 51;
	final public static int COMM_PRESENT_RECV = 52;
	final public static int COMM_PRESENT_RECV_CONFIRM = 53;	
	final public static int COMM_RANK_REGI = 54;			// 랭킹
	final public static int COMM_RANK = 55;
	final public static int COMM_SAVE_REQ = 56; 			// 파일 저장	
	final public static int COMM_LOAD_REQ = 57; 			// 저장 파일 읽기	
	final public static int COMM_SAVEDATA_DEL = 58;     	// 디바이스 ID에 할당되어 있는 게임 저장 파일을 삭제
	final public static int COMM_PERMANENT_ITEM_LIST = 59; 	// Store 영구 아이템 리스트 요청
	final public static int COMM_PERMANENT_ITEM_PURCHASE = 60;
	final public static int COMM_PRESENT_RECV_SAMSUNGAPPS = 61;				// 삼성앱스 선물 수신 요청 
	final public static int COMM_PRESENT_RECV_CONFIRM_SAMSUNGAPPS = 62;		// 삼성앱스 선믈 수신 확인
	final public static int COMM_PERMANENT_ITEM_LIST_SAMSUNGAPPS = 63;		// 삼성앱스 상점 영구 아이템 리스트 요청 
	final public static int COMM_PERMANENT_ITEM_PURCHASE_SAMSUNGAPPS = 64;
	
	// HUB callback version
	final public static int COMM_CONNECT_HUB = 65;		// HUB callback
	final public static int COMM_NOTICE_HUB = 66;		// HUB callback 공지사항
	final public static int COMM_PRESENT_RECV_HUB = 67;	// HUB callback 
	final public static int COMM_PRESENT_RECV_CONFIRM_HUB = 68;		// HUB callback 선물 수신 확인
	final public static int COMM_RANK_REGI_HUB = 69;	// HUB callback 랭킹
	final public static int COMM_RANK_HUB = 70;		// HUB callback 랭킹 요청
	final public static int COMM_SAVE_REQ_HUB = 71;	// HUB callback 게임 저장
	final public static int COMM_LOAD_REQ_HUB = 72;	// HUB callback 게임 로드
	final public static int COMM_SAVEDATA_DEL_HUB = 73;	// HUB callback 게임 데이터 삭제
	final public static int COMM_PERMANENT_ITEM_LIST_HUB = 74; 	// HUB callback Store 영구 아이템 리스트 요청
	final public static int COMM_PERMANENT_ITEM_PURCHASE_HUB = 75;	// HUB callback Store
	
	boolean isHub = false;
	
	MainClass main;
	CommonUtil util;
		
	clHEADER	cHEADER;		
	clSend_COMM_CONNECT cS_COMM_CONNECT;
	// 감지한 서버 에러 메시지 //
	clRecv_COMM_ERROR cR_COMM_ERROR; 

	// 공지사항 정보 요청 //
	clSend_COMM_NOTICE cS_COMM_NOTICE;
	// 공지사항 정보 전송 //
	clRecv_COMM_NOTICE cR_COMM_NOTICE;

	// 자신의 Nick name을 서버에 등록 //
	clSend_COMM_NICKNAME_REGI cS_COMM_NICKNAME_REGI;
	// 응답 //
	clRecv_COMM_NICKNAME_REGI cR_COMM_NICKNAME_REGI;

	// [Push] 선물 전송 //
	clRecv_PRESENT_RECV cR_PRESENT_RECV;
	// 선물 수신 응답 //
	clSend_PRESENT_RECV_CONFIRM cS_PRESENT_RECV_CONFIRM;
	// 응답 //
	clRecv_PRESENT_RECV_CONFIRM cR_PRESENT_RECV_CONFIRM;

	// 랭킹 등록 //
	clSend_COMM_RANK_REGI cS_COMM_RANK_REGI;
	// 응답 //
	clRecv_COMM_RANK_REGI cR_COMM_RANK_REGI;

	// 랭킹 요청 //
	clSend_COMM_RANK cS_COMM_RANK;
	// 응답 //
	clRecv_COMM_RANK  cR_COMM_RANK;

	// 게임 세이브 //
	clSend_COMM_SAVE_REQ cS_COMM_SAVE_REQ;
	// 응답 //
	clRecv_COMM_SAVE_REQ cR_COMM_SAVE_REQ;

	// 게임 로드 //
	clSend_COMM_LOAD_REQ cS_COMM_LOAD_REQ;
	//응답 //
	clRecv_COMM_LOAD_REQ cR_COMM_LOAD_REQ;

	// 영구 아이템 요청 //
	clRecv_COMM_PERMANENT_ITEM_LIST cR_COMM_PERMANENT_ITEM_LIST;
	// 영구 아이템 구입 요청 //
	clSend_COMM_PERMANENT_ITEM_PURCHASE cS_COMM_PERMANENT_ITEM_PURCHASE;

	// 삼성앱스 선물 수신 요청 //
	clSend_COMM_PRESENT_RECV_SAMSUNG cS_COMM_PRESENT_RECV_SAMSUNG;
	// 응답 //
	clRecv_COMM_PRESENT_RECV_SAMSUNG cR_COMM_PRESENT_RECV_SAMSUNG;

	// 삼성앱스 선물 수신 확인 //
	clSend_COMM_PRESENT_RECV_CONFIRM_SAMSUNG cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG;
	//응답 //
	clRecv_COMM_PRESENT_RECV_CONFIRM_SAMSUNG cR_COMM_PRESENT_RECV_CONFIRM_SAMSUNG;

	// 삼성앱스 영구아이템 상품 정보 요청 //
	clSend_COMM_PERMANENT_ITEM_LIST_SAMSUNG cS_COMM_PERMANENT_ITEM_LIST_SAMSUNG;
	// 응답 //
	clRecv_COMM_PERMANENT_ITEM_LIST_SAMSUNG cR_COMM_PERMANENT_ITEM_LIST_SAMSUNG;

	// 삼성앱스 영구아이템 상품 구매 요청 //
	clSend_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG;
	
	public DaldavelPacket(MainClass mMain, CommonUtil mUtil)
	{
		main = mMain;
		util = mUtil;
		
		cHEADER =  new clHEADER();
		cS_COMM_CONNECT = new clSend_COMM_CONNECT();
		cR_COMM_ERROR = new clRecv_COMM_ERROR();
		cS_COMM_NOTICE = new clSend_COMM_NOTICE();
		cR_COMM_NOTICE = new clRecv_COMM_NOTICE();
		cS_COMM_NICKNAME_REGI = new clSend_COMM_NICKNAME_REGI();
		cR_COMM_NICKNAME_REGI =new clRecv_COMM_NICKNAME_REGI();
		cR_PRESENT_RECV = new clRecv_PRESENT_RECV();
		cS_PRESENT_RECV_CONFIRM = new clSend_PRESENT_RECV_CONFIRM();
		cR_PRESENT_RECV_CONFIRM =new clRecv_PRESENT_RECV_CONFIRM();
		cS_COMM_RANK_REGI =new clSend_COMM_RANK_REGI();
		cR_COMM_RANK_REGI =new clRecv_COMM_RANK_REGI();
		cS_COMM_RANK =  new clSend_COMM_RANK();
		cR_COMM_RANK =  new clRecv_COMM_RANK();
		cS_COMM_SAVE_REQ =  new clSend_COMM_SAVE_REQ();
		cR_COMM_SAVE_REQ =  new clRecv_COMM_SAVE_REQ();
		cS_COMM_LOAD_REQ =  new clSend_COMM_LOAD_REQ();
		cR_COMM_LOAD_REQ =  new clRecv_COMM_LOAD_REQ();
		cR_COMM_PERMANENT_ITEM_LIST =  new clRecv_COMM_PERMANENT_ITEM_LIST();
		cS_COMM_PERMANENT_ITEM_PURCHASE = new clSend_COMM_PERMANENT_ITEM_PURCHASE();
		cS_COMM_PRESENT_RECV_SAMSUNG =  new clSend_COMM_PRESENT_RECV_SAMSUNG();
		cR_COMM_PRESENT_RECV_SAMSUNG =  new clRecv_COMM_PRESENT_RECV_SAMSUNG();
		cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG =  new clSend_COMM_PRESENT_RECV_CONFIRM_SAMSUNG();
		cR_COMM_PRESENT_RECV_CONFIRM_SAMSUNG =  new clRecv_COMM_PRESENT_RECV_CONFIRM_SAMSUNG();
		cS_COMM_PERMANENT_ITEM_LIST_SAMSUNG =  new clSend_COMM_PERMANENT_ITEM_LIST_SAMSUNG();
		cR_COMM_PERMANENT_ITEM_LIST_SAMSUNG =  new clRecv_COMM_PERMANENT_ITEM_LIST_SAMSUNG();
		cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG =  new clSend_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG();
		
	}
	
	public void disconnect()
	{
		isHub = false;		// hub connect 초기화 
	}
	
	public int MakePacket(int PACKET_NUM, byte[] dat)
	{
		int rtPOS = 2;		// 앞 2바이트는 패킷 길이
		
		// carrier 정보 전송
		switch(main.gCarrier)
		{
		case 40962:
			dat[rtPOS++] = 2;
			break;
		default:
			dat[rtPOS++] = 0;
			break;
		}
		dat[rtPOS++] = (byte)PACKET_NUM;	// dat[3]은 PACKET NUM
		dat[rtPOS++] = 0; 					// dat[4]는 0
		
		switch(PACKET_NUM)
		{
		// 접속 정보 전송 //
		case COMM_CONNECT:
			int len = main.gAPPID.length();
			dat[rtPOS++] = 0;
			dat[rtPOS++] = (byte) len;		// 한글은 UTF8일 때 한글자가 3-4바이트를 사용하는데, 써야겠지?
			rtPOS = util.Str2Byte(dat, main.gAPPID, rtPOS, main.gAPPID.length());
			rtPOS = util.Str2Byte(dat, main.gVERSION, rtPOS, 20);
			rtPOS = util.Str2Byte(dat, main.gOS_VERSION, rtPOS, 20);
			rtPOS = util.Str2Byte(dat, main.gDEVICE_MODEL, rtPOS, 30);
			rtPOS = util.Str2Byte(dat, main.gDEVICE_ID, rtPOS, 50);
			switch(main.gCOUNTRY)
			{
			case 0:																				// 한국
				rtPOS = util.Str2Byte(dat, "kor", rtPOS, 4);
				rtPOS = util.getBytes(dat, (short) 410, rtPOS);
				break;
			case 1:																				// 미국
				rtPOS = util.Str2Byte(dat, "eng", rtPOS, 4);
				rtPOS = util.getBytes(dat, (short) 840, rtPOS);
				break;
			case 2:																				// 프랑스
				rtPOS = util.Str2Byte(dat, "fra", rtPOS, 4);
				rtPOS = util.getBytes(dat, (short) 250, rtPOS);
				break;
			case 3:																				// 일본
				rtPOS = util.Str2Byte(dat, "jpn", rtPOS, 4);
				rtPOS = util.getBytes(dat, (short) 392, rtPOS);
				break;
			case 4:																				// 중국
				rtPOS = util.Str2Byte(dat, "zho", rtPOS, 4);
				rtPOS = util.getBytes(dat, (short) 156, rtPOS);
				break;
			}
			dat[rtPOS++] = 0;						// HUB는 OFF
			
			main.ud.calcGrade();
			rtPOS = util.getBytes(dat, main.ud.getOwnMapCount(), rtPOS);		// 올클리어 맵수 
			rtPOS = util.getBytes(dat, main.ud.totalStar, rtPOS);				// 총 획득 별갯수
			rtPOS = util.Str2Byte(dat, main.gMDN, rtPOS, 16);						// 개통 번호
			break;
			
		// 공지사항 정보 요청 //
		case COMM_NOTICE:
			dat[rtPOS++] = cS_COMM_NOTICE.byType;		// 공지사항 타입 : 0(최초접속) 
			break;
			
		// 자신의 Nick name을 서버에 등록 //
		case COMM_NINCKNAME_REGI:
			rtPOS = util.Str2Byte(dat, cS_COMM_NICKNAME_REGI.szNickName, rtPOS, 20);			
			break;
			
		// 선믈 수신 확인 //
		case COMM_PRESENT_RECV_CONFIRM:
			rtPOS = util.getBytes(dat, cS_PRESENT_RECV_CONFIRM.nConfirmKey, rtPOS);	// 선물 정보 //
			rtPOS = util.getBytes(dat, cS_PRESENT_RECV_CONFIRM.shItemInfo, rtPOS);		// 아이템 정보 //
			break;
			
		// 자신의 랭킹 등록
		case COMM_RANK_REGI:
			rtPOS = util.getBytes(dat, cS_COMM_RANK_REGI.byType, rtPOS);	// 랭킹 타입 //
			rtPOS = util.getBytes(dat, cS_COMM_RANK_REGI.nScore, rtPOS); 	// 랭킹 점수 //
			rtPOS = util.getBytes(dat, cS_COMM_RANK_REGI.nIcon, rtPOS); 		// 랭킹 아이템 //
			break;
			
		// 랭킹 요청
		case COMM_RANK:
			rtPOS = util.getBytes(dat, cS_COMM_RANK.byType, rtPOS);			// 랭킹 타입 //
			rtPOS = util.getBytes(dat, cS_COMM_RANK.nPage, rtPOS);				// 페이지 //
			break;
			
		// 게임 저장하기 명령
		case COMM_SAVE_REQ:
			rtPOS = util.getBytes(dat, cS_COMM_SAVE_REQ.nTotalSize, rtPOS);
			rtPOS = util.getBytes(dat, cS_COMM_SAVE_REQ.wCurrentSize, rtPOS);
			for (int i=0; i<cS_COMM_SAVE_REQ.wCurrentSize; i++)
			{
				dat[rtPOS+i] = cS_COMM_SAVE_REQ.cSaveData[i];
			}
			rtPOS += cS_COMM_SAVE_REQ.wCurrentSize;
			break;
			
		// 게임 읽기 명령
		case COMM_LOAD_REQ:
			rtPOS = util.getBytes(dat, cS_COMM_LOAD_REQ.wReqSize, rtPOS);
			break;
			
		// 영구아이템 구매 //
		case COMM_PERMANENT_ITEM_PURCHASE:
			dat[rtPOS++] = cS_COMM_PERMANENT_ITEM_PURCHASE.byItemIndex;	// 영구아이템 인덱스 
			break;
			
		// 삼성 선물 수신 요청
		case COMM_PRESENT_RECV_SAMSUNGAPPS:
			rtPOS = util.Str2Byte(dat, cS_COMM_PRESENT_RECV_SAMSUNG.szDeviceID, rtPOS, 32);
			rtPOS = util.Str2Byte(dat, cS_COMM_PRESENT_RECV_SAMSUNG.szMDN, rtPOS, 16);
			break;
		
		// 삼성 선물 수신 요청 확인
		case COMM_PRESENT_RECV_CONFIRM_SAMSUNGAPPS:
			rtPOS = util.Str2Byte(dat, cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.szDeviceID, rtPOS, 32);
			rtPOS = util.Str2Byte(dat, cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.szMDN, rtPOS, 16);
			rtPOS = util.getBytes(dat, cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.nConfirmKey, rtPOS);	// 선물 정보 //
			rtPOS = util.getBytes(dat, cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.shItemInfo, rtPOS);		// 아이템 정보 //
			break;
			
		// 삼성 상품 리스트
		case COMM_PERMANENT_ITEM_LIST_SAMSUNGAPPS:
			rtPOS = util.Str2Byte(dat, cS_COMM_PERMANENT_ITEM_LIST_SAMSUNG.szDeviceID, rtPOS, 32);
			break;
			
		// 삼성 상품 구입 요청
		case COMM_PERMANENT_ITEM_PURCHASE_SAMSUNGAPPS:
			rtPOS = util.Str2Byte(dat, cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.szDeviceID, rtPOS, 32);	// Device ID //
			rtPOS = util.Str2Byte(dat, cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.szMDN, rtPOS, 16);			// MDN //
			rtPOS = util.getBytes(dat, cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.byItemIndex, rtPOS);	// 아이템 인덱스 //				
			break;
		
		
		// 접속 정보 전송 //
		case COMM_CONNECT_HUB:
			dat[rtPOS++] = 0;											// SVC
			int len_c = main.gAPPID.length();
			dat[rtPOS++] = (byte) len_c;		// 한글은 UTF8일 때 한글자가 3-4바이트를 사용하는데, 써야겠지?
			rtPOS = util.Str2Byte(dat, main.gAPPID, rtPOS, main.gAPPID.length());
			rtPOS = util.Str2Byte(dat, main.gVERSION, rtPOS, 20);
			rtPOS = util.Str2Byte(dat, main.gOS_VERSION, rtPOS, 20);
			rtPOS = util.Str2Byte(dat, main.gDEVICE_MODEL, rtPOS, 30);
			rtPOS = util.Str2Byte(dat, main.gDEVICE_ID, rtPOS, 50);
			switch(main.gLanguage)
			{
			case 0:		rtPOS = util.Str2Byte(dat, "ko", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 410, rtPOS);		break;	// "ko"
			case 2:		rtPOS = util.Str2Byte(dat, "fr", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 250, rtPOS);		break;	// "fr"
			case 3:		rtPOS = util.Str2Byte(dat, "ja", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 392, rtPOS);		break;	// "ja"
			case 4:		rtPOS = util.Str2Byte(dat, "de", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 276, rtPOS);		break;	// "de"
			case 5:		rtPOS = util.Str2Byte(dat, "zh-Hans", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 156, rtPOS); break;	// "zh-Hans" - 중국
			case 6:		rtPOS = util.Str2Byte(dat, "zh-Hant", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 156, rtPOS); break;	// "zh-Hant" - 대만
			default:	rtPOS = util.Str2Byte(dat, "en", rtPOS, 8); rtPOS = util.getBytes(dat, (short) 840, rtPOS);		break;	// "en"
			}
			
			dat[rtPOS++] = 0;
			
			main.ud.calcGrade();
			rtPOS = util.getBytes(dat, main.ud.getOwnMapCount(), rtPOS);		// 올클리어 맵수 
			rtPOS = util.getBytes(dat, main.ud.totalStar, rtPOS);				// 총 획득 별갯수
			
			rtPOS = util.getBytes(dat, Long.valueOf(main.HUB_UID).longValue(), rtPOS);							// UID    filed length=int64 
			rtPOS = util.getBytes(dat, Long.valueOf(main.HUB_DID).longValue(), rtPOS);							// DID    filed length=int64
			rtPOS = util.Str2Byte(dat, main.HUB_SESSIONKEY, rtPOS, 32);		// sessionkey  field length=32		
			rtPOS = util.getBytes(dat, (short) 2069, rtPOS);														// accessKey
			isHub = true;
			break;

		// 공지사항 정보 요청 //
		case COMM_NOTICE_HUB:
			dat[rtPOS++] = cS_COMM_NOTICE.byType;		// 공지사항 타입 : 0(최초접속) 
			
			switch(main.gLanguage)
			{
			case 0:		rtPOS = util.Str2Byte(dat, "ko", rtPOS, 8);		break;	// "ko"
			case 2:		rtPOS = util.Str2Byte(dat, "fr", rtPOS, 8);		break;	// "fr"
			case 3:		rtPOS = util.Str2Byte(dat, "ja", rtPOS, 8);		break;	// "ja"
			case 4:		rtPOS = util.Str2Byte(dat, "de", rtPOS, 8);		break;	// "de"
			case 5:		rtPOS = util.Str2Byte(dat, "zh-Hans", rtPOS, 8);break;	// "zh-Hans" - 중국
			case 6:		rtPOS = util.Str2Byte(dat, "zh-Hant", rtPOS, 8);break;	// "zh-Hant" - 대만
			default:	rtPOS = util.Str2Byte(dat, "en", rtPOS, 8);		break;	// "en"
			}
			break;
			
		}			
		util.getBytes(dat, (short) rtPOS, 0);	// 패킷 길이를 앞 2바이트에 기록
		
		// HUB일 경우 패킷변조
		if (isHub == true)
		{
			switch (PACKET_NUM)
			{				
			case COMM_PRESENT_RECV:
				PACKET_NUM = COMM_PRESENT_RECV_HUB;
				break;
			case COMM_PRESENT_RECV_CONFIRM:
				PACKET_NUM = COMM_PRESENT_RECV_CONFIRM_HUB;
				break;
			case COMM_RANK_REGI:
				PACKET_NUM = COMM_RANK_REGI_HUB;
				break;
			case COMM_RANK:
				PACKET_NUM = COMM_RANK_HUB;
				break;
			case COMM_SAVE_REQ:
				PACKET_NUM = COMM_SAVE_REQ_HUB;
				break;
			case COMM_LOAD_REQ:
				PACKET_NUM = COMM_LOAD_REQ_HUB;
				break;
			case COMM_SAVEDATA_DEL:
				PACKET_NUM = COMM_SAVEDATA_DEL_HUB;
				break;
			case COMM_PERMANENT_ITEM_LIST:
				PACKET_NUM = COMM_PERMANENT_ITEM_LIST_HUB;
				break;
			case COMM_PERMANENT_ITEM_PURCHASE:
				PACKET_NUM = COMM_PERMANENT_ITEM_PURCHASE_HUB;
				break;
			}
		}		
		
		// 패킷 번호 기록 (HUB일 경우 변조됨)
		dat[3] = (byte)PACKET_NUM;	
		
		// 캐리어 처리 (XOR 암호화)
		switch(main.gCarrier)
		{
		case 40962:	// XOR 암호화: 5번째 인덱스부터 보낸 사이즈까지 xor
			for (int i=5; i<rtPOS; i++)
				dat[i] = (byte) (dat[i] ^ 0x6B);
			break;
		default:
			break;
		}
		
		return rtPOS;	// 패킷 길이를 리턴
	}
	
	// 표준 헤더
	public class clHEADER
	{
		short wPacketLength;	// 16bit 		: 패킷의 전체 길이 
		byte byHeaderVersion;	// 8bit			: 헤더 버전 , 0
		byte byMessage;			// 8bit			: 메시지 번호
		byte cPriceType;  		// 8bit			: 가격 정보
	}

	//--------------------------------------------------------------
	// 접속 정보 전송 //
	public class clSend_COMM_CONNECT
	{
		byte byAPPIDLen;				// 8bit     : Application ID 길이
		byte[] szAppID = new byte[255];			// Application ID = Package Name
		byte[] szAppVersion = new byte[20]; 		// Application 버전
		byte[] szOSVersion = new byte[20]; 		// 단말기 OS 버전 ex)1.6
		byte[] szDevice = new byte[30]; 			// 단말기 종류
		byte[] szDeviceID = new byte[50]; 		// 단말기 ID
		short shCountry;  					// 국가 코드 ex)410(국가코드))
		byte[] szLanguage = new byte[4]; 			// 언어 코드
		byte byPacketVersion;            // 패킷버전  ex) 1
		byte bySaveDataVersion;          // 게임데이터버전  ex) 1
	}

	// 감지한 서버 에러 메시지 //
	public class clRecv_COMM_ERROR
	{
		byte cErrorCode;
		String cErrorMessage;				// Error 메세지
	}

	//--------------------------------------------------------------
	// 공지사항 정보 요청 //
	public class clSend_COMM_NOTICE
	{
		byte byType;							// 타입 : 0(최초접속),1(소셜로그인) 
	}
	
	// HUB 공지사항 정보 요청 //
	public class clSend_COMM_NOTICE_HUB
	{
		byte byType;
		byte[] szLanguage = new byte[4];
	}
	
	public class clRecv_COMM_NOTICE
	{
		short 	wLen;
		short 	wVersion;
		String szNotice;
	}
	
	//--------------------------------------------------------------
	// 자신의 Nick name을 서버에 등록 //
	public class clSend_COMM_NICKNAME_REGI
	{
		String szNickName;					// char szNickName[20];
	}
	// 응답 //
	public class clRecv_COMM_NICKNAME_REGI		// 1bytes
	{
		byte byResult;						//   0:성공, -123: 실패, (닉네임 중복/변조) , (-3) 특정 MDN(개통번호)가 이미 하나 등록되어 있는데, 다시 닉네임을 변경 하려 할때
	}
	
	//--------------------------------------------------------------
	// Receive present //
		// 선물 전송 //
		public class clRecv_PRESENT_RECV
		{
			byte byResult;   // 0이면 성공 이외 에러
			int nItemCount;
			int nConfirmKey;					// 영수증 확인 키값(0이면 실패)
			
			// 사용하지 않음 //
			short shItemInfo;	// 아이템 내용
		}
		
		// 선물 수신 응답 //
		public class clSend_PRESENT_RECV_CONFIRM
		{
			int nConfirmKey;
			short shItemInfo;					// 사용 안함 //
		}
		// 응답 //
		public class clRecv_PRESENT_RECV_CONFIRM
		{
			byte byResult;   // 0이면 성공 이외 에러
		}

	//--------------------------------------------------------------
	// Ranking //
		// 랭킹 등록 //
		public class clSend_COMM_RANK_REGI
		{
			byte byType;    					// 0: 보스 클리어시 점수 등록
			int nScore;     					// 랭킹 점수
			int nIcon;      					// 용자료 아이템 번호 : 0~3
		}
		// 응답 //
		public class clRecv_COMM_RANK_REGI
		{
			int nMyRank;						// 내 랭킹 순위
			int nMyScore;						// 내 랭킹 점수
		}

		// 랭킹 요청 //
		public class clSend_COMM_RANK
		{
			byte byType;    					// 0: 보스 클리어시 점수 등록
			int nPage;      					// 페이지 순서
		}
		// 응답 //
		public class clRecv_COMM_RANK
		{
			int byRankCount;       				// 1페이지 해당 Rank Count
			clRecv_COMM_RANK_ARR[] array = new clRecv_COMM_RANK_ARR[20];	// 페이지당 랭킹 
			
			public clRecv_COMM_RANK()
			{
				for (int i=0; i<20; i++)
					array[i] = new clRecv_COMM_RANK_ARR();
			}
		}
		public class clRecv_COMM_RANK_ARR
		{
			int nRank;							// 랭킹 순서
			int nScore;							// 랭킹 점수
			int nIconNumber;					// 아이콘번호 //
			String szNickName;			// 별명 // char szNickName[20];
		}

	//--------------------------------------------------------------
	// Game Save/Load //
		// 게임 세이브 //
	public class clSend_COMM_SAVE_REQ
	{
		int nTotalSize;						// 전체 데이터양
		short wCurrentSize;						// Data 배열의 유효 데이터양
		byte[] cSaveData = new byte[1024];	// 저장할 게임 데이터 1024byte
	}
		// 응답 //
	public class clRecv_COMM_SAVE_REQ
	{
		byte byResult;	// 0정상
		int nRecvSize;	// 누적 수신한 데이터양
	}
	
		// 게임 로드 //
	public class clSend_COMM_LOAD_REQ
	{
		short wReqSize;						// 요청 데이터양
	}
		//응답 //
	public class clRecv_COMM_LOAD_REQ
	{
		byte byResult;	// 0정상
		int nTotalSize;	// 전체 데이터양
		short nCurrentSize;	// 현재 데이터양
		byte[] cSaveData = new byte[1024];
	}

	//--------------------------------------------------------------
	// 영구 아이템 요청 //
	public class clRecv_COMM_PERMANENT_ITEM_LIST
	{
		int nItemList;
	}
		
	// 영구 아이템 구입 요청 //
	public class clSend_COMM_PERMANENT_ITEM_PURCHASE
	{
		byte byItemIndex;             		// 아이템 인덱스
	}
	
	//--------------------------------------------------------------
	// 삼성앱스 선물 //
		// 삼성앱스 선물 수신 요청 //
		public class clSend_COMM_PRESENT_RECV_SAMSUNG
		{
			String szDeviceID;					// 32byte
			String szMDN; 						// 16byte
		}
		// 응답 //
		public class clRecv_COMM_PRESENT_RECV_SAMSUNG
		{
			byte byResult; 					// 0이면 선물 존재
			int nConfirmKey;					// 선물 정보 Key //
			short shItemInfo;	// 아이템 정보 //
			int nItemCount;
		}
	
		// 삼성앱스 선물 수신 확인 //
		public class clSend_COMM_PRESENT_RECV_CONFIRM_SAMSUNG
		{
			String szDeviceID;					// 32byte
			String szMDN; 						// 16byte
			int nConfirmKey;					// 선물 정보 //
			short shItemInfo;					// 아이템 정보 //
		}
		//응답 //
		public class clRecv_COMM_PRESENT_RECV_CONFIRM_SAMSUNG
		{
			byte byResult; 		// 0이면 성공 이외 에러
		}
	//--------------------------------------------------------------
	// 삼성앱스 영구아이템 //
		// 삼성앱스 영구아이템 상품정보 요청 //
		public class clSend_COMM_PERMANENT_ITEM_LIST_SAMSUNG
		{
		 	String szDeviceID;					// 32byte
		}
		// 응답 //
		public class clRecv_COMM_PERMANENT_ITEM_LIST_SAMSUNG
		{
			int nItemList;
			String szDeviceID;
		}
	
		// 삼성앱스 영구아이템 상품 구매 요청 //
		public class clSend_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG
		{
			String szDeviceID;					// 32byte
			String szMDN;  					// 16byte
			byte byItemIndex;        			// 영구아이템 인덱스
		}
		//--------------------------------------------------------------

}
