/*
 * Draws a read-only list of skills: a centred title, then one translated row per SkillType filled
 * with the points and star level ClientProgressionData holds for it.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.progression.SkillType;
import com.example.examplemod.progression.client.ClientProgressionData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The P key: one line per skill with its points and star level, as last synced to the client.
 */
public class SkillStatsScreen extends Screen {

    public SkillStatsScreen() {
        super(Component.m_237115_("gui.pzc.skills.title"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 20, 0xFFFFFF);
        // Rows start 20 pixels below the title and step down 12 pixels each.
        int y = 40;
        // Rows follow the enum's declaration order, and each skill's label key is built from its
        // id, so a new SkillType needs a matching skill.pzc.<id> entry.
        for (SkillType skill : SkillType.values()) {
            graphics.m_280430_(f_96547_, Component.m_237110_("gui.pzc.skills.line",
                    Component.m_237115_("skill.pzc." + skill.getId()),
                    ClientProgressionData.getPoints(skill),
                    ClientProgressionData.getStarLevel(skill)), f_96543_ / 2 - 80, y, 0xFFFFFF);
            y += 12;
        }
        // Called after the rows, so anything the parent draws lands on top of them.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
