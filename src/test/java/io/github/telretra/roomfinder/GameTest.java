package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/** Test classes that play one game: each class runs in its own JVM with its own game folder. */
abstract class GameTest {
    static final String OPEN = "key key.roomfinder.open_rooms";
    /**
     * One folder for the whole class, so worlds and saved files carry over between its tests.
     */
    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        // One game per class, started once before its tests.
        game = new Game(dir);
    }

    static void seen(final String out, final String... texts) {
        for (final String text : texts) {
            assertTrue(out.contains(text), () -> "no \"" + text + "\" in:\n" + out);
        }
    }
}
