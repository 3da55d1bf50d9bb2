// Stand-in for the Bukkit server API, not the server: one item, with its damage.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy: changes reach the stack only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return type.getMaxDurability() > 0 ? new Damageable(damage) : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta meta) {
        if (meta instanceof Damageable damageable) damage = damageable.getDamage();
        return true;
    }

    @Override
    public String toString() {
        return type + (damage > 0 ? " damage " + damage : "");
    }
}
