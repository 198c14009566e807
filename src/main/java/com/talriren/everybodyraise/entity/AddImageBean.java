/*
 * Serializable bean holding one image URL string through a getter and setter; the fixed
 * serialVersionUID keeps serialized copies compatible.
 */
package com.talriren.everybodyraise.entity;

import java.io.Serializable;

/**
 * Description:添加图片的实体类
 *
 */
public class AddImageBean implements Serializable {
    private static final long serialVersionUID = -2511556253522139359L;


    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
