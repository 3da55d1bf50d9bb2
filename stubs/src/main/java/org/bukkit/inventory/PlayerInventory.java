// Stand-in for the Bukkit server API, not the server: the item in the main hand and the rest of the inventory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand;
    private final List<ItemStack> contents = new ArrayList<>();

    public ItemStack getItemInMainHand() {
        return mainHand == null ? new ItemStack(Material.AIR) : mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    public void addItem(ItemStack... items) {
        Collections.addAll(contents, items);
    }

    public List<ItemStack> getContents() {
        return contents;
    }
}
