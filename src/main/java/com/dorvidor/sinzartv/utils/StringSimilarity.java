/*
 * Scores how alike two strings are, from 0.0 to 1.0, by filling a full edit-distance table in
 * getSimilarityRatio, using min2 to pick each cell's cheapest step.
 */
package com.dorvidor.sinzartv.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringSimilarity
{
    // Levenshtein-distance based similarity, rounded to two decimals
    public static double getSimilarityRatio(String str, String target)
    {
        // Each table side has one extra row or column for the empty prefix. A null argument throws
        // NullPointerException here.
        int len0 = str.length() + 1;
        int len1 = target.length() + 1;
        int temp;
        int[][] d = new int[len0][len1];
        for (int i = 0; i < len0; i++)
        {
            d[i][0] = i;
        }
        for (int j = 0; j < len1; j++)
        {
            d[0][j] = j;
        }
        char[] chars0 = str.toCharArray();
        char[] chars1 = target.toCharArray();
        for (int i = 1; i < len0; i++)
        {
            for (int j = 1; j < len1; j++)
            {
                temp = chars0[i - 1] == chars1[j - 1] ? 0 : 1;
                // A cell takes the cheapest of a deletion, an insertion, or a substitution that is
                // free when the characters match.
                d[i][j] = min2(d[i - 1][j] + 1, d[i][j - 1] + 1, d[i - 1][j - 1] + temp);
            }
        }
        // Dividing by the longer length keeps the result between 0 and 1. "kitten" and "sitting"
        // give distance 3 and length 7, so 1-3/7 ≈ 0.571. Two empty strings give 1.0 instead of
        // dividing by zero, and "" against "abc" gives 0.0.
        double div = (len0 == 1 && len1 == 1) ? 1.0 : (1.0 - (double) d[len0 - 1][len1 - 1] / (len0 > len1 ? len0 - 1 : len1 - 1));
        // Rounds half-up to two decimals, so 0.571… becomes 0.57.
        return new BigDecimal(div).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static int min2(int a, int b, int c)
    {
        int min = a;

        if (b < min)
        {
            min = b;
        }

        if (c < min)
        {
            min = c;
        }

        return min;
    }

}
