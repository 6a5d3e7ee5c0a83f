package com.example.examplemod.event;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.item.GuardPostPaperItem;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Назначение поста стражам деревни бумагой поста.
 *
 * <ol>
 *   <li>ПКМ бумагой по стражу без поста → он «выбран», его id пишется в бумагу;
 *       ПКМ по стражу с постом → пост снимается;</li>
 *   <li>ПКМ бумагой по блоку с выбранным стражом → пост = блок над кликом (или на грани клика).</li>
 * </ol>
 * Проверки: игрок — воевода деревни, пост внутри зоны деревни и не дальше 64 блоков от стража.
 */
public class GuardPostHandler {

    /**
     * ПКМ бумагой по стражу. Не-бумага и не-страж — не трогаем. Если игрок не воевода
     * этой деревни — сообщение в action bar без отмены события.
     */
    @SubscribeEvent
    public void onGuardInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        // Cheap checks run first. A click with anything but the paper, or on anything but a guard,
        // is left to normal handling.
        if (!GuardPostPaperItem.isPaper(stack)) return;
        Entity target = event.getTarget();
        if (!(target instanceof VillageGuardEntity guard)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // On the client the event is never cancelled here. Only the server changes posts and the
        // paper's selection.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // Leadership is checked at the guard's own position. Only the leader of the village the
        // guard stands in may select it or clear its post.
        if (!isVoevodaHere(level, guard.m_20183_(), player)) {
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.voevoda")
                    .m_130940_(ChatFormatting.YELLOW), true);
            // The event is not cancelled here, so the usual interaction with the guard still runs.
            return;
        }
        // Страж с постом снимается с поста, страж без поста — выбирается.
        if (guard.hasPost()) {
            guard.setGuardPost(null);
            // Removing a post also clears whatever selection the paper held, even if it was
            // another guard.
            GuardPostPaperItem.setSelected(stack, null);
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.removed")
                    .m_130940_(ChatFormatting.GOLD), true);
        } else {
            GuardPostPaperItem.setSelected(stack, guard.m_20148_());
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.selected")
                    .m_130940_(ChatFormatting.GOLD), true);
        }
        // Cancelling with SUCCESS stops the guard's own interaction from running as well.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * ПКМ бумагой по блоку с выбранным id — назначает пост выбранному стражу.
     * Без выбранного стража молча пропускаем.
     */
    @SubscribeEvent
    public void onSetPost(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        if (!GuardPostPaperItem.isPaper(stack)) return;
        UUID selected = GuardPostPaperItem.getSelected(stack);
        // With no stored id, the click falls through to normal block use.
        if (selected == null) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // The guard is only searched for near the player. A selected guard more than 96 blocks
        // away counts as gone, and its selection is lost.
        VillageGuardEntity guard = findGuard(level, player, selected);
        if (guard == null) {
            // Страж пропал или убит — сбрасываем выбор.
            GuardPostPaperItem.setSelected(stack, null);
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.guard_gone")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        BlockPos post = postSpot(level, event.getPos(), event.getFace());
        // Both the zone and leadership are checked at the post position, not at the guard.
        if (!VillageLampData.isInsideVillageZone(level, post) || !isVoevodaHere(level, post, player)) {
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.outside")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        // Distance is measured to the bottom centre of the post block. A guard 60 blocks away
        // horizontally and 20 below gives 3600 + 400 = 4000, which is within 4096 and allowed.
        if (guard.m_20275_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5) > MAX_POST_DISTANCE_SQ) {
            player.m_5661_(Component.m_237115_("message.pzc.guard_post.far")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        guard.setGuardPost(post);
        // A successful assignment clears the selection, so each new post needs a fresh click on a
        // guard.
        GuardPostPaperItem.setSelected(stack, null);
        player.m_5661_(Component.m_237115_("message.pzc.guard_post.set")
                .m_130940_(ChatFormatting.GOLD), true);
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * Позиция поста для клика по {@code clicked} со стороны {@code face}: блок над кликом,
     * если он свободен, иначе блок на грани клика, если свободен он; иначе всё равно блок над кликом.
     */
    private static BlockPos postSpot(ServerLevel level, BlockPos clicked, Direction face) {
        BlockPos above = clicked.m_7494_();
        if (isFree(level, above)) return above;
        BlockPos onFace = clicked.m_121945_(face);
        // If neither spot is free, the block above is still returned. The post may then sit inside
        // a solid block or a liquid.
        return isFree(level, onFace) ? onFace : above;
    }

    /** Свободно: у блока нет коллизии и в нём нет жидкости. */
    private static boolean isFree(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Both conditions must hold. Water has no collision but still fails the liquid check.
        return state.m_60812_(level, pos).m_83281_() && level.m_6425_(pos).m_76178_();
    }

    /** Ищет живого стража по UUID в радиусе 96 блоков от игрока. */
    private static VillageGuardEntity findGuard(ServerLevel level, ServerPlayer player, UUID id) {
        // Only living guards match. A dead guard still present in the level is treated as gone.
        for (VillageGuardEntity g : level.m_6443_(VillageGuardEntity.class,
                player.m_20191_().m_82400_(96.0), g -> g.m_6084_() && g.m_20148_().equals(id))) {
            return g;
        }
        return null;
    }

    /**
     * Является ли игрок воеводой деревни в точке {@code pos}
     * (через {@link VillageManager#isVoevodaOfVillageAt}).
     */
    private static boolean isVoevodaHere(ServerLevel level, BlockPos pos, ServerPlayer player) {
        PlayerProgressionData data = player
                .getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
        return VillageManager.isVoevodaOfVillageAt(level, pos, data);
    }

    /** Квадрат наибольшей дистанции от стража до поста ({@code 64²}). */
    private static final double MAX_POST_DISTANCE_SQ = 4096.0;
}
