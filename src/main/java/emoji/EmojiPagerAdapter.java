/*
 * Supplies the room's emoji panel pages to a ViewPager2, building a fresh fragment each time the
 * pager asks for a position. The page count is fixed, so it must agree with the switch below and
 * with the tabs that point at these positions.
 */
package emoji;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.emoji.EmojiGroup1Fragment;
import app.emoji.EmojiGroup3Fragment;
import app.emoji.EmojiGroup4Fragment;
import app.emoji.EmojiPickerFragment;
import app.emoji.EmoticonGroupFragment;
import app.emoji.GameMenuFragment;
import app.emoji.PicturesFragment;
import app.emoji.SmileyFragment;

/**
 * The eight pages of the room's emoji panel: recent smileys, the five smiley groups, pictures and
 * games, in the order of URoom's tabs (recentTab, smileTab1 to smileTab7).
 */
public class EmojiPagerAdapter extends FragmentStateAdapter {

    public EmojiPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        // Gives positions 0 to 7; adding or removing a page means changing both this count and the
        // switch.
        return 8;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new EmojiGroup1Fragment();
            case 2:
                return new EmoticonGroupFragment();
            case 3:
                return new EmojiGroup3Fragment();
            case 4:
                return new EmojiGroup4Fragment();
            case 5:
                return new EmojiPickerFragment();
            case 6:
                return new PicturesFragment();
            case 7:
                return new GameMenuFragment();
            // Position 0, and any position outside 1 to 7, gets SmileyFragment.
            default:
                return new SmileyFragment();
        }
    }
}
