/*
 * Runs the startup splash sequence and then a music prompt. Each entry of LOGOS is shown in turn:
 * a still image on its background color for its logoTime in milliseconds, or an Animate played
 * through its frames. After the last entry, the screen switches to a music on/off prompt when
 * Config.allowMusic is set, otherwise straight to a new game or the cover. paint handles timing
 * and advancing, drawLogo loads each entry once and draws it, and keyPressed and pointerPressed
 * take the prompt's answer. LOGOS, logoTime and logoColor are index-aligned, so logoTime[i] and
 * logoColor[i] belong to LOGOS[i].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Logo
{   
    byte chooseIndex=0;
    String[] LOGOS=MessageConfig.logos;
    short[] logoTime=MessageConfig.logoTime;
    int[] logoColor=MessageConfig.logoBgColor;
    Animate logoSp;
    boolean timerOn;
    byte logoIndex;
    long startTime;
    Image logo;
    boolean[] haveLoad;
    Image musicIcon;
    Image arrow;
    final static byte logoct=2;//显示Logo的界面
    final static byte muicct=1;//选择是否开启音乐的界面
    public byte state;
    public Logo(){
      // Listed models get an .av animation on black for 6000 ms, while all others get a .gf image
      // on 0xff9200 for 2000 ms. One value is appended to each of the three arrays so that their
      // indexes stay aligned.
      if(Config.model.equals("E62")||Config.model.equals("N73")||Config.model.equals("N95")||
    		  Config.model.equals("P318")||Config.model.equals("N5800")||
    		  Config.model.equals("U5")){
    	  LOGOS=MyTools.addToStrArr(LOGOS, "/logo.av");
    	  logoColor=Tools.addToIntArr(logoColor, 0x000000);
    	  logoTime=Tools.addToShortArr(logoTime, (short) 6000);
      }else{
    	  LOGOS=MyTools.addToStrArr(LOGOS, "/tp/logo.gf");
    	  logoColor=Tools.addToIntArr(logoColor, 0xff9200);
    	  logoTime=Tools.addToShortArr(logoTime, (short) 2000);
      }
      // One flag per entry, so drawLogo reads each file only on the first frame that shows it.
      if(LOGOS!=null) haveLoad=new boolean[LOGOS.length];
      musicIcon=Pool.getImageFromPool("/tp/musicIcon.gf");
        startTime=System.currentTimeMillis();
        Touch.changeTouchCmd(3);
    }
    protected void keyPressed(int keyCode) {
    	// Only the prompt state reacts to keys. The left soft key turns music on and the right
    	// soft key sets the volume to 0. Either answer sets timerOn and leaves the screen, through
    	// newGame (after dropping the canvas's logo reference) when startAni is false, or
    	// otherwise through showCover.
    	if(state==muicct){
    		if(keyCode==Key.LEFT_SOFT){
    			// Integer half of the maximum, e.g. a maxVolume of 7 gives 3.
    			Config.musicVolumn= (byte) (VKey.maxVolume/2);
    			timerOn=true;
    			if(GameData.startAni==false){
    				SceneCanvas.self.logo=null;
    				Main.self.newGame();
    				Game.isNewGame=false;
    			}else{
    				Main.self.showCover();
    			}
    		}else if(keyCode==Key.RIGHT_SOFT){
    			Config.musicVolumn=0;
    			timerOn=true;
    			if(GameData.startAni==false){
    				SceneCanvas.self.logo=null;
    				Main.self.newGame();
    				Game.isNewGame=false;
    			}else{
    				Main.self.showCover();
    			}
    		}
    	}
    }
    private void drawLogo(Graphics g, int logoIndex) {
        // Entries ending in .av become a screen-centered Animate and .png/.gf entries come from
        // the image pool. Any other extension loads nothing and is never drawn, but is still
        // marked loaded.
        if(!this.haveLoad[logoIndex]){
            if (this.LOGOS[logoIndex].toLowerCase().endsWith(".av"))
            {
                this.logoSp = new Animate();
                this.logoSp.readFile(this.LOGOS[logoIndex]);
                this.logoSp.setPosition(Config.screenSize[0]/2, Config.screenSize[1]/2);
            }
            else if (this.LOGOS[logoIndex].toLowerCase().endsWith(".png")||
            		this.LOGOS[logoIndex].toLowerCase().endsWith(".gf"))
            {
            	logo=Pool.getImageFromPool(this.LOGOS[logoIndex]);
            }
            this.haveLoad[logoIndex]=true;
        }
        if (this.LOGOS[logoIndex].toLowerCase().endsWith(".png")||
        		this.LOGOS[logoIndex].toLowerCase().endsWith(".gf"))
        {
            if (this.logo != null) {
            	int color=0x000000;
            	// A null color array falls back to black.
            	if(logoColor!=null) color=logoColor[logoIndex];
            	g.setColor(color);
            	g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
                g.drawImage(this.logo, Config.screenSize[0]/2, Config.screenSize[1]/2, Graphics.HCENTER|Graphics.VCENTER);
            }
        } else if (this.LOGOS[logoIndex].toLowerCase().endsWith(".av") && 
            this.logoSp != null) {
        	int color=0x000000;
        	if(logoColor!=null) color=logoColor[logoIndex];
        	g.setColor(color);
        	g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
            this.logoSp.paint(g);
            // Steps one frame on every third canvas tick until the last frame of sequence 0. After
            // that the sequence moves to the next entry, or finishes exactly as paint does.
            if (this.logoSp.getFrame() < this.logoSp.getFrameLength(0) - 1) {
                if (SceneCanvas.self.threadStep % 3 == 0) {
                    this.logoSp.nextFrame(false);
                }
            } else {
                if(logoIndex<LOGOS.length-1){
                    this.logoIndex++;
                    // Resetting startTime restarts paint's time window for the new entry. paint
                    // also stops calling drawLogo once logoTime has passed, so an animation longer
                    // than its time is cut off.
                    startTime=System.currentTimeMillis();
                }else{
                    g.setColor(0x000000);
                    g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
                    // Nulling LOGOS and setting timerOn keeps paint from drawing or advancing any
                    // further.
                    this.LOGOS=null;
                    this.timerOn = true;
                    if(Config.allowMusic) state=muicct;
                    else{
                    	if(GameData.startAni==false){
            				SceneCanvas.self.logo=null;
            				Main.self.newGame();
            				Game.isNewGame=false;
            			}else{
            				Main.self.showCover();
            			}
                    }
                }
            }
        }
    }
    public void paint(Graphics g) {
    	// The whole canvas is cleared first, then drawing is clipped to the configured screen
    	// size.
    	g.setColor(0);
    	g.setClip(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
    	g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
    	g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
    	if(state==muicct){
    		if(musicIcon!=null) g.drawImage(musicIcon, Config.screenSize[0]/2, Config.screenSize[1]/2-Tools.FONT_ROW_SPACE-4, Graphics.BOTTOM|Graphics.HCENTER);
    		String Tip="(\u5173\u95ed\u97f3\u4e50\u53ef\u4f7f\u6e38\u620f\u66f4\u6d41\u7545)";
    		// Wraps the tip to the screen width minus 20 px, and the lines are spaced by the width
    		// of one glyph.
    		String[] Tips=Tools.splitStr(Tip, "\r\n", Config.screenSize[0]-20);
    		g.setColor(0xffff99);
    		g.drawString("\u662f\u5426\u5f00\u542f\u97f3\u4e50?", Config.screenSize[0]/2, Config.screenSize[1]/2-Tools.FONT_ROW_SPACE,Graphics.HCENTER|Graphics.TOP);
    		g.setColor(0xff0000);
            for(int i=0;Tips!=null&&i<Tips.length;i++){
    		g.drawString(Tips[i], Config.screenSize[0]/2,Config.screenSize[1]/2+Tools.myFont.stringWidth("\u4e56")*i, Graphics.HCENTER|Graphics.TOP);
            }
            g.setColor(0xffffff);
            // On these models the two soft-key labels are drawn on opposite sides.
            if(Config.model.equals("E2")||Config.model.equals("E398")||Config.model.equals("L6")||
            		Config.model.equals("L7")||Config.model.equals("K1")||Config.model.equals("V8")){
            	g.drawString("\u5426", 2, Config.screenSize[1]-2, Graphics.BOTTOM|Graphics.LEFT);
            	g.drawString("\u662f", Config.screenSize[0]-2, Config.screenSize[1]-2,Graphics.BOTTOM|Graphics.RIGHT);
            }else{
            	g.drawString("\u662f", 2, Config.screenSize[1]-2, Graphics.BOTTOM|Graphics.LEFT);
            	g.drawString("\u5426", Config.screenSize[0]-2, Config.screenSize[1]-2,Graphics.BOTTOM|Graphics.RIGHT);
            }
    	}else if(state==logoct){
    		g.setColor(0xff9200);
    		g.setClip(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
    		g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
    		g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
    		// Timing stops once the sequence has finished.
    		if (!this.timerOn) {
                // With a logoTime of 2000, the entry is drawn while at most 2000 ms have passed.
                // The first paint after that advances logoIndex and restarts the clock, so that
                // frame shows only the background.
                if (System.currentTimeMillis() - startTime <= logoTime[logoIndex]){
                    drawLogo(g,logoIndex);
                }else{
                    if(logoIndex<LOGOS.length-1){
                        this.logoIndex++;
                        startTime=System.currentTimeMillis();
                    }else{
                        g.setColor(0x000000);
                        g.fillRect(0,0,SceneCanvas.self.width,SceneCanvas.self.height);
                        this.LOGOS=null;
                        this.timerOn = true;
                        if(Config.allowMusic) state=muicct;
                        else{
                        	if(GameData.startAni==false){
                				SceneCanvas.self.logo=null;
                				Main.self.newGame();
                				Game.isNewGame=false;
                			}else{
                				Main.self.showCover();
                			}
                        }
                    }
                }     
            }
    	}
    }
	public void pointerPressed(int x, int y) {
        TouchCmd curTouchCmd=Touch.checkTouchedCmd(x, y);
        if(curTouchCmd!=null){
            // act 2 turns music off and act 1 turns it on at half volume, with the same exits as
            // the soft keys. Touches are ignored outside the prompt state.
            if(curTouchCmd.act==2){
	        	if(state==muicct){
	        		Config.musicVolumn=0;
	        		timerOn=true;
	        		if(GameData.startAni==false){
	        			SceneCanvas.self.logo=null;
	        			Main.self.newGame();
	        			Game.isNewGame=false;
	        		}else{
        				Main.self.showCover();
	        		}
	        	}
            }else if(curTouchCmd.act==1){
        		if(state==muicct){
	        		Config.musicVolumn= (byte) (VKey.maxVolume/2);
	        		timerOn=true;
	        		if(GameData.startAni==false){
	        			SceneCanvas.self.logo=null;
	        			Main.self.newGame();
	        			Game.isNewGame=false;
	        		}else{
        				Main.self.showCover();
	        		}
	        	}
            }
        }
	}
}
