/*
 * Turns a player's break of one wood block into felling the whole connected tree, then optionally
 * replants it. onBlockBreak runs a chain of early-return checks: plugin enabled, block in the wood
 * table, world, sneaking and held tool. It then asks TreeDetection for the connected wood and
 * cancels the normal break only once the structure has more than one block and passes the
 * natural-tree test. fellTree removes the wood and optional leaves while charging tool durability.
 * scheduleReplanting puts the sapling back at the base after the configured delay if the ground
 * still supports it.
 */
package my.osama.timberreplant.listeners;

import java.util.List;

import my.osama.timberreplant.TimberReplantPlugin;
import my.osama.timberreplant.config.ConfigManager;
import my.osama.timberreplant.util.TreeDetection;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class TreeFellListener implements Listener {
    
    private final TimberReplantPlugin plugin;
    private final ConfigManager configManager;
    private final TreeDetection treeDetection;
    
    /**
     * The plugin's ConfigManager must already exist here, since it is fetched once and shared with
     * the TreeDetection created alongside it.
     */
    public TreeFellListener(TimberReplantPlugin plugin) {
        this.plugin = plugin;
        this.configManager = plugin.getConfigManager();
        this.treeDetection = new TreeDetection(configManager);
    }
    
    /**
     * ignoreCancelled skips breaks that another handler has already cancelled, so this listener
     * never fells a tree whose first block was blocked.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        // Check if plugin is enabled
        if (!configManager.isEnabled()) return;
        
        Player player = event.getPlayer();
        Block block = event.getBlock();
        
        // Check if the block is wood
        if (!configManager.isWoodType(block.getType())) return;
        
        // Check world restrictions
        if (!isWorldEnabled(player.getWorld().getName())) return;
        
        // Check sneaking requirement
        if (configManager.isRequireSneaking() && !player.isSneaking()) return;
        
        // Check tool requirements
        ItemStack tool = player.getInventory().getItemInMainHand();
        // Checked before tree detection so a wrong tool costs no block search.
        if (!isValidTool(tool)) return;
        
        // Detect tree structure
        List<Block> treeWood = treeDetection.getTreeBlocks(block);
        // A lone log falls through to the normal break, with its drops and durability untouched.
        if (treeWood.size() <= 1) return; // Not a tree, just a single log
        
        // Check if it's a natural tree
        if (!treeDetection.isNaturalTree(treeWood)) return;
        
        // Cancel the original event to prevent duplicate drops
        event.setCancelled(true);
        
        // Store the original wood type and find tree base before breaking
        Material originalWoodType = block.getType();
        // A null base skips replanting, but the tree is still felled.
        Block treeBase = treeDetection.findTreeBase(treeWood);
        
        // Get leaves if breaking them is enabled
        List<Block> treeLeaves = configManager.isBreakLeaves() ? 
            treeDetection.getConnectedLeaves(treeWood, originalWoodType) : List.of();
        
        // Break all wood blocks
        fellTree(player, treeWood, treeLeaves, tool);
        
        // Replant sapling if enabled
        if (configManager.isReplantEnabled() && treeBase != null) {
            // The species follows the block the player actually hit, not the other blocks in the
            // tree.
            Material sapling = configManager.getSaplingForWood(originalWoodType);
            if (sapling != null) scheduleReplanting(treeBase, sapling);
        }
    }
    
    /**
     * Creative players lose blocks without drops or durability, because the continue skips the
     * damage step. With drop-items off, drops are computed for the held tool and put straight into
     * the inventory.
     */
    private void fellTree(Player player, List<Block> treeWood, List<Block> treeLeaves, ItemStack tool) {
        boolean isCreative = player.getGameMode() == GameMode.CREATIVE;
        boolean shouldDropItems = configManager.isDropItems();
        
        // Break wood blocks
        for (Block woodBlock : treeWood) {
            if (isCreative) {
                // Creative mode takes no durability damage
                woodBlock.setType(Material.AIR);
                continue;
            } else if (shouldDropItems) {
                woodBlock.breakNaturally(tool);
            } else {
                for (ItemStack drop : woodBlock.getDrops(tool)) player.getInventory().addItem(drop);
                woodBlock.setType(Material.AIR);
            }
            
            // Apply durability damage
            if (configManager.isUseDurability() && tool.getType() != Material.AIR && applyDurability(player, tool)) {
                // Once the tool breaks, the remaining wood blocks stay standing, but the leaf loop
                // below still runs.
                break;
            }
        }
        // Break leaves if enabled
        for (Block leaf : treeLeaves) {
            // Leaves are broken without a tool argument, so they drop only their plain default
            // loot.
            if (configManager.isDropLeaves() && !isCreative) leaf.breakNaturally();
            else leaf.setType(Material.AIR);
        }
    }
    
    /**
     * Returns true only when the tool broke and was removed from the hand. Items without damage
     * meta, or whose type has no durability, are left untouched. Example: damage 249, multiplier
     * 1.0 and max 250 give 250, which is not below 250, so the tool breaks.
     */
    private boolean applyDurability(Player player, ItemStack tool) {
        if (!(tool.getItemMeta() instanceof Damageable) || tool.getType().getMaxDurability() <= 0) return false;
        
        Damageable damageable = (Damageable) tool.getItemMeta();
        
        int damage = damageable.getDamage();
        int newDamage = damage + (int) configManager.getDurabilityMultiplier();
        
        // Check if tool breaks
        int maxDurability = tool.getType().getMaxDurability();
        
        if (newDamage >= maxDurability) {
            // Tool breaks
            player.getInventory().setItemInMainHand(null);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
            return true;
        } else {
            // Apply damage
            damageable.setDamage(newDamage);
            // The changed meta has to be written back to the stack, or the new damage would not
            // stick.
            tool.setItemMeta(damageable);
            return false;
        }
    }
    
    /**
     * Conditions are checked when the task runs, not when it is scheduled, because the spot may
     * change during the delay. The sapling replaces air or any burnable block found at the base.
     */
    private void scheduleReplanting(Block treeBase, Material saplingType) {
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            Block groundBlock = treeBase.getRelative(0, -1, 0);
            
            if (isSupportBlock(groundBlock.getType(), saplingType)) {
                if (treeBase.getType() == Material.AIR || treeBase.getType().isBurnable()) {
                    treeBase.setType(saplingType);
                }
            }
        }, configManager.getReplantDelayTicks());
    }
    
    /**
     * Only the two fungi have their own ground rules; every other replant item, bamboo and
     * propagule included, needs one of the listed soil blocks.
     */
    private boolean isSupportBlock(Material material, Material saplingType) {
        if (saplingType == Material.CRIMSON_FUNGUS) {
            return material == Material.CRIMSON_NYLIUM || material == Material.NETHERRACK;
        }
        if (saplingType == Material.WARPED_FUNGUS) {
            return material == Material.WARPED_NYLIUM || material == Material.NETHERRACK;
        }
        return material == Material.GRASS_BLOCK
                || material == Material.DIRT
                || material == Material.COARSE_DIRT
                || material == Material.PODZOL
                || material == Material.ROOTED_DIRT
                || material == Material.MOSS_BLOCK;
    }
    
    private boolean isWorldEnabled(String worldName) {
        List<String> enabledWorlds = configManager.getEnabledWorlds();
        // Names are compared exactly and case-sensitively by List.contains.
        return enabledWorlds.isEmpty() || enabledWorlds.contains(worldName);
    }
    
    private boolean isValidTool(ItemStack tool) {
        // With only-valid-tools off any held item, or an empty hand, passes.
        if (tool == null || tool.getType() == Material.AIR) return !configManager.isOnlyValidTools();
        List<String> validTools = configManager.getValidTools();
        // With only-valid-tools on, the held item's enum name must appear in the list, e.g.
        // "NETHERITE_AXE".
        return !configManager.isOnlyValidTools() || validTools.contains(tool.getType().name());
    }
}
