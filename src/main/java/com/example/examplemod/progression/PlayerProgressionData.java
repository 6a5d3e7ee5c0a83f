package com.example.examplemod.progression;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Серверная модель навыков игрока.
 */
public final class PlayerProgressionData {
    private static final String SKILLS_TAG = "skills";
    private static final String VERSION_TAG = "data_version";
    private static final String AGILITY_SPRINT_DISTANCE_TAG = "agility_sprint_distance";
    private static final String VOEVODA_TAG = "voevoda";
    private static final String VOEVODA_VILLAGE_DIM_TAG = "voevoda_dim";
    private static final String VOEVODA_VILLAGE_POS_TAG = "voevoda_pos";
    private static final String VOEVODA_VILLAGES_TAG = "voevoda_villages";
    private static final String ABANDONED_VILLAGES_TAG = "abandoned_villages";
    /**
     * Written to every save but never read back; loading relies on per-key presence checks
     * instead.
     */
    private static final int DATA_VERSION = 5;

    /**
     * reset fills every SkillType with 0, so each skill has an entry from construction on.
     */
    private final Map<SkillType, Integer> points = new EnumMap<>(SkillType.class);
    private double agilitySprintDistance;
    /**
     * Both lists keep insertion order. The add methods reject a repeat of the same dimension and
     * packed position, but loading and copyFrom add entries without that check.
     */
    private final List<VillageKey> voevodaVillages = new ArrayList<>();
    private final List<VillageKey> abandonedVillages = new ArrayList<>();

    public PlayerProgressionData() {
        reset();
    }

    /**
     * Возвращает текущее количество очков выбранного навыка.
     *
     * @param skill вид навыка
     * @return очки навыка в диапазоне 0..48000
     */
    public int getPoints(SkillType skill) {
        Objects.requireNonNull(skill, "skill");
        return points.getOrDefault(skill, 0);
    }

    /**
     * Устанавливает очки навыка, автоматически ограничивая диапазон.
     *
     * @param skill вид навыка
     * @param value запрошенное количество очков
     * @return true, если значение изменилось
     */
    public boolean setPoints(SkillType skill, int value) {
        Objects.requireNonNull(skill, "skill");
        // Clamp to 0..48000 before comparing, so setting 50000 on a skill already at 48000 reports
        // no change.
        int clampedValue = Math.max(0, Math.min(48000, value));
        int previousValue = getPoints(skill);
        if (previousValue == clampedValue) {
            return false;
        }
        points.put(skill, clampedValue);
        return true;
    }

    /**
     * Добавляет очки навыка, автоматически ограничивая результат максимумом 48000.
     *
     * @param skill вид навыка
     * @param amount количество очков для начисления; учитываются только положительные значения
     * @return фактически начисленное количество очков
     */
    public int addPoints(SkillType skill, int amount) {
        Objects.requireNonNull(skill, "skill");
        // Zero and negative amounts are ignored and report 0, so points never decrease here.
        if (amount <= 0) {
            return 0;
        }

        int previousValue = getPoints(skill);
        // Widened to long so a large amount cannot wrap past Integer.MAX_VALUE before the cap. For
        // example, 47000 + 5000 stores 48000 and returns 1000.
        long requestedValue = (long) previousValue + amount;
        int newValue = (int) Math.min(48000L, requestedValue);
        points.put(skill, newValue);
        return newValue - previousValue;
    }

    /**
     * Количество открытых узлов навыка (включая звёзды).
     */
    public int getUnlockedNodeCount(SkillType skill) {
        // One node per 2000 points, so 0..48000 maps to 0..24 nodes. For example, 13500 points
        // give 6 nodes.
        return getPoints(skill) / 2000;
    }

    /**
     * Уровень звезды 0..4.
     */
    public int getStarLevel(SkillType skill) {
        // Every sixth node is a star: 6 nodes give star 1, and 24 nodes give star 4.
        return getUnlockedNodeCount(skill) / 6;
    }

    /**
     * Сколько обычных узлов открыто после вычета звёзд.
     */
    public int getNormalNodeCount(SkillType skill) {
        // For example, 13 nodes contain 2 stars, leaving 11 normal nodes.
        int unlockedNodes = getUnlockedNodeCount(skill);
        int unlockedStars = getStarLevel(skill);
        return unlockedNodes - unlockedStars;
    }

    /**
     * Проверяет полностью открытую звезду 1..4.
     */
    public boolean hasStar(SkillType skill, int starLevel) {
        if (starLevel < 1 || starLevel > 4) {
            return false;
        }
        return getStarLevel(skill) >= starLevel;
    }

    /**
     * Проверяет, открыт ли узел 1..24.
     */
    public boolean isNodeUnlocked(SkillType skill, int nodeNumber) {
        if (nodeNumber < 1 || nodeNumber > 24) {
            return false;
        }
        return getUnlockedNodeCount(skill) >= nodeNumber;
    }

    /**
     * Длина текущего отсчёта спринта Ловкости в блоках.
     */
    public double getAgilitySprintDistance() {
        return agilitySprintDistance;
    }

    /**
     * Сохраняет длину текущего спринта Ловкости.
     * Отрицательные значения исключены, потому что это пройденное расстояние.
     */
    public void setAgilitySprintDistance(double distance) {
        agilitySprintDistance = Math.max(0.0D, distance);
    }

    /**
     * Проверяет полную прокачку навыка.
     */
    public boolean isMaxed(SkillType skill) {
        return getPoints(skill) >= 48000;
    }

    /**
     * Возвращает количество очков, которое нужно получить до следующего узла.
     * Для полностью прокаченного навыка результат всегда равен нулю.
     */
    public int getPointsToNextNode(SkillType skill) {
        // Without this check, 48000 % 2000 = 0 would report a full 2000 still needed.
        if (isMaxed(skill)) {
            return 0;
        }

        // For example, 13500 points are 1500 into the current node, so 500 more are needed.
        int progressWithinNode = getPoints(skill) % 2000;
        return 2000 - progressWithinNode;
    }

    /**
     * Сбрасывает все навыки и дистанцию спринта Ловкости в ноль и очищает списки деревень.
     */
    public void reset() {
        for (SkillType skill : SkillType.values()) {
            points.put(skill, 0);
        }
        agilitySprintDistance = 0.0D;
        voevodaVillages.clear();
        abandonedVillages.clear();
    }

    /**
     * Полностью копирует данные другого экземпляра: очки навыков, дистанцию
     * спринта Ловкости и списки деревень.
     */
    public void copyFrom(PlayerProgressionData other) {
        Objects.requireNonNull(other, "other");
        for (SkillType skill : SkillType.values()) {
            // Goes through setPoints, so copied values are also clamped to 0..48000.
            setPoints(skill, other.getPoints(skill));
        }
        setAgilitySprintDistance(other.getAgilitySprintDistance());
        voevodaVillages.clear();
        // VillageKey is an immutable record, so both instances can share the entries while the
        // lists themselves stay separate.
        voevodaVillages.addAll(other.voevodaVillages);
        abandonedVillages.clear();
        abandonedVillages.addAll(other.abandonedVillages);
    }

    /**
     * Игрок считается Воеводой, если за ним закреплена хотя бы одна деревня.
     *
     * @return true, если список деревень Воеводы не пуст
     */
    public boolean isVoevoda() {
        return !voevodaVillages.isEmpty();
    }

    /**
     * Возвращает закреплённые деревни Воеводы.
     * Список уникален по измерению и позиции деревни.
     *
     * @return изменяемый список ключей деревень
     */
    public List<VillageKey> getVoevodaVillages() {
        // Live list: changes made through it are saved and affect isVoevoda, but they skip the
        // duplicate check in addVoevodaVillage.
        return voevodaVillages;
    }

    /**
     * Возвращает сохранённые заброшенные деревни.
     *
     * @return изменяемый список ключей деревень
     */
    public List<VillageKey> getAbandonedVillages() {
        return abandonedVillages;
    }

    /**
     * Добавляет заброшенную деревню в список, если её там ещё нет.
     *
     * @param dimension ключ измерения Minecraft
     * @param anchor якорная позиция деревни
     */
    public void addAbandonedVillage(String dimension, BlockPos anchor) {
        long packed = anchor.m_121878_();

        // A linear scan keeps entries unique by dimension and packed position.
        for (VillageKey key : abandonedVillages) {
            if (key.dimension().equals(dimension) && key.posLong() == packed) {
                return;
            }
        }

        abandonedVillages.add(new VillageKey(dimension, packed));
    }

    /**
     * Проверяет, находится ли точка возле ранее сохранённой заброшенной
     * деревни (в радиусе 74 блоков).
     *
     * @param dimension ключ измерения Minecraft
     * @param pos позиция спавна или кандидата
     * @return true, если точка находится в радиусе 74 блоков от такой деревни
     */
    public boolean isAbandonedAnchor(String dimension, BlockPos pos) {
        for (VillageKey key : abandonedVillages) {
            if (!key.dimension().equals(dimension)) {
                continue;
            }

            BlockPos bound = key.pos();
            // 5476 is 74 squared, so the squared distance is compared without a square root. Only
            // keys in the same dimension count.
            if (bound.equals(pos) || bound.m_123331_(pos) <= 5476.0D) {
                return true;
            }
        }
        return false;
    }

    /**
     * Добавляет новую деревню в список владений Воеводы.
     * Та же позиция в том же измерении повторно не добавляется.
     *
     * @param dimension ключ измерения Minecraft
     * @param anchor якорная позиция деревни
     */
    public void addVoevodaVillage(String dimension, BlockPos anchor) {
        long packed = anchor.m_121878_();
        for (VillageKey key : voevodaVillages) {
            if (key.dimension().equals(dimension) && key.posLong() == packed) {
                return;
            }
        }
        voevodaVillages.add(new VillageKey(dimension, packed));
    }

    /**
     * Неизменяемый ключ деревни. Позиция хранится как {@link BlockPos#m_121878_()}.
     */
    public record VillageKey(String dimension, long posLong) {

        /**
         * Распаковывает сохранённую long-позицию обратно в {@link BlockPos}.
         *
         * @return позиция деревни
         */
        public BlockPos pos() {
            return BlockPos.m_122022_(posLong);
        }
    }

    /**
     * Сериализует данные в единую NBT-структуру capability.
     *
     * @return NBT с очками навыков, дистанцией спринта и списками деревень
     */
    public CompoundTag serializeNBT() {
        CompoundTag root = new CompoundTag();
        CompoundTag skillsTag = new CompoundTag();

        root.m_128405_(VERSION_TAG, DATA_VERSION);
        for (SkillType skill : SkillType.values()) {
            skillsTag.m_128405_(skill.getId(), getPoints(skill));
        }
        root.m_128365_(SKILLS_TAG, skillsTag);
        root.m_128347_(AGILITY_SPRINT_DISTANCE_TAG, agilitySprintDistance);

        // Empty lists are not written at all. Loading treats a missing list as empty, so a round
        // trip keeps them empty.
        if (!voevodaVillages.isEmpty()) {
            ListTag villagesTag = new ListTag();
            for (VillageKey key : voevodaVillages) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("dim", key.dimension());
                entry.m_128356_("pos", key.posLong());
                villagesTag.add(entry);
            }
            root.m_128365_(VOEVODA_VILLAGES_TAG, villagesTag);
        }

        if (!abandonedVillages.isEmpty()) {
            ListTag abandonedTag = new ListTag();
            for (VillageKey key : abandonedVillages) {
                CompoundTag entry = new CompoundTag();
                entry.m_128359_("dim", key.dimension());
                entry.m_128356_("pos", key.posLong());
                abandonedTag.add(entry);
            }
            root.m_128365_(ABANDONED_VILLAGES_TAG, abandonedTag);
        }

        return root;
    }

    /**
     * Загружает данные из NBT. Отсутствующие записи считаются нулём.
     *
     * @param root сохранённый CompoundTag capability
     */
    public void deserializeNBT(CompoundTag root) {
        // Reset first, so any key that is missing or of the wrong type loads as zero or empty. A
        // null root leaves a cleared instance.
        reset();
        if (root == null) {
            return;
        }

        // NBT type ids: 10 is compound and 3 is int. Stored points still pass through setPoints
        // and are clamped.
        if (root.m_128425_(SKILLS_TAG, 10)) {
            CompoundTag skillsTag = root.m_128469_(SKILLS_TAG);
            for (SkillType skill : SkillType.values()) {
                if (skillsTag.m_128425_(skill.getId(), 3)) {
                    setPoints(skill, skillsTag.m_128451_(skill.getId()));
                }
            }
        }

        // Type 6 is double. Negative stored distances become 0.
        if (root.m_128425_(AGILITY_SPRINT_DISTANCE_TAG, 6)) {
            setAgilitySprintDistance(root.m_128459_(AGILITY_SPRINT_DISTANCE_TAG));
        }

        CompoundTag skillsTag = root.m_128469_(SKILLS_TAG);
        for (SkillType skill : SkillType.values()) {
            if (skillsTag.m_128425_(skill.getId(), 3)) {
                setPoints(skill, skillsTag.m_128451_(skill.getId()));
            }
        }
        // Type 9 is a list, read as compounds (10). The list form takes priority; the single
        // dim/pos pair is read only when no list is stored.
        if (root.m_128425_(VOEVODA_VILLAGES_TAG, 9)) {
            ListTag villagesTag = root.m_128437_(VOEVODA_VILLAGES_TAG, 10);
            for (int i = 0; i < villagesTag.size(); i++) {
                CompoundTag tag = villagesTag.m_128728_(i);
                // Type 8 is string and 4 is long. Entries missing either are dropped, and stored
                // duplicates are kept as they are.
                if (tag.m_128425_("dim", 8) && tag.m_128425_("pos", 4)) {
                    voevodaVillages.add(new VillageKey(tag.m_128461_("dim"), tag.m_128454_("pos")));
                }
            }
        // Формат с единственным ключом деревни Воеводы.
        } else if (root.m_128425_(VOEVODA_VILLAGE_DIM_TAG, 8)
            && root.m_128425_(VOEVODA_VILLAGE_POS_TAG, 4)) {
            voevodaVillages.add(new VillageKey(
                root.m_128461_(VOEVODA_VILLAGE_DIM_TAG),
                root.m_128454_(VOEVODA_VILLAGE_POS_TAG)));
        }

        if (root.m_128425_(ABANDONED_VILLAGES_TAG, 9)) {
            ListTag abandonedTag = root.m_128437_(ABANDONED_VILLAGES_TAG, 10);
            for (int i = 0; i < abandonedTag.size(); i++) {
                CompoundTag tag = abandonedTag.m_128728_(i);
                if (tag.m_128425_("dim", 8) && tag.m_128425_("pos", 4)) {
                    abandonedVillages.add(new VillageKey(tag.m_128461_("dim"), tag.m_128454_("pos")));
                }
            }
        }
    }
}
