/*
 * A one-button dialog built from the same custom_dialog layout as the yes/no dialog.
 */
package com.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Welsatra.Girl.Collage.Editor.R;

/**
 * Shows a message with an OK button that closes it.
 */
public class CustomDialogOk extends Dialog implements View.OnClickListener
{
	public CustomDialogOk(Activity activity, String message)
	{
		super(activity);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.dialogMessage)).setText(message);
		// Hides the No button and relabels Yes as OK, so the only action left closes the dialog.
		findViewById(R.id.dialogNo).setVisibility(View.GONE);
		Button ok = (Button) findViewById(R.id.dialogYes);
		ok.setText(R.string.ok);
		ok.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		dismiss();
	}
}
