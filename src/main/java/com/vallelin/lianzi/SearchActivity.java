/*
 * A MainSubActivity whose initSubBottom hook ignores checkId and does nothing.
 */
package com.vallelin.lianzi;

public class SearchActivity extends MainSubActivity {
	@Override
	public void initSubBottom(int checkId) {
	}

}
