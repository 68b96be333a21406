/*
 * Serves a fixed list of fragments to a pager: getItem returns the fragment at each page index and
 * getCount reports the list size. The list is kept by reference, so changes to it affect the
 * pager.
 */
package com.calvobex.jmsht.pangold.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

	private List<Fragment> _fragmentlist;
	public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragmentlist) {
		super(fm);
		_fragmentlist = fragmentlist;
	}
	
	
	@Override
	public Fragment getItem(int position) {
		return _fragmentlist.get(position);
	}
	@Override
	public int getCount() {
		return _fragmentlist.size();
	}
	
	
}
