/*
 * Shows a small modal message box picked by a numeric id, draws it each frame with OK, Cancel or
 * Yes/No buttons, and turns button releases into game actions. show() sets the id, box size and
 * button layout and resets the frame counter. Draw() builds the message texture only on the first
 * frame after show(), so any GIFT_CHECK grant runs once per show. Touch() marks a button on press
 * (act 0) and acts on release (act 1) only if the release lands on that same button. hide() clears
 * check, after which Draw() returns at once.
 */
package TalviRio;

import android.graphics.Rect;

import ddd.engine.graphics.TextureEx;

public class BoxPopupSmall {
	MainClass main;
	ImgProcess im;
	
	/**
	 * Single text texture, rebuilt from the message on the first frame after each show().
	 */
	TextureEx[] chatImg=new TextureEx[1];
	/**
	 * Eighteen strings from consecutive resource ids; Draw picks one by popup id, and index 17 is
	 * the text handed to talk for the arrow purchase.
	 */
	String[] BoxPopupSmallStr=new String[10+8];
	
	int idx;
	/**
	 * Counts draws since show(): 0 means the text must be built, and the count stops at 100.
	 */
	int frame;
	int WIDTH,HEIGHT;
	int w,h;
	/**
	 * Ten rects, all cleared at the start of Draw; DrawTouch fills slot 0 for OK/Yes and slot 1
	 * for Cancel/No.
	 */
	Rect[] ui;
	boolean check;
	
	/**
	 * Button layout (OK, CANCEL or YESNO); show() does not reset it, so an id with no case keeps
	 * the previous layout.
	 */
	int category;
	/**
	 * Press flags for the buttons: 1 while held, which draws that button shifted 2 left and 2
	 * down.
	 */
	int[] button;
	
	public BoxPopupSmall(MainClass m){
		main=m;
		im=main.im;
		WIDTH=main.WIDTH;
		HEIGHT=main.HEIGHT;
		
		int i;
		
		ui=new Rect[3+1+3+3];
		for(i=0;i<ui.length;i++) ui[i]=new Rect();
		
		// popup strings are consecutive string resources
		for(i=0;i<BoxPopupSmallStr.length;i++){
			BoxPopupSmallStr[i]=main.mContext.getString(R.string.BoxPopupSmallStr_00+i);
		}

		TextureEx.alloc(chatImg);
		
		check=false;
		button=new int[3];
	}
	
	public static final int NEWGAME_WARNING=0;
	public static final int GAMEEXIT_TOMAP=1;
	public static final int GAMERESTART=2;
	public static final int MAPEXIT_TO_MENU=3;
	public static final int ARROW_PURCHASE=4;
	public static final int GOLD_PURCHASE_MSG=5;
	public static final int RESETGAME_WARNING=6;
	public static final int NICK_ERR_SHORT=7;
	public static final int NICK_ERR_LONG=8;
	public static final int NICK_ERR_FUCK=9;
	public static final int NICK_ERR_EXIST=10;	
	public static final int NOSAVEDATA=12;
	public static final int NETWORK_ERR=13;
	public static final int PURCHASE_EXIST=14;
	public static final int GIFT_CHECK=15;
	
	/**
	 * Values of gift_idx: below 16 a unit, 16 up to 29 a store item, 30 gold, 31 arrows.
	 */
	public static final int GIFT_CACHE_0=16;
	public static final int GIFT_HERO_0=0;
	public static final int GIFT_ARROW=31;
	public static final int GIFT_GOLD=30;
	

	
	/**
	 * Values for category.
	 */
	public static final int OK=1;
	public static final int CANCEL=2;
	
	public static final int YESNO=3;
	
	public void show(int idx_set){
		// The open sound plays only when no box is showing, so re-showing over an open box is
		// silent.
		if(!check) main.PlaySnd(3, false);
		
		// Default 417x200 box, overridden per id below.
		w=417;
		h=200;
		
		switch(idx_set) {
			case NEWGAME_WARNING:
			case RESETGAME_WARNING:
				w=500;h=250;
				category=YESNO;
				break;
				
			case GAMERESTART:
			case MAPEXIT_TO_MENU:
			case GAMEEXIT_TOMAP:
				// Languages 1, 2 and 4 widen these boxes to 500.
				switch(main.gLanguage){
					case 1:
					case 2:
					case 4:
						w=500;
						break;
				}
				category=YESNO;
				break;
			case NICK_ERR_EXIST:
			case NICK_ERR_FUCK:
			case NICK_ERR_SHORT:
			case NICK_ERR_LONG:
			case NOSAVEDATA:
				w=600;
				category=OK;
				break;
				
			case ARROW_PURCHASE:
				w=600;h=250;
				category=YESNO;
				break;
				
			case GOLD_PURCHASE_MSG:
				w=500;h=250;
				category=YESNO;
				break;
				
			case NETWORK_ERR:
			case PURCHASE_EXIST:
			case GIFT_CHECK:
				w=500;h=250;
				category=OK;
				break;
		}
		
		this.idx=idx_set;
		// Reset to 0 so the next Draw rebuilds the text for the new id.
		this.frame=0;
		check=true;
	}
	
	public void hide(){
		// Setting frame to 100 with check false means a later show() is needed before anything is
		// drawn or built.
		frame=100;
		check=false;
	}
	
	/**
	 * Read when GIFT_CHECK is drawn; gift_num is the gold or arrow amount.
	 */
	int gift_idx, gift_num;
	
	public final void Draw(){
		if(!check) return;
		float ox,oy;
		int i=0;
		// GameState 5 shifts the origin by (-400,-240); Touch applies the same shift so the hit
		// rects line up.
		if(main.GameState==5){
			ox=-400;
			oy=-240;
		} else {
			ox=0;
			oy=0;
		}
		
		// Cleared so hit areas from an earlier layout cannot match a touch.
		for(i=0;i<ui.length;i++) main.cutil.SetTp(ui[i], 0, 0, 0, 0);

		// Only the first frame builds the message; for GIFT_CHECK it also grants the gift and
		// saves, and since frame then rises, the grant is not repeated.
		if(frame==0){
			im.setTextSize(24);
			
			String msg="";
			switch(idx){
				case ARROW_PURCHASE: msg=BoxPopupSmallStr[4];break;
				case GOLD_PURCHASE_MSG: msg=BoxPopupSmallStr[5];break;
				case NEWGAME_WARNING: msg=BoxPopupSmallStr[0];break;
				case GAMERESTART: msg=BoxPopupSmallStr[2];break;
				case MAPEXIT_TO_MENU: msg=BoxPopupSmallStr[3];break;
				case GAMEEXIT_TOMAP: msg=BoxPopupSmallStr[1];break;
				case RESETGAME_WARNING: msg=BoxPopupSmallStr[6];break;
				case NICK_ERR_SHORT: msg=BoxPopupSmallStr[7];break;
				case NICK_ERR_FUCK: msg=BoxPopupSmallStr[9];break;
				case NICK_ERR_EXIST: msg=BoxPopupSmallStr[8];break;
				case NOSAVEDATA: msg=BoxPopupSmallStr[10];break;
				case NETWORK_ERR: msg=BoxPopupSmallStr[11];break;
				case PURCHASE_EXIST: msg=BoxPopupSmallStr[16];break;
				case GIFT_CHECK: 
					msg=BoxPopupSmallStr[12]; 
					// Units are offset by 25: gift_idx 3 unlocks unit 28 and marks it as a gift.
					if(gift_idx<16){
						msg+=BoxPopupSmallStr[13]+" $30["+staticValue.unit_name[25+gift_idx]+"] $01"+BoxPopupSmallStr[14];
						main.ud.openUnit(25+gift_idx);
						main.ud.gift[25+gift_idx]=true;
						
					} else if(gift_idx<30){ //캐쉬아템
						// Remaps the gift number to a product index, e.g. 21 becomes 6; gift_idx
						// itself is overwritten.
						switch(gift_idx){
							case 16: gift_idx=0;break;
							case 17: gift_idx=1;break;
							case 18: gift_idx=2;break;
							case 19: gift_idx=3;break;
							case 20: gift_idx=4;break;
							case 21: gift_idx=6;break;
							case 22: gift_idx=9;break;
							case 23: gift_idx=12;break;
							case 24: gift_idx=14;break;
							case 25: gift_idx=15;break;
							case 26: gift_idx=16;break;
							case 27: gift_idx=17;break;
							case 28: gift_idx=18;break;
							case 29: gift_idx=19;break;
							case 30: gift_idx=20;break;
						}
					
						msg+="$30"+StoreInfo.Product_DESC[gift_idx]+" $01"+BoxPopupSmallStr[14];
						// The item is granted through the same completion call used for purchases.
						main.cache.select_item=gift_idx;
						main.cache.purchaseItemComplete();
						
					} else if(gift_idx==30) {
						msg+="$30"+" "+main.map.MapStr[16]+" ["+gift_num+"] $01"+BoxPopupSmallStr[14];
						main.ud.setGold(main.ud.getGold()+gift_num);
					} else if(gift_idx==31) {
						msg+=BoxPopupSmallStr[15]+" $30["+gift_num+"]"+main.map.MapStr[1]+" $01"+BoxPopupSmallStr[14];
						main.ud.arrowNum+=gift_num;
					}
					
					// Saved after every GIFT_CHECK build so the grant persists.
					main.SaveGame();
					break;
			}
			
			im.CreateTextOutLine(chatImg[0], msg);
		}

		// Box centred on screen plus the origin shift, sized w by h.
		im.DrawForcePos(main.game.etcImg[35], (WIDTH/2)+ox, (HEIGHT/2)+oy, w, h, 51);
		im.Draw(chatImg[0], (WIDTH/2)+ox,(HEIGHT/2)+oy-15, 35);
		
		switch(category){
			case OK:
				if(button[0]==1) im.DrawTouch(main.game.etcImg[33], (WIDTH/2)+ox-2, (HEIGHT/2)+oy+12, 19, ui, 0, 0);
				else im.DrawTouch(main.game.etcImg[33], (WIDTH/2)+ox, (HEIGHT/2)+oy+10, 19, ui, 0, 0);
				
				// Clearing slot 1 leaves only OK touchable; the CANCEL case clears slot 0 instead.
				main.cutil.SetTp(ui[0+1], 0, 0, 0, 0);
				break;
				
			case CANCEL:
				if(button[1]==1) im.DrawTouch(main.game.etcImg[34], (WIDTH/2)+ox-2, (HEIGHT/2)+oy+12, 19, ui, 1, 0);
				else im.DrawTouch(main.game.etcImg[34], (WIDTH/2)+ox, (HEIGHT/2)+oy+10, 19, ui, 1, 0);
				
				main.cutil.SetTp(ui[0+0], 0, 0, 0, 0);
				break;
			
			case YESNO:
				// Yes sits 100 left of centre (slot 0), No 100 right (slot 1).
				if(button[0]==1) im.DrawTouch(main.game.etcImg[33], (WIDTH/2)+ox-100-2, (HEIGHT/2)+oy+12, 19, ui, 0, 0);
				else im.DrawTouch(main.game.etcImg[33], (WIDTH/2)+ox-100, (HEIGHT/2)+oy+10, 19, ui, 0, 0);
				
				if(button[1]==1) im.DrawTouch(main.game.etcImg[34], (WIDTH/2)+ox+100-2, (HEIGHT/2)+oy+12, 19, ui, 1, 0);
				else im.DrawTouch(main.game.etcImg[34], (WIDTH/2)+ox+100, (HEIGHT/2)+oy+10, 19, ui, 1, 0);
				break;
		}

		if(frame<100) frame++;
	}
	
	public void Touch(int act,int x,int y){
		if(main.GameState==5){
			x-=400;
			y-=240;
		}
		
		int i=0;
		// Index of the button under the point, or -1 when none.
		int idx2=main.cutil.GetInRect(x, y, 0, 3, ui);
		
		switch(act){
			case 0:
				// Press: clear all flags, then mark only the touched button.
				for(i=0;i<3;i++) button[i]=0;
				if(idx2>-1){ 
					button[idx2]=1;
				}
				break;
		
			case 1:
				// The click plays on any release over a button, even if the press began elsewhere.
				if(idx2!=-1) main.PlaySnd(1, false);
				// Acts only when press and release were on the same button; idx2 0 is Yes/OK.
				if(idx2>-1 && button[idx2]==1){
					switch(idx){
						case NEWGAME_WARNING:
							if(idx2==0){
								main.newsBannerHide();
								main.setHubButtonVisible(false, true);
					
								main.NewGame();
							
								main.menu.fadeOut.set(1, 0, 0);
								
								if(main.isTargetSelect && main.isLebiPurcharse){
									boolean isHubLogin=main.isHubLogin;
								}
							}
							hide();
							break;
						case GAMEEXIT_TOMAP:
							if(idx2==0){
								// Gold is set back to the start value before going to scene 5.
								main.ud.setGold(main.ud.getStartGold());
								main.NextScene(5);
								main.map.nextRate=1;
								main.pause.hide();
							}
							hide();
							break;
						case GAMERESTART:
							if(idx2==0){
								main.ud.setGold(main.ud.getStartGold());
								
								main.game.SetNextMiniScene(0);
								main.game.restart=true;
								main.pause.hide();
							}
							hide();
							break;
						case MAPEXIT_TO_MENU:
							if(idx2==0){
								main.SaveGame();

								main.NextScene(3);
								main.menu.phase=0;
								main.StopSnd(true);
								main.LoadSnd(true, 0, 1, 0);
							}
							hide();
							break;
							
						case ARROW_PURCHASE:
							if(idx2==0){
								// Yes opens the purchase talk; No resets the game's touch and run
								// flags so play resumes.
								hide();
								main.talk.show(9, 1, 17, BoxPopupSmallStr[17]);
							}else {
								main.game.mainBuff=false;
								main.game.yubi_run(true, 0, 0L);
								main.game.touchPress=false;
								hide();
							}
							break;
							
						case GOLD_PURCHASE_MSG:
							if(idx2==0){
								main.cache.show();
							}
							hide();
							break;
							
						case RESETGAME_WARNING:
							if(idx2==0){
								main.NewGame();
								main.DeleteGame();
							}
							hide();
							break;
							
						case NICK_ERR_EXIST:
						case NICK_ERR_FUCK:
						case NICK_ERR_LONG:
						case NICK_ERR_SHORT:
							// Any button on a nickname error reopens the name box.
							main.setNameBoxVisible(true, true);
							
							hide();
							break;
							
						case NETWORK_ERR:
							if(main.GameState==2 && main.title.phase==4){
								main.popup.show(22);
							}
							
							switch(main.GameState){
								case 3:
									// For carrier 40964, packetMode 16 only fades out; otherwise
									// options 3 and 7 are set and saved, a new game starts and
									// both popups close before the fade.
									if(main.gCarrier==40964){
										if(main.soc.packetMode==16){
											main.menu.fadeOut.set(0, 0, 0);
										}
										else {
											main.optdat[3]=1;
											main.optdat[7]=1;
											main.SaveOption();
											
											main.NewGame();
							
											hide();
											
											main.popup.hide();
											main.menu.fadeOut.set(1, 0, 0);
										}
									} else {
										// Other carriers: if the main popup shows id 18, the
										// nickname is stored, saved, and popup 29 follows.
										if(main.popup.check){
											if(main.popup.idx==18){
												main.ud.nickname=main.gName;
												main.SaveGame();
												main.popup.show(29);
											}
										}
									}
									break;
							}

							hide();
							break;
							
						case NOSAVEDATA:
							hide();
							break;
							
						case PURCHASE_EXIST:
							hide();
							main.popup.show(28);
							break;	
							
						case GIFT_CHECK:
							hide();
							// Closing the gift box requests the next present, by a
							// carrier-specific route.
							switch(main.gCarrier){
								case 40964:
									main.soc.connectHide();
									main.soc.SendPresentRecvSamsung();
									break;
									
								default:
									main.soc.connect();
									main.soc.ConnectPresent();
									break;
							}
							
							break;
								
					}
				}
				
				// Every release clears the press flags, whether or not an action ran.
				for(i=0;i<3;i++) button[i]=0;
				break;
		}
	}

}
