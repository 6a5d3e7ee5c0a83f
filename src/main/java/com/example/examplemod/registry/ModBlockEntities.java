/*
 * Registers one block entity type per functional block under the "pzc" namespace. Each type is
 * built from its block entity constructor and the matching block entry from ModBlocks. The
 * DeferredRegister keeps these suppliers and runs them only when the block entity type registry is
 * filled. Forge fills the block registry before that one, so calling get() on the ModBlocks
 * entries inside each supplier can resolve. Reading any of these RegistryObject fields before that
 * registration has happened yields no type. Sacred lamp and miner light blocks have no type here.
 */
package com.example.examplemod.registry;

import com.example.examplemod.block.AutoCrossbowBlockEntity;
import com.example.examplemod.block.BlacksmithFurnaceBlockEntity;
import com.example.examplemod.block.DragonLampBlockEntity;
import com.example.examplemod.block.MasterAnvilBlockEntity;
import com.example.examplemod.block.SacredTorchBlockEntity;
import com.example.examplemod.block.ScarecrowBlockEntity;
import com.example.examplemod.block.SpikeTrapBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
        /**
         * Entries take effect only once this register is attached to a mod event bus, and their
         * ids become pzc:<name>.
         */
        public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
                        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "pzc");

        /**
         * Each id repeats its block's id. The two sit in separate registries, so the shared names
         * do not collide.
         */
        public static final RegistryObject<BlockEntityType<SacredTorchBlockEntity>> SACRED_TORCH_BE =
                        BLOCK_ENTITIES.register("sacred_torch",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(SacredTorchBlockEntity::new, ModBlocks.SACRED_TORCH_BLOCK.get())
                                                        .m_58966_(null));

        /**
         * A new type needs a new field in this same shape: its own id, its constructor reference
         * and a lazily read block entry.
         */
        public static final RegistryObject<BlockEntityType<BlacksmithFurnaceBlockEntity>> BLACKSMITH_FURNACE_BE =
                        BLOCK_ENTITIES.register("blacksmith_furnace",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(BlacksmithFurnaceBlockEntity::new, ModBlocks.BLACKSMITH_FURNACE_BLOCK.get())
                                                        .m_58966_(null));

        public static final RegistryObject<BlockEntityType<MasterAnvilBlockEntity>> MASTER_ANVIL_BE =
                        BLOCK_ENTITIES.register("master_anvil",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(MasterAnvilBlockEntity::new, ModBlocks.MASTER_ANVIL_BLOCK.get())
                                                        .m_58966_(null));

        public static final RegistryObject<BlockEntityType<ScarecrowBlockEntity>> SCARECROW_BE =
                        BLOCK_ENTITIES.register("scarecrow",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(ScarecrowBlockEntity::new, ModBlocks.SCARECROW_BLOCK.get())
                                                        .m_58966_(null));

        /**
         * A type built here names only the one block passed in this call, so the auto crossbow
         * entity is tied to the auto crossbow block alone.
         */
        public static final RegistryObject<BlockEntityType<AutoCrossbowBlockEntity>> AUTO_CROSSBOW_BE =
                        BLOCK_ENTITIES.register("auto_crossbow",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(AutoCrossbowBlockEntity::new, ModBlocks.AUTO_CROSSBOW_BLOCK.get())
                                                        .m_58966_(null));

        public static final RegistryObject<BlockEntityType<SpikeTrapBlockEntity>> SPIKE_TRAP_BE =
                        BLOCK_ENTITIES.register("spike_trap",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(SpikeTrapBlockEntity::new, ModBlocks.SPIKE_TRAP_BLOCK.get())
                                                        .m_58966_(null));

        public static final RegistryObject<BlockEntityType<DragonLampBlockEntity>> DRAGON_LAMP_BE =
                        BLOCK_ENTITIES.register("dragon_lamp",
                                        () -> BlockEntityType.Builder
                                                        .m_155273_(DragonLampBlockEntity::new, ModBlocks.DRAGON_LAMP_BLOCK.get())
                                                        .m_58966_(null));
}
