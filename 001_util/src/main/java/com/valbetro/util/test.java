/*
 * Small string helpers for whitespace checks, display width and hex, exercised from main on sample
 * file names. isWhitespaceFree takes the part before the last dot and compares its length with the
 * results of trimSpaces, removeSpaces and stripWhitespace; any shorter result means whitespace was
 * found.
 */
package com.valbetro.util;

import com.valbetro.qo.util.DateHelper;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class test{
    
    public test(){
    }
    
    public int byteLength(String sss){
        if(sss == null) sss="";
        int len      = 0;
        String tmp   = null;
        // Chars from U+0391 to U+FFE5 count as two and all others as one, so "网易邮件中心" gives 12.
        String regex = "[Α-￥]";
        for(int i=0;i<sss.length();i++){
            tmp = sss.substring(i,i+1);
            if(tmp.matches(regex))
                len+=2;
            else 
                len+=1;
        }
        return len;
    }
    
    //去掉空白
    String stripWhitespace(String s) {
        // Removes every run of whitespace chars, including tabs and line breaks.
        final String patternStr="\\s*|\t|\r|\n";
        Pattern p =Pattern.compile(patternStr);Matcher m = p.matcher(s);
        String result =m.replaceAll("");
        return result;
    }
    public static String removeSpaces(String ss){
        String sss="";
        if(ss==null || "".equals(ss)) return sss;
        // The brackets form one char class. It removes U+3000, ASCII spaces, '*', '|' and
        // whitespace.
        sss=ss.replaceAll("[\u3000*| *| *|\\s*]*", "");
        return sss;
    }

    public static String trimSpaces(String ss){
        String sss="";
        if(ss==null || "".equals(ss)) return sss;
        // Uses the same char class as removeSpaces, anchored to the start and to the end, so only
        // leading and trailing runs are removed.
        sss=ss.replaceAll("^[\u3000*| *| *|\\s*]*", "").replaceAll("[\u3000*| *| *|\\s*]*$", "");
        return sss;
    }
    public boolean isWhitespaceFree(String s){
        // s must contain a dot, otherwise lastIndexOf gives -1 and substring throws; the extension
        // stays out of the checks. Example: "网易邮件 .jpg" checks "网易邮件 ", whose trailing space makes
        // trimSpaces shorter, so the result is false.
        String ss = s.substring(0,s.lastIndexOf("."));
        System.out.println(" s="+ss+"]");
        int len = ss.length();
        //首尾空格过滤
        if(len != trimSpaces(ss).length())
            return false;
        //半角和全角空格过滤
        if(len != removeSpaces(ss).length())
            return false;
        //\s*|\t|\r|\n空白过滤
        if(len != stripWhitespace(ss).length())
            return false;
        return true;
    }
    
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input gives null rather than an empty string; each byte becomes two
        // lowercase hex digits, with a leading 0 added where needed.
        if(bytes==null || bytes.length<=0) return null;
        for(int i=0;i<bytes.length;i++){
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if(hex.length()<2) sb.append(0);
            sb.append(hex);
        }
        return sb.toString();
    }

    
    
    public static void main(String[] args){
        try{
            test d = new test();
            System.out.println(d.isWhitespaceFree("网易邮件 .jpg"));
            System.out.println(d.isWhitespaceFree("是\t网易邮件.jpg"));
            System.out.println(d.isWhitespaceFree("网易是 邮件.jpg"));
            String sss="网易邮件中心 <mail@service.netease.com>";
            System.out.println(" sss="+ sss.length() + " clen="+d.byteLength(sss));
            sss="网易邮件中心";
            System.out.println(" sss="+ sss.length() + " clen="+d.byteLength(sss));
            System.out.println(" 目前的时间是："+DateHelper.getCurDate() + DateHelper.getCurTime());
            int s =  new Random().nextInt(1000000)%1000000;

            System.out.println("s="+s);
        }catch(Exception e){
            System.out.println("e="+e.getMessage());
        }
    }

}
