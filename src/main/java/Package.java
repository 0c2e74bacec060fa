/*
 * Reads resource files packed into numbered pak files. init loads an index file into static
 * parallel arrays: a header and version check, the pak name prefix, a file count, and for each
 * file its name, size, first pak number and starting offset. getFileByteFromPackage looks a name
 * up in that index and joins its bytes across consecutive pak files, optionally caching whole pak
 * files by path. Until init succeeds, getFileByteFromPackage returns null and fileNameExist
 * returns false.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.meteoroid.core.DeviceManager;

public final class Package{
	private static final String HEAD="jzy";
	private static final byte pakVersion=1;
	private static String pakPreName;
	private static Hashtable hashtable;
	/**
	 * Caching is off by default. Turning it off also drops the table, so any cached pak bytes can
	 * be freed.
	 */
	private static boolean useCache=false;
	
	public static void setUseCache(boolean use){
		useCache=use;
		if(!useCache){
			hashtable=null;
		}
	}
	
	public static void clearCache(){
		if(hashtable!=null){
			hashtable.clear();
			hashtable=null;
		}
	}

	
	/**
	 * fileNames, fileSize, pakIndex and fileStartIndex are parallel arrays, each with fileAmount
	 * entries indexed by file number.
	 */
	private static int fileAmount;
	private static String[] fileNames;
	private static int[] fileSize;
	private static short[] pakIndex;
	private static int[] fileStartIndex;
	
	private static String pakPath;
	
	/**
	 * 初始化资源包
	 * @param pakListPath 描述资源包预文件列表的文件
	 * @return 初始化状态 true if success
	 */
	public static boolean init(String pakListPath){
		boolean result;
		try{
			InputStream is=DeviceManager.device.getResourceAsStream(pakListPath);
			if(is==null){
				result=false;
			}else{
				DataInputStream dis=new DataInputStream(is);
				
				byte[] head=new byte[3];
				result=false;
				try {
					// read may fill fewer than 3 bytes, and then the header check fails.
					dis.read(head);
					if(HEAD.equals(new String(head)) && pakVersion==dis.readByte()){
						pakPreName=dis.readUTF();
						fileAmount=dis.readInt();
						fileNames=new String[fileAmount];
						fileSize=new int[fileAmount];
						pakIndex=new short[fileAmount];
						fileStartIndex=new int[fileAmount];
						
						for(int i=0;i<fileAmount;i++){
							fileNames[i]=dis.readUTF();
							fileSize[i]=dis.readInt();
							// The pak number is read as an unsigned byte, so it ranges from 0 to
							// 255.
							pakIndex[i]=(short)(dis.readByte()&0xFF);
							fileStartIndex[i]=dis.readInt();
						}
						// The pak files live in the same directory as the list file: "/res/list"
						// gives "/res". A path with no '/' throws, and the outer catch returns
						// false.
						pakPath=pakListPath.substring(0, pakListPath.lastIndexOf('/'));
						result=true;
					}
					
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}catch(Exception e){
			result=false;
		}
		
		return result;
	}

	/**
	 * 从包文件中读取文件
	 * @param file 文件路径
	 * @return 文件内容
	 */
	public synchronized static  byte[] getFileByteFromPackage(String file){
		byte[] fileBytes=null;
		// Strips one leading slash so that "/a.png" and "a.png" match the same entry.
		if(file.startsWith("/")){
			file=file.substring(1);
		}
		
		boolean readSuccess=true;
		if(fileNames!=null){
			for(int i=0;i<fileNames.length;i++){
				if(file.equals(fileNames[i])){
					int firstPakIndex=pakIndex[i];
					int needReadLen=fileSize[i];
					int step=0;
					ByteArrayOutputStream baos=new ByteArrayOutputStream();

					// a file may span several consecutive pak files
					while(needReadLen>0){
						// Example: pakPath "/res", prefix "pak", first pak 3 and step 1 give
						// "/res/pak4".
						String pakFilePath=pakPath+"/"+pakPreName+(firstPakIndex+step);
						byte[] pakBytes=null;
						if(useCache && hashtable!=null){
							pakBytes=(byte[])hashtable.get(pakFilePath);
						}
						
						if(pakBytes==null){
							pakBytes=Tools.getBytesFromFile(pakFilePath,false);
							if(pakBytes!=null){
								if(useCache){
									if(hashtable==null){
										hashtable=new Hashtable();
									}
									hashtable.put(pakFilePath, pakBytes);
								}
							}else{
								System.out.println("读取包文件"+pakFilePath+"失败");
								// Any unreadable pak makes the method return null rather than a
								// partial file.
								readSuccess=false;
								break;
							}
						}
						
						if(step==0){
							// Only the first pak is read from the file's offset; later paks are
							// read from 0. Example: size 1000 at offset 800 in a 1024-byte pak
							// reads 224 bytes, then 776 from the next pak.
							int readLen=(needReadLen<=(pakBytes.length-fileStartIndex[i])?needReadLen:(pakBytes.length-fileStartIndex[i]));
							baos.write(pakBytes,fileStartIndex[i],readLen);
							needReadLen-=readLen;
						}else{
							int readLen=(needReadLen<=pakBytes.length?needReadLen:pakBytes.length);
							baos.write(pakBytes,0,readLen);
							needReadLen-=readLen;
						}
						
						step++;
					}
					if(readSuccess){
						fileBytes=baos.toByteArray();
					}
					// Stops at the first entry with a matching name.
					break;
				}
			}
		}

		return fileBytes;
	}
	
	/**
	 * 判断文件名是否存在
	 */
	public static boolean fileNameExist(String file){
		boolean result;
		if(file==null){
			result=false;
		}else{
			if(file.startsWith("/")){
				file=file.substring(1);
			}
			
			result=false;
			if(fileNames!=null){
				for(int i=0;i<fileNames.length;i++){
					if(file.equals(fileNames[i])){
						result=true;
						break;
					}
				}
			}
		}
		
		return result;
	}
	
}
