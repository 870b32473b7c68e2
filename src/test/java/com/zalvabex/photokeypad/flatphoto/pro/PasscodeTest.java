/*
 * Drives the passcode screens the way a user would. Each test opens an activity, picks a passcode
 * kind from the options dialog, taps keypad keys found by their number and reads the intent the
 * screen starts next. The shared "pre_photoLockscreen" preferences carry the result between
 * screens and back to the assertions, under the keys "pass_save", "type_pass_save", "enable_pass"
 * and "enable_lock". The setting screens pass the entered code to CheckPasscodeActivity in the
 * "pass_code" and "name_type_passcode" extras, and that screen saves it once it is typed again.
 * With an "isDisablePass" or "isDisableLock" extra, the same screen instead checks the saved code
 * before it clears a flag.
 */
package com.zalvabex.photokeypad.flatphoto.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalvabex.photokeypad.flatphoto.pro.Screens.key;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.zalvabex.photokeypad.flatphoto.pro.activitys.ChangesPassActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.CheckPasscodeActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetKeypadActivity;
import com.zalvabex.photokeypad.flatphoto.pro.activitys.SetPasscodeSettingActivity;
import com.zalvabex.photokeypad.flatphoto.pro.services.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screens are expected to write to this file and mode, so reading it right after a click
     * shows what they committed.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("pre_photoLockscreen", Context.MODE_PRIVATE);

    /**
     * Presses one key per character. key walks the decor view tree for the ANumber whose number
     * equals the character, so a character with no key gives null and performClick throws.
     */
    private static void type(Activity a, String code) {
        for (char c : code.toCharArray()) {
            key(a.getWindow().getDecorView(), String.valueOf(c)).performClick();
        }
    }

    /**
     * The options dialog exists only after tvPasscodeOptions is clicked, so getLatestDialog must
     * follow that click before the row with the given id can be pressed.
     */
    private static void option(Activity a, int id) {
        a.findViewById(R.id.tvPasscodeOptions).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * respond to clicks. A null intent leaves Robolectric to build a default one.
     */
    private <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Intent that opens the check screen in one mode, given by the name of a boolean extra such as
     * "isDisableLock".
     */
    private Intent check(String extra) {
        return new Intent(app, CheckPasscodeActivity.class).putExtra(extra, true);
    }

    /**
     * Seeds a code as if one had been set earlier, with both switches on. commit writes
     * synchronously, so the activity opened next already sees it.
     */
    private void savePass(String code, String type) {
        prefs.edit().putString("pass_save", code).putString("type_pass_save", type)
                .putBoolean("enable_pass", true).putBoolean("enable_lock", true).commit();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started intent can be read
     * only once. The caller gets it back to check extras or to open the target screen.
     */
    private Intent started(Activity a, Class<?> c) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void setFourDigitPasscodeThenRemoveIt() {
        SetKeypadActivity set = open(SetKeypadActivity.class, null);
        option(set, R.id.tv4DigitNumeric);
        // No Done press is needed: the fourth digit alone starts the confirmation screen and
        // finishes this one.
        type(set, "1904");
        Intent next = started(set, CheckPasscodeActivity.class);
        assertEquals("1904", next.getStringExtra("pass_code"));
        assertEquals("digit_4", next.getStringExtra("name_type_passcode"));
        assertTrue(set.isFinishing());

        // Reusing the started intent gives the confirmation screen the code and type chosen above.
        CheckPasscodeActivity confirm = open(CheckPasscodeActivity.class, next);
        type(confirm, "1904");
        assertEquals("1904", prefs.getString("pass_save", null));
        assertEquals("digit_4", prefs.getString("type_pass_save", null));
        assertTrue(prefs.getBoolean("enable_pass", false));
        assertTrue(confirm.isFinishing());

        // In disable-pass mode the saved code is checked and only "enable_pass" is cleared.
        CheckPasscodeActivity remove = open(CheckPasscodeActivity.class, check("isDisablePass"));
        type(remove, "1904");
        assertFalse(prefs.getBoolean("enable_pass", true));
        assertTrue(remove.isFinishing());
    }

    @Test
    public void changePasscodeToAlphanumeric() {
        savePass("2580", "digit_4");
        ChangesPassActivity change = open(ChangesPassActivity.class, null);
        // The current code must be typed correctly before the setting screen is started.
        type(change, "2580");
        SetPasscodeSettingActivity setting = open(SetPasscodeSettingActivity.class,
                started(change, SetPasscodeSettingActivity.class));
        option(setting, R.id.tvCustomAlpha);
        ((EditText) setting.findViewById(R.id.edtPass)).setText("cat7");
        View done = setting.findViewById(R.id.tvDone);
        // Typed codes have no fixed length to end on, so the Done button must be visible for the
        // alphanumeric kind.
        assertTrue(done.isShown());
        done.performClick();

        Intent next = started(setting, CheckPasscodeActivity.class);
        assertEquals("cat7", next.getStringExtra("pass_code"));
        assertEquals("alphanumeric", next.getStringExtra("name_type_passcode"));
        CheckPasscodeActivity confirm = open(CheckPasscodeActivity.class, next);
        ((EditText) confirm.findViewById(R.id.edtPass)).setText("cat7");
        confirm.findViewById(R.id.tvDone).performClick();
        assertEquals("cat7", prefs.getString("pass_save", null));
        assertEquals("alphanumeric", prefs.getString("type_pass_save", null));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void keypadLengthLimitsAndDelete() {
        SetKeypadActivity four = open(SetKeypadActivity.class, null);
        option(four, R.id.tv4DigitNumeric);
        // In 4-digit mode the fifth key is refused with a toast. The first four keys already
        // started the confirmation with "1234".
        type(four, "12345");
        assertEquals(app.getString(R.string.Digit_Only_4), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", shadowOf(four).getNextStartedActivity().getStringExtra("pass_code"));

        SetKeypadActivity six = open(SetKeypadActivity.class, null);
        option(six, R.id.tv6DigitNumeric);
        type(six, "123");
        // Delete removes the last digit: "123" becomes "12", and "45" makes "1245". That is four
        // of six digits, so nothing is started yet.
        six.findViewById(R.id.imgDelete).performClick();
        type(six, "45");
        assertNull(shadowOf(six).getNextStartedActivity());
        assertFalse(six.isFinishing());
        type(six, "67");
        // "67" completes "124567", the sixth digit launches the confirmation, and the deleted "3"
        // is absent.
        assertEquals("124567", started(six, CheckPasscodeActivity.class).getStringExtra("pass_code"));
    }

    @Test
    public void typedPasscodeNeedsTextAndHandsItOn() {
        SetKeypadActivity set = open(SetKeypadActivity.class, null);
        option(set, R.id.tvCustomAlpha);
        // Done with an empty field only shows a toast and starts nothing.
        set.findViewById(R.id.tvDone).performClick();
        assertEquals("Input passcode", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(set).getNextStartedActivity());
        ((EditText) set.findViewById(R.id.edtPass)).setText("dog5");
        set.findViewById(R.id.tvDone).performClick();
        Intent next = started(set, CheckPasscodeActivity.class);
        assertEquals("dog5", next.getStringExtra("pass_code"));
        assertEquals("alphanumeric", next.getStringExtra("name_type_passcode"));
    }

    @Test
    public void mismatchedConfirmationIsRefusedAndCleared() {
        // Builds by hand the intent that the set screen would send, so the confirmation can be
        // tested alone.
        Intent confirmIntent = new Intent(app, CheckPasscodeActivity.class)
                .putExtra("pass_code", "1234").putExtra("name_type_passcode", "digit_4");
        CheckPasscodeActivity confirm = open(CheckPasscodeActivity.class, confirmIntent);
        // "1243" has the right length but not the right order, so it is refused and nothing is
        // saved.
        type(confirm, "1243");
        assertEquals("Passcodes do not match, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("pass_save"));
        assertFalse(confirm.isFinishing());
        // The refused entry is cleared. "12", then delete leaves "1", and "234" makes "1234",
        // which matches. If the old digits had stayed, this sequence could not match.
        type(confirm, "12");
        confirm.findViewById(R.id.imgDelete).performClick();
        type(confirm, "234");
        assertEquals("1234", prefs.getString("pass_save", null));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void disableLockNeedsTheSavedPasscode() {
        savePass("1111", "digit_4");
        CheckPasscodeActivity off = open(CheckPasscodeActivity.class, check("isDisableLock"));
        // A wrong code keeps the lock on and stops no service.
        type(off, "1112");
        assertEquals("Wrong passcode, try again", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("enable_lock", false));
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(off.isFinishing());

        // The right code stops LockScreenService and clears only "enable_lock", leaving the
        // passcode itself enabled.
        type(off, "1111");
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("enable_lock", true));
        assertTrue(prefs.getBoolean("enable_pass", false));
        assertTrue(off.isFinishing());
    }

    @Test
    public void cancelAndBackChangeNothing() {
        savePass("1111", "digit_4");
        SetKeypadActivity set = open(SetKeypadActivity.class, null);
        // Two digits are typed and the screen is then cancelled before a full code exists.
        type(set, "12");
        set.findViewById(R.id.tvCancel).performClick();
        assertTrue(set.isFinishing());
        assertNull(shadowOf(set).getNextStartedActivity());

        CheckPasscodeActivity off = open(CheckPasscodeActivity.class, check("isDisableLock"));
        type(off, "11");
        off.findViewById(R.id.tvCancel).performClick();
        assertTrue(off.isFinishing());
        CheckPasscodeActivity remove = open(CheckPasscodeActivity.class, check("isDisablePass"));
        // Back leaves the disable-pass screen like Cancel does. The assertions below check that
        // none of the three screens changed the saved state.
        remove.onBackPressed();
        assertTrue(remove.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("1111", prefs.getString("pass_save", null));
        assertTrue(prefs.getBoolean("enable_pass", false));
        assertTrue(prefs.getBoolean("enable_lock", false));
    }
}
