/*
 * Binds each RowItem to a row inflated from R.layout.terms_row. The header goes through
 * Html.fromHtml, so markup and entities are rendered. The description is set as plain text.
 */
package com.lanviria;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each RowItem's header, whose HTML entities are decoded, above its text.
 */
public class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {

	Context con;
	ArrayList<RowItem> rowItems;

	public RowAdapter(Context context, ArrayList<RowItem> rowItems) {
		this.con = context;
		this.rowItems = rowItems;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row to the parent itself.
		return new ViewHolder(LayoutInflater.from(con).inflate(R.layout.terms_row, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.header.setText(Html.fromHtml(rowItems.get(position).getHeader()));
		holder.desc.setText(rowItems.get(position).getDesc());
	}

	@Override
	public int getItemCount() {
		return rowItems.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView header, desc;

		/**
		 * The two TextViews are looked up once per holder, so binding only sets text.
		 */
		ViewHolder(View view) {
			super(view);
			header = (TextView) view.findViewById(R.id.tv_header);
			desc = (TextView) view.findViewById(R.id.tv_desc);
		}
	}
}
