// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkHooks;

// A screen over a menu: a panel centred on screen, drawn background, widgets, then labels.
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    // menu, playerInventoryTitle
    protected final T f_97732_;
    protected final Component f_169604_;
    // imageWidth, imageHeight
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    // titleLabelX/Y, inventoryLabelX/Y
    protected int f_97728_ = 8;
    protected int f_97729_ = 6;
    protected int f_97730_ = 8;
    protected int f_97731_ = 166 - 94;
    // leftPos, topPos
    protected int f_97735_;
    protected int f_97736_;
    protected final Inventory inventory;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.inventory = inventory;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    public T getMenu() {
        return f_97732_;
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(f_97735_, f_97736_, 0);
        m_280003_(graphics, mouseX, mouseY);
        pose.m_85849_();
    }

    // renderBg
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    // renderLabels: the title and the inventory title.
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    // renderTooltip for the hovered slot: slots are not drawn here.
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    // Closing sends the close packet: the server player's side of the menu closes too.
    @Override
    public void m_7379_() {
        ServerPlayer serverPlayer = NetworkHooks.localServerPlayer();
        if (serverPlayer != null) serverPlayer.m_6915_();
        super.m_7379_();
    }

    // Once the screen goes away, the client's menu is closed for the player it was opened for.
    @Override
    public void removed() {
        if (inventory == null) return;
        Player player = inventory.f_35978_;
        f_97732_.m_6877_(player);
        if (player.f_36096_ == f_97732_) player.f_36096_ = null;
    }
}
