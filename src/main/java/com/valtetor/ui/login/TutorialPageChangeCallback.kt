package com.valtetor.ui.login

import androidx.viewpager2.widget.ViewPager2

/**
 * Registered on the tutorial pager by PreLoginActivity. The pages are advanced by VideoRestartTask,
 * so a page change needs nothing further.
 */
class TutorialPageChangeCallback : ViewPager2.OnPageChangeCallback()
