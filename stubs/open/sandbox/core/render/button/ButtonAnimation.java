/*
 * Stand-in for the game render layer's button animation: an Android animation played on the
 * button's view when it is restyled.
 */
package open.sandbox.core.render.button;

import android.view.animation.Animation;

public class ButtonAnimation {

    public final Animation animation;
    public final long duration;

    public ButtonAnimation(Animation animation, long duration) {
        this.animation = animation;
        this.duration = duration;
    }
}
