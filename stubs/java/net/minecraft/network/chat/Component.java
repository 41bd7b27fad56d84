// Stand-in for Minecraft's Component: literal or translated text; getString formats it through the language file.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    public static Component literal(String text) { return new Component(null, new Object[] {text}); }

    public static Component empty() { return literal(""); }

    public String getString() { return key == null ? (String) args[0] : Language.getInstance().format(key, args); }

    /**
     * Plain text here; Minecraft's toString instead describes contents, style and siblings.
     */
    @Override public String toString() { return getString(); }
}
