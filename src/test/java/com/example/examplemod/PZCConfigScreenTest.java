/*
 * Drives the config screen the way the mod list's config button opens it, then checks Save, a
 * rejected number, Reset followed by Cancel, and which fields Reset restores. JUnit builds a new
 * instance for each test, so every test gets a fresh host and a snapshot of PZCConfig's public
 * static non-final fields. After each test, restore writes those values back and saves them, so
 * edits made by one test never reach the next.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.ExampleHost;
import host.TestVillage;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J03: the mod list's config button opens PZCConfigScreen; Save, Reset, Cancel and a bad number. */
class PZCConfigScreenTest {
    private final ExampleHost host = ExampleHost.start();
    private final Map<Field, Object> saved = new HashMap<>();

    PZCConfigScreenTest() throws Exception {
        // getFields sees public fields only, so only public settings are snapshotted, restored and
        // moved.
        for (Field f : PZCConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) saved.put(f, f.get(null));
        }
    }

    @AfterEach
    void restore() throws Exception {
        host.client.m_91152_(null);
        // Values are put back before save so that the config files on disk match the restored
        // fields.
        for (Map.Entry<Field, Object> e : saved.entrySet()) e.getKey().set(null, e.getValue());
        PZCConfig.save();
    }

    private Screen open() {
        // The screen comes from the factory registered with the mod loading context, with a null
        // parent, which is why closing it leaves no screen.
        host.client.m_91152_(ModLoadingContext.get().getExtension(ConfigScreenHandler.ConfigScreenFactory.class)
                .orElseThrow().screenFunction().apply(host.client, null));
        return host.client.f_91080_;
    }

    /** The box of list row i: row 0 is the spawn header, 1 the night multiplier, 3 the spawn interval. */
    private static EditBox box(Screen s, int row) {
        var list = (ContainerObjectSelectionList<?>) s.m_6702_().stream().filter(c -> c instanceof ContainerObjectSelectionList).findFirst().orElseThrow();
        // The first child of a row's entry is taken to be its EditBox; a row layout that puts
        // something else first would make this cast fail.
        return (EditBox) list.m_6702_().get(row).m_6702_().get(0);
    }

    private static void click(Screen s, String key) {
        // Presses the button whose message is a translatable component with exactly this key and
        // fails the test if no such button is found.
        assertTrue(TestVillage.press(s, b -> key.equals(((MutableComponent) b.m_6035_()).key())), key);
    }

    private static String file(String name) throws Exception {
        return Files.readString(Path.of("config", name));
    }

    @Test
    void saveWritesTheEditedValueToBothFiles() throws Exception {
        // Row 3 holds the spawn interval; 450 must reach the field and both files after Save.
        box(open(), 3).m_94144_("450");
        click(host.client.f_91080_, "gui.pzc.config.save");
        assertEquals(450, PZCConfig.spawnIntervalTicks);
        assertTrue(file("pzc-common.toml").contains("spawnIntervalTicks = 450"));
        assertTrue(file("pzc-client.toml").contains("spawnIntervalTicks = 450"));
        assertNull(host.client.f_91080_, "back to the mod list");
    }

    @Test
    void badNumberCancelAndReset() throws Exception {
        String interval = String.valueOf(PZCConfig.spawnIntervalTicks), before = file("pzc-common.toml");
        Screen s = open();
        box(s, 3).m_94144_("451");
        // Row 1 gets "1.2.3", which is not a number, so Save must reject the whole form, including
        // the valid 451 in row 3.
        box(s, 1).m_94144_("1.2.3");
        click(s, "gui.pzc.config.save");
        assertSame(s, host.client.f_91080_, "a bad number keeps the screen open");
        assertEquals(interval, String.valueOf(PZCConfig.spawnIntervalTicks));
        // After the rejection, every box is filled again from the current config, so row 3 shows
        // the old interval rather than 451.
        assertEquals(interval, box(s, 3).m_94155_(), "boxes refilled from the config");
        click(s, "gui.pzc.config.reset");
        click(s, "gui.pzc.config.cancel");
        assertNull(host.client.f_91080_);
        // The file is compared byte for byte with its state before the screen was opened.
        assertEquals(before, file("pzc-common.toml"), "Cancel after Reset writes nothing");

        // Every field, moved off its default: Reset and Save bring back those the screen shows and leave the rest.
        Map<Field, Object> moved = new HashMap<>();
        for (Field f : saved.keySet()) {
            Object v = f.get(null);
            // Integers are moved by 1, doubles by 0.5 and booleans flipped; any other type keeps
            // its value, so it cannot show whether Reset touched it.
            moved.put(f, v instanceof Integer i ? (Object) (i + 1) : v instanceof Double d ? (Object) (d + 0.5) : v instanceof Boolean b ? !b : v);
            f.set(null, moved.get(f));
        }
        click(open(), "gui.pzc.config.reset");
        click(host.client.f_91080_, "gui.pzc.config.save");
        List<String> wrong = new ArrayList<>();
        for (Field f : saved.keySet()) {
            // Derives the default constant's name from the field's: spawnIntervalTicks becomes
            // DEFAULT_SPAWN_INTERVAL_TICKS, and BLOOD_MOON is merged into BLOODMOON to match how
            // those constants are spelled.
            String name = "DEFAULT_" + f.getName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase().replace("BLOOD_MOON", "BLOODMOON");
            // Fields matching this pattern are not on the screen, so after Reset and Save they
            // must still hold their moved values; all other fields must equal their defaults.
            Object want = f.getName().matches("vertical.*|spawnVerticalRange|zombieFollowDistance|tierChance.*|threatWardenSonicDmg|.*(Goal|NotifyStep|MinStage)")
                    ? moved.get(f) : PZCConfig.class.getField(name).get(null);
            if (!want.equals(f.get(null))) wrong.add(f.getName() + "=" + f.get(null) + " not " + want);
        }
        assertTrue(wrong.isEmpty(), "not reset, or reset though not on the screen: " + wrong);
    }
}
