/*
 * Shows a list of image URLs as swipeable zoomable pages, opening at the index passed in the
 * intent, and the back button finishes the activity. init replaces datas with the intent's string
 * list before it creates MyPagerAdapter. The adapter then inflates one PhotoView page per URL when
 * the pager needs it.
 */
package com.seltarix.tateinbox.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.seltarix.tateinbox.R;
import com.seltarix.tateinbox.base.FoodBaseActivity;
import com.seltarix.tateinbox.utils.FoodImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageListActivity extends FoodBaseActivity {
    /**
     * Extra keys shared with callers such as GoodsDetailActivity, which put the URL list and the
     * start index under these names.
     */
    public static final String IMAGE_LIST = "iamge_list";
    public static final String IMAGE_POSITION = "image_position";
    @BindView(R.id.vp)
    ViewPager vp;
    private MyPagerAdapter mAdapter;
    private List<String> datas=new ArrayList<>();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private int image_position;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing position extra defaults to 0, the first image.
        image_position = getIntent().getIntExtra(IMAGE_POSITION,0);
        datas= getIntent().getStringArrayListExtra(IMAGE_LIST);
        mAdapter=new MyPagerAdapter();
        vp.setAdapter(mAdapter);
        vp.setCurrentItem(image_position);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pager adapter whose key object for each page is the page's root view.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem returns the same view that it
            // added to the container.
            return view==object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is inflated fresh, loads its URL into the PhotoView and is added to the
            // container. destroyItem removes it again.
            View view= View.inflate(getContext(), R.layout.layout_image_item,null);
            PhotoView iv = view.findViewById(R.id.iv);
            FoodImageUtils.setGoodsImage(iv,datas.get(position));
            container.addView(view);
            return view;
        }
    }
}
