// Stand-in for Forge's class of this name: only the members this mod calls.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

/** Finds the @Mod.EventBusSubscriber classes in the mod's package and registers them. */
public class AutomaticEventSubscriber {
    public static void inject(Class<?> modClass, IEventBus modBus) {
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> c : scan(modClass)) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(DistExecutor.DIST)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
    }

    /**
     * Collects every class under the mod class's package and its subpackages, from jar or
     * directory roots. Forge instead reads the annotation scan data of the whole mod file, so
     * Forge registers a subscriber outside this package but this stub does not.
     */
    private static List<Class<?>> scan(Class<?> modClass) {
        ClassLoader loader = modClass.getClassLoader();
        String pkgPath = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(pkgPath))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String n = entries.nextElement().getName();
                            if (n.startsWith(pkgPath + "/") && n.endsWith(".class")) names.add(n);
                        }
                    }
                } else {
                    Path root = Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(f -> f.toString().endsWith(".class")).forEach(f ->
                                names.add(pkgPath + "/" + root.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names.stream().distinct().sorted().toList()) {
            String cn = n.substring(0, n.length() - ".class".length()).replace('/', '.');
            try {
                // Classes that fail to load are silently dropped here, while Forge's loader throws
                // when an annotated subscriber class cannot be found.
                out.add(Class.forName(cn, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // a class that cannot load is not a subscriber
            }
        }
        return out;
    }
}
