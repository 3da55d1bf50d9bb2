// Stand-in for the Bukkit server API, not the server.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE }
