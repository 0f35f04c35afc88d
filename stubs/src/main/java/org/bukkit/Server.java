// Stand-in for the Minecraft server and its console, not the real server: it enables the plug-in
// that plugin.yml names, then carries out console lines from standard input (see README).
package org.bukkit;

import java.io.*;
import java.util.*;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.telsazo.VipName.api.CouponAPI;

import coupons.CouponService;

public class Server {
    public static final Server INSTANCE = new Server();
    public File dataFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final CouponService coupons = new CouponService();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Sender console = new Sender("console");

    public static void main(String[] args) throws Exception {
        INSTANCE.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            INSTANCE.run(line);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    /**
     * This is a case-sensitive lookup of the names given on join lines, whereas Bukkit's
     * getPlayerExact ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public void start() throws Exception {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new PluginCommand());
        }
        dataFolder = new File("plugins", (String) description.get("name"));
        servicesManager.register(CouponAPI.class, coupons);
        ((JavaPlugin) Class.forName((String) description.get("main")).newInstance()).onEnable();
        System.out.println("Enabled " + description.get("name"));
    }

    public void run(String line) throws Exception {
        String[] words = line.trim().split(" +", 3);
        String rest = words.length > 2 ? words[2] : "";
        String name = words.length > 1 ? words[1] : "";
        CommandSender sender = words[0].equals("console") ? console : players.get(words[0]);
        PluginCommand command = name.startsWith("/") ? commands.get(name.substring(1)) : null;
        if (words[0].equals("join") && words.length > 1) {
            Player player = new OnlinePlayer(name, Arrays.asList(rest.split(" +")));
            players.put(name, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("papi") && players.containsKey(name)) {
            System.out.println(EZPlaceholderHook.setPlaceholders(players.get(name), rest));
        } else if (words[0].equals("coupons") && rest.matches("\\d+(\\.\\d+)?")) {
            coupons.set(name, Double.parseDouble(rest));
        } else if (sender != null && command != null) {
            try {
                command.execute(sender, name.substring(1), rest.isEmpty() ? new String[0] : rest.split(" +"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                // Only a RuntimeException is caught, and the reply is shorter than Bukkit's "An
                // internal error occurred while attempting to perform this command".
                sender.sendMessage("An internal error occurred");
            }
        } else {
            System.out.println("Cannot read this line: " + line);
        }
    }

    static class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void sendMessage(String message) {
            System.out.println("[" + name + "] " + message);
        }
    }

    static class OnlinePlayer extends Sender implements Player {
        private final List<String> permissions;

        OnlinePlayer(String name, List<String> permissions) {
            super(name);
            this.permissions = permissions;
        }

        /**
         * Only the permissions listed on the join line count, whereas Bukkit also grants defaults
         * declared in plugin.yml and gives operators their permissions.
         */
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }
    }
}
