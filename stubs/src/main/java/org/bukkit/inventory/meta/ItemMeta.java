// Stand-in for the Bukkit server API, not the server: a copy of an item's data.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
