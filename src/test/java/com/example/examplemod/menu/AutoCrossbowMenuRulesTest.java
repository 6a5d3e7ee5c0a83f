/*
 * Tests the auto crossbow turret's menu. The turret is placed above a region centre and the player
 * opens it by using the block. Putting a non-arrow item into turret slot 4 through the menu must
 * leave that slot empty, and the menu stays valid only while the player is near. The finally block
 * closes the menu and removes the block.
 */
package com.example.examplemod.menu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.block.AutoCrossbowBlockEntity;
import com.example.examplemod.registry.ModBlocks;
import host.ExampleHost;
import host.TestRegion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J26: the auto crossbow's slots take arrows only; its menu stays open only near the turret. */
class AutoCrossbowMenuRulesTest {
    @Test
    void slotsTakeArrowsOnlyAndTheMenuNeedsTheTurretNear() {
        ExampleHost host = ExampleHost.start();
        BlockPos pos = TestRegion.enter(host, 8).m_7494_();
        host.overworld.m_7731_(pos, ModBlocks.AUTO_CROSSBOW_BLOCK.get().m_49966_(), 3);
        AutoCrossbowBlockEntity turret = (AutoCrossbowBlockEntity) host.overworld.m_7702_(pos);
        try {
            host.useItemOn(host.player, InteractionHand.MAIN_HAND, pos, Direction.UP);
            AutoCrossbowMenu menu = (AutoCrossbowMenu) host.player.f_36096_;
            // The refused item is put on the cursor and clicked into slot 4. The turret's own slot
            // 4 is then read to see whether anything went in.
            menu.m_142503_(new ItemStack(Items.f_42415_));
            menu.m_150399_(4, 0, ClickType.PICKUP, host.player);
            assertTrue(turret.m_8020_(4).m_41619_(), "a diamond is no ammo");
            // The cursor is cleared so the item does not stay held after the test.
            menu.m_142503_(ItemStack.f_41583_);

            assertTrue(menu.m_6875_(host.player));
            // Moving 20 blocks along x is enough for the validity check to fail.
            host.player.setPos(pos.m_123341_() + 20, pos.m_123342_(), pos.m_123343_());
            assertFalse(menu.m_6875_(host.player), "too far from the turret");
        } finally {
            host.player.m_6915_();
            host.overworld.m_7471_(pos, false);
        }
    }
}
