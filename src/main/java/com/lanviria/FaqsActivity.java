/*
 * Shows a list of question and answer pairs taken from two string array resources. Entries are
 * read in parallel by index into faqmodel objects, which resultAdapter feeds to the ListView. The
 * background saved through AppUtility is applied to the main layout when one is set.
 */
package com.lanviria;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class FaqsActivity extends FooterActivity{
    ListView faqlist;
    resultAdapter radpter;
    ArrayList<faqmodel>flist=new ArrayList<faqmodel>();
    LinearLayout mainlayout;
    AppUtility apputil;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqsactivity);
        String[]ans=getResources().getStringArray(R.array.answerarray);
        String[]que=getResources().getStringArray(R.array.quearray);
        apputil=new AppUtility(FaqsActivity.this);
        mainlayout=(LinearLayout)findViewById(R.id.faqs_mainlayout);
        // 0 is the getter's default when nothing is saved, and in that case the layout keeps its
        // own background.
        if (apputil.getbackgroundid() != 0) {
            mainlayout.setBackgroundResource(apputil.getbackgroundid());
        }
        faqlist=(ListView)findViewById(R.id.faqlist);
        // Reads exactly the first 10 entries, so both arrays need at least 10 items; question i is
        // paired with answer i.
        for(int i=0;i<10;i++){
            faqmodel f=new faqmodel();
            f.ans=ans[i];
            f.que=que[i];
            flist.add(f);
        }
        radpter=new resultAdapter(FaqsActivity.this,flist);
   faqlist.setAdapter(radpter);
        
        
    }
}
