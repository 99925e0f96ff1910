/*
 * Holds a small value type and two lookup tables that turn a cell count into a list of line
 * entries. Each entry pairs a start index and an end index, each -1 or a value from 0 to 4, with a
 * fractional position between 0.2 and 0.8. getHLinesForGrid and getVLinesForSimpleGrid each switch
 * on the count, build a new ArrayList of new entries and return it, or return null when the count
 * has no case. The two methods share no state and can be called in any order. Several counts in
 * one table carry the same entries as a different count in the other, such as horizontal 58 and
 * vertical 60.
 */
package com.example.text.fragments;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder whose three fields are public and read or written directly. The tables below
 * create new instances on every call, so changing a returned entry's fields does not alter what
 * later calls return.
 */
public class LineDescription {
    /**
     * Start index of the entry; the tables use -1 or 0 to 4. Within a case, entries often chain,
     * one entry's endp equalling the next one's startp, as in -1 to 0, 0 to 1, 1 to 2, 2 to -1 for
     * horizontal count 56.
     */
    public int startp = -1;
    /**
     * End index, drawn from the same values as startp; an entry may carry -1 in both slots, in
     * one, or in neither, as with 0 to 1 for horizontal count 12.
     */
    public int endp = -1;
    /**
     * Fractional position; the tables use 0.2, 0.25, 1/3, 0.4, 0.5, 0.6, 2/3, 0.75 and 0.8, all
     * strictly between 0 and 1.
     */
    public float varp = 0.5f;

    /**
     * Stores the arguments unchanged with no range check, so direct callers can set any index or
     * position, including values outside 0 to 1.
     */
    public LineDescription(
            int start,
            int end,
            float position
    ) {
        this.startp = start;
        this.endp = end;
        this.varp = position;
    }

    /**
     * Counts 2 to 62 have a case except 7, 9, 28, 30, 32 and 55; those, and 0, 1, negatives and
     * anything above 62, reach default and return null rather than an empty list. A non-null
     * result holds one to five entries.
     */
    public static List<LineDescription> getHLinesForGrid(int cellsCount) {
        // Allocated before the switch so each case only appends; the default branch discards it by
        // assigning null.
        List<LineDescription> lines = new ArrayList<>();

        // Each case ends with break; without it control would fall through and append the next
        // case's entries as well, so case 2 would also gain case 3's (-1, 0, 0.5) entry.
        switch (cellsCount) {
            case 2: lines.add(new LineDescription(-1, -1, 0.5f)); break;

            case 3: lines.add(new LineDescription(-1, 0, 0.5f)); break;

            case 4: lines.add(new LineDescription(0, -1, 0.5f)); break;

            case 5: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 6: lines.add(new LineDescription(-1, -1, 0.5f)); break;

            // Entries at 1/3 and 2/3 split the position range into three equal parts; the same
            // pair recurs for counts 13, 15, 26, 27 and others.
            case 8: lines.add(new LineDescription(-1, -1, 1f / 3f));
                    lines.add(new LineDescription(-1, -1, 2f / 3f));
                    break;

            // Three entries 0.25 apart divide the range into quarters.
            case 10: lines.add(new LineDescription(-1, -1, 0.25f));
                     lines.add(new LineDescription(-1, -1, 0.5f));
                     lines.add(new LineDescription(-1, -1, 0.75f));
                     break;

            case 11: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            // Neither index is -1 here: the single entry runs from index 0 to index 1.
            case 12: lines.add(new LineDescription(0, 1, 0.5f)); break;

            case 13: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Both entries sit at 0.5 but share no index: the first ends at 0 and the second
            // starts at 1.
            case 14: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 15: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Both entries run from index 0 to -1 and differ only in position.
            case 16: lines.add(new LineDescription(0, -1, 1f / 3f));
                     lines.add(new LineDescription(0, -1, 2f / 3f));
                     break;

            case 17: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     break;

            case 18: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 19: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            // One 0.5 entry ends at 0 and two entries start at 0 at 1/3 and 2/3; vertical count 22
            // returns the same three entries.
            case 20: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, -1, 1f / 3f));
                     lines.add(new LineDescription(0, -1, 2f / 3f));
                     break;

            // Swaps case 20's roles: here the thirds end at index 0 and the 0.5 entry starts
            // there. Vertical count 23 matches.
            case 21: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     break;

            case 22: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 23: lines.add(new LineDescription(-1, -1, 0.5f)); break;

            // The second entry starts at index 1, where the first one ends.
            case 24: lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 25: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     break;

            case 26: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 27: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 29: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 31: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 33: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            // Both thirds start at index 1; no entry in this case uses index 0.
            case 34: lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 35: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     break;

            case 36: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 37: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Quarter positions like case 10, but every entry starts at index 0; vertical count 40
            // is identical.
            case 38: lines.add(new LineDescription(0, -1, 0.25f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.75f));
                     break;

            case 39: lines.add(new LineDescription(-1, 0, 0.25f));
                     lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(-1, 0, 0.75f));
                     break;

            case 40: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 41: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 42: lines.add(new LineDescription(0, 1, 1f / 3f));
                     lines.add(new LineDescription(0, 1, 2f / 3f));
                     break;

            case 43: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Three 0.5 entries chained -1 to 0, 0 to 1, 1 to -1, one position shared across every
            // link.
            case 44: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 45: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // A 0.5 entry from 0 to 1, then both thirds continue from index 1 to -1.
            case 46: lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 47: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     break;

            case 48: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 49: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Only the 1/3 entry has a non -1 index; the 2/3 entry carries -1 on both sides.
            case 50: lines.add(new LineDescription(0, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 51: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Two 1/3 entries meet at index 1 (-1 to 1, then 1 to -1), while 2/3 appears only from
            // index 1 on; vertical count 51 holds the same entries.
            case 52: lines.add(new LineDescription(-1, 1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 53: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     lines.add(new LineDescription(0, -1, 1f / 3f));
                     break;

            // Four entries 0.2 apart give five equal parts, the only such split in this table; the
            // vertical table uses it for count 55.
            case 54: lines.add(new LineDescription(-1, -1, 0.2f));
                     lines.add(new LineDescription(-1, -1, 0.4f));
                     lines.add(new LineDescription(-1, -1, 0.6f));
                     lines.add(new LineDescription(-1, -1, 0.8f));
                     break;

            // Four-link chain at 0.5; the vertical table holds these entries under count 57, and
            // its count 56 holds this table's count 57 quarters.
            case 56: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, 2, 0.5f));
                     lines.add(new LineDescription(2, -1, 0.5f));
                     break;

            case 57: lines.add(new LineDescription(-1, -1, 0.25f));
                     lines.add(new LineDescription(-1, -1, 0.5f));
                     lines.add(new LineDescription(-1, -1, 0.75f));break;

            // One 0.5 entry with -1 on both ends plus a 0.75 chain -1 to 1, 1 to 2, 2 to 3, 3 to
            // -1 that skips index 0; vertical count 60 is identical.
            case 58: lines.add(new LineDescription(-1, -1, 0.5f));
                     lines.add(new LineDescription(-1, 1, 0.75f));
                     lines.add(new LineDescription(1, 2, 0.75f));
                     lines.add(new LineDescription(2, 3, 0.75f));
                     lines.add(new LineDescription(3, -1, 0.75f));
                     break;

            // A 0.25 chain through indices 0, 1 and 2 listed before a 0.5 entry with -1 on both
            // ends; vertical count 61 matches.
            case 59: lines.add(new LineDescription(-1, 0, 0.25f));
                     lines.add(new LineDescription(0, 1, 0.25f));
                     lines.add(new LineDescription(1, 2, 0.25f));
                     lines.add(new LineDescription(2, -1, 0.25f));
                     lines.add(new LineDescription(-1, -1, 0.5f));
                     break;

            // A 0.5 entry ends at index 0 and three quarter entries start there; vertical count 58
            // matches.
            case 60: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.25f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.75f));
                     break;

            // Index 4 splits the entries: three quarter entries end at 4 and one 0.5 entry starts
            // there. Vertical count 59 matches.
            case 61: lines.add(new LineDescription(-1, 4, 0.25f));
                     lines.add(new LineDescription(-1, 4, 0.5f));
                     lines.add(new LineDescription(-1, 4, 0.75f));
                     lines.add(new LineDescription(4, -1, 0.5f));
                     break;

            case 62: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Counts with no case land here, so callers must check for null before iterating.
            default: lines = null; break;
        }

        // Hands the caller a new mutable ArrayList, or null.
        return lines;
    }

    /**
     * Counts 1 to 62 have a case except 2, 8, 10, 29, 31, 33 and 54; any other count, including 0,
     * negatives and anything above 62, returns null. A non-null result holds one to six entries.
     */
    public static List<LineDescription> getVLinesForSimpleGrid(int cellsCount) {
        List<LineDescription> lines = new ArrayList<>();

        switch (cellsCount) {
            // Count 1 has a case here but none in getHLinesForGrid, which returns null for it.
            case 1: lines.add(new LineDescription(-1, -1, 0.5f)); break;

            case 3: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 4: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 5: lines.add(new LineDescription(0, -1, 0.5f)); break;

            case 6: lines.add(new LineDescription(-1, 0, 0.5f)); break;
            // Thirds at 1/3 and 2/3, as in the horizontal table's count 8.
            case 7: lines.add(new LineDescription(-1, -1, 1f / 3f));
                    lines.add(new LineDescription(-1, -1, 2f / 3f));
                    break;

            case 9: lines.add(new LineDescription(-1, -1, 0.25f));
                    lines.add(new LineDescription(-1, -1, 0.5f));
                    lines.add(new LineDescription(-1, -1, 0.75f));
                    break;

            // Two 0.5 entries chained -1 to 0 and 0 to -1 through index 0.
            case 11: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     break;

            case 12: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Single entry from index 0 to 1, as in horizontal count 12.
            case 13: lines.add(new LineDescription(0, 1, 0.5f)); break;
            case 14: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // Same positions as horizontal count 14: one entry ends at 0, the other starts at 1.
            case 15: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 16: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 17: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 18: lines.add(new LineDescription(0, -1, 1f / 3f));
                     lines.add(new LineDescription(0, -1, 2f / 3f));
                     break;

            case 19: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     break;

            case 20: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 21: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 22: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, -1, 1f / 3f));
                     lines.add(new LineDescription(0, -1, 2f / 3f));
                     break;

            case 23: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     break;

            case 24: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 25: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 26: lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 27: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     break;

            case 28: lines.add(new LineDescription(-1, -1, 1f / 3f));
                    lines.add(new LineDescription(-1, -1, 2f / 3f));
                    break;

            case 30: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 32: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 34: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 35: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 36: lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 37: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     break;

            case 38: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            case 39: lines.add(new LineDescription(-1, -1, 0.5f)); break;
            // Quarter entries starting at index 0; identical to horizontal count 38, while count
            // 41 below matches horizontal 39.
            case 40: lines.add(new LineDescription(0, -1, 0.25f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.75f));
                     break;

            case 41: lines.add(new LineDescription(-1, 0, 0.25f));
                     lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(-1, 0, 0.75f));
                     break;

            case 42: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 43: lines.add(new LineDescription(0, 1, 1f / 3f));
                     lines.add(new LineDescription(0, 1, 2f / 3f));
                     break;

            case 44: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 45: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 0.5f));
                     break;

            case 46: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 47: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            case 48: lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 49: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, 0, 2f / 3f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     break;

            // Only the 2/3 entry runs from -1 to 1; from index 1 on, both thirds continue, so 1/3
            // appears only after index 1.
            case 50: lines.add(new LineDescription(-1, 1, 2f / 3f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            // Same three entries as horizontal count 52: the two 1/3 entries meet at index 1.
            case 51: lines.add(new LineDescription(-1, 1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2f / 3f));
                     break;

            case 52: lines.add(new LineDescription(-1, 0, 1f / 3f));
                     lines.add(new LineDescription(-1, -1, 2f / 3f));
                     break;

            // The 1/3 entry has -1 on both ends while the 2/3 entry ends at index 2.
            case 53: lines.add(new LineDescription(-1, -1, 1f / 3f));
                     lines.add(new LineDescription(-1, 2, 2f / 3f));
                     break;

            // Four entries 0.2 apart; the horizontal table holds these under count 54.
            case 55: lines.add(new LineDescription(-1, -1, 0.2f));
                     lines.add(new LineDescription(-1, -1, 0.4f));
                     lines.add(new LineDescription(-1, -1, 0.6f));
                     lines.add(new LineDescription(-1, -1, 0.8f));
                     break;

            case 56: lines.add(new LineDescription(-1, -1, 0.25f));
                     lines.add(new LineDescription(-1, -1, 0.5f));
                     lines.add(new LineDescription(-1, -1, 0.75f));
                     break;

            // Identical to horizontal count 56: a four-link chain at 0.5.
            case 57: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, 1, 0.5f));
                     lines.add(new LineDescription(1, 2, 0.5f));
                     lines.add(new LineDescription(2, -1, 0.5f));
                     break;

            case 58: lines.add(new LineDescription(-1, 0, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.25f));
                     lines.add(new LineDescription(0, -1, 0.5f));
                     lines.add(new LineDescription(0, -1, 0.75f));
                     break;

            case 59: lines.add(new LineDescription(-1, 4, 0.25f));
                     lines.add(new LineDescription(-1, 4, 0.5f));
                     lines.add(new LineDescription(-1, 4, 0.75f));
                     lines.add(new LineDescription(4, -1, 0.5f));
                     break;

            // Identical to horizontal count 58, with the 0.75 chain skipping index 0.
            case 60: lines.add(new LineDescription(-1, -1, 0.5f));
                     lines.add(new LineDescription(-1, 1, 0.75f));
                     lines.add(new LineDescription(1, 2, 0.75f));
                     lines.add(new LineDescription(2, 3, 0.75f));
                     lines.add(new LineDescription(3, -1, 0.75f));
                     break;

            case 61: lines.add(new LineDescription(-1, 0, 0.25f));
                     lines.add(new LineDescription(0, 1, 0.25f));
                     lines.add(new LineDescription(1, 2, 0.25f));
                     lines.add(new LineDescription(2, -1, 0.25f));
                     lines.add(new LineDescription(-1, -1, 0.5f));
                     break;

            // Writing 1 / 3f divides an int by a float, so Java promotes it and the value equals
            // 1f / 3f; with both literals as ints, 1 / 3 would be integer division and give 0. The
            // three pairs chain -1 to 0, 0 to 1, 1 to -1 at both thirds.
            case 62: lines.add(new LineDescription(-1, 0, 1 / 3f));
                     lines.add(new LineDescription(-1, 0, 2 / 3f));
                     lines.add(new LineDescription(0, 1, 1f / 3f));
                     lines.add(new LineDescription(0, 1, 2 / 3f));
                     lines.add(new LineDescription(1, -1, 1f / 3f));
                     lines.add(new LineDescription(1, -1, 2 / 3f));
                     break;

            // Unlisted counts discard the list and return null, as in the horizontal table.
            default: lines = null; break;
        }

        // Returns the list built by the matched case, or null from default.
        return lines;
    }
}
