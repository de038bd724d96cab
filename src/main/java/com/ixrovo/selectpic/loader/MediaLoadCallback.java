package com.ixrovo.selectpic.loader;

import com.ixrovo.selectpic.bean.MediaBean;

import java.util.ArrayList;

/**
 * Told the media a load task found.
 */
public interface MediaLoadCallback {
    void onMediaLoaded(ArrayList<MediaBean> medias);
}
