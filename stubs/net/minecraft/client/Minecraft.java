// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

// The client half of the one JVM: its player, level, open screen and the services screens use.
public class Minecraft {
    private static Minecraft instance;

    // player, level, current screen, options, font
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();

    private final Window window = new Window(640, 360);
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher =
            new BlockEntityRenderDispatcher(entityModels);
    private final ParticleEngine particleEngine = new ParticleEngine();
    private ResourceManager resourceManager = ResourceManager.CLASSPATH;

    // getInstance
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // setScreen: the old screen is told it is removed, the new one is sized and initialised.
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null && old != screen) old.removed();
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    // Tasks for the client thread run at once: there is only one thread.
    public void execute(Runnable task) {
        task.run();
    }

    // getSoundManager
    public SoundManager m_91106_() {
        return soundManager;
    }

    // getLanguageManager
    public LanguageManager m_91102_() {
        return languageManager;
    }

    // getResourceManager
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    // getBlockEntityRenderDispatcher
    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    // getEntityModels
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public Window getWindow() {
        return window;
    }

    public ParticleEngine getParticleEngine() {
        return particleEngine;
    }

    // --- Host input: what the window would deliver ---

    // A key press goes to the open screen, or else to the key mappings bound to it.
    public boolean keyPress(int keyCode) {
        if (f_91080_ != null) return f_91080_.m_7933_(keyCode, 0, 0);
        return KeyMapping.pressKey(keyCode);
    }

    public boolean typeText(String text) {
        boolean any = false;
        for (char c : text.toCharArray()) if (f_91080_ != null && f_91080_.charTyped(c, 0)) any = true;
        return any;
    }

    // A frame is drawn first, as it would be before any input arrives, so widgets are in place.
    public boolean mouseClick(double x, double y, int button) {
        if (f_91080_ == null) return false;
        renderScreen((int) x, (int) y);
        return f_91080_ != null && f_91080_.m_6375_(x, y, button);
    }

    public boolean mouseScroll(double x, double y, double delta) {
        if (f_91080_ == null) return false;
        renderScreen((int) x, (int) y);
        return f_91080_ != null && f_91080_.m_6050_(x, y, delta);
    }

    // Draws the open screen once; the returned graphics holds the strings it drew.
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0f);
        return g;
    }
}
