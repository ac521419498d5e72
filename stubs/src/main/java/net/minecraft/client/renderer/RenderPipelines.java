// Stand-in for the game's render pipelines; the stand-in painter only needs a name.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    /**
     * A name string; the game's pipelines are RenderPipeline objects.
     */
    public static final String GUI_TEXTURED = "minecraft:pipeline/gui_textured";

    private RenderPipelines() {
    }
}
