import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SystemMenu implements CommandListener {
    static  int fyIndex;
    public static  short []inlayArr;
    public static  String []noteArr;
    static  int petIndex;
    public static  short totalOther;
    public static  Equip updateEquip;

    public  static  int screenSizeW = 176;
    public static  int screenSizeH = 208;
    static byte rowPet = 3;

    public static byte firstStonePos = 0; //镶嵌宝石
    public  static byte showNumber = 3;
    public static byte stoneChooseIndex = 0;
    public static short chooseStuff1 = 0;

    public static  short []updateResult;
    private Image arrowImg;
    private Image fire;
    private Image jmtp;
    private Image lv;
    private Image maxnumbers;
    String messageNote;
    private Image minnumbers;
    String petName;
    byte shock;
    public byte updateWeaponState;
    public byte viewTag;
    Image weaponWords;

    private void drawxianqianEquip(Graphics g)
    {
    	int tmpStr;
        byte font_h =  (byte)(Tools.FONT_ROW_SPACE+2);
        byte font_h2 = (byte)(Tools.FONT_ROW_SPACE+4);
        // Recomputed on every draw. If teamItems is null it stays 0 even when inlayArr has
        // entries, so the screen then reports no material.
        totalOther =0;
        if(GameData.teamItems!=null)
        {
          if(inlayArr==null)
          totalOther = 0;
          else
          totalOther = (short) inlayArr.length;
       }
        
       
       // The panel is drawn after an attempt (state 1), once a material is picked, or when there
       // is an equip and at least one stone. Otherwise the message branch below runs and returns.
       if(updateWeaponState == 1 || chooseStuff1 != 0 || (updateEquip!=null && totalOther>0))       
       { 
        	if(weaponWords == null)
        		weaponWords = Pool.getImageFromPool("/tp/weaponWords.gf");
            if(weaponWords != null)
            {     Tools.drawClipImg(g, weaponWords, 25, 13, 0, 25, 25, 20, Sprite.TRANS_NONE);
                Tools.drawClipImg(g, weaponWords, 25, 13, 2, 25, 43, 20, Sprite.TRANS_NONE);
            }

           
           for(int i=0;i<3;i++)
           {
               g.setColor(0x9CCAED);
               g.fillRect(23, 65 + i*font_h2, 118, font_h);
               g.drawRect(23, 65 + i*font_h2, 118, font_h);
           }
        
    	
	        if(updateEquip!=null)
	        {
	         int color = updateEquip.wordsColor;
	           g.setColor(color);
	           // Equip ids start at 1, so id-1 indexes equipImg and equipLib.
	           g.drawImage(Equip.equipImg[updateEquip.id-1], 62, 25, 20);
	           g.drawString(Equip.equipLib[updateEquip.id-1], 78, 23, 20);
	           }
	
	            if(totalOther>0)
	            {
	                for(int i =0;i<showNumber;i++)
	                {
	                    // Only a window of showNumber stones is drawn, starting at firstStonePos.
	                    // Rows past the end of inlayArr stay empty.
	                    if(firstStonePos+i<totalOther)
	                    {
	                        int temp =-1;
	                        // Each teamItems row holds an item id at [0] and its count at [1]. The
	                        // count is printed after " X".
	                        for(int j =0;j<GameData.teamItems.length;j++)
	                        {
	                            if( GameData.teamItems[j][0]==inlayArr[firstStonePos+i])
	                            {
	                                temp = j;
	                                break;
	                            }
	                        }
	
	                        int stoneSite = GameData.getItemSite(inlayArr[firstStonePos+i]);
	                        // stoneChooseIndex is relative to the window, not to inlayArr.
	                        if(i == stoneChooseIndex)
	                        {
	                            Tools.drawFontWithShadow(g, GameData.itemLib[stoneSite] +" X"+GameData.teamItems[temp][1], 30, 66+i*font_h2, 0xff0000, 0xffffff, 20);
	                        }else
	                        {
	                            g.setColor(0x803320);
	                            g.drawString(GameData.itemLib[stoneSite] +" X"+GameData.teamItems[temp][1], 30, 66+i*font_h2, 20);
	
	                        }
	
	
	                     }
	
	                    // Only reached when there are more stones than rows, so
	                    // totalOther-showNumber is positive. With 5 stones and 3 rows the thumb is
	                    // 60% and firstStonePos 0..2 gives positions 0, 50 and 100.
	                    if(totalOther>showNumber)
	                    {
	                        MyTools.drawScrollBar(g, 143, 66, 10, font_h2*3-4, 0x969a9a,
	                                0xf5b550, 0x737676, showNumber*100/totalOther, firstStonePos*100/(totalOther-showNumber), 1);
	                    }
	                }
	            }
	
	
	             // chooseStuff1 is a 1-based item index, and 0 means no material is chosen.
	             if(chooseStuff1>0)
	             {
	             	    g.setColor(0x2d3e5d);
	                   if(GameData.itemImg[chooseStuff1-1]!=null)
	                       g.drawImage(GameData.itemImg[chooseStuff1-1], 62, 43, 20);
	
	                   g.drawString(GameData.itemLib[chooseStuff1-1], 78, 41, 20);
	                     g.setColor(0x0869aa);
	                     if(updateWeaponState == 0)
	                          g.drawString("可以进行镶嵌", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	                     else if(updateWeaponState == 1)
	                          g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	             }
	             else
	             {
	              g.setColor(0x0869aa);
	                 g.drawString("选择材料", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	             }
	
	
	             g.setColor(0x86bde7);
	             // Height of the note box under the three rows. With FONT_ROW_SPACE 12, font_h2 is
	             // 16, so size is 106-48-4=54 and the box starts at y 115. That fits 54/12=4
	             // lines.
	             int size  = (106-font_h2*3-4);
	             g.fillRect(13, font_h2*3+67, 150, size);
	              g.drawRect(13, font_h2*3+67, 150, size);
	
	         switch(updateWeaponState)
	         {
	             case 0:
	                 if( totalOther>0)
	                 {
	                     // The absolute list position is the window start plus the row within it.
	                     int stoneSite = GameData.getItemSite(inlayArr[(stoneChooseIndex+firstStonePos)]);
	                     StringBuffer notestr= new StringBuffer();
	                     notestr.append( GameData.itemNote[stoneSite]);
	                     noteArr =Tools.splitStringByWidth(notestr.toString(), screenSizeW-30);
	                     scrollNote_UpAndDown(g, noteArr, 15, font_h2*3+68, screenSizeW-30, 30,size/ Tools.FONT_ROW_SPACE,  0x6d2f07);
	                     // noteArr is rebuilt from the item note on every frame.
	                     noteArr = null;
	                 }
	
	                 break;
	             case 1:
	                     StringBuffer notestr = new StringBuffer();
	                     // -2 means the inlay slots are full, -1 means material is missing or no
	                     // equip was chosen, 0 means the equip already has a skill, and 1 means
	                     // success. Any other value leaves the text empty.
	                     switch(updateResult[0])
	                     {
	                         case -2://-2代表宝石镶嵌已满
	                             notestr.append("镶嵌次数已满");
	                             break;
	                         case -1:
	                             notestr.append("材料不足或没选择融合装备");
	                             break;
	                         case 0:
	                             notestr.append("不成功，每件装备只能有一个技能");
	                             break;
	                         case 1:
	                             notestr.append("恭喜，融合成功！");
	                             break;
	                     }
	                     noteArr =Tools.splitStringByWidth(notestr.toString(), screenSizeW-30);
	                     scrollNote_UpAndDown(g, noteArr, 15, font_h2*3+68, screenSizeW-30, 30,size/ Tools.FONT_ROW_SPACE,  0xff0000);
	                     noteArr = null;
	                     break;
	         }
       }else
       {
       
            StringBuffer returnNoteStr = new StringBuffer();
            if(updateEquip==null)
                returnNoteStr.append("没有可镶嵌的装备");
            if(totalOther==0)
            {
                // ",也" is added only when the equip part was written first. With both missing the
                // result is "没有可镶嵌的装备,也没有可镶嵌的材料,不能进行融合操作！".
                tmpStr = returnNoteStr.length();
                if(tmpStr>0)
                    returnNoteStr.append(",也");
                returnNoteStr.append("没有可镶嵌的材料");
            }
           returnNoteStr.append(",不能进行融合操作！");
           
            g.setColor(0xdb5318);
            String []  returnNoteStrArr =Tools.splitStringByWidth(returnNoteStr.toString(),screenSizeW-50);
            for(int i=0;i<returnNoteStrArr.length;i++)
                g.drawString(returnNoteStrArr[i], 25, screenSizeH/4 + i*Tools.FONT_ROW_SPACE, 20);
            return;
        }
                    
    }


    private void drawFethPet(Graphics g) {
        int tmpIndex;
        int statusX = 19;
        int statusY = 28+5;
        // viewTag 24 still draws its message when mailPetIds is null.
        if(GameData.mailPetIds==null&&viewTag!=24) {
            StringBuffer returnNoteStr = new StringBuffer();
            returnNoteStr.append("没有可取的宠物");
            g.setColor(0xdb5318);
            String []  returnNoteStrArr =Tools.splitStringByWidth(returnNoteStr.toString(),screenSizeW-30);
            for(int i=0;i<returnNoteStrArr.length;i++)
                g.drawString(returnNoteStrArr[i], screenSizeW/2, 30+i*Tools.FONT_ROW_SPACE, Graphics.HCENTER|Graphics.TOP);
            g.setColor(0x0869aa);
            g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
            return;
        }


        // 22 is the pet list, 23 the take-out confirmation and 24 a result message. All three draw
        // the list underneath.
        if(viewTag ==22  || viewTag ==24||viewTag==23){//选择宠物
            for(int i =0;i<3;i++){
                g.setColor(0x86bde7);
                // Rows are 40 px tall on a 43 px pitch, so every per-row y below adds i*43.
                g.fillRect(statusX,statusY+i*43, 138, 40);
                g.drawRect(statusX,statusY+i*43, 138, 40);
            }

            if(GameData.mailPetIds!=null)
            {
                for(int i=0;i<rowPet;i++){
                    // fyIndex is the first visible pet and i the row in the window. The window
                    // shows rowPet entries.
                    if(fyIndex+i<GameData.mailPetIds.length){//如果宠物id存在，则画出其id的对应宠物信息
                        if(i==petIndex){
                            g.setColor(0xffffff);
                            g.fillRect(statusX,statusY+petIndex*43, 138,40);
                            g.drawRect(statusX,statusY+petIndex*43, 138,40);
                        }
                        tmpIndex=-1;
                        // Pets are matched through mailOnlyId by unique id, not by position in
                        // mypetdatas.
                        for(int j=0;GameData.mypetdatas!=null&&j<GameData.mypetdatas.length;j++){//如果宠物唯一id和领取状态集合中的唯一id一致，则获取该宠物在已有宠物集合中的位置
                            if(GameData.mypetdatas[j].onlyId ==GameData.mailOnlyId[fyIndex+i]){
                                tmpIndex=j;
                                break;
                            }
                        }
                        g.setColor(0x05498d);
                        g.drawString(GameData.mypetdatas[tmpIndex].petName, statusX+2,statusY+2+i*43, Graphics.TOP| Graphics.LEFT);
                        boolean haveTwo=false;
                        // Only two status slots exist. The first positive entry goes in the first
                        // slot, and every later positive entry is drawn in the second. The entry
                        // index j also picks the fire frame.
                        for(int j=0;j<GameData.mypetdatas[tmpIndex].petStutas.length;j++){
                            if(GameData.mypetdatas[tmpIndex].petStutas[j]>0){
                                if(!haveTwo){
                                    // The offset leaves room for four "宠"-wide characters of name
                                    // plus 5 px. fire.getWidth()/4 is one frame width of the
                                    // four-frame strip.
                                    Tools.drawClipImg(g,fire,14, 14, j, statusX+2+Tools.myFont.stringWidth("宠")*4+5, statusY+2+i*43, Graphics.TOP| Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].petStutas[j],statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2, statusY+2+i*43, maxnumbers, 7, 11, Graphics.TOP| Graphics.LEFT);
                                    haveTwo=true;
                                }else{
                                    Tools.drawClipImg(g,fire,14, 14, j, statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2+7+3, statusY+2+i*43, Graphics.TOP| Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].petStutas[j],statusX+2+Tools.myFont.stringWidth("宠")*4+5+fire.getWidth()/4+2+7+3+fire.getWidth()/4+2, statusY+2+i*43, maxnumbers, 7, 11, Graphics.TOP| Graphics.LEFT);
                                }
                            }
                        }

                        g.drawImage(lv, statusX+2, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[0],statusX+2+ lv.getWidth()+5, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        Tools.drawClipImg(g, jmtp, 24, 11, 0, statusX+2+lv.getWidth()+5+24, statusY+2+Tools.FONT_ROW_SPACE+1+i*43, Graphics.TOP|Graphics.LEFT, 0);
                        // The first value is right-aligned and the second left-aligned. They sit
                        // either side of the 5 px glyph cut at x 70 of minnumbers, the eleventh 7
                        // px cell.
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[1],statusX+lv.getWidth()+5+72+1, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, minnumbers, 7, 10, Graphics.TOP | Graphics.RIGHT);
                        g.drawRegion(minnumbers, 70, 0, 5, 10, Sprite.TRANS_NONE, statusX+2+lv.getWidth()+5+72+2, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, Graphics.TOP|Graphics.LEFT);
                        Tools.drawNumberImage(g,GameData.mypetdatas[tmpIndex].myPetData[2],statusX+2+lv.getWidth()+5+72+2+9, statusY+2+Tools.FONT_ROW_SPACE+2+i*43, minnumbers, 7, 10, Graphics.TOP | Graphics.LEFT);

                    }
                }
            }
            if(viewTag==22)
            {
                if(GameData.mailPetIds!=null){
                    // The up arrow shows when earlier pets exist. The down arrow shows unless the
                    // selected pet is the last. shock moves the two arrows apart, and anchors 33
                    // and 17 are HCENTER|BOTTOM and HCENTER|TOP.
                    if(fyIndex>0)
                        Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW/2, statusY-4-shock, 33, 0);
                    if(petIndex+fyIndex<GameData.mailPetIds.length-1)
                        Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW/2, statusY+129+shock, 17, 0);

                    MyTools.drawAngle(g, statusX-3, statusY-5+petIndex*43, 138,40, true);
                }
                   g.setColor(0x0869aa);
                g.drawString("上下键选择宠物", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);

            }

            if(viewTag==24)
            {
                drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3+14);
                g.setColor(0x0);
                String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
                for(int i=0;i<tmpStr.length;i++)
                    g.drawString(tmpStr[i], screenSizeW/2,  64+Tools.FONT_ROW_SPACE*i,  Graphics.HCENTER|Graphics.TOP);
                g.setColor(0xff0000);
                g.drawString("任意键退出", screenSizeW/2,  64+Tools.FONT_ROW_SPACE*2,  Graphics.HCENTER|Graphics.TOP);
            }   else if(viewTag == 23){
                // tmpNum stays 0 when no pet matches, so the first pet's name is shown.
                int tmpNum = 0;
                for(int j=0;(GameData.mypetdatas != null) && (j<GameData.mypetdatas.length);j++){
                    if(GameData.mypetdatas[j].onlyId == GameData.mailOnlyId[petIndex+fyIndex]){
                        tmpNum = j;
                        break;
                    }
                }

                drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3+14);
                g.setColor(0x0);
                g.drawString("是否取出宠物?", screenSizeW/2,  64,  Graphics.HCENTER|Graphics.TOP);
                // On these models 否 is drawn on the left and 是 on the right. Other models get the
                // reverse.
                if(Config.model.equals("E2")||Config.model.equals("E398")||Config.model.equals("L6")||Config.model.equals("L7") ||Config.model.equals("K1")||Config.model.equals("V8")){
                    g.drawString("否", 28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.LEFT|Graphics.TOP);
                    g.drawString("是", screenSizeW-28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.RIGHT|Graphics.TOP);
                }else{
                    g.drawString("是", 28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.LEFT|Graphics.TOP);
                    g.drawString("否", screenSizeW-28,  64+Tools.FONT_ROW_SPACE*2,  Graphics.RIGHT|Graphics.TOP);
                }
                g.setColor(0xff0000);
                Tools.drawFontWithShadow(g, GameData.mypetdatas[tmpNum].petName, screenSizeW/2,  64+Tools.FONT_ROW_SPACE, 0xff0000,0xfff260, Graphics.HCENTER|Graphics.TOP);
            }


        }

    }

}
