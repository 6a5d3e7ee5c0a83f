package host;

import java.util.List;
import java.util.function.Predicate;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Test support for the village jobs: villagers, a headman at a bell, the voevoda title, menu and screen clicks. */
public final class TestVillage {
    private TestVillage() {}

    public static Villager villager(ExampleHost host, BlockPos at) {
        return TestMobs.spawn(host, EntityType.VILLAGER, at);
    }

    /** A bell at {@code bell} and a villager two blocks east of it who holds the headman tag, as a saved village has. */
    public static Villager headman(ExampleHost host, BlockPos bell) {
        host.overworld.m_7731_(bell, Blocks.BELL.m_49966_(), 3);
        Villager v = villager(host, bell.m_7918_(2, 0, 0));
        v.getPersistentData().m_128379_("IsHeadman", true);
        return v;
    }

    public static PlayerProgressionData progression(ServerPlayer player) {
        return player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
    }

    /** Makes the player voevoda of the village at this anchor bell, and of no other. */
    public static PlayerProgressionData voevoda(ExampleHost host, BlockPos anchor) {
        PlayerProgressionData data = progression(host.player);
        data.getVoevodaVillages().clear();
        if (anchor != null) data.addVoevodaVillage(host.overworld.m_46472_().m_135782_().toString(), anchor);
        return data;
    }

    /** Carries a stack from the player's last hotbar slot into slot {@code to} of the open menu, with two clicks. */
    public static void put(ExampleHost host, ItemStack stack, int to) {
        AbstractContainerMenu menu = host.player.f_36096_;
        host.player.m_150109_().m_6836_(8, stack);
        Slot from = menu.f_38839_.stream().filter(s -> s.container == host.player.m_150109_() && s.getContainerSlot() == 8)
                .findFirst().orElseThrow();
        menu.m_150399_(from.index, 0, ClickType.PICKUP, host.player);
        menu.m_150399_(to, 0, ClickType.PICKUP, host.player);
    }

    /** Draws the screen once, then clicks the first button that matches; false when none took the click. */
    public static boolean press(Screen s, Predicate<Button> which) {
        s.m_88315_(new GuiGraphics(), 0, 0, 0);
        for (GuiEventListener c : List.copyOf(s.m_6702_())) {
            if (c instanceof Button b && which.test(b)) return s.m_6375_(b.m_252754_() + 1, b.m_252907_() + 1, 0);
        }
        return false;
    }
}
