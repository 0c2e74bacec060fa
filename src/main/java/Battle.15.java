import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Battle
{
  public byte[] cmdRoleQueue;
  public MySprite[] enemy;
  byte enemyCount = 0;
  byte[] playerXOffset;
  byte[] playerYOffset;
  short[][] queue;
  short[] roleX;
  short[] roleY;
  public MySprite[] roles;
  public static int winorend = 0;
  boolean isLoaded = false;
  short[] bfSkill = { 157, 158, 164, 165, 166, 167, 186, 187, 188 };
  short[] zhonQarr = { 133, 134, 135, 136 };
  boolean outLv = false;

  public void updatePetData(int index)
  {
    String aniPath = null;
    // Six monster ids share one animation file, so the file number is id/6 rounded up: ids 1 to 6
    // load 1.av, id 7 loads 2.av, id 12 loads 2.av.
    if (this.roles[index].id % 6 == 0)
      aniPath = "/ft/monster/" + this.roles[index].id / 6 + ".av";
    else
      aniPath = "/ft/monster/" + (1 + this.roles[index].id / 6) + ".av";
    int[][] petColor = MyTools.loadPetColor(this.roles[index].id);
    this.roles[index].battleSelfAni = new Animate();
    this.roles[index].battleSelfAni.hMirror = true;
    if (petColor != null)
      this.roles[index].battleSelfAni.readFile(aniPath, null, null, null, petColor[0], petColor[1], 1);
    else
      this.roles[index].battleSelfAni.readFile(aniPath);
    this.roles[index].duo = new Animate();
    this.roles[index].duo.readFile("/skill/zhongdu.av");
    this.roles[index].hr = new Animate();
    this.roles[index].hr.readFile("/skill/zhonghunluan.av");
    this.roles[index].sif = new Animate();
    this.roles[index].sif.readFile("/skill/zhongshihua.av");
    this.roles[index].sleep = new Animate();
    this.roles[index].sleep.readFile("/skill/zhongshuimian.av");
    this.roles[index].flashAv = new Animate();
    this.roles[index].flashAv.readFile("/map/pictures/flash.av");
    this.roles[index].bxPosition = this.roleX[index];
    this.roles[index].byPosition = this.roleY[index];
    this.roles[index].visible = true;
    Vector skillIds = new Vector();
    this.roles[index].battleSkillIndex = null;
    Vector skills = new Vector();
    this.roles[index].battleRealSkill = null;
    this.roles[index].tmpBattleSkill = null;
    for (int i = 0; (this.roles[index].mySkill != null) && (i < this.roles[index].mySkill.length); i++)
      if (Skill.battleSkill[(-1 + this.roles[index].mySkill[i])] == 1)
      {
        // Skills listed in bfSkill still go into battleSkillIndex but are left out of
        // tmpBattleSkill. The two arrays can therefore differ in length and order, and
        // choosedSkill indexes tmpBattleSkill.
        if (!Tools.intArrContain(this.bfSkill, this.roles[index].mySkill[i]))
          this.roles[index].tmpBattleSkill = Tools.addToShortArr(this.roles[index].tmpBattleSkill, this.roles[index].mySkill[i]);
        skillIds.addElement(new Short(this.roles[index].mySkill[i]));
        skills.addElement(this.roles[index].skill[i]);
      }
    if (skillIds.size() > 0)
    {
      this.roles[index].battleSkillIndex = new short[skillIds.size()];
      this.roles[index].battleRealSkill = new Skill[skills.size()];
      Short[] skillIdArr = new Short[skillIds.size()];
      skillIds.copyInto(skillIdArr);
      for (int j = 0; j < this.roles[index].battleSkillIndex.length; j++)
      {
        this.roles[index].battleSkillIndex[j] = skillIdArr[j].shortValue();
        this.roles[index].battleRealSkill[j] = ((Skill)skills.elementAt(j));
      }
    }
    initialAllState(this.roles[index]);
    this.roles[index].tempStutas = new byte[4];
    this.roles[index].tempStutas = this.roles[index].roleStutas;
    this.roles[index].tempAtk = (this.roles[index].statusData[22] + attachedAtk(this.roles[index], 0));
    this.roles[index].tempDef = this.roles[index].statusData[23];
    this.roles[index].tempMove = this.roles[index].statusData[24];
    this.roles[index].hpLast = this.roles[index].statusData[3];
    this.roles[index].mpLast = this.roles[index].statusData[5];
  }

  public void updateRoles()
  {
    this.playerXOffset = new byte[this.roles.length];
    this.playerYOffset = new byte[this.roles.length];
    // Each row holds an id and a speed. Ids below 10 are role indexes, and enemies take 10 and up.
    this.queue = ((short[][])Array.newInstance(Short.TYPE, new int[] { this.enemyCount + this.roles.length, 2 }));
    int k;
    for (int i = 0; (this.roles != null) && (i < this.roles.length); i++)
    {
      this.queue[i][0] = ((short)i);
      if (this.roles[i] != null)
      {
        k = this.roles[i].getTotalSpeed();
        this.queue[i][1] = ((short)k);
      }
      else
      {
        this.queue[i][1] = 0;
      }
    }
    // enemies follow the roles in the queue, with ids starting at 10
    int i = this.roles.length;
    for (int j = 0; j < this.enemyCount; j++)
    {
      this.queue[(i + j)][0] = ((short)(j + 10));
      this.queue[(i + j)][1] = ((short)this.enemy[j].enemyData[4]);
    }
    // The queue is ordered by column 1, which holds the speed.
    MyTools.sort(this.queue, 1, 0);
    this.cmdRoleQueue = new byte[this.roles.length];
    k = 0;
    // Roles give commands in plain index order, whatever their speed.
    for (int m = 0; m < this.roles.length; m++)
    {
      this.cmdRoleQueue[k] = ((byte)m);
      k++;
    }
  }

  private void popUpBox(Graphics g, int x, int y, int w, int h)
  {
    g.setColor(1544668);
    g.fillRoundRect(x, y, w, h, 6, 6);
    g.drawRoundRect(x, y, w, h, 6, 6);
    g.setColor(6679799);
    g.fillRoundRect(1 + x, 1 + y, w - 2, h - 2, 6, 6);
    g.drawRoundRect(1 + x, 1 + y, w - 2, h - 2, 6, 6);
    g.setColor(1544668);
    g.fillRoundRect(2 + x, 2 + y, w - 4, h - 4, 4, 4);
    g.drawRoundRect(2 + x, 2 + y, w - 4, h - 4, 4, 4);
    g.setColor(4045266);
    g.fillRect(3 + x, 3 + y, -5 + w, -5 + h);
  }

  public void newBattleOrder()
  {
    MyTools.sort(this.queue, 1, 0);
    // Starts at 1 because entry 0 is already at the front. A role jumps ahead when it chose act 3,
    // or act 1 with a skill from zhonQarr, and is not asleep, confused or petrified. Each match
    // goes to the front, so a later match ends up ahead of an earlier one.
    for (int i = 1; i < this.queue.length; i++)
      if ((this.queue[i][0] < 10) && (this.roles[this.queue[i][0]] != null) && ((this.roles[this.queue[i][0]].playerNextAct == 3) || ((this.roles[this.queue[i][0]].playerNextAct == 1) && (Tools.intArrContain(this.zhonQarr, this.roles[this.queue[i][0]].tmpBattleSkill[this.roles[this.queue[i][0]].choosedSkill])))) && (this.roles[this.queue[i][0]].SLEEP_TURN == 0) && (this.roles[this.queue[i][0]].MESS_TURN == 0) && (this.roles[this.queue[i][0]].PETRUFY_TURN[0] == 0))
      {
        // move this role to the front of the queue
        short[][] moved = (short[][])Array.newInstance(Short.TYPE, new int[] { 1, 2 });
        // Entry i is overwritten by the shift below, so it is saved first.
        moved[0][0] = this.queue[i][0];
        moved[0][1] = this.queue[i][1];
        for (int j = i - 1; j >= 0; j--)
        {
          this.queue[(j + 1)][0] = this.queue[j][0];
          this.queue[(j + 1)][1] = this.queue[j][1];
        }
        this.queue[0][0] = moved[0][0];
        this.queue[0][1] = moved[0][1];
      }
  }

  public void battleWin()
  {
    if (Message.islvLimitCancel)
      win();
    else
    {
      for (int j = 0; j < this.roles.length; j++)
        if ((this.roles[j] != null) && (this.roles[j].statusData[3] > 0) && (this.roles[j].statusData[0] >= 30))
          this.outLv = true;
      if (this.outLv)
      {
        Message.showSmsBoard("/bin/smsmenu.bin");
        SceneCanvas.self.game.smsBoard.smsBuy(12);
        // Sets winorend to 2 instead of calling win().
        winorend = 2;
      }
      else
      {
        win();
      }
    }
  }

  class Loading
    implements Runnable
  {
    Thread innerThread = null;

    public Loading()
    {
      this.innerThread = new Thread(this);
      this.innerThread.start();
    }

    @Override
    public void run()
    {
      Battle.this.init();
      if (Config.moreSleep)
      {
        try
        {
          Thread.sleep(200L);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
      // Set only after init() returns, so callers wait on isLoaded before using the battle.
      Battle.this.isLoaded = true;
    }
  }
}
