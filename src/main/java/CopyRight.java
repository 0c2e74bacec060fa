/**
 * 版权检查
 */
public class CopyRight {
	/**
	 * 版权检查
	 * @return boolean false 表示检查未通过
	 */
	public static boolean check(){
		boolean returnValue= true;
		if(!Config.needCopyRight)
		returnValue=true;
		else
		if(!Config.alowDebug)
		{
		if(Runtime.getRuntime().totalMemory()==8000000)// 反激活
		{
		 returnValue= false;
		}
		if(MessageConfig.isKemu)
		if(!checkCrack())
		returnValue=false;
	    }
		return returnValue;
	}
	/**
	 * 检查破解软件
	 * @return boolean true 表示未发现破解软件
	 */
	   private static boolean checkCrack() {
	        boolean crackFound = false;
	        for (int i = 0; Config.crack!=null&&i < Config.crack.length;
	                i++) {
	            try {
	                // Any listed class name that loads counts as found; missing classes are
	                // ignored.
	                Class.forName(Config.crack[i]);
	                crackFound = true;
	                break;
	            } catch (ClassNotFoundException E) { }
	        }
	        return !crackFound;
	    }
}
