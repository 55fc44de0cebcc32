/*
 * Supplies the three pages of a ViewPager2: the home, store and account fragments at positions 0,
 * 1 and 2.
 */
package app.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class HomePagerAdapter extends FragmentStateAdapter {

    public HomePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases handled in createFragment.
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new StoreFragment();
            case 2:
                return new AccountFragment();
            // Any other position gets a new HomeFragment.
            default:
                return new HomeFragment();
        }
    }
}
