package com.vallelin.lianzi;

import android.view.View;

/**
 * The delete icon: empties the edit field.
 */
class NewSearchActivity$ProcessSearchEdit$DeleteButtonOnClickListener
	implements View.OnClickListener
{
	final NewSearchActivity$ProcessSearchEdit searchEdit;

	NewSearchActivity$ProcessSearchEdit$DeleteButtonOnClickListener(NewSearchActivity$ProcessSearchEdit searchEdit)
	{
		this.searchEdit = searchEdit;
	}

	public void onClick(View view)
	{
		this.searchEdit.clearEditText();
	}
}
