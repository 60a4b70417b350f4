/*
 * Checks the plug-in's chat and flight listeners through StandInServer runs. Chat is kept apart by
 * world while only-allow-chat-within-world is true, and otherwise passes through with a changed
 * display name. A flight toggle by a player without flight permission is stopped and reported to
 * an op.
 */
package net.galrebex.pl.onehundreddays.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.galrebex.pl.onehundreddays.StandInServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HundredHandlerTest {

    @TempDir
    Path server;

    @Test
    void chatStaysInsideOrOutsideTheGameWorld() throws Exception {
        String out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /hundred forceStart", "tick 20",
                "join Bob", "Alex: hi", "Bob: yo");

        // Alex's chat in the game world comes back only to him, with a "[100]" tag. Bob's line
        // lacks the server's "<name>" form, so the plug-in cancelled it and sent it to Bob itself.
        assertTrue(out.endsWith("Game Started.\n[Alex] [100] Alex: hi\n[Bob] Bob: yo\n"), out);
        Path config = server.resolve("plugins/OneHundredDays/config.yml");
        // The config is edited between runs, so the next process reads the new value when it
        // enables.
        Files.writeString(config, Files.readString(config)
                .replace("only-allow-chat-within-world: true", "only-allow-chat-within-world: false"));
        out = StandInServer.run(server, "join Bob", "join Alex", "tick 40", "Alex: /joinHun", "Alex: hi", "Bob: yo");
        // Alex's chat now takes the server's normal path to every player, and the display name the
        // plug-in set shows inside the angle brackets.
        assertTrue(out.endsWith("[Bob] <[100] Alex: > hi\n[Alex] <[100] Alex: > hi\n[Bob] Bob: yo\n"), out);
    }

    @Test
    void flyingWithoutLeaveIsCaught() throws Exception {
        // Bob is not an op and has flight off, so his toggle is undone and Alex is told. Alex's
        // own toggle adds nothing to the output.
        String out = StandInServer.run(server, "join Alex", "op Alex", "join Bob", "flight Bob", "flight Alex");

        assertTrue(out.endsWith("Bob allow flight false\n"
                + "[Alex] \u00a72[\u00a75Hundred AntiCheat\u00a72] \u00a7rBob has been caught flying\n"), out);
    }
}
