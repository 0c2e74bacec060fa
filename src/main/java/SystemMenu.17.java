import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

//This file shows part 17 of 17 of the SystemMenu class. This part handles equipment
//replacement, item and equipment purchases, scrolling note text, stat updates, a
//small drawing helper, and command handling. It relies on these members declared in
//the other parts:
//  private void updateSelfCount(short[][] shopStore)
//  public void showAlert(String alertStr, short showTime)
//  private short[] getEquipAllSkill(int equipIndex)

public final class SystemMenu implements CommandListener {

	public static MySprite[] roles;
	public byte equipIndex;
	public byte equipReplaceIndex;
	public short[] sellMaxCount;
	public short[][] shopStore;
	public byte viewTag;
	public byte tradeType;
	public byte tradeCount;

	public void replaceEquip() {
		if (roles[roleIndex].myEquip == null) {
			roles[roleIndex].myEquip = new short[8];
		}
		int tempNumber;

		// Slot 6 shares bag list 5 with slot 5, so both slots read and write equipIndexInBag[5]
		// and realEquipInBag[5].
		if (equipIndex == 6)
			tempNumber = 5;
		else
			tempNumber = equipIndex;

		short sumsz = 0;
		int i = 0;

		if (GameData.equipIndexInBag != null)
			for (i = 0; i < GameData.equipIndexInBag.length; i++)
				if (GameData.equipIndexInBag[i] != null)
					sumsz += GameData.equipIndexInBag[i].length;
		// A choice of -1 gives 0, which means take off the current piece; a choice of 2 gives 3,
		// which picks bag entry 2.
		equipReplaceIndex = (byte) (equipReplaceChooseIndex + 1);
		// Collected before anything changes. Skills listed here stay on the role when a piece
		// comes off; only skills missing from it are removed.
		short[] tmpShr = getEquipAllSkill(equipIndex);

		// Taking a piece off needs a free bag place, so the bag total must be below
		// goodsMaxNumber.
		if (equipReplaceIndex == 0 && sumsz < (int) GameData.goodsMaxNumber) {
			if (roles[roleIndex].myEquip[equipIndex] > 0) {
				System.out.println("卸下");
				GameData.equipIndexInBag[tempNumber] = Tools
						.addToShortArr(
								GameData.equipIndexInBag[tempNumber],
								roles[roleIndex].myEquip[equipIndex]);// 将当前装备放到背包里
				GameData.realEquipInBag[tempNumber] = GameData
						.addToEquipArr(
								GameData.realEquipInBag[tempNumber],
								roles[roleIndex].equip[equipIndex]);// 将当前装备放到背包里

				if (roles[roleIndex].equip[equipIndex].special_addSkill != null)
					for (i = 0; i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						if (!Tools
								.intArrContain(
										tmpShr,
										roles[roleIndex].equip[equipIndex].special_addSkill[i]))
							GameData.removeSkill(
									roles[roleIndex],
									roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}

				for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
						&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
					if (!Tools
							.intArrContain(
									tmpShr,
									roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]))
						GameData.removeSkill(
								roles[roleIndex],
								roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
				}

				roles[roleIndex].myEquip[equipIndex] = 0;
				roles[roleIndex].equip[equipIndex] = null;
			}
		} else if (equipReplaceIndex > 0) {

			boolean canReplace = Equip.checkEquipUse(roles[roleIndex],
					GameData.realEquipInBag[tempNumber][equipReplaceIndex - 1]);

			// A piece that fails checkEquipUse can still be worn while BreakGrade is above 0, and
			// each such use spends one.
			if (canReplace || (!canReplace && Message.BreakGrade > 0)) {

				// The worn piece is saved before it is overwritten, so it can go back to the bag
				// and its skills can be removed.
				int tmp = roles[roleIndex].myEquip[equipIndex];
				Equip tempEquip = roles[roleIndex].equip[equipIndex];
				roles[roleIndex].myEquip[equipIndex] = GameData.equipIndexInBag[tempNumber][equipReplaceIndex - 1];
				roles[roleIndex].equip[equipIndex] = new Equip();
				roles[roleIndex].equip[equipIndex] = GameData.realEquipInBag[tempNumber][equipReplaceIndex - 1];

				// Both bag arrays drop the same index, which keeps the id list and the Equip list
				// in step.
				GameData.equipIndexInBag[tempNumber] = Tools
						.removeOneFromShortArr(
								GameData.equipIndexInBag[tempNumber],
								equipReplaceIndex - 1);
				GameData.realEquipInBag[tempNumber] = GameData
						.removeOneFromEquipArr(
								GameData.realEquipInBag[tempNumber],
								equipReplaceIndex - 1);

				// The old piece's skills are removed before the new piece's are added. A skill
				// both pieces grant therefore ends up present.
				if (tmp > 0) {
					for (i = 0; tempEquip.special_addSkill != null
							&& i < tempEquip.special_addSkill.length; i++) {
						if (!Tools.intArrContain(tmpShr,
								tempEquip.special_addSkill[i]))
							GameData.removeSkill(roles[roleIndex],
									tempEquip.special_addSkill[i]);
					}
					for (i = 0; tempEquip.xqAddEquipSkill != null
							&& i < tempEquip.xqAddEquipSkill.length; i++) {
						if (!Tools.intArrContain(tmpShr,
								tempEquip.xqAddEquipSkill[i]))
							GameData.removeSkill(roles[roleIndex],
									tempEquip.xqAddEquipSkill[i]);

					}

					for (i = 0; roles[roleIndex].equip[equipIndex].special_addSkill != null
							&& i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}
					for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
							&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
					}

					// The old piece is added only after the chosen entry was removed, so
					// equipReplaceIndex - 1 still pointed at the chosen entry.
					GameData.equipIndexInBag[tempNumber] = Tools.addToShortArr(
							GameData.equipIndexInBag[tempNumber], tmp);
					GameData.realEquipInBag[tempNumber] = GameData
							.addToEquipArr(GameData.realEquipInBag[tempNumber],
									tempEquip);
				} else {
					for (i = 0; roles[roleIndex].equip[equipIndex].special_addSkill != null
							&& i < roles[roleIndex].equip[equipIndex].special_addSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].special_addSkill[i]);
					}
					for (i = 0; roles[roleIndex].equip[equipIndex].xqAddEquipSkill != null
							&& i < roles[roleIndex].equip[equipIndex].xqAddEquipSkill.length; i++) {
						GameData
								.addSkill(
										roles[roleIndex],
										roles[roleIndex].equip[equipIndex].xqAddEquipSkill[i]);
					}
					equipReplaceIndex = 0;
				}
				if (!canReplace)
					Message.BreakGrade--;
			} else {

				Message.showSmsBoard("/bin/smsmenu.bin");
				Message.curSmsBuy = 2;
				Message.g_sCurSmsBuyInfo = "当前等级不够！"
						+ Message.g_sSmsBuyInfo[10];
				Message.noSmsNum = 11;
				Message.noSmsCt = true;
			}
		} else if (equipReplaceIndex == 0 && sumsz >= 60) {
			showAlert("背包己满,不能卸下装备", (short) 10);
		}
		// Runs on every path, including refusals, so the role's data is always refreshed.
		GameData.updateSprite(roles[roleIndex]);
		GameData.updateRoleData(new MySprite[] { roles[roleIndex] });
		equipReplaceIndex = 0;
	}

	public void useItem(MySprite[] targetRole, int itemNum) {
		GameData.useItemInBag(targetRole, itemNum);
		GameData.updateRoleData(targetRole);
	}

	public static short totalItem;
	public static short totalEquip;
	public static short totalStuff;

	/**
	 * Counts every item, equipment and stuff entry in the bag. Null lists count as 0.
	 */
	public static int getthree() {
		totalItem = 0;
		if (GameData.teamItems != null)
			totalItem = (short) GameData.teamItems.length;
		else
			totalItem = 0;

		totalEquip = 0;
		if (GameData.equipIndexInBag != null) {
			for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
				if (GameData.equipIndexInBag[i] != null) {
					totalEquip += GameData.equipIndexInBag[i].length;
				}
			}
		} else {
			totalEquip = 0;
		}

		totalStuff = 0;
		if (GameData.stuff != null) {
			for (int i = 0; i < GameData.stuff.length; i++) {
				if (GameData.stuff[i] != null) {
					totalStuff += GameData.stuff[i].length;
				}
			}
		} else {
			totalStuff = 0;
		}
		int theer = totalItem + totalEquip + totalStuff;
		return theer;
	}

	String petName;
	boolean hadSure;
	boolean showAlert;
	public byte xspdbz;

	/**
	 * Sets xspdbz to 1 on a purchase, 2 when the 99 cap would be passed, 3 when the bag is full
	 * and 4 when money is short.
	 */
	public void buy() {
		int sumsz = 0;

		int sumszz = (int) sellMaxCount[firstTrade + tradeIndex];
		if (tradeType == 1) {
			int itemNum;
			sumsz = GameData
					.getOneTypeNumber((int) shopStore[firstTrade + tradeIndex][0]);
			// The total price is unit price times quantity, for example 30 * 4 = 120.
			int useMoney = shopStore[firstTrade + tradeIndex][1] * tradeCount;
			if (GameData.money >= useMoney) {
				// When this row's sellMaxCount is 0, the bag limit applies. Otherwise only the cap
				// applies: 95 + 5 = 100 is refused.
				if (sumszz == 0) {
					if (sumsz < (int) GameData.goodsMaxNumber) {
						itemNum = shopStore[firstTrade + tradeIndex][0];
						GameData.addItem(itemNum, tradeCount);
						GameData.money -= useMoney;
						// Clearing the quantity after a purchase keeps a repeated confirm from
						// buying again.
						tradeCount = 0;
						updateSelfCount(shopStore);
						xspdbz = 1;
					} else {
						xspdbz = 3;
					}
				} else if (sumszz + tradeCount > 99) {
					xspdbz = 2;
				} else {
					itemNum = shopStore[firstTrade + tradeIndex][0];
					GameData.addItem(itemNum, tradeCount);
					GameData.money -= useMoney;
					tradeCount = 0;
					updateSelfCount(shopStore);
					xspdbz = 1;
				}
			} else {
				xspdbz = 4;
			}

		} else if (tradeType == 2) {
			int i;
			if (GameData.equipIndexInBag != null) {
				for (i = 0; i < GameData.equipIndexInBag.length; i++) {
					if (GameData.equipIndexInBag[i] != null) {
						sumsz += GameData.equipIndexInBag[i].length;
					}
				}
			}

			int useMoney = shopStore[firstTrade + tradeIndex][1] * tradeCount;
			if (GameData.money >= useMoney) {
				if (sumsz < (int) GameData.goodsMaxNumber) {
					int equipNum = shopStore[firstTrade + tradeIndex][0];
					// Each piece is added on its own. The -1 is passed unchanged on every call.
					for (i = 0; i < tradeCount; i++) {
						GameData.addEquipToBag(equipNum, -1);
					}
					GameData.money -= useMoney;
					tradeCount = 0;
					updateSelfCount(shopStore);
					xspdbz = 1;
				} else {
					xspdbz = 3;
				}
			} else {
				xspdbz = 4;
			}
		}
	}

	public static byte equipReplaceChooseIndex;
	public static int screenSizeW = 176;
	public static int screenSizeH = 208;
	public static byte startRow;
	public static int timer;
	public static byte noteoffY;
	public static String[] noteArr;
	public static boolean isScrolling;

	/**
	 * The scroll state is static and shared by every caller, so scrollNote_UpAndDown_renew must
	 * run before showing new text.
	 */
	public static void scrollNote_UpAndDown(Graphics g, String[] noteArr,
			int startX, int startY, int width, int stopTime, int dispRows,
			int color) {
		g.setClip(startX, startY, width, Tools.FONT_ROW_SPACE * dispRows);
		// Text only scrolls when it has more lines than dispRows. Otherwise it is drawn still.
		if (dispRows < noteArr.length) {
			timer++;
			if (!isScrolling) {
				// 滚动条停留一会
				if (timer >= stopTime) {
					isScrolling = true;
				}
			} else {
				// After stopTime frames the text moves up 3 pixels every third frame. Once a full
				// row has passed, it pauses again on the next line.
				if ((timer % 3 == 0)) {
					noteoffY += 3;
				}
				if (noteoffY >= Tools.FONT_ROW_SPACE) {
					isScrolling = false;
					startRow += 1;
					noteoffY = 0;
					timer = 0;
					// After the last line scrolls off, the text starts again from the first line.
					if (startRow == noteArr.length) {
						startRow = 0;
					}
				}
			}
		}
		g.setColor(color);
		for (int i = startRow; i < noteArr.length; i++) {
			// Lines are centred on the screen width, not on startX.
			g.drawString(noteArr[i], screenSizeW / 2, Tools.FONT_ROW_SPACE
					* (i - startRow) + startY - noteoffY, Graphics.TOP
					| Graphics.HCENTER);
		}
		// Resets the colour and the full-screen clip for later drawing.
		g.setColor(0xffffff);
		g.setClip(0, 0, screenSizeW, screenSizeH);
	}

	public static void scrollNote_UpAndDown_renew() {
		startRow = 0;
		timer = 0;
		noteoffY = 0;
		isScrolling = false;
	}

	public void updateStatusOfOK(MySprite[] sprite) {
		for (int i = 0; i < sprite.length; i++) {
			// Pending points are added before updateSprite. Clearing them afterwards keeps a
			// second confirm from adding them twice.
			sprite[i].statusData[11] += sprite[i].var_force;
			sprite[i].statusData[12] += sprite[i].var_bodymove;
			sprite[i].statusData[13] += sprite[i].var_physialStrength;
			sprite[i].statusData[14] += sprite[i].var_intellect;
			sprite[i].statusData[7] += 0;
			sprite[i].statusData[8] += 0;
			sprite[i].statusData[4] += 0;
			sprite[i].statusData[6] += 0;
			GameData.updateSprite(sprite[i]);
			// 以下在点确定后，var值都归零
			sprite[i].var_force = 0;
			sprite[i].var_bodymove = 0;
			sprite[i].var_physialStrength = 0;
			sprite[i].var_intellect = 0;
			sprite[i].var_attack = 0;
			sprite[i].var_defence = 0;
			sprite[i].var_HP = 0;
			sprite[i].var_MP = 0;
			sprite[i].var_speed = 0;
		}
	}

	public void updateStatusOfCancel(MySprite[] sprite) {
		for (int i = 0; i < sprite.length; i++) {
			// 以下将var值加回availablePoint
			if (sprite[i].var_force > 0) {
				sprite[i].statusData[15] += sprite[i].var_force;
				sprite[i].var_force = 0;
			}
			if (sprite[i].var_bodymove > 0) {
				sprite[i].statusData[15] += sprite[i].var_bodymove;
				sprite[i].var_bodymove = 0;
			}
			if (sprite[i].var_physialStrength > 0) {
				sprite[i].statusData[15] += sprite[i].var_physialStrength;
				sprite[i].var_physialStrength = 0;
			}
			if (sprite[i].var_intellect > 0) {
				sprite[i].statusData[15] += sprite[i].var_intellect;
				sprite[i].var_intellect = 0;
			}
			sprite[i].var_attack = 0;
			sprite[i].var_defence = 0;
			sprite[i].var_HP = 0;
			sprite[i].var_MP = 0;
			sprite[i].var_speed = 0;
		}
	}

	public static byte tradeIndex;
	public static byte firstTrade;

	public static byte roleIndex = 0;

	public static void drawImage(Graphics g, Image img, String imageName,
			int x, int y, int anchor) {

		// Nothing is drawn when imageName is null, even if img is given. A non-null img is used
		// instead of the pool.
		if (imageName != null) {
			Image temp = img == null ? Pool.getImageFromPool(imageName) : img;
			g.drawImage(temp, x, y, anchor);
		}

	}

	public void drawSMSInfo(Graphics g, int w, int h) {
		g.setColor(0xACE751);
		g.fillRect(0, 0, w, h);
		g.setColor(0x5851E7);
		g.drawString("短信服务", w / 2, 12, Graphics.TOP | Graphics.HCENTER);
	}

	TextField text;

	@Override
	public void commandAction(Command c, Displayable d) {
		String cmd = c.getLabel();
		if (cmd.equals("确定")) {
			// An empty name leaves the text box open.
			if (text.getString() != null && !text.getString().equals("")) {
				petName = text.getString();
				hadSure = true;
				SceneCanvas.self.setCurrent(SceneCanvas.self);
				viewTag = 25;
			}
		} else if (cmd.equals("发送")) {

		} else if (cmd.equals("返回")) {
			SceneCanvas.self.setCurrent(SceneCanvas.self);
			viewTag = 4;
		}
	}

}
