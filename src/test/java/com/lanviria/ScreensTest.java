/*
 * Checks the screens that only show content or move between screens: the terms rows, the FAQ list
 * and its toggling answers, the instruction manual, and the week pages in both modes. It also
 * checks the database they read, the footer and every More button. setUp clears the folder and the
 * copied database, so each test copies it afresh. pages() and page() build week pages without
 * showing them.
 */
package com.lanviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Terms, FAQs, instruction manual, week by week, footer and More. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void termsListTheTwelveSections() {
        TermsActivity terms = Robolectric.setupActivity(TermsActivity.class);
        RecyclerView list = (RecyclerView) terms.findViewById(R.id.mRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(12, adapter.getItemCount());
        // Creating and binding a holder by hand lets any position be checked without laying out
        // the list.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        // Position 4 holds section 5, since sections are numbered from 1.
        adapter.bindViewHolder(row, 4);
        assertEquals("5. Terms & Conditions", Device.text(row.itemView, R.id.tv_header));
        assertEquals(terms.Desc[4], Device.text(row.itemView, R.id.tv_desc));
        adapter.bindViewHolder(row, 11);
        assertEquals("12. Disclaimer of Warranties", Device.text(row.itemView, R.id.tv_header));
    }

    @Test
    public void faqAnswerShowsAndHides() {
        FaqsActivity faqs = Robolectric.setupActivity(FaqsActivity.class);
        ListView list = (ListView) faqs.findViewById(R.id.faqlist);
        assertEquals(10, list.getCount());
        // Row 9, the last of ten, gets a view of its own from the adapter.
        View row = list.getAdapter().getView(9, null, list);
        String[] answers = faqs.getResources().getStringArray(R.array.answerarray);
        assertEquals(faqs.getResources().getStringArray(R.array.quearray)[9], Device.text(row, R.id.que));
        assertEquals(answers[9], Device.text(row, R.id.anstxt));
        View answer = row.findViewById(R.id.ans);
        assertEquals(View.GONE, answer.getVisibility());
        // A click on the question shows the answer and a click on the answer hides it.
        row.findViewById(R.id.que).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void instructionManualLoadsAndDismisses() {
        Activity manual = Robolectric.setupActivity(InstructionManualActivity.class);
        manual.findViewById(R.id.dismissBtn).performClick();
        assertTrue(manual.isFinishing());
    }

    static PagerAdapter pages(boolean isadvice) {
        // Builds WeekActivity with the isadvice extra and returns its pager's adapter.
        return ((ViewPager) Robolectric.buildActivity(WeekActivity.class, new Intent().putExtra("isadvice", isadvice))
                .setup().get().findViewById(R.id.weekpager)).getAdapter();
    }

    static View page(PagerAdapter pages, int position) {
        // instantiateItem needs a container; a new ViewPager serves, and the page view comes back.
        return (View) pages.instantiateItem(new ViewPager(RuntimeEnvironment.getApplication()), position);
    }

    @Test
    public void weekPagesStartAtThePregnancyWeekOfTheDueDate() {
        Calendar due = Calendar.getInstance();
        // Due date 12 weeks from today; month + 1 because Calendar months start at 0 and setdate
        // takes 1 to 12, as in May = 5.
        due.add(Calendar.WEEK_OF_YEAR, 12);
        new AppUtility(RuntimeEnvironment.getApplication()).setdate(due.get(Calendar.DAY_OF_MONTH),
                due.get(Calendar.MONTH) + 1, due.get(Calendar.YEAR));
        PagerAdapter baby = pages(true);
        // 12 weeks to go, or 13 where the days left over round the count up.
        int count = baby.getCount();
        assertTrue(count == 12 || count == 13);
        View first = page(baby, 0);
        // Pages run to week 40, so the first page is week 41 - count: 12 pages start at week 29.
        assertEquals("Pregnancy Week #" + (41 - count), Device.text(first, R.id.textView2));
        assertTrue(Device.text(first, R.id.tv_diary_babatext).startsWith("Week " + (41 - count) + ": your baby text\n\n****"));
        // In baby mode the advice text is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.tv_diary_advicetext).getVisibility());
        // The last page in advice mode is week 40 and shows the advice text.
        View last = page(pages(false), count - 1);
        assertEquals("Pregnancy Week #40", Device.text(last, R.id.textView2));
        assertTrue(Device.text(last, R.id.tv_diary_advicetext).startsWith("Week 40: health advice"));
    }

    @Test
    public void databaseGivesTheWeekTextsAndKeepsAnswers() throws Exception {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // Copies the bundled database first so the queries find their tables.
        db.createDataBase();
        assertEquals("Week 5: your baby text", db.getbabytext("5"));
        assertEquals("Week 5: health advice", db.getadvicetext("5"));
        assertEquals("Week 5: question of the week", db.getquestiontext("5"));
        db.addanswer(5, "Yes");
        assertEquals("Yes", db.getanswer("5"));
        // Week 6 has no stored answer and gives an empty string.
        assertEquals("", db.getanswer("6"));
    }

    @Test
    public void footerAndMoreReachEveryScreen() {
        FaqsActivity faqs = Robolectric.setupActivity(FaqsActivity.class);
        int[] items = { R.id.img_footer_monitor, R.id.img_footer_logs, R.id.img_footer_faqs, R.id.img_footer_more };
        Class<?>[] screens = { MainActivity.class, LogsActivity.class, FaqsActivity.class, MoreActivity.class };
        for (int i = 0; i < items.length; i++) {
            ((View) faqs.findViewById(items[i]).getParent()).performClick();
            assertEquals(screens[i].getName(), Device.started(faqs));
        }

        MoreActivity more = Robolectric.setupActivity(MoreActivity.class);
        more.findViewById(R.id.btn_more_order).performClick();
        // The order button opens Constant.Web_URL with ACTION_VIEW rather than a screen of the
        // app.
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Constant.Web_URL), store.getData());
        int[] buttons = { R.id.btn_more_profile, R.id.btn_more_manual, R.id.btn_more_terms };
        screens = new Class<?>[] { profileedit.class, InstructionManualActivity.class, TermsActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Device.started(more));
        }
        // Baby and advice both open WeekActivity and differ only in the isadvice extra.
        more.findViewById(R.id.btn_more_baby).performClick();
        // The default false makes a missing extra fail this check.
        assertTrue(shadowOf(more).getNextStartedActivity().getBooleanExtra("isadvice", false));
        more.findViewById(R.id.btn_more_advice).performClick();
        Intent advice = shadowOf(more).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), advice.getComponent().getClassName());
        // The default true makes a missing extra fail here, so false must have been sent.
        assertFalse(advice.getBooleanExtra("isadvice", true));
    }
}
