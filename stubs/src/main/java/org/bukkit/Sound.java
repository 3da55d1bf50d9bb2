// Stand-in for the Bukkit server API, not the server.
package org.bukkit;

public enum Sound { ENTITY_ITEM_BREAK }
