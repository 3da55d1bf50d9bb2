// Stand-in for the Bukkit server API, not the server: a world of blocks by coordinates and the items dropped into it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String name;
    private final Map<Location, Material> blocks = new HashMap<>();
    /**
     * Drops are only gathered in this list; a server would spawn them as item entities in the
     * world.
     */
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(Location location) {
        return blocks.getOrDefault(location, Material.AIR);
    }

    public void setType(Location location, Material type) {
        if (type == Material.AIR) blocks.remove(location);
        else blocks.put(location, type);
    }

    public long count(Material type) {
        return type == Material.AIR ? 0 : blocks.values().stream().filter(type::equals).count();
    }

    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
