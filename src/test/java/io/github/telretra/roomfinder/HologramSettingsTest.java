package io.github.telretra.roomfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Jobs 8 and 11: holograms on the HUD, and the settings used by new rooms and the trail. */
class HologramSettingsTest extends GameTest {
    @Test
    void hologramsShowNearestInSightAndToggleIsSaved() throws Exception {
        game.join("Holo");
        game.room("Vault", 0.5, 64, 10.5);
        // Far lies 70 blocks away, past the default 64-block range.
        game.room("Far", 0.5, 64, 70.5);
        game.run("tp 0.5 64 20.5", OPEN, "click New room", "type 0 Secret", "click Visible", "click Save",
                "click Done");
        // Only Vault: Far is out of its 64-block range and Secret is hidden.
        seen(game.run("tp 0.5 64 0.5", "render"), "hud: 3 draws", "text \"◆\" at 211,113 6x9 #FF61DAFB",
                "\"Vault (10 blocks)\"");
        // Vault is 50.5 blocks off, shown as 51; the same colour is drawn with alpha 0x8F.
        seen(game.run("tp 0.5 64 -40", "render"), "text \"◆\" at 211,115 6x9 #8F61DAFB", "\"Vault (51 blocks)\"");
        // The stone wall at z = 5 stands between player and Vault.
        seen(game.run("tp 0.5 64 0.5", "fill -2 64 5 2 68 5 stone", "render"),
                "hud: 1 draws", "text \"◆\" at 211,113 6x9 #6661DAFB");
        // With a screen open the HUD draws nothing.
        seen(game.run(OPEN, "render"), "hud: 0 draws");
        seen(game.run("click Hide holograms", "screen"), "\"Show holograms\"");
        // The hidden state must come back from the file in a new JVM.
        seen(Game.restart(dir, "join Holo", "render", OPEN, "screen"), "hud: 0 draws", "\"Show holograms\"");
    }

    @Test
    void settingsReachNewRoomsAndTrail() {
        game.join("Settings");
        seen(game.run("tp 0.5 64 10.5", OPEN, "click Settings", "type 0 100", "type 2 0.6", "type 3 50", "click Save",
                "click New room", "screen"), "EditBox value \"100\" at 113,87");
        game.run("type 0 Vault", "click Save", "click Done");
        assertEquals(100, RoomFinderClient.currentMarkers().get(0).range());
        // Opacity 50 gives alpha 127; width 0.6 puts the first corner 0.30 to the side.
        seen(game.run("tp 0.5 64 0.5", OPEN, "click Route to Vault", "type 0 60", "click Start route", "tick 5",
                "render"), "quads #61DAFB alpha 127->127 from -0.30 ");
    }
}
