// Stand-in for Minecraft's ClientPacketListener: sending chat prints it and the server echoes it back to this client.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    public void sendChat(String message) {
        minecraft.print("[sent] " + message);
        // The echo arrives at once here, while the game waits for the server to send it back.
        minecraft.receiveChat(minecraft.player.getGameProfile(), message);
    }
}
