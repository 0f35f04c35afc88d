package com.telsazo.VipName.api;

import org.bukkit.entity.Player;

/**
 * Coupon balances, handed in as a service by the server's coupon plug-in.
 */
public interface CouponAPI {
    double getCoupon(Player player);
    void setCoupon(Player player, double value);
}
