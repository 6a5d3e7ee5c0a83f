/*
 * Builds the mod's single creative tab. Its display lambda first lists the mod's own items one at
 * a time, then lists each of a set of vanilla items once for every ItemTier constant. The tiered
 * copies differ only in an integer "pzc_tier" tag that holds the tier's ordinal, written by
 * addAllTiers. Entries appear in the tab in the order the lambda adds them. ModItems entries are
 * read only inside the lambdas, after registration, never at class load.
 */
package com.example.examplemod.registry;

import com.example.examplemod.tier.ItemTier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
	/**
	 * The registry key comes from Registries.f_279569_, and entries use the "pzc" namespace, so
	 * this tab's id is pzc:pzc_tab.
	 */
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
			DeferredRegister.create(Registries.f_279569_, "pzc");

	/**
	 * The title is the translation key itemGroup.pzc, and withTabsBefore places the tab after the
	 * given vanilla tab. The icon comes through a supplier, so the sacred torch item is looked up
	 * only when the icon is needed.
	 */
	public static final RegistryObject<CreativeModeTab> PZC_TAB =
			CREATIVE_MODE_TABS.register("pzc_tab",
					() -> CreativeModeTab.builder()
							.m_257941_(Component.m_237115_("itemGroup.pzc"))
							.withTabsBefore(CreativeModeTabs.f_256797_)
							.m_257737_(() -> ModItems.SACRED_TORCH_ITEM.get().m_7968_())
							.m_257501_((parameters, output) -> {
								// Moving a line in this list moves that item's slot in the tab. No
								// duplicate check exists, so adding an item twice shows it twice.
								output.m_246326_(ModItems.GUIDE_BOOK.get());
								output.m_246326_(ModItems.SACRED_TORCH_ITEM.get());
								output.m_246326_(ModItems.SACRED_LAMP_ITEM.get());
								output.m_246326_(ModItems.DRAGON_LAMP_ITEM.get());
								output.m_246326_(ModItems.SPIKE_TRAP_ITEM.get());
								output.m_246326_(ModItems.AUTO_CROSSBOW_ITEM.get());
								output.m_246326_(ModItems.BLACKSMITH_FURNACE_ITEM.get());
								output.m_246326_(ModItems.MASTER_ANVIL_ITEM.get());
								output.m_246326_(ModItems.SCARECROW_ITEM.get());
								output.m_246326_(ModItems.SKILL_BOOK_STRENGTH.get());
								output.m_246326_(ModItems.SKILL_BOOK_AGILITY.get());
								output.m_246326_(ModItems.SKILL_BOOK_ACCURACY.get());
								output.m_246326_(ModItems.SKILL_BOOK_VITALITY.get());
								output.m_246326_(ModItems.SKILL_BOOK_LUCK.get());
								output.m_246326_(ModItems.SKILL_BOOK_BLACKSMITHING.get());
								output.m_246326_(ModItems.SKILL_BOOK_FARMING.get());
								output.m_246326_(ModItems.SKILL_BOOK_ANIMAL_HUSBANDRY.get());
								output.m_246326_(ModItems.SKILL_BOOK_MINING.get());
								output.m_246326_(ModItems.WARDEN_CALL.get());
								output.m_246326_(ModItems.GUARDIAN_CALL.get());
								output.m_246326_(ModItems.LICH_CALL.get());
								output.m_246326_(ModItems.DRAGON_CALL.get());
								output.m_246326_(ModItems.HOUSE_SIGN.get());
								output.m_246326_(ModItems.SMITHY_SIGN.get());
								// Книги
								output.m_246326_(ModItems.WARRIOR_BOOK_1.get());
								output.m_246326_(ModItems.WARRIOR_BOOK_2.get());
								output.m_246326_(ModItems.WARRIOR_BOOK_3.get());
								output.m_246326_(ModItems.WARRIOR_BOOK_4.get());
								output.m_246326_(ModItems.RANGER_BOOK_1.get());
								output.m_246326_(ModItems.RANGER_BOOK_2.get());
								output.m_246326_(ModItems.RANGER_BOOK_3.get());
								output.m_246326_(ModItems.RANGER_BOOK_4.get());
								output.m_246326_(ModItems.TREATISE.get());
								// Бумаги
								output.m_246326_(ModItems.GUARD_POST_PAPER.get());
								// Головы мобов
								output.m_246326_(ModItems.DROWNED_HEAD.get());
								output.m_246326_(ModItems.HUSK_HEAD.get());
								// Ванильные предметы со всеми ItemTier
								addAllTiers(output, Items.f_42420_);
								addAllTiers(output, Items.f_42425_);
								addAllTiers(output, Items.f_42383_);
								addAllTiers(output, Items.f_42430_);
								addAllTiers(output, Items.f_42388_);
								addAllTiers(output, Items.f_42393_);
								addAllTiers(output, Items.f_42422_);
								addAllTiers(output, Items.f_42427_);
								addAllTiers(output, Items.f_42385_);
								addAllTiers(output, Items.f_42432_);
								addAllTiers(output, Items.f_42390_);
								addAllTiers(output, Items.f_42395_);
								addAllTiers(output, Items.f_42423_);
								addAllTiers(output, Items.f_42428_);
								addAllTiers(output, Items.f_42386_);
								addAllTiers(output, Items.f_42433_);
								addAllTiers(output, Items.f_42391_);
								addAllTiers(output, Items.f_42396_);
								addAllTiers(output, Items.f_42407_);
								addAllTiers(output, Items.f_42468_);
								addAllTiers(output, Items.f_42476_);
								addAllTiers(output, Items.f_42472_);
								addAllTiers(output, Items.f_42480_);
								addAllTiers(output, Items.f_42408_);
								addAllTiers(output, Items.f_42469_);
								addAllTiers(output, Items.f_42477_);
								addAllTiers(output, Items.f_42473_);
								addAllTiers(output, Items.f_42481_);
								addAllTiers(output, Items.f_42462_);
								addAllTiers(output, Items.f_42470_);
								addAllTiers(output, Items.f_42478_);
								addAllTiers(output, Items.f_42474_);
								addAllTiers(output, Items.f_42482_);
								addAllTiers(output, Items.f_42463_);
								addAllTiers(output, Items.f_42471_);
								addAllTiers(output, Items.f_42479_);
								addAllTiers(output, Items.f_42475_);
								addAllTiers(output, Items.f_42483_);
								addAllTiers(output, Items.f_42411_);
								addAllTiers(output, Items.f_42717_);
								addAllTiers(output, Items.f_42713_);
								addAllTiers(output, Items.f_42740_);
							})
							.m_257652_());

	/**
	 * Walks the ItemTier constants in declaration order and hands each tier's own stack to output.
	 * A fresh stack per tier is needed because reusing one stack would leave every entry sharing
	 * the same tag, which ends up with the last tier.
	 */
	private static void addAllTiers(CreativeModeTab.Output output, Item item) {
		for (ItemTier tier : ItemTier.values()) {
			ItemStack stack = new ItemStack(item);
			// The ordinal is stored, not the name, so reordering or inserting ItemTier constants
			// changes which tier an existing stored number matches.
			stack.m_41784_().m_128405_("pzc_tier", tier.ordinal());
			output.m_246342_(stack);
		}
	}
}
