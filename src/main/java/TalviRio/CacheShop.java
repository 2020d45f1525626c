/*
 * Runs an in-game cash shop panel. show() prepares it, SCENE_Play() draws it each frame while
 * check is true, SCENE_TOUCH() maps taps to a select_item code, and purchaseItemComplete() grants
 * the reward for that code and saves. Slot availability lives in open[], which is derived from
 * unit values in main.ud, both in show() and after a purchase while the panel is visible. A value
 * fetched in show() reaches the draw path through lebiCoin and the updateLebiCoin flag, and
 * SCENE_Play turns it into a text texture once. A purchase goes through purchase(), which first
 * needs a target selection on main unless isOnlyChina is set.
 */
package TalviRio;

import android.graphics.Rect;
import android.opengl.GLES10;

import ddd.engine.EffectAnimation;
import ddd.engine.graphics.TextureEx;

public class CacheShop 
{
    MainClass main;
    ImgProcess im;
    int WIDTH;
    int HEIGHT;
    /**
     * True while the panel is visible; it gates drawing in SCENE_Play and the recompute of open[]
     * in purchaseItemComplete.
     */
    boolean check;
    boolean popup;
    /**
     * Passed to DrawTouch with index 0 for the close button and i + 1 for grid slot i, then
     * searched by GetInRect in SCENE_TOUCH to turn a tap into a touch id.
     */
    Rect UIButton[];
    /**
     * One flag per bundle slot (grid slots 6 to 11, touch ids 7 to 12); false draws the slot faded
     * and turns its tap into an information popup instead of a purchase.
     */
    boolean open[]; 
    /**
     * Item code read by purchaseItemComplete; SCENE_TOUCH sets 0 to 4 for touch ids 1 to 5, 20 for
     * id 6, and 6, 9, 12, 14, 15 or 16 for the bundle ids 7 to 12.
     */
    public  int select_item;
    
    TextureEx texLebi[] = new TextureEx[1];
    boolean viewLebiCoin = false;
    /**
     * Set by the request in show() and cleared by SCENE_Play once it rebuilds texLebi[0];
     * viewLebiCoin then stays true so the texture keeps being drawn.
     */
    public boolean updateLebiCoin = false;
    public int lebiCoin = 0;
    
    public CacheShop(MainClass main)
    {
        this.main   = main;
        this.im     = main.im;
        WIDTH       = main.WIDTH;
        HEIGHT      = main.HEIGHT;
            
        UIButton    = new Rect[14];
        open        = new boolean[6];
        for (int i=0; i< 14; i++)  UIButton[i]  = new Rect();
        
        texLebi[0] = new TextureEx();
    }
    
    /**
     * Counts entries of main.ud.unit from sidx to eidx inclusive whose value is at least 3; for
     * example values 3, 1, 5 at indexes 25 to 27 give 2.
     */
    private int getOpenedUnit(int sidx, int eidx)
    {
        int cnt = 0;
        
        for (int i = sidx; i <= eidx; i++)  
        {
            if (main.ud.unit[i] >= 3) cnt++;
        }
        
        return cnt;
    }
    
    public void show()
    {
        // Without a selected target, asks the IAP layer to pick one behind a loading bar unless
        // isOnlyChina is set; with a target, picks the cash image set by payment path and
        // language.
        if (!main.isTargetSelect)
        {
            if (!main.isOnlyChina)
            {
                main.setLoadingBar(1);
                MainClass.inApp.iapSelectTarget(MainClass.targetCB);
            }
        }
        else
        {
            if (main.isLebiPurcharse)
            {
                main.multiLang.setCashImg_byLebi();
            }
            else
            {
                if (main.gLanguage == 0)
                {
                    main.multiLang.setCashImg_KoreanRestore();
                }
                else
                {
                    main.multiLang.setCashImg_Restore();
                }
            }
        }
        check = true;
        
        // Every slot starts available and is disabled when its unit range already has enough units
        // at 3 or more: one for 25–27 or 38–40, two for 28–32 or 33–37, 15 for 0–25 and 7 for
        // 25–41.
        for (int i = 0; i < 6; i++)
        {
            open[i] = true;
        }
        
        if (getOpenedUnit(25,27) > 0) open[0] = false;
        if (getOpenedUnit(28,32) > 1) open[1] = false;
        if (getOpenedUnit(33,37) > 1) open[2] = false;
        if (getOpenedUnit(38,40) > 0) open[3] = false;
        if (getOpenedUnit(0,25) >= 15) open[4] = false;
        if (getOpenedUnit(25,41) >= 7) open[5] = false;

        // The value is only requested on the Lebi path with a hub login; lebiCoin and the flag are
        // picked up by the next SCENE_Play call.
        if (main.isLebiPurcharse == true && main.isHubLogin == true)
        {
            final Thread th = new Thread()
            {
                public void run()
                {
                    lebiCoin = MainClass.inApp.iapRequestBalance(main.HUB_UID);
                    updateLebiCoin = true;
                }
            };
            th.run();
        }
    }
    

    public void hide()
    {
        check = false;
    }
    
    public void purchase()
    {
        // Same target check as show(): if a selection has to be requested, return before any popup
        // flag is raised; with isOnlyChina the target is marked as selected and the purchase
        // continues.
        if (!main.isTargetSelect)
        {
            if (!main.isOnlyChina)
            {
                main.setLoadingBar(1);
                MainClass.inApp.iapSelectTarget(MainClass.targetCB);
                return;
            }
            else  main.isTargetSelect = true;
        }
        

        main.cache.popup = true;
    }
    
    public void purchaseItemComplete()
    {
        // Codes 0–4 and 20 add gold; 5, 7, 8, 10, 11 and 13 open one unit; 6, 9, 12, 14, 15 and 16
        // set a main.ud.open flag and open a unit range; 17 and 18 add arrows; 19 sets
        // autobot_infinity. Any other code grants nothing but still saves.
        switch (select_item)
        {            
            case 0:
                // Item 0 is the only reward whose amount depends on the carrier: 20000 gold for
                // carrier 40965, 10000 otherwise.
                if (main.gCarrier == 40965)
                {
                    main.ud.setGold(main.ud.getGold() + 20000);
                }
                else    main.ud.setGold(main.ud.getGold() + 10000);
            break;
            
            case 1: main.ud.setGold(main.ud.getGold() + 70000);    break;
            
            case 2: main.ud.setGold(main.ud.getGold() + 150000);   break;
            
            case 3: main.ud.setGold(main.ud.getGold() + 500000);   break;
            
            case 4: main.ud.setGold(main.ud.getGold() + 1000000);  break;

            case 5: main.ud.openUnit(27);  break;
            
            case 6:
                main.ud.open[0] = true;
                main.ud.openUnit(25);
                main.ud.openUnit(26);
                main.ud.openUnit(27);
                break;
              
            case 7:  main.ud.openUnit(31);  break;
            
            case 8:  main.ud.openUnit(32);   break;
            
            case 9: 
                main.ud.open[1] = true;
                main.ud.openUnit(28);
                main.ud.openUnit(29);
                main.ud.openUnit(30);
                main.ud.openUnit(31);
                main.ud.openUnit(32);
                break;
              
            case 10: main.ud.openUnit(34);  break;
            
            case 11: main.ud.openUnit(37);  break;
            
            case 12: 
                main.ud.open[2] = true;
                main.ud.openUnit(33);
                main.ud.openUnit(34);
                main.ud.openUnit(35);
                main.ud.openUnit(36);
                main.ud.openUnit(37);
                break;
              
            case 13: main.ud.openUnit(38);  break;
            
            case 14: 
                main.ud.open[3] = true;
                main.ud.openUnit(38);
                main.ud.openUnit(39);
                main.ud.openUnit(40);
                break;
              
            case 15: 
                main.ud.open[4] = true;
                // Opens the 25 units 0 to 24.
                for (int i = 0; i < 25; i++)    main.ud.openUnit(i);
                break;
              
            case 16: 
                main.ud.open[5] = true;
                // Opens the 16 units 25 to 40.
                for (int i = 0; i < 16; i++)    main.ud.openUnit(25 + i);
                break;
                
            case 20: main.ud.setGold(main.ud.getGold() + 2500000);  break;

            case 17:  
                main.ud.arrowNum += 1000;                
                break;
            
            case 18: 
                main.ud.arrowNum += 3000;
                break;

            case 19:  
                main.ud.autobot_infinity = true;
                break;                 
        }
        
        // Refresh and save run for every code, before the effect and the open[] recompute below.
        main.map.updateBottomText = true;
        
        main.SaveGame();
    
        // In GameState 6, only the single-unit items replay the upgrade screen's training effect
        // at its current popup index and angle; gold, arrows and bundles do not.
        if (main.GameState == 6)
        {
            switch (select_item)
            {
                case 5 :
                case 7 :
                case 8 :
                case 10:
                case 11:
                case 13:
                    EffectAnimation.SetEffect(main.upgrade.tranningEff, main.upgrade.popupIdx, 0, main.upgrade.angle);
                break;
            }
        }
        
        // Only while the panel is shown, re-derive open[] with the same rules as show() so the
        // slots reflect the units just opened.
        if (check)
        {
            for (int i = 0; i < 6; i++) open[i] = true;
            
            if (getOpenedUnit(25,27) > 0) open[0] = false;
            if (getOpenedUnit(28,32) > 1) open[1] = false;
            if (getOpenedUnit(33,37) > 1) open[2] = false;
            if (getOpenedUnit(38,40) > 0) open[3] = false;
            if (getOpenedUnit(0,25) >= 15) open[4] = false;
            if (getOpenedUnit(25,41) >= 7) open[5] = false;
        }
    }
    
    public void SCENE_Play()
    {
        float fx,fy;
        // GameState 5 shifts the whole panel by (-400, -240); SCENE_TOUCH subtracts the same
        // offset so taps match the drawn rects.
        if (main.GameState == 5)
        {
            fx = -400; fy = -240;
        }
        else
        {
            fx = 0;  fy = 0;
        }
        
        if (check)
        {
            
            // The texture is built once per update: a lebiCoin of 0 or more is appended to a
            // label, and any negative value gives a fixed message instead.
            if (updateLebiCoin == true)
            {
                updateLebiCoin = false;
                viewLebiCoin = true;
               
                im.setTextSize(24);
                if (lebiCoin > -1)
                {
                    im.CreateTextOutLine(texLebi[0],"\u4F59\u989D:" + lebiCoin);
                }
                else if (lebiCoin == -2)
                {
                    im.CreateTextOutLine(texLebi[0],"\u5931\u8D25\uFF01 \u4E50\u5E01\u4F59\u989D\u67E5\u8BE2\u5931\u8D25\u3002");
                }
                else
                {
                    im.CreateTextOutLine(texLebi[0],"\u5931\u8D25\uFF01 \u4E50\u5E01\u4F59\u989D\u67E5\u8BE2\u5931\u8D25\u3002");                    
                }  
            }
            
            im.SetBlend(2);
            GLES10.glColor4f(1,1,1,1);
            // Background first, then the close button registered as UIButton index 0.
            im.DrawRateXY(main.game.gameImg[66],(WIDTH/2)+fx, (HEIGHT/2)+fy, 1,1, 51);
        
            im.DrawTouch( main.game.etcImg[20], 759+fx, 75+fy,51,
                           UIButton, 0, 0);

            // Slots fill a three-row grid: slot i sits at x 110 + (i / 3) * 195 and y 160 + (i %
            // 3) * 95, so slot 7 is at (500, 255). Slots 0 to 4 use cashImg[i]; slots 6 to 11 use
            // cashImg[i - 1] and open[i - 6].
            if (main.gCarrier == 40965)
            {
                for (int i=0; i< 12; i++)
                {
                    if (i < 5)
                    {
                        im.DrawTouch(main.game.cashImg[i], 110+fx+ (i / 3) *195, 160+fy+(i % 3)*95,
                                    51, UIButton, i + 1, 0);
                    }
                    else if (i == 5)
                    {
                        // For this carrier, slot 5 shows cashImg[13] and registers touch id 6.
                        im.DrawTouch(main.game.cashImg[13], 110+fx+ (i / 3) *195, 160+fy+(i % 3)*95,
                                    51, UIButton, i + 1, 0);                    
                    }
                    else 
                    {
                        if (open[i-6] == false)
                        {
                            // Disabled bundles are drawn at 0.2 alpha, and the color is reset to
                            // opaque afterwards so later draws are not faded.
                            GLES10.glColor4f(1,1,1,0.2f);
                            im.DrawTouch(main.game.cashImg[i -1], 110+fx+ (i / 3) *195, 160+fy+(i % 3)*95,
                                    51, UIButton, i + 1, 0);  
                            GLES10.glColor4f(1,1,1,1);
                        }
                        else
                        {
                            im.DrawTouch(main.game.cashImg[i -1], 110+fx+ (i / 3) *195, 160+fy+(i % 3)*95,
                                    51, UIButton, i + 1, 0);                    
                        }
                    }
                }            
            }
            else
            {
                for (int i=0; i< 12; i++)
                {
                    if (i < 5)
                    {
                        im.DrawTouch(main.game.cashImg[i], 110 + fx + (i / 3) * 195, 160 + fy + (i % 3) * 95,51, UIButton, i + 1, 0);
                    }
                    else if(i == 5) 
                    {
                        // slot 5 is only drawn for the 40965 carrier
                    }                    
                    else 
                    {
                        if (open[i-6] == false)
                        {
                            GLES10.glColor4f(1,1,1,0.2f);
                            im.DrawTouch(main.game.cashImg[i -1], 110+fx+ (i / 3) *195, 160+fy+(i % 3)*95,
                                    51, UIButton, i + 1, 0);  
                            GLES10.glColor4f(1, 1, 1, 1);
                        }                        
                        else
                        { 
                            im.DrawTouch(main.game.cashImg[i -1], 110 + fx + (i / 3) * 195, 160 + fy + (i % 3) * 95,51, UIButton, i + 1, 0);                             
                        }
                    }
                }            
            }
            
            // The texture is drawn only on the Lebi path with a selected target, after a result
            // has arrived, and when gSDK_VERSION is below 11.
            if (main.isTargetSelect && main.isLebiPurcharse && viewLebiCoin && main.gSDK_VERSION < 11) 
            {
                im.Draw(texLebi[0], 29+fx, 69+fy, 17);
            }
            
            im.RestoreBlend();
            im.SetBlend(0);            
            im.RestoreBlend();
        
        }
    }
    
    public void SCENE_TOUCH(int evt,int selX,int selY)
    {
        int touch_id = -1;
        if (main.GameState == 5)
        {
            touch_id = main.cutil.GetInRect(selX-400,selY-240, 0, 14, UIButton);
        }
        else    touch_id = main.cutil.GetInRect(selX,selY,0, 14, UIButton);
        // Only event 0 is handled. Touch id 0 closes the panel and clears isPurchasing; any other
        // id is ignored while isPurchasing is set.
        if ((touch_id != -1) && (evt == 0))
        {
            if (touch_id == 0)
            {
                hide();
                main.isPurchasing = false;
            }
            else
            {
                if(main.isPurchasing) return;
            
                // Ids 1 to 5 map to items 0 to 4 but start a purchase only for carrier 40965;
                // language 0 shows popup 4 first, other languages call purchase() directly.
                if (touch_id < 6)
                {
                    select_item = touch_id - 1;                    
                    if (main.gCarrier == 40965)
                    {
                        switch (main.gLanguage)
                        {
                            case 0:
                            main.popup.show(4);
                            break;
                            
                            default:            main.cache.purchase();
                            break;                        
                        }
                    }
                    
                }
                else if (touch_id == 6)
                {
                    // Touch id 6 selects item 20, the 2,500,000 gold reward.
                    select_item = 20;
                    switch (main.gLanguage)
                    {
                        case 0:
                        main.popup.show(4);
                        break;
                        
                        default:            main.cache.purchase();
                        break; 
                    }
                }
                else if (open[touch_id - 7] == false)
                {
                    // A disabled bundle shows one of popups 12 to 17 instead of buying; touch id 7
                    // checks open[0] and id 12 checks open[5].
                    switch (touch_id)
                    {
                        case 7  : main.popup.show(12);  break;
                        case 8  : main.popup.show(13);  break;
                        case 9  : main.popup.show(14);  break;
                        case 10 : main.popup.show(15);  break;
                        case 11 : main.popup.show(16);  break;
                        case 12 : main.popup.show(17);  break;
                    } 
                }
                else
                {
                    // Available bundles map to their item codes, for example touch id 9 to item
                    // 12; language 0 confirms through popup 5, other languages call purchase()
                    // directly.
                    switch (touch_id)
                    {
                        case 7  : select_item = 6;   break;
                        case 8  : select_item = 9;   break;
                        case 9  : select_item = 12;  break;
                        case 10 : select_item = 14;  break;
                        case 11 : select_item = 15;  break;
                        case 12 : select_item = 16;  break;       
                    }	
                    
                    switch (main.gLanguage)
                    {
                        case 0:  main.popup.show(5);
                        break;
                        
                        default:            main.cache.purchase();
                        break; 
                    }
                    
                }
            }
        }
    }
    
  
}
