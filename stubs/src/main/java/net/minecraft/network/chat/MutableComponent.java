// Stand-in for the game's MutableComponent: a literal text and the formats applied to it.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // A colour replaces the earlier one; BOLD adds to it.
        if (format != ChatFormatting.BOLD) {
            styles.removeIf(style -> style != ChatFormatting.BOLD);
        }
        styles.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            m_130940_(format);
        }
        return this;
    }

    public Set<ChatFormatting> styles() {
        return styles;
    }

    @Override
    public String getString() {
        return text;
    }
}
