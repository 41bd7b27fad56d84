// Stand-in for Minecraft's PlayerChatMessage: a signed chat message's text.
package net.minecraft.network.chat;

public record PlayerChatMessage(String text) {}
