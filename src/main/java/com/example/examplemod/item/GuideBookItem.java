/*
 * Defines a single-stack guide book that opens GuideBookScreen when used on the client.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.screen.GuideBookScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class GuideBookItem extends Item {

    public GuideBookItem(Item.Properties properties) {
        super(properties.m_41487_(1)); // 限制堆叠数为 1
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only the client opens the screen and returns a sided success with the held stack.
        if (level.f_46443_) {
            Minecraft.m_91087_().m_91152_(new GuideBookScreen());
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        // On the server the use passes, leaving the stack untouched.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
}
