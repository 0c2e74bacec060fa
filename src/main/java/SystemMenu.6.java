import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the pet collection screens (list and detail) and the life skill screen, laid out for a
 * 176x208 screen.
 */
public final class SystemMenu implements CommandListener{

    byte shock;
    public static int screenSizeW = 176;
    public static int screenSizeH = 208;
    ColorfulText curBuyOkInfotext;
    short cutIndex;
    public byte tjView;//图鉴视图 1列表，2详情
    
    String[][] petstdata;//宠物基础数据

    static byte maxTjIndex;
    static byte minTjIndex;
    Animate tjAni;
    /**
     * tjView picks the layout: 1 draws the paged name list, 2 draws one pet's details. petstdata
     * holds the rows of the current page, so minTjIndex is both the highlighted row and the row
     * shown in detail.
     */
    private void drawPetTj(Graphics g){
        
    	if(tjView == 1){//图鉴列表
	
	   g.setColor(0x86BDE7);
	   g.fillRect(15, 25, screenSizeW-30, 6*Tools.FONT_ROW_SPACE+2);
	   g.drawRect(15, 25, screenSizeW-30, 6*Tools.FONT_ROW_SPACE+2);
	   
           //绘制图鉴宠物名称
            if(petstdata != null){
                for (int i = 0; i < petstdata.length; i++) {
                    //绘制考虑箭头显示
                    if(Message.openTj){
                        if(i == minTjIndex){
                            Tools.drawFontWithShadow(g, petstdata[i][0], screenSizeW/2,
                                    25+1+Tools.FONT_ROW_SPACE*i, 0xffffff,0xff0000, Graphics.HCENTER|Graphics.TOP);
                        }else{
                            g.setColor(0x000000);
                            g.drawString(petstdata[i][0],  screenSizeW/2,  25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.HCENTER|Graphics.TOP);
                        }
                        // Pet ids are 1-based across pages of six rows: page 2, row 3 gives
                        // 2*6+3+1 = 16. A star marks an owned pet.
                        if(Tools.intArrContain(GameData.allPetArray, maxTjIndex*6+i+1)){
                            g.setColor(0xF5FE00);
                            g.drawString("★",  screenSizeW-25, 25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.RIGHT|Graphics.TOP);
                        }
                        // The arrows show only when a previous page (maxTjIndex > 0) or next page
                        // (maxTjIndex < 51) exists, so pages run 0..51. shock nudges them outward.
                        if(maxTjIndex>0){
                            Tools.drawClipImg(g, arrowImg, 10, 7, 0,
                                    screenSizeW/2, 25-shock ,Graphics.BOTTOM|Graphics.HCENTER, 0);
                        }
                        if(maxTjIndex<51){
                            Tools.drawClipImg(g, arrowImg, 10, 7, 1,
                                    screenSizeW/2, 2+Tools.FONT_ROW_SPACE*6+25+shock ,Graphics.TOP|Graphics.HCENTER, 0);
                        }
                    }else{//不可以翻页图鉴
                        String tmpName;
                        if(Tools.intArrContain(GameData.allPetArray, maxTjIndex*6+i+1)){
                            tmpName = petstdata[i][0];
                            g.setColor(0xF5FE00);
                            g.drawString("★",  screenSizeW-25, 25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.RIGHT|Graphics.TOP);
                        }else{
                            // When Message.openTj is off, unowned pets show only placeholder marks
                            // instead of their name.
                            tmpName = "？？？";
                        }
                        if(i == minTjIndex){
                            g.setColor(0xff0000);
                            Tools.drawFontWithShadow(g, tmpName, screenSizeW/2, 25+1+Tools.FONT_ROW_SPACE*i,
                                    0xffffff,0xff0000, Graphics.HCENTER|Graphics.TOP);
                        }else{
                            g.setColor(0x000000);
                            g.drawString(tmpName,  screenSizeW/2,  25+1+Tools.FONT_ROW_SPACE*i, 
                                    Graphics.HCENTER|Graphics.TOP);
                        }
                    }
                }
            }
	   //绘制页码
	   short offY = 0;//获取数字偏移量
	   // Centers the 10px-tall page digits between the list bottom and y=171. With FONT_ROW_SPACE
	   // 16 the gap is 171-123 = 48, so offY = (48-10)/2 = 19.
	   if((171-(25+2+Tools.FONT_ROW_SPACE*6))>=10){
	            offY = (short) ((171-(25+2+Tools.FONT_ROW_SPACE*6)-10 )/2);
	   }
            Tools.drawNumberImage(g, maxTjIndex+1, screenSizeW/2-4,
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, minnumbers, 7, 10, Graphics.RIGHT|Graphics.TOP);//当前页
            // The slash glyph sits at x=70 in minnumbers, right after ten 7px-wide digits.
            g.drawRegion(minnumbers, 70,  0, 5, 10, 0, screenSizeW/2, 
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, Graphics.HCENTER|Graphics.TOP);//‘/’
            
            //图鉴总页数目前定为52
            Tools.drawNumberImage(g, 52, screenSizeW/2+4,
                    1+Tools.FONT_ROW_SPACE*6+25+1+offY, minnumbers, 7, 10, Graphics.LEFT|Graphics.TOP);

            g.setColor(0x0869AA);
            int bf=0;
            if(GameData.allPetArray!=null)
                bf = GameData.allPetArray.length *100/312;
            g.drawString("拥有率"+bf+"%", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);    
		
	}else if (tjView == 2){//子图鉴
	   if(tjAni != null){
                    tjAni.xPosition = 46;
                    tjAni.yPosition = 79 + 5;
	        tjAni.paint(g);
	        tjAni.nextFrame(true);
	   }
	    
	    //显示宠物名称
	    g.setColor(0x0869AA);
	    g.drawString(petstdata[minTjIndex][0],  (screenSizeW-66-10)/2+66, 25, Graphics.HCENTER|Graphics.TOP);
	    byte[] tmpSht = null;
	    if(petstdata[minTjIndex][2] != null){
	        for (int i = 0; i < 4; i++) {
	            // Field 2 must have at least four characters, one per attribute. "a" stands for
	            // 10, and the position i also picks the icon frame in fire.
	            String atr = petstdata[minTjIndex][2].substring(i,i+1);
	            if(atr.equals("a")){
	                tmpSht = Tools.addToByteArr(tmpSht, 10);
	            }else{
	                tmpSht = Tools.addToByteArr(tmpSht, Tools.str2int(atr));
	            }
	        }
	    }
		

        // The first non-zero attribute goes at x=86 and any later one at x=120.
        boolean haveTwo = false;
	    for (int i = 0; tmpSht != null && i < tmpSht.length; i++) {
	        if(tmpSht[i] > 0){
	            if(!haveTwo){
	                Tools.drawClipImg(g, fire, 14, 14, i,
		    		    	86, 25+Tools.FONT_ROW_SPACE+2, Graphics.LEFT|Graphics.TOP, 0);
	                // 属性值
	                Tools.drawNumberImage(g, tmpSht[i], 86+fire.getWidth()/4+5, 25+Tools.FONT_ROW_SPACE+2,
                            maxnumbers, 7, 11, Graphics.LEFT|Graphics.TOP);
	                haveTwo = true;
	            }else{
	                Tools.drawClipImg(g, fire, 14, 14, i,
		    		    	120, 25+Tools.FONT_ROW_SPACE+2, Graphics.LEFT|Graphics.TOP, 0);

	                // 属性值
	                Tools.drawNumberImage(g, tmpSht[i], 120+fire.getWidth()/4+5, 25+Tools.FONT_ROW_SPACE+2,
                            maxnumbers, 7, 11, Graphics.LEFT|Graphics.TOP);
	            }
	        }
	    }
	    
	    //显示星级
	    if(Tools.str2int(petstdata[minTjIndex][1])>0){
	        // Field 1 is the star count, drawn 9px apart.
	        for (int i = 0; i < Tools.str2int(petstdata[minTjIndex][1]); i++) {
	            g.drawImage(xingzi, 86+i*9,  25+Tools.FONT_ROW_SPACE+2+14+2, Graphics.LEFT|Graphics.TOP);
	        }
	    }
	    
	    
	    //显示可学习的技能
	    g.setColor(0xff0000);
	    g.drawString("技能:",  15, 79+5, Graphics.LEFT|Graphics.TOP);
	    short tmpSkill[];
        // "-1" in field 14 means the pet has no skills listed.
        if(petstdata[minTjIndex][14].equals("-1")){
            tmpSkill = null;
        }else{
            tmpSkill =  Tools.splitStrToShortArr(petstdata[minTjIndex][14], ",");
        }
        
        // Skill names load lazily on first use, before any skillLib lookup below.
        if(Skill.skillLib == null){
            Skill.readSkillData();
        }
			 
	    g.setColor(0x000000);
	    for (int i = 0; tmpSkill != null && i < tmpSkill.length; i++) {
                int tmpRecoad = GameData.getSkillSite(tmpSkill[i]);//得到技能表里的对应位置
                if (Skill.skillLib[tmpRecoad] != null) {
                    g.drawString(Skill.skillLib[tmpRecoad],
                            12 + Tools.myFont.stringWidth("多重攻击1") * i,
                            84 + Tools.FONT_ROW_SPACE + 1, Graphics.LEFT
                            | Graphics.TOP);
                }
	    }
	    
	    //画个池
	    g.setColor(0x86BDE7);
	    g.fillRect(12, 84+Tools.FONT_ROW_SPACE*2+2, 152, 171-(84+Tools.FONT_ROW_SPACE*2+3));
	    g.drawRect(12, 84+Tools.FONT_ROW_SPACE*2+2, 152, 171-(84+Tools.FONT_ROW_SPACE*2+3));
	    
	    //显示获得途径
	    short[] tmpShr;
	    // "-4" in field 20 means no known source, which shows "???".
	    if(petstdata[minTjIndex][20].equals("-4")){
	        tmpShr = null;
	    }else{
	        tmpShr = Tools.splitStrToShortArr(petstdata[minTjIndex][20], "|");
	    }
		
	    // This runs on every paint, so the text object is reused and cleared instead of piling up
	    // lines.
	    if(curBuyOkInfotext != null)
			curBuyOkInfotext.clear();
		else
			curBuyOkInfotext = new ColorfulText();
	    StringBuffer returnNoteStr = new StringBuffer();
		

	    if(tmpShr != null){
	        // Negative codes mark special sources. Non-negative values are scene ids, which are
	        // 1-based, hence the -1 when indexing SceneName.
	        if(tmpShr[0] == -1){
	            returnNoteStr.append("通过任务获得");
	        }else if(tmpShr[0] == -2){
	            returnNoteStr.append("通过开彩票获得");
	        }else if(tmpShr[0] == -3){
	            returnNoteStr.append("通过开宝箱获得");
	        }else  if(tmpShr[0] >= 0){
	            for (int i = 0; i < tmpShr.length; i++) {
	                returnNoteStr.append("1级捕获点:");
	                if(i<tmpShr.length-1){
	                    returnNoteStr.append(GameData.SceneName[(int)tmpShr[i]-1]);
		    		    returnNoteStr.append(",");
	                }else{
	                    returnNoteStr.append(GameData.SceneName[(int)tmpShr[i]-1]);
	                }
	            }
	        }
	    }else{
	        returnNoteStr.append("出现地点: ???");
	    }
	    
	    curBuyOkInfotext.addText(returnNoteStr.toString(), screenSizeW-8-24, null, 0);
	    curBuyOkInfotext.setPos(8+8, 84+3+Tools.FONT_ROW_SPACE*2, screenSizeW-8-24,
	    						171-(84+3+Tools.FONT_ROW_SPACE*2),
	    						(171-(84+3+Tools.FONT_ROW_SPACE*2))/Tools.FONT_ROW_SPACE);
	    curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,true);
	    
	    g.setColor(0x0869AA);
	    if(Message.openTj)
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
	    else {
			g.drawString("宠物查看", screenSizeW/2, screenSizeH-24, Graphics.HCENTER|Graphics.TOP);
		}
	    
	}
    }

    private Image xuetiao;
    private Image lv;
    private Image maxnumbers;
    private Image minnumbers;
    private Image fire;
    private Image xingzi;
    private Image arrowImg;
    /**
    * 绘制生活技能
    * @param g
    */
    private void drawLifeSkill(Graphics g){
        String[] skillList = {"采集术","砍伐术","采金术"};
        int fontHight = Tools.FONT_ROW_SPACE+30;
        if(GameData.mineExpSave == null){
            // Each skill row holds {level, current exp, exp needed}. It starts at level 1 with 0
            // of 100 exp the first time this screen is drawn.
            GameData.mineExpSave = new short[3][3];
            for (int i = 0; i < GameData.mineExpSave.length; i++) {
                GameData.mineExpSave[i][0] =1;
                GameData.mineExpSave[i][1] =0;
                GameData.mineExpSave[i][2] = 100;
            }
        }
        // Nothing is drawn until the bar image has loaded.
        for (int i = 0; xuetiao != null && i < 3; i++) {
            g.setColor(0x000000);
            g.drawString(skillList[i], screenSizeW/2, (50 - Tools.FONT_ROW_SPACE) + fontHight*i,Graphics.RIGHT|Graphics.TOP);
            if(lv != null)
                g.drawImage(lv, screenSizeW/2+4, (50 - Tools.FONT_ROW_SPACE) + fontHight*i,Graphics.LEFT|Graphics.TOP);
            Tools.drawNumberImage(g, GameData.mineExpSave[i][0], screenSizeW/2+4+lv.getWidth()+5, (fontHight*i + (50 - Tools.FONT_ROW_SPACE)), maxnumbers, 7, 11, 1, 0, Graphics.LEFT|Graphics.TOP);
            
            // Row y=33 of xuetiao is the empty bar and row y=22 is the fill.
            g.drawRegion(xuetiao, 0, 33, 64, 11, 0, screenSizeW/2, fontHight*i + 50 + 3, Graphics.HCENTER|Graphics.TOP);
            // Multiplying before dividing keeps the precision: with a 64px bar, 30/100 exp gives
            // 19px.
            int bfLenght = xuetiao.getWidth()* GameData.mineExpSave[i][1]/GameData.mineExpSave[i][2];//百分比
            g.drawRegion(xuetiao, 0, 22, bfLenght, 11, 0, screenSizeW/2 - xuetiao.getWidth()/2, fontHight*i + 50 + 3, Graphics.LEFT|Graphics.TOP);
            
            Tools.drawNumberImage(g, GameData.mineExpSave[i][1], screenSizeW/2-4, fontHight*i + 50 + 3, minnumbers, 7, 10, Graphics.RIGHT|Graphics.TOP);
            g.drawRegion(minnumbers, 70,  0, 5, 10, 0, screenSizeW/2, 50 + 3 + fontHight*i, Graphics.TOP|Graphics.HCENTER);//‘/’
			Tools.drawNumberImage(g, GameData.mineExpSave[i][2], screenSizeW/2+4, fontHight*i + 50 + 3, minnumbers, 7, 10, Graphics.LEFT|Graphics.TOP);
  
        }
	g.setColor(0x0869AA);
        g.drawString("任意键退出", screenSizeW/2, screenSizeH-24,Graphics.HCENTER|Graphics.TOP);
    }
}
