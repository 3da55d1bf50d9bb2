// Stand-in for the Bukkit server API, not the server: the chat colours the plugin sends.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), GRAY('7'), GOLD('6'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
