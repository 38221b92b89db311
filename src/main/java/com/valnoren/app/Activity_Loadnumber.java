/*
 * Lets the user pick one of four numbers shown in the rows and remembers the pick as an int under
 * "select_number" in the "numb" preferences. initview reads that value to place the single visible
 * check mark. Each row click moves the mark, parses the row's label text and writes it back
 * through save. Every branch sets all four check images, so only one of them is visible at a time.
 */
package com.valnoren.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talneren.base.BaseActivity;

public class Activity_Loadnumber extends BaseActivity {
	
	 private ImageView choosetwo;
	 private ImageView chooseone;
	 private ImageView choosethree;
	 private ImageView choosefour;
	 private LinearLayout loadnumone;
	 private LinearLayout backloadnum;
	 private LinearLayout loadnumthree;
	 private LinearLayout loadnumfour;
	 private LinearLayout loadnumtwo;
	 private TextView texttwo;
	 private TextView textthree;
	 private TextView textfive;
	 private TextView textten;
	 /**
	  * Holds the label text of the last clicked row, and num holds its parsed value.
	  */
	 private String text;
	 private int num;
	 private SharedPreferences preferences;
	 private int tab;
	 private SharedPreferences select_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loadnumber);

		select_number=getSharedPreferences("numb", MODE_PRIVATE);
		
		initview();
		
		addListener();
		
	}

	public void initview()
	{
		chooseone = (ImageView) findViewById(R.id.chooseone);
		choosetwo = (ImageView) findViewById(R.id.choosetwo);
		choosethree = (ImageView) findViewById(R.id.choosethree);
		choosefour = (ImageView) findViewById(R.id.choosefour);
		loadnumone = (LinearLayout) findViewById(R.id.loadnumone);
		loadnumtwo = (LinearLayout) findViewById(R.id.loadnumtwo);
		backloadnum = (LinearLayout) findViewById(R.id.backloadnum);
		loadnumthree = (LinearLayout) findViewById(R.id.loadnumthree);
		loadnumfour = (LinearLayout) findViewById(R.id.loadnumfour);
		texttwo = (TextView) findViewById(R.id.texttwo);
		textthree = (TextView) findViewById(R.id.textthree);
		textfive = (TextView) findViewById(R.id.textfive);
		textten = (TextView) findViewById(R.id.textten);
		
		preferences=getSharedPreferences("numb", MODE_PRIVATE);
		// 4 is the default when nothing has been saved yet, so a first visit marks the first row.
		tab = (preferences.getInt("select_number", 4));
		// The saved value is matched against 4, 6 and 8 to pick the first, second or third row;
		// any other number, for example 10, marks the fourth row.
		if(tab==4)
		{
			chooseone.setVisibility(View.VISIBLE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.GONE);
		}else if(tab==6)
		{
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.VISIBLE);
		}else if(tab==8)
		{
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.VISIBLE);
			choosetwo.setVisibility(View.GONE);
		}else
		{
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.VISIBLE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.GONE);
		}
	}
	
	public void addListener()
	{
		// The activity itself is the listener for the back bar and the four rows, so their clicks
		// arrive in onClick.
		backloadnum.setOnClickListener(this);
		loadnumone.setOnClickListener(this);
		loadnumtwo.setOnClickListener(this);
		loadnumthree.setOnClickListener(this);
		loadnumfour.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backloadnum:
			// Leaves without saving anything, because the last pick was already written when its
			// row was tapped.
			finish();
			break;
		case R.id.loadnumone:
			chooseone.setVisibility(View.VISIBLE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.GONE);
			
			// The number comes from the row's displayed text, so the label must be a plain
			// integer; Integer.valueOf throws NumberFormatException on text such as "4 items".
			text=texttwo.getText().toString();
			num=Integer.valueOf(text);
			Log.i("info", "text-------------"+text);
			save(num);
			break;
		case R.id.loadnumtwo:
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.VISIBLE);
			
			text=textthree.getText().toString();
			num=Integer.valueOf(text);
			Log.i("info", "text-------------"+text);
			save(num);
			break;
		case R.id.loadnumthree:
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.GONE);
			choosethree.setVisibility(View.VISIBLE);
			choosetwo.setVisibility(View.GONE);
			
			text=textfive.getText().toString();
			num=Integer.valueOf(text);
			Log.i("info", "text-------------"+text);
			save(num);
			break;
		case R.id.loadnumfour:
			chooseone.setVisibility(View.GONE);
			choosefour.setVisibility(View.VISIBLE);
			choosethree.setVisibility(View.GONE);
			choosetwo.setVisibility(View.GONE);
			
			text=textten.getText().toString();
			num=Integer.valueOf(text);
			Log.i("info", "text-------------"+text);
			save(num);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the given value under the same key that initview reads, so the next opening of this
	 * screen marks the matching row. commit writes synchronously, and its boolean result is not
	 * checked.
	 */
	public void save(int text)
	{
		select_number=getSharedPreferences("numb", MODE_PRIVATE);
		SharedPreferences.Editor edit = select_number.edit();
		edit.putInt("select_number",text);
		edit.commit();
	}
}
