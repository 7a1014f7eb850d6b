package com.unity3d.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONArray;

/**
 * Stand-in for the game's C# scripts, the part of Unity that calls the SDK: each line of a calls
 * file is one JSON array, "Class.method" of a public static method under com.games.gp.sdks, then
 * its arguments. Each call runs on the calling (main) thread, then settle lets the app's threads
 * and main looper run until quiet; the return value is printed, and the messages the app sends
 * to Unity are printed by UnityPlayer as they come.
 */
public class UnityScript {

    public static void play(Reader calls, PrintStream out, Runnable settle) throws Exception {
        BufferedReader reader = new BufferedReader(calls);
        String line;
        while ((line = reader.readLine()) != null) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            JSONArray call = new JSONArray(line);
            String name = call.getString(0);
            int dot = name.lastIndexOf('.');
            Class<?> type = Class.forName("com.games.gp.sdks." + name.substring(0, dot));
            Method method = find(type, name.substring(dot + 1), call.length() - 1);
            Object[] args = new Object[call.length() - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(call.get(i + 1), method.getParameterTypes()[i]);
            }
            out.println("Unity -> " + line.trim());
            Object ret = method.invoke(null, args);
            settle.run();
            if (method.getReturnType() != void.class) {
                out.println("  returned " + ret);
            }
        }
    }

    private static Method find(Class<?> type, String name, int count) throws IOException {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count && Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        throw new IOException("no public static " + type.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(Object value, Class<?> to) {
        if (to == int.class) {
            return ((Number) value).intValue();
        } else if (to == long.class) {
            return ((Number) value).longValue();
        } else if (to == double.class) {
            return ((Number) value).doubleValue();
        } else if (to == boolean.class) {
            return value;
        }
        return value == null || value == org.json.JSONObject.NULL ? null : value.toString();
    }
}
