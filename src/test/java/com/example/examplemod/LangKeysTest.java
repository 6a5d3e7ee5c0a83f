/*
 * Collects every translation key the main code can ask for and checks that the English language
 * file has a text for each one. String literals found by scanning the sources are combined with
 * key families built from enum values, counts and the block, item and entity registers. The
 * assertion then compares the keys missing from the language file with an empty list.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.threat.ThreatAffix;
import com.example.examplemod.village.VillageNames;
import com.google.gson.JsonParser;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Every translation key the code uses has an English text in assets/pzc/lang/en_us.json. */
class LangKeysTest {
    // A key-shaped string literal with a "pzc" part: keys reach the translation calls directly or
    // through constants, helpers and key mappings. Prefixes ending in "." or "_" are built on.
    private static final Pattern KEY = Pattern.compile("\"([A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+)\"");

    @Test
    void everyKeyHasAnEnglishText() throws IOException {
        Set<String> keys = new TreeSet<>();
        // The basedir property lets the build point the walk at the project root; without it, the
        // current directory is used.
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("basedir", "."), "src/main/java"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                Matcher m = KEY.matcher(Files.readString(file));
                while (m.find()) {
                    // Keeps only literals where "pzc" is a whole dot-separated part:
                    // "gui.pzc.config.save" and "pzc.grace.start" pass, while a prefix such as
                    // "item.pzc.guard_bow_" is dropped because its full keys are added below.
                    if (m.group(1).matches("(.*\\.)?pzc(\\..*)?") && !m.group(1).endsWith("_")) keys.add(m.group(1));
                }
            }
        }
        // The built families.
        for (int i = 0; i < VillageNames.COUNT; i++) keys.add("village.pzc.name." + i);
        // Skill keys take the skill's id, and affix keys take the lower-cased enum name; the NONE
        // affix gets no key.
        for (SkillType skill : SkillType.values()) keys.add("skill.pzc." + skill.getId());
        for (ThreatAffix affix : ThreatAffix.values()) {
            if (affix != ThreatAffix.NONE) keys.add("affix.pzc." + affix.name().toLowerCase(java.util.Locale.ROOT));
        }
        // Bows and shields each have levels 1 to 4, giving eight keys, for example
        // item.pzc.guard_bow_3.
        for (int level = 1; level <= 4; level++) {
            keys.add("item.pzc.guard_bow_" + level);
            keys.add("item.pzc.guard_shield_" + level);
        }
        // Names of what the registers hold: a block's item takes the block's name.
        Set<String> blocks = new TreeSet<>();
        ModBlocks.BLOCKS.getEntries().forEach(b -> blocks.add(b.getId().getPath()));
        blocks.forEach(b -> keys.add("block.pzc." + b));
        // An item whose path matches a block's path is covered by the block key and gets no item
        // key of its own.
        for (RegistryObject<?> item : ModItems.ITEMS.getEntries()) {
            if (!blocks.contains(item.getId().getPath())) keys.add("item.pzc." + item.getId().getPath());
        }
        ModEntities.ENTITY_TYPES.getEntries().forEach(e -> keys.add("entity.pzc." + e.getId().getPath()));

        Set<String> texts;
        // The language file is read from the classpath, so it must be present among the test
        // resources.
        try (var in = getClass().getResourceAsStream("/assets/pzc/lang/en_us.json")) {
            texts = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().keySet();
        }
        List<String> missing = keys.stream().filter(k -> !texts.contains(k)).toList();
        // Comparing against an empty list makes a failure print exactly the keys that have no
        // text.
        assertEquals(List.of(), missing);
    }
}
