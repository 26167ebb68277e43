/*
 * Hooks two incoming entity-packet handlers at their start and feeds the tracker. Spawns of the
 * entity type compared at field_6053 pass their id and coordinates to onCartSpawned. Every id in a
 * removal packet goes to onEntityRemoved, whatever its type.
 */
package com.cynevel.mixin;

import com.cynevel.CyneVelClient;

import net.minecraft.class_1299;
import net.minecraft.class_2604;
import net.minecraft.class_2716;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts entity packets to track minecart spawn and removal.
 */
@Mixin(class_634.class)
public class CartEntityMixin {

    @Inject(method = "method_11112(Lnet/minecraft/class_2604;)V", at = @At("HEAD"))
    private void cyneVel$onEntitySpawn(class_2604 packet, CallbackInfo ci) {
        if (CyneVelClient.tracker == null) return;
        // Spawns of other types return here, so onCartSpawned only sees this one type.
        if (packet.method_11169() != class_1299.field_6053) return;
        CyneVelClient.tracker.onCartSpawned(
                packet.method_11167(), packet.method_11175(), packet.method_11174(), packet.method_11176());
    }

    @Inject(method = "method_11095(Lnet/minecraft/class_2716;)V", at = @At("HEAD"))
    private void cyneVel$onEntitiesDestroy(class_2716 packet, CallbackInfo ci) {
        if (CyneVelClient.tracker == null) return;
        for (int id : packet.method_36548()) {
            CyneVelClient.tracker.onEntityRemoved(id);
        }
    }
}
