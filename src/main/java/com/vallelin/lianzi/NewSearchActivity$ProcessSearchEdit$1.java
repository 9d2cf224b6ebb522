package com.vallelin.lianzi;

import android.view.ViewTreeObserver;

/**
 * Shows the search button once the panel has been laid out: before its first measure the
 * panel knows no width for it, so showing it earlier would reveal nothing.
 */
class NewSearchActivity$ProcessSearchEdit$1
	implements ViewTreeObserver.OnGlobalLayoutListener
{
	final NewSearchActivity$ProcessSearchEdit searchEdit;
	final NewSearchActivity activity;

	NewSearchActivity$ProcessSearchEdit$1(NewSearchActivity$ProcessSearchEdit searchEdit, NewSearchActivity activity)
	{
		this.searchEdit = searchEdit;
		this.activity = activity;
	}

	public void onGlobalLayout()
	{
		if (this.searchEdit.isFirstInit)
		{
			this.searchEdit.isFirstInit = false;
			this.searchEdit.searchPan.showRight(false);
		}
	}
}
