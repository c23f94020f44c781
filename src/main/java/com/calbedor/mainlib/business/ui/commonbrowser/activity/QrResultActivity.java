/*
 * Shows a scanned result passed in the "data" extra in an editable text field and copies that same
 * text to the system clipboard as plain text, with a toast telling the user so. The back item in
 * the navigation bar closes the screen.
 */
package com.calbedor.mainlib.business.ui.commonbrowser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mainlib.R;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.uikit.toast.AHUIToast;

public class QrResultActivity extends BaseFragmentActivity {

	private EditText mContent;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ahlib_common_browser_qr);
		// Must run before the intent is read, because it assigns mContent, which the next lines
		// write into.
		initView();
		Intent intent = getIntent();
		if (intent != null) {
			String data = intent.getStringExtra("data");
			mContent.setText(data);
			AHUIToast.makeTopIconText(this, 1, "扫描结果已存入到剪贴板", "", 0);
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
            // The clip's label is only a description; the copied content is the scanned text
            // itself.
            ClipData mClipData = ClipData.newPlainText("Label", data);  
            cm.setPrimaryClip(mClipData);
		}
	}

	@Override
	public void onSkinChangedFragmentActivity() {
	}

	private void initView() {
		mTitle = (TextView) findViewById(R.id.navigation_title_TextView);
		mTitle.setText("提示");
		mContent = (EditText) findViewById(R.id.content);
		
		// Back is handled only by finishing; no result is returned to the caller.
		findViewById(R.id.comment_back_TextView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
