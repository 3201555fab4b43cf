/*
 * Stand-in for the game render layer's record of one button: its type (0 text, 1 image) and style.
 */
package open.sandbox.core.render.button;

public class ButtonInfo {

    private final int type;
    private ButtonStyle style;

    public ButtonInfo(int type, ButtonStyle style) {
        this.type = type;
        this.style = style;
    }

    public int getType() {
        return type;
    }

    public ButtonStyle getStyle() {
        return style;
    }

    void setStyle(ButtonStyle style) {
        this.style = style;
    }
}
