// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.world.entity.raid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Raid {
    // getLeaderBannerInstance(): a new ominous banner, a white banner with the raid patterns in
    // its BlockEntityTag and the ominous banner name.
    public static ItemStack m_37779_() {
        ItemStack banner = new ItemStack(Items.WHITE_BANNER);
        ListTag patterns = new ListTag();
        // pattern code and dye colour id: cyan 9, light gray 8, gray 7, black 15
        String[] codes = {"mr", "bs", "cs", "bo", "ms", "hh", "mc", "bo"};
        int[] colors = {9, 8, 7, 8, 15, 8, 8, 15};
        for (int i = 0; i < codes.length; i++) {
            CompoundTag p = new CompoundTag();
            p.m_128359_("Pattern", codes[i]);
            p.m_128405_("Color", colors[i]);
            patterns.add(p);
        }
        banner.m_41698_("BlockEntityTag").m_128365_("Patterns", patterns);
        banner.m_41784_().m_128405_("HideFlags", 32);
        banner.m_41698_("display").m_128359_("Name", "{\"color\":\"gold\",\"translate\":\"block.minecraft.ominous_banner\"}");
        return banner;
    }
}
