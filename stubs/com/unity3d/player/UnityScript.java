package com.unity3d.player;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the game's C# scripts, the part of Unity that calls the SDK: each line of a calls
 * file is one JSON array, "Class.method" of a public static method under com.games.gp.sdks (or
 * "Class.getter().method", a method of what that static getter returns), then its arguments.
 * An interface parameter (PayCallback, _Callback) is written null and played by a proxy that
 * prints each call it gets; a parameter of fields (BuyInfo) is a JSON object of them, a List
 * one a JSON array. Each call runs on the calling (main) thread, then settle lets the app's
 * threads and main looper run until quiet; the return value is printed, and the messages the app
 * sends to Unity are printed by UnityPlayer as they come.
 */
public class UnityScript {
    private static final String PACKAGE = "com.games.gp.sdks.";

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
            Object target = null;
            Class<?> type;
            if (name.startsWith("().", dot - 2)) {
                String getter = name.substring(0, dot - 2);
                int g = getter.lastIndexOf('.');
                target = find(Class.forName(PACKAGE + getter.substring(0, g)), getter.substring(g + 1), 0, true).invoke(null);
                type = target.getClass();
            } else {
                type = Class.forName(PACKAGE + name.substring(0, dot));
            }
            Method method = find(type, name.substring(dot + 1), call.length() - 1, target == null);
            Object[] args = new Object[call.length() - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(call.get(i + 1), method.getGenericParameterTypes()[i], out);
            }
            out.println("Unity -> " + line.trim());
            Object ret = method.invoke(target, args);
            settle.run();
            if (method.getReturnType() != void.class) {
                out.println("  returned " + ret);
            }
        }
    }

    private static Method find(Class<?> type, String name, int count, boolean isStatic) throws IOException {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count && Modifier.isStatic(m.getModifiers()) == isStatic) {
                return m;
            }
        }
        throw new IOException("no public " + type.getName() + "." + name + " with " + count + " arguments");
    }

    private static Object convert(Object value, Type type, PrintStream out) throws Exception {
        Class<?> to = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (to == int.class) {
            return ((Number) value).intValue();
        } else if (to == long.class) {
            return ((Number) value).longValue();
        } else if (to == double.class) {
            return ((Number) value).doubleValue();
        } else if (to == boolean.class) {
            return value;
        } else if (value instanceof JSONArray && to == List.class) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).get(i), ((ParameterizedType) type).getActualTypeArguments()[0], out));
            }
            return list;
        } else if (value instanceof JSONObject && to != String.class) {
            Object fields = to.getConstructor().newInstance();
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                Field field = to.getField(it.next());
                field.set(fields, convert(((JSONObject) value).get(field.getName()), field.getGenericType(), out));
            }
            return fields;
        } else if (to.isInterface() && to.getName().startsWith(PACKAGE)) {
            return Proxy.newProxyInstance(to.getClassLoader(), new Class<?>[]{to}, (proxy, m, a) -> {
                List<String> said = new ArrayList<>();
                for (Object arg : a == null ? new Object[0] : a) {
                    said.add(String.valueOf(arg));
                }
                out.println("Unity <- " + to.getSimpleName() + "." + m.getName() + "(" + String.join(", ", said) + ")");
                return null;
            });
        }
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
