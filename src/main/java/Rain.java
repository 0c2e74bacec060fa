import javax.microedition.lcdui.Graphics;

/**
 * One rain drop (script 开始下雨): a short slanted line that falls across the screen and starts
 * again at the top when it leaves the bottom. Screen coordinates.
 */
public class Rain {
	int x, y;
	byte speed;

	public Rain() {
		x = MyTools.getRandInt(0, Config.screenSize[0] + 40);
		y = MyTools.getRandInt(0, Config.screenSize[1]);
		speed = (byte) MyTools.getRandInt(6, 6);
	}

	public void paint(Graphics g) {
		g.setColor(0xb0c8e0);
		g.drawLine(x, y, x - 3, y + speed * 2);
		x -= speed / 3;
		y += speed;
		if (y > Config.screenSize[1]) {
			x = MyTools.getRandInt(0, Config.screenSize[0] + 40);
			y = -speed * 2;
		}
	}
}
