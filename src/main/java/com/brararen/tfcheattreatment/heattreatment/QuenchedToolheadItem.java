/*
 * Item for quenched toolheads that adds only client rendering, handing the extensions from
 * HeatTreatmentClientVisuals to the consumer passed to initializeClient.
 */
package com.brararen.tfcheattreatment.heattreatment;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class QuenchedToolheadItem extends Item {
    public QuenchedToolheadItem(Properties properties) {
        super(properties);
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(HeatTreatmentClientVisuals.quenchedToolheadExtensions());
    }
}
