/*
 * Holds permission name strings as constants, grouped in a nested permission class.
 */
package com.talriren.everybodyraise;

/**
 * Manifest文件协助类
 */
public final class Manifest {

    public static final class permission {

        // 推送权限
        public static final String JPUSH_MESSAGE = "com.talriren.everybodyraise.permission.JPUSH_MESSAGE";


    }
}
