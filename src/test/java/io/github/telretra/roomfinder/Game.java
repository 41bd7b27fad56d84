package io.github.telretra.roomfinder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * The stand-in game with the mod loaded by its console start, driven by console commands as a
 * player types them. Each test class runs in its own JVM, so it holds one game.
 */
final class Game {
    private final Main main;

    Game(final Path gameDir) throws Exception {
        // Set before Main is built, so the game reads this folder.
        System.setProperty("stub.gameDir", gameDir.toString());
        this.main = new Main();
    }

    /** Runs the commands and returns all the player saw; a command the console refuses fails the test. */
    String run(final String... commands) {
        final StringBuilder seen = new StringBuilder();
        for (final String command : commands) {
            final String output = this.main.run(command);
            // Any output with "error: " fails at once, naming the command.
            if (output.contains("error: ")) {
                throw new AssertionError(command + " -> " + output);
            }
            seen.append(output);
        }
        return seen.toString();
    }

    /** Closes any screen and joins a fresh singleplayer world of this name at 0.5 64 0.5. */
    String join(final String world) {
        // The join command is given with no screen open.
        Minecraft.getInstance().gui.setScreen(null);
        return this.run("join " + world);
    }

    /** Saves a room named so at the given position through the list's Create screen, then closes the list. */
    void room(final String name, final double x, final double y, final double z) {
        // The name goes into field 0; range and colour keep their defaults from the screen.
        this.run("tp " + x + " " + y + " " + z, "key key.roomfinder.open_rooms", "click New room",
                "type 0 " + name, "click Save", "click Done");
    }

    /** Starts the console in a JVM of its own (a fresh start of the game) and feeds it the commands. */
    static String restart(final Path gameDir, final String... commands) throws Exception {
        // Same Java and classpath in a new JVM, so only what was saved to the folder carries over.
        final Process process = new ProcessBuilder(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dstub.gameDir=" + gameDir, "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // "quit" ends the console once the commands have run, and closing input ends the stream.
        process.getOutputStream().write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Reading all output before waitFor keeps a full pipe from blocking the child.
        final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }
}
