/*
 * Declares the mod's items in the pzc namespace through one DeferredRegister. Each entry is a
 * supplier that Forge runs only when the item registry fires. Placeable blocks from ModBlocks get
 * a DescriptiveBlockItem, which adds two styled tooltip lines built from two key strings. The
 * dragon lamp entry also gives the client a custom renderer. Guard training books come in a
 * warrior line and a ranger line of four tiers each, and guardBook maps a kind and any int level
 * onto one of those eight entries; the other entries wrap classes from the item package or plain
 * Items.
 */
package com.example.examplemod.registry;

import com.example.examplemod.item.GuardBookItem;
import com.example.examplemod.progression.SkillType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static registrations. Because the nested DescriptiveBlockItem is private, other
 * classes reach these items only through the RegistryObject fields or guardBook.
 */
public class ModItems {
  /**
   * Every register call below adds to this register. The RegistryObject fields stay empty until
   * Forge fires the item registry event for it, so calling get() on one earlier fails. The block
   * suppliers call ModBlocks get() only inside their lambdas, which Forge runs after blocks are
   * registered.
   */
  public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "pzc");

  // 圣火把
  public static final RegistryObject<Item> SACRED_TORCH_ITEM = ITEMS.register("sacred_torch", () ->
          new DescriptiveBlockItem(ModBlocks.SACRED_TORCH_BLOCK.get(),
                  new Item.Properties().m_41487_(16),
                  "tooltip.pzc.sacred_torch.desc",
                  "tooltip.pzc.sacred_torch.info"));
  // 圣油灯
  public static final RegistryObject<Item> SACRED_LAMP_ITEM = ITEMS.register("sacred_lamp", () ->
          new DescriptiveBlockItem(ModBlocks.SACRED_LAMP_BLOCK.get(),
                  new Item.Properties().m_41487_(64),
                  "tooltip.pzc.sacred_lamp.desc",
                  "tooltip.pzc.sacred_lamp.info"));

  // 铁匠炉
  public static final RegistryObject<Item> BLACKSMITH_FURNACE_ITEM = ITEMS.register("blacksmith_furnace", () ->
          new DescriptiveBlockItem(ModBlocks.BLACKSMITH_FURNACE_BLOCK.get(),
                  new Item.Properties().m_41487_(64),
                  "tooltip.pzc.blacksmith_furnace.desc",
                  "tooltip.pzc.blacksmith_furnace.info"));

  // 大师铁砧
  public static final RegistryObject<Item> MASTER_ANVIL_ITEM = ITEMS.register("master_anvil", () ->
          new DescriptiveBlockItem(ModBlocks.MASTER_ANVIL_BLOCK.get(),
                  new Item.Properties().m_41487_(64),
                  "tooltip.pzc.master_anvil.desc",
                  "tooltip.pzc.master_anvil.info"));

  // 稻草人
  public static final RegistryObject<Item> SCARECROW_ITEM = ITEMS.register("scarecrow", () ->
          new DescriptiveBlockItem(ModBlocks.SCARECROW_BLOCK.get(),
                  new Item.Properties().m_41487_(16),
                  "tooltip.pzc.scarecrow.desc",
                  "tooltip.pzc.scarecrow.info"));

  // 龙灯（物品使用自定义渲染器）
  public static final RegistryObject<Item> DRAGON_LAMP_ITEM = ITEMS.register("dragon_lamp", () -> new DescriptiveBlockItem(ModBlocks.DRAGON_LAMP_BLOCK.get(),
          new Item.Properties().m_41487_(16),
          "tooltip.pzc.dragon_lamp.desc",
          "tooltip.pzc.dragon_lamp.info") {
      // The anonymous subclass keeps DescriptiveBlockItem's tooltip and only adds client setup.
      // Forge calls initializeClient with a consumer that collects the item's client extensions.
      @Override
      public void initializeClient(java.util.function.Consumer<IClientItemExtensions> consumer) {
          // One IClientItemExtensions instance is handed over, and getCustomRenderer is its only
          // override.
          consumer.accept(new IClientItemExtensions() {
              @Override
              public net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer getCustomRenderer() {
                  // Returns whatever DragonLampItemRenderer.getInstance keeps, rather than
                  // building a renderer for each call.
                  return com.example.examplemod.client.render.DragonLampItemRenderer.getInstance();
              }
          });
      }
  });

  // 地刺陷阱
  public static final RegistryObject<Item> SPIKE_TRAP_ITEM = ITEMS.register("spike_trap", () ->
          new DescriptiveBlockItem(ModBlocks.SPIKE_TRAP_BLOCK.get(),
                  new Item.Properties().m_41487_(64),
                  "tooltip.pzc.spike_trap.desc",
                  "tooltip.pzc.spike_trap.info"));

  // 自动弩炮
  public static final RegistryObject<Item> AUTO_CROSSBOW_ITEM = ITEMS.register("auto_crossbow", () ->
          new DescriptiveBlockItem(ModBlocks.AUTO_CROSSBOW_BLOCK.get(),
                  new Item.Properties().m_41487_(64),
                  "tooltip.pzc.auto_crossbow.desc",
                  "tooltip.pzc.auto_crossbow.info"));


  // 战士训练书（4 阶）
  public static final RegistryObject<Item> WARRIOR_BOOK_1 = ITEMS.register("warrior_book_1",
          () -> new GuardBookItem(GuardBookItem.Kind.WARRIOR, 1));
  /**
   * Tiers 2 to 4 differ from tier 1 only in the level argument. guardBook hard-codes these eight
   * fields, so a new tier needs both a field here and a switch arm there.
   */
  public static final RegistryObject<Item> WARRIOR_BOOK_2 = ITEMS.register("warrior_book_2",
          () -> new GuardBookItem(GuardBookItem.Kind.WARRIOR, 2));
  public static final RegistryObject<Item> WARRIOR_BOOK_3 = ITEMS.register("warrior_book_3",
          () -> new GuardBookItem(GuardBookItem.Kind.WARRIOR, 3));
  /**
   * Tier 4 is the top tier, and guardBook clamps any higher level down to it.
   */
  public static final RegistryObject<Item> WARRIOR_BOOK_4 = ITEMS.register("warrior_book_4",
          () -> new GuardBookItem(GuardBookItem.Kind.WARRIOR, 4));
  // 游侠训练书（4 阶）
  public static final RegistryObject<Item> RANGER_BOOK_1 = ITEMS.register("ranger_book_1",
          () -> new GuardBookItem(GuardBookItem.Kind.RANGER, 1));
  /**
   * The ranger line mirrors the warrior line tier for tier, passing Kind.RANGER instead.
   */
  public static final RegistryObject<Item> RANGER_BOOK_2 = ITEMS.register("ranger_book_2",
          () -> new GuardBookItem(GuardBookItem.Kind.RANGER, 2));
  public static final RegistryObject<Item> RANGER_BOOK_3 = ITEMS.register("ranger_book_3",
          () -> new GuardBookItem(GuardBookItem.Kind.RANGER, 3));
  public static final RegistryObject<Item> RANGER_BOOK_4 = ITEMS.register("ranger_book_4",
          () -> new GuardBookItem(GuardBookItem.Kind.RANGER, 4));
  /** 按阶查找守卫训练书。 */
  public static net.minecraft.world.item.Item guardBook(GuardBookItem.Kind kind, int level) {
      // Clamps the level into 1..4 first, so out-of-range input never fails. Level 0 or -5 becomes
      // 1, level 9 becomes 4, and 3 passes through unchanged.
      int l = Math.max(1, Math.min(4, level));
      // Only RANGER is tested. Every other Kind value, and a null kind too, falls through to the
      // warrior line.
      if (kind == GuardBookItem.Kind.RANGER) {
          // Example: (RANGER, 3) gives l = 3 and returns RANGER_BOOK_3. The default arm covers l =
          // 1, the only value left after clamping.
          return switch (l) { case 2 -> RANGER_BOOK_2.get(); case 3 -> RANGER_BOOK_3.get(); case 4 -> RANGER_BOOK_4.get(); default -> RANGER_BOOK_1.get(); };
      }
      // Warrior lookup with the same arms. For example, (WARRIOR, 10) clamps to 4 and returns
      // WARRIOR_BOOK_4.
      return switch (l) { case 2 -> WARRIOR_BOOK_2.get(); case 3 -> WARRIOR_BOOK_3.get(); case 4 -> WARRIOR_BOOK_4.get(); default -> WARRIOR_BOOK_1.get(); };
  }

  // 论著
  public static final RegistryObject<Item> TREATISE = ITEMS.register("treatise", com.example.examplemod.item.TreatiseItem::new);

  // 卫兵任命纸
  public static final RegistryObject<Item> GUARD_POST_PAPER = ITEMS.register("guard_post_paper", com.example.examplemod.item.GuardPostPaperItem::new);
  // 指南书
  public static final RegistryObject<Item> GUIDE_BOOK = ITEMS.register("guide_book", () -> new com.example.examplemod.item.GuideBookItem(new Item.Properties()));

  /**
   * Each skill book binds one SkillType to a key string whose suffix matches its registry name.
   */
  public static final RegistryObject<Item> SKILL_BOOK_STRENGTH = ITEMS.register("skill_book_strength", () -> new com.example.examplemod.item.SkillBookItem(SkillType.STRENGTH, "item.pzc.skill_book_strength.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_AGILITY = ITEMS.register("skill_book_agility", () -> new com.example.examplemod.item.SkillBookItem(SkillType.AGILITY, "item.pzc.skill_book_agility.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_ACCURACY = ITEMS.register("skill_book_accuracy", () -> new com.example.examplemod.item.SkillBookItem(SkillType.ACCURACY, "item.pzc.skill_book_accuracy.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_VITALITY = ITEMS.register("skill_book_vitality", () -> new com.example.examplemod.item.SkillBookItem(SkillType.VITALITY, "item.pzc.skill_book_vitality.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_LUCK = ITEMS.register("skill_book_luck", () -> new com.example.examplemod.item.SkillBookItem(SkillType.LUCK, "item.pzc.skill_book_luck.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_BLACKSMITHING = ITEMS.register("skill_book_blacksmithing", () -> new com.example.examplemod.item.SkillBookItem(SkillType.BLACKSMITHING, "item.pzc.skill_book_blacksmithing.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_FARMING = ITEMS.register("skill_book_farming", () -> new com.example.examplemod.item.SkillBookItem(SkillType.FARMING, "item.pzc.skill_book_farming.desc"));
  public static final RegistryObject<Item> SKILL_BOOK_ANIMAL_HUSBANDRY = ITEMS.register("skill_book_animal_husbandry", () -> new com.example.examplemod.item.SkillBookItem(SkillType.ANIMAL_HUSBANDRY, "item.pzc.skill_book_animal_husbandry.desc"));
  /**
   * Nine skill books in total, from STRENGTH to MINING. A SkillType not listed here has no book.
   */
  public static final RegistryObject<Item> SKILL_BOOK_MINING = ITEMS.register("skill_book_mining", () -> new com.example.examplemod.item.SkillBookItem(SkillType.MINING, "item.pzc.skill_book_mining.desc"));

  // 召唤物品
  public static final RegistryObject<Item> WARDEN_CALL = ITEMS.register("warden_call", com.example.examplemod.item.WardenCallItem::new);
  /**
   * Like WARDEN_CALL, these pass a no-argument constructor reference, so each item class chooses
   * its own Item.Properties.
   */
  public static final RegistryObject<Item> GUARDIAN_CALL = ITEMS.register("guardian_call", com.example.examplemod.item.GuardianCallItem::new);
  public static final RegistryObject<Item> LICH_CALL = ITEMS.register("lich_call", com.example.examplemod.item.LichCallItem::new);
  public static final RegistryObject<Item> DRAGON_CALL = ITEMS.register("dragon_call", com.example.examplemod.item.DragonCallItem::new);

  // 建造文书
  public static final RegistryObject<Item> HOUSE_SIGN = ITEMS.register("house_sign", () -> new com.example.examplemod.item.ConstructionSignItem(com.example.examplemod.item.ConstructionSignItem.Kind.HOUSE, new Item.Properties().m_41487_(16)));
  /**
   * Same pattern as HOUSE_SIGN, differing only in Kind.SMITHY. Both pass m_41487_(16).
   */
  public static final RegistryObject<Item> SMITHY_SIGN = ITEMS.register("smithy_sign", () -> new com.example.examplemod.item.ConstructionSignItem(com.example.examplemod.item.ConstructionSignItem.Kind.SMITHY, new Item.Properties().m_41487_(16)));
  // 生物头颅
  public static final RegistryObject<Item> DROWNED_HEAD = ITEMS.register("drowned_head", () -> new Item(new Item.Properties()));
  /**
   * Like DROWNED_HEAD, a bare Item with default properties and no behaviour of its own.
   */
  public static final RegistryObject<Item> HUSK_HEAD = ITEMS.register("husk_head", () -> new Item(new Item.Properties()));

  /**
   * A plain Item whose only addition is the FoodProperties built by the chained builder calls,
   * with 1 and 2f as their numeric arguments.
   */
  public static final RegistryObject<Item> EXAMPLE_ITEM = ITEMS.register("example_item", () ->
          new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38765_().m_38760_(1).m_38758_(2f).m_38767_())));

  /**
   * A BlockItem that adds up to two tooltip lines. It is private, so only the registrations in
   * this class build it, including the anonymous dragon lamp subclass.
   */
  private static class DescriptiveBlockItem extends BlockItem {
      /**
       * Key for the first tooltip line; null suppresses that line. Every caller in this class
       * passes a non-null key.
       */
      private final String descKey;
      /**
       * Key for the second line, skipped on null in the same way as descKey.
       */
      private final String infoKey;

      /**
       * Stores both keys as given. The null tests happen later, each time the tooltip is built.
       */
      public DescriptiveBlockItem(net.minecraft.world.level.block.Block block, Item.Properties props, String descKey, String infoKey) {
          super(block, props);
          this.descKey = descKey;
          this.infoKey = infoKey;
      }

      /**
       * Appends to the list passed in rather than returning one, so its lines land after whatever
       * the list already holds.
       */
      @Override
      public void m_7373_(ItemStack stack, @Nullable net.minecraft.world.level.Level level, List<Component> tooltip, TooltipFlag flag) {
          // The desc line goes first, styled GRAY and ITALIC together through the two-format
          // m_130944_ call.
          if (descKey != null) tooltip.add(Component.m_237115_(descKey).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
          // The info line follows in DARK_AQUA. With both keys set, the tooltip gains exactly two
          // lines, desc first and info second.
          if (infoKey != null) tooltip.add(Component.m_237115_(infoKey).m_130940_(ChatFormatting.DARK_AQUA));
      }

  }
}
