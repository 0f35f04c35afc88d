package com.telsazo.VipName.Config;

import java.util.List;
import java.util.Map;

public class Settings {
	public static Settings I;
	public Settings(){
		I=this;
	}
	public String sql_ip;
	public String sql_port;
	public String sql_database;
	public String sql_table;
	public String sql_user;
	public String sql_password;
	public String permission;
	public int perMoney;
	public int CDTime;
	public int nameLength;
	public Map<String,String> emoji_Replace;
	public List<String> Anti_Text;
}
