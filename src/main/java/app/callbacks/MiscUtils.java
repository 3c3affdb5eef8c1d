/*
 * Static helpers that build strings with StringBuilder, do small integer and float arithmetic, and
 * wrap a few ASN.1 and provider calls.
 */
package app.callbacks;



import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.jcajce.provider.config.ConfigurableProvider;

import co.renletia.c2live.util.AppPrefs;

import support.PreferenceHolder;

public abstract class MiscUtils {
    /**
     * Wraps v1 in a DER sequence, appends it to v2 and returns a fresh empty vector for the caller
     * to fill next.
     */
    public static ASN1EncodableVector addSequence(ASN1EncodableVector v1, ASN1EncodableVector v2) {
        v2.add(new DERSequence(v1));
        return new ASN1EncodableVector();
    }

    public static int sumFour(int a1, int a2, int a3, int a4) {
        return (a1 + a2 + a3 + a4);
    }

    public static float scaleOffset(float v1, float v2, float v3, float v4) {
        // Example: scaleOffset(5, 1, 2, 3) gives (5 - 1) * 2 + 3 = 11.
        return (v1 - v2) * v3 + v4;
    }

    public static int divideOffset(int v1, int v2, int v3, int v4) {
        // Integer division truncates toward zero: divideOffset(7, 1, 4, 2) gives 6 / 4 = 1, plus 2
        // = 3; a v3 of zero throws ArithmeticException.
        return (v1 - v2) / v3 + v4;
    }

    public static AppPrefs getUtilHelper(PreferenceHolder preferenceObj) {
        preferenceObj.getInstance();
        return preferenceObj.getInstance();
    }

    public static Object getFromEnd(int i1, List l1) {
        // Counts from the end: i1 = 1 returns the last element and i1 = size returns the first;
        // zero, negatives or values over size throw IndexOutOfBoundsException.
        return l1.get(l1.size() - i1);
    }

    public static String concatIntString(int v1, String s1) {
        // The int is appended after the string: (7, "id") gives "id7".
        return new StringBuilder(s1).append(v1).toString();
    }

    public static String concatIntStringString(int v1, String s1, String s2) {
        return new StringBuilder(s1).append(v1).append(s2).toString();
    }

    /**
     * Helpers that take a StringBuilder change it in place and return its full content, not just
     * the added part.
     */
    public static String appendLongString(long v1, String s1, StringBuilder b) {
        b.append(v1).append(s1);
        return b.toString();
    }

    public static String appendExceptionMessage(Exception e, StringBuilder b) {
        b.append(e.getMessage());
        return b.toString();
    }

    public static String concatTwo(String s1, String s2) {
        return new StringBuilder(s1).append(s2).toString();
    }

    public static String concatThree(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3).toString();
    }

    public static String concatFour(String s1, String s2, String s3, String s4) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).toString();
    }

    public static String concatFive(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5).toString();
    }

    public static String appendIntChar(StringBuilder b, int v, char c) {
        b.append(v).append(c);
        return b.toString();
    }

    public static String appendStringInt(StringBuilder b, String s, int v) {
        // Appends v first, then s: with b holding "x", s = "y" and v = 3, the result is "x3y".
        b.append(v).append(s);
        return b.toString();
    }

    public static String appendTwoStrings(StringBuilder b, String s1, String s2) {
        b.append(s1).append(s2);
        return b.toString();
    }

    public static String appendThreeStrings(StringBuilder b, String s1, String s2, String s3) {
        b.append(s1).append(s2).append(s3);
        return b.toString();
    }

    public static String appendBooleanString(StringBuilder b, boolean v, String s) {
        b.append(v).append(s);
        return b.toString();
    }

    /**
     * These builders return the StringBuilder itself so callers can keep appending.
     */
    public static StringBuilder buildIntStrings(int v, String s1, String s2) {
        return new StringBuilder(s1).append(v).append(s2);
    }

    public static StringBuilder buildMixedStrings(String s1, int v1, int v2, String s2, String s3) {
        // Order is s1, v1, s2, v2, s3: ("a", 1, 2, "b", "c") gives "a1b2c".
        return new StringBuilder(s1).append(v1).append(s2).append(v2).append(s3);
    }

    public static StringBuilder buildTwoStrings(String s1, String s2, String s3) {
        return new StringBuilder(s1).append(s2).append(s3);
    }

    public static StringBuilder buildFourStrings(String s1, String s2, String s3, String s4, String s5) {
        return new StringBuilder(s1).append(s2).append(s3).append(s4).append(s5);
    }

    public static StringBuilder registerAlgorithm(StringBuilder b, ASN1ObjectIdentifier o, ConfigurableProvider p, String s1, String s2) {
        // The identifier's text is appended to b, and the whole builder content becomes the
        // algorithm key mapped to s1; a new builder seeded with s2 is returned for the next key.
        b.append(o);
        p.addAlgorithm(b.toString(), s1);
        return new StringBuilder(s2);
    }

    public static TreeMap<String, String> singleEntryTreeMap(String key, String value) {
        TreeMap<String, String> m = new TreeMap<>();
        m.put(key, value);
        return m;
    }
}
