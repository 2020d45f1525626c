/*
 * Runs a TCP client on its own thread that exchanges framed request and reply packets with a game
 * server for notices, rankings, gifts, nicknames, item lists and save-game upload and download. A
 * caller picks a conversation through one of the Connect or Send methods, which set packetMode and
 * build a request in sendBuffer, and asks for a socket with connect() or connectHide(). run()
 * opens the socket, writes the staged bytes while status is in the connected range, and polls
 * recvCheck(). recvCheck() parses each reply and either stages the next request of the same
 * conversation or calls close(). A second thread closes the link with an error when a reply is
 * more than ten seconds late, and close() picks the error popups from packetMode, packetNo and
 * status.
 */
package TalviRio;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * start() must be called for run() to open sockets and exchange packets; the constructor starts
 * only the timeout thread.
 */
public class SocketNetwork extends Thread {
	private static final boolean PACKET_DEBUG = false;

	int downloadStep;

	int uploadStep;
	/**
	 * Packet number taken from header byte 3 of the last reply; close() checks it for 3 to show
	 * the server's error text.
	 */
	int packetNo;
	/**
	 * Whole frame length including the 5-byte header, read as a short from header bytes 0 and 1.
	 */
	int packetSize;
	/**
	 * Header byte 2 of the last reply; recvCheck tests it for 2 before parsing the payload.
	 */
	int headerVer;
	/**
	 * Hand-off flag between callers and run(): run() clears it before writing, so each staged
	 * request is written once.
	 */
	volatile boolean send;
	/**
	 * Every request is built into this one 10 KB buffer, so staging a new request overwrites one
	 * not yet written.
	 */
	byte sendBuffer[];
	/**
	 * Holds the 5-byte header first and then the payload, both from index 0, and is zeroed before
	 * each frame.
	 */
	byte readBuffer[];
	/**
	 * Save-game bytes, filled by LoadGameBuff before an upload or by incoming chunks during a
	 * download, with chunk n at offset n * 1024.
	 */
	byte fileBuffer[];
	/**
	 * Range of sendBuffer that run() writes, set by send().
	 */
	int send_len, send_offset;
	int totalSize;
	int fileSize = 0;
	/**
	 * One of the SOCKET_* values; run() writes and polls only while status is from SOCKET_CONNECT
	 * up to SOCKET_RECV.
	 */
	int status;
	String recvString;
	String sendString;
	int savePo;
	int offset;
	/**
	 * One flag per bit of the 32-bit item bitmask in item list replies, filled by util.getBit.
	 */
	int[] recvItem = new int[32];
	/**
	 * Time in ms of the last write; 0 means no reply is pending. recvCheck resets it when bytes
	 * arrive, and the timeout thread reads it.
	 */
	long sendTime = 0;
	/**
	 * Socket request flag set by connect() and connectHide(); run() clears it before connecting,
	 * so each request opens one socket.
	 */
	boolean connect = false;
	timeoutThread timeout = new timeoutThread();
	MainClass main;

	/**
	 * Two error texts: index 0 prefixes server error messages and index 1 becomes the popup error
	 * description in close().
	 */
	String NetWorkStr[] = new String[2];

	/**
	 * Checks about once a second whether a write has waited more than 10 000 ms without a reply,
	 * then sets SOCKET_ERROR and closes. A write at t = 0 is caught by the first check after t =
	 * 10 s, so within roughly 10 to 11 s. It locks the outer instance, the same lock run() holds
	 * while sending and parsing, so it cannot close in the middle of an exchange.
	 */
	class timeoutThread extends Thread {
		@Override
		public void run() {
			while (true) {

				synchronized (SocketNetwork.this) {
				if (sendTime != 0
						&& System.currentTimeMillis() - sendTime > 10 * 1000) {
					// Cleared first so each overdue write raises the error once.
					sendTime = 0;

					status = SOCKET_ERROR;
					close();
				}
				}

				try {
					yield();
					// Interrupts are ignored and the loop never ends, so this thread lives as long
					// as the process.
					sleep(1000);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Allocates the three 10 KB buffers, builds util and the packet builder that shares it, and
	 * starts the timeout thread; the network thread itself is not started here.
	 */
	public SocketNetwork(MainClass mContext) {
		main = mContext;
		sendBuffer = new byte[1024 * 10];
		readBuffer = new byte[1024 * 10];
		fileBuffer = new byte[1024 * 10];
		util = new CommonUtil(main, false);
		packet = new DaldavelPacket(mContext, util);
		sendTime = 0;
		timeout.start();

		// two consecutive string resources holding the network error texts
		for (int i = 0; i < NetWorkStr.length; i++) {
			int ID = R.string.NetWorkStr_00 + i;
			NetWorkStr[i] = main.mContext.getString(ID);
		}

	}

	/**
	 * The order matters: code tests ranges, with CONNECT, SEND and RECV counting as an open link
	 * and ERROR halting traffic until the next connect request.
	 */
	static final int SOCKET_NULL = 0;
	static final int SOCKET_DISCONNECT = 1;
	static final int SOCKET_CONNECT = 2;
	static final int SOCKET_SEND = 3;
	static final int SOCKET_RECV = 4;
	static final int SOCKET_ERROR = 5;

	InetAddress serverAddr;

	String errMsg;
	DataInputStream in = null;
	DataOutputStream out = null;
	DaldavelPacket packet;

	int recvtype;

	/**
	 * Default host and port; run() uses the system properties talvirio.server.host and
	 * talvirio.server.port instead when they are set.
	 */
	String BP_IP = "gameserver.example";
	int BP_PORT = 36002;

	Socket socket = null;
	CommonUtil util;

	/**
	 * Only records the range and raises the flag; run() writes it from sendBuffer on its next
	 * pass. Setting the volatile flag last makes the offset and length visible to run() before it
	 * sees the flag.
	 */
	public void send(byte[] buff, int offset, int len) {
		send_offset = offset;
		send_len = len;
		send = true;
	}

	/**
	 * Loops because read may return fewer bytes than asked, until exactly size bytes sit in
	 * readBuffer from index 0. I/O failures are rethrown as RuntimeException, which recvCheck's
	 * catch turns into SOCKET_ERROR and close().
	 */
	private void InputStreamRead(int size) {
		int totalLen = 0;
		int readsize = 0;
		while (totalLen < size) {

			try {
				readsize = in.read(readBuffer, totalLen, size - totalLen);

			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}

			totalLen += readsize;
		}
	}

	/**
	 * Current conversation, one of the C_* values: it chooses the request sent after the server's
	 * connect reply, how later replies branch, and which popups close() shows.
	 */
	int packetMode;

	public static final int C_FIRST_NOTICE = 0;
	public static final int C_RANK_NOTICE = 1;
	public static final int C_GIFT_CHECK = 2;
	public static final int C_RANK_REGI_VIEW1 = 3;
	public static final int C_RANK_REGI_VIEW2 = 4;
	public static final int C_RANK_VIEW1 = 5;
	public static final int C_RANK_VIEW2 = 6;
	public static final int C_SAVE_DATA = 7;
	public static final int C_LOAD_DATA_EXIST = 8;
	public static final int C_LOAD_DATA = 9;
	public static final int C_SAVE_DATA_DEL = 10;
	public static final int C_NICK_REGI1 = 11;
	public static final int C_NICK_REGI2 = 12;
	public static final int C_ITEM_LIST_QUERY = 13;
	public static final int C_ITEM_LIST_QUERY_CACHESHOP = 14;
	public static final int C_ITEM_PURCHASE = 15;
	public static final int C_GIFT_CHECK_SAMSUNG = 16;

	/**
	 * Stages the connect packet 0; the notice request itself goes out when the server answers with
	 * packet 0 or 65.
	 */
	public void ConnectNotice(boolean first) {

		if (first)
			packetMode = C_FIRST_NOTICE;
		else
			packetMode = C_RANK_NOTICE;

		SendConnect();
	}

	/**
	 * Stages packet type 66, the same type SendNotice builds, directly instead of a connect
	 * packet, without setting byType here.
	 */
	public void ConnectNotice_HUB(boolean first) {

		if (first)
			packetMode = C_FIRST_NOTICE;
		else
			packetMode = C_RANK_NOTICE;

		SendNoticeHub();
	}

	/**
	 * The page is kept in sendRankPage because the rank request is built only after the server's
	 * connect reply.
	 */
	public void ConnectRankView(int mode, int page) {

		if (mode == 0)
			packetMode = C_RANK_VIEW1;
		else
			packetMode = C_RANK_VIEW2;

		sendRankPage = page;
		SendConnectHub();
	}

	public void ConnectRankRegiView(int mode) {

		if (mode == 0)
			packetMode = C_RANK_REGI_VIEW1;
		else
			packetMode = C_RANK_REGI_VIEW2;

		SendConnectHub();
	}

	public void ConnectListRequest() {

		packetMode = C_ITEM_LIST_QUERY;
		SendConnect();
	}

	public void ConnectListQuery_CacheShop() {

		packetMode = C_ITEM_LIST_QUERY_CACHESHOP;
		SendConnect();
	}

	public void ConnectItemPurchase() {

		packetMode = C_ITEM_PURCHASE;
		SendConnect();
	}

	public void ConnectNickRegi(int mode) {

		if (mode == 0)
			packetMode = C_NICK_REGI1;
		else
			packetMode = C_NICK_REGI2;

		SendConnect();
	}

	public void ConnectPresent() {

		packetMode = C_GIFT_CHECK;
		SendConnectHub();
	}

	/**
	 * Loads the save bytes into fileBuffer and records their size before connecting, because every
	 * upload chunk and the total size come from these two fields.
	 */
	public void ConnectSaveData() {

		packetMode = C_SAVE_DATA;

		fileSize = main.LoadGameBuff(fileBuffer);

		SendConnectHub();
	}

	public void ConnectSaveDataDelete() {

		packetMode = C_SAVE_DATA_DEL;

		SendConnectHub();
	}

	public void ConnectLoadDataExist() {

		packetMode = C_LOAD_DATA_EXIST;

		SendConnectHub();
	}

	public void ConnectLoadData() {

		packetMode = C_LOAD_DATA;
		SendConnectHub();
	}

	/**
	 * MakePacket writes the packet into sendBuffer and returns its length, which becomes the write
	 * length.
	 */
	private void SendConnect() {

		int offset = packet.MakePacket(0, sendBuffer);
		send(sendBuffer, 0, offset);

	}

	private void SendNoticeHub() {

		int Size = packet.MakePacket(66, sendBuffer);

		send(sendBuffer, 0, Size);

	}

	/**
	 * Connect packet type 65; recvCheck treats a 65 reply the same as a 0 reply.
	 */
	private void SendConnectHub() {

		int Size = packet.MakePacket(65, sendBuffer);

		send(sendBuffer, 0, Size);

	}

	/**
	 * byType is 0 for the first notice and 1 for the rank notice.
	 */
	public void SendNotice(boolean first) {

		if (first)
			packet.cS_COMM_NOTICE.byType = 0;
		else
			packet.cS_COMM_NOTICE.byType = 1;

		int len = packet.MakePacket(66, sendBuffer);
		send(sendBuffer, 0, len);

	}

	private void SendPresentRecv() {
		int len = packet.MakePacket(52, sendBuffer);
		send(sendBuffer, 0, len);
	}

	/**
	 * Echoes back the confirm key and item info from the gift reply so the server can confirm that
	 * grant.
	 */
	private void SendPresentRecvConfirm(int nConfirmKey, short shItemInfo) {
		packet.cS_PRESENT_RECV_CONFIRM.nConfirmKey = nConfirmKey;
		packet.cS_PRESENT_RECV_CONFIRM.shItemInfo = shItemInfo;
		int len = packet.MakePacket(53, sendBuffer);

		send(sendBuffer, 0, len);
	}

	/**
	 * When gMDN equals the fixed literal, an empty MDN is sent instead of it.
	 */
	public void SendPresentRecvSamsung() {

		packetMode = C_GIFT_CHECK_SAMSUNG;

		packet.cS_COMM_PRESENT_RECV_SAMSUNG.szDeviceID = main.gUDID;
		if (main.gMDN.compareTo("01011111111") == 0)
			packet.cS_COMM_PRESENT_RECV_SAMSUNG.szMDN = "";
		else
			packet.cS_COMM_PRESENT_RECV_SAMSUNG.szMDN = main.gMDN;

		int len = packet.MakePacket(61, sendBuffer);

		send(sendBuffer, 0, len);
	}

	private void SendPresentRecvConfirmSamsung(int nConfirmKey, short shItemInfo) {
		packet.cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.szDeviceID = main.gUDID;
		if (main.gMDN.compareTo("01011111111") == 0)
			packet.cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.szMDN = "";
		else
			packet.cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.szMDN = main.gMDN;
		packet.cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.nConfirmKey = nConfirmKey;
		packet.cS_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.shItemInfo = shItemInfo;

		int len = packet.MakePacket(62, sendBuffer);

		send(sendBuffer, 0, len);
	}

	private void SendNickName(String szNickName) {

		packet.cS_COMM_NICKNAME_REGI.szNickName = szNickName;

		int len = packet.MakePacket(51, sendBuffer);

		send(sendBuffer, 0, len);
	}

	private void SendItemPurchase(byte byItemIndex) {
		packet.cS_COMM_PERMANENT_ITEM_PURCHASE.byItemIndex = byItemIndex;

		int len = packet.MakePacket(60, sendBuffer);

		send(sendBuffer, 0, len);
	}

	private void SendItemListRequest() {

		int len = packet.MakePacket(59, sendBuffer);

		send(sendBuffer, 0, len);

	}

	public void SendItemPurchaseSamsungApps(byte byItemIndex) {
		packetMode = C_ITEM_PURCHASE;

		packet.cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.szDeviceID = main.gUDID;
		if (main.gMDN.compareTo("01011111111") == 0)
			packet.cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.szMDN = "";
		else
			packet.cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.szMDN = main.gMDN;
		packet.cS_COMM_PERMANENT_ITEM_PURCHASE_SAMSUNG.byItemIndex = byItemIndex;

		int len = packet.MakePacket(64, sendBuffer);

		send(sendBuffer, 0, len);
	}

	public void SendItemListRequestSamsungApps_byMenu() {

		packetMode = C_ITEM_LIST_QUERY;
		packet.cS_COMM_PERMANENT_ITEM_LIST_SAMSUNG.szDeviceID = main.gUDID;
		int len = packet.MakePacket(63, sendBuffer);
		send(sendBuffer, 0, len);

	}

	public void SendItemListRequestSamsungApps_byCacheShop() {

		packetMode = C_ITEM_LIST_QUERY_CACHESHOP;
		packet.cS_COMM_PERMANENT_ITEM_LIST_SAMSUNG.szDeviceID = main.gUDID;
		int len = packet.MakePacket(63, sendBuffer);
		send(sendBuffer, 0, len);

	}

	/**
	 * Registers the score under byType; the reply's score is stored in main.rank.myScore at this
	 * byType.
	 */
	private void SendRankRegistry(byte byType, int nScore, int nIcon) {
		packet.cS_COMM_RANK_REGI.byType = byType;
		packet.cS_COMM_RANK_REGI.nScore = nScore;
		packet.cS_COMM_RANK_REGI.nIcon = nIcon;

		System.err.println("SendRankRegistry ########");
		System.err.println("byType : " + byType);
		System.err.println("nScore : " + nScore);
		System.err.println("nIcon : " + nIcon);

		int len = packet.MakePacket(54, sendBuffer);
		send(sendBuffer, 0, len);
	}

	int sendRankPage;

	private void SendRankView(byte byType, int nPage) {
		packet.cS_COMM_RANK.byType = byType;
		packet.cS_COMM_RANK.nPage = nPage;

		int len = packet.MakePacket(55, sendBuffer);
		send(sendBuffer, 0, len);
	}

	int sendSaveFileCnt;
	int sendLoadFileCnt;

	/**
	 * startSize is the chunk index, copied from offset startSize * 1024. For fileSize 2500: chunk
	 * 0 sends 1024 bytes; a reply of nRecvSize 1024 leaves 1476, so chunk 1 sends 1024; nRecvSize
	 * 2048 leaves 452, so chunk 2 sends 452; nRecvSize 2500 leaves nothing and no chunk is sent.
	 */
	private void SendSaveData(short wCurrentSize, int startSize) {
		sendSaveFileCnt = startSize;
		packet.cS_COMM_SAVE_REQ.nTotalSize = fileSize;
		packet.cS_COMM_SAVE_REQ.wCurrentSize = wCurrentSize;
		for (int i = 0; i < packet.cS_COMM_SAVE_REQ.wCurrentSize; i++) {
			packet.cS_COMM_SAVE_REQ.cSaveData[i] = fileBuffer[startSize * 1024
					+ i];
		}

		int len = packet.MakePacket(56, sendBuffer);

		send(sendBuffer, 0, len);
	}

	/**
	 * Records the chunk index so recvCheck stores the reply's bytes at sendLoadFileCnt * 1024 in
	 * fileBuffer.
	 */
	private void SendLoadData(short wReqSize, int startSize) {
		sendLoadFileCnt = startSize;
		packet.cS_COMM_LOAD_REQ.wReqSize = wReqSize;
		int len = packet.MakePacket(57, sendBuffer);
		send(sendBuffer, 0, len);
	}

	private void SendSaveDataDel() {
		int len = packet.MakePacket(58, sendBuffer);
		send(sendBuffer, 0, len);
	}

	/**
	 * Non-blocking poll that returns at once when no bytes are available, and otherwise reads and
	 * handles one whole frame; every path returns false. run() calls it while holding the lock.
	 */
	public boolean recvCheck() {
		try {
			int po = 0;

			int readCount = in.available();

			if (readCount > 0) {

				// A reply has started, so the timeout for the last write is cancelled.
				sendTime = 0;

				// Zeroing keeps bytes from a longer earlier frame out of the parse of a shorter
				// one.
				for (int i = 0; i < readBuffer.length; i++) {
					readBuffer[i] = 0;
				}

				// 5-byte header: size, version and packet number
				InputStreamRead(5);

				// The length includes the header and is rejected when it exceeds readBuffer, 10240
				// bytes.
				packetSize = util.getShort(readBuffer, 0);
				if (packetSize > readBuffer.length) {
					status = SOCKET_ERROR;
					close();
					return false;
				}
				// Header fields are taken before the payload read, which overwrites readBuffer
				// from index 0; from here on po = 0 is the first payload byte.
				packetNo = readBuffer[3];
				headerVer = readBuffer[2];
				if (packetSize > 5) {
					InputStreamRead(packetSize - 5);

					// header version 2 payloads are XOR-obfuscated with 0x6B
					if (headerVer == 2) {
						for (int i = 0; i < (packetSize - 5); i++) {
							readBuffer[i] = (byte) (readBuffer[i] ^ 0x6B);
						}
					}
				}

				// Reply numbers come in pairs, such as 52 and 67, that share a parser; only 55 and
				// 70 differ, in nickname width.
				switch (packetNo) {

				// connection accepted: send the request for the current mode
				case 0:
				case 65:
					// Rank views use the page saved in sendRankPage. Save data starts with chunk 0
					// of 1024 bytes, and the existence check asks for only 100 bytes.
					switch (packetMode) {
					case C_FIRST_NOTICE:
						SendNotice(true);
						break;
					case C_RANK_NOTICE:
						SendNotice(false);
						break;
					case C_GIFT_CHECK:
						SendPresentRecv();
						break;
					case C_RANK_REGI_VIEW1:
						SendRankRegistry((byte) 0, main.ud.normalMapScore,
								main.ud.iconNo);
						break;
					case C_RANK_REGI_VIEW2:
						SendRankRegistry((byte) 1, main.ud.lastMapBestScore,
								main.ud.iconNo);
						break;
					case C_RANK_VIEW1:
						SendRankView((byte) 0, sendRankPage);
						break;
					case C_RANK_VIEW2:
						SendRankView((byte) 1, sendRankPage);
						break;
					case C_SAVE_DATA:
						SendSaveData((short) 1024, 0);
						break;
					case C_LOAD_DATA_EXIST:
						SendLoadData((short) 100, 0);
						break;
					case C_LOAD_DATA:
						SendLoadData((short) 1024, 0);
						break;
					case C_SAVE_DATA_DEL:
						SendSaveDataDel();
						break;
					case C_NICK_REGI1:
					case C_NICK_REGI2:
						SendNickName(main.gName);
						break;
					case C_ITEM_LIST_QUERY:
					case C_ITEM_LIST_QUERY_CACHESHOP:
						SendItemListRequest();
						break;
					case C_ITEM_PURCHASE:
						SendItemPurchase((byte) main.cache.select_item);
						break;
					}
					return false;

				// Error reply: one code byte, then the message. packetNo stays 3, which makes
				// close() show the message.
				case 3:

					packet.cR_COMM_ERROR.cErrorCode = readBuffer[po];
					po++;
					packet.cR_COMM_ERROR.cErrorMessage = util.getStr(
							readBuffer, po, packetSize - 1);

					status = SOCKET_ERROR;
					close();
					return false;

				// Notice layout: version (2 bytes), length (2), text. In first notice mode it is
				// shown only when newer and not empty: with firstNoticeVer 3 and a reply of
				// version 4 and length 10, it is shown and 4 is stored, so the same version is not
				// shown again. In any other mode the same connection goes on to rank registration.
				case 50:
				case 66:
					packet.cR_COMM_NOTICE.wVersion = util.getShort(readBuffer,
							0);
					po = po + 2;
					packet.cR_COMM_NOTICE.wLen = util.getShort(readBuffer, po);
					po = po + 2;
					packet.cR_COMM_NOTICE.szNotice = util.getStr(readBuffer,
							po, packet.cR_COMM_NOTICE.wLen);

					if (packetMode == C_FIRST_NOTICE) {
						close();

						if (main.ud.firstNoticeVer < packet.cR_COMM_NOTICE.wVersion
								&& packet.cR_COMM_NOTICE.wLen > 0) {
							main.ud.firstNoticeVer = packet.cR_COMM_NOTICE.wVersion;
							main.setNotice(packet.cR_COMM_NOTICE.szNotice);
						}
						return false;

					} else {
						packetMode = C_RANK_REGI_VIEW1;
						SendRankRegistry((byte) 0, main.ud.normalMapScore,
								main.ud.iconNo);

					}
					return false;

				// Result 0 clears the nickname flag in optdat[3], stores and saves the name,
				// closes popup 18 and asks for the item list on the same connection. Results 1 and
				// 2 close and show small popups 10 and 9, reopening popup 18 in C_NICK_REGI2.
				case 51:
					packet.cR_COMM_NICKNAME_REGI.byResult = readBuffer[po];
					po++;

					if (packet.cR_COMM_NICKNAME_REGI.byResult == 0) {
						if (main.optdat[3] == 1) {
							main.optdat[3] = 0;
							main.SaveOption();
						}

						main.ud.nickname = main.gName;
						main.SaveGame();

						if (main.popup.check && main.popup.idx == 18)
							main.popup.hide();

						SendItemListRequest();
					} else if (packet.cR_COMM_NICKNAME_REGI.byResult == 1) {
						close();
						if (packetMode == C_NICK_REGI2) {
							main.popup.rankCheck = true;
							main.popup.show(18);
						}
						main.popupsmall.show(10);
					} else if (packet.cR_COMM_NICKNAME_REGI.byResult == 2) {
						close();
						if (packetMode == C_NICK_REGI2) {
							main.popup.rankCheck = true;
							main.popup.show(18);
						}
						main.popupsmall.show(9);
					} else {
						status = SOCKET_ERROR;
						close();
					}
					return false;

				// Gift layout: result (1 byte), confirm key (4), item info (2), count (4). Result
				// 0 confirms the gift; any other result goes straight on to rank registration.
				case 52:
				case 67:
					packet.cR_PRESENT_RECV.byResult = readBuffer[po];
					po++;
					packet.cR_PRESENT_RECV.nConfirmKey = util.getInt(
							readBuffer, po);
					po = po + 4;
					packet.cR_PRESENT_RECV.shItemInfo = util.getShort(
							readBuffer, po);
					po = po + 2;
					packet.cR_PRESENT_RECV.nItemCount = util.getInt(readBuffer,
							po);
					po = po + 4;

					if (packet.cR_PRESENT_RECV.byResult == 0) {
						SendPresentRecvConfirm(
								packet.cR_PRESENT_RECV.nConfirmKey,
								packet.cR_PRESENT_RECV.shItemInfo);
					} else {
						packetMode = C_RANK_REGI_VIEW1;
						SendRankRegistry((byte) 0, main.ud.normalMapScore,
								main.ud.iconNo);

					}
					return false;

				case 53:
				case 68:
					packet.cR_PRESENT_RECV_CONFIRM.byResult = readBuffer[po];

					if (packet.cR_PRESENT_RECV_CONFIRM.byResult == 0) {

						// Item and count come from the earlier gift reply kept in cR_PRESENT_RECV,
						// since this reply carries only a result.
						main.popupsmall.gift_idx = packet.cR_PRESENT_RECV.shItemInfo;
						main.popupsmall.gift_num = packet.cR_PRESENT_RECV.nItemCount;

						main.popupsmall.show(15);

						close();
					} else {
						status = SOCKET_ERROR;
						close();
					}
					return false;

				// Layout: my rank (4 bytes), then my score (4). The score is stored under the
				// byType of the last registration sent.
				case 54:
				case 69:

					packet.cR_COMM_RANK_REGI.nMyRank = util.getInt(readBuffer,
							po);
					po = po + 4;
					packet.cR_COMM_RANK_REGI.nMyScore = util.getInt(readBuffer,
							po);
					po = po + 4;

					main.rank.myRank = packet.cR_COMM_RANK_REGI.nMyRank;
					main.rank.myScore[packet.cS_COMM_RANK_REGI.byType] = packet.cR_COMM_RANK_REGI.nMyScore;

					// no rank and no score yet: ask for a nickname first
					if (packet.cR_COMM_RANK_REGI.nMyRank == 0
							&& packet.cR_COMM_RANK_REGI.nMyScore == 0) {

						main.optdat[3] = 1;
						main.SaveOption();

						main.popup.rankCheck = true;
						main.popup.show(18);

						main.setNameBoxVisible(true, true);

						main.popup.hideNetwork();
						close();

					} else {
						// The notice and gift paths set packetMode to C_RANK_REGI_VIEW1 before
						// registering, so they also reach the page 0 view here; other modes send
						// nothing more.
						switch (packetMode) {
						case C_RANK_REGI_VIEW1:
							SendRankView((byte) 0, 0);
							break;
						case C_RANK_REGI_VIEW2:
							SendRankView((byte) 1, 0);
							break;
						}
					}
					return false;

				// Layout: a count byte, then per entry rank (4 bytes), name, score (4) and icon
				// (4), with a 20-byte name for 55 and a 50-byte name for 70. Three entries of a 55
				// reply take 1 + 3 * 32 = 97 bytes. The count check keeps the loop inside the
				// entry array.
				case 55:
				case 70:
					main.rank.nowMode = packet.cS_COMM_RANK.byType;

					packet.cR_COMM_RANK.byRankCount = readBuffer[po];
					po++;
					int tmp = packet.cR_COMM_RANK.byRankCount;
					if (tmp < 0 || tmp > packet.cR_COMM_RANK.array.length) {
						status = SOCKET_ERROR;
						close();
						return false;
					}
					main.rank.rankCnt = tmp;
					for (int i = 0; i < tmp; i++) {
						packet.cR_COMM_RANK.array[i].nRank = util.getInt(
								readBuffer, po);
						po = po + 4;

						if (packetNo == 55) {
							packet.cR_COMM_RANK.array[i].szNickName = util
									.getStr(readBuffer, po, 20);
							po = po + 20;
						} else {
							packet.cR_COMM_RANK.array[i].szNickName = util
									.getStr(readBuffer, po, 50);
							po = po + 50;
						}

						packet.cR_COMM_RANK.array[i].nScore = util.getInt(
								readBuffer, po);
						po = po + 4;
						packet.cR_COMM_RANK.array[i].nIconNumber = util
								.getInt(readBuffer, po);
						po = po + 4;
					}

					// Page 0 also fills the three top slots, and missing entries blank the rest:
					// with tmp = 2, slots 0 and 1 are filled and slot 2 is cleared.
					if (tmp > 0) {
						if (packet.cS_COMM_RANK.nPage == 0) {
							for (int i = 0; i < 3; i++) {
								if (i >= tmp) {
									main.rank.topRankName[packet.cS_COMM_RANK.byType][i] = "";
									main.rank.topRankScore[packet.cS_COMM_RANK.byType][i] = 0;
									main.rank.topRankIcon[packet.cS_COMM_RANK.byType][i] = 0;
									continue;
								}
								main.rank.topRankName[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].szNickName;
								main.rank.topRankScore[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].nScore;
								main.rank.topRankIcon[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].nIconNumber;
							}

							main.rank.createTopText = true;
							main.rank.createMyText = true;
						}

						for (int i = 0; i < tmp; i++) {
							main.rank.rankName[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].szNickName;
							main.rank.rankScore[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].nScore;
							main.rank.rankIcon[packet.cS_COMM_RANK.byType][i] = packet.cR_COMM_RANK.array[i].nIconNumber;

							// clamp the icon number to the last available icon
							if (main.rank.rankIcon[packet.cS_COMM_RANK.byType][i] > 41)
								main.rank.rankIcon[packet.cS_COMM_RANK.byType][i] = 41;

						}

						main.rank.createText = true;

					}

					// In GameState 3 this switches to scene 9 and shows the notice text kept from
					// an earlier notice reply.
					main.rank.page = packet.cS_COMM_RANK.nPage;

					if (main.GameState == 3) {
						main.NextScene(9);
						if (packet.cR_COMM_NOTICE.wLen > 0)
							main.setNotice(packet.cR_COMM_NOTICE.szNotice);
					}

					close();

					return false;

				// Layout: result (1 byte), then the byte count the server has received so far (4).
				// Result 0 sends the next chunk while bytes remain. Result 1 deletes the local
				// game, shows popup 21 and sets optdat[1] to 1.
				case 56:
				case 71:
					packet.cR_COMM_SAVE_REQ.byResult = readBuffer[po];
					po++;

					packet.cR_COMM_SAVE_REQ.nRecvSize = util.getInt(readBuffer,
							po);

					if (packet.cR_COMM_SAVE_REQ.byResult == 0) {

						// send the next chunk of at most 1024 bytes
						if (fileSize > packet.cR_COMM_SAVE_REQ.nRecvSize) {

							if (fileSize - packet.cR_COMM_SAVE_REQ.nRecvSize >= 1024) {
								SendSaveData((short) 1024, sendSaveFileCnt + 1);

							} else {
								SendSaveData(
										(short) (fileSize - packet.cR_COMM_SAVE_REQ.nRecvSize),
										sendSaveFileCnt + 1);
							}
						}

					} else if (packet.cR_COMM_SAVE_REQ.byResult == 1) {

						main.DeleteGame();

						main.popup.show(21);
						main.optdat[1] = 1;
						main.SaveOption();
						System.err
								.println("main.optdat[MainClass.OPTION_SAVE] = "
										+ main.optdat[1]);
						close();
					} else {
						status = SOCKET_ERROR;
						close();
					}

					return false;

				// Layout: result (1 byte), total size (4), chunk size (2), then the chunk. In
				// existence-check mode only the result matters: 0 or 1 shows popup 23, anything
				// else shows popup 32, and no data is copied.
				case 57:
				case 72:
					packet.cR_COMM_LOAD_REQ.byResult = readBuffer[po];
					po++;

					packet.cR_COMM_LOAD_REQ.nTotalSize = util.getInt(
							readBuffer, po);
					po = po + 4;

					packet.cR_COMM_LOAD_REQ.nCurrentSize = util.getShort(
							readBuffer, po);
					po = po + 2;

					if (packetMode == C_LOAD_DATA_EXIST) {
						if (packet.cR_COMM_LOAD_REQ.byResult == 0
								|| packet.cR_COMM_LOAD_REQ.byResult == 1) {

							close();
							main.popup.show(23);

						} else {
							main.popup.hide();
							close();
							main.popup.show(32);

						}
						return false;
					}

					// Bounds checks make sure the chunk fits in readBuffer, in cSaveData and in
					// fileBuffer at its chunk offset before any byte is copied.
					int loadSize = packet.cR_COMM_LOAD_REQ.nCurrentSize;
					if (loadSize < 0
							|| po + loadSize > readBuffer.length
							|| loadSize > packet.cR_COMM_LOAD_REQ.cSaveData.length
							|| sendLoadFileCnt * 1024 + loadSize > fileBuffer.length
							|| packet.cR_COMM_LOAD_REQ.nTotalSize < 0
							|| packet.cR_COMM_LOAD_REQ.nTotalSize > fileBuffer.length) {
						status = SOCKET_ERROR;
						close();
						return false;
					}

					for (int i = 0; i < packet.cR_COMM_LOAD_REQ.nCurrentSize; i++) {
						packet.cR_COMM_LOAD_REQ.cSaveData[i] = readBuffer[po++];
						fileBuffer[sendLoadFileCnt * 1024 + i] = packet.cR_COMM_LOAD_REQ.cSaveData[i];
					}

					// Result 0 asks for the next chunk of at most 1024 bytes. With a total of
					// 2500, the request after chunk 0 is chunk 1 for 1024 bytes (2500 - 1024 =
					// 1476), and the request after chunk 1 is chunk 2 for 452 bytes (2500 - 2048).
					// Result 1 saves the whole file locally and asks the server to delete its
					// copy.
					if (packet.cR_COMM_LOAD_REQ.byResult == 0) {

						if (packet.cR_COMM_LOAD_REQ.nTotalSize > sendLoadFileCnt * 1024) {

							if (packet.cR_COMM_LOAD_REQ.nTotalSize
									- (sendLoadFileCnt + 1) * 1024 > 1024) {
								SendLoadData((short) 1024, sendLoadFileCnt + 1);
							} else {
								SendLoadData(
										(short) (packet.cR_COMM_LOAD_REQ.nTotalSize - (sendLoadFileCnt + 1) * 1024),
										sendLoadFileCnt + 1);
							}
						}

					} else if (packet.cR_COMM_LOAD_REQ.byResult == 1) {

						main.SaveGameBuff(fileBuffer,
								packet.cR_COMM_LOAD_REQ.nTotalSize);
						SendSaveDataDel();

					} else {
						status = SOCKET_ERROR;
						close();
					}
					return false;

				// Delete reply: clears the saved-on-server flag in optdat[1] and shows popup 24.
				case 58:
				case 73:
					close();
					main.optdat[1] = 0;
					main.SaveOption();
					main.popup.show(24);

					return false;

				// Bitmask of owned items. In C_NICK_REGI1 a new game starts, then either the popup
				// hides and the menu fades out or popup 26 shows. In C_NICK_REGI2 registration
				// goes on or popup 27 shows. The cache shop either reports an owned item with
				// popup 14 or buys the selected item.
				case 59:
				case 74:

					if (main.optdat[7] == 1) {
						main.optdat[7] = 0;
						main.SaveOption();
					}

					packet.cR_COMM_PERMANENT_ITEM_LIST.nItemList = util
							.getInt(readBuffer, po);
					po = po + 4;

					util.getBit(packet.cR_COMM_PERMANENT_ITEM_LIST.nItemList,
							recvItem);

					// set when any item outside the ignored indices is owned
					int nCount = 0;
					for (int k = 0; k < 32; k++) {
						if (recvItem[k] == 1) {
							switch (k) {
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 17:
							case 18:
							case 20:
								break;
							default:
								nCount = 1;
								break;

							}

						}

					}

					switch (packetMode) {

					case C_NICK_REGI1:

						main.NewGame();

						if (nCount == 0) {
							main.popup.hide();
							main.menu.fadeOut.set(1.0f, 0.0f, 0.0f);
						} else {
							main.popup.show(26);
						}

						close();

						break;

					case C_NICK_REGI2:

						if (nCount == 0) {
							packetMode = C_RANK_REGI_VIEW1;
							SendRankRegistry((byte) 0, main.ud.normalMapScore,
									main.ud.iconNo);
						} else {
							main.popup.show(27);
							close();

						}
						break;

					case C_ITEM_LIST_QUERY:

						close();

						break;

					case C_ITEM_LIST_QUERY_CACHESHOP:

						if (nCount == 1) {
							close();

							main.popupsmall.show(14);

						} else {
							packetMode = C_ITEM_PURCHASE;
							SendItemPurchase((byte) main.cache.select_item);

						}
						break;

					}

					return false;

				// Purchase reply: the exchange ends without reading its payload.
				case 60:
				case 75:

					close();

					return false;

				// Same layout and flow as reply 52, but it confirms through packet 62 with the
				// device ID and MDN, and any failure just closes.
				case 61:
					packet.cR_COMM_PRESENT_RECV_SAMSUNG.byResult = readBuffer[po];
					po++;
					packet.cR_COMM_PRESENT_RECV_SAMSUNG.nConfirmKey = util
							.getInt(readBuffer, po);
					po = po + 4;
					packet.cR_COMM_PRESENT_RECV_SAMSUNG.shItemInfo = util
							.getShort(readBuffer, po);
					po = po + 2;
					packet.cR_COMM_PRESENT_RECV_SAMSUNG.nItemCount = util
							.getInt(readBuffer, po);
					po = po + 4;

					if (packet.cR_COMM_PRESENT_RECV_SAMSUNG.byResult == 0) {
						SendPresentRecvConfirmSamsung(
								packet.cR_COMM_PRESENT_RECV_SAMSUNG.nConfirmKey,
								packet.cR_COMM_PRESENT_RECV_SAMSUNG.shItemInfo);
					} else {
						close();
					}
					return false;

				case 62:
					packet.cR_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.byResult = readBuffer[po];

					if (packet.cR_COMM_PRESENT_RECV_CONFIRM_SAMSUNG.byResult == 0) {

						main.popupsmall.gift_idx = packet.cR_COMM_PRESENT_RECV_SAMSUNG.shItemInfo;
						main.popupsmall.gift_num = packet.cR_COMM_PRESENT_RECV_SAMSUNG.nItemCount;

						main.popupsmall.show(15);

						close();
					} else {
						status = SOCKET_ERROR;
						close();
					}
					return false;

				// Same bitmask handling as reply 59, for the modes set by the two device-ID item
				// list requests; a purchase goes out through packet 64.
				case 63:

					if (main.optdat[7] == 1) {
						main.optdat[7] = 0;
						main.SaveOption();
					}

					packet.cR_COMM_PERMANENT_ITEM_LIST.nItemList = util
							.getInt(readBuffer, po);
					po = po + 4;

					util.getBit(packet.cR_COMM_PERMANENT_ITEM_LIST.nItemList,
							recvItem);

					// set when any item outside the ignored indices is owned
					int nCount2 = 0;
					for (int k = 0; k < 32; k++) {
						if (recvItem[k] == 1) {
							switch (k) {
							case 0:
							case 1:
							case 2:
							case 3:
							case 4:
							case 17:
							case 18:
							case 20:
								break;
							default:
								nCount2 = 1;
								break;

							}

						}

					}

					switch (packetMode) {

					case C_ITEM_LIST_QUERY:

						main.NewGame();

						if (nCount2 == 0) {
							main.popup.hide();
							main.menu.fadeOut.set(1.0f, 0.0f, 0.0f);
						} else {
							main.NewGame();
							main.popup.show(26);

						}

						close();

						break;

					case C_ITEM_LIST_QUERY_CACHESHOP:

						if (nCount2 == 1) {
							close();

							main.popupsmall.show(14);

						} else {
							packetMode = C_ITEM_PURCHASE;
							SendItemPurchaseSamsungApps((byte) main.cache.select_item);

						}
						break;

					}

					return false;

				case 64:

					close();
					return false;

				}

			}

		} catch (Exception e) {

			status = SOCKET_ERROR;
			close();
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Endless loop: opens a socket when asked, then, under the lock it shares with the timeout
	 * thread, writes any staged request and polls for a reply. It sleeps 10 ms while connected and
	 * 100 ms otherwise.
	 */
	@Override
	public void run() {

		while (true) {
			if (connect) {
				connect = false;

				try {
					serverAddr = InetAddress.getByName(System.getProperty("talvirio.server.host", BP_IP));
					socket = new Socket(serverAddr, Integer.getInteger("talvirio.server.port", BP_PORT));

					in = new DataInputStream(socket.getInputStream());
					out = new DataOutputStream(socket.getOutputStream());

					status = SOCKET_CONNECT;
				} catch (Exception e) {

					status = SOCKET_ERROR;
					close();
					Log.e("TCP", "C: Error", e);

				}
			}

			synchronized (SocketNetwork.this) {
			// The staged request waits here until the socket is open; connect() sets
			// SOCKET_DISCONNECT, which keeps this block skipped until run() sets SOCKET_CONNECT.
			if (status >= SOCKET_CONNECT && status < SOCKET_ERROR) {
				if (send) {
					send = false;
					try {

						if (status >= SOCKET_CONNECT) {
							status = SOCKET_SEND;
							// Stamped before the write so the timeout counts from this request.
							sendTime = System.currentTimeMillis();
							out.write(sendBuffer, send_offset, send_len);
						}
					} catch (Exception e) {
						status = SOCKET_ERROR;
						close();
					}
				}

				// Polled on every pass, not only after a write, so a reply to an earlier request
				// is still read.
				recvCheck();
			}
			}

			try {
				yield();
				if (status >= SOCKET_CONNECT && status < SOCKET_ERROR) {
					sleep(10);
				} else
					sleep(100);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Tears down the link and reports the outcome. A server error reply (packetNo 3) shows the
	 * server's message. Any other SOCKET_ERROR shows small popup 13, except in the first notice
	 * and device-ID gift modes, which fail silently. Exceptions inside are ignored, for example
	 * when socket was never opened, and packet.disconnect() runs on every path.
	 */
	public void close() {
		try {

			System.err.println("packetMode : " + packetMode);

			switch (packetMode) {
			case C_GIFT_CHECK:
			case C_SAVE_DATA:
			case C_LOAD_DATA_EXIST:
			case C_LOAD_DATA:
			case C_NICK_REGI1:
			case C_NICK_REGI2:
			case C_ITEM_LIST_QUERY:
			case C_ITEM_LIST_QUERY_CACHESHOP:
			case C_ITEM_PURCHASE: {
				main.popup.hideNetwork();
				break;
			}

			}

			if (packetNo == 3) {

				main.popup.hideNetwork();
				main.setErr(NetWorkStr[0] + " - GameServer",
						packet.cR_COMM_ERROR.cErrorMessage);

			} else if (status == SOCKET_ERROR) {

				switch (packetMode) {
				case C_FIRST_NOTICE:
					break;

				case C_GIFT_CHECK_SAMSUNG:
					break;

				default: {
					main.popup.hideNetwork();
					main.popupsmall.show(13);

					// When popup 7 is open, it is replaced by popup 10 carrying the second network
					// text.
					if (main.popup.check && main.popup.idx == 7) {
						main.popup.errDesc = NetWorkStr[1];

						main.popup.show(10);
					}
					break;

				}

			}

			}

			socket.close();

			// SOCKET_ERROR is kept so run() stops writing and polling; any other state returns to
			// SOCKET_NULL.
			if (status < SOCKET_ERROR) {
				status = SOCKET_NULL;

			}

		} catch (Exception e) {
		}

		packet.disconnect();

	}

	/**
	 * Shows the network popup, then asks run() for a new socket; SOCKET_DISCONNECT clears an
	 * earlier SOCKET_ERROR. connectHide() does the same without the popup.
	 */
	public void connect() {
		main.popup.showNetwork();
		status = SOCKET_DISCONNECT;
		connect = true;
	}

	public void connectHide() {
		status = SOCKET_DISCONNECT;
		connect = true;
	}

}
