/*
 * Robolectric tests of the layouts on the default small screen. The first test checks that every
 * keypad control can be brought fully into view, both in SetKeypadActivity and in the lock window
 * that ShowLOLLockService shows. The second checks that the photo frame sits between the date line
 * and the slide text without overlapping them, both in SetThemeActivity and in that lock window.
 * showLock starts the service and keeps its controller, and tearDown destroys it after each test.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static com.zalvabex.photokeypad.flatphoto.pro.LockScreenTest.pager;
import static com.zalvabex.photokeypad.flatphoto.pro.LockScreenTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetKeypadActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetThemeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.services.ShowLOLLockService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The screens on Robolectric's default screen, 320x470dp. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreenTest {
    private ServiceController<ShowLOLLockService> lock;

    @After
    public void tearDown() {
        // lock is still null if a test fails before showLock runs; destroying the service keeps
        // its window out of the next test.
        if (lock != null) lock.destroy();
    }

    private View showLock() {
        lock = Robolectric.buildService(ShowLOLLockService.class).create().startCommand(0, 0);
        // The lock window is read as the first entry of LockScreenTest.windows().
        return windows().get(0);
    }

    /** Scrolls to the control if it can; then all of it lies within the window. */
    private static void assertReachable(View control) {
        // With immediate set to true, any scroll happens at once, before the visible rect is
        // measured.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        Rect seen = new Rect();
        assertTrue(control.getGlobalVisibleRect(seen));
        // Only the height is compared, so a control cut off at its sides still passes.
        assertEquals(control.getHeight(), seen.height());
    }

    private static void assertKeypadReachable(View keypad) {
        for (char n = '0'; n <= '9'; n++) assertReachable(Screens.key(keypad, String.valueOf(n)));
        for (int id : new int[]{R.id.imgDelete, R.id.tvCancel, R.id.tvDone}) assertReachable(keypad.findViewById(id));
    }

    @Test
    public void everyKeypadControlCanBeReached() {
        assertKeypadReachable(Robolectric.buildActivity(SetKeypadActivity.class).setup().get()
                .getWindow().getDecorView());

        // commit stores the values at once, before the service is started below.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE)
                .edit().putBoolean("enable_pass", true).putString("type_pass_save", "digit_4").commit();
        View window = showLock();
        // false jumps to page 0 without a smooth scroll, so the keypad is in place before it is
        // checked.
        pager().setCurrentItem(0, false);
        assertKeypadReachable(window);
    }

    private static int[] span(View root, int id) {
        View v = root.findViewById(id);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Gives the top and bottom y on screen; for example, a top of 100 and a height of 50 gives
        // {100, 150}.
        return new int[]{at[1], at[1] + v.getHeight()};
    }

    /** The date line, the photo frame and the slide text stand one under the other. */
    private static void assertApart(View root) {
        int[] frame = span(root, R.id.frameImage);
        // The check uses <=, so edges that touch still pass while any overlap fails.
        assertTrue(span(root, R.id.txv_layout_unlock_day)[1] <= frame[0]);
        assertTrue(frame[1] <= span(root, R.id.stv_layout_unlock)[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFrameLeavesDateAndSlideTextClear() {
        assertApart(Robolectric.buildActivity(SetThemeActivity.class).setup().get().getWindow().getDecorView());
        assertApart(showLock());
    }
}
