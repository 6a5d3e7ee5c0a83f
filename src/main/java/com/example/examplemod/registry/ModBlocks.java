/*
 * Declares the mod's blocks as lazy suppliers in a "pzc" DeferredRegister. Each supplier builds a
 * custom block class, or a plain Block for example_block, from a properties chain. Seven of the
 * nine chains start from an existing vanilla block passed to m_60926_ and then adjust it.
 * example_block and miner_light instead start from m_284310_ with an explicit MapColor.
 * ModBlockEntities reads seven of these entries to build its block entity types, so renaming a
 * field or id here has to be matched there.
 */
package com.example.examplemod.registry;

import com.example.examplemod.block.AutoCrossbowBlock;
import com.example.examplemod.block.BlacksmithFurnaceBlock;
import com.example.examplemod.block.DragonLampBlock;
import com.example.examplemod.block.MasterAnvilBlock;
import com.example.examplemod.block.MinerLightBlock;
import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.block.SacredTorchBlock;
import com.example.examplemod.block.ScarecrowBlock;
import com.example.examplemod.block.SpikeTrapBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
	/**
	 * The ids below combine with this namespace, for example pzc:sacred_torch, and the block
	 * entity registrations reuse the same paths.
	 */
	public static final DeferredRegister<Block> BLOCKS =
			DeferredRegister.create(ForgeRegistries.BLOCKS, "pzc");

	public static final RegistryObject<Block> EXAMPLE_BLOCK =
			BLOCKS.register("example_block",
					() -> new Block(BlockBehaviour.Properties.m_284310_()
							.m_284180_(MapColor.f_283947_)));

	public static final RegistryObject<Block> SACRED_TORCH_BLOCK =
			BLOCKS.register("sacred_torch",
					() -> new SacredTorchBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50081_)
							.m_60910_()
							.m_60953_(state -> 15)));

	/**
	 * No block entity type in ModBlockEntities points at this block, so it carries no per-block
	 * entity data.
	 */
	public static final RegistryObject<Block> SACRED_LAMP_BLOCK =
			BLOCKS.register("sacred_lamp",
					() -> new SacredLampBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50386_)
							.m_60953_(state -> 15)
							.m_60978_(0.3f)));

	public static final RegistryObject<Block> BLACKSMITH_FURNACE_BLOCK =
			BLOCKS.register("blacksmith_furnace",
					() -> new BlacksmithFurnaceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50094_)
							.m_60999_()));

	public static final RegistryObject<Block> MASTER_ANVIL_BLOCK =
			BLOCKS.register("master_anvil",
					() -> new MasterAnvilBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50322_)
							.m_60999_()));

	public static final RegistryObject<Block> SCARECROW_BLOCK =
			BLOCKS.register("scarecrow",
					() -> new ScarecrowBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50143_)
							.m_60978_(1.0f)
							.m_60955_()));

	/**
	 * This is the second chain besides example_block that does not start from a vanilla block, so
	 * every property it has is set in this chain.
	 */
	public static final RegistryObject<Block> MINER_LIGHT_BLOCK =
			BLOCKS.register("miner_light",
					() -> new MinerLightBlock(BlockBehaviour.Properties.m_284310_()
							.m_284180_(MapColor.f_283808_)
							.m_60910_()
							.m_280170_()
							.m_222994_()
							.m_60953_(state -> 15)));

	public static final RegistryObject<Block> DRAGON_LAMP_BLOCK =
			BLOCKS.register("dragon_lamp",
					() -> new DragonLampBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50386_)
							.m_60953_(state -> 15)
							.m_60913_(-1.0f, 3600000.0f)
							.m_60955_()));

	public static final RegistryObject<Block> SPIKE_TRAP_BLOCK =
			BLOCKS.register("spike_trap",
					() -> new SpikeTrapBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
							.m_60978_(2.0f)
							.m_60910_().m_60955_()));

	/**
	 * Constructors run only when the block registry fires, so anything the block classes need at
	 * construction time must already exist at that point.
	 */
	public static final RegistryObject<Block> AUTO_CROSSBOW_BLOCK =
			BLOCKS.register("auto_crossbow",
					() -> new AutoCrossbowBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50061_)
							.m_60978_(3.5f)
							.m_60955_()));
}
