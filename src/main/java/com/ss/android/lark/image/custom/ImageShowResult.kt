package com.ss.android.lark.image.custom

import android.graphics.Bitmap

/** An image as it was loaded for showing. */
class ImageShowResult(val bitmap: Bitmap)
