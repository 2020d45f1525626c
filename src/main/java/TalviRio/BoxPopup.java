/*
 * Runs one modal message box whose content is picked by an index: purchase steps and errors,
 * nickname entry, save and load of data, and data errors. show stores the index, box height and
 * button layout, and flags the text for rebuilding. The next Draw renders the title and body into
 * textures from 106 string resources and store prices, then draws the box, text and one or two
 * buttons whose hit rects land in ui. Touch hit-tests those rects with the same screen offset and,
 * on a press, chains to another popup, starts a socket request, writes options, resumes the game
 * or exits the process. A separate overlay loops a character animation through showNetwork,
 * hideNetwork and NetworkDraw.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.graphics.TextureEx;

public class BoxPopup {
	/**
	 * True while the box is drawn and Touch reacts to hits; show sets it, and Draw clears it after
	 * the frame in which hide was called.
	 */
	boolean check;
	TextureEx txtImg[];
	TextureEx networkImg;
	ImgProcess imgProcess;
	MainClass main;
	int idx;
	/**
	 * Only ever 0 (set by show) or 100 (set by hide) here; 100 tells Draw to clear check once that
	 * frame is drawn.
	 */
	int frame;
	/**
	 * Animation frame for NetworkDraw, kept in the range 19..47.
	 */
	int charFrame;
	/**
	 * Set by show so the next Draw rebuilds txtImg for idx exactly once, then cleared there.
	 */
	boolean create,createNetworkText;
	private int button[];
	/**
	 * ui[0] and ui[1] are the hit rects for the first and second button; they are passed to
	 * DrawTouch and SetTp on each draw, and Touch tests both.
	 */
	private Rect ui[];
	/**
	 * Draw and Touch use fixed indexes into this table, so the meaning of each slot depends on the
	 * order of the string resources.
	 */
	String BoxPopupString[] = new String [106];
	
	/**
	 * Body text for PURCHASE_ERR; it is read when that popup's texture is built, so it must be
	 * assigned before the Draw that follows show(PURCHASE_ERR).
	 */
	String errDesc = "";
	
	/**
	 * OK for one centred button, YESNO for two; DrawPopup picks the layout from it.
	 */
	private int buttonCategory;
	int HEIGHT;
	int WIDTH;
	
	/**
	 * Box height in pixels, 350 or 400 as set by show; DrawPopup centres the box with it and
	 * places the buttons from it.
	 */
	int box_height;
	boolean checkNetwork;
	boolean checkNickName;
	boolean checkNickName2;
	
	/**
	 * Chooses the argument of ConnectNickRegi in Draw: 1 when set, 0 otherwise.
	 */
	boolean rankCheck;
	
	/**
	 * Values for buttonCategory only; they overlap numerically with the popup indexes below but
	 * are never compared with idx.
	 */
	public static final int OK = 0;
	public static final int YESNO = 1;
	
	/**
	 * Popup indexes passed to show and kept in idx; show, Draw and Touch each switch on them.
	 */
	public static final int FIRST_AGREE=0;
	public static final int SMS_AGREE_1=1;
	public static final int SMS_AGREE_2=2;
	
	public static final int PURCHASE_1=3;
	public static final int PURCHASE_2=4;
	
	public static final int PURCHASE_2_1=5;
	public static final int PURCHASE_3=6;
	public static final int PURCHASE_NETWORK=7;
	public static final int PURCHASE_OK=8;
	public static final int PURCHASE_NG=9;
	public static final int PURCHASE_ERR=10;
	public static final int PURCHASE_RE=11;
	public static final int PURCHASE_PACK_ERR_CHOK=12;
	public static final int PURCHASE_PACK_ERR_WI=13;
	public static final int PURCHASE_PACK_ERR_O=14;
	public static final int PURCHASE_PACK_ERR_DONGTAK=15;
	public static final int PURCHASE_PACK_ERR_SOLDIER=16;
	public static final int PURCHASE_PACK_ERR_GENERAL=17;
	
	public static final int INPUT_NICKNAME=18;
	public static final int SAVEDATA_1=19;
	public static final int SAVEDATA_2=20;
	public static final int SAVEDATA_SUCCESS=21;
	public static final int LOADDATA_1=22;
	public static final int LOADDATA_2=23;
	public static final int LOADDATA_SUCCESS=24;
	public static final int LOADDATA_CANCEL=25;
	public static final int PURCHASE_REFRESH1=26;
	public static final int PURCHASE_REFRESH2=27;
	public static final int PURCHASE_REFRESH3=28;
	public static final int PRESERVE_NICKNAME_CHECK=29;
	
	public static final int DATA_ERR=30;
	public static final int DATA_ERR2=31;
	
	public static final int NO_DATA = 32;
	
	/**
	 * Screen size is copied once from mMain, so later changes to mMain.WIDTH or HEIGHT are not
	 * seen by this popup.
	 */
	public BoxPopup(MainClass mMain) {
		main = mMain;
		imgProcess = mMain.im;
		
		WIDTH = mMain.WIDTH;
		HEIGHT = mMain.HEIGHT;
		check = false;
		// Draw writes slot 0 for the title, slot 1 for the body and slot 2 only for
		// INPUT_NICKNAME's second line.
		txtImg = new TextureEx[5];
			
		for (int i=0; i<5; i++) txtImg[i] = new TextureEx();
		networkImg = new TextureEx();
		
		create = false;
		button = new int [2];
		ui = new Rect [2];
		for(int i=0;i<2;i++)ui[i]=new Rect();
		
		// Reads the strings by adding i to the id of BoxPopupString_000, so ids BoxPopupString_000 to BoxPopupString_105
		// must be consecutive. The array size and this loop bound must match, and 105 is the
		// highest index used.
		for(int i=0;i<106;i++){
			BoxPopupString[i] = main.mContext.getString(R.string.BoxPopupString_000+i);
		}
	}

	/**
	 * Can be called while a popup is already up; Touch does this to chain one dialog into the next
	 * without hiding in between.
	 */
	public final void show(int index) {
		// The open sound plays only when no popup is visible, so chained dialogs do not replay it.
		if (!check) main.PlaySnd(3,false);
		idx = index;
		// Resetting frame cancels a pending hide, so a show right after hide keeps the box
		// visible.
		frame = 0;
		check = true;
		create = true;
		// Indexes with no case here, such as FIRST_AGREE and PURCHASE_3, keep the box_height and
		// buttonCategory left by the previous popup.
		switch (index) {
		case SMS_AGREE_1:
			buttonCategory = OK;
			box_height = 350;
			break;
		case SMS_AGREE_2:
			buttonCategory = YESNO;
			box_height = 350;
			break;
		case PURCHASE_1:
			buttonCategory = OK;
			box_height = 350;
			break;
		case PURCHASE_2:
			buttonCategory = YESNO;
			box_height = 350;
			break;
		case PURCHASE_2_1:
			buttonCategory = YESNO;
			box_height = 350;
			break;
		case PURCHASE_RE:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_CHOK:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_WI:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_O:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_DONGTAK:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_SOLDIER:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_PACK_ERR_GENERAL:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_NETWORK:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_OK:
			box_height = 350;
			buttonCategory = OK;
			break;
		case PURCHASE_NG:
			box_height = 350;
			buttonCategory = OK;
			break;
		// The taller box leaves room for the two text lines Draw places 85 pixels above and below
		// the centre.
		case INPUT_NICKNAME:
			box_height = 400;
			buttonCategory = YESNO;
			break;
		case SAVEDATA_1:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case SAVEDATA_2:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case SAVEDATA_SUCCESS:
			box_height = 350;
			buttonCategory = OK;
			break;
		case LOADDATA_1:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case LOADDATA_2:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case LOADDATA_SUCCESS:
			box_height = 350;
			buttonCategory = OK;
			break;
		// All three refresh popups share a taller box for the item list Draw builds from received
		// items.
		case PURCHASE_REFRESH1:
		case PURCHASE_REFRESH2:
		case PURCHASE_REFRESH3:
			box_height = 400;
			buttonCategory = OK;
			break;
		case PRESERVE_NICKNAME_CHECK:
			box_height = 350;
			buttonCategory = OK;
			break;
		case DATA_ERR:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case LOADDATA_CANCEL:
			box_height = 350;
			buttonCategory = YESNO;
			break;
		case PURCHASE_ERR:
			box_height = 350;
			buttonCategory = OK;
			break;
		case DATA_ERR2:
			box_height = 350;
			buttonCategory = OK;
			break;
		case NO_DATA:
			box_height = 350;
			buttonCategory = OK;
			break;
		}	
	}
	/**
	 * Only marks the popup; it stays visible for one more Draw, which then clears check.
	 */
	public final void hide() {
		frame = 100;
	}
	/**
	 * Box top is HEIGHT/2 + y - box_height/2 with integer division; for a HEIGHT of 480, y of 0
	 * and box_height 350 that is 240 - 175 = 65, and the title goes 60 below that, at 125.
	 */
	private void DrawPopup(float x, float y) {
		float yy = HEIGHT/2+y-box_height/2;
		// The background is always 800 wide starting at x, so an x of -400 moves it together with
		// the text and buttons.
		imgProcess.DrawForcePos(main.game.gameImg[66],0+x,yy,800,box_height, 0);
		imgProcess.Draw(txtImg[0], WIDTH/2+x, 60+yy, 51);
		switch (idx) {
		case INPUT_NICKNAME:
			imgProcess.Draw(txtImg[1], WIDTH/2+x, HEIGHT/2+y-85, 51);
			imgProcess.Draw(txtImg[2], WIDTH/2+x, HEIGHT/2+y+85, 51);
			break;
		default:
			imgProcess.Draw(txtImg[1], WIDTH/2+x, HEIGHT/2+y, 51);
			break;
		}
		// PURCHASE_NETWORK draws no buttons, so its box has only text.
		if(idx!=PURCHASE_NETWORK){
			switch (buttonCategory) {
			case OK:
				// Button y comes from box_height + y - 30, not from HEIGHT; when button[0] is 1
				// the image moves 2 pixels left and 2 down.
				if (button[0] == 1 ) imgProcess.DrawTouch(main.game.etcImg[33], WIDTH/2+x-2, box_height+y-28, 19, ui,  0, 0);
				else imgProcess.DrawTouch(main.game.etcImg[33], WIDTH/2+x, box_height+y-30, 19, ui,  0, 0);
				// With one button, SetTp is given ui[1] and all zeros, so the second hit area from
				// an earlier YES/NO popup does not stay at its old place for Touch.
				main.cutil.SetTp(ui[1], 0, 0, 0, 0);
				break;
			case YESNO:
				// The two buttons sit 100 pixels left and right of the centre; the last DrawTouch
				// argument before 0 picks ui[0] or ui[1].
				if (button[0] == 1 ) imgProcess.DrawTouch(main.game.etcImg[33], WIDTH/2+x-102, box_height+y-28, 19, ui,  0, 0);
				else imgProcess.DrawTouch(main.game.etcImg[33], WIDTH/2+x-100, box_height+y-30, 19, ui,  0, 0);
				if (button[1] == 1 ) imgProcess.DrawTouch(main.game.etcImg[34], WIDTH/2+x+100-2, box_height+y-28, 19, ui,  1, 0);
				else imgProcess.DrawTouch(main.game.etcImg[34], WIDTH/2+x+100, box_height+y-30, 19, ui, 1, 0);
				break;
			}
		}		
	}
	
	/**
	 * Restarts the animation at frame 19 each time the overlay is shown.
	 */
	public void showNetwork(){
		checkNetwork = true;
		this.charFrame = 19;
		createNetworkText = true;
	}
	public void hideNetwork(){
		checkNetwork = false;
	}
	
	/**
	 * Called every frame; draws nothing unless checkNetwork is set.
	 */
	public void NetworkDraw(){
		if(checkNetwork){
			imgProcess.Draw(main.title.titleImg2[10],WIDTH/2,HEIGHT/2,51);
			// Direction is reset on every call, so a flag left on the shared unit animation by
			// other code does not mirror this overlay.
			main.game.unit_ani[21].bReverse = false;
			imgProcess.Draw_FXG(main.game.unitImg[21], WIDTH/2, HEIGHT/2+20, main.game.unit_ani[21], charFrame);
			charFrame++;
			// Frames run 19 to 47 and then wrap back to 19, a loop of 29 frames.
			if(charFrame > 47){
				charFrame = 19;
			}
		}
	}
	
	/**
	 * Per-frame entry: handles pending nickname flags, rebuilds text once after show, draws the
	 * box, and finishes a pending hide.
	 */
	public void Draw() {
		if (check) {
			// Set by Touch on the nickname OK button, so the name box is hidden on the next frame,
			// not inside the touch handler.
			if(checkNickName){
				checkNickName = false;
				main.setNameBoxVisible(false,false);
			}
			// An empty gName shows popupsmall index 7 instead of contacting the server.
			if(checkNickName2){
				checkNickName2 = false;
				if(main.gName.length() < 1){
					main.popupsmall.show(7);
				}
				else{
					// For gCarrier 40964 only an item list request is sent; every other value
					// registers the nickname.
					switch(main.gCarrier)
		    		{
			    	case 40964:
			    		{
			    			main.soc.connect();
			    			main.soc.SendItemListRequestSamsungApps_byMenu();
			    		}
			    		break;
			    	default:
			    		{
			    			main.soc.connect();
			    			if(rankCheck)main.soc.ConnectNickRegi(1);
			    			else main.soc.ConnectNickRegi(0);
			    		}
			    		break;	    		
		    		}
				}
			}
			// Runs once per show, because create is cleared before the texture is built.
			if (create) {
				create = false;
				switch (idx) {
					
				case SMS_AGREE_1:
					// Text size is set before each CreateTextOutLine call, since the size is
					// shared state in imgProcess: 30 for titles, 22 for bodies.
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[0]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[1]);
					break;
					
				case SMS_AGREE_2:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[2]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[3]);
					break;
					
				case PURCHASE_1:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[4]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[5]+BoxPopupString[6]+BoxPopupString[7]+BoxPopupString[8]+BoxPopupString[9]);
					break;
					
				case PURCHASE_2:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[16]);
					imgProcess.setTextSize(22);
					
					// For gCarrier 40965 the body uses the product description and the
					// Google_Product_Price entry for cache.select_item; otherwise it uses
					// Product_Price.
					if( main.gCarrier == 40965 )
					{
						imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[17]+StoreInfo.Product_DESC[main.cache.select_item] + "$$ "+StoreInfo.Google_Product_Price[main.cache.select_item]+BoxPopupString[18]);
					}
					else
					{
						imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[17]+StoreInfo.Product_Price[main.cache.select_item]+BoxPopupString[18]);
					}
					break;
					
				case PURCHASE_2_1:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[10]);
					imgProcess.setTextSize(22);
					if( main.gCarrier == 40965 )
					{
						imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[11]+StoreInfo.Product_DESC[main.cache.select_item] + "$$ "+StoreInfo.Google_Product_Price[main.cache.select_item]+BoxPopupString[12]+BoxPopupString[13]+BoxPopupString[14]+BoxPopupString[15]);
					}
					else
					{
						imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[11]+StoreInfo.Product_Price[main.cache.select_item]+BoxPopupString[12]+BoxPopupString[13]+BoxPopupString[14]+BoxPopupString[15]);
					}
					
					break;
					
				case PURCHASE_3:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[19]);
					imgProcess.setTextSize(22);
					if( main.gCarrier == 40965 )
					{
						// With gCarrier 40965 and agoBillingMarket 8 the price comes from
						// Lebi_Product_Price with a literal suffix; other markets use
						// Google_Product_Price.
						if(main.agoBillingMarket == 8)
						{
							imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[20]+" "+StoreInfo.Lebi_Product_Price[main.cache.select_item]+"乐币"+BoxPopupString[21]);
						}
						else
						{
							imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[20]+"$$ "+StoreInfo.Google_Product_Price[main.cache.select_item]+BoxPopupString[21]);
						}
					}
					else
					{
						imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[20]+StoreInfo.Product_Price[main.cache.select_item]+BoxPopupString[21]);
					}
					break;
					
				case PURCHASE_NETWORK:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[22]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[23]);
					break;
				case PURCHASE_OK:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[24]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[25]);
					break;
				case PURCHASE_NG:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[26]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[27]);
					break;
				case PURCHASE_ERR:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[30]);
					imgProcess.setTextSize(22);
					
					// Shows errDesc as the body; it is empty unless set beforehand.
					imgProcess.CreateTextOutLine(txtImg[1],errDesc);
	
					break;					
				case PURCHASE_RE:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[28]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[29]);
					break;
					
				case PURCHASE_PACK_ERR_CHOK:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[32]);
					break;
					
				case PURCHASE_PACK_ERR_WI:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[33]);
					break;
					
				case PURCHASE_PACK_ERR_O:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[34]);
					break;
					
				case PURCHASE_PACK_ERR_DONGTAK:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[35]);
					break;
					
				case PURCHASE_PACK_ERR_SOLDIER:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[36]);
					break;
					
				case PURCHASE_PACK_ERR_GENERAL:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[31]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[37]);
					break;
				case INPUT_NICKNAME:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[38]);
					imgProcess.setTextSize(28);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[39]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[2], BoxPopupString[40]);
					break;
				case SAVEDATA_1:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[41]);
					imgProcess.setTextSize(22);
					// gVERSION_FREE swaps only string 46 for 47; the rest of the body is the same.
					if(main.gVERSION_FREE)imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[42]+BoxPopupString[43]+BoxPopupString[44]+BoxPopupString[45]+BoxPopupString[46]+BoxPopupString[48]);
					else imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[42]+BoxPopupString[43]+BoxPopupString[44]+BoxPopupString[45]+BoxPopupString[47]+BoxPopupString[48]);
					break;
				case SAVEDATA_2:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[41]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[49]+BoxPopupString[50]+BoxPopupString[51]+BoxPopupString[52]+BoxPopupString[53]);
					break;
				case SAVEDATA_SUCCESS:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[54]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[55]+BoxPopupString[56]+BoxPopupString[57]+BoxPopupString[58]+BoxPopupString[59]);
					break;
				case LOADDATA_1:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[60]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[61]+BoxPopupString[62]+BoxPopupString[63]);
					break;
				case LOADDATA_2:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[60]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[64]+BoxPopupString[65]+BoxPopupString[66]+BoxPopupString[67]+BoxPopupString[68]);
					break;
				case LOADDATA_SUCCESS:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[69]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[70]+BoxPopupString[71]+BoxPopupString[72]);
					break;
				case LOADDATA_CANCEL:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[60]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[73]+BoxPopupString[74]+BoxPopupString[75]);
					break;
				case PURCHASE_REFRESH1:
				case PURCHASE_REFRESH2:
				case PURCHASE_REFRESH3:
					{
						imgProcess.setTextSize(30);
						imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[88]);
						imgProcess.setTextSize(22);
						
						// Starts from string 89, appends one name per received item, then string
						// 103.
						String tmpString = BoxPopupString[89];
						// Every received item with index 5-16 or 19 is completed here, each time
						// one of these popups is shown, before the text is built.
						for(int i=0;i<32;i++)
						{
							if(main.soc.recvItem[i] == 1)
							{
								switch(i)
								{
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 19:
									// select_item is overwritten per item, so after the loop it
									// holds the highest received index from that set.
									main.cache.select_item = i;
									main.cache.purchaseItemComplete();
									break;
									
		    					default:
		    						break;
								}
							}
						}
						
						// Maps each received index to its string; the mapping does not follow
						// index order, e.g. 6 uses 97 and 7 uses 91.
						for(int i=0;i<32;i++)
						{
							if(main.soc.recvItem[i] == 1)
							{
								switch(i)
								{
		    					case 5:
		    						tmpString += BoxPopupString[90]+", ";
		    						break;
		    					case 6:
		    						tmpString += BoxPopupString[97]+", ";
		    						break;
		    					case 7:
		    						tmpString += BoxPopupString[91]+", ";
		    						break;
		    					case 8:
		    						tmpString += BoxPopupString[92]+", ";
		    						break;
		    					case 9:
		    						tmpString += BoxPopupString[98]+", ";
		    						break;
		    					case 10:
		    						tmpString += BoxPopupString[93]+", ";
		    						break;
		    					case 11:
		    						tmpString += BoxPopupString[94]+", ";
		    						break;
		    					case 12:
		    						tmpString += BoxPopupString[99]+", ";
		    						break;
		    					case 13:
		    						// Item 13's name gets no trailing comma, unlike the others.
		    						tmpString += BoxPopupString[95]+"";
		    						break;
		    					case 14:
		    						tmpString += BoxPopupString[100]+", ";
		    						break;
		    					case 15:
		    						tmpString += BoxPopupString[102]+", ";
		    						break;
		    					case 16:
		    						tmpString += BoxPopupString[101]+", ";
		    						break;
		    					case 19:
		    						tmpString += BoxPopupString[96]+", ";
		    						break;
		    					default:
		    						break;
								}
								
							}
							// Added after indexes 13 and 14 whether or not they were received:
							// with only recvItem[5] and [13] set the text is s89 + s90 + ", " +
							// s95 + "$nn" + "$nn" + s103.
							if(i == 13 || i == 14)
							{
								tmpString += "$n"+"n";
							}
						}
						tmpString += BoxPopupString[103];
						
						imgProcess.CreateTextOutLine(txtImg[1], tmpString);
					}
					break;
				case PRESERVE_NICKNAME_CHECK:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[76]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[77]+BoxPopupString[78]+BoxPopupString[79]);
					break;
				case DATA_ERR:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[80]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[81]+BoxPopupString[82]+BoxPopupString[83]+BoxPopupString[84]);
					break;
				case DATA_ERR2:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[85]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[86]+BoxPopupString[87]);
					break;
				case NO_DATA:
					imgProcess.setTextSize(30);
					imgProcess.CreateTextOutLine(txtImg[0], BoxPopupString[104]);
					imgProcess.setTextSize(22);
					imgProcess.CreateTextOutLine(txtImg[1], BoxPopupString[105]);
					break;
				}
			}
			// In GameState 5 the whole box is drawn shifted by -400,-240; Touch subtracts the same
			// offset so hits line up.
			if (main.GameState == 5) DrawPopup(-400, -240);
			else DrawPopup(0, 0);
			// Clearing check after drawing gives a hidden popup exactly one last frame.
			if (frame == 100) { 
				check = false;
			}
		}
	}
	/**
	 * Acts only on Act 0 inside one of the two button rects; po is the index of the hit rect, 0
	 * for OK or YES and 1 for NO.
	 */
	public final void Touch(int Act, int x, int y) {
		int po;
		if (main.GameState == 5) po = main.cutil.GetInRect(x-400, y-240, 0, 2, ui);
		else po = main.cutil.GetInRect(x, y, 0, 2, ui);
		// A po of -1 means no rect was hit, so the touch is ignored with no sound.
		if(po!=-1)
		if (Act == 0) {
			// The click sound plays even when no popup is visible, as long as a stored rect was
			// hit.
			main.PlaySnd(1,false);
			if (check == true) {
				switch (idx) {
				case SMS_AGREE_1:
					// Chains straight to the next dialog; either button does this.
					show(SMS_AGREE_2);
					break;
				case SMS_AGREE_2:
					// Either button stores optdat[0] as 0 and saves before leaving; the next title
					// phase depends on gCarrier.
					main.optdat[0]=0;
					main.SaveOption();
					if( main.gCarrier == 40964 )
					{
						main.title.phase=3;//메인메뉴
					}
					else
					{
						main.title.phase=4;//사용자데이터불러오기
						main.soc.connect();
						main.soc.ConnectLoadDataExist();
					}
					hide();
					break;
				case PURCHASE_1:
					// For gCarrier 40965 this skips the confirmation step that other values go
					// through with PURCHASE_2 or PURCHASE_2_1.
					if( main.gCarrier == 40965 ) {
						// optdat[7] set to 1 (written by PRESERVE_NICKNAME_CHECK) sends any press
						// to a shop list query and the network popup instead of a purchase.
						if(main.optdat[7]==1) {
							main.soc.connect();
							main.soc.ConnectListQuery_CacheShop();
							show(PURCHASE_NETWORK);
						} else {
							if(po == 0) {
								main.cache.purchase();
							}
							else {
								hide();
								// This branch resumes the game only in GameState 4, while the
								// branch below tests miniScene == 0.
								if(main.GameState == 4) {
									main.game.mainBuff = false;
									main.game.yubi_run(true, 0, 0);
									main.game.touchPress = false;
								}
							}
						}
					}
					else {
						if(po == 0)	{
							// Same item set (5-16 and 19) that the refresh popups complete, so
							// these items get the PURCHASE_2_1 text.
							switch(main.cache.select_item) {
							case 5:
							case 6:
							case 7:
							case 8:
							case 9:
							case 10:
							case 11:
							case 12:
							case 13:
							case 14:
							case 15:
							case 16:
							case 19:
								show(PURCHASE_2_1);
								break;
								
							default:
								show(PURCHASE_2);
								break;
								
							}
						} else {
							hide();
							if(main.game.miniScene == 0)
							{
								main.game.mainBuff = false;
								main.game.yubi_run(true, 0, 0);
								main.game.touchPress = false;
							}
						}
					}
					break;
					
				case PURCHASE_2:
				case PURCHASE_2_1:
					// Same rule as PURCHASE_1 for gCarrier 40965: optdat[7] == 1 queries the shop
					// whichever button was pressed.
					if(main.optdat[7]==1) {
						main.soc.connect();
						main.soc.ConnectListQuery_CacheShop();
						show(PURCHASE_NETWORK);
					} else {
						if(po == 0) {
							main.cache.purchase();
						}
						else {
							hide();
							if(main.GameState == 4) {
								main.game.mainBuff = false;
								main.game.yubi_run(true, 0, 0);
								main.game.touchPress = false;
							}
						}
					}
					break;
					
				// Success and failure both just close and resume the game when miniScene is 0.
				case PURCHASE_OK:
					hide();
					if(main.game.miniScene == 0)
					{
						main.game.mainBuff = false;
						main.game.yubi_run(true, 0, 0);
						main.game.touchPress = false;
					}
					break;
				case PURCHASE_NG:
					hide();
					if(main.game.miniScene == 0)
					{
						main.game.mainBuff = false;
						main.game.yubi_run(true, 0, 0);
						main.game.touchPress = false;
					}
					break;
					
				case PURCHASE_ERR:
				case PURCHASE_RE:
				case PURCHASE_PACK_ERR_CHOK:
				case PURCHASE_PACK_ERR_WI:
				case PURCHASE_PACK_ERR_O:
				case PURCHASE_PACK_ERR_DONGTAK:
				case PURCHASE_PACK_ERR_SOLDIER:
				case PURCHASE_PACK_ERR_GENERAL:
					hide();
					if(main.game.miniScene == 0)
					{
						main.game.mainBuff = false;
						main.game.yubi_run(true, 0, 0);
						main.game.touchPress = false;
					}
					break;
				case INPUT_NICKNAME:
					// OK keeps the popup open; only NO hides it, the name box and then shows the
					// news banner.
					if(po == 0)
					{
						main.getNameBoxText();
						
						// Processed by the next Draw, which hides the name box.
						checkNickName = true;
						
					}
					else
					{
						hide();
						main.setNameBoxVisible(false,false);
						main.newsBannerShow();
					}
					break;
				case SAVEDATA_1:
					if(po == 0)
					{
						//데이터저장확인창
						show(SAVEDATA_2);
					}
					else
					{
						hide();
					}
					break;
					
				case SAVEDATA_2:
					// YES starts the save request; the popup stays until something else replaces
					// or hides it.
					if(po == 0)
					{
						//데이터저장통신
						main.soc.connect();
						main.soc.ConnectSaveData();
					}
					else
					{
						hide();
					}
					break;
				case SAVEDATA_SUCCESS:
					// Ends the process right away; nothing after this line runs.
					System.exit(0);
					break;
				case LOADDATA_1:
					if(po == 0)
					{
						//데이터불러오기통신
						main.soc.connect();
						main.soc.ConnectLoadDataExist();
					}
					else
					{
						// Declining the load writes optdat[3] as 0 and optdat[1] as 1, saves, and
						// goes to title phase 3.
						main.optdat[3]=0;
						main.optdat[1]=1;
						main.SaveOption();
						hide();
						main.title.phase=3;
						
					}
					break;
				case LOADDATA_2:
					if(po == 0)
					{
						main.soc.connect();
						main.soc.ConnectLoadData();
					}
					else
					{
						// NO goes to a confirmation whose second button leads back here.
						show(LOADDATA_CANCEL);
					}
					break;
				case LOADDATA_SUCCESS:
					// phase and hide are set just before the process ends.
					main.title.phase=3;
					hide();
					System.exit(0);
					break;
				case LOADDATA_CANCEL:
					// Here po 1 returns to LOADDATA_2 and po 0 confirms the cancel, the reverse of
					// the YES/NO order in LOADDATA_1.
					if(po == 1)
					{
						show(LOADDATA_2);
					}
					else
					{
						// Confirming writes fixed option values, saves them, then calls SetVolume,
						// so the values are stored before it runs.
						main.optdat[3]=0;
						main.optdat[5]=60;
						main.optdat[4]=50;
						main.optdat[6]=1;
						main.optdat[1]=1;
						main.SaveOption();
						main.SetVolume();
						main.title.phase=3;
						hide();
						
					}
					break;
				case PURCHASE_REFRESH1:
					// Hides main.popup, a different popup object, before fading the menu out.
					main.popup.hide();
					main.menu.fadeOut.set(1.0F, 0, 0);
					hide();
					break;
				case PURCHASE_REFRESH2:
					// Saves options before opening the rank registration request.
					main.SaveOption();
					hide();
					main.soc.connect();
					main.soc.ConnectRankRegiView(0);
					break;
				case PURCHASE_REFRESH3:
					hide();
					if(main.game.miniScene == 0)
					{
						main.game.mainBuff = false;
						main.game.yubi_run(true, 0, 0);
						main.game.touchPress = false;
					}
					break;
				case PRESERVE_NICKNAME_CHECK:
					
					// optdat[7] = 1 here is the flag the purchase cases test to route presses to
					// the shop query.
					main.optdat[3]=1;
					main.optdat[7]=1;
					main.SaveOption();
					main.NewGame();
					hide();
					main.menu.fadeOut.set(1.0F, 0, 0);
					break;
				case DATA_ERR:
					// NO exits; YES deletes the saved game and shows DATA_ERR2, whose button also
					// exits.
					if(po == 1)
					{
						//게임종료
						System.exit(0);
					}
					else{
						
						main.DeleteGame();
						show(DATA_ERR2);
						
					}
					break;
				case DATA_ERR2:
					System.exit(0);
					break;
				// PURCHASE_3, PURCHASE_NETWORK and FIRST_AGREE have no case here, so touches on
				// them only play the sound.
				case NO_DATA:
					hide();
					break;
				}
			}
		}
	}
}
