// Stand-in for the game's button base: a click inside presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public abstract class AbstractButton extends AbstractWidget {
    private static final Identifier SPRITE = Identifier.fromNamespaceAndPath("minecraft", "widget/button");

    protected AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress(MouseButtonInfo input);

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // No active or visible check is made here, unlike the game's widgets, which ignore clicks
        // while inactive or hidden.
        if (event.button() != 0 || !isMouseOver(event.x(), event.y())) {
            return false;
        }
        playButtonClickSound(Minecraft.getInstance().getSoundManager());
        onPress(event.buttonInfo());
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SPRITE, x, y, width, height);
        String text = getMessage().getString();
        graphics.text(Minecraft.getInstance().font, text, x + (width - Minecraft.getInstance().font.width(text)) / 2,
                y + (height - 8) / 2, 0xFFFFFFFF, true);
    }
}
