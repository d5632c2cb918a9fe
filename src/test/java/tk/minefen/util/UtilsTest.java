/*
 * Exercises Utils against a real display: switching look and feel, the Java version dialog,
 * directory creation, date formatting, opening links in a browser, window icons and cursors from
 * the class path, and screen capture. Log lines are read from the buffers SysTest installs.
 * Browser launches are detected by polling the file named by BROWSER_LOG, which each test deletes
 * first. JUnit builds a new instance per test, so each test gets its own JFrame.
 */
package tk.minefen.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Year;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs under stubs/desktop, which gives a display and a stand-in browser that logs each link
// to the file $BROWSER_LOG.
class UtilsTest {
    static final ByteArrayOutputStream OUT = SysTest.OUT, ERR = SysTest.ERR;
    static final Path BROWSER_LOG = Paths.get(System.getenv("BROWSER_LOG"));
    JFrame frame = new JFrame();

    @BeforeEach
    void clear() throws Exception {
        OUT.reset();
        ERR.reset();
        // With the log deleted, a later match can only come from a launch made by the current
        // test.
        Files.deleteIfExists(BROWSER_LOG);
    }

    /**
     * Polls up to 100 times, 100 ms apart, so it waits about ten seconds for the link to appear as
     * a whole line; the sleep sits in the loop update, so it runs after each failed check and not
     * before the first.
     */
    static boolean browserOpened(String link) throws Exception {
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            if (Files.exists(BROWSER_LOG) && Files.readAllLines(BROWSER_LOG).contains(link)) {
                return true;
            }
        }
        return false;
    }

    @Test
    void lookAndFeelIsTheOneAskedFor() {
        Utils.setApplicationLookAndFeel(NimbusLookAndFeel.class.getName());
        assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
        // An unknown class name must leave Nimbus in place and print the ClassNotFoundException to
        // standard error.
        Utils.setApplicationLookAndFeel("no.such.LookAndFeel");
        assertTrue(ERR.toString().contains("ClassNotFoundException: no.such.LookAndFeel"));
        assertEquals(NimbusLookAndFeel.class, UIManager.getLookAndFeel().getClass());
        Utils.setApplicationLookAndFeelBasedOnOSLookAndFeel();
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
    }

    @Test
    void versionMetShowsAndOpensNothing() {
        // With the requirement met, the call must return without blocking on a dialog and must log
        // nothing to standard output.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> Utils.displayOptionPaneIfIncompatible(1.8, "/icon.png"));
        assertEquals("", OUT.toString());
    }

    @Test
    void olderJavaShowsTheDialogThenOpensTheDownloadPage() throws Exception {
        Object[] shown = new Object[2];
        // The modal dialog keeps the event queue running, so this timer reads and closes it there.
        Timer watcher = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && "Incompatible".equals(((JDialog) w).getTitle())) {
                    // The option pane is the first component of the dialog's content pane; its
                    // message and icon are kept for assertions after the call returns.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    shown[0] = pane.getMessage();
                    shown[1] = pane.getIcon();
                    // Disposing the dialog lets the modal call return, and stopping the timer ends
                    // the scanning.
                    w.dispose();
                    ((Timer) e.getSource()).stop();
                }
            }
        });
        watcher.start();
        // Requires version 99 so the dialog path is taken; the expected message shows the number
        // formatted as 99.0.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> Utils.displayOptionPaneIfIncompatible(99, "/icon.png"));
        assertEquals("You need Java 99.0 or higher to run this program.", shown[0]);
        // The dialog icon is expected to be icon.png from the class path, recognised by its width
        // of 3 pixels.
        assertEquals(3, ((Icon) shown[1]).getIconWidth());
        assertTrue(OUT.toString().contains("] Incompatible Java Version."));
        // After the dialog, the system look and feel must be active.
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        assertTrue(browserOpened("https://java.com/download"));
    }

    @Test
    void createDirectoryMakesParentsAndLogsAnExistingPath(@TempDir File dir) {
        // Two nested levels under the temporary directory, so the call must also create the
        // missing parent.
        File made = new File(dir, "a" + File.separator + "b");
        Utils.createDirectory(made.getPath());
        assertTrue(made.isDirectory());
        assertTrue(OUT.toString().endsWith("] Directory was created successfully !" + System.lineSeparator()));
        // A second call on a directory that now exists must log the failure message.
        Utils.createDirectory(made.getPath());
        assertTrue(OUT.toString().endsWith("] Failed trying to create the directory" + System.lineSeparator()));
    }

    @Test
    void dateAndTimeFollowTheirPattern() {
        assertTrue(Utils.getDateAndTime().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Year.now().toString(), Utils.getDateAndTime("yyyy"));
        // An unknown pattern letter must surface as IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Utils.getDateAndTime("yyyy-qq"));
    }

    @Test
    void browseHandsTheLinkToTheBrowser() throws Exception {
        Utils.browseToAWebsiteWhenCalled("https://example.org/page?q=1");
        assertTrue(browserOpened("https://example.org/page?q=1"));
    }

    @Test
    void browseWithAMalformedUriPrintsItsStackTrace() {
        // The space makes the string an invalid URI, so the stack trace goes to standard error and
        // no browser is launched.
        Utils.browseToAWebsiteWhenCalled("https://example.org/a page");
        assertTrue(ERR.toString().contains("java.net.URISyntaxException"));
        assertFalse(Files.exists(BROWSER_LOG));
    }

    @Test
    void iconIsTheImageOnTheClassPath() {
        Utils.setImageAsApplicationDefaultIcon(frame, "/icon.png");
        assertEquals(3, frame.getIconImage().getWidth(null));
        frame.setIconImage(null);
        // The two-argument form joins a folder and a file name, and "/" plus "icon.png" names the
        // same resource.
        Utils.setImageAsApplicationDefaultIcon(frame, "/", "icon.png");
        assertEquals(3, frame.getIconImage().getWidth(null));
        // A missing resource is expected to throw NullPointerException.
        assertThrows(NullPointerException.class, () -> Utils.setImageAsApplicationDefaultIcon(frame, "/missing.png"));
    }

    @Test
    void cursorIsTheImageOnTheClassPath() {
        Utils.setCustomCursorImage(frame, "/icon.png", 1, 1, "first");
        assertEquals("first", frame.getCursor().getName());
        Utils.setCustomCursorImage(frame, "/", "icon.png", 1, 1, "second");
        assertEquals("second", frame.getCursor().getName());
    }

    @Test
    void screenshotSavesTheRegion(@TempDir File dir) throws Exception {
        // Without decorations, the red content pane fills the whole 120 by 80 region at (40, 30)
        // that is captured below.
        frame.setUndecorated(true);
        frame.getContentPane().setBackground(Color.RED);
        frame.setBounds(40, 30, 120, 80);
        frame.setVisible(true);
        // waitForIdle drains the event queue, and the sleep gives the window time to be painted
        // before capture.
        new Robot().waitForIdle();
        Thread.sleep(500);
        Utils.takeAndSaveScreenshot(40, 30, 120, 80, dir.getPath() + File.separator, "shot", "png");
        BufferedImage shot = ImageIO.read(new File(dir, "shot.png"));
        assertEquals(120, shot.getWidth());
        assertEquals(80, shot.getHeight());
        // Pixel (60, 40) is the centre of the 120 by 80 image, inside the red content pane.
        assertEquals(Color.RED.getRGB(), shot.getRGB(60, 40));
        // An unknown image format must produce no file.
        Utils.takeAndSaveScreenshot(40, 30, 120, 80, dir.getPath() + File.separator, "none", "nosuchformat");
        assertFalse(new File(dir, "none.nosuchformat").exists());
        frame.dispose();
    }
}
