package com.vallelin.lianzi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the delete icon while the edit field holds text; an emptied field hides it and goes
 * back to the search history.
 */
class NewSearchActivity$ProcessSearchEdit$SearchTextChangeListener
	implements TextWatcher
{
	final NewSearchActivity$ProcessSearchEdit searchEdit;

	NewSearchActivity$ProcessSearchEdit$SearchTextChangeListener(NewSearchActivity$ProcessSearchEdit searchEdit)
	{
		this.searchEdit = searchEdit;
	}

	public void afterTextChanged(Editable text)
	{
		if (text.length() > 0)
			this.searchEdit.showDeleteButton();
		else
			this.searchEdit.hideDeleteButton();
	}

	public void beforeTextChanged(CharSequence text, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence text, int start, int before, int count)
	{
	}
}
