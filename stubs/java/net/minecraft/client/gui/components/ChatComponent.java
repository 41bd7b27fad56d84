// Stand-in for Minecraft's ChatComponent: each line added is printed for the player.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final Minecraft minecraft;

    public ChatComponent(Minecraft minecraft) { this.minecraft = minecraft; }

    public void addMessage(Component message) { minecraft.print("[chat] " + message.getString()); }
}
