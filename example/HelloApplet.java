/*
 * Shows one label whose text says whether the code started as an applet or an application. The
 * wrapper hosts the panel from buildUI as the applet content or as the frame's content, with a
 * look-and-feel menu on the frame.
 */
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;

import garrania.java.util.ApplicationAppletWrapper;

/**
* The library's example: the same class runs as an application and as an applet.
*/
public class HelloApplet extends ApplicationAppletWrapper {

    public HelloApplet() {
    }

    protected String getApplicationTitle() {
        return "Hello Applet";
    }

    protected Container buildUI() {
        JPanel panel = new JPanel();
        // The text depends on what isRunningAsApplet() returns at the moment buildUI runs.
        panel.add(new JLabel(isRunningAsApplet() ? "Running as an applet" : "Running as an application"));
        return panel;
    }

    protected boolean applicationFrameHasLAFmenu() {
        return true;
    }

    public static void main(String[] args) {
        (new HelloApplet()).initApplication();
    }
}
