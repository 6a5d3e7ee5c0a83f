/*
 * Ties one skill to the item: a server-side right-click feeds points to that skill through the
 * player's progression capability and spends one book, and the tooltip shows one translated gray
 * italic line from descKey.
 */
package com.example.examplemod.item;

import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Skill book: reading it adds one node's worth of points (2000) to its skill, capped as
 * PlayerProgressionData.addPoints caps, and uses the book up.
 */
public class SkillBookItem extends Item {
    private final SkillType skill;
    private final String descKey;

    public SkillBookItem(SkillType skill, String descKey) {
        super(new Properties());
        this.skill = skill;
        this.descKey = descKey;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the server adds points and shrinks the stack; on the client this branch is skipped
        // and only the result is returned.
        if (player instanceof ServerPlayer sp && !level.f_46443_) {
            // Without the progression capability ifPresent runs nothing, so no points are added
            // and the book stays in hand.
            sp.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).ifPresent(data -> {
                data.addPoints(skill, 2000);
                stack.m_41774_(1);
            });
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // descKey is a translation key, resolved when the tooltip is drawn.
        tooltip.add(Component.m_237115_(descKey).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
