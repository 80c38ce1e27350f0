package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages and their titles. updateData swaps in new fragment instances: each page
 * is keyed by its instance, so a replaced fragment is dropped and the new one added.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
  private final List<Fragment> fragments = new ArrayList<>();
  private final List<String> titles = new ArrayList<>();

  public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
    super(fm);
    this.fragments.addAll(fragments);
    this.titles.addAll(titles);
  }

  public void updateData(List<Fragment> fragments, List<String> titles) {
    this.fragments.clear();
    this.fragments.addAll(fragments);
    this.titles.clear();
    this.titles.addAll(titles);
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public long getItemId(int position) {
    return System.identityHashCode(fragments.get(position));
  }

  @Override
  public int getItemPosition(Object object) {
    int index = fragments.indexOf(object);
    return index < 0 ? POSITION_NONE : index;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return position < titles.size() ? titles.get(position) : null;
  }
}
