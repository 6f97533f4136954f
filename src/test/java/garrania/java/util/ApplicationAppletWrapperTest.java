/*
 * Drives ApplicationAppletWrapper through both entry points with a subclass that logs each hook
 * call and answers the frame defaults from mutable fields. Application tests call initApplication
 * and then inspect the JFrame it built; the applet test calls init and inspects the wrapper's own
 * content pane. Look-and-feel tests change the global UIManager state directly, so their
 * assertions check both the UIManager and the wrapper's recorded string. Frames are disposed after
 * every test so no window outlives the test that made it.
 */
package garrania.java.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.AWTException;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.synth.SynthButtonUI;

import org.junit.After;
import org.junit.Test;

public class ApplicationAppletWrapperTest {

    /**
     * Both look and feels ship with the JDK, so switching between them needs no extra library.
     */
    private static final String METAL = "javax.swing.plaf.metal.MetalLookAndFeel";
    private static final String NIMBUS = "javax.swing.plaf.nimbus.NimbusLookAndFeel";

    /* A subclass that records its hooks; its fields answer the overridable defaults. */
    static class Recorder extends ApplicationAppletWrapper {
        /**
         * Hook names in call order; tests compare the whole list, which pins down the sequence as
         * well as the set.
         */
        final List<String> calls = new ArrayList<String>();
        final JPanel ui = new JPanel();
        /**
         * Defaults give a plain frame: centred, fixed size, shown, no menu. Tests change them
         * before initApplication, since the wrapper reads them while building the frame.
         */
        boolean centered = true, resizable = false, visible = true, lafMenu = false;

        protected String getApplicationTitle() { return "Recorder"; }
        protected Container buildUI() {
            calls.add("buildUI");
            // A fixed preferred size lets pack() give the frame a known content size for the
            // centring check.
            ui.setPreferredSize(new Dimension(300, 200));
            return ui;
        }
        protected void preUIinit() { calls.add("preUIinit"); }
        protected void postUIinitPrePack() { calls.add("postUIinitPrePack"); }
        protected void postUIPackPreShow() {
            calls.add("postUIPackPreShow");
            // Lets the X events of pack() arrive before the frame is centred (Xvfb, no window manager).
            try {
                new Robot().waitForIdle();
            } catch (AWTException e) {
                // AWTException is checked and the overridden hook declares none, so it is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
        protected void postUIShow() { calls.add("postUIShow"); }
        protected void postAppletUIinit() { calls.add("postAppletUIinit"); }
        protected boolean isApplicationFrameInitiallyCenteredOnScreen() { return centered; }
        protected boolean isApplicationFrameResizable() { return resizable; }
        protected boolean isApplicationFrameInitiallyVisible() { return visible; }
        protected boolean applicationFrameHasLAFmenu() { return lafMenu; }
    }

    @After
    public void disposeFrames() {
        // Disposes every frame the test created, hidden ones included, so none survive into the
        // next test.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
    }

    @Test
    public void startsAsApplication() {
        Recorder app = new Recorder();
        app.initApplication();
        JFrame frame = app.getApplicationFrame();

        assertEquals("Recorder", frame.getTitle());
        assertSame(app.ui, frame.getContentPane());
        // The application path runs three frame hooks after buildUI, in the order their names
        // give: before pack, after pack, after show.
        assertEquals(Arrays.asList("preUIinit", "buildUI", "postUIinitPrePack", "postUIPackPreShow", "postUIShow"), app.calls);
        assertTrue(frame.isVisible());
        assertFalse(frame.isResizable());
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses integer division of the free space, e.g. a 1920x1080 screen and a 310x230
        // frame give (805, 425).
        assertEquals(new Point((screen.width - frame.getWidth()) / 2, (screen.height - frame.getHeight()) / 2), frame.getLocation());
        assertEquals(JFrame.EXIT_ON_CLOSE, frame.getDefaultCloseOperation());
        assertFalse(app.isRunningAsApplet());
        // With no override the wrapper installs the platform's system look and feel and reports
        // its class name.
        assertEquals(UIManager.getSystemLookAndFeelClassName(), app.getCurrentLAFstring());
        assertEquals("true", System.getProperty("apple.laf.useScreenMenuBar"));

        // An instance can start only once; a second initApplication fails with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, app::initApplication);
    }

    @Test
    public void honoursOverriddenFrameDefaults() {
        Recorder app = new Recorder();
        app.centered = false;
        app.resizable = true;
        app.visible = false;
        app.initApplication();
        JFrame frame = app.getApplicationFrame();

        assertTrue(frame.isResizable());
        assertFalse(frame.isVisible());
        // With centring off the frame stays at the origin, and postUIShow still runs though the
        // frame is hidden.
        assertEquals(new Point(0, 0), frame.getLocation());
        assertTrue(app.calls.contains("postUIShow"));
    }

    @Test
    public void startsAsApplet() {
        Recorder applet = new Recorder();
        applet.init();

        assertTrue(applet.isRunningAsApplet());
        assertSame(applet.ui, applet.getContentPane());
        // The applet path replaces the three frame hooks with postAppletUIinit and builds no
        // JFrame.
        assertEquals(Arrays.asList("preUIinit", "buildUI", "postAppletUIinit"), applet.calls);
        assertNull(applet.getApplicationFrame());
        assertEquals(UIManager.getSystemLookAndFeelClassName(), applet.getCurrentLAFstring());
    }

    @Test
    public void lookAndFeelMenuSwitchesTheFrame() throws Exception {
        Recorder app = new Recorder() {
            // Overriding the default look and feel makes initApplication install Metal instead of
            // the system one.
            protected String getDefaultLAFstring() { return METAL; }
        };
        app.lafMenu = true;
        // Nimbus is set first so the Metal assertions below prove that initApplication did the
        // switch.
        UIManager.setLookAndFeel(NIMBUS);
        app.initApplication();
        JFrame frame = app.getApplicationFrame();
        assertEquals(METAL, UIManager.getLookAndFeel().getClass().getName());
        assertEquals(METAL, app.getCurrentLAFstring());

        JMenu menu = frame.getJMenuBar().getMenu(0);
        assertEquals("Look & Feel", menu.getText());
        String[] labels = new String[menu.getItemCount()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = menu.getItem(i).getText();
        }
        // The menu lists four fixed entries in this order.
        assertArrayEquals(new String[] {"Java", "GTK", "Motif", "Windows"}, labels);
        // Windows is listed but disabled, and Java is checked because Metal is current.
        assertFalse(menu.getItem(3).isEnabled());
        assertTrue(menu.getItem(0).isSelected());

        // After a programmatic switch to Nimbus, clicking Java must bring Metal back in both the
        // UIManager and the wrapper's record.
        app.setLAF(frame, NIMBUS);
        menu.getItem(0).doClick();
        assertEquals(METAL, UIManager.getLookAndFeel().getClass().getName());
        assertEquals(METAL, app.getCurrentLAFstring());
    }

    @Test
    public void setLAFswitchesOnlyOnChange() throws Exception {
        Recorder wrapper = new Recorder();
        JPanel panel = new JPanel();
        JButton button = new JButton("button");
        panel.add(button);

        // setLAF updates the given component tree, so the existing button gets a new UI delegate
        // on each switch.
        wrapper.setLAF(panel, METAL);
        assertTrue(button.getUI() instanceof MetalButtonUI);
        wrapper.setLAF(panel, NIMBUS);
        assertEquals(NIMBUS, wrapper.getCurrentLAFstring());
        assertTrue(button.getUI() instanceof SynthButtonUI);

        // UIManager is changed without the wrapper: setLAF compares against its own recorded
        // string, already Nimbus, so nothing switches and the button keeps its Synth delegate.
        UIManager.setLookAndFeel(METAL);
        wrapper.setLAF(panel, NIMBUS);
        assertEquals(METAL, UIManager.getLookAndFeel().getClass().getName());
        assertTrue(button.getUI() instanceof SynthButtonUI);

        // An unknown class name raises no exception here, yet the name is still recorded as
        // current.
        wrapper.setLAF(panel, "no.such.LookAndFeel");
        assertEquals("no.such.LookAndFeel", wrapper.getCurrentLAFstring());
    }
}
