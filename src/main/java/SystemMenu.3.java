import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener {

  
    /**
     * The default menu area size. Widths of 176 or more use the 176 layout of the menu bar and
     * status panel, and smaller widths use the 128 layout.
     */
    public static int screenSizeW = 176;
    public static int screenSizeH = 208;
    private String[] staff;
    private String[] ver;
  
    public short opState;
    
    /**
     * Index into roles for the status panel, so it must stay below roles.length.
     */
    public static byte roleIndex = 0; //读当前角色的属性
  
    public static MySprite[] roles;
  
    private boolean ready;
    
    public static PetData[] pets;
    
    public void paint(Graphics g) {
        // centre the menu area on screens wider than 176
        int tmpLocX = 0, tmpLocY = 0;
        if (Config.screenSize[0] > 176) {
            // Offset that centres the 176x208 menu area, e.g. a 240x320 screen gives (32, 56). It
            // is applied only when the screen is wider than 176 and undone by the reverse
            // translate at the end of paint.
            tmpLocX = (Config.screenSize[0] - screenSizeW) / 2;
            tmpLocY = (Config.screenSize[1] - screenSizeH) / 2;
        }
        // The shock value flips on every fourth thread step, so it holds each state for four
        // steps.
        if (SceneCanvas.self.threadStep % 4 == 0) {
            fingerShock();
        }
        g.translate(tmpLocX, tmpLocY);
        
        this.drawBackGround(g);
        if (opState == 1) {
            if (screenSizeW >= 176) {
                this.drawMenuBar(g, 176);
            } 
            else { 
                g.setColor(0);
                g.fillRect(0, 0, screenSizeW, screenSizeH);
                this.drawMenuBar(g, 128);
            }
        }
        Touch.changeTouchCmd(3);
        // Panel content is drawn only once ready is set. The background, the menu bar and any
        // alert are drawn regardless.
        if (ready) {
            switch (opState) {
                case 2:
                {
                    int baseX,baseY;
                    if(screenSizeW>=176){
                        baseX=6;
                        baseY=25;
                    }else{
                        baseX=10;
                        baseY=5;
                    }
                    this.drawStatusInfo(g, roles[roleIndex], baseX, baseY);
                    break;
                }
                case 3:
                    drawPetInfo(g, pets);
                    break;
                case 4:
                    drawGoodsInfo(g);
                    break;
                case 5:
                    drawBaseInfo(g);
                    break;
                case 6:
                    if (setupState == 0) { //系统菜单.
                        // Centres the menu rows vertically above a 20 px strip at the bottom. It
                        // assumes setupMenu is non-null, even though the loop below checks for
                        // null.
                        short top = (short) ((this.screenSizeH - 20 - this.setupMenu.length * Tools.myFont.getHeight()) / 2);
                        for (int i = 0; this.setupMenu != null && i < this.setupMenu.length; i++) {
                            if (i == this.setupIndex) {
                                Tools.drawFontWithShadow(g, this.setupMenu[i], this.screenSizeW / 2, top
                                        + Tools.myFont.getHeight() * i, 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(this.setupMenu[i], this.screenSizeW / 2, top
                                        + Tools.myFont.getHeight() * i, Graphics.HCENTER | Graphics.TOP);
                            }
                            // The on/off value is always placed on row 1, shifted right by the
                            // width of a three-character label so it sits after that row's text.
                            if (Config.allowMusic) {
                                g.setColor(0);
                                g.drawString((Config.musicVolumn != 0) ? "开" : "关", this.screenSizeW / 2+ Tools.myFont.stringWidth("声音开"), top
                                        + Tools.myFont.getHeight() * 1, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        g.setColor(0x869AA);
                        g.drawString("确定键操作", this.screenSizeW / 2, this.screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
                    } else if (setupState == 3) { //存档.
                        int tmpX = 0, tmpY = 0;
                        // Only on this model does the thumbnail get the centring offset added a
                        // second time. The text and borders in this panel do not get it.
                        if (Config.model.equals("K790C")) {
                            tmpX = tmpLocX;
                            tmpY = tmpLocY;
                        }
                        short saveOffX = 0;
                        // Pushes the slot text 24 px right of centre, which leaves room for the
                        // thumbnail at x 14.
                        if(MyConfig.goodorbad==0){
                            saveOffX=24;
                        }
                        g.setColor(0);
                        g.drawString("选择存档", screenSizeW >> 1, 20, Graphics.HCENTER | Graphics.TOP);
                        // Save slots are 60 px tall on a 65 px pitch starting at y 40, so slot i
                        // spans 40+65i to 100+65i. With rmsCount 2, they end at y 165.
                        int saveBGWidth = screenSizeW - 24;
                        for (int i = 0; i < Config.rmsCount; i++) {
                            if (this.saveIndex == i) {
                                // The selected slot gets the alternate border plus a corner marker
                                // drawn 3 px up and to the left of it.
                                drawInnerBorder1(g, 12, this.saveIndex * 65 + 40, saveBGWidth, 60);
                                MyTools.drawAngle(g, 9, this.saveIndex * 65 + 37, saveBGWidth, 60, true);
                            } else {
                                drawInnerBorder(g, 12, i * 65 + 40, saveBGWidth, 60);
                            }
                        }
                        for (int i = 0; i < Config.rmsCount; i++) {
                            g.setColor(0);
                            if (GameData.foundRmsInfo) {
                                // Thumbnails exist only for slots 0 and 1. Any further slot shows
                                // text only.
                                if (i == 0) {
                                    if (GameData.rgbArray != null) {
                                        g.drawRGB(GameData.rgbArray, 0, GameData.thumbW, tmpX + 14, tmpY + 46 + i * 65,
                                                GameData.thumbW, GameData.thumbH, true);
                                    }
                                } else if (i == 1) {
                                    if (GameData.rgbArrayOne != null) {
                                        g.drawRGB(GameData.rgbArrayOne, 0, GameData.thumbW, tmpX + 14, tmpY + 46 + i * 65,
                                                GameData.thumbW, GameData.thumbH, true);
                                    }
                                }
                                if (GameData.flag[i] == 1) {
                                    String wordsLine1 = GameData.names[i] + " 等级 " + GameData.levels[i];
                                    String wordsLine2 = GameData.months[i] + "/" + GameData.days[i] + " " + GameData.hours[i] + ":" + GameData.minutes[i] + ":" + GameData.seconds[i];
                                    g.drawString(wordsLine1, screenSizeW / 2 + saveOffX, i * 65 + 48, Graphics.HCENTER | Graphics.TOP);
                                    g.drawString(wordsLine2, screenSizeW / 2 + saveOffX, i * 65 + 48 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                                } else {
                                    g.drawString("存档" + (i + 1) + ":", screenSizeW >> 1, i * 65 + 40 + 3, Graphics.HCENTER | Graphics.TOP);
                                    g.drawString("", screenSizeW >> 1, i * 62 + 40 + 3 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                                }
                            } else {
                                g.drawString("存档" + (i + 1) + ":", screenSizeW >> 1, i * 65 + 40 + 3, Graphics.HCENTER | Graphics.TOP);
                                g.drawString("", 16, i * 65 + 40 + 3 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        if(this.showSaveImgCounter>0){
                            this.drawSaveImg(g);
                        }
                    } else if (setupState == 1) { //工作人员.
                        short top = (short) ((this.screenSizeH - this.staff.length * Tools.FONT_ROW_SPACE) / 2);
                        for (int i = 0; i < this.staff.length; i++) {
                            // Even-indexed staff lines are drawn in the shadowed colour and odd
                            // lines in plain black, so the array is read as pairs.
                            if((i)%2==0){
                                Tools.drawFontWithShadow(g, this.staff[i], this.screenSizeW / 2, top + Tools.FONT_ROW_SPACE * i, 0xe36426, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                            }else{
                                g.setColor(0);
                                g.drawString(this.staff[i], this.screenSizeW / 2, top + Tools.FONT_ROW_SPACE * i, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                    } else if (setupState == 4) {
                        g.setColor(0);
                        int rowSpace = Tools.FONT_ROW_SPACE;
                        // Number of whole rows that fit in 152 px, e.g. a row space of 16 gives 9
                        // rows and a 144 px clip window. aboutusYOffset scrolls the text under
                        // this fixed window.
                        int num=152/Tools.FONT_ROW_SPACE;
                        
                        g.setClip(0, rowSpace+5, screenSizeW, Tools.FONT_ROW_SPACE*num);
                        for (int i = 0; this.Description != null && i < this.Description.length; i++) {
                            g.drawString(this.Description[i], 20 - 4, rowSpace+5+aboutusYOffset + rowSpace * i, Graphics.LEFT | Graphics.TOP);
                        }
                    } else if (setupState == 2) {
                        for (int i = 0; i < this.ver.length; i++) {
                            g.setColor(0);
                            // The anchor is BOTTOM, so each line's baseline area ends at its y,
                            // starting 15 px above the vertical centre.
                            g.drawString(this.ver[i], this.screenSizeW / 2, this.screenSizeH / 2 - 15 + Tools.myFont.getHeight() * i, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                    }
                    break;
                case 7:
                    drawTrade(g);
                    break;
                // Types 10, 11 and 12 all draw the same upgrade view with argument 3.
                case 10:
                    drawUpdateEquip(g, 3);
                    break;
                case 11:
                    drawUpdateEquip(g, 3);
                    break;
                case 12:
                    drawUpdateEquip(g, 3);
                    break;
                case 13:
                    drawTaskInfo(g);
                    break;
                case 14:
                    drawxianqianEquip(g);
                    break;
                case 15:
                    drawcaifengEquip(g);
                    break;
                case 17:
                    drawMailPet(g, GameData.myPet);
                    break;
                case 18:
                    drawFethPet(g);
                    break;
                case 19:
                    drawPetLearnSkill(g, GameData.myPet);
                    break;
                case 20:
                    drawPetTj(g);
                    break;
            }
        }
        // showTime counts paint calls, not milliseconds. The alert disappears after that many
        // frames, but showAlert itself stays true.
        if ((showAlert) && (showTime > 0)) {
            if ((alertStr != null) && (!alertStr.equals(""))) {
                String[] tmpStr = Tools.splitStringByWidth(alertStr, screenSizeW - 32);
                g.setColor(0xb6daf6);
                // The box is 10 px taller than the text, e.g. 2 lines at a 16 px row space give 42
                // px. It is centred vertically on screenSizeW/2.
                g.fillRect(12,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5,
                        screenSizeW - 24,tmpStr.length * Tools.FONT_ROW_SPACE+10);
                g.setColor(0x869AA);
                g.drawRect(12,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5,
                        screenSizeW - 24,tmpStr.length * Tools.FONT_ROW_SPACE+10);
                g.setColor(0x21aef7);
                g.fillRect(12+2,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5+2,
                        screenSizeW - 24-4,tmpStr.length * Tools.FONT_ROW_SPACE+10-4);
                g.drawRect(12+2,screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2-5+2,
                        screenSizeW - 24-4,tmpStr.length * Tools.FONT_ROW_SPACE+10-4);
                for (int i = 0; i < tmpStr.length; i++) {
                     Tools.drawFontWithShadow(g, tmpStr[i], screenSizeW >> 1, screenSizeW/2-tmpStr.length * Tools.FONT_ROW_SPACE/2 + Tools.FONT_ROW_SPACE * i, 0xff0000, 0xffffff, Graphics.HCENTER | Graphics.TOP);
                }
            }
            showTime--;
        }
        // The translation must be undone and the clip reset here because the about text in
        // setupState 4 narrows the clip, and Touch.paint draws in full-screen coordinates.
        g.translate(-tmpLocX, -tmpLocY);
        g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
        Touch.paint(g);
    }
    /**
     * Shows alertStr for showTime paint calls. A null or empty string draws nothing but still uses
     * up the count.
     */
    public void showAlert(String alertStr, short showTime) {
        this.alertStr=alertStr;
        this.showTime=showTime;
        this.showAlert=true;
    }
    boolean showAlert;
    String alertStr;
    short showTime;
    byte shock;
    int num;
    public boolean showSaveImg;
    public byte showSaveImgCounter;
    public static Equip[] equipArrNeedUpdate;
    public static byte updateEquipType;
    /**
     * Rebuilds equipArrNeedUpdate from the bag lists chosen by updateEquipType. It stays null when
     * nothing matches or the type is not 1 to 5.
     */
    public void updateUpdateEquips() {
        equipArrNeedUpdate = null;
        switch (updateEquipType) {
            // Type 1 uses bag 0, type 2 uses bags 1 to 3, and type 3 uses bags 5 then 4. Each
            // keeps items whose qiangFa flag is false.
            case 1:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        // Every entry of a non-null bag list is dereferenced, so the lists must
                        // not contain null slots.
                        if (!GameData.realEquipInBag[0][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                break;
            case 2:
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if (!GameData.realEquipInBag[1][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if (!GameData.realEquipInBag[2][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[3] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[3].length; i++) {
                        if (!GameData.realEquipInBag[3][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[3][i]);
                        }
                    }
                }
                break;
            case 3:
                // Bag 5 is added before bag 4, so its items come first in the result.
                if (GameData.realEquipInBag[5] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[5].length; i++) {
                        if (!GameData.realEquipInBag[5][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[5][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[4] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[4].length; i++) {
                        if (!GameData.realEquipInBag[4][i].qiangFa) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[4][i]);
                        }
                    }
                }
                break;
            // Type 4 uses bags 0 to 2 and keeps items whose special_nole exceeds yxqcs.
            case 4:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        if ((GameData.realEquipInBag[0][i].special_nole - GameData.realEquipInBag[0][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if ((GameData.realEquipInBag[1][i].special_nole - GameData.realEquipInBag[1][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if ((GameData.realEquipInBag[2][i].special_nole - GameData.realEquipInBag[2][i].yxqcs) > 0) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                break;
            // Type 5 uses the same bags and keeps items where both special_nole and yxqcs are
            // positive.
            case 5:
                if (GameData.realEquipInBag[0] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[0].length; i++) {
                        if ((GameData.realEquipInBag[0][i].special_nole > 0) && (GameData.realEquipInBag[0][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[0][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[1] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[1].length; i++) {
                        if ((GameData.realEquipInBag[1][i].special_nole > 0) && (GameData.realEquipInBag[1][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[1][i]);
                        }
                    }
                }
                if (GameData.realEquipInBag[2] != null) {
                    for (int i = 0; i < GameData.realEquipInBag[2].length; i++) {
                        if ((GameData.realEquipInBag[2][i].special_nole > 0) && (GameData.realEquipInBag[2][i].yxqcs > 0)) {
                            equipArrNeedUpdate = GameData.addToEquipArr(equipArrNeedUpdate, GameData.realEquipInBag[2][i]);
                        }
                    }
                }
                break;
        }
    }
    
    /**
     * Alternates shock between 0 and 2. Any other value is reset to 2.
     */
    private void fingerShock() {
        if (shock == 0) {
            shock = 2;
        } else {
            shock = 0;
        }
    }
    /**
     * Called from paint only while showSaveImgCounter > 0, and the counter drops by one per call.
     * The first text shows while it is above 4 and the second from 4 down.
     */
    private void drawSaveImg(Graphics g) {
        if(this.showSaveImg){
            g.setColor(0xfcc245);
            // A bar of Tools.FONT_ROW_SPACE+6 px centred on the screen's middle row, framed by 1
            // px lines just above and below it.
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-3, this.screenSizeW-46,  Tools.FONT_ROW_SPACE+6);
            g.setColor(0xfff2d5);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-5, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+4, this.screenSizeW-46, 1);
            g.setColor(0xef8d24);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-6, this.screenSizeW-46, 1);
            g.fillRect(23, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2-4, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+3, this.screenSizeW-46, 1);
            g.fillRect(23,  Tools.FONT_ROW_SPACE / 2+this.screenSizeH/2+5, this.screenSizeW-46, 1);
            g.setColor(0);
            if(this.showSaveImgCounter>4){
                g.drawString("储存中", this.screenSizeW / 2, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2, Graphics.HCENTER|Graphics.TOP);
            }
            this.showSaveImgCounter--;
            if(this.showSaveImgCounter<=4){
                g.drawString("储存完毕", this.screenSizeW / 2, this.screenSizeH/2 - Tools.FONT_ROW_SPACE / 2, Graphics.HCENTER|Graphics.TOP);
            }else if(this.showSaveImgCounter<=0){
                this.showSaveImg=false;
            }
        }
    }
    private Image rlround;
    private void drawBackGround(Graphics g) {
        // The bottom 26 px form a separate strip. Each later layer is inset by 1 px to build a
        // three-tone frame.
        int zutiH = screenSizeH - 26;
        g.setColor(0x869AA);
        g.fillRect(0, 0, screenSizeW - 1, zutiH - 1);
        g.drawRect(0, 0, screenSizeW - 1, zutiH - 1);
        g.fillRect(0, zutiH - 1, screenSizeW - 1, screenSizeH - zutiH);
        g.drawRect(0, zutiH - 1, screenSizeW - 1, screenSizeH - zutiH);
        
        g.setColor(0xd0e7f8);
        g.fillRect(1, 1, screenSizeW - 3, zutiH - 3);
        g.drawRect(1, 1, screenSizeW - 3, zutiH - 3);
        g.fillRect(1, zutiH, screenSizeW - 3, screenSizeH - zutiH - 2);
        g.drawRect(1, zutiH, screenSizeW - 3, screenSizeH - zutiH - 2);
        
        g.setColor(0xb6daf6);
        g.fillRect(2, 2, screenSizeW - 5, zutiH - 5);
        g.drawRect(2, 2, screenSizeW - 5, zutiH - 5);
        g.fillRect(2, zutiH + 1, screenSizeW - 5, screenSizeH - zutiH - 3);
        g.drawRect(2, zutiH + 1, screenSizeW - 5, screenSizeH - zutiH - 3);
    
        // 21 dashes on an 8 px pitch from y 10, so the last one starts at 170. The side x values 5
        // and 169 and the bottom y 174 are fixed for a 176-wide area.
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(5, i * 8 + 10, 2, 6);
        
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(169, i * 8 + 10, 2, 6);
        
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(i * 8 + 5, 5, 6, 2);
        }
        for (int i = 0; i < 21; i++) {
            g.setColor(0xFFFFFF);
            g.fillRect(i * 8 + 5, 174, 6, 2);
        }
        
        // Five rlround images spaced one sixth of the width apart, e.g. 29 px at width 176, giving
        // x = 29 to 145. Anchor 33 is BOTTOM|HCENTER, so each one hangs with its bottom edge at y
        // 19.
        int tmpJl = screenSizeW / 6;
        for (int i = 0; i < 5; i++) {
            g.drawImage(rlround, i * tmpJl + tmpJl, 19, 33);
        }  
         
    }
    
    /**
     * Black box one font height plus 8 px tall with a white outline. drawRect covers one extra
     * pixel to the right and below the fill.
     */
    public static void drawMsgBg(Graphics g, int x, int y, int width) {
        
        g.setColor(0);
        g.fillRect(x, y, width, Tools.myFont.getHeight() + 8);
        
        g.setColor(0xffffff);
        g.drawRect(x, y, width, Tools.myFont.getHeight() + 8);
    }

    public String[] Description;
    public byte setupState;
    public String[] setupMenu;
    public byte setupIndex;
    
    public byte saveIndex;
    
     short aboutusYOffset;
}
