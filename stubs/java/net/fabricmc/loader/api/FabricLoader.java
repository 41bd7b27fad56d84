// Stand-in for the Fabric loader: the game and config folders. The game folder is the system property
// stub.gameDir, "run" when unset, so tests can point it elsewhere.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return Path.of(System.getProperty("stub.gameDir", "run")); }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(getGameDir().resolve("config"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
