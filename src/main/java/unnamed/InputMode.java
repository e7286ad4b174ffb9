package unnamed;

/**
 * The keypad's input sets and the characters each digit key gives in them. state is the set
 * (0 Myanmar letters, 1 Myanmar signs, 2 upper case, 3 lower case, 4 digits, as Glyph.inputSet
 * numbers them); mode is the letter case style in the Latin sets (1 Abc, 2 ABC, 3 abc, 0 elsewhere).
 * '#' steps through Myanmar letters, signs, Abc, ABC, abc and digits.
 */
public final class InputMode
{
    public int state;
    public int mode;
    public boolean clearFlag;

    // One string per key 0-9: the Myanmar sets hold their characters in charset order over keys
    // 1-9 and then 0.
    private static final String[][] KEYS = {
        {
            "\u104e\u104f\u1067\u106b\u1091",
            "\u1000\u1001\u1002\u1003",
            "\u1004\u1005\u1006\u1007",
            "\u100a\u100b\u100c\u100d\u100e",
            "\u100f\u1010\u1011\u1012",
            "\u1013\u1014\u1015\u1016\u1017",
            "\u1018\u1019\u101a\u101b",
            "\u101c\u101d\u101e\u101f",
            "\u1020\u1021\u1023\u1024\u1025",
            "\u1027\u1029\u104c\u104d"
        },
        {
            "\u1069\u106c\u107d\u106e\u106a\u107f",
            "\u102b\u102c\u102d\u102e\u102f",
            "\u1030\u1031\u1032\u1033\u1034",
            "\u1035\u1036\u1037\u1038\u1039",
            "\u103a\u103b\u103c\u103d\u103e",
            "\u103f\u104a\u104b\u106f\u1060",
            "\u1061\u1062\u1063\u1064\u1065",
            "\u1066\u1068\u106d\u1070\u1072",
            "\u1074\u1075\u1076\u1077\u1078",
            "\u1079\u107a\u107b\u107c\u107e"
        },
        {" ", ".,?!'\"-@:;/", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"},
        {" ", ".,?!'\"-@:;/", "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz"},
        {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"}
    };

    // The '#' ring as {state, mode} pairs.
    private static final int[][] RING = {{0, 0}, {1, 0}, {2, 1}, {2, 2}, {3, 3}, {4, 0}};

    public InputMode(int initialSet)
    {
        // force sets the case style even when initialSet equals the starting state 0.
        select(initialSet, true, true);
    }

    /**
     * Switches to a set with its own case style. Without force, a set that is already current
     * keeps its style, so Abc stays Abc.
     */
    public final void select(int set, boolean force, boolean forward)
    {
        if (force || state != set)
        {
            state = set;
            // Upper case starts as ABC; Abc is reached only through toggle.
            mode = set == 2 ? 2 : set == 3 ? 3 : 0;
        }
    }

    /**
     * Steps to the next entry of the ring, or to the previous one when forward is false.
     */
    public final void toggle(boolean force, boolean forward)
    {
        // A pair not in the ring counts as position 0, so a forward step goes to Myanmar signs.
        int pos = 0;
        for (int i = 0; i < RING.length; i++)
        {
            if (RING[i][0] == state && RING[i][1] == mode)
            {
                pos = i;
            }
        }
        // Backward adds length - 1 to keep the sum non-negative: from position 0 it goes to 5,
        // digits.
        pos = (pos + (forward ? 1 : RING.length - 1)) % RING.length;
        state = RING[pos][0];
        mode = RING[pos][1];
    }

    private String keyChars(int key)
    {
        // Keys other than 0-9 have no characters.
        if (key < 0 || key > 9)
        {
            return "";
        }
        return KEYS[state][key];
    }

    /**
     * The tapCount-th character of the key, cycling. A key without characters divides by zero.
     */
    public final char tapChar(int key, int tapCount)
    {
        String chars = keyChars(key);
        // e.g. key 2 in upper case with tapCount 4 gives B, as 4 % 3 is 1.
        return chars.charAt(tapCount % chars.length());
    }

    public final String currentChar(int key)
    {
        // All the key's characters, empty for keys outside 0-9.
        return keyChars(key);
    }

    /**
     * The Myanmar digit a held key gives in the Myanmar letters set.
     */
    public static char firstChar(int key)
    {
        // U+1040 is the Unicode Myanmar digit zero, so key 3 gives U+1043; key is expected in 0-9.
        return (char) (0x1040 + key);
    }

    /**
     * The ASCII digit a held key gives in the other sets.
     */
    public static char altChar(int key)
    {
        // e.g. key 7 gives '7'.
        return (char) ('0' + key);
    }
}
