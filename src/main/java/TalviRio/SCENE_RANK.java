/*
 * Shows a two-mode ranking screen and handles its touches; every per-mode array uses index 0 for
 * normal mode and 1 for infinite mode. Rank lines are drawn from text textures that are rebuilt
 * lazily. Load sets three flags and also builds the textures at once, and SCENE_PLAY rebuilds any
 * flagged texture before it draws. The frame shows the header, a three-place podium and a row of
 * up to rankCnt rankers that can be scrolled sideways. SCENE_TOUCH reads the touch rects that
 * SCENE_PLAY registered on the previous frame. It turns them into pressed states, drag scrolling
 * and server requests.
 */
package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.graphics.TextureEx;

public  class SCENE_RANK 
{	
    /**
     * Button ids index both uiTouch and button. Slot 0 is the drag area registered at the end of
     * SCENE_PLAY.
     */
    static final int RANK_PRE		 = 1;
    static final int RANK_NOR		 = 2;
    static final int RANK_ENDLESS	 = 3;
    static final int RANK_NEXT		 = 4;
    /**
     * EXIT_BUTTON+5 equals 10, the length of uiTouch and button.
     */
    static final int EXIT_BUTTON		= 5;	
	
	MainClass main;
    ImgProcess im;
    int WIDTH, HEIGHT;
    
	/**
	 * DrawTouch refills these rects every frame, and SetTp resets the prev/next rects to zeros on
	 * the first page or on a short list.
	 */
	Rect uiTouch[];
	/**
	 * Holds 1 while a button is pressed. All entries are cleared on every down event and again
	 * after every up event.
	 */
	int button[];
	
	boolean createText = false;
	boolean createTopText = false;
	boolean createMyText = false;
	
	// 20명에 대한 Rank 정보 보유변수
	int rankIcon[][];
	
	// 랭커 점수
	long  rankScore[][];
	
	// 랭커 이름
	String rankName[][];
	
	// 문자열 생성 텍스쳐
	TextureEx rankText[];
	
	// 나의 랭킹과 점수
	int     myRank;
	long 	myScore[];
	
	
	// 상위 랭커
	String topRankName[][];
	long topRankScore[][];
	int topRankIcon[][];
	
	/**
	 * sx is the last touch x during a drag. drawx is the row's scroll offset, kept between
	 * -109*rankCnt and 0. page numbers ranks from 20*page+1.
	 */
	int    sx, drawx, nowMode , page;	
	boolean drag;
	String[] RankStr = new String[3];
	
	/**
	 * Only the first rankCnt entries are drawn. A value below 20 greys out the next arrow.
	 */
	int	rankCnt;
	
    public SCENE_RANK( MainClass mMain )
    {
        main = mMain;
        im = main.im;
        WIDTH = main.WIDTH;
        HEIGHT = main.HEIGHT;
        
        uiTouch = new Rect[10];
        button = new int[10];
        for( int i=0; i<10; i++ )
            uiTouch[i] = new Rect();
                       
        // The first index is the mode and the second is the position on the page.
        rankIcon = new int[2][20];
    	rankScore = new long[2][20];
    	rankName = new String[2][20];
    	
    	// 가짜 데이터
    	for( int j=0; j<2; j++)
    	{
	    	for( int i=0; i<20; i++ )
	    	{
	    		// The bound 41 matches the number of unit_ani entries that Load resets, and
	    		// DrawFXG indexes unit_ani with this value.
	    		rankIcon[ j][ i] = staticValue.getRand( 41);
	    		rankScore[ j][i] = 1000*i;
	    		rankName[ j][ i] = j+"뭐임마" + i ;
	    	}
    	}
    	
    	// Slot 0 holds the player's line, slots 1 to 3 hold the podium labels, and slots 4 to 23
    	// hold the twenty row labels.
    	rankText = new TextureEx[24];    	 	    	
    	TextureEx.alloc( rankText );
    	
    	myRank = 100;
    	myScore = new long[2];
    	
    	//////////////////////////////////////
    	// 상위 기록 정보 초기화 
    	
		topRankName =  new String[2][3]; 
		topRankScore = new long[2][3];
		topRankIcon = new int[2][3];
		
		for( int j=0; j<2; j++)
		{	    			
			for( int i=0; i<3; i++ )
			{ 
				if( j==0 ) 
 				    topRankName[j][i] = "일반 상위"+i;
				else 
					topRankName[j][i] = "무한 상위"+i;
				
				topRankScore[j][i] = j*i;
				topRankIcon[j][i] = j*i;
			}
		}
		
		// 체크모드 (normal : 0, infinite : 1)
    	nowMode = 0;
    	page = 0;
    	
    	//////////////////////////////////////
		rankCnt = 20;
		
		for( int i=0; i<3; i++ )
		{					
			// Adds i to the first id, so the next two resource ids must be the following strings.
			int ccc = R.string.RankStr_00 + i;	
			RankStr[i] = main.mContext.getString( ccc ) ;		
		}
	}
	
    /**
     * Builds all text textures immediately and also sets the flags, so the first SCENE_PLAY
     * rebuilds them in its own format. The flags also hold back SCENE_TOUCH until that rebuild is
     * done.
     */
    public void Load()
	{
    	// 텍스트를 다시 생성하도록 설정		    	
    	createMyText = true;
    	createTopText = true;
    	createText = true;
		
    	for( int i=0; i<41; i++ )
    	{
    		main.game.unit_ani[i].bReverse = false;
    	}
    	
    	im.setTextSize( 18);
    	im.CreateTextTexture( rankText[0], RankStr[0]+" $30"+myRank+" "+RankStr[1]+". $01"+main.HUB_NICK+" $30"+myScore[ nowMode]+" "+RankStr[2] , 10);
    	im.setTextSize( 15);
    	for( int i=0; i<3; i++ )
    	{    		
    		im.CreateTextOutWhiteLine( rankText[1+i], "$02"+(i+1)+RankStr[1]+"  "+topRankName[ nowMode][ i]+"$nn$00"+topRankScore[ nowMode][ i]+RankStr[2]);
    	}
    	
    	for( int i=0; i<20; i++ )
    	{    	    		
    		// The shown rank is 20*page+i+1, so page 2 with i = 0 shows 41.
    		im.CreateTextOutWhiteLine( rankText[4+i], "$02"+(20*page+i+1)+RankStr[1]+"  "+rankName[ nowMode][ i]+"$nn$00"+rankScore[ nowMode][ i]+RankStr[2]);
    	}    	
	}
    
    /**
     * Indices below 25 use unitImg[idx] and the rest use heroImg[idx-25]; for example, 30 draws
     * heroImg[5]. The animation is always unit_ani[idx].
     */
    private void DrawFXG( int idx, int xx, int yy)
    {
    	// idx 0~24 일반 유닛, 25 이상은 히어로 유닛
    	 
    	if( idx < 25) // 유닛
    		im.Draw_FXG( main.game.unitImg[ idx ], xx, yy, main.game.unit_ani[ idx ], 0 );
    	else
    		im.Draw_FXG( main.game.heroImg[ idx-25 ], xx, yy, main.game.unit_ani[ idx ], 0 );
    }
    
    public void SCENE_PLAY()
    {                  
        if( createMyText )
        {
        	createMyText = false;
        
        	im.setTextSize( 18);
        	im.CreateTextTexture( rankText[0], RankStr[0]+" $30"+myRank+" "+RankStr[1]+". $01"+main.HUB_NICK+" $30"+myScore[ nowMode]+" "+RankStr[2] , 10);
        }
        
        if( createTopText ) 
        {
        	createTopText = false;
        	
        	im.setTextSize( 15);
        	
        	for( int i=0; i<3; i++ )
        	{    		
        		im.CreateTextOutWhiteLine( rankText[1+i], "$02"+(i+1)+RankStr[1]+"."+topRankName[ nowMode][ i]+"$nn$00"+topRankScore[ nowMode][ i]+" "+RankStr[2]);
        	}
        }         
    	
        if( createText )
        {
        	createText = false;
        	 
        	im.setTextSize( 15);
        	for( int i=0; i<20; i++ )
        	{    	    		
        		// These strings overwrite the ones Load built, because Load sets this flag.
        		im.CreateTextOutWhiteLine( rankText[4+i], "$02"+(20*page+i+1)+RankStr[1]+"."+rankName[ nowMode][ i]+"$nn$00"+rankScore[ nowMode][ i]+" "+RankStr[2]);
        	}
        	
        	// 네트워크 상태를 감추고
        	main.popup.hideNetwork();
        }

        im.SetBlend( 0 );
        
        im.SetColor( 0.9294118f, 0.909804f, 0.8470589f );
		// Paints the whole 800x480 frame opaque before anything else is drawn.
		im.FillRectAlpha( 0, 0, 800, 480, 1 );
		
		im.Draw( main.title.backImg2[2], 155, 182, 51);
		im.Draw( main.title.backImg2[3], 537, 187, 51);
		im.Draw( main.title.backImg2[1], 82, 322, 51);
		im.Draw( main.title.backImg2[0], 662, 317, 51);
        
        // Podium items move at one fifth of the row's scroll speed; for example, drawx -500 shifts
        // them by -100.
        im.Draw( main.title.titleImg[30], 596+drawx/5, 424, 35 );
        im.Draw( main.game.gameImg[13], 400, 374, 19 );  // 지면공간
        
        im.Draw( main.title.titleImg[25], 9, 7, 0 );
        im.Draw( main.game.iconImg[ main.ud.iconNo], 16, 14, 0 );        
        im.Draw( rankText[0], 88, 21, 0 );
        im.DrawTouch( main.title.titleImg[24], WIDTH+80, 2, 18, uiTouch, EXIT_BUTTON+0, 0 );  // 종료버튼 
                
        if( nowMode == 0 )
        {
        	// 일반 모드 표시
        	im.Draw( main.title.titleImg[27], 439, 11, 0 );
        }
        else
        {
        	// 무한 모드 표시
        	im.Draw( main.title.titleImg[28], 439, 11, 0 );
        }

        im.SetBlend( 2 );
        
        // On the first page, the left arrow is drawn at 20% alpha and its touch rect is zeroed.
        // Color is then restored to opaque so that later draws are not faded.
        if( page == 0 )
        {
        	GLES10.glColor4f( 1f, 1f, 1f, 0.2f);
        	
        	im.Draw( main.title.titleImg[26], 69, 428, 0 ); // 좌로
        	main.cutil.SetTp( uiTouch[ RANK_PRE], 0, 0, 0, 0 );
        	
			GLES10.glColor4f( 1f, 1f, 1f, 1f);
        }
        else
        {
        	// A pressed button is drawn 2 px left and 2 px lower than normal, at (67,430) instead
        	// of (69,428).
        	if( button[RANK_PRE] == 1 ) 
        	{
            	im.DrawTouch( main.title.titleImg[26], 67, 430, 0, uiTouch, RANK_PRE, 0 ); // 좌로           	
        	}
        	else 
        	{
            	im.DrawTouch( main.title.titleImg[26], 69, 428, 0, uiTouch, RANK_PRE, 0 ); // 좌로
        	}
        }
        
        if( button[RANK_NOR] == 1 ) 
        {
        	im.DrawTouch( main.title.titleImg[27], 234, 430, 0, uiTouch, RANK_NOR, 0 );  
        }
        else 
        {
        	im.DrawTouch( main.title.titleImg[27], 236, 428, 0, uiTouch, RANK_NOR, 0 );
        }
        
        if( button[RANK_ENDLESS] == 1 ) 
        {
        	im.DrawTouch( main.title.titleImg[28], 400, 430, 0, uiTouch, RANK_ENDLESS, 0 );  
        }      
        else 
        {
        	im.DrawTouch( main.title.titleImg[28], 402, 428, 0, uiTouch, RANK_ENDLESS, 0 );
        }
        
        // 20개 미만이면 다음으로는 넘어가지 않도록 설정
        if( rankCnt < 20 )
        {
        	// The next arrow is shown as disabled in the same way as the left arrow on the first
        	// page.
        	GLES10.glColor4f( 1f, 1f, 1f, 0.2f);
        	
        	im.Draw( main.title.titleImg[29], 569, 428, 0 ); // 우로
        	main.cutil.SetTp( uiTouch[ RANK_NEXT], 0, 0, 0, 0 );
        
			GLES10.glColor4f( 1f, 1f, 1f, 1f);        	
        }
        else
        {
	        if( button[RANK_NEXT] == 1 ) 
	        {
	        	im.DrawTouch( main.title.titleImg[29], 567, 430, 0, uiTouch, RANK_NEXT, 0 );  // 우로
	        }
	        else 
	        {
	        	im.DrawTouch( main.title.titleImg[29], 569, 428, 0, uiTouch, RANK_NEXT, 0 ); // 우로
	        }
        }
        
        im.SetBlend( 0 );
        
        // 1-3 랭커 출력
        for( int i=0; i<3; i++ )
        {
        	// Skips podium places when fewer than three rankers exist.
        	if( i < rankCnt )
        	{
	        	int idx = topRankIcon[ nowMode][ i];
	        	
	        	switch( i )
	        	{
	        	case 0:
	        		DrawFXG( idx, 608+drawx/5, 230);
	        		break;
	        	case 1:
	        		DrawFXG( idx, 527+drawx/5, 278 );  
	        		break;
	        	case 2:
	        		DrawFXG( idx, 679+drawx/5, 278 );
	        		break;
	        	}
        	}
        }
        
        for( int i=0; i<3; i++ )
        {
        	if( i < rankCnt )
        	{        	
        		switch( i )
	        	{
	        	case 0:
	        		// Each label sits 30 px above the unit's hp-bar offset for that icon, so
	        		// taller units get higher labels.
	        		im.Draw( rankText[1+i], 608+drawx/5, 230-staticValue.offset_hpbar[ topRankIcon[ nowMode][ 0] ]-30, 19);
	        		break;
	        	case 1:
	        		im.Draw( rankText[1+i], 527+drawx/5, 278-staticValue.offset_hpbar[ topRankIcon[ nowMode][ 1] ]-30, 19);  
	        		break;
	        	case 2:
	        		im.Draw( rankText[1+i], 679+drawx/5, 278-staticValue.offset_hpbar[ topRankIcon[ nowMode][ 2] ]-30, 19);  
	        		break;
	        	}			            	        			
        	}
        }
        
        // 20명의 랭커 출력
        for( int i=0; i<rankCnt; i++ )
        {        
        	int idx = rankIcon[ nowMode][ i];
        	// Row entries are 145 px apart, starting at x = 100 + drawx.
        	DrawFXG( idx, 100+drawx+i*145, 374);
        }
        
        // 20명의 이름 출력
        for( int i=0; i<rankCnt; i++ )
        {
        	im.Draw( rankText[4+i], 100+drawx+i*145, 377, 19);
        } 
        
        // Registers the drag area last in each frame, in slot 0.
        main.cutil.SetTp( uiTouch[0], 0, 200, 800, 200 );
    }

    /**
     * Act 0 is a press and Act 1 is a release. Any other Act value only reaches the drag step
     * below.
     */
    public void SCENE_TOUCH( int Act, int x, int y )
    {
    	// 생성중에는 루틴을 실행시키지 않는다. 
    	if ( createText || createTopText ) return;
    	
        int po = main.cutil.GetInRect( x, y, 0, EXIT_BUTTON+5, uiTouch );        
        
        if ( Act == 0 )	   // 다운
        {
            for ( int i=0;i<10;i++ )
                button[i] = 0;	                
            // po is -1 when no rect was hit.
            if ( po > -1 ) button[po] = 1;	   // 눌려진 버튼을 켜고	            
            switch( po ) 
            {
	            case 0:
	            	sx = x;
	            	break;
            
            }                   
        }
        else if ( Act == 1 ) //  업
        {	        	
        	  	
        	if ( po > -1 && button[po] == 1 )
            {
            	
            	// Plays the click sound for every button except the drag area.
            	if( po > 0 ) main.PlaySnd( 1, false );
            	switch( po ) 
	            {
            		case RANK_PRE:            			
            			// Refuses to request a page before the first one.
            			if( page > 0 )
            			{
            				drawx = 0;
		        			
		        			// Each request opens the connection first and resets the scroll to the
		        			// row's start.
		        			main.soc.connect();
            				main.soc.ConnectRankView( nowMode, page-1 );
            			}
            			break;
            		case RANK_NOR:
            			// A mode switch is requested only when it differs from the current mode.
            			if( nowMode == 1 )
            			{
            				drawx = 0;
		        			
		        			main.soc.connect();
            				main.soc.ConnectRankRegiView( 0 );
            			}
            			break;
            		case RANK_ENDLESS:
            			if( nowMode == 0 )
            			{
            				drawx = 0;
		        			
		        			main.soc.connect();
            				main.soc.ConnectRankRegiView( 1 );
            			}
            			break;
            		// There is no upper page check here; the next button is reachable only while
            		// SCENE_PLAY sees rankCnt of 20 or more.
            		case RANK_NEXT:
            			drawx = 0;
	        			
	        			main.soc.connect();
        				main.soc.ConnectRankView( nowMode, page+1 );							            
	            			            		
	        			break;
            		case EXIT_BUTTON:
            			main.StopSnd( true);
            			main.LoadSnd( true, 0,1,0);    
            			main.NextScene( 3 );
            			// 허브 버튼 보이기
            			main.setHubButtonVisible( true,true );
         		
         				main.newsBannerShow();
            			break;
	            }	 
            } 
            // Clearing button[0] on release ends any drag before the step below runs.
            for ( int i=0;i<10;i++ )  button[i] = 0;
        }
        
        // Moves drawx by the finger's delta since the last event. For example, sx 300 and x 280
        // lower drawx by 20. A press sets sx to x, so the press itself moves nothing. Clamping
        // with rankCnt 20 keeps drawx within -2180 to 0.
        if( button[0] == 1 )
        {
        	drawx  -= (sx-x);
        	sx = x;
        	if( drawx > 0 ) drawx = 0;
        	if( drawx < (-1)*(109) * rankCnt ) drawx = (-1)*(109) * rankCnt;
        }	        	
    }    
}
