/*
 * Sends simple HTTP requests and returns the response body as one string. Both static methods open
 * a URLConnection, set three request properties whose names and values come from
 * ReflectiveTypeAdapterFactory._ۜ۠ۡ_2 applied to the shared encoded table, read every response
 * line, and join the lines with no separator. sendGet appends a fixed string and then param to the
 * URL. sendPost writes param as the request body. Neither method throws: each catches any
 * exception, logs it, and returns what was read so far.
 */
package com.tencent.a.utils;

import com.google.gason.internal.bind.ReflectiveTypeAdapterFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Package-private holder with no instance state. The only field is the static encoded table, which
 * both methods read and never modify.
 */
class Http {
    // Encoded string data, decoded at run time by ReflectiveTypeAdapterFactory._ۜ۠ۡ_2
    private static final short[] encoded = {
        2098, 684, 686, 686, 680, 701, 697, 1662, 1659, 1662, 1822, 1810, 1811, 1811, 1816, 1822, 1801, 1812, 1810, 1811, 669, 691, 691,
        678, 763, 663, 698, 703, 672, 691, 2770, 2772, 2754, 2773, 2698, 2758, 2752, 2754, 2761, 2771, 3057, 3027, 3014, 3029, 3024, 3024,
        3037, 2963, 2952, 2962, 2956, 2972, 2964, 3039, 3027, 3025, 3020, 3037, 3016, 3029, 3038, 3024, 3033, 2951, 2972, 3057, 3055,
        3061, 3065, 2972, 2954, 2962, 2956, 2951, 2972, 3051, 3029, 3026, 3032, 3027, 3019, 3023, 2972, 3058, 3048, 2972, 2953, 2962,
        2957, 2951, 3055, 3050, 2957, 2965, 20674, -27886, 852, 854, 839, -30492, 28497, 21225, 28835, 23569, 23851, -1006, 2128, 2130,
        2130, 2132, 2113, 2117, 1549, 1544, 1549, 2405, 2409, 2408, 2408, 2403, 2405, 2418, 2415, 2409, 2408, 2520, 2550, 2550, 2531,
        2494, 2514, 2559, 2554, 2533, 2550, 632, 638, 616, 639, 544, 620, 618, 616, 611, 633, 3278, 3308, 3321, 3306, 3311, 3311, 3298,
        3244, 3255, 3245, 3251, 3235, 3243, 3296, 3308, 3310, 3315, 3298, 3319, 3306, 3297, 3311, 3302, 3256, 3235, 3278, 3280, 3274,
        3270, 3235, 3253, 3245, 3251, 3256, 3235, 3284, 3306, 3309, 3303, 3308, 3316, 3312, 3235, 3277, 3287, 3235, 3254, 3245, 3250,
        3256, 3280, 3285, 3250, 3242, 20650, -27782, 859, 811, 820, 808, 815, 859, -30580, 28473, 21121, 28875, 23673, 23875, -902
    };

    /**
     * Both methods are static, so an instance is never needed.
     */
    public Http() {
    }

    /**
     * Returns "" if the request fails before any line is read, and never returns null. A null url
     * or param is appended as the text "null" by StringBuffer, so the call still goes ahead.
     */
    public static String sendGet(String url, String param) {
        String result = "";
        BufferedReader reader = null;
        try {
            // The request URL is url, then a string decoded from the table, then param, with no
            // escaping. A param that holds characters that are illegal in a URL makes the URL
            // constructor throw, and the catch block returns "".
            URLConnection connection = new URL(new StringBuffer().append(new StringBuffer().append(url).append(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded,
                    0x1a8f5b ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d9\u06d6\u06d8"), 0x1aada9 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e1\u06d8\u06df"), 0x1a8eba ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d6\u06eb\u06ec"))).toString()).append(param).toString()).openConnection();
            // Each string is chosen by three ints. Each int is a constant XORed with
            // ReflectiveTypeAdapterFactory._ۜ۠ۡ_3 of a three-character string. This call and the
            // next two set request properties, which must happen before connect().
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a84d5 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06d6\u06dc\u06da"), 0x1a9094 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d9\u06e0\u06d9"), 0x1abfe4 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e5\u06dc\u06e0")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a98ba ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06db\u06e5\u06e7"), 0x1ac080 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e6\u06d9\u06d6"), 0x1ac262 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e7\u06d8\u06e7")));
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1aa729 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06df\u06e0\u06e4"), 0x1ad380 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06eb\u06db\u06da"), 0x1ab41f ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e2\u06e8\u06e8")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1ad6f9 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06ec\u06d8\u06d9"), 0x1ab91a ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e4\u06d9\u06e5"), 0x1abf16 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e5\u06e1\u06dc")));
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a939e ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06da\u06d9\u06df"), 0x1a9bd1 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06dc\u06e0\u06df"), 0x1a8309 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d7\u06e5\u06dc")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a9c72 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06dc\u06e4\u06e2"), 0x1a9140 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06d9\u06e7\u06e4"), 0x1aa18d ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e0\u06da\u06eb")));
            // Only the connect phase is limited to 2000 ms. No read timeout is set, so reading a
            // slow response can block without limit, because URLConnection's default read timeout
            // is zero.
            connection.setConnectTimeout(2000);
            connection.connect();
            // Reads the response headers. The returned map is discarded.
            connection.getHeaderFields();
            // Uses the platform default charset, so the decoded text depends on the JVM's
            // settings.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab". Each
                // pass copies the whole string so far, so the cost grows quadratically with the
                // number of lines.
                result = new StringBuffer().append(result).append(line).toString();
            }
        } catch (Exception e) {
            // Prints a decoded prefix followed by the exception text to standard output. The stack
            // trace then goes to standard error.
            System.out.println(new StringBuffer().append(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1ad43b ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06eb\u06e2\u06dc"), 0x1ac901 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e8\u06e1\u06e6"), 0x1ac63b ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e7\u06e0\u06e1"))).append(e).toString());
            e.printStackTrace();
        } finally {
            // reader is still null if the failure came before the input stream was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After a failure partway through the read, result holds only the lines read before the
        // failure.
        return result;
    }

    /**
     * Same result rules as sendGet. The body is written exactly as given, and a null param is
     * printed as "null".
     */
    public static String sendPost(String url, String param) {
        PrintWriter writer = null;
        BufferedReader reader = null;
        String result = "";
        try {
            // url is used unchanged. Unlike sendGet, no connect timeout is set here.
            URLConnection connection = new URL(url).openConnection();
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1ad4d9 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06eb\u06e4\u06ec"), 0x1a9d4f ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06dc\u06ec\u06d9"), 0x1ace3a ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e7\u06e7\u06eb")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1aaeb5 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e1\u06e1\u06e5"), 0x1ad449 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06eb\u06e1\u06e0"), 0x1a8b3a ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d8\u06e2\u06e7")));
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1abdbf ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e5\u06e1\u06e8"), 0x1ad6ea ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06ec\u06d7\u06eb"), 0x1aa467 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e1\u06d6\u06d6")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a9ae2 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06dc\u06d6\u06d9"), 0x1a8c14 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06d8\u06da\u06e0"), 0x1a953f ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06dc\u06e7\u06d7")));
            connection.setRequestProperty(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a8d0b ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06d8\u06e6\u06da"), 0x1a9839 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06db\u06e1\u06d9"), 0x1a8dfa ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d9\u06db\u06d9")),
                    ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1a8d40 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06d8\u06e8\u06e1"), 0x1ac220 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e6\u06e6\u06d6"), 0x1ac6bb ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e8\u06eb\u06db")));
            // setDoOutput(true) must come before getOutputStream(), or that call throws. For an
            // HTTP URL, HttpURLConnection then sends the request as a POST instead of a GET.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            writer = new PrintWriter(connection.getOutputStream());
            writer.print(param);
            // Flushing pushes the whole body out before getInputStream() sends the request and
            // waits for the response.
            writer.flush();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result = new StringBuffer().append(result).append(line).toString();
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append(ReflectiveTypeAdapterFactory._ۜ۠ۡ_2(encoded, 0x1ac4ef ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3(
                    "\u06e7\u06d8\u06d9"), 0x1a9752 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06db\u06da\u06dc"), 0x1ac684 ^ ReflectiveTypeAdapterFactory._ۜ۠ۡ_3("\u06e7\u06e7\u06df"))).append(e).toString());
            e.printStackTrace();
        } finally {
            // The writer is closed before the reader, and PrintWriter.close does not throw
            // IOException. An IOException from reader.close is caught here, so it cannot replace
            // the result.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
