/*
 * Maps raw key codes to game actions through per-action code tables, which start with defaults and
 * can be replaced from a key config file. readKeyConfig overrides each table whose property is
 * found, and getGameAction then checks the tables in a fixed order, returning a Canvas action,
 * LEFT_SOFT/RIGHT_SOFT, a character, or 0 when nothing matches.
 */
import javax.microedition.lcdui.Canvas;

// 统一所有按键
public final class Key {
	/**
	 * Each action holds an array, so several codes can trigger it.
	 */
	public static short[] KEY_UP={-1};
	public static short[] KEY_DOWN={-2};
	public static short[] KEY_LEFT={-3};
	public static short[] KEY_RIGHT={-4};
	public static short[] KEY_FIRE={-5};
	public static short[] KEY_LEFT_SOFT={-6, -21, 21};
	public static short[] KEY_RIGHT_SOFT={-7, -22, 22};
	/**
	 * Entry i holds the codes for digit i.
	 */
	public static short[][] KEY_NUMS={
	   {'0'},{'1'},{'2'},{'3'},{'4'},
	   {'5'},{'6'},{'7'},{'8'},{'9'}
	};
	public static short[] KEY_STAR={'*'};
	public static short[] KEY_POUND={'#'};

	/**
	 * These lie outside Canvas's game action constants, so callers can tell soft keys apart from
	 * them.
	 */
	public static short LEFT_SOFT=998;
	public static short RIGHT_SOFT=999;

	public static void readKeyConfig(String file){
		String keysetFile = Tools.readUTFFile(file);
		short[] keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "u");
		// A null result means the property is absent, so the default stays.
		if(keycode != null)
			KEY_UP = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "d");
		if(keycode != null)
			KEY_DOWN = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "l");
		if(keycode != null)
			KEY_LEFT = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "r");
		if(keycode != null)
			KEY_RIGHT = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "ok");
		if(keycode != null)
			KEY_FIRE = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "sl");
		if(keycode != null)
			KEY_LEFT_SOFT = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "sr");
		if(keycode != null)
			KEY_RIGHT_SOFT = keycode;
		// Rows come from the block between "number:" and "end"; row i replaces digit i, and a null
		// row keeps its default.
		short[][] keyNum = Tools.getShortLineArrEx2(keysetFile, "number:","end","=");
		for(int i = 0; keyNum != null && i < keyNum.length; i++){
			if(keyNum[i] != null)
				KEY_NUMS[i] = keyNum[i];
		}
		keycode = Tools.getShortArrProperty(keysetFile, "star");
		if(keycode != null)
			KEY_STAR = keycode;
		keycode = Tools.getShortArrProperty(keysetFile, "pound");
		if(keycode != null)
			KEY_POUND = keycode;
	}

	public static void readKeyConfig(){
		readKeyConfig("/bin/key.txt");
	}	
	
	/**
	 * Same as getGameAction with numTodir true.
	 */
	public static int getGameKey(int keyCode){
		return getGameAction(keyCode);
	}

	public static int getGameAction(int keyCode){
		return getGameAction(keyCode , true);
	}


	/**
	 * The first match wins, so a code found in several tables resolves to FIRE first, then to the
	 * directions, soft keys, star, pound and digits.
	 */
	public static int getGameAction(int keyCode, boolean numTodir){

		for (int i=0;i<KEY_FIRE.length;i++)
			if(keyCode==KEY_FIRE[i])
				return Canvas.FIRE;
		for (int i=0;i<KEY_UP.length;i++)
			if(keyCode==KEY_UP[i])
				return Canvas.UP;
		for (int i=0;i<KEY_DOWN.length;i++)
			if(keyCode==KEY_DOWN[i])
				return Canvas.DOWN;
        for (int i=0;i<KEY_LEFT.length;i++)
			if(keyCode==KEY_LEFT[i])
				return Canvas.LEFT;
        for (int i=0;i<KEY_RIGHT.length;i++)
			if(keyCode==KEY_RIGHT[i])
				return Canvas.RIGHT;
        for (int i=0;i<KEY_LEFT_SOFT.length;i++)
			if(keyCode==KEY_LEFT_SOFT[i])
				return LEFT_SOFT;
        for (int i=0;i<KEY_RIGHT_SOFT.length;i++)
			if(keyCode==KEY_RIGHT_SOFT[i])
				return RIGHT_SOFT;
        for (int i=0;i<KEY_STAR.length;i++)
			if(keyCode==KEY_STAR[i])
				return '*';
        for (int i=0;i<KEY_POUND.length;i++)
			if(keyCode==KEY_POUND[i])
				return '#';
        // With numTodir true, digits 2, 4, 6 and 8 act as directions and 5 as FIRE; e.g. a code in
        // KEY_NUMS[2] returns Canvas.UP, or '2' when numTodir is false.
        for (int i=0;i<KEY_NUMS.length;i++){
        	for(int j=0;j<KEY_NUMS[i].length;j++){
        		if(KEY_NUMS[i][j]==keyCode){
					if (i==0)
						{return '0';}
					else if (i==1)
						{return '1';}
					else if (i==2)
						{return numTodir?Canvas.UP:'2';}
					else if (i==3)
						{return '3';}
					else if (i==4)
						{return numTodir?Canvas.LEFT:'4';}
					else if (i==5)
						{return numTodir?Canvas.FIRE:'5';}
					else if (i==6)
						{return numTodir?Canvas.RIGHT:'6';}
					else if (i==7)
						{return '7';}
					else if (i==8)
						{return numTodir?Canvas.DOWN:'8';}
					else if (i==9)
						{return '9';}
        		}
        	}
        }

		// 0 is not one of Canvas's game actions, so callers can read it as no match.
		return 0;
	}

}
