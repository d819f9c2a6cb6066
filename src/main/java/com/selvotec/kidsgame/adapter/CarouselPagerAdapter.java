package com.selvotec.kidsgame.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvotec.kidsgame.R;
import com.selvotec.kidsgame.activity.SetupActivity;
import com.selvotec.kidsgame.interfaces.ItemPagerSelected;

/**
 * Category carousel of the setup screen: SetupActivity.count categories repeated
 * SetupActivity.LOOPS times, so it can be swiped without end. The centre page shows at full size
 * and its neighbours smaller, following the scroll.
 */
public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public static final float BIG_SCALE = 1.0f;
    public static final float SMALL_SCALE = 0.7f;
    private static final String KEY_POSITION = "position";
    private static final String KEY_LISTENER = "listener";

    private SetupActivity context;
    private ItemPagerSelected itemPagerSelected;

    public CarouselPagerAdapter(SetupActivity context, FragmentManager fm, ItemPagerSelected itemPagerSelected) {
        super(fm);
        this.context = context;
        this.itemPagerSelected = itemPagerSelected;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putParcelable(KEY_LISTENER, itemPagerSelected);
        Fragment fragment = new ItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return SetupActivity.count * SetupActivity.LOOPS;
    }

    /**
     * Each page, tagged with its position, takes the scale of its distance from the scroll
     * position: full size at the centre, SMALL_SCALE from one page away.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < context.pager.getChildCount(); i++) {
            View page = context.pager.getChildAt(i);
            if (page.getTag() instanceof Integer) {
                float distance = Math.min(1, Math.abs((Integer) page.getTag() - position - positionOffset));
                float scale = BIG_SCALE - (BIG_SCALE - SMALL_SCALE) * distance;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One carousel page: the picture of its category; a tap selects the category.
     */
    public static class ItemFragment extends Fragment {
        /**
         * By category: 0 fruits, 1 snacks, 2 vegetables, 3 breakfast, as MainActivity lists them.
         */
        private static final int[] CATEGORY_IMAGES = {R.drawable.category_fruits,
                R.drawable.category_snacks, R.drawable.category_vegetables, R.drawable.category_breakfast};

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            int position = getArguments().getInt(KEY_POSITION);
            final int category = position % SetupActivity.count;
            final ItemPagerSelected listener = getArguments().getParcelable(KEY_LISTENER);
            View view = inflater.inflate(R.layout.item_carousel, container, false);
            view.setTag(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.carousel_imageview);
            imageView.setImageResource(CATEGORY_IMAGES[category]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSelected(category);
                }
            });
            return view;
        }
    }
}
