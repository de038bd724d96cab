/*
 * Shows a list of image paths or URLs as full-screen swipeable pages with a "position/total"
 * title. It can let the user delete the page on screen or save it to the gallery, and can hand the
 * remaining list back to the caller. onCreate reads the list from the launching intent, initViews
 * attaches the inner adapter, and setupViewer applies the starting page, the right-hand button and
 * the page listener. The adapter and the title both read the shared imageList, so a deletion edits
 * that list first and then refreshes the pager.
 */
package com.ixrovo.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixrovo.sharemodule.R;
import com.ixrovo.sharemodule.common.NoDoubleClick;
import com.ixrovo.sharemodule.common.ui.BaseActivity;
import com.ixrovo.support.logger.PajkLogger;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageBigImageActivity extends BaseActivity {

    public ViewPager viewPager;
    public ArrayList<String> imageList; // 图片列表
    /**
     * One guard shared by every instance; both right-button handlers ask it first and ignore taps
     * it reports as double clicks.
     */
    public static final NoDoubleClick clickGuard = new NoDoubleClick(2000);

    public static String EXTRA_IMAGE_LIST = "IMAGE_LIST_DATA";         //所有图片列表
    public static String EXTRA_SELECT_POSITION = "SELECT_LIST_POSITION";   //当前选中图片
    public static String EXTRA_SHOW_DELETE_BTN = "SHOW_DELETE_BTN";        //显示删除按钮
    /**
     * createIntent never sets this flag, and setupViewer treats its absence as true.
     */
    public static String EXTRA_SHOW_MENU_BTN = "SHOW_MENU_BTN";        //要不要显示"..."菜单
    public static String EXTRA_NEED_RESULT = "NEED_RESULT";                //要不要在关闭时返回图片列表
    public ImageViewerPagerAdapter pagerAdapter;
    /**
     * Starting page from the intent; setupViewer only applies it when it is below the page count.
     */
    public int currentPosition;
    /**
     * When true, finish sets RESULT_OK with the current list.
     */
    public boolean needResult = false;

    public PageBigImageActivity() {

    }

    public static NoDoubleClick getClickGuard() {
        return clickGuard;
    }

    public static ArrayList getImageList(PageBigImageActivity context) {
        return context.imageList;
    }

    /**
     * Callers pass the 1-based page number, as the page listener does with position + 1.
     */
    public static void updatePageIndicator(PageBigImageActivity context, int position) {
        context.updateTitle(position);
    }

    /**
     * The menu flag is left out, so a viewer opened this way without delete shows the "..."
     * button.
     */
    public static Intent createIntent(Context context, ArrayList<String> imageUrlList, int currentPosition, boolean isShowDel, boolean needResultBackData) {
        Intent intent = new Intent(context, PageBigImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_LIST, imageUrlList);
        intent.putExtra(EXTRA_SELECT_POSITION, currentPosition);
        intent.putExtra(EXTRA_SHOW_DELETE_BTN, isShowDel);
        intent.putExtra(EXTRA_NEED_RESULT, needResultBackData);
        return intent;
    }

    public static void removeCurrentImageFor(PageBigImageActivity context) {
        context.removeCurrentImage();
    }

    /**
     * Deletes the page on screen from the shared list and moves to the page before it, or stays at
     * index 0. Removing the last image closes the activity, and finish can then return the empty
     * list. Example: deleting index 3 of 5 leaves 4 images, selects index 2 and shows "3/4".
     * Deleting index 0 of 3 selects index 0 and shows "1/2".
     */
    public final void removeCurrentImage() {
        int currentPageIndex = viewPager.getCurrentItem();
        imageList.remove(currentPageIndex);
        if (imageList.size() <= 0) {
            finish();
            return;
        }
        // Must follow the removal: the adapter takes its count and pages from imageList, and
        // POSITION_NONE makes every page rebuild.
        pagerAdapter.notifyDataSetChanged();
        int position = (currentPageIndex - 1 >= 0 ? currentPageIndex - 1 : 0);
        viewPager.setCurrentItem(position);
        PajkLogger.log("share_module_money", "[PageBigImageActivity]loza: " + viewPager.getCurrentItem());
        // Equals position + 1, the 1-based number of the page now selected.
        int displayNum = (currentPageIndex - 1 < 0) ? 1 : currentPageIndex;
        updateTitle(displayNum);
    }

    /**
     * Must run after setContentView and after imageList is set, since the adapter counts pages
     * from that list.
     */
    public final void initViews() {
        showLeftButton();
        viewPager =  (ViewPager) this.findViewById(R.id.vp_images);
        pagerAdapter = new ImageViewerPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    }

    public final void setupViewer() {
        currentPosition = getIntent().getIntExtra(EXTRA_SELECT_POSITION, 0);
        needResult = getIntent().getBooleanExtra(EXTRA_NEED_RESULT, false);

        if (imageList != null) {
            // Guards against an out-of-range starting position; in that case the pager stays on
            // its first page.
            if (pagerAdapter.getCount() > currentPosition) {
                viewPager.setCurrentItem(currentPosition);
            }
            pagerAdapter.notifyDataSetChanged();

            // Delete takes precedence: when it is shown the menu button is not, whatever the menu
            // flag says.
            boolean showDelete = getIntent().getBooleanExtra(EXTRA_SHOW_DELETE_BTN, false);
            if (showDelete) {
                showRightButton(R.drawable.button_del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!getClickGuard().isDoubleClick()) {
                            removeCurrentImageFor(PageBigImageActivity.this);
                        }
                    }
                });
            } else {
                boolean showRightBtn = getIntent().getBooleanExtra(EXTRA_SHOW_MENU_BTN, true);
                if (showRightBtn) {
                    showRightButton(R.drawable.ic_menu_more, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!getClickGuard().isDoubleClick()) {
                                showSaveMenu();
                            }
                        }
                    });
                }
            }
        }

        // Keeps the title in step with swipes; pager positions are 0-based, the title is 1-based.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(PageBigImageActivity.this, position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only with a list, since updateTitle reads its size.
        if (imageList != null) {
            updateTitle(viewPager.getCurrentItem() + 1);
        }
    }

    /** The "..." menu: one entry, saving the image on screen to the gallery. */
    public final void showSaveMenu() {
        // The dialog has a single entry, so the chosen index is not checked and any choice starts
        // the save.
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.image_save_to_gallery)}, (dialog, which) -> saveCurrentImage())
                .show();
    }

    /** Loads the current image (local file or http) off the UI thread and stores it in the gallery, turned as shown. */
    public final void saveCurrentImage() {
        // Path and rotation are read on the UI thread before the worker starts. The rotation comes
        // from the fragment the adapter holds for that path, or is 0 when it holds none.
        final String path = imageList.get(viewPager.getCurrentItem());
        PageBigImageFragment page = pagerAdapter.getFragmentMap().get(path);
        final int degree = page == null ? 0 : page.rotateDegree;
        final Context context = getApplicationContext();
        // Glide's submit().get() blocks until the bitmap is loaded, so the load and the write both
        // run on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // A path containing "http" in any letter case goes to Glide as a URL string;
                    // anything else is loaded as a local file.
                    Object model = path.toLowerCase().contains("http") ? path : new File(path);
                    Bitmap bitmap = Glide.with(context).asBitmap().load(model).submit().get();
                    // Example: 450 rotates by 90 (450 % 360 is 90) and -90 also rotates; 0 or 360
                    // keeps the loaded bitmap.
                    if (degree % 360 != 0) {
                        android.graphics.Matrix matrix = new android.graphics.Matrix();
                        matrix.postRotate(degree);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // RELATIVE_PATH is only available from API 29; older releases get the
                    // MediaStore default location.
                    if (android.os.Build.VERSION.SDK_INT >= 29) {
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    }
                    Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        // saved turns true only when compression reports success. Any exception
                        // from loading, inserting or writing leaves it false and is logged below.
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } catch (Exception e) {
                    PajkLogger.log("share_module_money", "[PageBigImageActivity]save failed: " + e);
                }
                final boolean ok = saved;
                // The toast is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? R.string.image_save_success : R.string.image_save_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * For example, currentItem 2 with five images shows "2/5"; imageList must not be null here.
     */
    public final void updateTitle(int currentItem) {
        setTitleText(currentItem + "/" + imageList.size());
    }

    @Override
    public void finish() {
        // The list goes back even when empty, as after removeCurrentImage deleted the last image;
        // without needResult no result is set.
        if (needResult) {
            Intent result = new Intent();
            if (imageList != null) {
                result.putExtra(EXTRA_IMAGE_LIST, imageList);
            }
            setResult(Activity.RESULT_OK, result);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_ac_page_big_image);
        // Must come before initViews, whose adapter reads this list for its count.
        imageList = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
        initViews();
        setupViewer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves one PageBigImageFragment per entry of the shared list and keeps the last fragment
     * made for each path, so saveCurrentImage can read its rotation.
     */
    public class ImageViewerPagerAdapter extends FragmentStatePagerAdapter {

        public Map<String, PageBigImageFragment> fragmentMap = new HashMap<>();

        public ImageViewerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call makes a new fragment that replaces any earlier one for the same path, so
            // equal paths in the list share one map entry.
            fragmentMap.put(imageList.get(position), PageBigImageFragment.newInstance(imageList.get(position)));
            return fragmentMap.get(imageList.get(position));
        }

        @Override
        public int getCount() {
            return imageList != null ? imageList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged rebuilds all pages after a
            // deletion instead of keeping fragments at shifted indexes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public Map<String, PageBigImageFragment> getFragmentMap() {
            return fragmentMap;
        }
    }
}
