import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener {

    public static int screenSizeW = 176; //屏幕可视宽度

    public static int screenSizeH = 208; //屏幕可视高度

    public static int showNum = 3; //装备项一次显示多少个

    private Image equipTp;  //枪支 帽子 装备 鞋子 项链 戒指 戒指图片

    short scrollNum;  //已翻滚的个数

    public byte dipNum; //每次可以显示几项可选的装备

    public static byte firstequipPos; //装备 决定是否画方框

    //装备页
    public byte equipIndex;  //当前选择装备分类

    public byte viewTag;   //8 为选择装备，9 替换装备

    public static byte equipReplaceChooseIndex; //当前替换装备所选择的装备

    public boolean getInfo;

    public short equip1_Y;
    public short equip2_X;
    public short equip2_Y;
    public short equip3_X;
    public short equip3_Y;
    public short equip4_X;
    public short equip4_Y;

    ColorfulText curBuyOkInfotext;

    short cutIndex;

    String[] info;

    private void drawEquipInfo(Graphics g, MySprite role, int x, int y) {
        byte leftLine;
        // leftLine follows Config.screenSize[0], while the layout below follows screenSizeW. The
        // two widths can differ.
        if (Config.screenSize[0] >= 176) {
            leftLine = 48;
        } else {
            leftLine = 18;
        }

        // The conditions are complements, so exactly one branch runs. Only the narrow branch draws
        // the name header and boxes.
        if (screenSizeW >= 176) {
            equip1_Y = -5;
            equip2_X = 14;
            equip2_Y = 19;
            equip3_X = 14;
            equip3_Y = 110;
            equip4_X = 15;
            // Two thirds of the height plus 2: 208*2/3+2 = 140.
            equip4_Y = (short) (screenSizeH * 2 / 3 + 2);
        } else if (screenSizeW < 176) {
            equip1_Y = 0;
            equip2_X = 0;
            equip2_Y = 0;
            equip3_X = 0;
            equip3_Y = 0;
            equip4_X = 0;
            equip4_Y = (short) (screenSizeH - Tools.FONT_ROW_SPACE - 2);
            byte equipTxtY = 0;
            byte hpTxtY = (byte) (Tools.FONT_ROW_SPACE + 1);
            g.setColor(0xB5EFB5);

            // Anchor 17 is HCENTER|TOP, centred at half the width. Anchor 20, used below, is
            // TOP|LEFT.
            g.drawString(role.name + "  Lv. " + role.statusData[0], screenSizeW / 2, 2, 17);

            g.setColor(0x739CB5);
            g.fillRect(equip2_X + leftLine - 5,
                    equip2_Y + hpTxtY + equipTxtY + 2 + 15 + 28,
                    screenSizeW - (equip2_X + leftLine - 5) * 2,
                    (Tools.FONT_ROW_SPACE + 1) * 4 - (Tools.FONT_ROW_SPACE + 1));

            for (int i = 0; i < 3; i++) {
                g.setColor(0x63D6D6);
                g.drawRect(equip2_X + leftLine - 5,
                        equip2_Y + hpTxtY + equipTxtY + 2 + 15 + 28 + (Tools.FONT_ROW_SPACE + 1) * i,
                        screenSizeW - (equip2_X + leftLine - 5) * 2,
                        Tools.FONT_ROW_SPACE + 1);
            }
            g.setColor(0x63D6D6);
            g.fillRect(5, screenSizeH - Tools.FONT_ROW_SPACE - 4, screenSizeW - 10,
                    Tools.FONT_ROW_SPACE + 4);
            g.setColor(0x316B63);
            g.drawRect(5, screenSizeH - Tools.FONT_ROW_SPACE - 4, screenSizeW - 10,
                    Tools.FONT_ROW_SPACE + 4);
            g.setColor(0x739CB5);
            g.drawRect(6, screenSizeH - Tools.FONT_ROW_SPACE - 3, screenSizeW - 12,
                    Tools.FONT_ROW_SPACE + 3);
        }

        byte iconRadio = (byte) (Tools.FONT_ROW_SPACE + 2);
        byte up_r_d_space = (byte) (Tools.FONT_ROW_SPACE + 4);
        // -------------显示装备列表
        for (int i = cutIndex; i < cutIndex + showNum; i++) {
            // Only rows cutIndex..cutIndex+showNum-1 are drawn, starting at y 28. With
            // FONT_ROW_SPACE 12 the spacing is 16, so the rows sit at y 28, 44 and 60.
            g.setColor(0x9CCAED);
            g.fillRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
            g.drawRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
            g.fillRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
            g.drawRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);

            if (i == equipIndex) {
                g.setColor(0x56AFF2);
                g.fillRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
                g.drawRect(23, (i - cutIndex) * up_r_d_space + 28, 20, iconRadio);
                g.fillRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
                g.drawRect(45, (i - cutIndex) * up_r_d_space + 28, 98, iconRadio);
            }
            if (role.equip[i] != null) {
                if (role.equip[i] != null) {
                    // Equip ids start at 1, so id - 1 indexes both equipImg and equipLib.
                    if (Equip.equipImg[role.equip[i].id - 1] != null) {
                        // Icons are 15 px tall and are centred in the row box. With iconRadio 14,
                        // (14-15)/2 truncates to 0, so the icon sits at y 28 on the first row.
                        g.drawImage(Equip.equipImg[role.equip[i].id - 1], 25, (iconRadio - 15)
                                / 2 + 28 + (i - cutIndex) * up_r_d_space, 20);
                    }
                    g.setColor(0x000000);

                    g.drawString(Equip.equipLib[role.equip[i].id - 1], 65, (i - cutIndex)
                            * up_r_d_space + 29, 20);

                } else {

                    Tools.drawClipImg(g, equipTp, 16, 15, i, 25, (iconRadio - 15)
                            / 2 + 28 + (i - cutIndex) * up_r_d_space, 20, (byte) 0);
                }

            } else {
                // An empty slot shows frame i of equipTp, cut into 16x15 cells. The frame order
                // must match the slot order listed with equipTp.
                Tools.drawClipImg(g, equipTp, 16, 15, i, 25, (iconRadio - 15) / 2
                        + 28 + (i - cutIndex) * up_r_d_space, 20, (byte) 0);
            }
        }

        // 显示滚动条

        MyTools.drawScrollBar(g, 145, 29, 10, up_r_d_space * 3 - 4, 0x969A9A, 0xF5B550,
                0x737676, ((showNum * 100) / 7), ((cutIndex * 100) / (7 - showNum)), (byte) 1);

        g.setColor(0x86BDE7);
        // The 60 px info box is centred between the list bottom and screenSizeH-26. With spacing
        // 16 and height 208, the list ends at 76 and the box top is 76 + (208-26-76-60)/2 = 99.
        // setPos below must use the same y.
        g.fillRect(13, (up_r_d_space * 3 + 28 + (screenSizeH - 26 - (up_r_d_space * 3 + 28) - 60) / 2),
                150, 60);
               
        g.drawRect(13, (up_r_d_space * 3 + 28 + (screenSizeH - 26 - (up_r_d_space * 3 + 28) - 60) / 2),
                150, 60);

        // viewTag 8 shows the caption for choosing a slot and 9 opens the replacement list. Both
        // put their caption at screenSizeH-24.
        if (this.viewTag == 8) {
            g.setColor(0x0869AA);
            g.drawString("装备交换", screenSizeW / 2, screenSizeH - 24, 17);
        }

        // 显示装备替换、换下
        if (this.viewTag == 9) {
            g.setColor(0x0869AA);
            g.fillRect(48, 32, 120, up_r_d_space * 3 + 2);
            g.drawRect(48, 32, 120, up_r_d_space * 3 + 2);
            g.setColor(0xB6DAF6);
            g.fillRect(49, 33, 118, up_r_d_space * 3);
            g.drawRect(49, 33, 118, up_r_d_space * 3);
            // 拉子过程中显示
            for (int i = 0; i < 3; i++) {
                g.setColor(0x86BDE7);
                g.fillRect(50, up_r_d_space * i + 34, 106, iconRadio);
                g.drawRect(50, up_r_d_space * i + 34, 106, iconRadio);
            }

            g.setColor(0x0869AA);
            // -1 means the "卸下装备" row is chosen rather than a bag item.
            if (equipReplaceChooseIndex == -1) {
                g.drawString("卸下装备", screenSizeW / 2, screenSizeH - 24, 17);
            } else {
                g.setColor(0x0869AA);
                g.drawString("确定装备", screenSizeW / 2, screenSizeH - 24, 17);
            }
            int equipIndexInBag;
            // Slots 5 and 6 are the two ring slots (both captioned "戒指"), so slot 6 reads the same
            // bag list as slot 5. Any new slot past 6 needs its own mapping here.
            if (this.equipIndex == 6) {
                equipIndexInBag = 5;
            } else {
                equipIndexInBag = this.equipIndex;
            }
            if (GameData.equipIndexInBag[equipIndexInBag] == null) {
                // This draw call writes the shared choice. With no bag items for this slot, the
                // only possible choice becomes -1 ("卸下装备").
                equipReplaceChooseIndex = -1;
                g.setColor(0xffffff);
                g.fillRect(50, 34, 106, iconRadio);
                g.drawRect(50, 34, 106, iconRadio);
                g.setColor(0xff0000);
                g.drawString("卸下装备", 98, 35, 17);

                g.setColor(0x969A9A);
                g.fillRect(158, 35, 8, up_r_d_space * 3 - 4);
                g.setColor(0x737676);
                g.drawRect(158, 35, 8, up_r_d_space * 3 - 4);
                g.setColor(0xF5B550);
                g.fillRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                g.drawRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);

            } else {

                // 拉子过程中显示
                if (GameData.equipIndexInBag[equipIndexInBag].length >= dipNum) {

                    for (int i = this.scrollNum; i < this.scrollNum
                            + dipNum; i++) {

                        // firstequipPos is the highlighted bag index, drawn relative to the scroll
                        // window.
                        if (i == firstequipPos) {
                            g.setColor(0xffffff);
                            g.fillRect(50, (i - scrollNum) * up_r_d_space + 34,
                                    106, iconRadio);
                            g.drawRect(50, (i - scrollNum) * up_r_d_space + 34,
                                    106, iconRadio);

                        }
                        // A scrollNum of -1 means the window starts at the "卸下装备" row. Item i then
                        // sits on row i+1, which equals i - scrollNum, so both branches place rows
                        // alike.
                        if (scrollNum == -1) {
                            if (i == scrollNum) {
                                g.setColor(0xff0000);
                                g.drawString("卸下装备", 98, 35, 17);

                            } else {
                                if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                    g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                            (i + 1) * up_r_d_space + 35, 20);
                                }
                                g.setColor(0x000000);

                                g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                        75, (i + 1) * up_r_d_space + 35, 20);
                            }
                        } else {
                            if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                        (i - scrollNum) * up_r_d_space + 35, 20);
                            }
                            g.setColor(0x000000);

                            g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                    75, (i - scrollNum) * up_r_d_space + 35, 20);
                        }

                    }

                    // The +1 counts the "卸下装备" row in front of the bag items. With dipNum 3 and 5
                    // items, the thumb is 300/6 = 50%. Its position is (1+scrollNum)*100/3,
                    // running from 0 at scrollNum -1 to 100 at scrollNum 2.
                    MyTools.drawScrollBar(g, 158, 35, 8, up_r_d_space * 3 - 4,
                            0x969A9A, 0xF5B550, 0x737676, (dipNum * 100)
                            / (GameData.equipIndexInBag[equipIndexInBag].length + 1),
                            (((1 + scrollNum) * 100)
                            / ((GameData.equipIndexInBag[equipIndexInBag].length
                            + 1) - dipNum)), (byte) 1);

                } else {

                    // The whole list fits, so it is drawn unscrolled from -1. Row 0 is "卸下装备" and
                    // bag item i goes on row i+1. The scroll bar below is drawn as a full-height
                    // thumb.
                    for (int i = -1; i < GameData.equipIndexInBag[equipIndexInBag].length; i++) {

                        if (i == firstequipPos) {
                            g.setColor(0xffffff);
                            g.fillRect(50, (i + 1) * up_r_d_space + 34, 106,
                                    iconRadio);
                            g.drawRect(50, (i + 1) * up_r_d_space + 34, 106,
                                    iconRadio);

                        }
                        if (i == -1) {
                            g.setColor(0xff0000);
                            g.drawString("卸下装备", 98, 35, 17);

                        } else {
                            if (Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1] != null) {
                                g.drawImage(Equip.equipImg[GameData.equipIndexInBag[equipIndexInBag][i] - 1], 55,
                                        (i + 1) * up_r_d_space + 35, 20);
                            }
                            g.setColor(0x000000);

                            g.drawString(Equip.equipLib[GameData.equipIndexInBag[equipIndexInBag][i] - 1],
                                    75, (i + 1) * up_r_d_space + 35, 20);
                        }

                    }

                    g.setColor(0x969A9A);
                    g.fillRect(158, 35, 8, up_r_d_space * 3 - 4);
                    g.setColor(0x737676);
                    g.drawRect(158, 35, 8, up_r_d_space * 3 - 4);
                    g.setColor(0xF5B550);
                    g.fillRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                    g.drawRect(159, 36, 6, up_r_d_space * 3 - 4 - 2);
                }
            }

        }
        g.setColor(0xffffff);
        switch (this.viewTag) {
            case 8:
                // The text object is reused every frame and cleared first. Otherwise lines would
                // pile up on each repaint.
                if (curBuyOkInfotext != null) {
                    curBuyOkInfotext.clear();
                } else {
                    curBuyOkInfotext = new ColorfulText();
                }
                String note = null;
                if (role.equip[this.equipIndex] != null) {
                    // The info text is cached across frames. getInfo must be set back to false
                    // whenever equipIndex or equipReplaceChooseIndex changes, or the previous
                    // item's text stays on screen.
                    if (!getInfo) {
                        info = Equip.getEquipInfo(role.equip[this.equipIndex]);
                        getInfo = true;
                    }

                    for (int i = 0; i < info.length; i++) {
                        // Line i is coloured by Equip.equipColor[i], so getEquipInfo must never
                        // return more lines than equipColor has entries.
                        curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                    }
                } else {
                    switch (this.equipIndex) {
                        case 0: {
                            note = "武器";
                        }
                        break;
                        case 1: {
                            note = "帽子";
                        }
                        break;
                        case 2: {
                            note = "衣服";
                        }
                        break;
                        case 3: {
                            note = "鞋子";
                        }
                        break;
                        case 4: {
                            note = "项链";
                        }
                        break;
                        case 5: {
                            note = "戒指";
                        }
                        break;
                        case 6: {
                            note = "戒指";
                        }
                        break;
                        default:
                            break;
                    }
                    // If equipIndex is outside 0..6, note stays null when passed here.
                    curBuyOkInfotext.addText(note, screenSizeW - 32, null, 0xF2073E);
                }
                curBuyOkInfotext.setPos(
                        16,
                        (up_r_d_space * 3 + 28 + (screenSizeH - 26
                        - (up_r_d_space * 3 + 28) - 60) / 2),
                        screenSizeW - 32,
                        60, 60 / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
                break;
            case 9:
                if (curBuyOkInfotext != null) {
                    curBuyOkInfotext.clear();
                } else {
                    curBuyOkInfotext = new ColorfulText();
                }
                if (equipReplaceChooseIndex == -1) {
                    curBuyOkInfotext.addText("卸下装备", screenSizeW - 32, null, 0xF2073E);
                    if (role.equip[this.equipIndex] != null) {
                        if (!getInfo) {
                            info = Equip.getEquipInfo(role.equip[this.equipIndex]);
                            getInfo = true;
                        }
                        for (int i = 0; i < info.length; i++) {
                            curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                        }
                    }
                } else {
                    int equipIndexInBag;
                    if (this.equipIndex == 6) {
                        equipIndexInBag = 5;
                    } else {
                        equipIndexInBag = this.equipIndex;
                    }
                    if (!getInfo) {
                        // This branch needs equipReplaceChooseIndex >= 0 and in range of
                        // realEquipInBag for the mapped slot. The -1 case is handled above.
                        info = Equip.getEquipInfo(GameData.realEquipInBag[equipIndexInBag][equipReplaceChooseIndex]);
                        getInfo = true;
                    }
                    for (int i = 0; i < info.length; i++) {
                        curBuyOkInfotext.addText(info[i], screenSizeW - 32, null, Equip.equipColor[i]);
                    }
                }
                curBuyOkInfotext.setPos(
                        16,
                        (up_r_d_space * 3 + 28 + (screenSizeH - 26
                        - (up_r_d_space * 3 + 28) - 60) / 2),
                        screenSizeW - 32,
                        60, 60 / Tools.FONT_ROW_SPACE);
                curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
                break;
            default:
                break;
        }
    }
}
