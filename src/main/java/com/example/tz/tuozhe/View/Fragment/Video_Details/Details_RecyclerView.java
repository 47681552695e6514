package com.example.tz.tuozhe.View.Fragment.Video_Details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Adapter.CatalogueAdapter;
import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single-column vertical list of catalogue rows built from the "title" and "money" string
 * lists passed in the fragment arguments; a tapped row opens the video of the same index in "id".
 */
public class Details_RecyclerView extends Fragment {
	private RecyclerView recycler;
	private ArrayList<String> title;
	private ArrayList<String> money;
	private ArrayList<String> id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recyclerview, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		if (isAdded()) {
			// Arguments are read only while the fragment is attached; otherwise both lists stay
			// null and are handed to the adapter as null.
			title = getArguments().getStringArrayList("title");
			money = getArguments().getStringArrayList("money");
			id = getArguments().getStringArrayList("id");
		}
		recycler = (RecyclerView) view.findViewById(R.id.recycler);
		// One span with vertical orientation makes this staggered grid behave as a plain vertical
		// list.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		recycler.setLayoutManager(layoutManager);
		CatalogueAdapter adapter = new CatalogueAdapter(getActivity(),title,money);
		// A tapped catalogue row opens that video.
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				startActivity(new Intent(getActivity(), AllVideoOnActivity.class).putExtra("id", id.get(position)));
			}

			@Override
			public void onItemClick(View view, int position, List<CheckBox> views) {
			}
		});
		recycler.setAdapter(adapter);
	}
}
