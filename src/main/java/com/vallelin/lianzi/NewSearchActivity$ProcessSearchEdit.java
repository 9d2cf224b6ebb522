package com.vallelin.lianzi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.vallelin.lianzi.view.RightButtonView;

/**
 * Wires the search panel. The left view holds the edit field and delete icon, and the right view
 * is the clickable search button.
 */
class NewSearchActivity$ProcessSearchEdit
{
	final NewSearchActivity activity;
    RightButtonView searchPan;
    private ImageView searchDelete;
    public int mediaPageSize;
    boolean isFirstInit;
    
    public NewSearchActivity$ProcessSearchEdit(NewSearchActivity activity) 
    {
        this.activity = activity;
        // Paging elsewhere compares batch sizes with a literal 10, so changing this value alone
        // breaks the "more pages" check.
        this.mediaPageSize = 10;
        this.isFirstInit = true;  
        
        searchPan = (RightButtonView) activity.findViewById(R.id.search_pan);
        
        initRightSearchPan();
        initLeftSearchPan();
        
        NewSearchActivity$ProcessSearchEdit$1 higherListener = new NewSearchActivity$ProcessSearchEdit$1(this, activity);
        searchPan.getViewTreeObserver().addOnGlobalLayoutListener(higherListener);
    }

    private void initRightSearchPan() 
    {
        //初始化右面搜索面板
    	View rightPan = View.inflate(activity, R.layout.search_pan_right_view, null);
    	searchPan.setRightView(rightPan);

    	rightPan.setOnClickListener(new NewSearchActivity$ProcessSearchEdit$SearchOnClickListener(this));
	}

    private void initLeftSearchPan() 
    {
    	//初始化左面搜索面板
        View leftView = View.inflate(activity, R.layout.search_pan_left_view, null);
        // Stored on the activity, so activity.searchEdit is only usable once this constructor has
        // run.
        activity.searchEdit = (EditText) leftView.findViewById(R.id.search_edit);
        activity.searchEdit.addTextChangedListener(new NewSearchActivity$ProcessSearchEdit$SearchTextChangeListener(this));
        activity.searchEdit.requestFocus();
        searchPan.setLeftView(leftView);

        searchDelete = (ImageView) leftView.findViewById(R.id.delete);
        // Hidden until there is text to delete; showDeleteButton reveals it.
        searchDelete.setVisibility(View.GONE);
        searchDelete.setOnClickListener(new NewSearchActivity$ProcessSearchEdit$DeleteButtonOnClickListener(this));
	}

	final void showDeleteButton()
    {
    	searchDelete.setVisibility(View.VISIBLE);
    }

	/**
	 * Also switches the activity back to the history view, so clearing the text returns there.
	 */
	final void hideDeleteButton()
    {
    	this.searchDelete.setVisibility(View.GONE);
        activity.showHistory();
    }

    final void clearEditText()
    {
    	this.activity.searchEdit.setText("");
        hideDeleteButton();
    }

    public void finishSearch()
    {
		searchPan.showRight(true);
	}

	public String getSearchKeyword()
    {
		return activity.searchEdit.getText().toString();
	}

	public void setSearchKeyword(String keyword)
    {
		activity.searchEdit.setText(keyword);
		// Puts the cursor after the last character. A null keyword throws at length().
		activity.searchEdit.setSelection(keyword.length());
	}
    
	public void startSearch()
    {
		searchPan.hideRight(true);
	}
	
}
