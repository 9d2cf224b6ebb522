package com.vallelin.lianzi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallelin.lianzi.R;

/**
 * 支持添加每个显示界面的TitleBar，和content<br>
 * 支持TitleBar为ImageView或是TextView<br>
 * 支持直接从layout填充的ViewGroup作为content，ViewGroup内的view可以通过{@link #findViewByChildId(int)}查找
 */
public class TitleBarContainer extends RelativeLayout {
	/**
	 * 返回<br>
	 * 标题<br>
	 * 无右边元素
	 */
	public static final int TITLEBAR_TYPE_I_T_I = 0;
	
	/**
	 * 返回<br>
	 * 标题<br>
	 * 菜单
	 */
	public static final int TITLEBAR_TYPE_I_T_T = 1;

	/**
	 * 取消<br>
	 * 标题<br>
	 * 确定（下一步）
	 */
	public static final int TITLEBAR_TYPE_T_T_T = 2;
	
	/**
	 * 取消<br>
	 * 标题<br>
	 * 无右边元素
	 */
	public static final int TITLEBAR_TYPE_T_T_I = 3;
	
	
	protected View contentView = null;
	private Context mContext = null;
	private LinearLayout titleBar = null;	
	private View leftView = null;
	private View rightView = null;
	private TextView title = null;
	
	/**
	 * 使用TitleBar
     * <br>构造方法中会初始化TitleBar，可以使用{@link #setTextTittle(String)}标题内容<br>
     * 可以使用{@link #initTittleBar()}初始化TitleBar
     * <br>可以根据{@link #findViewByChildId(int)}来获取Content中的元素
	 * @param context
	 * @param titlebarType 标题样式
	 */
	public TitleBarContainer(Context context, int titlebarType) {
		super(context);
		mContext = context;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout contentbase = new LinearLayout(context);
		this.addView(contentbase, params);
		init(titlebarType);
	}

	/**
	 * 获取Content中的某个元素, 可以用来设置点击事件.
	 * 
	 */	
	public View findViewByChildId(int resId){
		// Returns null until setContent has been called.
		return (contentView == null? null : contentView.findViewById(resId));
	}
	
	/**
	 * 固定左边Item.. <br> 
	 * 可能为ImageView类型或是TextView类型
	 * @return
	 */
	public View getTBLeftItem(){
		return findViewById(R.id.leftView);
	}
	
	/**
	 * 固定中间文本Item， 为TextView类型. 
	 * @return
	 */
	public View getTBMiddleText(){
		return findViewById(R.id.title);
	}
	
	/**
	 * 固定右边Item.. <br> 
	 * 可能为ImageView类型或是TextView类型
	 * @return
	 */
	public View getTBRightItem(){
		return findViewById(R.id.rightView);
	}
	
	/**
	 * 获取TitleBar，可以用来设置背景
	 * @return
	 */
	public View getTitleBar(){
		return findViewById(R.id.contentbar);
	}
	

	/** 初始化（刷新）TitleBar. 
	 * 
	 * 使用TitleBar的样式为{@code TitleBarContainer.TITLEBAR_TYPE_I_T_I },
	 * */
	public void initTittleBar() {
		init(TITLEBAR_TYPE_I_T_I);
	}

	/** 根据TitleBar的类型刷新（新加）样式。
	 * 
	 * @param titlebarType TitleBar的样式 
	 * */
	public void initTittleBar(int titlebarType) {
		init(titlebarType);
	}

	/** 设置Content的布局.
	 * 
	 * 会直接把布局变成对象，如果需要查找其中的某一个元素（如果需要给元素设置点击事件），可以用{@link #findViewByChildId(int)}查找
	 * @param resid 布局Id
	 * */
	public void setContent(int resid) {
		// The layout's root must be a ViewGroup, otherwise this cast throws ClassCastException.
		ViewGroup contetentView = (ViewGroup) View.inflate(mContext, resid,
				null);
		setContent(contetentView);
	}
	
	/** 设置Content的布局.
	 * 
     * @param contetentView 布局element
	 * */
	public void setContent(View contetentView) {
		
		// Only the previous content view is removed; the title bar stays.
		if (this.contentView != null) {
			this.removeView(contentView);
		}
		this.contentView = contetentView;
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// RelativeLayout resolves BELOW only against direct children. It takes effect when the
		// title bar's root view carries R.id.contentbar.
		params.addRule(RelativeLayout.BELOW, R.id.contentbar);//放在标题栏下方
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左靠齐
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右靠齐
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//下靠齐
		this.addView(contentView, params);
	}
	
	/**
	 * 设置左边的设置图片
	 * @param id
	 */
	public void setLeftViewResource(int id){
		// ImageView is tested first. For a TextView the id is read as a string resource, so
		// callers pass a string id there and a drawable id for an image.
		if (leftView!= null && leftView instanceof ImageView) {
			((ImageView)leftView).setImageResource(id);
		}else if (leftView!= null && leftView instanceof TextView) {
			((TextView)leftView).setText(mContext.getString(id));
		}
	}

	/**
	 * 设置右边的设置图片
	 * @param id
	 */
	public void setRightViewResource(int id){
		if (rightView!= null && rightView instanceof ImageView) {
			((ImageView)rightView).setImageResource(id);
		}else if (rightView!= null && rightView instanceof TextView) {
			((TextView)rightView).setText(mContext.getString(id));
		}
	}

	/**
	 * 设置标题文本
	 * @param id 文字的Id
	 */
	public void setTextTittle(int id) {
		if (title != null) {
			title.setText(id);
		}
	}

	/**
	 * 设置标题文本
	 * @param tittle 文字的内容
	 */
	public void setTextTittle(String tittle) {
		if (title != null) {
			title.setText(tittle);
		}
	}

	/**
	 * 初始化
	 * @param titlebarType
	 */
	private void init(int titlebarType) {
		// Each call inflates and adds a new bar in place of an earlier one. An unknown type
		// leaves titleBar unchanged; on the first call it stays null, which makes the lookups
		// below throw.
		View oldBar = titleBar;
		switch (titlebarType) {
		case TITLEBAR_TYPE_I_T_I:
			titleBar = (LinearLayout) View.inflate(mContext,
					R.layout.base_title_bar_i_t_i, null);
			break;
		case TITLEBAR_TYPE_I_T_T:
			titleBar = (LinearLayout) View.inflate(mContext,
					R.layout.base_title_bar_i_t_t, null);
			break;
			
		case TITLEBAR_TYPE_T_T_I:
			titleBar = (LinearLayout) View.inflate(mContext,
					R.layout.base_title_bar_t_t_i, null);
			break;
			
		case TITLEBAR_TYPE_T_T_T:
			titleBar = (LinearLayout) View.inflate(mContext,
					R.layout.base_title_bar_t_t_t, null);
			break;
		}
		
		// These fields track the newest bar. getTBLeftItem and the other getters search the whole
		// container and return the first match.
		this.leftView = titleBar.findViewById(R.id.leftView);
		this.rightView = titleBar.findViewById(R.id.rightView);
		this.title = (TextView) titleBar.findViewById(R.id.title);
		
		
		LinearLayout contentbar = (LinearLayout) this.
				titleBar.findViewById(R.id.contentbar);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bar is pinned to the top; only the content is positioned relative to it.
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);//上靠齐
	
		titleBar.setLayoutParams(params);

		if (oldBar != null) {
			this.removeView(oldBar);
		}
		this.addView(titleBar);
	}


}
