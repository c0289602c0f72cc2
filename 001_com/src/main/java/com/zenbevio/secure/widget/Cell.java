package com.zenbevio.secure.widget;

/**
 * One point of the 3×3 gesture grid. Instances are shared: Cell.of(row, column) always returns
 * the same object for the same position, so cells can be compared with ==.
 */
public class Cell {
    private static final Cell[][] CELLS = new Cell[3][3];

    static {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                CELLS[i][j] = new Cell(i, j);
            }
        }
    }

    /** Row 0–2, top to bottom. */
    public final int row;
    /** Column 0–2, left to right. */
    public final int column;

    private Cell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /**
     * @throws IllegalArgumentException when row or column is outside 0–2
     */
    public static Cell of(int row, int column) {
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            throw new IllegalArgumentException("cell out of range: " + row + "," + column);
        }
        return CELLS[row][column];
    }
}
