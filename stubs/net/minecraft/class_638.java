// Stand-in for Minecraft's client world (intermediary class_638): only the world time, which the
// stand-in client advances once a tick.
package net.minecraft;

public class class_638 {
    long time;

    public long method_75260() { return time; }
}
