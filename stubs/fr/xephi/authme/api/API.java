package fr.xephi.authme.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;

/**
 * Stand-in for the AuthMe login plug-in's API, a sign-in service not rebuilt here: accounts and
 * logins are kept in memory, and names are not case-sensitive.
 */
public class API {
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final Set<Player> loggedIn = new HashSet<Player>();

    public static boolean isRegistered(String playerName) {
        return passwords.containsKey(playerName.toLowerCase());
    }

    public static boolean checkPassword(String playerName, String passwordToCheck) {
        // A plain compare; AuthMe checks against a stored hash.
        return passwordToCheck.equals(passwords.get(playerName.toLowerCase()));
    }

    public static boolean registerPlayer(String playerName, String password) {
        if (isRegistered(playerName))
            return false;
        passwords.put(playerName.toLowerCase(), password);
        System.out.println("[AuthMe] " + playerName + " registered");
        return true;
    }

    public static void forceLogin(Player player) {
        loggedIn.add(player);
        System.out.println("[AuthMe] " + player.getName() + " logged in");
    }

    // A player who quits is logged out: joining again makes a new Player
    public static boolean isAuthenticated(Player player) {
        return loggedIn.contains(player) && player.isOnline();
    }
}
