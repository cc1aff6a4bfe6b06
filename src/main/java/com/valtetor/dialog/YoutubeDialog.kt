package com.valtetor.dialog

/**
 * These are package-level constants, visible throughout com.valtetor.dialog.
 */
const val REQUEST_CODE = 0
const val TAG = "YoutubeActivity"
