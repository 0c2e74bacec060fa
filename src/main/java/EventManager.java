/*
 * Loads rectangular trigger areas for the current scene and story phase, detects when a
 * caller-supplied box overlaps one, and runs the matched event's script one line at a time.
 * readFile builds the events array; checkAutoEvent and checkManualEvent pick an event by overlap;
 * startEvent resets the interpreter; executeEvent is called repeatedly and feeds lines to
 * doCommonEvent until step passes the last line. Most commands either advance step through
 * nextScript at once or leave it unchanged, so the script waits until some later nextScript call.
 * Condition commands record pass or fail in conditionTag, nextScript copies that into
 * lastCondition, and "{" lines push it onto conditionStack so later lines are skipped while any
 * enclosing level failed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EventManager {
	/**
	 * Set true by the 必败战斗 command just before it starts the battle; nothing in this class sets it
	 * back to false.
	 */
	public boolean mustLose;
	/**
	 * Event whose script executeEvent is currently running; set by startEvent and cleared by
	 * stopEvent.
	 */
	Event eventObj;
	/**
	 * Events loaded by readFile for the current scene, or null when none qualified; array order
	 * decides which event wins when several areas overlap the same box.
	 */
	public Event[] events;
	/**
	 * Countdown set by the 连续执行 command and decremented in executeEvent before each line runs;
	 * while it is above zero, nextScript(1) advances instead of leaving the script waiting.
	 */
	public short continueExecScript;
	/**
	 * Second countdown set by 连续执行; nextScript(0) and nextScript(type >= 2) decrement it, and type
	 * >= 2 only advances step once it reaches zero.
	 */
	public short coopScriptCount;
	/**
	 * Gate for executeEvent; true from startEvent until stopEvent.
	 */
	public boolean toExecuteEvent;
	/**
	 * Non-auto event whose area the last checkManualEvent box overlapped, or null.
	 */
	Event manualEvent;
	public boolean inManualEvent;
	/**
	 * True while a script runs; startEvent, getTouchedEvent, checkManualEvent and checkAutoEvent
	 * all do nothing while it is set, so only one script runs at a time.
	 */
	public boolean inEventAutoPlay;
	/**
	 * Reset to -1 by startEvent; the battle-outcome commands compare it with 2, 0 and 1 to choose
	 * their branch.
	 */
	byte battleResult; 
	 /**
	  * Cleared by 死亡战斗 and 清空回合 and compared by the 连胜次数 condition.
	  */
	 public int battleWinNum;
	 /**
	  * executeEvent holds the script while fewer than pauseTime milliseconds have passed since
	  * pauseStartTime, then advances one step and clears doPause.
	  */
	 private long pauseStartTime;
	 private short pauseTime;
	 private boolean doPause;
	 /**
	  * Current brace depth: "{" raises it and "}" lowers it, never below zero. Both stacks are
	  * keyed by this value.
	  */
	 private short nestedLayer;
	//<层次,选择结果>
	private String[] chooseResultStack;
	short[] conditionStack;//<层次,条件是否满足>,因为不会出现在上层条件不满足的情况下执行下层为满足条件(满足条件则继承上层条件)的条件,所以不需要考虑上层为不满足，下层为满足的情况
	byte conditionTag;//第一次进入标记为0,满足标记为1,不满足标记为2
	boolean lastCondition;//记录上次条件满足与否true为满足，false为不满足
	/**
	 * Auto event touched on the previous check; a touched event only starts when it differs from
	 * this one, so standing inside an area does not restart its script every frame.
	 */
	private Event lastEvent;
	private Event newEvent;
	 /**
	  * Set by 随机数 and compared by 随机结果; static, so the value is shared by every instance.
	  */
	 public static int GambNum;
	/**
	 * Set by 瞬移 so that the event under the landing spot is recorded as already touched instead of
	 * being started; cleared the first time the box touches no event.
	 */
	boolean ingoreEvent;
	boolean storyBattle;
	 
	//chooseResultStack 记录选择结果
	 public void addChooseStack(String result){
		 if (chooseResultStack!=null) {
		     boolean  found = false;
			 // Steps by two so only the depth slots are compared.
			 for (int i = 0; i<chooseResultStack.length; i=i+2) {
			 	if (chooseResultStack[i].equals(String.valueOf(nestedLayer))) {
			 		chooseResultStack[i+1]=result;
			 		return;		 	
			 	}
			 }
			// Reached only when no existing pair matched, because a match returns.
			if (!found) {
				String[] tmp=new String[chooseResultStack.length+2];
				System.arraycopy(chooseResultStack,0,tmp,0,chooseResultStack.length);
				chooseResultStack=tmp;
				tmp[tmp.length-2]=String.valueOf(nestedLayer);
				tmp[tmp.length-1]=result;
			}
		 }else{
		     chooseResultStack = new String[2];
	 	 	chooseResultStack[0]=String.valueOf(nestedLayer);
		 		chooseResultStack[1]=result;
		 }
	 }
	
	/**
	 * Drops the pair for the current depth and every pair stored after it. The downward scan keeps
	 * the lowest matching key index; the array is then cut to that length, or set to null when the
	 * match is at index 0, and left as it is when nothing matches. Example: ["1","a","2","b"] at
	 * depth 2 finds index 2 and leaves ["1","a"].
	 */
	private void removeChooseStack(){
		if (chooseResultStack!=null) {
			 short index=-1;
				// i starts on the last result slot, so i-1 is always the depth slot of the same
				// pair.
				for (int i = chooseResultStack.length-1; i>0; i=i-2) {
			 	if (Tools.str2int(chooseResultStack[i-1])==nestedLayer) {
			 		index=(short)(i-1);		 	
			 	}
			 }
				if (index>0) {
			 	String[] tmp=new String[index];
			 	System.arraycopy(chooseResultStack,0,tmp,0,tmp.length);
			 	chooseResultStack=tmp;
			 }else if(index==0){
			 	chooseResultStack=null;
			 }
		 }
	}
	
		 /**
		  * Same pairing scheme as addChooseStack with shorts: the flag for the current depth is
		  * stored as 1 for true and 0 for false, overwriting an existing pair for that depth or
		  * appending a new one.
		  */
		 private void addToConditionStack(boolean result){
		 if (conditionStack!=null) {
			 boolean  found = false;
		 	for (int i = 0; i<conditionStack.length; i=i+2) {
		 		if (conditionStack[i]==nestedLayer) {
		 		  conditionStack[i+1]=(result?(short)1:(short)0);
		 			return;		 	
		 		}
		 	}
			if (!found) {
				short[] tmp=new short[conditionStack.length+2];
				System.arraycopy(conditionStack,0,tmp,0,conditionStack.length);
				conditionStack=tmp;
				tmp[tmp.length-2]=nestedLayer;
				tmp[tmp.length-1]=(result?(short)1:(short)0);
			}
		 }else{
		   conditionStack = new short[2];
		 	conditionStack[0]=nestedLayer;
		 	 conditionStack[1]=(result?(short)1:(short)0);
		 }
	}
	/**
	 * Truncates conditionStack at the pair for the current depth, by the same scan and cut as
	 * removeChooseStack; run by "}" before the depth is lowered, so the closing block's own flag
	 * is dropped.
	 */
	private void removeLastFromConditionStack(){
		if (conditionStack!=null) {
		 	short index=-1;
			for (int i = conditionStack.length-1; i>0; i=i-2) {
		 	if (conditionStack[i-1]==nestedLayer) {
		 		index=(short)(i-1);		 	
		 	}
		 }
			if (index>0) {
		 	short[] tmp=new short[index];
		 	System.arraycopy(conditionStack,0,tmp,0,tmp.length);
		 	conditionStack=tmp;
		 }else if(index==0){
		 	conditionStack=null;
		 }
		}
	}
	
	/**
	 * Returns false as soon as any pair at the current depth or shallower holds 0; deeper pairs
	 * are ignored, and a null stack counts as true. Example: [1,1,2,0] gives false at depth 2 but
	 * true at depth 1.
	 */
	private boolean getConditionFromStack(){
		 for (int i = 0; conditionStack!=null&&i<conditionStack.length-1; i=i+2) {
		 	if (conditionStack[i]<=nestedLayer&&conditionStack[i+1]==0) {
		 	 return false;		 	
		 	}
		 }
		 return true;
	}
	/**
	 * Rebuilds events from three sources in order: event blocks in file that apply to phase, saved
	 * teleport points in GameData.eventSave, and the current scene's rows in the cached
	 * sceneChange table. Each teleport and scene-change entry becomes an auto, looping event with
	 * a single 换场景 line.
	 */
	public void readFile(String file,int phase){
		// Cleared first so a scene with no events leaves null rather than the previous scene's
		// events.
		events = null;
		String eventFile = Tools.readUTFFile(file);
		Vector vc = new Vector();
		short allPhaseEventAmount = Tools.getShortProperty(eventFile,"eventAmount");
		for (int i = 0;eventFile!=null&&i<allPhaseEventAmount;i++) {
			// Event blocks are numbered from 1 and delimited by "eventN:" and "eventNEnd"; a
			// missing block is skipped without ending the loop.
			String eventContent = Tools.getSubString(eventFile,"event"+(i+1)+":","event"+(i+1)+"End");
			if (eventContent!=null) {
				short id = Tools.getShortProperty(eventContent,"id");
				byte type = Tools.getByteProperty(eventContent,"type");
				String name = Tools.getStrProperty(eventContent,"name");
				short[] area = Tools.getShortArrProperty(eventContent,"area");
				boolean auto = Tools.getBooleanProperty(eventContent,"auto");
				boolean loop = Tools.getBooleanProperty(eventContent,"loop");
				String[][] script = Tools.getStrLineArrEx2(eventContent,"script:","scriptEnd",null);
				int[] phaseNum = Tools.getIntArrProperty(eventContent,"phase");
				// Kept when it has no phase list or its list contains phase; an event without an
				// area is always dropped because the overlap checks index area[0..3].
				if ((phaseNum==null||Tools.intArrContain(phaseNum,phase))&&area!=null) {
					Event spEvent = new Event();
					spEvent.id = id;
					spEvent.type = type;
					spEvent.name = name;
					spEvent.area = area;
					spEvent.auto = auto;
					spEvent.loop = loop;
					spEvent.script = script;
					vc.addElement(spEvent);
				}
			}
		}
		//存档中的传送点简化成事件
		if (GameData.eventSave!=null) {
			for (int i = 0; i < GameData.eventSave.length; i++) {
				short[] tempIntArray =null;
				tempIntArray=Tools.splitStrToShortArr(GameData.eventSave[i],",");
				Event spEvent = new Event();
				spEvent.name = "换场景"+(i+1);
				spEvent.area = new short[]{(short)(tempIntArray[0]-12),(short)(tempIntArray[1]-12),24,24};
				spEvent.auto = true;
				spEvent.loop = true;
				// Target scene comes from the parallel GameData.sceneNumSave entry, with "1" as
				// the arrival position argument.
				spEvent.script = new String[][]{{"换场景",GameData.sceneNumSave[i],"1"}};
				vc.addElement(spEvent);
			}
		}
		//配置表场景切换
		if(GameData.seChangeFile==null){
			GameData.seChangeFile=Tools.readUTFFile("/bin/sceneChange.bin");
		}	
			// Section "S<n>A:" … "S<n>AEnd" for the current scene n gives one row per trigger
			// area, used directly as x, y, width, height.
			short[][] tempSht=Tools.getShortLineArrEx2(GameData.seChangeFile,"S"+GameData.sceneNum+"A:","S"+GameData.sceneNum+"AEnd","=");
		if (tempSht!=null) {
			short[][] connect=Tools.getShortLineArrEx2(GameData.seChangeFile,"Connect:","ConnectEnd","=");
			int pos=-1;
			for (int i = 0; i < tempSht.length; i++) {
				// pos is the first Connect row whose first value is the current scene, found once;
				// area i then reads row pos+i. The Connect rows for a scene must therefore be
				// consecutive and in the same order as its area rows: with pos 7, areas 0 and 1
				// use rows 7 and 8.
				if (pos<0) {
					for (int j = 0; j<connect.length; j++) {
	     				if (connect[j][0]==GameData.sceneNum) {
	      				pos=j;
	      				break;
	     				}
	   				}
				}
				Event spEvent = new Event();
				spEvent.name = "换场景"+(i+1);
				spEvent.area = tempSht[i];
				spEvent.auto = true;
				spEvent.loop = true;
				// Columns 2 and 3 of the Connect row supply the target scene and arrival position
				// for 换场景.
				spEvent.script = new String[][]{{"换场景",String.valueOf(connect[pos+i][2]),String.valueOf(connect[pos+i][3])}};
				vc.addElement(spEvent);
			}
		}
		  // events stays null when nothing was collected, which every loop over events checks for.
		  if (vc.size()>0) {
			 events = new Event[vc.size()];
			 vc.copyInto(events);
		  }
	}
	
	/**
	 * Starts an auto event when the box first enters its area. Nothing happens while a script
	 * runs, while gameState is not 1, during a fade, or without a lead role.
	 */
	public void checkAutoEvent(short[] roleBlock){
		if(!inEventAutoPlay){
			// A lead role with id 91 and no box supplied falls back to a box taken from its own
			// animation frame.
			if(GameData.teamRoles[GameData.firstRoleIndex]!=null&&((MySprite)GameData.teamRoles[GameData.firstRoleIndex]).id == 91 && roleBlock == null){
				roleBlock = GameData.teamRoles[GameData.firstRoleIndex].ani.getBlockByActFrame(3,0,1);
			}	
			if(SceneCanvas.self.game.gameState==1&&!SceneCanvas.self.game.fadeeffect.inFading()&&GameData.teamRoles[GameData.firstRoleIndex]!=null){
				newEvent = getTouchedEvent(roleBlock);
				if (newEvent!=null) {
					// After a teleport the newly touched event is marked as seen, so the branches
					// below find it equal to lastEvent and do not start it.
					if (ingoreEvent) {
						lastEvent=newEvent;
					}
					// Edge trigger: an event starts on entering from no area or on moving into a
					// different area; staying in the same area does nothing.
					if (lastEvent==null) {
						lastEvent = newEvent;
						if (lastEvent.auto) {
							if (Config.debug) {
							 System.out.println("执行事件:"+lastEvent.name);
							}
							doEvent(lastEvent);
						}
					}else if(lastEvent!=newEvent){
						 lastEvent = null;
						lastEvent = newEvent;
						if (lastEvent.auto) {
							if (Config.debug) {
							 System.out.println("执行事件:"+lastEvent.name);
							}
							doEvent(lastEvent);
						}
					} 
				} else {
					lastEvent = null;
					if (ingoreEvent) {
						ingoreEvent=false;
					}
				}
			}
		}
	}
	
	/**
	 * Returns the first event in array order that is auto, not yet finished and whose area
	 * intersects checkBox; null during a script or for a null box.
	 */
	private Event getTouchedEvent(short[] checkBox){
		if(!inEventAutoPlay&&checkBox!=null){
			for (int i = 0;events!=null&&i<events.length;i++) {
				if(Tools.checkBoxInter(events[i].area[0],events[i].area[1],events[i].area[2],events[i].area[3],checkBox[0],checkBox[1],checkBox[2],checkBox[3])&&events[i].auto&&!GameData.isFinishedEvent(events[i].id)){
					return events[i];
				}
			}
			return null;
		}
	return null;
	}
	
	/**
	 * Records the first unfinished non-auto event under checkBox in manualEvent and sets
	 * inManualEvent; both are cleared when none overlaps. During a script or with a null box the
	 * previous values are kept.
	 */
	public void checkManualEvent(short[] checkBox){
		if(!inEventAutoPlay&&checkBox!=null){
			boolean found = false;
			for (int i = 0;events!=null&&i<events.length;i++){
				if(Tools.checkBoxInter(events[i].area[0],events[i].area[1],events[i].area[2],events[i].area[3],checkBox[0],checkBox[1],checkBox[2],checkBox[3])&&!events[i].auto&&!GameData.isFinishedEvent(events[i].id)){
					inManualEvent = true;
					manualEvent = events[i];
					found = true;
					break;
				}
			}
			if(!found){
				inManualEvent = false;
				manualEvent = null;
			}
		}
	}
	
	/**
	 * Only auto events are started here; startEvent itself accepts any event.
	 */
	private void doEvent(Event eventTile){
		if(!inEventAutoPlay){
			if(eventTile.auto){
				startEvent(eventTile);
			}
		}
	}
	
	/**
	 * Resets the interpreter and begins eventObj at its first line, refused while a script runs or
	 * a battle object exists. nestedLayer and the two stacks are not reset here.
	 */
	public void startEvent(Event eventObj){
		if(!inEventAutoPlay&&SceneCanvas.self.game.battle==null){
			inEventAutoPlay = true;
			this.eventObj = eventObj;
			step = 0;
			prepStep = -1;
			// Clears the previous choice so a 选择了 check cannot match a choice made in an earlier
			// script.
			SceneCanvas.self.game.chatChooseStr=null;
			battleResult = -1;
			for (int j = 0;j<GameData.teamRoles.length ;j++) {
				GameData.teamRoles[j].setFrame(0);
			}

			// lastCondition starts true so a "{" before any condition opens a block that runs.
			lastCondition = true;
			conditionTag = 0;
			continueExecScript = 0;
			coopScriptCount = 0;
			toExecuteEvent = true;
			
			// Input is taken away from the player until stopEvent hands it back.
			SceneCanvas.self.game.keyCt = false;
		 }
	}
	
	/**
	 * Ends the script and returns input to the player; it does not mark the event finished, so
	 * callers that want that call checkFinishEvent first.
	 */
	private void stopEvent(){
		toExecuteEvent = false;
		eventObj = null;
		inEventAutoPlay = false;
		if (SceneCanvas.self.game!=null) {
			SceneCanvas.self.game.keyCt = true;
		}
	}
	
	/**
	 * Index of the next script line to run.
	 */
	short step;
	/**
	 * Highest line already started; a line runs only once even if executeEvent is called many
	 * times while it waits.
	 */
	short prepStep=-1;
	boolean remark;
	/**
	 * Runs lines in order within one call until a line leaves step unchanged. When line i advances
	 * step to i+1, iteration i+1 of the same loop finds step equal to i+1 and above prepStep, so
	 * it runs at once. A waiting line sets prepStep to its own index and is not repeated; the
	 * script resumes on a later call after something calls nextScript.
	 */
	public void executeEvent(){
		if(toExecuteEvent){
			if (doPause) {
		 		if (System.currentTimeMillis()-pauseStartTime<=pauseTime) {
		 			return;
		 		}
		 		doPause=false;
				nextScript(0);
		 	}
			for (int i = 0;eventObj!=null&&eventObj.script!=null&&i<eventObj.script.length;i++) {
				if (i==step&&step>prepStep) {
					prepStep=step;
					// Decremented before the line runs, so after 连续执行 with 2 the first following
					// line sees 1 and the second sees 0.
					if(continueExecScript>0){
						continueExecScript--;
					}
					if(!remark){
						if(eventObj.script[i][0].startsWith("/*")){
							remark = true;
							step++;
						}else{
							doCommonEvent(eventObj.script[i],0);
							
						}
					}else{
						if(eventObj.script[i][0].startsWith("*/")){
							remark = false;
							step++;
						}else{
							//全注释掉
							step++;
						}
					}
				}
			}
			// Past the last line: non-looping events are recorded as finished before the script
			// stops.
			if(eventObj!=null&&eventObj.script!=null&&step>eventObj.script.length-1){
				checkFinishEvent();
				stopEvent();
			}
		}
	}
	
	/**
	 * Only non-looping events with an id above zero are recorded, which makes getTouchedEvent and
	 * checkManualEvent skip them afterwards; generated scene-change events are looping and never
	 * recorded.
	 */
	private void checkFinishEvent(){
		if(eventObj!=null&&!eventObj.loop&&eventObj.id>0){
			GameData.addFinishedEvent(eventObj.id);
		}
	}
	
	/**
	 * Runs one command starting at script[startIndex]; token 0 is the command and the following
	 * tokens are its arguments. Condition commands that pass and have tokens left call this method
	 * again on the rest of the same line, so a single line can hold a condition and the action it
	 * guards.
	 */
	private void doCommonEvent(String[] script,int startIndex){
	 			// Closing brace: drops this depth's flag and choice, lowers the depth and moves
	 			// on. Braces are handled before the condition check, so nesting stays balanced
	 			// even inside a skipped block.
	 			if(script[startIndex].equals("}")){
				removeLastFromConditionStack();
			 	removeChooseStack();
			  if (nestedLayer > 0) {
			  	nestedLayer--;
			  }
			  nextScript(0);
			 }else if (script[startIndex].equals("{")){
			 	nestedLayer++;
			 	addToConditionStack(lastCondition);
			 	nextScript(0);
			 }else if(!getConditionFromStack()){//条件或选择结果不满足
			 	nextScript(0);
			 }else{
					if (Config.debug) {
		 		System.out.println("执行事件:"+script[startIndex]);
					}
					// nextScript(1) leaves the script waiting unless a 连续执行 countdown is active.
					if(script[startIndex].equals("对话")){
						SceneCanvas.self.game.doChat(script,startIndex+1);
						nextScript(1);
					}else if(script[startIndex].equals("角本战斗")){
						SceneCanvas.self.game.scripBattle = true;
						SceneCanvas.self.game.doBattle(script,startIndex+1);
					}else if(script[startIndex].equals("战斗")){
						//说明：
						//scrip[startIndex+1]表示要战斗的敌人id
						//战斗ID
						SceneCanvas.self.game.doBattle(script,startIndex+1);
					}else if(script[startIndex].equals("死亡战斗")){
						// The win counter is cleared before this battle starts.
						battleWinNum=0;
					 SceneCanvas.self.game.doOtherBattle(Tools.str2int(script[startIndex+1]));
					}else if(script[startIndex].equals("清除BOSS")||script[startIndex].equals("清除敌人")){
						SceneCanvas.self.game.bossFlash(Tools.str2int(script[startIndex+1]));
					}else if(script[startIndex].equals("复活角色")){
						SceneCanvas.self.game.reliveRoleId((Tools.str2int(script[startIndex+1])));
					}else if(script[startIndex].equals("增加阶段")){
						GameData.phase++;
						nextScript(0);
					}else if(script[startIndex].equals("更新阶段")){
						GameData.phase = Tools.str2byte(script[startIndex+1]);
						nextScript(0);
					}else if(script[startIndex].equals("去除事件")){
						GameData.addFinishedEvent(Tools.str2int(script[startIndex+1]));
						nextScript(0);
					}else if(script[startIndex].equals("恢复事件")){
						GameData.recoverEvent(Tools.str2int(script[startIndex+1]));
						nextScript(0);
					}else if(script[startIndex].equals("获取材料")){
						GameData.addStuff(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]));
						nextScript(0);
					}else if(script[startIndex].equals("获取道具")){
						GameData.addItem(Tools.str2int(script[startIndex+1]),1);
						nextScript(0);
					}else if(script[startIndex].equals("获取装备")){
						GameData.addEquipToBag(Tools.str2int(script[startIndex+1]),-1);
						nextScript(0);
					}else if (script[startIndex].equals("获取技能")) {
					 
						// Two arguments give every scene sprite with the layer type 1 and that id
						// the skill; one argument gives it to the lead role; with no argument
						// nothing is added and the script still advances.
						if(startIndex+2<=script.length-1){
							int npcId = Tools.str2int(script[startIndex+1]);
							int skill = Tools.str2int(script[startIndex+2]);
							for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
								if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType == 1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==npcId){
									GameData.addSkill((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j],skill);
								}
							}
						}else if(startIndex+1<=script.length-1){
							GameData.addSkill(GameData.teamRoles[GameData.firstRoleIndex],Tools.str2int(script[startIndex+1]));
						}
						nextScript(0);
					}else if(script[startIndex].equals("提示信息")){
						SceneCanvas.self.game.msg = new String[]{script[startIndex+1]};
						SceneCanvas.self.game.curNote = 0;
						SceneCanvas.self.game.gameState = 3;
					}else if(script[startIndex].equals("短信购买")){
						// Only the value 130 opens the board; any other value simply advances.
						if(Tools.str2int(script[startIndex+1])==130){
							Message.showSmsBoard("/bin/smsmenu.bin");
							SceneCanvas.self.game.smsBoard.smsBuy(6);
						}
						nextScript(0);
					}else if(script[startIndex].equals("失败处理")){
						GameData.dealBattleLose();
						nextScript(0);
					}else if(script[startIndex].equals("换场景2")||script[startIndex].equals("换场景")){
						SceneCanvas.self.game.keyCt= true;
						Game.nextRolePos=Tools.str2byte(script[startIndex+2]);
						SceneCanvas.self.game.gotoScene(Tools.str2short(script[startIndex+1]));
				 	}else if(script[startIndex].equals("瞬移")){
					short toX = Tools.str2short(script[startIndex+1]);
					short toY = Tools.str2short(script[startIndex+2]);
					ingoreEvent = true;
					for (int j = 0; GameData.teamRoles!=null&&j < GameData.teamRoles.length; j++) {
						GameData.teamRoles[j].xPosition = toX;
						if(j==0)
						{
							GameData.teamRoles[j].yPosition = toY;
						}
						else
						{
							GameData.teamRoles[j].yPosition = (short)(GameData.teamRoles[j-1].yPosition-GameData.teamRoles[GameData.firstRoleIndex].speed);
						}
							GameData.teamRoles[j].changeDirect(0);
							GameData.teamRoles[GameData.firstRoleIndex].initFollowCoord();
					}
					nextScript(0);
				}else if(script[startIndex].equals("转向")){
					GameData.teamRoles[GameData.firstRoleIndex].changeDirect(Tools.str2int(script[startIndex+1]));
					nextScript(0);
				}else if(script[startIndex].equals("NPC转向")){
					byte npcId = Tools.str2byte(script[startIndex+1]);
					byte dir = Tools.str2byte(script[startIndex+2]);
					for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
						if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType == 1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==npcId){
							((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).changeDirect(dir);
						}
					}
					nextScript(0);
				}else if(script[startIndex].equals("绘画章节")){
					SceneCanvas.self.game.showChapters(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]),Tools.str2int(script[startIndex+3]),Tools.str2int(script[startIndex+4]),Tools.str2int(script[startIndex+5]));
					nextScript(1);
				}else if(script[startIndex].equals("特写动画")){
					SceneCanvas.self.game.dopalyav(String.valueOf(script[startIndex+1]),Tools.str2int(script[startIndex+2]),Tools.str2int(script[startIndex+3]),Tools.str2int(script[startIndex+4]));
					nextScript(1);
				}else if(script[startIndex].equals("切换焦点")){
					SceneCanvas.self.game.dofreeScroll((Tools.str2int(script[startIndex+1])),(Tools.str2int(script[startIndex+2])));
					nextScript(1);
				}else if(script[startIndex].equals("还原焦点")){
					Config.freeScroll = false;
					nextScript(0);
				}else if(script[startIndex].equals("走动")){
					int roleId = GameData.heroId;
					int dir = Tools.str2int(script[startIndex+1]);
					MySprite ctrlRole = SceneCanvas.self.game.getSpriteFromSceneById(roleId);
					if(ctrlRole!=null){
						if(dir<4){
							if (GameData.sceneNum == 1) { 
										SceneCanvas.self.game.doWalk(ctrlRole,dir,1,Tools.str2int(script[startIndex+2]),0,0);
									}
									else
									{
										SceneCanvas.self.game.doWalk(ctrlRole,dir,3,Tools.str2int(script[startIndex+2]),0,0);
									}
						}else{
							if (GameData.sceneNum == 1) { 
										SceneCanvas.self.game.doWalk(ctrlRole,dir,1,Tools.str2int(script[startIndex+2]),Tools.str2int(script[startIndex+3]),Tools.str2int(script[startIndex+4]));
							}
							else
							{
										SceneCanvas.self.game.doWalk(ctrlRole,dir,3,Tools.str2int(script[startIndex+2]),Tools.str2int(script[startIndex+3]),Tools.str2int(script[startIndex+4]));
							}

						}
					}
					nextScript(1);
				}else if(script[startIndex].equals("人物走动")){
					int roleId = Tools.str2int(script[startIndex+1]);
					int dir = Tools.str2int(script[startIndex+2]);
					MySprite ctrlRole = SceneCanvas.self.game.getSpriteFromSceneById(roleId);
					if(ctrlRole!=null){
						if(dir<4){
							SceneCanvas.self.game.doWalk(ctrlRole,dir,3,Tools.str2int(script[startIndex+3]),0,0);
						}else{
							SceneCanvas.self.game.doWalk(ctrlRole,dir,3,Tools.str2int(script[startIndex+3]),Tools.str2int(script[startIndex+4]),Tools.str2int(script[startIndex+5]));
						}
					nextScript(1);
					}else{
						nextScript(2);
					}
				}else if(script[startIndex].equals("战斗胜利")||script[startIndex].equals("胜利动作")){
					if(battleResult==2){
						if(conditionTag == 0){
								conditionTag = 1;
						}
						if(startIndex+1 < script.length){
							doCommonEvent(script,startIndex+1);
						}else{
							nextScript(0);
						}
					}else{
							conditionTag = 2;
							nextScript(0);
					}
				}else if(script[startIndex].equals("战斗失败")||script[startIndex].equals("失败动作")){
					if(battleResult==0){
						if(conditionTag == 0){
								conditionTag = 1;
						}
						if(startIndex+1 < script.length){
							doCommonEvent(script,startIndex+1);
						}else{
							nextScript(0);
						}
					}else{
							conditionTag = 2;
							nextScript(0);
					}
				}else if(script[startIndex].equals("战斗逃跑")||script[startIndex].equals("逃跑动作")){
					if(battleResult==1){
						if(conditionTag == 0){
								conditionTag = 1;
						}
						if(startIndex+1 < script.length){
							doCommonEvent(script,startIndex+1);
						}else{
							nextScript(0);
						}
					}else{
							conditionTag = 2;
							nextScript(0);
					}
				}else if(script[startIndex].equals("对话中选择")){
					if (SceneCanvas.self.game.chatBoard==null) {
						SceneCanvas.self.game.chatBoard = new ChatMenu();
						SceneCanvas.self.game.chatBoard.baseInit();
					}
					SceneCanvas.self.game.chatBoard.chooseStr = new String[script.length-(startIndex+1)];
					for (int j = startIndex+1; j<script.length; j++) {
						SceneCanvas.self.game.chatBoard.chooseStr[j-(startIndex+1)]=script[j];
					}
					SceneCanvas.self.game.chatBoard.state = ChatMenu.STATE_CHOOSE;
					SceneCanvas.self.game.gameState = 2;
					SceneCanvas.self.game.chatBoard.visible=true;
					return;
				}else if(script[startIndex].equals("选择了")){
					if(SceneCanvas.self.game.chatChooseStr!=null&&SceneCanvas.self.game.chatChooseStr.equals(script[startIndex+1])){
						if(conditionTag == 0){
								conditionTag = 1;
						}
						if(startIndex+2 < script.length){
							doCommonEvent(script,startIndex+2);
						}else{
							nextScript(0);
						}
					}else{
						conditionTag = 2;
						nextScript(0);
					}

				}else if(script[startIndex].equals("加入任务")){
					if (GameData.addTask(Tools.str2short(script[startIndex+1]))) {
						nextScript(0);
					}
				}else if(script[startIndex].equals("移除任务")){
					if (GameData.removeTask(Tools.str2short(script[startIndex+1]))) {
						nextScript(0);
					}
				}else if(script[startIndex].equals("修改任务阶段")){
					int taskId = Tools.str2int(script[startIndex+1]);
					int record =-1;
					for (int i = 0; GameData.taskShortArr!=null&&i < GameData.taskShortArr.length; i++) {
						if(GameData.taskShortArr[i]==taskId){
						record =i;
						break;
						}
					}
					if(record >= 0&&GameData.teamTask[record]!=null)
					{
						if(Tools.str2int(script[startIndex+2])<=GameData.teamTask[record].phase){
							//修改阶段
							GameData.teamTask[record].finishNumber=Tools.str2byte(script[startIndex+2]);
							GameData.finishPhase[record] = Tools.str2short(script[startIndex+2]);
						}
					}
						nextScript(0);
				}else if (script[startIndex].equals("任务阶段")) {
						 int taskId = Tools.str2int(script[startIndex+1]);
						 String compare=script[startIndex+2];
						 int tempNumber=Tools.str2int(script[startIndex+3]);
					int record =-1;
						for (int i = 0; GameData.taskShortArr!=null&&i < GameData.taskShortArr.length; i++) {
							if(GameData.taskShortArr[i]==taskId){
							record =i;
							break;
							}
						}
						if (record >= 0) {
							//已加任务且进度达到判断
							if(compare.equals("等于")){
								if (GameData.teamTask[record].finishNumber==tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+4 < script.length){
										doCommonEvent(script,startIndex+4);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
							}else if(compare.equals("小于")){
								if (GameData.teamTask[record].finishNumber<tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+4 < script.length){
										doCommonEvent(script,startIndex+4);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
				}
				else if(script[startIndex].equals("获取经验")){
					GameData.teamRoles[GameData.firstRoleIndex].statusData[1]+=Tools.str2short(script[startIndex+1]);
					//经验数字显示
					SceneCanvas.self.game.addExp=true;
					SceneCanvas.self.game.expHight=10;
					SceneCanvas.self.game.expNumber=Tools.str2short(script[startIndex+1]);
					nextScript(0);
				}else if(script[startIndex].equals("已发生事件")){
						int  eventId= Tools.str2int((script[startIndex+1]));
						if (Tools.intArrContain(GameData.finishedEvent,eventId)) {
							if(conditionTag == 0){
									conditionTag = 1;
							}
							if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
				 }else if(script[startIndex].equals("未发生事件")){
				 		int  eventId= Tools.str2int((script[startIndex+1]));
				 		if (!Tools.intArrContain(GameData.finishedEvent,eventId)) {
				 			if(conditionTag == 0){
								conditionTag = 1;
						}
				 			if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
				 		}else{
				 			conditionTag = 2;
							nextScript(0);
				 		}
				 }else if (script[startIndex].equals("有标志")) {
						if (Message.sreamControl) {
							if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
						}else{
						 conditionTag = 2;
							nextScript(0);
						}
				}else if (script[startIndex].equals("无标志")) {
					 if(!Message.sreamControl){
							if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
					 }else{
					 		conditionTag = 2;
							nextScript(0);
					 }
				}else if(script[startIndex].equals("人物洗点")){
						int roleId =Tools.str2int(script[startIndex+1])-1;
						//加入归还点
						GameData.teamRoles[roleId].statusData[15] += GameData.teamRoles[roleId].statusData[11];
						GameData.teamRoles[roleId].statusData[11] =0;
						GameData.teamRoles[roleId].statusData[15] += GameData.teamRoles[roleId].statusData[12];
						GameData.teamRoles[roleId].statusData[12] =0;
						GameData.teamRoles[roleId].statusData[15] += GameData.teamRoles[roleId].statusData[13];
						GameData.teamRoles[roleId].statusData[13] =0;
						GameData.teamRoles[roleId].statusData[15] += GameData.teamRoles[roleId].statusData[14];
						GameData.teamRoles[roleId].statusData[14] =0;
						GameData.updateSprite(GameData.teamRoles[roleId]);
						nextScript(0);
				}else if(script[startIndex].equals("连胜次数")){
			 	 String compare=script[startIndex+1];
						 int tempNumber=Tools.str2int(script[startIndex+2]);
						 if(compare.equals("大于等于")){
						 	if (battleWinNum>=tempNumber) {
						 		if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
						 	}else{
						 		conditionTag = 2;
								nextScript(0);
						 	}
						}else if(compare.equals("小于")){
								if (battleWinNum<tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}else if(compare.equals("等于")){
								if (battleWinNum==tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}
							
					}else if(script[startIndex].equals("清空回合")){
						battleWinNum=0;
						nextScript(0);
				}else if(script[startIndex].equals("宠物数量")){
						 	 String compare=script[startIndex+1];
							 int record = 0;
							 if (GameData.myPet!=null) {
							 	record = GameData.myPet.length;
							 }
							 if(compare.equals("大于等于")){
							 	if (record>=GameData.maxPetNumber) {
							 		if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
							 	}else{
							 		conditionTag = 2;
							 		nextScript(0);
							 	}
							}else if(compare.equals("小于")){
									if (record<GameData.maxPetNumber) {
										if(conditionTag == 0){
											conditionTag = 1;
										}
										if(startIndex+3 < script.length){
											doCommonEvent(script,startIndex+3);
										}else{
											nextScript(0);
										}
									}else{
										conditionTag = 2;
										nextScript(0);
									}
							}
						}else if(script[startIndex].equals("随机结果")){
			 	 String compare=script[startIndex+1];
						 int tempNumber=Tools.str2int(script[startIndex+2]);
						 if(compare.equals("大于")){
						 	if (GambNum>tempNumber) {
						 		if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
						 	}else{
						 		conditionTag = 2;
								nextScript(0);
						 	}
						}else if(compare.equals("小于")){
								if (GambNum<tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}else if(compare.equals("等于")){
								if (GambNum==tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}
					}else if(script[startIndex].equals("随机数")){
						GambNum=MyTools.getRandInt(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]));
						nextScript(5);
				}else if (script[startIndex].equals("有道具")) {
						if (GameData.getItemCount(Tools.str2int(script[startIndex+1]))>0) {
							if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
						}else{
						 conditionTag = 2;
								nextScript(0);
						}
				}else if (script[startIndex].equals("无道具")) {
				 		if (GameData.getItemCount(Tools.str2int(script[startIndex+1]))<=0) {
				 			if(conditionTag == 0){
								conditionTag = 1;
							}
				 			if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
				 		}else{
				 			conditionTag = 2;
							nextScript(0);
				 		}
						}else if (script[startIndex].equals("有技能")) {
							int RoleIndex=Tools.str2int((script[startIndex+1]));
							int SkillNum=Tools.str2int((script[startIndex+2]));
							boolean result;
	 							if (Tools.intArrContain(GameData.teamRoles[RoleIndex].mySkill,SkillNum)) {
	 								result = true;
	 							}else {
	 								result = false;
	 							}
				 		 if (result) {
						 if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+3 < script.length){
								doCommonEvent(script,startIndex+3);
							}else{
								nextScript(0);
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
						
						}else if (script[startIndex].equals("无技能")) {
						if (!Game.haveSkill(Tools.str2int(script[startIndex+1]))) {
							if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
						
						}
						else if (script[startIndex].equals("扣除道具")) {
				 		GameData.removeItem(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]));
				 		nextScript(0);
						}else if (script[startIndex].equals("扣除材料")) {
				 		GameData.removeStuff(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]));
				 		nextScript(0);
						}else if (script[startIndex].equals("扣除装备")) {
	 					GameData.removeEquip(Tools.str2int(script[startIndex+1]));
			 		nextScript(0);
						}else if(script[startIndex].equals("结束任务")||script[startIndex].equals("结束脚本")){
							stopEvent();
						}else if(script[startIndex].equals("二周目")){
						 	 							 	 String compare=script[startIndex+1];
						 int tempNumber=GameData.gameRepeat;
						 if(compare.equals("大于")){
						 	if (tempNumber>Tools.str2int(script[startIndex+2])) {
						 		if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
						 	}else{
						 		conditionTag = 2;
								nextScript(0);
						 	}
						}else if(compare.equals("小于")){
								if (tempNumber<Tools.str2int(script[startIndex+2])) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}else if(compare.equals("等于")){
								if (tempNumber==Tools.str2int(script[startIndex+2])) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}
						}else if(script[startIndex].equals("游戏存档")){
							//SaveGame
							GameData.saveRmsInfo((byte)0);
							GameData.save((byte)0);
							nextScript(5);
						}else if(script[startIndex].equals("游戏结局")){
									if(Main.music!=null)
									{
										Main.music.stopSound();
									}
									SceneCanvas.self.game.endingNum = (byte)Tools.str2byte(script[startIndex+1]);
									SceneCanvas.self.game.state = 3;
									SceneCanvas.self.game.loadGameWinRes();
						}else if(script[startIndex].equals("游戏结局1")){
									if(Main.music!=null)
									{
										Main.music.stopSound();
									}
									SceneCanvas.self.game.endingNum = (byte)Tools.str2byte(script[startIndex+1]);
									// A gameRepeat of 2 sets GameData.gameEnd; otherwise gameState
									// becomes 9. Unlike 游戏结局, the script then advances.
									if (GameData.gameRepeat==2) {
										GameData.gameEnd=true;
									} else {
										SceneCanvas.self.game.gameState = 9;
									}
									SceneCanvas.self.game.loadGameWinRes();
									nextScript(0);
						}else if(script[startIndex].equals("隐藏队员")){
						for (int j = 0; j<GameData.teamRoles.length ;j++) {
		   							if (j!=GameData.firstRoleIndex) {
		   					GameData.teamRoles[j].visible = false;
		   							}
		   						}
		   						nextScript(0);
						}else if(script[startIndex].equals("显示队员")){
						for (int j = 0; j<GameData.teamRoles.length ;j++) {
		   							if (j!=GameData.firstRoleIndex) {
		   						GameData.teamRoles[j].visible = true;
		   							}
		   						}
		   						nextScript(0);
						}else if(script[startIndex].equals("屏幕闪烁")){
		   			SceneCanvas.self.game.Screenflick=true;
		   			SceneCanvas.self.game.battleCounter = 5;
		   			nextScript(1);
						}else if(script[startIndex].equals("场景抖动")){
							SceneCanvas.self.game.cityShock=true;
							nextScript(0);
						}else if(script[startIndex].equals("场景抖动停")){
							SceneCanvas.self.game.cityShock=false;
							nextScript(0);
						}else if(script[startIndex].equals("加入队伍")){
							//加入队伍
							int roleId = Tools.str2int(script[startIndex+1]);
							boolean found = false;
							for (int i = 0;i<SceneCanvas.self.game.spriteLayer.sprites.length ;i++) {
								if(((MyLayer)SceneCanvas.self.game.spriteLayer.sprites[i]).id==roleId&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType==1){
									found = true;
									MySprite tempSprite = (MySprite)SceneCanvas.self.game.spriteLayer.sprites[i];
									GameData.loadSpriteData(tempSprite);
									GameData.addTeamRole(tempSprite);
									tempSprite.stopAutoMove();
									if(tempSprite.id==2||tempSprite.id==3||tempSprite.id==4||tempSprite.id==5){
										GameData.updateSprite(tempSprite);
										tempSprite.statusData[3] = tempSprite.statusData[16];
										tempSprite.statusData[5] = tempSprite.statusData[17];
									}
									break;
								}
							}
							if (!found) {
								MySprite sprite = GameData.getSpriteById(roleId);
								GameData.addTeamRole(sprite);
								SceneCanvas.self.game.spriteLayer.addSprite(sprite);
								GameData.updateSprite(sprite);
								sprite.statusData[3] = sprite.statusData[16];
								sprite.statusData[5] = sprite.statusData[17];
							}
							nextScript(0);
						}else if(script[startIndex].equals("播放指定音乐")){
							SceneCanvas.self.game.stopBackMusic();
		    		GameData.music = String.valueOf(script[startIndex+1]);
		    		SceneCanvas.self.game.playBackMusic();
		    		nextScript(0);
						}else if(script[startIndex].equals("还原音乐")){
							SceneCanvas.self.game.stopBackMusic();
		    		SceneCanvas.self.game.playBackMusic();
		    		nextScript(0);
						}else if(script[startIndex].equals("离开队伍")){
							// NPC auto-walk is restarted for all NPCs after the role leaves.
							GameData.removeTeamRole(Tools.str2int(script[startIndex+1]));
							SceneCanvas.self.game.startAllNpcAutoWalk();
							nextScript(0);
						}else if(script[startIndex].equals("属性加点")){
							SceneCanvas.self.game.eventBoard=true;
							Controller.showStatusBoard();
						}else if(script[startIndex].equals("元素加点")){
							SceneCanvas.self.game.ysBoard=true;
						Controller.showStatusBoard();
						}else if(script[startIndex].equals("宠物查看")) {
							SceneCanvas.self.game.enterPetMail("宠物查看");
						}else if(script[startIndex].equals("宠物技能")) {
								SceneCanvas.self.game.enterShop("宠物技能",Tools.str2int(script[startIndex+1]));
						}else if(script[startIndex].equals("寄宠物")) {
							SceneCanvas.self.game.enterPetMail("寄宠物");
						}else if(script[startIndex].equals("取宠物")) {
							SceneCanvas.self.game.enterPetMail("取宠物");
						}else if(script[startIndex].equals("雇佣")){
								SceneCanvas.self.game.enterShop("雇佣",Tools.str2int(script[startIndex+1]));
						}else if(script[startIndex].equals("解雇")){
								SceneCanvas.self.game.enterShop("解雇",11);
						}else if(script[startIndex].equals("买材料")){
								SceneCanvas.self.game.enterShop("买材料",Tools.str2int(script[startIndex+1]));
						}else if(script[startIndex].equals("卖材料")){
								SceneCanvas.self.game.enterShop("卖材料",0);
						}else if(script[startIndex].equals("买道具")){
								SceneCanvas.self.game.enterShop("买道具",Tools.str2int(script[startIndex+1]));
						}else if(script[startIndex].equals("卖道具")){
								SceneCanvas.self.game.enterShop("卖道具",0);
						}else if(script[startIndex].equals("买装备")){
								SceneCanvas.self.game.enterShop("买装备",Tools.str2int(script[startIndex+1]));
		    		SceneCanvas.self.game.shopEquipRank = 1;
						}else if(script[startIndex].equals("买特殊装备")){
								SceneCanvas.self.game.enterShop("买特殊装备",Tools.str2int(script[startIndex+1]));
								SceneCanvas.self.game.shopEquipRank = (byte)Tools.str2int((script[startIndex+2]));
						}else if(script[startIndex].equals("卖装备")){
								SceneCanvas.self.game.enterShop("卖装备",0);
						}else if(script[startIndex].equals("升级武器")){
								SceneCanvas.self.game.enterShop("升级武器",11);
						}else if(script[startIndex].equals("升级防具")){
								SceneCanvas.self.game.enterShop("升级防具",11);
						}else if(script[startIndex].equals("升级首饰")){
								SceneCanvas.self.game.enterShop("升级首饰",11);
						}else if(script[startIndex].equals("镶嵌")){
								SceneCanvas.self.game.enterShop("镶嵌",11);
						}else if(script[startIndex].equals("拆卸")){
								SceneCanvas.self.game.enterShop("拆卸",11);
						}else if(script[startIndex].equals("改变属性")){
	   				int roleId = Tools.str2int(script[startIndex+1]);
	   				int propIndex = Tools.str2int(script[startIndex+2]);
	   				int changeValue = Tools.str2int(script[startIndex+3]);
	   				for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
	   					if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType==1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==roleId){
	   						if (propIndex<((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).statusData.length) {
	   							((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).statusData[propIndex]+=changeValue;
	   							GameData.updateRoleData(new MySprite[]{(MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]});
	   							break;
	   						}else{
	   							System.out.println("改变属性越界,越界属性index"+propIndex);
	   						}
	   					}
	   				}
	   				nextScript(0);
						}else if(script[startIndex].equals("移除NPC")){
							short npcId = Tools.str2short(script[startIndex+1]);
	   				for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
	   					if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType==1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==npcId){
	   						SceneCanvas.self.game.spriteLayer.removeSprite(SceneCanvas.self.game.spriteLayer.sprites[j]);
	   					}
	   				}
	   				SceneCanvas.self.game.spriteLayer.sortSprite();
	   				SceneCanvas.self.game.spriteLayer.clearDeleted();
	   				nextScript(0);
						}else if(script[startIndex].equals("改复活点")){
							GameData.liveBackScene = Tools.str2short(script[startIndex+1]);
		    		GameData.liveBackPos = Tools.str2byte(script[startIndex+2]);
		    		nextScript(0);
						}else if(script[startIndex].equals("道具数量")){
	   			short itemNum = Tools.str2short(script[startIndex+1]);
	   			String compare= script[startIndex+2];
	   			int itemCount = Tools.str2int(script[startIndex+3]);
	   			if(compare.equals("大于")){
	   				if (GameData.getItemCount(itemNum)>itemCount) {
	   					if(conditionTag == 0){
								conditionTag = 1;
							}
	   					if(startIndex+4 < script.length){
								doCommonEvent(script,startIndex+4);
	   					}else{
							nextScript(0);
	   					}
	   				}else{
	   				 conditionTag = 2;
	   					nextScript(0);
	   				}
	   			}else if(compare.equals("小于")){
	   					if (GameData.getItemCount(itemNum)<itemCount) {
	   						if(conditionTag == 0){
								conditionTag = 1;
	   						}
	   						if(startIndex+4 < script.length){
								doCommonEvent(script,startIndex+4);
	   						}else{
								nextScript(0);
	   						}
	   					}else{
	   					conditionTag = 2;
	   					nextScript(0);
	   					}
	   			}else{
						nextScript(0);
					}
	   		}else if(script[startIndex].equals("材料数量")){
	   			short stuffNum = Tools.str2short(script[startIndex+1]);
	   			String compare= script[startIndex+2];
	   			int stuffCount = Tools.str2int(script[startIndex+3]);
	   			if(compare.equals("大于")){
	   				if (GameData.getStuffCount(stuffNum)>stuffCount) {
	   					if(conditionTag == 0){
								conditionTag = 1;
	   					}
	   					if(startIndex+4 < script.length){
								doCommonEvent(script,startIndex+4);
	   					}else{
							nextScript(0);
	   					}
	   				}else{
	   					conditionTag = 2;
	   					nextScript(0);
	   				}
	   			}else if(compare.equals("小于")){
	   				if (GameData.getStuffCount(stuffNum)<stuffCount) {
	   					if(conditionTag == 0){
								conditionTag = 1;
	   					}
	   					if(startIndex+4 < script.length){
								doCommonEvent(script,startIndex+4);
	   					}else{
	   					nextScript(0);
	   					}
	   				}else{
	   					conditionTag = 2;
	   					nextScript(0);
	   				}
	   			}else{
				nextScript(0);
					}
	   		}else if(script[startIndex].equals("判断属性")){
	   			int roleId = Tools.str2int(script[startIndex+1]);
	   			int propIndex = Tools.str2int(script[startIndex+2]);
	   			String compare= script[startIndex+3];
	   			int compareTo = Tools.str2int(script[startIndex+4]);
	   			if(compare.equals("大于")){
	   				boolean found = false;
	   				for (int j = 0;GameData.roleDatas!=null&&j<GameData.roleDatas.length ;j++) {
	   					if(GameData.roleDatas[j].id==roleId){
	   						if(GameData.roleDatas[j].statusData[propIndex]>compareTo){
	   							if(conditionTag == 0){
										conditionTag = 1;
	   							}
	   							if(startIndex+5 < script.length){
										doCommonEvent(script,startIndex+5);
	   							}else{
									nextScript(0);
	   							}
	   						found = true;
	   						break;
	   						}else{
	   							conditionTag = 2;
	   						}
	   					}
	   				}
	   				if (!found) {
	   					nextScript(0);
	   				}
	   			}else if(compare.equals("小于")){
	   				boolean found = false;
	   				for (int j = 0;GameData.roleDatas!=null&&j<GameData.roleDatas.length ;j++) {
	   					if(GameData.roleDatas[j].id==roleId){
	   						if(GameData.roleDatas[j].statusData[propIndex]<compareTo){
	   							if(conditionTag == 0){
										conditionTag = 1;
	   							}
	   							if(startIndex+5 < script.length){
										doCommonEvent(script,startIndex+5);
	   							}else{
									nextScript(0);
	   							}
	   						found = true;
	   						break;
	   						}else{
	   							conditionTag = 2;
	   						}
	   					}
	   				}
	   				if (!found) {
	   					nextScript(0);
	   				}
	   			}else{
					nextScript(0);
				}
	   		}else if(script[startIndex].equals("播放动作")){
	   			int roleId = Tools.str2int(script[startIndex+1]);
	   			int actId = Tools.str2int(script[startIndex+2]);
	   			int playCount;
	   			if(startIndex+3<script.length){
	   				playCount = Tools.str2int(script[startIndex+3]);
	   			}else{
	   				playCount = 1;
	   			}
	   			for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
	   				if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType==1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==roleId){
	   					((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).ani.setFrame(0);
	   					((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).ani.setAct(actId);
	   					((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).actNum = actId;
	   					((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).actPlayCount = playCount;
	   					((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).inActPlaying = true;
	   					break;
	   				}
	   			}
						}else if(script[startIndex].equals("飞行")){
							if (GameData.sceneNum == 1) { 
									GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleSmallFlyBodys,1);
							}
							else
							{
									GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleFlyBodys,1);
							}
							for (int i = 0; i<GameData.teamRoles.length ;i++) {
								if (i!=GameData.firstRoleIndex) {
									GameData.teamRoles[i].visible=false;
								}
							}
	   			nextScript(5);
						}else if(script[startIndex].equals("降落")){
							if (GameData.sceneNum == 1) { 
									GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleSmallBodys,1);
							}
							else
							{
									GameData.teamRoles[GameData.firstRoleIndex].ani.readFile(GameData.roleBodys[0],1);
						 		for (int i = 0; i<GameData.teamRoles.length ;i++) {
									if (i!=GameData.firstRoleIndex) {
										GameData.teamRoles[i].setPosition(GameData.teamRoles[GameData.firstRoleIndex].xPosition,GameData.teamRoles[GameData.firstRoleIndex].yPosition);
										GameData.teamRoles[i].visible=true;
									}
								}
							}
			 		
	   			nextScript(5);
						}else if(script[startIndex].equals("高级休息")){
							for (int j = 0; j<GameData.teamRoles.length ;j++) {
		   							GameData.teamRoles[j].statusData[3]=GameData.teamRoles[j].statusData[16];
		   							GameData.teamRoles[j].statusData[5]=GameData.teamRoles[j].statusData[17];
		   						}
		   						GameData.updateRoleData(GameData.teamRoles);
		   						for (int k = 0; GameData.myPet!=null&&k<GameData.myPet.length; k++) {
		   							GameData.myPet[k].petStData[1] = GameData.myPet[k].petStData[2];
		   							GameData.myPet[k].petStData[18] = GameData.myPet[k].petStData[19];	
	   							}
	   							GameData.updatePetData(GameData.myPet);
	   							SceneCanvas.self.game.sleepCounter = 30;
	   							SceneCanvas.self.game.sleeping = true;
						}else if(script[startIndex].equals("休息")){
							for (int j = 0; j<GameData.teamRoles.length ;j++) {
		   							GameData.teamRoles[j].statusData[3]=GameData.teamRoles[j].statusData[16];
		   						}
		   						GameData.updateRoleData(GameData.teamRoles);
		   						for (int k = 0; GameData.myPet!=null&&k<GameData.myPet.length; k++) {
		   							GameData.myPet[k].petStData[1] = GameData.myPet[k].petStData[2];
		   						}
		   						GameData.updatePetData(GameData.myPet);
		   						SceneCanvas.self.game.sleepCounter = 30;
	   							SceneCanvas.self.game.sleeping = true;
						}else if(script[startIndex].equals("载入人物")){
							//载入人物
							int roleId = Tools.str2int(script[startIndex+1]);
							int x=Tools.str2int(script[startIndex+2]);
							int y=Tools.str2int(script[startIndex+3]);
							int faceto=Tools.str2int(script[startIndex+4]);
							boolean found = false;
							for (int i = 0;i<SceneCanvas.self.game.spriteLayer.sprites.length ;i++) {
								if(((MyLayer)SceneCanvas.self.game.spriteLayer.sprites[i]).id==roleId&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType==1){
									found = true;
									GameData.loadSpriteData((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]);
									((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).xPosition=(short)x;
									((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).yPosition=(short)y;
									((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).changeDirect(faceto);
									((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).stopAutoMove();
									break;
								}
							}
							if (!found) {
								MySprite sprite = GameData.getSpriteById(roleId);
									GameData.loadSpriteData(sprite);
									sprite.xPosition=(short)x;
									sprite.yPosition=(short)y;
									sprite.changeDirect(faceto);
									sprite.stopAutoMove();
								SceneCanvas.self.game.spriteLayer.addSprite(sprite);
							}
							nextScript(0);
						}else if(script[startIndex].equals("有装备")){
							if (GameData.haveEquip(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]))) {
								if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
							}else{
								conditionTag = 2;
								nextScript(0);
							}
						}else if(script[startIndex].equals("无装备")){
							if (!GameData.haveEquip(Tools.str2int(script[startIndex+1]),Tools.str2int(script[startIndex+2]))) {
								if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
							}else{
								conditionTag = 2;
								nextScript(0);
							}
						}else if(script[startIndex].equals("有技能")){
							if (GameData.haveSkill(GameData.teamRoles[GameData.firstRoleIndex],Tools.str2int(script[startIndex+1]))) {
								if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+3 < script.length){
								doCommonEvent(script,startIndex+3);
							}else{
								nextScript(0);
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
						}else if(script[startIndex].equals("有宠物")){
							if (GameData.havePet(Tools.str2int(script[startIndex+1]))) {
								if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+2 < script.length){
									doCommonEvent(script,startIndex+2);
								}else{
									nextScript(0);
								}
							}else{
								conditionTag = 2;
								nextScript(0);
							}
						}else if(script[startIndex].equals("有战宠")){
							if (GameData.canBtNum>0) {
								if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+1 < script.length){
									doCommonEvent(script,startIndex+1);
								}else{
									nextScript(0);
								}
							}else{
								conditionTag = 2;
								nextScript(0);
							}
						}else if(script[startIndex].equals("无战宠")){
							if (GameData.canBtNum==0) {
								if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+1 < script.length){
									doCommonEvent(script,startIndex+1);
								}else{
									nextScript(0);
								}
							}else{
								conditionTag = 2;
								nextScript(0);
							}
						}else if(script[startIndex].equals("无任务")){
					if (!Tools.intArrContain(GameData.taskShortArr,Tools.str2int(script[startIndex+1]))) {
						if(conditionTag == 0){
									conditionTag = 1;
								}
						if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
					}else{
						conditionTag = 2;
						nextScript(0);
					}
				}else if (script[startIndex].equals("是否装备")) {
						if (GameData.teamRoles[GameData.firstRoleIndex].equip[2]!=null&&GameData.teamRoles[GameData.firstRoleIndex].equip[0]!=null) {
							if(conditionTag == 0){
								conditionTag = 1;
							}
							if(startIndex+1 < script.length){
								doCommonEvent(script,startIndex+1);
							}else{
								nextScript(0);
							}
						}else{
							conditionTag = 2;
							nextScript(0);
						}
				}else if (script[startIndex].equals("必败战斗")) {
						mustLose=true;
						SceneCanvas.self.game.doBattle(script,startIndex+1);
				}else if (script[startIndex].equals("金钱数量")) {
	 			String compare=script[startIndex+1];
						 int tempNumber=Tools.str2int(script[startIndex+2]);
						 if(compare.equals("大于")){
						 	if (GameData.money>tempNumber) {
						 		if(conditionTag == 0){
									conditionTag = 1;
								}
								if(startIndex+3 < script.length){
									doCommonEvent(script,startIndex+3);
								}else{
									nextScript(0);
								}
						 	}else{
						 		conditionTag = 2;
								nextScript(0);
						 	}
						}else if(compare.equals("小于")){
								if (GameData.money<tempNumber) {
									if(conditionTag == 0){
										conditionTag = 1;
									}
									if(startIndex+3 < script.length){
										doCommonEvent(script,startIndex+3);
									}else{
										nextScript(0);
									}
								}else{
									conditionTag = 2;
									nextScript(0);
								}
						}else{
							nextScript(0);
						}
				}else if (script[startIndex].equals("平移")) {
	   			short roleId = Tools.str2short(script[startIndex+1]);
	   			byte dir = Tools.str2byte(script[startIndex+2]);
	   			MySprite ctrlRole = null;
	   			for (int j = 0;SceneCanvas.self.game.spriteLayer.sprites!=null&&j<SceneCanvas.self.game.spriteLayer.sprites.length;j++) {
	   				if(SceneCanvas.self.game.spriteLayer.sprites[j].layerType==1&&((MySprite)SceneCanvas.self.game.spriteLayer.sprites[j]).id==roleId){
	   					ctrlRole = (MySprite)SceneCanvas.self.game.spriteLayer.sprites[j];
	   					break;
	   				}
	   			}
	   			if(ctrlRole!=null){
	   				switch(dir){
	   					case 0: //下
	   						ctrlRole.yPosition+=Tools.str2int(script[startIndex+3]);
	   						break;
	   					case 1:	//上
	   						ctrlRole.yPosition-=Tools.str2int(script[startIndex+3]);
	   						break;
	   					case 2:	//左
	   						ctrlRole.xPosition-=Tools.str2int(script[startIndex+3]);
	   						break;
	   					case 3:	//右
	   						ctrlRole.xPosition+=Tools.str2int(script[startIndex+3]);
	   						break;
	   					default:
	   						break;
	   				}
	   			}
	   			nextScript(0);
				}else if (script[startIndex].equals("连续执行")) {
						nextScript(0);
						continueExecScript = Tools.str2short(script[startIndex+1]);
						coopScriptCount = continueExecScript;
		 }else if (script[startIndex].equals("变速走动")) {
					int roleId = Tools.str2int(script[startIndex+1]);
					int speed = Tools.str2int(script[startIndex+2]);
					int dir = Tools.str2int(script[startIndex+3]);
					MySprite ctrlRole = SceneCanvas.self.game.getSpriteFromSceneById(roleId);
					if(ctrlRole!=null){
						if(dir<4){
					 		SceneCanvas.self.game.doWalk(ctrlRole,dir,speed,Tools.str2int(script[startIndex+4]),0,0);
						}else{
					 		SceneCanvas.self.game.doWalk(ctrlRole,dir,speed,Tools.str2int(script[startIndex+4]),Tools.str2int(script[startIndex+5]),Tools.str2int(script[startIndex+6]));
						}
		 }
		 				 nextScript(1);
				}else if(script[startIndex].equals("改变金钱")){
	   			int change=Tools.str2int(script[startIndex+1]);
	   			// A negative change can lower money to zero but never below.
	   			GameData.money+=change;
	   			if (GameData.money<0) {
	   				GameData.money =0;
	   			}
	   			nextScript(0);
				}else if(script[startIndex].equals("继承条件")){
					if (lastCondition) {
						doCommonEvent(script,startIndex+1);
					}else{
						nextScript(0);
					}
				}else if(script[startIndex].equals("播放背景音乐")){
					if (Main.self.playMusic&&Main.music!=null) {
		    			Main.music.playSound();
					}
					nextScript(0);
				}else if(script[startIndex].equals("停止背景音乐")){
					if (Main.self.playMusic&&Main.music!=null) {
					  Main.music.stopSound();
					}
					nextScript(0);
				}else if(script[startIndex].equals("自定义名称")){
					SceneCanvas.self.game.defineName=new CustomName();
					SceneCanvas.self.game.defineName.defineName();
				}
				else if(script[startIndex].equals("显示封面"))
				{
			  	nextScript(0); 
			  	GameData.isInChap=false;
			  	GameData.startAni=true;
			  	GameData.saveForever(GameData.smssave);
		  		SceneCanvas.self.game.state = 0;
		  		if(SceneCanvas.self.game != null){
						SceneCanvas.self.game.stopBackMusic();
				}
		  		Main.self.showCover();
		  		GameData.clearAllData();
		  		if(Config.playMusic)
					{
						Main.self.playMusic(MyConfig.TitlesMusic,-1,Config.musicVolumn);
					}
				}
				else if (script[startIndex].equals("上下拉屏")) {
					SceneCanvas.self.game.screenLa=true;
					SceneCanvas.self.game.maxLaNum=Tools.str2short(script[startIndex+1]);
					nextScript(1);
				}
				else if (script[startIndex].equals("恢复拉屏")) {
		   		SceneCanvas.self.game.reScreen = true;
		   		nextScript(1);
				}
				else if (script[startIndex].equals("改变主角")) {
					if (GameData.heroId != Tools.str2short(script[startIndex+1])) {
						GameData.heroId = Tools.str2short(script[startIndex+1]);
					}
					nextScript(0);
				}else if (script[startIndex].equals("控制抖动")) {
						int roleID = Tools.str2int(script[startIndex+1]);
						for (int i = 0; i<SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
							if(((MyLayer)SceneCanvas.self.game.spriteLayer.sprites[i]).id==roleID&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType==1){
							((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).roleShake=!((MySprite)SceneCanvas.self.game.spriteLayer.sprites[i]).roleShake;
							}
						}
						nextScript(0);
				}else if (script[startIndex].equals("载入宠物")) {
							int petId=Tools.str2int(script[startIndex+1]);
	   					GameData.addteamPet(petId,-1);
	   					nextScript(0);
			}else if (script[startIndex].equals("移除宠物")) {
	 			int petId=Tools.str2int(script[startIndex+1]);
	 			for (int i = 0;GameData.myPet!=null&&i<GameData.myPet.length ;i++) {
	  				if(GameData.myPet[i].id==petId){
	  					GameData.removeTeamPet(GameData.myPet[i].onlyId,0);
	  					break;
	  				}
	 			}
	 			nextScript(0);
			}else if (script[startIndex].equals("开始下雨")) {
				SceneCanvas.self.game.showRain();
				nextScript(1);
			}else if (script[startIndex].equals("结束下雨")) {
			 	SceneCanvas.self.game.rainCt = false;
					SceneCanvas.self.game.rain=null;
					nextScript(0);
			} 
			else if (script[startIndex].equals("有同伴"))
			{
				boolean result=false;
				int roleID = Tools.str2int(script[startIndex+1]);
				for (int i = 0; i<SceneCanvas.self.game.spriteLayer.sprites.length; i++) {
					if(((MyLayer)SceneCanvas.self.game.spriteLayer.sprites[i]).id==roleID&&SceneCanvas.self.game.spriteLayer.sprites[i].layerType==1){
					 	result=true;
					 	break;
					}
				}
				if (result)
				{
					if(conditionTag == 0){
								conditionTag = 1;
							}
					if(startIndex+2 < script.length){
								doCommonEvent(script,startIndex+2);
							}else{
								nextScript(0);
							}
				}
				else {
					 	conditionTag = 2;
					 	nextScript(0);
				}
			}
			else{
				// Unknown commands are skipped.
				nextScript(0);
			}
			}
	}
	
	/**
	 * Advances the script. Type 0 always steps; type 1 steps only during a 连续执行 run and otherwise
	 * leaves the script waiting; type 2 or more counts coopScriptCount down and steps at zero.
	 * Nothing happens during a death or common battle, not even the conditionTag transfer.
	 */
	public void nextScript(int type){
		if (!SceneCanvas.self.game.inDeathBattle && !SceneCanvas.self.game.inCommonBattle) {
			if(type == 0){
				step++;
				if (coopScriptCount>0) {
					coopScriptCount--;
				}
			}else if(type == 1){
				if(continueExecScript>0){
					step++;
					if (Config.debug) {
						System.out.println("脚本继续执行");
					}
				}
				else
				{
					if (Config.debug) {
						System.out.println("脚本暂停");
					}
				}
			}else if(type>=2){
				if (coopScriptCount>0) {
					coopScriptCount--;
				}
				if(coopScriptCount==0){
					step++;
					
				}
			}
			// A tag of 0 leaves lastCondition as it was, so a line without a condition keeps the
			// previous result for a following "{".
			if (conditionTag==1) {
				lastCondition = true;
			}else if(conditionTag==2){
				lastCondition = false;
			}
			conditionTag = 0;
		}
	}
	
	/**
	 * Draws each event area, red when its id is recorded as finished and white otherwise, with its
	 * name at the top-left corner; anchor 20 is TOP|LEFT in MIDP Graphics.
	 */
	public void paintEventBlock(Graphics g){
		for (int i = 0;events!=null&&i<events.length; i++) {
			//矩形框
			if(Tools.intArrContain(GameData.finishedEvent,events[i].id))
			{
				g.setColor(0xee0000);
			}else{
				g.setColor(0xffffff);
			}
			g.drawRect(events[i].area[0],events[i].area[1],events[i].area[2],events[i].area[3]); //矩形框大小
			g.drawString(String.valueOf(events[i].name),events[i].area[0],events[i].area[1], 20);
		}
	}

}
