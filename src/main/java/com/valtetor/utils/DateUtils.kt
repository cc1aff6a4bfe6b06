package com.valtetor.utils

import java.util.Calendar
import java.util.Date

/** Today, the given number of years ago. */
fun getDateMinus(years: Int): Date = Calendar.getInstance().apply { add(Calendar.YEAR, -years) }.time
