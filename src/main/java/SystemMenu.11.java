import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener {

    public static byte taskState;
    public static byte taskType;
    public static short taskIndex = 0;//当前选到第几个
    public static short topDispTaskIndex = 0;//当前列表最顶的是第几个


    /**
     * All layout offsets assume this size unless it is overwritten.
     */
    public static int screenSizeW = 176, screenSizeH = 208;
    public static byte dispTaskNum;
    public static short canDel;
    public byte delIndex;

    public String[] taskNames;
    private Image arrowImg;
    // Small marks drawn on both sides of the panel title
    private Image zdjmjt;


    Image arrow;
    byte shock;

    short cutIndex;
    ColorfulText curBuyOkInfotext;

    private void drawTaskInfo(Graphics g) {
        // Text is added again on every paint, so the reused object is emptied first. It is created
        // on the first call.
        if (curBuyOkInfotext != null) {
            curBuyOkInfotext.clear();
        } else {
            curBuyOkInfotext = new ColorfulText();
        }
        // Height of the detail text box: four rows plus 4 px. With FONT_ROW_SPACE 16 this gives
        // 68.
        int tmpH = Tools.FONT_ROW_SPACE * 4 + 4;
        // List area height and visible row count. With FONT_ROW_SPACE 16: heiht = 144 - 16 - 6 =
        // 122, and each row uses 17 px, so dispTaskNum = 122 / 17 = 7.
        int heiht = 144 - Tools.FONT_ROW_SPACE - 6;
        // Recomputed on every paint and kept static, so anything that scrolls the list sees the
        // count for the current font.
        dispTaskNum = (byte) (heiht / (Tools.FONT_ROW_SPACE + 1));

        // Only states 0 and 1 are drawn for this type; any other state leaves the panel empty.
        if (taskType == 0) {
            if (taskState == 0) {
                g.setColor(0);
                // Anchor 17 is HCENTER | TOP.
                g.drawString("主线任务", screenSizeW / 2, 27, 17);
                // Frame 0 (left) and frame 1 (right) of the 5x8 strip are placed just outside the
                // four-character title, whose half width is about the width of two characters.
                // Anchor 3 is HCENTER | VCENTER.
                Tools.drawClipImg(g, zdjmjt, 5, 8, 0, screenSizeW / 2 - Tools.myFont.stringWidth("主线") - 8, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 1, screenSizeW / 2 + Tools.myFont.stringWidth("主线") + 6, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, heiht);


                if (taskNames != null) {
                    g.setColor(0);
                    for (int i = 0; i < dispTaskNum; i++) {
                        // Skips window rows past the end of a short list.
                        if (topDispTaskIndex + i < taskNames.length) {
                            // The highlight compares the window row i with taskIndex, not the
                            // absolute index. This keeps taskIndex in 0..dispTaskNum-1.
                            if (i == taskIndex) {
                                Tools.drawFontWithShadow(g,
                                        taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        0xff0000,
                                        0xffffff,
                                        Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        17);
                            }
                        }
                    }

                    // The up marker shows only after the window has scrolled past the first name.
                    // shock pushes it that many pixels away from the list top.
                    if (topDispTaskIndex > 0 && arrow != null) {
                        Tools.drawClipImg(g,
                                this.arrowImg,
                                10,
                                7,
                                0,
                                screenSizeW / 2,
                                Tools.FONT_ROW_SPACE + 27 + 4 - shock,
                                Graphics.BOTTOM | Graphics.HCENTER, 0);
                    }
                    if (taskNames.length > dispTaskNum) {
                        // The down marker shows only while the selected absolute entry is not the
                        // last name, and only when the list is longer than the window.
                        if (topDispTaskIndex + taskIndex < taskNames.length - 1) {
                            Tools.drawClipImg(g,
                                    this.arrowImg,
                                    10,
                                    7,
                                    1,
                                    screenSizeW / 2,
                                    Tools.FONT_ROW_SPACE + 27 + 3 + heiht + shock,
                                    Graphics.HCENTER | Graphics.TOP, 0);
                        }
                    }
                }
                /*余下的显示查看*/
                g.setColor(0x0869AA);
                // The hint sits 24 px above the bottom edge.
                g.drawString("查看详细", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            } else if (taskState == 1) {
                g.setColor(0);
                g.drawString("任务说明", screenSizeW / 2, 27, 17);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, tmpH);

                int zxNum = 0;
                // Finds the task by comparing names, with the loop bounded by taskShortArr.length,
                // so teamTask must be at least that long. If no name matches, zxNum stays 0 and
                // the first task's detail is shown.
                for (int i = 0; i < GameData.taskShortArr.length; i++) {
                    // taskIndex is a row within the visible window, so the absolute position in
                    // taskNames is taskIndex + topDispTaskIndex.
                    if (GameData.teamTask[i].name.equals(taskNames[taskIndex + topDispTaskIndex])) {
                        zxNum = i;
                        break;
                    }
                }
                // finishNumber is 1-based: stage n reads tasknote[n - 1] and Prizes[n - 1], so it
                // must be at least 1 here.
                curBuyOkInfotext.addText(GameData.teamTask[zxNum].tasknote[GameData.teamTask[zxNum].finishNumber - 1], screenSizeW - 32, null, 0x000000);
                curBuyOkInfotext.addText("完成阶段: " + GameData.teamTask[zxNum].finishNumber + "/" +  GameData.teamTask[zxNum].phase, screenSizeW - 32, null, 0xf2073e);
                // The box shows tmpH / FONT_ROW_SPACE lines, e.g. 68 / 16 = 4. cutIndex picks the
                // first line drawn.
                curBuyOkInfotext.setPos(10 + 6, Tools.FONT_ROW_SPACE + 27 + 5, screenSizeW - 32, tmpH, tmpH / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, (short) cutIndex, true, false);

                int[] tmp = null;
                g.setColor(0);
                g.drawString("奖励: ", 10 + 6, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                // A missing prize entry or the literal "-1" shows a placeholder instead of being
                // parsed.
                if (GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1] == null || GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1].equals("-1")) {
                    // Prize values start at the width of a three-character string plus 16, so the
                    // placeholder and every prize row share one column.
                    g.drawString("???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    // Prize text is "$"-separated entries, each "type,value" as ints: type 1 is a
                    // 1-based index into itemImg/itemLib, 2 a 1-based index into
                    // equipImg/equipLib, 3 and 5 print value as an amount, and 4 prints no value.
                    // For example "1,3$3,500" draws itemLib[2] on the first row and the money line
                    // for 500 on the next.
                    String[] tempStr = Tools.splitStr(GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1], "$");
                    // recordNum grows with every entry, so each prize sits one FONT_ROW_SPACE
                    // lower. An entry with an unknown type still takes a row and leaves it blank.
                    for(int i = 0, recordNum = 0; tempStr != null && i < tempStr.length; i ++, recordNum ++) {
                        tmp = Tools.splitStrToIntArr(tempStr[i], ",");
                        if (tmp[0] == 1) {//爆道具
                            // Item images are loaded only the first time a prize needs one.
                            if (GameData.itemImg == null) {
                                GameData.initItemImg();
                            }
                            // When an icon exists the name moves 18 px right of it. Otherwise the
                            // name takes the icon's place.
                            if (GameData.itemImg[tmp[1] - 1] != null) {
                                g.drawImage(GameData.itemImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 2) {//装备
                            if (Equip.equipImg == null) {
                                Equip.initEquipImg();
                            }
                            if (Equip.equipImg[tmp[1] - 1] != null) {
                                g.drawImage(Equip.equipImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 3) {//金钱
                            g.drawString("金钱 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 4) {//宠物
                            g.drawString("宠物 " + "???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 5) {//经验
                            g.drawString("经验 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
                g.setColor(0x0869AA);
                g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            }
        } else if (taskType == 1) {
            // Same detail layout as the main-task branch. A change to one should be made in the
            // other as well.
            if (taskState == 1) {
                g.setColor(0);
                g.drawString("任务说明", screenSizeW / 2, 27, 17);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, tmpH);

                int zxNum = 0;
                for (int i = 0; i < GameData.taskShortArr.length; i++) {
                    if (GameData.teamTask[i].name.equals(taskNames[taskIndex + topDispTaskIndex])) {
                        zxNum = i;
                        break;
                    }
                }
                curBuyOkInfotext.addText(GameData.teamTask[zxNum].tasknote[GameData.teamTask[zxNum].finishNumber - 1], screenSizeW - 32, null, 0x000000);
                curBuyOkInfotext.addText("完成阶段: " + GameData.teamTask[zxNum].finishNumber + "/" +  GameData.teamTask[zxNum].phase, screenSizeW - 32, null, 0xf2073e);
                curBuyOkInfotext.setPos(10 + 6, Tools.FONT_ROW_SPACE + 27 + 5, screenSizeW - 32, tmpH, tmpH / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, (short) cutIndex, true, false);

                int[] tmp = null;
                g.setColor(0);
                g.drawString("奖励: ", 10 + 6, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                if (GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1] == null || GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1].equals("-1")) {
                    g.drawString("???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4, Graphics.TOP | Graphics.LEFT);
                } else {
                    String[] tempStr = Tools.splitStr(GameData.teamTask[zxNum].Prizes[GameData.teamTask[zxNum].finishNumber - 1], "$");
                    for(int i = 0, recordNum = 0; tempStr != null && i < tempStr.length; i ++, recordNum ++) {
                        tmp = Tools.splitStrToIntArr(tempStr[i], ",");
                        if (tmp[0] == 1) {//爆道具
                            if (GameData.itemImg == null) {
                                GameData.initItemImg();
                            }
                            if (GameData.itemImg[tmp[1] - 1] != null) {
                                g.drawImage(GameData.itemImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(GameData.itemLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 2) {//装备
                            if (Equip.equipImg == null) {
                                Equip.initEquipImg();
                            }
                            if (Equip.equipImg[tmp[1] - 1] != null) {
                                g.drawImage(Equip.equipImg[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16 + 18, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawString(Equip.equipLib[tmp[1] - 1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                            }
                        } else if (tmp[0] == 3) {//金钱
                            g.drawString("金钱 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 4) {//宠物
                            g.drawString("宠物 " + "???", Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        } else if (tmp[0] == 5) {//经验
                            g.drawString("经验 " + tmp[1], Tools.myFont.stringWidth("奖学金") + 16, Tools.FONT_ROW_SPACE + 27 + 3 + tmpH + 4 + Tools.FONT_ROW_SPACE * recordNum, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
                g.setColor(0x0869AA);
                g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
            } else if (taskState == 0 || taskState == 2 || taskState == 3) {
                g.setColor(0);
                g.drawString("支线任务", screenSizeW / 2, 27, 17);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 0, screenSizeW / 2 - Tools.myFont.stringWidth("支线") - 8, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);
                Tools.drawClipImg(g, zdjmjt, 5, 8, 1, screenSizeW / 2 + Tools.myFont.stringWidth("支线") + 6, 27 + Tools.FONT_ROW_SPACE / 2, 3, 0);

                g.setColor(0xb9edf5);
                g.fillRect(10 + 2, Tools.FONT_ROW_SPACE + 27 + 3, screenSizeW - 24, heiht);

                if (taskNames != null) {
                    for (int i = 0; i < dispTaskNum; i++) {
                        if (topDispTaskIndex + i < taskNames.length) {
                            if (i == taskIndex) {
                                Tools.drawFontWithShadow(g,
                                        taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        0xff0000,
                                        0xffffff,
                                        Graphics.HCENTER | Graphics.TOP);
                            } else {
                                g.setColor(0);
                                g.drawString(taskNames[topDispTaskIndex + i],
                                        screenSizeW / 2,
                                        Tools.FONT_ROW_SPACE + 27 + 4 + (Tools.FONT_ROW_SPACE + 1) * i,
                                        17);
                            }
                        }
                    }

                    if (topDispTaskIndex > 0 && arrow != null) {
                        Tools.drawClipImg(g,
                                this.arrowImg,
                                10,
                                7,
                                0,
                                screenSizeW / 2,
                                Tools.FONT_ROW_SPACE + 27 + 4 - shock,
                                Graphics.BOTTOM | Graphics.HCENTER, 0);
                    }
                    if (taskNames.length > dispTaskNum) {
                        if (topDispTaskIndex + taskIndex < taskNames.length - 1) {
                            Tools.drawClipImg(g,
                                    this.arrowImg,
                                    10,
                                    7,
                                    1,
                                    screenSizeW / 2,
                                    Tools.FONT_ROW_SPACE + 27 + 3 + heiht + shock,
                                    Graphics.HCENTER | Graphics.TOP, 0);
                        }
                    }
                }
                /*余下的显示查看*/
                g.setColor(0x0869AA);
                g.drawString("查看详细", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
                /*删除确定框显示*/
                if (taskState == 2) {
                    // Centres the popup, which is two rows plus 13 px tall, in the list area. With
                    // FONT_ROW_SPACE 16: 46 + 61 - 22 = 85.
                    int tmpY = Tools.FONT_ROW_SPACE + 27 + 3 + heiht / 2 - (2 * Tools.FONT_ROW_SPACE + 13) / 2;
                    g.setColor(0x21AEF7);
                    // Box x runs 56..120, centred on 88 for the 176 px width. The outer dark frame
                    // and the inner light frame give a two-pixel border.
                    g.fillRect(56, tmpY, 64, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x0869AA);
                    g.drawRect(56, tmpY, 64, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x21AEF7);
                    g.fillRect(57, tmpY + 1, 64 - 2, 2 * Tools.FONT_ROW_SPACE + 11);
                    g.setColor(0xB6DAF6);
                    g.drawRect(57, tmpY + 1, 64 - 2, 2 * Tools.FONT_ROW_SPACE + 11);

                    String[] tmpStr = new String[]{"查看", "删除"};
                    for (int i = 0; i < tmpStr.length; i++) {
                        // delIndex 0 or 1 highlights one option. When canDel <= 0, the option that
                        // is not highlighted is drawn grey, whichever one it is.
                        if (delIndex == i) {
                            Tools.drawFontWithShadow(g,
                                    tmpStr[i],
                                    screenSizeW / 2,
                                    tmpY + 4 + (Tools.FONT_ROW_SPACE + 5) * i,
                                    0xff0000,
                                    0xffffff,
                                    Graphics.HCENTER | Graphics.TOP);
                        } else {
                            int tmpCorol = 0;
                            if (canDel <= 0) {
                                tmpCorol = 0x83898E;
                            }
                            g.setColor(tmpCorol);
                            g.drawString(tmpStr[i], screenSizeW / 2, tmpY + 4 + (Tools.FONT_ROW_SPACE + 5) * i, 17);
                        }
                    }
                } else if (taskState == 3) {
                    int tmpY = Tools.FONT_ROW_SPACE + 27 + 3 + heiht / 2 - (2 * Tools.FONT_ROW_SPACE + 13) / 2;
                    g.setColor(0x21AEF7);
                    // Wider box, 36..140, still centred on 88, so the question line fits.
                    g.fillRect(36, tmpY, 104, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x0869AA);
                    g.drawRect(36, tmpY, 104, 2 * Tools.FONT_ROW_SPACE + 13);
                    g.setColor(0x21AEF7);
                    g.fillRect(37, tmpY + 1, 104 - 2, 2 * Tools.FONT_ROW_SPACE + 11);
                    g.setColor(0xB6DAF6);
                    g.drawRect(37, tmpY + 1, 104 - 2, 2 * Tools.FONT_ROW_SPACE + 11);

                    g.setColor(0);
                    g.drawString("确定删除?", screenSizeW / 2, tmpY + 4, 17);

                    // delIndex 1 highlights the left answer; any other value highlights the right
                    // one. The two answers sit FONT_ROW_SPACE / 2 either side of centre, anchored
                    // RIGHT and LEFT.
                    if (delIndex == 1) {
                        Tools.drawFontWithShadow(g,
                                "是",
                                screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2,
                                tmpY + 4 + Tools.FONT_ROW_SPACE + 5,
                                0xff0000,
                                0xffffff,
                                Graphics.TOP | Graphics.RIGHT);

                        g.setColor(0);
                        g.drawString("否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, tmpY + 4 + Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString("是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, tmpY + 4 + Tools.FONT_ROW_SPACE + 5, Graphics.TOP | Graphics.RIGHT);

                        Tools.drawFontWithShadow(g,
                                "否",
                                screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2,
                                tmpY + 4 + Tools.FONT_ROW_SPACE + 5,
                                0xff0000,
                                0xffffff,
                                Graphics.TOP | Graphics.LEFT);
                    }

                }
            }
        }
    }

}
