// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

// A container that may carry a loot table to fill it when first opened.
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity
        implements com.example.examplemod.mixin.RandomizableContainerBlockEntityAccessor {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // setLootTable (null clears it)
    public void m_59626_(ResourceLocation table, long seed) {
        this.lootTable = table;
        this.lootTableSeed = seed;
        m_6596_();
    }

    // The mod's mixin accessor: the loot table.
    @Override
    public ResourceLocation pzc$getLootTable() {
        return lootTable;
    }

    // Host: the loot table seed.
    public long getLootTableSeed() {
        return lootTableSeed;
    }

    // Reads "LootTable"; true when one was set.
    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (tag.m_128425_("LootTable", 8)) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
            return true;
        }
        lootTable = null;
        return false;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_("LootTable", lootTable.toString());
        if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        return true;
    }
}
