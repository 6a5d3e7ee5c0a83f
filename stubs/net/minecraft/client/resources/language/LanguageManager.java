// Stand-in for the game's class of this name: only the members this mod calls.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private String selected = "en_us";

    // getSelected: the language code in use.
    public String m_264236_() {
        return selected;
    }

    public void setSelected(String code) {
        this.selected = code;
    }
}
