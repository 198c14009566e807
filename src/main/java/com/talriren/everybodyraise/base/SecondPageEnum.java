/*
 * Maps int values to page classes through enum constants; getPageByValue returns the first
 * constant whose value matches, or null. With no constants declared, the lookup returns null for
 * any value.
 */
package com.talriren.everybodyraise.base;

public enum SecondPageEnum {
    ;

    SecondPageEnum(int value, Class<?> clazz) {
        this.clazz = clazz;
        this.value = value;
    }

    private Class<?> clazz;
    private int value;

    public static Class<?> getPageByValue(int value) {
        Class<?> class1 = null;
        for (SecondPageEnum page : SecondPageEnum.values()) {
            if (page.getValue() == value) {
                class1 = page.getClazz();
                return class1;
            }
        }
        return class1;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getClazz() {
        return clazz;
    }

}
