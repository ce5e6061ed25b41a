package github.jorgaomc.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Pantalla del santuario; se cierra en cuanto su menú deja de ser válido para el jugador.
 */
public class SanctuaryScreen extends AbstractContainerScreen<SanctuaryScreenHandler> {
    public SanctuaryScreen(SanctuaryScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float delta, int mouseX, int mouseY) {
    }

    @Override
    protected void containerTick() {
        // Checked on every client tick while the screen is open, so the screen closes as soon as
        // the menu stops being valid.
        if (!menu.stillValid(minecraft.player)) {
            // onClose also closes the container on the player, so the server side is closed too.
            onClose();
        }
    }
}
