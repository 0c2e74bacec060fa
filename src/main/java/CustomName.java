/*
 * Runs the script step that lets the player rename the hero. defineName switches the game into the
 * name state, and paint draws a prompt with the current name and two soft-key labels. Pressing
 * FIRE or the left soft key opens an LCDUI Form with a TextField. Confirming that form, or
 * pressing the right soft key on the map prompt, goes through sure. sure writes the name into
 * GameData, returns to walking and advances the script.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * 自定义名称 (script command): shows the hero's name over the map. FIRE or the left soft key opens
 * a text box to change it, the right soft key keeps the name shown. An empty name is refused.
 * Confirming renames the hero and lets the script go on.
 */
public class CustomName implements CommandListener {
	String name;
	TextField text;

	public CustomName() {
		// Starts from the stored hero name, so the prompt and the text box are prefilled and the
		// right soft key can confirm it unchanged.
		name = GameData.roleNames[0];
	}

	public void defineName() {
		SceneCanvas.self.game.gameState = Game.GAME_DEFINENAME;
	}

	public void paint(Graphics g) {
		int w = Config.screenSize[0];
		int h = Config.screenSize[1];
		g.setColor(0x203050);
		g.fillRect(10, h / 2 - 40, w - 20, 80);
		g.setColor(0xffffff);
		g.drawRect(10, h / 2 - 40, w - 21, 79);
		Tools.drawFontWithShadow(g, "请输入主角的名字", w / 2, h / 2 - 30, 0xffffff, 0x000000,
				Graphics.TOP | Graphics.HCENTER);
		Tools.drawFontWithShadow(g, name, w / 2, h / 2 + 4, 0xffff00, 0x000000, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xffffff);
		g.drawString("修改", 2, h - 2, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("确定", w - 2, h - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public void keypressed(int gameAction) {
		if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
			Form form = new Form("自定义名称");
			// The field holds at most 6 characters, and its initial text is the current name.
			text = new TextField("名字", name, 6, TextField.ANY);
			form.append(text);
			form.addCommand(new Command("确定", Command.OK, 1));
			form.addCommand(new Command("返回", Command.BACK, 1));
			form.setCommandListener(this);
			SceneCanvas.self.setCurrent(form);
		} else if (gameAction == Key.RIGHT_SOFT) {
			sure();
		}
	}

	public void pointerPressed(int x, int y) {
		TouchCmd touchCmd = Touch.checkTouchedCmd(x, y);
		if (touchCmd != null) {
			// Touch command 1 acts as the left soft key and 2 as the right one; other commands do
			// nothing.
			if (touchCmd.act == 1) {
				keypressed(Key.LEFT_SOFT);
			} else if (touchCmd.act == 2) {
				keypressed(Key.RIGHT_SOFT);
			}
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getLabel().equals("确定")) {
			// 名字为空时留在输入框
			if (text.getString() == null || text.getString().equals("")) {
				return;
			}
			name = text.getString();
			// The canvas is shown again before sure runs; sure holds the canvas's monitor, so its
			// state changes do not interleave with code that synchronizes on SceneCanvas.self.
			SceneCanvas.self.setCurrent(SceneCanvas.self);
			synchronized (SceneCanvas.self) {
				sure();
			}
		} else {
			// Back keeps the old name and leaves gameState as GAME_DEFINENAME, so the prompt
			// reappears.
			SceneCanvas.self.setCurrent(SceneCanvas.self);
		}
	}

	private void sure() {
		if (name == null || name.equals("")) {
			return;
		}
		GameData.roleNames[0] = name;
		for (int i = 0; GameData.teamRoles != null && i < GameData.teamRoles.length; i++) {
			// Only team roles with id 1 take the new name.
			if (GameData.teamRoles[i] != null && GameData.teamRoles[i].id == 1) {
				GameData.teamRoles[i].name = name;
			}
		}
		Game game = SceneCanvas.self.game;
		game.gameState = Game.GAME_WALK;
		// Dropping game.defineName ends this step, and nextScript(0) continues the script.
		game.defineName = null;
		game.eventManager.nextScript(0);
	}
}
