/*
 * Answers the get_name placeholder from tempNameMap, which the join listener and saveVipName fill;
 * other identifiers get null.
 */
package com.telsazo.VipName.PlaceHolder;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class NameHolder extends EZPlaceholderHook{
	public static Map<String,String> tempNameMap=new HashMap<String,String>();
	
	public NameHolder(Plugin plugin, String identifier) {
		super(plugin, identifier);
	}

	public String onPlaceholderRequest(Player p, String identifier){
	   if(identifier.equals("get_name")){
		String ret=null;
		if(tempNameMap.containsKey(p.getName())){
			ret=tempNameMap.get(p.getName());
			// Null or empty entries, like absent players, get the default text.
			if(ret==null||ret.equals("")){
				ret="无";
			}
			// Names over 16 characters keep only the first 16.
			if(ret.length()>16){
				ret=ret.substring(0, 16);
			}
		}else{
			ret="无";
		}
	   return ret;
	   }
       return null;
    }
}
