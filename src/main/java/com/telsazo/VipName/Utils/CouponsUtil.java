/*
 * Static shortcuts reading and writing a player's coupon value through LMMain's shared api
 * instance.
 */
package com.telsazo.VipName.Utils;

import com.telsazo.VipName.LMMain;

import org.bukkit.entity.Player;

public class CouponsUtil {
    public static double getCoupon(Player player) {
        // LMMain.api must be assigned before either method is called.
        return LMMain.api.getCoupon(player);
    }

    public static void setCoupon(Player player, double value) {
        LMMain.api.setCoupon(player, value);
    }
}
