// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

// A container that may carry a loot table to fill it when first opened.
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity
        implements com.example.examplemod.mixin.RandomizableContainerBlockEntityAccessor {
    // lootTable, under the SRG name the mod's accessor targets
    protected ResourceLocation f_59605_;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // setLootTable (null clears it)
    public void m_59626_(ResourceLocation table, long seed) {
        this.f_59605_ = table;
        this.lootTableSeed = seed;
        m_6596_();
    }

    // The mod's mixin accessor: the loot table.
    @Override
    public ResourceLocation pzc$getLootTable() {
        return f_59605_;
    }

    // Host: the loot table seed.
    public long getLootTableSeed() {
        return lootTableSeed;
    }

    // Reads "LootTable"; true when one was set.
    protected boolean tryLoadLootTable(CompoundTag tag) {
        if (tag.m_128425_("LootTable", 8)) {
            f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            lootTableSeed = tag.m_128454_("LootTableSeed");
            return true;
        }
        f_59605_ = null;
        return false;
    }

    protected boolean trySaveLootTable(CompoundTag tag) {
        if (f_59605_ == null) return false;
        tag.m_128359_("LootTable", f_59605_.toString());
        if (lootTableSeed != 0L) tag.m_128356_("LootTableSeed", lootTableSeed);
        return true;
    }
}
