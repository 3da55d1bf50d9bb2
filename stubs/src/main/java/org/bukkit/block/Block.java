// Stand-in for the Bukkit server API, not the server: the block at one position of a World.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getType(getLocation());
    }

    public void setType(Material type) {
        world.setType(getLocation(), type);
    }

    public Block getRelative(int dx, int dy, int dz) {
        return new Block(world, x + dx, y + dy, z + dz);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Collection<ItemStack> getDrops(ItemStack tool) {
        // The tool is ignored and every block drops one of itself, whereas a server works out
        // drops from block and tool, so leaves mostly drop nothing.
        return getType() == Material.AIR ? List.of() : List.of(new ItemStack(getType()));
    }

    public boolean breakNaturally() {
        return breakNaturally(null);
    }

    public boolean breakNaturally(ItemStack tool) {
        if (getType() == Material.AIR) return false;
        world.getDroppedItems().addAll(getDrops(tool));
        setType(Material.AIR);
        return true;
    }
}
