// Stand-in for Fabric's ClientReceiveMessageEvents: a chat message from a player, after it is shown.
package net.fabricmc.fabric.api.client.message.v1;

import java.time.Instant;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;

public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = new Event<>(listeners -> (message, signedMessage, sender, params, receptionTimestamp) ->
            listeners.forEach(listener -> listener.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)));

    private ClientReceiveMessageEvents() {}

    public interface Chat {
        void onReceiveChatMessage(Component message, PlayerChatMessage signedMessage, GameProfile sender,
                                  ChatType.Bound params, Instant receptionTimestamp);
    }
}
