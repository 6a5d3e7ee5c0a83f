package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** J02: the config files are written with defaults on a first start and an edited value is read back. */
class PZCConfigTest {
    private static final Path DIR = Paths.get("config");

    static void clearConfigDir() throws IOException {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(DIR); // the game makes its config folder before mods load
    }

    /** Leaves default files and fields behind for the tests that follow in this JVM. */
    @AfterAll
    static void restoreDefaults() throws IOException {
        clearConfigDir();
        PZCConfig.load();
        PZCConfig.load();
    }

    @Test
    void firstLoadWritesDefaultsAndEditedValuesAreReadBack() throws IOException {
        clearConfigDir();
        PZCConfig.load();
        Path common = DIR.resolve("pzc-common.toml");
        assertTrue(Files.exists(common));
        assertTrue(Files.exists(DIR.resolve("pzc-client.toml")));
        String text = Files.readString(common);
        assertTrue(text.contains("spawnIntervalTicks = 300"), text);
        assertTrue(text.contains("#Сложность угрозы мира"), "comments are written");

        // Edit: a new value, a stored warden step of 20, a wrong-typed key and a missing key.
        text = text.replace("spawnIntervalTicks = 300", "spawnIntervalTicks = 123")
                .replaceAll("(?m)^(\\s*)notifyStep = 25$", "$1notifyStep = 20")
                .replace("nightSpawnMultiplier = 1.5", "nightSpawnMultiplier = \"lots\"")
                .replaceAll("(?m)^\\s*citySpawnMultiplier = .*$", "");
        Files.writeString(common, text);
        PZCConfig.spawnIntervalTicks = 1;
        PZCConfig.citySpawnMultiplier = 9.0;
        PZCConfig.load();
        assertEquals(123, PZCConfig.spawnIntervalTicks);
        assertEquals(25, PZCConfig.wardenNotifyStep, "a stored 20 reads back as the default 25");
        assertEquals(20, PZCConfig.guardianNotifyStep, "only the warden step is replaced");
        assertEquals(PZCConfig.DEFAULT_NIGHT_SPAWN_MULTIPLIER, PZCConfig.nightSpawnMultiplier);
        assertEquals(PZCConfig.DEFAULT_CITY_SPAWN_MULTIPLIER, PZCConfig.citySpawnMultiplier);
    }
}
