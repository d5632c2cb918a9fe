/*
 * Prints the user name, home and working directories, and operating system details with a time
 * stamp, then checks the running Java against 1.8 and switches to the system look and feel. It
 * then opens a window with an icon and cursor loaded from the class path and waits a second. Next
 * it saves a PNG screenshot of the window's bounds under target/screenshots in the working
 * directory, logs where it went and exits with status 0.
 */
import javax.swing.JFrame;

import tk.minefen.util.Sys;
import tk.minefen.util.Utils;

// An application that uses tk.minefen.util; the README says how to run it. icon.png and
// cursor.png beside it are blank placeholder images, found on the class path.
public class Example {
    public static void main(String[] args) throws InterruptedException {
        Sys.println("Example started on " + Utils.getDateAndTime(), Sys.out);
        Sys.println("User " + Sys.userName + ", home " + Sys.userHome + ", working in " + Sys.userDir, Sys.out);
        Sys.println(Sys.osName + " " + Sys.osVersion + " (" + Sys.osArch + "), file separator " + Sys.fileSeparator, Sys.out);
        Utils.displayOptionPaneIfIncompatible(1.8, "/icon.png");
        Utils.setApplicationLookAndFeelBasedOnOSLookAndFeel();

        JFrame frame = new JFrame("tk.minefen.util example");
        Utils.setImageAsApplicationDefaultIcon(frame, "/", "icon.png");
        Utils.setCustomCursorImage(frame, "/cursor.png", 0, 0, "example cursor");
        frame.setBounds(100, 100, 400, 300);
        frame.setVisible(true);
        // Gives the window time to be painted before its screen region is captured.
        Thread.sleep(1000);

        // Ends with a separator because the file name is appended straight to it, giving folder +
        // "window.png".
        String folder = Sys.userDir + Sys.fileSeparator + "target" + Sys.fileSeparator + "screenshots" + Sys.fileSeparator;
        Utils.createDirectory(folder);
        Utils.takeAndSaveScreenshot(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight(), folder, "window", "png");
        Sys.println("Saved a screenshot of the window to " + folder + "window.png", Sys.out);
        Sys.exit(0, Sys.out);
    }
}
