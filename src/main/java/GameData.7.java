import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

// Static fields used for saved game state and a method that writes that state into a record store.
public class GameData
{
	public static short[] allPetArray;// 拥有的宠物
	static int[] rgbArray;
	static int[] rgbArrayOne;

	public static boolean startAni;// 是否启动场景动画
	public static byte maxPetNumber;//宠物背包空间
	public static short goodsMaxNumber;//卡库空间

	/**
	 * Replaces the whole store with one record, returning true only when that record is written
	 * and the store closed.
	 */
	public static boolean saveForever(String saveName) {//保存永久数据
		String rsName=saveName;
		RecordStore rs = null;
		try {
			//删掉rms里的档案重新创建
			rs = RecordStore.openRecordStore(rsName, true);
			// The store must be closed before deleteRecordStore, which throws while it is still
			// open.
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(rsName);
			//重新打开
			rs = RecordStore.openRecordStore(rsName, true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		boolean gr = false;
		try {
			// startAni
			dos.writeByte((startAni) ? 1 : 0);
			dos.writeByte((Message.islvLimitCancel) ? 1 : 0);
			// Only the low 8 bits are stored.
			dos.writeByte(Message.dbExpNum);
			dos.writeByte((Message.dbrenp) ? 1 : 0);
			dos.writeByte((Message.alwExtraSave) ? 1 : 0);
			dos.writeByte((Message.sreamControl) ? 1 : 0);
			dos.writeInt(Message.BreakGrade);
			dos.writeInt(Message.AwardNumber);// 得奖的数字
			dos.writeByte((Message.bBuyFly) ? 1 : 0);
			// Each array is a short count followed by its items. Null and empty both store a count
			// of 0. A length over 32767 is cut to 16 bits.
			if (rgbArray != null) {
				dos.writeShort(rgbArray.length);
				for (int i = 0; i < rgbArray.length; i++) {
					dos.writeInt(rgbArray[i]);
				}
			} else {
				dos.writeShort(0);
			}
			if (rgbArrayOne != null) {
				dos.writeShort(rgbArrayOne.length);
				for (int i = 0; i < rgbArrayOne.length; i++) {
					dos.writeInt(rgbArrayOne[i]);
				}
			} else {
				dos.writeShort(0);
			}
			if (allPetArray != null) {
				dos.writeShort(allPetArray.length);
				for (int i = 0; i < allPetArray.length; i++) {
					dos.writeShort(allPetArray[i]);
				}
			} else {
				dos.writeShort(0);
			}
			dos.writeByte((Message.expCenh) ? 1 : 0);
			dos.writeByte((Message.sxAdd) ? 1 : 0);
			dos.writeByte((Message.sellAdd) ? 1 : 0);
			dos.writeByte((Message.goodEquip) ? 1 : 0);
			dos.writeByte((Message.changePetName) ? 1 : 0);
			dos.writeByte((Message.openTj) ? 1 : 0);
			dos.writeByte(maxPetNumber);
			dos.writeShort(goodsMaxNumber);

			// Field order here is the record layout and must match the reader. With all three
			// arrays null, the record is 30 bytes.
			byte[] mes = bos.toByteArray();

			rs.addRecord(mes, 0, mes.length);
			rs.closeRecordStore();
			gr = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return gr;
	}

}
