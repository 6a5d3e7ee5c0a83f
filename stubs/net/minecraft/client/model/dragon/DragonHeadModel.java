// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.model.dragon;

import net.minecraft.client.model.SkullModelBase;
import net.minecraft.client.model.geom.ModelPart;

public class DragonHeadModel extends SkullModelBase {
    private final ModelPart root;

    public DragonHeadModel(ModelPart root) {
        this.root = root;
    }
}
