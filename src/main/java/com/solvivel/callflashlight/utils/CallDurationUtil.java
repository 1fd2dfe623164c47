/*
 * Maps the gap between two millisecond timestamps to a five-second bucket label, closed on the
 * upper end, and labels anything over sixty seconds 60+.
 */
package com.solvivel.callflashlight.utils;

public class CallDurationUtil {

    public static String getDurationRange(long end, long start){
        // Integer division drops the fraction before bucketing, so 10,999 ms gives 10 and "5~10s",
        // and a negative gap falls into "0~5s".
        long second = (end-start) / 1000;
        if(second <= 5){
            return "0~5s";
        }else if(second > 5 && second <= 10){
            return "5~10s";
        }else if(second > 10 && second <= 15){
            return "10~15s";
        }else if(second > 15 && second <= 20){
            return "15~20s";
        }else if(second > 20 && second <= 25){
            return "20~25s";
        }else if(second > 25 && second <= 30){
            return "25~30s";
        }else if(second > 30 && second <= 35){
            return "30~35s";
        }else if(second > 35 && second <= 40){
            return "35~40s";
        }else if(second > 40 && second <= 45){
            return "40~45s";
        }else if(second > 45 && second <= 50){
            return "45~50s";
        }else if(second > 50 && second <= 55){
            return "50~55s";
        }else if(second > 55 && second <= 60){
            return "55~60s";
        }else{
            return "60+";
        }

    }

}
