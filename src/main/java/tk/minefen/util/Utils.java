package tk.minefen.util;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Utils {
    private static final String DATE_TIME_PATTERN = "dd-MM-yyyy HH:mm:ss";

    // Sets the application look and feel to the OS (default) look and feel.
    public static void setApplicationLookAndFeelBasedOnOSLookAndFeel() {
        try {
            Sys.println("Setting the application look and feel based on the operating system look and feel", Sys.out);
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }

    // Sets the application look and feel based on supplied look and feel class name.
    public static void setApplicationLookAndFeel(String lookAndFeelClassName) {
        try {
            Sys.println("Setting the application look and feel based on " + lookAndFeelClassName, Sys.out);
            UIManager.setLookAndFeel(lookAndFeelClassName);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
            e.printStackTrace();
        }
    }
    
    // Displays the Option Pane when current installed Java version is less than latest version. The Java
    // version installed on the user's computer is read from the "java.specification.version" property.
    public static void displayOptionPaneIfIncompatible(double latestVersion, String icon) {
        // The property parses as a plain number. For example, "1.8" becomes 1.8 and "17" becomes
        // 17.0, so latestVersion must use the same style to compare correctly.
        double version = Double.parseDouble(System.getProperty("java.specification.version"));

        if (version < latestVersion) {
            Sys.println("Incompatible Java Version.", Sys.out);
            
            // The look and feel is set before the dialog is built so that the dialog uses the
            // system style.
            setApplicationLookAndFeelBasedOnOSLookAndFeel();
            
            JOptionPane.showMessageDialog(null, "You need Java " + latestVersion + " or higher to run this program.",
                    "Incompatible", JOptionPane.ERROR_MESSAGE, loadImageAsIcon(icon));
            
            Utils.browseToAWebsiteWhenCalled("https://java.com/download");
        }
    }

    // NOTE: Remember to specify absolute directories for creating since relative directories 
    //       will be relative to the path were the jar file was launched. I strongly recommend that 
    //       the relative path is the user's home directory for windows, linux and also mac.
    //
    public static void createDirectory(String directories) {
        File dir = new File(directories);
        // mkdirs also returns false when the directory already exists, so an existing path logs
        // the failure message.
        boolean successful = dir.mkdirs();
        if (successful) {
            Sys.println("Directory was created successfully !", Sys.out);
        }
        else {
            Sys.println("Failed trying to create the directory", Sys.out);
        }
    }

    public static String getDateAndTime() {
        Calendar calendar = Calendar.getInstance();
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // is not thread-safe. The pattern gives day-month-year with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_PATTERN);
        return sdf.format(calendar.getTime());
    }

    public static String getDateAndTime(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // A malformed pattern makes SimpleDateFormat throw IllegalArgumentException, which reaches
        // the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    // Opens the appropriate or a default browser and sets the url/link if called. Uses the standardized
    // Desktop class.  
    public static void browseToAWebsiteWhenCalled(String link) {
        // getDesktop throws UnsupportedOperationException where desktop support is missing. Only
        // IOException and URISyntaxException are caught below.
        Desktop desktop = Desktop.getDesktop();
        try {
            desktop.browse(new URI(link));
            Sys.println("A browser might pop up right now.", Sys.out);
        } catch (IOException | URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void setImageAsApplicationDefaultIcon(JFrame frame, String iconFilePath) {
    	Sys.println("Setting the image as an icon.", Sys.out);
    	frame.setIconImage(loadImageAsIcon(iconFilePath).getImage());
    }

    public static void setImageAsApplicationDefaultIcon(JFrame frame, String resourceLocation, String iconFilePath) {
    	Sys.println("Setting the image as an icon.", Sys.out);
    	// The two parts are joined directly, so resourceLocation must end with "/". For example,
    	// "/img/" + "icon.png" gives "/img/icon.png".
    	frame.setIconImage(loadImageAsIcon(resourceLocation + iconFilePath).getImage());
    }

    // setImageAsApplicationDefaultIcon has a dependency on this method
    private static ImageIcon loadImageAsIcon(String imageFilePath) {
        // The lookup goes through this class, so it searches the application's class path. A path
        // without a leading "/" is resolved against this class's package. A missing resource
        // yields a null URL, and ImageIcon then throws NullPointerException.
        return new ImageIcon(Utils.class.getResource(imageFilePath));
    }

    public static void setCustomCursorImage(JFrame frame, String resourceLocation, String iconFilePath, int x, int y, String name) {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Image customCursor = loadImageAsIcon(resourceLocation + iconFilePath).getImage();
        // (x, y) is the cursor hotspot, measured from the top-left corner of the image.
        frame.setCursor(toolkit.createCustomCursor(customCursor, new Point(x, y), name));
    }

    public static void setCustomCursorImage(JFrame frame, String iconFilePath, int x, int y, String name) {
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Image customCursor = loadImageAsIcon(iconFilePath).getImage();
        frame.setCursor(toolkit.createCustomCursor(customCursor, new Point(x, y), name));
    }

    // This method will take a screenshot of a desktop or an application frame.
    //
    // x and y are the top-left point for the screen capture, width and height its size.
    public static void takeAndSaveScreenshot(int x, int y, int width, int height, String screenShotLocation, String file, String imageFileFormat) {

        try {
            Robot robot = new Robot();
            BufferedImage screenshot = robot.createScreenCapture(new Rectangle(x, y, width, height));
            // The two strings are joined directly. For example, "/tmp/" + "shot" + "." + "png"
            // gives "/tmp/shot.png".
            File output = new File(screenShotLocation + file + "." + imageFileFormat);
            
            // The format name must match an installed ImageIO writer. Otherwise write returns
            // false and no file is written, without any exception.
            ImageIO.write(screenshot, imageFileFormat, output);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
