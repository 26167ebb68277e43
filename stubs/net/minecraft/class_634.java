// Stand-in for Minecraft's play network handler (intermediary class_634): receiving a packet only
// runs the mod's injections at HEAD and TAIL, since there is no world to apply it to.
package net.minecraft;

import net.fabricmc.loader.impl.Injections;

public class class_634 extends class_8673 {
    public void method_11112(class_2604 packet) { receive("method_11112(Lnet/minecraft/class_2604;)V", packet); }
    public void method_11095(class_2716 packet) { receive("method_11095(Lnet/minecraft/class_2716;)V", packet); }
    public void method_11124(class_2664 packet) { receive("method_11124(Lnet/minecraft/class_2664;)V", packet); }

    private static void receive(String method, Object packet) {
        Injections.run(method, "HEAD", packet);
        Injections.run(method, "TAIL", packet);
    }
}
