/*
 * Stand-in for the game render layer's button manager (the renderer can't be had here): it keeps
 * each button as a plain view in the render's container. There is no render, and getInstance()
 * is null, until createButton puts the first button on a container.
 */
package open.sandbox.core.render.button;

import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public final class ButtonManager {

    private static ButtonManager instance;

    private final ViewGroup container;
    private final SparseArray<ButtonInfo> infos = new SparseArray<>();
    private final SparseArray<View> views = new SparseArray<>();
    private int nextId = 1;

    private ButtonManager(ViewGroup container) {
        this.container = container;
    }

    public static ButtonManager getInstance() {
        return instance;
    }

    /** Puts a button of the type (0 text, 1 image) on the container; answers its id. */
    public static synchronized int createButton(ViewGroup container, int type, ButtonStyle style) {
        if (instance == null || instance.container != container) {
            instance = new ButtonManager(container);
        }
        int id = instance.nextId++;
        View view = type == 1 ? new ImageView(container.getContext()) : new TextView(container.getContext());
        instance.infos.put(id, new ButtonInfo(type, style));
        instance.views.put(id, view);
        container.addView(view);
        instance.apply(view, style);
        return id;
    }

    public ButtonInfo getButtonInfo(int id) {
        return infos.get(id);
    }

    public boolean setButtonVisible(int id, boolean visible) {
        View view = views.get(id);
        if (view == null) {
            return false;
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return true;
    }

    public boolean destroyButton(int id) {
        View view = views.get(id);
        if (view == null) {
            return false;
        }
        container.removeView(view);
        views.remove(id);
        infos.remove(id);
        return true;
    }

    public boolean updateButton(int id, ButtonStyle style, ButtonAnimation animation) {
        View view = views.get(id);
        if (view == null) {
            return false;
        }
        infos.get(id).setStyle(style);
        apply(view, style);
        if (animation != null) {
            view.startAnimation(animation.animation);
        }
        return true;
    }

    private void apply(View view, ButtonStyle style) {
        float d = style.density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                style.width > 0 ? (int) (style.width * d) : ViewGroup.LayoutParams.WRAP_CONTENT,
                style.height > 0 ? (int) (style.height * d) : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) (style.left * d);
        params.topMargin = (int) (style.top * d);
        view.setLayoutParams(params);
        view.setBackgroundColor(style.backgroundColor);
        if (view instanceof TextView) {
            ((TextView) view).setText(style.content);
            ((TextView) view).setTextColor(style.textColor);
        } else if (style.content != null) {
            ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(style.content));
        }
    }
}
