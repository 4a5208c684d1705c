/*
 * Provides small static string-building helpers. newBuilder is the one the click listeners use:
 * they start a StringBuilder with a prefix, append to it and convert it to a String. The append
 * helpers write into the builder passed to them, changing it, and return its full contents, not
 * only the appended part.
 */
package app.text;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class TextBuilder {
    public static int lengthPlus(Object value, int offset) {
        // String.valueOf turns null into the text "null", so a null value counts as length 4 and
        // lengthPlus(null, 1) returns 5.
        return String.valueOf(value).length() + offset;
    }

    public static String appendLayoutInfo(RecyclerView recyclerView, StringBuilder builder) {
        // Appends the layout manager's toString, or the text "null" when no layout manager is set.
        builder.append(recyclerView.getLayoutManager());
        return builder.toString();
    }

    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String concatStrings(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static String appendObjectThenString(StringBuilder builder, Object object, String suffix) {
        builder.append(object);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder builder, String suffix) {
        // getPositionDescription gives the parser's current position as text, and the suffix
        // follows it directly.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilder(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static void logVerbose(String message, Object object, String tag) {
        // The message and object are joined with no separator and logged at verbose level under
        // the given tag.
        Log.v(tag, message + object);
    }

    /**
     * A null object becomes the text "null" in the middle, so joinThree("a", null, "b") returns
     * "anullb".
     */
    public static String joinThree(String prefix, Object object, String suffix) {
        return prefix + object + suffix;
    }
}
