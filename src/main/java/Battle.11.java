import javax.microedition.lcdui.Graphics;

/**
 * Target indices share one numbering: own roles use their slot index as is, and enemies are stored
 * as slot index plus 10. That is why the code adds 10 before searching targetIndex or
 * beatRoleIndex and subtracts 10 before indexing enemy.
 */
public final class Battle {

    byte battleType;
    byte[] beatBack;
    public byte[] beatRoleIndex;
    boolean canBeatBack;
    int drawBloodIndex;
    /** 敌手*/
    public MySprite[] enemy;
    /** 敌手技能编号*/
    public short enemyChoosedSkillNum;
    /** 当前行动的敌手索引*/
    public byte enemyIndex;
    public byte enemyNextAct;
    boolean haveDisp;
    boolean haveDoActNumber;
    public byte[][] headNum;
    public boolean inDuoBattle;
    public boolean isDef;
    boolean isDrawBlood;
    /** 战斗系统，是否可见*/
    public boolean visible = false;
    public byte roleIndex;
    short[] roleX;
    short[] roleY;
    /** 己手*/
    public MySprite[] roles;
    short[] enemyX = null;
    short[] enemyY = null;
    boolean rolePlayEnd = false;
    boolean skillEffectsEnd = false;
    boolean lostBloodEnd = false;
    boolean dispEnd = false;




    /** 显示动作血量变化*/
    private void drawHeadNum(Graphics g, int type) {
        // Drawing stops once lostBloodEnd is set, but the frame counter below still advances.
        if (!this.lostBloodEnd && this.headNum != null) {
            int xadd = this.headNum[this.drawBloodIndex][1];
            int yadd = this.headNum[this.drawBloodIndex][1];
            int temRecord;
            if (type == 1) {
                if (this.battleType == 1) {
                    // 根据己方的targetIndex显示敌方扣血
                    int i;
                    for (i = 0; i < this.enemy.length; i++) {
                        if (this.roles[this.roleIndex] != null
                                && Tools.intArrContain(
                                this.roles[this.roleIndex].targetIndex, i + 10)) {
                            // hpLast is the pending value and enemyData[1] the stored one. For
                            // example, 65 pending against 100 stored draws "-35" until the stored
                            // value catches up at the end of the animation.
                            if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                                temRecord = this.enemy[i].hpLast - this.enemy[i].enemyData[1];
                                // 16711680 is 0xFF0000 (red) and 16777215 is white, used as the
                                // shadow colour.
                                g.setColor(16711680);
                                // Type 0 enemies are placed by their image height. Every other
                                // type uses battleHeight.
                                if (this.enemy[i].type == 0) {
                                    g
                                            .drawString(
                                            String.valueOf(temRecord),
                                            this.enemyX[i],
                                            this.enemyY[i] - this.enemy[i].roleImg.getHeight() + yadd,
                                            Graphics.HCENTER
                                            | Graphics.BOTTOM);
                                } else {
                                    Tools
                                            .drawFontWithShadow(
                                            g,
                                            String.valueOf(temRecord),
                                            this.enemyX[i] - xadd,
                                            this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                            16711680,
                                            16777215,
                                            Graphics.HCENTER | Graphics.BOTTOM);
                                }
                                // Any HP loss shown here wakes the target. Doing this on every
                                // frame is harmless because it only sets the value to 0.
                                if (this.enemy[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.enemy[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.enemy[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString("闪避", this.enemyX[i] - xadd, this.enemyY[i]- this.enemy[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                    // 显示己方回血回蓝
                    for (i = 0; i < this.roles.length; i++) {
                        // Role slots may be empty (null), and those are skipped.
                        if (this.roles[i] != null) {
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].hpLast - this.roles[i].statusData[3]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i] - this.roles[i].battleHeight + 50 + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast- this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, String.valueOf(temRecord), this.roleX[i] - xadd, this.roleY[i]- this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].mpLast > this.roles[i].statusData[5]) {
                                g.setColor(61695);
                                Tools.drawFontWithShadow(g, "+" + String.valueOf(this.roles[i].mpLast - this.roles[i].statusData[5]), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 61695, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                } else if (this.battleType == 3) {
                    // Battle type 3 targets own roles, so targetIndex holds raw indices here with
                    // no +10.
                    for (int i = 0; i < this.roles.length; i++) {
                        if (this.roles[this.roleIndex] != null
                                && Tools.intArrContain(
                                this.roles[this.roleIndex].targetIndex,
                                i)) {
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].hpLast- this.roles[i].statusData[3]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast- this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        String.valueOf(temRecord),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString(
                                        "闪避",
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                            if (this.roles[i].mpLast > this.roles[i].statusData[5]) {
                                g.setColor(61695);
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.roles[i].mpLast- this.roles[i].statusData[5]),
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd,
                                        61695,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                }
            }
            if (type == 2) {
                // 显示敌方扣血
                if (this.battleType == 4) {
                    for (int i = 0; i < this.enemy.length; i++) {
                        if (Tools.intArrContain(this.beatRoleIndex, i + 10)) {
                            if (this.enemy[i].hpLast > this.enemy[i].enemyData[1]) {
                                Tools
                                        .drawFontWithShadow(
                                        g,
                                        "+" + String.valueOf(this.enemy[i].hpLast - this.enemy[i].enemyData[1]),
                                        this.enemyX[i],
                                        this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                        16711680,
                                        16777215,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                                temRecord = this.enemy[i].hpLast - this.enemy[i].enemyData[1];
                                g.setColor(16711680);
                                g
                                        .drawString(String.valueOf(temRecord),
                                        this.enemyX[i],
                                        this.enemyY[i] - this.enemy[i].battleHeight + yadd,
                                        Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.enemy[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.enemy[i].SLEEP_TURN = 0;
                                }
                            }

                            if (this.enemy[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString("闪避", this.enemyX[i] - xadd, this.enemyY[i]- this.enemy[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                } else if (this.battleType == 2) {
                    int i;
                    // 显示己方伤害值
                    for (i = 0; i < this.roles.length; i++) {
                        if (Tools.intArrContain(this.beatRoleIndex, i)) {

                            // 显示己方扣血回血
                            if (this.roles[i].hpLast > this.roles[i].statusData[3]) {
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, "+" + String.valueOf(this.roles[i].hpLast - this.roles[i].statusData[3]), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            } else if (this.roles[i].hpLast < this.roles[i].statusData[3]) {
                                temRecord = this.roles[i].hpLast - this.roles[i].statusData[3];
                                g.setColor(16711680);
                                Tools.drawFontWithShadow(g, String.valueOf(temRecord), this.roleX[i] - xadd, this.roleY[i] - this.roles[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                                if (this.roles[i].SLEEP_TURN > 0) {
                                    // 遭受攻击恢复
                                    this.roles[i].SLEEP_TURN = 0;
                                }
                            }
                            if (this.roles[i].dodgeSuccess) {
                                g.setColor(61695);
                                g.drawString(
                                        "闪避",
                                        this.roleX[i] - xadd,
                                        this.roleY[i]- this.roles[i].battleHeight + yadd, Graphics.HCENTER | Graphics.BOTTOM);
                            }
                        }
                    }
                    // 显示敌方回血扣血
                    for (i = 0; i < this.enemy.length; i++) {
                        if (this.enemy[i].hpLast > this.enemy[i].enemyData[1]) {
                            g.setColor(16711680);
                            Tools.drawFontWithShadow(g, "+" + String.valueOf(this.enemy[i].hpLast- this.enemy[i].enemyData[1]), this.enemyX[i], this.enemyY[i] - this.enemy[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                        }
                        if (this.enemy[i].hpLast < this.enemy[i].enemyData[1]) {
                            g.setColor(16711680);
                            Tools.drawFontWithShadow(g, String.valueOf(this.enemy[i].hpLast- this.enemy[i].enemyData[1]), this.enemyX[i], this.enemyY[i] - this.enemy[i].battleHeight + yadd, 16711680, 16777215, Graphics.HCENTER | Graphics.BOTTOM);
                            if (this.enemy[i].SLEEP_TURN > 0) {
                                // 遭受攻击恢复
                                this.enemy[i].SLEEP_TURN = 0;
                            }
                        }
                    }
                }
            }
        }
        // Each frame moves one row through headNum every second frame, so an 8-row headNum keeps
        // the numbers on screen for about 16 frames. This runs even when nothing was drawn above.
        if (SceneCanvas.self.threadStep % 2 == 0) {
            this.drawBloodIndex++;
            // Past the last row the pending hpLast and mpLast values become the stored stats, and
            // lostBloodEnd marks the phase done. Until then the gap between them is exactly what
            // the labels show.
            if (this.drawBloodIndex > this.headNum.length - 1) {
                this.lostBloodEnd = true;
                int i;
                for (i = 0; i < this.enemy.length; i++) {
                    this.enemy[i].enemyData[1] = this.enemy[i].hpLast;
                    // An enemy reaching 0 HP while its animation is still visible starts its death
                    // display once. Enemies already hidden are not started again.
                    if (this.enemy[i].enemyData[1] <= 0&& this.enemy[i].battleenemyAni != null&& this.enemy[i].battleenemyAni.visible) {
                        this.enemy[i].enemyData[1] = 0;
                        this.enemy[i].hpLast = 0;
                        this.enemy[i].dispCtEnd = false;
                        this.dispEnd = true;
                    }
                    // enemyData[13] is the stored MP, committed the same way as HP.
                    this.enemy[i].enemyData[13] = this.enemy[i].mpLast;
                }
                for (i = 0; i < this.roles.length; i++) {
                    if (this.roles[i] != null) {
                        this.roles[i].statusData[3] = this.roles[i].hpLast;
                        // A role reaching 0 HP has all its states cleared by initialAllState.
                        if (this.roles[i].statusData[3] <= 0&& this.roles[i].battleSelfAni.visible) {
                            this.roles[i].statusData[3] = 0;
                            this.roles[i].hpLast = 0;
                            initialAllState(this.roles[i]);
                        }
                        this.roles[i].statusData[5] = this.roles[i].mpLast;
                        // Stored MP is capped at statusData[17] and stored HP at statusData[16],
                        // after any zeroing above.
                        if (this.roles[i].statusData[5] > this.roles[i].statusData[17]) {
                            this.roles[i].statusData[5] = this.roles[i].statusData[17];
                        }
                        if (this.roles[i].statusData[3] > this.roles[i].statusData[16]) {
                            this.roles[i].statusData[3] = this.roles[i].statusData[16];
                        }
                    }
                }
            }
        }
    }

    /**绘制敌方行动*/
    private void drawEnemyAttack(Graphics g) {
        // Nothing happens for an acting enemy whose stored HP is already 0 or below.
        if (this.visible && this.enemy[this.enemyIndex].enemyData[1] > 0) {
            // haveDisp makes the action alert appear only once per action, even though this method
            // runs every frame.
            if (this.enemyNextAct == 1 && !this.haveDisp) {
                String sname = Skill.skillLib[GameData.getSkillSite(this.enemyChoosedSkillNum)];
                SceneCanvas.self.game.battle.showAlert(sname, 10);
                this.haveDisp = true;
            } else if (this.enemyNextAct == 3 && !this.haveDisp) {
                SceneCanvas.self.game.battle.showAlert("防御", 10);
                this.isDef = true;
                this.haveDisp = true;
            } else if (this.inDuoBattle && !this.haveDisp) {
                // 多重攻击
                SceneCanvas.self.game.battle.showAlert("多重攻击", 10);
                this.haveDisp = true;
            }
            // The phases run in order: the actor's animation, then the skill effect, then a single
            // resolution of the numbers, then the damage labels until lostBloodEnd is set.
            if (this.rolePlayEnd&& !this.skillEffectsEnd) {
                this.drawEffect(g, this.beatRoleIndex);
            }
            if (this.rolePlayEnd && this.skillEffectsEnd
                    && !this.haveDoActNumber) {
                // 显示血量变化并修改数据
                if (this.enemyNextAct == 0) {
                    // 普通攻击
                    if (this.battleType == 2) {
                        int i;
                        // 己方被攻击角色闪避判断
                        for (i = 0; i < this.beatRoleIndex.length; i++) {
                            // A petrified or sleeping target never dodges. For the others, a dodge
                            // succeeds when judgeCanDodge returns false.
                            if (this.roles[this.beatRoleIndex[i]].PETRUFY_TURN[0] <= 0 // 石化
                                    && this.roles[this.beatRoleIndex[i]].SLEEP_TURN <= 0 // 睡眠
                                    && !this.judgeCanDodge(this.enemy[this.enemyIndex], this.roles[this.beatRoleIndex[i]], 0)) {
                                this.roles[this.beatRoleIndex[i]].dodgeSuccess = true;
                                // A successful dodge also cancels any pending counterattack and
                                // clears its pair.
                                if (this.canBeatBack) {
                                    // 闪避
                                    this.canBeatBack = false;
                                    this.beatBack = null;
                                }
                            } else {
                                // Damage is tempAtk * (stat difference + 200) / 100 - tempDef +
                                // random. With tempAtk 50, a difference of 0 and tempDef 30, that
                                // is 100 - 30 + ran, or 70 to 75.
                                int oneNum = this.getTowStutasDiff(this.enemy[this.enemyIndex], this.roles[this.beatRoleIndex[i]]);
                                oneNum += 200;
                                int ran = MyTools.getRandNum(0, 5);
                                int hpReduce = this.enemy[this.enemyIndex].tempAtk
                                        * oneNum
                                        / 100
                                        - this.roles[this.beatRoleIndex[i]].tempDef + ran;
                                // The reductions are integer divisions applied in order. A base of
                                // 100 becomes 33 for a multiple attack, then 16 if a counter is
                                // pending, then 3 if the target defends. The floor of 1 comes
                                // last, so a hit that lands never does zero.
                                if (this.inDuoBattle) {
                                    hpReduce /= 3;
                                }
                                // A pending counterattack halves this hit and is used up here, so
                                // it affects only the first target it reaches.
                                if (this.canBeatBack) {
                                    hpReduce /= 2;
                                    this.canBeatBack = false;
                                    this.beatBack = null;
                                }
                                if (this.roles[this.beatRoleIndex[i]].defStatus) {
                                    hpReduce /= 5;
                                }
                                if (hpReduce <= 0) {
                                    hpReduce = 1;
                                }
                                // The attacker is passed in its encoded form (enemyIndex + 10).
                                // The target is a raw role index.
                                this.manageBfEffect(this.enemyIndex + 10
                                        , this.beatRoleIndex[i]
                                        , hpReduce
                                        , false);
                            }
                        }
                        // After the hits, the first living role that lost HP this action and is
                        // not confused, asleep, petrified or under duoCheng may roll a
                        // counterattack. Only one counter is chosen per attack.
                        for (i = 0; i < this.roles.length; i++) {
                            if (this.roles[i] != null
                                    && this.roles[i].statusData[3] > 0) {
                                if (this.roles[i].statusData[3] > this.roles[i].hpLast
                                        && !this.canBeatBack
                                        && this.roles[i].MESS_TURN == 0
                                        && this.roles[i].SLEEP_TURN == 0
                                        && this.roles[i].PETRUFY_TURN[0] == 0
                                        && this.roles[i].duoCheng[0] == 0) {
                                    for (int j = 0; this.roles[i].battleSkillIndex != null
                                            && j < this.roles[i].battleSkillIndex.length; j++) {
                                        int tmpN = 0;
                                        // Skills 188, 187 and 186 give a chance of roughly 50, 40
                                        // or 30 percent, checked against a roll from 1 to 100. Any
                                        // other skill gives 0 and can never trigger.
                                        if (this.roles[i].battleSkillIndex[j] == 188) {
                                            tmpN = 50;
                                        } else if (this.roles[i].battleSkillIndex[j] == 187) {
                                            tmpN = 40;
                                        } else if (this.roles[i].battleSkillIndex[j] == 186) {
                                            tmpN = 30;
                                        }
                                        int tmpRand = MyTools.getRandNum(1, 100);
                                        if (tmpN > 0 && tmpN > tmpRand) {
                                            // beatBack always holds exactly two entries: the
                                            // countering role, then the encoded enemy it strikes
                                            // back at.
                                            this.canBeatBack = true;
                                            this.beatBack = null;
                                            this.beatBack = Tools.addToByteArr(this.beatBack, i);
                                            this.beatBack = Tools.addToByteArr(this.beatBack, this.enemyIndex + 10);
                                            break;
                                        }
                                    }
                                }
                                // Stop at the first role that wins the roll so that a second
                                // counter cannot overwrite beatBack.
                                if (this.canBeatBack) {
                                    break;
                                }
                            }
                        }

                    } else if (this.battleType == 4) {
                        // 未石化、未睡眠的目标可判断闪避
                        for (int i = 0; i < this.beatRoleIndex.length; i++) {
                            // In this battle type an enemy attacks enemies. The targets are
                            // decoded by subtracting 10, and their defence is read from
                            // enemyData[3].
                            if (this.enemy[this.beatRoleIndex[i]-10].PETRUFY_TURN[0] <= 0 
                                    && this.enemy[this.beatRoleIndex[i]-10].SLEEP_TURN <= 0 
                                    && !this.judgeCanDodge(this.enemy[this.enemyIndex], this.enemy[this.beatRoleIndex[i]-10], 0)) {
                                this.enemy[this.beatRoleIndex[i]-10].dodgeSuccess = true;

                            } else {
                                int oneNum = this.getTowStutasDiff(this.enemy[this.enemyIndex], this.enemy[this.beatRoleIndex[i]-10]);
                                oneNum += 200;
                                int ran = MyTools.getRandNum(0, 5);
                                // 伤害加上随机浮动值
                                int hpReduce = this.enemy[this.enemyIndex].tempAtk
                                        * oneNum
                                        / 100
                                        - this.enemy[this.beatRoleIndex[i]-10].enemyData[3] + ran;
                                if (this.enemy[this.beatRoleIndex[i]-10].defStatus) {
                                    hpReduce /= 5;
                                }
                                if (hpReduce <= 1) {
                                    hpReduce = 1;
                                }
                                // Enemy-on-enemy damage goes straight into the pending hpLast. The
                                // stored HP changes only when drawHeadNum finishes.
                                this.enemy[this.beatRoleIndex[i]-10].hpLast -= hpReduce;
                            }
                        }
                    }

                } else if (this.enemyNextAct == 1) {
                    // 使用技能
                    this.useSkill(this.enemyChoosedSkillNum);
                    // This keeps the last matching index and stays -1 when the skill id is not in
                    // Skill.skillId.
                    int temRecoad = -1;
                    for (int i = 0; i < Skill.skillId.length; i++) {
                        if (Skill.skillId[i] == this.enemyChoosedSkillNum) {
                            temRecoad = i;
                        }
                    }
                    // 判断己方反震
                    if (Skill.skillBeatBack[temRecoad] == 2&& this.roles[this.roleIndex] != null && !this.canBeatBack&& this.roles[this.roleIndex].duoCheng[0] == 0) {
                        // A skill whose skillBeatBack is 2 lets one hurt role with skill 208, 207
                        // or 206 roll a counter at about 50, 40 or 30 percent. Only a role that is
                        // not confused, asleep, petrified or under duoCheng can roll.
                        for (int i = 0; i < this.beatRoleIndex.length; i++) {
                            // Only own roles (below 10) that actually lost HP can counter. Encoded
                            // enemy targets are skipped.
                            if (this.beatRoleIndex[i] < 10
                                    && this.roles[this.beatRoleIndex[i]].statusData[3] > this.roles[this.beatRoleIndex[i]].hpLast) {
                                if (this.roles[this.beatRoleIndex[i]].MESS_TURN == 0
                                        && this.roles[this.beatRoleIndex[i]].SLEEP_TURN == 0
                                        && this.roles[this.beatRoleIndex[i]].PETRUFY_TURN[0] == 0
                                        && this.roles[this.beatRoleIndex[i]].duoCheng[0] == 0) {
                                    for (int j = 0; this.roles[this.beatRoleIndex[i]].battleSkillIndex != null && j < this.roles[this.beatRoleIndex[i]].battleSkillIndex.length; j++) {
                                        int tmpN = 0;
                                        if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 208) {
                                            tmpN = 50;
                                        } else if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 207) {
                                            tmpN = 40;
                                        } else if (this.roles[this.beatRoleIndex[i]].battleSkillIndex[j] == 206) {
                                            tmpN = 30;
                                        }
                                        int tmpRand = MyTools.getRandNum(1, 100);
                                        if (tmpN > 0 && tmpN > tmpRand) {
                                            this.canBeatBack = true;
                                            this.beatBack = null;
                                            this.beatBack = Tools
                                                    .addToByteArr(this.beatBack, this.beatRoleIndex[i]);
                                            this.beatBack = Tools
                                                    .addToByteArr(this.beatBack, this.enemyIndex + 10);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (this.canBeatBack) {
                                break;
                            }
                        }
                    }

                } else if (this.enemyNextAct == 3) {
                    // Defending produces no numbers, so the blood phase is skipped.
                    this.isDrawBlood = false;
                    this.enemy[this.enemyIndex].defStatus = true;

                } else if (this.enemyNextAct == 6) {
                    // Every enemy whose enemyVisible entry is 2 is restored to HP enemyData[6] and
                    // MP enemyData[14]. Its states are cleared and its appearance animation
                    // restarts from frame 0.
                    this.isDrawBlood = false;
                    for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
                        if (SceneCanvas.self.game.battle.enemyVisible[i] == 2) {
                            this.enemy[i].enemyData[1] = this.enemy[i].enemyData[6];
                            this.enemy[i].hpLast = this.enemy[i].enemyData[1];
                            this.enemy[i].enemyData[13] = this.enemy[i].enemyData[14];
                            this.enemy[i].mpLast = this.enemy[i].enemyData[13];
                            this.initialAllState(this.enemy[i]);
                            this.enemy[i].enemyShow = true;
                            this.enemy[i].enemyDisp.setFrame(0);
                            this.enemy[i].enemyDisp.visible = true;
                        }
                    }
                }
                // Set once so that damage and counter rolls happen only once per action, not again
                // on every frame.
                this.haveDoActNumber = true;
            }
            // The numbers are drawn only after the action has been resolved. With isDrawBlood
            // false the phase ends at once.
            if (this.skillEffectsEnd && this.haveDoActNumber) {
                if (!this.isDrawBlood) {
                    this.lostBloodEnd = true;
                } else {
                    this.drawHeadNum(g, 2);
                }
            }
        }
    }
}
