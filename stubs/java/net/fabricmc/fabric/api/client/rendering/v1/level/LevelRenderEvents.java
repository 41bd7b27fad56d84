// Stand-in for Fabric's LevelRenderEvents: collecting what the level frame draws.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<CollectSubmits> COLLECT_SUBMITS = new Event<>(listeners -> context -> listeners.forEach(listener -> listener.collectSubmits(context)));

    private LevelRenderEvents() {}

    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }
}
