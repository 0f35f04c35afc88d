/*
 * Drives the plug-in through Server.INSTANCE: enable starts it, and each test sends console lines
 * through run, which returns what they printed. The tests then check the replies, the table row
 * through row and the placeholder text through papi. All tests share one server, one Settings.I
 * and one table, so each test uses player names of its own.
 */
package com.telsazo.VipName;

import static org.junit.Assert.*;

import com.telsazo.VipName.Config.Settings;
import com.telsazo.VipName.PlaceHolder.NameHolder;
import com.telsazo.VipName.SQL.SQLQuery;
import com.telsazo.VipName.api.VipNameAPI;

import java.io.*;
import java.sql.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.junit.*;

/** The plug-in in the stand-in server, on the database of the default config.yml. */
public class VipNameTest {
    static Server server = Server.INSTANCE;
    static File config = new File("plugins/VipName/config.yml");

    @BeforeClass
    public static void enable() throws Exception {
        // With the file gone, saveDefaultConfig in onEnable copies the packaged config.yml, which
        // gives Settings.I its default database settings and gives start a file to find.
        config.delete();
        server.start();
        try (Connection c = connect()) {
            // This needs server.start first, because start fills Settings.I; rows left over from
            // earlier runs would break the "null" checks.
            c.createStatement().execute("DELETE FROM `" + Settings.I.sql_table + "`");
        }
    }

    static Connection connect() throws SQLException {
        Settings s = Settings.I;
        return DriverManager.getConnection("jdbc:mysql://" + s.sql_ip + ":" + s.sql_port + "/" + s.sql_database, s.sql_user, s.sql_password);
    }

    static String row(String name) throws Exception {
        try (Connection c = connect()) {
            PreparedStatement ps = c.prepareStatement("SELECT `vipName` FROM `" + Settings.I.sql_table + "` WHERE `name` = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            // String.valueOf gives "null" for SQL NULL, so a NULL name, an empty name ("") and no
            // row at all ("no row") stay distinct.
            return rs.next() ? String.valueOf(rs.getString(1)) : "no row";
        }
    }

    static String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Replies come out through System.out and are caught here; the finally block restores the
        // old stream even when a line throws.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            for (String line : lines) {
                server.run(line);
            }
        } finally {
            System.setOut(old);
        }
        return out.toString("UTF-8").trim();
    }

    static String papi(String name) throws Exception {
        return run("papi " + name + " %vipname_get_name%");
    }

    @Test
    public void start() throws Exception {
        assertTrue(config.exists());
        assertTrue(run("join s1", "s1 /vipname").contains("/vipname set"));
    }

    @Test
    public void join() throws Exception {
        run("join j1");
        assertEquals("null", row("j1"));
        VipNameAPI.setVipName(server.getPlayerExact("j1"), "Back");
        // Empties NameHolder.tempNameMap before the second join, whose result papi then shows.
        NameHolder.tempNameMap.clear();
        run("join j1");
        assertEquals("Back", papi("j1"));
    }

    @Test
    public void setWithPermission() throws Exception {
        run("join v1 vipname.vip", "v1 /vipname set Star");
        assertEquals("Star", row("v1"));
        assertEquals("Star", papi("v1"));
    }

    @Test
    public void setWithCoupons() throws Exception {
        run("join c1", "coupons c1 150", "c1 /vipname set Paid");
        assertEquals("Paid", row("c1"));
        // 150 minus the 50 left is a price of 100, so c2's 99 below falls one short.
        assertEquals(50, LMMain.api.getCoupon(server.getPlayerExact("c1")), 0);
        assertTrue(run("join c2", "coupons c2 99", "c2 /vipname set Paid").contains("点券不足"));
        assertEquals("null", row("c2"));
        // A table named none makes the write fail, and the server answers the resulting
        // RuntimeException with "An internal error occurred".
        SQLQuery.table = "none";
        String said = run("coupons c2 150", "c2 /vipname set Lost");
        SQLQuery.table = Settings.I.sql_table;
        assertEquals("[c2] An internal error occurred", said);
        // The balance stays at 150: nothing is charged when the name can't be saved.
        assertEquals(150, LMMain.api.getCoupon(server.getPlayerExact("c2")), 0);
    }

    @Test
    public void remove() throws Exception {
        run("join r1");
        VipNameAPI.setVipName(server.getPlayerExact("r1"), "Old");
        assertTrue(run("r1 /vipname remove").contains("成功删除"));
        // Removal keeps the row but stores an empty name, not NULL.
        assertEquals("", row("r1"));
        assertEquals("无", papi("r1"));
        assertTrue(run("join r2", "r2 /vipname remove").contains("尚未设置"));
    }

    @Test
    public void placeholder() throws Exception {
        run("join p1 vipname.vip", "join p2 vipname.vip");
        assertEquals("无", papi("p1"));
        run("p1 /vipname set Named", "p2 /vipname set ABCDEFGHIJKLMNOPQR");
        assertEquals("Named %vipname_x%", run("papi p1 %vipname_get_name% %vipname_x%"));
        // The eighteen letters were accepted, yet the placeholder gives only the first sixteen, A
        // to P.
        assertEquals("ABCDEFGHIJKLMNOP", papi("p2"));
    }

    @Test
    public void api() throws Exception {
        run("join a1");
        VipNameAPI.setVipName(server.getPlayerExact("a1"), "Api");
        assertEquals("Api", VipNameAPI.getVipName(server.getPlayerExact("a1")));
    }

    @Test
    public void usageAndConsole() throws Exception {
        assertTrue(run("join u1", "u1 /vipname rename").contains("/vipname remove"));
        List<String> logged = new ArrayList<>();
        // The logger's default handler writes to System.err, out of run's reach, so this handler
        // collects the message instead.
        LMMain.instance.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        assertEquals("", run("console /vipname set x"));
        assertEquals("[必须是玩家执行!]", logged.toString());
    }

    @Test
    public void titleRules() throws Exception {
        run("join t1 vipname.vip", "join t2 vipname.vip");
        assertTrue(run("t1 /vipname set myadmin").contains("非法字符"));
        assertTrue(run("t1 /vipname set &kmagic").contains("非法字符:§b§l§k"));
        assertTrue(run("t1 /vipname set ABCDEFGHIJKLMNOPQRST").contains("最大长度"));
        run("t2 /vipname set &cI:heart:U");
        // When the name is stored, & has turned into § and :heart: into ❤.
        assertEquals("§cI❤U", row("t2"));
        // A second set inside the cooldown is refused, and the row keeps the first name.
        assertTrue(run("t2 /vipname set Again").contains("CD状态"));
        assertEquals("§cI❤U", row("t2"));
    }
}
