/*
 * Checks whether a unit tab holds a unit that can be unlocked now, and keeps three fixed goldEvent
 * tables of amounts, chat indexes and chat lines.
 */
package TalviRio;


public class  CheckCondition
{
	MainClass main;
        /**
         * Scan state is kept in fields, so after a call these hold the last tab's range and the
         * index where the scan stopped.
         */
        int tabCount, tabStart;
	int scanIndex, spareIndex;

	int spareValueA;
	int spareValueB;

	public CheckCondition(MainClass main)
	{
		this.main = main;
	}

	/**
	 * Tab 0 scans units 0 to 24, tab 1 scans 25 to 40, and tab 2 scans 49 to 58. It returns true
	 * at the first unit whose value is 1 and whose CheckNeedStar requirement (mode 0 for tab 2,
	 * mode 1 otherwise) is within main.ud.totalStar. Any other tab scans nothing and returns
	 * false.
	 */
	public boolean getTabAppear(int tab)
	{
		tabCount = 0;	tabStart=0;

                switch(tab)
                {
                        case 0 : tabStart = 0; tabCount = 25; break;
                        case 1 : tabStart = 25; tabCount = 16;
                                 break;
                        case 2 : tabStart = 49; tabCount = 10; break;
                }

		for(scanIndex=tabStart; scanIndex < tabStart+tabCount; scanIndex++)
		{
			// Tab 1 skips units whose HERO_OPEN_GOLD entry is negative, indexed from 0, so unit 30
			// reads entry 5.
			if(tab==1) {if(staticValue.HERO_OPEN_GOLD[scanIndex - 25] < 0) continue;}
			
			if(tab==2)
			{
				if(main.ud.unit[scanIndex] == 1 && main.upgrade.CheckNeedStar(scanIndex, 0) <= main.ud.totalStar)
				{ return true; }
			}
			else
			{
				if(main.ud.unit[scanIndex] == 1 && main.upgrade.CheckNeedStar(scanIndex, 1) <= main.ud.totalStar)
				{ return true; }
			}
		}
		return false;
	}
        
        /**
         * Has 18 entries, as do goldEvent_ChatIndex and goldEvent_Chat.
         */
        final int goldEvent_Money[] = {3000,1500,1500,1000,1500,1000,1000,2000,2000,1500,1500,1500,2000,2000,1500,2000,1500,1500};
    
    
        /**
         * Every value lies in 0 to 17, a valid index into the 18 goldEvent_Chat lines.
         */
        final int goldEvent_ChatIndex[] = {1,12,6,14,2,17,17,10,15,11,0,13,3,4,5,7,8,9};

        final String goldEvent_Chat[] = 
        {
            "형님! 무슨 생각 하시고 계신 건가요? 혹시..??",
            "지금 멀 훔쳐 보려고 그러는 거야? ",
            "멀 망설이는 건가? 그냥 장수 하나 구입하면 될 것을..",
            "때린 곳을 계속 때리다니.. 소문대로 무서운 남자군..",
            "주군! 이곳은 아직 저희가 싸울 수 없습니다. 힘을 길러 다음에 오도록 하죠!",
            "주군! 조조가 그만 좀 싸우자고 돈을 보냈습니다.",
            "주군! 손권이 그만 좀 싸우자고 돈을 보냈습니다.",
            "아~ 어지러워.. 날 어지럽게 해서 머하려고??",
            "지금 누워있는 거 맞지? 부끄럽게..",
            "돈이 없나보군. 내가 좀 도와주겠네..",
            "형님!! 역시 보물을 잘 찾는군요! 대단하십니다.",
            "귀찮게 좀 하지마! 난 휴식을 취하는 중이야!",
            "약해빠졌군. 내가 도움을 좀 주겠네~ 하하하!",
            "(뿌~웅!!) 미..안!! 나도 모르게 독가스를 살포했군!",
            "역시 우유부단하군! 천하통일을 하려면 좀 더 결단력을 길러야 할꺼야!",
            "스킬은 전투할때 꼭 필요한 기술인데.. 멀 그리 고민하는거야!",
            "여길 누른다고 머가 달라질것 같은가? 헛수고 그만 하도록!",
            "결단력이 필요한 땐 바로 결정하는 게 전투 승리에 도움이 될껄세..",
        };
        
	public void ShowEventMessage(int EventNo)
	{
            
        }

}
