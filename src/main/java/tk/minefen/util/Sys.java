/*
 * Static helpers over the JVM's standard streams and system properties. Each println overload
 * prefixes the value with the current time in HH:mm:ss, taken from Utils.getDateAndTime, and
 * writes it to whichever of System.out or System.err is passed. The stream is matched by
 * reference, so any other PrintStream prints nothing. read fills a buffer from System.in only when
 * System.in itself is passed, and exit logs through println before ending the JVM.
 */
package tk.minefen.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public final class Sys {
    public static final String separateLine = System.lineSeparator();
    /**
     * Property values are read once when the class is initialized, so later System.setProperty
     * calls are not reflected here.
     */
    public static final String userDir = System.getProperty("user.dir");
    public static final String userHome = System.getProperty("user.home");
    public static final String userName = System.getProperty("user.name");
    public static final String osName = System.getProperty("os.name");
    public static final String osArch = System.getProperty("os.arch");
    public static final String osVersion = System.getProperty("os.version");
    public static final String fileSeparator = System.getProperty("file.separator");
    /**
     * Captured at class initialization; after System.setOut, Sys.out no longer equals System.out,
     * so passing it to println would match neither branch.
     */
    public static final PrintStream out = System.out;
    public static final PrintStream err = System.err;

    /**
     * For x = "hello" at 14:05:09 this prints "[14:05:09] hello" on the chosen stream.
     */
    public static void println(String x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
    }
    
    public static void println(int x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
    }
    
    public static void println(float x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    public static void println(double x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    public static void println(char x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    public static void println(long x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    public static void println(boolean x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    /**
     * String concatenation turns a null x into the text "null" and otherwise calls toString.
     */
    public static void println(Object x, PrintStream printType) {
        if (printType == System.err) {
            System.err.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
        if (printType == System.out) {
            System.out.println("[" + Utils.getDateAndTime("HH:mm:ss") + "]" + " "  + x);
        }
     }
    
    /**
     * The byte count from System.in.read is not returned, so the caller cannot tell how many of
     * the len bytes were filled or whether the stream ended; an IOException is printed and
     * swallowed.
     */
    public static void read(byte[] b, int off, int len, InputStream inputType) {
        if (inputType == System.in) {
           try {
            System.in.read(b, off, len);
           } catch (IOException e) {
            e.printStackTrace();
           }
        }
    }
    
    /**
     * The message goes out first because nothing after System.exit runs; the JVM exits even when
     * printType matches neither stream.
     */
    public static void exit(int status, PrintStream printType) {
        println("Program exited", printType);
        System.exit(status);
    }
}
