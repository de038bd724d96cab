/*
 * Runs a media picker screen that lists device images and videos in a grid of spanCount columns,
 * groups them into album folders and returns the chosen items as a JSON string. After the
 * permission check in onCreate, initData copies settings from ConfigManager and starts a quick
 * partial scan of images and videos on background threads. On the main thread it then builds the
 * grid and folder list from the AlbumModel singleton. If either partial count reaches its cap, a
 * full scan follows and refreshes both lists in place. The selection lives in the static Result
 * list, and the done, back-button and system back paths clear Result, ConfigManager and the
 * ImagePicker instance.
 */
package com.ixrovo.selectpic;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.ixrovo.androidtools.dataanalyze.PajkComponetEventHelper;
import com.ixrovo.apcomponents.BaseActivity;
import com.ixrovo.baselib.R;
import com.ixrovo.selectpic.adapter.AlbumItemsAdapter;
import com.ixrovo.selectpic.adapter.PhotosAdapter;
import com.ixrovo.selectpic.bean.MediaBean;
import com.ixrovo.selectpic.bean.MediaFolder;
import com.ixrovo.selectpic.config.ConfigManager;
import com.ixrovo.selectpic.config.ImagePicker;
import com.ixrovo.selectpic.config.Result;
import com.ixrovo.selectpic.loader.AbsMediaScanner;
import com.ixrovo.selectpic.loader.ImageScanner;
import com.ixrovo.selectpic.loader.VideoScanner;
import com.ixrovo.selectpic.util.AlbumModel;
import com.ixrovo.selectpic.util.FileUtils;
import com.ixrovo.selectpic.util.PermissionUtil;
import com.ixrovo.selectpic.util.Utils;
import com.ixrovo.selectpic.view.PressedTextView;
import com.ixrovo.support.logger.PajkLogger;
import com.ixrovo.support.ui.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * photo and video choose
 */
public class ImagePickerActivity extends BaseActivity implements PhotosAdapter.OnClickListener, AlbumItemsAdapter.OnClickListener, View.OnClickListener {


    // 选择的图片
    public RecyclerView imageRecycler;
    /**
     * Created only in loadPhotoGrid(false) with spanCount columns; the refresh path keeps using
     * it.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Read only when the grid is first set up, so changing it later has no effect until
     * loadPhotoGrid(false) runs again.
     */
    public int spanCount = 3;
    /**
     * Null until the first partial scan finishes. onResume checks for that, while
     * loadPhotoGrid(true), onActivityResult and switchAlbumFolder assume it exists.
     */
    public PhotosAdapter photosAdapter;
    /**
     * Cleared and refilled in place on each folder switch or refresh, and the adapter is then
     * notified.
     */
    public ArrayList<Object> photoItems = new ArrayList<Object>();

    // 专辑文件夹
    public LinearLayout folderSelectLayout;
    public RecyclerView albumRecycler;
    public AlbumItemsAdapter albumAdapter;
    /**
     * Filled with MediaFolder objects from AlbumModel; a new AlbumItemsAdapter is built over it on
     * every loadAlbumFolders call.
     */
    public ArrayList<Object> albumItems = new ArrayList<Object>();
    public PressedTextView foldersText, previewButton, doneButton;
    public RelativeLayout albumItemsRoot;
    public View bottomBar;
    public TextView titleText;
    public TextView originalText;
    public ImageView originalSelector;
    public ImageView backButton;


    /**
     * Set from AlbumModel.getInstance() at the start of each scan, so the classified result and
     * the later reads of folders and folder media go through the same shared model.
     */
    public AlbumModel albumModel;
    /**
     * Built lazily, together with showAnimator, on the first toggleAlbumPanel call.
     */
    public AnimatorSet hideAnimator;
    public AnimatorSet showAnimator;
    /**
     * Copied from ConfigManager.doneText; when it is empty, updateDoneButton falls back to a
     * string resource.
     */
    public String doneTextPattern;
    /**
     * picOnly and videoOnly decide which queries run. The image query is skipped only when
     * videoOnly is set without picOnly, and the video query only when picOnly is set without
     * videoOnly; with both or neither set, both run.
     */
    public boolean picOnly;
    public boolean videoOnly;
    /**
     * Used in the over-max toast; the done button label reads ConfigManager.maxSelectCount
     * directly instead.
     */
    public int maxSelectCount;


    /**
     * These counts are written on io threads inside the scan observables and read on the main
     * thread in the completion callbacks, for logging, tracking and the full-scan decision.
     */
    public int imagePartCount = 0;
    public int videoPartCount = 0;
    public int imageAllCount = 0;
    public int videoAllCount = 0;

    /**
     * Holds both scan subscriptions so that onDestroy can dispose them before any late callback
     * reaches the views of a finished screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();



    /**
     * Views are bound before the permission check because applyConfig, run from initData, writes
     * to them. When any required permission is missing, the screen shows a toast and closes at
     * once without asking for the permission.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_photos);
        bindViews();
        if (PermissionUtil.hasPermissions(this, getRequiredPermissions())) {
            initData();
        } else {
            ToastUtil.showRes(this, R.string.toast_permission_write_fail_retry);
            finish();
        }
    }

    /**
     * The partial scan is asynchronous, so click listeners are attached before any media is shown.
     * scanMediaFolder only asks the system scanner to index one directory and does not hold up the
     * scans.
     */
    public final void initData() {
        applyConfig();
        scanMediaFolder();
        //部分扫描
        scanPartMedia();
        bindClickListeners();
    }

    /**
     * Reads only static ConfigManager settings into fields and labels. The original-photo toggle
     * and its text stay hidden unless showOriginal is set.
     */
    public void applyConfig() {
        String sourceKey = ConfigManager.sourceKey;
        doneTextPattern = ConfigManager.doneText;
        picOnly = ConfigManager.picOnly;
        videoOnly = ConfigManager.videoOnly;
        maxSelectCount = ConfigManager.maxSelectCount;

        foldersText.setText(getFolderAllLabel());
        titleText.setText(getFolderAllLabel());
        originalSelector.setVisibility(ConfigManager.showOriginal ? View.VISIBLE : View.GONE);
        originalText.setVisibility(ConfigManager.showOriginal ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts from the mixed label. Video-only mode without picOnly gives the video label, and any
     * mode with videoOnly unset gives the photos label. So with both flags false the photos label
     * is shown, and only both flags true keep the mixed label.
     */
    public final String getFolderAllLabel(){
        String folderAllLabel = getString(R.string.selector_folder_all_video_photo_photos);
        if (ConfigManager.videoOnly && !ConfigManager.picOnly) {
            folderAllLabel = getString(R.string.selector_folder_video_photos);
        } else if (!ConfigManager.videoOnly){
            folderAllLabel = getString(R.string.selector_folder_all_photos);
        }
        return folderAllLabel;
    }


    /**
     * Runs the image and video queries in parallel on io threads and zips their single emissions,
     * so the combiner waits for both lists. The combiner merges, sorts and classifies into
     * albumModel off the main thread and its string result is ignored; only the main-thread
     * callbacks touch views.
     */
    public final void scanPartMedia() {
        PajkLogger.log("first scan image: " + imagePartCount + ", " + videoPartCount);
        albumModel = AlbumModel.getInstance();
        disposables.add(Observable.zip(
                Observable.create(new ObservableOnSubscribe<ArrayList<MediaBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MediaBean>> emitter) {
                        // Example: picOnly=false and videoOnly=true make this true, so no images
                        // are queried. An empty list is still emitted so that zip has an item to
                        // pair with the video list.
                        if (!picOnly && (picOnly ^ videoOnly)) {
                            emitter.onNext(new ArrayList<MediaBean>());
                        } else {
                            AbsMediaScanner scanner = new ImageScanner(ImagePickerActivity.this, false);
                            ArrayList<MediaBean> result = scanner.queryMedia();
                            // On API 30 and above the scanner's own total count is used when it is
                            // positive, otherwise the size of the returned list; below API 30 the
                            // list size is always used.
                            if (Build.VERSION.SDK_INT >= 30) {
                                int partCount = scanner.imageTotalCount;
                                if (partCount > 0) {
                                    imagePartCount = partCount;
                                } else {
                                    imagePartCount = result.size();
                                }
                            } else {
                                imagePartCount = result.size();
                            }
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()),
                Observable.create(new ObservableOnSubscribe<ArrayList<MediaBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MediaBean>> emitter) {
                        // Mirror of the image branch: only picOnly=true with videoOnly=false skips
                        // the video query.
                        if (!videoOnly && (picOnly ^ videoOnly)) {
                            emitter.onNext(new ArrayList<MediaBean>());
                        } else {
                            AbsMediaScanner scanner = new VideoScanner(ImagePickerActivity.this, false);
                            ArrayList<MediaBean> result = scanner.queryMedia();
                            if (Build.VERSION.SDK_INT >= 30) {
                                int partCount = scanner.videoTotalCount;
                                if (partCount > 0) {
                                    videoPartCount = partCount;
                                } else {
                                    videoPartCount = result.size();
                                }
                            } else {
                                videoPartCount = result.size();
                            }
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()),
                new BiFunction<ArrayList<MediaBean>, ArrayList<MediaBean>, String>() {
                    @Override
                    public String apply(ArrayList<MediaBean> imageList, ArrayList<MediaBean> videoList) throws Exception {
                        // Runs on the background thread that delivered the later of the two lists,
                        // so merging and classifying never block the UI.
                        ArrayList<MediaBean> mergedList = mergeAndSortMedia(imageList, videoList);
                        albumModel.classifyMedia(mergedList, ImagePickerActivity.this);
                        return "a+b";
                    }
                }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        onPartScanDone();
                        trackPickerEvent("load_part_media_success", "imagePartCount:" + imagePartCount + ",videoPartCount:" + videoPartCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure still builds the grid and folders from whatever albumModel
                        // holds, so the screen is not left without its lists; the error message
                        // goes only to tracking.
                        onPartScanDone();
                        trackPickerEvent("load_part_media_fail", "error:" + throwable.getMessage());
                    }
                }));

    }

    /**
     * Must run on the main thread. loadPhotoGrid(false) creates photosAdapter, which the full
     * scan's refresh path reuses, so the full scan is started only after that setup.
     */
    public final void onPartScanDone(){
        loadPhotoGrid(false);
        loadAlbumFolders();
        // a full partial result means more media may exist, so scan everything
        if (videoPartCount == 200 || imagePartCount == 1000) {
            scanAllMedia();
        }
    }



    /**
     * Same zip pattern as scanPartMedia, but it uses the single-argument scanner constructors, and
     * the counts are always the list sizes. A null list leaves the previous count in place.
     */
    public final void scanAllMedia() {
        PajkLogger.log("scan image again: " + imagePartCount + ", " + videoPartCount);
        albumModel = AlbumModel.getInstance();
        disposables.add(Observable.zip(
                Observable.create(new ObservableOnSubscribe<ArrayList<MediaBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MediaBean>> emitter) {
                        if (!picOnly && (picOnly ^ videoOnly)) {
                            emitter.onNext(new ArrayList<MediaBean>());
                        } else {
                            ArrayList<MediaBean> result = new ImageScanner(ImagePickerActivity.this).queryMedia();
                            if (null != result) {
                                imageAllCount = result.size();
                            }
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()),
                Observable.create(new ObservableOnSubscribe<ArrayList<MediaBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<MediaBean>> emitter) {
                        if (!videoOnly && (picOnly ^ videoOnly)) {
                            emitter.onNext(new ArrayList<MediaBean>());
                        } else {
                            ArrayList<MediaBean> result = new VideoScanner(ImagePickerActivity.this).queryMedia();
                            if(null != result) {
                                videoAllCount = result.size();
                            }
                            emitter.onNext(result);
                        }
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io()),
                new BiFunction<ArrayList<MediaBean>, ArrayList<MediaBean>, String>() {
                    @Override
                    public String apply(ArrayList<MediaBean> imageList, ArrayList<MediaBean> videoList) throws Exception {
                        ArrayList<MediaBean> mergedList = mergeAndSortMedia(imageList, videoList);
                        albumModel.classifyMedia(mergedList, ImagePickerActivity.this);
                        return "a+b";
                    }
                }
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {
                        onFullScanDone();
                        trackPickerEvent("load_full_media_success", "imageAllCount:" + imageAllCount + ",videoAllCount:" + videoAllCount);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onFullScanDone();
                        trackPickerEvent("load_full_media_fail", "error:" + throwable.getMessage());
                    }
                }));
    }

    /**
     * Refreshes the existing grid in place, remapping the selection onto the new beans, and
     * rebuilds the folder list. This also resets the folder label and grid to the first folder,
     * even if another folder was chosen during the scan.
     */
    public final void onFullScanDone(){
        loadPhotoGrid(true);
        loadAlbumFolders();
        photosAdapter.notifyDataSetChanged();
        PajkLogger.log("scan image success.");
    }

    /**
     * Null or empty inputs are skipped, so two null lists give an empty result. Example: image at
     * time 5, video at 9 and video at 5 merge as [image5, video9, video5] and sort to [video9,
     * image5, video5].
     */
    public final ArrayList<MediaBean> mergeAndSortMedia(ArrayList<MediaBean> imageList, ArrayList<MediaBean> videoList) {
        ArrayList<MediaBean> mergedList = new ArrayList<>();
        if (null != imageList && imageList.size() > 0) {
            mergedList.addAll(imageList);
        }
        if (null != videoList && videoList.size() > 0) {
            mergedList.addAll(videoList);
        }
        // Sorted in descending order of time. Explicit comparisons instead of subtraction keep large
        // values from overflowing. Collections.sort is stable, so equal items keep their order,
        // with images before videos.
        Collections.sort(mergedList, new Comparator<MediaBean>() {
            @Override
            public int compare(MediaBean lhs, MediaBean rhs) {
                if (lhs.time > rhs.time) {
                    return -1;
                } else if (lhs.time < rhs.time) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return mergedList;
    }



    /**
     * This setup runs on both paths. Turning change animations off lets full refreshes and
     * selection updates redraw cells without a crossfade. The cast expects the item animator to be
     * a SimpleItemAnimator, which the default animator is.
     */
    public final void loadPhotoGrid(boolean refresh) {
        imageRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) imageRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        photoItems.clear();
        if (refresh) {
            // Refresh path: the selection holds bean instances from the earlier scan.
            // Result.selectedMedia is rebuilt from the matching new instances, matched on id, so
            // later state changes hit the beans the grid shows. Selected items with no match are
            // dropped from the selection.
            ArrayList<MediaBean> tempPhotoList = albumModel.getFolderMedia(0);
            // Example: the selection holds old beans with ids 4 and 7 and the new scan has only id
            // 7, so Result ends with the new id-7 bean marked selected. The break keeps one match
            // per selected bean, and the loop costs selected times items comparisons.
            if (!Result.isEmpty()) {
                List<MediaBean> selectedList = Result.selectedMedia;
                Result.selectedMedia = new ArrayList<MediaBean>();
                for (MediaBean selectedBean : selectedList) {
                    for (MediaBean tempPhoto : tempPhotoList) {
                        if (selectedBean.id == tempPhoto.id) {
                            tempPhoto.selected = true;
                            Result.addMedia(tempPhoto);
                            break;
                        }
                    }
                }
            }
            // The grid is refilled from the same folder-0 list whose beans were just marked, so
            // the grid and Result hold the same instances.
            photoItems.addAll(tempPhotoList);
            photosAdapter.notifyDataSetChanged();
        } else {
            // First pass: the adapter and layout manager are created here, over the first folder's
            // media.
            photoItems.addAll(albumModel.getFolderMedia(0));
            photosAdapter = new PhotosAdapter(this, photoItems, this);
            gridLayoutManager = new GridLayoutManager(this, spanCount);
            imageRecycler.setLayoutManager(gridLayoutManager);
            imageRecycler.setAdapter(photosAdapter);
        }
    }


    @SuppressWarnings("unchecked")
    public final void loadAlbumFolders() {
        // Looked up on each call, so albumRecycler stays null until the first scan completes, and
        // the hide and show animations target it.
        albumRecycler = findViewById(R.id.rv_album_items);
        albumItems.clear();
        ArrayList<MediaFolder> mediaFolders = albumModel.getFolders();
        albumItems.addAll(mediaFolders);
        albumAdapter = new AlbumItemsAdapter(this, albumItems, 0, this);
        albumRecycler.setLayoutManager(new LinearLayoutManager(this));
        albumRecycler.setAdapter(albumAdapter);
        // With no folders the label is cleared; otherwise it shows the first folder's name, the
        // same folder that loadPhotoGrid puts in the grid.
        if (mediaFolders.size() > 0) {
            foldersText.setText(albumModel.getFolders().get(0).name);
        } else {
            foldersText.setText("");
        }
    }

    /**
     * Must run before applyConfig and bindClickListeners, which both dereference these fields;
     * albumRecycler is bound later, in loadAlbumFolders.
     */
    public final void bindViews() {
        folderSelectLayout = findViewById(R.id.ll_select_folder);
        bottomBar = findViewById(R.id.m_bottom_bar);
        albumItemsRoot = findViewById(R.id.root_view_album_items);
        titleText = findViewById(R.id.tv_title);
        doneButton = findViewById(R.id.tv_done);
        backButton = findViewById(R.id.iv_back);
        foldersText = findViewById(R.id.tv_folders);
        previewButton = findViewById(R.id.tv_preview);
        imageRecycler = findViewById(R.id.rv_images);
        originalText = findViewById(R.id.tv_original);
        originalSelector = findViewById(R.id.tv_original_selector);
    }

    /**
     * albumItemsRoot is included so that a tap on the panel root closes the panel through onClick.
     */
    public final void bindClickListeners() {
        setClickListeners(foldersText, previewButton, doneButton, backButton, originalText, originalSelector, albumItemsRoot);
    }

    /**
     * CAMERA is added only when showCamera is set, and READ_EXTERNAL_STORAGE only from JELLY_BEAN
     * on; WRITE_EXTERNAL_STORAGE is always listed. onCreate needs every returned permission to be
     * granted.
     */
    public String[] getRequiredPermissions() {
        if (ConfigManager.showCamera) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                return new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            } else {
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, cancellations for every request code included.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (i2 != Activity.RESULT_OK) {
            if (i2 == Activity.RESULT_CANCELED) {
                if (11 == i) {
                    return;
                }
                return;
            }
            return;
        }
        // result from the preview screen
        if (13 == i) {
            // A true keyOfPreviewClickDone extra finishes with the current selection; otherwise
            // only the grid's selected state and the done button are refreshed to match Result.
            if (intent.getBooleanExtra("keyOfPreviewClickDone", false)) {
                finishWithSelection();
            } else {
                photosAdapter.refreshSelectedState();
                updateDoneButton();
            }
        }
    }

    /**
     * Redraws the grid on each return to the screen so that cells match the shared selection. The
     * null check covers resuming before the first scan has built the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (photosAdapter != null) {
            photosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onSelectorOutOfMax(@Nullable Integer num) {
        if (num == null) {
            ToastUtil.show(this, String.format(getString(ConfigManager.isMixedMode() ? R.string.warning_max_select_pic_video : ConfigManager.isOnlyVideo() ? R.string.warning_max_select_video : R.string.warning_max_select_pic), maxSelectCount));
        }
    }

    @Override
    public void onSelectorChanged() {
        updateDoneButton();
    }

    @Override
    public void onCameraClick() {

    }

    /**
     * Result.prepare runs before the selection is read. With nothing selected the screen stays
     * open and a toast is shown.
     */
    public final void finishWithSelection() {
        Result.prepare();
        ArrayList<MediaBean> selectedList = collectSelectedMedia();
        if (selectedList.size() <= 0) {
            ToastUtil.show(ImagePickerActivity.this, String.format(getString(ConfigManager.isMixedMode() ? R.string.tips_select_one_picvideo_atleast : ConfigManager.isOnlyVideo() ? R.string.tips_select_one_video_atleast : R.string.tips_select_one_pic_atleast)));
        } else {
            Map<String, Object> params = new HashMap<>();
            // The tracking event carries only ConfigManager.source, which is read before the
            // config is cleared below.
            params.put("source", ConfigManager.source);
            PajkComponetEventHelper.getInstance().sendEvent(ImagePickerActivity.this, "pajk_medicalMedia_album_sure", params);
            // Serialization must happen before resetPickerState, which clears Result. The beans
            // are serialized after collectSelectedMedia has filled in video paths, sizes and
            // durations.
            String resultString = new Gson().toJson(selectedList);
            Intent selectedDataIntent = new Intent();
            selectedDataIntent.putExtra("mediaData", resultString);
            setResult(Activity.RESULT_OK, selectedDataIntent);
            resetPickerState();
            finish();
        }
    }


    /**
     * Only entries with a non-empty path and a mimeType of exactly "video/mp4" are resolved to a real path,
     * with realPath, size and duration set. These beans are changed in place in Result. All other entries, null
     * ones included, are passed through unchanged.
     */
    public final ArrayList<MediaBean> collectSelectedMedia() {
        List<MediaBean> medias = Result.selectedMedia;
        ArrayList<MediaBean> selectMedias = new ArrayList<MediaBean>();
        for (MediaBean media : medias) {
            if (media != null && !TextUtils.isEmpty(media.path) && "video/mp4".equals(media.mimeType)) {
                String destPath = FileUtils.getDestPath(media.path);
                String realPath = FileUtils.getRealPath(ImagePickerActivity.this, destPath, media.id, media.name);
                // realPath is set first because size and duration are both read from it.
                media.realPath = realPath;
                media.size = Utils.getFileSize(media.realPath);
                media.duration = Utils.getVideoDuration(ImagePickerActivity.this, media.realPath);
            }
            selectMedias.add(media);
        }
        return selectMedias;
    }

    /**
     * Asks the system media scanner to index a fixed directory under external storage, with no
     * MIME types and no callback. The result is not awaited, so the scans in initData may run
     * before it finishes.
     */
    public final void scanMediaFolder() {
        String cropPaths = Environment.getExternalStorageDirectory().getPath() + File.separator + "pajk" + File.separator
                + "papd";
        MediaScannerConnection.scanFile(this, new String[]{cropPaths,}, null, null);
    }

    /**
     * The folder label opens the panel when it is GONE (View.GONE is 8) and closes it otherwise.
     * The done button and the preview's done flag both lead to finishWithSelection, and the back
     * button resets shared state just as the system back does.
     */
    @Override
    public void onClick(View view) {
        if (R.id.tv_folders == view.getId()) {
            if (8 == albumItemsRoot.getVisibility()) {
                toggleAlbumPanel(true);
            } else {
                toggleAlbumPanel(false);
            }
        } else if (R.id.tv_preview == view.getId()) {
            PreviewActivity.start(this, -1, 0);
        } else if (R.id.iv_back == view.getId()) {
            resetPickerState();
            finish();
        } else if (R.id.tv_done == view.getId()) {
            finishWithSelection();
        } else if (R.id.tv_original == view.getId()) {
            toggleOriginalSelected();
        } else if (R.id.tv_original_selector == view.getId()) {
            toggleOriginalSelected();
        } else if (R.id.root_view_album_items == view.getId()) {
            toggleAlbumPanel(false);
        }
    }

    /**
     * Only builds the two animator sets; neither one is started here.
     */
    public final void toggleAlbumAnimation() {
        animateAlbumHide();
        animateAlbumShow();
    }

    /**
     * Slides the folder list down by bottomBar.getTop() pixels while fading the panel out. Only
     * the slide has its 200 ms duration set. The panel is set GONE only when the set ends, so it
     * stays visible and tappable while it fades.
     */
    public final void animateAlbumHide() {
        ObjectAnimator albumTranslate = ObjectAnimator.ofFloat(albumRecycler, "translationY",
                0,
                bottomBar.getTop());
        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(albumItemsRoot, "alpha", 1f, 0f);
        albumTranslate.setDuration(200);
        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                albumItemsRoot.setVisibility(View.GONE);
            }
        });
        hideAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet.Builder builder = hideAnimator.play(albumTranslate);
        builder.with(rootAlpha);
    }

    /**
     * Reverse of the hide: slides from bottomBar.getTop() to 0 over 300 ms while fading the panel
     * in. It needs no end listener because toggleAlbumPanel makes the panel visible before
     * starting.
     */
    public final void animateAlbumShow() {
        ObjectAnimator albumTranslate = ObjectAnimator.ofFloat(albumRecycler, "translationY",
                bottomBar.getTop(),
                0);

        ObjectAnimator rootAlpha = ObjectAnimator.ofFloat(albumItemsRoot, "alpha", 0f, 1f);
        albumTranslate.setDuration(300);
        showAnimator = new AnimatorSet();
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet.Builder builder = showAnimator.play(albumTranslate);
        builder.with(rootAlpha);
    }

    /**
     * The sets are built once, on the first call, so the slide distance is fixed to
     * bottomBar.getTop() at that moment; later layout changes do not update it.
     */
    public final void toggleAlbumPanel(boolean toShow) {
        if (null == showAnimator) {
            toggleAlbumAnimation();
        }
        if (toShow) {
            // Visibility is set before start so that the fade-in is seen instead of running on a
            // GONE view.
            albumItemsRoot.setVisibility(View.VISIBLE);
            showAnimator.start();
        } else {
            hideAnimator.start();
        }
    }

    /**
     * Each view gets this activity as its listener, so all taps route through the id checks in
     * onClick.
     */
    public final void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }


    /**
     * With an empty selection, done and preview are hidden, and a 200 ms shrink plays only if done
     * was visible. Otherwise both are shown, and a grow plays only if done was INVISIBLE. The
     * label is updated in both cases, even while hidden.
     */
    public final void updateDoneButton() {
        if (Result.isEmpty()) {
            if (doneButton.getVisibility() == View.VISIBLE) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0);
                scaleAnimation.setDuration(200);
                doneButton.startAnimation(scaleAnimation);
            }
            doneButton.setVisibility(View.INVISIBLE);
            previewButton.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == doneButton.getVisibility()) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1);
                scaleAnimation.setDuration(200);
                doneButton.startAnimation(scaleAnimation);
            }
            doneButton.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(doneTextPattern)) {
            // Example: pattern "Send" with 2 of 9 selected gives "Send(2/9)".
            doneButton.setText(String.format(doneTextPattern + "(%1$d/%2$d)", Result.count(), ConfigManager.maxSelectCount));
        } else {
            doneButton.setText(getString(R.string.selector_action_done_photos, Result.count(), ConfigManager.maxSelectCount));
        }
    }

    /**
     * Flips the static originalPhoto flag, which keeps its value until ConfigManager.clear runs,
     * then redraws the icon from it.
     */
    public final void toggleOriginalSelected() {
        boolean original = !ConfigManager.originalPhoto;
        ConfigManager.originalPhoto = original;
        updateOriginalIcon();
    }

    public final void  updateOriginalIcon() {
        if (ConfigManager.originalPhoto) {
            originalSelector.setImageResource(R.drawable.ic_selector_true_photos);
        } else {
            originalSelector.setImageResource(R.drawable.ic_selector_photos);
        }
    }

    @Override
    public void onAlbumItemClick(int i, int i2) {
        switchAlbumFolder(i2);
        toggleAlbumPanel(false);
        foldersText.setText(albumModel.getFolders().get(i2).name);
    }

    /**
     * An index at or beyond the folder count falls back to the first folder. Exceptions from the
     * model are swallowed, which can leave the grid empty; the adapter is still refreshed and the
     * list scrolled to the top in every case.
     */
    public final void switchAlbumFolder(int i) {
        try {
            photoItems.clear();
            if (albumModel.getFolderCount() > i) {
                photoItems.addAll(albumModel.getFolderMedia(i));
            } else {
                photoItems.addAll(albumModel.getFolderMedia(0));
            }
        } catch (Exception e) {
        }
        photosAdapter.refreshSelectedState();
        photosAdapter.notifyDataSetChanged();
        imageRecycler.scrollToPosition(0);
    }

    /**
     * Result and ConfigManager are static and the ImagePicker instance is shared, so their state
     * outlives this screen unless it is cleared here. The done, back-button and system back paths
     * call this.
     */
    public void resetPickerState() {
        Result.clear();
        ConfigManager.clear();
        ImagePicker.getInstance().release();
    }

    @Override
    public void onBackPressed() {
        resetPickerState();
        super.onBackPressed();
    }

    /**
     * Wraps the analytics call so that any exception is printed instead of thrown into the scan
     * callbacks. Each event sends the source plus the caller's description string.
     */
    public final void trackPickerEvent(String event, String paramValues) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("source", ConfigManager.source);
            params.put("picker_desc", paramValues);
            PajkComponetEventHelper.getInstance().sendEvent(ImagePickerActivity.this, event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
