/**
 * Holds both sides of a fight, roles and enemy, together with the index of who acts and who is
 * hit.
 */
public final class Battle {
	byte battleType; //1:角色对敌人 2:敌人对角色 3:角色对角色 4:敌人对敌人
	public MySprite[] roles;
	public MySprite[] enemy;
	public byte roleIndex;
	public byte enemyIndex;
	public byte[] beatRoleIndex;
	/**
	 * The tmpNum locals inside useSkill shadow this field. The field itself is not touched there.
	 */
	byte tmpNum=0;//临时变量

	/**
	 * Resolves one skill use. It picks the caster and target from battleType, applies the named
	 * skill's effect, then syncs MP, attack and defend-state damage for every combatant. Every
	 * branch spends its MP before any hit check, so a miss still costs MP. A name that matches no
	 * branch spends nothing, and only the closing pass runs.
	 */
	public void useSkill(int skillId){
		// Both sides default to the acting role, so for a battleType outside 1 to 4 the skill acts
		// on its own caster.
		MySprite mainRole=roles[roleIndex];//实施技能方
		MySprite beiRole=roles[roleIndex];//承受技能方
		if(battleType==1){
			mainRole=roles[roleIndex];
			// Enemy target indices are offset by 10, so a targetIndex[0] of 12 selects enemy[2].
			// The same offset applies to beatRoleIndex in type 4 and to the attacker id passed to
			// manageBfEffect.
			beiRole=enemy[roles[roleIndex].targetIndex[0]-10];
		}else if(battleType==2){
			mainRole=enemy[enemyIndex];
			beiRole=roles[beatRoleIndex[0]];
		}else if(battleType==3){
			mainRole=roles[roleIndex];
			beiRole=roles[roles[roleIndex].targetIndex[0]];
		}else if(battleType==4){
			mainRole=enemy[enemyIndex];
			beiRole=enemy[beatRoleIndex[0]-10];
		}
		//技能数据未加载时先读取
		if(Skill.skillLib==null){
			Skill.readSkillData();
		}
		// skillNum is one more than the skill's site, and every use subtracts that one again, so
		// skillLib and skillMP are indexed by the site itself.
		int skillNum=GameData.getSkillSite(skillId)+1;
		String skillName=Skill.skillLib[skillNum-1];
		// Levels are a trailing digit. substring cuts off the prefix, so the prefix length used in
		// each branch must match the name: "猛毒3".substring(2) is "3", which is row index 2.
		if(skillName.equals("猛毒1")||skillName.equals("猛毒2")||skillName.equals("猛毒3")||skillName.equals("猛毒4")||skillName.equals("猛毒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,2,5};
			tmpInt[1]=new int[]{2,2,7};
			tmpInt[2]=new int[]{3,2,8};
			tmpInt[3]=new int[]{4,2,10};
			tmpInt[4]=new int[]{4,2,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// When judgeExistState reports true or the target has POMO above 0, the skill counts
			// as dodged.
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				// A target with LIGHT_TURN above 0 is always hit. Otherwise the roll plus
				// getTotalLessDrug must stay at or below 50, so higher resistance lowers the
				// chance of a hit.
				if(beiRole.LIGHT_TURN>0){
					// Columns 0 and 1 go to MyTools.getRandInt for the turn count. Column 2 is
					// stored unchanged in DRUG_TURN[1].
					beiRole.DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
					beiRole.DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);//抵抗几率
					if(beiRole.getTotalLessDrug()+tmpNum<=50){
						beiRole.DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						beiRole.DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
					}else{
						beiRole.dodgeSuccess=true;
					}
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级猛毒1")||skillName.equals("高级猛毒2")||skillName.equals("高级猛毒3")||skillName.equals("高级猛毒4")||skillName.equals("高级猛毒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,2,5};
			tmpInt[1]=new int[]{2,2,7};
			tmpInt[2]=new int[]{3,2,8};
			tmpInt[3]=new int[]{4,2,10};
			tmpInt[4]=new int[]{4,2,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// The advanced form acts on every visible enemy entry with enemyData[1] above 0,
			// whatever the battleType.
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						if(enemy[i].LIGHT_TURN>0){
							enemy[i].DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
							enemy[i].DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);//抵抗几率
							if(enemy[i].getTotalLessDrug()+tmpNum<=50){
								enemy[i].DRUG_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
								enemy[i].DRUG_TURN[1]=(byte)tmpInt[tmpIndex][2];
							}else{
								enemy[i].dodgeSuccess=true;
							}
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("石化1")||skillName.equals("石化2")||skillName.equals("石化3")||skillName.equals("石化4")||skillName.equals("石化5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,100};
			tmpInt[1]=new int[]{2,2,80};
			tmpInt[2]=new int[]{2,3,80};
			tmpInt[3]=new int[]{2,3,70};
			tmpInt[4]=new int[]{2,4,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					// Petrify uses a threshold of 30, lower than the 50 used by poison and sleep.
					if(beiRole.getTotalLessPetrufy()+tmpNum<=30){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.PETRUFY_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
					beiRole.PETRUFY_TURN[1]=(byte)tmpInt[tmpIndex][2];
					if(battleType==1){
						// Defense rises by column 2 as a percent of base defense, taken from
						// enemyData[3] for type 1 and statusData[23] for type 2. Base 50 at level
						// 1 (100%) adds 50.
						beiRole.tempDef+=beiRole.enemyData[3]*beiRole.PETRUFY_TURN[1]/100;
					}else if(battleType==2){
						beiRole.tempDef+=beiRole.statusData[23]*beiRole.PETRUFY_TURN[1]/100;
					}
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级石化1")||skillName.equals("高级石化2")||skillName.equals("高级石化3")||skillName.equals("高级石化4")||skillName.equals("高级石化5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,100};
			tmpInt[1]=new int[]{2,2,80};
			tmpInt[2]=new int[]{2,3,80};
			tmpInt[3]=new int[]{2,3,70};
			tmpInt[4]=new int[]{2,4,12};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessPetrufy()+tmpNum<=30){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].PETRUFY_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
							enemy[i].PETRUFY_TURN[1]=(byte)tmpInt[tmpIndex][2];
							// In the advanced form only battleType 1 changes defense.
							if(battleType==1){
								enemy[i].tempDef=enemy[i].tempDef+enemy[i].enemyData[3]*enemy[i].PETRUFY_TURN[1]/100;
							}
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("混乱1")||skillName.equals("混乱2")||skillName.equals("混乱3")||skillName.equals("混乱4")||skillName.equals("混乱5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					if(beiRole.getTotalLessMess()+tmpNum<=30){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.MESS_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级混乱1")||skillName.equals("高级混乱2")||skillName.equals("高级混乱3")||skillName.equals("高级混乱4")||skillName.equals("高级混乱5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessMess()+tmpNum<=30){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].MESS_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("睡眠1")||skillName.equals("睡眠2")||skillName.equals("睡眠3")||skillName.equals("睡眠4")||skillName.equals("睡眠5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(!judgeExistState(beiRole)&&beiRole.POMO<=0){
				boolean isHit=false;
				if(beiRole.LIGHT_TURN>0){
					isHit=true;
				}else{
					int tmpNum=MyTools.getRandInt(0, 100);
					if(beiRole.getTotalLessSleep()+tmpNum<=50){
						isHit=true;
					}
				}
				if(isHit){
					beiRole.SLEEP_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("高级睡眠1")||skillName.equals("高级睡眠2")||skillName.equals("高级睡眠3")||skillName.equals("高级睡眠4")||skillName.equals("高级睡眠5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1};
			tmpInt[1]=new int[]{2,2};
			tmpInt[2]=new int[]{2,3};
			tmpInt[3]=new int[]{2,4};
			tmpInt[4]=new int[]{2,5};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					if(!judgeExistState(enemy[i])&&enemy[i].POMO<=0){
						boolean isHit=false;
						if(enemy[i].LIGHT_TURN>0){
							isHit=true;
						}else{
							int tmpNum=MyTools.getRandInt(0, 100);
							if(enemy[i].getTotalLessSleep()+tmpNum<=50){
								isHit=true;
							}
						}
						if(isHit){
							enemy[i].SLEEP_TURN=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("醉酒1")||skillName.equals("醉酒2")||skillName.equals("醉酒3")||skillName.equals("醉酒4")||skillName.equals("醉酒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,30};
			tmpInt[1]=new int[]{2,2,30};
			tmpInt[2]=new int[]{2,3,30};
			tmpInt[3]=new int[]{2,4,30};
			tmpInt[4]=new int[]{2,5,30};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			// If the target is not lit, petrified or asleep, the skill lands only when
			// judgeCanDodge returns true. A lit, petrified or sleeping target is always hit. POMO
			// above 0 then cancels any hit.
			if(beiRole.LIGHT_TURN<=0&&beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0){
				//判断是否命中
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				// Existing debuffs are cleared first. The second argument is 1 where the target's
				// base stats come from enemyData and 0 where they come from statusData.
				clearAllDbf(beiRole,1);//清除异常状态
				beiRole.DRUNK_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);//醉酒回合
				beiRole.DRUNK_TURN[1]=(byte)tmpInt[tmpIndex][2];//降低速度的比例
				beiRole.tempMove-=beiRole.enemyData[4]*beiRole.DRUNK_TURN[1]/10;
			}else{
				beiRole.dodgeSuccess=true;//技能命中方闪避成功
			}
		}else if(skillName.equals("高级醉酒1")||skillName.equals("高级醉酒2")||skillName.equals("高级醉酒3")||skillName.equals("高级醉酒4")||skillName.equals("高级醉酒5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,1,30};
			tmpInt[1]=new int[]{2,2,30};
			tmpInt[2]=new int[]{2,3,30};
			tmpInt[3]=new int[]{2,4,30};
			tmpInt[4]=new int[]{2,5,30};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				// Enemies that are already drunk (DRUNK_TURN[0] not 0) are left out.
				if(enemy[i].enemyData[1]>0&&enemy[i].DRUNK_TURN[0]==0&&enemy[i].visible){
					boolean isHit=false;
					
					if(enemy[i].LIGHT_TURN<=0&&enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0){
						//判断是否命中
						if(judgeCanDodge(mainRole,enemy[i],0)){
							isHit=true;
						}
					}else{
						isHit=true;
					}
					if(enemy[i].POMO>0){
						isHit=false;
					}
					if(isHit){
						clearAllDbf(enemy[i],1);
						enemy[i].DRUNK_TURN[0]=(byte)MyTools.getRandInt(tmpInt[tmpIndex][0],tmpInt[tmpIndex][1]);
						enemy[i].DRUNK_TURN[1]=(byte)tmpInt[tmpIndex][2];
						enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].DRUNK_TURN[1]/10;
					}else{
						enemy[i].dodgeSuccess=true;
					}
				}
			}
		}else if(skillName.equals("守护精灵1")||skillName.equals("守护精灵2")||skillName.equals("守护精灵3")||skillName.equals("守护精灵4")||skillName.equals("守护精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{3};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// Existing light buffs are cleared before the new turn count is set.
			clearAllLightBf(beiRole);
			beiRole.SHOUHU_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("镜之精灵1")||skillName.equals("镜之精灵2")||skillName.equals("镜之精灵3")||skillName.equals("镜之精灵4")||skillName.equals("镜之精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{2};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			clearAllLightBf(beiRole);
			beiRole.JIN_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("光之精灵1")||skillName.equals("光之精灵2")||skillName.equals("光之精灵3")||skillName.equals("光之精灵4")||skillName.equals("光之精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1};
			tmpInt[1]=new int[]{2};
			tmpInt[2]=new int[]{2};
			tmpInt[3]=new int[]{2};
			tmpInt[4]=new int[]{3};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			clearAllLightBf(beiRole);
			beiRole.LIGHT_TURN=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("治愈精灵1")||skillName.equals("治愈精灵2")||skillName.equals("治愈精灵3")||skillName.equals("治愈精灵4")||skillName.equals("治愈精灵5")){
			//自身恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// This heals the caster, not the target, and caps HP at statusData[16].
			mainRole.hpLast+=tmpInt[tmpIndex][0];
			if(mainRole.hpLast>mainRole.statusData[16]){
				mainRole.hpLast=mainRole.statusData[16];
			}
		}else if(skillName.equals("滋润精灵1")||skillName.equals("滋润精灵2")||skillName.equals("滋润精灵3")||skillName.equals("滋润精灵4")||skillName.equals("滋润精灵5")){
			//为目标恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			short tatalHPRecoverOfRole=(short)tmpInt[tmpIndex][0];
			// Only battleType 3 and 4 heal, and only a living target. Roles are capped at
			// statusData[16], enemies at enemyData[6].
			if(battleType==3){
				if(beiRole.statusData[3]>0){
					beiRole.hpLast+=tatalHPRecoverOfRole;
					if(beiRole.hpLast>beiRole.statusData[16]){
						beiRole.hpLast=beiRole.statusData[16];
					}
				}
			}else if(battleType==4&&beiRole.enemyData[1]>0){
				beiRole.hpLast+=tatalHPRecoverOfRole;
				if(beiRole.hpLast>beiRole.enemyData[6]){
					beiRole.hpLast=beiRole.enemyData[6];
				}
			}
		}else if(skillName.equals("恩惠精灵1")||skillName.equals("恩惠精灵2")||skillName.equals("恩惠精灵3")||skillName.equals("恩惠精灵4")||skillName.equals("恩惠精灵5")){
			//为全体队友恢复HP
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50};
			tmpInt[1]=new int[]{100};
			tmpInt[2]=new int[]{200};
			tmpInt[3]=new int[]{400};
			tmpInt[4]=new int[]{600};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				// Null slots are skipped, since a pet that leaves battle empties its slot.
				if(roles[i]!=null&&roles[i].statusData[3]>0){
					roles[i].hpLast=roles[i].hpLast+tmpInt[tmpIndex][0];
					if(roles[i].hpLast>roles[i].statusData[16]){
						roles[i].hpLast=roles[i].statusData[16];
					}
				}
			}
		}else if(skillName.equals("大地精灵1")||skillName.equals("大地精灵2")||skillName.equals("大地精灵3")||skillName.equals("大地精灵4")||skillName.equals("大地精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf后设置buf
			if(clearAllbf(beiRole,0)&&beiRole.tempStutas[0]>0){
				beiRole.EARTH_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.EARTH_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[0]+=beiRole.roleStutas[0]*beiRole.EARTH_TURN[1]/100;
			}
		}else if(skillName.equals("大海精灵1")||skillName.equals("大海精灵2")||skillName.equals("大海精灵3")||skillName.equals("大海精灵4")||skillName.equals("大海精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[1]>0){
				beiRole.SEA_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.SEA_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[1]+=beiRole.roleStutas[1]*beiRole.SEA_TURN[1]/100;
			}
		}else if(skillName.equals("火炎精灵1")||skillName.equals("火炎精灵2")||skillName.equals("火炎精灵3")||skillName.equals("火炎精灵4")||skillName.equals("火炎精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[2]>0){
				beiRole.FIRE_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.FIRE_TURN[1]=(byte)tmpInt[tmpIndex][1];
				// Fire scales from the current tempStutas value, so 20 at 60% becomes 32. Wind
				// below works the same way.
				beiRole.tempStutas[2]+=beiRole.tempStutas[2]*beiRole.FIRE_TURN[1]/100;
			}
		}else if(skillName.equals("疾风精灵1")||skillName.equals("疾风精灵2")||skillName.equals("疾风精灵3")||skillName.equals("疾风精灵4")||skillName.equals("疾风精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,60};
			tmpInt[1]=new int[]{3,70};
			tmpInt[2]=new int[]{4,80};
			tmpInt[3]=new int[]{5,90};
			tmpInt[4]=new int[]{6,100};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//清除增益buf
			clearAllbf(beiRole,0);
			//设置buf
			if(beiRole.tempStutas[3]>0){
				beiRole.WIND_TURN[0]=(byte)tmpInt[tmpIndex][0];
				beiRole.WIND_TURN[1]=(byte)tmpInt[tmpIndex][1];
				beiRole.tempStutas[3]+=beiRole.tempStutas[3]*beiRole.WIND_TURN[1]/100;
			}
		}else if(skillName.equals("调谐精灵1")||skillName.equals("调谐精灵2")||skillName.equals("调谐精灵3")||skillName.equals("调谐精灵4")||skillName.equals("调谐精灵5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{3};
			tmpInt[1]=new int[]{4};
			tmpInt[2]=new int[]{5};
			tmpInt[3]=new int[]{6};
			tmpInt[4]=new int[]{7};
			//tmpIndex表示技能数组索引
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					enemy[i].TIAOXIE_TURN=(byte)tmpInt[tmpIndex][0];
					// Each living, visible enemy has all four tempStutas set to 0 for 3 to 7
					// turns.
					enemy[i].tempStutas[0]=0;
					enemy[i].tempStutas[1]=0;
					enemy[i].tempStutas[2]=0;
					enemy[i].tempStutas[3]=0;
				}
			}
		}else if(skillName.equals("灵光精灵1")||skillName.equals("灵光精灵2")||skillName.equals("灵光精灵3")||skillName.equals("灵光精灵4")||skillName.equals("灵光精灵5")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// This applies only when the target's enemyData[1] is above 0.
			if(beiRole.enemyData[1]>0){
				changeStutas(beiRole);
			}
		}else if(skillName.equals("极光精灵1")||skillName.equals("极光精灵2")||skillName.equals("极光精灵3")||skillName.equals("极光精灵4")||skillName.equals("极光精灵5")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<enemy.length;i++){
				if(enemy[i].enemyData[1]>0&&enemy[i].visible){
					changeStutas(enemy[i]);
				}
			}
		}
		/**
		 * 宠物清除技能*/
		else if(skillName.equals("净化混乱1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.MESS_TURN>0){
				beiRole.MESS_TURN=0;
			}
		}else if(skillName.equals("净化混乱2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].MESS_TURN>0){
					roles[i].MESS_TURN=0;
				}
			}
		}else if(skillName.equals("净化睡眠1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.SLEEP_TURN>0){
				beiRole.SLEEP_TURN=0;
			}
		}else if(skillName.equals("净化睡眠2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].SLEEP_TURN>0){
					roles[i].SLEEP_TURN=0;
				}
			}
		}else if(skillName.equals("净化中毒1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.DRUG_TURN[0]>0){
				beiRole.DRUG_TURN[0]=0;
				beiRole.DRUG_TURN[1]=0;
			}
		}else if(skillName.equals("净化中毒2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].DRUG_TURN[0]>0){
					roles[i].DRUG_TURN[0]=0;
					roles[i].DRUG_TURN[1]=0;
				}
			}
		}else if(skillName.equals("净化石化1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(beiRole.PETRUFY_TURN[0]>0){
				beiRole.PETRUFY_TURN[0]=0;
				beiRole.PETRUFY_TURN[1]=0;
			}
		}else if(skillName.equals("净化石化2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&roles[i].PETRUFY_TURN[0]>0){
					roles[i].PETRUFY_TURN[0]=0;
					roles[i].PETRUFY_TURN[1]=0;
				}
			}
		}else if(skillName.equals("高级净化1")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(judgeExistState(beiRole)){
				// New arrays are zero-filled, which clears the turn count and column 1 at once.
				beiRole.DRUG_TURN=new byte[2];
				beiRole.PETRUFY_TURN=new byte[2];
				beiRole.SLEEP_TURN=0;
				beiRole.MESS_TURN=0;
			}
		}else if(skillName.equals("高级净化2")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			for(int i=0;i<roles.length;i++){
				if(roles[i]!=null&&roles[i].statusData[3]>0&&judgeExistState(roles[i])){
					roles[i].DRUG_TURN=new byte[2];
					roles[i].PETRUFY_TURN=new byte[2];
					roles[i].SLEEP_TURN=0;
					roles[i].MESS_TURN=0;
				}
			}
		}
		/*------------------------------------------------减益*/
		else if(skillName.equals("破除防御1")||skillName.equals("破除防御2")){
			// This works only on a target with defStatus set, and MP is charged only in that case.
			if(beiRole.defStatus){
				short totalMP=Skill.skillMP[skillNum-1];
				mainRole.mpLast-=totalMP;
				//判断防御失效
				if(judgeCanDodge(mainRole,beiRole,0)||beiRole.PETRUFY_TURN[0]>0||beiRole.SLEEP_TURN>0){
					// The stat difference plus 200 is a percent multiplier, so a difference of 0
					// doubles the damage.
					int oneNum=getTowStutasDiff(mainRole,beiRole);
					oneNum=oneNum+200;
					int offset=MyTools.getRandNum(0, 5);
					//此技能物理攻击
					int reduceHP;
					if(skillName.equals("破除防御1")){
						// Defense is not subtracted. With tempAtk 100 and a difference of 0:
						// 130*200/100 = 260, plus the random offset.
						reduceHP=(mainRole.tempAtk*130/100)*oneNum/100+offset;
					}else{
						reduceHP=(mainRole.tempAtk*150/100)*oneNum/100+offset;
					}
					if(reduceHP<1){
						reduceHP=1;
					}
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}else{
					beiRole.dodgeSuccess=true;
				}
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("忠犬1")||skillName.equals("忠犬2")||skillName.equals("忠犬3")||skillName.equals("忠犬4")||skillName.equals("忠犬5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{1,20};
			tmpInt[1]=new int[]{1,30};
			tmpInt[2]=new int[]{1,40};
			tmpInt[3]=new int[]{1,50};
			tmpInt[4]=new int[]{1,60};
			int tmpIndex=Tools.str2int(skillName.substring(2))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			mainRole.ZHONGQ[0]=(byte)tmpInt[tmpIndex][0];
			mainRole.ZHONGQ[1]=(byte)tmpInt[tmpIndex][0];
		}else if(skillName.equals("双重突击1")||skillName.equals("双重突击2")){
			int[] tmpInt=new int[2];
			tmpInt[0]=15;
			tmpInt[1]=20;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(battleType==4){
				// Attack grows by 1.5 or 2 times base attack, so base 40 at level 1 adds 60. Types
				// 4 and 3 take the base from the acting enemy or role. Other types change only
				// duoCheng.
				mainRole.tempAtk=mainRole.tempAtk+enemy[enemyIndex].enemyData[2]*tmpInt[tmpIndex]/10;
			}else if(battleType==3){
				mainRole.tempAtk=mainRole.tempAtk+roles[roleIndex].statusData[22]*tmpInt[tmpIndex]/10;
			}
			mainRole.duoCheng[0]=2;
			// duoCheng[1] holds the same 15 or 20 used for the attack gain.
			mainRole.duoCheng[1]=(byte)tmpInt[tmpIndex];
		}else if(skillName.equals("一击必杀1")||skillName.equals("一击必杀2")||skillName.equals("一击必杀3")){
			int[] tmpInt=new int[3];
			tmpInt[0]=20;
			tmpInt[1]=30;
			tmpInt[2]=40;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			// The skill misses only when the target is neither petrified nor asleep and
			// judgeCanDodge returns false.
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				//此技能物理攻击
				int reduceHP=(tmpInt[tmpIndex]+100)*mainRole.tempAtk/100*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					// When an enemy hits a role, the damage goes to manageBfEffect with the
					// attacker as enemyIndex+10 and is not subtracted here.
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("一击必杀改")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			// This passes -30 instead of 0 to judgeCanDodge.
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,-30)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				// Damage is 1.5 times attack before the difference multiplier is applied.
				int reduceHP=mainRole.tempAtk*3/2*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("背水一战1")||skillName.equals("背水一战2")||skillName.equals("背水一战3")||skillName.equals("背水一战4")||skillName.equals("背水一战5")){
			//提高本次物理伤害，但降低本回合防御力
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{50,30};
			tmpInt[1]=new int[]{50,40};
			tmpInt[2]=new int[]{50,50};
			tmpInt[3]=new int[]{40,50};
			tmpInt[4]=new int[]{30,50};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			//设置状态
			mainRole.BEISHUI_TURN[0]=1;//持续一个回合
			mainRole.BEISHUI_TURN[1]=(byte)tmpInt[tmpIndex][0];//防御力下降百分数
			if(battleType==1){
				// In type 1 the caster is a role, with base defense in statusData[23]. In type 2
				// it is an enemy, with base defense in enemyData[3].
				mainRole.tempDef-=mainRole.statusData[23]*mainRole.BEISHUI_TURN[1]/100;
			}else if(battleType==2){
				mainRole.tempDef-=mainRole.enemyData[3]*mainRole.BEISHUI_TURN[1]/100;
			}
			//判断命中
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				// Defense is not subtracted. tempAtk 100 at level 1 gives (100+30)*200/100 = 260,
				// plus offset.
				int reduceHP=(mainRole.tempAtk+tmpInt[tmpIndex][1]*mainRole.tempAtk/100)*oneNum/100+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				if(battleType==2){
					manageBfEffect(enemyIndex+10, beatRoleIndex[0], reduceHP, false);
				}else{
					beiRole.hpLast=beiRole.hpLast-reduceHP;
				}
			}
		}else if(skillName.equals("虚弱攻击1")||skillName.equals("虚弱攻击2")||skillName.equals("虚弱攻击3")||skillName.equals("虚弱攻击4")||skillName.equals("虚弱攻击5")){
			//使目标虚弱，降低攻击、防御和速度
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{2,20};
			tmpInt[1]=new int[]{2,30};
			tmpInt[2]=new int[]{2,40};
			tmpInt[3]=new int[]{2,50};
			tmpInt[4]=new int[]{3,50};
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&beiRole.LIGHT_TURN<=0){
				//判断是否命中
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				// The stat cut happens only in battleType 1 and 2. In other types a hit leaves the
				// target unchanged.
				if(battleType==1){
					clearAllDbf(beiRole,1);
					beiRole.weakNess_TURN[0]=(byte)tmpInt[tmpIndex][0];
					beiRole.weakNess_TURN[1]=(byte)tmpInt[tmpIndex][1];
					// Each stat drops by a percent of its base, so enemyData[2] of 80 at 20% loses
					// 16.
					beiRole.tempAtk-=beiRole.enemyData[2]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempDef-=beiRole.enemyData[3]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempMove-=beiRole.enemyData[4]*beiRole.weakNess_TURN[1]/100;
				}else if(battleType==2){
					clearAllDbf(beiRole,0);
					beiRole.weakNess_TURN[0]=(byte)tmpInt[tmpIndex][0];
					beiRole.weakNess_TURN[1]=(byte)tmpInt[tmpIndex][1];
					beiRole.tempAtk-=beiRole.statusData[22]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempDef-=beiRole.statusData[23]*beiRole.weakNess_TURN[1]/100;
					beiRole.tempMove-=beiRole.statusData[24]*beiRole.weakNess_TURN[1]/100;
				}
			}else{
				beiRole.dodgeSuccess=true;//技能命中方闪避成功
			}
		}else if(skillName.equals("嗜血术1")||skillName.equals("嗜血术2")||skillName.equals("嗜血术3")||skillName.equals("嗜血术4")||skillName.equals("嗜血术5")){
			int[][] tmpInt=new int[5][];
			tmpInt[0]=new int[]{40,50};
			tmpInt[1]=new int[]{30,50};
			tmpInt[2]=new int[]{30,60};
			tmpInt[3]=new int[]{20,60};
			tmpInt[4]=new int[]{20,70};
			// The prefix is three characters long, so substring(3) is used.
			int tmpIndex=Tools.str2int(skillName.substring(3))-1;
			
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			//判断命中
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&!judgeCanDodge(mainRole,beiRole,0)){
				beiRole.dodgeSuccess=true;//敌人闪避技能
			}else{
				int oneNum=getTowStutasDiff(mainRole,beiRole);
				oneNum=oneNum+200;
				int offset=MyTools.getRandNum(0, 5);
				// Column 0 cuts attack and column 1 is the share of damage returned as caster HP.
				// tempAtk 100, level 1, a difference of 0 and tempDef 20 give 60*200/100 - 20 =
				// 100 damage, and the caster gains 50.
				int reduceHP=(mainRole.tempAtk-tmpInt[tmpIndex][0]*mainRole.tempAtk/100)*oneNum/100-beiRole.tempDef+offset;
				if(reduceHP<=1){
					reduceHP=1;
				}
				//按伤害比例为自身回血
				mainRole.hpLast=mainRole.hpLast+tmpInt[tmpIndex][1]*reduceHP/100;
				beiRole.hpLast=beiRole.hpLast-reduceHP;
			}
		}else if(skillName.equals("大吼")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// Only battleType 1 and 2 apply. Each living opponent gets its own hit test.
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						boolean isHit=false;
						if(enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0&&enemy[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,enemy[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(enemy[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(enemy[i],1);
							enemy[i].weakNess_TURN[0]=2;
							enemy[i].weakNess_TURN[1]=20;
							enemy[i].tempAtk=enemy[i].tempAtk-enemy[i].enemyData[2]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempDef=enemy[i].tempDef-enemy[i].enemyData[3]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].weakNess_TURN[1]/100;
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						boolean isHit=false;
						if(roles[i].PETRUFY_TURN[0]<=0&&roles[i].SLEEP_TURN<=0&&roles[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,roles[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(roles[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(roles[i],0);
							roles[i].weakNess_TURN[0]=2;
							roles[i].weakNess_TURN[1]=20;
							roles[i].tempAtk=roles[i].tempAtk-roles[i].statusData[22]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempDef=roles[i].tempDef-roles[i].statusData[23]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempMove=roles[i].tempMove-roles[i].statusData[24]*roles[i].weakNess_TURN[1]/100;
						}else{
							roles[i].dodgeSuccess=true;
						}
					}
				}
			}
		}else if(skillName.equals("大吼（改）")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						boolean isHit=false;
						if(enemy[i].PETRUFY_TURN[0]<=0&&enemy[i].SLEEP_TURN<=0&&enemy[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,enemy[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(enemy[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(enemy[i],1);
							enemy[i].weakNess_TURN[0]=2;
							enemy[i].weakNess_TURN[1]=40;
							enemy[i].tempAtk=enemy[i].tempAtk-enemy[i].enemyData[2]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempDef=enemy[i].tempDef-enemy[i].enemyData[3]*enemy[i].weakNess_TURN[1]/100;
							enemy[i].tempMove=enemy[i].tempMove-enemy[i].enemyData[4]*enemy[i].weakNess_TURN[1]/100;
						}else{
							enemy[i].dodgeSuccess=true;
						}
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						boolean isHit=false;
						if(roles[i].PETRUFY_TURN[0]<=0&&roles[i].SLEEP_TURN<=0&&roles[i].LIGHT_TURN<=0){
							if(judgeCanDodge(mainRole,roles[i],0)){
								isHit=true;
							}
						}else{
							isHit=true;
						}
						if(roles[i].POMO>0){
							isHit=false;
						}
						if(isHit){
							clearAllDbf(roles[i],0);
							roles[i].weakNess_TURN[0]=2;
							roles[i].weakNess_TURN[1]=40;
							roles[i].tempAtk=roles[i].tempAtk-roles[i].statusData[22]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempDef=roles[i].tempDef-roles[i].statusData[23]*roles[i].weakNess_TURN[1]/100;
							roles[i].tempMove=roles[i].tempMove-roles[i].statusData[24]*roles[i].weakNess_TURN[1]/100;
						}else{
							roles[i].dodgeSuccess=true;
						}
					}
				}
			}
		}else if(skillName.equals("沉默")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			boolean isHit=false;
			if(beiRole.PETRUFY_TURN[0]<=0&&beiRole.SLEEP_TURN<=0&&beiRole.LIGHT_TURN<=0){
				if(judgeCanDodge(mainRole,beiRole,0)){
					isHit=true;
				}
			}else{
				isHit=true;
			}
			if(beiRole.POMO>0){
				isHit=false;
			}
			if(isHit){
				if(battleType==1){
					clearAllDbf(beiRole,1);
				}else if(battleType==2){
					clearAllDbf(beiRole,0);
				}
				// Silence lasts 2 turns. Debuffs are cleared only for types 1 and 2.
				beiRole.SILENCE_TURN=2;
			}else{
				beiRole.dodgeSuccess=true;
			}
		}else if(skillName.equals("救援")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//将自身一半HP平分给存活的队友
			int tempRecoad=mainRole.hpLast/2;
			mainRole.hpLast-=tempRecoad;
			byte[] byteArr=null;
			if(battleType==3){
				byte i;
				for(i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						byteArr=Tools.addToByteArr(byteArr, i);
					}
				}
				// There must be at least one living member, since byteArr stays null otherwise.
				// The remainder of the split is dropped: 50 shared by 3 gives 16 each.
				int blood=tempRecoad/byteArr.length;
				for(i=0;i<byteArr.length;i++){
					roles[byteArr[i]].hpLast=roles[byteArr[i]].hpLast+blood;
				}
			}else if(battleType==4){
				byte i;
				for(i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						byteArr=Tools.addToByteArr(byteArr, i);
					}
				}
				int blood=tempRecoad/byteArr.length;
				for(i=0;i<byteArr.length;i++){
					enemy[byteArr[i]].hpLast=enemy[byteArr[i]].hpLast+blood;
				}
			}
		}else if(skillName.equals("风刃")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			// Each point of tempStutas[3] adds 10% of attack. tempAtk 100, tempStutas[3] 5, a
			// difference of 0 and tempDef 50 give 150*200/100 - 50 = 250, plus offset.
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真风刃")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[3]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("落石")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			// Same formula, using tempStutas[0]. 烈焰 uses [2] and 水鸣波 uses [1].
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真落石")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[0]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("烈焰")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真烈焰")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[2]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("水鸣波")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			int oneNum=getTowStutasDiff(mainRole,beiRole);
			oneNum=oneNum+200;
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真水鸣波")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			//技能对全部敌人生效
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int oneNum=getTowStutasDiff(mainRole,enemy[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int oneNum=getTowStutasDiff(mainRole,roles[i]);
						oneNum=oneNum+200;
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=(mainRole.tempAtk+mainRole.tempAtk*mainRole.tempStutas[1]/10)*oneNum/100-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("星尘坠落")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			int offset=MyTools.getRandNum(0, 5);
			//此技能物理攻击
			int reduceHP=mainRole.tempAtk*25/10-beiRole.tempDef+offset;
			if(reduceHP<=1){
				reduceHP=1;
			}
			beiRole.hpLast=beiRole.hpLast-reduceHP;
		}else if(skillName.equals("真星尘坠落")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			
			if(battleType==1){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=mainRole.tempAtk*25/10-enemy[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						enemy[i].hpLast=enemy[i].hpLast-reduceHP;
					}
				}
			}else if(battleType==2){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						int offset=MyTools.getRandNum(0, 5);
						//此技能物理攻击
						int reduceHP=mainRole.tempAtk*25/10-roles[i].tempDef+offset;
						if(reduceHP<=1){
							reduceHP=1;
						}
						roles[i].hpLast=roles[i].hpLast-reduceHP;
					}
				}
			}
		}else if(skillName.equals("地精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// Types 3 and 4 only. Each living ally's buffs are cleared before a 3-turn gain of 15%
			// of base.
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].DIJIN_TURN=3;
						roles[i].tempDef=roles[i].tempDef+roles[i].statusData[23]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].DIJIN_TURN=3;
						enemy[i].tempDef=enemy[i].tempDef+enemy[i].enemyData[3]*15/100;
					}
				}
			}
		}else if(skillName.equals("风精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].FENGJIN_TURN=3;
						roles[i].tempMove=roles[i].tempMove+roles[i].statusData[24]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].FENGJIN_TURN=3;
						enemy[i].tempMove=enemy[i].tempMove+enemy[i].enemyData[12]*15/100;
					}
				}
			}
		}else if(skillName.equals("火精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].HUOJIN_TURN=3;
						roles[i].tempAtk=roles[i].tempAtk+roles[i].statusData[22]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].HUOJIN_TURN=3;
						enemy[i].tempAtk=enemy[i].tempAtk+enemy[i].enemyData[2]*15/100;
					}
				}
			}
		}else if(skillName.equals("水精附体")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			if(battleType==3){
				for(int i=0;i<roles.length;i++){
					if(roles[i]!=null&&roles[i].statusData[3]>0){
						//清除全部增益buff
						clearAllbf(roles[i],0);
						//设置状态
						roles[i].SHUIJIN_TURN=3;
						// HP rises by 15% of current HP, so 200 becomes 230.
						roles[i].hpLast=roles[i].hpLast+roles[i].hpLast*15/100;
						// statusData[3] follows the new HP, so the closing defend pass does not
						// count the gain as a change. The cap in statusData[16] rises by the same
						// 15%.
						roles[i].statusData[3]=roles[i].hpLast;
						roles[i].statusData[16]+=roles[i].statusData[16]*15/100;
					}
				}
			}else if(battleType==4){
				for(int i=0;i<enemy.length;i++){
					if(enemy[i].enemyData[1]>0&&enemy[i].visible){
						//清除全部增益buff
						clearAllbf(enemy[i],1);
						//设置状态
						enemy[i].SHUIJIN_TURN=3;
						enemy[i].hpLast=enemy[i].hpLast+enemy[i].hpLast*15/100;
						// enemyData[1] follows the new HP for the same reason, and enemyData[6]
						// rises by 15%.
						enemy[i].enemyData[1]=enemy[i].hpLast;
						enemy[i].enemyData[6]+=enemy[i].enemyData[6]*15/100;
					}
				}
			}
		}else if(skillName.equals("携程伴侣1")||skillName.equals("携程伴侣2")||skillName.equals("携程伴侣3")){
			//成功几率
			int[] tmpInt=new int[3];
			tmpInt[0]=30;
			tmpInt[1]=40;
			tmpInt[2]=50;
			
			int tmpIndex=Tools.str2int(skillName.substring(4))-1;
			short totalMP=Skill.skillMP[skillNum-1];
			// The cost is taken from statusData[5] and not from mpLast. This caster's slot is set
			// to null at the end of the branch, so the closing sync loop, which copies mpLast into
			// statusData[5], skips it.
			mainRole.statusData[5]-=totalMP;

			int tmpRand=MyTools.getRandInt(0, 100);
			// The table value is the success threshold for the roll. Level 2 succeeds when the
			// roll is below 40.
			if(tmpRand<tmpInt[tmpIndex]){
				beiRole.hpLast=0;
				beiRole.enemyData[8]=1;
			}
			//施放技能的宠物退出战斗
			for(int i=0;i<GameData.myPet.length;i++){
				// Only the first pet whose onlyId matches the caster is taken out, so canBtNum
				// drops by exactly one.
				if(GameData.myPet[i].onlyId==SceneCanvas.self.game.battle.
						roles[roleIndex].onlyId){
					GameData.myPet[i].canBattle=false;
					GameData.canBtNum--;
					GameData.myPet[i].alreadyBattle=true;break;
				}
			}
			// This runs while roles[roleIndex] still holds the caster. The slot is cleared only on
			// the next line.
			GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
			// From here the roles array has a null slot, so every loop over roles, here and after
			// this call, needs its null check.
			roles[roleIndex]=null;
		}else if(skillName.equals("治愈术")){
			short totalMP=Skill.skillMP[skillNum-1];
			mainRole.mpLast-=totalMP;
			// The heal equals the caster's current attack, capped per battleType as above.
			beiRole.hpLast=beiRole.hpLast+mainRole.tempAtk;
			if(battleType==3){
				if(beiRole.hpLast>beiRole.statusData[16]){
					beiRole.hpLast=beiRole.statusData[16];
				}
			}else if(battleType==4&&beiRole.hpLast>beiRole.enemyData[6]){
				beiRole.hpLast=beiRole.enemyData[6];
			}
		}
		//同步MP、刷新攻击力；防御状态下减少本次所受伤害
		int i;
		for(i=0;i<roles.length;i++){
			if(roles[i]!=null){
				// Almost every branch above changes only mpLast, so the cost reaches statusData[5]
				// only through this copy.
				roles[i].statusData[5]=roles[i].mpLast;
				if(roles[i].statusData[3]>0){
					// updateAddAtk is added only for living roles, and its result piles onto
					// tempAtk on every call.
					roles[i].tempAtk=roles[i].tempAtk+updateAddAtk(roles[i],0);
				}
				// A defending role keeps only a fifth of the HP lost, measured from statusData[3].
				// Example: 100 before and 50 now is a loss of 50, so tmpNum is 10 and HP is set to
				// 90. A loss under 5 gives tmpNum 0, and that loss is kept in full.
				if(roles[i].defStatus&&roles[i].hpLast<roles[i].statusData[3]){
					int tmpNum=(roles[i].statusData[3]-roles[i].hpLast)/5;
					if(tmpNum!=0){
						roles[i].hpLast=roles[i].statusData[3]-tmpNum;
					}
				}
			}
		}
		// Enemy slots get no null check here, so every entry of enemy must be present. Visibility
		// is not checked either.
		for(i=0;i<enemy.length;i++){
			enemy[i].enemyData[13]=enemy[i].mpLast;
			if(enemy[i].enemyData[1]>0){
				enemy[i].tempAtk=enemy[i].tempAtk+updateAddAtk(enemy[i],1);
			}
			// This is the same one-fifth rule as for roles, measured from enemyData[1].
			if(enemy[i].defStatus&&enemy[i].hpLast<enemy[i].enemyData[1]){
				int tmpNum=(enemy[i].enemyData[1]-enemy[i].hpLast)/5;
				if(tmpNum!=0){
					enemy[i].hpLast=enemy[i].enemyData[1]-tmpNum;
				}
			}
		}
	}
}
