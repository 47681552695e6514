/*
 * Turns two "yyyy-MM-dd HH:mm:ss" timestamps into a Chinese relative label (minutes, hours, days
 * or months ago), prints the current clock in that same pattern, and formats epoch-second strings
 * in several date patterns. Calculate and MessageTime run the same logic, and getSystemTime yields
 * text they can take as NewTime. Each method builds its own SimpleDateFormat, so calls share no
 * state.
 */
package com.example.tz.tuozhe.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     *
     * @param SendTime 消息接收到的时间
     * @param NewTime 现在的时间
     */
    public static String Calculate(String SendTime, String NewTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date NowDate = simpleDateFormat.parse(NewTime);
        Date SeDate = simpleDateFormat.parse(SendTime);
        // Both strings are parsed in the default time zone; text not matching the pattern throws
        // ParseException before this difference is taken.
        long diff = NowDate.getTime() - SeDate.getTime();
        // Splits diff into whole days, then hours and minutes of the remainder: 98,400,000 ms
        // gives day 1, hour 3, min 20, which ends in "1天前".
        long day=diff/(24*60*60*1000);
        long hour=(diff-day*(24*60*60*1000))/(60*60*1000);
        long min=((diff-day*(24*60*60*1000))-hour*(60*60*1000))/(60*1000);

        /**
         * 如果在一天以内，则显示xxx小时前
         */
        if(hour>=1&&day<1){
            return hour+"小时前";
        }else if(day<1&&hour<1&&min>=1){
            return min+"分钟前";
        }else if(day<1&&day<1&&min<1?true:false){
            return "刚刚";
        }else if(day<30){
            return day+"天前";
        }else{
            // Months round up: day 45 gives ceil(1.5) = 2, so "2月前"; day 30 gives "1月前".
            return (int)Math.ceil(day/30.0)+"月前";
        }

    }
  /**
     *
     * @param SendTime 消息接收到的时间
     * @param NewTime 现在的时间
     */
    public static  String MessageTime(String SendTime, String NewTime) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date NowDate = simpleDateFormat.parse(NewTime);
        Date SeDate = simpleDateFormat.parse(SendTime);
        long diff = NowDate.getTime() - SeDate.getTime();
        long day=diff/(24*60*60*1000);
        long hour=(diff-day*(24*60*60*1000))/(60*60*1000);
        long min=((diff-day*(24*60*60*1000))-hour*(60*60*1000))/(60*1000);

        /**
         * 如果在一天以内，则显示xxx小时前
         */
        if(hour>=1&&day<1){
            return hour+"小时前";
        }else if(day<1&&hour<1&&min>=1){
            return min+"分钟前";
        }else if(day<1&&day<1&&min<1?true:false){
            return "刚刚";
        }else if(day<30){
            return day+"天前";
        }else{
            return (int)Math.ceil(day/30.0)+"月前";
        }

    }

    /**
     * Produces the current time in the pattern Calculate and MessageTime parse.
     */
    public static String getSystemTime() {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String  date = time.format(new Date(System.currentTimeMillis()));
        return date;
    }


    public static String timet(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        long l = Long.valueOf(time);
        // The string is read as Unix seconds and multiplied by 1000 for Date; non-numeric text
        // throws NumberFormatException.
        String d = format.format(new Date(1000L*Integer.parseInt(time)));
        return d;
    }
    public static String timeg(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long l = Long.valueOf(time);
        // Same seconds-to-milliseconds scaling, printed as yyyy-MM-dd.
        String d = format.format(new Date(1000L*l));
        return d;
    }
    public static String timet_hm(String time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long l = Long.valueOf(time);
        String d = format.format(new Date(1000L*Integer.parseInt(time)));
        return d;
    }
    public static String timet_hm2(String time){
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        long l = Long.valueOf(time);
        String d = format.format(new Date(1000L*Integer.parseInt(time)));
        return d;
    }
}
