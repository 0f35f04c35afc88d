/*
 * Reads and writes each player's title in a MySQL table keyed by player name, opening a new
 * connection per call and closing it through free. Connection settings are copied from Settings.I
 * once, when the class initialises, so Settings must be constructed before first use. saveVipName
 * also updates NameHolder's cache.
 */
package com.telsazo.VipName.SQL;

import com.telsazo.VipName.Config.Settings;
import com.telsazo.VipName.PlaceHolder.NameHolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;

public class SQLQuery {
    public static String ip=Settings.I.sql_ip;
    public static String port=Settings.I.sql_port;
    public static String database=Settings.I.sql_database;
    public static String table=Settings.I.sql_table;
    public static String user=Settings.I.sql_user;
    public static String password=Settings.I.sql_password;
    
    private static Connection getConnection() throws SQLException{
    return DriverManager.getConnection("jdbc:mysql://"+ip+":"+port+"/"+database,user,password);
    }
    static{
        try {
            // If the driver class is absent, class initialisation fails and every later use of
            // SQLQuery errors.
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    /**
     * Closes result set, statement and connection in that order; each close is tried even if an
     * earlier one throws, close errors are ignored, and any argument may be null.
     */
    public static void free(ResultSet rs,Statement st,Connection conn){
        try {
            if(rs!=null){
            rs.close();
            }
        } catch (SQLException e) {
        }finally{
            try {
                if(st!=null){
                st.close();
                }
            } catch (SQLException e) {
            }finally{
                try {
                    if(conn!=null){
                    conn.close();
                    }
                } catch (SQLException e) {
                }
            }
        }
    }
    //获取VIP名字,没有记录时为玩家新建一行
    public static String getVipName(Player p){
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    String ret=null;
    try {
        conn = getConnection();
        ps = conn.prepareStatement("SELECT * FROM `"+table+"` WHERE `name` = ?");
        ps.setString(1, p.getName());
        rs = ps.executeQuery();
         // A null or empty vipName column yields null; the finally block still runs after this
         // return.
         if (rs.next()) {
             String vipName=rs.getString("vipName");
             if(vipName!=null && !vipName.equals("")){
             ret=vipName;
             }
            return ret;
         }else{
        	 // The query statement is closed here because ps is reassigned, and free only closes
        	 // the insert.
        	 ps.close();
        	 ps = conn.prepareStatement("INSERT INTO `"+table+"` (`name`) VALUES (?)");
        	 ps.setString(1, p.getName());
        	 ps.execute();	
         }
    } catch (SQLException e) {
        // On error null is returned, the same as for a player with no title.
        e.printStackTrace();
    }
    finally{
        SQLQuery.free(rs, ps, conn);
    }
    return ret;
    }
    
    //存储VIP名字
    public static void saveVipName(Player p,String vipName){
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement("UPDATE `"+table+"` SET `vipName`=? WHERE (`name`=?)");
            ps.setString(1, vipName);
            ps.setString(2, p.getName());
            ps.execute();
            // The cache changes only after the update runs without error, even if no row matched
            // the name.
            NameHolder.tempNameMap.put(p.getName(), vipName);
        } catch (SQLException e) {
            // Rethrown unchecked, so the set command stops before deducting coupons.
            throw new RuntimeException(e);
        }
        finally{
            SQLQuery.free(rs, ps, conn);
        }
    }
}
