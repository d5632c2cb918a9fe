/*
 * Checks that Sys prefixes each println with a time stamp but writes only to the standard streams,
 * and that read fills a buffer only from standard input. It also checks that exit logs and ends
 * the process with the given status, and that Sys's fields match the system properties. Output is
 * captured by wrapping System.out and System.err in a static block, each test clears the captures
 * first, and the exit test runs this class's main in a second JVM.
 */
package tk.minefen.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Scanner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SysTest {
    /**
     * Regex for the prefix each line must start with, for example "[09:05:32] ", with the brackets
     * escaped.
     */
    static final String TIME = "\\[\\d\\d:\\d\\d:\\d\\d\\] ";
    // Sys keeps the streams current when it loads, so these are put in place before it loads;
    // UtilsTest reads them too. They also pass everything on to the real console.
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream(), ERR = new ByteArrayOutputStream();
    static {
        System.setOut(tee(System.out, OUT));
        System.setErr(tee(System.err, ERR));
    }

    /**
     * Builds an autoflushing stream that copies each byte to both the console and the buffer, so
     * output stays visible while tests inspect it.
     */
    static PrintStream tee(PrintStream console, ByteArrayOutputStream kept) {
        return new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                kept.write(b);
            }
        }, true);
    }

    // Run in a child JVM by the exit test.
    public static void main(String[] args) {
        // The child's status comes from the first argument, so the exit test passing "3" expects
        // exit code 3.
        Sys.exit(Integer.parseInt(args[0]), Sys.out);
    }

    @BeforeEach
    void clear() {
        OUT.reset();
        ERR.reset();
    }

    @Test
    void printlnPrefixesEveryTypeWithTheTime() {
        Sys.println("text", System.out);
        Sys.println(1, System.out);
        Sys.println(1.5f, System.out);
        Sys.println(2.5, System.out);
        Sys.println('c', System.out);
        Sys.println(3L, System.out);
        Sys.println(true, System.out);
        Sys.println(new StringBuilder("object"), System.out);
        Sys.println("error", System.err);
        // Each expected line ends with the platform separator, so the patterns hold on Windows and
        // Unix alike.
        String n = System.lineSeparator();
        assertTrue(OUT.toString().matches(TIME + "text" + n + TIME + "1" + n + TIME + "1.5" + n + TIME + "2.5" + n
                + TIME + "c" + n + TIME + "3" + n + TIME + "true" + n + TIME + "object" + n), OUT::toString);
        assertTrue(ERR.toString().matches(TIME + "error" + n));
    }

    @Test
    void printlnToAnotherStreamPrintsNothing() {
        ByteArrayOutputStream other = new ByteArrayOutputStream();
        Sys.println("text", new PrintStream(other, true));
        // A new PrintStream on System.out is a different object, so it counts as another stream;
        // its bytes would reach OUT, so an empty OUT shows nothing was written through it.
        Sys.println("text", new PrintStream(System.out));
        assertEquals("", other.toString() + OUT + ERR);
    }

    @Test
    void readTakesStandardInputOnly() {
        InputStream in = System.in;
        byte[] b = new byte[4];
        try {
            System.setIn(new ByteArrayInputStream("abcdef".getBytes()));
            // Three bytes go in at offset 1, so index 0 keeps its zero.
            Sys.read(b, 1, 3, System.in);
            assertArrayEquals(new byte[] {0, 'a', 'b', 'c'}, b);

            // A stream other than standard input must leave the buffer as it was.
            Sys.read(b, 1, 3, new ByteArrayInputStream("xyz".getBytes()));
            assertArrayEquals(new byte[] {0, 'a', 'b', 'c'}, b);
        } finally {
            System.setIn(in);
        }
    }

    @Test
    void exitLogsAndEndsTheProcessWithItsStatus() throws Exception {
        Process child = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), SysTest.class.getName(), "3").start();
        // The \A delimiter makes next() return the child's whole output as one token.
        String printed = new Scanner(child.getInputStream()).useDelimiter("\\A").next();
        assertEquals(3, child.waitFor());
        assertTrue(printed.matches(TIME + "Program exited\\R"), printed);
    }

    @Test
    void systemFactsAreThisMachines() {
        String[] properties = {"user.dir", "user.home", "user.name", "os.name", "os.arch", "os.version", "file.separator", "line.separator"};
        String[] facts = {Sys.userDir, Sys.userHome, Sys.userName, Sys.osName, Sys.osArch, Sys.osVersion, Sys.fileSeparator, Sys.separateLine};
        for (int i = 0; i < properties.length; i++) {
            assertEquals(System.getProperty(properties[i]), facts[i], properties[i]);
        }
        // assertSame checks identity, so Sys must hold the very streams installed by the static
        // block.
        assertSame(System.out, Sys.out);
        assertSame(System.err, Sys.err);
    }
}
