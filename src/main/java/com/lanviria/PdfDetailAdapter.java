/*
 * Supplies pager pages, one per Pdf entry, each showing a week label, an image from assets and one
 * block of text. The isadvice flag, fixed at construction, picks which text field and which
 * TextView every page uses. instantiateItem inflates each page and adds it to the container, and
 * destroyItem removes it. Because getItemPosition returns POSITION_NONE, the pager rebuilds all
 * pages on every data change.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PdfDetailAdapter extends PagerAdapter {

    Context mContext;
    List<Pdf> plist;
    boolean isadvice = false;
    boolean isopen = false;
    /**
     * This fixed notice is appended after every page's text in both modes.
     */
    String append = "\n\n**** Pregnancy week to week images and information have been obtained from babycenter.com, for more detailed informaion please visit babycenter.com ****";

    LayoutInflater mLayoutInflater;

    DatabaseHandler dbhelper;

    public PdfDetailAdapter(Context context, List<Pdf> pdflist,
            boolean isadvice) {
        this.mContext = context;
        this.isadvice = isadvice;
        this.plist = pdflist;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbhelper = new DatabaseHandler(mContext);
    }

    @Override
    public int getCount() {
        return plist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated layout roots returned by instantiateItem and are compared by
        // identity; the cast requires that root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        isopen = false;
        View itemView = mLayoutInflater.inflate(R.layout.week_listitem,
                container, false);
        TextView pdftitle = (TextView) itemView
                .findViewById(R.id.tv_diary_babatext);
        TextView description = (TextView) itemView
                .findViewById(R.id.tv_diary_advicetext);
        TextView week = (TextView) itemView.findViewById(R.id.textView2);
        week.setText("Pregnancy Week #" + plist.get(position).id);
        // When isadvice is true, pdftitle is shown and filled with content; when false,
        // description is shown and filled with advice. The other view is hidden.
        if (isadvice) {
            pdftitle.setVisibility(View.VISIBLE);
            description.setVisibility(View.GONE);
        } else {
            pdftitle.setVisibility(View.GONE);
            description.setVisibility(View.VISIBLE);
        }
        ImageView nextpage = (ImageView) itemView
                .findViewById(R.id.img_pregnancydiary_baby);

        Pdf pobj = plist.get(position);

        if (isadvice) {
            pdftitle.setText(pobj.content + append);
        } else {
            description.setText(pobj.advice + append);
        }

        AssetManager mngr = mContext.getAssets();
        try {
            // The image is looked up by id, so id 5 loads week5.jpg from assets. A missing asset
            // throws IOException, which is printed, and the image is left empty.
            InputStream image = mngr.open("week" + pobj.id + ".jpg");
            Drawable d = Drawable.createFromStream(image, null);
            image.close();
            nextpage.setImageDrawable(d);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The pager needs instantiateItem to add the page to the container itself before returning
        // it as the page's key.
        container.addView(itemView);
        return itemView;

    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged destroys and re-creates them all
        // rather than keeping stale text.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Uses the same LinearLayout cast as isViewFromObject and removes the page that
        // instantiateItem added.
        container.removeView((LinearLayout) object);

    }
}
