package com.ixrovo.selectedphoto;

import com.ixrovo.cameraphontopop.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One album folder: its name and images (AlbumHelper fills it from MediaStore).
 */
public class ImageBucket {
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
