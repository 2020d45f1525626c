/*
 * Runs a billing client on its own thread that swaps packets with a payment server over one TCP
 * socket, each packet starting with a 5-byte header. A caller calls connect() and then
 * ConnectCharge(). run() opens the socket, writes any packet queued by send() and polls
 * recvCheck(). recvCheck() answers a connect reply with SendBillingInfo(), stores the confirm key
 * from a billing-info reply and raises main.cache.popup, and closes on a confirm reply. The inner
 * timeoutThread shares sendTime and sendInfoTime with these methods: it closes the link when a
 * reply is late and sends pings while a purchase is pending.
 */
package TalviRio;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class SocketNetworkBill extends Thread
{
	// ====== NETWORK Billing Socket
	private static final boolean PACKET_DEBUG = true;
	
	String sendString;
	byte[] sendBuffer, readBuffer, fileBuffer;
	boolean send;
	int send_offset, send_len;
	
	MainClass main;	
	timeoutThread timeout;	
	long sendTime;
	
	private int purchase_item;
	long sendInfoTime;	
	int packetSize;	
	int packetNo;
	CommonUtil util;
	DaldavelBillPacket packet;
	

	/**
	 * run() only moves data while status is CONNECT, SEND or RECV. SOCKET_ERROR stays set until
	 * connect() is called again.
	 */
	static final int 	
	SOCKET_NULL 		= 0,
	SOCKET_DISCONNECT 	= 1,
	SOCKET_CONNECT 		= 2,
	SOCKET_SEND			= 3,
	SOCKET_RECV			= 4,
	SOCKET_ERROR		= 5;	
	// Packet Header (5 Byte)
	// 2 Byte : Packet Length
	// 1 Byte : Header ver
	// 1 Byte : Command
	// 1 Byte : Price Type

	int status, recvtype;
	int savePo;
	boolean connect = false;
	int headerVer;
	int offset;	
	int sendSaveFileCnt;
	int sendLoadFileCnt;
	int fileSize = 0, downloadStep;
	int totalSize;
	int uploadStep;
	String recvString;
	
	// ----- Billing Error 관련
	String[] NetWorkBillStr = new String[2];
	// ----- Billing
	String BP_IP = "payments.example";
	int BP_PORT = 21007;
	
	InetAddress serverAddr;
	Socket socket = null;
	DataInputStream in = null;
	DataOutputStream out = null;
	public SocketNetworkBill(MainClass mContext)
	{	
		main = mContext;
		sendBuffer = new byte[10240];
		readBuffer = new byte[10240];
		fileBuffer = new byte[10240];
		timeout = new timeoutThread();
		util = new CommonUtil( main, false );
		packet = new DaldavelBillPacket( mContext, util );

		sendTime = 0;
		// Resource IDs are taken as consecutive from NetWorkBillStr_00. Entry 0 prefixes server
		// error titles in close(), and entry 1 is the generic network error text.
		for( int i=0; i<2; i++ )
		{
			int ID = R.string.NetWorkBillStr_00+i;
			NetWorkBillStr[i] = main.mContext.getString( ID );
		}
		// Only the timeout watcher is started here; the caller must start this thread itself for
		// run() to do any socket work.
		timeout.start();
	}
	
	/**
	 * Only records a pending write. run() then writes send_len bytes of sendBuffer from
	 * send_offset on its next pass, and only once the socket is live, so a packet queued before
	 * connecting waits.
	 */
	public void send(byte[] buff, int offset, int size)
	{
		send = true;
		send_offset = offset;
		send_len = size;
	}	

	/**
	 * Fills readBuffer from index 0 until size bytes have arrived, because a single read may
	 * return fewer. On end of stream or an exception it sets the error status, closes and leaves
	 * the buffer partly filled.
	 */
	private void InputStreamRead(int size)
	{
		int len = 0;
		while(len < size)
		{
			try
			{
				int read = in.read(readBuffer, len, size - len);
				if (read < 0)
				{
					// ----- Stream closed before the packet was complete
					status = SOCKET_ERROR;
					close();
					break;
				}
				len += read;
			}
			catch (Exception e)
			{
				status = SOCKET_ERROR;
				// ----- Error
				close();
				e.printStackTrace();
				break;
			}
		}
	}

	/**
	 * Call after connect(). The category is kept until the server's COMM_CONNECT reply, which
	 * makes recvCheck() send the billing info for it.
	 */
	public void ConnectCharge(int item_category)	
	{
		sendInfoTime = 0;
		
		// Purchase Item
		purchase_item = item_category;
		
		SendConnect();
	}
	
	private void SendConnect()
	{
		// ping time 
		timeout.setPingTime(main.gCarrier);
		int size = packet.MakePacket(0, sendBuffer);	// COMM_CONNECT
		send(sendBuffer, 0, size);
	}
	private void SendBillingCheck(int category)
	{
		packet.cS_COMM_BILLING_CHECK.AID = main.gAPPID;
		packet.cS_COMM_BILLING_CHECK.PID = StoreInfo.getPID(main.gCarrier, main.gVERSION_FREE, category);

		System.err.println("AID : " + packet.cS_COMM_BILLING_CHECK.AID);
		System.err.println("PID : " + packet.cS_COMM_BILLING_CHECK.PID);
		
		int size = packet.MakePacket(52, sendBuffer);	// COMM_BILLING_CHECK
		send(sendBuffer, 0, size);			
	}
	
	private void SendBillingInfo(int category)
	{
		packet.cS_COMM_BILLING_INFO.AID = main.gAPPID;
		packet.cS_COMM_BILLING_INFO.PID = StoreInfo.getPID(main.gCarrier, main.gVERSION_FREE, category);
		packet.cS_COMM_BILLING_INFO.Price = StoreInfo.Product_Price[category];
		packet.cS_COMM_BILLING_INFO.ItemName = StoreInfo.Product_NAME[category];

		System.err.println("SendBillingInfo()");
		System.err.println("AID : " + packet.cS_COMM_BILLING_INFO.AID);
		System.err.println("PID : " + packet.cS_COMM_BILLING_INFO.PID);
		System.err.println("Price : " + packet.cS_COMM_BILLING_INFO.Price);
		System.err.println("ItemName : " + packet.cS_COMM_BILLING_INFO.ItemName);		
		
		int size = packet.MakePacket(50, sendBuffer);	// COMM_BILLING_INFO
		send(sendBuffer, 0, size);			
	}	
	
	/**
	 * Echoes the ConfirmKey from the latest COMM_BILLING_INFO reply, so it only makes sense after
	 * one has arrived.
	 */
	public void SendBillingConfirm(byte byResult, int StoreError, byte byExtra)
	{
		packet.cS_COMM_BILLING_CONFIRM.ConfirmKey = packet.cR_COMM_BILLING_INFO.ConfirmKey;
		packet.cS_COMM_BILLING_CONFIRM.byResult = byResult;
		packet.cS_COMM_BILLING_CONFIRM.StoreError = StoreError;
		packet.cS_COMM_BILLING_CONFIRM.byExtra = byExtra;
		
		System.err.println("SendBillingConfirm()");
		System.err.println("ConfirmKey : " + packet.cS_COMM_BILLING_CONFIRM.ConfirmKey);
		System.err.println("byResult : " + packet.cS_COMM_BILLING_CONFIRM.byResult);
		System.err.println("StoreError : " + packet.cS_COMM_BILLING_CONFIRM.StoreError);
		System.err.println("byExtra : " + packet.cS_COMM_BILLING_CONFIRM.byExtra);		
				
		int size = packet.MakePacket(51, sendBuffer);	// COMM_BILLING_CONFIRM
		send(sendBuffer, 0, size);		
	}
	
	public void SendPing()
	{		
		int size = packet.MakePacket(1, sendBuffer);	// COMM_PING
		send(sendBuffer, 0, size);				
	}

	/**
	 * Always returns false; results are handed over through packet fields, status and popups.
	 */
	public boolean recvCheck()
	{
		try {
			int po = 0;
			int readCount = in.available();
			
			if (readCount > 0) 
			{
				// Any incoming data counts as a reply, so the 10-second reply timer in
				// timeoutThread is cleared.
				sendTime = 0;
				
				int i;
				for(i = 0; i < readBuffer.length; i++)
				{
					readBuffer[i] = 0;
				}
				
				InputStreamRead(5);
			
				// Packet Length
				packetSize = util.getShort(readBuffer, 0);
				headerVer = readBuffer[2];
				packetNo = readBuffer[3];
				
				if(PACKET_DEBUG)
				{
				System.err.println("--------------------------------");
				System.err.println("#### RECV Acme Packet");
				System.err.println("--------------------------------");
				System.err.println("wPacketLength : "+ util.getShort(readBuffer, po));po+=2;
				System.err.println("byHeaderVertion : "+ readBuffer[po]);po++;
				System.err.println("byMessage : "+ readBuffer[po]);po++;
				System.err.println("cPriceType : "+ readBuffer[po]);po++;
				System.err.print("Command : ");
				switch(readBuffer[3]) 
				{
					case 0: System.err.println("COMM_CONNECT"); break;
					case 1: System.err.println("COMM_PING"); break;
					case 2: System.err.println("COMM_DISCONNECT"); break;
					case 3: System.err.println("COMM_ERROR"); break;
					case 50: System.err.println("COMM_BILLING_INFO"); break;
					case 51: System.err.println("COMM_BILLING_CONFIRM"); break;
					case 52: System.err.println("COMM_BILLING_CHECK"); break;
				}
				}
				
				
				// The length includes the header. For example, a length of 13 reads 8 body bytes
				// into readBuffer[0..7].
				if(packetSize > 5)
				{
					// Refuses lengths larger than the buffer, so InputStreamRead cannot index past
					// it.
					if(packetSize - 5 > readBuffer.length)
					{
						// ----- Packet length exceeds the receive buffer
						status = SOCKET_ERROR;
						close();
						return false;
					}
					
					InputStreamRead(packetSize - 5);
					
					if(PACKET_DEBUG)
					{
					System.err.println("External Read()");					
					for(i = 0; i < packetSize - 5; i++)
					{
						System.err.print(readBuffer[i]+" ");
					}					
					System.err.println("");
					}					
										
					// For header version 2, the body is XORed with the fixed byte 0x6b before it
					// is parsed.
					if(headerVer == 2)
						for(i = 0; i < packetSize - 5; i++)
							readBuffer[i] ^= 0x6b;
					
					// The debug prints moved po across the header, so it is reset to parse the
					// body from its start.
					po = 0;
				}
					
				switch(packetNo)
				{
					case 0:		// COMM_CONNECT
						SendBillingInfo(purchase_item);
					break;
										
					case 2:	break;	// COMM_DISCONNECT
					case 1:	break;	// COMM_PING
					case 3:		// COMM_ERROR
							packet.cR_COMM_ERROR.cErrorCode = readBuffer[po++];
							packet.cR_COMM_ERROR.cErrorMessage = util.getStr(readBuffer, po, packetSize - 1);
							
							if(PACKET_DEBUG)
							{
							System.err.println("cErrorCode : " + packet.cR_COMM_ERROR.cErrorCode);
							System.err.println("cErrorMessage : " + packet.cR_COMM_ERROR.cErrorMessage);
							}
							
							status = SOCKET_ERROR;
							close();
					break;
	
					case 50:	// COMM_BILLING_INFO
							// The key sits at the start of the body. Setting sendInfoTime starts
							// the ping timer in timeoutThread until a confirm reply clears it.
							packet.cR_COMM_BILLING_INFO.ConfirmKey = util.getLong(readBuffer, po);							
							sendInfoTime = System.currentTimeMillis();

							if(PACKET_DEBUG)
							{
							System.err.println("ConfirmKey : " + packet.cR_COMM_BILLING_INFO.ConfirmKey);
							}
							
							main.cache.popup = true;
					break;
						
					case 51:	// COMM_BILLING_CONFIRM
						sendInfoTime = 0;
						// A confirm reply ends the exchange; packetNo is 51 and status is not an
						// error, so close() shows no popup.
						close();						
					break;
					
					case 52:	// COMM_BILLING_CHECK
					break;
				}
			}
		} catch (Exception e){
			// ----- Error
			status = SOCKET_ERROR;
			close();
			e.printStackTrace();
		}	
		return false;
	}

	public void run()
	{
		while(true)
		{
			// The flag is used up once, so each connect() call opens only one socket.
			if (connect == true)
			{
				connect = false;

				try {

					serverAddr = InetAddress.getByName(BP_IP);
			        socket = new Socket(serverAddr, BP_PORT);
			        in = new DataInputStream(socket.getInputStream());
					out = new DataOutputStream(socket.getOutputStream());
					status = SOCKET_CONNECT;
					System.err.println("socket connected");

				} catch (Exception e){		
					// ----- Error
					status = SOCKET_ERROR;
					close();
					Log.e("TCP", "C: Error", e);
				}
			}

			// 접속이 끊기거나 그런 경우가 아니면 계속 실행하도록
			if (status >= SOCKET_CONNECT && status < SOCKET_ERROR)  {

				if (send)
				{
					send = false;

			        try {
						if (status >= SOCKET_CONNECT)
						{
							status = SOCKET_SEND;
							sendTime = System.currentTimeMillis();

							if(PACKET_DEBUG)
							{							
							System.err.println("Socket Send Packet");
							for(int i = 0; i < send_len; i++)
							{
								System.err.print(sendBuffer[i]+" ");
							}
							System.err.println("");								
							}
							
							out.write(sendBuffer, send_offset, send_len);
						}
					}
			        catch (Exception e)
			        {
						// ----- Network Error 추가 처리 부분
						close();
						status = SOCKET_ERROR;  // 에러가 발생한것임
					}
				}

				recvCheck();

			}

			try {
				yield();

				if (status >= SOCKET_CONNECT && status < SOCKET_ERROR) {
					// Polls every 10 ms while linked and every 100 ms otherwise.
					sleep(10);
				}
				else {
					sleep(100);
				}

			} catch (Exception e) { }

		}
	}
	
	/**
	 * Uses packetNo and status to pick the popups: a COMM_ERROR packet shows the server's message,
	 * and an error status shows the generic text.
	 */
	public void close()
	{		
		try
		{
			if( packetNo == 3 )		// COMM_ERROR
			{
				main.popup.hideNetwork();
				main.setErr( NetWorkBillStr[0]+" - BillLog", packet.cR_COMM_ERROR.cErrorMessage  );
				main.popup.errDesc = packet.cR_COMM_ERROR.cErrorMessage;
				main.popup.show( 10 );
			}
			
			if(status == SOCKET_ERROR)	   
			{
				main.popup.errDesc = NetWorkBillStr[1];
				main.popup.show( 10 );				
			}			
			socket.close();
			
			// An error status is kept so run() stops exchanging; any other status returns to
			// SOCKET_NULL.
			if (status < SOCKET_ERROR)
				status = SOCKET_NULL;
		} catch (Exception e) {
		}
	}
	
	public void connect()
	{
		status = SOCKET_DISCONNECT;
		// run() picks this flag up on its next pass, within about 100 ms, and opens the socket.
		connect = true;
	}
	
	class timeoutThread extends Thread
	{
		long curr_time;
		long ping_time;
		
		/**
		 * Sets the ping interval from the carrier code. Other codes keep the previous value, which
		 * starts at 0.
		 */
		public void setPingTime(int Carrier)
		{

			switch(Carrier)
			{
			case 40961	:
				ping_time = 10000;
				break;
			case 40962	:
				ping_time = 10000;
				break;
			case 40963 	:
				ping_time = 5000;
				break;
			}
		}
		
		public void run()
		{
			while(true)
			{
				//---- 네트워크 타임 아웃 체크
				curr_time = 0;
				if (sendTime != 0)
				{
					curr_time = System.currentTimeMillis();
					// The check runs once a second, so a late reply is caught 10 to 11 seconds
					// after the send.
					if (curr_time - sendTime > 10000)
					{
						sendTime = 0;
						close();
						status = SOCKET_ERROR;
					}
				}
				
				//---- Ping Packet Timer 
				if (sendInfoTime != 0)
				{
					if (curr_time == 0) { curr_time = System.currentTimeMillis(); }
					
					// For example, with ping_time at 5000, a ping goes out at the first check past
					// five seconds, and the timer restarts from that moment.
					if (curr_time - sendInfoTime > ping_time)
					{
						sendInfoTime = curr_time;
						
						SendPing();
					}
				}
				
				try
				{					
					yield();				
					sleep(1000);
				} catch (Exception e) { }
			}
		}
	}	
}
