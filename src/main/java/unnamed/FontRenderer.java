/*
 * Loads one sheet image from the application resources and cuts it into per-character images,
 * which are paired with layout numbers in Glyph objects to form a bitmap font. The constructor
 * loads the sheet and hands it to buildGlyphs. buildGlyphs fills the glyph array and, in exactly
 * the same order, appends each character to a StringBuffer that becomes charset. Lookups then
 * depend on this parallel order: charset.indexOf(c) gives the array index of c's glyph.
 * measureWidth and glyphFor both resolve characters this way, and they read the two fields only
 * after construction has finished.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Растровый шрифт: глифы вырезаются из одного изображения "/res/font.fnt".
 */
public final class FontRenderer {

    // Массив глифов; индекс глифа совпадает с позицией его символа в charset
    private Glyph[] glyphs;

    /**
     * Starts empty, so until buildGlyphs completes, charset.indexOf returns -1 for every
     * character. After the build it holds 212 characters, and position i always names the
     * character whose glyph is stored at glyphs[i].
     */
    private String charset = "";

    /**
     * Height in pixels of every row of the sheet and of every crop except two. Row k starts at y =
     * lineHeight * k, so row 5 starts at 105. It is public and not final, but buildGlyphs reads it
     * only once, into a local. Changing it afterwards has no effect on glyphs that are already
     * cut.
     */
    public int lineHeight = 21;
    /**
     * Base crop width for the narrow glyphs on sheet row 1. Neighbouring narrow crops there sit 9
     * pixels apart, for example x = 1, 10, 19, 28: 8 pixels of glyph plus a 1-pixel separator
     * column.
     */
    private int narrowWidth = 8;
    /**
     * Base crop width for the wide glyphs on sheet row 0. Several entries widen it by 1 or 2
     * pixels.
     */
    private int wideWidth = 14;
    /**
     * Used as the crop width of the thinnest marks. Entries add small amounts to it, for example
     * gap + 2 = 4 pixels for 0x1030.
     */
    private int gap = 2;
    /**
     * Width of the widest base crops, such as 0x1024 at 16 pixels and 0x1029 at wideSpacing - 1 =
     * 15 pixels.
     */
    private int wideSpacing = 16;

    public FontRenderer() {
        char[] digits = {0x1040, 0x1041, 0x1042, 0x1043, 0x1044, 0x1045, 0x1046, 0x1047, 0x1048, 0x1049};
        try {
            // Decodes the named resource from the application archive. The file must be in an
            // image format the platform can decode, whatever its extension; MIDP guarantees PNG. A
            // missing or undecodable resource throws IOException before buildGlyphs runs.
            Image font = Image.createImage("/res/font.fnt");
            // Any crop region that falls outside the sheet makes Image.createImage throw
            // IllegalArgumentException. That exception is not caught here, so it propagates out of
            // the constructor.
            buildGlyphs(font);
        } catch (IOException eIO) {
            // Only the IOException is swallowed. The object is still constructed, with glyphs null
            // and charset empty. Any later call to measureWidth or glyphFor with a character then
            // fails, because indexOf returns -1 and the array is null.
            eIO.printStackTrace();
        }
    }
    
    /**
     * Each entry crops a rectangle (x, y, width, height) from the sheet with no transform. The y
     * value is a multiple of lineH that selects a sheet row. The entry then pairs the crop with a
     * char and five ints in a Glyph, and appends the same char to sb, so array index and charset
     * position advance together. Blocks begin at hard-coded indices 0, 33, 59, 69, 106 and 158.
     * Each start equals the count of entries before it, so adding or removing an entry requires
     * shifting every later start; otherwise indices and charset positions diverge, or one entry
     * overwrites another.
     */
    private void buildGlyphs(Image font) {
        // The highest index written is 211, so slots 212 to 214 stay null. No character in charset
        // maps to them.
        Glyph glyphs[] = new Glyph[215];
        // Local copies of the layout fields. Every crop below reads these copies, not the fields.
        int wideW = wideWidth;
        int lineH = lineHeight;
        int narrowW = narrowWidth;
        int gapV = gap;
        int wideS = wideSpacing;
        // Collects the characters in glyph order. Its final contents become charset, so an append
        // must never be skipped or reordered relative to its glyphs[n] assignment.
        StringBuffer sb = new StringBuffer();
        int n = 0;

        // This block fills indices 0 to 32, which is 33 entries. When it ends, n is 33, matching
        // the next hard-coded start.
        n = 0; // согласные
        // Wide glyph from sheet row 0 at x = 1, 14 by 21 pixels. For most base glyphs in this
        // block the fourth argument is the crop width plus one, here wideW + 1 = 15.
        glyphs[n] = new Glyph(Image.createImage(font, 1, 0 , wideW, lineH, 0), (char)(0x1000), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x1000));
        n++;
        // Narrow glyphs come from row 1 (y = 21) and are 8 pixels wide. The next one starts 9
        // pixels further right, at x = 10.
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH, narrowW, lineH, 0), (char)(0x1001), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1001));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 10, lineH, narrowW, lineH, 0), (char)(0x1002), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1002));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 16, 0 , wideW, lineH, 0), (char)(0x1003), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x1003));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 19, lineH, narrowW, lineH, 0), (char)(0x1004), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1004));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 28, lineH, narrowW, lineH, 0), (char)(0x1005), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1005));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 31, 0 , wideW+1, lineH, 0), (char)(0x1006), 20, wideW+2, 0, 1, 0);
        sb.append((char)(0x1006));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 37, lineH, narrowW + 1, lineH, 0), (char)(0x1007), 20, narrowW+2, 0, 1, 0);
        sb.append((char)(0x1007));
        n++;
        // The codes jump from 0x1007 to 0x100a, because 0x1008 and 0x1009 have no entry. From here
        // on, array index no longer equals code minus 0x1000: 0x100a sits at index 8. This crop
        // comes from row 2 (y = 42), not row 0.
        glyphs[n] = new Glyph(Image.createImage(font, 18, lineH*2, wideW+1, lineH, 0), (char)(0x100a), 20, wideW+2, 0, 1, 0);
        sb.append((char)(0x100a));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 146, lineH, narrowW + 1, lineH, 0), (char)(0x100b), 20, narrowW+2, 0, 1, 0);
        sb.append((char)(0x100b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 156, lineH, narrowW, lineH, 0), (char)(0x100c), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x100c));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 165, lineH, narrowW + 1, lineH, 0), (char)(0x100d), 20, narrowW+2, 0, 1, 0);
        sb.append((char)(0x100d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 47, lineH, narrowW, lineH, 0), (char)(0x100e), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x100e));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 47, 0 , wideW+2, lineH, 0), (char)(0x100f), 20, wideW+3, 0, 1, 0);
        sb.append((char)(0x100f));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 64, 0, wideW, lineH, 0), (char)(0x1010), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x1010));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 79, 0, wideW+1, lineH, 0), (char)(0x1011), 20, wideW+2, 0, 1, 0);
        sb.append((char)(0x1011));
        n++;
        // A narrower crop than its neighbours: narrowW - 1 = 7 pixels, with the fourth argument 8.
        glyphs[n] = new Glyph(Image.createImage(font, 65, lineH, narrowW - 1, lineH, 0), (char)(0x1012), 20, narrowW, 0, 1, 0);
        sb.append((char)(0x1012));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 73, lineH, narrowW, lineH, 0), (char)(0x1013), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1013));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 118, lineH, narrowW, lineH, 0), (char)(0x1014), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1014));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 82, lineH, narrowW, lineH, 0), (char)(0x1015), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1015));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 91, lineH, narrowW, lineH, 0), (char)(0x1016), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1016));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 100, lineH, narrowW, lineH, 0), (char)(0x1017), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1017));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 95, 0, wideW, lineH, 0), (char)(0x1018), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x1018));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 109, lineH, narrowW, lineH, 0), (char)(0x1019), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1019));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 110, 0, wideW, lineH, 0), (char)(0x101a), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x101a));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 127, lineH, narrowW + 1, lineH, 0), (char)(0x101b), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x101b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 125, 0, wideW + 1, lineH, 0), (char)(0x101c), 20, wideW+2, 0, 1, 0);
        sb.append((char)(0x101c));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 137, lineH, narrowW, lineH, 0), (char)(0x101d), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x101d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 141, 0, wideW, lineH, 0), (char)(0x101e), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x101e));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 171, 0, wideW, lineH, 0), (char)(0x101f), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x101f));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 175, lineH, narrowW, lineH, 0), (char)(0x1020), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1020));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 156, 0, wideW, lineH, 0), (char)(0x1021), 20, wideW+1, 0, 1, 0);
        sb.append((char)(0x1021));
        n++;
        // Last consonant-block entry, at index 32. Its 10-pixel crop comes from row 8 (y = 168),
        // and its last three arguments (0, -1, -1) differ from the 0, 1, 0 used by the other
        // entries of this block.
        glyphs[n] = new Glyph(Image.createImage(font, 165, lineH*8, 10, lineH, 0), (char)(0x1022), 20, 13, 0, -1, -1);
        sb.append((char)(0x1022));
        n++;

        // This block fills indices 33 to 58, which is 26 entries. The codes skip 0x1026, 0x1028
        // and 0x102a, so positions must be counted, not derived from codes.
        n = 33; // гласные и знаки
        glyphs[n] = new Glyph(Image.createImage(font, 50, lineH*2, wideW, lineH, 0), (char)(0x1023), 20, wideW+1, 0, -1, 0);
        sb.append((char)(0x1023));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH*2, wideS, lineH, 0), (char)(0x1024), 20, wideS+1, 0, -1, 0);
        sb.append((char)(0x1024));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 184, lineH, narrowW, lineH, 0), (char)(0x1025), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1025));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 193, lineH, narrowW, lineH, 0), (char)(0x1027), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x1027));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 34, lineH*2, wideS-1, lineH, 0), (char)(0x1029), 20, wideS, 0, 1, 0);
        sb.append((char)(0x1029));
        n++;
        // Third argument 17 and fifth argument -1, unlike the 20 and 0 of the base glyphs. The
        // fourth argument 4 is smaller than the 6-pixel crop.
        glyphs[n] = new Glyph(Image.createImage(font, 159, lineH*2, 6, lineH, 0), (char)(0x102b), 17, 4, -1, 2, 1);
        sb.append((char)(0x102b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 202, lineH, narrowW, lineH, 0), (char)(0x102c), 20, narrowW-1, -1, 2, 1);
        sb.append((char)(0x102c));
        n++;
        // Many marks from here on pass 24 as the third argument, 0 as the fourth and a negative
        // fifth. Marks taken from row 3 start at y = 63.
        glyphs[n] = new Glyph(Image.createImage(font, 10, lineH * 3, narrowW - 2, lineH, 0), (char)(0x102d), 24, 0, -2, 4, 1);
        sb.append((char)(0x102d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 17, lineH * 3, narrowW - 2, lineH, 0), (char)(0x102e), 24, 0, -2, 4, 1);
        sb.append((char)(0x102e));
        n++;
        // Crop only gapV = 2 pixels wide, starting at row 4 (y = 84).
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 4, gapV, lineH, 0), (char)(0x102f), 24, 0, -3, 4, 1);
        sb.append((char)(0x102f));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 4, lineH * 4, gapV +2, lineH, 0), (char)(0x1030), 24, 0, -3, 4, 1);
        sb.append((char)(0x1030));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 211, lineH, narrowW, lineH, 0), (char)(0x1031), 20, narrowW+1, 0, 0, 1);
        sb.append((char)(0x1031));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 24, lineH * 3, 5, lineH, 0), (char)(0x1032), 24, 0, -2, 4, 1);
        sb.append((char)(0x1032));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 202, lineH *2, gapV, lineH, 0), (char)(0x1033), 20, gapV + 1, 0, 2, 1);
        sb.append((char)(0x1033));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 205, lineH *2, gapV + 2, lineH, 0), (char)(0x1034), 20, gapV + 3, 0, 2, 1);
        sb.append((char)(0x1034));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 34, lineH * 3, narrowW - 3, lineH, 0), (char)(0x1035), 20, narrowW+1, 0, 3, 1);
        sb.append((char)(0x1035));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 30, lineH * 3, gapV + 1, lineH, 0), (char)(0x1036), 24, 0, -4, 4, 1);
        sb.append((char)(0x1036));
        n++;
        // Same sheet rectangle (x = 209, y = 84, 3 pixels wide) as the entries for 0x103e and
        // 0x103f below. Each createImage call still yields its own Image object. The three differ
        // only in their Glyph arguments.
        glyphs[n] = new Glyph(Image.createImage(font, 209, lineH *4, gapV + 1, lineH, 0), (char)(0x1037), 24, 0, -4, 4, 1);
        sb.append((char)(0x1037));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 6, lineH * 3, gapV + 1, lineH, 0), (char)(0x1038), 20, gapV + 2, 0, 3, 1);
        sb.append((char)(0x1038));
        n++;
        // Uses the same crop as 0x1035 above, but with a different third, fourth and sixth
        // argument.
        glyphs[n] = new Glyph(Image.createImage(font, 34, lineH * 3, narrowW - 3, lineH, 0), (char)(0x1039), 24, 0, -2, 3, 1);
        sb.append((char)(0x1039));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 3, gapV + 2, lineH, 0), (char)(0x103a), 17, gapV, -1, 2, 1);
        sb.append((char)(0x103a));
        n++;
        // A 9-pixel crop paired with a small fourth argument of 2.
        glyphs[n] = new Glyph(Image.createImage(font, 176, lineH * 2, narrowW + 1, lineH, 0), (char)(0x103b), 20, 2, 0, 0, 1);
        sb.append((char)(0x103b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 193, lineH *4, narrowW - 2, lineH, 0), (char)(0x103c), 24, 0, -2, 4, 1);
        sb.append((char)(0x103c));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 66, lineH * 3, gapV + 1, lineH, 0), (char)(0x103d), 24, 0, -4, 4, 1);
        sb.append((char)(0x103d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 209, lineH *4, gapV + 1, lineH, 0), (char)(0x103e), 24, 0, -7, 4, 1);
        sb.append((char)(0x103e));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 209, lineH *4, gapV + 1, lineH, 0), (char)(0x103f), 20, 4, 0, 4, 1);
        sb.append((char)(0x103f));
        n++;

        // Indices 59 to 68. These codes are contiguous, so index = 59 + (code - 0x1040). For
        // example 0x1045 maps to 64. Crops run along row 3 at a 9-pixel stride from x = 91.
        n = 59; // цифры
        glyphs[n] = new Glyph(Image.createImage(font, 91, lineH * 3, narrowW, lineH, 0), (char)(0x1040), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1040));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 100, lineH * 3, narrowW, lineH, 0), (char)(0x1041), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1041));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 109, lineH * 3, narrowW, lineH, 0), (char)(0x1042), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1042));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 118, lineH * 3, narrowW, lineH, 0), (char)(0x1043), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1043));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 127, lineH * 3, narrowW, lineH, 0), (char)(0x1044), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1044));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 136, lineH * 3, narrowW, lineH, 0), (char)(0x1045), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1045));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 145, lineH * 3, narrowW, lineH, 0), (char)(0x1046), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1046));
        n++;
        // This one is 9 pixels wide, so the next crop starts at 164, not 163.
        glyphs[n] = new Glyph(Image.createImage(font, 154, lineH * 3, narrowW + 1, lineH, 0), (char)(0x1047), 20, narrowW+2, 0, 5, 0);
        sb.append((char)(0x1047));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 164, lineH * 3, narrowW, lineH, 0), (char)(0x1048), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1048));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 173, lineH * 3, narrowW, lineH, 0), (char)(0x1049), 20, narrowW+1, 0, 5, 0);
        sb.append((char)(0x1049));
        n++;

        // Indices 69 to 105, which is 37 entries. The code order is not sorted: 0x106f comes
        // before 0x1060, and 0x1091 sits near the end. Lookup uses indexOf, so only the pairing of
        // array and charset order matters.
        n = 69; // знаки
        // A 1-pixel-wide crop at x = 85 on row 3, followed by a 3-pixel crop at x = 87.
        glyphs[n] = new Glyph(Image.createImage(font, 85, lineH * 3, 1, lineH, 0), (char)(0x104a), 20, 4, 1, -1, 1);
        sb.append((char)(0x104a));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 87, lineH * 3, gapV + 1, lineH, 0), (char)(0x104b), 20, gapV + 3, 1, -1, 1);
        sb.append((char)(0x104b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 65, lineH * 2, narrowW, lineH, 0), (char)(0x104c), 20, narrowW+1, 0, -1, 0);
        sb.append((char)(0x104c));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 112, lineH * 2, narrowW+2, lineH, 0), (char)(0x104d), 20, narrowW+3, 0, -1, 0);
        sb.append((char)(0x104d));
        n++;
        // 20-pixel crop on row 2, with the fourth argument 21.
        glyphs[n] = new Glyph(Image.createImage(font, 74, lineH * 2, 20, lineH, 0), (char)(0x104e), 20, 21, 0, -1, 0);
        sb.append((char)(0x104e));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 123, lineH * 2, 12, lineH, 0), (char)(0x104f), 20, 13, 0, -1, 0);
        sb.append((char)(0x104f));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 166, lineH * 2, narrowW + 1, lineH, 0), (char)(0x106f), 17, 5, -1, -1, 1);
        sb.append((char)(0x106f));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 9, lineH * 4, 11, lineH, 0), (char)(0x1060), 24, 0, -3, 4, 1);
        sb.append((char)(0x1060));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 21, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1061), 24, 0, -3, 4, 1);
        sb.append((char)(0x1061));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 28, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1062), 24, 0, -3, 4, 1);
        sb.append((char)(0x1062));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 35, lineH * 4, 11, lineH, 0), (char)(0x1063), 24, 0, -3, 4, 1);
        sb.append((char)(0x1063));
        n++;
        // Taken from row 3 (y = 63) while its neighbours come from row 4. The fifth argument is
        // -7.
        glyphs[n] = new Glyph(Image.createImage(font, 40, lineH * 3, 3, lineH, 0), (char)(0x1064), 20, 0, -7, 4, 1);
        sb.append((char)(0x1064));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 47, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1065), 24, 0, -3, 4, 1);
        sb.append((char)(0x1065));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 54, lineH * 4, 11, lineH, 0), (char)(0x1066), 24, 0, -3, 4, 1);
        sb.append((char)(0x1066));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 66, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1068), 24, 0, -3, 4, 1);
        sb.append((char)(0x1068));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 73, lineH * 4, 11, lineH, 0), (char)(0x106d), 24, 0, -3, 4, 1);
        sb.append((char)(0x106d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 85, lineH * 4, 11, lineH, 0), (char)(0x1070), 24, 0, -3, 4, 1);
        sb.append((char)(0x1070));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 97, lineH * 4, 11, lineH, 0), (char)(0x1072), 24, 0, -3, 4, 1);
        sb.append((char)(0x1072));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 109, lineH * 4, 11, lineH, 0), (char)(0x1074), 24, 0, -3, 4, 1);
        sb.append((char)(0x1074));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 121, lineH * 4, 5, lineH, 0), (char)(0x1075), 24, 0, -3, 4, 1);
        sb.append((char)(0x1075));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 127, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1076), 24, 0, -3, 4, 1);
        sb.append((char)(0x1076));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 134, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1077), 24, 0, -3, 4, 1);
        sb.append((char)(0x1077));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 141, lineH * 4, narrowW - 2, lineH, 0), (char)(0x1078), 24, 0, -3, 4, 1);
        sb.append((char)(0x1078));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 155, lineH *4, narrowW - 2, lineH, 0), (char)(0x1079), 24, 0, -3, 4, 1);
        sb.append((char)(0x1079));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 148, lineH * 4, narrowW - 2, lineH, 0), (char)(0x107a), 24, 0, -3, 4, 1);
        sb.append((char)(0x107a));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 162, lineH * 4, 11, lineH, 0), (char)(0x107b), 24, 0, -3, 4, 1);
        sb.append((char)(0x107b));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 174, lineH * 4, narrowW - 2, lineH, 0), (char)(0x107c), 24, 0, -3, 4, 1);
        sb.append((char)(0x107c));
        n++;
        // A 15-pixel crop whose fourth argument is 2.
        glyphs[n] = new Glyph(Image.createImage(font, 186, lineH *2, wideW+1, lineH, 0), (char)(0x107e), 20, 2, 0, 0, 1);
        sb.append((char)(0x107e));
        n++;
        // 22-pixel crop starting at x = 136 on row 2.
        glyphs[n] = new Glyph(Image.createImage(font, 136, lineH *2, 22, lineH, 0), (char)(0x1067), 20, 23, 0, 1, 0);
        sb.append((char)(0x1067));
        n++;
        // Unlike most marks in this block, the fifth argument is 0, not negative.
        glyphs[n] = new Glyph(Image.createImage(font, 78, lineH * 3, narrowW - 2, lineH, 0), (char)(0x1069), 24, 0, 0, 4, 1);
        sb.append((char)(0x1069));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 70, lineH * 3, narrowW - 1, lineH, 0), (char)(0x106c), 24, 0, 0, 4, 1);
        sb.append((char)(0x106c));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 200, lineH * 4, narrowW, lineH, 0), (char)(0x107d), 24, 0, -3, -1, 1);
        sb.append((char)(0x107d));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 55, lineH * 3, narrowW + 2, lineH, 0), (char)(0x106e), 24, 0, 0, 1, 1);
        sb.append((char)(0x106e));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 44, lineH * 3, 10, lineH, 0), (char)(0x106a), 17, 0, -1, 4, 1);
        sb.append((char)(0x106a));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 56, lineH, narrowW, lineH, 0), (char)(0x106b), 20, narrowW+1, 0, 1, 0);
        sb.append((char)(0x106b));
        n++;
        // Code 0x1091 lies outside the 0x1000 to 0x107f range of the other entries. It uses a
        // 16-pixel crop from row 2.
        glyphs[n] = new Glyph(Image.createImage(font, 95, lineH *2, 16, lineH, 0), (char)(0x1091), 20, 17, 0, -1, 0);
        sb.append((char)(0x1091));
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 181, lineH *4, 11, lineH, 0), (char)(0x107f), 24, 0, -3, 4, 1);
        sb.append((char)(0x107f));
        n++;

        // Indices 106 to 157. Uppercase A to Z (106 to 131) come from row 5 at y = 105, and
        // lowercase a to z (132 to 157) from row 6 at y = 126. Each crop starts one pixel after
        // the previous one ends: next x = x + width + 1.
        n = 106; // латиница
        // Start of the uppercase run. Worked example of the layout rule: 'A' is at x = 1 with
        // width 9, so 'B' starts at 1 + 9 + 1 = 11, and 'C' at 11 + 8 + 1 = 20.
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 5, 9, lineH, 0), 'A', 20, 10, 0, 5, 2);
        sb.append('A');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 11, lineH * 5, 8, lineH, 0), 'B', 20, 9, 0, 5, 2);
        sb.append('B');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 20, lineH * 5, 8, lineH, 0), 'C', 20, 9, 0, 5, 2);
        sb.append('C');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 29, lineH * 5, 8, lineH, 0), 'D', 20, 9, 0, 5, 2);
        sb.append('D');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 38, lineH * 5, 7, lineH, 0), 'E', 20, 8, 0, 5, 2);
        sb.append('E');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 46, lineH * 5, 6, lineH, 0), 'F', 20, 7, 0, 5, 2);
        sb.append('F');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 53, lineH * 5, 9, lineH, 0), 'G', 20, 10, 0, 5, 2);
        sb.append('G');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 63, lineH * 5, 8, lineH, 0), 'H', 20, 9, 0, 5, 2);
        sb.append('H');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 72, lineH * 5, 4, lineH, 0), 'I', 20, 5, 0, 5, 2);
        sb.append('I');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 77, lineH * 5, 5, lineH, 0), 'J', 20, 6, 0, 5, 2);
        sb.append('J');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 83, lineH * 5, 8, lineH, 0), 'K', 20, 9, 0, 5, 2);
        sb.append('K');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 92, lineH * 5, 6, lineH, 0), 'L', 20, 7, 0, 5, 2);
        sb.append('L');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 99, lineH * 5, 8, lineH, 0), 'M', 20, 9, 0, 5, 2);
        sb.append('M');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 108, lineH * 5, 7, lineH, 0), 'N', 20, 8, 0, 5, 2);
        sb.append('N');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 116, lineH * 5, 9, lineH, 0), 'O', 20, 10, 0, 5, 2);
        sb.append('O');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 126, lineH * 5, 7, lineH, 0), 'P', 20, 8, 0, 5, 2);
        sb.append('P');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 134, lineH * 5, 9, lineH, 0), 'Q', 20, 10, 0, 5, 2);
        sb.append('Q');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 144, lineH * 5, 8, lineH, 0), 'R', 20, 9, 0, 5, 2);
        sb.append('R');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 153, lineH * 5, 7, lineH, 0), 'S', 20, 8, 0, 5, 2);
        sb.append('S');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 161, lineH * 5, 8, lineH, 0), 'T', 20, 9, 0, 5, 2);
        sb.append('T');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 170, lineH * 5, 8, lineH, 0), 'U', 20, 9, 0, 5, 2);
        sb.append('U');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 179, lineH * 5, 8, lineH, 0), 'V', 20, 9, 0, 5, 2);
        sb.append('V');
        n++;
        // 'W' is 13 pixels wide at x = 188, so 'X' starts at 188 + 13 + 1 = 202.
        glyphs[n] = new Glyph(Image.createImage(font, 188, lineH * 5, 13, lineH, 0), 'W', 20, 14, 0, 5, 2);
        sb.append('W');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 202, lineH * 5, 8, lineH, 0), 'X', 20, 9, 0, 5, 2);
        sb.append('X');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 211, lineH * 5, 8, lineH, 0), 'Y', 20, 9, 0, 5, 2);
        sb.append('Y');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 220, lineH * 5, 7, lineH, 0), 'Z', 20, 8, 0, 5, 2);
        sb.append('Z');
        n++;
        // Lowercase letters pass 3 as the last argument where uppercase pass 2. Otherwise they
        // follow the same crop-width-plus-one pattern for the fourth argument.
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 6, 7, lineH, 0), 'a', 20, 8, 0, 5, 3);
        sb.append('a');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 9, lineH * 6, 7, lineH, 0), 'b', 20, 8, 0, 5, 3);
        sb.append('b');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 17, lineH * 6, 6, lineH, 0), 'c', 20, 7, 0, 5, 3);
        sb.append('c');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 24, lineH * 6, 7, lineH, 0), 'd', 20, 8, 0, 5, 3);
        sb.append('d');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 32, lineH * 6, 7, lineH, 0), 'e', 20, 8, 0, 5, 3);
        sb.append('e');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 40, lineH * 6, 5, lineH, 0), 'f', 20, 6, 0, 5, 3);
        sb.append('f');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 46, lineH * 6, 7, lineH, 0), 'g', 20, 8, 0, 5, 3);
        sb.append('g');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 54, lineH * 6, 7, lineH, 0), 'h', 20, 8, 0, 5, 3);
        sb.append('h');
        n++;
        // A 2-pixel crop at x = 62. The next letter, 'j', starts at 62 + 2 + 1 = 65.
        glyphs[n] = new Glyph(Image.createImage(font, 62, lineH * 6, 2, lineH, 0), 'i', 20, 3, 0, 5, 3);
        sb.append('i');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 65, lineH * 6, 4, lineH, 0), 'j', 20, 5, 0, 5, 3);
        sb.append('j');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 70, lineH * 6, 7, lineH, 0), 'k', 20, 8, 0, 5, 3);
        sb.append('k');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 78, lineH * 6, 2, lineH, 0), 'l', 20, 3, 0, 5, 3);
        sb.append('l');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 81, lineH * 6, 10, lineH, 0), 'm', 20, 11, 0, 5, 3);
        sb.append('m');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 92, lineH * 6, 6, lineH, 0), 'n', 20, 7, 0, 5, 3);
        sb.append('n');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 99, lineH * 6, 7, lineH, 0), 'o', 20, 8, 0, 5, 3);
        sb.append('o');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 107, lineH * 6, 7, lineH, 0), 'p', 20, 8, 0, 5, 3);
        sb.append('p');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 115, lineH * 6, 7, lineH, 0), 'q', 20, 8, 0, 5, 3);
        sb.append('q');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 123, lineH * 6, 5, lineH, 0), 'r', 20, 6, 0, 5, 3);
        sb.append('r');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 129, lineH * 6, 6, lineH, 0), 's', 20, 7, 0, 5, 3);
        sb.append('s');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 136, lineH * 6, 5, lineH, 0), 't', 20, 6, 0, 5, 3);
        sb.append('t');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 142, lineH * 6, 6, lineH, 0), 'u', 20, 7, 0, 5, 3);
        sb.append('u');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 149, lineH * 6, 8, lineH, 0), 'v', 20, 9, 0, 5, 3);
        sb.append('v');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 158, lineH * 6, 10, lineH, 0), 'w', 20, 11, 0, 5, 3);
        sb.append('w');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 169, lineH * 6, 8, lineH, 0), 'x', 20, 9, 0, 5, 3);
        sb.append('x');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 178, lineH * 6, 8, lineH, 0), 'y', 20, 9, 0, 5, 3);
        sb.append('y');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 187, lineH * 6, 6, lineH, 0), 'z', 20, 7, 0, 5, 3);
        sb.append('z');
        n++;

        // Indices 158 to 211. Row 6 continues after 'z', which ends at 187 + 6 = 193, so '!'
        // starts at x = 194.
        n = 158;
        glyphs[n] = new Glyph(Image.createImage(font, 194, lineH * 6, 2, lineH, 0), '!', 20, 3, 0, -1, -1);
        sb.append('!');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 197, lineH * 6, 2, lineH, 0), ':', 20, 3, 0, -1, -1);
        sb.append(':');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 200, lineH * 6, 3, lineH, 0), ';', 20, 4, 0, -1, -1);
        sb.append(';');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 204, lineH * 6, 3, lineH, 0), '\'', 20, 4, 0, -1, -1);
        sb.append('\'');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 208, lineH * 6, 6, lineH, 0), '\"', 20, 7, 0, -1, -1);
        sb.append('\"');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 215, lineH * 6, 3, lineH, 0), '`', 20, 4, 0, -1, -1);
        sb.append('`');
        n++;
        // Start of row 7 (y = 147); the x position resets to 1.
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 7, 7, lineH, 0), '?', 20, 8, 0, -1, -1);
        sb.append('?');
        n++;
        // Non-ASCII char literals appear in this block. The source must be compiled with a
        // matching source encoding, or these literals become different characters and the charset
        // lookup misses them.
        glyphs[n] = new Glyph(Image.createImage(font, 9, lineH * 7, 7, lineH, 0), 'ą', 20, 8, 0, -1, -1);
        sb.append('ą');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 17, lineH * 7, 2, lineH, 0), 'Ā', 20, 3, 0, -1, -1);
        sb.append('Ā');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 20, lineH * 7, 5, lineH, 0), '(', 20, 6, 0, -1, -1);
        sb.append('(');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 26, lineH * 7, 5, lineH, 0), ')', 20, 6, 0, -1, -1);
        sb.append(')');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 32, lineH * 7, 5, lineH, 0), '[', 20, 6, 0, -1, -1);
        sb.append('[');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 38, lineH * 7, 5, lineH, 0), ']', 20, 6, 0, -1, -1);
        sb.append(']');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 44, lineH * 7, 6, lineH, 0), '{', 20, 7, 0, -1, -1);
        sb.append('{');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 51, lineH * 7, 6, lineH, 0), '}', 20, 7, 0, -1, -1);
        sb.append('}');
        n++;
        // The escaped backslash is a single character, so it takes one index, 173.
        glyphs[n] = new Glyph(Image.createImage(font, 58, lineH * 7, 6, lineH, 0), '\\', 20, 7, 0, -1, -1);
        sb.append('\\');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 68, lineH * 7, 12, lineH, 0), '@', 20, 13, 0, -1, -1);
        sb.append('@');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 81, lineH * 7, 9, lineH, 0), '#', 20, 10, 0, -1, -1);
        sb.append('#');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 91, lineH * 7, 7, lineH, 0), '$', 20, 8, 0, -1, -1);
        sb.append('$');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 99, lineH * 7, 9, lineH, 0), '&', 20, 10, 0, -1, -1);
        sb.append('&');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 109, lineH * 7, 11, lineH, 0), '%', 20, 12, 0, -1, -1);
        sb.append('%');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 121, lineH * 7, 8, lineH, 0), '_', 20, 9, 0, -1, -1);
        sb.append('_');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 130, lineH * 7, 8, lineH, 0), '+', 20, 9, 0, -1, -1);
        sb.append('+');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 139, lineH * 7, 6, lineH, 0), '-', 20, 7, 0, -1, -1);
        sb.append('-');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 146, lineH * 7, 8, lineH, 0), '*', 20, 9, 0, -1, -1);
        sb.append('*');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 155, lineH * 7, 6, lineH, 0), '/', 20, 7, 0, -1, -1);
        sb.append('/');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 162, lineH * 7, 8, lineH, 0), '=', 20, 9, 0, -1, -1);
        sb.append('=');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 171, lineH * 7, 8, lineH, 0), '<', 20, 9, 0, -1, -1);
        sb.append('<');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 180, lineH * 7, 8, lineH, 0), '>', 20, 9, 0, -1, -1);
        sb.append('>');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 189, lineH * 7, 9, lineH, 0), '~', 20, 10, 0, -1, -1);
        sb.append('~');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 199, lineH * 7, 9, lineH, 0), '^', 20, 10, 0, -1, -1);
        sb.append('^');
        n++;
        // Start of row 8 (y = 168). The sheet order here is not the index order: 'ā' at x = 18
        // comes after 'ă' at x = 35.
        glyphs[n] = new Glyph(Image.createImage(font, 1, lineH * 8, 7, lineH, 0), 'Ă', 20, 8, 0, -1, -1);
        sb.append('Ă');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 9, lineH * 8, 8, lineH, 0), 'Ą', 20, 10, 0, -1, -1);
        sb.append('Ą');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 28, lineH * 8, 6, lineH, 0), 'Ć', 20, 7, 0, -1, -1);
        sb.append('Ć');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 35, lineH * 8, 8, lineH, 0), 'ă', 20, 9, 0, -1, -1);
        sb.append('ă');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 18, lineH * 8, 9, lineH, 0), 'ā', 20, 10, 0, -1, -1);
        sb.append('ā');
        n++;
        // Crop starts 2 pixels lower (y = 170) and is 2 pixels shorter (19). Its bottom edge stays
        // at 189, the same as a full row-8 crop (168 + 21).
        glyphs[n] = new Glyph(Image.createImage(font, 158, lineH * 8 + 2, 5, lineH - 2, 0), 'ć', 20, 6, 0, -1, -1);
        sb.append('ć');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 152, lineH * 8 + 2, 5, lineH - 2, 0), 'Ĉ', 20, 6, 0, -1, -1);
        sb.append('Ĉ');
        n++;
        // ASCII digits occupy indices 196 to 205. They are separate glyphs from the 0x1040 range,
        // with different crops and a fifth argument of 5 and last argument of -1.
        glyphs[n] = new Glyph(Image.createImage(font, 44, lineH * 8, 8, lineH, 0), '0', 20, 9, 0, 5, -1);
        sb.append('0');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 53, lineH * 8, 6, lineH, 0), '1', 20, 7, 0, 5, -1);
        sb.append('1');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 60, lineH * 8, 7, lineH, 0), '2', 20, 8, 0, 5, -1);
        sb.append('2');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 68, lineH * 8, 7, lineH, 0), '3', 20, 8, 0, 5, -1);
        sb.append('3');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 76, lineH * 8, 8, lineH, 0), '4', 20, 9, 0, 5, -1);
        sb.append('4');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 85, lineH * 8, 7, lineH, 0), '5', 20, 8, 0, 5, -1);
        sb.append('5');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 93, lineH * 8, 7, lineH, 0), '6', 20, 8, 0, 5, -1);
        sb.append('6');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 101, lineH * 8, 6, lineH, 0), '7', 20, 7, 0, 5, -1);
        sb.append('7');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 108, lineH * 8, 7, lineH, 0), '8', 20, 8, 0, 5, -1);
        sb.append('8');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 116, lineH * 8, 7, lineH, 0), '9', 20, 8, 0, 5, -1);
        sb.append('9');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 124, lineH * 8, 2, lineH, 0), '.', 20, 4, 0, -1, -1);
        sb.append('.');
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 127, lineH * 8, 3, lineH, 0), ',', 20, 4, 0, -1, -1);
        sb.append(',');
        n++;
        // Space and tab share the same 10-pixel crop at x = 141. Their fourth arguments differ: 6
        // for space, 11 for tab.
        glyphs[n] = new Glyph(Image.createImage(font, 141, lineH * 8, 10, lineH, 0), ' ', 20, 6, 0, -1, -1);
        sb.append(' '); //space
        n++;
        glyphs[n] = new Glyph(Image.createImage(font, 141, lineH * 8, 10, lineH, 0), '\t', 20, 11, 0, -1, -1);
        sb.append('\t'); //tab
        n++;
        // The fourth argument here is 0. measureWidth still skips '\n' before looking it up.
        glyphs[n] = new Glyph(Image.createImage(font, 131, lineH * 8, 9, lineH, 0), '\n', 20, 0, 0, -1, -1);
        sb.append('\n');
        n++;
        // Reuses the '\n' crop with a fourth argument of 10. This is the last entry, at index 211.
        glyphs[n] = new Glyph(Image.createImage(font, 131, lineH * 8, 9, lineH, 0), '\b', 20, 10, 0, -1, -1);
        sb.append('\b'); //backspace
        n++;
        // Both fields are assigned only after every crop has succeeded. An exception part-way
        // through the build leaves them at their previous values instead of half-filled.
        charset = sb.toString();
        this.glyphs = glyphs;
    }

    /**
     * Sums the advance of each glyph in the text, skipping '\n'. An empty string returns 0,
     * and a null text throws NullPointerException. A character not in charset makes indexOf return
     * -1, which throws ArrayIndexOutOfBoundsException.
     */
    public final int measureWidth(String text) {
        int textLength = text.length();
        int width = 0;
        // Local copies of both fields, so the loop reads each field only once.
        Glyph[] glyphs = this.glyphs;
        String charset = this.charset;
        // Each iteration calls indexOf, a linear scan over up to 212 characters. The cost grows
        // with text length times charset size.
        for (int i=0; i<textLength; i++) {
            char c = text.charAt(i);
            if (c != '\n') {
                // For "AB" the result is glyphs[106].advance + glyphs[107].advance, because 'A'
                // and 'B' sit at charset positions 106 and 107.
                width += glyphs[charset.indexOf(c)].advance;
            }
        }
        return width;
    }

    /**
     * Uses the same lookup as measureWidth. 'A' returns glyphs[106], and 0x1045 returns
     * glyphs[64]. A character missing from charset gives index -1 and throws
     * ArrayIndexOutOfBoundsException. After a failed load, glyphs is null and the call throws
     * NullPointerException.
     */
    public final Glyph glyphFor(char c) {
        return glyphs[charset.indexOf(c)];
    }
}
