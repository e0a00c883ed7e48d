package com.lorsaren.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.ActivityInterface;
import com.lorsaren.haitongqihuo.R;
import com.lorsaren.widget.SearchAdapter;
import com.search.CompanyRecord;
import com.search.TextMatcher;

import java.util.ArrayList;

/**
 * The companies in pinyin order under a bar of their first letters: a letter scrolls the list to
 * its first company and shows large for a moment. The search box filters the list by code, name
 * or pinyin initials. The company tapped goes back to the caller as "id" and "name".
 */
public class MyListViewLetterActivity extends ActivityInterface implements TextWatcher, AdapterView.OnItemClickListener {
	// how long the large letter shows
	private static final long LETTER_TIME = 1000L;

	View letterView;
	private EditText searchEdit;
	private ListView companyList;
	private HorizontialListView letterBar;
	private SearchAdapter adapter;
	private HideViewRunnable hideLetter = new HideViewRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letter_list);
		this.letterView = findViewById(R.id.letter_view);
		this.searchEdit = (EditText) findViewById(R.id.search_edit);
		this.companyList = (ListView) findViewById(R.id.company_list);
		this.letterBar = (HorizontialListView) findViewById(R.id.letter_bar);
		this.adapter = new SearchAdapter(this);
		this.companyList.setAdapter(this.adapter);
		this.searchEdit.addTextChangedListener(this);
		this.letterBar.setOnItemClickListener(this);
	}

	@Override
	public void handleAction(int code) {
		switch (code) {
		case 38:
			// the list is in: its letters, each once, and the text typed so far
			ArrayList letters = new ArrayList();
			for (int i = 0; i < this.adapter.getCount(); i++) {
				if (!letters.contains(letterOf(this.adapter.getItem(i)))) {
					letters.add(letterOf(this.adapter.getItem(i)));
				}
			}
			this.letterBar.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, letters));
			this.adapter.getFilter().filter(this.searchEdit.getText().toString());
			break;
		case 1107:
			CompanyRecord record = this.adapter.getItem(Integer.parseInt(this.message));
			setResult(RESULT_OK, new Intent().putExtra("id", record.id).putExtra("name", record.name));
			finish();
			break;
		default:
			super.handleAction(code);
			break;
		}
	}

	private static String letterOf(CompanyRecord record) {
		return TextMatcher.toInitials(record.name).substring(0, 1).toUpperCase();
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (this.adapter.isLoaded()) {
			this.adapter.getFilter().filter(s.toString());
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}

	// a letter of the bar
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String letter = (String) parent.getItemAtPosition(position);
		for (int i = 0; i < this.adapter.getCount(); i++) {
			if (letterOf(this.adapter.getItem(i)).equals(letter)) {
				this.companyList.setSelection(i);
				break;
			}
		}
		((TextView) this.letterView).setText(letter);
		this.letterView.setVisibility(View.VISIBLE);
		this.letterView.removeCallbacks(this.hideLetter);
		this.letterView.postDelayed(this.hideLetter, LETTER_TIME);
	}
}
