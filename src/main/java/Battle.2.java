import java.lang.reflect.Array;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Battle{
	public byte roleIndex;
	public byte[]cmdRoleQueue;
	public byte cmdRoleIndex;
	public MySprite[]roles;   //小队成员列表 
	short[]roleX;
	short[]roleY;
	byte enemyCount=0;        //敌人队伍数量
	short[]enemyX=null;
	short[]enemyY=null;
    short writeId=0;
    public MySprite [] enemy; //怪物
    public short []enemyVisible;//3个怪中哪些可见
    public short [] enemys;   //战斗中怪物列表
    private byte loadingPercent;
    private Image finger;
    private String [] enemyName;
    private short [] enemyId;
    byte [] enemyXOffset;     //敌人X坐标偏移         
    byte [] playerXOffset;    //玩家X坐标偏移
    byte [] playerYOffset;    //玩家Y坐标偏移
    boolean keyCt=false;
    byte tmpNum=0;
    Random ran=new Random();
    private short [][]enemyItem;
    private short [][]enemyItemRnd;
    private short [][]enemyEquip;
    private short [][]enemyEquipRnd;
	private byte [][]enemyEquipRankRnd;
    public short[] assignEnemyLv;             //可以指定怪物的LV值
    public String[][]enemydata;
    short[][]queue;
    public int[] textColor;
    short [] bfSkill={157,158,164,165,166,167,186,187,188};
    short [] modelSprite={397,403,409};
    public boolean bossBattle;
    public boolean deathBattle;
    public boolean commonBattle;
    public boolean scripBattle;
    public boolean inAutoBattle;
    public boolean autoBattle;
    String [] enemyChat;
    
    public byte [][]headNum;
    
    Image maxnumbers;
    Image fire;
    Image battleBack;
    Image battleBack1;
    Image stand;
    Image batterTp;
    Image dadi;
    Image dahai;
    Image huoyan;
    Image jifen;
    Image xuruo;
    Image didef;
    Image fenMove;
    Image huoAtk;
    Image shuiHp;
    Image chenMo;
    Image shouFu;
    Image jin;
    Image guang;
    Image zjiao;
    Image lv;
    Image jmtp;
    Image zdjmjt;
    private short stateBgHeight;
    Animate roleShow=null;
    
	/**
	 * Builds one battle: loads images and animations, places and rolls up to 8 enemies, prepares
	 * each team role and orders the turn queue. roles and the battle-type flags must be set first.
	 * It returns false only for a random encounter with no GameData.SceneEnemyLvRange, and the
	 * enemy arrays are then left half filled.
	 */
	public boolean init(){
		textColor=null;
		int i,j;
		
		System.gc();
		try{
			Thread.sleep(300);
		}catch(InterruptedException e){
			e.printStackTrace();
		}
		loadingPercent=20;
		loadCommandResource();//加载动态加载资源
		UIModule.initEddyList(2);
		
		//加载人物加入战斗时爆照动画
		if(roleShow==null)
		{
			// Loaded once and reused by later battles, because the null check keeps it across
			// calls.
			roleShow=new Animate();
			roleShow.readFile("/av/bomb.av");
		}
		
		if(batterTp==null)
			batterTp=Pool.getImageFromPool("/tp/pet/zdan.gf");
		
		loadingPercent=30;
		//加载龙图片动画
		if(SceneCanvas.self.game.long1==null)
		{
			SceneCanvas.self.game.long1=new Animate();
			SceneCanvas.self.game.long1.readFile("/av/long1.av");
		}
		
		//状态图标
		if(dahai==null){
			dadi=Pool.getImageFromPool("/icon/15.gf");
			dahai=Pool.getImageFromPool("/icon/18.gf");
			huoyan=Pool.getImageFromPool("/icon/17.gf");
			jifen=Pool.getImageFromPool("/icon/16.gf");
			xuruo=Pool.getImageFromPool("/icon/4.gf");
			didef=Pool.getImageFromPool("/icon/2.gf");
			fenMove=Pool.getImageFromPool("/icon/agiup.gf");
			huoAtk=Pool.getImageFromPool("/icon/atkup.gf");
			shuiHp=Pool.getImageFromPool("/icon/diwz.gf");
			chenMo=Pool.getImageFromPool("/icon/11.gf");
			shouFu=Pool.getImageFromPool("/icon/13.gf");
			jin=Pool.getImageFromPool("/icon/20.gf");
			guang=Pool.getImageFromPool("/icon/19.gf");
			zjiao=Pool.getImageFromPool("/icon/14.gf");
		}
		maxnumbers=Pool.getImageFromPool("/tp/pet/maxnumbers.gf");
		fire=Pool.getImageFromPool("/tp/pet/fire.gf");
		lv=Pool.getImageFromPool("/tp/pet/lv.gf");
		jmtp=Pool.getImageFromPool("/tp/pet/jmtp.gf");
		zdjmjt=Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
			//载入并设置背景
		if(GameData.battleBack!=null)
		{
			battleBack=Pool.getImageFromPool("/ftmap/"+GameData.battleBack+".gf");
			// The mirrored copy is made only on N7610 when the screen is wider than the
			// background.
			if(Config.screenSize[0]>battleBack .getWidth()&&Config.model.equals("N7610"))
				battleBack1=Image.createImage(battleBack,0,0,battleBack.getWidth(),battleBack.getHeight(),Sprite.TRANS_MIRROR);
			stand=Pool.getImageFromPool("/ftmap/stand"+GameData.battleBack+".gf");
		}
		loadingPercent=35;
		
		//加载角色显示与人物的位置偏移
		playerXOffset=new byte[roles.length];
		playerYOffset=new byte[roles.length];
		finger=Pool.getImageFromPool("/tp/finger.gf");
		
		String allPos, teamPos, enemyPos;
		allPos=Tools.readUTFFile("/bin/battlepos.bin");
		teamPos=Tools.getSubString(allPos, "team:", "teamEnd");
		enemyPos=Tools.getSubString(allPos, "enemy:", "enemyEnd");
		
		//聊天信息
		String str=Tools.readUTFFile("/bin/enemy.bin");
		// A boss battle needs enemys set, because its chat section is keyed by enemys[0].
		if(bossBattle){
			String chat =Tools.getSubString(str, "enemy"+enemys[0]+":", "enemy"+enemys[0]+"End");
			if(chat!=null){
				chat =Tools.getSubString(chat, "start:","startEnd");
				enemyChat=Tools.splitStr(chat,"\r\n");
			}
		}else if(scripBattle){
			String chat =Tools.getSubString(str, "scripBattle:", "scripBattleEnd");
			if(chat!=null){
				chat =Tools.getSubString(chat, "start:","startEnd");
				enemyChat=Tools.splitStr(chat,"\r\n");
			}
		}
		roleX=new short[3];
		roleY=new short[3];
		
		teamPos=Tools.getSubString(teamPos, "pos:", "posEnd");
		roleX=Tools.getShortArrProperty(teamPos, "x");
		roleY=Tools.getShortArrProperty(teamPos, "y");
		
		//设置敌人个数
		if(enemys==null){
			if(deathBattle||commonBattle)
				enemyCount=3;
			else
				if(GameData.sceneEnemyCount!=null)
					enemyCount=(byte)MyTools.getRandInt(GameData.sceneEnemyCount[0],GameData.sceneEnemyCount[1]-GameData.sceneEnemyCount[0]+1);//场景上随机遇见怪物，可任意取
		}
		else
			enemyCount=(byte)enemys.length;
		
		String statPos=Tools.getSubString(enemyPos, "pos:", "posEnd");
		
		int []statusPosX=Tools.getIntArrProperty(statPos, "x");
		int []statusPosY=Tools.getIntArrProperty(statPos, "y");
		//确定敌人出现的位置
		if(enemyCount==1){
			 //确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount1:", "amount1End"), "\r\n");
			//确定敌人是从那几处位置中随机选出一处
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为1，则这个数组的长度为1
			
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				// Positions are appended, so enemyX/enemyY must be null on entry for entry i to
				// belong to enemy i.
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==2){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount2:", "amount2End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为2，则这个数组的长度为2
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==3){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount3:", "amount3End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为3，则这个数组的长度为3
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==4){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount4:", "amount4End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为4，则这个数组的长度为4
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==5){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount5:", "amount5End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为5，则这个数组的长度为5
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==6){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount6:", "amount6End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为6，则这个数组的长度为6
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==7){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount7:", "amount7End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为7，则这个数组的长度为7
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}else if(enemyCount==8){
			//确定敌人出现的具体位置组
			String[] pos=Tools.splitStr(Tools.getSubString(enemyPos, "amount8:", "amount8End"), "\r\n");
			//确定敌人是从那几处位置中随机选出敌人出现的位置
			int posNum;
			if(bossBattle||deathBattle||commonBattle)
				posNum=pos.length-1;
			else
				posNum=MyTools.getRandInt(0,pos.length);
			//如果敌人数量为8，则这个数组的长度为8
			String[] surePos=Tools.splitStr(pos[posNum],",");
			for(i=0;i<surePos.length;i++){
				enemyX=Tools.addToShortArr(enemyX, statusPosX[Tools.str2int(surePos[i])]);
				enemyY=Tools.addToShortArr(enemyY, statusPosY[Tools.str2int(surePos[i])]);
			}
		}
		
		enemy=new MySprite [enemyCount];
		enemyName=new String[enemyCount];
		enemyItem =new short[enemyCount][];
		enemyItemRnd=new short[enemyCount][];
		enemyEquip=new short[enemyCount][];
		enemyEquipRnd=new short[enemyCount][];
		enemyEquipRankRnd=new byte[enemyCount][];
		enemyXOffset=new byte[enemyCount];
		enemyId=new short[enemyCount];
		loadingPercent=50;
		
		// With enemys null on entry this gives one model sprite id plus two random ids, three in
		// all, which matches the enemyCount of 3 set above. The loop below reads only the first
		// enemyCount ids.
		if(deathBattle||commonBattle){
		 	int [] tempRand=MyTools.getRandIntArray(0, modelSprite.length-1, 1);
		 	enemys=Tools.addToShortArr(enemys, modelSprite[tempRand[0]]);
		 	tempRand=null;
		 	tempRand=MyTools.getRandIntArray(1, 312, 2);
		 	for(i=0;i<tempRand.length;i++)
		 		enemys=Tools.addToShortArr(enemys, tempRand[i]);
		}
		
		for(i=0;i<enemyCount;i++){
			short enemyid;
			
			if(enemys==null){
				// Scales a random int onto an index into sceneEnemys. With 4 entries, scaleParam
				// is 536870911, and 1000000000 maps to index 1.
				int scaleParam= Integer.MAX_VALUE / GameData.sceneEnemys.length;
		
				int rd = Math.abs(ran.nextInt()) / scaleParam;
				enemyid = GameData.sceneEnemys[rd];
			}else
				enemyid=enemys[i];
			
			writeId=enemyid;
			//得到在文件内怪兽所占位置
			String str1;
			// Six ids share one data file and one animation file, and the remainder picks the
			// colour row. Ids 1 to 6 use file 1, and id 12 uses file 2, row 6.
			if(enemyid%6>0){
				str1=Tools.readUTFFile("/bin/"+((enemyid/6)+1)+".bin");
			}
			else{
				str1=Tools.readUTFFile("/bin/"+(enemyid/6)+".bin");
			}
			//读该种怪物数据
			enemydata=null;
			// Replaced for every enemy, so after the loop it holds the last enemy's table.
			enemydata =Tools.getStrLineArrEx2(str1, "petdata", "end", null, "\t");
			if(GameData.colorTable==null)
				GameData.colorTable=Tools.readUTFFile("/bin/colorTable.bin");
			
			String enImgPath;
			if(enemyid%6==0)
				enImgPath="/ft/monster/"+(enemyid/6)+".av";
			else
				enImgPath="/ft/monster/"+((enemyid/6)+1)+".av";
			int colorIndex=enemyid%6;
			if(colorIndex==0) colorIndex=6;
			// A null colour table falls back to the animation's own colours below.
			int[][]tepInt=MyTools.loadPetColor(enemyid);
			
			if(!enImgPath.toLowerCase().endsWith(".png")&&!enImgPath.toLowerCase().endsWith(".gf")){
				enemy[i]=new MySprite();	
				enemy[i].type=1;
				
				//加载怪动画
				enemy[i].battleenemyAni=new Animate();
					if(tepInt!=null)
						enemy[i].battleenemyAni.readFile(enImgPath,null,null,null,tepInt[0],tepInt[1],1);
							else
							enemy[i].battleenemyAni.readFile(enImgPath);
				
				//战斗。怪死亡动画
				enemy[i].enemyDisp=new Animate();
					enemy[i].enemyDisp.readFile("/av/bomb.av");
				
				//中毒动画
				enemy[i].duo = new Animate();
					enemy[i].duo .readFile("/skill/zhongdu.av");
				
				//中昏乱动画
				enemy[i].hr = new Animate();
					enemy[i].hr.readFile("/skill/zhonghunluan.av");
				
				//中石化动画
				enemy[i].sif = new Animate();
					enemy[i].sif.readFile("/skill/zhongshihua.av");
				
				//中睡眠动画
				enemy[i].sleep = new Animate();
					enemy[i].sleep . readFile("/skill/zhongshuimian.av");
				
				//中失明动画
				enemy[i].flashAv = new Animate();
					enemy[i].flashAv.readFile("/map/pictures/flash.av");
			}else{
				enemy[i]=new MySprite(Pool.getImageFromPool(enImgPath));
			}
			
			enemy[i].battleAniStr=enImgPath;
			
			//怪物数据编号从 0-14
			enemy[i].enemyData=new int[MySprite.enemyDataLen];
			
			// Random encounters draw the level. With column 1 equal to 2, canShow is 200/4 = 50
			// (100 under Message.dbrenp), so rolls up to 50 give level 1.
			if(enemys==null)
			{
				int RandInt = MyTools.getRandInt(1, 1000);
				int [] tmp;
				
				if(GameData.SceneEnemyLvRange==null)
					return false;
					tmp = Tools.splitStrToIntArr(GameData.SceneEnemyLvRange, ",");
					
					int canShow;
					if(Message.dbrenp)
						canShow=400/(Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1]));
					else 
						canShow=200/(Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1]));
							
					if(RandInt <= canShow)
					enemy[i].enemyData[0] = 1;
					else{
						int tmpNum=tmp[1]-tmp[0];
						// Keeps the count at least 1 when the range minimum equals the maximum.
						if(tmpNum<=0) tmpNum=1;
							enemy[i].enemyData[0] = MyTools.getRandInt(tmp[0], tmpNum);
					}
			}
			else{
				if(deathBattle){

					// Death battles use the lead role's level ±5, clamped to at least 1. Level 3
					// gives getRandNum(1,8).
					int tmpX=GameData.teamRoles[GameData.firstRoleIndex].statusData[0]-5;
					if(tmpX<=0) tmpX=1;
					int tmpX1=GameData.teamRoles[GameData.firstRoleIndex].statusData[0]+5;
					int tmpRand;
					tmpRand=MyTools.getRandNum(tmpX,tmpX1);
					
					enemy[i].enemyData[0]=tmpRand;
				}else if(commonBattle){
					int tmpRand=MyTools.getRandNum(GameData.teamRoles[GameData.firstRoleIndex].statusData[0],GameData.teamRoles[GameData.firstRoleIndex].statusData[0]+10);
					enemy[i].enemyData[0]=tmpRand;
				}else if(assignEnemyLv!=null){
					//后台指定LV值
					 enemy[i].enemyData[0]=assignEnemyLv[i];
				}else{
					//遇到怪只为初始LV=1
					enemy[i].enemyData[0]=1;
				}
			}
			/**
			 * 所有的LV都是按照1级下，血蓝攻的初始值，2级以上按照成长增加
			 */
			//Hp
			int [] stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][3], "|");
			// Each stat column is "min|max". Level 1 takes the base roll and an initial growth.
			// Higher levels add growth/1000*(level-1). Integer division happens first, so growth
			// 1500 at level 5 with base 40 gives 1*4+40 = 44.
			int stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			int [] stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][4], "|");
			int upNum;
			if(enemy[i].enemyData[0]==1){
				enemy[i].enemyData[9] = GameData.initialPetUpData(stauUp[0], stauUp[1], true) ;//怪初始化的血的成长值是血上限
				enemy[i].enemyData[1] = stauNum;
			}else{
				// For growth "1000|2000" the call is getRandInt(1000, 501).
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[9] = upNum;
				enemy[i].enemyData[1] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Atk
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][5], "|");
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][6], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[10] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[2] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[10] = upNum;
				enemy[i].enemyData[2] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Def
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][7], "|");
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][8], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[11] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[3] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[11] = upNum;
				enemy[i].enemyData[3] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			
			stauSz=null;	
			stauUp=null;
			
			//Move
			stauSz=Tools.splitStrToIntArr(enemydata[colorIndex-1][9], "|");
			stauNum= MyTools.getRandInt(stauSz[0],stauSz[1]-stauSz[0]+1);
			
			stauUp=Tools.splitStrToIntArr(enemydata[colorIndex-1][10], "|");
			if(enemy[i].enemyData[0]==1)
			{
				enemy[i].enemyData[12] = GameData.initialPetUpData(stauUp[0], stauUp[1], true);
				enemy[i].enemyData[4] = stauNum;
			}
			else
			{
				upNum= MyTools.getRandInt(stauUp[0],stauUp[1]-(stauUp[1]+stauUp[0])/2+1);
				enemy[i].enemyData[12] = upNum;
				enemy[i].enemyData[4] =  upNum/1000*(enemy[i].enemyData[0]-1)+stauNum;
			}
			//APoint
			enemy[i].enemyData[5]=Tools.str2int(enemydata[colorIndex-1][1])*Tools.str2int(enemydata[colorIndex-1][1])*(enemy[i].enemyData[0]-1)+1;
			//怪可以掉落得物品和几率
			if(enemydata[colorIndex-1][15].equals("-1"))
            	enemyItem[i]=null;
            else enemyItem[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][15], ",");
			
			if(enemydata[colorIndex-1][16].equals("-1"))
            	enemyItemRnd[i]=null;
            else enemyItemRnd[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][16], ",");
			
			if(enemydata[colorIndex-1][17].equals("-1"))
            	enemyEquip[i]=null;
            else enemyEquip[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][17], ",");
			
			if(enemydata[colorIndex-1][18].equals("-1"))
            	enemyEquipRnd[i]=null;
            else enemyEquipRnd[i]=Tools.splitStrToShortArr(enemydata[colorIndex-1][18], ",");
			
			//黄金等级随机
			if(enemydata[colorIndex-1][19].equals("-1"))
            	enemyEquipRankRnd[i]=null;
            else enemyEquipRankRnd[i]=Tools.splitStrToByteArr(enemydata[colorIndex-1][19], ",");
			
			enemy[i].enemyData[13]=Tools.str2int(enemydata[colorIndex-1][11]);// 怪成长蓝
			enemy[i].enemyData[14]=Tools.str2int(enemydata[colorIndex-1][12]);// 怪物种族ID（取属性值）
			//血
			enemy[i].enemyData[6]=enemy[i].enemyData[1];
			enemy[i].hpLast=enemy[i].enemyData[1];
			//蓝
			enemy[i].mpLast=enemy[i].enemyData[13];
			//初始经验
			enemy[i].enemyData[7]=Tools.str2int(enemydata[colorIndex-1][1]);
			
			enemy[i].enemyData[8]=0;//怪物初始年龄
			if(bossBattle||deathBattle||commonBattle||scripBattle)
				enemy[i].enemy_flash=false;

			else{
				if(enemy[i].enemyData[0]==1){//等级为1的特殊怪是有1/10几率失明
				int randNum= MyTools.getRandNum(1, 10);
				if(randNum==5)
					enemy[i].enemy_flash=true;
				else
					enemy[i].enemy_flash=false;
				}
				else
					enemy[i].enemy_flash=false;
			}
			

			//战斗技能编号
			if(enemydata[colorIndex-1][14].equals("-1")){
            	enemy[i].battleSkillIndex=null;
            }else enemy[i].battleSkillIndex=Tools.splitStrToShortArr(enemydata[colorIndex-1][14], ",");
			
			enemyName[i] =enemydata[colorIndex-1][0];
			//状态
			initialAllState(enemy[i]);
			
			// Reads exactly four characters of column 2. "a" maps to 10, and any other character
			// is parsed as a digit.
			if(enemydata[colorIndex-1][2]!=null){
				for(j=0;j<4;j++){
					String atr=enemydata[colorIndex-1][2].substring(j, j+1);
					if(atr.equals("a"))
						enemy[i].roleStutas=Tools.addToByteArr(enemy[i].roleStutas, 10);
					else
						enemy[i].roleStutas=Tools.addToByteArr(enemy[i].roleStutas, Tools.str2int(atr));
				}
			}
			//人物状态4个数组
			enemy[i].tempStutas=new byte[4];
			// roleStutas must hold no more than 4 entries to fit tempStutas.
			for(j=0;j<enemy[i].roleStutas.length;j++)
				enemy[i].tempStutas[j]=enemy[i].roleStutas[j];
			
			// Only attack gets the attached bonus. Defence and move copy the rolled stats.
			enemy[i].tempAtk=enemy[i].enemyData[2]+attachedAtk(enemy[i],1);
			enemy[i].tempDef=enemy[i].enemyData[3];
			enemy[i].tempMove=enemy[i].enemyData[4];
			
			enemy[i].xPosition=enemyX[i];
			enemy[i].yPosition=enemyY[i];
			enemy[i].visible=true;
			
			// enemyVisible is consulted only in boss battles, and 0 hides that slot.
			if(bossBattle&&enemyVisible!=null&&enemyVisible[i]==0)
				enemy[i].visible=false;
 			
			enemyId[i]=enemyid;
		}
				
		loadingPercent=70;
		
		// headNum marks skill data as already loaded.
		if(headNum==null)
		readSkillData();
		
		String [][]scripBcJs=null;
		if(scripBattle){
			String scripBattleRole=Tools.readUTFFile("/bin/team.bin");
			scripBcJs=Tools.getStrLineArrEx2(scripBattleRole, "scripRole", "scripRoleEnd", null, "\t");
		}else{
			if(GameData.spriteData==null)
			{
		     	String scripBattleRole=Tools.readUTFFile("/bin/team.bin");
		     	GameData.spriteData =Tools.getStrLineArrEx2(scripBattleRole, "role", "roleend", null, "\t");
			}
		}
		
		for(i=0;i<roles.length;i++){
			
			if(scripBattle){
				// The last scripRole row matching the role id wins. Each role id must have a row,
				// or the index stays -1.
				byte tmpRecrod=-1;
				for(j=0;j<scripBcJs.length;j++)
					if(Tools.str2int(scripBcJs[j][1])==((MySprite)roles[i]).id)
						tmpRecrod=(byte)j;
				
				roles[i].battleAniStr = scripBcJs[tmpRecrod][2];
				//肌肉人动画
				if(roles[i].battleAniStr.toLowerCase().endsWith(".av")){
					roles[i].type=1;
					//主角动画
					roles[i].battleSelfAni=new Animate();
					roles[i].battleSelfAni.hMirror=true;
					roles[i].battleSelfAni.readFile(roles[i].battleAniStr);
				}
			}else{
				if(i==0){//the true player
					
					// number is 1-based so that 0 means no spriteData row matched role 0.
					byte number=0;
					for(int j1=0;j1<GameData.spriteData.length;j1++)
						if(Tools.str2int(GameData.spriteData[j1][1])==((MySprite)roles[i]).id){number=(byte)(j1+1);break;}
					
					if(roles[i].faceImg==null){
						roles[i].faceImg=Pool.getImageFromPool(roles[i].face);
					}
					
					//战斗中主角动作
					roles[i].battleAniStr = GameData.spriteData[number-1][2];
					//肌肉人动画
					if(roles[i].battleAniStr.toLowerCase().endsWith(".av")){
						//主角动画
						roles[i].type=1;
						roles[i].battleSelfAni=new Animate();
						roles[i].battleSelfAni.readFile(roles[i].battleAniStr);
					}else{
						//主角动画
						roles[i].type=0;
						roles[i].roleImg=Pool.getImageFromPool(roles[i].battleAniStr);
					}
				}else{
					// Roles after the first use monster animations, with the same id-to-file rule
					// as enemies, mirrored to face the enemies.
					String enAniPath;int tpNum;
					if(((MySprite)roles[i]).id%6==0){
						tpNum=((MySprite)roles[i]).id/6;
						enAniPath="/ft/monster/"+tpNum+".av";
					}else{
						tpNum=((MySprite)roles[i]).id/6+1;
						enAniPath="/ft/monster/"+tpNum+".av";
					}
					int [][] tepInt = MyTools.loadPetColor(((MySprite)roles[i]).id);
					roles[i].battleSelfAni=new Animate(); 
					roles[i].battleSelfAni.hMirror=true;
					if(tepInt!=null)
						roles[i].battleSelfAni.readFile(enAniPath,null,null,null,tepInt[0],tepInt[1],1);
					else
						roles[i].battleSelfAni.readFile(enAniPath);
				}
			}
			
			// Adds to whatever bjz already holds. equip must have at least 8 slots.
			for(j=0; j<8; j++){	
				if(roles[i].equip[j]!=null)
					//8个装备可以提供的暴击率
					roles[i].bjz+=roles[i].equip[j].special_CRIT+roles[i].equip[j].xqAddEquipcritRate;
			}
			//中毒动画
			roles[i].duo = new Animate();
				roles[i].duo .readFile("/skill/zhongdu.av");
			//中昏乱动画
			roles[i].hr = new Animate();
				roles[i].hr.readFile("/skill/zhonghunluan.av");
			//中石化动画
			roles[i].sif = new Animate();
				roles[i].sif.readFile("/skill/zhongshihua.av");
			//中睡眠动画
			roles[i].sleep = new Animate();
				roles[i].sleep . readFile("/skill/zhongshuimian.av");
			//中失明动画
			roles[i].flashAv = new Animate();
				roles[i].flashAv.readFile("/map/pictures/flash.av");
			
			//人物在关卡中的位置Tile位置图
			roles[i].bxPosition=roleX[i];
			roles[i].byPosition=roleY[i];
			
			roles[i].visible=true;
			
			Vector vc= new Vector();
			roles[i].battleSkillIndex=null;
			Vector vc_= new Vector();
			//战斗可以使用的技能列表
			roles[i].battleRealSkill=null;
			roles[i].tmpBattleSkill=null;
			
			for(j=0;roles[i].mySkill!=null&&j<roles[i].mySkill.length;j++){
				// Skill.battleSkill is indexed by id-1, and skill[j] must match mySkill[j]. The
				// bfSkill ids stay usable in battle but are left out of tmpBattleSkill.
				if(Skill.battleSkill[roles[i].mySkill[j]-1]==1){//this skill is useing in the battle
					if(!Tools.intArrContain(bfSkill, roles[i].mySkill[j]))//这几个不是为了让角色处于攻击状态
						roles[i].tmpBattleSkill=Tools.addToShortArr(roles[i].tmpBattleSkill, roles[i].mySkill[j]);
					//技能id
					vc.addElement(new Short(roles[i].mySkill[j]));
					//技能
					vc_. addElement(roles[i].skill[j]);
				}
			}
			
			if(vc.size()>0){
				roles[i].battleSkillIndex=new short[vc.size()];
				
				roles[i].battleRealSkill=new Skill[vc_. size()];
				Short [] tmp=new Short[vc.size()];
				vc.copyInto(tmp);
				
				for(j=0;j<roles[i].battleSkillIndex.length;j++){
					roles[i].battleSkillIndex[j]=tmp[j];
					roles[i].battleRealSkill[j]=(Skill)vc_. elementAt(j);
				}
			}
			//状态
			initialAllState(roles[i]);
			
			roles[i].tempStutas=new byte[4];
			for(j=0;j<roles[i].roleStutas.length;j++)
				roles[i].tempStutas[j]=roles[i].roleStutas[j];
			
			// DoubleCt multiplies before the attached bonus is added. Attack 50 with DoubleCt 2
			// and a bonus of 10 gives 110.
			roles[i].tempAtk=roles[i].statusData[22];
			roles[i].tempDef=roles[i].statusData[23];
			roles[i].tempMove=roles[i].statusData[24];
			if(GameData.DoubleCt>0){
				roles[i].tempAtk=roles[i].tempAtk*GameData.DoubleCt;
				roles[i].tempDef=roles[i].tempDef*GameData.DoubleCt;
				roles[i].tempMove=roles[i].tempMove*GameData.DoubleCt;
			}
			roles[i].tempAtk+=attachedAtk(roles[i],0);
			roles[i].hpLast=roles[i].statusData[3];
			roles[i].mpLast=roles[i].statusData[5];
		}

		// One row per fighter. Column 0 is the role index, or enemy index + 10, so the team must
		// stay under 10 roles. Column 1 is the unmultiplied speed. For 3 roles and 2 enemies the
		// ids are 0, 1, 2, 10 and 11.
		int [] queueDims={enemyCount+roles.length, 2};
		
		queue=(short[][])Array.newInstance(short.class, queueDims);
		
		for(i=0;roles!=null&&i< roles.length;i++){
			queue[i][0]=(short)i;
			queue[i][1]=(short)roles[i].statusData[24];
		}
		
		int enemyStartIndex=roles.length;
		
		for(i=0;i< enemyCount;i++){
			queue[enemyStartIndex+i][0]=(short)(i+10);
			queue[enemyStartIndex+i][1]=(short)enemy[i].enemyData[4];
		}
		MyTools.sort(queue, 1, 0);
		
		//设置出场人物顺序
		cmdRoleQueue=new byte[roles.length];
		// The command order is simply 0..n-1.
		int cmp_=0;
		for(i=0;i< roles.length;i++)
		{
			cmdRoleQueue[cmp_]=(byte)i;
			cmp_++;
		}
		cmdRoleIndex=0;
		//角色队列出场排序
		roleIndex=cmdRoleQueue[cmdRoleIndex];

		//首个出场角色的血为0时让其不出场
		if(roles[roleIndex].statusData[3]<=0)
		{
			for(i=0;i<cmdRoleQueue.length;i++)
			{
				if(roles[cmdRoleQueue[i]].statusData[3]>0)
				{
					cmdRoleIndex=(byte)i;
					roleIndex=cmdRoleQueue[cmdRoleIndex];
					break;
				}
			}
		}
		
		loadingPercent=90;
		updateCanUsedItems();
		
		autoBattle=false;
		inAutoBattle=false;
		
		// Three font lines plus 5, with a floor of 64. A 16-pixel font gives 53, raised to 64, and
		// a 20-pixel font gives 65.
		stateBgHeight=(short)(Tools.myFont.getHeight()*3 + 5);
		if (stateBgHeight < 64) stateBgHeight = 64;
		
		loadingPercent=95;
		
		loadingPercent=100;
		// Runs after every image above is already held in a field. It is skipped on N7610 and N73.
		if(!Config.model.equals("N7610")&&!Config.model.equals("N73"))
			Pool.clearAll();
		
		// Input is accepted only once loading has finished.
		keyCt=true;
		return true;
	}
}
