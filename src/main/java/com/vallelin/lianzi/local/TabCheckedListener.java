/*
 * Reacts to a tab check by finding the tab's child index, moving the pager if it differs from
 * mCurrentPage, highlighting only the matching icon, recording part and logging a hit. On the
 * music tab it also opens a guide dialog when music is present.
 */
package com.vallelin.lianzi.local;

import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.log.LogSubmitUtil;
import com.vallelin.lianzi.util.GuideHelper;

class TabCheckedListener implements OnCheckedChangeListener {
	final LocalResource localResource;
	TabCheckedListener(LocalResource localResource) {
		this.localResource = localResource;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The index comes from child order, so checking the third radio button gives position 2.
		int position = group.indexOfChild(localResource.mTabs.findViewById(checkedId));
		// When the check came from a swipe, mCurrentPage already equals position and the pager is
		// not moved again.
		if (position != localResource.mCurrentPage) {
			localResource.mViewPager.setCurrentItem(position);
		}
		localResource.mCurrentPage = position;
		ImageView movieImage = (ImageView) localResource.findViewById(R.id.local_movie_iv);
		ImageView photoImage = (ImageView) localResource.findViewById(R.id.local_photo_iv);
		ImageView musicImage = (ImageView) localResource.findViewById(R.id.local_music_iv);
		// Any other index, such as -1, leaves part and the highlights unchanged but still logs.
		switch (position) {
		case 0:
			movieImage.setBackgroundResource(R.color.local_tab_selected);
			photoImage.setBackgroundDrawable(null);
			musicImage.setBackgroundDrawable(null);
			localResource.part = 0;
			break;
		case 1:
			photoImage.setBackgroundResource(R.color.local_tab_selected);
			movieImage.setBackgroundDrawable(null);
			musicImage.setBackgroundDrawable(null);
		localResource.part = 1;
		break;
		case 2:
			musicImage.setBackgroundResource(R.color.local_tab_selected);
			photoImage.setBackgroundDrawable(null);
			movieImage.setBackgroundDrawable(null);
			// The guide with key "KEY_LOCAL" is shown only when the music task reports music.
			if(localResource.mAdapter.hasMusic() ){
			// show the guide dialog for local music
				GuideHelper helper = new GuideHelper(localResource);
				helper.guideDialog("KEY_LOCAL");
			}
		localResource.part = 2;
		break;

		default:
			break;
		}
		//hit statistics
		LogSubmitUtil.DPHitLog(MainActivity.phoneUuid, MainActivity.dongleMac, 0, String.valueOf(localResource.part), 1);
	}
}
