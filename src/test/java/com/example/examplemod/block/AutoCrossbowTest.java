/*
 * Places an auto crossbow in test regions and checks that it fires at a monster within range and
 * in sight, using up one arrow, and that it holds fire otherwise. The first test loads the turret
 * through its menu; the second fills a slot directly and sets up three cases that must all stay
 * silent over one shot interval.
 */
package com.example.examplemod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.entity.AutoCrossbowArrow;
import com.example.examplemod.menu.AutoCrossbowMenu;
import com.example.examplemod.registry.ModBlocks;
import host.ExampleHost;
import host.TestMobs;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J26: the auto crossbow shoots a monster within 12 blocks and uses one of the arrows put in its menu. */
class AutoCrossbowTest {
    @Test
    void loadedTurretShootsAMonsterInRange() {
        ExampleHost host = ExampleHost.start();
        BlockPos c = TestRegion.enter(host, 64);
        // The turret sits one block up and three blocks along z from the region centre.
        BlockPos turret = c.m_7918_(0, 1, 3);
        host.overworld.m_7731_(turret, ModBlocks.AUTO_CROSSBOW_BLOCK.get().m_49966_(), 3);
        // Using the placed block opens its menu, which the next line reads from the player's open
        // container.
        host.useItemOn(host.player, InteractionHand.MAIN_HAND, turret, Direction.UP);
        AutoCrossbowMenu menu = (AutoCrossbowMenu) host.player.f_36096_;
        host.player.m_150109_().m_6836_(0, new ItemStack(Items.f_42412_, 2));
        // Menu slot 36 has to hold the stack just put into inventory slot 0; the quick move must
        // send both arrows to turret slot 0.
        menu.m_150399_(36, 0, ClickType.QUICK_MOVE, host.player); // the arrows go into the turret
        AutoCrossbowBlockEntity be = (AutoCrossbowBlockEntity) host.overworld.m_7702_(turret);
        assertEquals(2, be.m_8020_(0).m_41613_());

        // The zombie stands 8 blocks along x, inside the 12-block range.
        Zombie zombie = TestMobs.spawn(host, EntityType.f_20501_, turret.m_7918_(8, 0, 0));
        // Six ticks beyond one shot interval leave time for the single arrow to fly 8 blocks and
        // hit.
        host.tick(AutoCrossbowBlockEntity.SHOT_INTERVAL_TICKS + 6);
        assertEquals(1, be.m_8020_(0).m_41613_(), "one arrow used");
        assertTrue(zombie.m_21223_() < zombie.m_21233_(), "the zombie was hit");
        assertTrue(arrowsNear(host, turret).isEmpty(), "the arrow is gone after its one hit");
    }

    private static List<AutoCrossbowArrow> arrowsNear(ExampleHost host, BlockPos pos) {
        // Searches a box reaching 20 blocks around the turret, enough to cover both the shot's
        // path and the targets.
        return host.overworld.m_6443_(AutoCrossbowArrow.class, new AABB(pos).m_82400_(20), a -> true);
    }

    @Test
    void turretHoldsFireOutOfRangeBehindAWallAndWithoutArrows() {
        ExampleHost host = ExampleHost.start();
        BlockPos loaded = TestRegion.enter(host, 65).m_7918_(-8, 1, 0);
        host.overworld.m_7731_(loaded, ModBlocks.AUTO_CROSSBOW_BLOCK.get().m_49966_(), 3);
        AutoCrossbowBlockEntity be = (AutoCrossbowBlockEntity) host.overworld.m_7702_(loaded);
        // Arrows go straight into slot 4 without the menu; the final assertion checks that this
        // slot is still full.
        be.m_6836_(4, new ItemStack(Items.f_42412_, 3));
        // At 13 blocks along x, this zombie is just beyond the 12-block range.
        TestMobs.spawn(host, EntityType.f_20501_, loaded.m_7918_(13, 0, 0));
        // A three-block-high column at z+3 stands between the turret and the zombie placed at z+5.
        for (int y = 0; y < 3; y++) host.overworld.m_7731_(loaded.m_7918_(0, y, 3), Blocks.f_50069_.m_49966_(), 3);
        TestMobs.spawn(host, EntityType.f_20501_, loaded.m_7918_(0, 0, 5));

        // A second turret in region 66 has no arrows, with a zombie 5 blocks away in plain sight.
        BlockPos empty = TestRegion.enter(host, 66);
        host.overworld.m_7731_(empty, ModBlocks.AUTO_CROSSBOW_BLOCK.get().m_49966_(), 3);
        TestMobs.spawn(host, EntityType.f_20501_, empty.m_7918_(5, 0, 0));
        host.tick(AutoCrossbowBlockEntity.SHOT_INTERVAL_TICKS + 1);
        // All three zombies are present for a full shot interval, yet the loaded turret keeps all
        // 3 arrows and neither turret leaves an arrow in the world.
        assertEquals(3, be.m_8020_(4).m_41613_(), "nothing in range and in sight");
        assertTrue(arrowsNear(host, loaded).isEmpty() && arrowsNear(host, empty).isEmpty());
    }
}
