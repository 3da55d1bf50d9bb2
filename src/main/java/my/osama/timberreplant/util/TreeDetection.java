/*
 * Collects the wood blocks of one tree by a breadth-first search from a starting block and judges
 * whether they form a natural tree by counting nearby leaves of the matching species.
 * getTreeBlocks produces the block list, which isNaturalTree, findTreeBase and getConnectedLeaves
 * then consume. Species matching rests on getBaseWoodType, which reduces a material name to a
 * species string used both to join logs and to pick the leaf material. All limits and the wood
 * test come from ConfigManager.
 */
package my.osama.timberreplant.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import my.osama.timberreplant.config.ConfigManager;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class TreeDetection {
    private final ConfigManager configManager;

    public TreeDetection(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * Returns blocks sorted highest first, or an empty list when the start block is not a
     * configured wood type.
     */
    public List<Block> getTreeBlocks(Block startBlock) {
        if (!configManager.isWoodType(startBlock.getType())) {
            return new ArrayList<>();
        }

        List<Block> treeBlocks = new ArrayList<>();
        Set<Location> visited = new HashSet<>();
        Queue<Block> queue = new LinkedList<>();
        // The species is fixed from the start block, so touching logs of another species are never
        // pulled into this tree.
        Material originalWoodType = startBlock.getType();
        
        queue.add(startBlock);
        // The start is marked visited before the loop so no neighbour can queue it again.
        visited.add(startBlock.getLocation());
        
        int maxTreeSize = configManager.getMaxTreeSize();
        // The radius has a floor of 10: a configured 4 gives 10, while 15 stays 15.
        double maxHorizontalDist = Math.max(10, configManager.getMaxHorizontalWoodBlocks()); // Configured value, at least 10

        // The size cap is checked before each poll, so the result never exceeds maxTreeSize;
        // anything still queued at that point is dropped.
        while (!queue.isEmpty() && treeBlocks.size() < maxTreeSize) {
            Block current = queue.poll();
            treeBlocks.add(current);
            
            // Check 26 neighbors (all adjacent blocks including diagonals)
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;
                        
                        Block neighbor = current.getRelative(x, y, z);
                        Location loc = neighbor.getLocation();
                        
                        // Only queued blocks are marked visited, so a non-wood neighbour is
                        // re-examined from every adjacent log.
                        if (visited.contains(loc)) continue;
                        if (!isValidWoodForTree(neighbor.getType(), originalWoodType)) continue;
                        
                        // Distance is measured from the start block and only in X and Z, so height
                        // is unlimited; dx=6, dz=8 gives 100, which passes a radius of 10.
                        int dx = neighbor.getX() - startBlock.getX(), dz = neighbor.getZ() - startBlock.getZ();
                        if (dx * dx + dz * dz > maxHorizontalDist * maxHorizontalDist) continue;
                        
                        visited.add(loc);
                        queue.add(neighbor);
                    }
                }
            }
        }
        
        // Sort by height (top to bottom)
        treeBlocks.sort((b1, b2) -> Integer.compare(b2.getY(), b1.getY()));
        return treeBlocks;
    }

    public boolean isNaturalTree(List<Block> treeBlocks) {
        if (treeBlocks.isEmpty()) return false;
        
        // If strict detection is disabled, always return true
        if (!configManager.isStrictNaturalDetection()) {
            return true;
        }

        // Strict leaf detection logic
        Block base = findTreeBase(treeBlocks);
        // The lowest block decides the leaf species.
        Material woodType = base.getType();
        List<Block> leaves = getConnectedLeaves(treeBlocks, woodType);
        
        if (leaves.isEmpty()) {
            return false;
        }
        
        // For example, 30 leaves around 10 logs gives 3.0, compared against the configured
        // minimum.
        double ratio = (double) leaves.size() / treeBlocks.size();
        return ratio >= configManager.getMinLeavesToWoodRatio();
    }

    public Block findTreeBase(List<Block> treeBlocks) {
        // isNaturalTree checks for emptiness first, so it never receives this null.
        if (treeBlocks.isEmpty()) return null;
        // On equal heights the earliest block in the list is kept.
        Block lowest = treeBlocks.get(0);
        for (Block b : treeBlocks) {
            if (b.getY() < lowest.getY()) {
                lowest = b;
            }
        }
        return lowest;
    }

    public List<Block> getConnectedLeaves(List<Block> treeBlocks, Material woodType) {
        List<Block> leafBlocks = new ArrayList<>();
        Set<Location> visited = new HashSet<>();
        Material leafType = getLeafTypeForWood(woodType);
        
        // An unrecognised species yields no leaves, which makes isNaturalTree return false.
        if (leafType == null) return leafBlocks;

        // Each log scans a cube of (2r+1)³ blocks, so r=2 checks 125 positions per log; a negative
        // radius checks none.
        int radius = configManager.getLeafSearchRadius();
        for (Block wood : treeBlocks) {
            // Check in a cube of leaves.search-radius around each wood block
            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= radius; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        Block target = wood.getRelative(x, y, z);
                        Location loc = target.getLocation();
                        
                        // One visited set across all wood blocks, so a leaf inside several
                        // overlapping cubes is counted once.
                        if (!visited.contains(loc) && target.getType() == leafType) {
                            visited.add(loc);
                            leafBlocks.add(target);
                        }
                    }
                }
            }
        }
        return leafBlocks;
    }

    private boolean isValidWoodForTree(Material blockType, Material originalWoodType) {
        if (!configManager.isWoodType(blockType)) return false;
        return getBaseWoodType(originalWoodType).equals(getBaseWoodType(blockType));
    }

    private String getBaseWoodType(Material material) {
        String name = material.name();
        // DARK_OAK names also contain OAK, so the DARK test inside this branch is what separates
        // the two species.
        if (name.contains("OAK")) return name.contains("DARK") ? "DARK_OAK" : "OAK";
        if (name.contains("SPRUCE")) return "SPRUCE";
        if (name.contains("BIRCH")) return "BIRCH";
        if (name.contains("JUNGLE")) return "JUNGLE";
        if (name.contains("ACACIA")) return "ACACIA";
        if (name.contains("MANGROVE")) return "MANGROVE";
        if (name.contains("CHERRY")) return "CHERRY";
        if (name.contains("CRIMSON")) return "CRIMSON";
        if (name.contains("WARPED")) return "WARPED";
        // An unmatched material keeps its full name, so it only matches materials with exactly the
        // same name.
        return name;
    }

    private Material getLeafTypeForWood(Material woodType) {
        switch (getBaseWoodType(woodType)) {
            case "OAK": return Material.OAK_LEAVES;
            case "DARK_OAK": return Material.DARK_OAK_LEAVES;
            case "SPRUCE": return Material.SPRUCE_LEAVES;
            case "BIRCH": return Material.BIRCH_LEAVES;
            case "JUNGLE": return Material.JUNGLE_LEAVES;
            case "ACACIA": return Material.ACACIA_LEAVES;
            case "MANGROVE": return Material.MANGROVE_LEAVES;
            case "CHERRY": return Material.CHERRY_LEAVES;
            // Nether stems are paired with wart blocks, which stand in for leaves in the ratio
            // check.
            case "CRIMSON": return Material.NETHER_WART_BLOCK;
            case "WARPED": return Material.WARPED_WART_BLOCK;
            default: return null;
        }
    }
}
