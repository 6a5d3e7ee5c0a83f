// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

// Draws nothing; records every string drawn (tooltips included) in order.
public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private int scissorDepth;

    // pose
    public PoseStack m_280168_() {
        return pose;
    }

    // fill
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    // drawString(Font, Component, x, y, color, shadow): returns the end x.
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    // drawString(Font, String, x, y, color, shadow)
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        strings.add(text);
        return x + font.m_92895_(text);
    }

    // drawString(Font, FormattedCharSequence, x, y, color, shadow)
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    // drawString(Font, Component, x, y, color) with shadow
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    // drawCenteredString
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, centerX - font.m_92895_(s) / 2, y, color, true);
    }

    // renderComponentTooltip
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component line : lines) strings.add(line.getString());
    }

    // renderTooltip for an item: its name.
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        strings.add(stack.m_41786_().getString());
    }

    // renderItem
    public void m_280480_(ItemStack stack, int x, int y) {
    }

    // enableScissor / disableScissor
    public void m_280588_(int x1, int y1, int x2, int y2) {
        scissorDepth++;
    }

    public void m_280618_() {
        if (scissorDepth == 0) throw new IllegalStateException("Scissor stack underflow");
        scissorDepth--;
    }

    // blit(texture, x, y, u, v, width, height, texWidth, texHeight)
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int texWidth, int texHeight) {
    }

    // blit(texture, x, y, width, height, u, v, uWidth, vHeight, texWidth, texHeight)
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int texWidth, int texHeight) {
    }

    // blit(texture, x, y, u, v, width, height)
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    // blitNineSliced
    public void m_280027_(ResourceLocation texture, int x, int y, int width, int height, int sliceWidth,
                          int sliceHeight, int uWidth, int vHeight, int u, int v) {
    }

    // flush
    public void m_280262_() {
    }

    public boolean drew(String text) {
        return strings.contains(text);
    }
}
