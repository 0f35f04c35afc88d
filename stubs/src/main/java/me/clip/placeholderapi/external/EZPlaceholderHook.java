// Stand-in for PlaceholderAPI: its EZPlaceholderHook, and the filling of placeholders in a text.
package me.clip.placeholderapi.external;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        // Registering here always succeeds and replaces any hook with the same identifier, whereas
        // PlaceholderAPI refuses an identifier that is already registered and returns false.
        hooks.put(identifier, this);
        return true;
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);

    /** Fills each %IDENTIFIER_REST% from IDENTIFIER's hook; a null answer leaves it. */
    public static String setPlaceholders(Player player, String text) {
        Matcher matcher = Pattern.compile("%([^%_]+)_([^%]+)%").matcher(text);
        StringBuffer filled = new StringBuffer();
        while (matcher.find()) {
            EZPlaceholderHook hook = hooks.get(matcher.group(1));
            String value = hook == null ? null : hook.onPlaceholderRequest(player, matcher.group(2));
            matcher.appendReplacement(filled, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        return matcher.appendTail(filled).toString();
    }
}
