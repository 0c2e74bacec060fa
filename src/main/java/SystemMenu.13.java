import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws system menu screens: pet storage selection with its confirm and message boxes, and the
 * equipment dismantle screen.
 */
public final class SystemMenu implements CommandListener {


    private Image arrowImg;

    // petList
    static int petIndex;
    static int fyIndex;
    /**
     * Number of pet rows visible at once; drawMailPet always draws three boxes at a 43 px pitch.
     */
    static byte rowPet = 3;
    private Image lv;
    private Image minnumbers;
    private Image czxx;
    private Image maxnumbers;
    private Image fire;
    private Image jmtp;
    String petName;
    String messageNote;

    byte shock;

    //拆分装备
    public static Equip equipArrNeedUpdate[];
    public static byte firstUEquipPos = 0;
    public static byte uEquipChooseIndex = 0;

    Image weaponWords;//拆卸字样
    public byte viewTag;
    public byte opClass;
    public static short[] updateResult;

    String[] info;
    //拆分装备
    public boolean getInfo = false;
    public short updateEquip1_X;
    public short updateEquip1_Y;
    public short updateEquip2_X;
    public short updateEquip2_Y;
    public short updateEquip3_X;
    public short updateEquip3_Y;
    public short updateEquip4_X;
    public short updateEquip4_Y;

    public static String[] noteArr;
    public static byte petState;// 1=查看宠物; 其他=寄存宠物
    /**
     * Defaults for a 176x208 screen; the equipment layout branches on this width.
     */
    public static int screenSizeW = 176;
    public static int screenSizeH = 208;
    public byte updateWeaponState;

    /**
     * viewTag 19 is the pet list, 20 the confirm box and 21 a message box over the list.
     */
    private void drawMailPet(Graphics g, PetData[] pet) {
        // With viewTag 21 a null pet list still reaches the message box below, and only the pet
        // rows are skipped. For any other viewTag a null list shows the notice and returns. This
        // is why pet cannot be null at the pet[petIndex + fyIndex] lookup in the viewTag 20
        // branch.
        if ((pet == null) && viewTag != 21) {
            StringBuffer returnNoteStr = new StringBuffer();
            returnNoteStr.append("没有可寄存的宠物");
            g.setColor(0xdb5318);
            String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW - 30);
            for (int i = 0; i < returnNoteStrArr.length; i++) {
                g.drawString(returnNoteStrArr[i], screenSizeW / 2, 30 + i * Tools.FONT_ROW_SPACE, 17);
            }
            g.drawString("任意键退出", screenSizeW / 2, screenSizeH - 24, 17);

            return;
        }
        int statusY = 33;
        int statusX = 27;
        if (viewTag == 19 || viewTag == 21 || viewTag == 20) {
            for (int i = 0; i < 3; i++) {
                g.setColor(0x86bde7);
                g.fillRect(statusX, statusY + i * 43, 138, 40);
                g.drawRect(statusX, statusY + i * 43, 138, 40);
            }
            if (pet != null) {
                for (int i = 0; i < rowPet; i++) {
                    if (fyIndex + i < pet.length) {
                        // petIndex is the row inside the visible window (0 to rowPet-1), and
                        // fyIndex is the window's first pet. The absolute pet is fyIndex +
                        // petIndex, and the white highlight is drawn before the text so the text
                        // stays on top.
                        if (i == petIndex) {
                            g.setColor(0xffffff);
                            g.fillRect(statusX, statusY + petIndex * 43, 138, 40);
                            g.drawRect(statusX, statusY + petIndex * 43, 138, 40);
                        }
                        g.setColor(0x05498d);
                        g.drawString(pet[fyIndex + i].petName, (statusX + 2), statusY + 2 + i * 43,
                                Graphics.TOP | Graphics.LEFT);

                        // The first positive attribute is drawn in the first slot after the name;
                        // every later positive one is drawn in the second slot, at the same x.
                        boolean haveTwo = false;
                        for (int j = 0; j < pet[fyIndex + i].btBatAttrib.length; j++) {
                            if (pet[fyIndex + i].btBatAttrib[j] > 0) {
                                if (!haveTwo) {
                                    Tools.drawClipImg(g, fire, 14, 14, j, (statusX + 7 + Tools.myFont.stringWidth("宠") * 4), statusY + 2 + i * 43,
                                            Graphics.TOP | Graphics.LEFT, 0);
                                    Tools.drawNumberImage(g, (pet[fyIndex + i].btBatAttrib[j]),
                                            (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4),
                                            statusY + 2 + i * 43,
                                            maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                    haveTwo = true;
                                } else {
                                    Tools.drawClipImg(g, fire, 14, 14, j, (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4 + 7 + 3),
                                            statusY + 2 + i * 43,
                                            Graphics.TOP | Graphics.LEFT, 0);

                                    Tools.drawNumberImage(g, (pet[fyIndex + i].btBatAttrib[j]),
                                            (statusX + 7 + Tools.myFont.stringWidth("宠") * 4 + 2 + fire.getWidth() / 4 + 7 + 3 + 2 + fire.getWidth() / 4),
                                            statusY + 2 + i * 43,
                                            maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                                }
                            }
                        }


                        //显示宠主等级
                        g.drawImage(lv, (statusX + 2), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43,
                                Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[0], (statusX + 2 + lv.getWidth() + 5), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43, maxnumbers, 7, 11, Graphics.TOP | Graphics.LEFT);
                        Tools.drawClipImg(g, jmtp, 24, 11, 0, (statusX + 2 + lv.getWidth() + 5 + 24), statusY + 2 + Tools.FONT_ROW_SPACE + 1 + i * 43,
                                Graphics.TOP | Graphics.LEFT, 0);
                        // Anchor 24 is TOP|RIGHT, so petStData[1] ends just left of the separator
                        // cut from minnumbers at x 70, and petStData[2] starts 9 px further right,
                        // giving an "a/b" layout.
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[1], (statusX + lv.getWidth() + 5 + 72 + 1), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43,
                                minnumbers, 7, 10, 24);
                        g.drawRegion(minnumbers, 70, 0, 5, 10, 0, (statusX + 2 + lv.getWidth() + 5 + 72 + 2), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43,
                                Graphics.TOP | Graphics.LEFT);
                        Tools.drawNumberImage(g, pet[fyIndex + i].petStData[2], (statusX + 2 + lv.getWidth() + 5 + 72 + 2 + 9), statusY + 2 + Tools.FONT_ROW_SPACE + 2 + i * 43, minnumbers, 7, 10, Graphics.TOP | Graphics.LEFT);
                        if (czxx != null) {
                            if (pet[fyIndex + i].canBattle) {
                                //能出战
                                Tools.drawClipImg(g, czxx, 12, 22, 0, 12, statusY + 7 + i * 43, Graphics.TOP | Graphics.LEFT, 0);
                            } else {
                                Tools.drawClipImg(g, czxx, 12, 22, 1, 12, statusY + 7 + i * 43, Graphics.TOP | Graphics.LEFT, 0);
                            }
                        }
                    }
                }
            }

            if (viewTag == 19) {
                if (pet != null) {
                    if (fyIndex > 0) {
                        Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW / 2, statusY
                                - 4 - shock, Graphics.HCENTER | Graphics.BOTTOM, 0);
                    }
                    // The down arrow shows while a pet exists after the selected one, and the up
                    // arrow shows once the window has scrolled. shock moves both arrows outward;
                    // 129 is three row pitches of 43 below the first box.
                    if (petIndex + fyIndex < pet.length - 1) {
                        Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW / 2, statusY
                                + 129 + shock, Graphics.HCENTER | Graphics.TOP, 0);
                    }

                    MyTools.drawAngle(g, statusX - 3, statusY - 5
                            + petIndex * 43, 138, 40, true);
                }

                g.setColor(0x0869aa);
                g.drawString("上下键选择宠物", screenSizeW / 2, screenSizeH - 24, 17);

                return;
            }
            if (viewTag == 21) {
                drawRdRect(g, 20, 57, screenSizeW - 40, (Tools.FONT_ROW_SPACE * 3 + 14));
                g.setColor(0);
                String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
                for (int i = 0; i < tmpStr.length; i++) {
                    g.drawString(tmpStr[i], screenSizeW / 2, 60 + 4 + i * Tools.FONT_ROW_SPACE, 17);
                }
                g.setColor(0xff0000);
                // The exit prompt sits on the third row of the box, so messageNote should split
                // into at most two rows at this width, or its third row overlaps the prompt.
                g.drawString("任意键退出", screenSizeW / 2, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 17);
                return;
            }
            if (viewTag == 20) {
                drawRdRect(g, 20, 57, screenSizeW - 40, (Tools.FONT_ROW_SPACE * 3 + 14));
                g.setColor(0);
                // On these models "否" and "是" swap sides to match their soft keys. Anchor 20 is
                // TOP|LEFT and 24 is TOP|RIGHT.
                if (Config.model.equals("E2") || Config.model.equals("E398") || Config.model.equals("L6")
                        || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("V8")) {
                    g.drawString("否", 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 20);
                    g.drawString("是", screenSizeW - 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 24);
                } else {
                    g.drawString("是", 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 20);
                    g.drawString("否", screenSizeW - 28, 60 + 4 + 2 * Tools.FONT_ROW_SPACE, 24);
                }
                if (petState == 1) {
                    g.drawString("是否查看宠物?", screenSizeW / 2, 60 + 4, 17);
                    Tools.drawFontWithShadow(g, "费用 888", screenSizeW / 2, 60 + 4 + Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
                } else {
                    g.drawString("是否寄存宠物?", screenSizeW / 2, 60 + 4, 17);
                    Tools.drawFontWithShadow(g, pet[petIndex + fyIndex].petName, screenSizeW / 2, 60 + 4 + Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
                }
            }
        }
    }

    //拆分装备
    private void drawcaifengEquip(Graphics g) {
        // The two parts join into a single notice: "没有可拆卸装备，不能进行拆卸操作！".
        if (equipArrNeedUpdate == null) {
            StringBuffer returnNoteStr = new StringBuffer();
            if (equipArrNeedUpdate == null) {
                returnNoteStr.append("没有可拆卸装备");
            }
            returnNoteStr.append("，不能进行拆卸操作！");
            g.setColor(0xdb5318);
            String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW - 16);
            for (int i = 0; i < returnNoteStrArr.length; i++) {
                g.drawString(returnNoteStrArr[i], 8, (screenSizeH / 4) + Tools.FONT_ROW_SPACE * i, 20);
            }
            if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                    || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                // Anchor 4|32 is LEFT|BOTTOM and 8|32 is RIGHT|BOTTOM, so "返回" goes on the
                // soft-key side that these models use for going back.
                g.drawString("返回", 2, screenSizeH, (4 | 32));
            } else {
                g.drawString("返回", screenSizeW - 2, screenSizeH, (8 | 32));
            }
            return;
        }
        byte coumnum = 0;

        // Layout offsets depend on screen width. Below 176 is the narrow layout, exactly 240 has
        // its own values, and every other width from 176 up uses the defaults.
        if (screenSizeW < 176) {
            coumnum = 1;
            updateEquip1_X = -40;
            updateEquip1_Y = 0;

            updateEquip2_X = 0;
            updateEquip2_Y = 0;
            updateEquip3_X = 0;
            updateEquip3_Y = -20;
            updateEquip4_X = 0;
            updateEquip4_Y = (byte) (-12);
            g.setColor(0x885810);
            g.drawRect(0, 116 + updateEquip3_Y + 21, screenSizeW - 1, 25);

        } else if (screenSizeW >= 176) {
            coumnum = 2;
            drawBackGround(g);
            if (screenSizeW == 240) {
                updateEquip1_X = 20;
                updateEquip1_Y = 30;
                updateEquip2_X = 32;
                updateEquip2_Y = 50;
                updateEquip3_X = 32;
                updateEquip3_Y = 70;
                updateEquip4_X = 0;
                updateEquip4_Y = (byte) 90;
            } else {
                updateEquip1_X = -15;
                updateEquip1_Y = 0;

                updateEquip2_X = 0;
                updateEquip2_Y = 0;
                updateEquip3_X = 0;
                updateEquip3_Y = 0;
                updateEquip4_X = 0;
                updateEquip4_Y = 0;
            }
        }
        loadWordsRes();
        g.setColor(0);
        g.fillRect(2, 10, screenSizeW - 4, 20);


        // updateEquip1_Y is reassigned here and at 258, replacing the width-dependent value set
        // above. The title row is therefore always at 10 + 25 + 10 = 45, and the slot row uses 40.
        updateEquip1_Y = 10;
        Tools.drawClipImg(g, weaponWords, 25, 13, 0, (short) (screenSizeW / 2), updateEquip1_Y + 25 + 10,
                17, 0);

        updateEquip1_Y = 40;
        Tools.drawFontWithShadow(g, "<", updateEquip1_X + 55, updateEquip1_Y - 3 + 40, 0xf7f6f3, 0xb44823, 17);
        Tools.drawFontWithShadow(g, ">", updateEquip1_X + 145, updateEquip1_Y - 3 + 40, 0xf7f6f3, 0xb44823, 17);

        for (int i = 0; i < 3; i++) {
            g.setColor(0x84554c);
            // Slots sit 26 px apart from x = updateEquip1_X + 68. For example, with the default
            // offset -15 they start at x 53, 79 and 105.
            g.fillRect(updateEquip1_X + 68 + i * 26, updateEquip1_Y + 11 + 35, 16, 7);
        }

        g.setColor(0xff0000);
        // opClass 1 means the player is still choosing, so a red frame and a prompt are shown. Any
        // other value shows a yellow frame and the "chosen" message.
        if (opClass == 1) {
            switch (uEquipChooseIndex) {
                case 0:
                    g.drawRect(updateEquip1_X + 68 + 0, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 1:
                    g.drawRect(updateEquip1_X + 68 + 26, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 2:
                    g.drawRect(updateEquip1_X + 68 + 52, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 3:
                    g.drawRect(updateEquip1_X + 68 + 78, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
            }

            g.setColor(0xffffff);
            g.drawString("按确定键选中拆卸装备", screenSizeW / 2, 11, 17);
        } else {
            g.setColor(0xfaf207);
            switch (uEquipChooseIndex) {
                case 0:
                    g.drawRect(updateEquip1_X + 68 + 0, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 1:
                    g.drawRect(updateEquip1_X + 68 + 26, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 2:
                    g.drawRect(updateEquip1_X + 68 + 52, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
                case 3:
                    g.drawRect(updateEquip1_X + 68 + 78, updateEquip1_Y - 9 + 40, 19, 19);
                    break;
            }

            g.setColor(0xffffff);
            g.drawString("拆卸装备已选好", screenSizeW / 2, 11, 17);
        }
        for (int i = 0; i < 3; i++) {
            if (equipArrNeedUpdate != null) {
                // Equipment ids start at 1, so id - 1 indexes Equip.equipImg. A slot stays empty
                // past the end of the array or when no image is loaded.
                if ((firstUEquipPos + i < equipArrNeedUpdate.length) && Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id - 1] != null)
                    g.drawImage(Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id - 1], updateEquip1_X + 10 + 68 + i * 26, updateEquip1_Y + 10 + 31, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        // With updateEquip4_X 0 on a 176-wide screen the note box is 176 - 13 * 2 = 150 px wide,
        // and the text wraps at 148.
        short noteBGWidth = (short) (screenSizeW - (updateEquip4_X + 13) * 2);
        // Widths 176 to 239 get a two-row note box at y 130 + updateEquip4_Y, width 240 gets an 80
        // px box at y 100, and narrow screens draw only the outline made earlier.
        if (screenSizeW >= 176 && screenSizeW < 240) {
            drawRectBG_Note(g, updateEquip4_X + 13, updateEquip4_Y + 130, noteBGWidth, Tools.FONT_ROW_SPACE * 2 + 6);
        }

        if (screenSizeW == 240) {
            drawRectBG_Note(g, updateEquip4_X + 13, updateEquip4_Y + 100, noteBGWidth, 80);
        }

        int color = 0xffffff;
        g.setColor(color);
        switch (updateWeaponState) {
            case 0://显示装备信息
                // This reads opClass from SceneCanvas.self.game.systemBoard, not from this
                // instance, so the two must agree for the info text to appear.
                switch (SceneCanvas.self.game.systemBoard.opClass) {
                    case 1:    //拆卸武器时使用
                        StringBuffer notestr = new StringBuffer();
                        if (equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex] != null) {
                            // getInfo caches the text of the selected equipment, so it must be set
                            // back to false whenever firstUEquipPos or uEquipChooseIndex changes;
                            // otherwise the previous item's text stays on screen. The index
                            // firstUEquipPos + uEquipChooseIndex is only null-checked here, so it
                            // must already lie inside equipArrNeedUpdate.
                            if (!getInfo) {
                                info = Equip.getEquipInfo(equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex]);
                                getInfo = true;
                            }
                            notestr.append(info[0]);
                            notestr.append(info[1]);
                            color = equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex].wordsColor;
                        }
                        noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth - 2);
                        // noteArr is static and is cleared after each draw, so it only holds lines
                        // during this call.
                        scrollNote_UpAndDown(g, noteArr, updateEquip4_X + 17, updateEquip4_Y + 130 + 2, noteBGWidth - 2, 30, coumnum, color);
                        noteArr = null;
                        break;
                }
                break;

            case 1:
                StringBuffer notestr = new StringBuffer();
                // Only result codes -2, -1, 0 and 1 produce text; any other value leaves the note
                // empty.
                switch (updateResult[0]) {
                    case -2:
                        notestr.append("此装备己拆卸完毕,请选择下一个");
                        break;
                    case -1:
                        notestr.append("没有可拆卸的装备");
                        break;
                    case 0:
                        notestr.append("拆卸失败，继续努力!");
                        break;
                    case 1:
                        notestr.append("恭喜，拆卸成功！");
                        break;
                }
                noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth - 2);
                scrollNote_UpAndDown(g, noteArr, updateEquip4_X + 17, updateEquip4_Y + 130 + 2, noteBGWidth - 2, 30, coumnum, color);
                noteArr = null;
                break;
        }
        if (screenSizeW >= 176) {
        }

        g.setColor(0xffffff);
        switch (updateWeaponState) {
            case 0://显示操作说明
                // The listed models put "返回" on the left and the action on the right; other models
                // use the opposite order. In state 1 only "返回" is offered.
                if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                        || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                    g.drawString("返回", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("拆卸", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                } else {
                    g.drawString("拆卸", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString("返回", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                }
                break;
            case 1:
                if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1")
                        || Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
                    g.drawString("返回", 7, screenSizeH - 1, Graphics.LEFT | Graphics.BOTTOM);
                } else {
                    g.drawString("返回", screenSizeW - 7, screenSizeH - 1, 8 | Graphics.BOTTOM);
                }
                break;
        }


    }

}
