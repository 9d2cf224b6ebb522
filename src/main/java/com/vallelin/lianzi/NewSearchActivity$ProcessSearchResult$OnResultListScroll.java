package com.vallelin.lianzi;

import android.widget.AbsListView;

class NewSearchActivity$ProcessSearchResult$OnResultListScroll
  implements AbsListView.OnScrollListener
{
  final NewSearchActivity$ProcessSearchResult searchResult;

  NewSearchActivity$ProcessSearchResult$OnResultListScroll(NewSearchActivity$ProcessSearchResult searchResult)
  {
    this.searchResult = searchResult;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Index of the last visible row. The footer counts as a row, so with 10 results plus the
    // footer, first 3 and 8 visible gives 10, which equals mSearchData.size() only when the footer
    // is in view.
    this.searchResult.lastItem = (firstVisibleItem + visibleItemCount - 1);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Acts only when the list is idle (state 0) with the footer showing.
    if ((this.searchResult.lastItem != this.searchResult.mSearchData.size()) || (scrollState != 0))
      return;
    // Requests the next page only if no load is running (GONE is 8) and the last batch was a full
    // 10. Otherwise it marks the end.
    if ((this.searchResult.addLoadImage.getVisibility() == 8) && (this.searchResult.preMediaSize == 10))
    {
      NewSearchActivity$ProcessSearchResult result = this.searchResult;
      result.page = (1 + result.page);
      this.searchResult.activity.searchMedia(this.searchResult.activity.searchProcess.getSearchKeyword(), this.searchResult.page, this.searchResult.activity.searchProcess.mediaPageSize);
      this.searchResult.showAddLoading();
      return;
    }
    this.searchResult.addEnd();
  }
}
