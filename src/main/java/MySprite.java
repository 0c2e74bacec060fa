/*
 * A map and battle actor that draws itself from a still image or an Animate, moves over the scene
 * with collision checks, and carries battle stats, equipment and status-turn counters. Movement
 * comes in three forms: move() steps one speed unit in currentDirect, commandWalk() drives a
 * walkTo() target for event scripts, and autoMove() lets NPCs wander and enemies chase the team
 * leader. The team leader's steps feed followCoord, a position history that GameData uses to place
 * followers, and they also count down to random encounters. Much state is shared through static
 * singletons such as SceneCanvas.self.game, GameData.teamRoles and GameData.firstRoleIndex, so
 * most methods assume a loaded scene and a non-empty team.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MySprite extends MyLayer {
	public static final byte STATUS_LV = 0;//参数

	public static final byte STATUS_EXP = 1;//参数

	public static final byte STATUS_NEXTEXP = 2;//参数

	public static final byte STATUS_HP = 3;//参数

	public static final byte STATUS_HPMAX = 4;//参数

	public static final byte STATUS_MP = 5;//参数

	public static final byte STATUS_MPMAX = 6;//参数

	public static final byte STATUS_ATTACK = 7;//参数

	public static final byte STATUS_DEFENCE = 8;//参数

	public static final byte STATUS_SPEED = 9;//参数

	public static final byte STATUS_CHARM = 10;//参数

	public static final byte STATUS_FORCE = 11;//参数

	public static final byte STATUS_BODYMOVE = 12;//参数

	public static final byte STATUS_PHYSICALSTRENGTH = 13;//参数

	public static final byte STATUS_INTELLECT = 14;//参数

	public static final byte STATUS_TOTAL_Latent = 15;//参数

	public static final byte STATUS_TOTAL_HPMAX = 16;//参数

	public static final byte STATUS_TOTAL_MPMAX = 17;//参数

	public static final byte STATUS_TOTAL_FORCE = 18;//参数

	public static final byte STATUS_TOTAL_BODYMOVE = 19;//参数

	public static final byte STATUS_TOTAL_PHYSICALSTRENGTH = 20;//参数

	public static final byte STATUS_TOTAL_INTELLECT = 21;//参数

	public static final byte STATUS_TOTAL_ATTACK = 22;//参数

	public static final byte STATUS_TOTAL_DEFENCE = 23;//参数

	public static final byte STATUS_TOTAL_SPEED = 24;//参数

	public static final byte STATUS_FIRSTEXP = 25;//参数

	/**
	 * Array length for statusData: one past the highest STATUS_ index (25).
	 */
	static byte statusLen = 26; //参数

	public static final byte ENEMY_LV = 0;//敌人

	public static final byte ENEMY_HP = 1;//敌人

	public static final byte ENEMY_ATK = 2;//敌人

	public static final byte ENEMY_DEF = 3;//敌人

	public static final byte ENEMY_MOVE = 4;//敌人

	public static final byte ENEMY_EXP = 5;//敌人

	public static final byte ENEMY_TOTAL_HP = 6;//敌人

	public static final byte ENEMY_STAR = 7;//敌人

	public static final byte ENEMY_HAVECATCH = 8;//敌人

	public static final byte ENEMY_HPUP = 9;//敌人

	public static final byte ENEMY_ATKUP = 10;//敌人

	public static final byte ENEMY_DEFUP = 11;//敌人

	public static final byte ENEMY_MOVEUP = 12;//敌人

	public static final byte ENEMY_MP = 13;//敌人

	public static final byte ENEMY_TOTAL_MP = 14;//敌人

	/**
	 * Array length for enemyData: one past the highest ENEMY_ index (14).
	 */
	static byte enemyDataLen = 15;//敌人

	public static final byte SPTYPE_MAINROLE = 1;//类型

	public static final byte SPTYPE_NPC = 2;//类型

	public static final byte SPTYPE_ENEMY = 3;//类型

	public static final byte DIR_DOWN = 0;

	public static final byte DIR_UP = 1;

	public static final byte DIR_LEFT = 2;

	public static final byte DIR_RIGHT = 3;

	/**
	 * Pixels per step used by move() and commandWalk(); other code overwrites it (commandWalk sets
	 * 4, enemy chase sets 5, enemy redirect sets 1).
	 */
	public byte speed = 3;//基础数据

	/**
	 * The getTotal methods read slots 0 to 7 and skip null slots, so the array must have at least
	 * eight entries.
	 */
	public Equip[] equip;
	public Skill[] skill;

	/**
	 * Indexed by the STATUS_ constants; the TOTAL_ entries feed the derived sums in
	 * getTotalAttack, getTotalHPMax and the others.
	 */
	public int[] statusData;
	public boolean defStatus;

	/**
	 * Indexed by the ENEMY_ constants.
	 */
	public int[] enemyData;
	public boolean enemyShow = false;

	public boolean enemy_flash;

	public byte playerNextAct;
	public boolean battleRole;

	public short onlyId;
	public short[] tmpBattleSkill;

	public byte spriteType;

	public byte currentDirect;

	public Image roleImg;

	public String name;

	public short[] size;

	/**
	 * Static, so defineCollisionRectangle on any sprite replaces the single rectangle shared by
	 * all of them.
	 */
	public static short[] collisionRectangle;

	boolean inActPlaying;

	public short frameWidth;

	public short frameHeight;

	public byte prevDirect;

	/**
	 * Collision boxes relative to the sprite position, as flat groups of four shorts (x, y, w, h);
	 * only image sprites fill it, in the image constructor.
	 */
	public short[] block;

	boolean inCommandWalk;

	byte walkToDir;

	short walkToX;

	short walkToY;

	/**
	 * Battle-screen position; paint() draws battleSelfAni here instead of at the map position.
	 */
	public short bxPosition;

	public short byPosition;

	public short battleWidth;

	public short battleHeight;

	public byte frameStep;

	public String face;

	Image faceImg;

	/**
	 * Static: holds the direction of the last animated sprite that moved successfully.
	 */
	public static byte batterDirect;

	short bjz = 5;

	/**
	 * Pixel offsets that paint() adds to the draw position without changing the logical position
	 * used for collisions.
	 */
	short xoff;

	short yoff;

	protected boolean autoMoving;

	protected boolean canMove;

	protected long delay;

	/**
	 * Milliseconds between random direction changes for wandering non-enemy sprites in autoMove().
	 */
	protected long delayTime = 5000L;

	protected long startDelay;

	/**
	 * Time of the last wander direction change; 0 means autoMove() has not yet run.
	 */
	protected long startTime;

	protected short minX;

	protected short maxX;

	protected short minY;

	protected short maxY;

	String battleAniPath;

	//队伍跟随用的坐标记录
	public short[][] followCoord;

	short var_speed;
	short var_force = 0;

	short var_bodymove = 0;

	short var_physialStrength = 0;

	short var_intellect = 0;

	short var_attack = 0;

	short var_defence = 0;

	short var_HP = 0;

	short var_MP = 0;

	public int tempMove;//临时MOVE数据

	public int tempDef;//临时防御数据

	public int tempAtk;//临时攻击数据

	public byte[] tempStutas;//临时STUTAS

	public byte[] roleStutas;//当前STUTAS

	public short[] myEquip; //角色的装备序列

	public short[] mySkill;

	public int hpLast;

	public int mpLast;

	public byte type;

	public static final byte TYPE_IMG = 0;

	public static final byte TYPE_ANI = 1;

	public Animate ani;

	boolean dodgeSuccess; //在战斗中是否成功闪避

	Animate battleenemyAni;

	Animate battleSelfAni;

	public byte TIAOXIE_TURN;

	public byte[] PETRUFY_TURN;

	public byte ZHONGQ[];

	public byte DRUNK_TURN[];

	public byte MESS_TURN;

	public byte[] WIND_TURN;

	public byte[] EARTH_TURN;

	public byte[] FIRE_TURN;

	public byte[] SEA_TURN;

	public byte SLEEP_TURN;

	public byte SILENCE_TURN;

	public byte DIJIN_TURN;

	public byte SHOUHU_TURN;

	public byte[] DRUG_TURN;

	public int actNum;

	public short[] moveblock; //行走时的block值

	public byte[] weakNess_TURN;

	public byte JIN_TURN;

	public byte FENGJIN_TURN;

	public byte SHUIJIN_TURN;

	public byte HUOJIN_TURN;

	public byte[] BEISHUI_TURN;

	public byte LIGHT_TURN;

	public byte POMO;

	public byte[] duoCheng;

	public short choosedItem;

	public short choosedSkill; //用于判断玩家选择了哪个技能

	public String battleAniStr;

	public Skill[] battleRealSkill;

	public short[] battleSkillIndex;

	public int actPlayCount;

	public boolean inSky;

	public boolean canFly;

	public byte[] targetIndex;

	public boolean canCrossBlock;

	public short[] prevMoveArea;

	/**
	 * Default facing is left; type stays 0, which is TYPE_IMG, and no image or size is set.
	 */
	public MySprite () {
		currentDirect = DIR_LEFT;

	}

	/**
	 * Size comes from the animation's largest frame; width and height read size[2] and size[3], so
	 * a null animation leaves size unset before they are read.
	 */
	public MySprite (Animate ani) {
		type = TYPE_ANI;
		this.ani = ani;
		if (this.ani != null) {
			size = this.ani.getMaxSize();
		}
		width = size[2];
		height = size[3];
	}

	/**
	 * The sprite position is the image's bottom-centre point: for a 24x32 image, size is
	 * {-12,-32,24,32} and the collision block is the bottom 8-pixel strip {-12,-8,24,8}.
	 */
	public MySprite (Image img) {
		type = TYPE_IMG;
		roleImg = img;
		size = new short[] {
				(short) (-roleImg.getWidth() / 2), (short) (-roleImg.getHeight()), (short) roleImg.getWidth(), (short) roleImg.getHeight()
		};
		width = size[2];
		height = size[3];
		block = new short[] {
				(short) (-roleImg.getWidth() / 2), (short) (-8), (short) roleImg.getWidth(), 8
		};
	}

	/**
	 * Image sprites are anchored bottom-centre (anchor 33 is HCENTER|BOTTOM), which matches the
	 * size box set in the image constructor. Animated sprites draw the first non-null of
	 * battleSelfAni (at the battle position plus offY), ani (at the map position) or
	 * battleenemyAni.
	 */
	@Override
	public void paint (Graphics g) {
		if (visible) {
			switch (type) {
			case TYPE_IMG:
				if (roleImg != null) {
					g.drawImage(roleImg, xPosition + xoff, yPosition + yoff, 33);
				}
				break;
			case TYPE_ANI:
				if (battleSelfAni != null) {
					battleSelfAni.xPosition = (short) (bxPosition + xoff);
					battleSelfAni.yPosition = (short) (byPosition + yoff + offY);
					battleSelfAni.paint(g);
				}
				else if (ani != null) {
					ani.xPosition = (short) (xPosition + xoff);
					ani.yPosition = (short) (yPosition + yoff);
					ani.paint(g);

					// Shaking roles advance a frame on every third thread step, so the animation
					// runs at one third of the thread rate while drawing.
					if (Tools.intArrContain(GameData.shakeRole, id) && roleShake) {

						if (SceneCanvas.self.threadStep % 3 == 0) {
							ani.nextFrame(true);
						}
					}
				} else if (battleenemyAni != null) {
					battleenemyAni.xPosition = (short) (xPosition + xoff);
					battleenemyAni.yPosition = (short) (yPosition + yoff);
					battleenemyAni.paint(g);
				}
				break;
			}

		}
	}

	/**
	 * For image sprites this does nothing, as do setFrame and setAct.
	 */
	public void nextFrame (boolean loop) {

		switch (type) {
		case TYPE_IMG:
			break;
		case TYPE_ANI:
			if (ani != null) {
				ani.nextFrame(loop);
			}
			break;
		}
	}

	public void setFrame (int frame) {
		switch (type) {
		case TYPE_IMG:
			break;
		case TYPE_ANI:
			if (ani != null) {
				ani.setFrame(frame);
			}
			break;
		}
	}

	public void setAct (int act) {
		switch (type) {
		case TYPE_ANI:
			if (ani != null)
				ani.setAct(act);
			break;
		}
	}

	/**
	 * Builds a fresh absolute box each call. For an image sprite it is the upper half of the image
	 * above the anchor point: a 24x32 image at (100,200) gives {88,184,24,16}. For an animated
	 * sprite the animation is moved to the sprite position first and asked for act 0 frame 0, so
	 * the block does not depend on the current act.
	 */
	@Override
	public short[] getBlock (int blockType) {
		short[] boxBlock = null;

		switch (type) {
		case TYPE_IMG:
			if (roleImg != null) {
				boxBlock = new short[] {
						(short) (this.xPosition - roleImg.getWidth() / 2),
						(short) (this.yPosition - roleImg.getHeight() / 2),
						(short) (roleImg.getWidth()), (short) (roleImg.getHeight() / 2)
				};
				this.height = (short) roleImg.getHeight();
			}
			break;
		case TYPE_ANI:
			if (ani != null) {
				ani.xPosition = this.xPosition;
				ani.yPosition = this.yPosition;
				boxBlock = ani.getBlockByActFrame(0, 0, blockType);

			}
			break;
		}
		return boxBlock;
	}

	/**
	 * 改变人物的方向
	 * 
	 * @param direct
	 *            0下 1上 2左 3右
	 */
	public void changeDirect (int direct) {
		// For animated sprites the direction number is used as the act index, so acts 0 to 3 must
		// be the down, up, left and right walk cycles.
		if (type == TYPE_ANI) {
			currentDirect = (byte) direct;
			if (ani != null) {
				ani.setAct(direct);
			}
		} else if (type == TYPE_IMG) {
			currentDirect = (byte) (direct);
		}
	}

	/**
	 * Called once per tick while a walkTo() target is active. It closes the x gap before the y
	 * gap, one move() step at a time, and stops once both gaps are within speed. Example: x=100,
	 * target 110, speed 3 gives steps to 103, 106 and 109; the gap of 1 then ends the x phase, so
	 * the walk can stop up to speed pixels short.
	 */
	public void commandWalk () {
		if (inCommandWalk) {

			if (walkToX - this.xPosition < -speed) {
				changeDirect(DIR_LEFT);
				move();
			} else if (walkToX - this.xPosition > speed) {
				changeDirect(DIR_RIGHT);
				move();
			} else if (walkToY - this.yPosition < -speed) {
				changeDirect(DIR_UP);
				move();
			} else if (walkToY - this.yPosition > speed) {
				changeDirect(DIR_DOWN);
				move();
			} else {
				// Finishing resets the frame and speed, turns to the requested final direction
				// only if it is 0 to 3, and then resumes the event script with code 5.
				setFrame(0);
				inCommandWalk = false;
				speed = 4;
				if (walkToDir >= DIR_DOWN && walkToDir <= DIR_RIGHT) {
					changeDirect(walkToDir);
					if (Config.debug) {
						System.out.println(id + "人物转向" + walkToDir);
					}
				}
				SceneCanvas.self.game.eventManager.nextScript(5);
			}
		}
	}

	/**
	 * Returns a box of the same size as the first collision box, placed beside it on the side the
	 * sprite faces, and used to find touched boxes. Example: base {10,20,16,8} facing down gives
	 * {10,28,16,8}; facing left gives {-6,20,16,8}. Only the first four values of the block are
	 * used, and an unlisted direction returns null.
	 */
	public short[] getChatArea () {
		short[] chatBox = null;
		short[] baseBox = getBlock(1);

		int expand = 0;

		switch (currentDirect) {
		case DIR_DOWN:
			chatBox = new short[] {
					baseBox[0], (short) (baseBox[1] + baseBox[3]), baseBox[2], (short) (baseBox[3] + expand)
			};
			break;
		case DIR_UP:
			chatBox = new short[] {
					baseBox[0], (short) (baseBox[1] - baseBox[3] - expand), baseBox[2], (short) (baseBox[3] + expand)
			};
			break;
		case DIR_LEFT:
			chatBox = new short[] {
					(short) (baseBox[0] - baseBox[2] - expand), baseBox[1], (short) (baseBox[2] + expand), baseBox[3]
			};
			break;
		case DIR_RIGHT:
			chatBox = new short[] {
					(short) (baseBox[0] + baseBox[2]), baseBox[1], (short) (baseBox[2] + expand), baseBox[3]
			};
			break;
		}
		baseBox = null;
		return chatBox;
	}

	/**
	 * Shifts the history one entry toward the tail, dropping the oldest, then writes the current
	 * x, y and direction at index 0. Called before the leader moves, so entry 0 holds the position
	 * just left.
	 */
	public void renewFollowCoord () {
		if (followCoord != null) {
			for (int i = followCoord.length - 1; i > 0; i--) {
				followCoord[i][0] = followCoord[i - 1][0];
				followCoord[i][1] = followCoord[i - 1][1];
				followCoord[i][2] = followCoord[i - 1][2];
			}
			followCoord[0][0] = this.xPosition;
			followCoord[0][1] = this.yPosition;
			followCoord[0][2] = this.currentDirect;
			GameData.updateTeamPosition();
		}

	}

	/**
	 * True if any box in the flat array leaves the ground area; used by move() when canCrossBlock
	 * lets a sprite pass through map blocks.
	 */
	private boolean checkSide (short[] checkBox) {
		for (int k = 0; k < checkBox.length; k += 4) {
			if (checkBox[k] < 0 || checkBox[k] + checkBox[k + 2] > Game.groundWidth
					|| checkBox[k + 1] < 0 || checkBox[k + 1] + checkBox[k + 3] > Game.groundHeight)
				return true;
		}

		return false;
	}

	public boolean Movect;

	/**
	 * Tests the next step before taking it. The sprite's type-1 block is shifted one speed unit
	 * toward currentDirect, and only if that shifted box is free does the position change.
	 * Commanded walks skip the collision test, so script-driven movement can pass through blocks.
	 */
	public void move () {
		if (	type == TYPE_ANI) {
			if (ani != null) {
				ani.xPosition = this.xPosition;
				ani.yPosition = this.yPosition;

				boolean allowMove = true;
				moveblock = getBlock(1);
				// Shifting every box in the flat array keeps multi-box sprites consistent; only x
				// or y changes, depending on direction.
				if (moveblock != null) { //根据currentDirect改变moveblock
					for (int i = 0; i < moveblock.length; i += 4) {
						switch (currentDirect) {
						case DIR_DOWN:
							moveblock[i + 1] += speed;

							break;
						case DIR_UP:
							moveblock[i + 1] -= speed;
							break;
						case DIR_LEFT:
							moveblock[i] -= speed;
							break;
						case DIR_RIGHT:
							moveblock[i] += speed;
							break;
						}
					}

				}

				if (!inCommandWalk) {
					if (checkBoxCollision(moveblock))
					{
						short[] point = null;
						if (point != null)
						{
							if (yPosition + speed * point[1] > minY + moveblock[3]
									&& yPosition + speed * point[1] < maxY
									&& xPosition + speed * point[0] > minX + (width / 2)
									&& xPosition + speed * point[0] < maxX - (width / 2))
							{
								if ((speed * point[0] != 0 || speed * point[1] != 0)
										&& this == GameData.teamRoles[GameData.firstRoleIndex])
								{
									renewFollowCoord();
								}
								move(speed * point[0], speed * point[1]);

								if (SceneCanvas.self.threadStep % 2 == 0) {
									nextFrame(true);
								}
								return;
							}
						}
						else
						{
							// Sprites that can cross blocks, such as the flying leader, are only
							// held back by the ground edges.
							if (canCrossBlock)
							{
								if (checkSide(moveblock))
									allowMove = false;
								else
									allowMove = true;
							}
							else
							{
								allowMove = false;
								// A blocked enemy keeps its walk animation running and sets
								// Movect, which makes autoMove() pick a new random direction on
								// its next call.
								if (spriteType == SPTYPE_ENEMY)
								{
									if (SceneCanvas.self.threadStep % 3 == 0) {
										nextFrame(true);
									}
									this.Movect = true;

								}
								else
								{
									setFrame(0);
									nextFrame(false);
								}
							}
						}

					} else
						allowMove = true;
				} else
					allowMove = true;
				if (allowMove) {
					// The leader's history is updated before the step, so followers trail the
					// leader's previous positions.
					if (this == GameData.teamRoles[GameData.firstRoleIndex]) {
						this.renewFollowCoord();
					}
					switch (currentDirect) {
					case DIR_DOWN:
						yPosition += speed;
						break;
					case DIR_UP:
						yPosition -= speed;
						break;
					case DIR_LEFT:
						xPosition -= speed;
						break;
					case DIR_RIGHT:
						xPosition += speed;
						break;
					}

					batterDirect = this.currentDirect;
					if (SceneCanvas.self.threadStep % 2 == 0) {
						nextFrame(true);
					}
					// Random encounters count only the leader's steps, and only outside
					// auto-played events, outside flight and when moreQuick is false.
					if (this == GameData.teamRoles[GameData.firstRoleIndex] && GameData.sceneEnemyCount != null
							&& !SceneCanvas.self.game.eventManager.inEventAutoPlay && !inSky && !moreQuick) {

						// -1 means no countdown is running. Here 4294967295/100 is 42949672, so
						// |nextInt()|/scale is about 0 to 50 and the countdown starts at 100 to
						// 150 steps. Example: a magnitude of 1,000,000,000 gives rnd 23 and a
						// counter of 123.
						if (enemyCounter == -1) {
							Random ran = new Random();
							ran.setSeed(System.currentTimeMillis());
							int scale = 4294967295l / 100 == 0 ? 100 : (int) (4294967295l / 100);
							int rnd = Math.abs(ran.nextInt()) / scale;
							int meetTime = 0;
							enemyCounter = 100 + rnd + meetTime;
						} else if (enemyCounter > 0) {
							enemyCounter--;
						} else {
							// When the count runs out it re-arms to -1 and, in game state 2 with
							// no script running, starts a battle. The flag passed is true when the
							// roll is 10 to 99.
							enemyCounter = -1;
							if (SceneCanvas.self.game.state == 2 && !SceneCanvas.self.game.eventManager.inEventAutoPlay && !inCommandWalk) {
								boolean jyCt = false;
								int RandInt = MyTools.getRandInt(1, 100);
								if (RandInt >= 10 && RandInt < 100) {
									jyCt = true;
								}
								SceneCanvas.self.game.gotoBattle(jyCt);
							}
						}
					}
				} else {
					if (spriteType == SPTYPE_ENEMY) {
						nextFrame(true);
					}
					else
					{
						setFrame(0);
						nextFrame(false);
					}
				}
			}
		} else {
			// Image sprites step without any collision test.
			if (roleImg != null) {
				switch (currentDirect) {
				case DIR_DOWN:
					yPosition += speed;
					break;
				case DIR_UP:
					yPosition -= speed;
					break;
				case DIR_LEFT:
					xPosition -= speed;
					break;
				case DIR_RIGHT:
					xPosition += speed;
					break;
				}
			}
		}

	}

	/**
	 * Only records the target; commandWalk() does the walking on later ticks and clears
	 * inCommandWalk when it arrives.
	 */
	public void walkTo (int toX, int toY, int direct) {
		this.walkToX = (short) toX;
		this.walkToY = (short) toY;
		this.walkToDir = (byte) direct;

		inCommandWalk = true;

	}

	/**
	 * The parameter shadows the currentDirect field: the target lies walkAmount pixels from the
	 * current position in that direction, and the walk ends facing it. Example: at (50,80),
	 * walkAmount 30 and DIR_UP give a target of (50,50).
	 */
	public void walkToFront (int walkAmount, int currentDirect) {
		switch (currentDirect) {
		case DIR_DOWN:
			walkTo(this.xPosition, this.yPosition + walkAmount, currentDirect);
			break;
		case DIR_UP:
			walkTo(this.xPosition, this.yPosition - walkAmount, currentDirect);
			break;
		case DIR_LEFT:
			walkTo(this.xPosition - walkAmount, this.yPosition, currentDirect);
			break;
		case DIR_RIGHT:
			walkTo(this.xPosition + walkAmount, this.yPosition, currentDirect);
			break;
		}
	}

	/**
	 * Rebuilds the history so its length gives teamArrSpace entries between consecutive team
	 * members; for example, 3 roles with teamArrSpace 4 gives 9 entries. The new trail is a
	 * straight line behind the leader, one speed unit apart, opposite to the facing direction, so
	 * followers start lined up without any walking.
	 */
	public void initFollowCoord () {
		followCoord = null;
		GameData.updateTeamArrSpace(speed);
		followCoord = new short[(GameData.teamRoles.length - 1) * GameData.teamArrSpace + 1][3];
		followCoord[0][0] = this.xPosition;
		followCoord[0][1] = this.yPosition;
		followCoord[0][2] = this.currentDirect;
		for (int i = 1; i < followCoord.length; i++) {
			followCoord[i][0] = followCoord[i - 1][0];
			followCoord[i][1] = followCoord[i - 1][1];
			followCoord[i][2] = followCoord[i - 1][2];
			switch (currentDirect) {
			case DIR_DOWN:
				followCoord[i][1] = (short) (followCoord[i - 1][1] - speed);
				break;
			case DIR_UP:
				followCoord[i][1] = (short) (followCoord[i - 1][1] + speed);
				break;
			case DIR_LEFT:
				followCoord[i][0] = (short) (followCoord[i - 1][0] + speed);
				break;
			case DIR_RIGHT:
				followCoord[i][0] = (short) (followCoord[i - 1][0] - speed);
				break;
			}
		}
	}

	/**
	 * Like initFollowCoord, but keeps the old entry 0 and lays the rest of the trail behind it.
	 * The axis that does not change with the facing direction takes the current position.
	 * followCoord must already exist.
	 */
	public void updateFollowCoord () {
		GameData.updateTeamArrSpace(speed);
		short[][] tmp = new short[(GameData.teamRoles.length - 1) * GameData.teamArrSpace + 1][3];
		tmp[0][0] = followCoord[0][0];
		tmp[0][1] = followCoord[0][1];
		tmp[0][2] = followCoord[0][2];
		for (int i = 1; i < tmp.length; i++) {
			tmp[i][0] = this.xPosition;
			tmp[i][1] = this.yPosition;
			tmp[i][2] = this.currentDirect;
			switch (currentDirect) {
			case DIR_DOWN:
				tmp[i][1] = (short) (tmp[i - 1][1] - speed);
				break;
			case DIR_UP:
				tmp[i][1] = (short) (tmp[i - 1][1] + speed);
				break;
			case DIR_LEFT:
				tmp[i][0] = (short) (tmp[i - 1][0] + speed);
				break;
			case DIR_RIGHT:
				tmp[i][0] = (short) (tmp[i - 1][0] - speed);
				break;
			}
		}
		followCoord = null;
		followCoord = tmp;
	}

	/**
	 * Sums one resistance value over equipment slots 0 to 7; it returns 0 when equip is null. The
	 * three methods that follow work the same way for other resistances.
	 */
	public int getTotalLessDrug () {
		int total = 0;
		for (int i = 0; equip != null && i < 8; i++) {
			if (equip[i] != null) {
				total += equip[i].getWeaponLessDrug();
			}
		}
		return total;
	}

	public int getTotalLessMess () {
		int total = 0;
		for (int i = 0; equip != null && i < 8; i++) {
			if (equip[i] != null) {
				total += equip[i].getWeaponLessMess();
			}
		}
		return total;
	}

	public int getTotalLessPetrufy () {
		int total = 0;
		for (int i = 0; equip != null && i < 8; i++) {
			if (equip[i] != null) {
				total += equip[i].getWeaponLessPetrufy();
			}
		}
		return total;
	}

	public int getTotalLessSleep () {
		int total = 0;
		for (int i = 0; equip != null && i < 8; i++) {
			if (equip[i] != null) {
				total += equip[i].getWeaponLessSleep();
			}
		}
		return total;
	}

	/**
	 * Base force plus each equipped item's force bonus. Unlike the resistance sums, this and the
	 * following total methods need a non-null equip array.
	 */
	public int getTotalForce () {
		int total = 0;
		total += statusData[STATUS_FORCE];
		int equipForce = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipForce += equip[i].getWeaponForce();
			}
		}
		total += equipForce;
		return total;
	}

	public int getTotalBodyMove () {
		int total = 0;
		total += statusData[STATUS_BODYMOVE];
		int equipBodyMove = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipBodyMove += equip[i].getWeaponBodyMove();
			}
		}
		total += equipBodyMove;
		return total;
	}

	public int getTotalPhisicalStrength () {
		int total = 0;
		total += statusData[STATUS_PHYSICALSTRENGTH];
		int equipPhisicalStrength = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipPhisicalStrength += equip[i].getWeaponPhisicalStrength();
			}
		}
		total += equipPhisicalStrength;
		return total;
	}

	public int getTotalIntellect () {
		int total = 0;
		total += statusData[STATUS_INTELLECT];
		int equipIntellect = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipIntellect += equip[i].getWeaponIntellect();
			}
		}
		total += equipIntellect;
		return total;
	}

	/**
	 * Loads the shared equipment tables first if they have not been read, since the socket and
	 * special attack fields come from them. The total is base attack plus the TOTAL_FORCE stat
	 * plus all equipment bonuses.
	 */
	public int getTotalAttack () {
		if (Equip.equipSpecialField == null) {
			Equip.readEquipData();
		}

		int total = 0;
		total += statusData[STATUS_ATTACK];
		total += statusData[STATUS_TOTAL_FORCE];
		int equipAtk = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipAtk += equip[i].xqAddEquipAtk + equip[i].special_Atk;
			}
		}
		total += equipAtk;
		return total;
	}

	/**
	 * Mirrors getTotalAttack, with defence built from base defence, the TOTAL_INTELLECT stat and
	 * the equipment defence bonuses.
	 */
	public int getTotalDefence () {
		if (Equip.equipSpecialField == null) {
			Equip.readEquipData();
		}

		int total = 0;
		total += statusData[STATUS_DEFENCE];
		total += statusData[STATUS_TOTAL_INTELLECT];
		int equipDef = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipDef += equip[i].xqAddEquipDef + equip[i].special_Def;
			}
		}
		total += equipDef;
		return total;
	}

	/**
	 * Base speed plus the TOTAL_BODYMOVE stat plus equipment move bonuses; getTotalMiss is the
	 * same sum without base speed.
	 */
	public int getTotalSpeed () {
		int total = 0;
		total += statusData[STATUS_SPEED];
		total += statusData[STATUS_TOTAL_BODYMOVE];
		int equipSp = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipSp += equip[i].addEquipMove;
			}
		}
		total += equipSp;
		return total;
	}

	public int getTotalMiss () {
		int total = 0;
		total += statusData[STATUS_TOTAL_BODYMOVE];
		int equipSp = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipSp += equip[i].addEquipMove;
			}
		}
		total += equipSp;
		return total;
	}

	/**
	 * Example: base 100, total physical strength 10, force 5, intellect 3 and body move 2 give
	 * 100+40+5+3+2 = 150, before each slot's special_hpMax is added.
	 */
	public int getTotalHPMax () {
		int total = 0;
		total += statusData[STATUS_HPMAX];
		total += statusData[STATUS_TOTAL_PHYSICALSTRENGTH] * 4;
		total += statusData[STATUS_TOTAL_FORCE];
		total += statusData[STATUS_TOTAL_INTELLECT];
		total += statusData[STATUS_TOTAL_BODYMOVE];
		int equipHP = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipHP += equip[i].special_hpMax;
			}
		}
		total += equipHP;
		return total;
	}

	public int getTotalMPMax () {
		int total = 0;
		total += statusData[STATUS_MPMAX];
		int equipMP = 0;
		for (int i = 0; i < 8; i++) {
			if (equip[i] != null) {
				equipMP += equip[i].special_mpMax;
			}
		}
		total += equipMP;
		return total;
	}

	public void defineCollisionRectangle (int x, int y, int w, int h) {
		collisionRectangle = new short[4];
		collisionRectangle[0] = (short) x;
		collisionRectangle[1] = (short) y;
		collisionRectangle[2] = (short) w;
		collisionRectangle[3] = (short) h;
	}

	/**
	 * Encounter countdown for move(); -1 means no countdown is running.
	 */
	int enemyCounter = -1;
	public boolean showStand = true;
	public long RecordNum = 0;
	/**
	 * Passed to gotoBattle when this enemy touches the leader in autoMove().
	 */
	public boolean ClassicEnemy = false;

	/**
	 * True when any visible enemy sprite of layer type 1 is less than 15 pixels from the team
	 * leader on both axes.
	 */
	public boolean checkbattle () {
		for (int i = 0; SceneCanvas.self.game.spriteLayer != null && SceneCanvas.self.game.spriteLayer.sprites != null
				&& i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if (SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 1
					&& ((MySprite) (SceneCanvas.self.game.spriteLayer.sprites[i])).spriteType == SPTYPE_ENEMY

					&& Math.abs(SceneCanvas.self.game.spriteLayer.sprites[i].xPosition
							- GameData.teamRoles[GameData.firstRoleIndex].xPosition) < 15
					&& Math.abs(SceneCanvas.self.game.spriteLayer.sprites[i].yPosition
							- GameData.teamRoles[GameData.firstRoleIndex].yPosition) < 15
					&& SceneCanvas.self.game.spriteLayer.sprites[i].visible) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checked in order: map blocks, then the ground edges for each box, then other sprites. A
	 * self-moving enemy is also held inside EnemyArea; that test reads only the first box in
	 * checkBox.
	 */
	private boolean checkBoxCollision (short[] checkBox) {
		// 检测是否可以行走的
		if (SceneCanvas.self.game.map.checkBlock(checkBox)) {
			return true;
		}

		for (int k = 0; k < checkBox.length; k += 4) {

			if (checkBox[k] < 0 || checkBox[k] + checkBox[k + 2] > Game.groundWidth
					|| checkBox[k + 1] < 0 || checkBox[k + 1] + checkBox[k + 3] > Game.groundHeight)
				return true;
		}

		if (SceneCanvas.self.game.spriteLayer != null) { //检测人物
			if (autoMoving) {
				// 敌人不能走出自己的活动区域
				if (spriteType == SPTYPE_ENEMY && (checkBox[0] < EnemyArea[0] || checkBox[1] < EnemyArea[1]
						|| checkBox[0] + checkBox[2] > EnemyArea[0] + EnemyArea[2]
						|| checkBox[1] + checkBox[3] > EnemyArea[1] + EnemyArea[3])) {
					return true;
				}
				// Self-moving sprites exclude only themselves. While the leader flies, the sprite
				// uses its own checkBlock instead of the sprite layer's.
				if (!GameData.teamRoles[GameData.firstRoleIndex].inSky) {
					if (SceneCanvas.self.game.spriteLayer.checkBlock(checkBox, this, 1)) {
						return true;
					}
				} else if (checkBlock(checkBox, new MyLayer[] {this}, 1)) {
					return true;
				}
			} else if (!GameData.teamRoles[GameData.firstRoleIndex].inSky
					&& SceneCanvas.self.game.spriteLayer.checkBlock(checkBox, GameData.teamRoles, 1)) {
				return true;
			}
		}
		return false;
	}

	public void stopAutoMove () {
		autoMoving = false;
	}

	/**
	 * Has no effect unless canMove is set; stopAutoMove always clears the flag.
	 */
	public void startAutoMove () {
		if (canMove && !autoMoving) {
			autoMoving = true;
		}
	}

	/**
	 * Called each tick. Enemies chase the leader when within 40 pixels on both axes; otherwise
	 * they wander through move(). Other sprites walk in a straight line and pick a new random
	 * direction every delayTime milliseconds.
	 */
	public void autoMove () {

		if (spriteType == SPTYPE_ENEMY) {
			if (canMove && autoMoving) {
				if (startTime == 0)
					startTime = System.currentTimeMillis();
				int offx = xPosition - GameData.teamRoles[GameData.firstRoleIndex].xPosition;
				int offy = yPosition - GameData.teamRoles[GameData.firstRoleIndex].yPosition;

				if (Math.abs(offx) < 40 && Math.abs(offy) < 40 && visible) {
					if (SceneCanvas.self.game.state == 2 && !SceneCanvas.self.game.eventManager.inEventAutoPlay && !inCommandWalk) {
						// Touching range is under 15 pixels on both axes. The enemy records its id
						// in Game.BattleEnemyNum before starting the battle.
						if (Math.abs(offx) < 15 && Math.abs(offy) < 15 && visible) {
							if (layerType == 1) {
								Game.BattleEnemyNum = this.id;
								// hidden until Game.npcWalk shows it again, so it does not start the next battle at once
								visible = false;

								SceneCanvas.self.game.gotoBattle(ClassicEnemy);

							}
						} else {
							// Chasing moves speed 5 on both axes at once, toward the leader, with
							// no collision test.
							speed = 5;
							if (offx > 0)
								xPosition -= speed;
							else
								xPosition += speed;
							if (offy > 0)
								yPosition -= speed;
							else
								yPosition += speed;
						}
					}
					return;

				} else {
					byte dirNum = this.currentDirect;
					// Movect is set by move() when this enemy was blocked. Dividing a non-negative
					// random int by a quarter of Integer.MAX_VALUE picks the new direction band;
					// speed drops to 1 once a different direction is chosen.
					if (this.Movect == true) {
						int escale = 2147483647 / 4 == 0 ? 4 : (int) (2147483647 / 4);
						int dir = Math.abs(SceneCanvas.ran.nextInt()) / escale;
						if (dir != dirNum) {
							this.changeDirect(dir);
							this.speed = 1;
							this.Movect = false;
						}
					}
					move();
					return;
				}
			}
		} else {
			if (canMove && autoMoving) {
				if (startTime == 0)
					startTime = System.currentTimeMillis();

				if (System.currentTimeMillis() - startTime > delayTime) {
					startTime = System.currentTimeMillis();
					int escale = 2147483647 / 4 == 0 ? 4 : (int) (2147483647 / 4);
					int dir = Math.abs(SceneCanvas.ran.nextInt()) / escale;
					this.changeDirect(dir);
				}
				move();
				return;
			}
		}
	}


	/**
	 * Needs ani to be non-null; it always switches to act 0 before stepping a frame.
	 */
	public void npcShake () {
		ani.setAct(0);
		ani.nextFrame(true);
	}

	/**
	 * Ignored while a battle is loading or the scene is not loaded. The leader gets the fly body
	 * and a speed of 4, the other team members are hidden, and the leader is added as a fly
	 * sprite. canCrossBlock and inSky are set on the receiver, and the mine, treasure and
	 * battle-box area flags are cleared.
	 */
	public void startFly () {
		if(SceneCanvas.self.game.inBattleLoading || SceneCanvas.self.game.isLoaded == false)
			return;
		canCrossBlock = true;
		GameData.teamRoles[GameData.firstRoleIndex].speed = 4;
		// Two specific device model strings load the body with argument 1; all other devices use
		// -1.
		if (Config.model.equals("N73") || Config.model.equals("N7610"))
			GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleFlyBodys , 1);
		else
			GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleFlyBodys , -1);
		if (GameData.teamRoles[GameData.firstRoleIndex].currentDirect == DIR_DOWN) {
			GameData.teamRoles[GameData.firstRoleIndex].ani.setAct(0);
			GameData.teamRoles[GameData.firstRoleIndex].ani.setFrame(0);
		}
		for (int i = 0; i < GameData.teamRoles.length; i++) {
			if (i != GameData.firstRoleIndex) {
				GameData.teamRoles[i].visible = false;
			}
		}
		if (SceneCanvas.self.game.spriteLayer != null) {
			SceneCanvas.self.game.spriteLayer.addFlySprite(GameData.teamRoles[GameData.firstRoleIndex]);
		}
		inSky = true;
		SceneCanvas.self.game.inMineArea = false;
		SceneCanvas.self.game.inTreasureBoxArea = false;
		SceneCanvas.self.game.inBattleBox = false;
		System.gc();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Landing happens only when the current block is free of map, ground-edge and sprite
	 * collisions; otherwise nothing changes and the sprite stays airborne. The ground body is
	 * looked up at roleBodys[id - 1], so role ids start at 1. Hidden members reappear on the
	 * leader's position.
	 */
	public void endFly () {
		if(SceneCanvas.self.game.inBattleLoading || SceneCanvas.self.game.isLoaded == false)
			return;
		if (!checkBoxCollision(getBlock(1)) && !SceneCanvas.self.game.spriteLayer.checkBlock(getBlock(1), this, 1)) {
			canCrossBlock = false;
			inSky = false;
			GameData.teamRoles[GameData.firstRoleIndex].speed = 4;
			if (Config.model.equals("N73") || Config.model.equals("N7610"))
				GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleBodys[this.id - 1], 1);
			else
				GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleBodys[this.id - 1], -1);
			for (int i = 0; i < GameData.teamRoles.length; i++) {
				if (i != GameData.firstRoleIndex) {
					GameData.teamRoles[i].setPosition(GameData.teamRoles[GameData.firstRoleIndex].xPosition, GameData.teamRoles[GameData.firstRoleIndex].yPosition);
					GameData.teamRoles[i].visible = true;
				}
			}
			SceneCanvas.self.game.spriteLayer.removeFlySprite(GameData.teamRoles[GameData.firstRoleIndex]);
		}
	}

	Image[] BlurArray;

	/**
	 * The box, relative to the sprite position, that checkBlock uses for its quick overlap test
	 * before the per-block test.
	 */
	@Override
	public short[] getMaxSize () {
//这个size用于碰撞检测
		return size;
	}

	/**
	 * Draws collision boxes in red; an enemy also gets its EnemyArea outlined.
	 */
	@Override
	public void paintBlock (Graphics g) {
		g.setColor(0xff0000);
		switch (type) {
		case TYPE_IMG:
			for (int i = 0; block != null && i < block.length; i += 4) {
				g.drawRect(this.xPosition + block[i], this.yPosition + block[i + 1], block[i + 2], block[i + 3]);
			}
			break;
		case TYPE_ANI:
			if (ani != null) {
				ani.setPosition(this.xPosition, this.yPosition);
				ani.paintBlock(g);
			}
			if (spriteType == SPTYPE_ENEMY)
				g.drawRect(EnemyArea[0], EnemyArea[1], EnemyArea[2], EnemyArea[3]);
			break;
		}
	}

	public void move (int dx, int dy) {
		xPosition += dx;
		yPosition += dy;
	}

	/**
	 * Advances the act given by actNum one frame per call. At the last frame it either restarts,
	 * using up one repeat, or ends the playback and resumes the event script with code 2. Example:
	 * actPlayCount 3 plays the act three times.
	 */
	public void actPlay () {
		if (ani.getFrame() < (ani.getFrameLength(actNum)) - 1) {
			ani.nextFrame(true);
		} else if (actPlayCount <= 1) {
			inActPlaying = false;
			SceneCanvas.self.game.eventManager.nextScript(2);
		} else {
			actPlayCount--;
			ani.setFrame(0);
		}
	}

	/**
	 * Returns the first layer-type-1 non-enemy sprite outside the team whose block, grown by 5
	 * pixels on every side, overlaps the given role's block.
	 */
	public MySprite getCanChatRole (MySprite mainRole) {
//获取某个人地碰撞区域
		for (int i = 0; SceneCanvas.self.game.spriteLayer.sprites != null && i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if (SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 1 && ((MySprite) (SceneCanvas.self.game.spriteLayer.sprites[i])).spriteType != SPTYPE_ENEMY&&  MyTools.checkTeamRoles((MySprite) SceneCanvas.self.game.spriteLayer.sprites[i]) == false) {
				short[] mainRoleBox = mainRole.getBlock(1);
				short[] npcBox = SceneCanvas.self.game.spriteLayer.sprites[i].getBlock(1);

				if (Tools.checkBoxInter(mainRoleBox[0], mainRoleBox[1], mainRoleBox[2], mainRoleBox[3],
						npcBox[0] - 5, npcBox[1] - 5, npcBox[2] + 10, npcBox[3] + 10)) {
					return (MySprite) (SceneCanvas.self.game.spriteLayer.sprites[i]);
				}
			}
		}
		return null;
	}

	/**
	 * Uses the role's facing box from getChatArea, so a box counts only when it lies in front of
	 * the role; layer type 12 sprites are treated as TreasureBox.
	 */
	public TreasureBox getTouchedTreasureBox (MySprite mainRole) {
//获取某个箱子的碰撞区域
		for (int i = 0; SceneCanvas.self.game.spriteLayer.sprites != null && i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if (mainRole != SceneCanvas.self.game.spriteLayer.sprites[i] && SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 12) {
				short[] mainRoleBox = mainRole.getChatArea();
				if (Tools.checkBoxInter(mainRoleBox, SceneCanvas.self.game.spriteLayer.sprites[i].getBlock(1))) {
					return (TreasureBox) SceneCanvas.self.game.spriteLayer.sprites[i];
				}
			}
		}
		return null;
	}

	/**
	 * Same facing-box test as getTouchedTreasureBox, for layer type 13 sprites, which are treated
	 * as BattleBox.
	 */
	public BattleBox getTouchedBattleBox (MySprite mainRole) {
		for (int i = 0; SceneCanvas.self.game.spriteLayer.sprites != null && i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if (mainRole != SceneCanvas.self.game.spriteLayer.sprites[i] && SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 13) {
				short[] mainRoleBox = mainRole.getChatArea();
				if (Tools.checkBoxInter(mainRoleBox, SceneCanvas.self.game.spriteLayer.sprites[i].getBlock(1))) {
					return (BattleBox) SceneCanvas.self.game.spriteLayer.sprites[i];
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first layer-type-1 sprite with the given id, or null.
	 */
	public MySprite getIdChatRole (int id) {
//获取指定ID的npc
		for (int i = 0; SceneCanvas.self.game.spriteLayer.sprites != null && i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			if (((MyLayer) SceneCanvas.self.game.spriteLayer.sprites[i]).id == id && SceneCanvas.self.game.spriteLayer.sprites[i].layerType == 1) {
				return (MySprite) SceneCanvas.self.game.spriteLayer.sprites[i];
			}
		}
		return null;
	}

	/**
	 * Buildings are tested first, then sprites. Each spLayer entry holds a building index and the
	 * building's x and y. A whole-size overlap test on the first box of checkBox must pass before
	 * every box is compared with every block.
	 */
	public boolean checkBlock (short[] checkBox, MyLayer[] excludeSprite, int blockType) {
//检查碰撞
		if (checkBox == null)
			return false;

//建筑物障碍
		for (int i = 0; SceneCanvas.self.game.spriteLayer.spLayer != null && i < SceneCanvas.self.game.spriteLayer.spLayer.length; i++) {
			if (SceneCanvas.self.game.spriteLayer.spLayer[i] == null) {
				continue;
			}

			short[] boxSize = SceneCanvas.self.game.spriteLayer.buildings[SceneCanvas.self.game.spriteLayer.spLayer[i][0]] != null ?
					SceneCanvas.self.game.spriteLayer.buildings[SceneCanvas.self.game.spriteLayer.spLayer[i][0]].getSize() : null;

			if (boxSize != null && Tools.checkBoxInter(checkBox[0], checkBox[1], checkBox[2], checkBox[3],
					boxSize[0] + SceneCanvas.self.game.spriteLayer.spLayer[i][1], boxSize[1] + SceneCanvas.self.game.spriteLayer.spLayer[i][2], boxSize[2], boxSize[3])) {
				short[] blocks = SceneCanvas.self.game.spriteLayer.buildings[SceneCanvas.self.game.spriteLayer.spLayer[i][0]].getBlock(SceneCanvas.self.game.spriteLayer.spLayer[i][1], SceneCanvas.self.game.spriteLayer.spLayer[i][2], blockType);
				if (blocks != null) {
					for (int j = 0; j < checkBox.length; j += 4) {
						for (int k = 0; k < blocks.length; k += 4) {
							if (Tools.checkBoxInter(checkBox[j], checkBox[j + 1], checkBox[j + 2], checkBox[j + 3],
									blocks[k], blocks[k + 1], blocks[k + 2], blocks[k + 3])) {
								return true;
							}
						}
					}
				}
			}
		}

//人物障碍
		for (int i = 0; SceneCanvas.self.game.spriteLayer.sprites != null && i < SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
			// Invisible sprites and those in excludeSprite are skipped.
			if (SceneCanvas.self.game.spriteLayer.sprites[i] != null && SceneCanvas.self.game.spriteLayer.sprites[i].visible) {
				boolean toCheck = true;
				boolean checkEnemy = true;
				int k = 0;
				while (excludeSprite != null && k < excludeSprite.length) {

					if (excludeSprite[k] == SceneCanvas.self.game.spriteLayer.sprites[i]) {
						if (((MySprite) excludeSprite[k]).spriteType == SPTYPE_ENEMY) {
							checkEnemy = false;
						}
						toCheck = false;
						break;
					}
					k++;
				}
				if (toCheck) {

					short[] boxSize = SceneCanvas.self.game.spriteLayer.sprites[i].getMaxSize();

					if (boxSize != null && Tools.checkBoxInter(checkBox[0], checkBox[1], checkBox[2], checkBox[3],
							boxSize[0] + SceneCanvas.self.game.spriteLayer.sprites[i].xPosition, boxSize[1] + SceneCanvas.self.game.spriteLayer.sprites[i].yPosition, boxSize[2], boxSize[3])) {

						if (checkEnemy) {
							// Among overlapping sprites, NPCs and layer types 3, 4, 5 and 12 get
							// the per-block test. An overlapping enemy outside those ends the
							// whole scan with no collision, so sprites later in the array are not
							// tested.
							if (((MySprite) (SceneCanvas.self.game.spriteLayer.sprites[i])).spriteType != SPTYPE_NPC && SceneCanvas.self.game.spriteLayer.sprites[i].layerType != 5 && SceneCanvas.self.game.spriteLayer.sprites[i].layerType != 12&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType != 4&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType != 3) {
								if (((MySprite) (SceneCanvas.self.game.spriteLayer.sprites[i])).spriteType == SPTYPE_ENEMY) {
									return false;
								}
							} else {
								short[] blocks = SceneCanvas.self.game.spriteLayer.sprites[i].getBlock(blockType);
								if (blocks != null) {
									for (int j = 0; j < checkBox.length; j += 4) {
										for (int k2 = 0; k2 < blocks.length; k2 += 4) {
											if (Tools.checkBoxInter(checkBox[j], checkBox[j + 1], checkBox[j + 2], checkBox[j + 3],
													blocks[k2], blocks[k2 + 1], blocks[k2 + 2], blocks[k2 + 3])) {
												return true;
											}
										}
									}
								}
							}

						} else {
							if ((MySprite) SceneCanvas.self.game.spriteLayer.sprites[i] == GameData.teamRoles[GameData.firstRoleIndex]) {
								return false;
							}

							short[] blocks = SceneCanvas.self.game.spriteLayer.sprites[i].getBlock(blockType);
							if (blocks != null) {
								for (int j = 0; j < checkBox.length; j += 4) {
									for (int k2 = 0; k2 < blocks.length; k2 += 4) {
										if (Tools.checkBoxInter(checkBox[j], checkBox[j + 1], checkBox[j + 2], checkBox[j + 3],
												blocks[k2], blocks[k2 + 1], blocks[k2 + 2], blocks[k2 + 3])) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Added to the battle y position when paint() draws battleSelfAni.
	 */
	short offY;

	short enemyxoff;

	short enemyyoff;

	short[] posX;

	short[] posY;

	/**
	 * Counts blink or jitter steps for drawEnemyDisp; the effect ends after 5 of them.
	 */
	int countNum = 0;

	boolean threadRunning;

	Image Blur = null;

	/**
	 * Number of 2-pixel strips the current image is cut into.
	 */
	int lenght = 0;

	/**
	 * avctEnd marks that the strips are built for this run; dispCtEnd stops drawEnemyDisp from
	 * running again once the effect has finished.
	 */
	boolean avctEnd = false;

	boolean dispCtEnd = false;

	public boolean moreQuick;

	Animate sif;

	Animate hr;

	Animate flashAv;

	Animate duo;

	Animate enemyDisp;

	Animate sleep;

	public boolean roleShake = false;

	/**
	 * 画敌方的残影效果
	 * @param g
	 * @param enemy
	 */
	public boolean drawEnemyDisp(Graphics g,MySprite enemy,int id){
		// Plays an enemy's vanish effect over several calls and returns true only on the call that
		// finishes it. The image index is id divided by 6, rounded up; id 13 gives 3, loaded as a
		// zero-padded two-digit name. With goodorbad not 0, or an index above 52, the enemy only
		// blinks, five times on even thread steps. Otherwise its image is cut into strips that
		// jitter apart.
		boolean tmpBo=false;
		if(dispCtEnd)return tmpBo;
		int tpHeight = 2;
		int tpNum = 0;
		if(id%6 == 0){
			tpNum = id/6;
		}else{
			tpNum = id/6 + 1;
		}
		if(MyConfig.goodorbad==0)
		{
			if(tpNum>52){
				if(countNum < 5){
					if(SceneCanvas.self.threadStep %2 == 0){
						enemy.battleenemyAni.visible = !enemy.battleenemyAni.visible;
						countNum++;
					}
				}else{
					dispCtEnd = true;
					avctEnd = false;
					if(SceneCanvas.self.game.battle.enemyVisible!=null)
					{
						enemy.battleenemyAni.visible=false;
						enemy.visible = false;
						enemy.battleenemyAni = null;
					}else{
					enemy.battleenemyAni.visible=false;
					enemy.visible = false;
					enemy.battleenemyAni = null;
					}
					tmpBo=true;
				}
			}else{
				enemy.battleenemyAni.visible = false;
				if(!avctEnd)
				{
					// For ids that are not 1 modulo 6, the image bytes are recoloured with the
					// palette pair from loadPetColor when one exists. The raw image is used if
					// there is no pair or the recolour returns null.
					if(id%6 != 1){
						String tepStr = "";
						if(tpNum<10){
							tepStr= "/ft/monster/L0" + tpNum + ".gf";
						}else{
							tepStr= "/ft/monster/L" + tpNum + ".gf";
						}
						byte[] imgbytes = Pool.getFileBytesFromPool(tepStr,(byte)4);
						int[][] tepInt = MyTools.loadPetColor((short)id);
						if(tepInt != null){
							byte[] toImgbytes = ColorTools.changePalette(imgbytes, tepInt[0], tepInt[1]);
							if(toImgbytes == null){

								Blur=Tools.getImageByBytes(imgbytes);

							}else{
								Blur=Tools.getImageByBytes(toImgbytes);

							}
						}else{
							Blur=Tools.getImageByBytes(imgbytes);
						}
					}else{
						String tepStr = "";
						if(tpNum<10){
							tepStr= "/ft/monster/L0" + tpNum + ".gf";
						}else{
							tepStr= "/ft/monster/L" + tpNum + ".gf";
						}
						Blur=Pool.getImageByBytesFromPool(tepStr);
					}
					// Example: a 45-pixel-tall image gives 23 strips, 22 of 2 rows and a last one
					// of 1 row. When the height is a multiple of 4, every strip is cut at full
					// strip height.
					if(Blur.getHeight()%tpHeight==0)
					{
						lenght=Blur.getHeight()/tpHeight;
					}else{
						lenght=Blur.getHeight()/tpHeight+1;
					}
					BlurArray=new Image[lenght];
					int i=0;
					for(i=0;i<lenght;i++)
					{
						if(Blur.getHeight()%4==0)
						{
							BlurArray[i]=Image.createImage(Blur,0, tpHeight*i, Blur.getWidth(), tpHeight,0);

						}else{
							if((i==(lenght-1)))
							{
								BlurArray[i]=Image.createImage(Blur, 0,tpHeight*i, Blur.getWidth() ,Blur.getHeight()-tpHeight*i,0);
							}else{
								BlurArray[i]=Image.createImage(Blur, 0,tpHeight*i, Blur.getWidth() ,tpHeight,0);
							}
						}

					}
					posX=new short[lenght];
					posY=new short[lenght];

					// Strips start stacked to rebuild the image in its bottom-centre position,
					// matching the sprite anchor.
					for(i=0;i<lenght;i++)
					{
						posX[i]=(short)(enemy.xPosition - Blur.getWidth()/2);
						posY[i]=(short)(enemy.yPosition - Blur.getHeight() + tpHeight*i);
					}

					avctEnd = true;
				}

				for(int i=0;BlurArray!=null&&i<lenght;i++)
				{
					g.drawImage(BlurArray[i],posX[i],posY[i],20);
				}
				// On every third thread step, even strips move left and odd strips move right by a
				// random 1 to 3 pixels, so the image tears apart over five steps.
				if(countNum < 5){
					if(SceneCanvas.self.threadStep %3 == 0){
						for(int i=0;i<lenght;i++){
							int moveNum = 0;
							moveNum = MyTools.getRandInt(1, 3);
							if(i%2 == 0){
								posX[i] = (short)(posX[i]-moveNum);
							}else{
								posX[i] = (short)(posX[i]+moveNum);
							}
						}


						countNum++;
					}
				}else{
					// Releases the strip images and resets the counters, then hides the enemy. The
					// animation is kept only when battle.enemyVisible is non-null.
					countNum = 0;
					BlurArray = null;
					posX = null;
					posY = null;
					Blur = null;
					lenght = 0;
					dispCtEnd = true;
					avctEnd = false;
					if(SceneCanvas.self.game.battle.enemyVisible!=null)
					{
						enemy.battleenemyAni.visible=false;
						enemy.visible = false;
					}
					else{
					enemy.battleenemyAni.visible=false;
					enemy.visible = false;
					enemy.battleenemyAni = null;
					}
					tmpBo=true;
				}
			}
		}
		else
		{
			if(countNum < 5){
				if(SceneCanvas.self.threadStep %2 == 0){
					enemy.battleenemyAni.visible = !enemy.battleenemyAni.visible;
					countNum++;
				}
			}else{
				dispCtEnd = true;
				avctEnd = false;
				if(SceneCanvas.self.game.battle.enemyVisible!=null)
				{
					enemy.battleenemyAni.visible=false;
					enemy.visible = false;
					enemy.battleenemyAni = null;
				}else{
				enemy.battleenemyAni.visible=false;
				enemy.visible = false;
				enemy.battleenemyAni = null;
				}
				tmpBo=true;
			}
		}

		return tmpBo;

	}
}
