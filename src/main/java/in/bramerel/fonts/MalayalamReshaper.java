/*
 * Rewrites Malayalam text into single code points and reordered marks, in three stages that show
 * runs in order. First, chillu sequences (consonant, virama U+0D4D, zero-width joiner) and one
 * five-char sequence each become one code point. Then kootaksharamReplace folds
 * consonant–virama–consonant clusters into codes from Kootaksharam_replacetext, and turns a virama
 * followed by ra, ya or va into marker code points. Finally, swaraChihnamReplace moves vowel signs
 * ahead of the letters they follow. The stages pass text through the reshapetext field and the
 * static buffers, so all instances share the buffers and they hold only the latest call's output.
 */
package in.bramerel.fonts;

public class MalayalamReshaper {

    /**
     * Carries the text between stages: show stores the chillu-replaced input here,
     * kootaksharamReplace overwrites it with its second pass, and swaraChihnamReplace reads it.
     */
    public String reshapetext;

    public static StringBuffer newreshapetext;
    public String[] swarachihnangal;

    public static StringBuffer swaraChihnamOutput;
    public static StringBuffer kootaksharamOutput;

    /**
     * Set when the current cluster matches a table entry, and cleared right after it is checked,
     * so it never carries over to the next cluster.
     */
    boolean iskootaksharam = false;
    /**
     * Each entry is a consonant, virama, consonant cluster, and its index selects the code point
     * at the same index in Kootaksharam_replacetext; both arrays have 62 entries, so reordering
     * one alone changes the mapping. "ഗ്ഗ" and "ത്സ" each appear twice, and the lookup stops at
     * the first match.
     */
    public String[] kootaksharam = new String[]{
            "ക്ക", "ക്ല", "ഗ്ഗ", "ഗ്ന", "ങ്ക", "ച്ച", "ട്ട", "ണ്ട", "ണ്ണ", "ത്ത",
            "ത്ഭ", "ത്മ", "ന്ത", "ന്ഥ", "ന്ദ", "ന്ധ", "ന്ന", "ന്മ", "പ്പ", "ഫ്ല",
            "മ്പ", "മ്മ", "യ്യ", "ല്ല", "ശ്ല", "ശ്ശ", "ഷ്ഠ", "ഷ്ട", "സ്ഥ", "സ്ന",
            "സ്പ", "സ്ഫ", "സ്മ", "ഹ്മ", "\u0d33\u0d4d\u0d33", "ഴ്ച", "ഴ്മ", "റ്റ", "ഗ്ഗ", "ബ്ബ",
            "സ്സ", "ദ്ദ", "ദ്ധ", "ത്ഥ", "ക്ഷ", "ജ്ജ", "ന്റ", "ത്സ", "ങ്ങ", "ച്ഛ",
            "ഞ്ച", "ഞ്ഞ", "ണ്ഢ", "ഡ്ഡ", "ണ്മ", "ത്സ", "ശ്ച", "ക്ത", "സ്ത", "പ്ല",
            "വ്വ", "ജ്ഞ"};

    public char[] Kootaksharam_replacetext = new char[]{
            0x0d76, 0x0d81, 0x0d82, 0x0d83, 0x0d84, 0x0d85, 0x0d86,
            0x0d87, 0x0d88, 0x0d89, 0x0d8a, 0x0d8b, 0x0d8c, 0x0d8d, 0x0d8e, 0x0d8f, 0x0d90,
            0x0d91, 0x0d92, 0x0d93, 0x0d94, 0x0d95, 0x0d96, 0x0d97, 0x0d98, 0x0d99, 0x0d9a,
            0x0d9b, 0x0d9c, 0x0d9d, 0x0d9e, 0x0d9f, 0x0da0, 0x0da1, 0x0da2, 0x0da3, 0x0da4,
            0x0da5, 0x0da6, 0x0da7, 0x0da8, 0x0da9, 0x0daa, 0x0dab, 0x0dac, 0x0dad, 0x0dae,
            0x0daf, 0x0db0, 0x0db1, 0x0db2, 0x0db3, 0x0db4, 0x0db5, 0x0db6, 0x0db7, 0x0db8,
            0x0dba, 0x0dc0, 0x0dc3, 0x0dc4, 0x0dc5};

    /**
     * The first pass looks two chars ahead wherever the current or next char is a virama, and
     * picks a replacement from that char. The second pass rescans that output for a virama
     * followed by ya, ra or va. The result is left in reshapetext for swaraChihnamReplace.
     */
    public void kootaksharamReplace(String text) {
        char[] reshapetext_char = text.toCharArray();
        newreshapetext = new StringBuffer();
        kootaksharamOutput = new StringBuffer();

        // Branches advance i to skip the chars a replacement consumed; their i += n plus the
        // loop's i++ gives the width of the handled chunk.
        for (int i = 0; i < reshapetext_char.length - 1; i++) {
            if (reshapetext_char[i] == 0x0d4d || reshapetext_char[i + 1] == 0x0d4d) {
                // If a full stop, comma, space or colon follows, the else branch copies the three
                // chars unchanged, so no cluster is formed across punctuation or a word break.
                if (!Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase(".") && !Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase(",") && !Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase(" ") && !Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase(":")) {
                    // Virama then va: the base consonant is kept and U+0DC2 is appended after it.
                    // A va base is excluded here and falls through to the table, where "വ്വ" is
                    // listed.
                    if (reshapetext_char[i + 2] == 0x0d35 && reshapetext_char[i] != 0x0d35) {
                        String con = Character.toString(reshapetext_char[i]) + '\u0dc2';
                        newreshapetext.append(con);
                        i += 2;
                    } else if (Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase("ര")) {
                        String con = '\u0d80' + Character.toString(reshapetext_char[i]);
                        newreshapetext.append(con);
                        i += 2;
                    } else if (Character.toString(reshapetext_char[i + 2]).equalsIgnoreCase("യ") && reshapetext_char[i + 1] != ' ' && reshapetext_char[i] != 0X0d2F) {
                        String con = Character.toString(reshapetext_char[i]) + '\u0db9';
                        i += 2;
                        newreshapetext.append(con);
                    } else {
                        // Compares the three chars from i with each table entry; e.g. "ക്ക"
                        // matches index 0 and emits 0x0d76.
                        for (int j = 0; j < kootaksharam.length; j++) {
                            String con = Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]) + Character.toString(reshapetext_char[i + 2]);
                            if (con.equalsIgnoreCase(kootaksharam[j])) {
                                newreshapetext.append(Kootaksharam_replacetext[j]);

                                // A virama right after the cluster is kept and consumed, so the
                                // second pass can still join it with a following ra, ya or va.
                                if (reshapetext_char[i + 3] == 0x0d4d) {
                                    newreshapetext.append('\u0d4d');
                                    i++;
                                }
                                iskootaksharam = true;
                                i += 2;
                                break;
                            }
                        }
                        // With no table match, the base and virama are written as they are and i
                        // moves past the virama, so the next consonant is examined on its own.
                        if (!iskootaksharam) {
                            String con = Character.toString(reshapetext_char[i]) + '\u0d4d';
                            i++;
                            newreshapetext.append(con);
                        }
                        iskootaksharam = false;
                    }
                } else {
                    String con = Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]) + Character.toString(reshapetext_char[i + 2]);
                    newreshapetext.append(con);
                    i += 2;
                }
            } else {
                newreshapetext.append(reshapetext_char[i]);

            }
        }
        reshapetext = newreshapetext.toString();
        char[] reshapetext_charnew = newreshapetext.toString().toCharArray();

        // Second pass: e.g. "ക്ക്ര" inside a word leaves the first pass as 0x0d76, virama, "ര",
        // which this pass rewrites to U+0D80 followed by 0x0d76.
        for (int j = 0; j < reshapetext_charnew.length - 1; j++) {
            if (reshapetext_charnew[j + 1] == 0x0d4d && Character.toString(reshapetext_charnew[j + 2]).equalsIgnoreCase("യ")) {
                String con = Character.toString(reshapetext_charnew[j]) + '\u0db9';
                kootaksharamOutput.append(con);
                j += 2;
            } else if (reshapetext_charnew[j + 1] == 0x0d4d && Character.toString(reshapetext_charnew[j + 2]).equalsIgnoreCase("ര")) {
                String con = '\u0d80' + Character.toString(reshapetext_charnew[j]);
                kootaksharamOutput.append(con);
                j += 2;
            } else if (reshapetext_charnew[j + 1] == 0x0d4d && Character.toString(reshapetext_charnew[j + 2]).equalsIgnoreCase("വ")) {
                String con = Character.toString(reshapetext_charnew[j]) + '\u0dc2';
                kootaksharamOutput.append(con);
                j += 2;
            } else {
                kootaksharamOutput.append(reshapetext_charnew[j]);
            }
        }
        reshapetext = kootaksharamOutput.toString();
    }

    /**
     * Moves the vowel signs U+0D46, U+0D47 and U+0D48, which Unicode stores after the consonant,
     * to come first. It splits U+0D4A and U+0D4B into U+0D46 or U+0D47 before the consonant and
     * U+0D3E after it. A sign on a cluster moves ahead of the whole cluster, including a leading
     * U+0D80 or a trailing U+0DB9 or U+0DC2.
     */
    public void swaraChihnamReplace() {
        char[] reshapetext_char = reshapetext.toCharArray();
        swaraChihnamOutput = new StringBuffer();

        for (int i = 0; i < reshapetext_char.length - 2; i++) {
            // Marker, consonant, sign: e.g. U+0D80, "ക", U+0D46 becomes U+0D46, U+0D80, "ക".
            if (reshapetext_char[i] == 0x0d80 && (reshapetext_char[i + 2] == 0x0d47 || reshapetext_char[i + 2] == 0x0d46)) {

                String chunk = Character.toString(reshapetext_char[i + 2]) + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]);
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if (reshapetext_char[i] == 0x0d80 && reshapetext_char[i + 2] == 0x0d48) {
                String chunk = "\u0d48" + "\u0d80" + Character.toString(reshapetext_char[i + 1]);
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if (reshapetext_char[i] == 0x0d80 && reshapetext_char[i + 2] == 0x0d4a) {
                String chunk = "\u0d46" + "\u0d80" + Character.toString(reshapetext_char[i + 1]) + "\u0d3e";
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if (reshapetext_char[i] == 0x0d80 && reshapetext_char[i + 2] == 0x0d4b) {
                String chunk = "\u0d47" + "\u0d80" + Character.toString(reshapetext_char[i + 1]) + "\u0d3e";
                swaraChihnamOutput.append(chunk);
                System.out.println(chunk);
                i += 2;
            } else if ((reshapetext_char[i + 1] == 0x0db9 || reshapetext_char[i + 1] == 0x0dc2) && reshapetext_char[i + 2] == 0x0d4a) {

                String chunk = '\u0d46' + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]) + '\u0d3e';
                swaraChihnamOutput.append(chunk);
                System.out.println(chunk);
                i += 2;
            } else if ((reshapetext_char[i + 1] == 0x0db9 || reshapetext_char[i + 1] == 0x0dc2) && reshapetext_char[i + 2] == 0x0d4b) {
                String chunk = '\u0d47' + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]) + '\u0d3e';
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if ((reshapetext_char[i + 1] == 0x0db9 || reshapetext_char[i + 1] == 0x0dc2) && (reshapetext_char[i + 2] == 0x0d47 || reshapetext_char[i + 2] == 0x0d46)) {
                String chunk = Character.toString(reshapetext_char[i + 2]) + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 1]);
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if (reshapetext_char[i + 1] == 0x0d80 && (reshapetext_char[i + 2] == 0x0d47 || reshapetext_char[i + 2] == 0x0d4b)) {
                String chunk = "\u0d47" + "\u0d80" + Character.toString(reshapetext_char[i]) + "\u0d3e";
                swaraChihnamOutput.append(chunk);
                i += 2;
            } else if (reshapetext_char[i + 1] == 0x0d47 && reshapetext_char[i + 2] == 0x0db9) {
                String chunk = Character.toString(reshapetext_char[i + 1]) + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 2]);
                swaraChihnamOutput.append(chunk);
                System.out.println(chunk);
                i += 2;
            } else if (reshapetext_char[i + 1] == 0x0d47 && reshapetext_char[i + 2] == 0x0dc2) {
                String chunk = Character.toString(reshapetext_char[i + 1]) + Character.toString(reshapetext_char[i]) + Character.toString(reshapetext_char[i + 2]);
                swaraChihnamOutput.append(chunk);
                System.out.println(chunk);
                i += 2;
            } else if (reshapetext_char[i] == 0x0d46 || reshapetext_char[i + 1] == 0x0d46) {
                String chunk = '\u0d46' + Character.toString(reshapetext_char[i]);
                swaraChihnamOutput.append(chunk);
                i += 1;
            } else if (reshapetext_char[i] == 0x0d47 || reshapetext_char[i + 1] == 0x0d47) {
                String chunk = '\u0d47' + Character.toString(reshapetext_char[i]);
                swaraChihnamOutput.append(chunk);
                i += 1;
            } else if (reshapetext_char[i] == 0x0d48 || reshapetext_char[i + 1] == 0x0d48) {
                String chunk = '\u0d48' + Character.toString(reshapetext_char[i]);
                swaraChihnamOutput.append(chunk);
                i += 1;
            } else if (reshapetext_char[i] == 0x0d4a || reshapetext_char[i + 1] == 0x0d4a) {
                String chunk = '\u0d46' + Character.toString(reshapetext_char[i]) + '\u0d3e';
                swaraChihnamOutput.append(chunk);
                i += 1;
            } else if (reshapetext_char[i] == 0x0d4b || reshapetext_char[i + 1] == 0x0d4b) {
                String chunk = '\u0d47' + Character.toString(reshapetext_char[i]) + '\u0d3e';
                swaraChihnamOutput.append(chunk);
                i += 1;
            } else {
                swaraChihnamOutput.append(reshapetext_char[i]);
            }
        }
    }

    /**
     * The chillu replacements run first so those sequences never reach the virama scan.
     * swaraChihnamReplace must follow kootaksharamReplace because it reads reshapetext and looks
     * for the markers that stage added. replaceAll treats each pattern as a regular expression,
     * and these contain no metacharacters.
     */
    public String show(String text) {

        reshapetext = text;

        reshapetext = reshapetext.replaceAll("\u0d32\u0d4d\u200d", "\u0dbe");
        reshapetext = reshapetext.replaceAll("\u0d23\u0d4d\u200d", "\u0dbc");
        reshapetext = reshapetext.replaceAll("\u0d30\u0d4d\u200d", "\u0dbd");
        reshapetext = reshapetext.replaceAll("\u0d33\u0d4d\u200d", "\u0dbf");
        reshapetext = reshapetext.replaceAll("\u0d28\u0d4d\u200d", "\u0dbb");
        reshapetext = reshapetext.replaceAll("\u0d38\u0d4d\u0d31\u0d4d\u0d31", "\u0dc1");
        kootaksharamReplace(reshapetext);
        swaraChihnamReplace();
        return swaraChihnamOutput.toString();
    }
}
