package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import game.Pinball;

/**
 * Starts game.Pinball once in this JVM as the emulator does, stops its thread, and then drives
 * ticks, paints and keys itself.
 */
public final class Phone {
	public static GameCanvas canvas;
	public static Image screen;
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	public static synchronized GameCanvas start() throws Exception {
		// Only the first call starts the emulator, so every test shares one canvas and its state.
		if (canvas == null) {
			Headless.main(new String[] {"--usesystemclassloader", "--device", "phone/device.xml",
					"--propertiesjad", "pinball.jad", "game.Pinball"});
			// The game thread must be alive before it can be stopped and joined.
			while (Pinball.pinball == null || Pinball.pinball.gameThread == null
					|| !Pinball.pinball.gameThread.isAlive()) {
				Thread.sleep(10);
			}
			// resources and record stores are found through the MIDlet's context of the thread
			MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(Pinball.pinball));
			canvas = GameCanvas.instance;
			// Ending the loop and joining the thread leaves tick and paint to the tests alone.
			canvas.running = false;
			Pinball.pinball.gameThread.join();
			// Same size as the canvas, 240 by 298.
			screen = Image.createImage(240, 298);
			// Runs frames until the splash has moved past step 1.
			while (canvas.screen == 1 && canvas.splashStep == 1) {
				frame();
			}
		}
		return canvas;
	}

	public static void frame() {
		canvas.tick();
		canvas.paint(screen.getGraphics());
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	/** Presses and releases a key between two ticks, then runs a frame. */
	public static void press(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		frame();
	}

	public static void action(int gameAction) {
		press(canvas.getKeyCode(gameAction));
	}

	public static void menu() {
		canvas.setScreen((byte) 2);
		canvas.menuMode = 2;
		frame();
	}

	/** Starts a game from the main menu, and waits for the ball to come to rest. */
	public static void play() {
		menu();
		canvas.menus.mainMenuIndex = 0;
		action(Canvas.FIRE);
		frames(40);
	}
}
