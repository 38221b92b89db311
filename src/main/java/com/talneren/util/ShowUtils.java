/*
 * UI helpers: a short toast, one shared set of Universal Image Loader display options, and a
 * two-button confirmation dialog.
 */
package com.talneren.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valnoren.app.R;

public class ShowUtils {

	/**
	 * Built once on first use and then shared; each image shown with it uses the same placeholder
	 * while loading, for an empty URL and on failure.
	 */
	private static DisplayImageOptions options;

	public static void showMsg(Context context, String msg) {
		// A null context skips the toast without error.
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static DisplayImageOptions getDisPlay() {
		if (options == null) {
			// RGB_565 uses half the memory per pixel of ARGB_8888 but drops transparency; images
			// are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.jtloadimage)
					.showImageForEmptyUri(R.drawable.jtloadimage)
					.showImageOnFail(R.drawable.jtloadimage)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return options;
	}

	/** A confirmation dialog: OK opens the given screen, Cancel closes it. */
	public static void showDiaLog(final Context context, String title, String message, final Class<?> target) {
		View view = LayoutInflater.from(context).inflate(R.layout.show_dialog, null);
		((TextView) view.findViewById(R.id.dialog_title)).setText(title);
		((TextView) view.findViewById(R.id.dialog_message)).setText(message);
		Button ok = (Button) view.findViewById(R.id.dialog_left_button);
		Button cancel = (Button) view.findViewById(R.id.dialog_right_button);
		ok.setText("确定");
		cancel.setText("取消");
		// The custom_dialog style sets the window look, while the inflated layout supplies the
		// title, message and both buttons.
		final Dialog dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(view);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens the target with an explicit intent from the dialog's own context.
				context.startActivity(new Intent(context, target));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
