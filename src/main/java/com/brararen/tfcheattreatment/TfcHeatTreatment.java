/*
 * Sets the mod up when it is constructed. The mod event bus is passed to each registry holder in
 * turn, and a common-setup listener is attached to that same bus. The heat-treatment event handler
 * goes on the game-wide NeoForge bus instead, so it receives gameplay events rather than mod
 * lifecycle events. Once common setup fires, the bucket and cauldron interaction registration is
 * queued and completion is logged.
 */
package com.brararen.tfcheattreatment;

import com.mojang.logging.LogUtils;
import com.brararen.tfcheattreatment.compat.tfc.TfcBucketCauldronCompat;
import com.brararen.tfcheattreatment.heattreatment.HeatTreatmentEventHandler;
import com.brararen.tfcheattreatment.registry.ModBlocks;
import com.brararen.tfcheattreatment.registry.ModCreativeModeTabs;
import com.brararen.tfcheattreatment.registry.ModDataComponents;
import com.brararen.tfcheattreatment.registry.ModIngredientTypes;
import com.brararen.tfcheattreatment.registry.ModItems;
import com.brararen.tfcheattreatment.registry.ModRecipeSerializers;
import com.brararen.tfcheattreatment.registry.ModRecipeTypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

// 把所有注册与事件总线联动在这里串起来
@Mod(TfcHeatTreatment.MOD_ID)
public final class TfcHeatTreatment {
    public static final String MOD_ID = "tfcheattreatment";
    /**
     * The client entry class logs through this same logger.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

  
    /**
     * NeoForge passes the mod event bus into this constructor, and every registry holder below
     * needs that bus to attach its entries.
     */
    public TfcHeatTreatment(IEventBus modEventBus) {
        // 注册需要的mod注册器, 方块名/物品名/自定义数据
        ModBlocks.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModIngredientTypes.register(modEventBus);
        ModItems.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);
        ModRecipeTypes.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);

        // 注册 公共初始化后流程
        modEventBus.addListener(this::onCommonSetup);
        // NeoForge 主事件总线注册 热处理事件处理器
        HeatTreatmentEventHandler.register(NeoForge.EVENT_BUS);
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // 在主线程中注册桶与炼药锅的交互兼容。
        event.enqueueWork(TfcBucketCauldronCompat::registerCauldronInteractions);

        LOGGER.info("{} common setup complete.", MOD_ID);
    }

}
