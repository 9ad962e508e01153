/*
 * Feeds a pager with one InteractVoteFragment per VoteItem. The page count is the list size, and
 * each fragment is built from its index alone, not from the item.
 */
package com.lorvidor.elvetor.libs.interact.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lorvidor.elvetor.libs.feed.FragmentStatePagerAdapter;
import com.lorvidor.elvetor.libs.interact.fragment.InteractVoteFragment;
import com.lorvidor.elvetor.param.interactutil.VoteItem;

import java.util.ArrayList;
import java.util.List;

public class InteractFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

  List<VoteItem> items = new ArrayList<>();

  public InteractFragmentStatePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Keeps the caller's list reference, so later changes made to that list show up on the next
   * notify.
   */
  public void setItems(List<VoteItem> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public VoteItem getItem(int position) {
    return items.get(position);
  }

  @Override
  public Fragment b(int i) {
    return InteractVoteFragment.newInstance(i);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    return super.instantiateItem(container, position);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
  }

  @Override
  public int getCount() {
    return items.size();
  }

  /**
   * Reads the add time of the last item; with an empty list the index is -1 and get throws.
   */
  public String getLastAddTime() {
    return items.get(items.size() - 1).getAdd_time();
  }

}
