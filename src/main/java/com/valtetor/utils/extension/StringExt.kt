package com.valtetor.utils.extension

import android.util.Patterns
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

fun String.isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A password must contain at least one letter and one digit. */
fun String.isPasswordValid(): Boolean = any { it.isLetter() } && any { it.isDigit() }

/**
 * Rewrites a date from one pattern to another; text that does not match is returned as it is.
 */
private fun String.reformatDate(from: String, to: String, locale: Locale = Locale.US): String =
    try {
        SimpleDateFormat(to, locale).format(SimpleDateFormat(from, locale).parse(this)!!)
    } catch (e: ParseException) {
        this
    }

/** The server's dates ("2020-10-05T14:30:00") as "05/10/2020 14:30". */
fun String.getDateToddMMYYYYHHmm(): String = reformatDate("yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy HH:mm")

/** The mailbox dates in AM/PM text ("10/5/2020 2:30:00 PM") as "05/10/2020 14:30". */
fun String.getDateToddMMYYYYHHmmFromAMPM(): String = reformatDate("M/d/yyyy h:mm:ss a", "dd/MM/yyyy HH:mm")

/** A birth date as the server keeps it ("10/05/2020") for the form ("05/10/2020"). */
fun String.getDateToddMMYYYY(): String = reformatDate("MM/dd/yyyy", "dd/MM/yyyy")

/** A date as the form shows it ("05/10/2020") for the server ("10/05/2020"). */
fun String.getDateToMMddYYYY(): String = reformatDate("dd/MM/yyyy", "MM/dd/yyyy")
