// Stand-in for Minecraft's client: the parts the mod reads, plus what the console start drives
// (joining and leaving worlds, ticks, incoming chat). No rendering, networking or server.
package net.minecraft.client;

import java.time.Instant;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    /** What the player sees, collected for the console start to print. */
    public final StringBuilder console = new StringBuilder();
    /**
     * A fixed size, unlike Minecraft's window, which can be resized.
     */
    private final Window window = new Window(427, 240);
    private final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    /**
     * Every new client becomes the one getInstance returns.
     */
    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public ServerData getCurrentServer() { return currentServer; }

    public void print(String line) {
        console.append(line).append('\n');
    }

    /** Joins a singleplayer world (server null) or a server, in the overworld, with chunks -4..4 loaded around spawn. */
    public void join(String world, String server) {
        disconnect();
        singleplayerServer = server == null ? new IntegratedServer(() -> world) : null;
        currentServer = server == null ? null : new ServerData(server, server);
        player = new LocalPlayer(profile, new ClientPacketListener(this));
        changeDimension(Level.OVERWORLD);
    }

    public void changeDimension(ResourceKey<Level> dimension) {
        level = new ClientLevel(dimension);
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) level.setChunkLoaded(x, z, true);
        player.setPos(0.5, 64, 0.5);
    }

    public void disconnect() {
        level = null;
        player = null;
        singleplayerServer = null;
        currentServer = null;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** A chat line from a player, as the server delivers it: shown, then handed to the chat listeners. */
    public void receiveChat(GameProfile sender, String text) {
        Component line = Component.literal("<" + sender.name() + "> " + text);
        gui.getChat().addMessage(line);
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(line, null, sender, new ChatType.Bound("chat"), Instant.now());
    }
}
