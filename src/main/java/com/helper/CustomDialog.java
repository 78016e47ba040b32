package com.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.Welsatra.Girl.Collage.Editor.Editor;
import com.Welsatra.Girl.Collage.Editor.R;

/**
 * Asked on back when the collage has unsaved changes: yes leaves the editor without saving, no
 * keeps editing.
 */
public class CustomDialog extends Dialog implements View.OnClickListener
{
	private Activity mActivity;

	public CustomDialog(Activity activity)
	{
		super(activity);
		mActivity = activity;
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.dialogMessage)).setText(R.string.leaveWithoutSaving);
		findViewById(R.id.dialogYes).setOnClickListener(this);
		findViewById(R.id.dialogNo).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// The dialog is dismissed first so it is not still showing when the activity finishes.
		dismiss();
		// Any button other than yes only closes the dialog.
		if (v.getId() == R.id.dialogYes)
		{
			// Clears as Editor.onBackPressed does when nothing is left unsaved.
			Editor.StickersLayout.removeAllViewsInLayout();
			Editor._PhotosArray.clear();
			Editor.get_SelectedImagePaths().clear();
			mActivity.finish();
		}
	}
}
