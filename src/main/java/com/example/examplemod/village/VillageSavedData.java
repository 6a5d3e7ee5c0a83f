package com.example.examplemod.village;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Данные деревень.
 *
 * Что хранит:
 * - Инвентарь (27 ячеек) для каждой деревни.
 * - Цель телепорта: мировая позиция.
 *
 * Дополнительно — снимки статистики, последняя деревня игрока, счёт убийств и индексы имён.
 * Всё в одном SavedData с ключом anchorKey(якоря).
 */
public class VillageSavedData extends SavedData
{
    /**
     * Saved data is stored and looked up under this name, so renaming it leaves earlier saves
     * unread and starts with empty maps.
     */
    private static final String DATA_NAME = "pzc_village_storage";

    /** Размер хранилища в ячейках. */
    public static final int STORAGE_SIZE = 27;

    /** Ключ anchorKey -> инвентарь. */
    private final Map<String, NonNullList<ItemStack>> storages = new HashMap<>();

    /** Зафиксированные снимки статистики: ключ anchorKey -> CompoundTag. */
    private final Map<String, CompoundTag> statSnapshots = new HashMap<>();

    /** Последняя деревня игрока: UUID -> ключ anchorKey деревни. */
    private final Map<UUID, String> lastVillage = new HashMap<>();

    /** Счёт убийств стражи: ключ anchorKey -> счёт. */
    private final Map<String, Integer> guardKills = new HashMap<>();

    /** Цель телепорта: ключ anchorKey -> позиция. */
    private final Map<String, BlockPos> teleports = new HashMap<>();

    /** Индекс имени: ключ anchorKey -> индекс в списке имён. */
    private final Map<String, Integer> villageNames = new HashMap<>();

    /** Уже выданное имя (−1, если имя ещё не присвоено). */
    public int getNameIndex(String key)
    {
        return villageNames.getOrDefault(key, -1);
    }

    /** Выдаёт случайный свободный индекс имени (из 100) и закрепляет его за ключом. */
    public int assignName(String key, RandomSource random)
    {
        // A key that already has an index keeps it, and the data is not marked dirty again.
        Integer existing = villageNames.get(key);
        if (existing != null) return existing;

        // Every assigned index counts as taken, so each call scans all villages plus the range
        // 0..99.
        Set<Integer> taken = new HashSet<>(villageNames.values());
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < VillageNames.COUNT; i++)
            if (!taken.contains(i)) free.add(i);
        // Все индексы заняты — берём любой, повторы допустимы.
        int idx = free.isEmpty()
                ? random.m_188503_(VillageNames.COUNT)
                : free.get(random.m_188503_(free.size()));
        // The data is marked dirty right after the put so a new index is saved.
        villageNames.put(key, idx);
        m_77762_();
        return idx;
    }

    /** Берёт хранилище деревни, при отсутствии создаёт. Ключ строится из якорной позиции. */
    public NonNullList<ItemStack> getStorage(BlockPos anchor)
    {
        // The data is marked dirty only when a new 27-slot list is created. Edits to the returned
        // live list are not marked dirty here.
        return storages.computeIfAbsent(keyOf(anchor), k ->
        {
            m_77762_();
            return NonNullList.m_122780_(STORAGE_SIZE, ItemStack.f_41583_);
        });
    }

    /** Без создания: хранилище по ключу (не помечает данные грязными). */
    public NonNullList<ItemStack> peekStorage(String key)
    {
        // This returns null for a village whose storage was never created. Readers use it so that
        // looking at stats does not create empty storage.
        return storages.get(key);
    }

    /** Цель телепорта по ключу якоря (null — если не задана). */
    public BlockPos getTeleport(String key)
    {
        return teleports.get(key);
    }

    /** Задаёт (или очищает, если null) телепорт. */
    public void setTeleport(String key, BlockPos pos)
    {
        if (pos == null)
        {
            // The data is marked dirty only if a target was actually removed.
            if (teleports.remove(key) != null) m_77762_();
        }
        else
        {
            teleports.put(key, pos);
            m_77762_();
        }
    }

    /** Возвращает общее хранилище деревень (всегда из верхнего мира). */
    public static VillageSavedData get(ServerLevel level)
    {
        // This always resolves through the overworld, so every dimension shares one instance. Keys
        // carry no dimension, so equal coordinates in different dimensions map to the same village
        // entry.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        DimensionDataStorage storage = overworld.m_8895_();

        return storage.m_164861_(
                VillageSavedData::load,
                VillageSavedData::new,
                DATA_NAME
        );
    }

    private static String keyOf(BlockPos anchor)
    {
        // The key format is "x:y:z", so (10, 64, -3) gives "10:64:-3". The minus sign does not
        // clash with the ':' separator.
        return anchor.m_123341_() + ":" + anchor.m_123342_() + ":" + anchor.m_123343_();
    }

    /** Публичный anchorKey, совпадающий с ключом в хранилище. */
    public static String anchorKey(BlockPos anchor)
    {
        // This must stay identical to keyOf, because all maps are indexed by this string.
        return keyOf(anchor);
    }

    /** Возвращает координаты из anchorKey. */
    public static BlockPos posOfKey(String key)
    {
        // A part that is not a number falls back to BlockPos.f_121853_ rather than throwing.
        String[] parts = key.split(":");
        try
        {
            return new BlockPos(
                    Integer.parseInt(parts[0]),
                    Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]));
        }
        catch (NumberFormatException e)
        {
            return BlockPos.f_121853_;
        }
    }

    /** Зафиксированный снимок для ключа деревни (null — если ещё не фиксировали). */
    public CompoundTag getSnapshot(String key)
    {
        return statSnapshots.get(key);
    }

    /** Фиксирует снимок для ключа деревни. */
    public void saveSnapshot(String key, CompoundTag snap)
    {
        // The tag is stored as given, not copied.
        statSnapshots.put(key, snap);
        m_77762_();
    }

    /** Удаляет снимок. */
    public void removeSnapshot(String key)
    {
        if (statSnapshots.remove(key) != null) m_77762_();
    }

    /** Последняя деревня игрока (null — если нет). */
    public String getLastVillage(UUID id)
    {
        return lastVillage.get(id);
    }

    public void setLastVillage(UUID id, String key)
    {
        // Map.put returns the previous value, so the data is marked dirty only when the village
        // changes. key must not be null.
        if (!key.equals(lastVillage.put(id, key))) m_77762_();
    }

    /** Сбросить привязку игрока к деревне. */
    public void clearLastVillage(UUID id)
    {
        if (lastVillage.remove(id) != null) m_77762_();
    }

    /** +1 к счёту убийств для ключа якоря деревни. */
    public void addGuardKill(String key)
    {
        // A missing key starts at 1.
        guardKills.merge(key, 1, Integer::sum);
        m_77762_();
    }

    public int getGuardKills(String key)
    {
        return guardKills.getOrDefault(key, 0);
    }

    /** Принимает ли хранилище предмет: только непустые блоки. */
    public static boolean isAcceptedMaterial(ItemStack stack)
    {
        // Empty stacks and non-block items are rejected.
        return !stack.m_41619_() && stack.m_41720_() instanceof BlockItem;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag)
    {
        CompoundTag storagesTag = new CompoundTag();
        for (Map.Entry<String, NonNullList<ItemStack>> entry : storages.entrySet())
        {
            ListTag listTag = new ListTag();
            for (ItemStack stack : entry.getValue())
            {
                // Every slot is written, including empty ones, so the list position equals the
                // slot index that load relies on.
                listTag.add(stack.m_41739_(new CompoundTag()));
            }
            CompoundTag one = new CompoundTag();
            one.m_128365_("Items", listTag);
            storagesTag.m_128365_(entry.getKey(), one);
        }
        tag.m_128365_("Storages", storagesTag);

        CompoundTag snaps = new CompoundTag();
        for (Map.Entry<String, CompoundTag> e : statSnapshots.entrySet())
            snaps.m_128365_(e.getKey(), e.getValue());
        tag.m_128365_("StatSnapshots", snaps);

        CompoundTag kills = new CompoundTag();
        for (Map.Entry<String, Integer> e : guardKills.entrySet())
            kills.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("GuardKills", kills);

        ListTag lastTag = new ListTag();
        for (Map.Entry<UUID, String> e : lastVillage.entrySet())
        {
            CompoundTag one = new CompoundTag();
            // The UUID is written here and read back in load with the matching UUID accessor. Both
            // sides must change together.
            one.m_128362_("Player", e.getKey());
            one.m_128359_("Village", e.getValue());
            lastTag.add(one);
        }
        tag.m_128365_("LastVillage", lastTag);

        CompoundTag tps = new CompoundTag();
        for (Map.Entry<String, BlockPos> e : teleports.entrySet())
        {
            BlockPos tp = e.getValue();
            CompoundTag one = new CompoundTag();
            one.m_128405_("X", tp.m_123341_());
            one.m_128405_("Y", tp.m_123342_());
            one.m_128405_("Z", tp.m_123343_());
            tps.m_128365_(e.getKey(), one);
        }
        tag.m_128365_("Teleports", tps);

        CompoundTag names = new CompoundTag();
        for (Map.Entry<String, Integer> e : villageNames.entrySet())
            names.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("VillageNames", names);

        return tag;
    }

    /** Восстанавливает данные из NBT. */
    public static VillageSavedData load(CompoundTag tag)
    {
        VillageSavedData data = new VillageSavedData();

        CompoundTag storagesTag = tag.m_128469_("Storages");
        for (String key : storagesTag.m_128431_())
        {
            CompoundTag one = storagesTag.m_128469_(key);
            // Type 10 selects a list of compound tags. Entries of any other type yield an empty
            // list.
            ListTag listTag = one.m_128437_("Items", 10);
            NonNullList<ItemStack> inv = NonNullList.m_122780_(STORAGE_SIZE, ItemStack.f_41583_);
            // Entries past slot 27 are dropped, and a shorter list leaves the remaining slots
            // empty.
            for (int i = 0; i < listTag.size() && i < STORAGE_SIZE; i++)
            {
                inv.set(i, ItemStack.m_41712_(listTag.m_128728_(i)));
            }
            data.storages.put(key, inv);
        }

        CompoundTag snaps = tag.m_128469_("StatSnapshots");
        for (String k : snaps.m_128431_())
            data.statSnapshots.put(k, snaps.m_128469_(k).m_6426_());

        CompoundTag kills = tag.m_128469_("GuardKills");
        for (String k : kills.m_128431_())
            data.guardKills.put(k, kills.m_128451_(k));

        ListTag lastTag = tag.m_128437_("LastVillage", 10);
        for (int i = 0; i < lastTag.size(); i++)
        {
            CompoundTag one = lastTag.m_128728_(i);
            data.lastVillage.put(one.m_128342_("Player"), one.m_128461_("Village"));
        }

        // Without a "Teleports" key, the teleport map stays empty.
        if (tag.m_128441_("Teleports"))
        {
            CompoundTag tps = tag.m_128469_("Teleports");
            for (String key : tps.m_128431_())
            {
                CompoundTag one = tps.m_128469_(key);
                BlockPos tp = new BlockPos(one.m_128451_("X"), one.m_128451_("Y"), one.m_128451_("Z"));
                data.teleports.put(key, tp);
            }
        }

        // Without a "VillageNames" key, no names are assigned, and assignName hands out fresh
        // indices.
        if (tag.m_128441_("VillageNames"))
        {
            CompoundTag names = tag.m_128469_("VillageNames");
            for (String k : names.m_128431_())
                data.villageNames.put(k, names.m_128451_(k));
        }

        return data;
    }
}
