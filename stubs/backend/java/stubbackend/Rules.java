// Stand-in for the app's REST backend, for tests and the start command: the pricing, promo, card and date rules.
package stubbackend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

/** Pure functions behind the numbers the server answers with. The rules are listed in StubBackend's header. */
final class Rules {
    private Rules() {}

    /** A business error: answered as HTTP 200 with {"Result": result, "Message": message, "Data": null}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int result;
        ApiError(int result, String message) { super(message); this.result = result; }
    }

    static ApiError err(int result, String message) { return new ApiError(result, message); }

    // ---- money ------------------------------------------------------------------------------
    static final double PROCESS_FEE = 15.0;          // flat fee per cart or BFM order (client: processFee)
    static final double COMMISSION_RATE = 1.0796;    // client: commissionRate
    static final double MEMBERSHIP_FEE = 15.0;       // client shows "$ 15,00" for both plans
    static final double CUSTOMS_FREE_LIMIT = 150.0, CUSTOMS_RATE = 0.18;
    static final double INSURANCE_RATE = 0.03, INSURANCE_MIN = 2.0;
    static final double CEKUL_UNIT = 1.0;            // client: $1 per çekül unit
    static final double FORBIDDEN_FEE = 10.0;        // unpaid invoice raised when a forbidden package arrives
    static final double FIRST_SHIPMENT_AWARD = 5.0;

    static double round2(double v) { return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue(); }

    static String money(double v) { return String.format(Locale.US, "%.2f", round2(v)); }

    /** Cart or BFM order total for a product (site) amount: 15 + site × 1.0796; an empty order costs 0. */
    static double orderTotal(double site) { return site <= 0 ? 0 : round2(PROCESS_FEE + site * COMMISSION_RATE); }

    /** The service part of orderTotal, so that round2(site) + commission == orderTotal(site) to the cent. */
    static double commission(double site) { return round2(orderTotal(site) - round2(site)); }

    /** Billable pounds of one package: max(ceil(actual lbs), round(L×W×H inches / 139)), as CargoFeeActivity. */
    static int billableLbs(double weightLbs, double lengthIn, double widthIn, double heightIn) {
        int real = (int) Math.ceil(weightLbs);
        int dimensional = (int) Math.round(lengthIn * widthIn * heightIn / 139.0);
        return Math.max(real, dimensional);
    }

    /** US→TR cargo fee: 22 + 6 per billable lb, at least 28 (CargoFeeActivity / PricesFragment estimate). */
    static double cargoFee(int lbs) { return Math.max(28, 22 + 6 * lbs); }

    /** Customs: nothing up to a declared $150, above that 18% of the whole declared value. */
    static double customs(double declared) { return declared > CUSTOMS_FREE_LIMIT ? round2(declared * CUSTOMS_RATE) : 0; }

    /** Insurance: 3% of the declared value, at least $2. */
    static double insuranceFee(double declared) { return Math.max(INSURANCE_MIN, round2(declared * INSURANCE_RATE)); }

    /**
     * Promo codes (case-insensitive): HOSGELDIN10 = 10% off the base; INDIRIM5 = $5 off when the base is at least $25;
     * ESKI2020 = expired. A discount never exceeds the base.
     */
    static double promoDiscount(String code, double base) {
        String c = code == null ? "" : code.trim().toUpperCase(Locale.ROOT);
        switch (c) {
            case "HOSGELDIN10": return round2(Math.max(0, base) * 0.10);
            case "INDIRIM5":
                if (base < 25) throw err(400, "INDIRIM5 yalnızca $25 ve üzeri tutarlarda geçerlidir.");
                return 5.0;
            case "ESKI2020": throw err(410, "Bu promosyon kodunun süresi dolmuş.");
            default: throw err(404, "Geçersiz promosyon kodu: " + code);
        }
    }

    static String promoText(String code) {
        return code.trim().equalsIgnoreCase("HOSGELDIN10") ? "Hoş geldin indirimi %10" : "$5 indirim";
    }

    /**
     * Card rules shared by every payment: holder named, ≥15 digits, month 1-12, not expired, CVC ≥3 digits; then the
     * charge, which the bank refuses unless tests have switched the stand-in to paid (StubBackend.paid).
     */
    static void checkCard(String name, String surname, String number, String month, String year, String cvc, LocalDate today) {
        if (blank(name) || blank(surname)) throw err(400, "Kart sahibinin adı ve soyadı gerekli.");
        String digits = number == null ? "" : number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{15,19}")) throw err(400, "Kart numarası en az 15 haneli olmalı.");
        int m = toInt(month, -1), y = toInt(year, -1);
        if (m < 1 || m > 12) throw err(400, "Kartın son kullanma ayı geçersiz.");
        if (y >= 0 && y < 100) y += 2000;
        if (y < today.getYear() || (y == today.getYear() && m < today.getMonthValue()))
            throw err(400, "Kartın son kullanma tarihi geçmiş.");
        if (cvc == null || !cvc.trim().matches("\\d{3,4}")) throw err(400, "CVC en az 3 haneli olmalı.");
        if (digits.endsWith("0000") || !StubBackend.paid) throw err(402, "Ödeme bankanız tarafından reddedildi.");
    }

    // ---- dates ------------------------------------------------------------------------------
    static final DateTimeFormatter GENERAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    static final DateTimeFormatter AMPM = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
    static final DateTimeFormatter BIRTH_OUT = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss", Locale.US);
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    static String general(LocalDateTime t) { return t == null ? "" : GENERAL.format(t); }
    static String ampm(LocalDateTime t) { return t == null ? "" : AMPM.format(t); }
    static String birth(LocalDate d) { return d == null ? "" : BIRTH_OUT.format(d.atStartOfDay()); }

    /** Sign-up sends "dd/MM/yyyy". */
    static LocalDate parseSignupBirthdate(String s) {
        try { return LocalDate.parse(s.trim(), DMY); }
        catch (RuntimeException e) { throw err(400, "Doğum tarihi gg/aa/yyyy biçiminde olmalı."); }
    }

    /** contactinfo/update sends "MM/dd/yyyy" (edit profile) or echoes our "MM/dd/yyyy HH:mm:ss" (settings). */
    static LocalDate parseProfileBirthdate(String s) {
        String v = s.trim();
        try {
            if (v.contains("T")) return LocalDateTime.parse(v, GENERAL).toLocalDate();
            if (v.contains(" ")) v = v.substring(0, v.indexOf(' '));
            return LocalDate.parse(v, MDY);
        } catch (DateTimeParseException e) {
            throw err(400, "Doğum tarihi aa/gg/yyyy biçiminde olmalı.");
        }
    }

    // ---- small helpers ----------------------------------------------------------------------
    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static int toInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static boolean validMail(String s) { return s != null && s.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }
}
