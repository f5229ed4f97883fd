/*
 * Logging entry points whose bodies are empty, so calling them produces no output.
 */
package com.seltarix.tateinbox.utils;

public class MyLogUtils {


    /**
     * 过滤器名字，方便查阅，可以是字符串类型，务必要唯一
     */
    private static final String FILTER_NAME = "MyLogUtils";

    public static void error(String message) {
    }

    public static void degug(String message) {
    }

    public static void info(String message) {
    }

}
