/*
 * Builds the shared services once at client start: settings and rooms loaded from the config
 * folder, a route navigation, and the room-list key. The static getters that screens use return
 * them, and they are null until onInitializeClient has run. At the end of each tick the handler
 * opens the list for every queued key press and advances the route. It then compares a
 * world-and-dimension key with the last one handed to the map, refreshing the map's markers on
 * join or dimension change and clearing them on leave. The store's callback refreshes them after
 * every saved edit too. A chat listener turns a share line from another player into the single
 * pending share, replacing any earlier one.
 */
package io.github.telretra.roomfinder;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.telretra.roomfinder.integrations.journeymap.JourneyMapRouteBridge;

import java.util.List;
import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entrypoint: joins the rooms, screens, HUD, trail, shares and map integration. */
public final class RoomFinderClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("roomfinder");

    private static RoomFinderSettings settings;
    private static MarkerStore store;
    private static RouteNavigation navigation;
    private static PendingShare pendingShare;
    /** The world and dimension whose rooms were last handed to the map; null while in no world. */
    private static String shownPlace;

    @Override
    public void onInitializeClient() {
        settings = RoomFinderSettings.load(
                FabricLoader.getInstance().getConfigDir().resolve("roomfinder-settings.json"));
        // showMarkers runs after each successful store write, so the map follows edits without
        // waiting for a place change.
        store = new MarkerStore(FabricLoader.getInstance().getConfigDir().resolve("roomfinder-rooms.json"),
                RoomFinderClient::showMarkers);
        navigation = new RouteNavigation();
        final KeyMapping openList = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.roomfinder.open_rooms", InputConstants.KEY_R, KeyMapping.Category.MISC));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop drains every press queued this tick; each one sets a fresh list
            // screen, replacing the previous one.
            while (openList.consumeClick()) {
                client.gui.setScreen(new MarkerListScreen());
            }
            navigation.tick(client);
            // Joining a world, changing dimension and leaving all change the place.
            final String place = client.level == null ? null : worldKey(client) + "|" + dimension(client);
            if (!Objects.equals(place, shownPlace)) {
                shownPlace = place;
                if (place == null) {
                    JourneyMapRouteBridge.clearMarkers();
                } else {
                    showMarkers();
                }
            }
        });
        HologramHud.register();
        RouteTrailRenderer.register(navigation);
        ClientReceiveMessageEvents.CHAT.register((chat, signed, sender, params, timestamp) -> {
            final Minecraft client = Minecraft.getInstance();
            // Only other players' lines count; the echo of one's own share is skipped.
            if (sender == null || client.player == null || sender.id().equals(client.player.getUUID())) {
                return;
            }
            // The received text is parsed for a share, but the share is kept only when it parses
            // and the current world is known. The world key at receipt is stored with it.
            final MarkerShare.Shared shared = MarkerShare.parse(chat.getString());
            final String world = worldKey(client);
            if (shared != null && world != null) {
                pendingShare = new PendingShare(world, shared, sender.name());
                message(text("status.roomfinder.share_received", sender.name(), shared.name()));
            }
        });
    }

    public static String text(final String key, final Object... args) {
        // Resolves the translation at once into a plain String, filling the key's placeholders
        // from args.
        return Component.translatable(key, args).getString();
    }

    /** Shows a line in the player's chat. */
    public static void message(final String text) {
        Minecraft.getInstance().gui.getChat().addMessage(Component.literal(text));
    }

    public static String dimension(final Minecraft client) {
        // Yields ids such as "minecraft:overworld". client.level must be non-null; every caller
        // here checks that first.
        return client.level.dimension().identifier().toString();
    }

    /** Names the singleplayer save or the server; null when neither is known. */
    public static String worldKey(final Minecraft client) {
        // A save that has its own integrated server is named by its level name, as in
        // "singleplayer:Atlas". Otherwise the server address as stored in ServerData is used.
        if (client.getSingleplayerServer() != null) {
            return "singleplayer:" + client.getSingleplayerServer().getWorldData().getLevelName();
        }
        final ServerData server = client.getCurrentServer();
        return server == null ? null : "server:" + server.ip;
    }

    public static RoomFinderSettings settings() {
        return settings;
    }

    public static MarkerStore store() {
        return store;
    }

    public static RouteNavigation navigation() {
        return navigation;
    }

    /** The rooms of the current world and dimension; none without a level. */
    public static List<RoomMarker> currentMarkers() {
        final Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return List.of();
        }
        final String world = worldKey(client);
        final String dimension = dimension(client);
        // A room must match both the world and the dimension exactly.
        return store.markers().stream()
                .filter(marker -> marker.world().equals(world) && marker.dimension().equals(dimension))
                .toList();
    }

    public static PendingShare pendingShare() {
        return pendingShare;
    }

    /** Clears the pending share only if it is still the given one. */
    public static void clearPendingShare(final PendingShare share) {
        // Compares identity, so a share that a newer one has already replaced is not cleared by
        // mistake.
        if (pendingShare == share) {
            pendingShare = null;
        }
    }

    private static void showMarkers() {
        final Minecraft client = Minecraft.getInstance();
        // The store callback can run while no level is loaded; the map is then left as is.
        if (client.level != null) {
            JourneyMapRouteBridge.showMarkers(currentMarkers(), client.level.dimension());
        }
    }

    public record PendingShare(String world, MarkerShare.Shared marker, String sender) {
    }
}
