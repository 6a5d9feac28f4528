/*
 * Shortens numeric strings for display with Chinese unit suffixes. Values below 10000 are returned
 * as they are. Values from 10000 up to but not including 100000000 are divided into 万, and larger
 * values into 亿. In both cases the result is rounded HALF_UP to the given scale. Text that fails
 * the pattern or BigDecimal parsing comes back unchanged. formatPlain then passes the rounded
 * number through NumberFormat, which drops trailing zeros.
 */
package com.norronia.yueyue.electric.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class NumberFormatUtils {

    private static final BigDecimal YI_UNIT = new BigDecimal( 100000000 );
    private static final BigDecimal WAN_UNIT = new BigDecimal( 10000 );
    /**
     * A loose prefilter only; the real check is whether BigDecimal accepts the text, and text it
     * rejects is returned as given.
     */
    private static Pattern NUMBER_PATTERN = Pattern.compile("-?[0-9]+.?[0-9]*");

    public static String formatNumber(String number) {
        return formatNumberWithScale(number, 1);
    }

    /**
     * Example: "123456" divided by 10000 gives 12.3456, which rounds at scale 1 to 12.3 and
     * returns "12.3万". "20000" becomes 2.0 at scale 1, which formatPlain turns into "2万".
     */
    public static String formatNumberWithScale( String number, int scale ) {
        if( !isNumeric( number ) ) {
            return number;
        }
        //结果的字符串序列
        StringBuffer result = new StringBuffer();

        BigDecimal value = null;
        try {
            value = new BigDecimal(number);
        } catch(Exception ex ) {
            ex.printStackTrace();
        }
        if( value == null ) {
            return number;
        }

        String format = "";
        String num = "";

        //一万以下，直接显示原值
        if( value.compareTo( WAN_UNIT ) < 0 ) {
            // Below 10000, negative numbers included, the BigDecimal text is appended as parsed,
            // without rounding or grouping.
            result.append(value);
        } else if( value.compareTo( WAN_UNIT ) == 0 || value.compareTo( WAN_UNIT ) > 0
                && value.compareTo( YI_UNIT ) < 0 ) {   //万-亿，按 scale 保留精度
            value = value.divide(WAN_UNIT);
            value = value.setScale(scale, RoundingMode.HALF_UP );   //保留精度
            num = value.toString();
            format = "万";
        } else if( value.compareTo(YI_UNIT) == 0 || value.compareTo( YI_UNIT ) > 0 ) {
            value=value.divide(YI_UNIT);
            value = value.setScale(scale, RoundingMode.HALF_UP ); //保留精度
            num = value.toString();
            format = "亿";
        }
        // Only the 万 and 亿 branches set num, so values below 10000 skip this and keep the raw text
        // appended above.
        if( num != null && num.length() > 0 ) {
            result.append(formatPlain(num)).append(format);
        }
        if( result.length() == 0 ) return "0";
        return result.toString();
    }

    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }

        return NUMBER_PATTERN.matcher(str).matches();
    }

    private static String formatPlain(String num) {
        if( num == null || num.length() < 1 ) return BigDecimal.ZERO.toString();
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);//去除千分位逗号
        // Goes through double, and NumberFormat's defaults keep at most three fraction digits and
        // use the default locale's decimal mark. A scale above 3 is therefore cut back here, and
        // 2.0 prints as 2.
        String value = nf.format(new BigDecimal(num).doubleValue());
        return String.valueOf(value);
    }
 }
