package me.NorteNia.CommandBlockLogin.Plugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Logs a line when the newest published version differs from the running one.
 */
public class Updater {

    public Updater(JavaPlugin plugin) {
        try {
            URLConnection con = new URL("http://api.spigotmc.org/legacy/update.php?resource=5233").openConnection();
            // Connecting and each read wait at most a second.
            con.setConnectTimeout(1000);
            con.setReadTimeout(1000);
            try (BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                String latest = br.readLine();
                String current = plugin.getDescription().getVersion();
                // Any difference is logged, an older published version too; an empty reply logs
                // nothing.
                if (latest != null && !latest.equals(current))
                    plugin.getLogger().info("Version " + latest + " is out; this is " + current);
            }
        } catch (IOException e) {
            // No answer: the check is skipped, as in loadConfig0
        }
    }
}
