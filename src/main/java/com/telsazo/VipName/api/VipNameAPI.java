/*
 * Static entry points that fetch and store a player's VIP name, passing straight through to
 * SQLQuery.
 */
package com.telsazo.VipName.api;

import com.telsazo.VipName.SQL.SQLQuery;

import org.bukkit.entity.Player;

public class VipNameAPI {
    public static String getVipName(Player player) { return SQLQuery.getVipName(player); }
    public static void setVipName(Player player, String newname) { SQLQuery.saveVipName(player, newname);}
}
