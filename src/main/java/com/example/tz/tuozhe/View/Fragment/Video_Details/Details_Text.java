/*
 * Displays the HTML string passed in the "text" fragment argument as styled text in one TextView,
 * parsing it with Html.fromHtml while the view is being created.
 */
package com.example.tz.tuozhe.View.Fragment.Video_Details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

public class Details_Text extends Fragment implements View.OnClickListener {
	private TextView text;
	private String details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_text, null);
		initview(view);
		return view;
	}

	/**
	 * Arguments are read only while the fragment is attached; otherwise details keeps its previous
	 * value, which is null on a new instance, when setData runs at the end of this method.
	 */
	private void initview(View view) {
		if (isAdded()) {
			details = getArguments().getString("text");
		}
		text = (TextView) view.findViewById(R.id.text);
		setData();
	}

	private void setData() {
		text.setText(Html.fromHtml(details));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
