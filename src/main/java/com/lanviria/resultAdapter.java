/*
 * Adapts a list of faqmodel items for a list view by inflating one faqlistitem row per item, which
 * shows its que and ans text. Tapping the question shows the answer view, and tapping the answer
 * hides it again.
 */
package com.lanviria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class resultAdapter extends BaseAdapter {

	public Context con;
	public LayoutInflater inflater;
	public List<faqmodel> list;

	public resultAdapter(Activity context, ArrayList<faqmodel> faqlist) {
		this.con = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = faqlist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public faqmodel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi", "ViewHolder",
			"InflateParams" })
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		// A fresh row is inflated on every call, and convertview is not used.
		View view = inflater.inflate(R.layout.faqlistitem, null);

		final ViewHolder holder = new ViewHolder();

		holder.ans = view.findViewById(R.id.ans);
		holder.que = (TextView) view.findViewById(R.id.que);
		holder.anstxt = (TextView) view.findViewById(R.id.anstxt);
		holder.anstxt.setText(list.get(position).ans);
		holder.que.setText(list.get(position).que);

		// Each listener captures this row's own holder, so the taps affect only this row.
		holder.ans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ans.setVisibility(View.GONE);
			}
		});

		holder.que.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ans.setVisibility(View.VISIBLE);
			}
		});
		view.setTag(holder);
		return view;
	}

	public class ViewHolder {
		View ans;
		TextView anstxt, que;
	}

}
