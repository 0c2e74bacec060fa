/**
 * Holds one task's definition, checks its stage conditions and pays out its rewards. Judges and
 * Prizes are parallel per-stage arrays of "$"-separated entries. Judge tests one stage's
 * conditions against GameData. checkTaskFinish calls Judge and, on success, advances both
 * finishNumber and this task's counter in GameData.finishPhase before applying that stage's
 * prizes.
 */
public class TaskManage {
	public short id;//任务ID
	public String name;//任务名
	public byte type;	//状态栏阶段数 0：只有未完成/已完成 1：含有阶段数
	public byte phase;	//暂时这个字段没用
	public short npcID;//任务关联NpcID
	public String Judges[];//判断是否完成需要的条件，多个条件为  条件名,参数1,参数2$条件名,参数1,参数2
												//条件名 有装备,类型1,类型2
												//       道具数量,物品ID,物品数量
												//       有宠物,宠物id
												//       有技能,技能id
												//       已发生事件,事件id
	public byte finishNumber;//是否完成了当前条件i如 0，1，2，需要记录下来，防止重复发放奖励
	public byte Cycle;//循环次数，不等于0 则达完完成后，可重复完成 【暂时没用】
	public String Prizes[];//奖励 多个奖励为 类型,值1,值2$类型,值1  1:道具(ID,数量)  2:装备ID  3:金钱加减  4:宠物ID  5:经验
	public String tasknote[];
	static String []drawTj;
	public static short drawTaskSymbol[][];
	/**
	 * Returns true only if every recognized condition of stage sum holds. The first failing
	 * condition stops the scan and yields false. A null Judges or a sum past the last stage also
	 * gives false, and unknown condition names leave the result unchanged.
	 */
	public boolean Judge(int sum){
		boolean havefinish=false;
		if(Judges!=null){
			if(sum<=Judges.length-1){
				String t[]=Tools.splitStr(Judges[sum], "$");
				for(int i=0;i<t.length;i++){
					String tmp[]=Tools.splitStr(t[i], ",");
					if(tmp != null) {
						if(tmp[0].equals("有装备")){
							if(GameData.haveEquip(Tools.str2int(tmp[1]), Tools.str2int(tmp[2]))){
								havefinish=true;
							}else{
								havefinish=false;
								break;
							}
						}else if(tmp[0].equals("道具数量")){
							if(GameData.getItemCount(Tools.str2int(tmp[1]))>=Tools.str2int(tmp[2])){
								havefinish=true;
							}else{
								havefinish=false;
								break;
							}
						}else if(tmp[0].equals("有宠物")){
							if(GameData.havePet(Tools.str2int(tmp[1]))){
								havefinish=true;
							}else{
								havefinish=false;
								break;
							}
						}else if(tmp[0].equals("有技能")){
							if(GameData.haveSkill(GameData.teamRoles[GameData.firstRoleIndex], Tools.str2int(tmp[1]))){
								havefinish=true;
							}else{
								havefinish=false;
								break;
							}
						}else if(tmp[0].equals("已发生事件")){
							
							if(Tools.intArrContain(GameData.finishedEvent, Tools.str2int(tmp[1]))){
								havefinish=true;
							}else{
								havefinish=false;
								break;
							}
						}
					}
				}
				
			}
		}
		return havefinish;
	}
	/**
	 * Does nothing unless Judge(num) passes, so calling it repeatedly for an unmet stage is
	 * harmless.
	 */
	public void checkTaskFinish(int num){
		if(Judge(num)){
			finishNumber++;
			//当前阶段完成
			short temptt=-1;
			// Finds this task's index in taskShortArr, which is also its index in finishPhase; if
			// id appears twice, the last match wins.
			for(int i=0;GameData.taskShortArr!=null && i<GameData.taskShortArr.length;i++){
				if(GameData.taskShortArr[i]==id)
				{
					temptt=(short) i;
				}
			}
			GameData.finishPhase[temptt]++;
			//检测是否发放奖励
			if(!Prizes[num].equals("-1")){
				String tempStr[]=Tools.splitStr(Prizes[num], "$");
				if(tempStr!=null){
					for(int i=0;i<tempStr.length;i++){
						int tmp[]=Tools.splitStrToIntArr(tempStr[i], ",");
						if(tmp != null) {
							if(tmp[0]==1){
								GameData.addItem(tmp[1], tmp[2]);
							}else if(tmp[0]==2){
								GameData.addEquipToBag(tmp[1], 1);
							}else if(tmp[0]==3){
								GameData.money+=tmp[1];
							}else if(tmp[0]==4){
								GameData.addteamPet(tmp[1], -1);
							}else if(tmp[0]==5){
								// Experience goes to statusData[1] of the lead role, and the three
								// game fields below drive the on-screen experience display.
								GameData.teamRoles[GameData.firstRoleIndex].statusData[1]+=tmp[1];
								SceneCanvas.self.game.addExp=true;
								SceneCanvas.self.game.expHight=40;
								SceneCanvas.self.game.expNumber=(short) tmp[1];
							}
						}else{
							// An entry that cannot be parsed ends the method, skipping the
							// remaining prizes and the update message.
							return;
						}
					}
					
					SceneCanvas.self.game.showTaskMsg("当前任务完成，任务已更新，请及时到任务列表中查看!");
				}
			}
			
		}
	}
}
