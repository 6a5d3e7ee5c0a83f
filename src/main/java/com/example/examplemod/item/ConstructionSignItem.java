/*
 * Defines a sign item made in two kinds, house or smithy, and the kind chosen at construction goes
 * with every request it makes. Using it on a block starts construction: the client only reports
 * success, while the server hands player, level, clicked position, face, kind and stack to
 * VillageConstructionManager.tryStart and maps its answer to the interaction result. Using it in
 * the air makes the client send the server a materials request for the same kind. The tooltip
 * picks its description key from the kind.
 */
package com.example.examplemod.item;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.SignMaterialsRequestPacket;
import com.example.examplemod.village.VillageConstructionManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * 建造告示牌：右键方块启动一个"建房"或"建铁匠铺"任务。
 *
 * <p>由 {@link VillageConstructionManager#tryStart} 完成实际校验与开工。</p>
 */
public class ConstructionSignItem extends Item {

    public enum Kind { HOUSE, SMITHY }

    /**
     * Fixed per item instance, so each registered sign stands for exactly one kind.
     */
    private final Kind kind;

    public ConstructionSignItem(Kind kind, Properties props) {
        super(props);
        this.kind = kind;
    }

    public Kind getKind() { return kind; }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        if (ctx.m_43725_().f_46443_) {
            // 客户端直接返回成功；实际校验走服务端
            return InteractionResult.SUCCESS;
        }
        // By here the level is the server's, which makes the ServerLevel cast hold; the player
        // check also screens out a use with no player behind it.
        if (ctx.m_43723_() instanceof ServerPlayer sp) {
            boolean ok = VillageConstructionManager.tryStart(
                    sp,
                    (ServerLevel) ctx.m_43725_(),
                    ctx.m_8083_(),
                    ctx.m_43719_(),
                    kind,
                    ctx.m_43722_());
            // FAIL on a refused start, so the caller sees the attempt rejected rather than passed
            // on.
            return ok ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        // Reached when the user is not a ServerPlayer, for example no player at all; PASS lets
        // other handling proceed.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // In the air: the client asks the server for this kind's materials preview.
        if (level.f_46443_) PacketHandler.CHANNEL.sendToServer(new SignMaterialsRequestPacket(kind));
        // Both sides return the held stack unchanged; the side flag decides the success variant,
        // so nothing is consumed.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Any kind other than HOUSE takes the smithy key.
        String key = kind == Kind.HOUSE ? "tooltip.pzc.house_sign.desc" : "tooltip.pzc.smithy_sign.desc";
        tooltip.add(Component.m_237115_(key).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.pzc.construction_sign.info").m_130940_(ChatFormatting.DARK_AQUA));
    }
}
