// Stand-in for Minecraft's render tick counter (intermediary class_9779): only passed through.
package net.minecraft;

public class class_9779 {
}
