/*
 * Builds binary request bodies for a game account, payment, score and SMS server, posts them over
 * HTTP on a background thread, and reports the server's answer through the abstract callBack. Each
 * public request method writes its action code as a short, then its own fields, hands the bytes to
 * a new NetSender and calls sendData, which starts a thread running NetSender.run. run tries a
 * direct POST to address first, then the proxy, and parses the reply as a short, a byte and a UTF
 * string. The three SMS command queries also keep their sender in the netSender field and start a
 * Watcher, which reports a timeout if allowWatch is still true after 60 seconds.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public abstract class NetPay {
	/**
	 * Result codes given to callBack: a server result byte of 1 becomes RESULT_SUCCESS, any other
	 * byte RESULT_OTHERERROR, transport failures RESULT_NETFAILURE, and a SecurityException after
	 * the connection opens RESULT_ACCESSDENIED.
	 */
	public static final byte RESULT_SUCCESS=0;
	public static final byte RESULT_ACCESSDENIED=1;
	public static final byte RESULT_NETFAILURE=2;
	public static final byte RESULT_OTHERERROR=3;
	
	/**
	 * Action codes: each request body starts with one as a short, and callBack receives one so the
	 * listener can tell which request was answered.
	 */
	public static final short ACT_CHECK_CMNET=1;
	public static final short ACT_CHECK_CMWAP=2;
	public static final short ACT_LOGIN=3;
	public static final short ACT_REGISTER=4;
	public static final short ACT_PAY=5;
	public static final short ACT_QUERY_MONEY=6;
	public static final short ACT_UPLOAD_SCORE=7;
	public static final short ACT_QUERY_RANKING=8;
	public static final short ACT_QUERY_SCORE=9;
	public static final short ACT_QUERY_SMSCMD=10;
	public static final short ACT_QUERY_SMS_ACTIVITY=11;
	public static final short ACT_QUERY_SMSCMD2=12;
	public static final short ACT_QUERY_SMSCMD3=13;
	
	/**
	 * Shared by the sender thread and the Watcher. It is set true when a watched query starts, and
	 * cleared by run once a status code arrives or the send fails, and by the Watcher after it
	 * reports a timeout.
	 */
	boolean allowWatch;
	/**
	 * Holds only the sender of the latest SMS command query, which the Watcher reads for act and
	 * listener. The other request methods use a local sender of the same name.
	 */
	NetSender netSender;
	
	/**
	 * Runs on the sender or Watcher thread, not the caller's. strData is the server's string on a
	 * parsed reply, otherwise a fixed error message.
	 */
	public abstract void callBack(int act,int result,String strData);

	
	/**
	 * These three are static and every constructor call overwrites them, so all instances use the
	 * Config values read most recently.
	 */
	private static String address;
	private static String proxyAddress;
	private static String serverIP;
	
	/**
	 * 服务器地址与代理地址取自设置 Config.payServer / Config.payProxy；未设置时不联网。
	 */
	public NetPay(){
		serverIP=Config.payServer;
		proxyAddress=Config.payProxy;
		address=serverIP==null?null:"http://"+serverIP+"/payServer.do";
	}
	
	/**
	 * Body: short 3, then username and password, each written by writeUTF as a 2-byte length plus
	 * modified UTF-8 bytes.
	 */
	public void login(String username,String password){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_LOGIN;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(username);
			dos.writeUTF(password);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * Body: short 5, four UTF strings, then coin as a 4-byte int.
	 */
	public void pay(String username,String password,String gameCode,String chargeCode,int coin){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_PAY;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(username);
			dos.writeUTF(password);
			dos.writeUTF(gameCode);
			dos.writeUTF(chargeCode);
			dos.writeInt(coin);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * 上传分数
	 */
	public void uploadScore(String username,String password,
			String gameCode,int scoreType,int score){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_UPLOAD_SCORE;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(username);
			dos.writeUTF(password);
			dos.writeUTF(gameCode);
			// writeByte keeps only the low 8 bits, so a scoreType of 257 goes out as 1.
			dos.writeByte(scoreType);
			dos.writeInt(score);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * 查询排行榜
	 */
	public void queryRanking(String gameCode,int scoreType,String username,int page,int rowsPerPage){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_RANKING;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gameCode);
			dos.writeByte(scoreType);
			dos.writeUTF(username);
			// page and rowsPerPage keep only their low 16 bits, for example 65537 is sent as 1.
			dos.writeShort(page);
			dos.writeShort(rowsPerPage);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * The field order differs from queryRanking: gameCode, username, password, then scoreType as
	 * one byte.
	 */
	public void queryScore(String gameCode,String username,String password,int scoreType){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_SCORE;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gameCode);
			dos.writeUTF(username);
			dos.writeUTF(password);
			dos.writeByte(scoreType);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	public void queryMoney(String username,String password){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_MONEY;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(username);
			dos.writeUTF(password);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	public void querySmsActivity(String gatecode,String phonenumber){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_SMS_ACTIVITY;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gatecode);
			dos.writeUTF(phonenumber);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * Unlike the other requests, this one stores the sender in the field and starts a Watcher
	 * whose 60-second clock begins right after sendData.
	 */
	public void queryGameSmsCmd(String gameCode,String channelCode,int price){
		netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_SMSCMD;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gameCode);
			dos.writeUTF(channelCode);
			dos.writeShort(price);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
		
		Watcher watcher=new Watcher();
		watcher.startTime=System.currentTimeMillis();
		allowWatch=true;
		new Thread(watcher).start();
	}
	
	/**
	 * Same body and watching as queryGameSmsCmd, but with action code 12.
	 */
	public void queryGameSmsCmd2(String gameCode,String channelCode,int price){
		netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_SMSCMD2;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gameCode);
			dos.writeUTF(channelCode);
			dos.writeShort(price);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
		
		Watcher watcher=new Watcher();
		watcher.startTime=System.currentTimeMillis();
		allowWatch=true;
		new Thread(watcher).start();
	}
	
	/**
	 * Same as queryGameSmsCmd, but with action code 13.
	 */
	public void queryGameSmsCmd3(String gameCode,String channelCode,int price){
		netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_QUERY_SMSCMD3;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(gameCode);
			dos.writeUTF(channelCode);
			dos.writeShort(price);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
		
		Watcher watcher=new Watcher();
		watcher.startTime=System.currentTimeMillis();
		allowWatch=true;
		new Thread(watcher).start();
	}
	
	
	public void register(String username,String password,String phone){
		NetSender netSender=new NetSender();
		netSender.listener=this;
		netSender.act=ACT_REGISTER;
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(baos);
		try {
			dos.writeShort(netSender.act);
			dos.writeUTF(username);
			dos.writeUTF(password);
			// A null phone is sent as an empty string because writeUTF cannot encode null.
			dos.writeUTF(phone==null?"":phone);
		} catch (IOException e) {
			e.printStackTrace();
		}
		netSender.sendBytes=baos.toByteArray();
		netSender.sendData();
	}
	
	/**
	 * One instance per request. It carries the body, action code and listener, and its run method
	 * does the network work on its own thread.
	 */
	class NetSender implements Runnable{
		public NetPay listener;
		public int act;
		
		byte[] sendBytes;
		
		private HttpConnection httpCon;
		
		
		public NetSender(){
		}
		
		/**
		 * With null sendBytes no thread starts and callBack is never called.
		 */
		public void sendData(){
			if(sendBytes!=null){
				new Thread(this).start();
			}
		}
		
		/**
		 * Opens the direct address or the proxy, depending on useProxy. If the chosen address is
		 * null it throws ConnectionNotFoundException, so run moves on to the proxy or reports a
		 * failure.
		 */
		private HttpConnection openLink(boolean useProxy,String address,String proxyAddress,String serverIP)throws Exception{
			// 没有设置的地址不连接
			if((useProxy?proxyAddress:address)==null){
				throw new ConnectionNotFoundException();
			}
			// The final true asks the platform to throw an exception when the connection times
			// out.
			httpCon=(HttpConnection) Connector.open(useProxy?proxyAddress:address, Connector.READ_WRITE,true);
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("Connection","close");
			httpCon.setRequestProperty("Pragma","no-cache");
			httpCon.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
			httpCon.setRequestProperty("Content-Language","zh-cn");
			httpCon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			httpCon.setRequestProperty("Accept","text/plain");
			
			// through the gateway proxy the real host goes in a header
			if(useProxy){
				httpCon.setRequestProperty("X-Online-Host", serverIP);
			}
			
			return httpCon;
		}

		
		/**
		 * Sleeps 500 ms, then writes the body through the direct link or, if any step of that
		 * fails, through the proxy. getResponseCode then completes the exchange, and a 200 reply
		 * is read to its end and decoded.
		 */
		public void run(){
			
			try{
				// An InterruptedException here reaches the last catch and is reported as
				// RESULT_OTHERERROR.
				Thread.sleep(500);
				
				InputStream is=null;
				
				// try a direct connection first, then fall back to the proxy
				boolean linksuccess;
				try{
					httpCon=openLink(false, address,proxyAddress,serverIP);
					OutputStream os=httpCon.openOutputStream();
					os.write(sendBytes);
					os.close();
					linksuccess=true;
				}catch(Exception netEx){
					linksuccess=false;
				}
				
				if(!linksuccess){
					try{
						httpCon=openLink(true, address,proxyAddress,serverIP);
						OutputStream os=httpCon.openOutputStream();
						os.write(sendBytes);
						os.close();
					}catch(Exception netEx){
						// The early return still runs the finally block, which closes httpCon.
						allowWatch=false;
						listener.callBack(act,RESULT_NETFAILURE,"联网失败");
						return;
					}
				}
				
				int responseCode=httpCon.getResponseCode();
				
				// Cleared as soon as a status arrives, so the Watcher cannot report a timeout
				// while the body is being read.
				allowWatch=false;
				if(responseCode==200){
					is=httpCon.openInputStream();
					ByteArrayOutputStream baos=new ByteArrayOutputStream();
					byte[] buff=new byte[256];
					int readLen;
					// Reads in 256-byte chunks until read returns -1 at end of stream.
					while((readLen=is.read(buff))!=-1){
						baos.write(buff,0,readLen);
					}
					buff=baos.toByteArray();
					DataInputStream dis=new DataInputStream(new ByteArrayInputStream(buff));
					// The reply is a short, a byte and a UTF string. This local act shadows the
					// field, so callBack gets the code the server echoed. A shorter body throws
					// EOFException, which is reported by the IOException branch.
					short act=dis.readShort();
					byte result=dis.readByte();
					String strData=dis.readUTF();
					is.close();
					
					// Example: a result byte of 1 is passed on as 0 (RESULT_SUCCESS); 0 or 2
					// becomes 3 (RESULT_OTHERERROR).
					listener.callBack(act,result==1?RESULT_SUCCESS:RESULT_OTHERERROR, strData);
				}else{
					// For example, a 404 reply is reported as RESULT_NETFAILURE with
					// "responseCode=404" in the message, using the request's own act.
					listener.callBack(act,RESULT_NETFAILURE,"联网失败 responseCode="+responseCode);
				}
			}catch(IOException ioe){
				ioe.printStackTrace();
				listener.callBack(act,RESULT_NETFAILURE,"联网IO异常");
			}catch(SecurityException se){
				se.printStackTrace();
				listener.callBack(act,RESULT_ACCESSDENIED,"用户拒绝联网");
			}catch(Exception e){
				e.printStackTrace();
				listener.callBack(act,RESULT_OTHERERROR,"其他异常");
			}finally{
				allowWatch=false;
				try {
					if(httpCon!=null){
						httpCon.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Polls every 500 ms while allowWatch is true. Once more than overtime ms (60000) have passed
	 * since startTime, it reports RESULT_NETFAILURE once and stops.
	 */
	class Watcher implements Runnable{
		long startTime;
		long overtime=60*1000;
		
		public void run(){
			while(allowWatch){
				if(System.currentTimeMillis()-startTime>overtime){
					// The sender is read from the field when this fires, so a newer SMS query
					// started since then decides the reported act.
					netSender.listener.callBack(netSender.act, RESULT_NETFAILURE, "连接超时");
					allowWatch=false;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
