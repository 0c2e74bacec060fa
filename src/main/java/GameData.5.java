import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GameData {

	public static MySprite[] teamRoles;
	static int[] rgbArray;
	public static PetData[] myPet;
	public static short[] allPetArray;
	public static MyPetData[] mypetdatas;

	public static byte firstRoleIndex;
	static int[] rgbArrayOne;
	public static RoleData[] roleDatas;
	public static String[] roleNames;
	public static boolean startAni;
	public static String saveInfo;
	public static byte[] flag;// 标记是否有存储记录
	public static String[] names;// 角色名字
	public static short[] levels;// 角色等级
	public static short[] years;// 存档时的年份
	public static byte[] months;// 存档时的月份
	public static byte[] days;// 存档时的日
	public static byte[] hours;// 存档时的小时
	public static byte[] minutes;// 存档时的分钟
	public static byte[] seconds;// 存档时的秒
	public static byte maxPetNumber;
	public static short goodsMaxNumber;

	public static void updatePetData(PetData[] petdata){
		boolean find;
		for(int j=0; petdata!=null && j<petdata.length; j++){
			find=false;
			for(int i=0; mypetdatas!=null && i<mypetdatas.length; i++){
				// There is no break here, so every entry sharing this onlyId is refreshed. The id
				// field is left unchanged on update.
				if(mypetdatas[i].onlyId==petdata[j].onlyId){
					find=true;
					mypetdatas[i].myPetData=petdata[j].petStData;
					mypetdatas[i].myPetSkill=petdata[j].btSkills;
					mypetdatas[i].petSkill=petdata[j].petStSkill;
					mypetdatas[i].petStutas=petdata[j].btBatAttrib;
					mypetdatas[i].flash=petdata[j].flash;
					mypetdatas[i].petName=petdata[j].petName;
					mypetdatas[i].canBattle=petdata[j].canBattle;
					mypetdatas[i].overflowData=petdata[j].overflow;
				}
			}
			// A pet is appended only when no onlyId matched and its id is positive. The array
			// grows by one each time.
			if(!find && petdata[j].id>0){//在列表中没找对就自己添加
				if(mypetdatas==null){
					mypetdatas=new MyPetData[1];
				}else{
					MyPetData[] tmp=new MyPetData[mypetdatas.length+1];
					System.arraycopy(mypetdatas, 0, tmp, 0, mypetdatas.length);
					mypetdatas=tmp;
				}
				mypetdatas[mypetdatas.length-1]=new MyPetData();
				mypetdatas[mypetdatas.length-1].myPetData=petdata[j].petStData;
				mypetdatas[mypetdatas.length-1].id=petdata[j].id;
				mypetdatas[mypetdatas.length-1].myPetSkill=petdata[j].btSkills;
				mypetdatas[mypetdatas.length-1].petSkill=petdata[j].petStSkill;
				mypetdatas[mypetdatas.length-1].flash=petdata[j].flash;
				mypetdatas[mypetdatas.length-1].petName=petdata[j].petName;
				mypetdatas[mypetdatas.length-1].petStutas=petdata[j].btBatAttrib;
				mypetdatas[mypetdatas.length-1].onlyId=petdata[j].onlyId;
				mypetdatas[mypetdatas.length-1].canBattle=petdata[j].canBattle;
				mypetdatas[mypetdatas.length-1].overflowData=petdata[j].overflow;
			}

		}
	}
	/**
	 * 更新角色的信息到列表中
	 *将即时角色信息更新到主存
	 */
	public static void updateRoleData(MySprite[] sprite) {
		boolean find;
		for(int j=0; sprite!=null && j<sprite.length; j++){
			if(sprite[j]!=null){
				find=false;
				for(int i=0; roleDatas!=null && i<roleDatas.length; i++){
					// Roles are matched on id, and only the first match is updated.
					if(roleDatas[i].id==sprite[j].id){//在列表中找到对应id则更新
						find=true;
						roleDatas[i].statusData=sprite[j].statusData;
						roleDatas[i].mySkill=sprite[j].mySkill;
						roleDatas[i].skill=sprite[j].skill;
						roleDatas[i].myEquip=sprite[j].myEquip;
						roleDatas[i].equip=sprite[j].equip;
						roleDatas[i].roleStutas=sprite[j].roleStutas;
						break;
					}
				}
				if(!find && sprite[j].id>0){//在列表中没找对就自己添加
					if(roleDatas==null){
						roleDatas=new RoleData[1];
					}else{
						RoleData[] tmp=new RoleData[roleDatas.length+1];
						System.arraycopy(roleDatas, 0, tmp, 0, roleDatas.length);
						roleDatas=tmp;
					}
					roleDatas[roleDatas.length-1]=new RoleData();
					// The id is narrowed to byte, so ids above 127 wrap and will not match their
					// sprite on later updates.
					roleDatas[roleDatas.length-1].id=(byte) sprite[j].id;
					roleDatas[roleDatas.length-1].statusData=sprite[j].statusData;
					roleDatas[roleDatas.length-1].mySkill=sprite[j].mySkill;
					roleDatas[roleDatas.length-1].skill=sprite[j].skill;
					roleDatas[roleDatas.length-1].myEquip=sprite[j].myEquip;
					roleDatas[roleDatas.length-1].equip=sprite[j].equip;
					// Position and facing are copied only when the role is first added; later
					// updates keep the first values.
					roleDatas[roleDatas.length-1].xPosition=sprite[j].xPosition;
					roleDatas[roleDatas.length-1].yPosition=sprite[j].yPosition;
					roleDatas[roleDatas.length-1].currentDirect=sprite[j].currentDirect;
					roleDatas[roleDatas.length-1].roleStutas=sprite[j].roleStutas;
				}
			}

		}
	}
	// 更新宠物数据

	public static void updateBattlePetData(MySprite[] sprite){
		PetData petdata=new PetData();
		boolean find;
		// Index 0 is skipped, so only the other pets in the sprite array are written back.
		for(int i=1; sprite!=null && i<sprite.length; i++){//跳过主参战宠物
			if(sprite[i]!=null){
				find=false;
				for(int j=0; myPet!=null && j<myPet.length; j++){
					if(sprite[i].onlyId==myPet[j].onlyId){//宠物ID相同
						find=true;
						// petdata is the myPet entry itself, so the writes below change myPet in
						// place before they are copied into mypetdatas.
						petdata=myPet[j];
						break;
					}
				}
				if(find){
					// The sprite status indexes do not line up with petStData. Each line maps one
					// battle value to its stored slot.
					petdata.petStData[0]=sprite[i].statusData[0];//等级
					petdata.petStData[1]=sprite[i].statusData[3];//HP
					petdata.petStData[2]=sprite[i].statusData[16];//MP
					petdata.petStData[4]=sprite[i].statusData[22];//PF
					petdata.petStData[6]=sprite[i].statusData[23];//PI
					petdata.petStData[8]=sprite[i].statusData[19];//SK
					petdata.petStData[10]=sprite[i].statusData[1];//exp
					petdata.petStData[11]=sprite[i].statusData[2];//growup
					petdata.petStData[18]=sprite[i].statusData[5];//sp
					petdata.petStData[20]=sprite[i].statusData[25];//幸福
					petdata.petStData[17]=sprite[i].statusData[10];//忠诚度
					updatePetData(new PetData[]{petdata});
				}
			}
		}
	}

	public static void battlePetUpgrade(MySprite sprite) {
		// 宠物升级同步，根据升级表进行相应的增加
		for(int i=0; myPet!=null && i<myPet.length; i++){
			if(sprite.onlyId==myPet[i].onlyId){//宠物ID相同
				// petStData[14] selects the row of the petxg table, so it must be a valid row
				// index.
				int xg=myPet[i].petStData[14];

				String tmp=Tools.readUTFFile("/bin/petxg.bin");
				String[][] petstxg = Tools.getStrLineArrEx2(tmp, "petxg", "end",
						null, "\t");

				// There is one carry slot per growing stat: 0 feeds statusData[16], 1 feeds [22],
				// 2 feeds [23] and 3 feeds [19].
				if(myPet[i].overflow==null){
					myPet[i].overflow =new short[4];
				}
				int stautNum=0;
				int memoryNum=0;
				int memoryNum1=0;

				// Column 1 of the petxg row is "-1" for no change. Otherwise a leading "a" adds
				// that percentage of petStData[3] and any other letter subtracts it. For example,
				// petStData[3] 1200 with "a20" gives 1200 + 240 = 1440.
				if(!petstxg[xg][1].equals("-1")){
					if(petstxg[xg][1].substring(0, 1).equals("a")){
						stautNum = myPet[i].petStData[3]+(myPet[i].petStData[3]*Tools.str2int(petstxg[xg][1].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[3]-(myPet[i].petStData[3]*Tools.str2int(petstxg[xg][1].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[3];
				}
				// A flash pet gains a further tenth of the unadjusted base, so 1440 becomes 1440 +
				// 120 = 1560.
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[3]/10;
				}

				// 千分之一为单位，不足1的部分累计到overflow中
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[0];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[0]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[0]=(short) memoryNum1;
				}
				sprite.statusData[16]+=memoryNum;


				if(!petstxg[xg][2].equals("-1")){
					if(petstxg[xg][2].substring(0, 1).equals("a")){
						stautNum= myPet[i].petStData[5]+(myPet[i].petStData[5]*Tools.str2int(petstxg[xg][2].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[5]-(myPet[i].petStData[5]*Tools.str2int(petstxg[xg][2].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[5];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[5]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[1];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[1]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[1]=(short) memoryNum1;
				}
				sprite.statusData[22]+=memoryNum;


				if(!petstxg[xg][3].equals("-1")){
					if(petstxg[xg][3].substring(0, 1).equals("a")){
						stautNum =myPet[i].petStData[7]+(myPet[i].petStData[7]*Tools.str2int(petstxg[xg][3].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[7]-(myPet[i].petStData[7]*Tools.str2int(petstxg[xg][3].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[7];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[7]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[2];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[2]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[2]=(short) memoryNum1;
				}
				sprite.statusData[23]+=memoryNum;


				if(!petstxg[xg][4].equals("-1")){
					if(petstxg[xg][4].substring(0, 1).equals("a")){
						stautNum =myPet[i].petStData[9]+(myPet[i].petStData[9]*Tools.str2int(petstxg[xg][4].substring(1)))/100;
					}else{
						stautNum =myPet[i].petStData[9]-(myPet[i].petStData[9]*Tools.str2int(petstxg[xg][4].substring(1)))/100;
					}
				}else{
					stautNum =myPet[i].petStData[9];
				}
				if(myPet[i].flash){
					stautNum=stautNum+myPet[i].petStData[9]/10;
				}
				memoryNum=stautNum/1000;

				memoryNum1=stautNum%1000;
				memoryNum1=memoryNum1+myPet[i].overflow[3];
				if(memoryNum1>=1000){
					memoryNum+=1;
					myPet[i].overflow[3]=(short) (memoryNum1-1000);
				}else{
					myPet[i].overflow[3]=(short) memoryNum1;
				}
				sprite.statusData[19]+=memoryNum;


				// The table value is divided by 100 in integer arithmetic, so "a150" adds 1 and
				// "a50" adds nothing. The fixed +2 is always applied, and the result is capped at
				// 100.
				if(!petstxg[xg][5].equals("-1")){
					if(petstxg[xg][5].substring(0, 1).equals("a")){
						sprite.statusData[10]+=Tools.str2int(petstxg[xg][5].substring(1))/100;
					}else{
						sprite.statusData[10]-=Tools.str2int(petstxg[xg][5].substring(1))/100;
					}
					sprite.statusData[10]+=2;
					if(sprite.statusData[10]>100){//无论增加多少都有顶值
						sprite.statusData[10] =100;
					}
				}else{
					sprite.statusData[10]+=2;
					if(sprite.statusData[10]>100){//无论增加多少都有顶值
						sprite.statusData[10] =100;
					}
				}


				// Only the first pet with a matching onlyId is grown.
				break;
			}
		}

	}




	/**
	 * rmsNum must be 0, 1 or 2, because saveRmsInfo writes exactly three slots.
	 */
	public static void createRmsInfo(byte rmsNum) {
		flag[rmsNum] = 1;
		names[rmsNum] = roleNames[0];
		// The slot shows the first role name but the level of teamRoles[firstRoleIndex].
		levels[rmsNum] = (short) teamRoles[firstRoleIndex].statusData[0];
		// The save time is taken in the fixed GMT+8 zone, not the device zone.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		years[rmsNum] = (short) year;
		// Calendar months run from 0, so they are stored as 1 to 12.
		months[rmsNum] = (byte) (month + 1);
		days[rmsNum] = (byte) day;
		hours[rmsNum] = (byte) hour;
		minutes[rmsNum] = (byte) minute;
		seconds[rmsNum] = (byte) second;
		if(Config.debug){
			System.out.println("createRmsInfo flag[rmsNum]="+flag[rmsNum]);
			System.out.println("calendar.getTime="+calendar.getTime());
			System.out.println("names[rmsNum]="+names[rmsNum]);
			System.out.println("levels[rmsNum]="+levels[rmsNum]);
			System.out.println("生成时间="+years[rmsNum]+"/"+months[rmsNum]+"/"+days[rmsNum]+" "+hours[rmsNum]+":"+minutes[rmsNum]+":"+seconds[rmsNum]);
		}
	}


	/**
	 * 记录存档的信息
	 *
	 * @param rmsNum
	 *            存档号
	 */
	public static boolean saveRmsInfo(byte rmsNum) {
		createRmsInfo(rmsNum);

		RecordStore rs = null;
		try {
			// Opening, closing, deleting and reopening empties the store, so it holds only the one
			// record written below.
			rs = RecordStore.openRecordStore(saveInfo, true);
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(saveInfo);
			rs = RecordStore.openRecordStore(saveInfo, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// The record always has three slots. Each slot is a flag byte, followed by name, level
			// and save time only when the flag is 1. loadForever does not read this layout.
			for (int i = 0; i < 3; i++) {
				dos.writeByte(flag[i]);
				if(flag[i]==1){
					dos.writeUTF(names[i]);
					dos.writeShort(levels[i]);
					dos.writeShort(years[i]);
					dos.writeByte(months[i]);
					dos.writeByte(days[i]);
					dos.writeByte(hours[i]);
					dos.writeByte(minutes[i]);
					dos.writeByte(seconds[i]);
				}

			}

			byte[] b = bos.toByteArray();
			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			return false;
		}catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 读取永久保存的设置
	 */
	public static boolean loadForever(String rmsName) {
		RecordStore rs = null;
		byte data[] = null;

		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			// Only the first enumerated record is read; any others are ignored.
			RecordEnumeration rEnum = rs.enumerateRecords(null, null, false);
			int nRecNo = 0;

			if (rEnum.hasNextElement()) {// 判断有没有记录，有则取第一条
				nRecNo = rEnum.nextRecordId();
				data = rs.getRecord(nRecNo);
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}

		if (data != null) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			try {
				// Fields are read in a fixed order. Any change to this order must match whatever
				// writes rmsName, or every later field is misread.
				startAni=(dis.readByte()==1?true:false);
				Message.islvLimitCancel=(dis.readByte()==1?true:false);//等级限制取消
				Message.dbExpNum=dis.readByte();//双倍经验次数
				Message.dbrenp=(dis.readByte()==1?true:false);
				Message.alwExtraSave=(dis.readByte()==1?true:false);//存档功能
				Message.sreamControl=(dis.readByte()==1?true:false);//声音
				Message.BreakGrade=dis.readInt();
				Message.AwardNumber=dis.readInt();
				Message.bBuyFly=(dis.readByte()==1?true:false);
				// The length is a signed short. Zero or a negative value leaves the array null
				// rather than empty.
				int ptLenght=dis.readShort();
				if(ptLenght>0){
					rgbArray=new int[ptLenght];
					for(int i=0; i<rgbArray.length; i++){
						rgbArray[i]=dis.readInt();
					}
				}else{
					rgbArray=null;
				}
				int pLenght=dis.readShort();
				if(pLenght>0){
					rgbArrayOne=new int[pLenght];
					for(int i=0; i<rgbArrayOne.length; i++){
						rgbArrayOne[i]=dis.readInt();
					}
				}else{
					rgbArrayOne=null;
				}
				int petNum=dis.readShort();
				if(petNum>0){
					allPetArray=new short[petNum];
					for(int i=0; i<allPetArray.length; i++){
						allPetArray[i]=dis.readShort();
					}
				}else{
					allPetArray=null;
				}
				Message.expCenh=(dis.readByte()==1?true:false);
				Message.sxAdd=(dis.readByte()==1?true:false);
				///出售追加开关
				Message.sellAdd=(dis.readByte()==1?true:false);
				Message.goodEquip=(dis.readByte()==1?true:false);
				///更改名字开关
				Message.changePetName=(dis.readByte()==1?true:false);
				///开放探宝
				Message.openTj=(dis.readByte()==1?true:false);
				///选择宠物最大数量
				maxPetNumber=dis.readByte();
				///选择最大物品数量
				goodsMaxNumber=dis.readShort();


				rs.closeRecordStore();
				return true;

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				return false;
			}catch (RecordStoreFullException e) {
				e.printStackTrace();
				return false;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				return false;
			}

		} else {
			return false;
		}
	}

}
