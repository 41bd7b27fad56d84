// Stand-in for Minecraft's KeyMapping: a named key whose presses are consumed on the next tick.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private int clickCount;

    /**
     * The key code and category are ignored here, so no physical key is bound and presses come
     * only from click().
     */
    public KeyMapping(String name, int keysym, Category category) {
        this.name = name;
        ALL.put(name, this);
    }

    public static KeyMapping get(String name) { return ALL.get(name); }


    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static final Category MISC = new Category(Identifier.withDefaultNamespace("misc"));
    }
}
