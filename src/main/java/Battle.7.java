import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the battle's state and draws the battle overlay. It covers the chat, the command menu,
 * target fingers, skill, item and pet pop-ups, and the win and lose text.
 */
public final class Battle {
    public short winIndex;
    public String[] loseInfo;
    public byte loseInfoIndex;
    public String[] winInfo;
    public MySprite[] roles;
    public PetData[] petroles;
    private String[] enemyName;
    public MySprite[] enemy;
    public byte battleState;//0 for chat, 1 for battle, 4 for win, 5 for lose
    public byte roleIndex;//the battling chara idx
    public byte commandState;
    //0,选择命令界面 for atack skill item protect
    //1,攻击界面 for select enemy
    //2,技能界面
    //21 for 技能目标
    //3,道具界面
    //31 for 道具目标
    //5,选择宠物
    public byte skillIndex;//选中技能的下标
    public byte itemIndex;//选择的道具下标
    public byte menuIndex;
    byte shock;
    public byte haveFy;
    public static byte choosePetIndex;
    private Image finger;
    public static byte petIndex;
    public boolean visible = false;
    short[] enemyX = null;
    short[] enemyY = null;
    short[] roleX;
    short[] roleY;
    public short[][] canUsedItems;
    public byte showRow = 3;
    ChatMenu chatBoard;
    int fontCor = 0xffffff;
    int fontOverCor = 0x087ea6;
    int offY1 = 0, offY2 = 0, offY3 = 0;//raise of the active hero's slot
    Animate petAni;
    Image batterTp;
    Image fire;
    Image maxnumbers;
    Image lv;
    private Image whiteNumber;
    Image zdjmjt;
    Image jmtp;
    Image[] commandPc = null;
    boolean isShow = false;
    byte noteBGoffY = 0;
    /**
     * This method does nothing while visible is false. Several command states return early and
     * skip everything after them.
     */
    private void drawInfo(Graphics g) {
        if (!visible) return;
        // In state 0 only the chat board is drawn. The command and result branches below never
        // match 0.
        if (battleState == 0) {
            chatBoard.paint(g);
        } else {
            int colSpace = 75;
            //画血槽
            if (Config.screenSize[0] >= 176) {
                for (int i = 0; i < roles.length; i++) {
                    if (roles[i] == null) {
                        continue;
                    }
                    // Roles with statusData[3] of 0 or less get no bar.
                    if (roles[i].statusData[3] <= 0) { //血量小于等于0
                        continue;
                    }
                    g.setColor(0xf85010);
                    if (Config.screenSize[0] >= 240) {
                        // On wide screens the bar follows the role's x. Otherwise bars sit in
                        // fixed 56 px columns: x = 5, 61, 117.
                        drawbattleHPMPBar(g, roles[i], whiteNumber, 20, roleX[i] - 32, Config.screenSize[1] - 30);
                    } else {
                        drawbattleHPMPBar(g, roles[i], whiteNumber, 20, 5 + i * 56, Config.screenSize[1] - 17);
                    }
                }
            } else {
                // Anchor 36 is BOTTOM|LEFT.
                Tools.drawFontWithShadow(g, roles[roleIndex].name, 10, Config.screenSize[1] - 5, 0xff0000, 0xffffff, 36);
                drawbattleHPMPBar(g, roles[roleIndex], whiteNumber, 35, colSpace + 8, Config.screenSize[1] - 15);
            }
        }

        // The command menu stays drawn under the skill, item and pet pop-ups as well as on the
        // command screen.
        if (battleState == 1 &&
                (commandState == 0 || commandState == 5
                || commandState == 2
                || commandState == 3)) {
            int borderW = 34;
            // Roles after the first get 5 icons cut from columns 8 to 12 of batterTp (x = 208 to
            // 312, each 26x13). menuIndex is shifted down by 8 to index them, so menuIndex 8
            // highlights the first. Role 0 gets the first 8 icons (x = 0 to 182).
            if (roleIndex > 0) {
                // commandPc is built only once, by whichever branch first finds it null. Later
                // frames reuse that array as it is, whatever roleIndex is at the time.
                if (commandPc == null) {
                    commandPc = new Image[5];
                    for (int i = 0; i < 5; i++) {
                        commandPc[i] = Image.createImage(batterTp, (i + 8) * 26, 0, 
                                26, 13, 0);
                    }
                }
                UIModule.drawUIList(g, commandPc, menuIndex - 8, Config.screenSize[0] - 44, Tools.FONT_ROW_SPACE + 15, 22, 46, borderW, 17, 2, 35, 3, 9);
            } else {
                if (commandPc == null) {
                    commandPc = new Image[8];
                    for (int i = 0; i < 8; i++) {
                        commandPc[i] = Image.createImage(batterTp, i * 26, 0, 
                                26, 13, 0);
                    }
                }
                UIModule.drawUIList(g, commandPc, menuIndex, Config.screenSize[0] - 44, Tools.FONT_ROW_SPACE + 15, 22, 46, borderW, 17, 2, 35, 3, 9);
            }
        }
        if (battleState == 1) {
            // All raise offsets are cleared every frame before the active hero is raised again, so
            // only one slot is ever lifted.
            offY1 = offY2 = offY3 = 0;
            for (int i = 0; i < roles.length; i++) {
                if (roles[i] == null) continue;
                roles[i].offY = 0;
            }
            short yOff;
            if (Config.screenSize[0] >= 240) {
                yOff = 15;
            } else {
                yOff = 5;
            }
            // The raise is 15 px on screens at least 240 wide and 5 px otherwise. It is read
            // through SceneCanvas.self.game.battle, not through this object's own fields.
            roles[SceneCanvas.self.game.battle.roleIndex].offY = (short) -yOff;
            // Only role slots 0 to 2 have an offY field here. A higher roleIndex lifts the sprite
            // alone.
            if (SceneCanvas.self.game.battle.roleIndex == 0) {
                offY1 = -yOff;
            } else if (SceneCanvas.self.game.battle.roleIndex == 1) {
                offY2 = -yOff;
            } else if (SceneCanvas.self.game.battle.roleIndex == 2) {
                offY3 = -yOff;
            }
            // cmdRoleIndex 0 selects touch command set 1. Any other value selects set 3.
            if (commandState == 0) {
                if (SceneCanvas.self.game.battle.cmdRoleIndex == 0) {
                    Touch.changeTouchCmd(1);
                } else {
                    Touch.changeTouchCmd(3);
                }
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (roles[roleIndex].statusData[3] > 0) {//血量大于0	
                    String showStr = roles[roleIndex].name + "开始攻击 " + getStringRoleBf(roles[roleIndex]);
                    // Text wider than the screen is handed to drawDisplayText at (8, 2) instead of
                    // being centred.
                    if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                        Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        MyTools.drawDisplayText(g, showStr, 8, 2);
                    }
                } else {
                    Tools.drawFontWithShadow(g, roles[roleIndex].name + "死亡", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                }
            } else if (commandState == 1) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);

                //目标可能不止一个
                if (roles[roleIndex].targetIndex.length > 1) {
                    for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                        // Type 0 enemies place the finger above roleImg's height. Other types use
                        // battleHeight, which is doubled in this multi-target branch.
                        if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight * 2 + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    // With several targets only the fingers are drawn. The name, status icons and
                    // HP of a single target are skipped.
                    return;
                }
                // If the shown target is hidden or its enemyData[1] is 0 or less, the first enemy
                // with enemyData[1] above 0 and a visible battleenemyAni is written back into
                // targetIndex[0]. The choice therefore sticks for later frames. If no enemy
                // qualifies, the old target stays.
                if (!enemy[roles[roleIndex].targetIndex[0] - 10].visible || enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
                    for (int i = 0; i < enemy.length; i++) {
                        if (enemy[i].enemyData[1] > 0 && enemy[i].battleenemyAni.visible) {
                            roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                            break;
                        }
                    }
                }
                // Status icons have two slots. The first positive entry goes at the base position.
                // Every later positive entry goes 31 px further right (14 + 2 + 15), so a third
                // one lands on the second.
                boolean haveTwo = false;

                for (int i = 0; enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas != null && i < enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas.length; i++) {
                    if (enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i] > 0) {
                        if (!haveTwo) {

                            // Frame i of the 14x14 fire strip is drawn, so the status slot index
                            // picks the icon.
                            Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                            Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + fire.getWidth() / 4 + 3, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                            haveTwo = true;
                        } else {
                            Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + 15, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                            Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + fire.getWidth() / 4 + 3 + 15, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                // The tag shows only when the difference reaches 10 or more ("[克]") or -10 or less
                // ("[被克]"). Values from -9 to 9 show no tag.
                int isKe = getTowStutasDiff(roles[roleIndex], enemy[roles[roleIndex].targetIndex[0] - 10]);
                Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                if (isKe >= 10) {
                    // The tag starts 5 px right of the centred label's right edge: x = width/2 +
                    // textWidth/2 + 5.
                    Tools.drawFontWithShadow(g, "[克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                } else if (isKe <= -10) {
                    Tools.drawFontWithShadow(g, "[被克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                }
                if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                    g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
            } else if (commandState == 8) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (!isShow) {
                    // While isShow is set, no finger is drawn over the acting role.
                    g.drawImage(finger, roleX[roleIndex], roleY[roleIndex] - roles[roleIndex].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
                Tools.drawFontWithShadow(g, roles[roleIndex].name, Config.screenSize[0] / 2, 2, fontCor, fontOverCor, Graphics.TOP | Graphics.HCENTER);
            } else if (commandState == 7) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                if (roles[roleIndex].statusData[3] > 0) {//血量大于0
                    boolean haveLive = true;
                    // States 7 draws nothing when there is no target or the target is an ally.
                    // This branch always returns, so nothing after it runs.
                    if (roles[roleIndex].targetIndex == null) {
                        return;
                    }
                    if (roles[roleIndex].targetIndex[0] < 10) {//目标不是敌人
                        return;
                    }
                    // When the chosen enemy has enemyData[1] of 0 or less, the first enemy above 0
                    // replaces it. If none is found, haveLive stays false and nothing is drawn.
                    if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {

                        haveLive = false;
                        //在找加一个目标
                        for (int i = 0; i < enemy.length; i++) {
                            if (enemy[i].enemyData[1] > 0) {
                                roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                haveLive = true;
                                break;
                            }
                        }
                    }
                    if (haveLive) {
                        Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + " 等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);

                        if (enemy[roles[roleIndex].targetIndex[0] - 10].type == 0) {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[0] - 10], enemyY[roles[roleIndex].targetIndex[0] - 10] - enemy[roles[roleIndex].targetIndex[0] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                        drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
                    }
                    return;
                }
            } else if (commandState == 2) {
                int fontH = Tools.FONT_ROW_SPACE + 1;
                if (roles[roleIndex].tmpBattleSkill == null) {
                    // Anchor 17 is TOP|HCENTER.
                    Tools.drawFontWithShadow(g, "没学会任何技能", 82, 8, fontCor, fontOverCor, 17);
                    return;
                }
                int x, y, w, h;
                if (Config.screenSize[0] >= 240) {
                    // On wide screens the 180 px box is centred, so a 240 px screen gives x = 30.
                    x = (Config.screenSize[0] - 180) / 2;
                    y = 70;
                    w = 180;
                    h = 107;
                } else {
                    x = 8;
                    y = 30;
                    w = 160;
                    h = 107;
                }
                popUpBox(g, x, y, w, h);
                g.setColor(0x65ecf7);
                // The description panel starts just below the three list rows, at y + 8 + 3 *
                // fontH.
                g.fillRoundRect(x + 6, y + 8 + fontH * 3, w - 12, h - 8 - fontH * 3 - 3, 6, 6);
                g.setColor(0x21aef7);
                g.drawRoundRect(x + 6, y + 8 + fontH * 3, w - 12, h - 8 - fontH * 3 - 3, 6, 6);
                if (roles[roleIndex].tmpBattleSkill != null) {
                    // One page shows showRow entries, and entry haveFy * showRow + i is drawn.
                    // With showRow 3 and haveFy 2 that is entries 6 to 8.
                    for (int i = 0; i < showRow; i++) {
                        // The skill and item images are loaded on first use here.
                        if (Skill.skillImgArr == null) {
                            Skill.initSkillImg();
                        }
                        // tmpBattleSkill holds 1-based skill ids, so every Skill table is read at
                        // id - 1.
                        if (Skill.skillImgArr[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1] != null) {
                            g.drawImage(Skill.skillImgArr[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 7, y + 5 + fontH * i + Tools.FONT_ROW_SPACE / 2, 3);
                        }
                        // skillIndex counts across all pages, so its remainder by showRow gives
                        // the highlighted row on the current page.
                        if (skillIndex % showRow == i) {//字体高亮
                            g.setColor(0xff0000);
                            g.drawString(Skill.skillLib[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16, y + 5 + fontH * i, 20);
                            g.setColor(0xffffff);
                            // The MP column starts a fixed five "佳" widths plus 1 px after the
                            // name, whatever the name's length.
                            g.drawString("气: " + Skill.skillMP[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 5 + fontH * i, 20);//绘制技能MP消耗
                        } else {
                            g.setColor(0xffffff);
                            g.drawString(Skill.skillLib[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16, y + 5 + fontH * i, 20);
                            g.drawString("气: " + Skill.skillMP[roles[roleIndex].tmpBattleSkill[haveFy * showRow + i] - 1], x + 6 + 16 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 5 + fontH * i, 20);//绘制技能MP消耗
                        }
                        // The loop stops once the last entry is drawn, so a short last page never
                        // reads past the array.
                        if (haveFy * showRow + i >= roles[roleIndex].tmpBattleSkill.length - 1) {
                            break;
                        }
                    }
                }
                // The description follows choosedSkill, not the highlighted skillIndex.
                String[] strArray = Tools.splitStringByWidth(Skill.skillNote[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1], w - 14);

                // The number of visible lines is the panel height divided by the row height. With
                // FONT_ROW_SPACE 12 (fontH 13): (107 - 8 - 39 - 5) / 12 = 4 lines.
                MyTools.scrollNote_UpAndDown(g, strArray, x + 7, y + 8 + fontH * 3 + 2, w - 12, 10, (h - 8 - fontH * 3 - 5) / Tools.FONT_ROW_SPACE, 0, null, true);
            } else if (commandState == 21) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                g.setColor(fontCor);
                if (roles[roleIndex].tmpBattleSkill == null) {
                    return;
                }

                if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 2) {//攻击类技能
                    if (roles[roleIndex].statusData[3] > 0) {//血量大于0

                        if (roles[roleIndex].targetIndex.length == 1) {
                            // An attack skill re-targets to the first enemy with enemyData[1]
                            // above 0 whose own visible flag is set. This differs from the command
                            // 1 branch, which checks battleenemyAni.visible.
                            if (roles[roleIndex].targetIndex[0] >= 10 && (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0 || !enemy[roles[roleIndex].targetIndex[0] - 10].visible)) {
                                for (int i = 0; i < enemy.length; i++) {
                                    if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
                                        roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                        break;
                                    }
                                }
                            }
                            boolean haveTwo = false;
                            for (int i = 0; enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas != null && i < enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas.length; i++) {
                                if (enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i] > 0) {
                                    if (!haveTwo) {
                                        Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                                        Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + fire.getWidth() / 4 + 3, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                        haveTwo = true;
                                    } else {
                                        Tools.drawClipImg(g, fire, 14, 14, i, Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + 15, Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT, 0);
                                        Tools.drawNumberImage(g, enemy[roles[roleIndex].targetIndex[0] - 10].tempStutas[i], Config.screenSize[0] - fire.getWidth() * 2 / 4 - 30 + 14 + 2 + fire.getWidth() / 4 + 3 + 15, Tools.FONT_ROW_SPACE + 7, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);

                                    }
                                }
                            }
                            int isKe = getTowStutasDiff(roles[roleIndex], enemy[roles[roleIndex].targetIndex[0] - 10]);
                            Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                            if (isKe >= 10) {
                                Tools.drawFontWithShadow(g, "[克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                            } else if (isKe <= -10) {
                                Tools.drawFontWithShadow(g, "[被克]", Config.screenSize[0] / 2 + Tools.myFont.stringWidth(enemyName[roles[roleIndex].targetIndex[0] - 10] + "(等级" + enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0] + ")") / 2 + 5, 2 + Tools.FONT_ROW_SPACE, fontCor, 0xff0000, Graphics.BOTTOM | Graphics.LEFT);
                            }

                            drawenmeyHP(g, enemy[roles[roleIndex].targetIndex[0] - 10], 20);
                            drawAllRoleState(g, enemy[roles[roleIndex].targetIndex[0] - 10], 1);
                        } else {
                            // A multi-target attack shows only this label. The fingers below still
                            // mark every target.
                            Tools.drawFontWithShadow(g, "全体攻击", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                            if (enemy[roles[roleIndex].targetIndex[i] - 10].type == 0) {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            } else {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                    }
                } else if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 1 || Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 0) {//回复或对自已加BUF

                    String showStr;
                    if (roles[roleIndex].targetIndex.length > 1) {
                        Tools.drawFontWithShadow(g, "全体技能", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        // For recovery and buff skills targetIndex holds roles indices directly,
                        // with no 10 offset.
                        showStr = roles[roles[roleIndex].targetIndex[0]].name + " " + getStringRoleBf(roles[roleIndex]);

                        if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                            Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            MyTools.drawDisplayText(g, showStr, 8, 2);
                        }
                    }
                    for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                        // Empty role slots are skipped, and only targets with statusData[3] above
                        // 0 get a finger.
                        if (roles[roles[roleIndex].targetIndex[i]] == null) {
                            continue;
                        }
                        if (roles[roles[roleIndex].targetIndex[i]].statusData[3] > 0) {//血量大于0

                            g.drawImage(finger, roleX[roles[roleIndex].targetIndex[i]], roleY[roles[roleIndex].targetIndex[i]] - roles[roles[roleIndex].targetIndex[i]].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                }
            } else if (commandState == 3) {
                // Each canUsedItems row is {1-based item id, count}. The id picks the image, name
                // and note at id - 1.
                int fontH = Tools.FONT_ROW_SPACE + 2;
                if (canUsedItems == null) {
                    Tools.drawFontWithShadow(g, "没有任何道具", Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);

                    return;
                }
                int x, y, w, h;
                if (Config.screenSize[0] >= 240) {
                    x = (Config.screenSize[0] - 160) / 2;
                    y = 70;
                    w = 160;
                    h = 107;
                } else {
                    x = 8;
                    y = 30;
                    w = 160;
                    h = 107;

                }
                popUpBox(g, x, y, w, h);
                g.setColor(0x65ecf7);
                // The panel height works out to h - 3 * fontH - 18.
                g.fillRoundRect(x + 6, y + 10 + fontH * 3, w - 12, h + 20 - (fontH * 3 + 30) - 8, 6, 6);
                g.setColor(0x21aef7);
                g.drawRoundRect(x + 6, y + 10 + fontH * 3, w - 12, h + 20 - (fontH * 3 + 30) - 8, 6, 6);
                if (canUsedItems != null) {
                    for (int i = 0; i < showRow; i++) {
                        if (GameData.itemImg == null) {
                            GameData.initItemImg();
                        }
                        g.drawImage(GameData.itemImg[canUsedItems[haveFy * showRow + i][0] - 1], x + 12, y + 10 + fontH * i, 20);
                        if (itemIndex % showRow == i) {//字体高亮
                            g.setColor(0xff0000);
                            g.drawString(GameData.itemLib[canUsedItems[haveFy * showRow + i][0] - 1], x + 12 + 15, y + 10 + fontH * i, 20);
                            g.setColor(0xffffff);
                            g.drawString("X" + canUsedItems[haveFy * showRow + i][1], x + 12 + 15 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 10 + fontH * i, 20);
                        } else {
                            g.setColor(0xffffff);
                            g.drawString(GameData.itemLib[canUsedItems[haveFy * showRow + i][0] - 1], x + 12 + 15, y + 10 + fontH * i, 20);
                            g.drawString("X" + canUsedItems[haveFy * showRow + i][1], x + 12 + 15 + Tools.myFont.stringWidth("佳") * 5 + 1, y + 10 + fontH * i, 20);
                        }
                        // The loop stops after the last item, so a short last page never reads
                        // past the array.
                        if (haveFy * showRow + i >= canUsedItems.length - 1) {
                            break;
                        }
                    }
                }
                // The note follows itemIndex as an index over the whole list, not over the page.
                String[] strArray = Tools.splitStringByWidth(GameData.itemNote[canUsedItems[itemIndex][0] - 1], w - 30);

                // Only one line of the item note is shown.
                MyTools.scrollNote_UpAndDown(g, strArray, x + 15, y + 10 + fontH * 3 + 2, w - 30, 20, 1, 0, null, false);
            } else if (commandState == 31) {
                drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
                // A target below 10 is an ally. The finger goes over that role.
                if (roles[roleIndex].targetIndex[0] < 10) {
                    String showStr = roles[roles[roleIndex].targetIndex[0]].name + " " + getStringRoleBf(roles[roleIndex]);

                    if (Tools.myFont.stringWidth(showStr) <= Config.screenSize[0]) {
                        Tools.drawFontWithShadow(g, showStr, Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        MyTools.drawDisplayText(g, showStr, 8, 2);
                    }
                    g.drawImage(finger, roleX[roles[roleIndex].targetIndex[0]], roleY[roles[roleIndex].targetIndex[0]] - roles[roles[roleIndex].targetIndex[0]].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    // Enemy targets for an item are marked only while the acting role's
                    // statusData[3] is above 0.
                    if (roles[roleIndex].targetIndex[0] >= 10 && roles[roleIndex].statusData[3] > 0) {//血量大于0
                        if (roles[roleIndex].targetIndex.length == 1) {
                            if (roles[roleIndex].targetIndex[0] >= 10 && enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
                                for (int i = 0; i < enemy.length; i++) {
                                    if (enemy[i].enemyData[1] > 0) {
                                        roles[roleIndex].targetIndex[0] = (byte) (i + 10);
                                        break;
                                    }
                                }
                            }
                            Tools.drawFontWithShadow(g, enemyName[roles[roleIndex].targetIndex[0] - 10], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
                        }
                        for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
                            if (enemy[roles[roleIndex].targetIndex[i] - 10].type == 0) {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].roleImg.getHeight() + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            } else {
                                g.drawImage(finger, enemyX[roles[roleIndex].targetIndex[i] - 10], enemyY[roles[roleIndex].targetIndex[i] - 10] - enemy[roles[roleIndex].targetIndex[i] - 10].battleHeight + shock, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                        }
                    }
                }
            } else if (commandState == 5) {
                // petIndex and choosePetIndex are static, so they are shared by every Battle.
                if (petroles != null) {
                    int x, y, w, h;
                    if (Config.screenSize[0] >= 240) {
                        x = (Config.screenSize[0] - 160) / 2;
                        y = 70;
                        w = 160;
                        h = 107;

                    } else {
                        x = 8;
                        y = 30;
                        w = 160;
                        h = 107;

                    }
                    popUpBox(g, x, y, w, h);
                    int tmpY = Tools.FONT_ROW_SPACE + 14;
                    g.setColor(0x65ecf7);
                    //显示宠物头像坐标 9 +11
                    g.fillRoundRect(x + 9, y + 11, 51, 55, 4, 4);
                    g.setColor(0x1791dc);
                    g.drawRoundRect(x + 9, y + 11, 51, 55, 4, 4);

                    g.setColor(0x21aef7);
                    g.fillRoundRect(x + 70, y + 10, 80, 77, 6, 6);
                    g.setColor(0x0869aa);
                    g.drawRoundRect(x + 70, y + 10, 80, 77, 6, 6);

                    g.setColor(0x93d5f1);
                    g.fillRect(x + 74, y + 13, 73, tmpY);
                    g.setColor(0x05498d);
                    g.drawString(petroles[petIndex].petName, x + 76, y + 14, 20);
                    g.drawImage(lv, x + 76, y + 15 + Tools.FONT_ROW_SPACE + 1, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[0], x + 76 + lv.getWidth() + 5, y + 14 + Tools.FONT_ROW_SPACE + 1, maxnumbers, 7, 10, 20);

                    if (jmtp != null) {
                        Tools.drawClipImg(g, jmtp, 24, 11, 2, x + 75, y + 14 + tmpY, 20, 0);
                        Tools.drawClipImg(g, jmtp, 24, 11, 3, x + 75, y + 14 + tmpY + 12, 20, 0);
                        Tools.drawClipImg(g, jmtp, 24, 11, 4, x + 75, y + 14 + tmpY + 24, 20, 0);
                    }
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[4], x + 78 + 24 + 5, y + 14 + tmpY + 1, whiteNumber, 7, 10, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[6], x + 78 + 24 + 5, y + 14 + tmpY + 1 + 12, whiteNumber, 7, 10, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[8], x + 78 + 24 + 5, y + 14 + tmpY + 1 + 24, whiteNumber, 7, 10, 20);
                    // The clip keeps the pet animation inside the 49x53 portrait box. It must be
                    // reset to the full screen afterwards, or every later draw would be cut to
                    // that box.
                    g.setClip(x + 10, y + 12, 49, 53);
                    if (petAni != null) {
                        petAni.xPosition = (short) (x + 34);
                        petAni.yPosition = (short) (y + 11 + 54);
                        petAni.paint(g);
                        // The frame advances only on every third thread step, so the pet animates
                        // at a third of the tick rate.
                        if (SceneCanvas.self.threadStep % 3 == 0) {
                            petAni.nextFrame(true);
                        }
                    }
                    g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
                    // The left and right arrows appear only when there is more than one pet to
                    // switch to.
                    if (zdjmjt != null && petroles.length > 1) {
                        Tools.drawClipImg(g, zdjmjt, 5, 8, 0, x + 4, y + 11 + 27, 20, 0);
                        Tools.drawClipImg(g, zdjmjt, 5, 8, 1, x + 66, y + 11 + 27, 24, 0);
                    }
                    boolean haveTwo = false;
                    for (int i = 0; petroles[petIndex].btBatAttrib != null && i < petroles[petIndex].btBatAttrib.length; i++) {

                        if (petroles[petIndex].btBatAttrib[i] > 0) {
                            if (!haveTwo) {
                                Tools.drawClipImg(g, fire, 14, 14, i, x + 10, y + 74, 20, 0);
                                Tools.drawNumberImage(g, petroles[petIndex].btBatAttrib[i], x + 10 + fire.getWidth() / 4 + 1, y + 75, maxnumbers, 7, 11, 20);
                                haveTwo = true;
                            } else {

                                Tools.drawClipImg(g, fire, 14, 14, i, x + 10 + fire.getWidth() / 4 + 1 + 7 + 2, y + 74, 20, 0);
                                Tools.drawNumberImage(g, petroles[petIndex].btBatAttrib[i], x + 10 + fire.getWidth() / 4 + 1 + 7 + 2 + fire.getWidth() / 4 + 1, y + 75, maxnumbers, 7, 11, 20);
                            }
                        }
                    }
                    // The first number is anchored right (24 = TOP|RIGHT) at x + 40. A 6 px glyph
                    // cut from whiteNumber at x 70 sits between the two numbers, and the second
                    // number starts after it.
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[1], x + 40, y + 94, whiteNumber, 7, 10, 24);
                    g.drawRegion(whiteNumber, 70, 0, 6, 10, 0, x + 41, y + 94, 20);
                    Tools.drawNumberImage(g, petroles[petIndex].petStData[2], x + 41 + 8 + 1, y + 94, whiteNumber, 7, 10, 20);
                }
            } else if (commandState == 6) {
                if (!isShow) {
                    // The pet finger uses a fixed 20 px height, not a sprite height.
                    g.drawImage(finger, roleX[choosePetIndex], roleY[choosePetIndex] - 20 + shock, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
        } else if (battleState == 4) {
            // The win text is centred vertically. For a 320 px screen with 16 px rows: 160 - 64 -
            // 5 = 91.
            int starty = Config.screenSize[1] / 2 - Tools.FONT_ROW_SPACE * 4 - 5;
            if (winInfo != null) {
                drawwinnotebg(g, 20, starty, winInfo.length);
                // The win text is paged four lines at a time. winIndex picks the page, and lines
                // past the end are skipped.
                for (short i = 0; i < 4; i++) {
                    if (winIndex * 4 + i < winInfo.length) {
                        g.setColor(0x000000);
                        g.drawString(winInfo[winIndex * 4 + i], Config.screenSize[0] / 2, starty + 3 + Tools.FONT_ROW_SPACE * i, 17);
                    }
                }
            }
        } else if (battleState == 5) {
            drawNoteBG(g, 2, 0 + noteBGoffY, Config.screenSize[0] - 4);
            g.setColor(fontCor);
            // The lose text is drawn only while loseInfoIndex is inside loseInfo. Otherwise only a
            // debug line is printed.
            if (loseInfo != null && loseInfoIndex < loseInfo.length) {
                Tools.drawFontWithShadow(g, loseInfo[loseInfoIndex], Config.screenSize[0] / 2, 2 + Tools.FONT_ROW_SPACE, fontCor, fontOverCor, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                if (Config.debug) {
                    System.out.println("loseInfo为空");
                }
            }
        }
    }

}
