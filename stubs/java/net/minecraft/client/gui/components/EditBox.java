// Stand-in for Minecraft's EditBox: a text value cut to its maximum length; setting it fires the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /**
     * Minecraft's box cuts an over-long current value at once; here only later setValue calls are
     * cut.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setHint(Component hint) { this.hint = hint; }
    public Component getHint() { return hint; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public int getCursorPosition() { return cursor; }
    public void setCursorPosition(int cursor) { this.cursor = Math.max(0, Math.min(value.length(), cursor)); }
    public void setHighlightPos(int position) {}

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        if (responder != null) responder.accept(value);
    }

    /**
     * A click only focuses here; Minecraft's box also moves the cursor to the clicked character.
     */
    @Override public void onClick(MouseButtonEvent event, boolean doubleClick) { setFocused(true); }
}
