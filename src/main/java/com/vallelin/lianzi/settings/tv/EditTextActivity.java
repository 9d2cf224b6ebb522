/*
 * Lets the user edit one line of text. It takes a title and initial text from the "tittle" and
 * "text" extras. A delete button clears the field. Finish returns the field's content as the
 * "text" extra with RESULT_OK. The back icon and the back key leave without setting a result, so
 * the caller sees RESULT_CANCELED. A single click listener handles all three buttons by view id.
 */
package com.vallelin.lianzi.settings.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;

public class EditTextActivity extends Activity {

	EditText editText;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_in_from_top, R.anim.activity_out_to_top);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_edittext_page);
		Intent intent = getIntent();
		String t = intent.getStringExtra("tittle");
		TextView center = (TextView) findViewById(R.id.tv_edit_text_tittle);
		center.setText(t);
	
		t = intent.getStringExtra("text");
		editText = (EditText)findViewById(R.id.tv_editText);
		editText.setText(t);
		// When the "text" extra is missing, the cursor is not moved. Otherwise it goes to the end
		// of the text: "abc" has length 3, so the cursor sits after the "c".
		if(t != null){
			editText.setSelection(t.length());
		}
		
		((View)findViewById(R.id.tv_edit_text_delete)).setOnClickListener(myOnClickListener);
		TextView right = (TextView)findViewById(R.id.tv_edit_text_right);
		right.setText(R.string.finish);
		right.setOnClickListener(myOnClickListener);

		ImageView left = (ImageView)findViewById(R.id.tb_left_icon);
		left.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				 R.drawable.back));
		// The back icon shares the listener, so its handling lives in the switch below.
		findViewById(R.id.tb_left_icon).setOnClickListener(myOnClickListener);
	}
	
	private OnClickListener myOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			CommonUtil.perhibitMultiClickOfView(v);
			switch(v.getId()){
			case R.id.tv_edit_text_delete:
				editText.setText("");
				break;
			case R.id.tv_edit_text_right:
				Intent intent = new Intent();
				intent.putExtra("text", editText.getText().toString());
				// The result is set before onBackPressed finishes the activity, so the caller
				// receives it.
				setResult(Activity.RESULT_OK, intent);
				onBackPressed();
				break;
			case R.id.tb_left_icon:
				// No result is set here, so the caller gets the default cancelled result.
				onBackPressed();
				break;
			}
		}
	};
}
