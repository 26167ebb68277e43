// Stand-in for the part of Fabric Loader that applies mixins. Nothing is woven: a target method of
// a stand-in class calls run(method, point, args), which calls every @Inject handler of the mixin
// classes that the fabric.mod.json files' mixin configs list (common and client) whose method
// string and @At point match, with the arguments and a new CallbackInfo. @Mixin is not kept at run
// time, so the method string (intermediary names are unique) is the key.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Injections {
    private record Handler(Object mixin, Method method) {}

    private static Map<String, List<Handler>> handlers;

    private Injections() {}

    public static void run(String method, String point, Object... args) {
        for (Handler h : handlers().getOrDefault(method + "@" + point, List.of())) {
            Object[] withInfo = new Object[args.length + 1];
            System.arraycopy(args, 0, withInfo, 0, args.length);
            // Passing false for cancellable means no handler can make the target return early,
            // unlike a cancellable Mixin injection.
            withInfo[args.length] = new CallbackInfo(method, false);
            try {
                h.method().invoke(h.mixin(), withInfo);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException re) throw re;
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static synchronized Map<String, List<Handler>> handlers() {
        if (handlers != null) return handlers;
        handlers = new HashMap<>();
        try {
            for (JsonObject mod : FabricLoader.getInstance().modJsons()) {
                if (!mod.has("mixins")) continue;
                for (JsonElement e : mod.getAsJsonArray("mixins")) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString();
                    URL url = Injections.class.getClassLoader().getResource(name);
                    if (url == null) throw new IllegalStateException("Missing mixin config " + name);
                    addConfig(FabricLoader.readJson(url));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return handlers;
    }

    private static void addConfig(JsonObject config) {
        String pkg = config.get("package").getAsString();
        for (String side : new String[] {"mixins", "client"}) {
            if (!config.has(side)) continue;
            for (JsonElement e : config.getAsJsonArray(side)) {
                Object mixin = FabricLoader.newInstance(pkg + "." + e.getAsString());
                for (Method m : mixin.getClass().getDeclaredMethods()) {
                    Inject inject = m.getAnnotation(Inject.class);
                    if (inject == null) continue;
                    m.setAccessible(true);
                    for (String target : inject.method()) {
                        for (At at : inject.at()) {
                            // Only the method string and the @At value select a handler; @At
                            // targets and ordinals are ignored.
                            handlers.computeIfAbsent(target + "@" + at.value(), k -> new ArrayList<>()).add(new Handler(mixin, m));
                        }
                    }
                }
            }
        }
    }
}
