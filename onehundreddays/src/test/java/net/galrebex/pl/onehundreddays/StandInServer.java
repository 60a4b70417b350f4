package net.galrebex.pl.onehundreddays;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;

/** Runs the stand-in server (stubs/) in its own folder, as the README's start command does, fed console lines. */
public final class StandInServer {

    public static String run(Path folder, String... lines) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "org.bukkit.Server")
                .directory(folder.toFile()).redirectErrorStream(true).start();
        // Closing stdin gives the server's read loop end of input. The server then disables the
        // plug-in, saves each world's time and exits, which lets readAllBytes return.
        try (Writer in = new OutputStreamWriter(server.getOutputStream())) {
            in.write(String.join("\n", lines) + "\n");
        }
        String out = new String(server.getInputStream().readAllBytes());
        // The whole output becomes the failure message, so a crash shows its stack trace.
        assertEquals(0, server.waitFor(), out);
        return out;
    }
}
