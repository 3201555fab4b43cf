/*
 * Invokes RenderButtonApi with JSON arguments against buttons created directly through
 * ButtonManager in a FrameLayout, then checks the callback data and the child view. call() builds
 * a new API object for each invocation and returns what the callback stored, or null when no
 * callback ran before handleApiInvoke returned. The @Before step clears ButtonManager's static
 * instance by reflection, so each test starts with no manager and an earlier test's buttons cannot
 * leak in.
 */
package com.bytedance.bdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiCallbackData;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import open.sandbox.core.render.button.ButtonManager;
import open.sandbox.core.render.button.ButtonStyle;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RenderButtonApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout render = new FrameLayout(app);
    private ApiCallbackData answer;

    private ApiCallbackData call(String args) throws Exception {
        answer = null;
        new RenderButtonApi(new SandboxAppApiRuntime(app), new ApiInfoEntity("operateButton"))
                .handleApiInvoke(new ApiInvokeInfo("operateButton", new JSONObject(args),
                        data -> answer = (ApiCallbackData) data));
        return answer;
    }

    @Before
    public void noRender() throws Exception {
        Field instance = ButtonManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void operatesButtonsById() throws Exception {
        // Android's org.json accepts unquoted keys and single-quoted strings, which keeps these
        // argument literals short; before any button exists, show fails with code 21101.
        assertEquals(21101, call("{buttonId:1,action:'show'}").getErrCode());
        int id = ButtonManager.createButton(render, 0, new ButtonStyle());
        View view = render.getChildAt(0);
        assertTrue(call("{buttonId:" + id + ",action:'hide'}").isOk());
        assertEquals(View.GONE, view.getVisibility());
        // The id is accepted as a string as well, and the action is matched regardless of case.
        assertTrue(call("{buttonId:'" + id + "',action:'SHOW'}").isOk());
        assertEquals(View.VISIBLE, view.getVisibility());
        // update sets the text and style, and the 'fade' value starts an AlphaAnimation on the
        // view.
        ApiCallbackData updated = call("{buttonId:" + id + ",action:'update',buttonType:'text',text:'Go',"
                + "style:{backgroundColor:'#ff0000'},animation:'fade'}");
        assertEquals("operateButton:ok", updated.getErrMsg());
        assertEquals("Go", ((TextView) view).getText().toString());
        assertTrue(view.getAnimation() instanceof AlphaAnimation);
        view.clearAnimation();
        // After the fade is cleared, 'slide' leaves the view with no animation while the text
        // still changes.
        call("{buttonId:" + id + ",action:'update',text:'No',animation:'slide'}");
        assertEquals("No", ((TextView) view).getText().toString());
        assertNull(view.getAnimation());
        // An unknown action produces no callback at all, so call() returns null.
        assertNull(call("{buttonId:" + id + ",action:'spin'}"));
        assertTrue(call("{buttonId:" + id + ",action:'destroy'}").isOk());
        assertEquals(0, render.getChildCount());
        // A destroyed id, a non-numeric id, a missing id and an unknown id all fail.
        assertFalse(call("{buttonId:" + id + ",action:'destroy'}").isOk());
        assertFalse(call("{buttonId:'x',action:'show'}").isOk());
        assertFalse(call("{action:'show'}").isOk());
        assertFalse(call("{buttonId:99,action:'update'}").isOk());
    }

    @Test
    public void imageButtonNeedsAnImage() throws Exception {
        int id = ButtonManager.createButton(render, 1, new ButtonStyle());
        // An image path that cannot be found fails with code 21102, and the message names the
        // path.
        ApiCallbackData failed = call("{buttonId:" + id + ",action:'update',buttonType:'image',image:'/no.png'}");
        assertEquals(21102, failed.getErrCode());
        assertEquals("operateButton:fail image not found: /no.png; ", failed.getErrMsg());
        // With the more-game tag, the config's default image replaces the missing one and becomes
        // the style content; the shared config is set back to null afterwards so later tests see
        // no default.
        MGDataManager.inst().getMoreGameConfig().defaultButtonImage = "/default.png";
        assertTrue(call("{buttonId:" + id + ",action:'update',buttonType:'image',image:'/no.png',"
                + "buttonTag:'more_game_define_btn'}").isOk());
        assertEquals("/default.png", ButtonManager.getInstance().getButtonInfo(id).getStyle().content);
        MGDataManager.inst().getMoreGameConfig().defaultButtonImage = null;
        // With no default image either, the message adds a second reason after the first.
        assertEquals("operateButton:fail image not found: /no.png; no button image", call("{buttonId:" + id
                + ",action:'update',buttonType:'image',image:'/no.png',buttonTag:'more_game_define_btn'}").getErrMsg());
    }
}
