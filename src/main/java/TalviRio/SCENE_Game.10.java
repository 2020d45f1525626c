package TalviRio;

import ddd.engine.EffectAnimation;

public class SCENE_Game {
	MainClass main;

	public MAP m;
	OBJ_UNIT unit[][];

	EffectAnimation[] SolEff;
	EffectAnimation[] DoorEff;
	EffectAnimation[] StoneEff;
	EffectAnimation[] BackAni;
	EffectAnimation[] lightEff;
	EffectAnimation doorRepairEff;
	public EffectAnimation effTutorial;
	public EffectAnimation effTouchScreen;

	long nowScore;
	long totalScore;
	long minusScore;
	long bonusMoney;
	int clearGrade;

	int bonusMoney_Door;
	int bonusMoney_VS;
	int bonusMoney_Grade;
	int gTmp1;

	int vsWinNum;
	int vsLoseNum;

	public int miniScene;
	public int miniSceneStatus;
	int miniSceneFrame;
	int miniTab;

	int nextMiniScene;
	int agoMiniScene;
	boolean touchPress;

	boolean mainBuff;

	int[] tick;

	structDoor door;

	int[] pos1;
	int[] pos2;

	MINIGAME_DOOR minigame_door;
	MINIGAME_ESCAPE minigame_esc;
	float[] lightEffExDir;
	float[] lightEffExDirFrame;
	boolean appearDoorRepair;
	int appearDoorRepairHP;

	public void SetNextMiniScene(int next) {
		agoMiniScene = miniScene;
		miniSceneStatus = 1;
		miniSceneFrame = 0;
		nextMiniScene = next;
		miniTab = 0;
		touchPress = false;

		// Entering scene 1 or 2 uses up one turn of a map event. The event is killed when its v2
		// reaches 0.
		if (nextMiniScene == 1 || nextMiniScene == 2) {
			main.toast.kill();
			effTutorial.kill();
			effTouchScreen.kill();
			main.StopSnd(true);

			if (main.map.mapEvent.check) {
				if (main.map.mapEvent.v2 > 0) {
					main.map.mapEvent.v2--;
					if (main.map.mapEvent.v2 == 0) {
						main.map.mapEvent.kill();
					}
				}
			}
			else if (main.map.mapEventTurn > 0) {
				main.map.mapEventTurn--;
			}
		}

		switch (next) {
		case 0:
		{
			yubi_run(true,0,0);
			touchPress = false;
			// Only leaving scene 3 stays in status 1 and plays BackAni[2]. Every other switch to 0
			// takes effect at once.
			if(  miniScene == 3){
				mainBuff = false;
				BackAni[2].set(0,0,0);
			}else{
				mainBuff = false;
				miniSceneStatus = 2;
				miniScene = 0;
				return;
			}
		}
		break;

		case 1:
		{
			for (int i = 0; i < 20; i++) {
				// Base x is (i/4)*150+150 and base y is (i%3)*100+300, each shifted by a random
				// term. For i=5 that gives 300 and 500.
				lightEff[i].set(( i / 4) * 150 + 150 + getRand(150)-75,
						( i % 3) * 100 + 300 + getRand(100)-50,
						getRand(2));

				lightEff[i].v1 = getRand(3);
				lightEff[i].v3 = (getRand(4)+2)*60;
				lightEff[i].v2 = getRand(30);
				lightEff[i].v4 = getRand(4) * 120 + 120;

				lightEffExDirFrame[i]=0;
				lightEffExDir[i] = getRand(5) * 15 + 60;
			}
		}
		break;

		case 2:
		{
			tick[0]=0;
			tick[1]=0;
			tick[2]=0;
		}
		break;

		case 3:
		{
			miniTab = 0;
			BackAni[1].set(0,0,0);
		}
		break;

		case 4:
		case 6:
		case 7:
		{
			if (next == 6) {
				minigame_door.init();
			}

			if (next == 7) {
				minigame_esc.init();
			}

			miniSceneStatus = 2;
			miniScene = next;
		}
		break;

		default:
			break;
		}
	}

	public void ActionDoorHit(int num) {
		main.PlaySnd(getRand(2) + 65, false);
		main.vib(100);

		DoorEff[0].set(0, 0, 0);
		DoorEff[1].set(0, 0, 0);

		door.hit(unit[1][num]);

		// appearDoorRepair makes the repair effect start once, the first time HP falls to the
		// threshold.
		if( !appearDoorRepair && door.HP <= appearDoorRepairHP ){
			appearDoorRepair = true;
			doorRepairEff.set(0,0,0);
		}
		if( door.HP == 0 ){
			doorRepairEff.kill();
		}

		SetEffect(SolEff,(int)(door.pos[0]+door.pos[2]),
				(int)(door.pos[1] + door.pos[3]/2)+15,
				(int)(getRand(36)*10),
				(int)(getRand(2))
		, 0);

		SetEffect(StoneEff,
				20+(int)(getRand(5)*20),
				155+(int)(getRand(4)*20)
		, 0, (int)(getRand(3)),
		(int)(getRand(2)));
	}

	public void SetHitEffect(int dir_type,int num1,int num2) {
		if( dir_type == 0 ) {
			SetEffect(SolEff,unit[1][num2].dx - unit[1][num2].hx,
					unit[1][num2].dy - (unit[1][num2].hy / 2),
					(int)(getRand(36)*10),
					(int)(getRand(2))
			, 0);
			if(unit[0][num1].idx < 25 )main.PlaySnd(getRand(3)+13,false);
			else main.PlaySnd(getRand(2)+25,false);
		} else {
			SetEffect(SolEff,unit[0][num2].dx + unit[0][num2].hx,
					unit[0][num2].dy - (unit[0][num2].hy / 2),
					(int)(getRand(36)*10),
					(int)(getRand(2))
			, 0);
			if( unit[1][num1].idx < 25 )main.PlaySnd(getRand(3)+13,false);
			else main.PlaySnd(getRand(2)+25,false);
		}

	}

	public void CheckUnitCollision() {
		int numloop = 2;
		int in,jjj;
		for( int dir = 0 ; dir < numloop ; dir ++ ) {
			if( dir == 0 ) { in = 0; jjj = 1; }
			else  { in = 1; jjj = 0; }
			for( int ii = 0 ; ii < 20 ; ii++ ){
				if( unit[in][ii].getAlive() ) {
					{
						if( in == 0 ) {
							pos1[0] = unit[in][ii].region[0];
							pos1[1] = unit[in][ii].region[1];
							// Side 0 reaches right: only the third value grows, by the reach in
							// unit_status column 9.
							pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9];
							pos1[3] = unit[in][ii].region[3];
							// Units 21 and 23 gain 4 reach per level on side 0 but only 2 on side
							// 1. With reach 50 at lv 3 that is 62 against 56.
							if( unit[in][ii].idx == 21 || unit[in][ii].idx == 23 ) pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 4 );
						} else {
							// Side 1 units beyond x 755 are skipped for the whole frame: no
							// attacks, no door hits and no special hits.
							if( unit[in][ii].dx > 780-25)continue;
							// Side 1 reaches left: x moves left by the reach and the third value
							// grows by the same amount. Since door.pos and specialRegion use the
							// third value as a width, the right edge stays put.
							pos1[0] = unit[in][ii].region[0] - staticValue.unit_status[unit[in][ii].idx][9];
							pos1[1] = unit[in][ii].region[1];
							pos1[2] = unit[in][ii].region[2] + staticValue.unit_status[unit[in][ii].idx][9];
							pos1[3] = unit[in][ii].region[3];
							if( unit[in][ii].idx == 21 || unit[in][ii].idx == 23 ){
								pos1[0] = unit[in][ii].region[0] - ( staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 2 ) );
								pos1[2] = unit[in][ii].region[2] + ( staticValue.unit_status[unit[in][ii].idx][9] + ( unit[in][ii].lv * 2 ) );
							}
						}

						// unit 20 acts on wounded units of its own side instead of enemies
						if( unit[in][ii].idx == 20 ) {
							for( int jj = 0 ; jj < 20 ; jj++ ){
								if( unit[in][jj].getAlive() && unit[in][jj].idx != 24) {
									{
										System.err.println("state : "+unit[in][ii].state);
										System.err.println("getAttackFrame : "+unit[in][ii].getAttackFrame());
										System.err.println("Attack : "+unit[in][ii].Attack);

										if( jj != ii && main.cutil.AABB(pos1, unit[in][jj].region) ) {
											if( unit[in][jj].HP < unit[in][jj].MAXHP ){
												if( unit[in][ii].state == 1 ) {
													unit[in][ii].attack(false);
												}

												if( unit[in][ii].state == 2 &&
														unit[in][ii].getAttackFrame() ) {
													if( !unit[in][ii].Attack && unit[in][jj].HP < unit[in][jj].MAXHP ) {
														unit[in][jj].hit(true, ii, unit[in][ii]);
													}
												}
											}
										}
									}
								}
							}
							// Overlapping an enemy makes the healer wait rather than attack. The
							// continue below keeps it out of all enemy and door checks.
							if( unit[in][ii].state == 1 ) {
								for( int jj = 0 ; jj < 20 ; jj++ ) {
									if( unit[jjj][jj].getAlive() && main.cutil.AABB(pos1,unit[jjj][jj].region) ){
										unit[in][ii].waitAni();
									}
								}
							}
							continue;
						}

						// This keeps the idx of the last overlapping opponent when both units have
						// idx 25 or more. vs_status is left unchanged when there is none.
						gTmp1 = -1;
						for( int jj = 0 ; jj < 20 ; jj++ ){
							if( unit[jjj][jj].getAlive() && main.cutil.AABB(pos1, unit[jjj][jj].region) ) {
								{
									if( unit[in][ii].idx >= 25 && unit[jjj][jj].idx >= 25 ) {
										gTmp1 = unit[jjj][jj].idx;
									}
									if( unit[in][ii].state == 1 ) {
										unit[in][ii].attack(false);
									}

									if( unit[in][ii].state == 2 &&
											unit[in][ii].getAttackFrame() ) {
										// A hit lands only on an attack frame while Attack is
										// false and the target's getHitReady(ii) accepts it.
										if( !unit[in][ii].Attack && unit[jjj][jj].getHitReady(ii) ) {

											// These idx values never deal this direct hit. Idx 7
											// does hit units here but is kept off the door below.
											switch( unit[in][ii].idx ){
											case 5:
											case 6:
											case 8:
											case 9:
											case 21:
											case 23:
											case 24:
											case 35:
											case 40:
												break;
											default:
												if( unit[in][ii].idx < 25 &&
												unit[in][ii].idx == 7 )
													main.PlaySnd(17,false);
												unit[jjj][jj].hit(true, ii, unit[in][ii]);
												SetHitEffect(in,ii,jj);
												break;
											}
										}
									}
								}
							}
						}
						if( gTmp1 > -1 ) {
							unit[in][ii].vs_status = gTmp1;
						}

						// units of side 1 attack the door when it is in range
						if( in == 1 && main.cutil.AABB(pos1, door.pos) ) {
							if( unit[in][ii].state == 1 ) {
								unit[in][ii].attack(true);
							}

							if( unit[in][ii].state == 2 &&
									unit[in][ii].getAttackFrame() ) {
								if( !unit[in][ii].Attack ) {
									switch( unit[in][ii].idx ){
									case 5:
									case 6:
									case 7:
									case 8:
									case 9:
									case 21:
									case 23:
									case 24:
									case 35:
									case 40:
										break;

									default:
										ActionDoorHit(ii);
										break;
									}
								}
							}
						}

						if( unit[in][ii].idx >= 25  &&  unit[in][ii].getSpecialAttackFrame() ){

							pos1[0] = unit[in][ii].specialRegion[0];
							pos1[1] = (int)unit[in][ii].dy + unit[in][ii].specialRegion[1];
							pos1[2] = unit[in][ii].specialRegion[2];
							pos1[3] = unit[in][ii].specialRegion[3];

							// -1 anchors the box at dx. Any other value picks the getHeroPartPos
							// part whose x is used.
							pos2[0] = -1;
							switch( unit[in][ii].idx ) {
							case 26:
								pos2[0] = 1;
								break;
							case 29:
								pos2[0] = 1;
								break;
							case 30:
								pos2[0] = 4;
								break;
							case 32:
								pos2[0] = 9;
								break;
							case 35:
								pos2[0] = 10;
								break;
							case 36:
								pos2[0] = 3;
								break;
							case 37:
								pos2[0] = 1;
								break;
							case 38:
								pos2[0] = 9;
								break;
							default:
								break;
							}

							if( in == 0 ){
								if( pos2[0] > -1 ){
									pos1[0] += (int)getHeroPartPos(unit[in][ii],pos2[0]).x;
								}else pos1[0] += (int)unit[in][ii].dx;
							}else{
								if( pos2[0] > -1 ){
									pos1[0] += (int)getHeroPartPos(unit[in][ii],pos2[0]).x - pos1[2];
								}else pos1[0] += (int)unit[in][ii].dx - pos1[2];
							}

							// Special hits check only getHitReady, not the Attack flag.
							for( int jj = 0 ; jj < 20 ; jj++ ){
								if( unit[jjj][jj].getAlive() && unit[jjj][jj].getHitReady(ii) && main.cutil.AABB(pos1, unit[jjj][jj].region) ) {

									unit[jjj][jj].hit(true, ii, unit[in][ii]);
									SetHitEffect(in,ii,jj);
								}
							}

						}
					}
				}
			}
		}
	}

	public void ClearMap() {
		int enemyMoney = 0;
		bonusMoney_Door = 0;
		bonusMoney_VS = 0;
		bonusMoney_Grade = 0;

		int max = m.getMaxCreate();
		for( int i = 0 ; i < max ; i++ ) {
			enemyMoney += staticValue.getUnitCreateGold(m.getCreateIdx(i), MAP.MAP_INFO[m.idx][5]);
		}

		totalScore = enemyMoney;
		// Score starts as the summed creation gold of every spawned enemy, less minusScore.
		nowScore = enemyMoney - minusScore;

		// undamaged door bonus
		if( door.HP == door.MAXHP ) {
			// This 5% is added before grading, so it can raise the grade and bestScore. With 2000
			// enemy gold it adds 100.
			nowScore = (long)(nowScore + enemyMoney * 0.05f);
			bonusMoney_Door = (int)(enemyMoney * 0.05f);
			bonusMoney += bonusMoney_Door;
		}

		// Gives 1000 per win and takes 500 per loss, paid only when positive. 3 wins and 4 losses
		// pay 1000.
		if( vsWinNum * 1000 - vsLoseNum * 500 > 0 ) {
			bonusMoney_VS = vsWinNum * 1000 - vsLoseNum * 500;
			bonusMoney += bonusMoney_VS;
		}

		if( nowScore > main.ud.bestScore[m.idx] ) {
			main.ud.bestScore[m.idx] = (int)nowScore;
		}

		// Grades by the share of totalScore kept. 1500 of 2000 is 75%, grade 2, but grade 3 on map
		// 0.
		if( nowScore < totalScore * 0.5f ) clearGrade = 1;
		else if( nowScore < totalScore * 0.85f ) clearGrade = 2;
		else clearGrade = 3;

		// the first map uses lower grade thresholds
		if( m.idx == 0 ) {
			if( nowScore < totalScore * 0.3f ) clearGrade = 1;
			else if( nowScore < totalScore * 0.6f ) clearGrade = 2;
			else clearGrade = 3;
		}

		if( clearGrade == 3 ) {
			bonusMoney_Grade = (int)(enemyMoney * 0.1f);
			bonusMoney += bonusMoney_Grade;
		}

		main.ud.setGold(main.ud.getGold() + bonusMoney);

		// The stored grade is only ever raised.
		if( main.ud.clearGrade[m.idx] < clearGrade ) {
			main.ud.clearGrade[m.idx] = clearGrade;
		}

		main.ud.mapClearNo = m.idx;

		if( !main.ud.allClear && ( (m.idx == 48 && main.ud.clear[49] == 2) || (m.idx == 49 && main.ud.clear[48] == 2) ) ) {
			main.ud.mapClearState = 3;
		} else if( !main.ud.hero_event[m.idx] && MAP.MAP_INFO[m.idx][7] > -1 ) {
			main.ud.mapClearState = 2;
		} else {
			main.ud.mapClearState = 1;
		}

		// Saves only after gold, grade and clear state are all updated.
		main.SaveGame();
	}
}
