/*
 * Routes key and touch input for the system menu to one handler per page, picked by SystemMenu's
 * opState and, within a page, by viewTag or a page-specific sub-state field. The handlers move
 * cursor fields on SystemMenu and call its operations and GameData to change items, pets, tasks,
 * money and saves. Touch input maps only the two soft-key commands onto keyPressed, so both kinds
 * of input follow the same paths. Leaving the menu goes through closeSystemBoard, which picks the
 * next game state; close() also advances the event script when a script was auto-playing. Windowed
 * lists share the move helper, and features not yet bought go through offer, which opens the SMS
 * board on a purchase confirmation.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * 系统菜单（SystemMenu）的按键：主菜单和人物、宠物、背包、任务、图鉴、系统各页，
 * 以及脚本打开的商店、精炼、镶嵌、拆卸、宠物寄存和宠物技能。各页的状态和光标都在 SystemMenu 里，
 * 这里只按它画出的样子移动光标、调用它已有的操作。右软键逐层返回，最上一层关掉菜单；
 * 脚本打开的菜单关掉后脚本往下走。
 */
public class SystemMenuController {

	public static void keyPressed(int gameAction) {
		SystemMenu b = SceneCanvas.self.game.systemBoard;
		// Keys arriving while no board exists are dropped.
		if (b == null) {
			return;
		}
		switch (b.opState) {
		case SystemMenu.OP_CHOOSEMENU:
			// In the main menu, keys 1 and 2 step back and keys 5 and 6 step forward. Fire or left
			// soft opens the chosen entry, and right soft closes the whole menu.
			if (gameAction == 1 || gameAction == 2) {
				b.prevChoice();
			} else if (gameAction == 5 || gameAction == 6) {
				b.nextChoice();
			} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
				b.chooseMenu();
			} else if (gameAction == Key.RIGHT_SOFT) {
				close();
			}
			break;
		case SystemMenu.OP_STATUS_VIEW:
			status(b, gameAction);
			break;
		case SystemMenu.OP_PET_CHOOSE:
			pet(b, gameAction);
			break;
		case SystemMenu.OP_ITEM_CHOOSEITEM:
			bag(b, gameAction);
			break;
		case SystemMenu.OP_ITEM_CHOOSEROLE:
			// 选择使用目标：第 0 行是主角，其后是宠物
			if (step(gameAction) != 0) {
				// There is one row for the leader plus one per pet, so with no pets only row 0
				// exists and the cursor cannot move.
				moveRow(step(gameAction), (SystemMenu.pets == null ? 0 : SystemMenu.pets.length) + 1);
			} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
				// The id is read from regainArr because operate opens this target list only for
				// the restoring-item tab (goodsfirstIndex 1).
				short id = SystemMenu.regainArr[SystemMenu.goodsIndex];
				// The absolute row is the page start plus the in-page row; row 2 means pets[1].
				int row = SystemMenu.petIndex + SystemMenu.fyIndex;
				if (row == 0) {
					b.useItem(new MySprite[] { SystemMenu.roles[0] }, id);
				} else {
					GameData.getPetItem(SystemMenu.pets[row - 1], id);
				}
				// The bag is re-classified after use, so its arrays and counts reflect the
				// consumed item before b.ok() runs.
				SystemMenu.classifyItem();
				b.ok();
			} else if (gameAction == Key.RIGHT_SOFT) {
				b.cancel();
			}
			break;
		case SystemMenu.OP_SETUP_CHOOSE:
			setup(b, gameAction);
			break;
		case SystemMenu.OP_TRADE:
			trade(b, gameAction);
			break;
		case SystemMenu.OP_UPDATEWEAPON:
		case SystemMenu.OP_UPDATEDEFENCREQUIP:
		case SystemMenu.OP_UPDATEJEWELRY:
			refine(b, gameAction);
			break;
		case SystemMenu.OP_TASK_VIEW:
			task(b, gameAction);
			break;
		case SystemMenu.OP_UPDATEXQIAN:
			inlay(b, gameAction);
			break;
		case SystemMenu.OP_UPDATECAI:
			dismantle(b, gameAction);
			break;
		case SystemMenu.OP_MAILPET:
			mailPet(b, gameAction);
			break;
		case SystemMenu.OP_FETCHPET:
			fetchPet(b, gameAction);
			break;
		case SystemMenu.OP_PETSKILL:
			learnSkill(b, gameAction);
			break;
		case SystemMenu.OP_PET_TJ:
			tuJian(b, gameAction);
			break;
		}
	}

	public static void pointerPressed(int x, int y) {
		// Only commands with act 1 or 2 do anything; they are replayed as the left or right soft
		// key, and any other touch is ignored.
		TouchCmd cmd = Touch.checkTouchedCmd(x, y);
		if (cmd != null) {
			if (cmd.act == 2) {
				keyPressed(Key.RIGHT_SOFT);
			} else if (cmd.act == 1) {
				keyPressed(Key.LEFT_SOFT);
			}
		}
	}

	/**
	 * 关掉系统菜单，回到打开它之前的界面（同 Message.closeSmsBoard）。
	 */
	public static boolean closeSystemBoard() {
		Game game = SceneCanvas.self.game;
		game.systemBoard = null;
		game.eventBoard = false;
		game.ysBoard = false;
		Game.isshop = false;
		Game.inGame = true;
		// Resumes a running battle first, then an open SMS board, then walking. Only the walking
		// branch restarts NPC walking and scene loading (when unloadBeforeBattle is set), the
		// background music and key control. The method returns true in every case.
		if (game.battle != null) {
			game.gameState = Game.GAME_BATTLE;
		} else if (game.smsBoard != null) {
			game.gameState = Game.GAME_SMSBOARD;
		} else {
			if (Config.unloadBeforeBattle) {
				game.startAllNpcAutoWalk();
				game.startLoadScene();
			}
			game.playBackMusic();
			game.gameState = Game.GAME_WALK;
			game.keyCt = true;
		}
		return true;
	}

	/**
	 * 未购买的功能：打开邮箱界面，直接停在该项的购买确认上（同 SystemMenu.replaceEquip）。
	 */
	static void offer(int stid) {
		// stid counts from 1: STID n shows g_sSmsBuyInfo[n - 1].
		Message.showSmsBoard("/bin/smsmenu.bin");
		Message.curSmsBuy = Message.SBUY_SURE;
		Message.g_sCurSmsBuyInfo = Message.g_sSmsBuyInfo[stid - 1];
		Message.noSmsNum = stid;
		Message.noSmsCt = true;
	}

	/** 关掉菜单；脚本打开的菜单（商店、加点等）关掉后脚本往下走。 */
	private static void close() {
		Game game = SceneCanvas.self.game;
		// The flag is read first; nextScript(0) runs only when the menu was open while a script
		// was auto-playing.
		boolean byScript = game.eventManager.inEventAutoPlay;
		if (closeSystemBoard() && byScript) {
			game.eventManager.nextScript(0);
		}
	}

	/** 一页的最上一层：从主菜单进来的回到主菜单，其余关掉菜单。 */
	private static void back(SystemMenu b) {
		// After cancel(), opState is reset only if cancel() left it on some other page; then
		// menuState 1 and init() bring back the main menu.
		if (b.menuState != 2) {
			close();
			return;
		}
		b.cancel();
		if (b.opState != SystemMenu.OP_CHOOSEMENU) {
			b.opState = SystemMenu.OP_CHOOSEMENU;
			b.menuState = 1;
			b.init();
		}
	}

	/** 上键 -1，下键 +1，其余 0 */
	private static int step(int gameAction) {
		// Only 1 and 6 produce a step; 2 and 5 give 0, so each handler can treat them as left and
		// right on its own.
		return gameAction == 1 ? -1 : (gameAction == 6 ? 1 : 0);
	}

	/**
	 * 窗口列表的光标：first 是窗口第一项，index 是窗口里的行，每窗 rows 行，共 count 项。
	 * 返回移动 step 后的 {first, index}；越界时不动。
	 */
	private static int[] move(int step, int first, int index, int rows, int count) {
		// For example, with rows 4, first 2, index 3 (item 5) and step +1: at is 6, which is at
		// least first + rows, so first becomes 3 and index 3. Stepping -1 from first 2, index 0
		// gives at 1, below first, so first becomes 1 and index 0. A step of 0, or an at below 0
		// or at or above count, returns the pair unchanged.
		int at = first + index + step;
		if (step != 0 && at >= 0 && at < count) {
			if (at < first) {
				first = at;
			} else if (at >= first + rows) {
				first = at - rows + 1;
			}
			index = at - first;
		}
		return new int[] { first, index };
	}

	/** 宠物列表（每页 rowPet 行）：petIndex 是页内行，fyIndex 是页首 */
	private static void moveRow(int step, int count) {
		// Shared by the item-target list, the pet list, mail, fetch and the skill-learning pet
		// list, all of which keep their cursor in the same static fields.
		int[] m = move(step, SystemMenu.fyIndex, SystemMenu.petIndex, SystemMenu.rowPet, count);
		SystemMenu.fyIndex = m[0];
		SystemMenu.petIndex = m[1];
	}

	/** 技能列表：petSkillIndex 是绝对位置，cutIndex 是窗口第一项 */
	private static void moveSkill(SystemMenu b, int step, int count) {
		// petSkillIndex is absolute, so it is turned into a window row for move and back again;
		// cutIndex 2 with petSkillIndex 5 gives row 3.
		int[] m = move(step, b.cutIndex, b.petSkillIndex - b.cutIndex, SystemMenu.showNum, count);
		b.cutIndex = (short) m[0];
		b.petSkillIndex = m[0] + m[1];
	}

	// ---------------- 人物 ----------------

	private static void status(SystemMenu b, int key) {
		MySprite role = SystemMenu.roles[SystemMenu.roleIndex];
		int step = step(key);
		switch (b.viewTag) {
		case 1:// 装备 / 加点 / 合成 三个标签（合成打开锻造、采集、咒术）
			// The three tabs, 0 to 2, are clamped at both ends; fire opens equipment, point
			// allocation or the skill chooser.
			if (key == 2 && b.chooseRoleStatus > 0) {
				b.chooseRoleStatus--;
			} else if (key == 5 && b.chooseRoleStatus < 2) {
				b.chooseRoleStatus++;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.getInfo = false;
				if (b.chooseRoleStatus == 0) {
					b.viewTag = SystemMenu.view_equip;
					b.equipIndex = 0;
					b.cutIndex = 0;
				} else if (b.chooseRoleStatus == 1) {
					// 加点界面里 chooseRoleStatus 是 0..3 的行
					b.viewTag = SystemMenu.view_status_baseinfo;
					b.chooseRoleStatus = 0;
				} else {
					b.viewTag = SystemMenu.view_status_skill_choose;
					SystemMenu.skillOption = 0;
				}
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			}
			break;
		case 2:// 加点（ysBoard 时为元素加点）
			if (step != 0) {
				// Rows are clamped to 0..3.
				if (b.chooseRoleStatus + step >= 0 && b.chooseRoleStatus + step <= 3)
					b.chooseRoleStatus += step;
			} else if (SceneCanvas.self.game.ysBoard) {
				if (key == 5 && b.allNum > 0) {
					b.tempStutas[b.chooseRoleStatus]++;
					b.allNum--;
				} else if (key == 2 && b.tempStutas[b.chooseRoleStatus] > 0) {
					b.tempStutas[b.chooseRoleStatus]--;
					b.allNum++;
				} else if (key == 8 && b.allNum == 0) {
					for (int i = 0; i < b.tempStutas.length && i < role.roleStutas.length; i++) {
						role.roleStutas[i] += b.tempStutas[i];
					}
					close();
				}
			} else if (key == 5) {
				b.nextChoice();
			} else if (key == 2) {
				b.prevChoice();
			} else if (key == 8 || key == Key.RIGHT_SOFT) {
				// In normal mode, fire applies the points with updateStatusOfOK and right soft
				// reverts them with updateStatusOfCancel.
				if (key == 8) {
					b.updateStatusOfOK(new MySprite[] { role });
				} else {
					b.updateStatusOfCancel(new MySprite[] { role });
				}
				// A board opened by an event closes after this. Otherwise the status page returns
				// with the tab cursor on point allocation (1).
				if (SceneCanvas.self.game.eventBoard) {
					close();
				} else {
					b.viewTag = SystemMenu.view_status_show;
					b.chooseRoleStatus = 1;
				}
			}
			break;
		case 8:// 选装备部位
			if (step < 0) {
				b.prevChoice();
			} else if (step > 0) {
				b.nextChoice();
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.viewTag = SystemMenu.view_equip_replace;
				// Opening the replace list sets its first position, scroll and chosen index to -1
				// and clears getInfo.
				SystemMenu.firstequipPos = -1;
				b.scrollNum = -1;
				SystemMenu.equipReplaceChooseIndex = -1;
				b.getInfo = false;
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_show;
			}
			break;
		case 9:// 选背包里的装备换上，-1 为卸下
			if (step < 0) {
				b.prevChoice();
			} else if (step > 0) {
				b.nextChoice();
			} else if (key == 8 || key == Key.LEFT_SOFT || key == Key.RIGHT_SOFT) {
				// Fire and left soft equip the choice through replaceEquip, right soft changes
				// nothing, and both return to the equipment page.
				if (key != Key.RIGHT_SOFT) {
					b.replaceEquip();
				}
				b.viewTag = SystemMenu.view_equip;
				b.getInfo = false;
			}
			break;
		case 16:// 锻造 / 生活技能 / 主角技能
			if (key == 2 && SystemMenu.skillOption > 0) {
				SystemMenu.skillOption--;
			} else if (key == 5 && SystemMenu.skillOption < 2) {
				SystemMenu.skillOption++;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				// Fire opens life skills for option 1, or the leader's skill list, scrolled to its
				// top, for option 2.
				if (SystemMenu.skillOption == 1) {
					b.viewTag = SystemMenu.view_life_skill;
				} else if (SystemMenu.skillOption == 2) {
					b.viewTag = SystemMenu.view_mainRole_skill;
					SystemMenu.skillState = 1;
					b.petSkillIndex = 0;
					b.cutIndex = 0;
				}
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_show;
				// Returning puts the status tab cursor on the third tab (2).
				b.chooseRoleStatus = 2;
			}
			break;
		case 17:// 主角技能
			// A role with no skills leaves on any key; otherwise up and down scroll and right soft
			// leaves.
			if (role.skill != null && step != 0) {
				moveSkill(b, step, role.skill.length);
			} else if (role.skill == null || key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_skill_choose;
			}
			break;
		default:// 18 生活技能：任意键退出
			b.viewTag = SystemMenu.view_status_skill_choose;
			break;
		}
	}

	// ---------------- 宠物 ----------------

	private static void pet(SystemMenu b, int key) {
		PetData[] pets = SystemMenu.pets;
		if (pets == null) {// 没有任何宠物：任意键返回
			back(b);
			return;
		}
		// The highlighted pet is fetched before the switch, so every sub-page below works on it.
		PetData pet = pets[SystemMenu.petIndex + SystemMenu.fyIndex];
		int step = step(key);
		switch (b.viewTag) {
		case 3:// 宠物列表；携带数为 3 时最后一只再往下是未开启的格子
			// isShopCt marks the cursor on the locked slot after the last pet. Up leaves that
			// slot, fire offers more pet slots, and right soft leaves the slot and backs out.
			if (SystemMenu.isShopCt) {
				if (key == 1) {
					SystemMenu.isShopCt = false;
				} else if (key == 8 || key == Key.LEFT_SOFT) {
					offer(Message.STID_PETNUM);
				} else if (key == Key.RIGHT_SOFT) {
					SystemMenu.isShopCt = false;
					back(b);
				}
			} else if (step > 0 && SystemMenu.petIndex + SystemMenu.fyIndex == pets.length - 1
					&& GameData.maxPetNumber == 3 && pets.length >= 3) {
				// The slot is entered only when moving down from the last pet while the carry
				// limit is 3 and at least 3 pets exist. For example, with 3 of 3 pets and the
				// cursor on the third, pressing down sets isShopCt.
				SystemMenu.isShopCt = true;
			} else if (step != 0) {
				moveRow(step, pets.length);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.viewTag = SystemMenu.view_status_pet_choosed;
				b.infoIndex = 0;
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			}
			break;
		case 4:// 属性 技能 参战/休息 抛弃 改名
			if (step != 0) {
				// The five actions, 0..4, are clamped.
				if (b.infoIndex + step >= 0 && b.infoIndex + step <= 4)
					b.infoIndex += step;
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_pet_choose;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				if (b.infoIndex == 0) {
					showPet(b, pet);
				} else if (b.infoIndex == 1) {
					SystemMenu.petSkills = pet.petStSkill;
					SystemMenu.skillState = 1;
					b.petSkillIndex = 0;
					b.cutIndex = 0;
					b.viewTag = SystemMenu.view_status_pet_skill;
				} else if (b.infoIndex == 2) {
					// 战斗里只有一个宠物位，参战的宠物只有一只
					if (!pet.canBattle) {
						// Turning a pet on first clears canBattle on every pet, so afterwards only
						// this pet is flagged; canBtNum mirrors the result as 1 or 0.
						for (int i = 0; i < pets.length; i++) {
							pets[i].canBattle = false;
						}
					}
					pet.canBattle = !pet.canBattle;
					GameData.canBtNum = (byte) (pet.canBattle ? 1 : 0);
				} else if (b.infoIndex == 3) {
					b.viewTag = SystemMenu.view_status_pet_twomes;
				} else if (!Message.changePetName) {
					offer(Message.STID_CHANGENAME);
				} else {
					// 输入框确定后 commandAction 转到 25 确认，返回回到 4
					b.textForm = new Form("宠物改名");
					// The text field holds at most 6 characters and starts from the current name,
					// and the board itself listens for the two commands.
					b.text = new TextField("名字", pet.petName, 6, TextField.ANY);
					b.textForm.append(b.text);
					b.textForm.addCommand(new Command("确定", Command.OK, 1));
					b.textForm.addCommand(new Command("返回", Command.BACK, 1));
					b.textForm.setCommandListener(b);
					SceneCanvas.self.setCurrent(b.textForm);
				}
			}
			break;
		case 10:// 宠物详情：任意键返回（寄存处的宠物查看则关掉）
			if (b.menuState == 2) {
				b.viewTag = SystemMenu.view_status_pet_choosed;
			} else {
				close();
			}
			break;
		case 12:// 是否抛弃宠物
			if (key == 8 || key == Key.LEFT_SOFT) {
				// After removing the highlighted pet, init() is called to rebuild the board state.
				SystemMenu.removeOnePet();
				b.init();
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_pet_choosed;
			}
			break;
		case 13:// 宠物技能，确定键遗忘
			Skill[] skills = SystemMenu.petSkills;
			if (skills == null) {
				b.viewTag = SystemMenu.view_status_pet_choosed;
			} else if (SystemMenu.skillState == 2) {
				// skillState 2 is the forget confirmation: confirming removes the skill, reloads
				// petStSkill and puts the list back at its top.
				if (key == 8 || key == Key.LEFT_SOFT) {
					GameData.removePetSkill(pet, skills[b.petSkillIndex].id);
					SystemMenu.petSkills = pet.petStSkill;
					b.petSkillIndex = 0;
					b.cutIndex = 0;
					SystemMenu.skillState = 1;
				} else if (key == Key.RIGHT_SOFT) {
					SystemMenu.skillState = 1;
				}
			} else if (step != 0) {
				moveSkill(b, step, skills.length);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				SystemMenu.skillState = 2;
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_pet_choosed;
			}
			break;
		case 25:// 宠物名字?
			// hadSure must be set, so fire does nothing before the text form has been confirmed;
			// the new name comes from b.petName.
			if ((key == 8 || key == Key.LEFT_SOFT) && b.hadSure) {
				pet.petName = b.petName;
				b.hadSure = false;
				b.viewTag = SystemMenu.view_status_pet_choosed;
			} else if (key == Key.RIGHT_SOFT) {
				b.hadSure = false;
				b.viewTag = SystemMenu.view_status_pet_choosed;
			}
			break;
		default:// 11 提示信息：任意键退出
			b.viewTag = SystemMenu.view_status_pet_choosed;
			break;
		}
	}

	/** 宠物详情（viewTag 10）：模型和 petxg.bin 里的个性名 */
	private static void showPet(SystemMenu b, PetData pet) {
		b.petAni = MyTools.getOnePetAv(pet.id);
		// petxg.bin is parsed on every call; the row is the pet's btCharacter value and column 0
		// holds the name that is shown.
		String[][] xg = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/petxg.bin"), "petxg", "end", null, "\t");
		SystemMenu.petXg = xg[pet.petStData[PetData.btCharacter]][0];
		b.viewTag = SystemMenu.view_status_pet_Info;
	}

	// ---------------- 背包 ----------------

	/** 当前标签（装备、恢复道具、素材、其他）的物品数 */
	private static int bagTotal() {
		switch (SystemMenu.goodsfirstIndex) {
		case 0:
			return SystemMenu.totalEquip;
		case 1:
			return SystemMenu.totalItem;
		case 2:
			return SystemMenu.totalStuff;
		default:
			return SystemMenu.totalOther;
		}
	}

	/** 光标所在道具的编号（装备标签以外） */
	private static short bagItemId() {
		// Tab 1 reads regainArr, tab 2 reads inlayArr, and anything else reads otherArr; equipment
		// (tab 0) is located through getEquipPosFromBag instead.
		if (SystemMenu.goodsfirstIndex == 1)
			return SystemMenu.regainArr[SystemMenu.goodsIndex];
		if (SystemMenu.goodsfirstIndex == 2)
			return SystemMenu.inlayArr[SystemMenu.goodsIndex];
		return SystemMenu.otherArr[SystemMenu.goodsIndex];
	}

	/** 从背包拿走光标所在的装备，或 count 个道具 */
	private static void removeGoods(int count) {
		if (SystemMenu.goodsfirstIndex == 0) {
			// Equipment is stored per kind: p[0] picks the kind and p[1] the slot. Both the index
			// array and the equipment array drop that slot, so they stay parallel, and count is
			// not used here.
			int[] p = GameData.getEquipPosFromBag(SystemMenu.goodsIndex);
			GameData.equipIndexInBag[p[0]] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[p[0]], p[1]);
			GameData.realEquipInBag[p[0]] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[p[0]], p[1]);
		} else {
			GameData.removeItem(bagItemId(), count);
		}
	}

	/** 背包变了：重新分类计数，光标留在范围内，标签空了回到标签栏 */
	private static void bagChanged(SystemMenu b) {
		// The bag is recounted first so that bagTotal sees the new totals. For example, with 5
		// items, the cursor at 4 and one item removed, total becomes 4 and the cursor moves to 3;
		// if that falls before goodStart, the view scrolls back one row of goodsColumes.
		SystemMenu.classifyItem();
		SystemMenu.countTotal();
		int total = bagTotal();
		b.getInfo = false;
		if (total == 0) {
			SystemMenu.goodsIndex = 0;
			SystemMenu.goodStart = 0;
			b.viewTag = SystemMenu.view_status_goods_first;
		} else {
			if (SystemMenu.goodsIndex >= total)
				SystemMenu.goodsIndex = (byte) (total - 1);
			if (SystemMenu.goodsIndex < SystemMenu.goodStart)
				SystemMenu.goodStart -= SystemMenu.goodsColumes;
			b.viewTag = SystemMenu.view_status_goods_choose;
		}
	}

	private static void bag(SystemMenu b, int key) {
		switch (b.viewTag) {
		case 14:// 标签栏
			if (key == 2 || key == 5) {
				// The four tabs wrap around: right adds 1 and left adds 3, so left from tab 0
				// reaches tab 3.
				SystemMenu.goodsfirstIndex = (byte) ((SystemMenu.goodsfirstIndex + (key == 5 ? 1 : 3)) % 4);
			} else if ((key == 8 || key == Key.LEFT_SOFT) && bagTotal() > 0) {
				b.viewTag = SystemMenu.view_status_goods_choose;
				SystemMenu.goodsIndex = 0;
				SystemMenu.goodStart = 0;
				SystemMenu.isGoodEnd = false;
				b.getInfo = false;
				b.tradeState = 0;
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			}
			break;
		case 5:// 物品格子；goodsState 0 是出售
			// In sell mode (goodsState 0), any non-zero tradeState sends every key to sell.
			if (SystemMenu.goodsState == 0 && b.tradeState != 0) {
				sell(b, key);
			} else if (key == 2) {
				b.prevChoice();
			} else if (key == 5) {
				b.nextChoice();
			} else if (key == 1 || key == 6) {
				// Up and down move a whole row by stepping goodsColumes single cells.
				for (int i = 0; i < SystemMenu.goodsColumes; i++) {
					if (key == 1)
						b.prevChoice();
					else
						b.nextChoice();
				}
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				if (SystemMenu.goodsIndex >= bagTotal()) {
					// 容量 15 时最后一个物品之后的灰格子：扩充背包
					if (SystemMenu.goodsIndex == GameData.goodsMaxNumber)
						offer(Message.STID_ADDGOODNUM);
				} else if (SystemMenu.goodsState == 1) {
					b.viewTag = SystemMenu.view_status_goods_operate;
					b.goodsOperateChoose = 0;
				} else if (SystemMenu.price <= 0) {
					b.tradeState = 2;
				} else {
					b.tradeCount = 1;
					b.tradeState = 4;
				}
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_goods_first;
			}
			break;
		case 6:// 装备 镶嵌 丢弃 / 使用 丢弃 / 丢弃
			// Each tab has its own number of operations (equipment 3, materials 1, others 2), and
			// the last one is always discard.
			int n = SystemMenu.goodsfirstIndex == 0 ? 3 : (SystemMenu.goodsfirstIndex == 2 ? 1 : 2);
			if (key == 2 && b.goodsOperateChoose > 0) {
				b.goodsOperateChoose--;
			} else if (key == 5 && b.goodsOperateChoose < n - 1) {
				b.goodsOperateChoose++;
			} else if (key == Key.RIGHT_SOFT) {
				b.viewTag = SystemMenu.view_status_goods_choose;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				operate(b, b.goodsOperateChoose == n - 1);
			}
			break;
		default:// 7 任务道具提示：任意键返回
			SystemMenu.useTaskItem = false;
			b.viewTag = SystemMenu.view_status_goods_choose;
			break;
		}
	}

	private static void operate(SystemMenu b, boolean discard) {
		// For equipment, choice 0 equips, choice 1 goes to inlay (discard is false), and choice 2
		// discards.
		if (SystemMenu.goodsfirstIndex == 0) {
			int[] p = GameData.getEquipPosFromBag(SystemMenu.goodsIndex);
			if (b.goodsOperateChoose == 0) {
				b.replaceGoodEquip(p[0], p[1]);
				bagChanged(b);
			} else if (!discard) {
				// 镶嵌：带着这件装备去镶嵌界面
				SystemMenu.updateEquip = GameData.realEquipInBag[p[0]][p[1]];
				b.opState = SystemMenu.OP_UPDATEXQIAN;
				b.init();
				SystemMenu.chooseStuff1 = 0;
				SystemMenu.firstStonePos = 0;
				SystemMenu.stoneChooseIndex = 0;
			} else {
				// For equipment the count is not used, so only the single piece is removed.
				removeGoods(99);
				bagChanged(b);
			}
			return;
		}
		short id = bagItemId();
		// Type-4 items in the other tab only show a note and are never used or discarded here.
		if (SystemMenu.goodsfirstIndex == 3 && GameData.itemType[GameData.getItemSite(id)] == 4) {
			// 任务道具或钥匙
			SystemMenu.useTaskItem = true;
			b.viewTag = SystemMenu.view_status_goods_operateNote;
		} else if (discard) {
			removeGoods(99);// 一格最多 99 个
			bagChanged(b);
		} else if (SystemMenu.goodsfirstIndex == 1) {
			SystemMenu.petIndex = 0;
			SystemMenu.fyIndex = 0;
			b.ok();// 选择使用目标
		} else {
			b.useItem(SystemMenu.roles, id);
			// 回城卷轴、羽毛会换场景并关掉菜单
			if (SceneCanvas.self.game.systemBoard == b)
				bagChanged(b);
		}
	}

	/** 出售：4 选数量，1 确认总价，2 不能出售 */
	private static void sell(SystemMenu b, int key) {
		if (b.tradeState == 4) {
			// Equipment sells one piece at a time; other items sell up to the number held.
			int max = SystemMenu.goodsfirstIndex == 0 ? 1 : GameData.getItemCount(bagItemId());
			if (key == 5 && b.tradeCount < max) {
				b.tradeCount++;
			} else if (key == 2 && b.tradeCount > 1) {
				b.tradeCount--;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.tradeState = 1;
				b.tradeConfirm = 1;
			} else if (key == Key.RIGHT_SOFT) {
				b.tradeState = 0;
			}
		} else if (b.tradeState == 1) {
			if (key == 2 || key == 5) {
				// Left and right flip tradeConfirm between 1 and 0. Only 1 together with fire or
				// left soft pays price × count; a price of 30 with 4 items adds 120.
				b.tradeConfirm = (byte) (1 - b.tradeConfirm);
			} else if (key == 8 || key == Key.LEFT_SOFT || key == Key.RIGHT_SOFT) {
				if (b.tradeConfirm == 1 && key != Key.RIGHT_SOFT) {
					GameData.money += SystemMenu.price * b.tradeCount;
					removeGoods(b.tradeCount);
					bagChanged(b);
				}
				b.tradeState = 0;
			}
		} else {
			b.tradeState = 0;
		}
	}

	// ---------------- 系统 ----------------

	private static void setup(SystemMenu b, int key) {
		int step = step(key);
		if (b.setupState == SystemMenu.SETUP_NORMAL) {
			if (step != 0) {
				// The cursor is clamped to the length of setupMenu.
				if (b.setupIndex + step >= 0 && b.setupIndex + step < b.setupMenu.length)
					b.setupIndex += step;
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				// Entries are matched by their text, so their order in setupMenu does not matter.
				// Any text not matched falls to the return-to-cover branch.
				String item = b.setupMenu[b.setupIndex];
				if (item.equals("储存进度")) {
					b.setupState = SystemMenu.SETUP_SAVE;
					b.saveIndex = 0;
				} else if (item.equals("音乐开关")) {
					// 同封面的音乐开关：静音和一半音量之间切换
					Config.musicVolumn = (byte) (Config.musicVolumn == 0 ? VKey.maxVolume / 2 : 0);
					Main.self.updateMusicVolume();
				} else if (item.equals("游戏说明")) {
					b.setupState = SystemMenu.SETUP_Description;
					b.aboutusYOffset = 0;
				} else if (item.equals("版本说明")) {
					b.setupState = SystemMenu.SETUP_VER;
				} else {// 返回主菜单
					// game is read before closeSystemBoard; its state is reset and the music
					// stopped before the cover is shown and all game data cleared.
					Game game = SceneCanvas.self.game;
					closeSystemBoard();
					game.state = Game.STATE_NONE;
					game.stopBackMusic();
					Main.self.showCover();
					GameData.clearAllData();
					if (Config.playMusic)
						Main.self.playMusic(MyConfig.TitlesMusic, -1, Config.musicVolumn);
				}
			}
		} else if (b.setupState == SystemMenu.SETUP_SAVE) {
			if (step != 0) {
				if (b.saveIndex + step >= 0 && b.saveIndex + step < Config.rmsCount)
					b.saveIndex += step;
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				// The slot's summary is written first and then the save itself; showSaveImg starts
				// a countdown of 10.
				GameData.saveRmsInfo(b.saveIndex);
				GameData.save(b.saveIndex);
				b.showSaveImg = true;
				b.showSaveImgCounter = 10;
			} else if (key == Key.RIGHT_SOFT) {
				b.setupState = SystemMenu.SETUP_NORMAL;
			}
		} else if (b.setupState == SystemMenu.SETUP_Description) {
			// A page holds 152 pixels of rows, and the offset runs from 0 downward in steps of
			// FONT_ROW_SPACE. For example, a row space of 19 gives 8 rows; with 10 lines,
			// (10-8)*19 + 0 = 38 > 0 allows scrolling, and after two steps the offset is -38 and
			// the test fails.
			int rows = 152 / Tools.FONT_ROW_SPACE;
			if (key == 1 && b.aboutusYOffset < 0) {
				b.aboutusYOffset += Tools.FONT_ROW_SPACE;
			} else if (key == 6 && b.Description != null
					&& (b.Description.length - rows) * Tools.FONT_ROW_SPACE + b.aboutusYOffset > 0) {
				b.aboutusYOffset -= Tools.FONT_ROW_SPACE;
			} else if (key == Key.RIGHT_SOFT) {
				b.setupState = SystemMenu.SETUP_NORMAL;
			}
		} else {// 版本说明：任意键返回
			b.setupState = SystemMenu.SETUP_NORMAL;
		}
	}

	// ---------------- 任务 ----------------

	/** 主线（type 1）或支线任务名 */
	private static void taskNames(SystemMenu b) {
		b.taskNames = null;
		for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
			// Keeps only the names whose type-1 test matches whether the main list is shown.
			// taskShortArr bounds the loop while teamTask supplies the entries, so the two arrays
			// are read at the same indexes.
			if ((GameData.teamTask[i].type == 1) == (SystemMenu.taskType == SystemMenu.taskMain)) {
				b.taskNames = MyTools.addToStrArr(b.taskNames, GameData.teamTask[i].name);
			}
		}
		SystemMenu.taskIndex = 0;
		SystemMenu.topDispTaskIndex = 0;
	}

	private static void task(SystemMenu b, int key) {
		String[] names = b.taskNames;
		int step = step(key);
		if (SystemMenu.taskState == SystemMenu.taskView) {
			if (key == 2 || key == 5) {
				// Left and right switch between the two lists, with taskType used as 0 or 1, and
				// rebuild the names.
				SystemMenu.taskType = (byte) (1 - SystemMenu.taskType);
				taskNames(b);
			} else if (names == null) {
				if (key == Key.RIGHT_SOFT)
					back(b);
			} else if (step != 0) {
				int[] m = move(step, SystemMenu.topDispTaskIndex, SystemMenu.taskIndex, SystemMenu.dispTaskNum, names.length);
				SystemMenu.topDispTaskIndex = (short) m[0];
				SystemMenu.taskIndex = (short) m[1];
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				// 主线直接看说明，支线先选 查看/删除
				SystemMenu.taskState = SystemMenu.taskType == SystemMenu.taskMain ? SystemMenu.taskConfirm : SystemMenu.taskLook;
				b.delIndex = 0;
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			}
		} else if (SystemMenu.taskState == SystemMenu.taskLook) {
			if (step != 0) {
				b.delIndex = (byte) (step > 0 ? 1 : 0);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				// delIndex 0 opens the description; 1 asks for delete confirmation.
				SystemMenu.taskState = b.delIndex == 0 ? SystemMenu.taskConfirm : SystemMenu.taskSure;
				b.delIndex = 0;
			} else if (key == Key.RIGHT_SOFT) {
				SystemMenu.taskState = SystemMenu.taskView;
			}
		} else if (SystemMenu.taskState == SystemMenu.taskSure) {// 确定删除?  delIndex 1 为是
			if (key == 2 || key == 5) {
				b.delIndex = (byte) (1 - b.delIndex);
			} else if (key == 8 || key == Key.LEFT_SOFT || key == Key.RIGHT_SOFT) {
				if (b.delIndex == 1 && key != Key.RIGHT_SOFT) {
					// The task is found by name, so if two tasks share a name the first match is
					// removed.
					String name = names[SystemMenu.taskIndex + SystemMenu.topDispTaskIndex];
					for (int i = 0; i < GameData.taskShortArr.length; i++) {
						if (GameData.teamTask[i].name.equals(name)) {
							GameData.removeTask(GameData.taskShortArr[i]);
							break;
						}
					}
					taskNames(b);
				}
				SystemMenu.taskState = SystemMenu.taskView;
			}
		} else {// 任务说明：任意键退出
			SystemMenu.taskState = SystemMenu.taskView;
		}
	}

	// ---------------- 图鉴 ----------------

	private static void tuJian(SystemMenu b, int key) {
		String[][] data = b.petstdata;
		int step = step(key);
		if (b.tjView == SystemMenu.tj_pet_message) {// 任意键返回
			b.tjView = SystemMenu.tj_pet_choose;
			b.tjAni = null;
		} else if (key == Key.RIGHT_SOFT) {
			back(b);
		} else if (data == null) {
		} else if (step != 0) {
			// The cursor moves within the page. At a page edge, with the full guide unlocked, it
			// loads the neighbouring page; page indexes stay within 0..51.
			int at = SystemMenu.minTjIndex + step;
			if (at >= 0 && at < data.length) {
				SystemMenu.minTjIndex = (byte) at;
			} else if (Message.openTj && SystemMenu.maxTjIndex + step >= 0 && SystemMenu.maxTjIndex + step <= 51) {
				// 翻页：每页 6 只，第 p 页在 /bin/(p+1).bin
				String[][] page = Tools.getStrLineArrEx2(
						Tools.readUTFFile("/bin/" + (SystemMenu.maxTjIndex + step + 1) + ".bin"), "petdata", "end", null, "\t");
				if (page != null) {
					SystemMenu.maxTjIndex += step;
					b.petstdata = page;
					// A page entered going forward starts on its first pet, and one entered going
					// back starts on its last.
					SystemMenu.minTjIndex = (byte) (step > 0 ? 0 : page.length - 1);
				}
			}
		} else if (key == 8 || key == Key.LEFT_SOFT) {
			// Pets are numbered from 1, six per page; page 2, entry 3 gives 2*6+3+1 = 16.
			int petId = SystemMenu.maxTjIndex * 6 + SystemMenu.minTjIndex + 1;
			// 没开通图鉴时只能看已拥有的宠物
			if (Message.openTj || Tools.intArrContain(GameData.allPetArray, petId)) {
				b.tjAni = MyTools.getOnePetAv(petId);
				b.cutIndex = 0;
				b.tjView = SystemMenu.tj_pet_message;
			} else {
				offer(Message.STID_OPEN_TJ);
			}
		}
	}

	// ---------------- 商店 ----------------

	/** 买：左右键改数量，确定键买；钱不够时问是否购买金钱，背包满或到上限时提示 */
	private static void trade(SystemMenu b, int key) {
		if (b.shopStore == null) {
			if (key == Key.RIGHT_SOFT)
				back(b);
			return;
		}
		int step = step(key);
		if (b.tradeState == SystemMenu.TRADESTATE_CHOOSING) {
			if (step != 0) {
				// The window shows 4 rows, and moving the cursor resets the quantity to 0.
				int[] m = move(step, SystemMenu.firstTrade, SystemMenu.tradeIndex, 4, b.shopStore.length);
				SystemMenu.firstTrade = (byte) m[0];
				SystemMenu.tradeIndex = (byte) m[1];
				b.tradeCount = 0;
			} else if (key == 5 && b.tradeCount < 99) {
				b.tradeCount++;
			} else if (key == 2 && b.tradeCount > 0) {
				b.tradeCount--;
			} else if ((key == 8 || key == Key.LEFT_SOFT) && b.tradeCount > 0
					&& b.shopStore[SystemMenu.firstTrade + SystemMenu.tradeIndex][1] > 0) {// 价格 0 为非卖品
				// Buying needs a quantity above 0 and a price above 0. Afterwards, xspdbz 4 asks
				// whether to buy money, 1 keeps choosing, and other values show the result page.
				b.buy();
				if (b.xspdbz == 4) {
					b.tradeState = SystemMenu.TRADESTATE_CONFIRM;
				} else if (b.xspdbz != 1) {
					b.tradeState = SystemMenu.TRADESTATE_TRADED;
				}
			} else if (key == Key.RIGHT_SOFT) {
				back(b);
			}
		} else if (b.tradeState == SystemMenu.TRADESTATE_CONFIRM) {// 当前金钱不足，是否购买金钱？
			if (key == 8 || key == Key.LEFT_SOFT) {
				b.tradeState = SystemMenu.TRADESTATE_CHOOSING;
				offer(Message.STID_ADD_MONEY);
			} else if (key == Key.RIGHT_SOFT) {
				b.tradeState = SystemMenu.TRADESTATE_CHOOSING;
			}
		} else {
			b.tradeState = SystemMenu.TRADESTATE_CHOOSING;
		}
	}

	// ---------------- 精炼、镶嵌、拆卸 ----------------

	/** 精炼：确定键选装备，左软键精炼，结果任意键返回 */
	private static void refine(SystemMenu b, int key) {
		Equip[] list = SystemMenu.equipArrNeedUpdate;
		if (b.updateWeaponState == SystemMenu.updated) {
			// After a result, the next key refills the list with updateUpdateEquips and starts
			// again from the top.
			b.updateWeaponState = SystemMenu.updating;
			SystemMenu.updateEquip = null;
			b.updateUpdateEquips();
			SystemMenu.firstUEquipPos = 0;
			SystemMenu.uEquipChooseIndex = 0;
			b.getInfo = false;
		} else if (key == Key.RIGHT_SOFT) {
			SystemMenu.updateEquip = null;
			close();
		} else if (list == null) {
		} else if (step(key) != 0) {
			int[] m = move(step(key), SystemMenu.firstUEquipPos, SystemMenu.uEquipChooseIndex, 3, list.length);
			SystemMenu.firstUEquipPos = (byte) m[0];
			SystemMenu.uEquipChooseIndex = (byte) m[1];
			b.getInfo = false;
		} else if (key == 8) {
			// Fire only marks the equipment; left soft then refines the marked piece, so both
			// presses are needed, in that order.
			SystemMenu.updateEquip = list[SystemMenu.firstUEquipPos + SystemMenu.uEquipChooseIndex];
		} else if (key == Key.LEFT_SOFT && SystemMenu.updateEquip != null) {
			SystemMenu.updateResult = Equip.updateEquip(SystemMenu.updateEquip);
			b.updateWeaponState = SystemMenu.updated;
		}
	}

	/**
	 * 镶嵌：装备从背包的“镶嵌”带来（没有时确定键去背包选），确定键选宝石，左软键镶嵌。
	 */
	private static void inlay(SystemMenu b, int key) {
		short[] stones = SystemMenu.inlayArr;
		if (b.updateWeaponState == SystemMenu.updated) {
			b.updateWeaponState = SystemMenu.updating;
			SystemMenu.chooseStuff1 = 0;
		} else if (key == Key.RIGHT_SOFT) {
			SystemMenu.updateEquip = null;
			SystemMenu.chooseStuff1 = 0;
			// When the page was reached from the main menu, right soft returns to the bag page
			// instead of closing.
			if (b.menuState == 2) {
				b.opState = SystemMenu.OP_ITEM_CHOOSEITEM;
				b.init();
			} else {
				close();
			}
		} else if (SystemMenu.updateEquip == null) {
			if (key == 8) {
				// Without equipment, fire opens the bag in use mode (goodsState 1), where an
				// equipment's operations lead back here with that piece.
				SystemMenu.goodsState = 1;
				b.opState = SystemMenu.OP_ITEM_CHOOSEITEM;
				b.init();
			}
		} else if (stones == null) {
		} else if (step(key) != 0) {
			int[] m = move(step(key), SystemMenu.firstStonePos, SystemMenu.stoneChooseIndex, SystemMenu.showNumber, stones.length);
			SystemMenu.firstStonePos = (byte) m[0];
			SystemMenu.stoneChooseIndex = (byte) m[1];
		} else if (key == 8) {
			// chooseStuff1 holds the chosen stone's item id, and left soft requires it to be above
			// 0.
			SystemMenu.chooseStuff1 = stones[SystemMenu.firstStonePos + SystemMenu.stoneChooseIndex];
		} else if (key == Key.LEFT_SOFT && SystemMenu.chooseStuff1 > 0) {
			SystemMenu.updateResult = Equip.xianQianEquip(SystemMenu.updateEquip,
					GameData.itemXuxin[GameData.getItemSite(SystemMenu.chooseStuff1)]);
			// Only a result whose first element is 1 uses up the stone and rebuilds the list from
			// its top; the result page is shown either way.
			if (SystemMenu.updateResult[0] == 1) {
				GameData.removeItem(SystemMenu.chooseStuff1, 1);
				b.init();
				SystemMenu.firstStonePos = 0;
				SystemMenu.stoneChooseIndex = 0;
			}
			b.updateWeaponState = SystemMenu.updated;
		}
	}

	/** 拆卸：左右键选装备，确定键选中，左软键拆卸 */
	private static void dismantle(SystemMenu b, int key) {
		Equip[] list = SystemMenu.equipArrNeedUpdate;
		if (b.updateWeaponState == SystemMenu.updated) {
			b.updateWeaponState = SystemMenu.updating;
			// opClass 1 means no piece is chosen and 2 means one is. Moving the cursor drops the
			// choice, so left soft needs fire again first.
			b.opClass = 1;
			b.updateUpdateEquips();
			SystemMenu.firstUEquipPos = 0;
			SystemMenu.uEquipChooseIndex = 0;
			b.getInfo = false;
		} else if (key == Key.RIGHT_SOFT) {
			close();
		} else if (list == null) {
		} else if (key == 2 || key == 5) {
			int[] m = move(key == 5 ? 1 : -1, SystemMenu.firstUEquipPos, SystemMenu.uEquipChooseIndex, 3, list.length);
			SystemMenu.firstUEquipPos = (byte) m[0];
			SystemMenu.uEquipChooseIndex = (byte) m[1];
			b.opClass = 1;
			b.getInfo = false;
		} else if (key == 8) {
			b.opClass = 2;
		} else if (key == Key.LEFT_SOFT && b.opClass != 1) {
			SystemMenu.updateResult = Equip.caifengEquip(list[SystemMenu.firstUEquipPos + SystemMenu.uEquipChooseIndex]);
			b.updateWeaponState = SystemMenu.updated;
		}
	}

	// ---------------- 宠物寄存、宠物技能 ----------------

	/** 寄宠物（petState 0）或宠物查看（petState 1，费用 888） */
	private static void mailPet(SystemMenu b, int key) {
		PetData[] pets = GameData.myPet;
		if (b.viewTag == SystemMenu.view_mail_message) {// 任意键退出
			b.viewTag = SystemMenu.view_mail_first;
		} else if (pets == null) {// 没有可寄存的宠物：任意键退出
			close();
		} else if (b.viewTag == SystemMenu.view_mail_first) {
			if (step(key) != 0) {
				moveRow(step(key), pets.length);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.viewTag = SystemMenu.view_mail_sure;
			} else if (key == Key.RIGHT_SOFT) {
				close();
			}
		} else if (key == Key.RIGHT_SOFT) {
			b.viewTag = SystemMenu.view_mail_first;
		} else if (key == 8 || key == Key.LEFT_SOFT) {
			PetData pet = pets[SystemMenu.petIndex + SystemMenu.fyIndex];
			if (SystemMenu.petState == SystemMenu.petLook) {
				// The look costs 888, taken before the details open. opState is switched to the
				// pet page so that pet() handles the next key and closes the menu.
				if (GameData.money < 888) {
					b.messageNote = "金钱不足";
					b.viewTag = SystemMenu.view_mail_message;
				} else {
					GameData.money -= 888;
					SystemMenu.pets = pets;
					b.opState = SystemMenu.OP_PET_CHOOSE;
					showPet(b, pet);
				}
			} else {
				GameData.removeTeamPet(pet.onlyId, 1);
				// The cursor goes back to the top because the list has just shrunk.
				SystemMenu.petIndex = 0;
				SystemMenu.fyIndex = 0;
				b.messageNote = "寄存成功";
				b.viewTag = SystemMenu.view_mail_message;
			}
		}
	}

	private static void fetchPet(SystemMenu b, int key) {
		short[] ids = GameData.mailPetIds;
		if (b.viewTag == SystemMenu.view_fetch_message) {// 任意键退出
			b.viewTag = SystemMenu.view_fetch_pet;
		} else if (ids == null) {// 没有可取的宠物：任意键退出
			close();
		} else if (b.viewTag == SystemMenu.view_fetch_pet) {
			if (step(key) != 0) {
				moveRow(step(key), ids.length);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.viewTag = SystemMenu.view_fetch_sure;
			} else if (key == Key.RIGHT_SOFT) {
				close();
			}
		} else if (key == Key.RIGHT_SOFT) {
			b.viewTag = SystemMenu.view_fetch_pet;
		} else if (key == 8 || key == Key.LEFT_SOFT) {
			// Fetching is refused once the number of carried pets reaches maxPetNumber.
			if (GameData.myPet != null && GameData.myPet.length >= GameData.maxPetNumber) {
				b.messageNote = "携带宠物已满";
			} else {
				int i = SystemMenu.petIndex + SystemMenu.fyIndex;
				GameData.addteamPet(ids[i], GameData.mailOnlyId[i]);
				// mailPetIds and mailOnlyId are parallel, so both drop index i together.
				GameData.mailPetIds = Tools.removeOneFromShortArr(ids, i);
				GameData.mailOnlyId = Tools.removeOneFromIntArr(GameData.mailOnlyId, i);
				SystemMenu.petIndex = 0;
				SystemMenu.fyIndex = 0;
				b.messageNote = "取出成功";
			}
			b.viewTag = SystemMenu.view_fetch_message;
		}
	}

	/** 宠物技能：1 选技能，2 选宠物，3 确认，4 结果 */
	private static void learnSkill(SystemMenu b, int key) {
		PetData[] pets = GameData.myPet;
		int step = step(key);
		if (pets == null || b.shopStore == null) {// 没有可学习技能的宠物：任意键退出
			close();
		} else if (b.learnView == SystemMenu.learn_skill_choose) {
			if (step != 0) {
				int[] m = move(step, SystemMenu.firstTrade, SystemMenu.tradeIndex, 3, b.shopStore.length);
				SystemMenu.firstTrade = (byte) m[0];
				SystemMenu.tradeIndex = (byte) m[1];
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.learnView = SystemMenu.learn_pet_choose;
				SystemMenu.petIndex = 0;
				SystemMenu.fyIndex = 0;
			} else if (key == Key.RIGHT_SOFT) {
				close();
			}
		} else if (b.learnView == SystemMenu.learn_pet_choose) {
			if (step != 0) {
				moveRow(step, pets.length);
			} else if (key == 8 || key == Key.LEFT_SOFT) {
				b.learnView = SystemMenu.learn_sure;
			} else if (key == Key.RIGHT_SOFT) {
				b.learnView = SystemMenu.learn_skill_choose;
			}
		} else if (b.learnView == SystemMenu.learn_sure) {
			if (key == 8 || key == Key.LEFT_SOFT) {
				// Rows of shopStore hold {skill id, cost}.
				short id = b.shopStore[SystemMenu.firstTrade + SystemMenu.tradeIndex][0];
				short cost = b.shopStore[SystemMenu.firstTrade + SystemMenu.tradeIndex][1];
				int site = GameData.getSkillSite(id);
				PetData pet = pets[SystemMenu.petIndex + SystemMenu.fyIndex];
				// 技能属性 1..4 为地水火风专属
				if (Tools.intArrContain(pet.btSkills, id)) {
					b.messageNote = "已学会此技能";
				} else if (pet.petStData[PetData.stLv] < Skill.skillLv[site]) {
					b.messageNote = "等级不足";
				} else if (Skill.skillStatus[site] > 0 && pet.btBatAttrib[Skill.skillStatus[site] - 1] <= 0) {
					b.messageNote = "属性不符";
				} else if (GameData.money < cost) {
					b.messageNote = "金钱不足";
				} else {
					GameData.money -= cost;
					GameData.addPetSkill(pet, id);
					b.messageNote = "学习成功";
				}
				b.learnView = SystemMenu.learn_message;
			} else if (key == Key.RIGHT_SOFT) {
				b.learnView = SystemMenu.learn_pet_choose;
			}
		} else {// 任意键退出
			// The result note closes on any key and returns to the pet choice.
			b.learnView = SystemMenu.learn_pet_choose;
		}
	}
}
