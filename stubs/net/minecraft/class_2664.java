// Stand-in for Minecraft's explosion packet, server to client (intermediary class_2664): its centre.
package net.minecraft;

public record class_2664(class_243 comp_2883) implements class_2596<Object> {
}
