// Stand-in for Minecraft's Screen: a client screen, ticked while open.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;

    protected Screen(Component title) {
        this.title = title;
    }

    /**
     * Takes no width or height, unlike Minecraft's init.
     */
    public void init(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void tick() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
