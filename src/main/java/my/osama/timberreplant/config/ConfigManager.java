/*
 * Holds the plugin's settings and a fixed table from log, wood, stem, hyphae and bamboo blocks
 * (bark-on and stripped) to the item that replants them. The constructor fills the table once.
 * loadConfig must run before any setting getter is read, because until then those fields hold Java
 * defaults (false, 0, null). loadConfig writes the bundled default config when none exists,
 * rereads the file from disk and copies each key into a field, falling back to a built-in value
 * when the key is absent. isWoodType and getSaplingForWood read the same table, so a block counts
 * as wood exactly when it has a replant entry.
 */
package my.osama.timberreplant.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.osama.timberreplant.TimberReplantPlugin;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    
    private final TimberReplantPlugin plugin;
    /**
     * The configuration last fetched from the plugin; only loadConfig reads it, and each call
     * replaces it.
     */
    private FileConfiguration config;
    
    // Config values
    private boolean enabled;
    private int maxTreeSize;
    private boolean useDurability;
    /**
     * The listener casts this to int before adding it as damage, so 1.9 costs 1 point per block
     * and 0.5 costs nothing.
     */
    private double durabilityMultiplier;
    /**
     * Stays empty when the key is missing, and the listener reads an empty list as "every world
     * allowed".
     */
    private List<String> enabledWorlds;
    private boolean replantEnabled;
    /**
     * Measured in server ticks; the default of 20 is one second at the normal tick rate.
     */
    private int replantDelayTicks;
    private boolean onlyValidTools;
    /**
     * Entries are matched against Material.name(), so they must be exact upper-case enum names
     * such as "IRON_AXE".
     */
    private List<String> validTools;
    private boolean requireSneaking;
    private boolean dropItems;
    private boolean breakLeaves;
    private int leafSearchRadius;
    private boolean dropLeaves;
    private boolean showMessages;
    private boolean strictNaturalDetection;
    private double minLeavesToWoodRatio;
    private int maxHorizontalWoodBlocks;
    
    // Wood type to sapling mapping
    private Map<Material, Material> woodToSaplingMap;
    
    /**
     * The table is built here rather than in loadConfig, so wood checks work before the first load
     * and are not rebuilt on reload.
     */
    public ConfigManager(TimberReplantPlugin plugin) {
        this.plugin = plugin;
        this.woodToSaplingMap = new HashMap<>();
        setupWoodToSaplingMapping();
    }
    
    /**
     * Can be called again at runtime: reloadConfig rereads the file from disk, so every field
     * below is refreshed from current values.
     */
    public void loadConfig() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        config = plugin.getConfig();
        
        // Load all configuration values
        enabled = config.getBoolean("enabled", true);
        // The second argument is used only when the key is absent.
        maxTreeSize = config.getInt("max-tree-size", 100);
        useDurability = config.getBoolean("use-durability", true);
        durabilityMultiplier = config.getDouble("durability-multiplier", 1.0);
        // getStringList returns an empty list for a missing key rather than null, so callers can
        // call isEmpty() without a null check.
        enabledWorlds = config.getStringList("enabled-worlds");
        replantEnabled = config.getBoolean("replant.enabled", true);
        replantDelayTicks = config.getInt("replant.delay-ticks", 20);
        onlyValidTools = config.getBoolean("tools.only-valid-tools", true);
        // A missing key gives an empty list, which rejects every tool while only-valid-tools is
        // on.
        validTools = config.getStringList("tools.valid-tools");
        requireSneaking = config.getBoolean("require-sneaking", false);
        dropItems = config.getBoolean("drop-items", true);
        breakLeaves = config.getBoolean("leaves.break-leaves", true);
        leafSearchRadius = config.getInt("leaves.search-radius", 6);
        dropLeaves = config.getBoolean("leaves.drop-leaves", false);
        showMessages = config.getBoolean("show-messages", false);
        strictNaturalDetection = config.getBoolean("natural-tree-detection.strict-mode", true);
        minLeavesToWoodRatio = config.getDouble("natural-tree-detection.min-leaves-ratio", 0.5);
        maxHorizontalWoodBlocks = config.getInt("natural-tree-detection.max-horizontal-blocks", 6);
        
        plugin.getLogger().info("Configuration loaded successfully!");
    }
    
    /**
     * Bark-on, stripped, wood and hyphae variants all map to the same item, so a stripped or fully
     * barked trunk still replants its own species; 42 entries in total.
     */
    private void setupWoodToSaplingMapping() {
        // Overworld trees
        woodToSaplingMap.put(Material.OAK_LOG, Material.OAK_SAPLING);
        woodToSaplingMap.put(Material.SPRUCE_LOG, Material.SPRUCE_SAPLING);
        woodToSaplingMap.put(Material.BIRCH_LOG, Material.BIRCH_SAPLING);
        woodToSaplingMap.put(Material.JUNGLE_LOG, Material.JUNGLE_SAPLING);
        woodToSaplingMap.put(Material.ACACIA_LOG, Material.ACACIA_SAPLING);
        woodToSaplingMap.put(Material.DARK_OAK_LOG, Material.DARK_OAK_SAPLING);
        // Mangrove regrows from a propagule, not a sapling.
        woodToSaplingMap.put(Material.MANGROVE_LOG, Material.MANGROVE_PROPAGULE);
        woodToSaplingMap.put(Material.CHERRY_LOG, Material.CHERRY_SAPLING);
        
        // Stripped logs
        woodToSaplingMap.put(Material.STRIPPED_OAK_LOG, Material.OAK_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_SPRUCE_LOG, Material.SPRUCE_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_BIRCH_LOG, Material.BIRCH_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_JUNGLE_LOG, Material.JUNGLE_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_ACACIA_LOG, Material.ACACIA_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_DARK_OAK_LOG, Material.DARK_OAK_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_MANGROVE_LOG, Material.MANGROVE_PROPAGULE);
        woodToSaplingMap.put(Material.STRIPPED_CHERRY_LOG, Material.CHERRY_SAPLING);
        
        // Wood blocks
        woodToSaplingMap.put(Material.OAK_WOOD, Material.OAK_SAPLING);
        woodToSaplingMap.put(Material.SPRUCE_WOOD, Material.SPRUCE_SAPLING);
        woodToSaplingMap.put(Material.BIRCH_WOOD, Material.BIRCH_SAPLING);
        woodToSaplingMap.put(Material.JUNGLE_WOOD, Material.JUNGLE_SAPLING);
        woodToSaplingMap.put(Material.ACACIA_WOOD, Material.ACACIA_SAPLING);
        woodToSaplingMap.put(Material.DARK_OAK_WOOD, Material.DARK_OAK_SAPLING);
        woodToSaplingMap.put(Material.MANGROVE_WOOD, Material.MANGROVE_PROPAGULE);
        woodToSaplingMap.put(Material.CHERRY_WOOD, Material.CHERRY_SAPLING);
        
        // Stripped wood blocks
        woodToSaplingMap.put(Material.STRIPPED_OAK_WOOD, Material.OAK_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_SPRUCE_WOOD, Material.SPRUCE_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_BIRCH_WOOD, Material.BIRCH_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_JUNGLE_WOOD, Material.JUNGLE_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_ACACIA_WOOD, Material.ACACIA_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_DARK_OAK_WOOD, Material.DARK_OAK_SAPLING);
        woodToSaplingMap.put(Material.STRIPPED_MANGROVE_WOOD, Material.MANGROVE_PROPAGULE);
        woodToSaplingMap.put(Material.STRIPPED_CHERRY_WOOD, Material.CHERRY_SAPLING);
        
        // Bamboo (special case - no traditional sapling)
        woodToSaplingMap.put(Material.BAMBOO_BLOCK, Material.BAMBOO);
        woodToSaplingMap.put(Material.STRIPPED_BAMBOO_BLOCK, Material.BAMBOO);
        
        // Nether fungi
        woodToSaplingMap.put(Material.CRIMSON_STEM, Material.CRIMSON_FUNGUS);
        woodToSaplingMap.put(Material.STRIPPED_CRIMSON_STEM, Material.CRIMSON_FUNGUS);
        woodToSaplingMap.put(Material.CRIMSON_HYPHAE, Material.CRIMSON_FUNGUS);
        woodToSaplingMap.put(Material.STRIPPED_CRIMSON_HYPHAE, Material.CRIMSON_FUNGUS);
        woodToSaplingMap.put(Material.WARPED_STEM, Material.WARPED_FUNGUS);
        woodToSaplingMap.put(Material.STRIPPED_WARPED_STEM, Material.WARPED_FUNGUS);
        woodToSaplingMap.put(Material.WARPED_HYPHAE, Material.WARPED_FUNGUS);
        woodToSaplingMap.put(Material.STRIPPED_WARPED_HYPHAE, Material.WARPED_FUNGUS);
    }
    
    // Getters
    public boolean isEnabled() { return enabled; }
    public int getMaxTreeSize() { return maxTreeSize; }
    public boolean isUseDurability() { return useDurability; }
    public double getDurabilityMultiplier() { return durabilityMultiplier; }
    /**
     * Returns the stored list itself, so callers see the list from the latest load.
     */
    public List<String> getEnabledWorlds() { return enabledWorlds; }
    public boolean isReplantEnabled() { return replantEnabled; }
    public int getReplantDelayTicks() { return replantDelayTicks; }
    public boolean isOnlyValidTools() { return onlyValidTools; }
    public List<String> getValidTools() { return validTools; }
    public boolean isRequireSneaking() { return requireSneaking; }
    public boolean isDropItems() { return dropItems; }
    public boolean isBreakLeaves() { return breakLeaves; }
    public int getLeafSearchRadius() { return leafSearchRadius; }
    public boolean isDropLeaves() { return dropLeaves; }
    public boolean isShowMessages() { return showMessages; }
    public boolean isStrictNaturalDetection() { return strictNaturalDetection; }
    public double getMinLeavesToWoodRatio() { return minLeavesToWoodRatio; }
    public int getMaxHorizontalWoodBlocks() { return maxHorizontalWoodBlocks; }
    
    /**
     * Returns null for any material not in the table, and callers must check for that.
     */
    public Material getSaplingForWood(Material woodType) {
        return woodToSaplingMap.get(woodType);
    }
    
    /**
     * Shares its key set with getSaplingForWood, so a true here guarantees a non-null sapling.
     */
    public boolean isWoodType(Material material) {
        return woodToSaplingMap.containsKey(material);
    }
}
