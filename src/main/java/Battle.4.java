import javax.microedition.lcdui.Image;

public final class Battle {
    public byte battleState;
    public byte roleIndex;
    public MySprite[] roles;
    public byte[] beatRoleIndex;
    public boolean inDuoBattle;
    private String fileTeam;
    String info;

    public Image battleEffectImg;
    private Image whiteNumber;
    private Image redNumber;

    public byte actStep;

    public Animate battleEffectAni;
    public byte effectStep[][];

    public short enemyChoosedSkillNum;

    public byte enemyNextAct;
    Animate[] effectArr = null;
    String enemyAttackScript;

    /**
     * Clears the previous action's effect first, because role and enemy actions share the same
     * effect fields.
     */
    private void loadRoleResource() {
        clearRoleResource();

        int num = 0;
        String tmpBaseActScript = null;
        // playerNextAct: 0 attack, 1 skill, 2 item, 3 defend, 4 catch
        if (roles[roleIndex].playerNextAct == 0) {
            // team.bin is read once and cached in fileTeam. The attack, catch and defend branches
            // all reuse it.
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "attackDefault:", "attackDefaultEnd");
        } else if (roles[roleIndex].playerNextAct == 1) {
            // Skill rows are looked up through getSkillSite. Column 10 is actStep, column 11 is
            // the "|"-separated effectStep list, and column 3 is the effect file under /skill/.
            num = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
            if (GameData.skillData == null) {
                GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/skill.bin"), "skill:", "skillend", null, "\t");
            }
            actStep = Tools.str2byte(GameData.skillData[num][10]);
            String temp[] = Tools.splitStr(GameData.skillData[num][11], "|");
            effectStep = MyTools.byteArrTo2(temp, null);
        } else if (roles[roleIndex].playerNextAct == 2) {
            tmpBaseActScript = GameData.itemScript;
        } else if (roles[roleIndex].playerNextAct == 4) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "catchDefault:", "catchDefaultEnd");
        } else if (roles[roleIndex].playerNextAct == 3) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "defDefault:", "defDefaultEnd");
        }

        String fileName = null;
        if (roles[roleIndex].playerNextAct == 1) {
            fileName = "/skill/" + GameData.skillData[num][3];
        } else {
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            // A duo battle always plays duogongji.av, whatever actEffect the script names.
            if (inDuoBattle) {
                fileName = "/skill/" + "duogongji.av";
            }
            // An action code with no branch leaves the script null, so actStep and effectStep keep
            // their earlier values.
            if (tmpBaseActScript != null) {
                actStep = Tools.getByteProperty(tmpBaseActScript, "actStep");
                effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
            }
        }

        if (fileName != null) {
            // Only .av files are loaded here. Any other extension leaves battleEffectAni unset.
            if (fileName.toLowerCase().endsWith(".av")) {
                battleEffectAni = new Animate();
                battleEffectAni.readFile(fileName);
            }
        }
        // With several targets, each one gets its own Animate so the effects play independently.
        if (roles[roleIndex] != null && roles[roleIndex].targetIndex.length > 1) {
            effectArr=new Animate[roles[roleIndex].targetIndex.length];
            for (int i = 0; i < effectArr.length; i++) {
                effectArr[i] = new Animate();
                effectArr[i].readFile(fileName);
            }
        }


        System.gc();
    }

    private void loadEnemyResource() {
        clearEnemyResource();
        String fileName = null;
        String tmpBaseActScript = null;
        if (enemyNextAct == 0) {
            // The enemy attack script is parsed from 1.txt once and then reused. info only holds
            // the file text until the end of this method.
            if (enemyAttackScript == null) {
                info = Tools.readUTFFile("/bin/1.txt");
                tmpBaseActScript = Tools.getSubString(info, "attack:", "attackEnd");
                enemyAttackScript = tmpBaseActScript;
            } else {
                tmpBaseActScript = enemyAttackScript;
            }
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            if (inDuoBattle) {
                fileName = "/skill/" + "duogongji.av";
            }
            effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
        } else if (enemyNextAct == 1) {

            if (GameData.skillData == null) {
                GameData.skillData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/skill.bin"), "skill:", "skillend", null, "\t");
            }
            // enemyChoosedSkillNum is 1-based, so skill 1 is row 0.
            Tools.splitStr(GameData.skillData[enemyChoosedSkillNum - 1][10], "|");
            actStep = Tools.str2byte(GameData.skillData[enemyChoosedSkillNum - 1][10]);
            String temp2[] = Tools.splitStr(GameData.skillData[enemyChoosedSkillNum - 1][11], "|");
            effectStep = MyTools.byteArrTo2(temp2, null);

            fileName = "/skill/" + GameData.skillData[enemyChoosedSkillNum - 1][3];
        } else if (enemyNextAct == 3) {
            if (fileTeam == null)
                fileTeam = Tools.readUTFFile("/bin/team.bin");
            tmpBaseActScript = Tools.getSubString(fileTeam, "defDefault:", "defDefaultEnd");
            fileName = Tools.getStrProperty(tmpBaseActScript, "actEffect");
            effectStep = Tools.getByteLineArrEx2(tmpBaseActScript, "effectStep:", "effectStepEnd", "=");
        } else if (enemyNextAct == 6) {
            fileName = null;
        }
        if (fileName != null) {
            // .png and .gf effects come from the image pool. Anything else is read as an
            // animation.
            if (fileName.toLowerCase().endsWith(".png") || fileName.toLowerCase().endsWith(".gf")) {
                battleEffectImg = Pool.getImageFromPool(fileName);
            } else {
                battleEffectAni = new Animate();
                if (enemyNextAct == 3) {
                    // Only the enemy defend effect is mirrored horizontally.
                    battleEffectAni.hMirror = true;
                } else {
                    battleEffectAni.hMirror = false;
                }
                battleEffectAni.readFile(fileName);
            }
        }
        if (beatRoleIndex.length > 1) {
            effectArr=new Animate[beatRoleIndex.length];
            for (int i = 0; i < effectArr.length; i++) {
                effectArr[i] = new Animate();
                effectArr[i].readFile(fileName);
            }
        }
        info = null;
        System.gc();
        // On moreSleep devices, the pause gives the collector time to run. An interrupt is logged
        // and loading goes on.
        if (Config.moreSleep) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearEnemyResource() {
        clearRoleResource();
    }

    private void loadCommandResource() {
        // whiteNumber doubles as the loaded flag for both number images.
        if (whiteNumber == null) {
            System.gc();
            if (Config.moreSleep) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            whiteNumber = Pool.getImageFromPool("/tp/pet/minnumbers.gf");
            redNumber = Pool.getImageFromPool("/tp/red_number_s.gf");
        }
    }

    private void startRoleBattleData() {
        // Resources load before the state switches to 2 and the action starts.
        loadRoleResource();
        battleState = 2;
        startPlayerAct();
    }


    private void startEmemyBattle() {
        loadEnemyResource();
        battleState = 3;
        startEnemyAct();
    }

}
