/*
 * A MIDlet whose constructor does all the setup: it publishes itself in a static field, creates
 * the game canvas, shows it and starts the canvas on its own thread. The same constructor builds a
 * form with three numeric fields and OK and QUIT commands, but only the canvas is made current
 * here. destroyApp clears the canvas's running flag, then stops and closes its audio before
 * notifying the platform.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public class Pinball extends MIDlet implements CommandListener {
    public GameCanvas canvas;
    public static Pinball pinball;
    public Display display = null;
    public Thread gameThread;
    public Form form;
    public TextField xField, yField, idField;
    public Command okCommand, quitCommand;
    public Pinball() {
    	// Set first, so the rest of the program can reach the MIDlet through the static field.
    	pinball = this;
        display = Display.getDisplay(this);
        canvas = new GameCanvas();
        // The canvas is the thread's Runnable; the thread is not started until the end of the
        // constructor.
        gameThread = new Thread(canvas);


        form = new Form("ENTER X & Y");
        xField = new TextField("ENTER X:", "0", 10, TextField.NUMERIC);
        yField = new TextField("ENTER Y:", "0", 10, TextField.NUMERIC);
        idField = new TextField("ENTER ID:", "0", 20, TextField.NUMERIC);
        okCommand = new Command("OK",Command.OK,1);
       quitCommand = new Command("QUIT",Command.CANCEL,2);

        form.append(xField);
        form.append(yField);
        form.append(idField);
        form.addCommand(okCommand);
        form.addCommand(quitCommand);
       form.setCommandListener(this);
        
         display.setCurrent(canvas);
         // Set before start(), so the flag is already true when the canvas thread begins.
         canvas.running = true;
         gameThread.start(); 
    }

    public void startApp() {
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // A failure while stopping the audio is caught, so notifyDestroyed below is still reached.
        try {
            if (canvas != null) {
            	canvas.running = false;
                if (canvas.audio != null) {
                	canvas.audio.stop();
                	canvas.audio.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDestroyed();
    }

	public void commandAction(Command command, Displayable d) {
	}
	
}
