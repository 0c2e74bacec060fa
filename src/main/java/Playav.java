/*
 * Plays a scripted animation. Toplayav stores the file, position and mode in static fields and
 * loads an Animate, and paint then advances one frame per call. On the last frame, mode 1 shows a
 * prompt and waits for keyPressed; any other mode ends at once. Ending runs nextScript(5) and sets
 * gameState to 1.
 */
import javax.microedition.lcdui.Graphics;

public class Playav {
	static short playX,playY;
	static boolean inCommandplay=false;
	static Animate Playav;
	static String avre;
	static int followCt;
	
	public Playav(){
	}
	public void Toplayav(String string,int x,int y,int ct){
		this.avre=string;
		this.playX=(short)x;
		this.playY=(short)y;
		this.followCt=ct;
		this.inCommandplay=true;
		load();
		
	}
	public void load() {
		Playav=new Animate();
		Playav.readFile(avre);
		// This centred position is overwritten with playX and playY on every paint.
		Playav.setPosition(Config.screenSize[0]/2,Config.screenSize[1]/2);
		
	
	}

	public void paint(Graphics g) {
		if(inCommandplay){		
			if(Playav!=null){
				// Mode 1 blacks out the whole screen behind the animation.
				if(followCt==1){
					g.setColor(0);
					g.fillRect(0,0, Config.screenSize[0], Config.screenSize[1]);
				}				
				Playav.xPosition=playX;
				Playav.yPosition=playY;
				Playav.paint(g);
				if (Playav.getFrame() < (Playav.getFrameLength(0) - 1)) {
					Playav.nextFrame(false);
				} else {
					// followCt 1 waits for a key press instead of returning at once
					if(followCt==1){	
						g.setColor(0xffffff);
						g.drawString("任意键返回",Config.screenSize[0]/2,Config.screenSize[1]-4,Graphics.BOTTOM|Graphics.HCENTER);
					}else {
					inCommandplay=false;
					SceneCanvas.self.game.eventManager.nextScript(5);	
					Playav=null;
					SceneCanvas.self.game.gameState=1;
					}
				}
			}else {
				inCommandplay=false;
				SceneCanvas.self.game.eventManager.nextScript(5);	
				Playav=null;
				SceneCanvas.self.game.gameState=1;
			}
		}
		
	}
	public void keyPressed(int keyCode) {
			// Presses before the last frame are ignored; only a press after it ends playback.
			if (Playav.getFrame()>= (Playav.getFrameLength(0) - 1)) {	
				inCommandplay=false;
				SceneCanvas.self.game.eventManager.nextScript(5);	
				Playav=null;
				SceneCanvas.self.game.gameState=1;
			}
		}
	}
