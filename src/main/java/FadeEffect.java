/*
 * Draws black screen transitions, with two types animated in paint: TYPE_PILLAR sweeps black bars
 * across the screen, and TYPE_blind grows or shrinks a grid of black squares. Callers pick a type
 * with setType, start it with setFadeIn or setFadeOut, then call paint every frame while inFading
 * is true. During a fade in, game.keyCt is held false and set true again when it ends; when a fade
 * out ends, paint calls game.start().
 */
import javax.microedition.lcdui.Graphics;

public class FadeEffect {
//淡入淡出效果的生成
	public static byte TYPE_PILLAR = 0; //百叶窗
	public static byte TYPE_blind = 1; //马赛克
	public static byte TYPE_Arcall = 2; //扇形全屏
	public static byte TYPE_Arc = 3;   //扇形马赛克
	public static byte COUNT = 2;
	private byte type;
	int Radlengh;
	/**
	 * This is the side of each grid cell in pixels and the largest square the blind effect draws.
	 */
	int blindW = 30;
	int fadeX;
	private boolean showFadeIn;
	private boolean showFadeOut;

	short toSceneNum;
	short toScenePos;
	
	public void setType(int type){
		this.type = (byte) type;
	}
	
	public void setFadeIn(){
		showFadeIn = true;
		showFadeOut = false;

		// Pillar bars start at the left edge and move right, while blind squares start as full
		// cells and shrink.
		if (type == TYPE_PILLAR){
			fadeX = 0;
		}
		else if(type == TYPE_blind){
			fadeX = blindW;
		}
		else if(type == TYPE_Arc){
			Radlengh = 0;
		}
		else if(type == TYPE_Arcall){
			Radlengh = 0;
		}
	}

	public void setFadeOut(){
		showFadeIn = false;
		showFadeOut = true;
		// The solid block starts one screen width to the left, so it slides in from off screen
		// until it reaches x 0.
		if (type == TYPE_PILLAR)
			fadeX = -SceneCanvas.self.getWidth();
		else if(type == TYPE_blind)
			fadeX = 0;
		else{
			fadeX = 0;
		}
	}

	public boolean inFading(){
		return showFadeIn || showFadeOut;
	}
	
	public void setSceneAfterFadeOut(int num, int pos){
		toSceneNum = (short) num; 
		toScenePos = (short) pos; 
	}
	
	public void paint(Graphics g){
		if (type == TYPE_PILLAR){
		    if (showFadeIn){
		        //淡入
		    	SceneCanvas.self.game.keyCt =false;
		        int colSpace = 20;
		        //绘制5个矩形
		        g.setColor(0);
		        // Bars 4, 8, 12 and 16 pixels wide sit 20 pixels apart, with a solid block from
		        // fadeX+80 onward, so moving right uncovers the screen from the left.
		        g.fillRect(fadeX           , 0, 4,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace  , 0, 8,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace*2, 0, 12, SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace*3, 0, 16, SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace*4, 0, SceneCanvas.self.getWidth(), SceneCanvas.self.getHeight());
		        if (Config.model.equals("D608") || Config.model.equals("N7610") || Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("N6230i"))
					fadeX+= 30;
		        else
		        	fadeX+= 20;
		        // E.g. on a 176-wide screen with a step of 20, fadeX passes 176 after 9 frames (at
		        // 180).
		        if(fadeX > SceneCanvas.self.getWidth()){
		        	showFadeIn = false;
		        	SceneCanvas.self.game.keyCt = true;
		        }
		    } else if (showFadeOut){
		        //淡出
		        if (fadeX >= 0){
		        	showFadeOut = false;
		        	SceneCanvas.self.game.start();
		        }
		        int colSpace = 20;
		        //绘制9个矩形
		        g.setColor(0);
		        g.fillRect(fadeX           , 0, 4,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace  , 0, 8,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace*2, 0, 12, SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+colSpace*3, 0, 16, SceneCanvas.self.getHeight());
		        g.fillRect(fadeX  , 0, SceneCanvas.self.getWidth(), SceneCanvas.self.getHeight());
		        // Bars of 16 down to 4 pixels trail the block's right edge, mirroring the fade in
		        // pattern.
		        g.fillRect(fadeX+SceneCanvas.self.getWidth()+colSpace - 16, 0, 16,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+SceneCanvas.self.getWidth()+colSpace*2 - 12, 0, 12,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+SceneCanvas.self.getWidth()+colSpace*3 - 8, 0, 8,  SceneCanvas.self.getHeight());
		        g.fillRect(fadeX+SceneCanvas.self.getWidth()+colSpace*4 - 4, 0, 4,  SceneCanvas.self.getHeight());
		        // The step is clamped so fadeX lands exactly on 0; e.g. from -176 with step 20:
		        // -156 and so on to -16, then 0 instead of 4.
		        if (Config.model.equals("D608") || Config.model.equals("N7610") || Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("N6230i"))
		        	if (fadeX+30 <=0)
		        		fadeX+= 30;
		        	else fadeX=0;
		        else
		        	if(fadeX+20<=0)
		        		fadeX+= 20;
		        	else fadeX=0;
		    }
		}
		else if(type == TYPE_blind){
			// The +1 adds a partly visible last cell; e.g. a width of 176 gives 176/30+1 = 6
			// columns.
			byte blindN = (byte) (SceneCanvas.self.width/blindW+1); 
			byte blindP = (byte) (SceneCanvas.self.height/blindW+1); 
			g.setColor(0);
			// Squares shrink from 30 by 3 per frame (5 on the listed models), and the fade ends
			// once fadeX drops below 0, at -3 after 11 frames with step 3.
			if (showFadeIn){
				SceneCanvas.self.game.keyCt =false;
				for (int i = 0; i < blindN; i++){
					for (int j = 0; j < blindP; j++)
						g.fillRect(blindW*i,blindW*j,fadeX,fadeX);
				}
		        if (Config.model.equals("D608") || Config.model.equals("N7610") || Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("N6230i"))
					fadeX-= 5;
		        else
		        	fadeX-=3;			    
		        if(fadeX < 0){
		        	showFadeIn = false;
			        SceneCanvas.self.game.keyCt = true;
		        }
			} else if(showFadeOut){
				for (int i = 0; i < blindN; i++){
					for (int j = 0; j < blindP; j++)
						g.fillRect(blindW*i,blindW*j,fadeX,fadeX);
				}
		        if (Config.model.equals("D608") || Config.model.equals("N7610") || Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("N6230i"))
		        	fadeX+= 5;
		        else
		        	fadeX+=3;
		        // Squares grow from 0 until they pass blindW, and fadeX is then set back to 0.
		        if(fadeX > blindW){
		        	showFadeOut = false;
		        	fadeX = 0;
			  		SceneCanvas.self.game.start();
		        }
			}
			
		}
	}
}
