/*
 * Checks the main screen's push-settings entry, the global exit that finishes every open activity,
 * and how the push switches update PushController and their button images. The controller is a
 * singleton, so the values it holds outlive one screen. The last part reopens the settings screen
 * to see that the stored states are shown again.
 */
package com.quaviro.fangarden.girls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaviro.fangarden.ViewMain;
import com.quaviro.fangarden.girls.activity.PushSetActivity;
import com.quaviro.starapp.controller.PushController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartAndPushSetTest
{
    private static PushController push()
    {
        return PushController.getInstance();
    }

    private static int bg(PushSetActivity act, int id)
    {
        // Reports which drawable resource the view's background was created from, so the on and
        // off images can be told apart.
        return shadowOf(act.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void startOpensPushSettingsAndExitClosesAll()
    {
        ViewMain main = Robolectric.setupActivity(ViewMain.class);
        main.findViewById(R.id.main_push_set_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushSetActivity.class.getName(), next.getComponent().getClassName());
        PushSetActivity push = Robolectric.buildActivity(PushSetActivity.class, next).setup().get();
        // The static exit call must finish both the main screen and the screen it started.
        ViewMain.exitActivities();
        assertTrue(main.isFinishing());
        assertTrue(push.isFinishing());
    }

    @Test
    public void switchesFlipStoreAndReconcileTheMaster()
    {
        ActivityController<PushSetActivity> ctl = Robolectric.buildActivity(PushSetActivity.class).setup();
        PushSetActivity act = ctl.get();
        // The master switch starts on, and one tap turns chat off and shows its off image.
        assertEquals(R.drawable.push_set_on_btn, bg(act, R.id.push_set_all_btn));
        act.findViewById(R.id.push_set_chat_btn).performClick();
        assertFalse(push().isChatOn());
        assertEquals(R.drawable.push_set_off_btn, bg(act, R.id.push_set_chat_btn));

        // the master sets all five together
        act.findViewById(R.id.push_set_all_btn).performClick();
        assertFalse(push().isAllOn() || push().isUpgradeOn() || push().isAppOn() || push().isGroupMsgOn() || push().isSoundOn());
        act.findViewById(R.id.push_set_all_btn).performClick();
        // A second master tap turns every category back on, for example chat and sound.
        assertTrue(push().isAllOn() && push().isChatOn() && push().isSoundOn());

        // turning the last category off turns the master off
        int[] ids = { R.id.push_set_chat_btn, R.id.push_set_upgrade_btn, R.id.push_set_app_btn, R.id.push_set_msg_btn, R.id.push_set_sound_btn };
        // Each of the five category buttons is tapped once, turning them all off one after
        // another.
        for (int id : ids)
        {
            act.findViewById(id).performClick();
        }
        assertFalse(push().isAllOn());
        assertEquals(R.drawable.push_set_off_btn, bg(act, R.id.push_set_all_btn));
        // one on while the master is off turns it on
        act.findViewById(R.id.push_set_sound_btn).performClick();
        assertTrue(push().isAllOn());
        // The first screen is destroyed before a new one opens, so the states shown next must come
        // from the controller and not from old views.
        ctl.pause().stop().destroy();

        PushSetActivity again = Robolectric.setupActivity(PushSetActivity.class);
        assertEquals(R.drawable.push_set_on_btn, bg(again, R.id.push_set_sound_btn));
        assertEquals(R.drawable.push_set_off_btn, bg(again, R.id.push_set_chat_btn));
        // The title's left icon closes the settings screen.
        again.findViewById(R.id.iv_title_left).performClick();
        assertTrue(again.isFinishing());
    }
}
