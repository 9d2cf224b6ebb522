package com.vallelin.lianzi;

import android.text.TextUtils;
import android.view.View;

/**
 * The search button: searches for the keyword in the edit field, if there is one.
 */
class NewSearchActivity$ProcessSearchEdit$SearchOnClickListener
	implements View.OnClickListener
{
	final NewSearchActivity$ProcessSearchEdit searchEdit;

	NewSearchActivity$ProcessSearchEdit$SearchOnClickListener(NewSearchActivity$ProcessSearchEdit searchEdit)
	{
		this.searchEdit = searchEdit;
	}

	public void onClick(View view)
	{
		String keyword = this.searchEdit.getSearchKeyword().trim();
		if (!TextUtils.isEmpty(keyword))
			this.searchEdit.activity.search(keyword);
	}
}
