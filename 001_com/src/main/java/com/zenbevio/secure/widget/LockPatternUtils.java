package com.zenbevio.secure.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a gesture pattern to the string that the pages compare, return to the caller and send
 * to the server as "signs" (or as the pay password), and back.
 * <p>
 * Each cell is written as one digit, row*3 + column + 1, in entry order, so the grid reads
 * 1 2 3 / 4 5 6 / 7 8 9 and a "Z" drawn from the top left is "1235789".
 */
public class LockPatternUtils {

    private LockPatternUtils() {
    }

    /** A null pattern gives "". */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /**
     * Reverses patternToString. A null string gives an empty list.
     *
     * @throws IllegalArgumentException when a character is not a digit 1–9
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            int index = string.charAt(i) - '1';
            if (index < 0 || index > 8) {
                throw new IllegalArgumentException("not a pattern string: " + string);
            }
            result.add(Cell.of(index / 3, index % 3));
        }
        return result;
    }
}
