/*
 * Stand-in for the game render layer's button style (the renderer can't be had here): what a
 * button shows (its text or image) and its colours, size and place, in dp.
 */
package open.sandbox.core.render.button;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

public class ButtonStyle implements Cloneable {

    public String content;
    public int left;
    public int top;
    public int width;
    public int height;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.BLUE;
    public float density = 1f;

    /** The base style with the given content and the values that the JSON names. */
    public static ButtonStyle create(ButtonStyle base, Context context, String content, JSONObject style) {
        base.content = content;
        base.density = context.getResources().getDisplayMetrics().density;
        if (style != null) {
            base.left = style.optInt("left", base.left);
            base.top = style.optInt("top", base.top);
            base.width = style.optInt("width", base.width);
            base.height = style.optInt("height", base.height);
            base.textColor = color(style.optString("textColor"), base.textColor);
            base.backgroundColor = color(style.optString("backgroundColor"), base.backgroundColor);
        }
        return base;
    }

    private static int color(String value, int fallback) {
        return value.isEmpty() ? fallback : Color.parseColor(value);
    }

    @Override
    public ButtonStyle clone() {
        try {
            return (ButtonStyle) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
