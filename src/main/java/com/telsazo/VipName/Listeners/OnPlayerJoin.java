/*
 * On join, loads the player's title from the database, where getVipName inserts a row if none
 * exists, and caches it, possibly null, for the placeholder.
 */
package com.telsazo.VipName.Listeners;

import com.telsazo.VipName.PlaceHolder.NameHolder;
import com.telsazo.VipName.SQL.SQLQuery;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class OnPlayerJoin implements Listener {
    @EventHandler
	public void join(PlayerJoinEvent e){
	 Player p=e.getPlayer();
	 String name=SQLQuery.getVipName(p);
	 NameHolder.tempNameMap.put(p.getName(), name);
	}
}
