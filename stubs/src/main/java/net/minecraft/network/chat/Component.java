// Stand-in for the game's Component: plain text with a style, and its JSON form through Gson.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

/**
 * Gives plain text; its Serializer keeps only the text, one colour and bold, and throws on a
 * colour name outside ChatFormatting, where the game's serializer also handles other content,
 * style fields and hex colours.
 */
public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    class Serializer {
        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.getString());
            if (component instanceof MutableComponent mutable) {
                for (ChatFormatting format : mutable.styles()) {
                    if (format == ChatFormatting.BOLD) {
                        json.addProperty("bold", true);
                    } else {
                        json.addProperty("color", format.name().toLowerCase());
                    }
                }
            }
            return json.toString();
        }

        public static MutableComponent m_130701_(String json) {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            MutableComponent component = new MutableComponent(object.get("text").getAsString());
            JsonElement color = object.get("color");
            if (color != null) {
                component.m_130940_(ChatFormatting.valueOf(color.getAsString().toUpperCase()));
            }
            if (object.has("bold") && object.get("bold").getAsBoolean()) {
                component.m_130940_(ChatFormatting.BOLD);
            }
            return component;
        }
    }
}
