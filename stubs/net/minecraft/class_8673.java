// Stand-in for Minecraft's common client network handler (intermediary class_8673). Sending goes
// nowhere; the mod's injections into method_52787 run at HEAD and TAIL.
package net.minecraft;

import net.fabricmc.loader.impl.Injections;

public abstract class class_8673 {
    public void method_52787(class_2596<?> packet) {
        Injections.run("method_52787(Lnet/minecraft/class_2596;)V", "HEAD", packet);
        Injections.run("method_52787(Lnet/minecraft/class_2596;)V", "TAIL", packet);
    }
}
