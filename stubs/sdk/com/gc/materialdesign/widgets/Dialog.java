/*
 * Stand-in for the MaterialDesign library's Dialog, which no registry serves: a modal with a
 * title, a message and one accept button.
 */
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

	private final Button acceptButton;

	public Dialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		TextView text = new TextView(context);
		text.setText(message);
		layout.addView(text);
		acceptButton = new Button(context);
		acceptButton.setText("确定");
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(acceptButton);
		setContentView(layout);
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
		// Replaces dismiss(); the library's Dialog dismisses, then calls this.
		acceptButton.setOnClickListener(listener);
	}
}
