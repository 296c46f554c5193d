/*
 * Checks the two controls of the first-run screen. The terms link opens TermsActivity. Agreeing
 * opens factivity and finishes the screen.
 */
package com.lanviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirsttimeScreenActivityTest {

    @Test
    public void agreeOpensSignUpAndTheLinkOpensTerms() {
        Activity activity = Robolectric.setupActivity(FirsttimeScreenActivity.class);
        activity.findViewById(R.id.tv_firsttimescreen_term).performClick();
        // getNextStartedActivity takes intents in the order they were started, so each click's
        // intent is read before the next click.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());

        activity.findViewById(R.id.img_firsttimescreen_agree).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(factivity.class.getName(), signUp.getComponent().getClassName());
        // Finishing means back does not return to the agreement.
        assertTrue(activity.isFinishing());
    }
}
