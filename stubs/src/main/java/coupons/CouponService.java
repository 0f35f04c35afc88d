// Stand-in for the server's coupon plug-in: balances by player name, 0 until the console sets one.
package coupons;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import com.telsazo.VipName.api.CouponAPI;

public class CouponService implements CouponAPI {
    private final Map<String, Double> balances = new HashMap<>();

    public double getCoupon(Player player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    public void setCoupon(Player player, double value) {
        set(player.getName(), value);
    }

    public void set(String name, double value) {
        balances.put(name, value);
    }
}
