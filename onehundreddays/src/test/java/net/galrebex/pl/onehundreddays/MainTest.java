/*
 * Runs the plug-in end to end through StandInServer. Each test feeds console lines into a fresh
 * server process: joins, ops, ticks, and player input written as "Name: text". It then checks what
 * was printed, the config.yml the plug-in keeps, and the game world's folder. Later runs in the
 * same folder start from what earlier runs left: the config and each world's saved time. The
 * restart tests rely on this.
 */
package net.galrebex.pl.onehundreddays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    /**
     * JUnit gives each test a new empty folder, so every test begins with no config and no worlds,
     * while several run calls inside one test share it.
     */
    @TempDir
    Path server;

    @Test
    void enablingWritesDefaultsAndHundredAloneShowsHelp() throws Exception {
        // With no subcommand, /hundred answers only its sender, with three help lines.
        String out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /hundred");

        assertTrue(out.contains("[Alex] This is the one hundred days main command to control the plugin.\n"
                + "[Alex] Please insert subcommand to continue.\n"
                + "[Alex] /hundred <subcommand>\n"), out);
        // The first enable copies the bundled config.yml as it is, and nothing in this run
        // rewrites it, so the two files must still match.
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), config());
    }

    /** Alex, an op, starts a game; Bob, who is not an op, is online too; then the lines given. */
    private String afterStart(String... lines) throws Exception {
        List<String> all = new ArrayList<>(List.of("join Alex", "op Alex", "join Bob", "Alex: /hundred forceStart", "tick 20"));
        all.addAll(List.of(lines));
        return StandInServer.run(server, all.toArray(new String[0]));
    }

    private String config() throws Exception {
        return Files.readString(server.resolve("plugins/OneHundredDays/config.yml"));
    }

    @Test
    void flyTogglesFlightForAnOpOnly() throws Exception {
        // Bob is not an op, and his name never appears in the output, so his /fly gets no reply
        // and changes no flight setting.
        String out = StandInServer.run(server, "join Alex", "op Alex", "join Bob", "Alex: /fly", "Alex: /fly", "Bob: /fly");

        assertTrue(out.contains("[Alex] Flight Enabled\nAlex allow flight true\n"
                + "[Alex] Flight Disabled\nAlex allow flight false\n"), out);
        assertFalse(out.contains("Bob"), out);
    }

    @Test
    void forceStartSendsEveryoneToANewWorld() throws Exception {
        String out = afterStart();

        // The world is loaded with PvP off, and water is placed at 0 99 0, directly under the
        // point 0 100 0 that both players are sent to.
        assertTrue(out.contains("world hundred loaded\nhundred pvp false\nhundred block 0 99 0 WATER\n"), out);
        for (String name : new String[] {"Alex", "Bob"}) {
            assertTrue(out.contains("[" + name + "] You are being sent to the One Hundred Days world!\n"
                    + name + " teleported to hundred 0.0 100.0 0.0\n" + name + " game mode SURVIVAL\n"), out);
        }
        assertTrue(out.contains("[console] The Game has begun!\nGame Started.\n"), out);
        assertTrue(Files.isDirectory(server.resolve("hundred")));
        assertTrue(config().contains("hasStarted: true"));
    }

    @Test
    void joinHunSendsAPlayerIntoTheGame() throws Exception {
        String out = afterStart("join Cara", "Cara: /joinHun");

        // A player who joins late is set to survival and then teleported, and nothing is printed
        // after that.
        assertTrue(out.endsWith("Cara game mode SURVIVAL\nCara teleported to hundred 0.0 100.0 0.0\n"), out);
    }

    @Test
    void toggleGamePausesAndResumes() throws Exception {
        // The world clock runs on while the game is paused: 20 + 24000 ticks passes the first day,
        // but no day message appears between the first two replies.
        String out = afterStart("Alex: /hundred toggleGame", "tick 24000", "Alex: /hundred toggleGame",
                "Alex: /hundred toggleGame");

        assertTrue(out.endsWith("[Alex] One hundred days has paused running.\n[Alex] One hundred days is running.\n"
                + "[Alex] One hundred days has paused running.\n"), out);
        // The paused state is written to the config.
        assertTrue(config().contains("isRunning: false"));
    }

    @Test
    void resetSendsPlayersToTheLobbyAndDeletesTheWorld() throws Exception {
        String out = afterStart("Alex: /hundred reset");

        // Bob is sent to the lobby spawn, 0 64 0 in "world".
        assertTrue(out.contains("[Bob] One Hundred days is resetting, send you to lobby until game is started.\n"
                + "Bob teleported to world 0.0 64.0 0.0\n"), out);
        assertTrue(out.endsWith("world hundred unloaded\n[Alex] One Hundred days has been reset, Ready to forceStart.\n"
                + "[Bob] One Hundred days has been reset, Ready to forceStart.\n"
                + "[console] One Hundred days has been reset, Ready to forceStart.\n"), out);
        assertFalse(Files.exists(server.resolve("hundred")));
        assertTrue(config().contains("isRunning: false") && config().contains("hasStarted: false"));
        // A new process in the same folder can start a fresh game, so the config that reset left
        // behind is accepted by forceStart.
        out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /hundred forceStart", "tick 20");
        assertTrue(out.contains("[console] The Game has begun!"), out);
    }

    @Test
    void listWorldsBroadcastsTheLoadedWorlds() throws Exception {
        // The worlds are listed in load order: "world" at server start, then "hundred" from
        // forceStart.
        assertTrue(afterStart("Alex: /hundred listWorlds").endsWith("[Bob] [world, hundred]\n[console] [world, hundred]\n"));
    }

    @Test
    void commandsAreRefused() throws Exception {
        // Each line is refused in turn: /joinHun with no game, toggleGame before a start, an
        // unknown subcommand, and "hundred reset" without a "Name: " prefix, which the console
        // sends.
        String out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /joinHun", "Alex: /hundred toggleGame",
                "Alex: /hundred nope", "hundred reset");

        assertTrue(out.endsWith("[Alex] No One Hundred Days games are currently in session.\n"
                + "[Alex] The game hasn't started yet.\n[Alex] Unknown argument :/\n"
                + "[console] You must be a player to use this command!\n"), out);
        // Bob is not an op, so his reset prints nothing and leaves the game running, and Alex's
        // second forceStart is turned down.
        out = afterStart("Bob: /hundred reset", "Alex: /hundred forceStart");
        assertTrue(out.endsWith("Game Started.\n[Alex] The game has already started.\n"), out);
    }

    @Test
    void theGameMarksDaysOneFiftyAndHundred() throws Exception {
        // The totals are 20 + 24000 = 24020 (day 1), + 1176000 = 1200020 (day 50 at 1200000), and
        // + 1200000 = 2400020 (day 100 at 2400000).
        String out = afterStart("tick 24000", "tick 1176000", "tick 1200000");

        // On the first day PvP is switched on before the message, which uses section-sign colour
        // codes.
        assertTrue(out.contains("hundred pvp true\n[Alex] \u00a7b The first day has passed!\n"
                + "[Alex] \u00a74 PvP is now enabled!\n"), out);
        assertTrue(out.contains("[Bob] \u00a7a \u00a7n 50 days have passed!\n[Bob] \u00a7a \u00a7n Only 50 days left!\n"), out);
        // At one hundred days the players are put in spectator mode before the final messages.
        assertTrue(out.endsWith("Bob game mode SPECTATOR\n[Bob] \u00a7l \u00a76 One Hundred days have passed!\n"
                + "[Bob] \u00a7l \u00a72 Fly around and how much work has been done!\n"), out);
    }

    @Test
    void withoutPvpAfterTheFirstDayPvpStaysOff() throws Exception {
        // Written before the first enable, so saveDefaultConfig finds a file and keeps this one.
        Path config = Files.createDirectories(server.resolve("plugins/OneHundredDays")).resolve("config.yml");
        Files.writeString(config, Files.readString(Path.of("src/main/resources/config.yml"))
                .replace("pvp-after-first-day: true", "pvp-after-first-day: false"));

        String out = afterStart("tick 24000");

        // The first-day message still reaches both players, but no PvP line follows it.
        assertTrue(out.endsWith("[Alex] \u00a7b The first day has passed!\n[Bob] \u00a7b The first day has passed!\n"), out);
        assertFalse(out.contains("pvp true"), out);
    }

    @Test
    void aRestartGoesOnWithTheSameGame() throws Exception {
        // stops with the world's full time at 23990, off the 20-tick step of the task that checks it
        afterStart("tick 23989");

        // In the second process the game world loads only when Cara uses /joinHun, after the forty
        // ticks. Its saved time plus the last twenty ticks brings the first-day messages, which
        // only Cara, the one player online, receives.
        String out = StandInServer.run(server, "join Cara", "tick 40", "Cara: /joinHun", "tick 20");

        assertTrue(out.endsWith("world hundred loaded\nCara game mode SURVIVAL\nCara teleported to hundred 0.0 100.0 0.0\n"
                + "hundred pvp true\n[Cara] \u00a7b The first day has passed!\n[Cara] \u00a74 PvP is now enabled!\n"), out);
    }

    @Test
    void aGamePausedBeforeARestartCanBeResumedAndReset() throws Exception {
        // The pause is saved in the config, and the process then ends.
        afterStart("Alex: /hundred toggleGame");

        // The second process resumes the saved game, which loads the world again, and then resets
        // it.
        String out = StandInServer.run(server, "join Alex", "op Alex", "Alex: /hundred toggleGame", "Alex: /hundred reset");

        // Resuming loads the game world from its folder, and reset unloads it and then deletes
        // that folder.
        assertTrue(out.endsWith("[Alex] One hundred days is running.\nworld hundred loaded\nworld hundred unloaded\n"
                + "[Alex] One Hundred days has been reset, Ready to forceStart.\n"
                + "[console] One Hundred days has been reset, Ready to forceStart.\n"), out);
        assertFalse(Files.exists(server.resolve("hundred")));
    }
}
