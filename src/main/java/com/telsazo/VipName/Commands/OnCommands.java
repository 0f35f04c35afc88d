/*
 * Handles the set and remove subcommands for a player's title, gated by an in-memory per-player
 * cooldown. Set converts & colour codes, rejects forbidden text, applies emoji replacements and
 * checks length. It then charges coupons unless the player has the configured permission, and
 * stores the name through SQLQuery, which also refreshes the placeholder cache. Remove stores an
 * empty string in place of the title.
 */
package com.telsazo.VipName.Commands;

import com.telsazo.VipName.Config.Settings;
import com.telsazo.VipName.LMMain;
import com.telsazo.VipName.SQL.SQLQuery;
import com.telsazo.VipName.Utils.CouponsUtil;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OnCommands implements CommandExecutor {
	/**
	 * Maps player name to the time in milliseconds of that player's last successful set or remove;
	 * early returns leave it unchanged.
	 */
	private static Map<String,Long> cdMap=new HashMap<String,Long>();
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      if(!(sender instanceof Player)){
    	LMMain.instance.getLogger().info("必须是玩家执行!");
    	return true;
      }
      Player p=(Player) sender;
      if(args.length!=2&&args.length!=1){
    	  p.sendMessage("§a/vipname set [名字]§8----------------------§c更新称谓");
    	  p.sendMessage("§a/vipname remove§8----------------------§c删除称谓");
    	  return true;
      }
      if(!args[0].equals("set")&&!args[0].equals("remove")){
    	  p.sendMessage("§a/vipname set [名字]§8----------------------§c更新称谓");
    	  p.sendMessage("§a/vipname remove§8----------------------§c删除称谓");
    	  return true;
      }
      if(cdMap.containsKey(p.getName())){
    	  long oldTime=cdMap.get(p.getName());
    	  long nowTime=System.currentTimeMillis();
    	  // Elapsed seconds are truncated, so with CDTime 10 a retry after 10.9 s gives 10 and is
    	  // refused, while one after 11 s is allowed.
    	  if((nowTime-oldTime)/1000<=Settings.I.CDTime){
    		  p.sendMessage("§c[系统]§a命令处于CD状态，CD时间为"+Settings.I.CDTime+"s，请稍后再试");
    		  return true;
    	  }
      }
      if(args[0].equals("set")){
    	if(args.length<2){
    		p.sendMessage("§a/vipname set [名字]§8----------------------§c更新称谓");
    		return true;
    	}
        String vipName=args[1];
        if(vipName.contains("&")){
        	vipName=vipName.replaceAll("&", "§");
        }
        // Forbidden text is checked after colour conversion but before emoji replacement.
        for(String not_Have:Settings.I.Anti_Text){
        	if(vipName.contains(not_Have)){      	
        	   p.sendMessage("§c[系统]§a你设定的称号内含有非法字符:§b§l"+not_Have);
        	   return true;
        	}
        }
        for(String key:Settings.I.emoji_Replace.keySet()){
        	if(vipName.contains(key)){
                vipName=vipName.replaceAll(key, Settings.I.emoji_Replace.get(key));
        	}
        }
        // Length counts the converted name, including § codes and replacement text; with
        // nameLength 16 a 16-character result is refused, so the maximum is nameLength minus one.
        if(vipName.length()>=Settings.I.nameLength){
            p.sendMessage("§c[系统]§a你想要设置的称谓超过了系统设定的最大长度");
            return true;
        }
        //非VIP的扣点券处理
        if(!p.hasPermission(Settings.I.permission)){
        	//验证点券
        	if((CouponsUtil.getCoupon(p)-Settings.I.perMoney)<0){
        	 p.sendMessage("§c[系统]§a你的点券不足以修改你的称谓,你当前的点券剩余§c§l"+CouponsUtil.getCoupon(p)+
        			",需要§e"+Settings.I.perMoney+"§a点券");
        	 return true;
        	}
        	// The save runs first and throws on database failure, so coupons are taken only once
        	// the name is stored; a balance of 50 with perMoney 30 leaves 20.
        	SQLQuery.saveVipName(p, vipName);
        	CouponsUtil.setCoupon(p, (CouponsUtil.getCoupon(p)-Settings.I.perMoney));
        	p.sendMessage("§c[系统]§a修改成功,"+"你花费了"+"§c§l"+Settings.I.perMoney+"§a点券,"+"你的称谓已经修改为§b"+vipName);
        }else{
        	SQLQuery.saveVipName(p, vipName);
        	p.sendMessage("§c[系统]§a修改成功,你的称谓已经修改为§b"+(vipName));
        }
      }
      if(args[0].equals("remove")){
        String vipName=SQLQuery.getVipName(p);
        if(vipName==null){
        	p.sendMessage("§c[系统]§a你尚未设置称谓,无法删除!");
        	return true;
        }else{
        	// An empty string marks no title; getVipName reports it as null and the placeholder
        	// shows its default text.
        	SQLQuery.saveVipName(p, "");
        	p.sendMessage("§c[系统]§a你已经成功删除了你的称谓");
        }
      }
      cdMap.put(p.getName(), System.currentTimeMillis());
      return true;
    }
}
