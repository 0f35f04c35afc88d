/*
 * Enables the plug-in: writes the default config.yml if it is absent, reads it into Settings with
 * SnakeYAML, fetches the coupon service, then wires up the vipname command, the join listener and
 * the vipname placeholders. The static instance and api fields are filled here, so they stay null
 * until onEnable runs.
 */
package com.telsazo.VipName;

import com.telsazo.VipName.Commands.OnCommands;
import com.telsazo.VipName.Config.Settings;
import com.telsazo.VipName.Listeners.OnPlayerJoin;
import com.telsazo.VipName.PlaceHolder.NameHolder;
import com.telsazo.VipName.api.CouponAPI;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class LMMain extends JavaPlugin {
    public static LMMain instance;
    public static CouponAPI api;

    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        // Settings' constructor sets Settings.I, which SQLQuery copies when it first loads.
        try (Reader reader = Files.newBufferedReader(new File(getDataFolder(), "config.yml").toPath(), StandardCharsets.UTF_8)) {
            new Yaml().loadAs(reader, Settings.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // load gives null when no CouponAPI provider is registered, and api is then left null.
        api = getServer().getServicesManager().load(CouponAPI.class);
        getCommand("vipname").setExecutor(new OnCommands());
        getServer().getPluginManager().registerEvents(new OnPlayerJoin(), this);
        new NameHolder(this, "vipname").hook();
    }
}
