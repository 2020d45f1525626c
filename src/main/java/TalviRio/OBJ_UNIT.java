/*
 * Holds one combatant's stats, position, animation frames and timed effects, reading its numbers
 * from staticValue tables by idx and lv; idx 25 and above also use the HERO_ tables and build SP
 * toward a special attack. The constructor and UnitCreate both run init, but state stays NULL, so
 * getAlive is false, until runAnimation(true, ...) sets a state. runAnimation(false, ..., elapsed)
 * is the per-update step: it regenerates SP, counts down super_tick and per-attacker hit
 * cooldowns, advances every active timed action in check/tick/maxTick, and moves and steps frames
 * once time reaches delay[state]. hit, hitSkill, poison, buff and debuff change HP or start
 * actions through setAction, and CheckKill moves a unit at 0 HP into DIE.
 */
package TalviRio;

import java.io.Serializable;

public class OBJ_UNIT implements Serializable{
	
	private static final long serialVersionUID = 7331439938342514872L;
	
	public static final int ACTION_HERO = 15;
	/**
	 * Length of tick, check and maxTick, so every action code, up to AC_TONADO at 49, must stay
	 * below it.
	 */
	public static final int ACTION_NUM = 50;
	/**
	 * Action codes index check/tick/maxTick; unnamed codes 10 and up are started by a landed hero
	 * special as unit.idx - 25 + 10, and codes 10 to 12 get their own movement in runAnimation.
	 */
	public static final int
		AC_HIT = 0,
		AC_ATT = 1,
		AC_STUN = 2,
		AC_ATTACK_BUFF = 3,
		AC_DEFENSE_BUFF = 4,
		AC_HEALING = 5,
		AC_DEFENSE = 6,
		AC_KNOCKBACK = 7,
		AC_POISON = 8,
		AC_DIE = 9,
		AC_ICE = 42,
		AC_VS_DODGE = 43,
		AC_VS_TOUCH_AFTER_MOVE = 44,
		AC_VS_TOUCH_MOVE = 45,
		AC_VS_HIT = 46,
		AC_VS_ATTACK_AFTER_MOVE = 47,
		AC_VS_ATTACK_MOVE = 48,
		AC_TONADO = 49
		;

	/**
	 * Animation states, also used as indexes into delay[]; getAlive counts only values strictly
	 * between NULL and DIE as alive, so DIE must stay the largest live-range bound.
	 */
	public static final int
		NULL = 0,
		WALK = 1,
		ATTACK = 2,
		DEFENSE = 3,
		STUN = 4,
		WAIT = 5,
		SPECIAL = 6,
		VS_WALK = 7,
		VS_ATTACK = 8,
		VS_ATTACK_SPECIAL = 9,
		ICE = 10,
		DIE = 11
		;
	
	public static final int 
		UNIT = 0,
		HERO = 1;
	
	int idx;
	int lv;
	/**
	 * Since region[0] = dx - hx and region[1] = dy - hy, dx is the horizontal centre and dy the
	 * bottom edge of the unit.
	 */
	float dx, dy;
	int hx, hy;
	/**
	 * dir 0 starts at x 800 and walks toward smaller x; any other dir starts at 95 and walks
	 * toward larger x.
	 */
	int dir;
	/**
	 * Set by a target's hit() once this unit's blow has landed, and cleared at this unit's next
	 * frame step.
	 */
	boolean Attack;
	int frame, s_frame, e_frame;
	/**
	 * Accumulates elapsed time; a frame step happens when it reaches delay[state], then it
	 * restarts at 0.
	 */
	long time;
	/**
	 * While positive, incoming damage and poison are ignored; runAnimation lowers it by one per
	 * update.
	 */
	int super_tick;
	int reAttack;
	/**
	 * Holds the starting x for VS moves, but the phase number 0 to 4 during the tornado action.
	 */
	int actionPhase;
	int actionMaxFrame;
	int actionDmg;
	int actionFrame;
	int effFrame;
	int skillLv;


	
	/**
	 * Left, top, width and height of the unit's box.
	 */
	int[] region;
	float speed;
	int state;
	/**
	 * Per action code: check 1 marks it active, tick counts updates, and it ends when tick equals
	 * maxTick.
	 */
	int tick[];
	int check[];
	int maxTick[];
	int vs_status;
	int poisonDamage;
	
	/**
	 * Per attacker slot mIdx: a landed hit blocks that slot until hitTick passes 15, i.e. for 16
	 * updates, unless force is set.
	 */
	int hitCheck[];
	int hitTick[] ;
	
	/**
	 * ATT is the full attack minus the random part R_ATT, so getDamage adds the random part back.
	 */
	private int ATT, R_ATT;
	private int S_ATT;
	int DEF;
	int MAXHP, HP;
	int MAXSP, SP;
	float BuffAngle, DebuffAngle;
	
	
	/**
	 * Knock-up speeds: hv[0] drives vertical movement, hv[1] horizontal.
	 */
	float hv[];
	/**
	 * Frame-step delay per state; index 20 entries, default 20.
	 */
	int delay[];
	
	boolean talk;
	int talkIdx; 
	
	
	
	/**
	 * Arrays are allocated here, before init, because init writes into them and UnitCreate reuses
	 * them.
	 */
	public OBJ_UNIT(int mIdx, int mDir, int mLv ){
	
		dir = mDir;
		idx = mIdx;
		lv = mLv;
		region = new int[4];
		specialRegion = new int[4];
		
		tick = new int[ACTION_NUM];
		check = new int[ACTION_NUM];
		maxTick = new int[ACTION_NUM];
		hitCheck = new int[20];
		hitTick = new int[20];
		hv = new float[10];
		delay = new int[20];
		
		talk = false;
		talkIdx = -1;
		
		init();
	}
	
	/**
	 * Resets counters and recomputes stats and box from the tables for the current idx, lv and
	 * dir.
	 */
	private void init(){
		for(int i = 0;i< ACTION_NUM; i++){
			tick[i] =0;
			check[i] = 0;
		}
		for(int i =0;i < 20 ; i++){
			hitCheck[i] = 0;
			hitTick[i] = 0;
			delay[i] = 20;
		}
		
		reAttack = 0;
		actionPhase = 0;
		actionMaxFrame = 0;
		actionFrame = 0;
		poisonDamage = 0;
		vs_status = -1;
		MAXHP = staticValue.getUnitHP(idx, lv);
		HP = MAXHP;
		// Higher levels lower MAXSP by 10 per level above 1; e.g. a column value of 300 at lv 3
		// gives 280, and lv 0 or 1 give 300.
		if(idx>=25){
			if(lv == 0){
					MAXSP = staticValue.HERO_ETC_DATA[idx-25][1];
			}else{
				MAXSP = staticValue.HERO_ETC_DATA[idx-25][1] - (10*(lv-1));
			}
		} 
		SP = 0;
		// Starting x depends on side; dy 374 is the ground line the tornado action also returns
		// to.
		if(dir == 0) dx = 800;
		else dx = 95;
		dy = 374; 
		
		
		// E.g. a total attack of 100 with R_ATT 20 leaves ATT 80, and getDamage then returns 80 +
		// getRand(20).
		R_ATT =  staticValue.unit_status[idx][2];
		ATT = staticValue.getUnitATT(idx, lv) - R_ATT ;
		DEF = staticValue.getUnitDEF(idx, lv);
		
		// Special damage is the boosted attack spread over the number of hit frames. That count is
		// column 2 when positive, otherwise the hit range of columns 3 to 4. For example,
		// attack 200 at 150 % over 3 frames gives 100 per frame.
		if(idx >= 25){
			
			if(staticValue.HERO_SPECIAL_ATTACK[idx-25][2] > 0){
				S_ATT = (int)(staticValue.getUnitATT(idx, lv) * (staticValue.HERO_ETC_DATA[idx-25][0] / 100.f)/ staticValue.HERO_SPECIAL_ATTACK[idx-25][2]);	
			}else{
				S_ATT = (int)(staticValue.getUnitATT(idx, lv) * (staticValue.HERO_ETC_DATA[idx-25][0] / 100.f)/ (staticValue.HERO_SPECIAL_ATTACK[idx-25][4] - staticValue.HERO_SPECIAL_ATTACK[idx-25][3] + 1));	
			}
		}
		
		
		// Pixels moved per walk step; a column value of 20 gives 1.0.
		speed = 0.05f*staticValue.unit_status[idx][8];

		maxTick[AC_HIT] = 10;
		maxTick[AC_ATT] = 5;
		maxTick[AC_DIE] = 20;
		maxTick[AC_ATTACK_BUFF] = 10;
		maxTick[AC_DEFENSE_BUFF] = 10;
		maxTick[AC_HEALING] = 20;
		maxTick[AC_DEFENSE] = 10;
		maxTick[AC_POISON] = 120;
		maxTick[AC_VS_DODGE] = 20;
		
		
		maxTick[AC_VS_ATTACK_MOVE] = 15;
		maxTick[AC_VS_ATTACK_AFTER_MOVE] = 15;
		maxTick[AC_VS_TOUCH_MOVE] = 15;
		maxTick[AC_VS_TOUCH_AFTER_MOVE] = 15;
		maxTick[AC_VS_HIT] = 6;		
		maxTick[AC_ICE] = 100;
		// ICE and DIE equal 10 and 11, so these three lines set the durations of actions 10, 11
		// and 12.
		maxTick[ICE] = 29;
		maxTick[DIE] = 10;
		maxTick[12] = 10;
		// Large enough that the generic expiry never ends the tornado; its own phase logic clears
		// it.
		maxTick[AC_TONADO] = 999;
		actionDmg = 0;
	
		
		// Attack pause scales column 7 by 10, e.g. 3 gives 30; runAnimation re-randomises it on
		// each attack.
		delay[ATTACK] = staticValue.unit_status[idx][7] *10;
		delay[WAIT] = 0;
		delay[WALK] = 0;
		delay[STUN] = 1;
		delay[SPECIAL] = 10;
		delay[ICE] = 1;
		delay[VS_WALK] = 0;
		delay[VS_ATTACK] = 0;
		delay[VS_ATTACK_SPECIAL] = 0;
		

		// Invulnerable updates at spawn: 50 for dir 1, otherwise 180 for idx 25 and above and 210
		// for the rest.
		if(dir == 1) super_tick = 50;				
		else{
			if(idx>=25)	super_tick = 180;		
			else super_tick = 210;
		}
		
		
		
		// Box size: idx 15 to 19 use 37 by 60, other idx below 25 use 33 by 49, and the rest 77 by
		// 107.
		if(idx < 25 ){
			if(idx>=15 && idx <=19){
				region[0] = (int)dx; //left
				region[1] = (int)dy; //top
				region[2] = 37;
				region[3] = 60;
			}else{
				region[0] = (int)dx; //left
				region[1] = (int)dy; //top
				region[2] = 33; //UnitWidth
				region[3] = 49; //UnitHeight
			}
			
		}else{
			region[0] = (int)dx;	//left
			region[1] = (int)dy; //top
			region[2] = 77;
			region[3] = 107;
			
		}
		
		
		// Offsets from the box corner to the centre-bottom point; for 77 by 107, hx is 38 and hy
		// is 107.
		hx = region[2] / 2;
		hy = region[3]; 
		
		if(idx>=25){
			specialRegion[0] = staticValue.HERO_SPECIAL_REGION[idx-25][0];
			specialRegion[1] = staticValue.HERO_SPECIAL_REGION[idx-25][1]; 
			specialRegion[2] = staticValue.HERO_SPECIAL_REGION[idx-25][2];
			specialRegion[3] = staticValue.HERO_SPECIAL_REGION[idx-25][3];
		}
	}
	
	/**
	 * Reuses an existing object for a new unit, then starts it walking so it becomes alive.
	 */
	public void UnitCreate(int mIdx, int mDir, int mLv ){
		
		dir = mDir;
		idx = mIdx;
		lv = mLv;
		
		
		// init sets dx again to 800 or 95, so this value is replaced.
		if(dir == 0) dx = 800;
		else dx = 0;
		
		
		init();
		runAnimation(true, WALK, 0L);

	}
	
	int[] specialRegion;
	
	/**
	 * Starts the animation at the first frame of the range.
	 */
	private void setAnimation(int start, int end) {
		s_frame = start;
		e_frame = end;
		frame = s_frame;
	}
	/**
	 * Scratch fields: the frame-check methods write gTmp, gTmp2 and i, so they change object state
	 * when called.
	 */
	int gTmp, gTmp2, i;
	
	/**
	 * Calling again for an active action restarts its count from 0, lengthening it.
	 */
	public void setAction(int Act){
		check[Act] =1;
		tick[Act] = 0;
		
		// launch velocity for the knock-up action
		if(Act == 10){
			hv[0] = staticValue.getRand(3)*30+130;
			hv[1] = staticValue.getRand(3)*30+100;
		}
		
		
		
		// VS moves remember the current x so their motion is computed from it and dodge and hit
		// can restore it.
		switch (Act) {
		case AC_VS_ATTACK_MOVE:
		case AC_VS_ATTACK_AFTER_MOVE:
		case AC_VS_TOUCH_MOVE:
		case AC_VS_TOUCH_AFTER_MOVE:
		case AC_VS_DODGE:
		case AC_VS_HIT:
			actionPhase = (int)dx;
			break;
		}
	}
	
	public boolean getAlive(){
		return state > NULL && state < DIE;
	}
	/**
	 * Also requires that attacker slot idx has no active hit cooldown.
	 */
	public boolean getHitReady(int idx){
		return  state > NULL && state < DIE && hitCheck[idx] == 0;
	}
	/**
	 * Returns ATT plus getRand(R_ATT).
	 */
	public int getDamage(){
		return ATT+ staticValue.getRand(R_ATT);
	}
	/**
	 * During super_tick only the hit reaction plays; otherwise HP drops by the full damage, with
	 * no defence subtracted.
	 */
	public void hit(int damage){
		if(!getAlive()) return;
		if(super_tick > 0){
			setAction(AC_HIT);
			return;
		}
		// idx 2 shows its defence reaction on every hit, but this overload does not reduce the
		// damage.
		if(idx == 2 ){
			setAction(AC_DEFENSE);
		}
		
		HP-=damage;
		setAction(AC_HIT);
		
		CheckKill();
	}
	/**
	 * Only starts when not already poisoned; the per-tick damage is fixed from the source's
	 * getDamage at this moment.
	 */
	public void poison(OBJ_UNIT unit){
		if(getAlive() && check[AC_POISON] == 0){
			poisonDamage = unit.getDamage();
			setAction(AC_POISON);
		}else return;
		
	}
	public void buff(){
		setAction(AC_ATTACK_BUFF);
		return;
	}
	public void debuff(){
		// idx 23 never receives this action.
		if(idx == 23) return;
		setAction(AC_DEFENSE_BUFF);
		return;
	}
	/**
	 * Type advantage ring: returns true when src is in the group that dst's group beats; e.g. dst
	 * 1 and src 7 give true, since 1 to 2 beats 5 to 9.
	 */
	private boolean isDamagePlus(int src, int dst){
		if(dst>=1 && dst<=2){
			if(src>=5 && src<=9){return true;}
			else return false;
		}
		else if(dst>=5 && dst<=9){
			if(src>=10 && src<=12){return true;}
			else return false;
		}
		else if(dst>=10 && dst<=12){
			if(src>=15 && src<=19){return true;}
			else return false;
		}
		else if(dst>=15 && dst<=19){
			if(src>=3 && src<=4){return true;}
			else return false;
		}
		else if(dst>=3 && dst<=4){
			if(src>=13 && src<=14){return true;}
			else return false;
		}
		else if(dst>=13 && dst<=14){
			if(src>=1 && src<=2){return true;}
			else return false;
		}
		else return false;
	}
	
	public void hitSkill(int category, int mLv){

		// Row is category - 49 and column mLv*2, so category must be 49 or more.
		int dmg = staticValue.skill_attack_stat[category - AC_TONADO][mLv*2+0];
		
		if(!getAlive()) return;
		if(super_tick > 0) return;
		
		// E.g. a table value of 400 gives 20 for category 50 and 40 for category 53.
		if(category == 50){
			dmg /=20;
		}else if(category == 53){
			dmg /=10;
		}
			
		

		switch (category) {
		case 52:
			{
				// the damage is dealt when the tornado animation ends
				actionPhase  = 0;
				actionMaxFrame = 40;
				actionFrame = 0;
				setAction(AC_TONADO);
				maxTick[AC_TONADO] = 999;
				actionDmg = dmg;	
			}
			break;

		default:
			// Every category but 52 takes the damage at once.
			HP-=dmg;
			break;
		}
		// Stored for the tornado drift, which moves 3*skillLv pixels per update.
		skillLv = mLv;
		
		CheckKill();
	}	
	
	
	/**
	 * Applies one blow from unit using attacker slot mIdx; force skips the per-slot cooldown.
	 */
	public void hit(boolean force, int mIdx, OBJ_UNIT unit){
		if(!getAlive()) return;
		if(!force && hitCheck[mIdx] > 0) return;
		// Heroes ignore blows during their own special frames.
		if(idx >= 25 && getSpecialFrame()) return;
		
		boolean def = false;
		
		// idx 2 defends against attackers 5 to 9 and 22, which later cuts the damage to 80 %.
		if(idx ==2 ){
			
			if(unit.idx >= 5 && unit.idx <= 9){
				setAction(AC_DEFENSE);
				def = true;	
			}else if(unit.idx == 22){
				setAction(AC_DEFENSE);
				def = true;
			} 
			
		}
		
		// These attackers set no cooldown, so they can hit the same target on every attack frame.
		switch (unit.idx) {
		case 7:
		case 11:
		case 12:
		case 17:
		case 22:
			break;
		default:
			hitCheck[mIdx] = 1;
			hitTick[mIdx] = 0;
			break;
		}
		
		
		
		// Invulnerable targets still register the cooldown above but take no effects.
		if(super_tick>0) return;
		
		// Attacker 14 stuns half the time for a getRand(100) duration, halved for heroes and at
		// least 1; idx 15 to 19 are immune.
		if( (unit.idx == 14) && staticValue.getRand(100) < 50){
			if(idx < 15 || idx > 19){
				runAnimation(true, STUN, 0L);
				maxTick[AC_STUN] = staticValue.getRand(100);
				if(idx >= 25){
					maxTick[AC_STUN] /= 2;
				}
				if(maxTick[AC_STUN] < 1) maxTick[AC_STUN] = 1;
			}
		}
		// Attacker 13 knocks back for 5 updates, 70 % of the time for idx below 25 and 30 %
		// otherwise.
		if(unit.idx == 13 ){
			if(idx < 25){
				if( staticValue.getRand(100) < 70){
					runAnimation(true, WAIT, 0L);
					setAction(AC_KNOCKBACK);
					maxTick[AC_KNOCKBACK] = 5;
				}
			}else{
				if( staticValue.getRand(100) < 30){
					runAnimation(true, WAIT, 0L);
					setAction(AC_KNOCKBACK);
					maxTick[AC_KNOCKBACK] = 5;
				}
			}
			
		}
		// Attacker 20 heals instead of hurting, capped at MAXHP.
		if(unit.idx == 20 ){
			if(HP < MAXHP)
				HP+=unit.getDamage();
			if(HP > MAXHP)
				HP = MAXHP;
				
			setAction(AC_HEALING);
		}else{
			
			// Worked normal blow: 120 raw, times 1.1 for type advantage gives 132, minus DEF 30
			// gives 102, split over 3 hit frames gives 34 per frame.
			float dmg =  unit.getDamage();
			
			if(super_tick > 0) dmg = 0;
			
			if(unit.idx < 25){
				if(isDamagePlus(idx,unit.idx)){
					dmg *= 1.1f;
				}
				if(def) dmg *= 0.8f;
			}else{
				// A hero's special frame uses the per-frame S_ATT instead of the rolled damage.
				if(unit.getSpecialAttackFrame()){
					dmg = unit.S_ATT;
				}
				
			}
			
			// Hero against hero: 20 % more when getHeroAttrWin holds.
			if(unit.idx >= 25 && idx>= 25){
				if(staticValue.getHeroAttrWin(idx, unit.idx)){
					dmg *= 1.2f;
				}
			}
			if(unit.check[AC_ATTACK_BUFF] > 0){
				dmg *= 1.05f;
			}
			
			// Special-frame damage is not split by frame count, since S_ATT is already per frame.
			if(unit.getSpecialAttackFrame()){
				if(idx<25 && unit.idx >= 25){
					if(staticValue.HERO_ATTRIBUTE[unit.idx - 25]==3){
						// Attribute 3 heroes freeze non-hero targets for AC_ICE's 100 updates.
						iceAni();
					}
				}
				
				if(unit.state == VS_ATTACK_SPECIAL){
					dmg *= 1.5f;
				}
				// When the attacker has AC_DEFENSE_BUFF active, only 95 % of this unit's DEF is
				// subtracted.
				if(unit.check[AC_DEFENSE_BUFF] > 0){
					dmg -= DEF*0.95f;
				} else {
					dmg -= DEF;
				}
				
				// A blow that defence fully absorbs still removes 1 HP.
				if(dmg <= 0) HP--;
				else HP -= (int)dmg;
			}else{
				if(unit.check[AC_DEFENSE_BUFF] > 0){
					dmg -= DEF*0.95f;
				} else {
					dmg -= DEF;
				}
				
				// Spreads the blow over the attacker's hit frames, the count in column 0.
				dmg /= staticValue.UNIT_FRAME_ATTACK[unit.idx][0];
				if(dmg <= 0) HP--;
				else HP -= (int)dmg;
			}
			
			
			
			
			CheckKill();
		}
		
		// A landed hero special starts action idx - 25 + 10 on the target, e.g. idx 25 starts the
		// knock-up action 10.
		if(unit.idx >= 25 && unit.idx < 49){
			if((unit.state == SPECIAL) ){
				if(unit.getSpecialAttackFrame()){
					setAction(unit.idx - 25 + 10);
				}
			}
		}
		
		if((unit.state == VS_ATTACK || unit.state == VS_ATTACK_SPECIAL)){
			if(unit.getAttackFrame() || unit.getSpecialAttackFrame()){
				setAction(AC_VS_HIT);
			}
		}
		
		
		
		// Attacker 19 may land two extra blows before its Attack flag is set; reAttack resets on
		// any state change.
		if(unit.idx == 19  && unit.reAttack < 2){
			unit.reAttack++;
		}else{
			unit.Attack = true;
		}
	}
	
	/**
	 * Entering DIE makes getAlive false at once; after AC_DIE's 20 updates the state becomes NULL.
	 */
	public void CheckKill(){
		if(HP <= 0){
			HP = 0;
			setAction(AC_DIE);
			runAnimation(true, DIE, 0L);
		}	
	}
	/**
	 * Non-door attacks by idx 25 and above fire the special when SP is full, spending all of it.
	 */
	public void attack(boolean door){
		if (idx < 25) {
			setAction(AC_ATT);
			runAnimation(true, ATTACK, 0L);
		} else {
			if(door || SP != MAXSP){
				setAction(AC_ATT);
				runAnimation(true, ATTACK, 0L);
			}else{
				runAnimation(true, SPECIAL, 0L);
				SP = 0;
			}
		}
	}
	
	public void waitAni(){
		if(!getAlive()) return;
		runAnimation(true, WAIT, 0L);
	}
	
	public void iceAni(){
		if(!getAlive()) return;
		runAnimation(true, ICE, 0L);
	}
	
	public void attackAni(){
		if(!getAlive()) return;
		frame = staticValue.UNIT_FRAME_ATTACK[idx][1];
	}
	
	/**
	 * Column 0 up to 3 lists that many exact hit frames in columns 1 onward; above 3, columns 1
	 * and 2 bound an inclusive range.
	 */
	public boolean getAttackFrame() {	
		if(staticValue.UNIT_FRAME_ATTACK[idx][0] <= 3){
			for(i =0;i < staticValue.UNIT_FRAME_ATTACK[idx][0]; i++){
				if(staticValue.UNIT_FRAME_ATTACK[idx][i+1] == frame) return true;
			}
		}else{
			if(frame >= staticValue.UNIT_FRAME_ATTACK[idx][1] && frame <= staticValue.UNIT_FRAME_ATTACK[idx][2]) return true;
		}
		
		return false;
	}
	/**
	 * Same test five frames ahead, so it is true five frame steps before a hit frame.
	 */
	public boolean preGetAttackFrame() {
		if(staticValue.UNIT_FRAME_ATTACK[idx][0] <= 3){
			for(i =0;i < staticValue.UNIT_FRAME_ATTACK[idx][0]; i++){
				if(staticValue.UNIT_FRAME_ATTACK[idx][i+1] == frame+5) return true;
			}
		}else{
			if(frame+5 >= staticValue.UNIT_FRAME_ATTACK[idx][1] && frame+5 <= staticValue.UNIT_FRAME_ATTACK[idx][2]) return true;
		}
		
		return false;
	}
	public boolean getSpecialFrame() {
		if(idx >= 25){
			gTmp = idx - 25;
			if(frame >= staticValue.HERO_SPECIAL_ATTACK[gTmp][0] && frame <= staticValue.HERO_SPECIAL_ATTACK[gTmp][1]) return true;
		}
		
		return false;
	}
	public boolean getFireEffectFrame() {
		if(idx >= 25){
			gTmp = idx - 25;
			if(frame >= staticValue.HERO_SPECIAL_EFFECT[gTmp][3] && frame <= staticValue.HERO_SPECIAL_EFFECT[gTmp][4]){
				return true;
			}
		}
		return false;
	}
	/**
	 * Checks up to three shake frames in order; a negative column ends the search with false.
	 */
	public boolean getLandShakeFrame() {
		if(idx >= 25){
			gTmp = idx - 25;
			gTmp2= staticValue.HERO_SPECIAL_EFFECT[gTmp][0];
			if(gTmp2>=0){
				if(frame == gTmp2) return true;
			}else return false;
			gTmp2= staticValue.HERO_SPECIAL_EFFECT[gTmp][1];
			if(gTmp2>=0){
				if(frame == gTmp2) return true;
			}else return false;
			gTmp2= staticValue.HERO_SPECIAL_EFFECT[gTmp][2];
			if(gTmp2>=0){
				if(frame == gTmp2) return true;
			}else return false;
		}
		return false;
	}
	
	/**
	 * Column 2 other than -1 lists that many exact frames from column 3; -1 means columns 3 and 4
	 * bound a range.
	 */
	public boolean getSpecialAttackFrame() {
		if(idx >= 25){
			gTmp = idx - 25;
						
			if(staticValue.HERO_SPECIAL_ATTACK[gTmp][2] != -1){
				for(i =0;i < staticValue.HERO_SPECIAL_ATTACK[gTmp][2]; i++){
					if(staticValue.HERO_SPECIAL_ATTACK[gTmp][i+3] == frame) return true;
				}
			}else{
				if(frame >= staticValue.HERO_SPECIAL_ATTACK[gTmp][3] && frame <= staticValue.HERO_SPECIAL_ATTACK[gTmp][4]) return true;
			}
			
			
		}
		
		return false;
	}
	/**
	 * With set false this is the per-update step and next_state is ignored; with set true it
	 * switches to next_state and loads its frame range.
	 */
	public void runAnimation(boolean set, int next_state, long elspedTime){
		if(!set){
			
			// SP grows by one per update, except during special frames.
			if(getAlive() && !getSpecialFrame()){
				SP++;
				if(SP > MAXSP) SP = MAXSP;
			}
			
			time += elspedTime;
			if(super_tick >0) super_tick--;
			
			// In ATTACK each update steps a frame, except on the last attack frame, where time
			// builds up to delay, so the pause falls there; idx 21 to 23 never pause.
			if(state == ATTACK){
				switch (idx) {
				case 21:
				case 22:
				case 23: 
					time = delay[state] ;
					break;
				default:
					if(frame != staticValue.UNIT_FRAME_WALK_ATTACK[idx][3]){
						time = delay[state] ;
					}
					break;
				}
			}
			for(int i=0;i<20;i++){
				if(hitCheck[i] > 0){
					this.hitTick[i]++;
					if(hitTick[i] > 15) hitCheck[i] = 0;
				}
			}
			for(int i =0;i< ACTION_NUM; i++){
				if(check[i] > 0){
					tick[i]++;
					// Reaching maxTick ends the action and runs its finishing step below.
					if(tick[i] == maxTick[i]){
						check[i] = 0;
						switch (i) {
						case AC_DIE:
							state = NULL;
							break;
						case AC_VS_ATTACK_MOVE:
							// The charge ends in a special attack when SP is full, otherwise a
							// normal VS attack.
							if(SP == MAXSP){
								runAnimation(true, VS_ATTACK_SPECIAL, 0L);
								SP = 0;
							}else{
								runAnimation(true, VS_ATTACK, 0L);
							}
							break;
						case AC_VS_HIT:
						case AC_VS_DODGE:
							// Restores the x saved when the dodge or hit began.
							dx = actionPhase;
							break;
						case AC_ICE:
						case AC_STUN:
						case AC_KNOCKBACK:
							if(getAlive()){
								runAnimation(true, WALK, 0L);
							}
							break;
						default:
							break;
						}
						
					}else{
						if(getAlive())
						switch (i) {
						case AC_STUN:
						case AC_KNOCKBACK:
						// Pushed back a random amount on each of the first four updates.
						case 21:
							if(tick[i] <5){
								if(dir == 0){
									dx+= staticValue.getRand(20);
								}else{
									dx-= staticValue.getRand(20);
								}	
							}
							break;
						// Damage lands on ticks 1, 8, ..., 113, so 17 times over 120 ticks; HP is
						// held at 1 or more, so poison alone never kills.
						case AC_POISON:
							if(super_tick == 0){
								if(tick[i] % 7 == 1){
									HP -=poisonDamage;
								}
							}
							if(HP < 1) HP = 1;
							break;
						case 10:
							// knocked up: fly back, rising for 15 ticks and then falling
							if(dir == 0){
								dx += hv[1]/30;
							}else{
								dx -= hv[1]/30;
							}
							// Action 10 lasts 29 updates, so it rises for 14 and falls for 14,
							// ending at its start height; hv[0] 130 moves 4 pixels each.
							if(tick[i] < 15){
								dy -= (int)(hv[0]/29);
							}else{
								dy += (int)(hv[0]/29);
							}
							break;
						// Actions 11 and 12 drift the unit back by small random steps.
						case 11:
							if(dir == 0){
								dx += staticValue.getRand(3)+1;
							}else{
								dx -= staticValue.getRand(3)+1;
							}
							break;
						case 12:
							if(dir == 0){
								dx += staticValue.getRand(7)+1;
							}else{
								dx -= staticValue.getRand(7)+1;
							}
							break;
						// Moves 10 back on updates 1 to 10 and 10 forward on 11 to 19; its end
						// restores the saved x.
						case AC_VS_DODGE:
							if(tick[i]<11){
								if(dir == 0){
									dx+= 10;
								}else{
									dx-=10;
								}
							}else{
								if(dir == 0){
									dx-= 10;
								}else{
									dx+=10;
								}
							}
							break;
						// Charge and return follow DefAni.accelationRate from the saved x, 200
						// pixels at full rate for attacks and 60 for touches.
						case AC_VS_ATTACK_MOVE:
							if(dir == 0){
								dx = actionPhase - DefAni.accelationRate[tick[i]] * 200;
							}else{
								dx = actionPhase + DefAni.accelationRate[tick[i]] * 200;
							}
							break;
						case AC_VS_ATTACK_AFTER_MOVE:
							if(dir == 0){
								dx = actionPhase + DefAni.accelationRate[tick[i]] * 200;
							}else{
								dx = actionPhase - DefAni.accelationRate[tick[i]] * 200;
							}
							break;	
						case AC_VS_TOUCH_MOVE:
							if(dir == 0){
								dx = actionPhase - DefAni.accelationRate[tick[i]] * 60;
							}else{
								dx = actionPhase + DefAni.accelationRate[tick[i]] * 60;
							}
							break;
						case AC_VS_TOUCH_AFTER_MOVE:
							if(dir == 0){
								dx = actionPhase + DefAni.accelationRate[tick[i]] * 60;
							}else{
								dx = actionPhase - DefAni.accelationRate[tick[i]] * 60;
							}
							break;
						case AC_VS_HIT:
							dx += staticValue.getRand(40)-20;
							break;
						case AC_TONADO:
							{
								
								// In phases 1 to 3 the unit is pushed back, capped at x 750.
								if(actionPhase > 0 && actionPhase < 4){
									dx += 3*skillLv;
									if(dx > 750) dx = 750;
								}
								
								// Phase 0 follows the TONADO_ANIMATION offsets for 40 frames;
								// phase 4 drops by actionFrame per update down to the ground line.
								switch (actionPhase) { 
								 case 0: 
									 dx-= staticValue.TONADO_ANIMATION[actionFrame][0];
									 dy-= staticValue.TONADO_ANIMATION[actionFrame][1]; 
									 break;
								 case 4: 
									 dy +=actionFrame; 
									 if(dy>374) 
									 dy = 374;
									 if(actionFrame==actionMaxFrame-2) dy=380; 
									 break; 
								 default: 
									 break; 
								 }
								 
								 actionFrame++;
								 if(actionFrame==actionMaxFrame){
									 actionFrame = 0;
									 if(actionPhase < 4){
										 actionPhase++;
										 // Phases 1 and 2 last 20 plus getRand(10) updates, phase
										 // 3 20 and phase 4 29.
										 actionMaxFrame = staticValue.getRand(10)+ 20;
										 if(actionPhase == 4){ actionMaxFrame = 29; }
										 if(actionPhase == 3){ actionMaxFrame = 20; }
									 }else{ 
										 
										 check[AC_TONADO] = 0; 
										 
										 dy = 374;
										 
										 HP-=actionDmg; 
										 CheckKill(); 
									 }
								 }

							}
							
							break;
						
						
						default:
							break;
						}
					}
				}
			}
			
			// Movement, box and frame advance only once per delay[state].
			if(time >= delay[state]){
				time = 0;
				switch (state) {
					case WALK:
						if(dir == 0){
							dx-=speed;
						}else{
							dx+=speed;
						}

						
						// Walking stops at x 130 for dir 0; for the other side limits depend on
						// idx and switch the unit to WAIT.
						if(dir == 0){
							if(dx < 130) dx = 130;
						}
						else{
							switch (idx) {
							case 20:
								if(dx>690 - staticValue.unit_status[idx][9]) {
									dx = 690 - staticValue.unit_status[idx][9];
									waitAni();
								}
								break;
							case 21:
							case 23:
								if(dx>690 - staticValue.unit_status[idx][9]/3){
									dx = 690 - staticValue.unit_status[idx][9]/3;
									waitAni();
								} 
								break;
							default:{
								if(idx >= 25){
									if(dx>685){
										dx = 685;
										waitAni();
									}
								}else{
									if(dx>700){
										dx = 700;
										waitAni();
									}
								}
							}
								
								break;
							}
						}
						break;
					case AC_KNOCKBACK:
						if(dir == 0){
							dx-=2;
						}else{
							dx+=2;
						}
						break;
					default:
						break;
				}
				
				
				// Rebuilds the box from the centre-bottom point; idx 15 to 19 shift it 4 pixels
				// right.
				if(idx>=15 && idx <=19){
					region[0] = (int)dx -hx +4; //left
					region[1] = (int)dy -hy;
				}else{
					region[0] = (int)dx -hx; //left
					region[1] = (int)dy -hy;
				}
				
				
				frame++;
				// effFrame cycles 0 to 14 while a fire effect frame is showing.
				if(getFireEffectFrame()){
					effFrame++;
					if(effFrame > 14){
						effFrame =0;
					}
				}
				
				
				
				if(Attack){
					Attack = false;
				}
				// Walk and other loops restart; one-shot animations return to WALK, and VS attacks
				// also start the return move.
				if(frame > e_frame){
					switch (state) {
					case WALK:
						frame = s_frame;
						break;
					case ATTACK:
					case WAIT:
					case SPECIAL:
						runAnimation(true, WALK, 0L);
						break;
					case VS_ATTACK:
					case VS_ATTACK_SPECIAL:
						runAnimation(true, WALK, 0L);
						setAction(AC_VS_ATTACK_AFTER_MOVE);
						break;
					default:
						frame = s_frame;
						break;
					}	
					
				}
			}
		}else{
			reAttack = 0;
			switch (next_state) {
			case WALK:
			case VS_WALK:
				setAnimation(staticValue.UNIT_FRAME_WALK_ATTACK[idx][0], staticValue.UNIT_FRAME_WALK_ATTACK[idx][1]);
				break;
			case ATTACK:
			case VS_ATTACK:
				setAnimation(staticValue.UNIT_FRAME_WALK_ATTACK[idx][2], staticValue.UNIT_FRAME_WALK_ATTACK[idx][3]);
				// Each attack pause is redrawn: column 7 times 10 plus 5 times getRand(10).
				delay[ATTACK] = staticValue.unit_status[idx][7] *10 + staticValue.getRand(10)*5;
				break;
			case STUN:
				setAnimation(staticValue.UNIT_FRAME_WALK_ATTACK[idx][0], staticValue.UNIT_FRAME_WALK_ATTACK[idx][0]);
				// Stun holds the first walk frame until AC_STUN's maxTick ends it.
				setAction(AC_STUN);
				break;
			case SPECIAL:	
			case VS_ATTACK_SPECIAL:
				// Reads HERO_SPECIAL_ATTACK by idx - 25, so only idx 25 and above may enter these
				// states.
				setAnimation(staticValue.HERO_SPECIAL_ATTACK[idx-25][0], staticValue.HERO_SPECIAL_ATTACK[idx-25][1]);
				break;
			case ICE:
				setAction(AC_ICE);
				// falls through: frozen units hold their first walk frame
			case WAIT:
				setAnimation(staticValue.UNIT_FRAME_WALK_ATTACK[idx][0], staticValue.UNIT_FRAME_WALK_ATTACK[idx][0]);
				break;
			case DIE:
				// Shows the single death frame from column 4.
				setAnimation(staticValue.UNIT_FRAME_WALK_ATTACK[idx][4], staticValue.UNIT_FRAME_WALK_ATTACK[idx][4]);
				break;
			}
			// The state changes only after the frame range and action are set.
			state = next_state;
		}
	}

	int talkFrame;
	String talkStr;

	/**
	 * Shows str and restarts the talk frame count.
	 */
	public void setTalk(String str){
		talk = true;
		talkFrame = 0;
		talkStr = str;
	}
	
	/**
	 * Adds HP, capped at MAXHP.
	 */
	public void plusHP(int val){
		HP += val;
		if(HP >= MAXHP)
			HP = MAXHP;
	}
	
	/**
	 * Adds SP, capped at MAXSP, so a full bar lets the next non-door attack be a special.
	 */
	public void plusSP(int val){
		SP += val;
		if(SP >= MAXSP)
			SP = MAXSP;
	}
	
}
