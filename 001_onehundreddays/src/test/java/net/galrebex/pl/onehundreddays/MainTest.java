package net.galrebex.pl.onehundreddays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path server;

    @Test
    void enablingWritesDefaultsAndHundredAloneShowsHelp() throws Exception {
        String out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /hundred");

        assertTrue(out.contains("[Alex] This is the one hundred days main command to control the plugin.\n"
                + "[Alex] Please insert subcommand to continue.\n"
                + "[Alex] /hundred <subcommand>\n"), out);
        String config = Files.readString(server.resolve("plugins/OneHundredDays/config.yml"));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), config);
    }
}
