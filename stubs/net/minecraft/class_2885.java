// Stand-in for Minecraft's use-on-block packet, client to server (intermediary class_2885).
package net.minecraft;

public class class_2885 implements class_2596<Object> {
    private final class_1268 hand;
    private final class_3965 hit;

    public class_2885(class_1268 hand, class_3965 hit) { this.hand = hand; this.hit = hit; }

    public class_1268 method_12546() { return hand; }
    public class_3965 method_12543() { return hit; }
}
