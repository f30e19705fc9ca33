package com.bytedance.ee.bear.imageviewer;

import androidx.core.content.FileProvider;

/** Hands images loaded for editing (the cache's edit_image folder) to the editor app. */
public class EditImageFileProvider extends FileProvider {
}
