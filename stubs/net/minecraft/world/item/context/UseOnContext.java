// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Using an item on a block face.
public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction face;

    // Host constructor: the clicked block and face; player may be null.
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockPos pos, Direction face) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.pos = pos;
        this.face = face;
    }

    protected UseOnContext(UseOnContext other) {
        this(other.level, other.player, other.hand, other.stack, other.pos, other.face);
    }

    // getClickedPos
    public BlockPos m_8083_() {
        return pos;
    }

    // getClickedFace
    public Direction m_43719_() {
        return face;
    }

    // getItemInHand
    public ItemStack m_43722_() {
        return stack;
    }

    // getPlayer
    public Player m_43723_() {
        return player;
    }

    // getLevel
    public Level m_43725_() {
        return level;
    }

    public InteractionHand getHand() {
        return hand;
    }

    // getHorizontalDirection: the way the player faces, north without one
    public Direction m_8125_() {
        return player == null ? Direction.NORTH : player.m_6350_();
    }
}
