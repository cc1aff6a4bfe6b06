// Stand-in helper for the input-mask library (com.redmadrobot.inputmask): parses a mask such as "([000]) [000] [00] [00]" and formats text by it. Package-private, used by MaskedTextChangedListener.
package com.redmadrobot.inputmask;

import java.util.ArrayList;
import java.util.List;

/**
 * Mask syntax handled: characters inside {@code [...]} are value slots - {@code 0} a digit,
 * {@code 9} an optional digit, {@code A} a letter, {@code a} an optional letter, {@code _} a
 * letter or digit, {@code -} an optional letter or digit. Characters outside brackets are
 * literals the mask inserts itself; characters inside {@code {...}} are literals that are also
 * part of the extracted value; a backslash makes the next character a plain literal.
 */
final class Mask {

    static final class Slot {
        final boolean literal;
        final char character;       // the literal character, or the slot kind (0 9 A a _ -)
        final boolean extracted;    // a literal that belongs to the extracted value

        Slot(boolean literal, char character, boolean extracted) {
            this.literal = literal;
            this.character = character;
            this.extracted = extracted;
        }

        boolean accepts(char c) {
            switch (character) {
                case '0':
                case '9':
                    return c >= '0' && c <= '9';
                case 'A':
                case 'a':
                    return Character.isLetter(c);
                case '_':
                case '-':
                    return Character.isLetterOrDigit(c);
                default:
                    return false;
            }
        }

        boolean optional() {
            return character == '9' || character == 'a' || character == '-';
        }
    }

    static final class Result {
        final String formatted;
        final String extracted;
        final boolean[] valueAt;    // valueAt[i]: formatted.charAt(i) was typed into a value slot
        final boolean complete;     // every mandatory value slot is filled

        Result(String formatted, String extracted, boolean[] valueAt, boolean complete) {
            this.formatted = formatted;
            this.extracted = extracted;
            this.valueAt = valueAt;
            this.complete = complete;
        }

        int valueCount() {
            int count = 0;
            for (boolean value : valueAt) {
                if (value) {
                    count++;
                }
            }
            return count;
        }

        /** The position just after the {@code values}-th value character (0 gives 0). */
        int positionAfterValues(int values) {
            if (values <= 0) {
                return 0;
            }
            int seen = 0;
            for (int i = 0; i < valueAt.length; i++) {
                if (valueAt[i] && ++seen == values) {
                    return i + 1;
                }
            }
            return formatted.length();
        }
    }

    private final List<Slot> slots = new ArrayList<>();

    Mask(String format) {
        boolean inValue = false;
        boolean inFixed = false;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c == '\\' && i + 1 < format.length()) {
                slots.add(new Slot(true, format.charAt(++i), inFixed));
            } else if (c == '[' && !inFixed) {
                inValue = true;
            } else if (c == ']' && inValue) {
                inValue = false;
            } else if (c == '{' && !inValue) {
                inFixed = true;
            } else if (c == '}' && inFixed) {
                inFixed = false;
            } else if (inValue && "09Aa_-".indexOf(c) >= 0) {
                slots.add(new Slot(false, c, true));
            } else {
                slots.add(new Slot(true, c, inFixed));
            }
        }
    }

    /**
     * Formats {@code text}: characters that fit the next value slot are kept (literals the mask
     * expects before it are inserted), typed characters equal to the expected literal are taken
     * as that literal, anything else is dropped, and text beyond the mask is cut off. With
     * {@code autocomplete}, literals that follow the last value character are appended too.
     */
    Result apply(CharSequence text, boolean autocomplete) {
        StringBuilder formatted = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        List<Boolean> valueAt = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < text.length() && index < slots.size(); i++) {
            char c = text.charAt(i);
            Slot slot = slots.get(index);
            if (slot.literal) {
                if (c == slot.character) {
                    append(formatted, extracted, valueAt, slot, c);
                    index++;
                    continue;
                }
                int next = index;
                while (next < slots.size() && slots.get(next).literal) {
                    next++;
                }
                if (next >= slots.size() || !slots.get(next).accepts(c)) {
                    continue;       // dropped
                }
                for (; index < next; index++) {
                    Slot literal = slots.get(index);
                    append(formatted, extracted, valueAt, literal, literal.character);
                }
                slot = slots.get(index);
            }
            if (slot.accepts(c)) {
                append(formatted, extracted, valueAt, slot, c);
                index++;
            }
        }
        if (autocomplete && formatted.length() > 0) {
            while (index < slots.size() && slots.get(index).literal) {
                Slot literal = slots.get(index++);
                append(formatted, extracted, valueAt, literal, literal.character);
            }
        }
        boolean complete = true;
        for (int i = index; i < slots.size(); i++) {
            Slot rest = slots.get(i);
            if (!rest.literal && !rest.optional()) {
                complete = false;
                break;
            }
        }
        boolean[] values = new boolean[valueAt.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = valueAt.get(i);
        }
        return new Result(formatted.toString(), extracted.toString(), values, complete);
    }

    private static void append(StringBuilder formatted, StringBuilder extracted, List<Boolean> valueAt,
            Slot slot, char c) {
        formatted.append(c);
        valueAt.add(!slot.literal);
        if (slot.extracted) {
            extracted.append(c);
        }
    }
}
