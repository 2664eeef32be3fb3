/*
 * Names the three adrenaline combos the bot can start, each paired with the command string sent to
 * start it.
 */
package velvanix;

public enum Combo {

    BERSERK("xGame.ComboBerserk"),
    SPEED("xGame.ComboSpeed"),
    REGENERATE("xGame.ComboDefensive");

    public final String command;

    private Combo(String command) {
        this.command = command;
    }
}
