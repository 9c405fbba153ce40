package me.NorteNia.CommandBlockLogin.prompt;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface Session {

    Player getPlayer();

    public boolean isPrompting();

    public Prompt<?> getPrompt();

    boolean hasPrompt();

    void setPrompt(Prompt<?> prompt);

    /**
     * Sends the prompt, which expires after expiryTicks and is ready after readyTicks.
     */
    void sendPrompt(Prompt<?> prompt, int expiryTicks, int readyTicks);

    void attachToBlock(Block block);

}
