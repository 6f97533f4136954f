package garrania.java.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
*
*
* This class helps to wrap some of the java/swing specific behaviors when dealing with a
* JApplet that can also be launched as a java application.
*
* 1. As an applet, it will set the overall look and feel.
* 2. As an application, it will create and display a JFrame
*
* Subclasses are required to provide an implementation of the following abstract methods:
*
* <pre>
* protected abstract String getApplicationTitle();
* protected abstract Container buildUI();
* </pre>
*
* Subclasses should provide a no argument constructor:
*
* <pre>
* public Constructor() {
* }
* </pre>
*
* As well as a "<code>public static void main</code>" method to launch an instance of itself:
*
* <pre>
*   public static void main(String[] args) {
*       (new Constructor()).initApplication();
*   }
* </pre>
*/
public abstract class ApplicationAppletWrapper extends JApplet {

    /** Static methods/code to initialize the program */

    /**
    * Make sure the MacOSX system uses the system menu bar
    */
    static {
        // Runs once when the class loads, so before any subclass builds a frame or menu bar.
        // setProperty can throw SecurityException, for example in a restricted applet.
        try {
            System.setProperty("apple.laf.useScreenMenuBar", "true");
        } catch (Exception e) {
            try {
                // This older key is tried only if the first call threw. A failure here is ignored.
                System.setProperty("com.apple.macos.useScreenMenuBar", "true");
            } catch (Exception e2) {
            }
        }
    }

    /** Subclass specific methods, helpers and hooks/handlers. */

    /**
    * Get the application title displayed in the title window.
    *
    * @return application title
    */
    protected abstract String getApplicationTitle();

    /**
    * Implement/build the application user interface, apply a layout,
    * configure and/or initialize Swing components and perform any related
    * UI setup.
    *
    * @return parent container of the graphical user interface
    */
    protected abstract Container buildUI();

    /** UI post-construction methods for additional handling */

    /**
    * Called before the UI is built
    */
    protected void preUIinit() {}

    /**
    * Called after the UI is built but before the application frame is packed
    * and made visible.
    */
    protected void postUIinitPrePack() {}

    /**
    * Called after the application frame is packed but before it is displayed.
    */
    protected void postUIPackPreShow() {}

    /**
    * Called after the UI is built and the application frame is displayed.
    */
    protected void postUIShow() {}

    /**
    * Called after the UI is built as an applet, but before the applet itself
    * is displayed.
    */
    protected void postAppletUIinit() {}

    /**
    * Return the default Look & Feel string to use, which is the system look
    * and feel by default.
    *
    * @return default look and feel string to use
    */
    protected String getDefaultLAFstring() {
        return UIManager.getSystemLookAndFeelClassName();
    }

    /* defaults for application frame configuration */

    /**
    * True if the application frame is resizable.  By default, the application
    * frame is not resizable.
    *
    * @return boolean true if the frame is resizable
    */
    protected boolean isApplicationFrameResizable() {
        return false;
    }

    /**
    * True if the application frame is initially centered on the screen.
    * By default, the application frame is centered on the screen.
    *
    * @return boolean true if the frame is initially centered
    */
    protected boolean isApplicationFrameInitiallyCenteredOnScreen() {
        return true;
    }

    /**
    * True if the application frame is initially visible.  By default,
    * the frame is initially visible.
    *
    * @return boolean true if the application frame is initially visible
    */
    protected boolean isApplicationFrameInitiallyVisible() {
        return true;
    }

    /**
    * The default close operation for the application frame.  By default,
    * the close operation is to exit the program, i.e.
    * {@link javax.swing.WindowConstants#EXIT_ON_CLOSE}.
    *
    * @return the default applocation frame close operation
    * (see javax.swing.WindowConstants javadoc).
    */
    protected int getApplicationFrameDefaultCloseOperation() {
        // EXIT_ON_CLOSE ends the JVM when the frame closes.
        return JFrame.EXIT_ON_CLOSE;
    }

    /**
    * True if the application frame should create and display a menu listing
    * the supported Look & Feel menu items.  By default, the application frame
    * does not contain the Look & Feel menu; the System Look and Feel is always
    * used by default.
    *
    * @return boolean true if the application frame includes the Look & Feel menu
    */
    protected boolean applicationFrameHasLAFmenu() {
        return false;
    }

    /** internal state/variables */

    /* applet or application mode? */
    private boolean is_running_as_applet_;

    /* keep track of the current LAF string. */
    private String current_laf_str_ = null;

    /* instance of the application frame */
    private JFrame frame_ = null;

    /** Start applet specific code. */

    /**
    * Initialize the JApplet
    *
    * @see javax.swing.JApplet#init()
    */
    public final void init() {
        // make sure we are in applet mode...
        is_running_as_applet_ = true;

        // Set before buildUI so the applet's components start with this Look & Feel. Applet mode
        // has no Look & Feel menu.
        setLAF(this,getDefaultLAFstring());

        preUIinit();

        setContentPane(buildUI());

        // apply any customizations
        postAppletUIinit();
    }

    /**
    * Used to query whether the instance is running as an applet or as a
    * java application.
    *
    * @return boolean true if the program is running as an applet, false if
    * running as an application.
    */
    protected final boolean isRunningAsApplet() { return is_running_as_applet_; }

    /** End applet specific code. */


    /** Start application specific code. */

    /**
    * Get the look and feel string currently in use.  If no look and feel
    * has been set yet, a null value is returned.
    *
    * @return current look and feel string
    */
    protected final String getCurrentLAFstring() {
        // Stays null until the first setLAF call.
        return current_laf_str_;
    }

    /**
    * Get the instance of the JFrame created when the application was initialized.
    * If the program is not currently running as a java application, a null value is
    * returned.
    *
    * @return JFrame instance
    */
    protected final JFrame getApplicationFrame() {
        // Null in applet mode and before initApplication.
        return frame_;
    }

    /**
    * Create a JFrame and initialize the ApplicationAppletWrapper program instance.
    *
    * @exception IllegalStateException
    *     thrown if this method has already been invoked on the specified instance.
    */
    protected final void initApplication()
        throws IllegalStateException {

        // make sure we are in application mode...
        is_running_as_applet_ = false;

        // frame_ is never cleared, so each instance can start as an application only once. A
        // second call still sets the applet flag to false before throwing.
        if (frame_ != null) {
            throw new IllegalStateException("Application already initialized and running.");
        }

        // create the JFrame with the application title
        frame_ = new JFrame(getApplicationTitle());

        // abort on close/exit by default
        frame_.setDefaultCloseOperation(getApplicationFrameDefaultCloseOperation());

        // determine the supported Look & Feel
        String defaultLAFstring = getDefaultLAFstring();

        if (! applicationFrameHasLAFmenu()) {

            // The Look & Feel is set before buildUI, so components are created with it.
            setLAF(frame_,defaultLAFstring);

        } else {

            // Setup the Look & Feel menu bar

            JMenu lafMenu = new JMenu("Look & Feel");
            lafMenu.setMnemonic(KeyEvent.VK_L);
            lafMenu.getAccessibleContext().setAccessibleDescription("Look & Feel menu");

            ButtonGroup lafMenuRadioButtons = new ButtonGroup();

            createLAFmenuItem(lafMenu, lafMenuRadioButtons, defaultLAFstring, "Java", KeyEvent.VK_J, ActionEvent.ALT_MASK, "Java Look & Feel", "javax.swing.plaf.metal.MetalLookAndFeel");

            createLAFmenuItem(lafMenu, lafMenuRadioButtons, defaultLAFstring, "GTK", KeyEvent.VK_K, ActionEvent.ALT_MASK, "GTK Look & Feel", "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");

            String macOSlaf = null;
            // Only on a Mac is the system Look & Feel offered, under the label "Mac OS".
            if (System.getProperty("os.name").indexOf("Mac") != -1) {
                macOSlaf = UIManager.getSystemLookAndFeelClassName();
            }
            if (macOSlaf != null) {
                // Uses META_MASK, the Command key on a Mac, where the other items use Alt.
                createLAFmenuItem(lafMenu, lafMenuRadioButtons, defaultLAFstring, "Mac OS", KeyEvent.VK_M, ActionEvent.META_MASK, "Mac OS Look & Feel", macOSlaf);
            }

            // Uses VK_O because VK_M belongs to the Mac OS item.
            createLAFmenuItem(lafMenu, lafMenuRadioButtons, defaultLAFstring, "Motif", KeyEvent.VK_O, ActionEvent.ALT_MASK, "Motif Look & Feel", "com.sun.java.swing.plaf.motif.MotifLookAndFeel");

            createLAFmenuItem(lafMenu, lafMenuRadioButtons, defaultLAFstring, "Windows", KeyEvent.VK_W, ActionEvent.ALT_MASK, "Windows Look & Feel", "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

            JMenuBar menuBar = new JMenuBar();
            menuBar.add(lafMenu);
            frame_.setJMenuBar(menuBar);

            // The default Look & Feel, whose item is selected above, is set here as well.
            setLAF(frame_,defaultLAFstring);

        } // end of lafmenu

        // Runs after the Look & Feel and any menu bar are in place, but before buildUI.
        preUIinit();

        // create the user interface from the subclass
        frame_.setContentPane(buildUI());

        postUIinitPrePack();

        // Packing gives the frame its real size. The centering step below relies on it.
        frame_.pack();

        postUIPackPreShow();

        /* center and make visible */
        if (isApplicationFrameInitiallyCenteredOnScreen()) {
            // Placed after pack. Before pack the size is 0x0, and the frame's corner would land on
            // the screen center.
            CenterContainerOnScreen(frame_);
        }
        frame_.setResizable(isApplicationFrameResizable());
        // postUIShow still runs when the frame is left hidden.
        frame_.setVisible(isApplicationFrameInitiallyVisible());

        postUIShow();
    }

    /**
    * Used in application mode to reposition the parent JFrame in the center
    * of the viewable screen when the program is initially displayed.
    *
    * @param container
    *    The parent container.  For a java application this is the JFrame.  The
    *    bounds of the container is used to determine the desired location.
    */
    public static void CenterContainerOnScreen(Container container) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        // For example, a 1920x1080 screen and an 800x600 frame give (560, 240). A frame larger
        // than the screen gets negative coordinates.
        container.setLocation(
            (screen.width - container.getSize().width) / 2,
            (screen.height - container.getSize().height) / 2);
    }

    /* end application specific code. */


    /** Applet and Application shared code. */

    /**
    * Set the Look & Feel to use for the container specified (and its children)
    * based on the Look and Feel string specified and update the current_laf_str_
    * instance variable.
    *
    * @param container
    *    Container on which to update the Look and Feel.
    * @param lafStr
    *    Look and Feel class name to use.
    */
    public final void setLAF(Container container, String lafStr) {
        // only update UIManager if LAF changes
        if (current_laf_str_ != null && current_laf_str_.equals(lafStr)) { return; }

        // Failures are only printed, so the component tree below is still refreshed and lafStr is
        // still recorded as current, whatever Look & Feel UIManager actually holds.
        try {
            UIManager.setLookAndFeel(lafStr);
        } catch (UnsupportedLookAndFeelException ulfe) {
            System.err.println("UnsupportedLookAndFeel: "+lafStr);
        } catch (Exception e) {
            System.err.println("Error loading '"+lafStr+"': "+e);
        }

        // Existing components keep their old UI delegates until this call re-applies them from the
        // new Look & Feel. The call covers the whole tree, including a frame's menu bar.
        SwingUtilities.updateComponentTreeUI(container);
        // A new Look & Feel changes preferred sizes, so a window is re-packed. In initApplication
        // the frame is still empty here, and it is packed again once the content is built.
        if (container instanceof Window) {
            ((Window) container).pack();
        }

        current_laf_str_ = lafStr;
    }

    /** private helper code */

    private void createLAFmenuItem(JMenu parent, ButtonGroup group, final String defaultLAFstring, String label, int key, int modifier, String desc, final String laf_str) {
        // JMenu.add returns the item it was given, so the cast holds.
        JRadioButtonMenuItem button = (JRadioButtonMenuItem) parent.add(new JRadioButtonMenuItem(label));
        group.add(button);
        button.setMnemonic(key);
        button.setAccelerator(KeyStroke.getKeyStroke(key, modifier));
        button.getAccessibleContext().setAccessibleDescription(desc);

        boolean supported = false;
        try {
            // Instantiating the class is the support test. A class absent on this platform, or any
            // other failure, leaves supported false and the item disabled.
            LookAndFeel plaf = (LookAndFeel) Class.forName(laf_str).newInstance();
            supported = plaf.isSupportedLookAndFeel();
        } catch (Exception e) {
            supported = false;
        } finally {
            // Runs on both paths, so every item ends up either wired to a listener or disabled.
            if (supported) {
                button.addActionListener(
                    new ActionListener() {
                        public final void actionPerformed(ActionEvent e) {
                             // Applies to the whole frame, so the content and the menu bar change
                             // together.
                             setLAF(frame_,laf_str);
                        }
                    }
                );
                // Only a supported item matching the default is preselected. If none matches, no
                // radio item starts selected.
                if (laf_str.equals(defaultLAFstring)) { button.setSelected(true); }
            } else {
                button.setEnabled(false);
            }
        }
    }

} // end of ApplicationAppletWrapper
