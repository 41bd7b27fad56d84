// Stand-in for Minecraft's ChatType: only the bound chat type's name.
package net.minecraft.network.chat;

public final class ChatType {
    private ChatType() {}

    public record Bound(String name) {}
}
