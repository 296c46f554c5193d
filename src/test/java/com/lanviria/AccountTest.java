/*
 * Drives the account screens through Robolectric: sign-up in factivity, the access code in
 * sactivity, due date and baby in tactivity, and profileedit. AppServer starts before each test
 * and answers the screens' requests. The tests then compare its users map with what the screens
 * stored through AppUtility. Replies arrive from other threads, so Device.idleUntil idles the main
 * looper until the expected state appears.
 */
package com.lanviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** Sign-up, access code, due date and profile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Built on the test application, so its getters see what the screens stored and its setters
     * prepare what they read.
     */
    AppUtility apputil = new AppUtility(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test has the server answering.
        AppServer.start();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when the field shows no error, so tests can assert either null or the message.
     */
    static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // Idling lets the spinner's selection listener run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user that the server knows, stored as the sign-up screen stores it. */
    AppServer.User serverUser(String id) {
        AppServer.User user = new AppServer.User();
        user.email = id + "@example.com";
        // Starts at 1234; accessCodeIsCheckedAndResent waits for the server to replace it.
        user.accessCode = "1234";
        AppServer.users.put(id, user);
        apputil.setuid(id);
        apputil.setacesscode("1234");
        return user;
    }

    /**
     * Every field but first name, email and country gets a valid value, so a submit fails only on
     * what the caller picks.
     */
    static factivity signUpForm(String firstName, String email, int country) {
        factivity form = Robolectric.setupActivity(factivity.class);
        type(form, R.id.fname, firstName);
        type(form, R.id.lname, "Lee");
        type(form, R.id.email, email);
        type(form, R.id.p_number, "5551234");
        type(form, R.id.state, "Toronto");
        // The country position picks the province list: position 1 lists Alberta first and
        // position 2 lists Alabama first.
        select(form, R.id.country, country);
        return form;
    }

    @Test
    public void signUpStoresTheUserAndOpensTheAccessCodeScreen() throws Exception {
        // nanoTime makes the email new on each run, so the first sign-up is not refused as a
        // duplicate.
        String email = "mia" + System.nanoTime() + "@example.com";
        final factivity first = signUpForm("Mia", email, 1);
        assertEquals("Alberta", ((Spinner) first.findViewById(R.id.provinceState)).getItemAtPosition(0));
        first.findViewById(R.id.submit).performClick();
        // The screen finishes itself once the server has answered, so waiting for that means the
        // stored values are in place.
        Device.idleUntil(first::isFinishing);

        // The screen stored the uid the server returned, and the server's record is looked up by
        // it.
        AppServer.User user = AppServer.users.get(apputil.getuid());
        assertEquals(email, user.email);
        assertEquals(user.accessCode, apputil.getacesscode());
        assertEquals("Mia Lee", apputil.getname());
        assertEquals(email, apputil.getemail());
        assertEquals("5551234", apputil.getphone());
        assertEquals(sactivity.class.getName(),
                Device.started(first));

        // Same email as the first sign-up, with a different name and country, so the server
        // refuses it.
        factivity again = signUpForm("Ann", email, 2);
        assertEquals("Alabama", ((Spinner) again.findViewById(R.id.provinceState)).getItemAtPosition(0));
        again.findViewById(R.id.submit).performClick();
        Device.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Email already exist.", ShadowToast.getTextOfLatestToast());
        // The refused sign-up leaves the name from the first one stored.
        assertEquals("Mia Lee", apputil.getname());
    }

    @Test
    public void accessCodeIsCheckedAndResent() throws Exception {
        AppServer.User user = serverUser("code-user");
        sactivity second = Robolectric.setupActivity(sactivity.class);
        second.findViewById(R.id.submit_code).performClick();
        // An empty code is rejected as an error on the field itself.
        assertEquals("Please enter code", error(second, R.id.code));
        type(second, R.id.code, "0000");
        second.findViewById(R.id.submit_code).performClick();
        // The toast is read right after the click with no idling, so a wrong code is refused
        // without waiting for a reply.
        assertEquals("Please enter correct Access code.", ShadowToast.getTextOfLatestToast());

        second.findViewById(R.id.resend).performClick();
        // Waits until the server holds a new code and the screen has stored that same code.
        Device.idleUntil(() -> !"1234".equals(user.accessCode) && user.accessCode.equals(apputil.getacesscode()));

        // Typing the new code lets the screen confirm it; the server then marks the user verified
        // and tactivity opens.
        type(second, R.id.code, user.accessCode);
        second.findViewById(R.id.submit_code).performClick();
        Device.idleUntil(second::isFinishing);
        assertTrue(user.verified);
        assertEquals(tactivity.class.getName(),
                Device.started(second));
    }

    @Test
    public void dueDateAndBabyAreSentAndStored() throws Exception {
        AppServer.User user = serverUser("date-user");
        tactivity third = Robolectric.setupActivity(tactivity.class);
        third.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so 4 is May and the due date is sent as 20/5/2027.
        picker.updateDate(2027, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Baby position 3 is the choice that reveals the nickname field.
        select(third, R.id.bname, 3);
        assertEquals(View.VISIBLE, third.findViewById(R.id.nikname).getVisibility());
        type(third, R.id.nikname, "Bean");
        // Background position 2 is sent as Bokeh Blue and stored as R.drawable.bokeh_blue.
        select(third, R.id.bimg, 2);
        third.findViewById(R.id.submit).performClick();
        Device.idleUntil(third::isFinishing);

        assertEquals("20/5/2027", user.dueDate);
        assertEquals("Bean", user.baby);
        assertEquals("Bokeh Blue", user.background);
        assertEquals(20, apputil.getday());
        assertEquals(5, apputil.getmonth());
        assertEquals(2027, apputil.getyear());
        assertEquals(2, apputil.getbackgrounpos());
        assertEquals(R.drawable.bokeh_blue, apputil.getbackgroundid());
        assertEquals(3, apputil.getbabyid());
        assertEquals("Bean", apputil.getnickname());
        assertEquals(MainActivity.class.getName(),
                Device.started(third));
    }

    @Test
    public void profileShowsAndSavesTheStoredValues() {
        // Stored before the screen opens, because profileedit fills its fields from these values.
        apputil.setname("Mia");
        apputil.setemail("mia@example.com");
        apputil.setphone("5551234");
        apputil.setdate(20, 5, 2027);
        apputil.setbabyid(3);
        apputil.setbabyname("", "", "Bean");
        profileedit profile = Robolectric.setupActivity(profileedit.class);
        assertEquals("Mia", ((EditText) profile.findViewById(R.id.fname)).getText().toString());
        // Year, month and day from the stored 20, 5 and 2027, with no zero padding.
        assertEquals("2027-5-20", ((EditText) profile.findViewById(R.id.date)).getText().toString());
        assertEquals("Bean", ((EditText) profile.findViewById(R.id.nikname)).getText().toString());

        type(profile, R.id.fname, "Mia Lee");
        type(profile, R.id.p_number, "5559876");
        type(profile, R.id.nikname, "Peanut butter");
        // Position 4 is stored as R.drawable.bokeh_red.
        select(profile, R.id.bimg, 4);
        profile.findViewById(R.id.submit).performClick();

        // Read with no idling, so the profile stores its values on the click itself.
        assertEquals("Mia Lee", apputil.getname());
        assertEquals("5559876", apputil.getphone());
        assertEquals(2027, apputil.getyear());
        assertEquals(4, apputil.getbackgrounpos());
        assertEquals(R.drawable.bokeh_red, apputil.getbackgroundid());
        assertEquals("Peanut butter", apputil.getnickname());
        assertEquals(MainActivity.class.getName(),
                Device.started(profile));
    }

    /** Each row: field, bad value, its error, good value; the fields before it are good. */
    static void checkFields(Activity form, Object[][] checks) {
        for (Object[] check : checks) {
            // Typing the good value back afterwards lets the next submit get past this field to
            // the row under test.
            type(form, (Integer) check[0], (String) check[1]);
            form.findViewById(R.id.submit).performClick();
            assertEquals(check[2], error(form, (Integer) check[0]));
            type(form, (Integer) check[0], (String) check[3]);
        }
    }

    @Test
    public void eachBadFieldGivesItsErrorAndSendsNothing() {
        // A fresh sign-up form with every field empty.
        factivity form = Robolectric.setupActivity(factivity.class);
        checkFields(form, new Object[][] {
                { R.id.fname, "", "Please enter first name", "Mia" },
                { R.id.lname, "", "Please enter last name", "Lee" },
                { R.id.email, "mia@", "Invalid email address", "mia@example.com" },
                { R.id.p_number, "55512", "Phone number is too short, min 6 character required", "555123" },
                { R.id.state, "", "Please enter city", "Toronto" } });
        // No dialog appeared during any of the submits, so none of the bad forms started a
        // request.
        assertNull(ShadowDialog.getLatestDialog());

        profileedit profile = Robolectric.setupActivity(profileedit.class);
        checkFields(profile, new Object[][] {
                { R.id.fname, "", "Please enter first name", "Mia" },
                { R.id.date, "", "Please Choose any date", "2027-5-20" },
                { R.id.email, "mia.example.com", "Invalid email address", "mia@example.com" },
                { R.id.p_number, "55512", "Phone number is too short, min 6 character required", "555123" } });
        // No screen was opened and the stored name is still empty, so a refused profile saves
        // nothing.
        assertNull(shadowOf(profile).getNextStartedActivity());
        assertEquals("", apputil.getname());
    }
}
