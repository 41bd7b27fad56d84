// Stand-in for Minecraft's Language: en_us of every mod on the classpath; formats %s and %N$s as the game does,
// and shows an unknown key as the key itself.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    private Language() throws IOException {
        ClassLoader loader = Language.class.getClassLoader();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            String id;
            try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                id = JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString();
            }
            // Only the mods' own en_us files load; the game's Language also holds the vanilla
            // translations, which show as their keys here.
            URL lang = loader.getResource("assets/" + id + "/lang/en_us.json");
            if (lang == null) continue;
            try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entries = JsonParser.parseReader(reader).getAsJsonObject();
                entries.entrySet().forEach(entry -> table.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }
    }

    public static Language getInstance() {
        if (instance == null) {
            try {
                instance = new Language();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) { return table.getOrDefault(key, key); }

    public String format(String key, Object[] args) {
        Matcher matcher = FORMAT.matcher(getOrDefault(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (matcher.group(2).equals("s")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                // A missing argument becomes empty here, where the game shows the whole
                // translation unformatted.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }
}
