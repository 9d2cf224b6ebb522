/*
 * Shows an age picker and a horizontal strip of ten session-length items, and keeps the chosen age
 * and length in the "SP" preferences. onCreate restores the saved age, which defaults to 2, and
 * builds HorizontalAdapter. The adapter highlights the item whose value matches the saved
 * "config_time". A new selection reaches selectOne from the list's item-selected and scroll
 * callbacks or from chooseAge(View). selectOne saves the length in milliseconds, highlights the
 * item and calls hideOther to reset the other visible items. Highlight state lives in each row's
 * ViewHolder: the railing image tag is 1 for highlighted and 0 for not.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.view.HorizontalListView;
import com.vallelin.utils.Log;

public class EyesProtectedActivity extends Activity {
	public final static int RAILING_SHORT = 0;
	public final static int RAILING_LONG = 1;
	
	private ImageView age_two ;
	private ImageView age_three_four ;
	private ImageView age_five_six;
	private ImageView age_six ;
	private ImageView recommend_img ;
	@SuppressWarnings("unused")
	private TextView recommend_text ;
	
    /**
     * Its visible children carry ViewHolder tags; selectOne and hideOther work on child indices of
     * this view, not adapter positions.
     */
    HorizontalListView listView ;
    /**
     * Loaded here, then replaced by a fresh AnimationDrawable each time hideOther resets an item.
     */
    AnimationDrawable anim ;
    SharedPreferences mSp ;

	public void backClick(View view) {
		onBackPressed() ;
	}
	
	public void changeTime(View view) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eyes_protected) ;
		
		mSp = getSharedPreferences("SP", Context.MODE_PRIVATE) ;
		age_two= (ImageView) findViewById(R.id.age_two) ;
		age_three_four = (ImageView) findViewById(R.id.age_three_four) ;
		age_five_six = (ImageView) findViewById(R.id.age_five_six) ;
		age_six = (ImageView) findViewById(R.id.age_six) ;
		recommend_img = (ImageView) findViewById(R.id.recommend_img) ;
		listView = (HorizontalListView) findViewById(R.id.listview) ;
         
		// Selection changes are handled through the two listeners below and chooseAge(View), which
		// all end in selectOne.
		listView.setEnabled(false) ; //不可点击
		anim = (AnimationDrawable) getResources().getDrawable(R.drawable.circle_bg_anim) ;
		// Must come after mSp is assigned, because the adapter constructor reads config_time from
		// it.
		listView.setAdapter(new HorizontalAdapter(this)) ;
		
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				selectOne(arg1,arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		listView.setOnItemScrollListener(new HorizontalListView.OnItemScrollListener() {
			
			@Override
			public void onScroll(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				selectOne(arg1,arg2) ;
			}
		}) ;
		
		 // Restores the age highlight from the saved code 1–4; a fresh install gets 2, the
		 // three-four image. chooseAge(int) does not call resetAgeViewState, so the other three
		 // keep the images set by the layout.
		 chooseAge(mSp.getInt("CHOOSE_AGE_KEY", 2)) ;

	}
	
	class HorizontalAdapter extends BaseAdapter{
		private LayoutInflater inflater ;
		private Context mContext ;	
		private ViewHolder holder ;
		/**
		 * numbers, nums and mins run in parallel by position: position 2 shows "30" with a minute
		 * unit and value 30; position 8 is the unlimited entry with value -1; position 9 is blank
		 * with value 0.
		 */
		private final String[] numbers = {"10","20","30","40","60","70","80","90","不限",""} ;
		private final int[] nums = {10,20,30,40,60,70,80,90,-1,0} ;
		private final String[] mins = {"分钟","分钟","分钟","分钟","分钟","分钟","分钟","分钟","","",} ;
		private int min_num ;
		
		public HorizontalAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			inflater = LayoutInflater.from(mContext) ;
			// Converts the saved millisecond length to minutes, with the cast applied to the long
			// before the integer division. The default 1,800,000 ms gives 30, which matches
			// nums[2]; a saved -60,000 gives -1, which matches position 8.
			min_num=(int) mSp.getLong("config_time", 30*60*1000)/(60*1000) ;
			Log.i("CONFIG_TIME","min_num:"+min_num) ;
		}

		@Override
		public int getCount() {
			// Fixed at ten, the length of the three parallel arrays.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//用holder优化
			if(convertView==null){
				// A new row gets a ViewHolder stored as its tag; selectOne and hideOther rely on
				// that tag to reach the row's views.
				convertView = inflater.inflate(R.layout.recommend_list_item, null) ;
				holder = new ViewHolder() ;
				holder.min_num_text = (TextView) convertView.findViewById(R.id.min_num_text) ;
				holder.railing_img_view = (ImageView) convertView.findViewById(R.id.railing_img_view) ;
				holder.min_unit_text = (TextView) convertView.findViewById(R.id.min_unit_text) ;
				holder.min_linear = (LinearLayout) convertView.findViewById(R.id.min_linear) ;
				convertView.setTag(holder) ;
			}else{
				holder = (ViewHolder) convertView.getTag() ;
			}
			
			// Only the item matching the saved minutes starts highlighted, with white text raised
			// 30 px over the pressed circle and tag 1. The others get their own running circle
			// animation, blue text at rest and tag 0, so a recycled row does not keep an earlier
			// highlight.
			if(min_num==nums[position]){
				holder.railing_img_view.setImageResource(R.drawable.custom_view_circle_bg_press) ;
				holder.railing_img_view.setTag(1) ;
				holder.min_num_text.setTextColor(getResources().getColor(R.color.white)) ;
				holder.min_num_text.animate().translationY(-30).start() ;
				holder.min_unit_text.animate().translationY(-30).start() ;
				if(position!=8)
				holder.min_num_text.setTextSize(12) ;
				holder.min_unit_text.setTextColor(getResources().getColor(R.color.white));
				holder.min_unit_text.setTextSize(8) ;
			}else{
				AnimationDrawable itemAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.circle_bg_anim) ;
				holder.railing_img_view.setImageDrawable(itemAnim) ;
				holder.railing_img_view.setTag(0) ;
				holder.min_num_text.setTextColor(getResources().getColor(R.color.blue)) ;
				holder.min_num_text.animate().translationY(0).start() ;
				holder.min_unit_text.animate().translationY(0).start() ;
				holder.min_unit_text.setTextColor(getResources().getColor(R.color.blue));
				holder.min_unit_text.setTextSize(6) ;
				itemAnim.start() ;
			}

			holder.min_num_text.setText(numbers[position]) ;
			// The text view tag keeps the numeric value, -1 for the unlimited entry.
			holder.min_num_text.setTag(nums[position]) ;
			// Set after both branches, so position 8 ends at size 8 and every other position at
			// 12.
			if(position==8){
				holder.min_num_text.setTextSize(8) ;
			}else{
				holder.min_num_text.setTextSize(12) ;
			}
			
			holder.min_unit_text.setText(mins[position]);
			
			return convertView;
		}	
	}
	
	
	class ViewHolder{
		public TextView min_num_text;
		public ImageView railing_img_view ;
		public TextView min_unit_text ;
		public LinearLayout min_linear ;
	}
	
	
	/**
	 * Click handler for the four age images; a null view or one that is not an ImageView is
	 * ignored. All four images are reset first, then the tapped one is marked and its
	 * recommendation image shown. Its code 1–4 is saved under CHOOSE_AGE_KEY, and the same number
	 * is passed to selectOne as a child index.
	 */
	public void chooseAge(View view){
		if(view==null||!(view instanceof ImageView)){
			return ;
		}
		
		resetAgeViewState() ;
		
		int id = view.getId() ;
		switch (id) {
		case R.id.age_two:
			age_two.setImageResource(R.drawable.age_two_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_02) ;
			mSp.edit().putInt("CHOOSE_AGE_KEY", 1).commit() ;
			selectOne(1) ;
			break;
		case R.id.age_three_four:
			age_three_four.setImageResource(R.drawable.age_three_four_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_01) ;
			mSp.edit().putInt("CHOOSE_AGE_KEY", 2).commit() ;
			selectOne(2) ;
			break ;
		case R.id.age_five_six:
			age_five_six.setImageResource(R.drawable.age_five_six_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_04) ;
			mSp.edit().putInt("CHOOSE_AGE_KEY", 3).commit() ;
			selectOne(3) ;
			break ;
		case R.id.age_six:
			age_six.setImageResource(R.drawable.age_six_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_03) ;
			mSp.edit().putInt("CHOOSE_AGE_KEY", 4).commit() ;
			selectOne(4) ;
			break ;
		default:
			break;
		}
	}
	
	public void resetAgeViewState(){
		age_two.setImageResource(R.drawable.age_two_select);
		age_three_four.setImageResource(R.drawable.age_three_four_select) ;
		age_five_six.setImageResource(R.drawable.age_five_six_select) ;
		age_six.setImageResource(R.drawable.age_six_select) ;
	}
	
	/**
	 * Redraws one age and its recommendation image without saving or touching the strip; codes
	 * outside 1–4 change nothing.
	 */
	public void chooseAge(int age){
		
		switch (age) {
		case 1:
			age_two.setImageResource(R.drawable.age_two_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_02) ;
			break;
		case 2:
			age_three_four.setImageResource(R.drawable.age_three_four_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_01) ;
			break ;
		case 3:
			age_five_six.setImageResource(R.drawable.age_five_six_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_04) ;
			break ;
		case 4:
			age_six.setImageResource(R.drawable.age_six_normal) ;
			recommend_img.setImageResource(R.drawable.small_stool_03) ;
			break ;
		default:
			break;
		}
	}
	
	/**
	 * position is used as an index among the list's current children, not as an adapter position.
	 */
	public void selectOne(int position){
		selectOne(listView.getChildAt(position),position) ;
	}
	
	
	/**
	 * Returns early for a view without a ViewHolder tag and for the blank item, so neither is
	 * saved nor highlighted.
	 */
	public void selectOne(View view,int position){
		//改变选中时的状态
		Object tagObj = view.getTag() ;
		if(tagObj==null||!(tagObj instanceof ViewHolder)){
			return ;
		}
		ViewHolder holder = (ViewHolder)tagObj ;
		CharSequence sequence = holder.min_num_text.getText() ;
		
		if(sequence!=null){
			String str = sequence.toString() ;
			Log.i("CONFIG_TIME","str:"+str) ;
			if(TextUtils.isEmpty(str)){
				return ;
			}
			
			long configTime = 0 ;
			// A value such as "30" is saved as 30 × 60 × 1000 = 1,800,000 ms. The non-digit "不限"
			// is saved as -60,000 ms, which the adapter reads back as -1 minute.
			if(TextUtils.isDigitsOnly(str)){
				int time = Integer.parseInt(str) ;
				configTime = time * 60*1000 ;
			}else{
				configTime = -1 * 60*1000 ;
			}
			SharedPreferences.Editor editor = mSp.edit() ;
			editor.putLong("config_time", configTime) ;
			Log.i("CONFIG_TIME","configTime:"+configTime) ;
			editor.commit() ;
		}
		
		// Same look as the highlighted branch in getView; tag 1 is what lets hideOther find this
		// item later.
		holder.railing_img_view.setImageResource(R.drawable.custom_view_circle_bg_press) ;
		holder.railing_img_view.setTag(1) ;
		holder.min_num_text.animate().translationY(-30).start() ;
		holder.min_num_text.setTextColor(getResources().getColor(R.color.white)) ;
		if(position!=8)
		holder.min_num_text.setTextSize(12) ;
		holder.min_unit_text.animate().translationY(-30).start() ;
		holder.min_unit_text.setTextColor(getResources().getColor(R.color.white)) ;
		holder.min_unit_text.setTextSize(8) ;
		
		// Passes this view's child index so hideOther leaves it highlighted while resetting the
		// rest.
		hideOther(listView.indexOfChild(view)) ;
	}
	
	public void hideOther(int position){
		//把 position 以外仍处于选中状态的条目恢复为未选中状态
		for(int i=0;i<listView.getChildCount();i++){
			 View tempView = listView.getChildAt(i) ;
			 Object object = tempView.getTag() ;
			 if(object!=null&&(object instanceof ViewHolder)){
				 ViewHolder temp_holder = (ViewHolder) object ;
				 Object tag = temp_holder.railing_img_view.getTag() ;
				 if(tag==null||!TextUtils.isDigitsOnly(tag.toString())){
					 temp_holder.railing_img_view.setTag(0) ;
					 continue ;
				 }
				 
				 int currentTag = Integer.parseInt(tag.toString()) ;
					 // Resets every highlighted child other than position. Its tag goes back to 0,
					 // it gets a new animated circle, its text drops back over 50 ms and turns
					 // blue, and its sizes shrink; child index 8 keeps its text size.
					 if(currentTag==1&&position!=i){
						 anim =  (AnimationDrawable) getResources().getDrawable(R.drawable.circle_bg_anim) ;
						 temp_holder.railing_img_view.setTag(0) ; 
						 temp_holder.railing_img_view.setImageDrawable(anim) ;
						 temp_holder.min_num_text.animate().translationY(0).setDuration(50).start() ;
						 temp_holder.min_unit_text.animate().translationY(0).setDuration(50).start() ;
						 if(i!=8)
						 temp_holder.min_num_text.setTextSize(10);
						 temp_holder.min_unit_text.setTextSize(6);
						 temp_holder.min_num_text.setTextColor(getResources().getColor(R.color.blue)) ;
						 temp_holder.min_unit_text.setTextColor(getResources().getColor(R.color.blue));
						 anim.start() ;
					 }
				 }
			}
		}
}
