// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.ChatFormatting;

// A chat text: literal or translatable (shown through the language files, see net.minecraft.locale.Language).
public interface Component {
    // The plain text with siblings appended.
    String getString();

    // copy: a mutable copy of this text with its style and siblings
    MutableComponent m_6881_();

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    // translatable
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    // translatable with arguments
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    // empty
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    // JSON form of a text, as stored in item display tags.
    class Serializer {
        private Serializer() {
        }

        // toJson
        public static String m_130703_(Component c) {
            return toTree(c).toString();
        }

        // fromJson: the inverse of toJson (null for null input)
        public static MutableComponent fromJson(String json) {
            return json == null ? null : fromTree(JsonParser.parseString(json));
        }

        private static JsonElement toTree(Component c) {
            MutableComponent m = c instanceof MutableComponent mc ? mc : c.m_6881_();
            JsonObject o = new JsonObject();
            if (m.key() == null) {
                o.addProperty("text", m.literal());
            } else {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) {
                        if (a instanceof Component ac) with.add(toTree(ac));
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            }
            for (ChatFormatting f : m.formats()) {
                if (f.isFormat()) o.addProperty(f.getName(), true);
                else o.addProperty("color", f.getName());
            }
            if (!m.siblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : m.siblings()) extra.add(toTree(s));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            // A JSON array throws here; the game reads an array as its first element with the rest
            // appended as siblings.
            JsonObject o = e.getAsJsonObject();
            MutableComponent m;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    args[i] = a.isJsonPrimitive() ? a.getAsString() : fromTree(a);
                }
                m = m_237110_(o.get("translate").getAsString(), args);
            } else {
                // An object with neither translate nor text gives an empty literal here; the game
                // reads keybind, score, selector and nbt contents and rejects other objects.
                m = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            for (ChatFormatting f : ChatFormatting.values()) {
                if (f.isFormat() ? o.has(f.getName()) && o.get(f.getName()).getAsBoolean()
                        : o.has("color") && o.get("color").getAsString().equals(f.getName())) {
                    m.m_130940_(f);
                }
            }
            if (o.has("extra")) {
                for (JsonElement s : o.getAsJsonArray("extra")) m.m_7220_(fromTree(s));
            }
            return m;
        }
    }
}
