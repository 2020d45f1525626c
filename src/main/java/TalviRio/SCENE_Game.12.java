package TalviRio;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import ddd.engine.BasicAnimation;
import ddd.engine.EffectAnimation;
import ddd.engine.FXG_Animation;
import ddd.engine.FlurryManager;
import ddd.engine.graphics.TextureEx;

public class SCENE_Game {
	String[] GameStr;
	public int miniScene;
	int vs_guage;
	int vs_phase;
	MainClass main;
	int enemy_create_idx;
	long ago_appear_enemy_hero;

	public int miniSceneStatus;

	//*OBJECT
	public MAP m;

	MINIGAME_DOOR minigame_door;
	MINIGAME_ESCAPE minigame_esc;
	FXG_Animation[] unit_ani;
	TextureEx[] unitDescImg;

	OBJ_UNIT[][] unit;
	OBJ_UNIT[] vs_unit;
	structArrow[] arrow;

	EffectAnimation[] ClickEff; //유닛 설명
	EffectAnimation[] BackAni; // 시작, 종료
	EffectAnimation appearEnemyHeroEff; //HERO 등장
	EffectAnimation skillEff;
	EffectAnimation vsEff;
	EffectAnimation vsTouchEff;
	EffectAnimation doorRepairEff; //죽기살기
	EffectAnimation plusArmyEff; //응원
	EffectAnimation attackChangeEff;
	public EffectAnimation effTutorial;
	public EffectAnimation effTouchScreen;
	EffectAnimation turnChangeEff; //중단			
	BasicAnimation[] IconEff;

	int touchPressX;
	int touchPressFrame;
	boolean touchPress;
	boolean bVsEffClick;
	
	boolean moveSlot;	
	int moveSlotFrame;	
	int moveSlotIdx;
	boolean tutorial, tutorial2;
	boolean powerAttack;//공성병기 발사 파워 
	boolean autoBotAttack;
	float arrowX;
	boolean restart;

	boolean createBackBuffer;
	int[] button;


	//UI
	Rect[] miniTouch;
	Rect[] readySlot;
	Rect[] slotTouch;
	Rect[] gameTouch;

	int miniTab;
	boolean[] haveUnit;
	int[] haveUnitNum;
	int[] maxUnitNum;


	//* GAME WAVE MANAGE
	int nowWave;
	long minusMoney;
	long minusScore;
		
	private void CheckAppearHero(){
		if(ago_appear_enemy_hero > 0) ago_appear_enemy_hero--;
		if(!appearEnemyHeroEff.check && ago_appear_enemy_hero==0){
			for(int i=0;i<5;i++){
				// Looks up to five queue entries ahead and never past index 149. Any id of 25 or
				// above starts the hero effect, but only while the effect is idle and the
				// countdown is zero.
				if(enemy_create_idx+i<150){
					if(m.getCreateIdx(enemy_create_idx+i)>=25){						
						appearEnemyHeroEff.set(0, 0, 0);
						return;
					}
				}
			}
		}
	}//void CheckAppearHero()	

	class structDoor{
		int HP,MAXHP;
		int DEF;
		int mGrade;		
		private int[] texIdx;
		int[] pos;

		public structDoor(){
			texIdx = new int[7];
			texIdx[0] = 14;
			texIdx[1] = 41;
			texIdx[2] = 42;
			texIdx[3] = 43;
			texIdx[4] = 44;
			texIdx[5] = 80;
			texIdx[6] = 81;
			pos = new int[4];
			pos[0] =15*4;
			pos[1] =290;
			pos[2] =36;
			pos[3] =91;
		}
		public int getDoorIdx(){
			// mGrade is 1-based and must be 1 to 7; a grade of 0 would index -1.
			return texIdx[mGrade-1];
		}
		public void hit(OBJ_UNIT unit){

			float dmg = unit.getDamage();
			dmg -= DEF;
			// Damage after defence is spread over the unit's attack frames: damage 50, DEF 10 and
			// 4 frames take 10 HP per call. A negative result still takes 1 HP, but a result from
			// 0 up to just under 1 truncates to 0.
			dmg /= (float)staticValue.UNIT_FRAME_ATTACK[unit.idx][0];
			if(dmg< 0) HP--;
			else HP-= (int)dmg;

			if(HP < 0) HP=0;
			unit.Attack = true; 					
		}
		public void setGrade(){
			mGrade = main.ud.unitLv[54];
			MAXHP = staticValue.door_status[mGrade][1];
			DEF = staticValue.door_status[mGrade][0];
			HP = MAXHP;
		}
	}

	class structArrow{
		static final int NULL=0;
		static final int WAIT=1;
		static final int MOVE=2;
		static final int SHAKE=3;
		static final int END=4;
		boolean check=false;
		float x, y;
		int maxFrame;
		int frame;
		float mx, my, last_angle;
		boolean power;
		public structArrow(){		
		}

		public void kill(){
			frame=0;
			maxFrame=0;				
		}					
	}

	class structHPBar{
		boolean check;
		float dx,dy;
		int unitdir;
		int unitidx;
		int idx;
		float unity;		
	}

	//터치
	public void TouchResultScene(int Act, int x, int y){
		int po = -1;		
		po = main.cutil.GetInRect(x, y, 0, 2, miniTouch);
		if (Act == 1) {			
			// A release acts only on the button that an earlier down or move marked as pressed.
			if(po>-1 && button[po]==1){
				if(po == 0) {
					main.ud.setGold(main.ud.getStartGold());
					restart = true;
					main.LoadSnd(true, 2, 1, 0);
					main.PlaySnd(57, false);
				}else if(po == 1) {					
					main.PlaySnd(68, false);
					if (miniScene == 2) { // 게임오버
						// A game over on map 50 or later keeps the gold and does not save here.
						if(m.idx<50){
							main.ud.setGold(main.ud.getStartGold());
							main.ud.calcScore();
							main.SaveGame();
						}						
						main.NextScene(5);						
					} else {
						// Clearing one of maps 48 and 49 while the other has clear state 2 resets
						// the world map view before the scene change.
						if(!main.ud.allClear && ((m.idx == 48 && main.ud.clear[49] == 2) || (m.idx == 49 && main.ud.clear[48] == 2))){							
							main.map.sx = -800;
							main.map.sy = -480;
							main.map.dstx = 0;
							main.map.dsty = 0;
							main.map.movex = 0;
							main.map.movey = 0;
							main.map.clearEff.set(0, 0, 0);
							main.map.screenEff[1].set(0, 0, 0);
							main.map.createDescTexture=true;
							FlurryManager.send("천하통일","별갯수",""+main.ud.totalStar);
							main.NextScene(5);
						}else{
							// The hero event plays once per map, and the flag is saved before the
							// scene changes.
							if (!main.ud.hero_event[m.idx]) {
								main.ud.hero_event[m.idx] = true;
								main.SaveGame();
								if (MAP.MAP_INFO[m.idx][7] > -1) {
									main.hero_desc.index = MAP.MAP_INFO[m.idx][7];
									main.NextScene(8);
								} else {
									main.NextScene(5);
									main.map.screenEff[1].set(0, 0, 0);
									main.map.createDescTexture=true;
								}
								// 리뷰작성
								if (main.optdat[0x8] == 0) {
									switch (m.idx) {									
									case 4:
									case 12:
									case 20:
									case 27:
									case 37:
									case 45:
										main.setReview(main.MCStr[7]);
										break;
									}
								}
							} else {
								main.NextScene(5);
								main.map.screenEff[1].set(0, 0, 0);
								main.map.createDescTexture=true;
							}						
						}												
						main.SaveGame();
					}
					main.map.nextRate = 1f;
				}
			}
			initButton();
		} else if (Act == 0) {
			initButton();
			if(po>-1) button[po]=1;
		} else if (Act == 2) {
			initButton();
			if(po>-1) button[po]=1;		
		}		
	}//void TouchResultScene()

	public int searchUnitIdxbyKind(int dir,int kind){
		for(int i=0;i<20;i++){
			// Only ids of 25 and up are searched, so a kind below 25 always returns -1.
			if(unit[dir][i].getAlive() && unit[dir][i].idx>=25){
				if(unit[dir][i].idx==kind){
					return i;	
				}				
			}
		}
		return -1;
	}
	public void TouchVSScene(int Act, int x, int y) {
		if (Act == 0) {//터치시에만
			if(vs_phase == 2){
				vsTouchEff.set(0, 0, 0);
				// Each tap in phase 2 adds 22 to the gauge and pushes both vs units 22 along.
				vs_guage+=22;
				vs_unit[0].dx+=22;
				vs_unit[1].dx+=22;
			}			
		}
	}
	public void TouchReadyScene(int Act, int x, int y){
		int po = -1;		
		// Touches are ignored while the closing animation plays or before the back buffer is
		// rebuilt.
		if(!BackAni[1].check && createBackBuffer){
			po = main.cutil.GetInRect(x,y,0,4,miniTouch);
			
			if (Act == 1) {
				initButton();
			} else if (Act == 0) {
				initButton();
				if(po>-1){
					if(po>-1){
						button[po]=1;
						if (po < 3) {
							// no tab change while an icon is still flying
							for (int i = 0; i < 10; i++) {
								if (IconEff[i].check) return;
							}
							if(miniTab!=po){
								miniTab = po;
								createBackBuffer = false;
								main.PlaySnd(12, false);
							}								
						} else if (po == 3) {
							for (int i = 0; i < 10; i++) {
								if (IconEff[i].check) return;
							}
							int t_num = 0;
							for (int i = 0; i < 10; i++) {
								if (main.ud.slot[i] > -1){
									t_num++;
								}								
							}
							// Starting needs at least one filled slot.
							if (t_num > 0) {								
								for (int i = 0; i < 10; i++) { 									
									if (main.ud.slot[i] >= 49 && main.ud.slot[i] <= 53) {
										// The cooldown comes from skill_attack_stat row id-49,
										// column level*2+1, so level 2 reads column 5.
										main.ud.slotTick[i] = (int)(float) staticValue.skill_attack_stat[main.ud.slot[i] - 49][main.ud.unitLv[main.ud.slot[i]]*2+1];
									}	
								}								
								SetNextMiniScene(0);
								
								if (!main.ud.tutorial[5] && m.idx == 1) {
									tutorial2 = true;
									SetNextCommandWidthSaveScreen(5, 0, 0, 0);
								}		
								if (!main.ud.tutorial[3]) {
									main.ud.tutorial[2] = true;
									tutorial = true;
									effTutorial.kill();
								}
								main.SaveGame();
								if(m.idx==50){
									main.toast.init(0,"$01"+GameStr[23]+" $38Wave"+(nowWave+1)+"$01 "+GameStr[30]+":"+main.ud.lastMapBestScore);
									turnChangeEff.set(0, 0, 0);
								}
							}else {
								//유닛 선택해주세요 메세지!
								main.talk.showNormal(0, 17, GameStr[31]);
							}							
						}					
					}
					
				}
			} else if (Act == 2) {
				initButton();
			}

			int sTo = 0;
			
			po = main.cutil.GetInRect(x, y, 0, 10, slotTouch);
			if (po > -1 && Act == 0 && main.ud.slot[po] > -1) {
				if (!moveSlot) {					
					moveSlot = true;
					moveSlotIdx = po;
					moveSlotFrame = 0;
					// Every slot is marked reserved while one is emptied, so no new placement can
					// start until they are released.
					for(int i=0;i<10;i++) main.ud.slotReady[i]=1; 
					for(int i=0;i<10;i++){						
						if (!IconEff[i].check) {
							IconEff[i].x = slotTouch[po].left+slotTouch[po].right/2;
							IconEff[i].y = slotTouch[po].top+slotTouch[po].bottom/2;
							IconEff[i].frame = 0;
							IconEff[i].maxFrame = 10;
							IconEff[i].idx = main.ud.slot[po];
							IconEff[i].category = 2;
							if(main.ud.slotKind[po]==0){
								IconEff[i].dstIdx = main.ud.slot[po];									
							}else if(main.ud.slotKind[po]==1){
								IconEff[i].dstIdx = main.ud.slot[po]-25;
							}else if(main.ud.slotKind[po]==2){
								IconEff[i].dstIdx = main.ud.slot[po]-49;
							}
							IconEff[i].mx = (readySlot[IconEff[i].dstIdx].left+readySlot[IconEff[i].dstIdx].right/2 - IconEff[i].x)/ IconEff[i].maxFrame;
							IconEff[i].my = (readySlot[IconEff[i].dstIdx].top + readySlot[IconEff[i].dstIdx].bottom/2 - IconEff[i].y) / IconEff[i].maxFrame;
							IconEff[i].dstIdx = main.ud.slot[po];
							IconEff[i].check = true;
							main.PlaySnd(3, false);
							break;
						}
					}//for(i=0;i<10;i++)
					
					if(main.ud.slotKind[po]!=miniTab){
						miniTab = main.ud.slotKind[po];
						createBackBuffer = false;
					}
					// The slot is cleared at once; the icon only animates the return.
					main.ud.slot[po] = -1;
					main.ud.slotKind[po] = -1;

				}
			}
			switch (miniTab) {
			case 0:po = main.cutil.GetInRect(x, y, 0, 25, readySlot);break;
			case 1:po = main.cutil.GetInRect(x, y, 0, 16, readySlot);break;
			case 2:po = main.cutil.GetInRect(x, y, 0, 5, readySlot);break;
			}
			if(po>-1 && Act==0){

				int tmpIdx=0;
				// Ids by tab are 0-24, 25 onward and 49 onward, matching the 25, 16 and 5 touch
				// areas above.
				if(miniTab==0) tmpIdx = po;
				else if(miniTab==1) tmpIdx = po + 25;
				else if(miniTab==2) tmpIdx = po + 49;

				

				if(main.ud.unit[tmpIdx]==3){			
					if (effTutorial.check) {						
						effTutorial.set(132 , 412 ,-50);						
						main.ud.tutorial[2] = true;
					}
					sTo = -1;
					if (!moveSlot) {
						for (int i = 0; i < 10; i++) {
							if (main.ud.slot[i] == -1 && main.ud.slotReady[i] == 0) {
								sTo = i;
								break;
							}
						}
					}	
					
					if (sTo > -1) {
						for(int i=0;i<10;i++){
							if (!IconEff[i].check) {
								main.ud.slotReady[sTo]=1;
								IconEff[i].x = readySlot[po].left+readySlot[po].right/2;
								IconEff[i].y = readySlot[po].top+readySlot[po].bottom/2;
								IconEff[i].frame = 0;
								IconEff[i].maxFrame = 10;
								IconEff[i].idx = tmpIdx;
								main.ud.unit[IconEff[i].idx] = 4;
								IconEff[i].idxCategory = miniTab;
								IconEff[i].category = 1;
								IconEff[i].dstIdx = sTo;
								IconEff[i].mx = (slotTouch[sTo].left+slotTouch[sTo].right/2 - IconEff[i].x)/ IconEff[i].maxFrame;
								IconEff[i].my = (slotTouch[sTo].top + slotTouch[sTo].bottom/2 - IconEff[i].y) / IconEff[i].maxFrame;
								IconEff[i].check = true;
								
								main.PlaySnd(3, false);
								break;
							}
						}
					}
				}
			}
		}
	}//void TouchReadyScene()

	public void initButton(){
		// button must hold at least 20 entries.
		for(int i=0;i<20;i++){
			button[i]=0;
		}
	}
	public void SCENE_Touch(MotionEvent event){
		int Act = event.getAction();
		int x = (int)(event.getX()*main.touchRateX);
		int y = (int)(event.getY()*main.touchRateY);

		// A second finger going down counts as a new press at that finger's position.
		if((Act&0xFF)==MotionEvent.ACTION_POINTER_DOWN){
			Act = MotionEvent.ACTION_DOWN;
			x = (int)(event.getX(1)*main.touchRateX);
			y = (int)(event.getY(1)*main.touchRateY);
		}

		int po=-1;

		if(BackAni[0].check) return;
		
		if(miniSceneStatus==1) return; 

		if(miniSceneStatus==2 && miniScene>0){
			switch(miniScene){
			case 1:
			case 2:TouchResultScene(Act,x,y);break;
			case 3:TouchReadyScene(Act,x,y);break;
			case 4:TouchVSScene(Act,x,y);break;
			case 6:minigame_door.Touch(Act,x,y);break;
			case 7:minigame_esc.Touch(Act,x,y);break;
			default:break;			
			}
			return;
		}

		if(Act==0){
			po = main.cutil.GetInRect(x,y,0,10,slotTouch);
			if(po>-1){
				if(!skillEff.check){

					if(main.ud.slot[po]==-1) return;
					int ret=0;
					ClickEff[ret].v1 = po;						
						
					long gold = staticValue.getUnitCreateGold(main.ud.slot[po],main.ud.unitLv[main.ud.slot[po]]);

					// The last failing check picks the message, so cooldown (13) beats gold (11),
					// the unit cap (10) and an already fielded unit (12). A purchase needs all
					// four checks to pass.
					if(main.ud.slot[po]<49){
						if (haveUnit[main.ud.slot[po]]) ClickEff[ret].v1 = 12;
						if(haveUnitNum[0]>=maxUnitNum[0]) ClickEff[ret].v1 = 10;
						if(main.ud.getGold()<gold) ClickEff[ret].v1 = 11;
						if(main.ud.slotTick[po]>-1) ClickEff[ret].v1 = 13;

						if(!haveUnit[main.ud.slot[po]] && haveUnitNum[0]<maxUnitNum[0] && main.ud.getGold()>=gold && main.ud.slotTick[po]==-1){
							haveUnitNum[0]++;
							if (main.ud.slot[po] <25) {
								// 전사
								minusScore += gold;
								main.PlaySnd(9,false);
							} else {
								// 전략
								minusScore += (long) (gold * 0.7f);
								main.PlaySnd(10,false);
							}
							main.ud.setGold(main.ud.getGold()-gold);							
							minusMoney += gold;
							main.ud.slotTick[po]=0;							
						}
					}else{

						if(main.ud.getGold()<gold) ClickEff[ret].v1 = 11;
						if(main.ud.slotTick[po]>0) ClickEff[ret].v1 = 14;
						// Skill gold is only stored in v2 here, and the cooldown restarts at once.
						if(main.ud.slotTick[po]<=0 && main.ud.getGold()>=gold){
							skillEff.set(0, 0, 0);
							skillEff.v1 = main.ud.slot[po];
							skillEff.v2 = (int) gold;
							main.ud.slotTick[po] = (int)(float) staticValue.skill_attack_stat[skillEff.v1 - 49][main.ud.unitLv[skillEff.v1]*2+1];
						}						
					}

					ClickEff[ret].x = slotTouch[po].left + slotTouch[po].right/2 - unitDescImg[ClickEff[ret].v1].getWidth()/2f;
					ClickEff[ret].y = slotTouch[po].bottom + 3;

					ClickEff[ret].check = true;
					ClickEff[ret].frame = 0;							

					// A left edge under 5 pins the centre x to 12.
					if (ClickEff[ret].x - unitDescImg[ClickEff[ret].v1].getWidth()/2f < 5) {
						ClickEff[ret].x = 12;
					}

					// Pulls the tip back by its overflow so its right edge ends at 805. With width
					// 100 and x 780, x moves to 755.
					if (ClickEff[ret].x + unitDescImg[ClickEff[ret].v1].getWidth()/2f > 800) {
						ClickEff[ret].x -= (ClickEff[ret].x + unitDescImg[ClickEff[ret].v1].getWidth()/2f) - 800 - 5;
					}												
				}																
			}else{
				if (vsEff.check && (main.cutil.GetInRect(x, y, 4, 1, gameTouch) == 4)) {
					bVsEffClick = true;
				}
				po = main.cutil.GetInRect(x,y,0,6,gameTouch);
				if(po>-1){
					switch(po){
					case 0:
						if(main.toast.check){
							main.toast.kill();
							effTouchScreen.kill();
							effTutorial.kill();								
						} 
						if(main.talk.check && (main.talk.idx == 5 || main.talk.idx == 6)){
							main.talk.hide();
						}
						tutorial2 = false;
						yubi_run(true, 0, 0);
						touchPress = false;
						main.pause.show();
						break;						
					case 2: SetNextMiniSceneWithSaveScreen(6); main.PlaySnd(11,false); doorRepairEff.kill(); break;
					case 3: SetNextMiniSceneWithSaveScreen(7); main.PlaySnd(11,false); plusArmyEff.kill(); break;
					case 5:						
						if ((main.ud.tutorial[5] || m.idx == 1)){
							if (!autoBotAttack && !main.ud.autobot_infinity && main.ud.arrowNum == 0) {								
								SetNextCommandWidthSaveScreen(6, 0, 0, 0); 
							} else {
								attackChangeEff.set(0, 0, 0);
								main.PlaySnd(11,false);
							}								
						}						
						break;
					}
				}else{
					if(po>-1){						
						for(int i=0;i<20;i++) button[i]=0;
						button[po]=1;
						return;
					} else if (!autoBotAttack) {
						yubi_run(true, 1, 0);
						touchPress = true;
						touchPressFrame = 0;
						arrowX = 90;
						touchPressX = x;
					}						
				}
			}			
		}else{
			if(Act==2){
				po = main.cutil.GetInRect(x,y,0,9,gameTouch);
				for(int i=0;i<20;i++) button[i]=0;
				if(po>-1) button[po]=1;
				return;
			}			
			if(Act==1 && !autoBotAttack){
				if (touchPress) {
					touchPress = false;
					for(int i=0;i<30;i++){
						if(!arrow[i].check){
							arrow[i].check = true;
							arrow[i].x = 59;
							arrow[i].y = 158;
							arrow[i].maxFrame = 20;
							// The arrow flies from (59,158) to (arrowX-4, 385) in 20 frames and
							// starts three steps along. With arrowX 90, each frame moves 1.35
							// right and 11.35 down. When all 30 arrows are busy, none is fired but
							// the sound still plays.
							arrow[i].mx = (arrowX - 4- arrow[i].x)/ arrow[i].maxFrame;
							arrow[i].my = (385 - arrow[i].y)/ arrow[i].maxFrame;
							
							arrow[i].check = true;
							arrow[i].frame = 3;
							arrow[i].x += arrow[i].mx*3;
							arrow[i].y += arrow[i].my*3;
							arrow[i].power = false;							
							if (powerAttack) arrow[i].power = true;
							break;
						}
					}
					main.PlaySnd(5+getRand(2),false);
					yubi_run(true, 2, 0);
				}
				for(int i=0;i<20;i++) button[i]=0;
			}
		}		
	}

	public PointF getHeroPartPos(OBJ_UNIT u,int part){

		PointF ret =null;

		// An out-of-range frame or part yields (0,0) instead of failing on the index.
		if(u.frame>=unit_ani[u.idx].frame_cnt) return new PointF(0,0);
		if(part>=unit_ani[u.idx].frame[u.frame].part_cnt) return new PointF(0,0);
		// Sets offset and mirroring on the animation shared by every unit with this idx. A
		// mirrored x is reflected around offset_x.
		unit_ani[u.idx].SetOffset(u.dx,u.dy);
		if(u.dir==0)		unit_ani[u.idx].bReverse = false;
		else				unit_ani[u.idx].bReverse = true;
		
		ret = new PointF();
		ret.x = unit_ani[u.idx].hotspot_x;
		ret.y = unit_ani[u.idx].hotspot_y;
		ret.x += unit_ani[u.idx].frame[u.frame].part[part].dx;
		ret.y += unit_ani[u.idx].frame[u.frame].part[part].dy;
		ret.y += unit_ani[u.idx].offset_y;
		if(unit_ani[u.idx].bReverse){
			ret.x = unit_ani[u.idx].offset_x - ret.x;
		}
		else
			ret.x = unit_ani[u.idx].offset_x + ret.x;

		return ret;		
	}
}
