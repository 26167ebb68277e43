// Stand-in for Minecraft's item (intermediary class_1792): items are told apart by identity.
package net.minecraft;

public class class_1792 {
}
