/*
 * ListView adapter of report reasons, where each row shows a name and a checkbox that mirrors the
 * item's checked flag. Rows are inflated once together with their listeners. Every getView call
 * stores the current position in the row's holder, so a recycled row's listeners act on the item
 * it now shows. Row touches and checkbox clicks write the new state back to the ReportItemData and
 * send message 0 to the Handler, and getCheckedKeys collects the keys of all checked items.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.ReportItemData;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeAdapter extends android.widget.BaseAdapter {

	private static String TAG = "ReportTypeListAdapter";
	private Context context;
	private List<ReportItemData> items;
	/**
	 * Reused by getCheckedKeys, so each call overwrites the list returned by the previous call.
	 */
	private List<Integer> checkedKeys;
	private List<ReportViewHolder> viewHolders;

	private Handler handler;
	private LayoutInflater inflater;

	public ReportTypeAdapter(Context context, List<ReportItemData> reportTypeList, Handler handler) {
		this.context = context;
		this.checkedKeys = new ArrayList<Integer>();
		this.viewHolders = new ArrayList<ReportViewHolder>();
		this.items = reportTypeList;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? position : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ReportViewHolder viewHolder;

		if (convertView == null) {
			convertView =  inflater.inflate(R.layout.view_list_item_report, null);
			viewHolder = new ReportViewHolder();
			viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
            final ReportViewHolder finalViewHolder = viewHolder;
            viewHolder.root.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					Log.i(TAG, "tag _" + event.getAction());
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						LinearLayout layout = (LinearLayout) v;
						// The row is grey while pressed, and UP and CANCEL restore white.
						layout.setBackgroundColor(context.getResources().getColor(R.color.gray_EFEFEF));

						break;

					// A completed touch on the row flips the checkbox and copies its new state
					// into the item at the holder's current position.
					case MotionEvent.ACTION_UP:

						handler.sendEmptyMessage(0);

						layout = (LinearLayout) v;
						layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                        finalViewHolder.checkBox.setChecked(!finalViewHolder.checkBox.isChecked());
						items.get(finalViewHolder.position).setChecked(finalViewHolder.checkBox.isChecked());

						break;

					case MotionEvent.ACTION_CANCEL:

						layout = (LinearLayout) v;
						layout.setBackgroundColor(context.getResources().getColor(R.color.white));
						break;

					}

					return true;
				}
            });
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.report_item_checkbox);

            // A direct tap on the checkbox toggles it by itself, so this only copies the new state
            // to the item.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					handler.sendEmptyMessage(0);
					CheckBox checkBox = (CheckBox) v;
					items.get(finalViewHolder.position).setChecked(checkBox.isChecked());
				}
			});
            viewHolder.name = (TextView) convertView.findViewById(R.id.report_item_name);

			convertView.setTag(viewHolder);
            viewHolders.add(viewHolder);

		} else {
			viewHolder = (ReportViewHolder) convertView.getTag();
		}

		viewHolder.position = position;
		viewHolder.name.setText(items.get(position).getName());
        // Setting the checked state here triggers no write-back, because only an OnClickListener
        // is attached.
        viewHolder.checkBox.setChecked(items.get(position).isChecked());

		return convertView;
	}

	private class ReportViewHolder {
		LinearLayout root;
		CheckBox checkBox;
		TextView name;
		int position;
	}

	/**
	 * Example: items with keys 3, 7 and 9, where 7 and 9 are checked, give [7, 9].
	 */
	public List<Integer> getCheckedKeys() {
		checkedKeys.clear();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isChecked()) {
				checkedKeys.add(items.get(i).getKey());
			}
		}
		return checkedKeys;

	}

}
