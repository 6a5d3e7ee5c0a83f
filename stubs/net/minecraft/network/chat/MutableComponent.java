// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// A text with its formatting and appended siblings.
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    // Host accessors: literal text (null for a translatable), key, args, formats, siblings.
    public String literal() { return literal; }
    public String key() { return key; }
    public Object[] args() { return args; }
    public List<ChatFormatting> formats() { return Collections.unmodifiableList(formats); }
    public List<Component> siblings() { return Collections.unmodifiableList(siblings); }

    // append
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // append(String)
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting f) {
        // a new colour replaces the old one; style flags add up
        if (!f.isFormat()) formats.removeIf(o -> !o.isFormat());
        if (!formats.contains(f)) formats.add(f);
        return this;
    }

    // withStyle(ChatFormatting...)
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(literal, key, args.clone());
        c.formats.addAll(formats);
        siblings.forEach(s -> c.siblings.add(s.m_6881_()));
        return c;
    }

    // The text as the client shows it: a translatable through the language files, with its args
    // put in at %s, %d and %1$s; a key with no text reads as its key and args.
    @Override
    public String getString() {
        return text(true);
    }

    // Host: the text untranslated, each translatable as its key and args (as the host records
    // what a player is sent).
    public String untranslated() {
        return text(false);
    }

    private String text(boolean translate) {
        StringBuilder sb = new StringBuilder();
        String pattern = translate && key != null ? Language.get(key) : null;
        if (key == null) {
            sb.append(literal);
        } else if (pattern != null) {
            Matcher m = ARG.matcher(pattern);
            int next = 0;
            while (m.find()) {
                int i = m.group(2).equals("%") ? -1 : m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                String arg = i < 0 ? "%" : i < args.length ? arg(args[i], true) : m.group();
                m.appendReplacement(sb, Matcher.quoteReplacement(arg));
            }
            m.appendTail(sb);
        } else {
            sb.append(key);
            for (Object a : args) sb.append(' ').append(arg(a, translate));
        }
        for (Component s : siblings) sb.append(arg(s, translate));
        return sb.toString();
    }

    private static String arg(Object a, boolean translate) {
        return a instanceof MutableComponent c ? c.text(translate) : String.valueOf(a);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.literal, literal)
                && java.util.Objects.equals(m.key, key) && Arrays.equals(m.args, args)
                && m.formats.equals(formats) && m.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key, Arrays.hashCode(args), siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
