// Stand-in for the game's start: loads the mods of fabric.mod.json as Fabric does (client entrypoints, then
// JourneyMap's), then reads one command a line from standard input and prints what the player would see.
// Type "help" for the commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import journeymap.api.v2.client.ConsoleMap;
import journeymap.api.v2.client.IClientPlugin;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class Main {
    private static final String HELP = """
            join WORLD | connect ADDRESS | leave | dimension overworld|the_nether|the_end
            setblock X Y Z BLOCK [open] | fill X1 Y1 Z1 X2 Y2 Z2 BLOCK [open] | load CX CZ | unload CX CZ
              blocks: air stone oak_slab oak_fence oak_door iron_door water lava ladder fire soul_fire cactus
                      magma_block sweet_berry_bush powder_snow
            tp X Y Z | look YAW PITCH | where | tick [N] | wait SECONDS | key NAME
            screen | click INDEX|LABEL | type INDEX TEXT | scroll X Y AMOUNT | press X Y | drag X Y | release X Y | escape
            render | chat SENDER TEXT | clipboard [TEXT] | map | help | quit""";

    private final Minecraft client = new Minecraft();
    private final ConsoleMap map = new ConsoleMap();
    private int mouseX = -1;
    private int mouseY = -1;

    public Main() throws Exception {
        List<Object> journeyMapPlugins = new ArrayList<>();
        for (URL mod : Collections.list(Main.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                // Each entry has to be a plain class-name string with a public no-argument
                // constructor, and each fabric.mod.json needs an entrypoints object with a client
                // array; Fabric also takes object entries with an adapter and a value, and loads
                // mods that declare neither.
                for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) create(name)).onInitializeClient();
                }
                if (entrypoints.has("journeymap")) {
                    for (JsonElement name : entrypoints.getAsJsonArray("journeymap")) journeyMapPlugins.add(create(name));
                }
            }
        }
        // JourneyMap starts its plugins after every mod's client entrypoint has run.
        for (Object plugin : journeyMapPlugins) ((IClientPlugin) plugin).initialize(map);
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main();
        System.out.println("Room Finder loaded in the stand-in game. Type help for the commands.");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.print(game.run(line));
            System.out.flush();
        }
    }

    /** Runs one command and returns all that the player saw meanwhile. */
    public String run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            command(words, line.trim());
            // The game draws a frame many times a second: one, unprinted, after each command.
            if (client.gui.screen() != null) client.gui.screen().extractRenderState(new GuiGraphicsExtractor(), mouseX, mouseY, 0);
        } catch (RuntimeException | InterruptedException exception) {
            client.print("error: " + exception);
        }
        String output = client.console.toString();
        client.console.setLength(0);
        return output;
    }

    private void command(String[] words, String line) throws InterruptedException {
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "" -> { }
            case "help" -> client.print(HELP);
            case "join" -> client.join(rest(line, 1), null);
            case "connect" -> client.join(null, words[1]);
            case "leave" -> client.disconnect();
            case "dimension" -> client.changeDimension(ResourceKey.create(Identifier.withDefaultNamespace("dimension"),
                    Identifier.withDefaultNamespace(words[1])));
            case "setblock" -> fill(words, 4, 1, 2, 3, 1, 2, 3);
            case "fill" -> fill(words, 7, 1, 2, 3, 4, 5, 6);
            // Only marks the chunk in the stub level and fires no chunk event, whereas the game
            // also fires Fabric's client chunk load and unload events.
            case "load", "unload" -> client.level.setChunkLoaded(Integer.parseInt(words[1]), Integer.parseInt(words[2]), words[0].equals("load"));
            case "tp" -> client.player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "look" -> {
                client.player.setYRot(Float.parseFloat(words[1]));
                client.player.setXRot(Float.parseFloat(words[2]));
            }
            case "where" -> client.print(client.level == null ? "in no world"
                    : "at " + client.player.position() + " in " + client.level.dimension().identifier());
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) client.tick();
            }
            // Only sleeps and runs no tick meanwhile, whereas the game ticks twenty times a
            // second, so game time moves on here only through tick or key.
            case "wait" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            case "key" -> {
                KeyMapping key = KeyMapping.get(words[1]);
                if (key == null) throw new IllegalArgumentException("no key mapping " + words[1]);
                key.click();
                client.tick();
            }
            case "screen" -> printScreen();
            case "click" -> click(words, line);
            case "type" -> {
                EditBox box = (EditBox) screen().renderables().get(Integer.parseInt(words[1]));
                screen().mouseClicked(new MouseButtonEvent(box.getX() + 1, box.getY() + 1, 0), false);
                box.setValue(rest(line, 2));
            }
            case "scroll" -> {
                mouse(words);
                screen().mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "press" -> screen().mouseClicked(mouse(words), false);
            case "drag" -> {
                int fromX = mouseX, fromY = mouseY;
                screen().mouseDragged(mouse(words), mouseX - fromX, mouseY - fromY);
            }
            case "release" -> screen().mouseReleased(mouse(words));
            case "escape" -> screen().onClose();
            case "render" -> render();
            // The sender's UUID is a name-based UUID made from the name's bytes, not a real
            // account id.
            case "chat" -> client.receiveChat(new GameProfile(UUID.nameUUIDFromBytes(words[1].getBytes(StandardCharsets.UTF_8)), words[1]), rest(line, 2));
            case "clipboard" -> {
                if (words.length > 1) client.keyboardHandler.setClipboard(rest(line, 1));
                else client.print("clipboard: " + client.keyboardHandler.getClipboard());
            }
            case "map" -> map.describe().forEach(client::print);
            default -> throw new IllegalArgumentException("unknown command " + words[0] + "; type help");
        }
        if (client.gui.screen() == null && words[0].matches("click|type|press|release|escape|key")) client.print("(no screen open)");
    }

    private static String rest(String line, int skip) {
        return line.split("\\s+", skip + 1).length > skip ? line.split("\\s+", skip + 1)[skip] : "";
    }

    private Screen screen() {
        if (client.gui.screen() == null) throw new IllegalStateException("no screen is open");
        return client.gui.screen();
    }

    private MouseButtonEvent mouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
        return new MouseButtonEvent(mouseX, mouseY, 0);
    }

    private void fill(String[] words, int blockWord, int x1, int y1, int z1, int x2, int y2, int z2) {
        Block block;
        try {
            block = (Block) Blocks.class.getField(words[blockWord].toUpperCase(Locale.ROOT)).get(null);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalArgumentException("unknown block " + words[blockWord]);
        }
        BlockState state = new BlockState(block, words.length > blockWord + 1 && words[blockWord + 1].equals("open"));
        int[] a = {Integer.parseInt(words[x1]), Integer.parseInt(words[y1]), Integer.parseInt(words[z1])};
        int[] b = {Integer.parseInt(words[x2]), Integer.parseInt(words[y2]), Integer.parseInt(words[z2])};
        for (int x = Math.min(a[0], b[0]); x <= Math.max(a[0], b[0]); x++)
            for (int y = Math.min(a[1], b[1]); y <= Math.max(a[1], b[1]); y++)
                for (int z = Math.min(a[2], b[2]); z <= Math.max(a[2], b[2]); z++) client.level.setBlock(new BlockPos(x, y, z), state);
    }

    private void click(String[] words, String line) {
        List<AbstractWidget> widgets = screen().renderables();
        String label = rest(line, 1);
        AbstractWidget target = words[1].matches("\\d+") ? widgets.get(Integer.parseInt(words[1]))
                : widgets.stream().filter(widget -> widget.getMessage().getString().equalsIgnoreCase(label)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no widget labelled " + label));
        mouseX = target.getX() + target.getWidth() / 2;
        mouseY = target.getY() + target.getHeight() / 2;
        Screen screen = screen();
        screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, 0), false);
        screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, 0));
    }

    private void printScreen() {
        Screen screen = screen();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, mouseX, mouseY, 0);
        client.print("screen " + screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"");
        graphics.draws.forEach(draw -> client.print("  " + draw));
        List<AbstractWidget> widgets = screen.renderables();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget widget = widgets.get(i);
            String shown = widget instanceof EditBox box ? "value \"" + box.getValue() + "\"" + (box.getHint() == null ? "" : " hint \"" + box.getHint().getString() + "\"")
                    : "\"" + widget.getMessage().getString() + "\"";
            client.print(String.format("  [%d] %s %s%s at %d,%d%s", i, widget.getClass().getSimpleName(),
                    widget instanceof AbstractSliderButton ? "slider " : "", shown, widget.getX(), widget.getY(), widget.active ? "" : " (inactive)"));
        }
    }

    /** One frame: the level's geometry seen from the player's eye, then the HUD. */
    private void render() {
        if (client.level != null && client.player != null) {
            LevelRenderState state = new LevelRenderState();
            state.cameraRenderState.pos = client.gameRenderer.mainCamera().position();
            SubmitNodeCollector collector = new SubmitNodeCollector();
            // Only geometry submitted through Fabric's level render event is collected; the stub
            // world's own blocks are never drawn or counted.
            LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(new LevelRenderContext(state, new PoseStack(), collector));
            List<SubmitNodeCollector.Vertex> vertices = collector.vertices;
            client.print("world: " + vertices.size() / 4 + " quads");
            // Quads of one segment share colour and alphas; one line each run of alike quads.
            for (int i = 0; i < vertices.size(); ) {
                SubmitNodeCollector.Vertex first = vertices.get(i), last = vertices.get(i + 3);
                int run = 0;
                while (i < vertices.size() && vertices.get(i).alpha() == first.alpha() && vertices.get(i + 3).alpha() == last.alpha()) {
                    i += 4;
                    run++;
                }
                client.print(String.format("  %d quads #%02X%02X%02X alpha %d->%d from %.2f %.2f %.2f (camera-relative)", run,
                        first.red(), first.green(), first.blue(), first.alpha(), last.alpha(),
                        first.position().x, first.position().y, first.position().z));
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        // Only HUD elements registered with Fabric's registry are drawn, each with the fixed
        // DeltaTracker.ONE; the game also draws its own HUD layers.
        for (HudElement element : HudElementRegistry.elements()) element.extractRenderState(graphics, DeltaTracker.ONE);
        client.print("hud: " + graphics.draws.size() + " draws");
        graphics.draws.forEach(draw -> client.print("  " + draw));
    }
}
