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
     * Sends the prompt with two int arguments for the enter and escape actions.
     */
    void sendPrompt(Prompt<?> prompt, int pressEnter, int escape);

    void attachToBlock(Block block);

}
